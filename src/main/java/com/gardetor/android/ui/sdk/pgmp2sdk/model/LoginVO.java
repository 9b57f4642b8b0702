/*
 * Mutable holder for a login result: account identifiers and keys, a second guid and key under the
 * resign prefix, profile and status values, a popup list, a status map, a JSON array and upgrade
 * fields. Every field has a plain getter and setter with no checks. The list, map and array fields
 * keep the very reference passed in, so later changes to those objects show through this holder.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.model;

import lorrevex.util.DataMap;

import java.util.List;

import org.json.simple.JSONArray;

public class LoginVO {
	/**
	 * guid and resign_guid are long primitives, so they read 0 until set.
	 */
	private long guid;
	private String loginkey;
	
	private long resign_guid;
	private String resign_loginkey;
	private String id;
	private int idsort;
	private String email;
	private int status;
	private int is_guest;
	private String token;
	
	private int attendance; //출석일수


	private List<DataMap> popupListMap; //팝업목록
	
	/**
	 * Null by default, so getStatusInfoMap returns null until a map is set.
	 */
	private DataMap statusInfoMap = null;
	
	
	/**
	 * json-simple's JSONArray extends java.util.ArrayList, so callers can also read it as a raw
	 * list.
	 */
	private JSONArray level_product_json;
	
	/**
	 * The upgrade fields are separate from id, idsort and email; setting one group never changes
	 * the other.
	 */
	private int upgrade_idsort;
	private String upgrade_email;
	private String upgrade_id;
	
	/**
	 * Paired with status only by name; nothing here keeps the two in step.
	 */
	private String status_name;
	
	public long getGuid() {
		return guid;
	}
	public void setGuid(long guid) {
		this.guid = guid;
	}
	
	public String getLoginkey() {
		return loginkey;
	}
	public void setLoginkey(String loginkey) {
		this.loginkey = loginkey;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIdsort() {
		return idsort;
	}
	public void setIdsort(int idsort) {
		this.idsort = idsort;
	}
	
	public int getIs_guest() {
		return is_guest;
	}
	public void setIs_guest(int is_guest) {
		this.is_guest = is_guest;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the attendance
	 */
	public int getAttendance() {
		return attendance;
	}
	/**
	 * @param attendance the attendance to set
	 */
	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller editing it changes this object's
	 * list.
	 */
	public List<DataMap> getPopupListMap() {
		return popupListMap;
	}
	public void setPopupListMap(List<DataMap> popupListMap) {
		this.popupListMap = popupListMap;
	}
	public long getResign_guid() {
		return resign_guid;
	}
	public void setResign_guid(long resign_guid) {
		this.resign_guid = resign_guid;
	}
	public String getResign_loginkey() {
		return resign_loginkey;
	}
	public void setResign_loginkey(String resign_loginkey) {
		this.resign_loginkey = resign_loginkey;
	}
	
	public DataMap getStatusInfoMap() {
		return statusInfoMap;
	}
	public void setStatusInfoMap(DataMap statusInfoMap) {
		this.statusInfoMap = statusInfoMap;
	}
	public JSONArray getLevel_product_json() {
		return level_product_json;
	}
	public void setLevel_product_json(JSONArray level_product_json) {
		this.level_product_json = level_product_json;
	}
	public int getUpgrade_idsort() {
		return upgrade_idsort;
	}
	public void setUpgrade_idsort(int upgrade_idsort) {
		this.upgrade_idsort = upgrade_idsort;
	}
	public String getUpgrade_email() {
		return upgrade_email;
	}
	public void setUpgrade_email(String upgrade_email) {
		this.upgrade_email = upgrade_email;
	}
	public String getUpgrade_id() {
		return upgrade_id;
	}
	public void setUpgrade_id(String upgrade_id) {
		this.upgrade_id = upgrade_id;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	
}
