/*
 * Plain data holder with no logic: each field has a private slot and public accessors, with no
 * checks, copies or defaults beyond Java's own. One object is filled once from the init reply and
 * then read by other parts of the SDK. For example, NetDataUtils keys on the netkey, and
 * FragmentFirstAgree reads the two rule URLs and the game option map. The Facebook, Kakao and blog
 * URL maps have setters but no getters. From Java they can be written but not read back.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.model;

import lorrevex.util.DataMap;

import java.util.ArrayList;

/**
 * Holder of the init_game.jsp reply (filled by Pgmp2Sdk.executeInitGameApi). PgmActivity.GetInitGameVO
 * hands it to Unity through Gson, so the field names are the JSON keys Unity reads: keep them.
 * Unset object fields stay null and numeric fields stay 0.
 */
public class InitGameVO {
	/**
	 * NetDataUtils takes the SHA-256 of this text as its AES key. While it is null or empty,
	 * NetDataUtils encrypts to "" and decrypts to null.
	 */
	private String netkey;
	private DataMap googleApiMap;
	private DataMap naverApiMap;
	private DataMap facebookApiMap;
	private DataMap kakaoApiMap;
	private int check_result;
	private String check_message;
	private String check_period;
	private DataMap cafeUrlMap;
	private DataMap blogUrlMap;
	/**
	 * FragmentFirstAgree loads this URL and terms_rule_url into its web views after calling
	 * isEmpty() on them. An empty string skips the load; a null one throws inside that fragment's
	 * try block.
	 */
	private String privacy_rule_url;
	private String terms_rule_url;
	private String operation_rule_url;
	private String change_corp_rule_url;
	/**
	 * Like check_result, this stays 0 when the reply never sets it.
	 */
	private int sdkType;
	/**
	 * FragmentFirstAgree reads alarm_first_agree and alarm_first_msg from this map once both
	 * consents are on. The value 1 plus a non-empty message gives a toast, and a null map skips
	 * it.
	 */
	private DataMap gameOptionMap;
	private DataMap pgmpOptionMap;
	private DataMap companyCommonMap;
	private DataMap companyAndroidMap;
	private DataMap companyiOSMap;
	private String googlePublicKey;
	/**
	 * The three product lists are held by reference; the setters store the caller's list as given.
	 */
	private ArrayList<String> googleInAppProducts;
	private String oneStoreAppId;
	private String oneStorePublicKey;
	private ArrayList<String> oneStoreInAppProducts;
	private ArrayList<String> oneStoreInAppProductsAuto;

	public String getNetkey() {
		return netkey;
	}
	public void setNetkey(String netkey) {
		this.netkey = netkey;
	}

	public DataMap getGoogleApiMap() {
		return googleApiMap;
	}
	public void setGoogleApiMap(DataMap googleApiMap) {
		this.googleApiMap = googleApiMap;
	}

	public DataMap getNaverApiMap() {
		return naverApiMap;
	}
	public void setNaverApiMap(DataMap naverApiMap) {
		this.naverApiMap = naverApiMap;
	}

	/**
	 * Setter only. Together with setKakaoApiMap and setBlogUrlMap, this value can only leave the
	 * object through the field itself.
	 */
	public void setFacebookApiMap(DataMap facebookApiMap) {
		this.facebookApiMap = facebookApiMap;
	}

	public void setKakaoApiMap(DataMap kakaoApiMap) {
		this.kakaoApiMap = kakaoApiMap;
	}

	public int getCheck_result() {
		return check_result;
	}
	public void setCheck_result(int check_result) {
		this.check_result = check_result;
	}

	public String getCheck_message() {
		return check_message;
	}
	public void setCheck_message(String check_message) {
		this.check_message = check_message;
	}

	public String getCheck_period() {
		return check_period;
	}
	public void setCheck_period(String check_period) {
		this.check_period = check_period;
	}

