/*
 * Post content made of a text part and a list of UserMedia items, suited to JSON mapping through
 * its getters and setters.
 */
package com.dorbeza.model;

import java.util.ArrayList;
import java.util.List;

public class ContentJson {
	private String content;

	private List<UserMedia> object;

	public void setContent(String content) {
		this.content = content;
	}

	public void setObject(List<UserMedia> object) {
		this.object = object;
	}

	public String getContent() {
		return content;
	}

	public List<UserMedia> getObject() {
		return object;
	}

	/**
	 * Creates the list on first use, so a fresh object can take items without a setter call;
	 * duplicates are kept.
	 */
	public void addObject(UserMedia media) {
		if (object == null) {
			object = new ArrayList<UserMedia>();
		}
		object.add(media);
	}
}
