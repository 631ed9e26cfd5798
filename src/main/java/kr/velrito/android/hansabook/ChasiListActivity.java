/*
 * Shows the chasi rows of the subject passed in the launching intent and lets the user open,
 * download or take notes on each row's PDF. refreshChasiList fetches rows from the server into
 * listItems. It then calls refreshDownloadList, which fills finalDownloadValidList with file names
 * that have a true preference flag and also exist in PDF_FILE_DIR. Only after that is the adapter
 * built, so controlView can pick each row's buttons from that list and from Downloader state. The
 * download callbacks and onActivityResult keep the list and the preference flag in step, then call
 * notifyDataSetChanged to redraw the rows.
 */
package kr.velrito.android.hansabook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.CustomAdaptor;
import kr.velrito.android.hansabook.commons.CustomAdaptor.IListItemController;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.ChasiDto;
import kr.velrito.android.hansabook.dto.SubjectDto;
import kr.velrito.android.hansabook.net.JsonRequestThread.INetSuccessCallback;
import kr.velrito.android.hansabook.net.JsonServiceRequester;
import kr.velrito.android.hansabook.pdfdownload.ContentDownloadRequestThread.DownloadFailCallback;
import kr.velrito.android.hansabook.pdfdownload.ContentDownloadRequestThread.DownloadSuccessCallback;
import kr.velrito.android.hansabook.pdfdownload.Downloader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 차수 목록 Activity
 */
public class ChasiListActivity extends BaseActivity {
    
	/**
	 * 차수 목록 데이터 
	 */
	private List<ChasiDto> listItems;
	
	/**
	 * 차수 목록 애덥터
	 */
	private CustomAdaptor<ChasiDto> listAdapter;
	
