/*
 * Runs a OneStore in-app billing session in a dimmed activity, and the task depends on the
 * Intent's "action" extra: 4001 buys, 4101 consumes the purchase held in PayPlugin, and 4201
 * reports an unconsumed purchase to the game. onCreate reads the extras and posts storeInit to the
 * main looper, which builds the PurchaseClient into the PayPlugin singleton and connects;
 * onConnected then branches on the action. A buy first queries purchases, and with no unconsumed
 * match it checks billing support and launches the purchase flow, whose result comes back through
 * onActivityResult to mPurchaseFlowListener. Results reach the game through Pgmp2Sdk's pay
 * listener, purchase data is shared through PayPlugin fields, and onDestroy terminates the shared
 * client and clears the in-progress flag.
 */
package com.gardetor.android.ui.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * OneStore 결제 Activity
 * 호출 시 Intent 로 action, productID, payload 를 전달한다.
 */
public class PayOneStoreActivity extends Activity {
	/**
	 * Task code from the "action" extra; it stays 4001 (buy) when the extra is missing. The
	 * listeners branch only on 4001, 4101 and 4201, so any other value connects and then does
	 * nothing in onConnected, leaving the activity open.
	 */
	private int mAction = 4001;
	/**
	 * Both may stay null when their extras are missing; the billing-supported step then closes
	 * without launching a purchase.
	 */
	private String mPid = null; // productId
	private String mPayload = null; //developerPayload
	/**
	 * Assigned in onCreate and used by the listener callbacks for toasts, dialogs and finishing;
	 * closeActivity does nothing while it is null.
	 */
	private Activity mActivity = null;

	/**
	 * Market code passed to PayPlugin when a purchase is saved as unconsumed, and shown in logs;
	 * onCreate sets it to 8 before any listener can run.
	 */
	private int curMarketType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		curMarketType = 8;

		try {
			Bundle activityBundle = getIntent().getExtras();
			// Each extra is read only if its key is present, so a missing key keeps the field
			// default; without the check, getInt would turn a missing "action" into 0 instead of
			// 4001.
			if (null != activityBundle && activityBundle.size()> 0)
			{
				if( activityBundle.containsKey("action") )
				{
					mAction = activityBundle.getInt("action");
				}
				if( activityBundle.containsKey("productID") )
				{
					mPid = activityBundle.getString("productID");
				}
				if( activityBundle.containsKey("payload") )
				{
					mPayload = activityBundle.getString("payload");
				}
			}

			// 스크린을 가로/세로로 고정
			setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());

			setTheme(AppUtils.getThemePanel());
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// Only the dim flag and a 0.4 dim amount are set on the params handed to
			// setAttributes, which shades whatever lies behind this activity.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

			layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			layoutParams.dimAmount = 0.4f;

			this.getWindow().setAttributes(layoutParams);
			// Billing setup is only posted here; the client is created after onCreate returns.
			CallAndroidInit();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {}

		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onCreate(). mAction("+mAction+"),mPid("+mPid+"),mPayload("+mPayload+")");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared on every destroy, whichever path closed the activity, so PayPlugin no longer
		// sees a purchase in progress.
		PayPlugin.getInstance().isPurchaseProgressing = false;

