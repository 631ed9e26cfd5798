/*
 * Fetches the logged-in user's subject list from a JSON service and shows it as a bookshelf grid
 * in the table_main layout, three titled cells to each TableRow. Each JSON entry is copied into a
 * SubjectDto. That DTO is set as the tag of the entry's cell, so tapping the cell opens
 * ChasiListActivity with that subject as an extra. eachShowBook picks each cell's background from
 * the entry's AppSubDiv code. After the loop, the last row is padded with blank cells so it holds
 * three slots, and an empty-state text is shown only when the list is empty. The fields tableRow,
 * subject and the per-field arrays carry state from one loop iteration to the next inside the
 * callback.
 */
package kr.velrito.android.hansabook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * getLoginUserId and getPassWord are inherited, not declared here; they supply the credentials for
 * the subject request.
 */
public class ShowTableLay extends BaseScaleActivity {

    /**
     * The table in table_main that receives one TableRow for every three subjects.
     */
    TableLayout store_table;

    LinearLayout table_item;

    /**
     * The row being filled right now. It is created when i % 3 == 0, reused by the next two
     * entries, and reused again by the padding step after the loop.
     */
    TableRow tableRow;

    Button Img_Book;

    ImageView[] image;

    /**
     * Holds one SubjectDto per JSON entry, in server order. It is replaced, not appended to, on
     * each response.
     */
    private List<SubjectDto> listItems;

    /**
     * A new DTO is made for each entry. Each cell keeps its own DTO through its tag, so replacing
     * this field later does not change cells already built.
     */
    SubjectDto subject;

    Canvas canvas;

    JSONObject jobj;

    int count;

    int row;

    int pagecount;

    /**
     * SubId through appSubdiv are per-field string arrays with one slot per JSON entry. Index i
     * holds the field read from entry i.
     */
    String[] SubId;

    String[] LecNo;

    String[] UserID;

    String[] Pidx;

    String[] LecStart;

    String[] LecEnd;

    String[] ISu;

    String[] sName;

    String[] p_UserID;

    String[] ChasiCnt;

    String[] ChasiOkCnt;

    String[] u_Name;

    String[] staDis;

    String[] EndDis;

    String[] dpCnt;

    String[] PollStart;

    String[] PollEnd;

    String[] TestDiv1;

    String[] SPStart1;

    String[] SPEnd1;

    String[] TestDiv2;

    String[] SPStart2;

    String[] SPEnd2;

    String[] termid;

    String[] appSubdiv;

    /**
     * tv_1, tv_2 and tv_3 hold the first-, second- and third-column cells. All three are indexed
     * by the overall entry index, so each array only fills the indices whose i % 3 matches its
     * column.
     */
    private TextView[] tv_1;

    private TextView[] tv_2;

    private TextView[] tv_3;

    int position = 0;

    /**
     * Set to the current entry index in every branch and read only for logging.
     */
    int positionId = 1;

    private Bitmap mDefaultCoverBitmap;

    private Bitmap copydrawable;

    private FastBitmapDrawable mDefaultCover;

    String[] s_Name;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, because the callback looks up store_table and
        // empty_TextView by id.
        setContentView(R.layout.table_main);

