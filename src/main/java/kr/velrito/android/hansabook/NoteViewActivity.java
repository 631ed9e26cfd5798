/*
 * Shows one note's title and content, fetches the content from the server by the note's idx, and
 * lets the user edit the note in NoteWriteActivity. onCreate reads the subject, chasi and note
 * extras and calls refreshContent. That method's callback stores Content into the NoteDto before
 * showing it. When the write screen reports a successful modify, the new title and content go into
 * the same NoteDto. That note is shown again and handed back with NoteListActivity's modify code,
 * which is the code its onActivityResult checks.
 */
package kr.velrito.android.hansabook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.dto.ChasiDto;
import kr.velrito.android.hansabook.dto.NoteDto;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoteViewActivity extends BaseActivity {

	/**
	 * Only a result carrying RESULT_CODE_SUCCESS_NOTE_MODIFY for this request code counts as a
	 * successful edit.
	 */
	public static final int REQUEST_CODE_NOTE_MODIFY = 0;

	public static final int RESULT_CODE_SUCCESS_NOTE_MODIFY = 1000;

	/**
	 * NoteListActivity reads the edited NoteDto back under this key.
	 */
	public static final String EXTRA_KEY_MODIFY_RESULT_NOTE = "EXTRA_KEY_MODIFY_RESULT_NOTE";

	private SubjectDto subject;
	private ChasiDto chasi;
	private NoteDto note;

	private TextView titleTv, contentTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.noteview);

		subject = (SubjectDto) getIntent().getSerializableExtra(
				Constants.EXTRA_KEY_SUBJECT);
		chasi = (ChasiDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_CHASI);
		// Comes from the list with its idx and title set; refreshContent fills in its content.
		note = (NoteDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_NOTE);

		titleTv = (TextView) findViewById(R.id.noteview_title_TextView);
		contentTv = (TextView) findViewById(R.id.noteview_content_TextView);

		refreshContent();

		((TextView) findViewById(R.id.noteview_titleBarTitle_TextView))
				.setText(subject.getS_Name() + " - Note");

		findViewById(R.id.noteview_back_Button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoteViewActivity.this.finish();
					}
				});

		findViewById(R.id.noteview_noteModify_Button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(NoteViewActivity.this,
								NoteWriteActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra(Constants.EXTRA_KEY_WORK_TYPE, NoteWriteActivity.WORK_TYPE_MODIFY);
						i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
						i.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
						i.putExtra(Constants.EXTRA_KEY_NOTE, note);
						startActivityForResult(i, REQUEST_CODE_NOTE_MODIFY);
					}
				});
	}

	private void refreshContent() {
		JsonServiceRequester.requestNoteview(this, getLoginUserId(),
				getPassWord(), note.getIdx(), new JsonRequestThread.INetSuccessCallback() {
					@Override
					public void sendCallback(JSONArray jsonArray) {

						// Content comes from the first object of the response, while the title
						// shown is still the one from the extra.
						note.setContent(((JSONObject) jsonArray.get(0)).get(
								"Content").toString());

						titleTv.setText(note.getTitle());
						contentTv.setText(note.getContent());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_NOTE_MODIFY
				&& resultCode == RESULT_CODE_SUCCESS_NOTE_MODIFY) {
			// The edited title and content come back as separate string extras from
			// NoteWriteActivity.
			String title = data
					.getStringExtra(NoteWriteActivity.EXTRA_KEY_MODIFY_RESULT_DATA_TITLE);
			String content = data
					.getStringExtra(NoteWriteActivity.EXTRA_KEY_MODIFY_RESULT_DATA_CONTENT);
			
			note.setTitle(title);
			note.setContent(content);
			
			titleTv.setText(note.getTitle());
			contentTv.setText(note.getContent());
			
			Intent i = new Intent();
			i.putExtra(EXTRA_KEY_MODIFY_RESULT_NOTE, note);
			// The result uses NoteListActivity's modify code (1001), not this class's 1000. The
			// result is only set here; the list receives it when this screen finishes.
			setResult(NoteListActivity.RESULT_CODE_SUCCESS_NOTE_MODIFY, i);
			return;
		}
	}
}
