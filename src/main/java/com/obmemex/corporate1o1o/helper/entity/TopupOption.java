/*
 * Serializable description of one top-up offer: Chinese and English descriptions, an offer id, a
 * quota name, and an int data amount with a separate string form and an int price.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

public class TopupOption implements Serializable {
	
	/**
	 * Strings are null until set; topupDataString is not derived from topupData, and the setters
	 * keep no link between the two.
	 */
	String chiDescription, engDescription, topUpOfferId, topUpQuotaName, topupDataString ;
	/**
	 * Primitive ints default to 0, so an unset amount or price reads as 0 rather than as missing.
	 */
	int topupData, topupPrice;
	
	/* ----- Getter Methods ----- */
	public String getChiDescription() {
		return chiDescription;
	}

	public String getEngDescription() {
		return engDescription;
	}

	public String getTopUpOfferId() {
		return topUpOfferId;
	}

	public String getTopUpQuotaName() {
		return topUpQuotaName;
	}

	public int getTopupData() {
		return topupData;
	}

	public String getTopupDataString() {
		return topupDataString;
	}
	
	public int getTopupPrice() {
		return topupPrice;
	}
	
	/* ----- Setter Methods ----- */

	public void setChiDescription(String chiDescription) {
		this.chiDescription = chiDescription;
	}

	public void setEngDescription(String engDescription) {
		this.engDescription = engDescription;
	}

	public void setTopUpOfferId(String topUpOfferId) {
		this.topUpOfferId = topUpOfferId;
	}

	public void setTopUpQuotaName(String topUpQuotaName) {
		this.topUpQuotaName = topUpQuotaName;
	}

	public void setTopupData(int topupData) {
		this.topupData = topupData;
	}

	public void setTopupDataString(String topupDataString) {
		this.topupDataString = topupDataString;
	}

	public void setTopupPrice(int topupPrice) {
		this.topupPrice = topupPrice;
	}

}
