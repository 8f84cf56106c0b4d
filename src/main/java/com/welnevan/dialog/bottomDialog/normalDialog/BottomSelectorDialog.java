/*
 * Builds a bottom option sheet entirely in code. The Builder gathers the title, the cancel label,
 * the option labels and the outside-touch flag into an arguments Bundle. Its show() creates the
 * fragment, hands it the listener and shows it. onCreateView then reads that Bundle to lay out one
 * row per entry, onStart pins the window to the bottom at full width, and onDismiss reports every
 * close. The isCancel flag is shared by the option click handlers and onDismiss: it starts true
 * and is cleared only by an option tap, so a tapped option is reported to onOtherButtonClick first
 * and then to onDismiss with isCancel false.
 */
package com.welnevan.dialog.bottomDialog.normalDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A bottom sheet of options: an optional title, one button per option and a cancel button. An
 * option reports its index to {@link SelectorDialogListener#onOtherButtonClick}; every close
 * reports {@link SelectorDialogListener#onDismiss} with whether it was a cancel (cancel button,
 * back key or touch outside) rather than an option.
 */
public class BottomSelectorDialog extends DialogFragment {

    /**
     * For an option tap, onOtherButtonClick is called before onDismiss, and onDismiss then gets
     * isCancel false.
     */
    public interface SelectorDialogListener {
        void onDismiss(BottomSelectorDialog selectorDialog, boolean isCancel);

        void onOtherButtonClick(BottomSelectorDialog selectorDialog, int index);
    }

    /**
     * These are the keys of the arguments Bundle that the Builder writes and onCreateView reads.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CANCEL_TITLE = "cancelTitle";
    private static final String ARG_OTHER_TITLES = "otherTitles";
    private static final String ARG_CANCELABLE_OUTSIDE = "cancelableOutside";

    /**
     * The listener is kept in a field rather than in the Bundle, so only Builder.show gives the
     * fragment one.
     */
    private SelectorDialogListener listener;
    /**
     * This starts true, so any close that does not come from an option is reported as a cancel:
     * the cancel button, the back key or an outside touch.
     */
    private boolean isCancel = true;

    /**
     * Returns a Builder that will show the dialog on the given FragmentManager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Setters write into this Bundle. A second call to the same setter overwrites the first
         * value, and any key left unset falls back to the defaults in onCreateView.
         */
        private final Bundle args = new Bundle();
        private SelectorDialogListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(ARG_CANCEL_TITLE, title);
            return this;
        }

        /**
         * The order of the titles fixes the index reported. With titles A, B, C, a tap on C
         * reports index 2.
         */
        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(ARG_OTHER_TITLES, titles);
            return this;
        }

        /**
         * If this is never called, onCreateView reads false, and touches outside the sheet do not
         * close it.
         */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(SelectorDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The arguments are attached before show() so that onCreateView can read them. The fixed
         * tag is "BottomSelectorDialog", and the dialog is returned so the caller can dismiss it
         * later.
         */
        public BottomSelectorDialog show() {
            BottomSelectorDialog dialog = new BottomSelectorDialog();
            dialog.setArguments(args);
            dialog.listener = listener;
            dialog.show(fragmentManager, "BottomSelectorDialog");
            return dialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment has no arguments, so instances are meant to come
        // from Builder.show.
        Bundle args = requireArguments();
        getDialog().setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_OUTSIDE, false));

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        // The title row is added only when the title is non-null and non-empty. It is grey and
        // uses 14sp, which overrides the 16sp that button sets.
        String title = args.getString(ARG_TITLE);
        if (title != null && !title.isEmpty()) {
            TextView titleView = button(title, 0xFF999999);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A top margin of 1 pixel lets the grey root background show through as a hairline
            // divider above the row.
            root.addView(titleView, rowParams(1));
        }
        String[] others = args.getStringArray(ARG_OTHER_TITLES);
        if (others != null) {
            for (int i = 0; i < others.length; i++) {
                // A final copy of the loop index is captured by this row's click handler, so each
                // row reports its own position.
                final int index = i;
                TextView option = button(others[i], 0xFF333333);
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before dismiss(), because dismiss() leads to
                        // onDismiss, which reads it.
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(BottomSelectorDialog.this, index);
                        }
                        dismiss();
                    }
                });
                root.addView(option, rowParams(1));
            }
        }
        // When no cancel title is set, a built-in default label is used. The cancel handler leaves
        // isCancel true, so the close counts as a cancel.
        TextView cancel = button(args.getString(ARG_CANCEL_TITLE, "取消"), 0xFF333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel row sits dp(8) below the options, a wider gap than the 1 pixel hairlines
        // between option rows.
        root.addView(cancel, rowParams(dp(8)));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is null-checked before use. Gravity BOTTOM with a MATCH_PARENT width and
        // WRAP_CONTENT height makes the sheet span the screen width at the bottom.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // This runs for every close path, including the dismiss() calls from both click handlers,
        // so the listener gets exactly one onDismiss per close.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    /**
     * This builds a centered, white, 16sp row. Callers pass the text color and may change the text
     * size afterwards.
     */
    private TextView button(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * Every row is full width and dp(50) tall. topMargin is in raw pixels, so callers pass 1 for a
     * hairline or dp(8) for a gap.
     */
    private LinearLayout.LayoutParams rowParams(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = topMargin;
        return lp;
    }

    /**
     * This converts dp to pixels and truncates. At density 3, dp(50) gives 150 pixels and dp(8)
     * gives 24.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
