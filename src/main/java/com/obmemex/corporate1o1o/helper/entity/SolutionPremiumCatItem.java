/*
 * Category holder whose name has only a getter, while code, name_en, name_zh and order can all be
 * set after creation. Every value, order included, is kept as a String, and no conversion or
 * sorting happens in this class.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

/**
 * One solution or premium catalogue category. The server sends code, name and order per language;
 * the app keeps both names in name_en and name_zh. Serializable, since the list is put in a Bundle.
 */
public class SolutionPremiumCatItem implements Serializable {

	private String code,
					name,
					name_en,
					name_zh,
					order;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getName_en() {
		return name_en;
	}

	public String getName_zh() {
		return name_zh;
	}

	public String getOrder() {
		return order;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setName_zh(String name_zh) {
		this.name_zh = name_zh;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
