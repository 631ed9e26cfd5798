/*
 * Lets the user write a new note for the chasi passed in, or edit an existing note, with the mode
 * taken from the work-type extra of the launching intent. onCreate reads the subject, the chasi
 * and, in modify mode, the note from the intent, fills the fields, and wires the save button to a
 * confirm dialog. Each confirm listener sends a request through JsonServiceRequester. On a "1"
 * result it sets a result code and finishes; on any other result it shows a toast and leaves the
 * activity open so the user can try again.
 */
package kr.velrito.android.hansabook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.ChasiDto;
import kr.velrito.android.hansabook.dto.NoteDto;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoteWriteActivity extends BaseActivity {

	/**
	 * The default is used when the intent has no work-type extra; with it neither branch of the
	 * save handler matches, so tapping save does nothing.
	 */
	protected static final int WORK_TYPE_DEFAULT = -1;
	protected static final int WORK_TYPE_WRITE = 0;
	protected static final int WORK_TYPE_MODIFY = 1;
	
	/**
	 * Keys under which a successful modify sends the edited title and content back in the result
	 * intent.
	 */
	public static final String EXTRA_KEY_MODIFY_RESULT_DATA_TITLE = "EXTRA_KEY_UPDATE_RESULT_DATA_TITLE";
	public static final String EXTRA_KEY_MODIFY_RESULT_DATA_CONTENT = "EXTRA_KEY_UPDATE_RESULT_DATA_CONTENT";
	
	private EditText titleEt;
	private EditText contentEt;
	
	private int workType;
	/**
	 * subject only feeds the title bar text. chasi supplies the ids for a new note. note is set
	 * only in modify mode and stays null otherwise.
	 */
	private SubjectDto subject;
	private ChasiDto chasi;
	private NoteDto note;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notewrite);
		
		workType = getIntent().getIntExtra(Constants.EXTRA_KEY_WORK_TYPE, WORK_TYPE_DEFAULT);
		subject = (SubjectDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_SUBJECT);
		chasi = (ChasiDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_CHASI);
		
		titleEt = (EditText) findViewById(R.id.notewrite_title_EditText);
		contentEt = (EditText) findViewById(R.id.notewrite_content_EditText);
		
		// Only modify mode reads the note extra and prefills both fields; in write mode the fields
		// start empty.
		if(workType == WORK_TYPE_MODIFY) {
			note = (NoteDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_NOTE);
			titleEt.setText(note.getTitle());
			contentEt.setText(note.getContent());
		}
		
		((TextView)findViewById(R.id.notewrite_titleBarTitle_TextView)).setText(subject.getS_Name() + " - Note");
		
		findViewById(R.id.notewrite_back_Button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// The confirm dialog's yes-listener is chosen by workType, so a write and a modify never
		// share a request path.
		findViewById(R.id.notewrite_save_Button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(workType == WORK_TYPE_WRITE) {
					Utils.showConfirmDialog(NoteWriteActivity.this, "저장", "저장하시겠습니까?", writeYesListner, null);
				} else if(workType == WORK_TYPE_MODIFY) {
					Utils.showConfirmDialog(NoteWriteActivity.this, "수정", "수정하시겠습니까?", modifyYesListner, null);
				}
			}
		});
	}
	
	private DialogInterface.OnClickListener writeYesListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Title and content are read when the user confirms, not when save was tapped. The
			// chasi's four ids place the new note.
			JsonServiceRequester.requestNotewrite(NoteWriteActivity.this, 	// 쓰는 함수
					getLoginUserId(), 
					getPassWord(), 
					chasi.getSubID(), 
					chasi.getLecNo(), 
					chasi.getChasiNo(), 
					chasi.getWeekNo(), 
					titleEt.getText().toString(), 
					contentEt.getText().toString(), 
					new JsonRequestThread.INetSuccessCallback() {
						
						public void sendCallback(JSONArray jArray) {
							// Success is judged only by the "result" value of the first object in
							// the response array; any value other than the string "1" counts as
							// failure.
							if("1".equals(((JSONObject)jArray.get(0)).get("result").toString())) {
								// RESULT_CODE_SUCCESS_NOTE_WRITE tells the caller a note was saved; no data
								// goes back, so the caller has to reload the list.
								setResult(NoteListActivity.RESULT_CODE_SUCCESS_NOTE_WRITE);
		                      	finish();
							} else {
								Toast.makeText(NoteWriteActivity.this, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
							}
		                }
					});
        }
	};
	
	private DialogInterface.OnClickListener modifyYesListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// A modify identifies the note only by its idx; the chasi ids are not sent.
			JsonServiceRequester.requestNotemodify(NoteWriteActivity.this, 	// 수정하는 함수
					getLoginUserId(), 
					getPassWord(), 
					note.getIdx(), 
					titleEt.getText().toString(), 
					contentEt.getText().toString(), 
					new JsonRequestThread.INetSuccessCallback() {
						
						public void sendCallback(JSONArray jArray) {
							if("1".equals(((JSONObject)jArray.get(0)).get("result").toString())) {
								// The fields' text, read when the response arrives, goes back to
								// the caller in the result intent.
								Intent intent = new Intent();
								
								intent.putExtra(EXTRA_KEY_MODIFY_RESULT_DATA_TITLE, titleEt.getText().toString());
								intent.putExtra(EXTRA_KEY_MODIFY_RESULT_DATA_CONTENT, contentEt.getText().toString());
								
								setResult(NoteViewActivity.RESULT_CODE_SUCCESS_NOTE_MODIFY, intent);
		                      	finish();
							} else {
								Toast.makeText(NoteWriteActivity.this, "저장에 실패하였습니다.", Toast.LENGTH_SHORT).show();
							}
		                }
					});
        }
	};
}
