package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

class AppPermissionCheckActivity$5 implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity this$0;

    public void onClick(final DialogInterface dialog, final int which) {
        // The close listener is optional and is notified before finish(); without one the activity
        // just closes.
        if (Pgmp2Sdk.getInstance().getMAppPermissionListener() != null) {
            Pgmp2Sdk.getInstance().getMAppPermissionListener().OnMAppPermissionActivityCloseListener();
        }
        this.this$0.curAct.finish();
    }

    AppPermissionCheckActivity$5(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
