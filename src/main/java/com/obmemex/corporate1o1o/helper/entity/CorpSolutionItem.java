/*
 * Holder whose only mutator is setImage, so the image path can be replaced while tnid and title
 * stay as received.
 */
package com.obmemex.corporate1o1o.helper.entity;

/**
 * One corporate solution or premium catalogue entry: tnid, title and image path (prefixed with the
 * base URL once loaded).
 */
public class CorpSolutionItem {

	private String tnid,
					title,
					image;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getTnid() {
		return tnid;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
