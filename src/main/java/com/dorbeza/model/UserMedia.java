/*
 * Mutable record for one media item: string content, an int type, an int position index and a
 * double duration. All of them are set after construction through setters.
 */
package com.dorbeza.model;

public class UserMedia {

	private String content;
	private int type;
	private int index;
	private double duration;

	public void setType(int type) {
		this.type = type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public double getDuration() {
		return duration;
	}

	public String getContent() {
		return content;
	}
}
