/*
 * Renders one page of a fixed PDF file into an RGB_565 bitmap and shows it in an ImageView inside
 * a FullScrollZoomView.
 */
package kr.velrito.android.hansabook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import kr.velrito.android.hansabook.nativelibs.PDF;

public class ChooseFileActivity extends Activity {

	
	private PDF pdf = new PDF(new File("/mnt/sdcard/download/14ch.pdf"), 2);
	private int idx = 1;

	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getPdfView renders the page before the view is set as the content.
		fszv = new  FullScrollZoomView(this, getPdfView());
		setContentView(fszv);
	}
	
	private FullScrollZoomView fszv ;
	
	private View getPdfView(){
		ImageView iv = new ImageView(this);

		PDF.Size size = new PDF.Size();
		size.width = 960;
		size.height = 1600;
		// The page is drawn at the width and height set in size, and those values then size the
		// bitmap.
		int[] imgbuf = pdf.renderPage(idx, 1800, 100, 0, 0, false,false, size);
		
		
		// Recycles any earlier bitmap before it is replaced.
		if(bitmap!=null){
			bitmap.recycle();
			bitmap=null;
		}
		bitmap = Bitmap.createBitmap(imgbuf, size.width, size.height,Bitmap.Config.RGB_565);
		iv.setImageBitmap(bitmap);
		return iv;
	}


}
