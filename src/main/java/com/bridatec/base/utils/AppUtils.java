package com.bridatec.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.webview.ui.WebViewActivity;

public class AppUtils {

    /**
     * The app's version code, or -1 when it cannot be read.
     */
    public static int getVersionCode() {
        try {
            LsApplication app = LsApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Centres the dialog at 80% of the screen width, its height wrapping the content.
     */
    public static void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int width = LsApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            window.setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public static int getScreenWidthDp() {
        return LsApplication.getInstance().getResources().getConfiguration().screenWidthDp;
    }

    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                LsApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * "0" when no SIM card is in, else "1".
     */
    public static String getSimState(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = manager.getSimState();
        return state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN ? "0" : "1";
    }

    /**
     * The active network's ConnectivityManager type (1 is Wi-Fi), or -1 without a network.
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * The device's Android id, or "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Hides the middle four digits: 13812345678 becomes 138****5678. Shorter text is left as is.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Opens the customer-service page that the service identity (its URL) names.
     */
    public static void openService(Context context, String serviceIdentity) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", serviceIdentity);
        intent.putExtra("title", "客服");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
