/*
 * Bundles the framework's app-wide helpers: static accessors hand out shared helper instances for
 * toasts, strings, dates, network state, preferences, hashing, validation, the open-activity
 * stack, app and screen info, unit conversion, distance and views, while intent() hands out a
 * fresh builder each time. Most helpers read the Application stored by init, so init must run
 * before any of them touches resources, preferences or system services. init also registers
 * lifecycle callbacks that keep page() in step with the activities that exist.
 */
package com.welnevan.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The framework's utility hub: XUtils.init(application) once, then XUtils.toast(), string(), intent(), ...
 */
public class XUtils {

    /**
     * Set only by init; ToastUtil, NetUtil, CacheUtil, AppUtil, PhoneUtil and UnitUtil all
     * dereference it, so using them before init throws NullPointerException.
     */
    private static Application app;

    /**
     * Each of these is created once and shared by all callers; of them, only PageUtil keeps state,
     * its activity list.
     */
    private static final ToastUtil TOAST = new ToastUtil();
    private static final StringUtil STRING = new StringUtil();
    private static final DateUtil DATE = new DateUtil();
    private static final NetUtil NET = new NetUtil();
    private static final CacheUtil CACHE = new CacheUtil();
    private static final Md5Util MD5 = new Md5Util();
    private static final RegexUtil REGEX = new RegexUtil();
    private static final PageUtil PAGE = new PageUtil();
    private static final AppUtil APP = new AppUtil();
    private static final PhoneUtil PHONE = new PhoneUtil();
    private static final UnitUtil UNIT = new UnitUtil();
    private static final MapUtil MAP = new MapUtil();
    private static final ViewUtil VIEW = new ViewUtil();

