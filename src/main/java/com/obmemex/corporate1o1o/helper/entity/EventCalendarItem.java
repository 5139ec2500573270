/*
 * ORMLite-persisted, serializable calendar event with start, end and event times, level, tnid, an
 * mrt string, English and Chinese titles and locations, and alarm flags. Its primary key alertId
 * is rebuilt from tnid, mrt and time whenever setTnid or setTime runs, so these must be set in an
 * order that leaves the final key complete. The image, location and title fields have no
 * @DatabaseField, so ORMLite does not store them, although Java serialization still does.
 */
package com.obmemex.corporate1o1o.helper.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class EventCalendarItem implements Serializable {
	/**
	 * Stored alarm flag; changing it through setAlarm also clears alerted.
	 */
	@DatabaseField()
	private boolean alarm;
	/**
	 * Primary key derived by setAlertId(), unless it is overwritten through the String overload.
	 */
	@DatabaseField(id = true)
	private String alertId;
	@DatabaseField
	private boolean alerted;
	@DatabaseField
	private String end_time;
	private String image;
	@DatabaseField
	private String level;
	private String location;
	@DatabaseField
	private String location_en;
	@DatabaseField
	private String location_zh;
	@DatabaseField
	private String start_time;
	@DatabaseField
	private String time;
	private String title;
	@DatabaseField
	private String title_en;
	@DatabaseField
	private String title_zh;
	@DatabaseField
	private String tnid;
	/**
	 * Starts as "" rather than null, so an alertId built before setMrt reads as "tnid--time"
	 * instead of containing "null".
	 */
	@DatabaseField
	private String mrt = "";

	public String getAlertId() {
		return alertId;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getImage() {
		return image;
	}

	public String getLevel() {
		return level;
	}

	public String getLocation() {
		return location;
	}
	public String getLocation_en() {
		return location_en;
	}
	public String getLocation_zh(){
		return location_zh;
	}

	public String getMrt() {
		return mrt;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
	public String getTitle_en() {
		return title_en;
	}
	public String getTitle_zh(){
		return title_zh;
	}

	public String getTnid() {
		return tnid;
	}

	public boolean isAlarm() {
		return alarm;
	}

	public boolean isAlerted() {
		return alerted;
	}

	/**
	 * Any call, even one that repeats the current value, resets alerted to false, so a toggled or
	 * reset alarm can fire again.
	 */
	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
		setAlerted(false);
	}

	/**
	 * Joins the three parts with "-", e.g. tnid "88", mrt "" and time "10:00" give "88--10:00".
	 * setMrt does not call this method, so set mrt before the last call to setTnid or setTime, or
	 * the key keeps the old mrt.
	 */
	public void setAlertId() {
		this.alertId = getTnid() + "-" + getMrt() + "-" + getTime();
	}
	/**
	 * Overwrites the derived key; a later setTnid or setTime rebuilds it and discards this value.
	 */
	public void setAlertId(String id){
		this.alertId=id;
	}

	public void setAlerted(boolean alerted) {
		this.alerted = alerted;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocation_en(String location) {
		this.location_en = location;
	}
	public void setLocation_zh(String location_zh){
		this.location_zh = location_zh;
	}

	public void setMrt(String mrt) {
		this.mrt = mrt;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTime(String time) {
		this.time = time;
		setAlertId();
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitle_en(String title){
		this.title_en = title;
	}
	public void setTitle_zh(String title_zh){
		this.title_zh = title_zh;
	}

	public void setTnid(String tnid) {
		this.tnid = tnid;
		setAlertId();
	}

}
