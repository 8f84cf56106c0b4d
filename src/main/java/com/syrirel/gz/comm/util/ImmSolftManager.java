/*
 * Wraps one activity's input method service to show or hide the soft keyboard, targeting the
 * focused view when there is one.
 */
package com.syrirel.gz.comm.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImmSolftManager {
    InputMethodManager imm;
    private Activity activity;

    public ImmSolftManager(Activity activity) {
        this.activity = activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboard(boolean isShow) {
        View view = activity.getCurrentFocus();
        // If no input method service was obtained, the call does nothing.
        if (imm == null) return;
        if (isShow) {
            if (view != null) {
                imm.showSoftInput(view, 0);
            } else {
                // With no focused view there is no target, so both branches fall back to
                // toggleSoftInput instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

}
