/*
 * Runs one Google Play in-app purchase inside a dimmed, see-through activity. onCreate reads the
 * product id and payload from the intent extras, then queues storeInit on the main looper.
 * storeInit builds an IabHelper, and once its setup succeeds, googlePurchase launches the purchase
 * flow. The result returns through onActivityResult to the helper, which calls
 * mPurchaseFinishedListener. That listener reports success or failure to the SDK pay listener,
 * keeps the purchase in PayPlugin, and asks the user how to go on when the item is already owned.
 * onDestroy clears PayPlugin's in-progress flag.
 */
package com.gardetor.android.ui.sdk.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.pay.utils.google.IabHelper;
import com.gardetor.android.ui.sdk.pay.utils.google.IabResult;
import com.gardetor.android.ui.sdk.pay.utils.google.Purchase;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;

/**
 * Google 결제 액티비티<br>
 *
 */
public class PayGooglePlayActivity extends Activity {

	/**
	 * Passed to launchPurchaseFlow as the request code for the billing result that later reaches
	 * onActivityResult.
	 */
	static final int RC_REQUEST 				= 10001; // 결제 요청 Request Code.
	private static final int REQUEST_RESOLVE_ERROR 	= 1001; // 구글 서비스 에러 Result Code.
	private static final int HANDLER_GOOGLE_LOGIN = 1;

	private static Handler sHandler;

	// Google In-App Billing Helper
	IabHelper mHelper;

	private boolean mResolvingError 	= false;
	/**
	 * Set to this in onCreate; the purchase listener and its dialog buttons use it as the context
	 * for dialogs and toasts and as the activity to finish.
	 */
	private Activity mActivity 			= null;
	/**
	 * Product id from the "productID" extra. It must be non-null, like mPayload, for
	 * googlePurchase to launch anything, and it is the id handed to PayPlugin's consume and
	 * not-consume calls.
	 */
	private String mPid 				= null;
	private String mPayload 			= null;
	/**
	 * Fixed at 2 in onCreate; it is passed along when an unconsumed purchase is stored and shown
	 * in debug logs.
	 */
	private int curMarketType 			= 0;

