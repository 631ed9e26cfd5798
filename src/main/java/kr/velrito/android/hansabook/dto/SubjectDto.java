/*
 * Serializable holder of 25 String fields for one subject. SubjectListActivity fills one per JSON
 * object using the no-argument constructor and setters, shows some fields in its rows, and passes
 * the whole object to ChasiListActivity as an intent extra. Values are stored exactly as given,
 * with no parsing or checks.
 */
package kr.velrito.android.hansabook.dto;

import java.io.Serializable;

public class SubjectDto implements Serializable {
	
	/**
	 * The object travels inside an Intent, so it is serialized. The fixed id keeps both sides
	 * agreeing as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 2405847750966349681L;
	
	/**
	 * Every value is a String, including counts and dates; nothing here converts or validates
	 * them.
	 */
	private	String subID;
	private String lecNo;
	private String userID;
	private String pIdx;
	/**
	 * lecStart and lecEnd are joined with " ~ " in the list row's study-period line.
	 */
	private String lecStart;
	private String lecEnd;
	private String iSu;
	/**
	 * Shown as the title line of each subject row.
	 */
	private String s_Name;
	private String p_UserID;
	/**
	 * Both counts arrive as strings from the server reply, so any arithmetic on them needs parsing
	 * first.
	 */
	private String chasiCnt;
	private String chasiOkCnt;
	private String u_Name;
	private String staDis;
	private String endDis;
	private String dpCnt;
	private String pollStart;
	private String pollEnd;
	private	String testDiv1;
	private	String sPStart1;
	private	String sPEnd1;
	private	String testDiv2;
	private	String sPStart2;
	private	String sPEnd2;
	private	String termid;
	/**
	 * SubjectListActivity's parser has no key for this field, so objects built there leave it
	 * null.
	 */
	private	String appsubdiv;
	
	/**
	 * Used by the JSON parser, which then calls one setter per key.
	 */
	public SubjectDto() {}
	
	/**
	 * Takes all 25 values in field order. Since every parameter is a String, swapping two
	 * arguments still compiles and silently puts values in the wrong fields.
	 */
	public SubjectDto(String subID, String lecNo, String userID, String pIdx,
			String lecStart, String lecEnd, String iSu, String s_Name,
			String p_UserID, String chasiCnt, String chasiOkCnt, String u_Name,
			String staDis, String endDis, String dpCnt, String pollStart,
			String pollEnd, String testDiv1, String sPStart1, String sPEnd1,
			String testDiv2, String sPStart2, String sPEnd2, String termid,
			String appsubdiv) {
		this.subID = subID;
		this.lecNo = lecNo;
		this.userID = userID;
		this.pIdx = pIdx;
		this.lecStart = lecStart;
		this.lecEnd = lecEnd;
		this.iSu = iSu;
		this.s_Name = s_Name;
		this.p_UserID = p_UserID;
		this.chasiCnt = chasiCnt;
		this.chasiOkCnt = chasiOkCnt;
		this.u_Name = u_Name;
		this.staDis = staDis;
		this.endDis = endDis;
		this.dpCnt = dpCnt;
		this.pollStart = pollStart;
		this.pollEnd = pollEnd;
		this.testDiv1 = testDiv1;
		this.sPStart1 = sPStart1;
		this.sPEnd1 = sPEnd1;
		this.testDiv2 = testDiv2;
		this.sPStart2 = sPStart2;
		this.sPEnd2 = sPEnd2;
		this.termid = termid;
		this.appsubdiv = appsubdiv;
	}

	public String getSubID() {
		return subID;
	}

	public void setSubID(String subID) {
		this.subID = subID;
	}

	public String getLecNo() {
		return lecNo;
	}

	public void setLecNo(String lecNo) {
		this.lecNo = lecNo;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * The accessor keeps the field's lowercase first letter (getpIdx, not getPIdx), even though
	 * the JSON key it is filled from is "PIdx".
	 */
	public String getpIdx() {
		return pIdx;
	}

	public void setpIdx(String pIdx) {
		this.pIdx = pIdx;
	}

	public String getLecStart() {
		return lecStart;
	}

	public void setLecStart(String lecStart) {
		this.lecStart = lecStart;
	}

	public String getLecEnd() {
		return lecEnd;
	}

	public void setLecEnd(String lecEnd) {
		this.lecEnd = lecEnd;
	}

	/**
	 * Same naming as getpIdx: the lowercase i follows the field name iSu.
	 */
	public String getiSu() {
		return iSu;
	}

	public void setiSu(String iSu) {
		this.iSu = iSu;
	}

	public String getS_Name() {
		return s_Name;
	}

	public void setS_Name(String s_Name) {
		this.s_Name = s_Name;
	}

	public String getP_UserID() {
		return p_UserID;
	}

	public void setP_UserID(String p_UserID) {
		this.p_UserID = p_UserID;
	}

	public String getChasiCnt() {
		return chasiCnt;
	}

	public void setChasiCnt(String chasiCnt) {
		this.chasiCnt = chasiCnt;
	}

	public String getChasiOkCnt() {
		return chasiOkCnt;
	}

	public void setChasiOkCnt(String chasiOkCnt) {
		this.chasiOkCnt = chasiOkCnt;
	}

	public String getU_Name() {
		return u_Name;
	}

	public void setU_Name(String u_Name) {
		this.u_Name = u_Name;
	}

	public String getStaDis() {
		return staDis;
	}

	public void setStaDis(String staDis) {
		this.staDis = staDis;
	}

	public String getEndDis() {
		return endDis;
	}

	public void setEndDis(String endDis) {
		this.endDis = endDis;
	}

	public String getDpCnt() {
		return dpCnt;
	}

	public void setDpCnt(String dpCnt) {
		this.dpCnt = dpCnt;
	}

	public String getPollStart() {
		return pollStart;
	}

	public void setPollStart(String pollStart) {
		this.pollStart = pollStart;
	}

	public String getPollEnd() {
		return pollEnd;
	}

	public void setPollEnd(String pollEnd) {
		this.pollEnd = pollEnd;
	}

	public String getTestDiv1() {
		return testDiv1;
	}

	public void setTestDiv1(String testDiv1) {
		this.testDiv1 = testDiv1;
	}

	/**
	 * The sP fields are filled from the keys "SPStart1", "SPEnd1", "SPStart2" and "SPEnd2" in
	 * SubjectListActivity.
	 */
	public String getsPStart1() {
		return sPStart1;
	}

	public void setsPStart1(String sPStart1) {
		this.sPStart1 = sPStart1;
	}

	public String getsPEnd1() {
		return sPEnd1;
	}

	public void setsPEnd1(String sPEnd1) {
		this.sPEnd1 = sPEnd1;
	}

	public String getTestDiv2() {
		return testDiv2;
	}

	public void setTestDiv2(String testDiv2) {
		this.testDiv2 = testDiv2;
	}

	public String getsPStart2() {
		return sPStart2;
	}

	public void setsPStart2(String sPStart2) {
		this.sPStart2 = sPStart2;
	}

	public String getsPEnd2() {
		return sPEnd2;
	}

	public void setsPEnd2(String sPEnd2) {
		this.sPEnd2 = sPEnd2;
	}

	/**
	 * Filled from the lowercase key "termid".
	 */
	public String getTermid() {
		return termid;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}

	/**
	 * Returns null for instances built by SubjectListActivity's parser, since nothing there calls
	 * setAppsubdiv.
	 */
	public String getAppsubdiv() {
		return appsubdiv;
	}

	public void setAppsubdiv(String appsubdiv) {
		this.appsubdiv = appsubdiv;
	}

}
