/*
 * ORMLite-persisted, serializable record of a list page's JSON, level, type and timestamp, keyed
 * by type and level joined with CONNECT_CHAR.
 */
package com.obmemex.corporate1o1o.helper.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CMS_ListPage implements Serializable{
	public final static String CONNECT_CHAR = "-";
	@DatabaseField
	private String json;
	@DatabaseField
	private String level;
	@DatabaseField(id=true)
	private String pkey;
	@DatabaseField
	private String systemTime;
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
	 * Builds the key as type + "-" + level, e.g. type "news" and level "2" give "news-2"; before
	 * both are set, the missing part appears as "null", as in "news-null".
	 */
	public void setPkey(){
		this.pkey = type + CONNECT_CHAR + level;
	}
	/**
	 * Sets the key directly, but any later call to setType or setLevel rebuilds it and overwrites
	 * this value.
	 */
	public void setPkey(String pkey){
		this.pkey = pkey;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public void setType(String type) {
		this.type = type;
		setPkey();
	}

	
	

}
