package com.gardetor.android.ui.sdk.pgmp2sdk.model;

/**
 * Login saved on the device (guid and login key) for auto login. Unset, saveGuid stays 0 and
 * saveLoginkey stays null, which callers read as "nothing saved".
 */
public class SaveLoginVO {
	private long saveGuid;
	private String saveLoginkey;

	public long getSaveGuid() {
		return saveGuid;
	}
	public void setSaveGuid(long saveGuid) {
		this.saveGuid = saveGuid;
	}

	public String getSaveLoginkey() {
		return saveLoginkey;
	}
	public void setSaveLoginkey(String saveLoginkey) {
		this.saveLoginkey = saveLoginkey;
	}
}
