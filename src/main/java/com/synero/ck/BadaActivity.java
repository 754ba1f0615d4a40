/*
 * Unity player activity that bridges the game to the wallet SDK. getIdentity and sendTransaction
 * each start a wallet request with a listener. The wallet returns by delivering a new intent with
 * a data URI, which onNewIntent hands to GalneTecManager.callBack. The listener then wraps the
 * reply in a BadaMessage and sends it as JSON to the OnAndroid method of the Unity object
 * _Service.
 */
package com.synero.ck;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.galnetec.meetlib.GalneTecCallBack;
import com.galnetec.meetlib.GalneTecManager;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Authorize;
import com.galnetec.meetlib.been.CallBack;
import com.galnetec.meetlib.been.Transaction;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BadaActivity extends MessagingUnityPlayerActivity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // intent.getData() may be null, and callBack returns immediately in that case.
        GalneTecManager.getInstance().callBack(intent.getData());
    }

    public void getIdentity() {
         Authorize authorize = new Authorize();
         authorize.setDescription("get account info");
         AppInfo appInfo = getAppInfo();
         GalneTecManager.getInstance().requestAuthorize(this, authorize, appInfo, new GalneTecCallBack() {
             @Override
             public void callBack(Map<String, String> paramMap, CallBack callBack) {
                 BadaMessage badaMessage = new BadaMessage();
                 badaMessage.type = "galnetec:identity";
                 // paramMap.toString() gives text like {k=v, ...}, and toJSONString wraps it as a
                 // quoted JSON string, so param holds a string, not an object.
                 badaMessage.param = JSON.toJSONString(paramMap.toString());
                 // data is the JSON of callBack.getData(), or the text null when no params came
                 // back.
                 badaMessage.data = JSON.toJSONString(callBack == null ? null : callBack.getData());
                 // The message is serialized once more, so Unity receives one JSON object whose
                 // param and data fields are themselves JSON text.
                 UnityPlayer.UnitySendMessage ("_Service", "OnAndroid", JSON.toJSONString(badaMessage));
                 Log.d(GalneTecManager.tag,paramMap.toString()+"  "+(callBack == null ? null : callBack.getData()));
             }

         });
     }

    public void sendTransaction(String description,String action){
        AppInfo appInfo = getAppInfo();
        Transaction transaction = new Transaction();
        transaction.setDescription(description);
        List<String> list = new ArrayList<>();
        // A single action is sent, and it must be JSON object text, or the parse in
        // requestTransaction throws.
        list.add(action);
        transaction.setActions(list);
        // options is JSON text with broadcast set to true.
        transaction.setOptions("{\"broadcast\":true}");

        GalneTecManager.getInstance().requestTransaction(this, transaction, appInfo, new GalneTecCallBack() {
            @Override
            public void callBack(Map<String, String> paramMap, CallBack callBack) {
                BadaMessage badaMessage = new BadaMessage();
                badaMessage.type = "galnetec:transaction";
                badaMessage.param = JSON.toJSONString(paramMap.toString());
                badaMessage.data = JSON.toJSONString(callBack == null ? null : callBack.getData());
                Log.d(GalneTecManager.tag,JSON.toJSONString(badaMessage));
                UnityPlayer.UnitySendMessage ("_Service", "OnAndroid", JSON.toJSONString(badaMessage));
            }
        });

    }
    /**
     * Fixed app description, sent as the info payload of every request from this activity.
     */
    private AppInfo getAppInfo(){
        AppInfo appInfo = new AppInfo();
        appInfo.setName("Sample Quest");
        appInfo.setIcon("app icon");
        appInfo.setDappCallbackScheme("bada");
        appInfo.setDappRedirectURL("https://game.example");
        appInfo.setDescription("Sample Quest");
        appInfo.setVersion("1.0");
        return appInfo;
    }
}