    /** Keeps the application and tracks every created activity in page() until it is destroyed. */
    public static void init(Application application) {
        app = application;
        // Only activities created after this call are added, so init must run before the first
        // activity is created for page() to see all of them.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Called as each activity is created; addActivity skips one that is already
                // listed.
                PAGE.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing destroyed activities keeps page() from holding on to them.
                PAGE.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static ToastUtil toast() {
        return TOAST;
    }

    public static StringUtil string() {
        return STRING;
    }

    /** A new builder for each start. */
    public static IntentUtil intent() {
        // IntentUtil keeps the activity, intent, request code and finish flag of one start, so a
        // shared instance would carry one call's settings into the next.
        return new IntentUtil();
    }

    public static DateUtil date() {
        return DATE;
    }

    public static NetUtil net() {
        return NET;
    }

    public static CacheUtil cache() {
        return CACHE;
    }

    public static Md5Util codeByMd5() {
        return MD5;
    }

    public static RegexUtil regex() {
        return REGEX;
    }

    public static PageUtil page() {
        return PAGE;
    }

    public static AppUtil app() {
        return APP;
    }

    public static PhoneUtil phone() {
        return PHONE;
    }

    public static UnitUtil unit() {
        return UNIT;
    }

    public static MapUtil map() {
        return MAP;
    }

    public static ViewUtil view() {
        return VIEW;
    }

    public static class ToastUtil {
        public void show(String msg) {
            // Uses the application context, so the toast is not tied to the calling screen; call
            // it from a thread with a Looper, normally the main thread.
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static class StringUtil {
        public boolean isEmpty(String str) {
            // trim() makes whitespace-only text count as empty: "  " is empty, " a " is not.
            return str == null || str.trim().length() == 0;
        }

        public boolean isNotEmpty(String str) {
            return !isEmpty(str);
        }

        public String getNotNullValue(String str) {
            // Only null is replaced and a blank string is returned as it is, unlike the
            // two-argument form: "  " stays "  " here but becomes defaultValue there.
            return str == null ? "" : str;
        }

        /** The value, or defaultValue when the value is null or blank. */
        public String getNotNullValue(String str, String defaultValue) {
            return isEmpty(str) ? defaultValue : str;
        }
    }

    /** openActivity(from, to), extras, then start() from the activity or startInFragment(fragment). */
    public static class IntentUtil {
        private Activity activity;
        private Intent intent;
        /**
         * -1 means no result is wanted; requestCode(n) with any n >= 0 switches start to
         * startActivityForResult.
         */
        private int requestCode = -1;
        private boolean finish;

        /**
         * Must be called first: the put methods and start use the intent and activity it sets, and
         * throw NullPointerException without them.
         */
        public IntentUtil openActivity(Activity activity, Class<?> cls) {
            this.activity = activity;
            this.intent = new Intent(activity, cls);
            return this;
        }

        public IntentUtil putStringExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentUtil putIntExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentUtil putSerializableExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        /** Starts for a result with this code. */
        public IntentUtil requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** Whether the opening activity finishes after the start. */
        public IntentUtil finish(boolean finish) {
            this.finish = finish;
            return this;
        }

        public void start() {
            // A code of 0 also counts as a request code; only negative values fall back to a plain
            // start.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            // The finish comes after the start, so the new screen is launched before the opener is
            // finished.
            if (finish) {
                activity.finish();
            }
        }

        /** Starts from the fragment, so its onActivityResult gets the result. */
        public void startInFragment(Fragment fragment) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
            // finish(true) finishes the activity passed to openActivity, not the fragment.
            if (finish) {
                activity.finish();
            }
        }
    }

    public static class DateUtil {
        public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
        /**
         * Indexed by Calendar.DAY_OF_WEEK - 1; Calendar counts SUNDAY as 1, so index 0 is Sunday.
         */
        private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        public String getDateStrByDate(Date date) {
            return getDateStrByDate(date, DEFAULT_FORMAT);
        }

        public String getDateStrByDate(Date date, String format) {
            if (date == null) {
                return "";
            }
            // A new SimpleDateFormat on each call, since that class is not thread-safe; it formats
            // in the device's default locale and time zone.
            return new SimpleDateFormat(format).format(date);
        }

        /** The date the text gives in this format, or null when it does not parse. */
        public Date getDateByDateStr(String dateStr, String format) {
            if (dateStr == null) {
                return null;
            }
            try {
                // Parsing is lenient by default and reads only as much text as the pattern needs,
                // so trailing extra characters do not cause a failure; an invalid pattern throws
                // IllegalArgumentException rather than returning null.
                return new SimpleDateFormat(format).parse(dateStr);
            } catch (ParseException e) {
                return null;
            }
        }

        /** 刚刚, N分钟前, N小时前, N天前 (under a week), else yyyy-MM-dd. */
        public String getFriendlyDate(Date date) {
            if (date == null) {
                return "";
            }
            // Worked example: a time 90 minutes ago gives diff 5,400,000 ms, which fails the
            // minute test and passes the hour test, giving 5,400,000 / 3,600,000 = 1, i.e. 1小时前;
            // each branch rounds down.
            long diff = System.currentTimeMillis() - date.getTime();
            long minute = 60 * 1000L;
            // Each branch repeats diff >= 0, so a time in the future skips every relative text and
            // falls through to the plain date.
            if (diff >= 0 && diff < minute) {
                return "刚刚";
            } else if (diff >= 0 && diff < 60 * minute) {
                return diff / minute + "分钟前";
            } else if (diff >= 0 && diff < 24 * 60 * minute) {
                return diff / (60 * minute) + "小时前";
            } else if (diff >= 0 && diff < 7 * 24 * 60 * minute) {
                return diff / (24 * 60 * minute) + "天前";
            }
            // Reached when diff is seven days or more, and for any future time.
            return getDateStrByDate(date, "yyyy-MM-dd");
        }

        /** 星期一 ... 星期日 */
        public String getWeek(Date date) {
            if (date == null) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Example: a Monday gives DAY_OF_WEEK 2, index 1, 星期一.
            return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        /** Whole days from start to end as "N天"; negative ("-N天") when end is before start. */
        public String getTwoDateInterval2(Date start, Date end) {
            if (start == null || end == null) {
                return "";
            }
            // Integer division truncates toward zero: 36 hours gives 1天 and -36 hours gives -1天,
            // not -2天.
            long days = (end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000L);
            return days + "天";
        }

        /** Age in whole years today. */
        public int getAge(Date birthday) {
            if (birthday == null) {
                // A null birthday gives 0, the same value as an age under one year.
                return 0;
            }
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);
            // Starts from the difference in years, then subtracts one if this year's birthday has
            // not yet come.
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Example: someone born on the 10th of a month and checked on the 9th of that month 24
            // years later gets 24, same month, 9 < 10, so 23; a birthday falling today counts as
            // reached.
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        }
    }

    public static class NetUtil {
        private NetworkInfo info() {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No connectivity service or no active network gives null, which both checks treat as
            // not connected.
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public boolean isConnected() {
            NetworkInfo info = info();
            // isConnected asks whether traffic can pass now, while isAvailable asks only whether
            // connectivity is possible, so isAvailable can be true while isConnected is false.
            return info != null && info.isConnected();
        }

        public boolean isAvailable() {
            NetworkInfo info = info();
            return info != null && info.isAvailable();
        }
    }

    /** Values kept across starts in the app's preferences. */
    public static class CacheUtil {
        private SharedPreferences prefs() {
            // Each call asks for the same "xutils_cache" preferences by name, and Android hands
            // back the same cached instance, so no handle is kept here.
            return app.getSharedPreferences("xutils_cache", Context.MODE_PRIVATE);
        }

        public void set(String key, Object value) {
            SharedPreferences.Editor editor = prefs().edit();
            // A null value deletes the key, so get then returns its default.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                // Any other type, Double and String included, is stored by toString(): set(k, 1.5)
                // stores "1.5", which must then be read with a String default.
                editor.putString(key, value.toString());
            }
            // apply() updates memory at once and writes to disk in the background, so a following
            // get already sees the new value.
            editor.apply();
        }

        /** The stored value, of the type of defaultValue; defaultValue when nothing is stored. */
        public Object get(String key, Object defaultValue) {
            SharedPreferences prefs = prefs();
            // The default's type picks the getter; if the stored value has a different type,
            // SharedPreferences throws ClassCastException, e.g. a key set with 3 (Integer) cannot
            // be read with 3L.
            if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            }
            // A null or String default reads a string; any other default type, such as a Double,
            // fails the String cast with ClassCastException.
            return prefs.getString(key, (String) defaultValue);
        }

        public void remove(String key) {
            prefs().edit().remove(key).apply();
        }
    }

    public static class Md5Util {
        /** 32 lower-case hex digits of the MD5 of the UTF-8 bytes. */
        public String stringToMD5(String str) {
            try {
                // str must not be null; MD5 yields 16 bytes, hence 32 hex digits.
                byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // b & 0xff turns the signed byte into 0-255 and %02x pads it, so byte -1
                    // prints ff and byte 10 prints 0a.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform is required to provide MD5, so this is not expected; it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    public static class RegexUtil {
        private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
        private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
        /**
         * 15 characters: a non-zero digit, seven digits, a month 01-12, a day 01-31 and three
         * digits; only the ranges are checked, so day 31 passes in any month.
         */
        private static final Pattern ID15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
        /**
         * 18 characters: a non-zero digit, five digits, a year from 1800 to 2099, a month, a day,
         * three digits and a final digit or X/x.
         */
        private static final Pattern ID18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
        /**
         * WEIGHTS holds one weight for each of the first 17 characters, and CHECK_CODES maps sum %
         * 11 to the expected final character.
         */
        private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        private static final String CHECK_CODES = "10X98765432";

        /** A mainland mobile number: 11 digits starting 13-19. */
        public boolean checkMobile(String mobile) {
            return mobile != null && MOBILE.matcher(mobile).matches();
        }

        public boolean isEmail(String email) {
            return email != null && EMAIL.matcher(email).matches();
        }

        /** A resident ID number: 15 digits, or 18 characters with a valid check digit. */
        public boolean checkIdCard(String idCard) {
            if (idCard == null) {
                return false;
            }
            // A 15-character number has no check digit, so the pattern alone decides.
            if (ID15.matcher(idCard).matches()) {
                return true;
            }
            if (!ID18.matcher(idCard).matches()) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Only digits reach this point because ID18 matched, so charAt(i) - '0' is the
                // digit's value, 0 to 9.
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: if sum % 11 is 2, CHECK_CODES.charAt(2) is 'X', so the number must end in X
            // or x; upper-casing lets both match.
            return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
        }
    }

    /** The stack of open activities. */
    public static class PageUtil {
        /**
         * Kept in creation order and not synchronized, so the lifecycle callbacks and every caller
         * are expected to run on the main thread.
         */
        private final List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }

        /** Finishes every open activity. */
        public void finishAll() {
            // Walks a copy after emptying the list: finish() later leads to onActivityDestroyed
            // and removeActivity, which then find nothing to remove, and the loop never runs over
            // a list that is being changed.
            List<Activity> open = new ArrayList<>(activities);
            activities.clear();
            for (Activity activity : open) {
                // Activities that are already finishing are skipped rather than finished a second
                // time.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public static class AppUtil {
        private PackageInfo info() {
            try {
                // Looking up the app's own package is not expected to fail, so
                // NameNotFoundException is rethrown unchecked; flags 0 ask for the basic package
                // info only.
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("deprecation")
        public int getAppVersionCode() {
            return info().versionCode;
        }

        public String getAppVersionName() {
            return info().versionName;
        }
    }

    public static class PhoneUtil {
        public int getPhoneWidth() {
            // Read from the current display metrics, so the value follows the current orientation.
            return app.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static class UnitUtil {
        public int dip2px(int dp) {
            // Adding 0.5f before the int cast rounds to the nearest pixel: with density 2.75, 10
            // dp gives 27.5 + 0.5 = 28.0, so 28 px; for negative dp the cast truncates toward zero
            // instead, so -3 dp gives -7, not -8.
            return (int) (dp * app.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static class MapUtil {
        /** Great-circle distance in metres between two points given in degrees. */
        public double getDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
            // r is the sphere radius in metres that scales the result; the formula treats the
            // Earth as a sphere.
            double r = 6378137.0;
            // The arguments are boxed Doubles and are unboxed here, so a null coordinate throws
            // NullPointerException.
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            // This is the haversine formula: a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2),
            // and the distance is 2r·asin(√a). Example: one degree of latitude along a meridian
            // gives dLat ≈ 0.017453 rad, a ≈ 7.615e-5 and √a ≈ 0.0087265, so about 111,319 m.
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 2 * r * Math.asin(Math.sqrt(a));
        }
    }

    public static class ViewUtil {
        /** Focuses the field with the cursor after its text. */
        public void focusMoveToEnd(EditText editText) {
            editText.requestFocus();
            // setSelection with a single index places a collapsed cursor there; the text length
            // puts it after the last character.
            editText.setSelection(editText.getText().length());
        }
    }
}
