/*
 * Static Android helpers used across the app: bitmap backgrounds, stream and object copying,
 * copying the bundled database, EditText input filters, string and number checks, preference
 * access, dialogs, and downloading, listing and deleting files. Most methods stand alone; the
 * shared mutable state is the log stream and its date-based file name, which writeLogFile opens
 * lazily and replaces when the day changes. getScale computes ratios that applyScale pushes down a
 * view tree. getAllChildFiles builds a list with each directory's contents before the directory,
 * so deleteFile can remove entries in list order. saveUrlImageFile reuses a previously downloaded
 * file instead of fetching it again.
 */
package kr.velrito.android.hansabook.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonWrapper;

public class Utils {

	/**
	 * Compile-time constants, all false here.
	 */
	public static final boolean MODE_ON_LOG_FILE = false;
	public static final boolean MODE_ON_PRINTSTREAM = false;
	public static final boolean MODE_ON_PRINTLOG = false;
	public static final boolean MODE_ON_JSONLIST = false;
	
	/*-----------------------------------------------------------------------------
	 * 백그라운드 드로어블 지정.
	 *-----------------------------------------------------------------------------*/
	public static void setContentBackgroundDrawable(Context context, int imgResId, View view) {
		/* 배경 이미지 지정 */
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_8888 takes 4 bytes per pixel and inSampleSize 1 keeps the full size, so a 1080x1920
		// image costs 1080*1920*4 = 8,294,400 bytes in memory.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;			// 고화질
		opt.inSampleSize = 1; 										// 기존사이즈 그대로
		opt.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgResId, opt);
		Drawable drawable = new BitmapDrawable(bitmap);				//비트맵을 다시 드로어블로 생성(배경으로 사용)					
		view.setBackgroundDrawable( drawable );						// 배경에 설정.
	}
	
	
  /**
   * Reads the whole stream into memory once and returns copyCount independent streams over it. A
   * read error is passed to ePrintStackTrace and swallowed, so the copies hold only the bytes read
   * before the failure. A copyCount of 0 gives an empty array, and a negative count makes the
   * array allocation throw. The source stream is closed here, so callers must not reuse it.
   */
  public static InputStream[] copyInputStream(InputStream in, int copyCount){
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try{
      byte[] buffer = new byte[256];
      int len=0;
      while(-1 != (len = in.read(buffer))){
        baos.write(buffer, 0, len);
      }
    } catch (IOException e) { ePrintStackTrace(e); } 
    
    InputStream[] rtnIn = new InputStream[copyCount];
    byte[] copyByte = baos.toByteArray();
    for(int i = 0; i < rtnIn.length; i++)
      rtnIn[i] = new ByteArrayInputStream(copyByte.clone());
    
    try{
      in.close();
      baos.close();
    }catch(IOException e){ e.printStackTrace(); }
    
    return rtnIn;
  }

  /**
   * Deep-copies an object graph by writing it with Java serialization and reading it back. Every
   * object reachable from o must be Serializable, otherwise writeObject throws.
   */
  public static Object cloneViaSerialization(Serializable o) throws Exception {
  	ByteArrayOutputStream bos = new ByteArrayOutputStream() {
  		// Returns the internal buffer itself, not a trimmed copy, so the array can be longer than
  		// the bytes written. readObject stops after the single object, so the trailing unused
  		// bytes are never read.
  		public synchronized byte[] toByteArray() {
  			return buf;
  		}
  	};
  	ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(o);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
		return in.readObject();
  }
  /** cached DB의 경로*/
  public static String getDbPath(Context ctx){
    // The path is built from Constants values and the package name; copyDataBase uses the same
    // path for both the folder and the file.
    return Constants.DATA_PATH + File.separator + ctx.getPackageName() + File.separator + Constants.DATABASE_FOLDER_NAME;
  }
  
  /**
   * assets에 존재하는 DB를 databases로 카피한다.
   * @param ctx
   * @throws IOException
   */
  public static void copyDataBase(Context ctx) throws IOException {
    // The file name in assets and the target file name are both Constants.DATABASE_FILE_NAME.
    String outFileName = getDbPath(ctx) + File.separator + Constants.DATABASE_FILE_NAME;
    
    //db 가 저장될 폴더(databases) 존재 체크.
    if ( !(new File(getDbPath(ctx))).exists())
      (new File(getDbPath(ctx))).mkdirs();
    
    // Copies only when the target is missing, so a database already on disk is never overwritten
    // by the bundled one.
    if ( !(new File(outFileName)).exists()){
    
      InputStream myInput = ctx.getAssets().open(Constants.DATABASE_FILE_NAME);
    
      //Open the empty db as the output stream
      OutputStream myOutput = new FileOutputStream(outFileName);
      
      //transfer bytes from the inputfile to the outputfile
      byte[] buffer = new byte[1024];
      int length;
      while ((length = myInput.read(buffer))>0){
        myOutput.write(buffer, 0, length);
      }
      //Close the streams
      myOutput.flush();
      myOutput.close();
      myInput.close();
    }
    
  }
  
  
  /*-----------------------------------------------------------------------------
  * 에디트 텍스트에 필터 추가.
  *-----------------------------------------------------------------------------*/
 public static void addFilter(EditText et, InputFilter filter){
   // The new filter goes last, after the filters already set, and the existing order is kept.
   // Adding the same filter twice installs it twice.
   InputFilter[] beforeFilters = et.getFilters();
   InputFilter[] afterFilters = new InputFilter[beforeFilters.length + 1];
   for(int i = 0; i < beforeFilters.length; i++)
     afterFilters[i] = beforeFilters[i];
   afterFilters[afterFilters.length - 1] = filter;
   
   et.setFilters(afterFilters);
 }
 
 public static boolean checkJumin(String jumin){
   boolean isValid = false;
   // Weights for the first 12 digits, in order: 2 to 9, then 2 to 5.
   int buf[] = {2,3,4,5,6,7,8,9,2,3,4,5};
   int nSum = 0;
   // The check works on bytes, so any non-ASCII character changes the length and fails the
   // 13-length test.
   byte[] byteArr = jumin.getBytes();
   
   //validation check -> 주민등록번호 길이체크 
   if(byteArr.length != 13){
     return isValid;
   }
       
   // 가중치 합의 11 나머지로 마지막 자리(검증 번호)를 비교한다.
   for(int i = 0; i < (byteArr.length -1); i++)
   {
       // Subtracting 0x30 turns '0'..'9' into 0..9. Other characters are not rejected; they just
       // add their byte value minus 0x30.
       nSum += (byteArr[i] - 0x30) * buf[i];
   }
       
   int num = nSum % 11;
   if(num == 0 && num == 1){
	   return isValid;
   }
       
   // The check digit is (11 - num) % 10, so num 0 expects 1, num 1 expects 0 and num 4 expects 7.
   if(((11 - num) % 10) == (byteArr[12]- 0x30))
   {
	   isValid = true;
   }
       
   return isValid;
 }
 /*-----------------------------------------------------------------------------
  * 문자열 And 비교.
  * @param String baseStr : 비교 대상, String... strArr : 비교 문자열.
  *-----------------------------------------------------------------------------*/
 public static boolean confirmAnd(String baseStr, String... strArr){
   // With no strings to compare the result is true. A null baseStr throws as soon as there is at
   // least one string.
   boolean isComfirm = true;
   for(int i = 0; i < strArr.length; i++){
     if(!baseStr.equals(strArr[i])){
       isComfirm = false;
       break;
     }
   }
   return isComfirm;
 }
 
 /*-----------------------------------------------------------------------------
  * 문자열 Or 비교.
  * @param String baseStr : 비교 대상, String... strArr : 비교 문자열.
  *-----------------------------------------------------------------------------*/
 public static boolean confirmOr(String baseStr, String... strArr){
   // With no strings to compare the result is false. Stops at the first match.
   boolean isComfirm = false;
   for(int i = 0; i < strArr.length; i++){
     if(baseStr.equals(strArr[i])){
       isComfirm = true;
       break;
     }
   }
   return isComfirm;
 }

 public static String convertObjToString(Object strObj){
 	// null becomes "", and anything else uses its toString form.
 	return strObj == null ? "" : String.valueOf(strObj);
 }
 
 public static int convertObjToInt(Object strObj){
	 	String str = convertObjToString(strObj);
	 	// null and "" give 0; text that is not an integer, such as "12a" or " 5", makes parseInt
	 	// throw NumberFormatException.
	 	return "".equals(str) ? 0 : Integer.parseInt(str);
 }

