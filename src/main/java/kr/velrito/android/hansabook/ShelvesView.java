/*
 * Draws a grid whose items sit over a shelf bitmap tiled across the view, and gives pressed items
 * a custom selector. The two constructors that take attributes read the bitmap through load(), and
 * every constructor then builds the selector in init(). On the first size change, each instance
 * scales its padding and layout size by a factor that all instances share, computed once against a
 * 480 by 800 base. dispatchDraw then tiles the bitmap at that scaled size, starting at the first
 * child's top, and draws the children over it.
 */
package kr.velrito.android.hansabook;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import kr.velrito.android.hansabook.commons.Utils;

public class ShelvesView extends GridView {

	/**
	 * Shared by every instance and computed only by the first instance that gets a size;
	 * dispatchDraw reads it, so a view with a shelf bitmap must pass through onSizeChanged before
	 * it draws.
	 */
	private static Utils.Scale scale = null;

	/**
	 * Set on the first onSizeChanged so later size changes leave padding and layout size as they
	 * are.
	 */
	private boolean isAppliedScale = false;

	public static final int WHEN_onAttachedToWindow = 0;
	/**
	 * Only ever holds WHEN_onAttachedToWindow here, so the scaling test in onSizeChanged passes on
	 * the first call.
	 */
	private int whenApply = WHEN_onAttachedToWindow;

	private int mShelfWidth; // 원래 폭의 사이즈
	private int mShelfHeight; // 원래 높이 사이즈
	private int mWebRightWidth;

	private Bitmap mWebLeft;
	private Bitmap mWebRight;
	private int mBgWidth;
	private int mBgHeight;

	private Bitmap mShelfBackground;

	/**
	 * The parent must supply MarginLayoutParams, or the cast in onSizeChanged throws
	 * ClassCastException.
	 */
	MarginLayoutParams lp;

	/**
	 * Skips load(), so no shelf bitmap or size is set here and no shelves are drawn.
	 */
	public ShelvesView(Context context) {
		super(context);
		init(context);
	}

