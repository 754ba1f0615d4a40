/*
 * Builds and launches the outgoing request URIs. assembleAppInfo turns an AppInfo into the JSON
 * info payload. common appends the Base64 forms of the params and info JSON to a method URI.
 * goGalneTec fires an ACTION_VIEW intent at that URI if the wallet package is installed, and
 * otherwise opens a download page. GalneTecManager calls these only after it has stored its
 * listener, so the reply can be routed back to it.
 */
package com.galnetec.meetlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描    述: 帮助类
 */

public class GalneTecHelp {

    /**
     * 将dapp信息组装为json
     * @param appInfo dapp信息
     */
    public static String assembleAppInfo(AppInfo appInfo){
        // A null AppInfo yields null JSON. Utils.encodeToString catches the resulting exception
        // and returns an empty string, so the URI then carries an empty info value.
        if (appInfo == null){
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        // LinkedHashMap keeps insertion order, so the nested dapp object serializes as name, icon,
        // description, version in that order.
        Map<String,String> map = new LinkedHashMap<>();
        map.put("name",appInfo.getName());
        map.put("icon",appInfo.getIcon());
        map.put("description",appInfo.getDescription());
        map.put("version",appInfo.getVersion());

        jsonObject.put("dapp",map);
        jsonObject.put("dappCallbackScheme",appInfo.getDappCallbackScheme());
        jsonObject.put("dappRedirectURL",appInfo.getDappRedirectURL());
        jsonObject.put("sdkVersion", Constant.SDK_VERSION);

        return jsonObject.toJSONString();
    }

    public static void common(Context context,String method,String paramsJson,String infoJson){
        StringBuilder uBuild = new StringBuilder();
        uBuild.append(method);
        uBuild.append("?");

        // The result has the form method?params=<base64 json>&info=<base64 json>, and the Base64
        // text is appended as is, with no percent-encoding.
        String encodedParams = Utils.encryption(paramsJson);
        uBuild.append("params")
                .append("=")
                .append(encodedParams);

        uBuild.append("&");
        String encodedInfo = Utils.encryption(infoJson);
        uBuild.append("info")
                .append("=")
                .append(encodedInfo);
        String uriStr = uBuild.toString();
        if (GalneTecManager.getInstance().isDebug){
            Log.d(GalneTecManager.tag,"uri===> "+uriStr);
        }

        Uri uri = Uri.parse(uriStr);

        goGalneTec(context, uri);

    }

    /**
     * 跳转到meetone
     * @param uri uri
     */
    public static void goGalneTec(Context context, Uri uri){
        if (uri == null){
            return;
        }
        // The package name is fixed here, and any lookup failure counts as not installed.
        boolean galnetecAppInstall = Utils.isAppInstall(context, "one.meet");
        if (galnetecAppInstall) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without the wallet, the request is dropped: a toast is shown and a browser view of
            // the download page is opened instead.
            Toast.makeText(context, "您未安装meetone", Toast.LENGTH_SHORT).show();
            Uri downloadUri = Uri.parse("https://meet.one/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
