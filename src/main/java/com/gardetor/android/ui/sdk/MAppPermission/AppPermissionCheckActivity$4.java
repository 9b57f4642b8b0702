package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;
import android.content.Intent;

class AppPermissionCheckActivity$4 implements DialogInterface.OnClickListener {
    final AppPermissionCheckActivity this$0;

    public void onClick(final DialogInterface dialog, final int which) {
        // A null intent starts nothing, but the activity finishes either way, so this button
        // always closes it.
        final Intent localIntent = AppPermissionUtils.getInstance().getActionIntent(29132, this.this$0.packageName);
        if (localIntent != null) {
            this.this$0.curAct.startActivity(localIntent);
        }
        this.this$0.curAct.finish();
    }

    AppPermissionCheckActivity$4(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
