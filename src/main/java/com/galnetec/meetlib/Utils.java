/*
 * Static helpers for the SDK: Base64 conversion of JSON strings for URI parameters, and a check
 * for an installed package. encryption and decrypt only wrap encodeToString and decodeToString; no
 * key or cipher is involved.
 */
package com.galnetec.meetlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

public class Utils {
    //Base64解码
    public static String decodeToString(String s) {
        String decoded = "";
        try {
            // new String uses the platform default charset. Invalid Base64 input is caught and
            // yields an empty string, not null.
            decoded = new String(Base64.decode(s, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    //Base64编码
    public static String encodeToString(String s) {
        String encoded = "";
        try {
            // NO_WRAP keeps the output on one line so it fits in a URI. A null input is caught and
            // yields an empty string.
            encoded = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 判断当前手机是否有安装指定包名软件
     */
    public static boolean isAppInstall(Context context,String packageName) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName ,0);
            if (applicationInfo != null){
                installed = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return installed;
    }

    public static String encryption(String s){
        String value = null;
        try {
            value = encodeToString(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static String decrypt(String s){
        String value = null;
        try {
            value = decodeToString(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

}
