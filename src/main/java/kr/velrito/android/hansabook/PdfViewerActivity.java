/*
 * Shows a stored PDF one page at a time inside a zoomable view. The user can move with buttons,
 * swipes or a seek bar that shows small previews, keep one bookmark per file, and delete the file.
 * onCreate opens the file and hands SyncTaskManager a logic task that renders every page at 30%
 * size into fastImgBufList; its handler task then calls init(), which looks up the views and wires
 * all listeners. The 1-based page field is the shared state: each move changes it, refreshPage
 * updates the labels, seek bar and bookmark icon, and refreshPdfImg renders the full-size page,
 * with a slide animation for single-step moves. Each bitmap is recycled before its field is
 * replaced.
 */
package kr.velrito.android.hansabook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.SyncTaskManager;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.ChasiDto;
import kr.velrito.android.hansabook.nativelibs.PDF;

public class PdfViewerActivity extends BaseActivity {

	/**
	 * Codes passed to refreshPdfImg; -1 and 1 animate, and any other value, such as 0, renders in
	 * place.
	 */
	private final int MOVE_DIRECTION_LEFT = -1;
	private final int MOVE_POSITION_CURRENT = 0;
	private final int MOVE_POSITION_RIGHT = 1;
	
	/**
	 * Full render size in pixels and the zoom value passed to renderPage. Previews use 30% of
	 * each: 1020*30/100 = 306 by 1480*30/100 = 444 at zoom 510. The zoom view's maximum is 200%,
	 * that is 2040 by 2960.
	 */
	private final int PDF_WIDTH = 1020;
	private final int PDF_HEIGHT = 1480;
	private final int PDF_ZOOM = 1700;
	
	private String fileName;
	private String chasiNo;
	
	private TextView pageTv;
	private TextView totalPageTv;
	private Button prevBtn;
	private Button nextBtn;
	private SeekBar pageSb;
	private ImageButton bookmarkBtn;
	private ImageView pdfIv;
	private FullScrollZoomView fszv;
	private LinearLayout viewAreaLl;
	
	private ImageView leftAniIv;
	private ImageView rightAniIv;
	
	private ImageView fastPdfIv;
	private LinearLayout fastViewAreaLl;
	
	private boolean isFullMode = false;
	/**
	 * page is 1-based, while renderPage, fastImgBufList and the seek bar progress are 0-based, so
	 * each of those uses subtracts 1.
	 */
	private int totalPage = 1;
	private int page = 1;
	
	private Bitmap pdfImg;
	private Bitmap fastImg;

	private ChasiDto chasi;
	
	private boolean isBookmarkPage;
	
	private PDF pdf;		// pdf 객체
	
