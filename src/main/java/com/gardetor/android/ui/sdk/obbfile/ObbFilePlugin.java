package com.gardetor.android.ui.sdk.obbfile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardetor.android.ui.sdk.MAppPermission.AppPermissionUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import lorrevex.util.cryptology.Base64Utils;

import sdk.android.util.SharedPreferencesUtils;

/**
 * <h1>ObbFilePlugin</h1>
 *
 * OBB 파일 다운로드 기능을 처리하는 플러그인 클래스
 */
public class ObbFilePlugin {

	private ObbFileListener curObbFileListener 			= null;			// obb 파일 사용 콜백 설정
	private String[] clientMPermmsionAgreeRequirePermissions = null;		// 클라이언트로부터 받은 요구 권한 리스트
	private Activity curAct; // 현재 액티비티 설정
	private Context curCtx; // 현재 액티비티의 Context 인스턴스 설정

	/** OBB 파일 다운로드 권한 요청 Resource Code */
	public final int ON_REQUEST_PERMISSION_RESULT_PGMP_OBB_FILE_DOWNLOAD = 88501;

	/**
	 * 싱글톤 인스턴스를 반환한다.
	 *
	 * @return 싱글톤 인스턴스
	 */
	public static ObbFilePlugin getInstance() {
		// The holder class is initialized on the first call, so the instance is created lazily,
		// and the JVM class-initialization rules make that creation happen once.
		return Singleton.instance;
	}

	/**
	 * Singleton 클래스.
	 */
	private static class Singleton {

		/** 싱글톤 인스턴스 오브젝트 */
		private static final ObbFilePlugin instance = new ObbFilePlugin();
	}


	/** private 생성자 */
	private ObbFilePlugin() {
		curObbFileListener 							= null;
		clientMPermmsionAgreeRequirePermissions 	= null;
	}

	/**
	 * 현재 OBB 파일 사용 콜백을 반환한다.
	 *
	 * @return OBB 파일 사용 콜백
	 */
	public ObbFileListener getCurObbFileListener() {
		return curObbFileListener;
	}



