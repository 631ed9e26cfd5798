/*
 * Drives the PDF viewer activity on a real lesson under Robolectric. Setup opens the first
 * subject's chasi list, downloads the lesson "[1-2] 경영환경", opens it in the viewer and waits until
 * the first page bitmap is shown. The tests then turn pages with the buttons, the seek bar
 * listener and synthetic swipes, toggle full mode with a tap, set and clear a bookmark across
 * fresh activities built from the same intent, and delete the file. The page number text is
 * checked right after each action, but the page bitmap is awaited with imageAfter, which waits for
 * a different bitmap object.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import kr.velrito.android.hansabook.commons.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

	/**
	 * Kept so the delete test can go back to the list that opened the viewer and check its row.
	 */
	private ChasiListActivity chasiList;
	/**
	 * A controller rather than the activity, so tests can reuse its intent and check whether it is
	 * finishing.
	 */
	private ActivityController<PdfViewerActivity> viewer;

	@Before
	public void openDownloadedLesson() throws Exception {
		AppDriver.startServer();
		chasiList = ChasiListTest.openFirstSubject().get();
		View row = ChasiListTest.download(chasiList, "[1-2] 경영환경");
		row.findViewById(R.id.chasilist_row_pdfView_Button).performClick();
		viewer = AppDriver.next(PdfViewerActivity.class);
		// Every test therefore starts on page 1 with its bitmap already drawn, which the first
		// image comparisons rely on.
		AppDriver.waitFor("the first page", () -> image() != null);
	}

	private String text(int id) {
		return ((TextView) viewer.get().findViewById(id)).getText().toString();
	}

	/**
	 * Looked up anew on each call as child 0 of the view area, so it is null until the viewer has
	 * added it, and image() checks for that.
	 */
	private FullScrollZoomView zoomView() {
		return (FullScrollZoomView) ((ViewGroup) viewer.get().findViewById(R.id.pdfview_viewArea_LinearLayout)).getChildAt(0);
	}

	private Bitmap image() {
		if (zoomView() == null) {
			return null;
		}
		// The page ImageView is the zoom view's first child; its drawable can still be null before
		// the first page is set.
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) zoomView().getChildAt(0)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	/** Waits until the page image is no longer the given one, and returns the new one. */
	private Bitmap imageAfter(Bitmap before) {
		// Compares by reference, not content, so any new bitmap ends the wait; the isRecycled
		// check keeps a bitmap that can no longer be read from being returned.
		AppDriver.waitFor("the page image", () -> image() != before && !image().isRecycled());
		return image();
	}

	/**
	 * Sends down, a move to the midpoint and up over 100 ms at y = 100; equal fromX and toX make a
	 * tap, as tapTogglesFullMode uses.
	 */
	private void touch(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
		AppDriver.waitFor("the touch", () -> true);
	}

	@Test
	public void pagesTurnWithButtonsSeekBarAndSwipes() {
		assertEquals("1", text(R.id.pdfview_page_TextView));
		assertEquals("3", text(R.id.pdfview_totalPage_TextView));
		Bitmap first = image();
		// The lesson has three pages, and page 1 is rendered 1020 px wide.
		assertEquals(1020, first.getWidth());

		viewer.get().findViewById(R.id.pdfview_next_Button).performClick();
		assertEquals("2", text(R.id.pdfview_page_TextView));
		Bitmap second = imageAfter(first);
		// sameAs compares pixels, so this shows page 2 differs in content, not just in bitmap
		// object.
		assertFalse(second.sameAs(first));

		viewer.get().findViewById(R.id.pdfview_prev_Button).performClick();
		assertEquals("1", text(R.id.pdfview_page_TextView));
		imageAfter(second);

		SeekBar seekBar = (SeekBar) viewer.get().findViewById(R.id.pdfview_page_SeekBar);
		// The maximum is the page count less one: progress is the zero-based page, so progress 2
		// is page "3" below.
		assertEquals(2, seekBar.getMax());
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		// The listener is called directly, start then change with fromUser true, as a drag on the
		// bar would.
		listener.onProgressChanged(seekBar, 2, true);
		View fastArea = viewer.get().findViewById(R.id.pdfview_fastViewArea_LinearLayout);
		assertEquals(View.VISIBLE, fastArea.getVisibility());
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) viewer.get().findViewById(R.id.pdfview_fastPdf_ImageView)).getDrawable()).getBitmap();
		// While dragging, a preview area shows a 306 px wide thumbnail instead of the full 1020 px
		// page.
		assertEquals(306, thumbnail.getWidth());
		assertEquals("3", text(R.id.pdfview_page_TextView));
		Bitmap beforeStop = image();
		// Stopping the drag hides the preview, and a new full page image follows.
		listener.onStopTrackingTouch(seekBar);
		assertEquals(View.GONE, fastArea.getVisibility());
		Bitmap third = imageAfter(beforeStop);

		// At the last page a swipe to the left does nothing; a swipe to the right turns back.
		touch(zoomView(), 250, 50);
		assertEquals("3", text(R.id.pdfview_page_TextView));
		touch(zoomView(), 50, 250);
		assertEquals("2", text(R.id.pdfview_page_TextView));
		// Waits for page 2 to be drawn before swiping forward again.
		imageAfter(third);
		touch(zoomView(), 250, 50);
		assertEquals("3", text(R.id.pdfview_page_TextView));
	}

	@Test
	public void tapTogglesFullMode() {
		touch(zoomView(), 100, 100);
		assertEquals(View.GONE, viewer.get().findViewById(R.id.pdfview_topMenu_LinearLayout).getVisibility());
		assertEquals(View.GONE, viewer.get().findViewById(R.id.pdfview_bottomMenu_LinearLayout).getVisibility());
		View area = viewer.get().findViewById(R.id.pdfview_viewArea_FrameLayout);
		// Full mode gives the view area weight 800; leaving it restores 660. The delta of 0
		// demands exact values.
		assertEquals(800f, ((LinearLayout.LayoutParams) area.getLayoutParams()).weight, 0f);
		touch(zoomView(), 100, 100);
		assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.pdfview_topMenu_LinearLayout).getVisibility());
		assertEquals(660f, ((LinearLayout.LayoutParams) area.getLayoutParams()).weight, 0f);
	}

	@Test
	public void bookmarkIsKeptPerFileAndToggles() {
		viewer.get().findViewById(R.id.pdfview_next_Button).performClick();
		viewer.get().findViewById(R.id.pdfview_bookmark_Button).performClick();
		ImageView bookmark = (ImageView) viewer.get().findViewById(R.id.pdfview_bookmark_Button);
		// The drawable ending in an underscore marks a bookmarked page; clearing it at 145 gives
		// the one without.
		assertEquals(R.drawable.icon_view_bookmark_2x_, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

		// A new activity built from the same intent opens at page 2, so the bookmark outlives the
		// activity it was set in.
		PdfViewerActivity again = Robolectric.buildActivity(PdfViewerActivity.class, viewer.get().getIntent()).setup().get();
		AppDriver.waitFor("the bookmarked page", () -> again.findViewById(R.id.pdfview_viewArea_LinearLayout) != null
				&& ((ViewGroup) again.findViewById(R.id.pdfview_viewArea_LinearLayout)).getChildCount() > 0);
		assertEquals("2", ((TextView) again.findViewById(R.id.pdfview_page_TextView)).getText().toString());
		ImageView againBookmark = (ImageView) again.findViewById(R.id.pdfview_bookmark_Button);
		assertEquals(R.drawable.icon_view_bookmark_2x_, shadowOf(againBookmark.getDrawable()).getCreatedFromResId());

		againBookmark.performClick();
		assertEquals(R.drawable.icon_view_bookmark_2x, shadowOf(againBookmark.getDrawable()).getCreatedFromResId());
		// After clearing, a third activity from the same intent opens at page 1 again.
		PdfViewerActivity third = Robolectric.buildActivity(PdfViewerActivity.class, viewer.get().getIntent()).setup().get();
		AppDriver.waitFor("the first page", () -> ((ViewGroup) third.findViewById(R.id.pdfview_viewArea_LinearLayout)).getChildCount() > 0);
		assertEquals("1", ((TextView) third.findViewById(R.id.pdfview_page_TextView)).getText().toString());
	}

	@Test
	public void deleteRemovesFileAndRowOffersDownloadAgain() {
		viewer.get().findViewById(R.id.pdfview_delete_Button).performClick();
		AppDriver.answerYes("교안을 삭제하시겠습니까?");
		// Confirming removes the lesson's file from the PDF folder.
		assertFalse(new File(Constants.PDF_FILE_DIR, "S101_1_2.pdf").exists());
		AppDriver.returnTo(chasiList, viewer);
		View row = AppDriver.row((android.widget.ListView) chasiList.findViewById(R.id.chasilist_ListView), "[1-2] 경영환경");
		// Back in the list, the row offers the download button again and hides the view button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.chasilist_row_pdfDownload_Button).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.chasilist_row_pdfView_Button).getVisibility());
		assertTrue(viewer.get().isFinishing());
	}
}
