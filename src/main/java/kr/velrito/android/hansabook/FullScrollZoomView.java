/*
 * Wraps one child view that pans with one finger and zooms with two. Zooming changes the child's
 * layout size rather than scaling its drawing. The view's size is read on the first layout, and
 * scrollX/scrollY hold the pan offset, which limitScrollXY keeps inside the child. When the finger
 * lifts, a velocity goes to a background ScrollFlinger thread, which slows it down step by step
 * and posts each step to a Handler that clamps and applies the scroll. A lift also reports a tap,
 * or an edge swipe, to the listeners.
 */
package kr.velrito.android.hansabook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.velrito.android.hansabook.commons.Utils;

public class FullScrollZoomView extends FrameLayout {

	/**
	 * Message code the flinger posts to the handler for each fling step.
	 */
	private static final int WHAT_FLING = 0;

	private Context context;

	/**
	 * Upper limits for the child size during a pinch; setMaxZoom replaces them.
	 */
	private float maxChildWidth = 2400;
	private float maxChildHeight = 4000;

	/**
	 * View size, read once on the first layout; it is also the smallest size the child may have.
	 */
	private float myWidth;
	private float myHeight;
	private float childWidth;
	private float childHeight;

	private View childView;

	/**
	 * Makes onLayout set the sizes only once, so later layouts keep the current zoom.
	 */
	private boolean isAlreadyFirstOnlayout = false;

	private float lastDistance; // 화면 맨처음 두 손가락 간의 거리
	private float scrollX = 0; // 현재 스크롤 위치
	private float scrollY = 0; // 현재 스크롤 위치
	private float singleTouchPointX; // 스크롤 위치 기준의 터치 좌표
	private float singleTouchPointY; // 스크롤 위치 기준의 터치 좌표
	/**
	 * Time and scroll position at touch down, used on lift to work out the fling velocity.
	 */
	private long singleTouchTime;
	private float singleTouchDownX;
	private float singleTouchDownY;

	private ScrollFlinger scrollFlinger;
	
	private OnTapListener onTapListener;
	private OnLeftMoveListener onLeftMoveListener;
	private OnRightMoveListener onRightMoveListener;
	/**
	 * Raw finger-down position, compared on lift to tell a tap from a swipe.
	 */
	private float tapCheckX;
	private float tapCheckY;
	
	private float adjustWidth; // 조절 전의 넓이
	private float adjustHeight; // 조절 전의 높이
	
	
	public FullScrollZoomView(Context context, View childView) {
		super(context);
		
		this.context = context;
		this.childView = childView;
		addView(childView);
	}

