/*
 * Checks BadaActivity end to end under Robolectric: a call such as getIdentity must open a wallet
 * link with the expected params, and a wallet answer on the bada scheme must reach Unity as
 * exactly one message to _Service.OnAndroid, tagged with a type for the request. answer builds
 * that link, checks that the manifest routes it to BadaActivity, and hands it to the running
 * activity through newIntent.
 */
package com.synero.ck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.Constant;
import com.galnetec.meetlib.GalneTecManagerTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BadaActivityTest {
    private ActivityController<BadaActivity> controller;
    private BadaActivity activity;

    @Before
    public void setUp() {
        GalneTecManagerTest.installWallet();
        // setup runs the activity through create, start and resume, so it can take new intents.
        controller = Robolectric.buildActivity(BadaActivity.class).setup();
        activity = controller.get();
        // sentMessages is static in the Unity stub and outlives each test, so it is emptied before
        // each one.
        UnityPlayer.sentMessages.clear();
    }

    private JSONObject params(String method) {
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertTrue(uri.toString().startsWith(method + "?params="));
        return GalneTecManagerTest.part(uri, "params");
    }

    private JSONObject answer(String data) {
        // Wraps the given data as a successful wallet answer; {"account":"alice"} becomes
        // {"code":0,"data":{"account":"alice"}} before Base64.
        String params = "{\"code\":0,\"data\":" + data + "}";
        String encoded = Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bada://answer?params=" + encoded));
        // Fails if the manifest does not route bada links to BadaActivity, which newIntent alone
        // would not catch, as it delivers the intent directly.
        assertEquals(BadaActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller.newIntent(intent);
        assertEquals(1, UnityPlayer.sentMessages.size());
        String[] sent = UnityPlayer.sentMessages.get(0);
        assertArrayEquals(new String[]{"_Service", "OnAndroid"}, new String[]{sent[0], sent[1]});
        JSONObject message = JSON.parseObject(sent[2]);
        // Both sides are parsed, so the check ignores key order and whether data arrived as text
        // or as an object.
        assertEquals(JSON.parseObject(data), JSON.parseObject(message.getString("data")));
        return message;
    }

    @Test
    public void identityAnswerReachesUnity() {
        activity.getIdentity();
        assertEquals("get account info", params(Constant.AUTHORIZE).getString("description"));

        JSONObject message = answer("{\"account\":\"alice\"}");
        assertEquals("galnetec:identity", message.getString("type"));
    }

    @Test
    public void transactionAnswerReachesUnity() {
        activity.sendTransaction("buy a sword", "{\"account\":\"eosio.token\",\"name\":\"transfer\"}");
        JSONObject params = params(Constant.TRANSACTION);
        assertEquals("buy a sword", params.getString("description"));
        assertEquals(JSON.parseObject("{\"account\":\"eosio.token\",\"name\":\"transfer\"}"),
                params.getJSONArray("actions").getJSONObject(0));
        // options arrives as JSON text with broadcast set to true.
        assertEquals(JSON.parseObject("{\"broadcast\":true}"), JSON.parseObject(params.getString("options")));

        JSONObject message = answer("{\"transaction_id\":\"abc\"}");
        assertEquals("galnetec:transaction", message.getString("type"));
    }
}
