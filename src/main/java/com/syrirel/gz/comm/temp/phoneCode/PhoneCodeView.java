/*
 * Builds a six-digit code entry from a row of six bordered boxes, with a transparent EditText
 * stacked over them in a FrameLayout. The EditText takes the taps and the typing. After every text
 * change, its watcher copies each character into the matching box. It then tells the listener, if
 * one is set, either the digit count or the complete code. getPhoneCode reads the EditText
 * directly, so it returns whatever has been typed, complete or not.
 */
package com.syrirel.gz.comm.temp.phoneCode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry for a 6-digit code: one box per digit over an input field that takes the typing. Each
 * change reports the number of digits typed to {@link OnInputListener#onInput(int)}, and a complete
 * code to {@link OnInputListener#onSuccess(String)}.
 */
public class PhoneCodeView extends FrameLayout {

    public interface OnInputListener {
        void onSuccess(String code);

        void onInput(int currSize);
    }

    /**
     * Sets the number of boxes, the input's length cap and the length that counts as complete, so
     * all three change together.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnInputListener onInputListener;

    public PhoneCodeView(Context context) {
        this(context, null);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxRow = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xFF333333);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), 0xFFCCCCCC);
            box.setBackground(border);
            // A width of 0 with weight 1 splits the row evenly among the boxes. Each box is 44dp
            // high with 4dp of margin on either side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Added after the box row, so it lies on top and catches taps. Transparent text, no
        // background and a hidden cursor leave only the boxes visible.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackground(null);
        editText.setCursorVisible(false);
        // The same 44dp height as the boxes makes the tap area cover the row.
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Box i shows the i-th character or is cleared. After typing "123", boxes 0 to 2
                // show digits and boxes 3 to 5 are empty, and deleting digits clears their boxes
                // too.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // The boxes update even when no listener is set.
                if (onInputListener == null) {
                    return;
                }
                // A full code goes only to onSuccess, never to onInput. Deleting one digit
                // afterwards reports onInput(5).
                if (code.length() == CODE_LENGTH) {
                    onInputListener.onSuccess(code);
                } else {
                    onInputListener.onInput(code.length());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /** The digits typed so far. */
    public String getPhoneCode() {
        return editText.getText().toString();
    }

    /**
     * Converts dp to pixels for this screen, dropping any fraction.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
