package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;

class AppPermissionCheckActivity$6 implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity this$0;

    /**
     * Runs the permission check again; the activity stays open, unlike the finishing handlers.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        this.this$0.checkPermission();
    }

    AppPermissionCheckActivity$6(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