/**
 * Appends one timestamped line to a per-day file named yyyyMMdd.log under Constants.LOG_FILE_DIR.
 * It is synchronized because the stream and file name are static and shared by all callers. Any
 * exception is printed and the line is dropped.
 */
private static synchronized void writeLogFile(String str){
	try{
		 String yyyyMMddHHmmss = SDF_Y_M_D_H_M_S.format(Calendar.getInstance().getTime());
		 String useStr = yyyyMMddHHmmss + " : " + str + "\n";
		 
		 // The stream is opened lazily on first use, in append mode, so earlier lines in the same
		 // day's file are kept. If the directory cannot be created, logFos stays null and nothing
		 // is written.
		 if(logFos == null){
			 if(!Constants.LOG_FILE_DIR.exists()){
				 if(Constants.LOG_FILE_DIR.mkdirs()){
					 logFos =  new FileOutputStream( new File ( Constants.LOG_FILE_DIR, logFileName+".log"  ) , true );
				 }
			 }else{
				 logFos =  new FileOutputStream( new File ( Constants.LOG_FILE_DIR, logFileName+".log"  ) , true );
			 }
		 }else{
			 
			 String tempFileName = SDF_YMD.format(Calendar.getInstance().getTime());
			 
			 // When the formatted date differs from the current file name, the old stream is
			 // closed and a new file for the new day is opened.
			 if(!tempFileName.equals(logFileName)){
				 logFos.close();
				 logFileName = tempFileName;
				 if(!Constants.LOG_FILE_DIR.exists()){
					 if(Constants.LOG_FILE_DIR.mkdirs()){
						 logFos =  new FileOutputStream( new File ( Constants.LOG_FILE_DIR, logFileName+".log"  ) , true );
					 }
				 }else{
					 logFos =  new FileOutputStream( new File ( Constants.LOG_FILE_DIR, logFileName+".log"  ) , true );
				 }
			 }
		 }
		 
		 
		 if(logFos != null){
			 logFos.write(useStr.getBytes(), 0, useStr.getBytes().length);
			 logFos.flush();
		 }
	} catch(Exception e){
		e.printStackTrace();
	}
}

