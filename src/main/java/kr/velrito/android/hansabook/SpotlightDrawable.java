package kr.velrito.android.hansabook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Lights the pressed cell of a view with a drawable resource. With the offset on, the light keeps
 * its own size and is centred in the cell; with it off, it fills the cell.
 */
public class SpotlightDrawable extends Drawable {

	private View mView;
	private Drawable mSpotlight;
	private Drawable mParent;
	/**
	 * Offset is on by default. disableOffset can only turn it off; nothing here turns it back on.
	 */
	private boolean mOffset = true;

	public SpotlightDrawable(Context context, View view, int resId) {
		mView = view;
		mSpotlight = context.getResources().getDrawable(resId);
	}

	public void setParent(Drawable parent) {
		mParent = parent;
	}

	public void disableOffset() {
		mOffset = false;
	}

	/**
	 * A parent drawable that wraps this one is invalidated as a whole. Without a parent, the view
	 * is redrawn instead.
	 */
	@Override
	public void invalidateSelf() {
		if (mParent != null) {
			mParent.invalidateSelf();
		} else {
			mView.invalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (mOffset) {
			// Centres the light at its intrinsic size. For a cell spanning x 0..100 and a light 60
			// wide, left = 50 - 30 = 20 and right = 80. Halving is integer: 61 wide gives 20..81.
			int left = bounds.centerX() - mSpotlight.getIntrinsicWidth() / 2;
			int top = bounds.centerY() - mSpotlight.getIntrinsicHeight() / 2;
			mSpotlight.setBounds(left, top, left + mSpotlight.getIntrinsicWidth(), top + mSpotlight.getIntrinsicHeight());
		} else {
			// With the offset off the light is stretched to the cell, whatever its intrinsic size.
			mSpotlight.setBounds(bounds);
		}
		mSpotlight.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mSpotlight.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mSpotlight.setColorFilter(cf);
	}
}