	/**
	 * Handles the purchase outcome in three branches: no helper, a failed result, or a success.
	 * Every failure path except the delayed-retry toast ends by finishing the activity.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			try {
				if (Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, Start OnIabPurchaseFinishedListener");
				}
				// A null helper means no purchase can be matched, so it is reported as a plain
				// failure and the screen closes.
				if (mHelper == null) {
					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. mHelper : " + mHelper);
					}

					if (Pgmp2Sdk.getInstance().getPayListener() != null) {
						Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
					}

					if (mActivity != null) {
						mActivity.finish();
					}
				}
				else if (result.isFailure()) {
					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. result : " + result + ", response: " + result.getResponse());
					}

					// Response 7 is the Google Play billing code for an item the user already
					// owns, so the user is asked how to handle the earlier purchase instead of
					// being sent straight to a failure.
					if (result.getResponse() == (7)) { // Google 관련 미소비 중일 상황
						// A dialog appears only when reloadInitGameVO returns 1. For any other
						// value a short toast is shown and this branch does not finish the
						// activity.
						if(Pgmp2Sdk.getInstance().reloadInitGameVO() == 1) {
							// This flag chooses a three-button dialog that adds a forced-consume
							// option. Otherwise a two-button dialog is shown.
							if(Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid()) {
                                PayUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The first button passes the owned product id to
                                                // PayPlugin's not-consume handler and then closes
                                                // the screen, without a fail callback.
                                                PayPlugin.getInstance().CallNotConsumePurchase(mPid);

                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The second button is treated as a cancel: the pay
                                                // listener gets "fail" and the screen closes.
                                                if (Pgmp2Sdk.getInstance().getPayListener() != null) {
                                                    Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
                                                }

                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The third button, shown only in the three-button
                                                // variant, consumes the owned product through
                                                // PayPlugin and then closes.
                                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                                    Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(Google)!!!");
                                                }

                                                // 강제 Consume 처리.
                                                PayPlugin.getInstance().CallConsumePurchase(mPid);

                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        }
                                );
							} else {
                                PayUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                PayPlugin.getInstance().CallNotConsumePurchase(mPid);

                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                if (Pgmp2Sdk.getInstance().getPayListener() != null) {
                                                    Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
                                                }

                                                if (mActivity != null) {
                                                    mActivity.finish();
                                                }
                                            }
                                        }
                                );
							}
						} else {
							Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (Pgmp2Sdk.getInstance().getPayListener() != null) {
							Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
						}

						if (mActivity != null) {
							mActivity.finish();
						}
					}
				} else {

					// The raw Purchase is kept in PayPlugin before the JSON conversion, so
					// PayPlugin holds it even if conversion yields nothing.
					PayPlugin.getInstance().mGooglePurchase = purchase;

                    /** 결제 정보를 JSON 형태로 변환 */
					JSONObject appJsonObj = PayPlugin.getInstance().castGooglePurchaseToJSON(purchase);
					// Success is reported only with a pay listener and a non-empty JSON. Otherwise
					// only a debug line is written and this branch does not finish the activity.
					if (Pgmp2Sdk.getInstance().getPayListener() != null && appJsonObj != null && appJsonObj.size() > 0) {
						
						// When this flag is set, the purchase info saved earlier in
						// PayUtils.saveLatestPurchaseInfo is stored and reported in place of the
						// new purchase's JSON.
						if(PayPlugin.getInstance().isLatestPurchaseInfoCallPurchase()) {

							Toast.makeText(mActivity, "[Google] \ubc14\ub85c \uc804 \uacb0\uc81c\uc815\ubcf4\ub97c \uc774\uc6a9\ud55c \uacb0\uc81c\uc785\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();

							if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). Use Latest PurchaseInfo."+(Pgmp2Sdk.getInstance().isDebug() ? "("+PayPlugin.getInstance().getPurchaseInfoOrderId(PayUtils.saveLatestPurchaseInfo)+")" : "")+"");}

							// 미소비 결제 정보 저장.
							PayPlugin.getInstance().pgmp2PlugSetPrefUnConsumePurchase(curMarketType, PayUtils.saveLatestPurchaseInfo);
							Pgmp2Sdk.getInstance().getPayListener().PurchaseSuccessListener(PayUtils.saveLatestPurchaseInfo);
							// The consume-request flag is cleared only after the success callback
							// has run.
							PayPlugin.getInstance().isReqPurchaseConsume = false;

							if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). Call PurchaseSuccessListener.");}
						} else {

							// In test-purchase mode the current JSON becomes the saved latest
							// info, which the branch above can replay for a later purchase.
							if(Pgmp2Sdk.getInstance().isTestPurchaseGuid()) {
								PayUtils.saveLatestPurchaseInfo = appJsonObj;
							}

							// The purchase is stored as unconsumed before the listener is told, so
							// it stays on record even if the callback throws.
							PayPlugin.getInstance().pgmp2PlugSetPrefUnConsumePurchase(curMarketType, appJsonObj);
							if (Pgmp2Sdk.getInstance().getPayListener() != null) {
								Pgmp2Sdk.getInstance().getPayListener().PurchaseSuccessListener(appJsonObj);
								PayPlugin.getInstance().isReqPurchaseConsume = false;
							}

							if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). Call PurchaseSuccessListener.");}
						}

					} else {
						if (Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). OnIabPurchaseFinishedListener. mPgpPayListener is null.");}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


    // 투명 Activity 출력 처리.
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		try {	
			
			if(this.mActivity == null) {
				this.mActivity = this;
			}
			
			// The market type is set here on every creation, not taken from the intent.
			this.curMarketType = 2;			
			
			Bundle bundle = getIntent().getExtras();

			// Missing extras leave mPid and mPayload null; setup then still runs, but
			// googlePurchase launches nothing.
			if (bundle != null && bundle.size() > 0) {
				
				if(bundle.containsKey("productID")) {
					mPid = bundle.getString("productID");
				}
				
				if(bundle.containsKey("payload")) {
					mPayload = bundle.getString("payload");
				}
			}
			
			// The orientation comes from the SDK so this screen matches the game's orientation.
			setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());	
			
			setTheme(AppUtils.getThemePanel());
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	
			// 배경 어둡게 처리
			WindowManager.LayoutParams l_lp = new WindowManager.LayoutParams();
			// Together with the 0.4 dimAmount, this darkens whatever lies behind the activity.
			l_lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	        l_lp.dimAmount = 0.4f;
	        getWindow().setAttributes(l_lp);
			
			// Called last, after the window is set up, so the purchase UI starts over a ready
			// screen.
			CallAndroidInit();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs however the activity ends, so PayPlugin no longer sees a purchase in progress.
		PayPlugin.getInstance().isPurchaseProgressing = false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity > onActivityResult. requestCode(" + requestCode + "), resultCode(" + resultCode + ")");}
		boolean l_handler = false;
		try {
            // With a helper, the helper gets the result first. If it handles the result, the
            // activity finishes and the superclass is skipped.
            if (mHelper != null) {
                l_handler = mHelper.handleActivityResult(requestCode, resultCode, data);
                if(l_handler) {
                    finish();
                }
            }

            // Unhandled results, or any result when there is no helper, fall through to the
            // superclass.
            if(mHelper != null && l_handler) {}
			else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 메인 스레드에서 storeInit() 을 실행한다.
	 */
	public void CallAndroidInit(){

		try {
			// A zero delay still queues storeInit as a later main-thread message, so it runs after
			// the current message, such as onCreate, returns.
			final Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					storeInit();
				}
			}, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Google 결제 수행
	 */
	public void googlePurchase() {

		try {
			if(mHelper != null && mPid != null && mPayload != null ) {
				mHelper.launchPurchaseFlow(this, mPid, RC_REQUEST, mPurchaseFinishedListener, mPayload); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Google In-App purchase 를 위한 기본 설정 수행
	 */
	public void storeInit() {

		try {

			// The helper is built with the public key from PayUtils; setup and the purchase
			// listener both read the mHelper field set here.
			mHelper = new IabHelper(this, PayUtils.getGooglePublicKey());

			mHelper.enableDebugLogging(false);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {

					// When setup fails (e.g. no billing service), the buy fails and the activity closes.
					if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished.");}

					// Have we been disposed of in the meantime? If so, quit.
					if (result.isSuccess()) {
						// The purchase starts only if the helper is still set when the
						// asynchronous setup callback arrives.
						if (mHelper != null) {
							if (Pgmp2Sdk.getInstance().isDebug()) {Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished2.");}
							googlePurchase();
						}
					} else {
						// A failed setup reports "fail" and closes the activity without trying a
						// purchase.
						if (Pgmp2Sdk.getInstance().getPayListener() != null) {
							Pgmp2Sdk.getInstance().getPayListener().PurchaseFailListener("fail");
						}
						finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