		// PurchaseClient 종료
		if(PayPlugin.getInstance().mOneStorePurchaseClient != null) {
			// The PayPlugin field keeps pointing to the terminated client until the next storeInit
			// replaces it.
			PayPlugin.getInstance().mOneStorePurchaseClient.terminate();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, onDestroy() > OneStorePurchaseClient terminate.");
		} else {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, onDestroy() > OneStorePurchaseClient is not initialized.");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity; returning true for every key keeps all key-downs, including
		// non-back keys, from the default handling.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				closeActivity();
				break;

			default: break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult. requestCode("+requestCode+"), resultCode("+resultCode+")");

		// 로그인 플로우 결과
		if (requestCode == 51001) {
			// 51001 is the login-flow request code; an OK result is handed to the client, while a
			// cancel only logs and the activity stays open.
			if (resultCode == Activity.RESULT_OK) {
				// handle data from login flow
				if (!PayPlugin.getInstance().mOneStorePurchaseClient.handleLoginData(data)) {
					Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult handleLoginData false ");
				}
			} else { // result != Activity.RESULT_OK
				// 사용자가 Activity 를 강제 종료
				Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult user canceled");
			}
		} else if (requestCode == 52001) {
			// 인앱 결제 액티비티의 리턴값 처리
			if (resultCode == Activity.RESULT_OK) {
				// handle data from purchase flow
				if (!PayPlugin.getInstance().mOneStorePurchaseClient.handlePurchaseData(data)) {
					// handlePurchaseData returning false means the client did not accept the
					// result, so the buy is failed and closed here; on true nothing is done here
					// and the outcome is left to mPurchaseFlowListener.
					Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult handlePurchaseData false ");
					purchaseFail();
				}
			} else { // result != Activity.RESULT_OK
				// 사용자가 Activity 를 강제 종료
				Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult user canceled");
				// A cancelled purchase screen counts as a failed buy.
				purchaseFail();
			}
		}
	}

	/**
	 * Activity 종료
	 */
	private void closeActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * A buy (4001) that cannot go on tells the game PurchaseFailListener("fail"); any action closes.
	 */
	private void purchaseFail() {
		// Example: a consume (4101) that hits the update-needed connect error only closes, with no
		// listener call, because the fail callback is reserved for 4001.
		if (mAction == 4001 && Pgmp2Sdk.getInstance().getPayListener() != null) {
			Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
		}
		closeActivity();
	}

	/**
	 * Tells the game the result of a consume (4101), "success" or "fail", as the Google consume does.
	 */
	private void consumeResult(String result) {
		// Does not close the activity; the 4101 path already called closeActivity right after
		// consumeAsync, so this runs later as an async callback.
		if (Pgmp2Sdk.getInstance().getPayListener() != null) {
			Pgmp2Sdk.getInstance().getPayListener().CompleteConsumeListener(result);
		}
	}

