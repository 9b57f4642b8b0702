/*
 * Connects to Google Play services for Google+ sign-in and for Play Games achievements and
 * leaderboards, on behalf of the SDK activity passed to the constructor. A public action method
 * runs the request at once through executePlayGamesAction when the current GoogleApiClient is
 * connected. Otherwise createGoogleApiClientObject checks the SDK's Google API config map, returns
 * a status code and may build a new client, which is then connected; the unlock, increment and
 * submit methods also poll on the main looper until the connection is up. The obj* fields hold the
 * one pending request, and each new request overwrites it. onConnected then either finishes the
 * sign-in flow chosen by objApiName or runs that pending action, while onConnectionFailed and
 * onActivityResultFunction carry the sign-in resolution round trip.
 */
package com.gardetor.android.ui.sdk.pgmp2sdk.snsApi.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.AppDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.LoginVO;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.SharedPreferencesUtils;

/**
 * Every client this class builds registers this instance as both its connection callbacks and its
 * failure listener, so connection events for the current client arrive here. The lint suppression
 * covers the anonymous Handler subclasses created inside the achievement and leaderboard methods.
 */
@SuppressLint("HandlerLeak")
public class GoogleServiceObj implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**************************************************************************************************************************************************************/
	private Activity curAct = null;
	/**
	 * curCtx is used for Toasts and SharedPreferences. curAct is used to build clients, start Play
	 * Games screens and set results or finish. Every public entry point checks that both are
	 * non-null before doing any work.
	 */
	private Context curCtx = null;
	/**
	 * Replaced only when createGoogleApiClientObject returns 1 or 2. It is set to null when the
	 * config map is empty or when executePlayGamesAction throws, so callers of the getter must
	 * handle null.
	 */
	private GoogleApiClient mGoogleApiClient = null;
	public GoogleApiClient getmGoogleApiClient(){
		return mGoogleApiClient;
	}
	/**
	 * Stored only by onConnectionFailed, and only when the failure has a resolution;
	 * resolveSignInError reads it to start that resolution.
	 */
	private ConnectionResult mConnectionResult = null;
	public final int RC_RESOLVE = 5000;
	/**
	 * Request code for the achievements and leaderboard screens started in executePlayGamesAction.
	 * When such a screen returns, onActivityResultFunction cancels polls and may log out.
	 */
	public final int RC_UNUSED = 5001;
	/**
	 * Request code passed to startResolutionForResult in resolveSignInError;
	 * onActivityResultFunction matches it to finish the sign-in round trip.
	 */
	public final int RC_SIGN_IN = 9001;
	/**
	 * These request-type codes are stored in objPlayGamesType. They choose the branch taken in
	 * createGoogleApiClientObject, executePlayGamesAction, onConnected and
	 * onActivityResultFunction.
	 */
	public final int GOOGLE_PLUS_SIGN_IN = 38001;
	public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK = 38051;
	public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT = 38052;
	public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW = 38059;
	public final int GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE = 38061;
	public final int GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW = 38069;
	/**
	 * Method names passed as the first argument to the Pgmp2Sdk logging calls made after each
	 * achievement or leaderboard API call.
	 */
	public final String GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_UNLOCK = "unlock";
	public final String GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_INCREMENT = "increment";
	public final String GOOGLE_PLAY_GAMES_LEADER_BOARDS_METHOD_SUBMIT_SCORE = "submitscore";
	/**
	 * Set true in onConnected and after an RESULT_OK sign-in result; set false by every logout
	 * path and when executePlayGamesAction fails.
	 */
	private boolean signedInUser = false;

	// UI에 사용되는 정보.
	private Person googleCurrentPerson = null;
    /**
     * Filled by getProfileInformation once a client is connected. It is null before the first
     * profile fetch and after any logout path.
     */
    public Person getGoogleCurrentPerson(){
        return googleCurrentPerson;
    }
	private String googleEmail = null;
    /**
     * Account name read together with the person in getProfileInformation; it follows the same
     * lifecycle and is reset to null on logout.
     */
    public String getGoogleEmail(){
        return googleEmail;
    }

	// handler 전역 변수 모음.
	@SuppressWarnings("unused")
	private String objApiName = null;
    /**
     * The obj* fields describe the single pending request. They are written by
     * createGoogleApiClientObject or directly by the connected branch of each action method, and
     * read later by the connection callbacks and onActivityResultFunction.
     */
    @SuppressWarnings("unused")
	private int objPlayGamesType = 0;
    @SuppressWarnings("unused")
	private List<String> objAchievementsIDArr = null;
	@SuppressWarnings("unused")
	private List<Integer> objAchievementsNumStepsArr = null;
	@SuppressWarnings("unused")
	private String objLeaderBoardsID = null;
    @SuppressWarnings("unused")
	private long objLeaderBoardsScore = 0;
	/**
	 * Each handler re-posts message 0 every mHandlerDelayMillis until the client connects. Its
	 * count field counts these ticks, not milliseconds, and every cancel path removes message 0.
	 */
	private Handler mHandlerAchievementsUnlock = null;
	private int mHandlerAchievementsUnlockCount = 0;
	private Handler mHandlerAchievementsIncrement = null;
	private int mHandlerAchievementsIncrementCount = 0;
	private Handler mHandlerLeaderBoardsSubmitScore = null;
	private int mHandlerLeaderBoardsSubmitScoreCount = 0;
	/**
	 * Delay in milliseconds between two connection polls.
	 */
	private final int mHandlerDelayMillis = 500;
	/**************************************************************************************************************************************************************/
	public GoogleServiceObj(Activity ctxAct, Context ctx){
		curAct = null;
		curCtx = null;
		// The activity and the context may be different objects; only the activity is used for UI
		// operations such as the client builder, startActivityForResult and finish.
		curAct = ctxAct;
		curCtx = ctx;
	}
	/**************************************************************************************************************************************************************/
	public int newPGMPGoogleSignInApiClient(String apiName){
		// apiName selects what onConnected does after connecting: "google_login.jsp",
		// "upgrade_guest_to_google.jsp" or "logout.jsp" each start a flow. With null or any other
		// value, the client only connects and the profile is fetched.
		return createGoogleApiClientObject(apiName, GOOGLE_PLUS_SIGN_IN, null, null, null, 0);
	}

	public int newGooglePlayGamesAchievementsApiClient(int playGamesType, List<String> achievementsIDArr, List<Integer> achievementsNumStepsArr){
		// playGamesType is expected to be one of the three achievement codes; the return value is
		// the status code from createGoogleApiClientObject.
		return createGoogleApiClientObject(null, playGamesType, achievementsIDArr, achievementsNumStepsArr, null, 0);
	}

	public int newGooglePlayGamesLeaderBoardsApiClient(int playGamesType, String leaderBoardsID, long leaderBoardsScore){
		return createGoogleApiClientObject(null, playGamesType, null, null, leaderBoardsID, leaderBoardsScore);
	}

	// 구글 API 액션별. GoogleApiClient 객체 생성.
	private int createGoogleApiClientObject(String apiName, int inPlayGamesType, List<String> achievementsIDArr, List<Integer> achievementsNumStepsArr, String leaderBoardsID, long leaderBoardsScore){
		// This method assigns only the status codes 1, 2, 100, 200, 300 or 999. 1 builds a
		// Plus-only client and 2 builds a Plus plus Games client; 100 is an app id mismatch; 200
		// and 300 mean achievements or leaderboards are unavailable; 999 means no config or app
		// login is off. Callers connect only when the code is neither 100, 200, 300, 901 nor 999.
		int swCreateGoogleAPI = 999;

		// 정보 저장.
		objApiName = apiName;
        // The request is saved before any config check, so even a refused request replaces the
        // previous pending request.
        objPlayGamesType = inPlayGamesType;
		objAchievementsIDArr = achievementsIDArr;
		objAchievementsNumStepsArr = achievementsNumStepsArr;
		objLeaderBoardsID = leaderBoardsID;
		objLeaderBoardsScore = leaderBoardsScore;

		try {
			DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();
			if(googleApiMap != null && googleApiMap.size() > 0){
				if(Pgmp2Sdk.getInstance().isDebug()){
					Log.d("PGMP2SDK", "GoogleServiceObj. use_app_login : " + googleApiMap.getInt("use_app_login"));
				}

				// When use_app_login is not 1 the result is 999, and any existing client is kept
				// as it is.
				if(googleApiMap.getInt("use_app_login") == 1){
					if(Pgmp2Sdk.getInstance().isDebug()){
						Log.d("PGMP2SDK",
								"GoogleServiceObj. use_play_games : " + googleApiMap.getInt("use_play_games")
								+ ", meta google id : " + Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id()
								+ ", pgp google id : " + googleApiMap.getString("games_app_id")
						);
					}

					// Play Games is treated as off when the config disables it or the manifest
					// games app id is missing or empty. A Plus-only client is then built, but a
					// game request cannot be served and gets 200 or 300 instead, which builds
					// nothing.
					if(
							googleApiMap.getInt("use_play_games") != 1
							|| Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() == null
							|| Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()
					){
						swCreateGoogleAPI = 1;

						if(
								inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK
								|| inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT
								|| inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW
						){
							swCreateGoogleAPI = 200;

							if(Pgmp2Sdk.getInstance().isDebug()){
								Log.d("PGMP2SDK", "Google Plus SignIn(GOOGLE_PLAY_GAMES_ACHIEVEMENTS) : " + swCreateGoogleAPI);
							}
						}
						else if(
								inPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE
								|| inPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW
						){
							swCreateGoogleAPI = 300;

							if(Pgmp2Sdk.getInstance().isDebug()){
								Log.d("PGMP2SDK", "Google Plus SignIn(GOOGLE_PLAY_GAMES_LEADER_BOARDS) : " + swCreateGoogleAPI);
							}
						}
					}
					else {
						// Example: use_play_games 1, manifest id "A", config games_app_id "B" and
						// check_games_app_id 1 give 100, and no client is built. If the ids match,
						// the feature flags decide between 2, 200 and 300.
						swCreateGoogleAPI = 2;

						// pgp_games_app_id xml 정보하고 AndroidManifest xml 에 정의 된 Meta_data_google_game_play_id 값이 일치 하는지 체크.
						if(googleApiMap.getInt("check_games_app_id") == 1
								&& !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().equals(googleApiMap.getString("games_app_id"))
						){
							swCreateGoogleAPI = 100;

							if(Pgmp2Sdk.getInstance().isDebug()){
								Log.d("PGMP2SDK","mata id don't equal pgp_id : " + swCreateGoogleAPI);
							}
						}
						else if(googleApiMap.getInt("check_games_app_id") == 1){
							if(inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK && googleApiMap.getInt("use_achievements") != 1){
								swCreateGoogleAPI = 200;

								if(Pgmp2Sdk.getInstance().isDebug()){
									Log.d("PGMP2SDK","GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK : " + swCreateGoogleAPI);
								}
							}
							else if(inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT && googleApiMap.getInt("use_achievements") != 1){
								swCreateGoogleAPI = 200;

								if(Pgmp2Sdk.getInstance().isDebug()){
									Log.d("PGMP2SDK","GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT : " + swCreateGoogleAPI);
								}
							}
							else if(inPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW && googleApiMap.getInt("use_achievements") != 1){
								swCreateGoogleAPI = 200;

								if(Pgmp2Sdk.getInstance().isDebug()){
									Log.d("PGMP2SDK","GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW : " + swCreateGoogleAPI);
								}
							}
							else if(inPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE && googleApiMap.getInt("use_leaderboards") != 1){
								swCreateGoogleAPI = 300;

								if(Pgmp2Sdk.getInstance().isDebug()){
									Log.d("PGMP2SDK","GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE : " + swCreateGoogleAPI);
								}
							}
							else if(inPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW && googleApiMap.getInt("use_leaderboards") != 1){
								swCreateGoogleAPI = 300;

								if(Pgmp2Sdk.getInstance().isDebug()){
									Log.d("PGMP2SDK","GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW : " + swCreateGoogleAPI);
								}
							}
						}
					}
				}
				else {
					swCreateGoogleAPI = 999;

					if(Pgmp2Sdk.getInstance().isDebug()){
						Log.d("PGMP2SDK","use_app_login 사용하지 않음. swCreateGoogleAPI : " + swCreateGoogleAPI);
					}
				}
			}
			else {
				swCreateGoogleAPI = 999;
				// The only branch here that drops the current client without building a new one.
				mGoogleApiClient = null;

				if(Pgmp2Sdk.getInstance().isDebug()){
					Log.d("PGMP2SDK","googleApiMap 정보가 없음. swCreateGoogleAPI : " + swCreateGoogleAPI);
				}
			}

			// Only codes 1 and 2 replace mGoogleApiClient, and the client they replace is
			// disconnected first. For every other code, callers keep working with the previous
			// client, if any.
			if((swCreateGoogleAPI == 1 || swCreateGoogleAPI == 2) && mGoogleApiClient != null) mGoogleApiClient.disconnect();
			switch (swCreateGoogleAPI){
				case 1:
					// Plus-only client with the login scope, used when Play Games is unavailable.
					mGoogleApiClient = new GoogleApiClient.Builder(curAct)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.addApi(Plus.API, Plus.PlusOptions.builder().build())
							.addScope(Plus.SCOPE_PLUS_LOGIN)
							.build();
				break;

				case 2:
					// Adds Games.API and its scope. Popups are anchored on the activity's content
					// view so that Play Games popups can appear over curAct.
					mGoogleApiClient = new GoogleApiClient.Builder(curAct)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.addApi(Plus.API, Plus.PlusOptions.builder().build())
							.addScope(Plus.SCOPE_PLUS_LOGIN)
							.addApi(Games.API)
							.addScope(Games.SCOPE_GAMES)
							.setViewForPopups(curAct.findViewById(android.R.id.content))
							.build();
				break;
			}

			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK","createGoogleApiClientObject. swCreateGoogleAPI : " + swCreateGoogleAPI);
			}
		}
		catch (Exception e){
			// On an exception, the code assigned before the failure is returned and the client may
			// be left unchanged.
			e.printStackTrace();
		}

		return swCreateGoogleAPI;
	}
	/**************************************************************************************************************************************************************/
	public boolean onActivityResultFunction(int requestCode, int resultCode, Intent data){
		// Returns false only for a cancelled "google_login.jsp" sign-in and for a failed Google+
		// sign-in (result 10002); every other path returns true.
		boolean sw = true;

		// 0 - RESULT_CANCELED
		// -1 - RESULT_OK
		if(Pgmp2Sdk.getInstance().isDebug()){
			Log.d("PGMP2SDK", "PGMP2SDK, onActivityResultFunction. requestCode(" + requestCode + "),resultCode(" + resultCode + ")");
		}

		// 강제 로그아웃 : 구글 플러스 로그아웃 처리.
		if(resultCode == 603){
			sw = true;

			try {
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					mGoogleApiClient.disconnect();
				}
			}
			catch (Exception e){
				sw = true;
			}
			finally {
				googleCurrentPerson = null;
				googleEmail = null;
				signedInUser = false;
			}
		}
		else {
			switch (requestCode) {
				// Return from the achievements or leaderboard screen. Pending polls are cancelled
				// so that they do not relaunch a request after the user leaves the screen.
				case RC_UNUSED:
					try {
						if(mHandlerAchievementsUnlock != null){
							mHandlerAchievementsUnlock.removeMessages(0);
						}

						if(mHandlerAchievementsIncrement != null){
							mHandlerAchievementsIncrement.removeMessages(0);
						}

						if(mHandlerLeaderBoardsSubmitScore != null){
							mHandlerLeaderBoardsSubmitScore.removeMessages(0);
						}

						// 게임 화면에서 로그아웃.
						if(resultCode == 10001){
							googlePlusLogout();
						}

						sw = true;
					} catch (Exception e) {
						sw = true;
						e.printStackTrace();
					}
				break;

				// Return from the resolution started by resolveSignInError. Polls are cancelled
				// first because this branch decides itself whether to reconnect.
				case RC_SIGN_IN:
					try {
						if(mHandlerAchievementsUnlock != null){
							mHandlerAchievementsUnlock.removeMessages(0);
						}

						if(mHandlerAchievementsIncrement != null){
							mHandlerAchievementsIncrement.removeMessages(0);
						}

						if(mHandlerLeaderBoardsSubmitScore != null){
							mHandlerLeaderBoardsSubmitScore.removeMessages(0);
						}

						// A cancel only has an effect for a "google_login.jsp" sign-in: curAct
						// gets result 666 and the SDK listener is told the user closed without
						// logging in. Cancelled game requests simply return true.
						if(resultCode == Activity.RESULT_CANCELED) {
							if(objPlayGamesType == GOOGLE_PLUS_SIGN_IN && objApiName != null && objApiName.equals("google_login.jsp")){
								Intent myIntent = new Intent();
								curAct.setResult(666, myIntent);

								if(Pgmp2Sdk.getInstance().getEventListener() != null) {
									Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();

									if(Pgmp2Sdk.getInstance().isDebug()){
										Log.d("PGMP2SDK", "PGMP2SDK, RESULT_CANCELED. CallBack OnNoLoginCloseListener.");
									}
								}

								sw = false;
							}
						}
						else if(resultCode == 10002) {
							// 로그인 실패.
							if(objPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW){
								Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_another_account_unlock_message(), Toast.LENGTH_SHORT).show();
								sw = true;
							}
							else if(objPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW){
								Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_another_account_leaderboards_message(), Toast.LENGTH_SHORT).show();
								sw = true;
							}
							else if(objPlayGamesType == GOOGLE_PLUS_SIGN_IN){
								Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_another_account_logn_message(), Toast.LENGTH_SHORT).show();
								sw = false;
							}

							if(Pgmp2Sdk.getInstance().isDebug()){
								Log.d("PGMP2SDK", "PGMP2SDK,RESULT_SIGN_IN_FAILED. RC_SIGN_IN(9001), RC_UNUSED(5001), signedInUser : " + signedInUser + ", objPlayGamesType : " + objPlayGamesType);
							}
						}
						else {

							// Any other result retries the connection, which leads to onConnected
							// or onConnectionFailed. The connecting check avoids starting a second
							// attempt over one already in progress.
							if(resultCode == Activity.RESULT_OK){
								signedInUser = true;
							}

							if(mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
								mGoogleApiClient.connect();
							}
							sw = true;
						}
					} catch (Exception e) {
						sw = true;
						e.printStackTrace();
					}
				break;
			}
		}

		return sw;
	}

	// LOGIN 성공 후, CALLBACK DATA => 플레이게임 액션 실행 메소드.
	private boolean executePlayGamesAction(){
		// Runs the pending request once the client is connected. It returns true whenever curAct
		// and curCtx are set and nothing throws, even when a guard below skips the action. It
		// returns false only after an exception, and in that case the client has been torn down so
		// that the caller's retry builds a new one.
		boolean sw = false;

		try {
			if(curAct != null && curCtx != null){
				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();

				DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

				// The profile is refreshed on every run so that the unlock key and the log calls
				// use the currently connected account.
				getProfileInformation();

				if(objPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK){
					if(appInfoVO != null && googleApiMap != null && curCtx != null && googleCurrentPerson != null && objAchievementsIDArr != null && objAchievementsIDArr.size() > 0){
						SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();
						// One preferences entry per app number and Google person id, holding
						// encrypted JSON that maps each achievement id to its next unlock count.
						String sharedPreferencesName = "gpg_achievements_unlock_" + appInfoVO.getAppno() + "_" + googleCurrentPerson.getId();
						String saveJSONText = sharedPreferencesUtils.read(sharedPreferencesName, curCtx);
						JSONObject saveJSONObjData;
						if(saveJSONText != null && !saveJSONText.isEmpty()){
							saveJSONObjData = AppDataUtils.decryptJson(saveJSONText);
						}
						else {
							saveJSONObjData = new JSONObject();
						}
						
						for(int i = 0; i < objAchievementsIDArr.size(); i++) {
							final String achievementsID = objAchievementsIDArr.get(i);
							final int achievementsNumSteps = 0;
							int achievementsIDUnlockCount;
							
							// A missing id starts at count 1. With achievements_max_unlock 3, the
							// counts 1, 2 and 3 unlock and store 2, 3 and 4; the fourth request
							// reads 4, which is greater than 3, so it is skipped. Each id is
							// therefore unlocked at most max times per app and account.
							if (saveJSONObjData.get(achievementsID) == null) {
								achievementsIDUnlockCount = 1;
							} else {
								achievementsIDUnlockCount = Integer.parseInt(saveJSONObjData.get(achievementsID).toString());
							}
	
							if(Pgmp2Sdk.getInstance().isDebug()){
								Log.d("PGMP2SDK", "UNLOCK=> achievementsID : " + achievementsID + ", pgmp_set : " + googleApiMap.getInt("achievements_max_unlock") + ", AppCount : " + achievementsIDUnlockCount);
							}
	
							if(achievementsIDUnlockCount <= googleApiMap.getInt("achievements_max_unlock")){
								saveJSONObjData.put(achievementsID, (achievementsIDUnlockCount + 1));
	
								// The new count must be written before unlockImmediate is called;
								// a failed write skips both the unlock and the log. The result
								// callback is empty, so the unlock outcome is not checked here.
								if(sharedPreferencesUtils.write(sharedPreferencesName, AppDataUtils.encryptJson(saveJSONObjData), curCtx)){
									PendingResult<Achievements.UpdateAchievementResult> achievementPendingResult = Games.Achievements.unlockImmediate(mGoogleApiClient, achievementsID);
									achievementPendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {

										}
									});

									Pgmp2Sdk.getInstance().googlePlayGameAchievementsLog(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_UNLOCK, achievementsID, achievementsNumSteps, (googleCurrentPerson != null ? googleCurrentPerson.getId() : ""), googleEmail, null);
								}
							}
						}
					}
				}
				else if(objPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT){
					if(googleApiMap != null && curCtx != null && googleCurrentPerson != null && objAchievementsIDArr != null && objAchievementsIDArr.size() > 0 && objAchievementsNumStepsArr != null && objAchievementsNumStepsArr.size() > 0){
						for(int i = 0; i < objAchievementsIDArr.size(); i++){
							final String achievementsID = objAchievementsIDArr.get(i);
							// Steps are paired with ids by index; a missing or null step is sent
							// as 0.
							final int achievementsNumSteps = (i < objAchievementsNumStepsArr.size() && objAchievementsNumStepsArr.get(i) != null) ? objAchievementsNumStepsArr.get(i) : 0;

							if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "INCREMENT=> objAchievementsID : " + achievementsID + ", objAchievementsNumSteps : " + achievementsNumSteps);
							Games.Achievements.increment(mGoogleApiClient, achievementsID, achievementsNumSteps);
							Pgmp2Sdk.getInstance().googlePlayGameAchievementsLog(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_INCREMENT, achievementsID, achievementsNumSteps, (googleCurrentPerson != null?googleCurrentPerson.getId():""), googleEmail, null);
						}
					}
				}
				else if(objPlayGamesType == GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW){
					// The screen is started with RC_UNUSED so that its return goes through the
					// RC_UNUSED branch of onActivityResultFunction.
					curAct.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
				}
				else if(objPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE){
					if(googleApiMap != null && curCtx != null && googleCurrentPerson != null && objLeaderBoardsID != null && !objLeaderBoardsID.isEmpty()){
						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "LEADER_BOARDS=> leaderBoardsID : " + objLeaderBoardsID + ", leaderBoardsScore : " + objLeaderBoardsScore);
						Games.Leaderboards.submitScore(mGoogleApiClient, objLeaderBoardsID, objLeaderBoardsScore);

						Pgmp2Sdk.getInstance().googlePlayGameLeaderBoardsLog(GOOGLE_PLAY_GAMES_LEADER_BOARDS_METHOD_SUBMIT_SCORE, objLeaderBoardsID, objLeaderBoardsScore, (googleCurrentPerson != null ? googleCurrentPerson.getId() : ""), googleEmail, null);
					}
				}
				else if(objPlayGamesType == GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW){
					// With no leaderboard id nothing is opened, yet the method still returns true.
					if(objLeaderBoardsID != null && !objLeaderBoardsID.isEmpty()){
						curAct.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, objLeaderBoardsID), RC_UNUSED);
					}
				}

				sw = true;
			}
		}
		catch (Exception ex){
			// The client is disconnected and dropped so that the calling action method, seeing
			// false, takes its not-connected branch and builds a new client.
			if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
				mGoogleApiClient.disconnect();
			}

			mGoogleApiClient = null;
			signedInUser = false;
			sw = false;
		}

		return sw;
	}
	/**************************************************************************************************************************************************************/
	private void resolveSignInError() {
		// Starts the system resolution for the stored failure; its result comes back with
		// RC_SIGN_IN. If no failure has been stored yet, the null access throws and the outer
		// catch ignores it; a failure without a resolution does nothing.
		try {
			if (mConnectionResult.hasResolution()) {
				try {
					mConnectionResult.startResolutionForResult(curAct, RC_SIGN_IN);

				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
					signedInUser = false;

					// Try connecting again
					if (mGoogleApiClient != null) {
						// If the resolution intent cannot be sent, reconnecting lets
						// onConnectionFailed run again with a fresh result.
						mGoogleApiClient.connect();
					}
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	private void getProfileInformation() {
		try {
			// Both calls require a connected client. If either throws, the values already assigned
			// stay, and the email keeps its earlier value.
			googleCurrentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			googleEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	public void signIn() {
		// Does something only after onConnectionFailed has stored a failure that has a resolution;
		// otherwise resolveSignInError swallows the null access.
		googlePlusLogin();
	}
	/**************************************************************************************************************************************************************/
	public void logout(){
		try {
			DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

			// Uses the same test that makes createGoogleApiClientObject add Games.API, so a client
			// that may include Games is also signed out of Games.
			if(googleApiMap != null && googleApiMap.getInt("use_play_games") == 1 && Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()){
				googlePlusAndPlayGameLogout();
			}
			else {
				googlePlusLogout();
			}
		}
		catch (Exception ex){ex.printStackTrace();}
	}

	// 구글 플러스 로그인.
	@SuppressWarnings("unused")
	private void googlePlusLogin() {
		try {
			// Check if not trying to connect, otherwise the driver might be started twice
			if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
				resolveSignInError();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	// 구글 플러스 로그아웃.
	private void googlePlusLogout() {
		// Does nothing unless the client is connected, so the stored profile survives a call made
		// while disconnected.
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			try {
				if(mHandlerAchievementsUnlock != null){
					mHandlerAchievementsUnlock.removeMessages(0);
				}

				if(mHandlerAchievementsIncrement != null){
					mHandlerAchievementsIncrement.removeMessages(0);
				}

				if(mHandlerLeaderBoardsSubmitScore != null){
					mHandlerLeaderBoardsSubmitScore.removeMessages(0);
				}

				// AccountApi를 사용하여 사용자 계정의 기본 Google+ 계정을 지웁니다.
				// 이렇게 하면 다음에 로그인할 때 계정을 다시 선택해야 합니다.
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			}
			catch (Exception e){
				// The return still runs the finally block, so the client is disconnected and the
				// sign-in state cleared even if clearing the default account fails.
				return;
			}
			finally {
				mGoogleApiClient.disconnect();
				googleCurrentPerson = null;
				googleEmail = null;
				signedInUser = false;
			}
		}
	}

	// 구글 플러스 - 플레이 게임 로그아웃.
	private void googlePlusAndPlayGameLogout(){
		try {
			// Account clearing and Games sign-out need a connected client. The finally block below
			// still disconnects and clears the state in every case.
			if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
				if(mHandlerAchievementsUnlock != null){
					mHandlerAchievementsUnlock.removeMessages(0);
				}

				if(mHandlerAchievementsIncrement != null){
					mHandlerAchievementsIncrement.removeMessages(0);
				}

				if(mHandlerLeaderBoardsSubmitScore != null){
					mHandlerLeaderBoardsSubmitScore.removeMessages(0);
				}

				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				Games.signOut(mGoogleApiClient);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			if(mGoogleApiClient != null) mGoogleApiClient.disconnect();
			googleCurrentPerson = null;
			googleEmail = null;
			signedInUser = false;
		}
	}
	/**************************************************************************************************************************************************************/
	public boolean isUseOnlyGoogleSignIn(){
		// Defaults to true, including when the config map is missing or empty or an exception
		// occurs. It returns false only when the map has entries and the logged-in account's
		// idsort is 8.
		boolean sw = true;

		try {
			DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

			if(googleApiMap != null && googleApiMap.size() > 0){
				// 로그인 정보.
				LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();

				if(loginVO == null || loginVO.getIdsort() != 8){
					sw = true;
				}
				else {
					sw = false;
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		return sw;
	}

	public void onlyGoogleSignIn(){
		try {
			if(curAct != null && curCtx != null && isUseOnlyGoogleSignIn()){
				// With the sign-in type only 1, 2, 100 or 999 can come back. The null apiName
				// means onConnected will fetch the profile but start no login flow.
				switch (newPGMPGoogleSignInApiClient(null)){
					case 100:
						Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
					break;

					case 200:
						Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
					break;

					case 300:
						Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
					break;

					case 901:
					break;

					case 999:
						Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message(), Toast.LENGTH_SHORT).show();
					break;

					default:
						if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
							mGoogleApiClient.connect();
						}
					break;
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	public boolean isUseGoogleAchievements(){
		boolean sw = false;

		try {
			DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

			// Does not look at use_app_login or check_games_app_id, so a true result does not
			// guarantee that createGoogleApiClientObject returns 2.
			if(googleApiMap != null && googleApiMap.getInt("use_play_games") == 1 && googleApiMap.getInt("use_achievements") == 1
					&& Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()){
				sw = true;
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		return sw;
	}
	// Google Play Games Achievements
	public void googleAchievementsUnlockByArray(String[] achievementsIDs){
		try {
			List<String> achievementsIDArr = null;

			// Keeps only the entries that Utils.isExistsKeyInStrings reports for their index and
			// that are non-null and non-empty; if none remain, nothing is called.
			if(achievementsIDs != null && achievementsIDs.length > 0){
				achievementsIDArr = new ArrayList<String>();


				for(int i = 0; i < achievementsIDs.length; i++){
					String achievementsID = null;

					if(Utils.isExistsKeyInStrings(achievementsIDs, i)) {
						achievementsID = achievementsIDs[i];
					}

					if(achievementsID != null && !achievementsID.isEmpty()){
						achievementsIDArr.add(achievementsID);
					}
				}
			}

			if(achievementsIDArr != null && achievementsIDArr.size() > 0){
				googleAchievementsUnlock(achievementsIDArr);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void googleAchievementsUnlock(final List<String> achievementsIDArr){
		try {
			if(curAct != null && curCtx != null && achievementsIDArr != null && achievementsIDArr.size() > 0){
				// Connected path: runs the unlock at once. If executePlayGamesAction fails it has
				// dropped the client, so the recursive call takes the else branch and starts over.
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					objPlayGamesType = GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK;
					objAchievementsIDArr = achievementsIDArr;

					if(!executePlayGamesAction()){
						googleAchievementsUnlock(achievementsIDArr);
					}
				}
				else {
					// This call also stores the request in the obj* fields. Only codes 1 and 2
					// reach the default branch and connect.
					switch (newGooglePlayGamesAchievementsApiClient(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK, achievementsIDArr, null)){
						case 100:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
						break;

						case 200:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						case 300:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						case 901:
						break;

						case 999:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						default:
							if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
								mGoogleApiClient.connect();
							}
						break;
					}

					// LOGIN후 Unlock 데이터 처리.
					mHandlerAchievementsUnlockCount = 0;
					mHandlerAchievementsUnlock = new Handler(Looper.getMainLooper()){
						public void handleMessage(Message msg){
							if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
								mHandlerAchievementsUnlock.removeMessages(0);
								googleAchievementsUnlock(achievementsIDArr);
							}
							else {
								// The limit is compared with the tick count, so polling stops
								// after 600,001 ticks of 500 ms, about 300,000 seconds.
								if(mHandlerAchievementsUnlockCount > 10 * 60 * 1000){
									mHandlerAchievementsUnlock.removeMessages(0);
								}
								else {
									mHandlerAchievementsUnlock.sendEmptyMessageDelayed(0, mHandlerDelayMillis);
									mHandlerAchievementsUnlockCount++;
								}
							}
						}
					};
					mHandlerAchievementsUnlock.sendEmptyMessage(0);
				}
			}
			else {
				// Reached when the activity is missing or the id list is null or empty.
				Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void googleAchievementsIncrementByArray(String[] achievementsIDs, int[] achievementsNumSteps){
		try {
			List<String> achievementsIDArr = null;
			List<Integer> achievementsNumStepsArr = null;

			// Both arrays must be non-empty. An id and its step are added together, so the two
			// lists stay aligned by index.
			if(achievementsIDs != null && achievementsIDs.length > 0 && achievementsNumSteps != null && achievementsNumSteps.length > 0){
				achievementsIDArr = new ArrayList<String>();
				achievementsNumStepsArr = new ArrayList<Integer>();

				for(int i = 0; i < achievementsIDs.length; i++){
					String achievementsID = null;
					int achievementsNumStep = 0;

					if(Utils.isExistsKeyInStrings(achievementsIDs, i)) {
						achievementsID = achievementsIDs[i];
					}

					if(Utils.isExistsKeyInInts(achievementsNumSteps, i)){
						achievementsNumStep = achievementsNumSteps[i];
					}

					// Pairs with an empty id or a step of zero or less are dropped; for example,
					// ids {"a","b"} with steps {2,0} keep only ("a",2).
					if(achievementsID != null && !achievementsID.isEmpty() && achievementsNumStep > 0){
						achievementsIDArr.add(achievementsID);
						achievementsNumStepsArr.add(achievementsNumStep);
					}
				}
			}

			if(achievementsIDArr != null && achievementsIDArr.size() > 0 && achievementsNumStepsArr != null && achievementsNumStepsArr.size() > 0){
				googleAchievementsIncrement(achievementsIDArr, achievementsNumStepsArr);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void googleAchievementsIncrement(final List<String> achievementsIDArr, final List<Integer> achievementsNumStepsArr){
		try {
			// Follows the same flow as googleAchievementsUnlock: run at once when connected,
			// rebuild after a failure, otherwise connect and poll.
			if(curAct != null && curCtx != null && achievementsIDArr != null && achievementsIDArr.size() > 0 && achievementsNumStepsArr != null && achievementsNumStepsArr.size() > 0){
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					objPlayGamesType = GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT;
					objAchievementsIDArr = achievementsIDArr;
					objAchievementsNumStepsArr = achievementsNumStepsArr;

					if(!executePlayGamesAction()){
						googleAchievementsIncrement(achievementsIDArr, achievementsNumStepsArr);
					}
				}
				else {
					switch (newGooglePlayGamesAchievementsApiClient(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_INCREMENT, achievementsIDArr, achievementsNumStepsArr)){
						case 100:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
						break;

						case 200:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						case 300:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						case 901:
						break;

						case 999:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						default:
							if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
								mGoogleApiClient.connect();
							}
						break;
					}

					// LOGIN후 Increment 데이터 처리.
					mHandlerAchievementsIncrementCount = 0;
					mHandlerAchievementsIncrement = new Handler(Looper.getMainLooper()){
						public void handleMessage(Message msg){
							if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
								mHandlerAchievementsIncrement.removeMessages(0);
								googleAchievementsIncrement(achievementsIDArr, achievementsNumStepsArr);
							}
							else {
								// Same tick-count limit as the unlock poll: 600,001 ticks of 500
								// ms.
								if(mHandlerAchievementsIncrementCount > 10 * 60 * 1000){
									mHandlerAchievementsIncrement.removeMessages(0);
								}
								else {
									mHandlerAchievementsIncrement.sendEmptyMessageDelayed(0, mHandlerDelayMillis);
									mHandlerAchievementsIncrementCount++;
								}
							}
						}
					};
					mHandlerAchievementsIncrement.sendEmptyMessage(0);
				}
			}
			else {
				Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * There is no poll here. When a new client connects, onConnected runs the pending VIEW request
	 * through executePlayGamesAction.
	 */
	public void openGoogleAchievements(){
		try {
			if(curAct != null && curCtx != null){
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					objPlayGamesType = GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW;

					if(!executePlayGamesAction()){
						openGoogleAchievements();
					}
				}
				else {
					switch (newGooglePlayGamesAchievementsApiClient(GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW, null, null)){
						case 100:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
						break;

						case 200:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						case 300:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						case 901:
						break;

						case 999:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						default:
							if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
								mGoogleApiClient.connect();
							}
						break;
					}
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	public boolean isUseGoogleLeaderBoards(){
		// Same test as isUseGoogleAchievements, using the leaderboards flag.
		boolean sw = false;

		try {
			DataMap googleApiMap = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

			if(googleApiMap != null && googleApiMap.getInt("use_play_games") == 1 && googleApiMap.getInt("use_leaderboards") == 1
					&& Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty()){
				sw = true;
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		return sw;
	}
	// Google Play Games LeaderBoard
	public void googleLeaderBoardsSubmitScore(final String leaderBoardsID, final long leaderBoardsScore){
		// Follows the same flow as googleAchievementsUnlock. The score is kept in the obj* fields
		// and in the poll closure until a connected client submits it.
		try {
			if(curAct != null && curCtx != null && leaderBoardsID != null && !leaderBoardsID.isEmpty()){
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					objPlayGamesType = GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE;
					objLeaderBoardsID = leaderBoardsID;
					objLeaderBoardsScore = leaderBoardsScore;

					if(!executePlayGamesAction()){
						googleLeaderBoardsSubmitScore(leaderBoardsID, leaderBoardsScore);
					}
				}
				else {
					switch (newGooglePlayGamesLeaderBoardsApiClient(GOOGLE_PLAY_GAMES_LEADER_BOARDS_SUBMIT_SCORE, leaderBoardsID, leaderBoardsScore)){
						case 100:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
						break;

						case 200:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						case 300:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						case 901:
						break;

						case 999:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						default:
							if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
								mGoogleApiClient.connect();
							}
						break;
					}

					// LOGIN후 LeaderBoards 데이터 처리.
					mHandlerLeaderBoardsSubmitScoreCount = 0;
					mHandlerLeaderBoardsSubmitScore = new Handler(Looper.getMainLooper()){
						public void handleMessage(Message msg){
							if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
								mHandlerLeaderBoardsSubmitScore.removeMessages(0);
								googleLeaderBoardsSubmitScore(leaderBoardsID, leaderBoardsScore);
							}
							else {
								// Same tick-count limit as the other polls.
								if(mHandlerLeaderBoardsSubmitScoreCount > 10 * 60 * 1000){
									mHandlerLeaderBoardsSubmitScore.removeMessages(0);
								}
								else {
									mHandlerLeaderBoardsSubmitScore.sendEmptyMessageDelayed(0, mHandlerDelayMillis);
									mHandlerLeaderBoardsSubmitScoreCount++;
								}
							}
						}
					};
					mHandlerLeaderBoardsSubmitScore.sendEmptyMessage(0);
				}
			}
			else {
				Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message(), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * There is no poll here. onConnected opens the leaderboard once connected, and an empty id
	 * leaves executePlayGamesAction with nothing to open.
	 */
	public void openGoogleLeaderBoards(final String leaderBoardsID){
		try {
			if(curAct != null && curCtx != null){
				if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
					objPlayGamesType = GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW;
					objLeaderBoardsID = leaderBoardsID;

					if(!executePlayGamesAction()){
						openGoogleLeaderBoards(leaderBoardsID);
					}
				}
				else {
					// The score is 0 because a view request does not submit anything.
					switch (newGooglePlayGamesLeaderBoardsApiClient(GOOGLE_PLAY_GAMES_LEADER_BOARDS_VIEW, leaderBoardsID, 0)){
						case 100:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
						break;

						case 200:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
						break;

						case 300:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						case 901:
						break;

						case 999:
							Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message(), Toast.LENGTH_SHORT).show();
						break;

						default:
							if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
								mGoogleApiClient.connect();
							}
						break;
					}
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	// Case1
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Without a resolution, the error is shown and curAct is finished, which ends the flow.
		// With a resolution, the result is stored and a resolution is started, except for a
		// "logout.jsp" request.
		try {

			if(curAct != null && curCtx != null){
				if (!result.hasResolution()) {
					String message = PgpLink.getLanguageString().getGoogle_service_error_message();

					// In dev builds, the Play services error text is appended to the message.
					if(Pgmp2Sdk.getInstance().isDev()){
						message += "(" + GooglePlayServicesUtil.getErrorString(result.getErrorCode()) + ")";
					}

					try {
						Toast.makeText(curCtx, message, Toast.LENGTH_SHORT).show();

						curAct.finish();
					}
					catch (Exception ex){
						ex.printStackTrace();
					}

					return;
				}

				// Stored before branching so that resolveSignInError, and any later signIn, can
				// start this resolution.
				mConnectionResult = result;

				// A forced logout does not try to resolve the failure. Instead curAct returns 603,
				// which onActivityResultFunction handles as a forced logout.
				if(objApiName != null && !objApiName.isEmpty() && objApiName.equals("logout.jsp")){
					// 강제 로그아웃 redirect 페이지 처리.
					if(objPlayGamesType == GOOGLE_PLUS_SIGN_IN){
						Intent myIntent = new Intent();
						curAct.setResult(603, myIntent);
						curAct.finish();
					}
				}
				else {
					resolveSignInError();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	// Case2
	@Override
	public void onConnected(Bundle connectionHint) {
		try {

			if(curAct != null && curCtx != null) {
				signedInUser = true;

				// Polls are cancelled because this callback runs the pending action itself; a tick
				// arriving later would otherwise find the client connected and run the same
				// request again.
				if(mHandlerAchievementsUnlock != null){
					mHandlerAchievementsUnlock.removeMessages(0);
				}

				if(mHandlerAchievementsIncrement != null){
					mHandlerAchievementsIncrement.removeMessages(0);
				}

				if(mHandlerLeaderBoardsSubmitScore != null){
					mHandlerLeaderBoardsSubmitScore.removeMessages(0);
				}

				if(objPlayGamesType == GOOGLE_PLUS_SIGN_IN){
					if(objApiName != null && !objApiName.isEmpty()){
						// The client connected only to be signed out: logout clears the account
						// and disconnects before the activity closes.
						if(objApiName.equals("logout.jsp")){
							logout();
							curAct.finish();
						}
						else {
							getProfileInformation();

							if(googleCurrentPerson != null){
								// The Person's toString output is parsed as JSON and sent, with
								// the email, to the SDK's upgrade or login call. If parsing yields
								// nothing, no call is made.
								JSONObject data_json = SimpleJSONUtils.parsingJSON(googleCurrentPerson.toString());
								if(data_json != null && data_json.size() > 0){
									if(objApiName.equals("upgrade_guest_to_google.jsp")){
										// 익명 계정 업그레이드.
										try {
											PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().upgradeGuestToGoogle(data_json, googleEmail);
											// A code of 1 means success: the activity closes and
											// the SDK opens its upgrade success screen.
											if(pgmpApiResultVO.getCode() == 1){
												curAct.finish();
												Pgmp2Sdk.getInstance().openGuestUpgradeSuccessActivity(pgmpApiResultVO);
											}
											else {
												if(!pgmpApiResultVO.getMessage().isEmpty()){
													Toast.makeText(curCtx, PgpLink.getLanguageString().getGoogle_upgrade_guest_title()+"\n"+pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
												}

												// On failure, the server message is shown when
												// present. The Google account is then logged out so
												// it does not stay connected to an account that was
												// not upgraded.
												logout();
												curAct.finish();
											}
										}
										catch (Exception ex){
											ex.printStackTrace();
										}
									}
									else {
										if (objApiName.equals("google_login.jsp")) {
											PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().googleLogin(data_json, googleEmail);
											if(pgmpApiResultVO.getCode() == 1){
												curAct.finish();

												// After a successful login, openType chooses a
												// follow-up screen; any other value just closes the
												// activity.
												if(pgmpApiResultVO.getOpenType() == 4130){
													Pgmp2Sdk.getInstance().openPopupListActivity();
												}
												else if(pgmpApiResultVO.getOpenType() == 4100){
													Pgmp2Sdk.getInstance().openLoginAftrNotice();
												}
												else if(pgmpApiResultVO.getOpenType() == 460){
													Pgmp2Sdk.getInstance().openDeleteMemberActivity();
												}
												else if(pgmpApiResultVO.getOpenType() == 420){
													Pgmp2Sdk.getInstance().openBlockMemberActivity();
												}
											}
											else {
												curAct.finish();
											}
										}
									}
								}
							}
						}
					}
				}
				else {
					// Any type other than sign-in runs the pending achievement or leaderboard
					// request with the new connection.
					executePlayGamesAction();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	// Case3
	@Override
	public void onConnectionSuspended(int cause) {
		try {

			if(mGoogleApiClient != null){
				// Reconnects on suspension; the outcome arrives again through onConnected or
				// onConnectionFailed.
				mGoogleApiClient.connect();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**************************************************************************************************************************************************************/
	// 프로필 이미지 로드.
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Target view, set once in the constructor and updated in onPostExecute.
		 */
		ImageView downloadedImage;
		public LoadProfileImage(ImageView image) {
			downloadedImage = image;
		}

		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used. The download and decode run off the UI thread, and any
			// failure yields a null bitmap.
			String url = urls[0];
			Bitmap icon = null;
			try {
				icon = BitmapFactory.decodeStream(new URL(url).openStream());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return icon;
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, so updating the view is allowed here; a null result clears
			// the image.
			downloadedImage.setImageBitmap(result);
		}
	}
	/**************************************************************************************************************************************************************/
}
