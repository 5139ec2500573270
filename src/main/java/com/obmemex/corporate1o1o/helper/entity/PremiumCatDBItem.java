/*
 * ORMLite table row for a category: a code, English and Chinese names, an order value and a
 * last-modified date, all stored as strings, plus a generated integer id. The accessors only copy
 * values in and out.
 */
package com.obmemex.corporate1o1o.helper.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PremiumCatDBItem implements Serializable{
	public String getCode() {
		return code;
	}
	public Integer getId() {
		return id;
	}
	public String getLastModDate() {
		return lastModDate;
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
	public void setId(Integer id) {
		this.id = id;
	}
	public void setLastModDate(String lastModDate) {
		this.lastModDate = lastModDate;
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

	@DatabaseField
	private String code;
	@DatabaseField
	private String lastModDate;
	@DatabaseField
	private String name_en;
	@DatabaseField
	private String name_zh;
	@DatabaseField
	private String order;
	/**
	 * Assigned by the database on insert; it stays null on a new object until it is created
	 * through a DAO.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

}
