/*
 * Base activity for ordinary titled screens. It inflates the subclass layout in onCreate, gives
 * the status bar dark text, and offers setViewTitle overloads. Each overload builds the title bar
 * with a back button that finishes the activity, plus zero, one or two right-hand actions. The
 * class also carries a bizViewModel field for subclasses, an input-type helper for EMUI keyboards,
 * and a filter that keeps only Chinese characters. Call setViewTitle after onCreate, because it
 * reads the title bar from the content view. setViewTitleRightIcon depends on an earlier
 * setViewTitle call having assigned titleBarView.
 */
package com.syrirel.gz.comm.base;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import cn.welnevan.hussars.views.TitleBaseActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.syrirel.gz.comm.util.ModelUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.viewModel.BizViewModel;

import java.util.regex.Pattern;

public abstract class AppTitleBaseActivity extends TitleBaseActivity {

    /**
     * Starts null and is never assigned in this class, so a subclass must create it before using
     * it.
     */
    protected BizViewModel bizViewModel = null;

    protected abstract int getLayoutResId();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutResId());

        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void setViewTitle(String name) {
        titleBarView = findViewById(R.id.titleBarView);
        // Only this one-argument variant uses the icon_back_black drawable; the other overloads
        // use back_icon.
        titleBarView.setLeftIcon(R.drawable.icon_back_black);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AppTitleBaseActivity.this.finish();
                    }
                });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);
    }

    @Override
    public void setViewTitle(String name, String rightName, View.OnClickListener rightClick) {
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);

        titleBarView.setRight1Txt(rightName, rightClick);
        titleBarView.setRight1TxtColor(R.color.page_title);
    }

    /**
     * The right-hand action here is an icon instead of text, so no text colour is set.
     */
    @Override
    public void setViewTitle(String name, int rightIcon, View.OnClickListener rightClick) {
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);

        titleBarView.setRight1Icon(rightIcon, rightClick);
    }

    /**
     * The first icon and listener go to the right1 slot and the second pair to the right2 slot.
     */
    public void setViewTitle(String name, int rightIcon, View.OnClickListener rightClick1, int rightIcon2, View.OnClickListener rightClick2) {
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);

        titleBarView.setRight1Icon(rightIcon, rightClick1);
        titleBarView.setRight2Icon(rightIcon2, rightClick2);
    }

    /**
     * Changes only the first right-hand icon. titleBarView must already be set by a setViewTitle
     * call, or this throws a NullPointerException.
     */
    public void setViewTitleRightIcon(int rightIcon) {
        titleBarView.setRight1Icon(rightIcon);
    }

    /**
     * 只适合华为手机（EMUI）
     */
    public void dealKeybord(final EditText dialogInputEdit) {
        // Runs only when both checks pass: an EMUI device and API level 27 or higher. Otherwise
        // the field is left unchanged. The input class becomes plain text while a password
        // transformation masks the characters shown.
        if (ModelUtils.isEMUI() && Build.VERSION.SDK_INT >= 27) {
            dialogInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            dialogInputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * The regex matches every character outside U+4E00 to U+9FA5, and replaceAll deletes them. For
     * example, "ab 中文12" becomes "中文". A null input throws a NullPointerException from matcher,
     * and the pattern is compiled again on every call.
     */
    public String stringFilterChinese(String input) {
        String regex = "[^\u4E00-\u9FA5]";//非汉字字符列表
        return Pattern.compile(regex).matcher(input).replaceAll("").trim();
    }

}
