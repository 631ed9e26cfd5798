/*
 * Serializable holder of nine String fields, each with a plain getter and setter. Nothing is
 * parsed or checked, and any field never set stays null.
 */
package kr.velrito.android.hansabook.dto;

import java.io.Serializable;

public class ChasiDto implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form readable as long as the fields stay
	 * compatible, instead of relying on a computed id.
	 */
	private static final long serialVersionUID = -4450550386177117451L;

	/**
	 * Fields start with a capital letter, so the setters assign them directly without "this."
	 */
	private String SubID;
	private String LecNo;
	private String WeekNo;
	private String ChasiNo;
	private String Title;
	private String Gubun;
	private String MinStudyTime;
	private String StudyableDay;
	/**
	 * Held as a String like every other value here; callers that need a number must parse it
	 * themselves.
	 */
	private String WriteCnt;

	public String getSubID() {
		return SubID;
	}

	public void setSubID(String subID) {
		SubID = subID;
	}

	public String getLecNo() {
		return LecNo;
	}

	public void setLecNo(String lecNo) {
		LecNo = lecNo;
	}

	public String getWeekNo() {
		return WeekNo;
	}

	public void setWeekNo(String weekNo) {
		WeekNo = weekNo;
	}

	public String getChasiNo() {
		return ChasiNo;
	}

	public void setChasiNo(String chasiNo) {
		ChasiNo = chasiNo;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getGubun() {
		return Gubun;
	}

	public void setGubun(String gubun) {
		Gubun = gubun;
	}

	public String getMinStudyTime() {
		return MinStudyTime;
	}

	public void setMinStudyTime(String minStudyTime) {
		MinStudyTime = minStudyTime;
	}

	public String getStudyableDay() {
		return StudyableDay;
	}

	public void setStudyableDay(String studyableDay) {
		StudyableDay = studyableDay;
	}

	public String getWriteCnt() {
		return WriteCnt;
	}

	public void setWriteCnt(String writeCnt) {
		WriteCnt = writeCnt;
	}
}
