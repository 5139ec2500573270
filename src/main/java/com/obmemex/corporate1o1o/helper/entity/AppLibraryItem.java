/*
 * Plain data holder for one app entry: a name, an icon and, for each of the android and ios
 * platforms, a download URL, an identifier and a scheme string. Each getter returns its field as
 * stored and each setter stores its argument without checking it. The fields are not linked to one
 * another.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class AppLibraryItem {
	
	/**
	 * Package-private fields, all null until set, so code in the same package can read or write
	 * them directly without going through the setters.
	 */
	String android_downloadurl, android_identifier, android_scheme, icon, ios_downloadurl, ios_identifier, ios_scheme, name;
	
	public String getAndroid_downloadurl() {
		return android_downloadurl;
	}
	public String getAndroid_identifier() {
		return android_identifier;
	}
	public String getAndroid_scheme() {
		return android_scheme;
	}
	public String getIcon() {
		return icon;
	}
	public String getIos_downloadurl() {
		return ios_downloadurl;
	}
	public String getIos_identifier() {
		return ios_identifier;
	}
	public String getIos_scheme() {
		return ios_scheme;
	}
	public String getName() {
		return name;
	}
	public void setAndroid_downloadurl(String android_downloadurl) {
		this.android_downloadurl = android_downloadurl;
	}
	public void setAndroid_identifier(String android_identifier) {
		this.android_identifier = android_identifier;
	}
	public void setAndroid_scheme(String android_scheme) {
		this.android_scheme = android_scheme;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIos_downloadurl(String ios_downloadurl) {
		this.ios_downloadurl = ios_downloadurl;
	}
	public void setIos_identifier(String ios_identifier) {
		this.ios_identifier = ios_identifier;
	}
	public void setIos_scheme(String ios_scheme) {
		this.ios_scheme = ios_scheme;
	}
	public void setName(String name) {
		this.name = name;
	}

}
