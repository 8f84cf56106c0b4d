/*
 * Stand-in for EasyDialog (com.jiangyy.easydialog), which is not served: a small working
 * replacement with only the members the app calls.
 */
package com.jiangyy.easydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message and up to two buttons; a button closes the dialog and calls
 * its listener with the button's view.
 */
public class CommonDialog {

    public static class Builder {

        private final AlertDialog.Builder builder;
        private boolean canceledOnTouchOutside = true;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveListener = listener;
            builder.setPositiveButton(text, null);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeListener = listener;
            builder.setNegativeButton(text, null);
            return this;
        }

        public void show() {
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
            bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
        }

        private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
            View button = dialog.getButton(which);
            if (button != null) {
                button.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                });
            }
        }
    }
}