	/**
	 * Only limits later pinches; a child already larger than the new limits is not resized now.
	 */
	public void setMaxZoom(float maxWidth, float maxHeight) {
		maxChildWidth = maxWidth;
		maxChildHeight = maxHeight;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new thread is made on each attach, since a Java Thread can be started only once.
		scrollFlinger = new ScrollFlinger();
		scrollFlinger.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		ScrollFlinger tempsf = scrollFlinger;
		if (tempsf != null) {
			synchronized (tempsf) {
				// Blocks until the flinger's run loop has ended; a fling still in progress runs to
				// its end first.
				tempsf.destroy();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (!isAlreadyFirstOnlayout) {
			isAlreadyFirstOnlayout = true;
			
			myWidth = getWidth();
			myHeight = getHeight();
			// The child starts at exactly the view's size, so it cannot scroll until it is zoomed
			// in.
			childWidth = (int) myWidth;
			childHeight = (int) myHeight;

			refreshChildView();
		}
	}

	/**
	 * Setting new layout params makes the child lay out again at the new size.
	 */
	private void refreshChildView() {
		ViewGroup.LayoutParams lp = childView.getLayoutParams();
		lp.width = (int) childWidth;
		lp.height = (int) childHeight;
		childView.setLayoutParams(lp);
		invalidate();
	}

	private Object syncTouchObj = new Object();
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events with three or more pointers are ignored but still consumed.
		if (event.getPointerCount() == 1) {
			synchronized (syncTouchObj) {
				onSingleTouch(event);
			}
		} else if (event.getPointerCount() == 2) {
			synchronized (syncTouchObj) {
				onDualTouch(event);
			}
		}

		return true;
	}

	/**
	 * Turns panning off after a pinch: each pinch step sets it to 1, so the remaining finger
	 * cannot pan, fling or tap. The next fresh ACTION_DOWN brings it to 0 and turns single touch
	 * back on; further downs push it below 0, which has the same effect.
	 */
	private int availableSingleTouch = 0;
	
	private void onSingleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			--availableSingleTouch;
			if (availableSingleTouch <= 0) {
				// Stores the touched content point, so each move sets the scroll that keeps that
				// point under the finger.
				singleTouchPointX = scrollX + event.getX();
				singleTouchPointY = scrollY + event.getY();
				singleTouchTime = System.currentTimeMillis();
				singleTouchDownX = scrollX;
				singleTouchDownY = scrollY;
			}
			tapCheckX = event.getX();
			tapCheckY = event.getY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (availableSingleTouch <= 0) {
				// Example: anchor 300 with the finger at 100 gives scroll 200; if the finger moves
				// to 80, the scroll becomes 220.
				scrollX = singleTouchPointX - event.getX();
				scrollY = singleTouchPointY - event.getY();
	
				limitScrollXY();
	
				// Reset after clamping so that, at an edge, reversing direction pans at once
				// instead of first undoing the overshoot.
				singleTouchPointX = scrollX + event.getX();
				singleTouchPointY = scrollY + event.getY();
	
				scrollTo((int) scrollX, (int) scrollY);
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if (availableSingleTouch <= 0) {
				// The velocity weight falls from 1 for an instant release to 0 for gestures of 500
				// ms or longer. Example: a 200 px drag in a 1000 px view over 250 ms gives 100 ×
				// 0.2 × 0.5 = 10 px per step.
				long time = 500 - (System.currentTimeMillis() - singleTouchTime);
				float velocityX = 100 * ((scrollX - singleTouchDownX) / myWidth) * (time <= 0 ? 0 : time / 500f);
				float velocityY = 100 * ((scrollY - singleTouchDownY) / myHeight) * (time <= 0 ? 0 : time / 500f);
				
				// scrollFlinger exists only between attach and detach; a zero velocity makes the
				// flinger stop on its first step.
				scrollFlinger.fling(velocityX, velocityY);
				
				// A tap means under 5 px of movement on both axes. Otherwise, a swipe longer than
				// 15% of the width (150 px in a 1000 px view) reports onRightMove when moving left
				// at the right edge, or onLeftMove when moving right at the left edge.
				if(Math.abs(event.getX() - tapCheckX) < 5
						&& Math.abs(event.getY() - tapCheckY) < 5) {
					if(onTapListener != null) onTapListener.onTap();
				} else if(childWidth - scrollX == myWidth && event.getX() - tapCheckX < -(myWidth * 0.15f)) {
					Utils.log("right");
					if(onRightMoveListener != null) onRightMoveListener.onRightMove();
				} else if(scrollX == 0 && myWidth * 0.15f < event.getX() - tapCheckX) {
					Utils.log("left");
					if(onLeftMoveListener != null) onLeftMoveListener.onLeftMove();
				}
			}
			break;
		}
	}

