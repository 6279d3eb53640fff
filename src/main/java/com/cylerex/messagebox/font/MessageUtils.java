/*
 * Static helpers for the message screens: date and time formatting, locale and version strings, a
 * share chooser, an installed-package check, keyword highlighting and lazily loaded typefaces. The
 * three formatters reuse one static Date instance, resetting it with setTime before each format
 * call. Typefaces are built from app assets on first request and cached in static fields for later
 * calls.
 */
package com.cylerex.messagebox.font;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagelib.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageUtils {

    private static Typeface boldTypeface;
    private static Typeface regularTypeface;

    /**
     * Shared by formatDateTime, formatDateTimeShort and formatTime, each of which sets its time
     * before formatting, so its value means nothing between calls.
     */
    private static Date date = new Date();
    /**
     * No locale is passed, so these use the default locale at class load. The two spaces in the
     * patterns separate the time from the date.
     */
    private static SimpleDateFormat fullFormat = new SimpleDateFormat("HH:mm  yyyy/MM/dd");
    private static SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm  MM/dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static String getLocaleString(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore; for example, en and US give en_US. An
        // empty country leaves a trailing underscore.
        return locale.getLanguage()+"_"+locale.getCountry();
    }

    public static String formatDateTime(Long utcTime) {
        // utcTime is epoch milliseconds, and a null argument fails when it is unboxed.
        date.setTime(utcTime);
        return fullFormat.format(date);
    }

    public static String formatDateTimeShort(Long utcTime) {
        date.setTime(utcTime);
        return shortFormat.format(date);
    }

    public static void shareText(Context mcontext,String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mcontext.startActivity(Intent.createChooser(intent, mcontext.getString(R.string.share)));
    }

    public static String getVersionName(Context context) {
        // Stays empty when the package lookup throws, so that path returns an empty string rather
        // than null.
        String versionName = "";
        //获得packagemanager的实例
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
            Logger.log("TAG", "本软件的版本号。。" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context mcontext,String packageName){
        //获取PackageManager的一个实例
        PackageManager pm=mcontext.getPackageManager();
        //获取系统中安装的所有软件信息
        List<PackageInfo> infoList=pm.getInstalledPackages(0);
        // Collects every installed package name and then does a linear contains check, so the cost
        // grows with the number of installed packages.
        List<String> packageNames = new ArrayList<String>();
        if(infoList!=null){
            for(int i =0;i<infoList.size();i++){
                packageNames.add(infoList.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static SpannableString highlightKeyword(String string, String keyword,int color) {

        SpannableString spannable = new SpannableString(string);
        // The keyword is matched as literal text, case-insensitively, including non-ASCII
        // letters.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(spannable);

        // Each match gets its own span. find() resumes after the previous match, so matches do not
        // overlap: for example, keyword aa in aaaa is colored at 0 to 2 and at 2 to 4.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Exclusive-exclusive spans do not grow when text is inserted at their edges.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String formatTime(Long utcTime) {
        date.setTime(utcTime);
        return timeFormat.format(date);
    }

    public static Typeface getBoldTypeface(){
        if (boldTypeface == null){
            // Loaded on first use through the app context held by AppExecutors, so that context
            // must be available before any view asks for a typeface.
            boldTypeface = Typeface.createFromAsset(AppExecutors.getInstance().getAppContext().getAssets(), "font/roboto_bold.ttf");
        }
        return boldTypeface;
    }

    public static Typeface getRegularTypeface(){
        if(regularTypeface==null){
            regularTypeface = Typeface.createFromAsset(AppExecutors.getInstance().getAppContext().getAssets(),"font/roboto_regular.ttf");
        }
        return regularTypeface;
    }


}
