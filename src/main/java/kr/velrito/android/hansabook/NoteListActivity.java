/*
 * Lists the notes of one lecture session (ChasiDto) and lets the user open, write or delete them,
 * while reporting a running change count back to the screen that started it. onCreate reads the
 * subject and chasi extras, sets a first result intent that carries the chasi, and loads the rows
 * through refreshNoteList. Tapping a row starts NoteViewActivity and the write button starts
 * NoteWriteActivity, both for a result. onActivityResult then reloads after a write, or swaps the
 * edited note in place after a modify. Each successful write or delete changes addCnt, and
 * setResultForCnt sets the shared intent again so the count goes back to the caller.
 */
package kr.velrito.android.hansabook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.CustomAdaptor;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.ChasiDto;
import kr.velrito.android.hansabook.dto.NoteDto;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoteListActivity extends BaseActivity {

	/**
	 * The request codes tell the two child screens apart in onActivityResult.
	 * RESULT_CODE_SUCCESS_NOTE_MODIFY is the code that NoteViewActivity sets when it returns an
	 * edited note.
	 */
	public static final int REQUEST_CODE_NOTE_WRITE = 0;
	public static final int REQUEST_CODE_NOTE_VIEW = 1;

	public static final int RESULT_CODE_SUCCESS_NOTE_WRITE = 1000;
	public static final int RESULT_CODE_SUCCESS_NOTE_MODIFY = 1001;

	private ListView listView;
	private SubjectDto subject;
	private ChasiDto chasi;

	private List<NoteDto> listItems;
	private CustomAdaptor<NoteDto> listAdapter;

	/**
	 * Net change in note count: each write adds one and each delete subtracts one, so the value
	 * can go below zero.
	 */
	private int addCnt = 0;
	/**
	 * The same Intent instance is reused for every setResult call, so its chasi extra stays while
	 * the count extra is overwritten.
	 */
	private Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notelist);

		subject = (SubjectDto) getIntent().getSerializableExtra(
				Constants.EXTRA_KEY_SUBJECT);
		chasi = (ChasiDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_CHASI);

		listView = (ListView) findViewById(R.id.notelist_ListView);
		listView.setOnItemClickListener(listClickListner);
		listView.setOnItemLongClickListener(listLongClickListner);

		// The result is set right away, so the caller gets the chasi back even if nothing changes.
		// Result code 0 is used for every result this activity sets.
		intent = new Intent().putExtra(Constants.EXTRA_KEY_CHASI, chasi);
		setResult(0, intent);

		refreshNoteList();

		((TextView) findViewById(R.id.notelist_titleBarTitle_TextView))
				.setText(subject.getS_Name() + " - Note");

		((TextView) findViewById(R.id.notelist_title_TextView)).setText(chasi
				.getTitle());

		findViewById(R.id.notelist_back_Button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoteListActivity.this.finish();
					}
				});

		findViewById(R.id.notelist_writeNote_Button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(NoteListActivity.this,
								NoteWriteActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra(Constants.EXTRA_KEY_WORK_TYPE, NoteWriteActivity.WORK_TYPE_WRITE);
						i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
						i.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
						startActivityForResult(i, REQUEST_CODE_NOTE_WRITE);
					}
				});
	}

	private void refreshNoteList() {
		JsonServiceRequester.requestNotelist(this, getLoginUserId(),
				getPassWord(), chasi.getSubID(), chasi.getLecNo(),
				chasi.getChasiNo(), chasi.getWeekNo(),
				new JsonRequestThread.INetSuccessCallback() {
					@Override
					public void sendCallback(JSONArray jsonArray) {
						// Only idx, Title, ChasiNo and Regdate are kept here. NoteViewActivity
						// loads the content later by idx.
						listItems = new ArrayList<NoteDto>();

						findViewById(R.id.empty_TextView).setVisibility(
								jsonArray.size() == 0 ? View.VISIBLE
										: View.GONE);

						for (int i = 0; i < jsonArray.size(); i++) {
							NoteDto note = new NoteDto();
							JSONObject jobj = (JSONObject) jsonArray.get(i);
							note.setIdx(Utils.convertObjToString(jobj
									.get("idx")));
							note.setTitle(Utils.convertObjToString(jobj
									.get("Title")));
							note.setChasiNo(Utils.convertObjToString(jobj
									.get("ChasiNo")));
							note.setRegdate(Utils.convertObjToString(jobj
									.get("Regdate")));
							listItems.add(note);
						}

						// A new adapter replaces the old one on every reload; deleteNote and
						// onActivityResult change this adapter in place.
						listAdapter = new CustomAdaptor<NoteDto>(
								NoteListActivity.this, R.layout.notelist_row,
								listItems, listItemControler);
						listView.setAdapter(listAdapter);
					}
				});
	}

	private CustomAdaptor.IListItemController<NoteDto> listItemControler = new CustomAdaptor.IListItemController<NoteDto>() {

		@Override
		public View controlView(List<NoteDto> items, int position,
				View convertView, ViewGroup parent) {
			NoteDto note = items.get(position);

			((TextView) convertView
					.findViewById(R.id.notelist_row_title_TextView))
					.setText(note.getTitle());
			((TextView) convertView
					.findViewById(R.id.notelist_row_regdate_TextView))
					.setText(note.getRegdate());

			return convertView;
		}
	};

	private AdapterView.OnItemClickListener listClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the tapped NoteDto to the view screen, which keeps it and may return an
			// edited copy under NoteViewActivity.EXTRA_KEY_MODIFY_RESULT_NOTE.
			Intent i = new Intent(NoteListActivity.this, NoteViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
			i.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
			i.putExtra(Constants.EXTRA_KEY_NOTE,
					((NoteDto) parent.getItemAtPosition(position)));
			startActivityForResult(i, REQUEST_CODE_NOTE_VIEW);
		}
	};

	private AdapterView.OnItemLongClickListener listLongClickListner = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The note is final so the dialog's confirm listener can use it. Only the confirm
			// button deletes, since no negative listener is given. Returning true consumes the
			// long click.
			final NoteDto note = ((NoteDto) parent.getItemAtPosition(position));
			Utils.showConfirmDialog(NoteListActivity.this, "\uc0ad\uc81c",
					"'" + note.getTitle() + "' \ub97c \uc0ad\uc81c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteNote(note);
						}
					}, null);
			return true;
		}
	};

	/**
	 * Success is read as result "1" in the first object of the response. On success the count
	 * drops by one, the same NoteDto object is removed from the adapter, and the empty view is
	 * recomputed from what is left. Any other code only shows a toast with the note title.
	 */
	private void deleteNote(final NoteDto note) {
		JsonServiceRequester.requestNotedelete(this, getLoginUserId(),
				getPassWord(), note.getIdx(), new JsonRequestThread.INetSuccessCallback() {

					@Override
					public void sendCallback(JSONArray jsonArray) {
						String code = ((JSONObject) jsonArray.get(0)).get(
								"result").toString();
						if ("1".equals(code)) {
							addCnt--;
							setResultForCnt();

							listAdapter.remove(note);
							listAdapter.notifyDataSetChanged();
							findViewById(R.id.empty_TextView).setVisibility(
									listAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						} else {
							Toast.makeText(
									NoteListActivity.this,
									"'" + note.getTitle()
											+ "' \uc0ad\uc81c\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.log("requestCode : " + requestCode + " / resultCode :" + resultCode);
		
		// After a write the whole list is reloaded from the server to show the new note, and the
		// count goes up by one.
		if (requestCode == REQUEST_CODE_NOTE_WRITE
				&& resultCode == RESULT_CODE_SUCCESS_NOTE_WRITE) {
			refreshNoteList();
			addCnt++;
			setResultForCnt();
		} else if (requestCode == REQUEST_CODE_NOTE_VIEW
				&& resultCode == RESULT_CODE_SUCCESS_NOTE_MODIFY) {
			Utils.log("listAdapter.getCount() :" + listAdapter.getCount());
			// The edited note replaces the item with the same idx at the same index, so the row
			// keeps its place. Only the first match is replaced. If no idx matches, the list stays
			// as it was. Other request and result pairs are ignored.
			NoteDto note = (NoteDto) data
					.getSerializableExtra(NoteViewActivity.EXTRA_KEY_MODIFY_RESULT_NOTE);
			
			for (int i = 0; i < listAdapter.getCount(); i++) {
				NoteDto findnote = listAdapter.getItem(i);
				Utils.log("findnote.getIdx() : " + findnote.getIdx() + " / note.getIdx() : " + note.getIdx());
				if(findnote.getIdx().equals(note.getIdx())) {
					Utils.log("find~");
					listAdapter.remove(findnote);
					listAdapter.insert(note, i);
					break;
				}
			}
			listAdapter.notifyDataSetChanged();
			
			return;
		}
	}

	/**
	 * Stores addCnt under ChasiListActivity's key and sets the shared intent again as this
	 * activity's result.
	 */
	private void setResultForCnt() {
		intent.putExtra(ChasiListActivity.EXTRA_KEY_ADD_CNT, addCnt);
		setResult(0, intent);
	}
}
