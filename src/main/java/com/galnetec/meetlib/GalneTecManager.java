/*
 * Singleton entry point for dapp-to-wallet requests. Each request method checks its arguments,
 * stores the caller's GalneTecCallBack in one shared field, serializes the request to JSON and
 * hands it to GalneTecHelp to launch the wallet. When the wallet returns, the host activity must
 * pass the returned URI to callBack. That method decodes the query and invokes the most recently
 * stored listener, so a second request made before the reply replaces the first listener.
 */
package com.galnetec.meetlib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Authorize;
import com.galnetec.meetlib.been.CallBack;
import com.galnetec.meetlib.been.Transaction;
import com.galnetec.meetlib.been.Transfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalneTecManager {
    public static final String tag = "GalneTecManager";
    /**
     * Package-private so GalneTecHelp can gate URI logging on it; it stays false until
     * setDebugMode is called.
     */
    boolean isDebug ;
    private GalneTecManager (){}

    /**
     * Holder idiom: the instance is created on first call, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static final GalneTecManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final GalneTecManager INSTANCE = new GalneTecManager();
    }

    /**
     * Only one listener is kept. Every accepted request overwrites it, and callBack never clears
     * it, so a later returned URI also reaches it.
     */
    GalneTecCallBack galneTecCallBack;
    public void setDebugMode(boolean debugMode){
        this.isDebug = debugMode;
    }
    

    /**
     * 授权取我的等凭证信息
     * @param uri uri
     * @param appInfo dapp信息
     * @param callBack 回调
     */
    public void requestAuthorize(Context context, Uri uri, AppInfo appInfo, GalneTecCallBack callBack){
        // Missing arguments are ignored without a log. appInfo may be null here, which gives an
        // empty info value.
        if (context  == null || uri == null || callBack == null){
            return;
        }
        galneTecCallBack = callBack ;
        StringBuilder uBuild = new StringBuilder(uri.toString());

        String json = GalneTecHelp.assembleAppInfo(appInfo);
        String encode = Utils.encryption(json);


        if(uBuild.toString().contains("?")){
            uBuild.append("&");
            uBuild.append("info")
                    .append("=")
                    .append(encode);

        }else {
            uBuild.append("?");

            uBuild.append("info")
                    .append("=")
                    .append(encode);
        }

        Uri newUri = Uri.parse(uBuild.toString());

        GalneTecHelp.goGalneTec(context, newUri);

    }

    /**
     * 授权取我的等凭证信息
     * @param authorize 参数详解 {@link Authorize}
     * @param callBack 回调
     */
    public void requestAuthorize(Context context, Authorize authorize, AppInfo appInfo, GalneTecCallBack callBack){
        if (context  == null || authorize == null || appInfo == null || callBack == null){
            return;
        }
        this.galneTecCallBack = callBack ;
        // params carries the whole Authorize object as JSON, and info carries the app description.
        String paramsJson = JSONObject.toJSONString(authorize);
        String infoJson = GalneTecHelp.assembleAppInfo(appInfo);
        GalneTecHelp.common(context,Constant.AUTHORIZE,paramsJson,infoJson);

    }

    /**
     * 转账
     * @param transfer 转账 参数转json
     * @param callBack 回调
     */
    public void requestTransfer(Context context,Transfer transfer, AppInfo appInfo, GalneTecCallBack callBack){
        if (context  == null || transfer == null || appInfo == null || callBack == null){
            return;
        }
        this.galneTecCallBack = callBack ;
        String paramsJson = JSONObject.toJSONString(transfer);

        String infoJson = GalneTecHelp.assembleAppInfo(appInfo);
        GalneTecHelp.common(context,Constant.TRANSFER,paramsJson,infoJson);

    }

    /**
     * 多笔交易
     * @param transaction 参数 {@link Transaction}
     * @param callBack 回调
     */
    public void requestTransaction(Context context, Transaction transaction, AppInfo appInfo, GalneTecCallBack callBack){
        if (context  == null || transaction == null || appInfo == null || callBack == null){
            Log.d(GalneTecManager.tag,"context or transaction or appInfo is null");
            return;
        }
        // An empty action list is rejected before the listener is stored, so the previous listener
        // stays in place.
        if (transaction.getActions() == null || transaction.getActions().size() == 0){
            Log.d(GalneTecManager.tag,"action is null");
            return;
        }
        this.galneTecCallBack = callBack ;
        JSONObject jsonObject = new JSONObject();

        JSONArray actions = new JSONArray();
        List<String> list = transaction.getActions();
        // Each action string must be JSON object text. Parsing embeds it as a nested object rather
        // than a quoted string. Malformed text makes parseObject throw after the listener has
        // already been replaced.
        for (String s :list){
            JSONObject item = JSON.parseObject(s);
            actions.add(item);
        }

        jsonObject.put("actions",actions);
        jsonObject.put("from",transaction.getFrom());
        jsonObject.put("to",transaction.getTo());
        jsonObject.put("options",transaction.getOptions());
        jsonObject.put("description",transaction.getDescription());

        String paramsJson = jsonObject.toJSONString();

        String infoJson = GalneTecHelp.assembleAppInfo(appInfo);
        GalneTecHelp.common(context,Constant.TRANSACTION,paramsJson,infoJson);

    }

    /**
     * 处理meetone返回的uri并回调
     */
    public void callBack(Uri data){
        if(data == null){
            return;
        }
        String query = data.getQuery();
        if (!TextUtils.isEmpty(query)) {
            if (isDebug){
                Log.d(GalneTecManager.tag,"回调值: "+query);
            }
            // The query is split on & and then on =, and only entries that give exactly two parts
            // are kept. For example, a=1 is kept, while a bare key or a value that itself contains
            // = is skipped. A repeated key overwrites the earlier one.
            String[] pairs = query.split("&");
            Map<String, String> map = new HashMap<>();
            for (String s : pairs) {
                String[] pair = s.split("=");
                if (pair.length == 2) {
                    // params and info are Base64-decoded. A failed decode gives an empty string,
                    // and that key is then left out of the map. Other keys are stored raw.
                    if ("params".equals(pair[0]) || "info".equals(pair[0])){
                        String decrypt = Utils.decrypt(pair[1]);
                        if (!TextUtils.isEmpty(decrypt)){
                            map.put(pair[0], decrypt);
                        }
                    }else {
                        map.put(pair[0], pair[1]);
                    }
                }
            }
            // Nothing is parsed or delivered when no listener has been stored.
            if (galneTecCallBack !=null) {
                CallBack callBack = null;
                String params = map.get("params");
                // When params is absent, the CallBack stays null, as the interface allows. A
                // params value that is not valid JSON makes parseObject throw here, and the
                // listener is not called.
                if (!TextUtils.isEmpty(params)){
                    callBack = JSONObject.parseObject(params,CallBack.class);
                }
                if (isDebug) {
                    Log.d(GalneTecManager.tag,"回调值解码后: "+query);
                }
                galneTecCallBack.callBack(map, callBack);
            }
        }

    }
}