	/**
	 * 차수 목록 컨트롤 클래스
	 */
	private IListItemController<ChasiDto> listItemControler = new IListItemController<ChasiDto>() {

		// Draws one row, possibly into a reused view, so every branch sets the visibility of each
		// action view itself. Buttons carry the row position as a tag so the click listeners can
		// get the item back through listAdapter.getItem. The download button also carries the row
		// view under R.id.chasilist_row_LinearLayout.
		@SuppressWarnings("deprecation")
		public View controlView(List<ChasiDto> items, int position, View convertView, ViewGroup parent) {

		    Utils.log("Control_View_Position:[" + position + "]");
		    
			// Assigns the activity's chasi field, not a local, so after drawing it holds the last
			// row drawn.
			chasi = items.get(position);
			
			TextView titleTextView = ((TextView)convertView.findViewById(R.id.chasilist_row_title_TextView));
			// Example: WeekNo "3", ChasiNo "2" and Title "Intro" give "[3-2] Intro".
			titleTextView.setText("[" + chasi.getWeekNo() + "" + "-" + chasi.getChasiNo() + "" + "] " + chasi.getTitle());

			View pdfViewBtn = convertView.findViewById(R.id.chasilist_row_pdfView_Button);
			View pdfDownloadBtn = convertView.findViewById(R.id.chasilist_row_pdfDownload_Button);
			View notePreview = convertView.findViewById(R.id.chasilist_row_Note_Button);
			
			notePreview.setTag(position);
			notePreview.setTag(R.id.chasilist_row_LinearLayout, convertView);
			
            notePreview.setVisibility(View.VISIBLE);
            
			notePreview.setOnClickListener(onNotePreview);
			
			View downloadPrgLl = convertView.findViewById(R.id.chasilist_row_downloadProgress_LinearLayout);
			
			
			View noteState = convertView.findViewById(R.id.chasilist_row_cnt_TextView);
            
			// Only the exact text "0" hides the count badge; any other value, e.g. "4", is shown
			// as text.
			if("0".equals(chasi.getWriteCnt())){
                noteState.setTag(position);
                noteState.setTag(R.id.chasilist_row_LinearLayout, convertView);
                noteState.setVisibility(View.GONE);
            }else{
                noteState.setVisibility(View.VISIBLE);
                notePreview.setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(R.id.chasilist_row_cnt_TextView)).setText(chasi.getWriteCnt()+"");
            }
			
			
			Utils.log("Chasi:[" + chasi.getGubun() + "]");
			// Gubun "2" rows get no PDF or note actions, and onNotePreview also ignores them.
			if("2".equals(chasi.getGubun())){
				pdfViewBtn.setVisibility(View.GONE);
				pdfDownloadBtn.setVisibility(View.GONE);	
				downloadPrgLl.setVisibility(View.GONE);
				notePreview.setVisibility(View.GONE);
		        noteState.setVisibility(View.GONE);
				
			}else{
				// This name is the shared key for finalDownloadValidList, Downloader and the
				// preference flag.
				String fileName =getPdfFileName(chasi);
				
				// Three states: downloaded shows the view button, downloading shows progress,
				// otherwise the download button is shown.
				if(finalDownloadValidList.contains(fileName)){
					pdfViewBtn.setTag(position);
					pdfViewBtn.setVisibility(View.VISIBLE);
					pdfDownloadBtn.setVisibility(View.GONE);	
		            downloadPrgLl.setVisibility(View.GONE);
					
					pdfViewBtn.setOnClickListener(onPdfViewClickListener);
				}else{
					if(Downloader.isDownloading(fileName)){
						pdfViewBtn.setVisibility(View.GONE);
						pdfDownloadBtn.setVisibility(View.GONE);	

						downloadPrgLl.setVisibility(View.VISIBLE);
						
						// Hands this row's view to Downloader for the running download, because
						// the view first passed to Downloader.download may since have been reused
						// for another row.
						Downloader.setNewProgressView(fileName, convertView.findViewById(R.id.chasilist_row_LinearLayout));
						
					}else{
			            // Both tags are read back by onPdfDownloadClickListener.
			            pdfDownloadBtn.setTag(position);
					    pdfDownloadBtn.setTag(R.id.chasilist_row_LinearLayout, convertView);

						pdfViewBtn.setVisibility(View.GONE);
						pdfDownloadBtn.setVisibility(View.VISIBLE);	
				
						downloadPrgLl.setVisibility(View.GONE);
						
						pdfDownloadBtn.setOnClickListener(onPdfDownloadClickListener);
					}
				}
			}
			
			return convertView;		
		}
	}; 

    /**
     * 공부한 선택시 NoteListActivity 이동
     */
    private OnClickListener onNotePreview = new OnClickListener() {
        public void onClick(View v) {
            // The tag is the position set in controlView.
            ChasiDto chasi = listAdapter.getItem((Integer)(v.getTag()));
            if("2".equals(chasi.getGubun())){
                
            }else{
                Utils.log("Button_Click_chasi:[" + chasi.getGubun() + "]" + "Button_Click_subject:[" + subject + "]"); 
                
                Intent i = new Intent(ChasiListActivity.this,NoteListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
                i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
                // NoteListActivity's result, with EXTRA_KEY_ADD_CNT, updates the row's count in
                // onActivityResult.
                startActivityForResult(i,REQUEST_CODE_NOTELIST_VIEW);
            }
        }
    };
    
    /**
     * PDF 선택시 PdfViewerActivity 이동
     */
    private OnClickListener onPdfViewClickListener = new OnClickListener() {
		public void onClick(View view) {
            Utils.log("onPdfViewClickListener~~~");
            ChasiDto chasi = listAdapter.getItem((Integer)view.getTag());
            // Opens the viewer only if the file is still on disk; otherwise the click does
            // nothing.
            if (new File(Constants.PDF_FILE_DIR, getPdfFileName(chasi)).exists()) {
    			Intent i = new Intent(ChasiListActivity.this, PdfViewerActivity.class);
    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			i.putExtra(Constants.EXTRA_KEY_PDF_FILENAME, getPdfFileName(chasi));
    			i.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
    			// The viewer may return RESULT_CODE_DELETED_PDF, which onActivityResult handles.
    			startActivityForResult(i, REQUEST_CODE_PDF_VIEW);
    		}
		}
	};
	
	/**
	 * PDF 다운로드
	 */
	private OnClickListener onPdfDownloadClickListener = new OnClickListener() {
        public void onClick(View view) {
            ChasiDto chasi = listAdapter.getItem((Integer)view.getTag());
            View rowView = (View)view.getTag(R.id.chasilist_row_LinearLayout);
            Utils.log("chasi.getTitle() : " +chasi.getTitle());
            
            // Shows progress and hides the button at once, before Downloader reports anything.
            rowView.findViewById(R.id.chasilist_row_downloadProgress_LinearLayout).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.chasilist_row_pdfDownload_Button).setVisibility(View.GONE);	
            
    		// The file name passed here is what the success and fail callbacks receive back as
    		// obj.
    		Downloader.download(ChasiListActivity.this, getLoginUserId(), getPassWord(), chasi.getSubID(), chasi.getChasiNo(), getPdfFileName(chasi), rowView, successCallback, failCallback);
        }
    };
	
    /**
     * PDF 다운로드 성공 콜백
     */
    private DownloadSuccessCallback successCallback = new DownloadSuccessCallback() {
		public void sendCallback(Object obj) {
			String fileName = (String)obj;

			// Adding the name and setting the flag makes controlView, and any later
			// refreshDownloadList, treat this file as downloaded.
			finalDownloadValidList.add(fileName);
            
			Utils.setPreference(ChasiListActivity.this, Constants.PRE_BOOLEAAN_VALID_PDF_FILE + fileName, true);
            
            listAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * PDF 다운로드 실패 콜백
	 */
	private DownloadFailCallback failCallback = new DownloadFailCallback() {
		public void sendCallback(Object obj) {
			String fileName = (String)obj;

			// Clearing both returns the row to its download button on redraw.
			finalDownloadValidList.remove(fileName);
			
			Utils.setPreference(ChasiListActivity.this, Constants.PRE_BOOLEAAN_VALID_PDF_FILE + fileName, false);
            listAdapter.notifyDataSetChanged();
		}
	};

	// 유효한 PDF 파일 과목 킬 값들
	private List<String> finalDownloadValidList = new ArrayList<String>();
    /**
     * Written by controlView for each row it draws.
     */
    ChasiDto chasi ;
	/**
	 * 선택된 과목
	 */
	private SubjectDto subject;
	
	/**
	 * 차수 목록 리스트
	 */
	private ListView listView;
	
	View notePreview;
	
	
	/** 
	 * PDF 보기 결과
	 */
	public static final int REQUEST_CODE_PDF_VIEW = 0;

	/** 
	 * Note list 보기 결과
	 */
	public static final int REQUEST_CODE_NOTELIST_VIEW = 1;

	
	/**
	 * Key for the number of notes added, read when NoteListActivity returns.
	 */
	public static final String EXTRA_KEY_ADD_CNT = "EXTRA_KEY_ADD_CNT";
	
	
	/**
	 * PDF 파일 삭제
	 */
	public static final int RESULT_CODE_DELETED_PDF = 1000;
	
	/**
	 * 생성
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.chasilist);
        
        // The subject must be in the intent; its fields are read without a null check, at the
        // latest when the title is set.
        subject = (SubjectDto)getIntent().getSerializableExtra(Constants.EXTRA_KEY_SUBJECT);
        
        listView = (ListView)findViewById(R.id.chasilist_ListView);
        
        // Rows arrive later in the request callback, so listAdapter stays null until then.
        refreshChasiList();

        TextView titleBarTitle_TextView = (TextView)findViewById(R.id.chasilist_titleBarTitle_TextView);
        titleBarTitle_TextView.setText(subject.getS_Name());

        View back_Button = findViewById(R.id.chasilist_back_Button);
        back_Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        //노트 보기
        findViewById(R.id.chasilist_noteAliiList_Button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ChasiListActivity.this,NoteAllListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra(Constants.EXTRA_KEY_SUBJECT, subject);
				startActivity(i);
			}
   	   });
    }    
    
    
    /**
     * 차수 목록 조회
     */
    private void refreshChasiList(){
        Utils.log("SubId:["+subject.getSubID()+"]SubLec:["+subject.getLecNo()+"]");
    	JsonServiceRequester.requestChalist(
                ChasiListActivity.this, getLoginUserId(), getPassWord(), subject.getSubID(), subject.getLecNo(),
                new INetSuccessCallback() {
                    public void sendCallback(JSONArray jsonArray) {

                        listItems = new ArrayList<ChasiDto>();
                        
                        // The empty-list message is shown only when the reply has no rows.
                        ChasiListActivity.this.findViewById(R.id.empty_TextView).setVisibility((jsonArray.size()==0)?View.VISIBLE:View.GONE);
                        
                    	// Each JSON object becomes one ChasiDto, with every field converted to a
                    	// string.
                    	for(int i = 0; i < jsonArray.size(); i++){
                    		ChasiDto chasi = new ChasiDto();
                    		JSONObject jobj = (JSONObject)jsonArray.get(i);
                    		chasi.setSubID(Utils.convertObjToString(jobj.get("SubID")));
                    		chasi.setLecNo(Utils.convertObjToString(jobj.get("LecNo")));
                    		chasi.setWeekNo(Utils.convertObjToString(jobj.get("WeekNo")));
                    		chasi.setChasiNo(Utils.convertObjToString(jobj.get("ChasiNo")));
                    		chasi.setTitle(Utils.convertObjToString(jobj.get("Title")));
                    		chasi.setGubun(Utils.convertObjToString(jobj.get("Gubun")));
                    		chasi.setMinStudyTime(Utils.convertObjToString(jobj.get("MinStudyTime")));
                    		chasi.setStudyableDay(Utils.convertObjToString(jobj.get("StudyableDay")));
                    		chasi.setWriteCnt(Utils.convertObjToString(jobj.get("WriteCnt")));
                            
                    		listItems.add(chasi);
                    	}
                    	
            			// Must run after listItems is filled, because getPdfFileList reads it, and
            			// before the adapter is built, so the first draw sees the right download
            			// state.
            			refreshDownloadList();
                    	
                    	// A new adapter is made for each reply and replaces the previous one.
                    	listAdapter = new CustomAdaptor<ChasiDto>(ChasiListActivity.this, R.layout.chasilist_row, listItems, listItemControler);
                        listView.setAdapter(listAdapter);
            			
                    }
        });
    }
    
    /**
     * PDF 파일 Download List
     */
	private void refreshDownloadList(){
		// Cleared first so names from an earlier fetch do not remain.
		finalDownloadValidList.clear();
		
		List<String> preDownloadValidList = getValidPreDownloadList();
		
		File pdfFolder = Constants.PDF_FILE_DIR;
		// If the folder is missing the list stays empty and every PDF row shows its download
		// button.
		if (pdfFolder.exists()) {
			for (int i = 0; i < preDownloadValidList.size(); i++) {
				if (new File(pdfFolder, preDownloadValidList.get(i)).exists()) {
					finalDownloadValidList.add(preDownloadValidList.get(i));
				}
			}
		}
	}
	
	/**
	 * PDF 파일 다운로드 유효 리스트
	 * @return
	 */
	private List<String> getValidPreDownloadList() {
		// Keeps the names of the current rows whose preference flag is true; the file on disk is
		// checked later by refreshDownloadList.
		List<String> validList = new ArrayList<String>();
		
		List<String> allList = getPdfFileList();
		for (int i = 0; i < allList.size(); i++) {
			// Preference key is PRE_BOOLEAAN_VALID_PDF_FILE plus the file name, as every writer and
			// reader here builds it.
			if (Utils.getBooleanByPreference(this, Constants.PRE_BOOLEAAN_VALID_PDF_FILE + allList.get(i), false)) {
				validList.add(allList.get(i));
			}
		}

		return validList;
	}
	
	/**
	 * PDF 파일 리스트
	 * @return
	 */
	private List<String> getPdfFileList() {
		// One name per row in list order; rows sharing SubID, LecNo and ChasiNo give the same name
		// twice.
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < listItems.size(); i++) {
		    ChasiDto chasi = listItems.get(i);
			String fileName = getPdfFileName(chasi);
			list.add(fileName);
		}		
		
		return list;
	}
	
	/**
	 * PDF 파일 명
	 * @param chasi
	 * @return
	 */
	private String getPdfFileName(ChasiDto chasi) {
		// Example: SubID "S1", LecNo "2" and ChasiNo "5" give "S1_2_5.pdf".
		return chasi.getSubID() + "_" + chasi.getLecNo() + "_" + chasi.getChasiNo() + ".pdf";
	}
	
	
	

	   /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	    // After the viewer deletes a PDF, the first row whose ChasiNo matches the returned chasi
	    // has its name removed and its flag cleared, then the list is redrawn.
	    if(requestCode == REQUEST_CODE_PDF_VIEW && resultCode == RESULT_CODE_DELETED_PDF){
	        ChasiDto recvChasi = (ChasiDto)data.getSerializableExtra(Constants.EXTRA_KEY_CHASI);
	        int cnt = listAdapter.getCount();
	        for(int i =0;i<cnt;i++){
	            ChasiDto findChasi = listAdapter.getItem(i);
	            if(findChasi.getChasiNo().equals(recvChasi.getChasiNo())){
	                String fileName = getPdfFileName(recvChasi);
	                finalDownloadValidList.remove(fileName);
	                Utils.setPreference(ChasiListActivity.this, Constants.PRE_BOOLEAAN_VALID_PDF_FILE + fileName, false);
	                listAdapter.notifyDataSetChanged();
	                return;
	            }
	        }
	    }else if(requestCode == REQUEST_CODE_NOTELIST_VIEW){
	        // A count of 0 means no notes were added, so nothing is updated.
	        int addCnt = data.getIntExtra(EXTRA_KEY_ADD_CNT, 0);
            if(addCnt==0){
                return;
            }
            ChasiDto recvChasi = (ChasiDto)data.getSerializableExtra(Constants.EXTRA_KEY_CHASI);
            int cnt = listAdapter.getCount();
            for(int i =0;i<cnt;i++){
                ChasiDto findChasi = listAdapter.getItem(i);
                if(findChasi.getChasiNo().equals(recvChasi.getChasiNo())){
                    // The count is parsed as an int, so it must be numeric. Example: "3" plus
                    // addCnt 2 stores "5".
                    findChasi.setWriteCnt((Integer.parseInt(findChasi.getWriteCnt())+addCnt)+"");
                    listAdapter.notifyDataSetChanged();
                    return;
                }
            }
            
	    }
	}
	


}
