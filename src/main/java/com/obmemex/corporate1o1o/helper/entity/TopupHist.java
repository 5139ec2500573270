/*
 * Serializable record of one top-up history entry: an int data amount with a separate string form,
 * a date string and an int price.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

public class TopupHist implements Serializable {
	
	/**
	 * The string form is stored independently of the int topupData; setting one does not update
	 * the other.
	 */
	String topupDataString, topupDate;
	/**
	 * Primitives default to 0, so an unset price or amount reads as 0.
	 */
	int topupData, topupPrice;
	
	/* ----- Getter Methods ----- */
	
	public int getTopupData() {
		return topupData;
	}

	public String getTopupDataString() {
		return topupDataString;
	}

	public String getTopupDate() {
		return topupDate;
	}

	public int getTopupPrice() {
		return topupPrice;
	}
	
	/* ----- Setter Methods ----- */

	public void setTopupData(int topupData) {
		this.topupData = topupData;
	}

	public void setTopupDataString(String topupDataString) {
		this.topupDataString = topupDataString;
	}

	public void setTopupDate(String topupDate) {
		this.topupDate = topupDate;
	}

	public void setTopupPrice(int topupPrice) {
		this.topupPrice = topupPrice;
	}

}