	private void onDualTouch(MotionEvent event) {
		// ACTION_MASK removes the pointer-index bits, so ACTION_POINTER_DOWN matches here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			availableSingleTouch = 1;
			
			lastDistance = computeDistance(event);
			
			// Each move scales the size from the start of the pinch, not the last step, so
			// rounding does not build up.
			adjustWidth = childWidth;
			adjustHeight = childHeight;
			break;

		case MotionEvent.ACTION_MOVE:
			availableSingleTouch = 1;
			
			float tempDistance = computeDistance(event);
			// Example: fingers 200 px apart at the start and 300 px now give ratio 1.5, so a
			// 1080×1920 child becomes 1620×2880.
			float ratio = tempDistance / lastDistance;
			
			float tempChildWidth = childWidth;
			float tempChildHeight = childHeight;
			childWidth = (int) (adjustWidth * ratio);
			childHeight = (int) (adjustHeight * ratio);

			if (maxChildWidth < childWidth) {
				childWidth = maxChildWidth;
			} else {
				// Shifts the scroll by half the size change, so growth spreads to both sides.
				// Example: 1000 to 1200 wide moves scrollX by 100. An axis that hit its limit does
				// not shift.
				scrollX += (childWidth - tempChildWidth) / 2;
			}
			if (maxChildHeight < childHeight) {
				childHeight = maxChildHeight;
			} else {
				scrollY += (childHeight - tempChildHeight) / 2;
			}

			// The child never gets smaller than the view, so zooming out stops at the fitted size.
			if (childWidth < myWidth) {
				childWidth = (int) myWidth;
			}
			if (childHeight < myHeight) {
				childHeight = (int) myHeight;
			}

			// Shrinking can leave the old scroll past the new edge, so clamping comes after the
			// sizes are final.
			limitScrollXY();

			scrollTo((int) scrollX, (int) scrollY);

			refreshChildView();
			break;
		}
	}

	/**
	 * Keeps 0 ≤ scroll ≤ child − view on both axes. The upper bound is checked last, so it wins
	 * whenever the child is smaller than the view.
	 */
	private void limitScrollXY() {
		if (scrollX < 0) {
			scrollX = 0;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (childWidth < scrollX + myWidth) {
			scrollX = childWidth - myWidth;
		}
		if (childHeight < scrollY + myHeight) {
			scrollY = childHeight - myHeight;
		}
	}

	/***********************
	 * 유틸
	 ***********************/

	// 두 손가락간의 거리를 반환
	private float computeDistance(MotionEvent event) {
		// Measures between pointers 0 and 1 only.
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Handler() binds to the looper of the thread that builds the view, so scrollTo runs there and
	 * not on the flinger thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_FLING:
				// The flinger changes the scroll values without limits; each step is clamped here
				// before it is applied.
				limitScrollXY();
				
				scrollTo((int) scrollX, (int) scrollY);
				break;
			}
		}
	};

	public class ScrollFlinger extends Thread {

		/**
		 * Velocity left for each axis, added to the scroll every 10 ms step.
		 */
		private float dX;
		private float dY;

		/**
		 * Slowdown per step: the faster axis loses 0.1 and the other loses a share in proportion,
		 * so both stop together. Example: dX 10 and dY 5 give 0.1 and 0.05, about 100 steps for
		 * each.
		 */
		private float xIncrease;
		private float yIncrease;

		private Object synObj = new Object();

		private volatile boolean isAlive = true;
		private volatile boolean flinging = false;

		private volatile boolean isFinish = false;

		public void fling(float x, float y) {
			Log.d("log", "fling!");
			
			dX = x;
			dY = y;

			xIncrease = 0.1f;
			yIncrease = 0.1f;

			float tempX = Math.abs(x);
			float tempY = Math.abs(y);

			if (0 < tempX && 0 < tempY) {
				if (tempX < tempY) {
					yIncrease = 0.1f;
					xIncrease = (tempX / tempY) / 10f;
				} else {
					xIncrease = 0.1f;
					yIncrease = (tempY / tempX) / 10f;
				}
			}

			synchronized (synObj) {
				flinging = true;
			}
			try {
				// The interrupt wakes run() from wait() or sleep() so the new fling starts at
				// once.
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sets the stop flag, then keeps notifying and interrupting until run() sets isFinish; the
		 * caller waits until then.
		 */
		public void destroy() {
			isAlive = false;
			while (!isFinish) {
				try {
					synchronized (synObj) {
						synObj.notify();
					}
					interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			super.run();
			while (isAlive) {
				// Runs until both axes are within ±0.1; if one axis stops first, the other keeps
				// stepping.
				while (flinging) {
					boolean finish = false;

					if (0.1f < dX) {
						dX -= xIncrease;

						scrollX += dX;
					} else if (dX < -0.1f) {
						dX += xIncrease;

						scrollX += dX;
					} else {
						finish = true;
					}

					if (0.1f < dY) {
						dY -= yIncrease;

						scrollY += dY;
					} else if (dY < -0.1f) {
						dY += yIncrease;

						scrollY += dY;
					} else if (finish) {
						// Reached only when both axes are idle; an idle y axis with x still moving
						// falls through.
						break;
					}

					handler.sendEmptyMessage(WHAT_FLING);
					
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				try {
					synchronized (synObj) {
						// A fling requested as the loop ended has set new speeds and is kept.
						flinging = 0.1f < Math.abs(dX) || 0.1f < Math.abs(dY);
						if (!flinging) synObj.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Lets destroy() know the loop has ended.
			isFinish = true;
		}
	}
	
	/**
	 * ************************ 인터페이스 ***********************
	 */
    public interface OnTapListener {
        /**
         * Called on a lift with under 5 px of movement, if single touch is enabled.
         */
        void onTap();
    }
    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
    public interface OnLeftMoveListener {
        /**
         * Called on a rightward swipe while scrolled fully to the left.
         */
        void onLeftMove();
    }
    public void setOnLeftMoveListener(OnLeftMoveListener onLeftMoveListner) {
        this.onLeftMoveListener = onLeftMoveListner;
    }
    public interface OnRightMoveListener {
        /**
         * Called on a leftward swipe while scrolled fully to the right.
         */
        void onRightMove();
    }
    public void setOnRightMoveListener(OnRightMoveListener onRightMoveListner) {
        this.onRightMoveListener = onRightMoveListner;
    }
}