        init();

    }

    /** 시작 하기 */
    public void init()
    {
        // Sends the user id and password with the request. All view building happens inside the
        // success callback, which receives the parsed JSON array.
        JsonServiceRequester.requestSublist(this, getLoginUserId(), getPassWord(), new JsonRequestThread.INetSuccessCallback() {
            // Number of entries in the response being handled.
            private int size;

            @Override
            public void sendCallback(JSONArray jsonArray) {
                 listItems = new ArrayList<SubjectDto>();
                 size = jsonArray.size();
                // Counts full rows only; for example, 7 entries give 7/3 = 2, and the third,
                // partial row is not counted. The value is only logged.
                int calculate=size/3;
                Utils.log("행의 백그라운드 갯수:["+calculate+"]");
                Utils.log("=========table 생성=========");
                // Entry i goes to row i/3, column i%3; for example, i = 4 lands in row 1 through
                // the i % 3 == 1 branch.
                for(int i = 0; i < size; i++)
                {
                    Utils.log("===================CREATE_TABLE_LAYOUT==================");
                    // Each array is given length size, so index i is always within bounds.
                    SubId = new String[size];
                    LecNo = new String[size];
                    UserID = new String[size];
                    Pidx = new String[size];
                    LecStart = new String[size];
                    LecEnd = new String[size];
                    ISu = new String[size];
                    sName = new String[size];
                    p_UserID = new String[size];
                    ChasiCnt = new String[size];
                    ChasiOkCnt = new String[size];
                    u_Name = new String[size];
                    staDis = new String[size];
                    EndDis = new String[size];
                    dpCnt = new String[size];
                    PollStart = new String[size];
                    PollEnd = new String[size];
                    TestDiv1 = new String[size];
                    SPStart1 = new String[size];
                    SPEnd1 = new String[size];
                    TestDiv2 = new String[size];
                    SPStart2 = new String[size];
                    SPEnd2 = new String[size];
                    termid = new String[size];
                    appSubdiv = new String[size];
                    tv_1 = new TextView[size];
                    tv_2 = new TextView[size];
                    tv_3 = new TextView[size];

                subject = new SubjectDto();
                // Assumes every element of the array is a JSON object; each named field is then
                // turned into a String by Utils.convertObjToString.
                jobj = (JSONObject)jsonArray.get(i);
                SubId[i] = Utils.convertObjToString(jobj.get("SubID"));
                LecNo[i] = Utils.convertObjToString(jobj.get("LecNo"));
                UserID[i] = Utils.convertObjToString(jobj.get("UserID"));
                Pidx[i] = Utils.convertObjToString(jobj.get("PIdx"));
                LecStart[i] = Utils.convertObjToString(jobj.get("LecStart"));
                LecEnd[i] = Utils.convertObjToString(jobj.get("LecEnd"));
                ISu[i] = Utils.convertObjToString(jobj.get("ISu"));
                sName[i] = Utils.convertObjToString(jobj.get("s_Name"));
                p_UserID[i] = Utils.convertObjToString(jobj.get("p_UserID"));
                ChasiCnt[i] = Utils.convertObjToString(jobj.get("ChasiCnt"));
                ChasiOkCnt[i] = Utils.convertObjToString(jobj.get("ChasiOkCnt"));
                u_Name[i] = Utils.convertObjToString(jobj.get("u_Name"));
                staDis[i] = Utils.convertObjToString(jobj.get("staDis"));
                EndDis[i] = Utils.convertObjToString(jobj.get("EndDis"));
                dpCnt[i] = Utils.convertObjToString(jobj.get("dpCnt"));
                PollStart[i] = Utils.convertObjToString(jobj.get("PollStart"));
                PollEnd[i] = Utils.convertObjToString(jobj.get("PollEnd"));
                TestDiv1[i] = Utils.convertObjToString(jobj.get("TestDiv1"));
                SPStart1[i] = Utils.convertObjToString(jobj.get("SPStart1"));
                SPEnd1[i] = Utils.convertObjToString(jobj.get("SPEnd1"));
                TestDiv2[i] = Utils.convertObjToString(jobj.get("TestDiv2"));
                SPStart2[i] = Utils.convertObjToString(jobj.get("SPStart2"));
                SPEnd2[i] = Utils.convertObjToString(jobj.get("SPEnd2"));
                termid[i] = Utils.convertObjToString(jobj.get("termid"));
                appSubdiv[i] = Utils.convertObjToString(jobj.get("AppSubDiv"));
                // The DTO filled here is the object later passed to ChasiListActivity when the
                // cell is tapped.
                subject.setSubID(SubId[i]);
                subject.setLecNo(LecNo[i]);
                subject.setUserID(UserID[i]);
                subject.setpIdx(Pidx[i]);
                subject.setLecStart(LecStart[i]);
                subject.setLecEnd(LecEnd[i]);
                subject.setiSu(ISu[i]);
                subject.setS_Name(sName[i]);
                subject.setP_UserID(p_UserID[i]);
                subject.setChasiCnt(ChasiCnt[i]);
                subject.setChasiOkCnt(ChasiOkCnt[i]);
                subject.setU_Name(u_Name[i]);
                subject.setStaDis(staDis[i]);
                subject.setEndDis(EndDis[i]);
                subject.setDpCnt(dpCnt[i]);
                subject.setPollStart(PollStart[i]);
                subject.setPollEnd(PollEnd[i]);
                subject.setTestDiv1(TestDiv1[i]);
                subject.setsPStart1(SPStart1[i]);
                subject.setsPEnd1(SPEnd1[i]);
                subject.setTestDiv2(TestDiv2[i]);
                subject.setsPStart2(SPStart2[i]);
                subject.setsPEnd2(SPEnd2[i]);
                subject.setTermid(termid[i]);
                subject.setAppsubdiv(appSubdiv[i]);
                // Three TextViews are built per entry, but only the one for column i % 3 is
                // configured and added to the row.
                tv_1[i] = new TextView(ShowTableLay.this);
                tv_2[i] = new TextView(ShowTableLay.this);
                tv_3[i] = new TextView(ShowTableLay.this);




                listItems.add(subject);

                Utils.log("ID:"+sName[i]+"I_Val:["+i+"]"+"PIDX:"+Pidx[i]);

                // The first column starts a new row. The row fills the parent width, is 180 px
                // tall and has weight 1.
                if(i % 3 == 0)
                {
                    store_table = (TableLayout)findViewById(R.id.store_table);

                    tableRow = new TableRow(ShowTableLay.this);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 180,1.0f));
                    // A weight sum of 180 equals three cells of weight 60, so the three title
                    // cells split the row's spare width evenly.
                    tableRow.setWeightSum(180);
                    tableRow.setGravity(Gravity.CENTER);
                    store_table.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));

                    // The bookshelf image sits behind the whole row, including the spacers.
                    tableRow.setBackgroundResource(R.drawable.bookshelf);


                    positionId = i;
                    Utils.log("Each Position:["+positionId+"]");
                    // A transparent 26-wide spacer forms the left margin before the first cell.
                    ImageView divider_01 =new ImageView(ShowTableLay.this);
                    divider_01.setBackgroundColor(Color.TRANSPARENT);
                    tableRow.addView(divider_01, new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));

                    tv_1[i].setText(sName[i]);
                    // The click listener reads the subject back from the tag instead of capturing
                    // the field. This ties each cell to its own entry even after subject is
                    // replaced.
                    tv_1[i].setTag(subject);
                    tv_1[i].setGravity(Gravity.CENTER);
                    tv_1[i].setTextColor(Color.WHITE);
                    tv_1[i].setTextSize(8f);
                    tv_1[i].setSingleLine(false);
                    tv_1[i].setOnClickListener(new OnClickListener(){

                        public void onClick(View v) {
                            Object object = v.getTag();
                            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
                            // ChasiListActivity in the task are cleared when it is started.
                            Intent i = (new Intent(ShowTableLay.this,ChasiListActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            i.putExtra(Constants.EXTRA_KEY_SUBJECT, (SubjectDto)object);
                            startActivity(i);


                        }
                    });
                    // Sets the cell background from the entry's AppSubDiv code; an unknown code
                    // leaves the default background.
                    eachShowBook(appSubdiv[i], tv_1[i]);
                    // Each title cell is 140 wide, wraps its text height and has weight 60, one
                    // third of the row's weight sum.
                    tableRow.addView(tv_1[i], new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT,60f));

                    ImageView divider =new ImageView(ShowTableLay.this);
                    divider.setBackgroundColor(Color.TRANSPARENT);
                    tableRow.addView(divider, new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));


                }

                else if(i % 3 == 1)
                {
                    // The second column is appended to the tableRow created by entry i-1.
                    positionId = i;
                    Utils.log("Each Position:["+positionId+"]");

                    tv_2[i].setText(sName[i]);
                    tv_2[i].setTag(subject);
                    tv_2[i].setGravity(Gravity.CENTER);
                    tv_2[i].setTextColor(Color.WHITE);
                    tv_2[i].setTextSize(8f);
                    tv_2[i].setSingleLine(false);
                    eachShowBook(appSubdiv[i], tv_2[i]);
                    tv_2[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object object = v.getTag();
                            Intent i = (new Intent(ShowTableLay.this,ChasiListActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            i.putExtra(Constants.EXTRA_KEY_SUBJECT, (SubjectDto)object);
                            startActivity(i);
                        }

                    });

                    tableRow.addView(tv_2[i], new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT,60f));

                    ImageView divider =new ImageView(ShowTableLay.this);
                    divider.setBackgroundColor(Color.TRANSPARENT);
                    tableRow.addView(divider, new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));

                }
                else if(i % 3 == 2)
                {
                    positionId = i;
                    Utils.log("Each Position:"+positionId);

                    // The third column completes the row. The spacer that follows it is 28 wide
                    // instead of 26.
                    tv_3[i].setText(sName[i]);
                    tv_3[i].setTag(subject);
                    tv_3[i].setGravity(Gravity.CENTER);
                    tv_3[i].setTextColor(Color.WHITE);
                    tv_3[i].setTextSize(8f);
                    tv_3[i].setSingleLine(false);
                    eachShowBook(appSubdiv[i], tv_3[i]);

                    tableRow.addView(tv_3[i], new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT,60f));

                    // This listener is attached after addView. The tag is read only at click time,
                    // so the order makes no difference.
                    tv_3[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object object = v.getTag();
                            Intent i = (new Intent(ShowTableLay.this,ChasiListActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            i.putExtra(Constants.EXTRA_KEY_SUBJECT, (SubjectDto)object);
                            startActivity(i);

                            Utils.log("Object:["+object+"]");
                        }
                    });

                    ImageView divider_02 =new ImageView(ShowTableLay.this);
                    divider_02.setBackgroundColor(Color.TRANSPARENT);
                    tableRow.addView(divider_02, new TableRow.LayoutParams(28, TableRow.LayoutParams.FILL_PARENT));

                }
                // Logs the index of the entry just placed.
                Utils.log("=============Each of Table Row Child at Index Position["+positionId+"]==============");

                }//for

                // The empty-state text is shown only when size is 0. Otherwise it is hidden.
                setVisibleEmptyArea(size > 0 ? false : true);

                // Pads the last row to three slots. For example, with size 4, entries 0–2 fill row
                // 0 and entry 3 opens row 1, so two blank cells follow. With size 0, 0 % 3 == 0,
                // so no padding runs and tableRow is not touched.
                if(size % 3 == 1)
                {
                    Utils.log("서버에서 가져올수 있는 모든 정보들이 없어지면 JSON 전체");
                    ImageView divider_03 = new ImageView(ShowTableLay.this);
                    divider_03.setBackgroundColor(Color.TRANSPARENT);

                    TextView textView = new TextView(ShowTableLay.this);
                    textView.setGravity(Gravity.CENTER);
                    // Blank cells have no text and no click listener, so tapping them does
                    // nothing.
                    textView.setBackgroundResource(R.drawable.sel_trans_back);

                    tableRow.addView(textView, new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT, 60f));
                    tableRow.addView(divider_03, new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));

                    ImageView divider_04 = new ImageView(ShowTableLay.this);
                    divider_04.setBackgroundColor(Color.TRANSPARENT);

                    TextView textView2 = new TextView(ShowTableLay.this);
                    textView2.setGravity(Gravity.CENTER);
                    textView2.setBackgroundResource(R.drawable.sel_trans_back);

                    tableRow.addView(textView2, new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT, 60f));
                    tableRow.addView(divider_04,new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));

                }
                else if(size % 3 == 2)
                {
                    Utils.log("서버에서 가져올수 있는 모든 정보들이 없어지면 JSON 전체");
                    ImageView divider_03 = new ImageView(ShowTableLay.this);
                    divider_03.setBackgroundColor(Color.TRANSPARENT);

                    TextView textView = new TextView(ShowTableLay.this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.sel_trans_back);

                    tableRow.addView(textView, new TableRow.LayoutParams(140, TableRow.LayoutParams.WRAP_CONTENT, 60f));
                    tableRow.addView(divider_03, new TableRow.LayoutParams(26, TableRow.LayoutParams.FILL_PARENT));

                }
            }
        });

    }


    /**
     * The null check lets a layout without empty_TextView skip this step. GONE, unlike INVISIBLE,
     * also frees the view's space in the layout.
     */
    public void setVisibleEmptyArea(boolean visible) {
        TextView emptyTv = (TextView)findViewById(R.id.empty_TextView);
        if(emptyTv != null) {
            emptyTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps an AppSubDiv code to one of ten background drawables. "1" through "5" pick sel_bg_bt
     * through _04, "10" picks _05, and "6" through "9" pick _06 through _09. Matching is exact
     * string equality, so a value such as "01" matches nothing and leaves the background
     * unchanged. AppDiv must not be null, since equals is called on it.
     */
    public void eachShowBook(String AppDiv, TextView textView)
    {
        if(AppDiv.equals("1"))
        {
            coverImg(R.drawable.sel_bg_bt,textView);
        }
        else if(AppDiv.equals("2"))
        {
            coverImg(R.drawable.sel_bg_bt_01,textView);
        }

        else if(AppDiv.equals("3"))
        {
            coverImg(R.drawable.sel_bg_bt_02,textView);
        }

        else if(AppDiv.equals("4"))
        {
            coverImg(R.drawable.sel_bg_bt_03,textView);
        }

        else if(AppDiv.equals("5"))
        {
            coverImg(R.drawable.sel_bg_bt_04,textView);
        }

        else if(AppDiv.equals("10"))
        {
            coverImg(R.drawable.sel_bg_bt_05,textView);
        }

        else if(AppDiv.equals("6"))
        {
            coverImg(R.drawable.sel_bg_bt_06,textView);
        }

        else if(AppDiv.equals("7"))
        {
            coverImg(R.drawable.sel_bg_bt_07,textView);
        }

        else if(AppDiv.equals("8"))
        {
            coverImg(R.drawable.sel_bg_bt_08,textView);
        }

        else if(AppDiv.equals("9"))
        {
            coverImg(R.drawable.sel_bg_bt_09,textView);
        }
    }

    public void coverImg(int ResourceId,TextView textView)
    {
        // Replaces whatever background the TextView had before.
        textView.setBackgroundResource(ResourceId);
    }
}
