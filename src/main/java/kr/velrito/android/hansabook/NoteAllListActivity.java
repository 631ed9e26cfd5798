/*
 * Shows every note of one subject in one list, with a vertical strip of ChasiNo labels that works
 * as a fast-scroll index. onCreate reads the SubjectDto extra, attaches the strip's touch listener
 * and calls refreshNoteList. That method's network callback turns the JSON rows into NoteAllDto
 * items, marks which rows show a section header, builds the adapter and only then calls
 * refreshIndexList to fill the strip. The touch listener matches each strip label's tag against
 * the items' ChasiNo to scroll the list. Until the callback has run the strip has no children, so
 * a touch never reaches the adapter.
 */
package kr.velrito.android.hansabook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.CustomAdaptor;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.NoteDto;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoteAllListActivity extends BaseActivity {

	private static final float MAX_INDEX_CNT = 41f;

	private ListView listView;
	private LinearLayout indexLl;
	private TextView indexNoTv;
	private SubjectDto subject;

	private List<NoteAllDto> listItems;
	private CustomAdaptor<NoteAllDto> listAdapter;

	/**
	 * One list row: the session-level WeekNo, Title and Gubun from the response, plus a NoteDto
	 * with the note itself. mustVisibleTitle is computed in refreshNoteList and read by
	 * listItemControler to decide whether the row shows its header line.
	 */
	public class NoteAllDto implements Serializable {
		private static final long serialVersionUID = -390520221571120866L;
		private int weekNo;// WeekNo
		private String chasiTitle;// Title
		private String gubun;// Gubun
		private NoteDto note;
		private boolean mustVisibleTitle;

		public int getWeekNo() {
			return weekNo;
		}

		public void setWeekNo(int weekNo) {
			this.weekNo = weekNo;
		}

		public String getChasiTitle() {
			return chasiTitle;
		}

		public void setChasiTitle(String chasiTitle) {
			this.chasiTitle = chasiTitle;
		}

		public String getGubun() {
			return gubun;
		}

		public void setGubun(String gubun) {
			this.gubun = gubun;
		}

		public NoteDto getNote() {
			return note;
		}

		public void setNote(NoteDto note) {
			this.note = note;
		}

		public boolean isMustVisibleTitle() {
			return mustVisibleTitle;
		}

		public void setMustVisibleTitle(boolean mustVisibleTitle) {
			this.mustVisibleTitle = mustVisibleTitle;
		}

	}

	/**
	 * Holds the index label matched by an earlier touch event, so a finger moving within the same
	 * label does not search the items or scroll again.
	 */
	private View lastTouchIndexTv = null;
	private View.OnTouchListener onIndexLlTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The floating index number is shown only while a finger is down; it is hidden again
			// when the touch ends, by ACTION_UP or ACTION_CANCEL.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				indexNoTv.setVisibility(View.VISIBLE);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				indexNoTv.setVisibility(View.GONE);
			}

			// find the index view under the touched Y position
			int cnt = indexLl.getChildCount();
			View findView = null;
			for (int i = 0; i < cnt; i++) {
				View childIndexView = indexLl.getChildAt(i);

				// Event Y is relative to indexLl because the listener is attached to it. Both
				// bounds are inclusive, so a Y exactly on the line between two labels picks the
				// earlier child. A Y above or below every label leaves findView null and nothing
				// scrolls.
				if (childIndexView.getTop() <= event.getY()
						&& event.getY() <= (childIndexView.getTop() + childIndexView
								.getHeight())) {
					findView = childIndexView;
					break;
				}
			}

			// The item search and scroll run only when the finger reaches a label other than the
			// last one matched.
			if (findView != null && lastTouchIndexTv != findView) {
				lastTouchIndexTv = findView;

				cnt = listAdapter.getCount();
				for (int i = 0; i < cnt; i++) {
					// The tag was set to the label's ChasiNo in refreshIndexList. The first item
					// with that ChasiNo is moved to the top of the list (offset 0), and its
					// ChasiNo becomes the floating index text.
					if (findView.getTag().equals(
							listAdapter.getItem(i).getNote().getChasiNo())) {
						indexNoTv.setText(listAdapter.getItem(i).getNote()
								.getChasiNo());
						listView.setSelectionFromTop(
								listAdapter.getPosition(listAdapter.getItem(i)),
								0);
						break;
					}
				}
			}
			// Returning true consumes the DOWN event, so the strip keeps receiving the MOVE and UP
			// events of the same gesture.
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notealllist);

		// Must be present: refreshNoteList needs its SubID and LecNo, and the title bar uses its
		// name.
		subject = (SubjectDto) getIntent().getSerializableExtra(
				Constants.EXTRA_KEY_SUBJECT);

		listView = (ListView) findViewById(R.id.notealllist_ListView);
		indexLl = (LinearLayout) findViewById(R.id.notealllist_index_LinearLayout);
		indexLl.setOnTouchListener(onIndexLlTouchListener);
		indexNoTv = (TextView) findViewById(R.id.notealllist_indexNoView_TextView);

		refreshNoteList();

		((TextView) findViewById(R.id.notealllist_titleBarTitle_TextView))
				.setText(subject.getS_Name() + " - Note");

		findViewById(R.id.notealllist_back_Button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoteAllListActivity.this.finish();
					}
				});
	}

	private void refreshNoteList() {
		JsonServiceRequester.requestNotealllist(this, getLoginUserId(),
				getPassWord(), subject.getSubID(), subject.getLecNo(),
				new JsonRequestThread.INetSuccessCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void sendCallback(JSONArray jsonArray) {
						// A new list replaces the old one on every call; cnt counts only the rows
						// that are kept.
						listItems = new ArrayList<NoteAllListActivity.NoteAllDto>();

						int cnt = 0;
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jobj = (JSONObject) jsonArray.get(i);
							String noteTile = Utils.convertObjToString(jobj
									.get("NoteTitle"));

							// A row whose NoteTitle equals this fixed literal produces no item and
							// is not counted. If that is the only row, cnt stays 0 and the empty
							// view is shown.
							if (!"\ub4f1\ub85d\ub41c \ub0b4 \ub178\ud2b8\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.".equals(noteTile)) {
								NoteAllDto noteall = new NoteAllDto();
								noteall.setWeekNo(Utils.convertObjToInt(jobj
										.get("WeekNo")));
								noteall.setChasiTitle(Utils
										.convertObjToString(jobj.get("Title")));
								noteall.setGubun(Utils
										.convertObjToString(jobj.get("Gubun")));

								NoteDto note = new NoteDto();
								note.setChasiNo(Utils.convertObjToString(jobj
										.get("ChasiNo")));
								note.setTitle(Utils.convertObjToString(jobj
										.get("NoteTitle")));
								note.setContent(Utils.convertObjToString(jobj
										.get("NoteContent")));
								note.setRegdate(Utils.convertObjToString(jobj
										.get("NoteRegdate")));
								noteall.setNote(note);

								listItems.add(noteall);
								cnt++;
							}
						}

						// The empty view and the index strip are shown in opposite cases, both
						// driven by the kept-row count.
						findViewById(R.id.empty_TextView).setVisibility(
								cnt == 0 ? View.VISIBLE : View.GONE);

						indexLl.setVisibility(cnt == 0 ? View.GONE
								: View.VISIBLE);

						// The first row always shows its header. Each later row shows one only
						// when its ChasiTitle differs from the row before it: titles A, A, B, A
						// give true, false, true, true.
						if (listItems.size() > 0) {
							listItems.get(0).setMustVisibleTitle(true);
						}

						for (int i = 1; i < listItems.size(); i++) {
							listItems.get(i)
									.setMustVisibleTitle(
											!listItems
													.get(i - 1)
													.getChasiTitle()
													.equals(listItems.get(i)
															.getChasiTitle()));
						}

						// The adapter is built after the items and their header flags are final.
						// refreshIndexList reads from the adapter, so it has to run after this
						// point.
						listAdapter = new CustomAdaptor<NoteAllListActivity.NoteAllDto>(
								NoteAllListActivity.this,
								R.layout.notealllist_row, listItems,
								listItemControler);
						listView.setAdapter(listAdapter);
						refreshIndexList();
					}
				});
	}

	/**
	 * The field initializer runs when the activity object is built, before onCreate, so it is set
	 * by the time the callback passes it to the adapter. The header text has the form
	 * "[week-chasiNo] title": WeekNo 3, ChasiNo "2" and title "Intro" give "[3-2] Intro".
	 */
	private CustomAdaptor.IListItemController<NoteAllDto> listItemControler = new CustomAdaptor.IListItemController<NoteAllListActivity.NoteAllDto>() {

		@Override
		public View controlView(List<NoteAllDto> items, int position,
				View convertView, ViewGroup parent) {

			NoteAllDto noteall = items.get(position);
			TextView chasiTitleTv = (TextView) convertView
					.findViewById(R.id.notealllist_row_chasiTitle_TextView);
			if (noteall.isMustVisibleTitle()) {
				chasiTitleTv.setVisibility(View.VISIBLE);
				chasiTitleTv.setText("["
						+ noteall.getWeekNo()
						+ "-"
						+ noteall.getNote().getChasiNo()
						+ "] "
						+ noteall.getChasiTitle());
				// Selecting the header view lets marquee scrolling run if the row layout enables
				// it.
				chasiTitleTv.setSelected(true);
			} else {
				// The header visibility is set on both branches, so a reused row view never keeps
				// a header that the new item should not show.
				chasiTitleTv.setVisibility(View.GONE);
			}

			((TextView) convertView
					.findViewById(R.id.notealllist_row_title_TextView))
					.setText("\uc81c\ubaa9 : " + noteall.getNote().getTitle());
			((TextView) convertView
					.findViewById(R.id.notealllist_row_content_TextView))
					.setText(noteall.getNote().getContent());
			((TextView) convertView
					.findViewById(R.id.notealllist_row_regdate_TextView))
					.setText(noteall.getNote().getRegdate());

			return convertView;
		}
	};

	private AdapterView.OnItemClickListener listClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * Collects the distinct ChasiNo values in first-seen order (1, 1, 2, 1 gives [1, 2]) and
	 * rebuilds the strip with one centered white label per value. Each label is tagged with its
	 * ChasiNo for the touch listener.
	 */
	private void refreshIndexList() {
		List<String> chasiNoList = new ArrayList<String>();
		int cnt = listAdapter.getCount();
		for (int i = 0; i < cnt; i++) {
			NoteAllDto noteAll = listAdapter.getItem(i);
			String chasiNo = noteAll.getNote().getChasiNo();
			if (!chasiNoList.contains(chasiNo)) {
				chasiNoList.add(chasiNo);
			}
		}

		indexLl.removeAllViews();

		cnt = chasiNoList.size();
		// All labels share this one LayoutParams. With a weightSum of 43 and 10 labels, the weight
		// is (43 + 4.3) / 43 = 1.1 per label.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp.weight = (indexLl.getWeightSum() + indexLl.getWeightSum() / cnt) / 43f;

		for (int i = 0; i < cnt; i++) {
			String chasiNo = chasiNoList.get(i);

			TextView chasiNoTv = new TextView(this);
			chasiNoTv.setLayoutParams(lp);
			chasiNoTv.setText(chasiNo);
			chasiNoTv.setTextSize(10f);
			chasiNoTv.setGravity(Gravity.CENTER);
			chasiNoTv.setTextColor(Color.WHITE);

			chasiNoTv.setTag(chasiNo);

			indexLl.addView(chasiNoTv);
		}
	}
}