	/**
	 * One preview pixel buffer per page, indexed by zero-based page and filled before init runs.
	 */
	private List<int[]> fastImgBufList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview);
        
		fileName = getIntent().getStringExtra(Constants.EXTRA_KEY_PDF_FILENAME);
		chasi = (ChasiDto) getIntent().getSerializableExtra(Constants.EXTRA_KEY_CHASI);
        
		pdf = new PDF(new File(Constants.PDF_FILE_DIR, fileName), 2);
		fastImgBufList = new ArrayList<int[]>();
		
		// 빠른 보기용 축소 이미지를 미리 렌더링
		(new SyncTaskManager(this, new SyncTaskManager.ThreadTask() {
			@Override
			public Object startLogicTask() {
				PDF.Size size = new PDF.Size();
				// Integer arithmetic gives 306 by 444; these dimensions must match the ones
				// Bitmap.createBitmap uses later for these buffers.
				size.width = PDF_WIDTH * 30 / 100;
				size.height = PDF_HEIGHT * 30 / 100;
				
				for(int i = 0; i < pdf.getPageCount(); i++) {
					fastImgBufList.add(pdf.renderPage(i, PDF_ZOOM * 30 / 100, 0, 0, 0, false, false, size));
				}
				
				return null;
			}
		}, new SyncTaskManager.HandlerTask() {
			@Override
			public void startHandlerTask(Object obj) {
				init();
			}
		})).start();
	}
	
	/**
	 * Runs only from the handler task, after every preview buffer exists, because the seek bar and
	 * the paging animation index into fastImgBufList.
	 */
	protected void init() {

		this.totalPage = this.pdf.getPageCount();
		this.page = Utils.getIntByPreference(PdfViewerActivity.this, 
				Constants.PRE_INT_BOOKMARK_PAGE + fileName, 
				1);
		// A stored bookmark beyond the page count falls back to page 1. For example, a bookmark of
		// 12 in a 10-page file opens page 1.
		this.page = this.totalPage >= this.page ? this.page : 1; 
		
		this.viewAreaLl = (LinearLayout) findViewById(R.id.pdfview_viewArea_LinearLayout);
		this.fastViewAreaLl = (LinearLayout) findViewById(R.id.pdfview_fastViewArea_LinearLayout);
		this.fastPdfIv = (ImageView) findViewById(R.id.pdfview_fastPdf_ImageView);
		this.pageTv = (TextView) findViewById(R.id.pdfview_page_TextView);
		this.totalPageTv = (TextView) findViewById(R.id.pdfview_totalPage_TextView);
		this.prevBtn = (Button) findViewById(R.id.pdfview_prev_Button);
		this.nextBtn = (Button) findViewById(R.id.pdfview_next_Button);
		this.pageSb = (SeekBar) findViewById(R.id.pdfview_page_SeekBar);
		// Progress 0 through totalPage-1 maps to pages 1 through totalPage.
		this.pageSb.setMax(this.totalPage - 1);
		this.bookmarkBtn = (ImageButton) findViewById(R.id.pdfview_bookmark_Button);
		// The page image is created in code and wrapped by FullScrollZoomView, which reports taps
		// and left or right moves through the listeners set below.
		this.pdfIv = new ImageView(this);
		this.pdfIv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		this.leftAniIv = (ImageView) findViewById(R.id.pdfview_left_ImageView);
		this.leftAniIv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		this.rightAniIv = (ImageView) findViewById(R.id.pdfview_right_ImageView);
		this.rightAniIv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		this.fszv = new FullScrollZoomView(this, this.pdfIv);
		this.fszv.setMaxZoom(PDF_WIDTH * 200 / 100, PDF_HEIGHT * 200 / 100);
		
		this.viewAreaLl.addView(this.fszv);
		
		refreshPage();
		// 0 selects the default branch, so the first page appears without an animation.
		refreshPdfImg(0);
		
		this.prevBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onMoveLeft();
			}
		});
		
		this.nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onMoveRight();
			}
		});
		
		// 삭제버튼 이벤트
		findViewById(R.id.pdfview_delete_Button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.showConfirmDialog(PdfViewerActivity.this, "삭제", "교안을 삭제하시겠습니까?", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The chasi goes back with RESULT_CODE_DELETED_PDF only when delete()
						// returns true; otherwise the viewer stays open with a toast.
						if(new File(Constants.PDF_FILE_DIR, fileName).delete()) {
							Intent intent = new Intent();
							intent.putExtra(Constants.EXTRA_KEY_CHASI, chasi);
							setResult(ChasiListActivity.RESULT_CODE_DELETED_PDF, intent);
							finish();
						} else {
							Toast.makeText(PdfViewerActivity.this, "PDF삭제에 실패하였습니다. 다시 시도하여주십시오.", Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
			}
		});
		
		this.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turning the bookmark on stores the current page under a key built from the file
				// name, which replaces any earlier bookmark for that file.
				isBookmarkPage = !isBookmarkPage;
				if(isBookmarkPage) {
					bookmarkBtn.setImageResource(R.drawable.icon_view_bookmark_2x_);
					Utils.setPreference(PdfViewerActivity.this, Constants.PRE_INT_BOOKMARK_PAGE + fileName, page);
				} else {
					bookmarkBtn.setImageResource(R.drawable.icon_view_bookmark_2x);
					Utils.setPreference(PdfViewerActivity.this, Constants.PRE_INT_BOOKMARK_PAGE + fileName, null);
				}
			}
		});
		
		findViewById(R.id.pdfview_back_Button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		this.pageSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// While the user drags, only the small preview updates. The full page renders once,
			// without an animation, when the finger lifts.
			public void onStopTrackingTouch(SeekBar seekBar) {
				fastViewAreaLl.setVisibility(View.GONE);
				refreshPdfImg(MOVE_POSITION_CURRENT);
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				fastViewAreaLl.setVisibility(View.VISIBLE);
				refreshFastPdfImg(page - 1);
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser check keeps refreshPage's own setProgress call from running this
				// handler again.
				if(fromUser) {
					page = progress + 1;
					refreshPage();
					refreshFastPdfImg(progress);
				}
			}
		});
		
		fszv.setOnTapListener(new FullScrollZoomView.OnTapListener() {
			public void onTap() {
				// Full mode enlarges the viewing area's layout weight from 660 to 800 and hides
				// both menus; a second tap restores them.
				isFullMode = !isFullMode;

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.pdfview_viewArea_FrameLayout).getLayoutParams();  
				lp.weight = isFullMode ? 800 : 660;
				findViewById(R.id.pdfview_viewArea_FrameLayout).setLayoutParams(lp); 
				
				findViewById(R.id.pdfview_topMenu_LinearLayout).setVisibility(isFullMode ? View.GONE : View.VISIBLE);
				findViewById(R.id.pdfview_bottomMenu_LinearLayout).setVisibility(isFullMode ? View.GONE : View.VISIBLE);
			}
		});
		
		fszv.setOnLeftMoveListener(new FullScrollZoomView.OnLeftMoveListener() {
			public void onLeftMove() {
				onMoveLeft();
			}
		});
		
		fszv.setOnRightMoveListener(new FullScrollZoomView.OnRightMoveListener() {
			public void onRightMove() {
				onMoveRight();
			}
		});
	}
	
	/**
	 * Does nothing on the last page; onMoveLeft likewise stops at page 1.
	 */
	private void onMoveRight() {
		if(this.page < this.totalPage) {
			this.page++;
			refreshPage();
			refreshPdfImg(MOVE_POSITION_RIGHT);
		}
	}
	
	private void onMoveLeft() {
		if(1 < this.page) {
			this.page--;
			refreshPage();
			refreshPdfImg(MOVE_DIRECTION_LEFT);
		}
	}
	
	private void refreshPage() {
		this.pageTv.setText(String.valueOf(this.page));
		this.totalPageTv.setText(String.valueOf(this.totalPage));
		this.pageSb.setProgress(this.page - 1);
		
		int bookmark = Utils.getIntByPreference(PdfViewerActivity.this, 
				Constants.PRE_INT_BOOKMARK_PAGE + fileName, 0);
		// The bookmark is on, with the filled icon, only when a bookmark exists and is this page; 0
		// means none is stored.
		this.isBookmarkPage = bookmark > 0 && bookmark == this.page;
		this.bookmarkBtn.setImageResource(this.isBookmarkPage 
				? R.drawable.icon_view_bookmark_2x_ 
				: R.drawable.icon_view_bookmark_2x);
	}
	
	private void refreshPdfImg(int moveDirection) {
		switch(moveDirection) {
		case MOVE_DIRECTION_LEFT	: showPagingAni(true); break;
		case MOVE_POSITION_RIGHT	: showPagingAni(false); break;
		default						: setPdfImg(); break;
		}
	}
	
	/**
	 * Only leftAniIv is used, for both directions. It shows the new page's preview at pdfIv's
	 * size, sliding from one page-width away to the current scroll offset, while pdfIv slides out
	 * the other way. Both animations last 200 ms, and when the overlay's ends the overlay hides
	 * and the full page renders. For example, moving left with width 1000 and no scroll: the
	 * overlay moves from -1000 to 0 while pdfIv moves from 0 to 1000.
	 */
	private void showPagingAni(boolean isLeftDirection) {
		if(fastImg != null) {
			fastImg.recycle();
			fastImg = null;
		}
		fastImg = Bitmap.createBitmap(fastImgBufList.get(page - 1), PDF_WIDTH * 30 / 100, PDF_HEIGHT * 30 / 100, Bitmap.Config.RGB_565);
		
		ViewGroup.LayoutParams lp = leftAniIv.getLayoutParams();
		lp.width = this.pdfIv.getWidth();
		lp.height = this.pdfIv.getHeight();
		leftAniIv.setLayoutParams(lp);
		leftAniIv.setImageBitmap(fastImg);
		leftAniIv.setVisibility(View.VISIBLE);
		
		// The negated scroll offsets are used as the overlay's start and end offsets, so the slide
		// follows where the zoom view is currently scrolled.
		int scrollX = this.fszv.getScrollX() * -1;
		int scrollY = this.fszv.getScrollY() * -1;
		
		TranslateAnimation leftAni = new TranslateAnimation(isLeftDirection 
				? -this.pdfIv.getWidth() + scrollX
						: this.pdfIv.getWidth() + scrollX, scrollX, scrollY, scrollY);
		
		leftAni.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) { 
				leftAniIv.setVisibility(View.GONE);
				setPdfImg();
			}
		});
		
		leftAni.setDuration(200);
		leftAniIv.setAnimation(leftAni);
		
		TranslateAnimation pdfAni = new TranslateAnimation(0, isLeftDirection 
				? this.pdfIv.getWidth()
				: -this.pdfIv.getWidth(), 0, 0);
		
		pdfAni.setDuration(200);
		pdfIv.setAnimation(pdfAni);
	}
	
	private void setPdfImg() {
		PDF.Size size = new PDF.Size();
		size.width = PDF_WIDTH;
		size.height = PDF_HEIGHT;
		
		// renderPage fills size and returns the pixel buffer. The bitmap is built from size.width
		// and size.height as set after the call.
		int[] imgbuf = pdf.renderPage(this.page - 1, PDF_ZOOM, 0, 0, 0, false, false, size);
		Utils.log("imgbuf.length : " + imgbuf.length);
		
		if(this.pdfImg != null) {
			this.pdfImg.recycle();
			this.pdfImg = null;
		}
		this.pdfImg = Bitmap.createBitmap(imgbuf, size.width, size.height, Bitmap.Config.RGB_565);
		this.pdfIv.setImageBitmap(this.pdfImg);
	}
	
	/**
	 * progress is the zero-based page index. fastImg is shared with showPagingAni, so each call
	 * recycles whichever preview was shown last.
	 */
	private void refreshFastPdfImg(int progress) {
		if(fastImg != null) {
			fastImg.recycle();
			fastImg = null;
		}
		fastImg = Bitmap.createBitmap(fastImgBufList.get(progress), PDF_WIDTH * 30 / 100, PDF_HEIGHT * 30 / 100, Bitmap.Config.RGB_565);
		this.fastPdfIv.setImageBitmap(this.fastImg);
	}
}
