/*
 * Mutable holder for one title string, null until set.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class ENewsNoticeItem {
	
	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
