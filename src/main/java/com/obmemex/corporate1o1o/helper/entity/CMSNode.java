/*
 * Holds one package-private html string with a getter and no setter.
 */
package com.obmemex.corporate1o1o.helper.entity;

/**
 * One CMS node from the en or zh list of a CMSNodeResponse; only its HTML body is read.
 */
public class CMSNode {

	String html;

	public String getHtml() {
		return html;
	}

}
