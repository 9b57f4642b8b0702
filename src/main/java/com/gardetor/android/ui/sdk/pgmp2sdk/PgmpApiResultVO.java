package com.gardetor.android.ui.sdk.pgmp2sdk;

import lorrevex.util.DataMap;

/**
 * Result of one PGP API call. code stays 0 (not success) until the reply sets it, message stays
 * "" so callers may test it with isEmpty(), and responseMap stays null until a reply was parsed.
 * openType is the screen code to open after a login (4130, 4100, 460, 420), 0 for none.
 */
public class PgmpApiResultVO {
	private int code = 0;
	private String message = "";
	private DataMap responseMap = null;
	private int openType = 0;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public DataMap getResponseMap() {
		return responseMap;
	}
	public void setResponseMap(DataMap responseMap) {
		this.responseMap = responseMap;
	}

	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}
}
