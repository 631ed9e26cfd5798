/*
 * Robolectric tests of the session list screen reached from the first book on the shelf, run
 * against a server started fresh before each test. Helpers log in, open the list and drive a row's
 * download until its progress bar hides. The tests then check rows, badges and buttons, the
 * downloaded file on disk, a failed download and the all-notes button. Other test classes reuse
 * openFirstSubject and download.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.util.Arrays;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.dto.SubjectDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChasiListTest {

	@Before
	public void startServer() throws Exception {
		AppDriver.startServer();
	}

	/** From the launcher to the session list of the first book on the shelf. */
	public static ActivityController<ChasiListActivity> openFirstSubject() throws Exception {
		ShowTableLay shelf = AppDriver.loginToShelf().get();
		TableLayout table = (TableLayout) shelf.findViewById(R.id.store_table);
		// Shelf rows are filled after a server reply, so the click waits until the table has at
		// least one row; the second cell of the first row is the book tapped.
		AppDriver.waitFor("the shelf rows", () -> table.getChildCount() > 0);
		((TableRow) table.getChildAt(0)).getChildAt(1).performClick();
		return AppDriver.next(ChasiListActivity.class);
	}

	/** Taps the download button of the row and waits until the row settles. */
	public static View download(ChasiListActivity chasiList, String rowText) {
		ListView list = AppDriver.loadedList(chasiList, R.id.chasilist_ListView);
		View row = AppDriver.row(list, rowText);
		row.findViewById(R.id.chasilist_row_pdfDownload_Button).performClick();
		// Right after the click, before the looper runs, the row must already show progress in
		// place of the download button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.chasilist_row_downloadProgress_LinearLayout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.chasilist_row_pdfDownload_Button).getVisibility());
		// The row is looked up again on each check, since the list may rebind or replace row views
		// while the download runs.
		AppDriver.waitFor("the download to end", () -> AppDriver.row(list, rowText)
				.findViewById(R.id.chasilist_row_downloadProgress_LinearLayout).getVisibility() == View.GONE);
		return AppDriver.row(list, rowText);
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void rowsShowSessionsBadgesAndButtonsByGubun() throws Exception {
		ChasiListActivity chasiList = openFirstSubject().get();
		ListView list = AppDriver.loadedList(chasiList, R.id.chasilist_ListView);
		// The server's data gives this subject four sessions.
		assertEquals(4, list.getAdapter().getCount());

		View lesson = AppDriver.row(list, "[1-1] 경영학의 이해");
		assertEquals(Arrays.asList("[1-1] 경영학의 이해", "노트", "다운로드"), AppDriver.texts(lesson));
		// A session without notes hides its count badge.
		assertEquals(View.GONE, visibility(lesson, R.id.chasilist_row_cnt_TextView));

		View notice = AppDriver.row(list, "[2-3] 중간 과제 안내");
		// This row shows only its title, with no note or download text, so those buttons are not
		// visible.
		assertEquals(Arrays.asList("[2-3] 중간 과제 안내"), AppDriver.texts(notice));
	}

	@Test
	public void downloadShowsViewButtonAlsoAfterReload() throws Exception {
		ActivityController<ChasiListActivity> controller = openFirstSubject();
		View row = download(controller.get(), "[1-2] 경영환경");
		assertEquals(View.VISIBLE, visibility(row, R.id.chasilist_row_pdfView_Button));
		assertEquals(View.GONE, visibility(row, R.id.chasilist_row_pdfDownload_Button));
		File file = new File(Constants.PDF_FILE_DIR, "S101_1_2.pdf");
		// The saved file must have the same length as the file the server sends.
		assertEquals(new File("stubs/server/data/pdf/lesson_b.pdf").length(), file.length());

		// A second activity built from the same intent holds none of the first one's row state, so
		// the view button must come from what the download left behind.
		ChasiListActivity reloaded = Robolectric.buildActivity(ChasiListActivity.class, controller.get().getIntent()).setup().get();
		View again = AppDriver.row(AppDriver.loadedList(reloaded, R.id.chasilist_ListView), "[1-2] 경영환경");
		assertEquals(View.VISIBLE, visibility(again, R.id.chasilist_row_pdfView_Button));
		assertEquals(View.GONE, visibility(again, R.id.chasilist_row_pdfDownload_Button));
	}

	@Test
	public void failedDownloadBringsDownloadButtonBackAndLeavesNoFile() throws Exception {
		View row = download(openFirstSubject().get(), "[2-4] 경영전략");
		assertEquals(View.VISIBLE, visibility(row, R.id.chasilist_row_pdfDownload_Button));
		assertEquals(View.GONE, visibility(row, R.id.chasilist_row_pdfView_Button));
		// After the failure no file may be left under that name.
		assertFalse(new File(Constants.PDF_FILE_DIR, "S101_1_4.pdf").exists());
	}

	@Test
	public void allNotesButtonOpensNoteAllList() throws Exception {
		ChasiListActivity chasiList = openFirstSubject().get();
		chasiList.findViewById(R.id.chasilist_noteAliiList_Button).performClick();
		NoteAllListActivity all = AppDriver.next(NoteAllListActivity.class).get();
		assertEquals("S101", ((SubjectDto) all.getIntent().getSerializableExtra("EXTRA_KEY_SUBJECT")).getSubID());
		assertTrue(AppDriver.texts(all.getWindow().getDecorView()).contains("경영학원론 - Note"));
	}
}