/*-----------------------------------------------------------------------------
 * null 을 허용하는 문자열 비교.
 * @param String baseStr : 비교 대상, String str : 비교 문자열.
 *-----------------------------------------------------------------------------*/
public static boolean equals(String baseStr, String str){
	// Unlike String.equals, two nulls compare as false; any null argument gives false.
	if(baseStr != null && str != null)
		return baseStr.equals(str);
	else 
		return false;
}


/**
 * SimpleDateFormat is not thread-safe, and these instances are shared statics; writeLogFile only
 * uses its two under its own lock.
 */
public static final SimpleDateFormat SDF_Y_M_D = new SimpleDateFormat("yyyy-MM-dd");
public static final SimpleDateFormat SDF_Y_M = new SimpleDateFormat("yyyy-MM");
public static final SimpleDateFormat SDF_Y_M_D_H_M_S = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
public static final SimpleDateFormat SDF_YMD = new SimpleDateFormat("yyyyMMdd");
private static final String TAG = "log";

/**
 * An InputFilter returns "" to drop the inserted text or null to accept it unchanged. source is
 * the whole inserted chunk, so pasting "ab1!" drops all of it, not only the '!'.
 */
public static final InputFilter FILTER_ENG_NUM = new InputFilter() {
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
		if (!ps.matcher(source).matches()) {
			// A deletion passes an empty source, which fails the one-or-more pattern and returns
			// "". Replacing the deleted range with "" still deletes it, so backspace keeps
			// working.
			return "";
		}
		return null;
	}
};

public static final InputFilter FILTER_KOR = new InputFilter() {
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		// Accepts the Hangul compatibility consonants and complete Hangul syllables. The consonant
		// range ends before the compatibility vowels, so a lone vowel letter is rejected.
		Pattern ps = Pattern.compile("^[\u3131-\u314e\uac00-\ud7a3]+$");
		if (!ps.matcher(source).matches()) {
			return "";
		}
		return null;
	}
};

public static final InputFilter FILTER_NUM = new InputFilter() {
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		// ASCII digits only; a sign or decimal point is rejected.
		Pattern ps = Pattern.compile("^[0-9]+$");
		if (!ps.matcher(source).matches()) {
			return "";
		}
		return null;
	}
};

