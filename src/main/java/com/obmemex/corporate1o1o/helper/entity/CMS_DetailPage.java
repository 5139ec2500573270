/*
 * ORMLite-persisted, serializable record of a detail page's JSON together with its level, type,
 * tnid and timestamp strings, keyed by a primary key built from tnid and level.
 */
package com.obmemex.corporate1o1o.helper.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CMS_DetailPage implements Serializable{
	@DatabaseField
	private String json;
	@DatabaseField
	private String level;
	/**
	 * Primary key column; the setters keep it in sync through setPkey, so it is rarely set
	 * directly.
	 */
	@DatabaseField(id=true)
	private String pkey;
	@DatabaseField
	private String systemTime;
	@DatabaseField
	private String tnid;
	@DatabaseField
	private String type;
	public String getJson() {
		return json;
	}
	public String getLevel() {
		return level;
	}
	public String getPkey() {
		return pkey;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public String getTnid() {
		return tnid;
	}
	public String getType() {
		return type;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public void setLevel(String level) {
		this.level = level;
		setPkey();
	}
	/**
	 * Concatenates tnid and level with no separator, e.g. tnid "12" and level "3" give "123"; a
	 * field still null shows as the text "null", so the key is only complete once both setTnid and
	 * setLevel have run.
	 */
	public void setPkey() {
		this.pkey = tnid + level;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public void setTnid(String tnid) {
		this.tnid = tnid;
		setPkey();
	}
	public void setType(String type) {
		this.type = type;
	}


}
