/*
 * Holder of four strings returned as stored. setImage is the only way to change one after
 * creation, and date is kept as text and never parsed here.
 */
package com.obmemex.corporate1o1o.helper.entity;

/**
 * One e-newsletter: tnid, title, date ("yyyy-MM-dd HH:mm:ss") and an image path that may be null.
 */
public class ENewsLetter {

	private String tnid,
					title,
					date,
					image;

	public String getDate() {
		return date;
	}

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
