/*
 * Serializable record of one shop: English and Chinese name, address, district, business-hours and
 * description strings, category, code, type, area, contact and audit strings, double latitude and
 * longitude, and int rev and rid. Each getter returns its field unchanged and each setter stores
 * its argument unchecked, so no field depends on another and the English and Chinese pairs are
 * never filled in from each other.
 */
package com.obmemex.corporate1o1o.helper.entity;

import java.io.Serializable;

public class ShopItem implements Serializable{
	
	/**
	 * String fields default to null; nothing here falls back from a missing _zh value to its _en
	 * pair or the other way round.
	 */
	private String addr_en, addr_zh, area, bz_hr_en, bz_hr_zh, create_ts, ct_num, 
				desn_en, desn_zh, district_en, district_zh, lastupd_psn, 
				name_en, name_zh, shop_cat, shop_cd, shop_ty;
	/**
	 * Primitive doubles that default to 0.0, so a shop whose coordinates were never set reads as
	 * latitude 0, longitude 0 rather than as missing.
	 */
	private double latitude, longitude;
	/**
	 * Primitive ints that default to 0, so a never-set rev or rid cannot be told apart from an
	 * explicit 0.
	 */
	private int rev, rid;
	
	public String getAddr_en() {
		return addr_en;
	}
	public String getAddr_zh() {
		return addr_zh;
	}
	public String getArea() {
		return area;
	}
	public String getBz_hr_en() {
		return bz_hr_en;
	}
	public String getBz_hr_zh() {
		return bz_hr_zh;
	}
	public String getCreate_ts() {
		return create_ts;
	}
	public String getCt_num() {
		return ct_num;
	}
	public String getDesn_en() {
		return desn_en;
	}
	public String getDesn_zh() {
		return desn_zh;
	}
	public String getDistrict_en() {
		return district_en;
	}
	public String getDistrict_zh() {
		return district_zh;
	}
	public String getLastupd_psn() {
		return lastupd_psn;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getName_en() {
		return name_en;
	}
	public String getName_zh() {
		return name_zh;
	}
	public int getRev() {
		return rev;
	}
	public int getRid() {
		return rid;
	}
	public String getShop_cat() {
		return shop_cat;
	}
	public String getShop_cd() {
		return shop_cd;
	}
	public String getShop_ty() {
		return shop_ty;
	}
	public void setAddr_en(String addr_en) {
		this.addr_en = addr_en;
	}
	public void setAddr_zh(String addr_zh) {
		this.addr_zh = addr_zh;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBz_hr_en(String bz_hr_en) {
		this.bz_hr_en = bz_hr_en;
	}
	public void setBz_hr_zh(String bz_hr_zh) {
		this.bz_hr_zh = bz_hr_zh;
	}
	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}
	public void setCt_num(String ct_num) {
		this.ct_num = ct_num;
	}
	public void setDesn_en(String desn_en) {
		this.desn_en = desn_en;
	}
	public void setDesn_zh(String desn_zh) {
		this.desn_zh = desn_zh;
	}
	public void setDistrict_en(String district_en) {
		this.district_en = district_en;
	}
	public void setDistrict_zh(String district_zh) {
		this.district_zh = district_zh;
	}
	public void setLastupd_psn(String lastupd_psn) {
		this.lastupd_psn = lastupd_psn;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setName_en(String name_en) {
		this.name_en = name_en;
	}
	public void setName_zh(String name_zh) {
		this.name_zh = name_zh;
	}
	public void setRev(int rev) {
		this.rev = rev;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public void setShop_cat(String shop_cat) {
		this.shop_cat = shop_cat;
	}
	public void setShop_cd(String shop_cd) {
		this.shop_cd = shop_cd;
	}
	public void setShop_ty(String shop_ty) {
		this.shop_ty = shop_ty;
	}
}
