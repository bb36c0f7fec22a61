/*
 * An Entity with text and remark strings added, both of which start as null.
 */
package com.quavivex.parking.model;

public class Letter extends Entity {

	private static final long serialVersionUID = 1L;
	private String text;
	private String remark;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