public static final InputFilter FILTER_ENG_KOR_NUM = new InputFilter() {
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		// The union of the Hangul ranges of FILTER_KOR and the ASCII letters and digits.
		Pattern ps = Pattern.compile("^[\u3131-\u314e\uac00-\ud7a3a-zA-Z0-9]+$");
		if (!ps.matcher(source).matches()) {
			return "";
		}
		return null;
	}
};

/**
 * Shared by every writeLogFile call and reopened when the day changes.
 */
private static FileOutputStream logFos = null;
/**
 * Static fields initialize in source order, and SDF_YMD is declared above, so it already exists
 * here. The value is the class-load date.
 */
private static String logFileName = SDF_YMD.format(Calendar.getInstance().getTime());

/**
 * A single no-argument hook.
 */
public interface ICommonCallback {
	public void execute();
}

/**
 * Has an empty body, so log messages, including those from deleteFile, produce no output.
 */
public static void log(Object obj){
}

public static void showStackTrace(String obj){
}

/**
 * 장치의 화면사이즈에 의한 비율을 구함.
 * @return Scale
 */
public static Scale getScale(Context ctx, int normalWidth, int normalHeight){
	// The reference size is given in portrait, so in landscape width and height are swapped before
	// dividing. Example: reference 480x800 on a 720x1280 portrait screen gives scaleX 1.5 and
	// scaleY 1.6. On a 1280x720 landscape screen the reference becomes 800x480, giving 1.6 and
	// 1.5.
	boolean isLandscape = false;
	if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		isLandscape = true;
	float normalReasonWidth = (isLandscape) ?  normalHeight : normalWidth;
	float normalReasonHeight = (!isLandscape) ? normalHeight : normalWidth;
	
	Scale scale = new Scale();
	scale.scaleX = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / normalReasonWidth;
	scale.scaleY = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / normalReasonHeight;	
	return scale;
}

/**
 * Multiplies text size, padding, fixed sizes and margins of a view and, recursively, of its
 * children. Each call multiplies the current values, so applying it twice to the same tree
 * compounds the scale. Views in exceptViewArr and their whole subtrees are skipped.
 */
public static void applyScale(View view, Scale scale, boolean changeOnlyFont, View[] exceptViewArr){
	
	 if(view == null)
		 return;
	 
	 // A ratio of exactly 1 on both axes would change nothing, so the walk is skipped.
	 if(scale.scaleX == 1.0f && scale.scaleY == 1.0f)
		 return;
	 
	/* 적용 제외 */
	 
	 if(exceptViewArr != null){
		for(int i = 0; i < exceptViewArr.length; i++){
			if(view.equals(exceptViewArr[i])){
				return;
			}
		}
	 }
	 
	 if(view instanceof TextView) {
		 TextView tv = (TextView)view;
	   // Text follows only the horizontal ratio, even when the vertical one differs.
	   tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize()*scale.scaleX);
	 }
	
	 if(!changeOnlyFont) {
		 // The int casts truncate: padding 5 at scale 0.7 gives 3.5, stored as 3.
		 view.setPadding((int)(view.getPaddingLeft() * scale.scaleX), 
				 			(int)(view.getPaddingTop() *  scale.scaleY), 
				 			(int)(view.getPaddingRight() *  scale.scaleX),  
				 			(int)(view.getPaddingBottom() *  scale.scaleY));
		 
		 
		 
		 if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
			 ViewGroup.MarginLayoutParams lp =
				      (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			 
			 // MATCH_PARENT and WRAP_CONTENT are negative constants, so only real pixel sizes (>=
			 // 0) are scaled.
			 if(lp.width >= 0) 
				 lp.width = (int)(lp.width * scale.scaleX);
			 
			 if(lp.height >= 0) 
				 lp.height = (int)(lp.height * scale.scaleY);
				
			 lp.setMargins((int)(lp.leftMargin * scale.scaleX), (int)(lp.topMargin * scale.scaleY), (int)(lp.rightMargin * scale.scaleX), (int)(lp.bottomMargin * scale.scaleY));
		 }
	 }
		 
	   
	// Children of list-like views are created by their adapter, so they are left unscaled here.
	if(view instanceof AdapterView){
		// AdapterView 의 자식 뷰에는 적용하지 않음.
	} else if(view instanceof ViewGroup){
		ViewGroup v = (ViewGroup) view;
		for(int i=0; i < v.getChildCount(); i++){
			applyScale( v.getChildAt(i) , scale, changeOnlyFont, exceptViewArr);
		}
	} 

}
  