	public ShelvesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		load(context, attrs, 0);
		init(context);
	}

	public ShelvesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		load(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		StateListDrawable listDrawable = new StateListDrawable();

		// Pressed state shows the shelf panel spotlight
		SpotlightDrawable s = new SpotlightDrawable(context, this,
				R.drawable.shelf_panel);
		s.setParent(listDrawable);

		s.disableOffset();

		Drawable[] list = new Drawable[] { s };

		TransitionDrawable trans = new TransitionDrawable(list);

		listDrawable.addState(new int[] { android.R.attr.state_pressed }, trans);

		// Replace the default selector with this
		setSelector(listDrawable);
		// Keeps the pressed spotlight beneath the item views rather than over them.
		setDrawSelectorOnTop(false);
	}

	private void load(Context context, AttributeSet attrs, int defStyle) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ShelvesView, defStyle, 0);

		Resources res = getResources();

		// Standard initialisation.
		int background = a.getResourceId(R.styleable.ShelvesView_shelfBackground,
				0);
		// A missing attribute gives resource id 0; if no bitmap is decoded, the size fields stay 0
		// and mShelfBackground stays null, so dispatchDraw skips the tiling.
		Bitmap sourceBackground = BitmapFactory.decodeResource(res, background);
		if (sourceBackground != null) {
			mShelfWidth = sourceBackground.getWidth();
			mShelfHeight = sourceBackground.getHeight();
			mShelfBackground = sourceBackground;

			mBgWidth = mShelfBackground.getWidth();
			mBgHeight = mShelfBackground.getHeight();
		}

		// Returns the TypedArray to its pool; nothing reads it after this.
		a.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		Utils.log("=====ShelvesView onAttachedToWindow=====");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Utils.log("Width:[" + w + "]Height:[" + h
				+ "]OldWidth:[" + oldw
				+ "]OldHeight:[" + oldh + "]");

		if (!isAppliedScale && whenApply == WHEN_onAttachedToWindow) {
			isAppliedScale = true;

			if (scale == null)
				scale = Utils.getScale(getContext(), 480, 800);
			Utils.applyScale(this, scale, false, null);

			Utils.log("---------- isAppliedScale");

			// Padding and layout size change only when a factor differs from 1; for example, w 480
			// with scaleX 1.5 gives lp.width 720. Margins are only logged, not changed.
			if (scale.scaleX != 1 || scale.scaleY != 1) {
				setPadding((int) (getPaddingLeft() * scale.scaleX),
						(int) (getPaddingTop() * scale.scaleY),
						(int) (getPaddingRight() * scale.scaleX),
						(int) (getPaddingBottom() * scale.scaleY));

				lp = (MarginLayoutParams) getLayoutParams();

				lp.width = (int) (w * scale.scaleX);
				lp.height = (int) (h * scale.scaleY);
				Utils.log("w : " + w + " / h : " + h);
				Utils.log("Scale_Width:["
						+ lp.width + "]Scale_Height:["
						+ lp.height + "]");
				Utils.log("leftMargin : "
						+ lp.leftMargin + " = >"
						+ (int) (lp.leftMargin * scale.scaleX));
				Utils.log("topMargin : "
						+ lp.topMargin + " = >"
						+ (int) (lp.topMargin * scale.scaleY));
				Utils.log("rightMargin : "
						+ lp.rightMargin + " = >"
						+ (int) (lp.rightMargin * scale.scaleX));
				Utils.log("bottomMargin : "
						+ lp.bottomMargin + " = >"
						+ (int) (lp.bottomMargin * scale.scaleY));

				Utils.log("LEFT_MARGIN:["
						+ (int) (lp.leftMargin * scale.scaleX)
						+ "]TOP_MARGIN:["
						+ (int) (lp.topMargin * scale.scaleY)
						+ "]RIGHT_MARGIN:["
						+ (int) (lp.rightMargin * scale.scaleX)
						+ "]BOTTOM_MARGIN:["
						+ (int) (lp.bottomMargin * scale.scaleY) + "]");

				Utils.log("---------- isAppliedScale");
			}
		}
	}

	// No-op.
	public void calculateWidth(float scaleX) {
	}

	// No-op.
	public void calculateHeight(float scaleY) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Utils.log(
				"================Start_DispatchDraw===============");

		int top = 0;
		int count = getChildCount();

		Utils.log("Count:[" + count + "]");

		if (count > 0) {
			View child = getChildAt(0);
			// Tiling starts at the first child's top, so the shelves move with scrolled content; a
			// negative top starts the first row above the view.
			top = child.getTop();
		}

		int shelfWidth = mShelfWidth;
		int shelfHeight = mShelfHeight;

		int w = getWidth();
		int h = getHeight();

		Bitmap shelfBg = mShelfBackground;
		if (shelfBg == null) {
			super.dispatchDraw(canvas);
			return;
		}

		Utils.log(shelfBg.getWidth() + "/" + shelfBg.getHeight());
		Utils.log(
				"Device_width:[" + w + "]Device_height:["
						+ h + "]");
		Utils.log("shelfWidth:[" + shelfWidth
				+ "]shelfHeight:[" + shelfHeight + "]");
		Utils.log("Top:[" + top + "]");

		int y;

		// Tile the shelf background, drawn at the scaled size, over the view
		for (int x = 0; x < w; x += shelfWidth * scale.scaleX) {
			for (y = top; y < h; y += shelfHeight * scale.scaleY) {
				canvas.drawBitmap(shelfBg, null, new RectF(x, y, x + shelfWidth * scale.scaleX, y + shelfHeight * scale.scaleY), null);
			}
		}

		Utils.log("Count:[" + count + "]");

		// Children are drawn after the tiles so they appear on top of the shelves.
		super.dispatchDraw(canvas);

	}

}
