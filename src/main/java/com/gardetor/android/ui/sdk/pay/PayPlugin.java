package com.gardetor.android.ui.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pay.utils.google.IabHelper;
import com.gardetor.android.ui.sdk.pay.utils.google.IabResult;
import com.gardetor.android.ui.sdk.pay.utils.google.Inventory;
import com.gardetor.android.ui.sdk.pay.utils.google.Purchase;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.Base64Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;

/**
 * <pre>
 *     PayPlugin.java
 * 지불 플러그인 클래스.
 * 앱 시작시나 단독으로 앱 실행시(비로그인) 제일 먼저 실행되어야 한다.
 * '미지불건'에 대한 처리를 수행한다.
 * </pre>
 */
public class PayPlugin {

	private static PayPlugin _plugin = null;

	/**
	 * Created lazily on the first call. All callers share this one instance and its purchase
	 * state.
	 */
	public static PayPlugin getInstance() {
		if (_plugin == null)
			_plugin = new PayPlugin();
		return _plugin;
	}

	/**
	 * 각종 멤버변수
	 */

	private Activity mActivity = null; // 메인액티비티 객체

	/**
	 * 2 selects the Google Play path and 8 the OneStore path. Any other value goes to
	 * culturePurchase.
	 */
	private int curMarketType = 0; // 현재 적용 되어 있는 market Type값.
	/**
	 * Starts at 100 and is reassigned in init from the game's Google API map.
	 */
	private int payloadSizeLimit = 100; // 페이로드 사이즈 제한

	protected Purchase mGooglePurchase; // 구글결제 정보.

	// 구글버전에서만 필요한 변수
	private IabHelper mHelper;
	// (arbitrary) request code for the purchase flow
	private final int RC_REQUEST = 10001;

	private String req_payload = null; // 구글마켓 결제 요청시 영수증 체크용 변수.
	private String req_pid = null; // 구글마켓 결제 요청시 영수증 체크용 변수. product id 증
	private int req_price = 0; // 구글마켓 결제 요청시 영수증 체크용 변수. price 금액

	/**
	 * 원스토어 버전 전용 변수들.
	 */
	protected final int IAP_API_VERSION = 5;
	protected final int LOGIN_REQUEST_CODE = 51001;
	protected final int PURCHASE_REQUEST_CODE = 52001;
	/**
	 * These are values of the "action" extra that tell PayOneStoreActivity to purchase, consume,
	 * or look up pending purchases.
	 */
	protected final int IAP_ACTION_PURCHASE = 4001;
	protected final int IAP_ACTION_CONSUME = 4101;
	protected final int IAP_ACTION_NOTCONSUME = 4201;

	protected PurchaseClient mOneStorePurchaseClient = null;
	protected PurchaseData mOneStorePurchaseData = null;

	protected boolean isReqPurchaseConsume = true; // (공유변수) 결제후 자동으로
													// 소비하는지 여부.
													// 1.상품정보를 서버로 보낼 때,
													// Consume 처리 한 경우 true
													// 2.상품정보를 서버로 보냈을 때, Consume
													// 하고 싶지 않은 경우 false
													// 3.기본값은 true 이다.
	protected boolean isPurchaseProgressing = false; // '결제시도 진행중' 여부
	/**
	 * Reset on every accepted CallPurchase, and set only by the abnormal-purchase test button.
	 */
	protected boolean isTestNotConsumeGuid = false; // 테스트용 Consume
													// 처리하지 않는 계정(guid) '결재처리'& '미지급'관련 처리를
													// 위한 변수.
	protected boolean isLatestPurchaseInfoCall = false; // 테스트계정 결제 후 미지급 콜백이
														// 들어왔을 때 이후 '정상결제'가 되었는지
														// '중복결제'가 되었는지 구분용.

	/**
	 * 생성자
	 */
	public PayPlugin() {
	}

	/**
	 * [PUB]현재 사용중인 마켓 타입을 반환한다.
	 * 
	 * @return 현재 사용중인 마켓 타입
	 */
	public int getCurMarkteType() {
		return curMarketType;
	}

	/**
	 * [PUB]결재후 미지급처리할지 여부를 반환한다. true : 결재후 미지급처리를 자동수행 false : 결재후 미지급처리를
	 * 자동수행하지 않는다. --> 유저가 명시적으로 구매 완료를 알려야 한다.
	 * 
	 * @return 결재후 미지급처리할지 여부
	 */
	public boolean isReqPurchaseConsume() {
		return isReqPurchaseConsume;
	}

