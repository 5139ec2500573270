/*
 * Serializable holder for one promotion's html, image, key, title and tnid strings, plus an array
 * of RelatedOffer entries that each carry a title and tnid. The getters return fields as stored,
 * so getRelated_offer hands out the same array this object holds and changes to its elements show
 * here.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

public class PromotionItem implements Serializable {
	
	/* ----- Instance Variables -----*/
	private String html,
					image,
					key,
					title,
					tnid;
	
	/* ----- Getter & Setter Methods -----*/

	public String getHtml() {
		return html;
	}

	public String getImage() {
		return image;
	}

	public String getKey() {
		return key;
	}

	public RelatedOffer[] getRelated_offer() {
		return related_offer;
	}

	public String getTitle() {
		return title;
	}

	public String getTnid() {
		return tnid;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setRelated_offer(RelatedOffer[] related_offer) {
		this.related_offer = related_offer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTnid(String tnid) {
		this.tnid = tnid;
	}

	/**
	 * Null until set; no copy is made on either get or set.
	 */
	private RelatedOffer[] related_offer;
	
	/* ----- Inner Class -----*/
	
	public class RelatedOffer implements Serializable {
	
		/**
		 * RelatedOffer is a non-static inner class, so every instance needs an enclosing
		 * PromotionItem (outer.new RelatedOffer()), and serializing one also serializes its
		 * enclosing PromotionItem.
		 */
		String title,
				tnid;

		public String getTitle() {
			return title;
		}

		public String getTnid() {
			return tnid;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTnid(String tnid) {
			this.tnid = tnid;
		}
	}
}
