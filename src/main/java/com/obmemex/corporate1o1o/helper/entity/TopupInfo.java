/*
 * Serializable container pairing an array of TopupHist records with an array of TopupOption
 * records; both are null until set.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

public class TopupInfo implements Serializable {
	
	/**
	 * The getters and setters pass these array references through as they are, so callers share
	 * the arrays with this object.
	 */
	TopupHist[] topupHistDtoList;
	TopupOption[] topupOptionDtoList;
	
	/* ----- Getter Methods ----- */
	
	public TopupHist[] getTopupHistDtoList() {
		return topupHistDtoList;
	}

	public TopupOption[] getTopupOptionDtoList() {
		return topupOptionDtoList;
	}
	
	/* ----- Setter Methods ----- */

	public void setTopupHistDtoList(TopupHist[] topupHistDtoList) {
		this.topupHistDtoList = topupHistDtoList;
	}

	public void setTopupOptionDtoList(TopupOption[] topupOptionDtoList) {
		this.topupOptionDtoList = topupOptionDtoList;
	}
}
