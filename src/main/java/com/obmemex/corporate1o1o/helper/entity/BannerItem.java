/*
 * Holder in which only image has a setter, so after creation only the image path can be rewritten;
 * tnid and title stay as first filled.
 */
package com.obmemex.corporate1o1o.helper.entity;

/**
 * One home banner: its image path (prefixed with the base URL once loaded), tnid and title.
 */
public class BannerItem {

	private String image,
					tnid,
					title;

	public String getImage() {
		return image;
	}

	public String getTnid() {
		return tnid;
	}

	public String getTitle() {
		return title;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