/**
 * All getters read the default SharedPreferences. A key stored under another type makes the typed
 * getter throw ClassCastException.
 */
public static float getFloatByPreference(Context context, String key, float def){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getFloat(key, def);
}

public static int getIntByPreference(Context context, String key, int def){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getInt(key, def);
}

public static long getLongByPreference(Context context, String key, long def){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getLong(key, def);
}

public static String getStringByPreference(Context context, String key, String def){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getString(key, def);
}

public static boolean getBooleanByPreference(Context context, String key, boolean def){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getBoolean(key, def);
}

public static void setPreference(Context context, String key, boolean val){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.putBoolean(key, val);
	// commit writes synchronously before returning, on the calling thread.
	pre.commit();
}

public static void setPreference(Context context, String key, float val){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.putFloat(key, val);
	pre.commit();
}

public static void setPreference(Context context, String key, int val){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.putInt(key, val);
	pre.commit();
}

public static void setPreference(Context context, String key, long val){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.putLong(key, val);
	pre.commit();
}

public static void setPreference(Context context, String key, String val){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.putString(key, val);
	pre.commit();
}

public static void removePreference(Context context, String key){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor pre = sp.edit();
	pre.remove(key);
	pre.commit();
}

/**
 * A plain holder for the horizontal and vertical ratios produced by getScale.
 */
public static class Scale {
	public float scaleX;
	public float scaleY;
}

/**
 * 이미지 확장자명 점검.
 * @param extName
 */

public static String getImageExtName(String extName){
	// Only "jpeg" maps to "jpg"; every other value, including "jpg" itself or null, gives null.
	if("jpeg".equals(extName))
		return "jpg";
	else
		return null;
	
}

/**
 * Looks up the file path stored for a media Uri. ctx must be an Activity, because managedQuery is
 * called through a cast.
 */
public static String getRealImagePath(Context ctx, Uri uriPath) throws Exception {
    String[] proj = { MediaStore.Images.Media.DATA };

    Cursor cursor = ((Activity) ctx).managedQuery(uriPath, proj, null, null, null);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();

    return cursor.getString(column_index);
}

public static void showConfirmDialog(Context ctx, String title, String msg,
		DialogInterface.OnClickListener yesListner,
		DialogInterface.OnClickListener noListner) {

	// The buttons read "yes" and "no" in Korean; a null listener just closes the dialog on that
	// button.
	AlertDialog dlg = new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
			.setPositiveButton("예", yesListner).setNegativeButton("아니오", noListner)
			.create();
	
	dlg.show();
}

public static void showNetNoticeDialog(Context ctx, String title, String msg, final JsonRequestThread.INetSuccessCallback callback, final JsonWrapper jsonWrapper) {

	// Not cancelable, so the confirm button is the only way to close it. On click the callback
	// receives the wrapper's root array; jsonWrapper must be non-null whenever callback is.
	AlertDialog dlg = new AlertDialog.Builder(ctx).setCancelable(false).setTitle(title).setMessage(msg).setPositiveButton("확인",
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if(callback != null){
						callback.sendCallback(jsonWrapper.getRootArray());
					}
				}
			}).create();
	
	dlg.show();
	
}

public static void showNoticeDialog(Context ctx, String title, String msg, final ICallback callback,  final Map<String, String> rtnMap) {
	AlertDialog dlgBuilder = new AlertDialog.Builder(ctx)		.setTitle(title)
	.setMessage(msg)
	.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(callback != null){
						callback.sendCallback(rtnMap);
					}
				}
			}).create();

	dlgBuilder.show();
	
	// The not-focusable flag is set after show, on the window the dialog has just created.
	dlgBuilder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	
}

/**
 * Has an empty body, so every exception routed here is discarded and the caller goes on after its
 * catch block.
 */
public static void ePrintStackTrace(Exception e){
}

/**
 * 하위 파일 모두 가져오기.
 * @param dir 시작 루트
 * @param files 결과값 저장변수
 * @return
 */

public static List<File> getAllChildFiles(File dir, List<File> files){
	// Recursion adds each directory's contents before the directory itself, and the starting dir
	// is never added. For dir/a/x.txt the list holds x.txt, then a, so deleting in list order
	// empties a before it is removed.
	if(dir.listFiles() != null){
		for(int i = 0; i < dir.listFiles().length; i++){
			File cur = dir.listFiles()[i];
			if(cur.isDirectory())
				getAllChildFiles(cur, files);
			files.add(cur);
		}
	}
	
	return files;
}
/**
 * 하위 파일 삭제.
 * @param files
 * @return 삭제에 실패한 파일 목록
 */
