package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;

class AppPermissionCheckActivity$10 implements DialogInterface.OnClickListener {
    /** Enclosing class. */
    final AppPermissionCheckActivity this$0;

    /**
     * Closes the current activity without notifying the SDK close listener, unlike the handlers
     * that call it.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.this$0.curAct.finish();
    }

    AppPermissionCheckActivity$10(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
