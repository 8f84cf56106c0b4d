package com.welnevan.permission.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welnevan.permission.PermissionResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsUtil {

    private static final String TAG = "com.welnevan.permission.request";

    /** The texts of the dialog shown after a refusal. */
    public static class TipInfo {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(FragmentActivity activity, PermissionResultListener listener, String[] permissions,
                                         boolean showTip, TipInfo tipInfo) {
        if (hasPermission(activity, permissions)) {
            listener.permissionSuccess(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        fragment.tipInfo = showTip ? tipInfo : null;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** A fragment without a view that makes the request and receives Android's answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x7e01;
        PermissionResultListener listener;
        String[] permissions;
        TipInfo tipInfo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // recreated by the system without its caller: nothing to answer
                remove();
                return;
            }
            ask();
        }

        @SuppressWarnings("deprecation")
        private void ask() {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                }
            }
            if (asked.length == 0) {
                // the request was interrupted: nothing granted
                refused = Arrays.asList(permissions);
            }
            final String[] refusedArray = refused.toArray(new String[0]);
            if (refused.isEmpty()) {
                remove();
                listener.permissionSuccess(permissions);
            } else if (tipInfo != null) {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(tipInfo.title)
                        .setMessage(tipInfo.content)
                        .setCancelable(false)
                        .setNegativeButton(tipInfo.cancel, (dialog, which) -> {
                            remove();
                            listener.permissionFail(refusedArray);
                        })
                        .setPositiveButton(tipInfo.ensure, (dialog, which) -> ask())
                        .show();
            } else {
                remove();
                listener.permissionFail(refusedArray);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
