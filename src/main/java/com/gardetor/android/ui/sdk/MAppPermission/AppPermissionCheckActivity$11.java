package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;

class AppPermissionCheckActivity$11 implements DialogInterface.OnClickListener {
    /** Enclosing class. */
    final AppPermissionCheckActivity this$0;

    /**
     * Clicking starts the permission check again rather than closing the activity.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.this$0.checkPermission();
    }

    AppPermissionCheckActivity$11(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
