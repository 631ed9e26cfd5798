/*
 * Shows the user's subjects as book covers on a shelf grid. onCreate wires the grid's click and
 * scroll listeners, then initAdapter asks the network service for the subject list with the login
 * id and password. The callback turns each JSON object into a SubjectDto and installs an adapter.
 * For each row, the item controller picks a cover by the AppSubDiv code, and drawCoverImg paints
 * the title onto a copy of it that applyNewLineChracter sets as the title's bottom drawable.
 * Tapping a book opens ChasiListActivity for that subject, and the scroll listener keeps the
 * latest scroll state in mScrollState.
 */
package kr.velrito.android.hansabook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.CustomAdaptor;
import kr.velrito.android.hansabook.commons.CustomAdaptor.IListItemController;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread.INetSuccessCallback;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ShowShelfView extends BaseScaleActivity {
/**
 * Mutable ARGB_8888 copy of the most recently drawn cover; each drawCoverImg call replaces it.
 */
private Bitmap copydrawable;
private TransitionDrawable transition;	
/**
 * Last state reported by onScrollStateChanged; onCreate starts it at 0, the value of
 * SCROLL_STATE_IDLE.
 */
private int mScrollState;
private List<SubjectDto> listItems;
private FastBitmapDrawable mDefaultCover;
private Bitmap mDefaultCoverBitmap;
private ListView listView;
private CustomAdaptor<SubjectDto> listAdapter;
/**
 * Both names refer to the same view once onCreate runs, since grid is assigned from customGrid.
 */
ShelvesView customGrid, grid;
private TextView mGridText;
/**
 * Title view of the row bound most recently by the item controller; the scroll listener reads its
 * tag.
 */
TextView textView;
private View mGridPostion, getTagView;
LayoutInflater inflater;
CustomAdaptor customAdaptor;
Canvas canvas;

@Override
protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    mScrollState = 0;
    setContentView(R.layout.book_lay_main);
    customGrid = (ShelvesView) findViewById(R.id.grid_shelves);
    // Listeners are attached before any adapter exists; the grid gets its adapter only inside the
    // success callback of initAdapter.
    customGrid.setOnItemClickListener(listClickListner);
	customGrid.setOnScrollListener(new ShelvesScrollListener());
    mGridPostion = getLayoutInflater().inflate(R.layout.grid_position, null);
    mGridText = (TextView) mGridPostion.findViewById(R.id.text);
	initAdapter();
	grid = customGrid;
	getScrollState();
    }
    
public void initAdapter() {
	// The callback receives a JSONArray of subject objects, one per book on the shelf.
	JsonServiceRequester.requestSublist(this, getLoginUserId(), getPassWord(), new INetSuccessCallback(){
			public void sendCallback(JSONArray values) {
			// The list is replaced, not appended to, on each callback; an empty array yields an
			// empty shelf.
			listItems = new ArrayList<SubjectDto>();
				for(int x=0; x<values.size(); x++) {
					SubjectDto dto = new SubjectDto();
					JSONObject jobj = (JSONObject) values.get(x);
					// Each field is read by its exact JSON key, whose case varies (for example
					// "s_Name" and "EndDis"), so the keys must match the server's spelling.
					dto.setSubID(Utils.convertObjToString(jobj.get("SubID")));
					dto.setLecNo(Utils.convertObjToString(jobj.get("LecNo")));
					dto.setUserID(Utils.convertObjToString(jobj.get("UserID")));
					dto.setpIdx(Utils.convertObjToString(jobj.get("PIdx")));
					dto.setLecStart(Utils.convertObjToString(jobj.get("LecStart")));
					dto.setLecEnd(Utils.convertObjToString(jobj.get("LecEnd")));
					dto.setiSu(Utils.convertObjToString(jobj.get("ISu")));
					dto.setS_Name(Utils.convertObjToString(jobj.get("s_Name")));
					dto.setP_UserID(Utils.convertObjToString(jobj.get("p_UserID")));
					dto.setChasiCnt(Utils.convertObjToString(jobj.get("ChasiCnt")));
					dto.setChasiOkCnt(Utils.convertObjToString(jobj.get("ChasiOkCnt")));
					dto.setU_Name(Utils.convertObjToString(jobj.get("u_Name")));
					dto.setStaDis(Utils.convertObjToString(jobj.get("staDis")));
					dto.setEndDis(Utils.convertObjToString(jobj.get("EndDis")));      
					dto.setDpCnt(Utils.convertObjToString(jobj.get("dpCnt")));
					dto.setPollStart(Utils.convertObjToString(jobj.get("PollStart")));
					dto.setPollEnd(Utils.convertObjToString(jobj.get("PollEnd")));
					dto.setTestDiv1(Utils.convertObjToString(jobj.get("TestDiv1")));
					dto.setsPStart1(Utils.convertObjToString(jobj.get("SPStart1")));
					dto.setsPEnd1(Utils.convertObjToString(jobj.get("SPEnd1")));
					dto.setTestDiv2(Utils.convertObjToString(jobj.get("TestDiv2")));
					dto.setsPStart2(Utils.convertObjToString(jobj.get("SPStart2")));
					dto.setsPEnd2(Utils.convertObjToString(jobj.get("SPEnd2")));
					dto.setTermid(Utils.convertObjToString(jobj.get("termid")));
					dto.setAppsubdiv(Utils.convertObjToString(jobj.get("AppSubDiv")));
					listItems.add(dto);
				}
			
				
			  	  // Rows use the book_row layout and are filled by listItemControler.
			  	  listAdapter = new CustomAdaptor<SubjectDto>(ShowShelfView.this, R.layout.book_row, listItems, listItemControler); 
			      customGrid.setAdapter(listAdapter);
				}
	});
}
    