	public DataMap getCafeUrlMap() {
		return cafeUrlMap;
	}
	public void setCafeUrlMap(DataMap cafeUrlMap) {
		this.cafeUrlMap = cafeUrlMap;
	}

	public void setBlogUrlMap(DataMap blogUrlMap) {
		this.blogUrlMap = blogUrlMap;
	}

	public String getPrivacy_rule_url() {
		return privacy_rule_url;
	}
	public void setPrivacy_rule_url(String privacy_rule_url) {
		this.privacy_rule_url = privacy_rule_url;
	}

	public String getTerms_rule_url() {
		return terms_rule_url;
	}
	public void setTerms_rule_url(String terms_rule_url) {
		this.terms_rule_url = terms_rule_url;
	}

	public String getOperation_rule_url() {
		return operation_rule_url;
	}
	public void setOperation_rule_url(String operation_rule_url) {
		this.operation_rule_url = operation_rule_url;
	}

	public String getChange_corp_rule_url() {
		return change_corp_rule_url;
	}
	public void setChange_corp_rule_url(String change_corp_rule_url) {
		this.change_corp_rule_url = change_corp_rule_url;
	}

	public int getSdkType() {
		return sdkType;
	}
	public void setSdkType(int sdkType) {
		this.sdkType = sdkType;
	}

	public DataMap getGameOptionMap() {
		return gameOptionMap;
	}
	public void setGameOptionMap(DataMap gameOptionMap) {
		this.gameOptionMap = gameOptionMap;
	}

	public DataMap getPgmpOptionMap() {
		return pgmpOptionMap;
	}
	public void setPgmpOptionMap(DataMap pgmpOptionMap) {
		this.pgmpOptionMap = pgmpOptionMap;
	}

	public DataMap getCompanyCommonMap() {
		return companyCommonMap;
	}
	public void setCompanyCommonMap(DataMap companyCommonMap) {
		this.companyCommonMap = companyCommonMap;
	}

	public DataMap getCompanyAndroidMap() {
		return companyAndroidMap;
	}
	public void setCompanyAndroidMap(DataMap companyAndroidMap) {
		this.companyAndroidMap = companyAndroidMap;
	}

	public DataMap getCompanyiOSMap() {
		return companyiOSMap;
	}
	public void setCompanyiOSMap(DataMap companyiOSMap) {
		this.companyiOSMap = companyiOSMap;
	}

	public String getGooglePublicKey() {
		return googlePublicKey;
	}
	public void setGooglePublicKey(String googlePublicKey) {
		this.googlePublicKey = googlePublicKey;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes what this object holds.
	 */
	public ArrayList<String> getGoogleInAppProducts() {
		return googleInAppProducts;
	}
	public void setGoogleInAppProducts(ArrayList<String> googleInAppProducts) {
		this.googleInAppProducts = googleInAppProducts;
	}

	public String getOneStoreAppId() {
		return oneStoreAppId;
	}
	public void setOneStoreAppId(String oneStoreAppId) {
		this.oneStoreAppId = oneStoreAppId;
	}

	public String getOneStorePublicKey() {
		return oneStorePublicKey;
	}
	public void setOneStorePublicKey(String oneStorePublicKey) {
		this.oneStorePublicKey = oneStorePublicKey;
	}

	public ArrayList<String> getOneStoreInAppProducts() {
		return oneStoreInAppProducts;
	}
	public void setOneStoreInAppProducts(ArrayList<String> oneStoreInAppProducts) {
		this.oneStoreInAppProducts = oneStoreInAppProducts;
	}

	public ArrayList<String> getOneStoreInAppProductsAuto() {
		return oneStoreInAppProductsAuto;
	}
	public void setOneStoreInAppProductsAuto(ArrayList<String> oneStoreInAppProductsAuto) {
		this.oneStoreInAppProductsAuto = oneStoreInAppProductsAuto;
	}
}
