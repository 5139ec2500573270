/*
 * Mutable holder for a card's type and title strings, both null until set, with no checks on
 * either.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class InfoCardItem {
	
	private String cardtype;
	private String title;
	
	public String getCardtype() {
		return cardtype;
	}
	public String getTitle() {
		return title;
	}
	
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