	/** OBB 파일 다운로드 워커 오브젝트를 실행하는 메소드. */
	public void obbFileDownload(final Activity pAct, final String pUnityEpath, final String pTargetFileName, final String[] pDownFilesPath, final ObbFileListener pObbFileListener, final int pRequestedOrientation) {

		// These fields must be set before the permission checks below, because
		// isMAppPermissionPass launches through curAct and curCtx. The preference methods also
		// read curCtx, which stays null until this method has run.
		this.curAct 			= pAct; 		
		this.curCtx 			= pAct;			
		this.curObbFileListener = pObbFileListener;

		// Android Manifest Permission Check 결과 값
		String[] doNotAllowPermissions = this.getDoNotAllowPermissions(this.curAct, this.curCtx, this.clientMPermmsionAgreeRequirePermissions);

		// Runtime 중 Permission Agree을 요청하기위한 Resource Code (영역 구분을 위한 특정 번호)
		final int onRequestPermissionCode = this.ON_REQUEST_PERMISSION_RESULT_PGMP_OBB_FILE_DOWNLOAD;

		// OBB 파일 다운로드 및 사용을 위한 Android Manifest를 통한 유저의 권한 인정 필요 항목
		final String[] requirePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

		try {
			// Android Manifest 권한 처리
			if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {

				// If any client-supplied permission is still denied, the request is re-issued with
				// code 7001 and no download starts in this call. That list is null until
				// useMPermmsionAgree stores it, so the first call always skips this branch.
				this.useMPermmsionAgree(pRequestedOrientation, this.clientMPermmsionAgreeRequirePermissions);

			} else if (this.isMAppPermissionPass(this.curAct, this.curCtx, pRequestedOrientation, onRequestPermissionCode, requirePermissions) == true) { // OBB 파일 다운로드 권한 확인 루틴


				// The worker receives both the app's internal files directory and pUnityEpath as
				// separate paths.
				final String epath = this.curCtx.getFilesDir().getAbsolutePath();

				// If any input is null, nothing downloads and the listener is never called; only a
				// debug log records it.
				if (epath != null && pTargetFileName != null && pDownFilesPath != null) {
					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, Start obbFileDownload. arr : " + pDownFilesPath.length + ", targetFileName : " + pTargetFileName);
					}

					// The path array is wrapped as the single element of a String[][], so execute
					// receives one parameter holding every path.
					new DownloadFileAsyncObj(epath, pUnityEpath, pTargetFileName).execute(new String[][]{pDownFilesPath});
				} else if (Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, Fail obbFileDownload. epath : " + epath + ", targetFileName : " + pTargetFileName + ", downloadFilePathArray : " + pDownFilesPath);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Android Manifest 설정을 통한 권한 처리/요청 기능 처리 활성화 메소드.
	 *
	 * @param pRequestedOrientation 스크린 방향 종류
	 * @param pRequirePermissions 권한 요청을 필요로 하는 문자열 리스트.
	 */
	public void useMPermmsionAgree(final int pRequestedOrientation, final String[] pRequirePermissions) {

		// This code is kept separate from the OBB storage code 88501, so the two kinds of
		// permission request can be told apart.
		final int onRquestPermissionCode = 7001;
		try {
			// The list is stored so that later obbFileDownload calls re-check the same
			// permissions.
			this.clientMPermmsionAgreeRequirePermissions = pRequirePermissions;
			this.isMAppPermissionPass(this.curAct, this.curCtx, pRequestedOrientation, onRquestPermissionCode, this.clientMPermmsionAgreeRequirePermissions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 권한 처리되지 않은 권한들을 받아오는 메소드.
     *
     * @param pAct Activity instance
     * @param pCtx Context instance
     * @param pPermellArr Android Manifest Permission Check 결과 값
     *
     * @return Runtime 중 동적으로 Permission Agree 요청이 필요한 권한 리스트
     */
	public String[] getDoNotAllowPermissions(final Activity pAct, final Context pCtx, final String[] pPermellArr) {

		// A null result means either that there was nothing to check or that the check threw.
		// Callers treat null the same as empty, meaning every permission is granted.
		String[] doNotAllowpermissions = null;

		// Runtime 중 동적으로 Permission Agree 요청이 필요한 권한 처리.
		try {
			if (pAct != null && pCtx != null && pPermellArr != null) {
				if (pPermellArr.length > 0) {
					doNotAllowpermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(pAct, pCtx, pPermellArr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doNotAllowpermissions;
	}

	/**
	 * 해당 어플리케이션에 권한 설정 처리가 되었는지 여부를 확인하는 메소드.
	 *
	 * @param pAct Activity
	 * @param pCtx Context
	 * @param pRequestedOrientation Activity 설정 값
	 * @param pOnRequestPermissionCode Runtime 중 Permission Agree을 요청하기위한 Resource Code (영역 구분을 위한 특정 번호)
	 * @param pRequirePermissions 권한 요청을 필요로 하는 문자열 리스트.
	 */
	public boolean isMAppPermissionPass(Activity pAct, Context pCtx, final int pRequestedOrientation, final int pOnRequestPermissionCode, final String[] pRequirePermissions) {
		
		// The method passes by default: a null activity, context or list, or an empty list,
		// returns true.
		boolean reVal = true;

		if (pAct != null && pCtx != null && pRequirePermissions != null) {

			try {
				if(pRequirePermissions.length > 0) {
					
					String[] doNotAllowpermissions = this.getDoNotAllowPermissions(pAct, pCtx, pRequirePermissions);
					
					// 미권한 처리일 경우에는 인터페이스 활성화를 통해 상태를 사용자에게 알린다.
					if((doNotAllowpermissions != null && doNotAllowpermissions.length > 0)) {
						reVal = false;
						
						// The launch goes through the stored curAct and curCtx, not pAct and pCtx.
						// The result arrives later, in the launched activity.
						Intent l_intent = new Intent(this.curCtx, ObbFilePermissionCheckActivity.class);
						l_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						l_intent.putExtra("onRequestPermissionCode",	pOnRequestPermissionCode);
						l_intent.putExtra("doNotAllowPermissions",		doNotAllowpermissions);
						l_intent.putExtra("requestedOrientation", 		pRequestedOrientation);
						
						// Both callers use result code 501; the request code in the extras tells
						// them apart.
						this.curAct.startActivityForResult(l_intent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {}
		}
		return reVal;
	}

	public boolean obbFileDownloadReset(String targetFileName) {
		boolean reVal = false;
		try {
            // For example, the key for "main.obb" is "obb_continue_index_main.obb"; a null name
            // gives "obb_continue_index_null".
            String preferenceNameObbContinue = "obb_continue_index_" + targetFileName;
			boolean isRemoveSuccess = SharedPreferencesUtils.getInstance().removeAll(preferenceNameObbContinue, this.curCtx);
			if(isRemoveSuccess) {
                reVal = true;
                if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, obbFileDownloadReset() : " + preferenceNameObbContinue);}
            } else {
                reVal = false;
            }
		} catch (Exception e) {
			e.printStackTrace();
			reVal = false;
		}
		return reVal;
	}
	
	
	public int obbFileGetPrefContinueIndex(String targetFileName) {
		// The method returns 0 when no value is stored, or when decoding or parsing fails, because
		// the exception is caught.
		int continueIndex = 0;

        String prefDestStr = "";

		String preferenceNameObbContinue = "0";
		try {
            preferenceNameObbContinue = "obb_continue_index_" + targetFileName;

            prefDestStr = SharedPreferencesUtils.getInstance().read(preferenceNameObbContinue, this.curCtx);
			if(prefDestStr != null && !prefDestStr.isEmpty()) {
                // The value is stored as Base64 of the decimal string. For example, 3 is written
                // as "3" and then as "Mw==".
                prefDestStr = Base64Utils.decodeText(prefDestStr);
                if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, Get obbFileGetPrefContinueIndex value : "+ prefDestStr);}

                if(prefDestStr != null && !prefDestStr.isEmpty()) {
                    continueIndex = Integer.parseInt(prefDestStr);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return continueIndex;
	}

	
	public boolean obbFileSetPrefContinueIndex(String targetFileName, int count) {
		boolean reVal = false;
		
		String lVal = "";
		String preferenceNameObbContinue = "0";
		
		try {
            preferenceNameObbContinue = "obb_continue_index_" + targetFileName;

            lVal = String.valueOf(count);
            String replaceLVal = Base64Utils.encodeText(lVal);
            boolean iscontinueIndex = SharedPreferencesUtils.getInstance().write(preferenceNameObbContinue, replaceLVal, this.curCtx);

			// The method returns false when the write reports failure or throws.
			if (iscontinueIndex) {
                reVal = true;
                if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, Set pgmp2PlugSetPrefContinueIndex : "+ preferenceNameObbContinue + ", " +lVal);}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return reVal;
	}
	
}
