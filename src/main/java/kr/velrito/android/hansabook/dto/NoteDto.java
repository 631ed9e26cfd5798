/*
 * Holds one note's idx, Title, ChasiNo, Regdate and Content as plain strings, with a getter and
 * setter for each field and no checking or conversion of any value.
 */
package kr.velrito.android.hansabook.dto;

import java.io.Serializable;

/**
 * Serializable record for one note, every field held as a string as read.
 */
public class NoteDto implements Serializable {

	/**
	 * A fixed value keeps notes serialized by this class readable again as long as its fields keep
	 * their form.
	 */
	private static final long serialVersionUID = 6120458925357409217L;

	private String idx;
	private String Title;
	private String ChasiNo;
	private String Regdate;
	private String Content;

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getChasiNo() {
		return ChasiNo;
	}

	public void setChasiNo(String chasiNo) {
		ChasiNo = chasiNo;
	}

	public String getRegdate() {
		return Regdate;
	}

	public void setRegdate(String regdate) {
		Regdate = regdate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
