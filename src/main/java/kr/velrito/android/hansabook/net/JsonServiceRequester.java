/*
 * Builds the parameter map for each note-service call and starts a JsonRequestThread for it. Every
 * public method Base64-encodes the user id and password and adds its own plain fields. It then
 * passes a service path to requestService, always with no fail callback and with a progress
 * dialog, so failures surface as the network notice dialog. requestService shows the dialog, picks
 * the base URL and starts the thread, so it must run on a thread with a Looper, normally the UI
 * thread.
 */
package kr.velrito.android.hansabook.net;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import kr.velrito.android.hansabook.R;

import org.apache.commons.codec.binary.Base64;

public class JsonServiceRequester {
    /**
     * Default base URL; the system property hansabook.api.url replaces it when set. Service paths
     * are appended directly, so it ends with '/'.
     */
    private static final String url = "https://api.notes.example/";
    /**
     * Each path ends in '?', yet the parameters go in the request body, so the request URL itself
     * ends with '?'.
     */
    private static final String SERVICE_LOGIN = "hakjumnote/login.asp?";
    private static final String SERVICE_SUBLIST = "hakjumnote/subList.asp?";
    private static final String SERVICE_CHALIST = "hakjumnote/ChaList.asp?";
    private static final String SERVICE_NOTELIST = "hakjumnote/noteList.asp?";
    private static final String SERVICE_NOTEWRITE = "hakjumnote/notewrite.asp?";
    private static final String SERVICE_NOTEVIEW = "hakjumnote/noteview.asp?";
    private static final String SERVICE_NOTEMODIFY = "hakjumnote/notemodify.asp?";
    private static final String SERVICE_NOTEDELETE = "hakjumnote/notedelete.asp?";
    private static final String SERVICE_NOTEALLLIST = "hakjumnote/NoteAllList.asp?";

    /**
     * Sends only the encoded credentials. Example: userid "ab" becomes Base64 "YWI=", which the
     * URL encoding in JsonRequestThread turns into userid=YWI%3D. getBytes uses the platform
     * default charset, and a null userid or passwd throws here before any thread starts.
     */
    public static void requestLogin(Context context, String userid, String passwd, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));

        requestService(context, SERVICE_LOGIN, paramMap, successCallback, null, true);
    }

    /**
     * Sends the same credential pair as login, to the subject list path.
     */
    public static void requestSublist(Context context, String userid, String passwd, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));

        requestService(context, SERVICE_SUBLIST, paramMap, successCallback, null, true);
    }

    /**
     * subid and lecno are added as given, without Base64; a null value is left out of the body by
     * JsonRequestThread.
     */
    public static void requestChalist(Context context, String userid, String passwd, String subid, String lecno, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("subid", subid);
        paramMap.put("lecno", lecno);

        requestService(context, SERVICE_CHALIST, paramMap, successCallback, null, true);
    }

    /**
     * Extends the chalist fields with chasino and weekno, the same six fields that notewrite
     * starts from.
     */
    public static void requestNotelist(Context context, String userid, String passwd, String subid, String lecno, String chasino, String weekno, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("subid", subid);
        paramMap.put("lecno", lecno);
        paramMap.put("chasino", chasino);
        paramMap.put("weekno", weekno);

        requestService(context, SERVICE_NOTELIST, paramMap, successCallback, null, true);
    }

    /**
     * title and content travel in the body URL-encoded as UTF-8, not Base64-encoded.
     */
    public static void requestNotewrite(Context context, String userid, String passwd, String subid, String lecno, String chasino, String weekno, String title, String content, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("subid", subid);
        paramMap.put("lecno", lecno);
        paramMap.put("chasino", chasino);
        paramMap.put("weekno", weekno);
        paramMap.put("title", title);
        paramMap.put("content", content);

        requestService(context, SERVICE_NOTEWRITE, paramMap, successCallback, null, true);
    }

    /**
     * Identifies the note only by idx; notemodify and notedelete use the same key.
     */
    public static void requestNoteview(Context context, String userid, String passwd, String idx, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("idx", idx);

        requestService(context, SERVICE_NOTEVIEW, paramMap, successCallback, null, true);
    }

    /**
     * Replaces the title and content of note idx; every field except the credentials is sent as
     * plain text.
     */
    public static void requestNotemodify(Context context, String userid, String passwd, String idx, String title, String content, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("idx", idx);
        paramMap.put("title", title);
        paramMap.put("content", content);

        requestService(context, SERVICE_NOTEMODIFY, paramMap, successCallback, null, true);
    }

    /**
     * Same parameter set as noteview, sent to a different path.
     */
    public static void requestNotedelete(Context context, String userid, String passwd, String idx, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("idx", idx);

        requestService(context, SERVICE_NOTEDELETE, paramMap, successCallback, null, true);
    }

    /**
     * Same fields as chalist, sent to the all-notes path.
     */
    public static void requestNotealllist(Context context, String userid, String passwd, String subid, String lecno, JsonRequestThread.INetSuccessCallback successCallback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
        paramMap.put("password", new String(Base64.encodeBase64(passwd.getBytes())));
        paramMap.put("subid", subid);
        paramMap.put("lecno", lecno);

        requestService(context, SERVICE_NOTEALLLIST, paramMap, successCallback, null, true);
    }

    private static void requestService(Context context, String serviceName, Map<String, String> paramMap, JsonRequestThread.INetSuccessCallback successCallback, JsonRequestThread.INetFailCallback failCallback, boolean showProgressDialog) {
        ProgressDialog prgDlg = null;
        // The dialog is indeterminate and cancelable, and cancelling it makes JsonRequestThread
        // drop the response. Its content view is swapped for R.layout.progressbar right after
        // show, and the thread dismisses it when the result arrives.
        if(showProgressDialog) {
            prgDlg = ProgressDialog.show(context, "", "", true, true);
            prgDlg.getWindow().setContentView(R.layout.progressbar);
        }
        // The property is read on each call, so changing it affects only later requests.
        JsonRequestThread reqThread = new JsonRequestThread(context, System.getProperty("hansabook.api.url", url), serviceName, paramMap, successCallback, failCallback, prgDlg);
        reqThread.start();
    }

}
