/*
 * Shows the result of a guest account upgrade: the guest id, the new account id and its email,
 * taken from the fragment arguments, or validation messages when the arguments could not be read.
 * onCreate caches shared SDK data and builds intentKeyVO. onCreateView inflates the layout by
 * resource name, sets localized texts and images, and wires one click listener to the close and
 * restart buttons. Both buttons run onBackPressed and then finish the host activity. onBackPressed
 * therefore decides whether the SDK event listener is told about the close or the user is logged
 * out.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.PgmpApiResultVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

public class FragmentGuestUpgradeSuccess extends Fragment {

    private int fragmentTp = 0;
    /**
     * Holds the ids and email shown after the upgrade. It is null when reading the arguments
     * threw, which switches onCreateView to the fallback messages.
     */
    private IntentKeyVO intentKeyVO = null;

    //===================================+
    //Layout 변수설정
    //===================================+
    private TextView      textGuestUpgradeSuccessTitle = null;
    private TextView      textGuestUpgradeSuccessCol1  = null;
    private TextView      textGuestUpgradeSuccessCol2  = null;
    private ImageButton   ibtnGuestUpgradeSuccessClose = null;
    private ImageButton    ibtnGuestUpgradeSuccessYes    = null;

    private TextView      textGuestUpgradeSuccessValue1 = null;
    private TextView      textGuestUpgradeSuccessValue2 = null;
    private TextView      textGuestUpgradeSuccessValue3 = null;

    //===================================+
    //공통데이터 설정
    //===================================+
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {

            //***** Activity 값 전달 받기
            try{
                // Exceptions are printed and swallowed so the fragment still shows, with
                // intentKeyVO left null.
                intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
            }catch (Exception ex){
                ex.printStackTrace();
            }




        } finally {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_guest_upgrade_success"), container, false);


        // Each view is found by its resource name through PgpLink. The title, the column texts and
        // the buttons are null-checked before use.
        textGuestUpgradeSuccessTitle  = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessTitle"));
        textGuestUpgradeSuccessCol1   = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessCol1"));
        textGuestUpgradeSuccessCol2   = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessCol2"));
        ibtnGuestUpgradeSuccessClose     = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeSuccessClose"));
        ibtnGuestUpgradeSuccessYes     = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeSuccessYes"));
        textGuestUpgradeSuccessValue1  = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue1"));
        textGuestUpgradeSuccessValue2  = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue2"));
        textGuestUpgradeSuccessValue3  = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue3"));

        //Language Setting
        if(textGuestUpgradeSuccessTitle != null) textGuestUpgradeSuccessTitle.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessTitle());
        if(textGuestUpgradeSuccessCol1 != null) textGuestUpgradeSuccessCol1.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessCol1());
        if(textGuestUpgradeSuccessCol2 != null) textGuestUpgradeSuccessCol2.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessCol2());

        //이미지 설정
        if (ibtnGuestUpgradeSuccessClose != null) ibtnGuestUpgradeSuccessClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        if (ibtnGuestUpgradeSuccessYes != null) ibtnGuestUpgradeSuccessYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_restart"));

        //이벤트 설정
        if (ibtnGuestUpgradeSuccessClose != null) ibtnGuestUpgradeSuccessClose.setOnClickListener(setOnClick);
        if (ibtnGuestUpgradeSuccessYes != null) ibtnGuestUpgradeSuccessYes.setOnClickListener(setOnClick);


        // With arguments present, the three value fields show the guest id, the upgrade id and the
        // upgrade email, in that order. Otherwise each field gets its matching validation message
        // from the language strings.
        if(intentKeyVO != null){
            textGuestUpgradeSuccessValue1.setText(intentKeyVO.getGuest_id());
            textGuestUpgradeSuccessValue2.setText(intentKeyVO.getUpgrade_id());
            textGuestUpgradeSuccessValue3.setText(intentKeyVO.getUpgrade_email());
        } else{
            textGuestUpgradeSuccessValue1.setText(PgpLink.getLanguageString().getUpgrade_guest_validation1_message());
            textGuestUpgradeSuccessValue2.setText(PgpLink.getLanguageString().getUpgrade_guest_validation2_message());
            textGuestUpgradeSuccessValue3.setText(PgpLink.getLanguageString().getUpgrade_guest_validation3_message());
        }



        return v;
    }


    /**
     * Both buttons behave the same way: onBackPressed runs first, so its callback or logout,
     * including any toast that uses getActivity, happens before the activity is finished.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //회원전환 완료 닫기
            if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeSuccessClose")) {
                FragmentGuestUpgradeSuccess.this.onBackPressed();
                //액티비티 종료
                if (getActivity() != null) getActivity().finish();
            }
            //회원전환 완료 다시로그인
            else if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeSuccessYes")) {
                FragmentGuestUpgradeSuccess.this.onBackPressed();
                //액티비티 종료
                if (getActivity() != null) getActivity().finish();
            }



        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceStated) {
        super.onActivityCreated(savedInstanceStated);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed(){

        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,GuestUpgradeSuccess. Fragment onBackPressed");

        // Exceptions from any branch, including the logout call, are printed and swallowed. The
        // method returns true in every case.
        try{

            // A game check in progress with a registered listener fires
            // OnCheckActivityCloseListener. Otherwise, a user who is not logged in, with a
            // listener, fires OnNoLoginCloseListener. In every other case the user is logged out,
            // including when no event listener is registered.
            if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null){
                Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }    else if(!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null){
                Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            }else{
                //로그아웃
                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
                // A code of 1 is taken as success and shows nothing. Any other code shows its
                // message as a short toast, unless that message is empty.
                if(pgmpApiResultVO.getCode() != 1 && !pgmpApiResultVO.getMessage().isEmpty()){
                    Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        } catch(Exception ex){
            ex.printStackTrace();
        } finally {
        }

        return true;
    }

}