	/**
	 * [PUB] 지불서비스를 사용하기 위한 초기화 처리
	 * */
	public void init(Activity activity) {
		// A null activity falls back to the current activity from PgpLink. Every later Toast and
		// startActivity call uses it.
		try {
			if (activity == null) {
				activity = PgpLink.getCurAct();
			}
			mActivity = activity;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			// Without app info the market type is unknown. In that case neither the payload limit
			// nor the pending-purchase lookup runs.
			if (appInfoVO != null) {
				curMarketType = appInfoVO.getMarket_type();
				if (initGameVO != null) {
					if (initGameVO.getGoogleApiMap() != null) {
						// Only markets 2 and 8 have their own limit. A zero or negative value, or
						// any other market, resets the limit to 100. If the map itself is null,
						// the previous value is kept.
						if ((curMarketType == 2)
								&& (initGameVO.getGoogleApiMap().getInt(
										"google_payload_size_limit") > 0)) {
							this.payloadSizeLimit = initGameVO.getGoogleApiMap()
									.getInt("google_payload_size_limit");
						} else if ((curMarketType == 8)
								&& (initGameVO.getGoogleApiMap().getInt(
										"onestore_payload_size_limit") > 0)) {
							this.payloadSizeLimit = initGameVO.getGoogleApiMap()
									.getInt("onestore_payload_size_limit");
						} else {
							this.payloadSizeLimit = 100;// 디폴트 100
						}
					}
				}

				// 게임초기화시 남아있는 '미지급건'을 조회한다.
				this.CallNotConsumePurchase(null);

			} else {
				Log.d("PGMP2SDK",
						"PGMP2SDK, PayPlugin Init Fail(PGMP init is null).");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [PUB] CallPurchase
	 * */
	public void CallPurchase(final String pid, final String payload,
			final int price_unit, final String product_price,
			final int product_count, final String char_name,
			final String cur_game_server) {
		try {
			// '결제'& '미지급'관련 처리 적용 여부.
			boolean isPurchasePossable = true; // 결제 가능 true, 불가 false

			// A new purchase is blocked only when duplication is set to 0 and an earlier flow has
			// set isPurchaseProgressing. With any other setting, purchases can overlap.
			if (Pgmp2Sdk.getInstance().getUsePurchaseDuplication() == 0
					&& isPurchaseProgressing) { // '중복결제'를 허용 하지 않고,
												// '결제'& '미지급' 작업 중인 경우
				isPurchasePossable = false; // 결제 불가 처리.
			}

			Log.d("PGMP2SDK",
					"PGMP2SDK, PayPlugin(" + curMarketType + "). " + "CallPurchase. "
							+ "Purchase Possable(" + isPurchasePossable + "), "
							+ "Purchase Progressing(" + isPurchaseProgressing
							+ ")");

			if (!isPurchasePossable) { // '중복결제'를 허용 하지 않고, '결제중'인경우.
				Toast.makeText(mActivity,
						Pgmp2Sdk.getInstance().getPurchaseDoingMessage(),
						Toast.LENGTH_SHORT).show(); // 결재 중에는 더이상 클릭할 수
													// 없다고 메세지창 보여줌.
			} else if (Pgmp2Sdk.getInstance().getPayListener() == null) {
				Log.d("PGMP2SDK",
						"PGMP2SDK, PayPlugin(" + curMarketType + "). "
								+ "CallPurchase. No setting."
								+ (Pgmp2Sdk.getInstance().isDebug() ? "(PayListener is null)"
										: ""));
			} else {

				// A null or empty payload is logged, and no purchase starts.
				if (payload == null || payload.isEmpty()) {
					Log.d("PGMP2SDK",
							"PGMP2SDK, PayPlugin(" + curMarketType + "). "
									+ "CallPurchase(). payload is Empty.");
				} else {
					Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("
							+ curMarketType + "). " + "CallPurchase"
							+ "(isReqPurchaseConsume:" + isReqPurchaseConsume
							+ ")."
							+ (Pgmp2Sdk.getInstance().isDebug() ? ("(pid: "
									+ pid + ", " + "payload: " + payload + ")")
									: ""));

					// A payload over the limit (100 unless init set another) never starts a purchase.
					// It is only logged in debug and shown as a toast in dev, and the caller gets no
					// callback.
					if (payload.length() > payloadSizeLimit) { // payload 최대 길이 (기본 100).

						if (Pgmp2Sdk.getInstance().isDebug()) {
							Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("
									+ curMarketType + "). "
									+ "CallPurchase(). payload is long("
									+ payload.length() + ").");
						}

						if (Pgmp2Sdk.getInstance().isDev()) {
							Toast.makeText(
									mActivity,
									"Payload Length Over(" + payload.length()
											+ "). Max " + payloadSizeLimit + "Byte!!. ",
									Toast.LENGTH_SHORT).show();
						}
					} else {

						// Both test flags are cleared before every accepted purchase, so a test
						// choice from an earlier purchase never applies to this one.
						this.isTestNotConsumeGuid = false; // init
															// test-purchase
															// flag X
						this.isLatestPurchaseInfoCall = false; // init
																// test-purchase
																// flag X

						//
						// <공통>'결제' & '미지급' 처리시 테스트용 계정 작업.
						//
						// 특정한 계정에 한해,
						// '테스트 계정 적용'인 경우 [결제] 요청시 'Notify' 구매완료 처리를 수행하지
						// 않는다.
						//
						// '비정상 결제' 처리를 위해, 테스트용 계정에서만 해당 처리를 진행한다.
						if (Pgmp2Sdk.getInstance().isTestPurchaseGuid()) {
							// For test accounts the purchase starts only after one of the three
							// buttons is picked. Every button ends in purchaseMarket.
							PayUtils.alert3Decision(mActivity,
									"[결제]테스트하겠습니까?",
									"비정상 결제",
									new DialogInterface.OnClickListener() { // '비정상결제 처리'
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// This flag makes CallConsumePurchase skip the
											// consume, which leaves the purchase pending on
											// purpose.
											isTestNotConsumeGuid = true; // set
																			// test-purchase
																			// flag
																			// O
											purchaseMarket(pid, payload,
													price_unit, product_price,
													product_count, char_name,
													cur_game_server);
										}
									}, "중복영수증 결제",
									new DialogInterface.OnClickListener() { // '중복영수증
																			// 결제 처리'
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// 테스트용 중복결제 계정에 한해,
											if (PayUtils.saveLatestPurchaseInfo != null
													&& PayUtils.saveLatestPurchaseInfo
															.size() > 0) {

												// A duplicate-receipt test needs the same product as
												// the last saved purchase. With any mismatch, or an
												// empty ID on either side, it falls back to a normal
												// purchase.
												String saveInappId = getPurchaseInfoProductId(PayUtils.saveLatestPurchaseInfo);

												if (pid == null
														|| pid.isEmpty()
														|| saveInappId == null
														|| saveInappId
																.isEmpty()
														|| !pid.equals(saveInappId)) {

													Toast.makeText(
															mActivity,
															"영주증 중복결제는 같은 상품으로 진행하십시오. 정상결제로 진행됩니다.",
															Toast.LENGTH_SHORT)
															.show();

												} else {
													// '테스트 계정 적용'인 경우
													// &&
													// '바로전여부 결제정보가 있음' &&
													// '같은상품으로 결제건' ==> [결제]
													// 요청시 콜백이 들어왔을 때
													// '중복결제'로 판단하도록 함.
													isLatestPurchaseInfoCall = true; // set
																						// test-purchase
																						// flag
																						// O
												}

											} else {
												Toast.makeText(
														mActivity,
														"바로 전 결제정보가 없습니다. 정상결제로 진행됩니다.",
														Toast.LENGTH_SHORT)
														.show();
											}

											purchaseMarket(pid, payload,
													price_unit, product_price,
													product_count, char_name,
													cur_game_server);
										}
									}, "정상결제", new DialogInterface.OnClickListener() { // '정상결제
																							// 처리'
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											purchaseMarket(pid, payload,
													price_unit, product_price,
													product_count, char_name,
													cur_game_server); // 구매하기
										}
									});
						} else {
							purchaseMarket(pid, payload, price_unit,
									product_price, product_count, char_name,
									cur_game_server); // 구매하기
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [PRV] Market Purchase
	 * */
	private void purchaseMarket(final String inappPid, final String payload,
			int price_unit, String product_price, int product_count,
			String char_name, String cur_game_server) {
		try {

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();

			// 결제 요청 정보
			JSONObject orderInfoJSON = new JSONObject();
			// When no one is logged in, guid is sent as 0. Without app info, version and model are
			// sent as empty strings.
			orderInfoJSON.put("guid", (loginVO != null ? loginVO.getGuid() : 0L));
			orderInfoJSON.put("game_ver",
					appInfoVO != null ? appInfoVO.getGame_ver() : "");
			orderInfoJSON.put("device_model",
					appInfoVO != null ? appInfoVO.getDevice_model() : "");
			orderInfoJSON.put("char_name", char_name);
			orderInfoJSON.put("cur_game_server", cur_game_server);
			orderInfoJSON.put("product_price", product_price);

			orderInfoJSON.put("price_unit", price_unit);
			orderInfoJSON.put("product_count", product_count);

			// 결제 전 로컬에 해당 '결제상품' 요청 정보 남겨 놓기
			purchaseExtInfoSet(inappPid, orderInfoJSON);

			// The order info was saved locally just before this point, before any market call, so
			// it is still there if the flow is cut short. CallConsumePurchase removes it.
			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, purchaseStore("
						+ curMarketType + "). orderInfoJSON : " + orderInfoJSON);
			}

			// Kept in fields because the posted runnable reads them when it runs, and the OneStore
			// consume branch reads them again later. A second purchase made before the runnable
			// runs replaces both values.
			req_pid = inappPid;
			req_payload = payload;

			// 결제 호출.
			final Handler mHandler = new Handler(Looper.getMainLooper());
			// Posted to the main looper with no delay, so the market call runs on the UI thread
			// after the current callback, such as the dialog click, has returned.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (curMarketType == 2) {

						isPurchaseProgressing = true;// 결제시도 '진행중'으로 설정.

						googlePurchase(req_pid, req_payload);// 결제 콜. result
																// : PayGooglePlayActivity.

					} else if (curMarketType == 8) {

						isPurchaseProgressing = true;// 결제시도 '진행중'으로 설정.

						// 원스토어 요청
						oneStorePurchase(req_pid, req_payload);// 결제 콜. result :
																// onActivityResult

					} else {// 나머지 마켓

						isPurchaseProgressing = true;// 결제시도 '진행중'으로 설정.

						culturePurchase(req_pid);
					}
				}
			}, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [PRV] '정상결제건'에 대한 테스트계정 여부와, '중복영수증 결제'시도인지 여부 판단.
	 * 
	 * @return true : 중복영수증 결제 false : 정상결제 or 테스트관련 결재 없음.
	 * */
	protected boolean isLatestPurchaseInfoCallPurchase() {
		// The result is true only when the duplicate flag was set, saved purchase info exists, and
		// the account is still a test guid.
		boolean isLatestPurchaseInfoCallPurchase = this.isLatestPurchaseInfoCall;

		if (PayUtils.saveLatestPurchaseInfo == null) {
			isLatestPurchaseInfoCallPurchase = false;
		}

		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("
					+ curMarketType
					+ ")."
					+ "info: "
					+ (PayUtils.saveLatestPurchaseInfo != null ? PayUtils.saveLatestPurchaseInfo
							.toString() : "null") + "");
		}

		// 테스트 계정인 경우에만 중복영수증 결제로 판단한다.
		if (isLatestPurchaseInfoCallPurchase) {
			isLatestPurchaseInfoCallPurchase = Pgmp2Sdk.getInstance()
					.isTestPurchaseGuid();
		}

		return isLatestPurchaseInfoCallPurchase;
	}

	/**
	 * [PUB] CallConsumePurchase( inappPid ) :
	 * 영수증 정상확인이 끝나면 마켓에 'Notify' 구매완료 처리하는 작업
	 * */
	protected void CallConsumePurchase(String inappPid) {
		try {
			// 테스트용 아이디에 해당 되는 경우, 자동으로 구매완료 처리(Notify)를 하지 않는다.
			// 이후 '미지급'콜백이 들어오도록 함.
			if (this.isTestNotConsumeGuid && Pgmp2Sdk.getInstance().isTestPurchaseGuid()) { // if;테스트용
																							// ID(guid)에
																							// 한해,
																							// 소비(Consume)처리
																							// 하지
																							// 않는다.

				Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType
						+ "). " + "CallConsumePurchase is TEST. No Counsume!!!!!");

			} else { // else;정상계정(else), 일반 소비(Consume) 처리

				Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType
						+ "). " + "CallConsumePurchase("
						+ (Pgmp2Sdk.getInstance().isDebug() ? inappPid : "")
						+ ") ");

				// The local pending record is deleted before the consume is even started, so it is
				// gone whether or not the market later reports the consume as successful.
				pgmp2PlugDeletePrefUnConsumePurchase(this.curMarketType); // 이전 '미지급정보(로컬)'
																			// 에
																			// 관한
																			// 정보
																			// 삭제

				this.isReqPurchaseConsume = true; // 이후 자동소비 처리를 위해 true 로 초기화함.

				if (inappPid != null) { // 결제 요청 정보 삭제
					purchaseExtInfoRemove(inappPid);
				}

				if (curMarketType == 2) { // Google Market 인 경우,

					Handler mHandler = new Handler(Looper.getMainLooper());

					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							try {
								if (null != mHelper) {
									// mHelper exists only after the Google branch of
									// CallNotConsumePurchase has run. When it is null, nothing is
									// consumed and no CompleteConsumeListener callback fires.
									mHelper.consumeAsync(mGooglePurchase,
											mConsumeFinishedListener2); // 구매 정보
																		// 전달.
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 0);

				} else if (curMarketType == 8) {

					// OneStore consume goes through PayOneStoreActivity. It uses req_pid and
					// req_payload from the last purchaseMarket call, not the inappPid argument.
					Intent myIntent = new Intent(mActivity,
							PayOneStoreActivity.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					myIntent.putExtra("action", IAP_ACTION_CONSUME);
					myIntent.putExtra("productID", req_pid);
					myIntent.putExtra("payload", req_payload);
					mActivity.startActivity(myIntent);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [PUB] CallConsumePurchase( purchaseInfo );
	 * */
	public void CallConsumePurchase(JSONObject purchaseInfo) {
		// A null purchaseInfo makes the ID lookup return null, so no order info is removed. A
		// missing product_id key returns an empty string instead.
		CallConsumePurchase(getPurchaseInfoProductId(purchaseInfo)); // '미구매건'
																		// 구매완료
																		// 처리
	}

	/**
	 * [PUB] CallNotConsumePurchase( inappPid ); '미지급건' 처리
	 * */
	public void CallNotConsumePurchase(String inappPid) {
		try {
			// 미지급 = consume 되지 않은, 즉 구매 완료 처리가 되지 않은 상태의 구매 행위건

			if (curMarketType == 2) {

				Handler mHandler = new Handler(Looper.getMainLooper());

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// Each call creates a new IabHelper and replaces the previous one. Setup
						// is asynchronous, and the inventory query runs only after a successful
						// setup.
						mHelper = new IabHelper(mActivity,
								PayUtils.getGooglePublicKey());
						mHelper.enableDebugLogging(false); // 디버그 메세지 출력 안함.

						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							@Override
							public void onIabSetupFinished(IabResult result) {
								Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("
										+ curMarketType + ") > "
										+ "CallNotConsumePurchase. "
										+ "Setup finished.");
								if (result.isSuccess()
										&& (mHelper != null)) {

									Log.d("PGMP2SDK",
											"PGMP2SDK, PayPlugin("
													+ curMarketType
													+ ") > "
													+ "CallNotConsumePurchase. "
													+ "Setup finished2.");

									// Set only after setup succeeds, so this overwrites any
									// product ID left by purchaseMarket. The inventory listener
									// reads it to decide which product to report first.
									req_pid = inappPid; // google_id

									mHelper.queryInventoryAsync(mGotInventoryListener); // 'Invetory'
																						// 조회 후,
																						// '미지급'건
																						// 처리
								}

							}
						});

					}
				}, 0);

			} else if (curMarketType == 8) {
				Intent myIntent = new Intent(mActivity,
						PayOneStoreActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myIntent.putExtra("action", IAP_ACTION_NOTCONSUME);
				// A null ID is passed through unchanged. This is the case during init.
				myIntent.putExtra("productID", inappPid); // 미지급건 확인용
				mActivity.startActivity(myIntent);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [PUB] Google Market Purchase Call
	 * */
	public void googlePurchase(String pid, String payload) {
		try {
			Intent myIntent = new Intent(mActivity, PayGooglePlayActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing PayGooglePlayActivity instance already at
			// the top of the task gets the intent through onNewIntent instead of a second copy
			// being created.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("productID", pid); // 결제 시 구매 재확인 및 구매완료
			myIntent.putExtra("payload", payload);
			// The result comes back to the caller's onActivityResult with request code 1119.
			// OneStore purchases use 2119.
			mActivity.startActivityForResult(myIntent, 1119);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**************************************************************************
	 * Google Market getPurchase casting JSON.
	 **************************************************************************/
	protected JSONObject castGooglePurchaseToJSON(Purchase tPurchase) {
		// Returns null for a null purchase. The keys match the OneStore version, so listeners can
		// read either market. The "market" key holds 2 here and 8 there.
		JSONObject appJsonObj = null;
		try {
			appJsonObj = null;
			if (tPurchase != null) {
				appJsonObj = new JSONObject();
				appJsonObj.put("market", 2);
				appJsonObj.put("product_id", tPurchase.getProductId()); // google_id
				appJsonObj.put("orderId", tPurchase.getOrderId());
				appJsonObj.put("receipt_json", tPurchase.getOriginalJson()); // 영수증
																				// 원본
																				// JSON
				appJsonObj.put("payload", tPurchase.getDeveloperPayload());
				appJsonObj.put("sign_token", tPurchase.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appJsonObj;
	}

	/** ***************************************************************************
	 * [PUB] OneStore Market Purchase Call
	 *************************************************************************** */
	public void oneStorePurchase(String pid, String payload) {
		try {
			Intent myIntent = new Intent(mActivity, PayOneStoreActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("action", IAP_ACTION_PURCHASE);
			myIntent.putExtra("productID", pid); // 결제 시 구매 재확인 및 구매완료
			myIntent.putExtra("payload", payload);
			mActivity.startActivityForResult(myIntent, 2119);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**************************************************************************
	 * OneStore Market getPurchase casting JSON.
	 **************************************************************************/
	protected JSONObject castOneStorePurchaseToJSON(PurchaseData purchaseData) {
		JSONObject appJsonObj = null;
		try {
			appJsonObj = null;
			if (purchaseData != null) {
				appJsonObj = new JSONObject();
				appJsonObj.put("market", 8);
				appJsonObj.put("product_id", purchaseData.getProductId());
				appJsonObj.put("orderId", purchaseData.getOrderId());
				// OneStore has no separate original JSON here, so receipt_json holds
				// PurchaseData.toString(). Two extra keys, purchaseId and packageName, are added.
				appJsonObj.put("receipt_json", purchaseData.toString());
				appJsonObj.put("payload", purchaseData.getDeveloperPayload());
				appJsonObj.put("sign_token", purchaseData.getSignature());
				appJsonObj.put("purchaseId", purchaseData.getPurchaseId());
				appJsonObj.put("packageName", purchaseData.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appJsonObj;
	}

	// Listener that's called when we finish querying the items we own
	// OnQueryInventoryFinishedListener
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			try {
				// The requested product is checked first. If it is not owned, or no listener is
				// set, every configured Google product is scanned, and only the first owned one is
				// reported before the loop stops.
				boolean isCallNotCompleteConsumeListener = false; // if:'미지급건'에대해
																	// Callback
																	// 호출된
																	// 경우

				if (null != mHelper && !result.isFailure()) {

					Purchase tPurchase = null;
					JSONObject appJsonObj = null;

					// 특정 '미지급건'에 대해서도 Callback 호출 하도록 한다.
					if (req_pid != null && !req_pid.isEmpty()) {

						tPurchase = inventory.getPurchase(req_pid); // Inapp
						if (tPurchase != null) {

							mGooglePurchase = tPurchase;

							appJsonObj = castGooglePurchaseToJSON(mGooglePurchase);

							if (Pgmp2Sdk.getInstance().getPayListener() != null) {
								// 결제 이후, 미지급 상태에 대해 Callback
								Log.i("PGMP2SDK",
										"PGMP2SDK, "
												+ "111.Call NotCompleteConsumeListener("
												+ curMarketType
												+ ")."
												+ (Pgmp2Sdk.getInstance()
														.isDebug() ? (", mGooglePurchase : " + mGooglePurchase)
														: ""));

								Pgmp2Sdk.getInstance()
										.getPayListener()
										.NotCompleteConsumeListener(
												appJsonObj);

								isCallNotCompleteConsumeListener = true; // set
																			// true
							}

						}
					}

					// '미지급건'에 대해 Callback 호출 되지 않은 경우,
					if (!isCallNotCompleteConsumeListener) {

						ArrayList<String> pids = PayUtils
								.getGoogleInAppProducts();// 결제제품 관련 정보 불러오기

						if ((pids != null) && (pids.size() > 0)) {
							Iterator<String> iterator = pids
									.iterator();
							while (iterator.hasNext()) {
								String pid = iterator.next();
								tPurchase = inventory.getPurchase(pid); // Inapp
								if (tPurchase != null) {

									// mGooglePurchase always holds the last owned purchase found
									// here. When no listener is set, the scan continues and leaves
									// the last owned product in the list, and that is the purchase
									// CallConsumePurchase consumes.
									mGooglePurchase = tPurchase;
									appJsonObj = castGooglePurchaseToJSON(mGooglePurchase);

									if (Pgmp2Sdk.getInstance()
											.getPayListener() != null) {
										// 결제 이후, 미지급 상태에 대해 Callback
										Log.i("PGMP2SDK",
												"PGMP2SDK, "
														+ "222.Call NotCompleteConsumeListener("
														+ curMarketType
														+ ")."
														+ (Pgmp2Sdk
																.getInstance()
																.isDebug() ? (", mGooglePurchase : " + mGooglePurchase)
																: ""));

										Pgmp2Sdk.getInstance()
												.getPayListener()
												.NotCompleteConsumeListener(
														appJsonObj); // then,
																		// 종료.

										break;
									}
								}
							}
						} // '미지급건'이 있을 때만 처리.

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Called when consumption is complete
	// OnConsumeFinishedListener
	// 결제 완료에 대한 콜백을 받는 부분
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener2 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished."
						+ " Purchase: " + purchase + ", result: " + result);
			} else {
				Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished.");
			}

			// iabHelper가 살아 있는 경우에만 처리.
			if (null != mHelper) {

				// Listeners receive only the string "success" or "fail", never the purchase
				// itself.
				if (result.isSuccess()) {

					// 콜백호출
					if (Pgmp2Sdk.getInstance().getPayListener() != null) {
						Pgmp2Sdk.getInstance().getPayListener()
								.CompleteConsumeListener("success");
					}

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.i("PGMP2SDK",
								"PGMP2SDK, "
										+ "Consumption CompleteConsumeListener [success]"); // '구매완료
																							// 처리
																							// 성공'
																							// 리턴.
					}

				} else {

					if (Pgmp2Sdk.getInstance().getPayListener() != null) {
						Pgmp2Sdk.getInstance().getPayListener()
								.CompleteConsumeListener("fail");
					}

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.i("PGMP2SDK",
								"PGMP2SDK, "
										+ "Consumption CompleteConsumeListener fail!!!");
					}

				}

			}

		}
	};

	// Google Play END

	/**************************************************************************
	 * OneStore Market
	 **************************************************************************/
	PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
		@Override
		public void onSuccess(List<ProductDetail> productDetails) {
			Log.d("PGMP2SDK",
					"PGMP2SDK, OneStore. queryProductsAsync onSuccess.");
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK",
					"PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK",
					"PGMP2SDK, OneStore. queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK",
					"PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK",
					"PGMP2SDK, OneStore. queryProductsAsync onError, "
							+ result.toString());
		}
	};

	/**
	 * [PRV] 원스토어 상품 정보 가져오기
	 * */
	protected void loadProducts(IapEnum.ProductType productType,
			ArrayList<String> products) {
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK, OneStore. loadProducts("
					+ productType + "). products : " + products);
		}

		// Products are queried only once a PurchaseClient is set. Otherwise the call only logs in
		// debug.
		if (mOneStorePurchaseClient == null) { // PurchaseClient가 없으면 조회하지 않음
			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK",
						"PGMP2SDK, OneStore. PurchaseClient is not initialized");
			}
		} else {
			mOneStorePurchaseClient.queryProductsAsync(IAP_API_VERSION,
					products, productType.getType(), mQueryProductsListener);
		}
	}

	/**
	 * [PRV] 상품 정보를 체크 하여 가져오기
	 * */
	protected boolean loadAllProducts() {

		// Returns true when either list was requested. Both in-app and subscription products may
		// be queried in one call.
		boolean isLoadProducts = false;

		try {
			//
			// InitGameVO에 상품 등록이 되어 있는 경우에 대해서만 상품을 가져온다.
			//
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			if (initGameVO != null) {

				if ((initGameVO.getOneStoreInAppProducts() != null)
						&& (initGameVO.getOneStoreInAppProducts().size() > 0)) {

					loadProducts(IapEnum.ProductType.IN_APP,
							initGameVO.getOneStoreInAppProducts()); // 상품정보
																	// 가져온다.
					// Always, Not auto-renewing

					isLoadProducts = true;
				}

				if ((initGameVO.getOneStoreInAppProductsAuto() != null)
						&& (initGameVO.getOneStoreInAppProductsAuto().size() > 0)) {
					// Subscription
					loadProducts(IapEnum.ProductType.AUTO,
							initGameVO.getOneStoreInAppProductsAuto());
					// Always, auto-renewing

					isLoadProducts = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// true = 상품정보 조회를 요청함.
		return isLoadProducts;
	}

	/**
	 * [PRV] 원스토어 상품 타입 조회
	 * */
	protected IapEnum.ProductType getItemType(String inappPid) {

		IapEnum.ProductType itemType = null;

		try {
			//
			// InitGameVO에 상품 등록이 되어 있는 경우에 대해서만 조회한다.
			//
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			if (initGameVO != null) {

				ArrayList<String> pids = initGameVO.getOneStoreInAppProducts();

				if ((pids != null) && (pids.size() > 0)) {

					// if:상품ID 일치여부 확인. ==>'상품 타입(IN_APP or AUTO)' 체크를 위해.
					for (int i = 0; i < pids.size(); i++) {

						// IN_APP is checked before AUTO, so an ID in both lists counts as IN_APP.
						// The result is null when the ID is in neither list or no init data
						// exists.
						if (inappPid.equals(pids.get(i))) {
							itemType = IapEnum.ProductType.IN_APP;
							break;
						}
					}
				}

				if (itemType == null) {

					pids = initGameVO.getOneStoreInAppProductsAuto();

					if ((pids != null) && (pids.size() > 0)) {

						// Subscription..
						// if:상품ID 일치여부 확인. ==>'상품 타입(IN_APP or AUTO)' 체크를 위해.
						for (int i = 0; i < pids.size(); i++) {

							if (inappPid.equals(pids.get(i))) {
								itemType = IapEnum.ProductType.AUTO;
								break;
							}
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemType;
	}

	public void culturePurchase(String pid) {

	}

	/**
	 * SimpleJson : 결제정보에서 orderId를 가져온다.
	 */
	public String getPurchaseInfoOrderId(JSONObject purchaseInfo) {

		// A missing "orderId" key gives an empty string. A null purchaseInfo gives null, because
		// the exception is caught.
		String orderId = null;

		try {

			if (purchaseInfo.get("orderId") != null) {
				orderId = purchaseInfo.get("orderId").toString();

			} else {
				orderId = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderId;
	}

	/**
	 * SimpleJson : 결제정보에서 payload를 가져온다.
	 */
	public String getPurchaseInfoPayLoad(JSONObject purchaseInfo) {

		// A missing "payload" key gives an empty string. A null purchaseInfo gives null.
		String payload = null;
		try {
			if (purchaseInfo.get("payload") != null) {
				payload = purchaseInfo.get("payload").toString();
			} else {
				payload = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return payload;
	}

	/**
	 * SimpleJson : 결제정보에서 product_id를 가져온다.
	 */
	public String getPurchaseInfoProductId(JSONObject purchaseInfo) {

		// A missing "product_id" key gives an empty string. A null purchaseInfo gives null.
		String product_id = null;

		try {
			if (purchaseInfo.get("product_id") != null) {
				product_id = purchaseInfo.get("product_id").toString();
			} else {
				product_id = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return product_id;
	}

	/**
	 * 로컬에 저장된 '미지급' 결제정보를 읽는다.
	 */
	protected JSONObject pgmp2PlugGetPrefUnConsumePurchase(int marketType) {

		JSONObject appJsonObj = null;

		try {

			String sharedPreferencesName = null;
			String value = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			// Market Type 별로 해당 키(앱넘버 기반, devMode 기반) 내용을 만들어 내도록 설정.
			//
			if ((appInfoVO != null) && (curCtx != null)) {

				// The key is built from the marketType argument, but the branch depends on
				// curMarketType. Example: marketType 2 with appno 15 gives
				// "pay_unconsume_2_15_dev" in dev mode and "pay_unconsume_2_15_" otherwise. For
				// any other market the name stays null.
				if (curMarketType == 2) {
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				} else if (curMarketType == 8) {
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				}

				value = SharedPreferencesUtils.getInstance().read(
						sharedPreferencesName, curCtx);

				// Stored values are Base64 text of the JSON, so they are decoded before parsing. A
				// missing or empty value returns null.
				if (value != null && !value.isEmpty()) {
					value = Base64Utils.decodeText(value);

					if (Pgmp2Sdk.getInstance().isDebug()) {
						AppUtils.showVeryLongLog("PGMP2SDK",
								"Pref UnConsumePurchase value : ", value);
					}

					appJsonObj = SimpleJSONUtils.parsingJSON(value);

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK",
								"PGMP2SDK, Read UnConsumePurchase : "
										+ sharedPreferencesName + ", "
										+ appJsonObj.toString()
										+ "");
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			if (Pgmp2Sdk.getInstance().isDebug()) {
				AppUtils.showVeryLongLog("PGMP2SDK", "",
						Utils.printStackTraceToString(e));
			}

		}

		return appJsonObj;
	}

	/**
	 * '미지급' 결제정보를 로컬에 저장한다.
	 */
	protected boolean pgmp2PlugSetPrefUnConsumePurchase(int marketType,
			JSONObject appJsonObj) {

		boolean isSet = false;

		try {

			String sharedPreferencesName = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			// An empty JSON object is never stored, so a stored value is always non-empty Base64
			// text.
			if ((appInfoVO != null) && (curCtx != null) && (appJsonObj != null)
					&& (appJsonObj.size() > 0)) {

				// Market Type 별로 해당 키(앱넘버 기반, devMode 기반) 내용을 만들어 내도록 설정.
				//
				if (curMarketType == 2) {
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				} else if (curMarketType == 8) {
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				}

				if (SharedPreferencesUtils.getInstance().write(
						sharedPreferencesName,
						Base64Utils.encodeText(appJsonObj.toString()), curCtx)) {

					isSet = true;

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK",
								"PGMP2SDK, Create UnConsumePurchase : "
										+ sharedPreferencesName + ", "
										+ appJsonObj.toString()
										+ "");
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSet;
	}

	/**
	 * 로컬에 저장된 '미지급' 결제정보를 삭제한다.
	 */
	protected boolean pgmp2PlugDeletePrefUnConsumePurchase(int marketType) {

		boolean isRemove = false;

		try {

			String sharedPreferencesName = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			// Market Type 별로 해당 키(앱넘버 기반, devMode 기반) 내용을 만들어 내도록 설정.
			//
			if ((appInfoVO != null) && (curCtx != null)) {

				if (curMarketType == 2) {
					// This must build the same key as the read and write methods, or the stored
					// record would never be found for deletion.
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				} else if (curMarketType == 8) {
					sharedPreferencesName = "pay_unconsume_" + marketType + "_"
							+ appInfoVO.getAppno() + "_"
							+ (Pgmp2Sdk.getInstance().isDev() ? "dev" : "");
				}

				if (SharedPreferencesUtils.getInstance().removeAll(
						sharedPreferencesName, curCtx)) {
					isRemove = true;
				}

				if (Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK",
							"PGMP2SDK, Delete UnConsumePurchase(" + isRemove
									+ ") : " + sharedPreferencesName);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			isRemove = false;
		}

		return isRemove;
	}

	/**
	 * 로컬에 저장된 상품별 결제 요청 정보를 읽는다.
	 */
	public JSONObject purchaseExtInfoGet(String inappPid) {

		JSONObject orderInfoJSON = null;

		try {

			String sharedPreferencesName = null;
			String value = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			// 상품ID, Market Type, 앱넘버 기반 키
			//
			if ((appInfoVO != null) && (curCtx != null) && (inappPid != null)) {

				// The key is productID_market_appno, for example "gem_100_8_15", with no dev
				// suffix. A new purchase of the same product overwrites the previous order info.
				sharedPreferencesName = inappPid + "_" + curMarketType + "_"
						+ appInfoVO.getAppno();

				value = SharedPreferencesUtils.getInstance().read(
						sharedPreferencesName, curCtx);

				if (value != null && !value.isEmpty()) {
					value = Base64Utils.decodeText(value);

					if (Pgmp2Sdk.getInstance().isDebug()) {
						AppUtils.showVeryLongLog("PGMP2SDK",
								"purchaseOrderInfoGet. value : ", value);
					}

					orderInfoJSON = SimpleJSONUtils.parsingJSON(value);

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK",
								"PGMP2SDK, Read purchaseOrderInfoGet : "
										+ sharedPreferencesName + ", "
										+ orderInfoJSON.toString()
										+ "");
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			if (Pgmp2Sdk.getInstance().isDebug()) {
				AppUtils.showVeryLongLog("PGMP2SDK", "",
						Utils.printStackTraceToString(e));
			}

		}

		return orderInfoJSON;
	}

	/**
	 * 상품별 결제 요청 정보를 로컬에 저장한다.
	 */
	private boolean purchaseExtInfoSet(String inappPid, JSONObject orderInfoJSON) {

		boolean isSet = false;

		try {

			String sharedPreferencesName = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			// 상품ID, Market Type, 앱넘버 기반 키
			//
			if ((appInfoVO != null) && (curCtx != null)
					&& (orderInfoJSON != null) && (orderInfoJSON.size() > 0)
					&& (inappPid != null)) {

				// This key format must match purchaseExtInfoGet and purchaseExtInfoRemove.
				sharedPreferencesName = inappPid + "_" + curMarketType + "_"
						+ appInfoVO.getAppno();

				if (SharedPreferencesUtils.getInstance().write(
						sharedPreferencesName,
						Base64Utils.encodeText(orderInfoJSON.toString()),
						curCtx)) {

					isSet = true;

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK",
								"PGMP2SDK, Create purchaseOrderInfoSet : "
										+ sharedPreferencesName + ", "
										+ orderInfoJSON.toString()
										+ "");
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSet;
	}

	/**
	 * 로컬에 저장된 상품별 결제 요청 정보를 삭제한다.
	 */
	private boolean purchaseExtInfoRemove(String inappPid) {

		boolean isRemove = false;

		try {

			String sharedPreferencesName = null;

			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx = PgpLink.getCurCtx();

			if ((appInfoVO != null) && (curCtx != null) && (inappPid != null)) {

				// 상품ID, Market Type, 앱넘버 기반 키
				//
				sharedPreferencesName = inappPid + "_" + curMarketType + "_"
						+ appInfoVO.getAppno();

				if (SharedPreferencesUtils.getInstance().removeAll(
						sharedPreferencesName, curCtx)) {
					isRemove = true;
				}

				if (Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK",
							"PGMP2SDK, Delete purchaseOrderInfoRemove("
									+ isRemove + ") : "
									+ sharedPreferencesName);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			isRemove = false;
		}

		return isRemove;
	}

}
