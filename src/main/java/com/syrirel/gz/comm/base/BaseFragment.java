/*
 * Fragment base that holds at most one loading dialog. Showing a new dialog first dismisses the
 * previous one; hiding dismisses it and clears the field; onDestroy does the same, so the dialog
 * does not outlive the fragment.
 */
package com.syrirel.gz.comm.base;

import androidx.fragment.app.Fragment;

import com.welnevan.dialog.loading.LoadingDialog;

public class BaseFragment extends Fragment {
    private LoadingDialog loadingDialog;

    public BaseFragment() {
    }

    public void showLoadingDialog(String msg) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // getActivity() returns null if the fragment is not attached, so call this only while the
        // fragment is attached.
        this.loadingDialog = new LoadingDialog(this.getActivity());
        this.loadingDialog.show(false, msg);
    }

    public void hideLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    public void onDestroy() {
        super.onDestroy();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }
}
