/*
 * Gathers static helpers for dp-to-pixel conversion, hiding the keyboard, Gson parsing, reading
 * asset text, password and ID-number format checks, and screen size. Width and height share one
 * lazily filled DisplayMetrics and are each cached after the first call, so later calls skip the
 * display query.
 */
package com.syrirel.gz.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class CommonUtils {
    private static int m_screenWidth = -1;
    private static int m_screenHeight = -1;

    private static DisplayMetrics m_displayMetrics;

    private final static float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dp2Px(int dp) {
        // Rounds to nearest: at density 1.5, 3 dp gives 4.5 and returns 5; density is read once at
        // class load, so no Context is needed.
        return Math.round((float) dp * DENSITY);
    }

    public static void hideKeyboard(Activity activity) {//关闭键盘
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //将gson字段转成对象
    public static <T> T JsonToObject(String str, Class<T> Tclass) {
        T mtList = null;
        try {
            Gson gson = new Gson();
            mtList = gson.fromJson(str, Tclass);
        } catch (Exception e) {
            e.printStackTrace();
            mtList = null;
        }
        return mtList;
    }

    //读取asset的文件
    public static String getJson(Context context, String fileName) {
        StringBuilder strBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, so line breaks are dropped; on an
                // IOException the text read so far, possibly empty, is returned.
                strBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strBuilder.toString();
    }

    //密码校验
    public static boolean passwordRuleJudge(String str) {
        // Needs at least 10 non-whitespace characters that are not all uppercase, all lowercase or
        // all digits: abcdefghij fails, abcdefghi1 passes.
        return str.matches("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)\\S{10,}$");
    }

    public static int getScreenWidth(Context context) {
        if (m_screenWidth == -1) {
            initDisplayMetrics(context);

            m_screenWidth = m_displayMetrics.widthPixels;
        }

        return m_screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (m_screenHeight == -1) {
            initDisplayMetrics(context);

            m_screenHeight = m_displayMetrics.heightPixels;
        }

        return m_screenHeight;
    }
    /**
     * Fills the shared metrics only once, from the default display of the context's window
     * service.
     */
    private static void initDisplayMetrics(Context context) {
        if (m_displayMetrics == null) {
            m_displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(m_displayMetrics);
        }
    }

    /**
     * 验证身份证
     * 验证通过返回true 验证不通过返回false
     */
    public static boolean checkIdCard (String idCard) {
           // Accepts 15 digits, 18 digits, or 17 digits followed by X or x; only length and
           // characters are checked.
           String regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
           return Pattern.matches(regex, idCard);
    }
}
