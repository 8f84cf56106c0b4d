/*
 * Builds and shows a small input dialog entirely in code. Builder collects the title, the hint,
 * the button labels and the listeners. show lays out a vertical column of title, text field and a
 * row of two buttons, then shows the dialog at four fifths of the screen width.
 */
package com.syrirel.gz.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, one text field and two buttons. Either button closes the dialog and then
 * calls its listener; the positive button first puts the entered text into its own tag, which its
 * listener reads as {@code v.getTag()}.
 */
public class InputDialog {

    /**
     * Each setter returns the builder, so calls can be chained. Values never set keep the defaults
     * below: empty title and hint, closing on an outside touch, and the labels "确定" and "取消".
     */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String hint = "";
        private boolean canceledOnTouchOutside = true;
        private String positiveText = "确定";
        private String negativeText = "取消";
        /**
         * Either listener may stay null; its button then only dismisses the dialog.
         */
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Builds fresh views on every call, so each call shows a new dialog. The button handlers
         * read the listener fields when clicked, so a listener set after show still takes effect.
         */
        public Dialog show() {
            final Dialog dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int pad = dp(16);
            // With no bottom padding, the 48dp button row sits on the dialog's lower edge.
            root.setPadding(pad, pad, pad, 0);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            final EditText input = new EditText(context);
            input.setHint(hint);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            inputLp.topMargin = dp(12);
            root.addView(input, inputLp);

            LinearLayout buttons = new LinearLayout(context);
            // Negative sits on the left in grey and positive on the right in red, each taking half
            // the row through weight 1.
            TextView negative = button(negativeText, 0xFF999999);
            TextView positive = button(positiveText, 0xFFE52E2E);
            buttons.addView(negative, new LinearLayout.LayoutParams(0, dp(48), 1));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, dp(48), 1));
            root.addView(buttons);

            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs.
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set before dismissing and before the listener runs. It holds a
                    // String, which is empty if nothing was typed.
                    v.setTag(input.getText().toString());
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });

            dialog.setContentView(root);
            // The width is set only once the dialog is showing. On a screen 1080 pixels wide it
            // becomes 864 pixels, and the height wraps the content.
            dialog.show();
            // If getWindow returns null, the dialog keeps its default size.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * A plain centred 16sp label that serves as a button; show wires its clicks.
         */
        private TextView button(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        /**
         * Converts dp to pixels with the context's display metrics, dropping any fraction.
         */
        private int dp(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
