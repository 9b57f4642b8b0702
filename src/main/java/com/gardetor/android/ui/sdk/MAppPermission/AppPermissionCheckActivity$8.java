package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;

class AppPermissionCheckActivity$8 implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity this$0;

    /**
     * Finishes the activity without notifying the SDK close listener, unlike the other close
     * handlers.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        this.this$0.curAct.finish();
    }

    AppPermissionCheckActivity$8(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
