/*
 * Shows the signed-in user's subjects as a list. On creation it sends the login id and password
 * through JsonServiceRequester and turns each JSON object in the reply into a SubjectDto. It then
 * binds the list through CustomAdaptor, whose row controller fills in the name and the study
 * period. Tapping a row opens ChasiListActivity with that SubjectDto as an extra, and Back asks
 * for confirmation before finishing.
 */
package kr.velrito.android.hansabook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.CustomAdaptor;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SubjectListActivity extends BaseActivity {
	
	private ListView listView;

	private List<SubjectDto> listItems;
	
	private CustomAdaptor<SubjectDto> listAdapter;
	
	/**
	 * Row filler for CustomAdaptor. It expects convertView to be already inflated from
	 * subjectlist_row, which the adapter guarantees, so the lookups by id find the row's two
	 * TextViews.
	 */
	private CustomAdaptor.IListItemController<SubjectDto> listItemControler = new CustomAdaptor.IListItemController<SubjectDto>() {
		@Override
		public View controlView(List<SubjectDto> items, int position, View convertView, ViewGroup parent) {
			SubjectDto subject = items.get(position);
			
			TextView textView = (TextView) convertView.findViewById(R.id.subjectlist_row_sName_TextView);
			textView.setText(subject.getS_Name());
			
			textView = (TextView) convertView.findViewById(R.id.subjectlist_row_lecStartEndDate_TextView);
			// Plain string concatenation, so a null date field is shown as the text "null" rather
			// than failing.
			textView.setText("학습기간 : " + subject.getLecStart() + " ~ " + subject.getLecEnd());
			
			return convertView;
		}
	};
	
	private AdapterView.OnItemClickListener listClickListner = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes back from the adapter that refreshSubjectList installed, so the cast
			// to SubjectDto holds.
			SubjectDto subject = (SubjectDto) parent.getItemAtPosition(position);
			
			// With CLEAR_TOP, if a ChasiListActivity is already on the back stack, the activities
			// above it are removed instead of another copy being stacked.
			Intent i = new Intent(SubjectListActivity.this, ChasiListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// SubjectDto is Serializable, so this uses the Serializable extra overload, and the
			// receiver gets a deserialized copy.
			i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
			startActivity(i);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		listView = (ListView) findViewById(R.id.subjectlist_ListView);
		listView.setOnItemClickListener(listClickListner);
		
		// The list is fetched on every onCreate, so recreating the activity, for example on
		// rotation, sends the request again.
		refreshSubjectList();
	}
	
	private void refreshSubjectList() {
		JsonServiceRequester.requestSublist(this, getLoginUserId(), getPassWord(), new JsonRequestThread.INetSuccessCallback() {
			@Override
			public void sendCallback(JSONArray jsonArray) {
				// A fresh list is built for each reply, so nothing from an earlier response is
				// kept.
				listItems = new ArrayList<SubjectDto>();

				// The empty-state label is shown only for a zero-length array and hidden
				// otherwise.
				findViewById(R.id.empty_TextView).setVisibility(
						jsonArray.size() == 0 ? View.VISIBLE : View.GONE);

				for (int i = 0; i < jsonArray.size(); i++) {
					SubjectDto subject = new SubjectDto();

					// Each element must be a JSONObject; any other element type makes the cast
					// throw.
					JSONObject jobj = (JSONObject) jsonArray.get(i);
					
					// Keys are looked up by their exact case (for example "PIdx" feeds pIdx,
					// "SPStart1" feeds sPStart1). appsubdiv is never set here, so it stays null in
					// these objects.
					subject.setSubID			(Utils.convertObjToString(jobj.get("SubID"))); 
					subject.setLecNo			(Utils.convertObjToString(jobj.get("LecNo")));
					subject.setUserID			(Utils.convertObjToString(jobj.get("UserID")));
					subject.setpIdx				(Utils.convertObjToString(jobj.get("PIdx")));
					subject.setLecStart			(Utils.convertObjToString(jobj.get("LecStart")));
					subject.setLecEnd			(Utils.convertObjToString(jobj.get("LecEnd")));
					subject.setiSu				(Utils.convertObjToString(jobj.get("ISu")));
					subject.setS_Name			(Utils.convertObjToString(jobj.get("s_Name")));
					subject.setP_UserID			(Utils.convertObjToString(jobj.get("p_UserID")));
					subject.setChasiCnt			(Utils.convertObjToString(jobj.get("ChasiCnt")));
					subject.setChasiOkCnt		(Utils.convertObjToString(jobj.get("ChasiOkCnt")));
					subject.setU_Name			(Utils.convertObjToString(jobj.get("u_Name")));
					subject.setStaDis			(Utils.convertObjToString(jobj.get("staDis")));
					subject.setEndDis			(Utils.convertObjToString(jobj.get("EndDis")));
					subject.setDpCnt			(Utils.convertObjToString(jobj.get("dpCnt")));
					subject.setPollStart		(Utils.convertObjToString(jobj.get("PollStart")));
					subject.setPollEnd			(Utils.convertObjToString(jobj.get("PollEnd")));
					subject.setTestDiv1			(Utils.convertObjToString(jobj.get("TestDiv1")));
					subject.setsPStart1			(Utils.convertObjToString(jobj.get("SPStart1")));
					subject.setsPEnd1			(Utils.convertObjToString(jobj.get("SPEnd1")));
					subject.setTestDiv2			(Utils.convertObjToString(jobj.get("TestDiv2")));
					subject.setsPStart2			(Utils.convertObjToString(jobj.get("SPStart2")));
					subject.setsPEnd2			(Utils.convertObjToString(jobj.get("SPEnd2")));
					subject.setTermid			(Utils.convertObjToString(jobj.get("termid")));
					
					listItems.add(subject);
				}
				
				// A new adapter is created and attached for each reply, which replaces whatever
				// rows were shown before.
				listAdapter = new CustomAdaptor<SubjectDto>(SubjectListActivity.this, R.layout.subjectlist_row,
						listItems, listItemControler);
				
				listView.setAdapter(listAdapter);
			}
		});
	}
	
	/**
	 * super is not called, so Back leaves the screen only through the dialog's "예" button. The
	 * null listener on "아니오" just lets the dialog close.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("종료 하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("아니오", null).show();
	}
}