private IListItemController<SubjectDto> listItemControler = 
    		new CustomAdaptor.IListItemController<SubjectDto>() {
    
		@Override
		public View controlView(List<SubjectDto> dlist, int position,
				View convertView, ViewGroup parent) {
			// The title text must be set before drawCoverImg, because applyNewLineChracter reads
			// the text back from this view.
			SubjectDto dto = dlist.get(position);
			textView = (TextView) convertView.findViewById(R.id.title);
			((TextView) convertView.findViewById(R.id.title)).setText(dto.getS_Name());
			// The row view is stored on itself under R.id.layer; updateChildCount reads it back
			// from each child.
			convertView.setTag(R.id.layer, convertView);
			Utils.log("Scroll_State:[" + mScrollState  +"]");
		// Codes "1" to "5" map to book_1 to book_5, "10" to book_6, and "6" to "9" to book_7 to
		// book_10; any other code draws no new cover. Each call uses text size 14 and offset 6.
		if(dto.getAppsubdiv().equals("1")) {
	    drawCoverImg(R.drawable.book_1, textView, null, 14, 6);
		Utils.log("--1--");
		}else if(dto.getAppsubdiv().equals("2")) {
	    drawCoverImg(R.drawable.book_2, textView, null, 14, 6);
		Utils.log("--2--");
		}else if(dto.getAppsubdiv().equals("3")) {
	    drawCoverImg(R.drawable.book_3, textView, null, 14, 6);
		Utils.log("--3--");
		}else if(dto.getAppsubdiv().equals("4")) {
	    drawCoverImg(R.drawable.book_4, textView, null, 14, 6);
	    Utils.log("--4--");
	    }else if(dto.getAppsubdiv().equals("5")) {
	    drawCoverImg(R.drawable.book_5, textView, null, 14, 6);
	    Utils.log("--5--");
	    }else if(dto.getAppsubdiv().equals("10")) {
	    drawCoverImg(R.drawable.book_6, textView, null, 14, 6);
	    Utils.log("--10--");
	    }else if(dto.getAppsubdiv().equals("6")) {
	    drawCoverImg(R.drawable.book_7, textView, null, 14, 6);
	    }else if(dto.getAppsubdiv().equals("7")) {
	    drawCoverImg(R.drawable.book_8, textView, null, 14, 6);
	    }else if(dto.getAppsubdiv().equals("8")) {
	    drawCoverImg(R.drawable.book_9, textView, null, 14, 6);
	    }else if(dto.getAppsubdiv().equals("9")) {
	    drawCoverImg(R.drawable.book_10, textView, null, 14, 6);
	    }
		
			return convertView;
		}
	};
    

	
	
    private OnItemClickListener listClickListner = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Utils.log("POSITION:[" + position +"]");
			 // The tapped view is tagged with its adapter position before the detail screen
			 // starts.
			 view.setTag(Integer.valueOf(position));
			 SubjectDto dto = (SubjectDto) parent.getItemAtPosition(position);
			// CLEAR_TOP makes the new activity reuse an existing ChasiListActivity in the back
			// stack by clearing the activities above it.
			Intent i = new Intent(ShowShelfView.this, ChasiListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(Constants.EXTRA_KEY_SUBJECT, dto);
		    startActivity(i);
		    view.setBackgroundColor(Color.TRANSPARENT);
		}

		
	};
    	private class ShelvesScrollListener implements
		OnScrollListener {
       @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	Utils.log("Scroll_State:[" + scrollState +"]");
    	mScrollState = scrollState;
    	Utils.log("M_Scroll_State:[" + mScrollState +"]");
		
		TextView tag = (TextView) textView.getTag();
	
    	// Every branch below, and the final assignment, store scrollState, so after this method
    	// mScrollState always equals the new state.
    	if(mScrollState == OnScrollListener.SCROLL_STATE_FLING && scrollState != OnScrollListener.SCROLL_STATE_FLING) {
    		Utils.log("Scroll_State:[" + scrollState +"]");
    		mScrollState = scrollState;  
    		
    	}else if(scrollState == OnScrollListener.SCROLL_STATE_FLING) {
    		Utils.log("Scroll_State:[" + scrollState +"]");
        	mScrollState = scrollState;
    	}
    	if(scrollState ==OnScrollListener.SCROLL_STATE_IDLE){
    		Utils.log("Scroll_State:[" + scrollState +"]");
        	mScrollState = scrollState;
    	}
		mScrollState = scrollState;
		Utils.log("Scroll_State:[" + mScrollState +"]");
	}
       
       
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		   // Only logs the number of attached children while a fling is in progress.
		   if(mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
    		 int childCount = view.getChildCount();
    		Utils.log("Child_Count:[" + childCount +"]");
    	}


}
	}

       