public static List<File> deleteFile(List<File> files){
	// Returns the files whose delete failed; an empty list means every entry was removed.
	List<File> errorList = new ArrayList<File>();
	FileInputStream fis = null;
	FileOutputStream fos = null;
	for ( int i = 0; i < files.size(); i++){
		
		// 삭제 전에 파일 앞부분을 덮어쓴다.
		try{
			fis = new FileInputStream( files.get(i) ) ;
			// Opening an output stream without append truncates the file, so its content becomes
			// the single byte 1 before deletion. For a directory the open throws
			// FileNotFoundException, which is caught, and delete is still tried.
			fos = new FileOutputStream(files.get(i));
			fos.write(1);
			fos.flush();
			System.gc();
		} catch (FileNotFoundException e){
				ePrintStackTrace(e);
		} catch (IOException e){
				ePrintStackTrace(e);
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					ePrintStackTrace(e);
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					ePrintStackTrace(e);
				}
			}
		}
		
		
		if ( !files.get(i).delete() ) {
				errorList.add(files.get(i));
				log("fail deleted - " + String.valueOf( files.get(i)));
		} else
			log("deleted - " + String.valueOf( files.get(i)));
	}
	return errorList;
}

public static String getSdPath(){

	String mSdPath;
	// Returns the literal "unmounted" instead of a path when external storage is not mounted, so
	// callers must check for that value before using it as a directory.
	mSdPath = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath()
			: "unmounted";

	return mSdPath;
}

/**
 * Mirrors the URL path under external storage/<package>. For a URL path "/img/a/b.png", lastIndex
 * is 6, fileDir is "/img/a/" and fileName is "b.png". Returns the local path, or null on failure.
 */
public static String saveUrlImageFile(Context ctx, String urlStr){
	URL url = null;
	
	BufferedInputStream bis = null;
	FileOutputStream fos = null;
	
	String writeFullPath = null;
	
	try {
        url = new URL(urlStr);
        String path = url.getPath();
        
        int lastIndex = url.getPath().lastIndexOf("/");
        
        String fileDir = path.substring(0, lastIndex + 1);
        String fileName = path.substring(lastIndex + 1);
        
        String writeExternalDir = Environment.getExternalStorageDirectory() + "/" + ctx.getPackageName() + fileDir;
        
        
        
        File dirPath = new File(writeExternalDir);
        if(!dirPath.exists())
        	 dirPath.mkdirs();
        
        writeFullPath = writeExternalDir + fileName;
        File isfile = new File(writeFullPath);
        
        // An existing file is treated as already downloaded and returned without a network
        // request; the finally block still runs but both streams are null.
        if(isfile.exists()){
        	return writeFullPath;
        }
        
        URLConnection conn = url.openConnection();
        File outFile = new File(writeFullPath);
        
        bis = new BufferedInputStream(conn.getInputStream());
        fos = new FileOutputStream(outFile);
        
        byte[] buffer = new byte[2048];
        int read;
        
        while (true) {
            if ((read = bis.read(buffer)) == -1) {
            	break;
            }
            
            fos.write(buffer, 0, read);
            // Each 2048-byte chunk is flushed as it is written.
            fos.flush();
        }
       

    } catch (Exception e) {
        ePrintStackTrace(e);
        // A failed download leaves no partial file behind and gives no path.
        if(fos != null)
        	new File(writeFullPath).delete();
        writeFullPath = null;
    } finally {
        // Closes both streams on success, on failure and on the early return.
        try {
        	if(bis!=null)
        		bis.close();
        	
        	if(fos!=null)
        		fos.close();
            
            
        } catch (Exception e) {
            ePrintStackTrace(e);
        }
    }
	
	return writeFullPath;
}

public static void setUriImageTo(ImageView iv, Object object){
	if(object != null){
		
		String text = object.toString();
		if(!"".equals(text)){
			// An empty or null value leaves the ImageView unchanged.
			Uri uri = Uri.parse(text);
			if(uri != null){
				iv.setImageURI(uri);
				// The Uri is kept as the view's tag, so later code can read back which image was
				// set.
				iv.setTag(uri);
			}
		}
		
		
	}
}

}
