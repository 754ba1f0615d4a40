/*
 * Runs the whole flow once and prints it. The wallet is installed, BadaActivity asks for the
 * identity and then sends a transaction, and after each request answerAsWallet reads the started
 * link and answers at once, so the Unity stub prints what the game would get. Then the key store
 * stub is registered and a password makes a round trip through PluginClass's encrypt and decrypt.
 */
package com.synero.ck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.GalneTecManagerTest;
import com.telrorex.passwordencryptionplugin.PluginClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;

import keystore.AndroidKeyStoreProvider;

/** The start: Robolectric is the Android host, this class plays Unity's C#, the wallet app and the device. */
@RunWith(RobolectricTestRunner.class)
public class BadaExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        GalneTecManagerTest.installWallet();
        ActivityController<BadaActivity> controller = Robolectric.buildActivity(BadaActivity.class).setup();
        BadaActivity activity = controller.get();

        activity.getIdentity();
        answerAsWallet(controller, shadowOf(app).getNextStartedActivity().getData());

        activity.sendTransaction("buy a sword", "{\"account\":\"eosio.token\",\"name\":\"transfer\","
                + "\"authorization\":[{\"actor\":\"player1\",\"permission\":\"active\"}],"
                + "\"data\":{\"from\":\"player1\",\"to\":\"swordshop\",\"quantity\":\"1.0000 EOS\",\"memo\":\"sword\"}}");
        answerAsWallet(controller, shadowOf(app).getNextStartedActivity().getData());

        // Added before the first PluginClass call, as PluginClassTest also does, so lookups of
        // AndroidKeyStore find the stub.
        Security.addProvider(new AndroidKeyStoreProvider());
        byte[] secret = PluginClass.CryptoBytes(app, "player password".getBytes(StandardCharsets.UTF_8));
        System.out.println("CryptoBytes: " + Base64.getEncoder().encodeToString(secret));
        System.out.println("DecryptoBytes: " + new String(PluginClass.DecryptoBytes(app, secret), StandardCharsets.UTF_8));
    }

    /** Answers on the dapp's callback scheme with the request's params as data, as the wallet would. */
    private static void answerAsWallet(ActivityController<BadaActivity> controller, Uri request) {
        System.out.println("Wallet got: " + request);
        JSONObject params = GalneTecManagerTest.part(request, "params");
        JSONObject info = GalneTecManagerTest.part(request, "info");
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        // The request's own params are echoed back as data, which is enough for BadaActivity to
        // forward something to Unity.
        answer.put("data", params);
        String encoded = Base64.getEncoder().encodeToString(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The answer goes to the scheme named in the request's info part; a request without info
        // would fail here.
        Uri link = Uri.parse(info.getString("dappCallbackScheme") + "://result?params=" + encoded);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, link));
    }
}