	/**
	 * Posting storeInit with zero delay runs it on the main thread after the current message, that
	 * is, after onCreate has finished.
	 */
	public void CallAndroidInit() {
		try
		{
			Handler mHandler;

			try {
				// If the main-looper handler cannot be made, setup is abandoned and the client is
				// never created.
				mHandler = new Handler(Looper.getMainLooper());
			} catch(Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						storeInit();
					}
				}, 0);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		finally
		{}
	}

	private void storeInit() {
		// Replaces any client left in PayPlugin by an earlier session; this activity is the
		// client's context, and onDestroy terminates it.
		PayPlugin.getInstance().mOneStorePurchaseClient = new PurchaseClient(this, PayUtils.getOneStorePublicKey());
		// Connecting drives everything after this: mServiceConnectionListener picks the next step
		// by mAction.
		PayPlugin.getInstance().mOneStorePurchaseClient.connect(mServiceConnectionListener);
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. storeInit() > OneStorePurchaseClient connect.");
	}

	/**
	 * 원스토어 인앱 결제 클라이언트 서비스 연결 콜백 리스너
	 * OneStore Part1. Connect OneStore
	 */
	PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
		@Override
		public void onConnected() {
			Log.d("PGMP2SDK", "PGMP2SDK, OneStore. Service connected");

			try {
				// The product type of mPid selects the query type, falling back to IN_APP when
				// unknown; getNotConsumePurchaseData only matches IN_APP results.
				if(mAction == 4201) {
					IapEnum.ProductType productType = PayPlugin.getInstance().getItemType(mPid);
					if(productType != null) {
						PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, productType.getType(), mQueryPurchaseListener);
					} else {
						PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, IapEnum.ProductType.IN_APP.getType(), mQueryPurchaseListener);
					}
					// The activity is finished as soon as the query is issued, without waiting for
					// mQueryPurchaseListener.
					closeActivity();
				} else if(mAction == 4101) {
					// Consumes the purchase stored by an earlier purchase or 4201 query; with none
					// stored nothing is consumed and the game gets no consume callback.
					if(PayPlugin.getInstance().mOneStorePurchaseData != null) {
						PayPlugin.getInstance().mOneStorePurchaseClient.consumeAsync(5, PayPlugin.getInstance().mOneStorePurchaseData, mConsumeListener);
					}
					closeActivity();
				} else if(mAction == 4001) {
					// If the product type for mPid is unknown, no query is made and the buy fails.
					IapEnum.ProductType productType = PayPlugin.getInstance().getItemType(mPid);
					// The buy starts with a query so that an unconsumed purchase of the same
					// product is found before a new one is made.
					if(productType != null) {
						PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, productType.getType(), mQueryPurchaseListener);
					} else {
						purchaseFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {}
		}

		@Override
		public void onErrorNeedUpdateException() {
			// The update message is shown and, for a buy, the game is told of the failure.
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. connect onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			purchaseFail();
		}

		@Override
		public void onDisconnected() {
			// Closes without notifying the game.
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. Service disconnected");
			closeActivity();
		}
	};



	/**
	 * 인앱 서비스가 정상 적용 체크 콜백 리스너
	 * OneStore Part2. Check purchase Service
	 */
	PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
		@Override
		public void onSuccess() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onSuccess");
			// Both values come from the launching Intent; without either, the activity closes
			// without buying. The error callbacks below show a toast and fail the buy.
			if (mPid != null && mPayload != null) {
				// Reached only after the query found no pending purchase and loadAllProducts
				// succeeded.
				IapEnum.ProductType productType = PayPlugin.getInstance().getItemType(mPid);
				buyProduct(mPid, productType, mPayload);
			} else {
				Log.e("PGMP2SDK", "PGMP2SDK, OneStore. mBillingSupportedListener. `pid, payload` is null.");
				closeActivity();
			}
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, " + result.toString());
			// Only a login-needed result gets a toast; every result here still fails the buy.
			if(IapResult.RESULT_NEED_LOGIN == result) {
				PayUtils.toast(mActivity, "원스토어 로그인 후 이용해 주세요", true);
			}
			purchaseFail();
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			PayUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			PayUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			purchaseFail();
		}
	};


	/**
	 * 결제 완료시 콜백 리스너
	 * OneStore Part3. Start purchase Service
	 */
	PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());

			// Stored first so that a later 4101 consume acts on this purchase, even when nothing
			// is reported below.
			PayPlugin.getInstance().mOneStorePurchaseData = purchaseData;
			try {
				JSONObject appJsonObj = PayPlugin.getInstance().castOneStorePurchaseToJSON(purchaseData);

				// With no pay listener or an empty JSON object, nothing is reported and the
				// activity is left open.
				if( Pgmp2Sdk.getInstance().getPayListener()!=null && appJsonObj!=null && appJsonObj.size()>0 ) {
					// Replays the JSON saved from an earlier test purchase instead of this one;
					// that saved JSON is recorded as unconsumed and reported as the success.
					if(PayPlugin.getInstance().isLatestPurchaseInfoCallPurchase()) { // 바로 전 결제정보를 이용한 결제
						Toast.makeText(mActivity, "[OneStore] 바로 전 결제정보를 이용한 결제입니다.", Toast.LENGTH_LONG).show();

						Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity("+curMarketType+"). Use Latest PurchaseInfo."+(Pgmp2Sdk.getInstance().isDebug() ? "("+PayPlugin.getInstance().getPurchaseInfoOrderId(PayUtils.saveLatestPurchaseInfo)+")" : "")+"");
						PayPlugin.getInstance().pgmp2PlugSetPrefUnConsumePurchase(curMarketType, PayUtils.saveLatestPurchaseInfo);
						Pgmp2Sdk.getInstance().getPayListener().PurchaseSuccessListener(PayUtils.saveLatestPurchaseInfo);
						// Reset only after the game has been told of the success.
						PayPlugin.getInstance().isReqPurchaseConsume = false;

						Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity("+curMarketType+"). Call PurchaseSuccessListener.");

						closeActivity();
					} else {
						// When isTestPurchaseGuid holds, this purchase's JSON is kept for replay
						// by the branch above.
						if(Pgmp2Sdk.getInstance().isTestPurchaseGuid()) PayUtils.saveLatestPurchaseInfo = appJsonObj;

						// Saved as unconsumed under curMarketType before the game hears of the
						// purchase.
						PayPlugin.getInstance().pgmp2PlugSetPrefUnConsumePurchase(curMarketType, appJsonObj);

						if(Pgmp2Sdk.getInstance().getPayListener()!=null ) {
							Pgmp2Sdk.getInstance().getPayListener().PurchaseSuccessListener(appJsonObj);
							PayPlugin.getInstance().isReqPurchaseConsume = false;
						}

						Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity("+curMarketType+"). Call PurchaseSuccessListener.");

						closeActivity();
					}
				} else {
					Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity("+curMarketType+"). OnIabPurchaseFinishedListener. mPgpPayListener is null.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {}
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, " + result.toString());
			// The toast shows the client's own description of the error.
			PayUtils.toast(mActivity, result.getDescription(), true);
			purchaseFail();
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			PayUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			PayUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			purchaseFail();
		}
	};


	/**
	 * 미소비 아이템 처리를 위한 아이템 구매 정보 조회시 콜백 리스너
	 * OneStore Part4. Check purchase items for consume
	 */
	PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
		@Override
		public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
			try {
				if(mAction == 4001) {
					PurchaseData tPurchaseData = getNotConsumePurchaseData(mAction, mPid, purchaseDataList, productType);
					if(tPurchaseData != null) {
						// reloadInitGameVO must return 1 before the dialog is offered; any other
						// value only shows a retry toast and leaves the activity open.
						if(Pgmp2Sdk.getInstance().reloadInitGameVO() == 1) {
							// isCallConsumePurchaseGuid adds a third button that force-consumes
							// the purchase; both dialogs share the handle-unconsumed and fail
							// choices, in that order.
							if (Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid()) {
								PayUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												// The activity is finished before the pending
												// purchase is handed to PayPlugin.
												closeActivity();
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
											}},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												if (Pgmp2Sdk.getInstance().getPayListener() != null) {
													Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
												}
												closeActivity();
											}},
										new DialogInterface.OnClickListener() { // 강제 소비
											@Override
											public void onClick(DialogInterface dialog, int id) {
												closeActivity();
												if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(OneStore)!!!");
												PayPlugin.getInstance().CallConsumePurchase(mPid);
											}});
							} else {
								PayUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												closeActivity();
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
											}},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												if (Pgmp2Sdk.getInstance().getPayListener() != null) {
													Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
												}
												closeActivity();
											}});
							}
						} else {
							Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
						}
					} else {
						// No pending purchase of this product: the product list is loaded, then
						// billing support is checked and the purchase flow launched.
						if( PayPlugin.getInstance().loadAllProducts() ) {
							checkBillingSupportedAndLoadPurchases();
						} else {
							Log.d("PGMP2SDK", "PGMP2SDK, OneStore. loadAllProducts() is fail.");
							closeActivity();
						}
					}
				} else if(mAction == 4201) {
					PurchaseData tPurchaseData = getNotConsumePurchaseData(mAction, mPid, purchaseDataList, productType);
					// When no purchase is found nothing is reported and nothing closes here;
					// onConnected has already finished the activity.
					if(tPurchaseData != null){ // Call NotCompleteConsumePurchase
						// Stored so that a following 4101 consume acts on the purchase just
						// reported.
						PayPlugin.getInstance().mOneStorePurchaseData = tPurchaseData;

						JSONObject appJsonObj = PayPlugin.getInstance().castOneStorePurchaseToJSON(tPurchaseData);
						Log.i("PGMP2SDK", "PGMP2SDK, Call NotCompleteConsumeListener("+curMarketType+")."+(Pgmp2Sdk.getInstance().isDebug() ? ", tPurchaseData : "+tPurchaseData : "")+"");
						Pgmp2Sdk.getInstance().getPayListener().NotCompleteConsumeListener(appJsonObj);

						closeActivity();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {}
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, " + result.toString());
			PayUtils.toast(mActivity, result.getDescription(), true);
			// For 4201 purchaseFail only closes; the fail callback is sent only for a buy.
			purchaseFail();
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			PayUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			PayUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
			purchaseFail();
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			purchaseFail();
		}
	};



	/**
	 * 인앱 결제 소비 완료시 콜백 리스너
	 * OneStore Part7. Consume items
	 */
	PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener(){
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onSuccess, " + purchaseData.toString());
			// The consume result goes to the game as "success" or "fail", and no error here closes
			// the activity.
			consumeResult("success");
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, " + result.toString());
			PayUtils.toast(mActivity, result.getDescription(), true);
			consumeResult("fail");
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			PayUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
			consumeResult("fail");
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			PayUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
			consumeResult("fail");
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			consumeResult("fail");
		}
	};


	/**
	 * 로그인 플로우 콜백 리스너
	 */
	PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
		// Reports only by log and toast; it neither closes the activity nor notifies the game.
		@Override
		public void onSuccess() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onSuccess");
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, " + result.toString());
			PayUtils.toast(mActivity, result.getDescription(), true);
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			PayUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 비정상 앱에서 로그인이 요청되었습니다");
			PayUtils.toast(mActivity, "비정상 앱에서 로그인이 요청되었습니다", true);
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			PayUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
		}
	};


	// OneStore pay process start

	/**
	 * 결제 지원 여부를 확인한다.
	 * OneStore Part2. Check purchase Service
	 */
	private void checkBillingSupportedAndLoadPurchases() {
		Log.d("PGMP2SDK", "PGMP2SDK, OneStore. checkBillingSupportedAndLoadPurchases()");

		// Without a client the buy just closes, with no fail callback to the game.
		if(PayPlugin.getInstance().mOneStorePurchaseClient == null) {
			Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized");
			closeActivity();
		} else {
			// The answer arrives in mBillingSupportedListener, which starts buyProduct on success.
			PayPlugin.getInstance().mOneStorePurchaseClient.isBillingSupportedAsync(5, mBillingSupportedListener);
		}
	}

	/**
	 * 인앱 결제 구매 요청
	 * OneStore Part3. Start purchase Service
	 * @param productId
	 * @param productType
	 * @param devPayload
	 */
	private void buyProduct(String productId, IapEnum.ProductType productType, String devPayload) {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. buyProduct() - productId:" + productId
				+ " productType: " + productType.getType());

		// PurchaseClient 객체의 launchPurchaseFlowAsync 메서드 호출로 원스토어 인앱 결제 모듈 실행
		if(PayPlugin.getInstance().mOneStorePurchaseClient == null) {
			// Only logs; the activity stays open with no callback to the game.
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized");
		} else {
			// Both are passed empty; request code 52001 ties the purchase screen's result to
			// onActivityResult.
			String gamePluginName = "";
			String gameUserId = "";

			boolean isLaunchPurchaseFlowAsync = PayPlugin.getInstance().mOneStorePurchaseClient.launchPurchaseFlowAsync(5,
					this,
					52001,
					productId,
					gamePluginName,
					productType.getType(),
					devPayload,
					gameUserId,
					false,
					mPurchaseFlowListener);

			// false means the flow did not start; the activity closes without a fail callback.
			if(!isLaunchPurchaseFlowAsync) {
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. buyProduct() > launchPurchaseFlowAsync() is null");
				closeActivity(); // IsLaunchPurchaseFlowAsync Error
			}
		}
	}

	/// Utils ///
	/**
	 * 미소비 구매 정보를 찾는다.
	 * 인앱 상품일 경우 inappPid 와 같은 상품의 구매 정보를 리턴하고,
	 * 없으면 action 이 4201 일 때 목록의 첫 구매 정보를 리턴한다. 그 외에는 null 을 리턴.
	 * @param inAppAction
	 * @param inappPid
	 * @param purchaseDataList
	 * @param productType
	 * @return Return Value
	 */
	private PurchaseData getNotConsumePurchaseData(int inAppAction, String inappPid, List<PurchaseData> purchaseDataList, String productType) {
		PurchaseData tPurchaseData = null;
		boolean isCallNotCompleteConsumeListener = false;

		try
		{
			// A null or empty list, or any type other than IN_APP, yields null.
			if(purchaseDataList !=null && purchaseDataList.size() > 0) {
				// Item Product
				if( IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType) ) {
					if( inappPid != null && !inappPid.isEmpty() ) {
						// Example: list [A, B] with inappPid "B" returns B; with "C" each miss
						// resets to null, so the loop ends with null.
						for(int i=0;i<purchaseDataList.size();i++ ) {
							tPurchaseData = purchaseDataList.get(i);
							if(tPurchaseData != null && inappPid.equals(tPurchaseData.getProductId())) {
								isCallNotCompleteConsumeListener = true;
								break;
							} else tPurchaseData = null;
						}
					}

					if(!isCallNotCompleteConsumeListener) {
						// Only a 4201 check falls back to the first non-null entry; for "C" with
						// [A, B] it returns A, while a 4001 buy gets null.
						if(inAppAction == 4201) {
							for(int i=0;i<purchaseDataList.size();i++ ) {
								tPurchaseData = purchaseDataList.get(i);
								if(tPurchaseData != null) {
									break;
								} else tPurchaseData = null;
							}
						}
					}
				} else if( IapEnum.ProductType.AUTO.getType().equalsIgnoreCase(productType) ) {
				}
			}

			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, getNotConsumePurchaseData("+inappPid+") > tPurchaseData : "+tPurchaseData+ ", purchaseDataList : "+purchaseDataList);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {}
		return tPurchaseData;
	}

	/// Payload utils ///
	/**
	 * 전달받은 payload 와 SharedPreference 에 저장되어 있는 payload 가 일치한지 체크
	 * @param payload
	 * @return Return Value
	 */
	private boolean isValidPayload(String payload) {
		// Reads this activity's own private preferences; a missing key reads as the default given
		// here, and a null payload never matches.
		SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
		String saved = sharedPref.getString("ONESTORE_PAYLOAD", "");

		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isValidPayload saved payload ::" + saved);
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isValidPayload server payload ::" + payload);

		return saved.equals(payload);
	}

	/// SharedPreference ///
	/**
	 * 첫 실행 여부 플래그 업데이트
	 */
    private void updateIsFirst() {
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.putBoolean("ONESTORE_IS_FIRST", false);
        // commit writes synchronously before returning.
        spe.commit();
    }

	/**
	 * 첫 실행 여부 플래그 반환
	 * @return
	 */
	private boolean getIsFirst() {
		// Reads true until updateIsFirst has stored false.
		SharedPreferences sp = this.getPreferences(Context.MODE_PRIVATE);
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. getIsFirst - "+sp.getBoolean("ONESTORE_IS_FIRST",  true));
		return sp.getBoolean("ONESTORE_IS_FIRST",  true);
	}
}