/**
 * Returns the last recorded scroll state, logging it first.
 */
int getScrollState() {
	Utils.log("ScrollState:[" + mScrollState +"]");
	   return mScrollState;
}     
/**
 * 선반의 개수를 파악하는 함수
 * **/
public void updateChildCount() {
	// Only the children currently attached to the grid are visited; each R.id.layer tag is the row
	// view itself, set by the item controller.
	int count = customGrid.getChildCount();
		for(int x=0; x<count; x++) {
			Object layer = grid.getChildAt(x).getTag(R.id.layer);
			Utils.log(layer);
		}
}
/**
 * Draws the TextView's text in bold white onto a copy of the cover image
 * and sets the result as the TextView's bottom drawable.
 * */
public void drawCoverImg(int resId, TextView textView1, String ColorCode, int TextFont, int TextPosition) {
	// The resource is decoded again on every call; nothing is cached between rows.
	mDefaultCoverBitmap = BitmapFactory.decodeResource(getResources(), resId);
	// Canvas drawing needs a mutable bitmap, so the decoded image is copied with mutable set to
	// true.
	copydrawable = mDefaultCoverBitmap.copy(Bitmap.Config.ARGB_8888,true);
	Paint textLine = new Paint();
	textLine.setStyle(Style.FILL);
	textLine.setAntiAlias(true);
		textLine.setColor(Color.WHITE);
	// The size is in pixels, and the same value also serves as the line spacing in
	// applyNewLineChracter.
	textLine.setTextSize(TextFont);
	textLine.setSubpixelText(true);
	// With CENTER alignment the x passed to drawText is the text's midpoint, so drawing at width/2
	// centers each line.
	textLine.setTextAlign(Paint.Align.CENTER);
	textLine.setTypeface(Typeface.create((String) null, Typeface.BOLD));
		canvas = new Canvas(copydrawable);
		Utils.log("CopyWidth:[" + (copydrawable.getWidth()/2) +"]");
		// Baseline of the first line: for a cover 120 px tall with size 14 and offset 6, this
		// gives 60 - 6 + 14 = 68.
		int copydrawableH = (copydrawable.getHeight()/2) - TextPosition + TextFont;
		Canvas getCanvas = applyNewLineChracter(textView1, 0 , canvas, copydrawable, copydrawableH , textLine,TextFont);
		// Drawing TRANSPARENT with the default SRC_OVER mode leaves the cover's pixels unchanged.
		getCanvas.drawColor(Color.TRANSPARENT);
}

/**
 * Draws the text centered on the cover; texts longer than five characters
 * are split after the sixth character onto a second line.
 * **/
public Canvas applyNewLineChracter(TextView stringToSplit, int FrameWidth , Canvas canvas, Bitmap copyDrawable,
		int copydrawableH, Paint textLine, int TextFont) {
	Utils.log("====================applyNewLineChracter==========");
		// Uses the title set by the item controller as the text to draw.
		String Subject_Text = (String) stringToSplit.getText();
		Utils.log("Subject_Text:[" + Subject_Text + "][" + Subject_Text.substring(0, Subject_Text.length()) + "]");
   
       // Empty text draws nothing, but the plain cover copy is still set as the drawable below.
       if (Subject_Text.equals("")) {
       // ① nothing text in string
       }else if(Subject_Text.substring(0, Subject_Text.length()).length() > 0 && Subject_Text.substring(0, Subject_Text.length()).length() <= 5) {
    	   // ② up to five characters: one line
    	   canvas.drawText(Subject_Text.substring(0, Subject_Text.length()), copyDrawable.getWidth()/2, copydrawableH, textLine);

       }else if(Subject_Text.substring(0, Subject_Text.length()).length() > 0 && Subject_Text.substring(0, Subject_Text.length()).length() > 5) {
    	// ③ more than five characters: two lines
		   canvas.drawText(Subject_Text.substring(0, 6), copyDrawable.getWidth()/2, copydrawableH, textLine);
		   // The second line sits one text size lower: with a baseline of 68 and size 14,
		   // "ABCDEFGHI" draws "ABCDEF" at 68 and "GHI" at 82. A title of exactly six characters
		   // draws an empty second line.
		   canvas.drawText(Subject_Text.substring(6, Subject_Text.length()), copyDrawable.getWidth()/2, copydrawableH + TextFont, textLine);

	 }

       // Wraps the copy just drawn; mDefaultCover is overwritten on each call.
       mDefaultCover = new FastBitmapDrawable(copyDrawable);
       
       // Places the cover below the title text at the bitmap's own size.
       stringToSplit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mDefaultCover);
	return canvas;
}


public void ObjectSort() {
	
	
}
}
