package com.gardetor.android.ui.sdk.MAppPermission;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AppPermissionCheckActivity$12 implements DialogInterface.OnKeyListener {
    /** Enclosing class. */
    final AppPermissionCheckActivity this$0;

    /**
     * Returning true consumes Back so it cannot dismiss the dialog; all other keys return false
     * and keep default handling.
     */
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean disableKey = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                disableKey = true;
                break;
            }
        }
        return disableKey;
    }

    AppPermissionCheckActivity$12(final AppPermissionCheckActivity activity) {
        super();
        this.this$0 = activity;
    }
}
