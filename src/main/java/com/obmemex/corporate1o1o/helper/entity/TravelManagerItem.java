/*
 * Mutable link entry with icon, key, nid, title, url and inApp strings; isInApp reads the raw
 * inApp flag as a boolean.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class TravelManagerItem {

	String icon, 
	inApp,
	key, nid, title, url;
	
	public String getIcon() {
		return icon;
	}
	public String getInApp() {
		return inApp;
	}
	/**
	 * True only for exactly "Y"; "y", "N", "" and null all give false. Calling equals on the
	 * literal means a null inApp does not throw.
	 */
	public boolean isInApp() {
		if("Y".equals(inApp)) {
			return true;
		} else {
			return false;
		}
	}
	public String getKey() {
		return key;
	}
	public String getNid() {
		return nid;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setInApp(String inApp) {
		this.inApp = inApp;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
