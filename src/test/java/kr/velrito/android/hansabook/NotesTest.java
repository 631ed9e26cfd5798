/*
 * Robolectric tests of notes for one session: writing, listing, viewing, modifying and deleting,
 * the count badge on the session row, and the all-notes list with its session index. Each test
 * starts a fresh server and opens the session list. Notes pass through the app's write, view and
 * list screens, and each result is handed back to the screen that started it. Some notes are
 * written or deleted by calling the server requester directly, so the app meets data it did not
 * create.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	private static final String LESSON = "[1-1] 경영학의 이해";

	/**
	 * Every note screen here is started from this session list, and going back returns results to
	 * it.
	 */
	private ChasiListActivity chasiList;

	@Before
	public void openSessionList() throws Exception {
		AppDriver.startServer();
		chasiList = ChasiListTest.openFirstSubject().get();
	}

	private View lessonRow() {
		// The row is found anew each time, as the list reloads and may replace its row views after
		// a note screen returns.
		return AppDriver.row(AppDriver.loadedList(chasiList, R.id.chasilist_ListView), LESSON);
	}

	private ActivityController<NoteListActivity> openNotes() {
		lessonRow().findViewById(R.id.chasilist_row_Note_Button).performClick();
		return AppDriver.next(NoteListActivity.class);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void write(NoteListActivity notes, String title, String content) {
		notes.findViewById(R.id.notelist_writeNote_Button).performClick();
		ActivityController<NoteWriteActivity> write = AppDriver.next(NoteWriteActivity.class);
		// A new note opens the editor with work type 0.
		assertEquals(0, write.get().getIntent().getIntExtra("EXTRA_KEY_WORK_TYPE", -1));
		((EditText) write.get().findViewById(R.id.notewrite_title_EditText)).setText(title);
		((EditText) write.get().findViewById(R.id.notewrite_content_EditText)).setText(content);
		write.get().findViewById(R.id.notewrite_save_Button).performClick();
		AppDriver.answerYes("저장하시겠습니까?");
		// The server answers the save on another thread, so the editor finishes only later.
		AppDriver.waitFor("the note to be saved", () -> write.get().isFinishing());
		// The note list receives the editor's result as it would after a real finish; listShowing
		// then waits for the reloaded list.
		AppDriver.returnTo(notes, write);
	}

	private void back(ActivityController<NoteListActivity> notes) {
		notes.get().findViewById(R.id.notelist_back_Button).performClick();
		AppDriver.returnTo(chasiList, notes);
	}

	private ListView listShowing(NoteListActivity notes, String title) {
		ListView list = (ListView) notes.findViewById(R.id.notelist_ListView);
		// Both an adapter and the title are awaited, since the list may be filled before the
		// reload that brings the new note.
		AppDriver.waitFor(title, () -> list.getAdapter() != null && AppDriver.texts(list).contains(title));
		return list;
	}

	@Test
	public void writtenNoteIsListedAndCountedOnSessionRow() {
		ActivityController<NoteListActivity> notes = openNotes();
		AppDriver.loadedList(notes.get(), R.id.notelist_ListView);
		assertEquals(View.VISIBLE, notes.get().findViewById(R.id.empty_TextView).getVisibility());
		// The header shows the session title without its "[1-1] " prefix.
		assertEquals("경영학의 이해", text(notes.get(), R.id.notelist_title_TextView));

		write(notes.get(), "첫 노트", "내용입니다");
		ListView list = listShowing(notes.get(), "첫 노트");
		assertEquals(View.GONE, notes.get().findViewById(R.id.empty_TextView).getVisibility());
		// The row carries today's date in yyyy-MM-dd form, so the note is dated when it is saved.
		assertTrue(AppDriver.texts(list).contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

		back(notes);
		View badge = lessonRow().findViewById(R.id.chasilist_row_cnt_TextView);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Back on the session list, the badge now counts the one note.
		assertEquals("1", ((TextView) badge).getText().toString());
	}

	@Test
	public void noteIsViewedAndModified() {
		ActivityController<NoteListActivity> notes = openNotes();
		write(notes.get(), "원래 제목", "원래 내용");
		ListView list = listShowing(notes.get(), "원래 제목");
		View row = AppDriver.row(list, "원래 제목");
		// The row's child index serves as its position, which holds here because the tall layout
		// shows every row from the first.
		list.performItemClick(row, list.indexOfChild(row), 0);

		ActivityController<NoteViewActivity> view = AppDriver.next(NoteViewActivity.class);
		// The content is awaited on its own, as it fills in after the screen opens.
		AppDriver.waitFor("the content", () -> text(view.get(), R.id.noteview_content_TextView).length() > 0);
		assertEquals("원래 제목", text(view.get(), R.id.noteview_title_TextView));
		assertEquals("원래 내용", text(view.get(), R.id.noteview_content_TextView));

		view.get().findViewById(R.id.noteview_noteModify_Button).performClick();
		ActivityController<NoteWriteActivity> modify = AppDriver.next(NoteWriteActivity.class);
		EditText title = (EditText) modify.get().findViewById(R.id.notewrite_title_EditText);
		EditText content = (EditText) modify.get().findViewById(R.id.notewrite_content_EditText);
		assertEquals("원래 제목", title.getText().toString());
		assertEquals("원래 내용", content.getText().toString());
		title.setText("고친 제목");
		content.setText("고친 내용");
		modify.get().findViewById(R.id.notewrite_save_Button).performClick();
		AppDriver.answerYes("수정하시겠습니까?");
		AppDriver.waitFor("the change to be saved", () -> modify.get().isFinishing());
		// The view screen takes the editor's result and must show the new texts at once.
		AppDriver.returnTo(view.get(), modify);
		assertEquals("고친 제목", text(view.get(), R.id.noteview_title_TextView));
		assertEquals("고친 내용", text(view.get(), R.id.noteview_content_TextView));

		view.get().findViewById(R.id.noteview_back_Button).performClick();
		AppDriver.returnTo(notes.get(), view);
		// Returning from the view screen refreshes the list in place, so the old title is gone.
		assertTrue(AppDriver.texts(list).contains("고친 제목"));
		assertFalse(AppDriver.texts(list).contains("원래 제목"));

		View changed = AppDriver.row(list, "고친 제목");
		list.performItemClick(changed, list.indexOfChild(changed), 0);
		NoteViewActivity reopened = AppDriver.next(NoteViewActivity.class).get();
		// A fresh view screen must read the change back from the server.
		AppDriver.waitFor("the stored content", () -> "고친 내용".equals(text(reopened, R.id.noteview_content_TextView)));
	}

	@Test
	public void longPressAsksThenDeletesNote() {
		ActivityController<NoteListActivity> notes = openNotes();
		write(notes.get(), "지울 노트", "곧 지웁니다");
		write(notes.get(), "남길 노트", "남깁니다");
		ListView list = listShowing(notes.get(), "남길 노트");
		View row = AppDriver.row(list, "지울 노트");

		// The long press is consumed, so lifting the finger does not also open the note.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0));
		AppDriver.answerYes("'지울 노트' 를 삭제하시겠습니까?");
		AppDriver.waitFor("the row to go", () -> !AppDriver.texts(list).contains("지울 노트"));
		// Only the kept note remains, and it is now the first text in the list.
		assertEquals(Arrays.asList("남길 노트"), Arrays.asList(AppDriver.texts(list).get(0)));

		back(notes);
		// Two notes less one deleted leaves a count of 1.
		assertEquals("1", ((TextView) lessonRow().findViewById(R.id.chasilist_row_cnt_TextView)).getText().toString());
	}

	@Test
	public void refusedDeleteShowsErrorAndKeepsRow() {
		ActivityController<NoteListActivity> notes = openNotes();
		write(notes.get(), "이미 지운 노트", "서버에서 먼저 지웁니다");
		ListView list = listShowing(notes.get(), "이미 지운 노트");
		AtomicInteger deleted = new AtomicInteger();
		// On a fresh server the note just written has idx "1"; deleting it here, behind the list's
		// back, makes the app's own delete fail.
		JsonServiceRequester.requestNotedelete(notes.get(), AppDriver.USER, AppDriver.PASSWORD, "1", result -> deleted.incrementAndGet());
		AppDriver.waitFor("the note to leave the server", () -> deleted.get() == 1);

		View row = AppDriver.row(list, "이미 지운 노트");
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0);
		AppDriver.answerYes("'이미 지운 노트' 를 삭제하시겠습니까?");
		AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("'이미 지운 노트' 삭제중 오류가 발생하였습니다.", ShadowToast.getTextOfLatestToast());
		// The refused delete leaves the row in the list.
		assertTrue(AppDriver.texts(list).contains("이미 지운 노트"));
	}

	private void writeThroughServer(String chasiNo, String weekNo, String title) {
		AtomicInteger done = new AtomicInteger();
		// The writes go straight to the server under subject S101, bypassing the write screen, and
		// each reply is awaited so that notes are stored in call order.
		JsonServiceRequester.requestNotewrite(chasiList, AppDriver.USER, AppDriver.PASSWORD, "S101", "1", chasiNo, weekNo,
				title, title + " 내용", result -> done.incrementAndGet());
		AppDriver.waitFor("the note " + title, () -> done.get() == 1);
	}

	@Test
	public void allNotesListShowsSectionsAndIndexScrollsToSession() {
		// Three rounds of three writes give 9 notes, three each under ChasiNo 1, 2 and 4.
		for (int i = 1; i <= 3; i++) {
			writeThroughServer("1", "1", "이해 노트 " + i);
			writeThroughServer("2", "1", "환경 노트 " + i);
			writeThroughServer("4", "2", "전략 노트 " + i);
		}
		chasiList.findViewById(R.id.chasilist_noteAliiList_Button).performClick();
		NoteAllListActivity all = AppDriver.next(NoteAllListActivity.class).get();
		ListView list = (ListView) all.findViewById(R.id.notealllist_ListView);
		AppDriver.waitFor("the notes", () -> list.getAdapter() != null);
		// The adapter counts notes only; each session's header is drawn inside the row of its
		// first note.
		assertEquals(9, list.getAdapter().getCount());

		ViewGroup index = (ViewGroup) all.findViewById(R.id.notealllist_index_LinearLayout);
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals(Arrays.asList("1", "2", "4"), AppDriver.texts(index));

		assertEquals("[1-1] 경영학의 이해", AppDriver.texts(list.getAdapter().getView(0, null, list)).get(0));
		assertEquals(Arrays.asList("제목 : 이해 노트 2", "이해 노트 2 내용"), AppDriver.texts(list.getAdapter().getView(1, null, list)).subList(0, 2));
		// Session 1 fills positions 0 to 2, so ChasiNo 2 starts at position 3 and ChasiNo 4 at
		// position 6.
		assertEquals("[1-2] 경영환경", AppDriver.texts(list.getAdapter().getView(3, null, list)).get(0));
		assertEquals("[2-4] 경영전략", AppDriver.texts(list.getAdapter().getView(6, null, list)).get(0));

		View label = index.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// Pressing the middle of the second index label, "2", shows that number in the overlay
		// while the finger is down.
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, label.getTop() + label.getHeight() / 2f, 0));
		assertEquals("2", text(all, R.id.notealllist_indexNoView_TextView));
		assertEquals(View.VISIBLE, all.findViewById(R.id.notealllist_indexNoView_TextView).getVisibility());
		index.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, label.getTop() + label.getHeight() / 2f, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Lifting the finger scrolls to the first note of ChasiNo 2, position 3, and hides the
		// overlay.
		assertEquals(3, list.getFirstVisiblePosition());
		assertEquals(View.GONE, all.findViewById(R.id.notealllist_indexNoView_TextView).getVisibility());
	}

	@Test
	public void allNotesListOfSubjectWithoutNotesShowsEmptyText() {
		chasiList.findViewById(R.id.chasilist_noteAliiList_Button).performClick();
		NoteAllListActivity all = AppDriver.next(NoteAllListActivity.class).get();
		AppDriver.waitFor("the empty text", () -> all.findViewById(R.id.empty_TextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) all.findViewById(R.id.notealllist_ListView)).getAdapter().getCount());
		// With no notes the index strip stays hidden.
		assertEquals(View.GONE, all.findViewById(R.id.notealllist_index_LinearLayout).getVisibility());
	}
}
