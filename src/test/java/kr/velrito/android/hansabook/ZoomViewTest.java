/*
 * Tests FullScrollZoomView on a bare view: a two-finger spread zooms the page up to the size given
 * to setMaxZoom, a one-finger drag pans the zoomed page, and the page-turn listeners fire only
 * once panning meets an edge. The event helper builds multi-pointer events directly, so pinches
 * can be scripted without a gesture tool.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {

	/**
	 * Gives one pointer per x, with ids 0 upward, all at y = 200 and with the same down and event
	 * time.
	 */
	private static MotionEvent event(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	/** A slow one-finger drag, so that no fling follows it. */
	private static void drag(View view, float from, float to) throws InterruptedException {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		Thread.sleep(550);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to));
	}

	@Test
	public void pinchZoomIsCappedAndOnlyAnEdgeSwipeTurnsThePage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View page = new View(activity);
		FullScrollZoomView zoom = new FullScrollZoomView(activity, page);
		// Caps the zoomed page at 600 x 800 px.
		zoom.setMaxZoom(600, 800);
		activity.setContentView(zoom);
		AppDriver.waitFor("the layout", () -> zoom.getWidth() > 0);
		// Before any zoom the page is exactly as wide as the zoom view.
		assertEquals(zoom.getWidth(), page.getLayoutParams().width);
		AtomicInteger turns = new AtomicInteger();
		zoom.setOnRightMoveListener(() -> turns.incrementAndGet());
		// Right turns add 1 and left turns add 100, so the count tells which listener fired and
		// how often.
		zoom.setOnLeftMoveListener(() -> turns.addAndGet(100));

		// Fingers 100 px apart spread to 400 px: four times the size, capped at 600 x 800.
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
		// The pointer index 1 is shifted into the action, making this the second finger going
		// down.
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 400));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0));
		assertEquals(600, page.getLayoutParams().width);
		assertEquals(800, page.getLayoutParams().height);

		// Away from the edges a swipe only pans the zoomed page.
		drag(zoom, 200, 100);
		// A 100 px drag to the left scrolls 100 px and turns no page.
		assertEquals(100, zoom.getScrollX());
		assertEquals(0, turns.get());

		// Panning stops at the page's right edge, where the swipe turns to the next page.
		drag(zoom, 300, 0);
		assertEquals(600 - zoom.getWidth(), zoom.getScrollX());
		// The count of 1 means the right listener fired once and the left one never did.
		assertEquals(1, turns.get());
	}
}
