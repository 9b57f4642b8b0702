package com.gardetor.android.ui.sdk.xml;

/**
 * PgmpSdkBaseActivity 교환을 위한 VO
 */
public class PgmpSdkBaseActivityVO {
	/**
	 * Set only when executeFragment committed a fragment. False tells onCreate to finish the
	 * activity.
	 */
	private boolean isFragment = false;
	/**
	 * True when the screen handled the back press. The activity then finishes itself.
	 */
	private boolean isBackPress = false;

	/**
	 * @return the isFragment
	 */
	public boolean isFragment() {
		return isFragment;
	}

	/**
	 * @param isFragment the isFragment to set
	 */
	public void setFragment(boolean isFragment) {
		this.isFragment = isFragment;
	}

	/**
	 * @return the isBackPress
	 */
	public boolean isBackPress() {
		return isBackPress;
	}

	/**
	 * @param isBackPress the isBackPress to set
	 */
	public void setBackPress(boolean isBackPress) {
		this.isBackPress = isBackPress;
	}
 
}
