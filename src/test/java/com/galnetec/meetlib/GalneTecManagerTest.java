/*
 * Drives GalneTecManager under Robolectric and checks the links it opens: each request becomes an
 * ACTION_VIEW intent whose link starts with a Constant endpoint and carries Base64 JSON parts,
 * params for the request and info for the calling app. The helpers pop the next started activity
 * and decode a named part, and the static installWallet and part are reused by the Bada tests. A
 * shared lambda records what the manager reports back.
 */
package com.galnetec.meetlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;
import com.galnetec.meetlib.been.Authorize;
import com.galnetec.meetlib.been.CallBack;
import com.galnetec.meetlib.been.Transaction;
import com.galnetec.meetlib.been.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalneTecManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final GalneTecManager manager = GalneTecManager.getInstance();
    private Map<String, String> answeredMap;
    private CallBack answered;
    /**
     * Stores whatever the manager reports into the two fields, overwriting earlier answers; they
     * stay null until an answer arrives.
     */
    private final GalneTecCallBack callBack = (paramMap, data) -> {
        answeredMap = paramMap;
        answered = data;
    };

    /** Marks the wallet app installed, as the device that has it would. */
    public static void installWallet() {
        // Robolectric's package manager knows nothing of the wallet until this package is added;
        // without it the manager takes the download path that
        // walletMissingShowsToastAndDownloadPage checks.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "one.meet";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
    }

    private Uri startedUri() {
        // Pops one recorded start, so each call checks a different request; with nothing started
        // the intent is null and this throws NullPointerException.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    /** Decodes one Base64 JSON part of a link's query, as the wallet reads it. */
    public static JSONObject part(Uri uri, String key) {
        // The encoded query is split on &, which the Base64 alphabet never contains, and the value
        // goes to the decoder as written in the link.
        for (String pair : uri.getEncodedQuery().split("&")) {
            if (pair.startsWith(key + "=")) {
                // Skips the key and its =; for params the value starts at index 7. The standard,
                // not the URL-safe, decoder is used.
                byte[] json = Base64.getDecoder().decode(pair.substring(key.length() + 1));
                return JSON.parseObject(new String(json, StandardCharsets.UTF_8));
            }
        }
        // Null when the link has no such part; callers then fail on their first getString.
        return null;
    }

    private static AppInfo appInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setName("Quest");
        appInfo.setIcon("icon.png");
        appInfo.setDescription("a game");
        appInfo.setVersion("1.2");
        appInfo.setDappCallbackScheme("quest");
        appInfo.setDappRedirectURL("https://quest.example");
        return appInfo;
    }

    @Test
    public void authorizeSendsDescriptionAndAppInfo() {
        installWallet();
        Authorize authorize = new Authorize();
        authorize.setDescription("log in");
        manager.requestAuthorize(context, authorize, appInfo(), callBack);

        Uri uri = startedUri();
        // params comes first and info after it, so the link starts with the endpoint and ?params=.
        assertTrue(uri.toString().startsWith(Constant.AUTHORIZE + "?params="));
        assertEquals("log in", part(uri, "params").getString("description"));
        // sdkVersion is not a field of AppInfo, so the manager adds it; the objects compare by
        // content, so key order does not matter.
        assertEquals(JSON.parseObject("{\"dapp\":{\"name\":\"Quest\",\"icon\":\"icon.png\",\"description\":\"a game\","
                + "\"version\":\"1.2\"},\"dappCallbackScheme\":\"quest\",\"dappRedirectURL\":\"https://quest.example\","
                + "\"sdkVersion\":\"2.0.3\"}"), part(uri, "info"));
    }

    @Test
    public void authorizeThroughGivenLinkAppendsInfo() {
        installWallet();
        // A link without a query gets ?info=; one that already has a query gets &info= after it,
        // leaving the given params as they were.
        manager.requestAuthorize(context, Uri.parse(Constant.AUTHORIZE), appInfo(), callBack);
        Uri plain = startedUri();
        assertTrue(plain.toString().startsWith(Constant.AUTHORIZE + "?info="));
        assertEquals("quest", part(plain, "info").getString("dappCallbackScheme"));

        manager.requestAuthorize(context, Uri.parse(Constant.AUTHORIZE + "?params=abc"), appInfo(), callBack);
        assertTrue(startedUri().toString().startsWith(Constant.AUTHORIZE + "?params=abc&info="));
    }

    @Test
    public void transferCarriesItsFields() {
        installWallet();
        Transfer transfer = new Transfer();
        transfer.setTo("bob");
        transfer.setAmount("1.5000");
        transfer.setTokenName("EOS");
        transfer.setContract("eosio.token");
        transfer.setMemo("gift");
        transfer.setDescription("pay bob");
        manager.requestTransfer(context, transfer, appInfo(), callBack);

        Uri uri = startedUri();
        assertTrue(uri.toString().startsWith(Constant.TRANSFER + "?params="));
        assertEquals(JSON.parseObject("{\"to\":\"bob\",\"amount\":\"1.5000\",\"tokenName\":\"EOS\","
                + "\"contract\":\"eosio.token\",\"memo\":\"gift\",\"description\":\"pay bob\"}"), part(uri, "params"));
    }

    @Test
    public void transactionSendsEveryActionAndNothingWithoutActions() {
        installWallet();
        Transaction transaction = new Transaction();
        transaction.setFrom("alice");
        transaction.setActions(Arrays.asList("{\"name\":\"buy\"}", "{\"name\":\"sell\"}"));
        transaction.setOptions("{\"broadcast\":false}");
        manager.requestTransaction(context, transaction, appInfo(), callBack);

        Uri uri = startedUri();
        assertTrue(uri.toString().startsWith(Constant.TRANSACTION + "?params="));
        JSONObject params = part(uri, "params");
        // Each action string is parsed, so the wallet gets an array of objects rather than of
        // strings.
        assertEquals(JSON.parseArray("[{\"name\":\"buy\"},{\"name\":\"sell\"}]"), params.getJSONArray("actions"));
        assertEquals("alice", params.getString("from"));
        assertEquals("{\"broadcast\":false}", params.getString("options"));

        // With no actions the manager opens nothing, so the queue of started activities stays
        // empty.
        transaction.setActions(new ArrayList<String>());
        manager.requestTransaction(context, transaction, appInfo(), callBack);
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void walletMissingShowsToastAndDownloadPage() {
        // Robolectric gives each test a fresh application, so no wallet is installed here and the
        // request falls back to a toast and the download page.
        manager.requestAuthorize(context, Uri.parse(Constant.AUTHORIZE), appInfo(), callBack);

        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        Uri uri = startedUri();
        assertEquals("https", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/download"));
    }

    @Test
    public void nullArgumentStartsNothing() {
        installWallet();
        // A null transfer opens nothing.
        manager.requestTransfer(context, null, appInfo(), callBack);
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void callBackDecodesTheAnswer() {
        installWallet();
        manager.setDebugMode(true);
        // callBack takes only the answer link, so this request supplies the callback that receives
        // the answer.
        manager.requestAuthorize(context, Uri.parse(Constant.AUTHORIZE), appInfo(), callBack);
        String params = "{\"code\":0,\"data\":{\"account\":\"alice\"}}";
        String encoded = Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));

        manager.callBack(Uri.parse("quest://answer?params=" + encoded + "&state=7"));

        // The map holds the params part decoded back to its JSON text and state as given, while
        // data is the data object inside params.
        assertEquals(params, answeredMap.get("params"));
        assertEquals("7", answeredMap.get("state"));
        assertEquals(JSON.parseObject("{\"account\":\"alice\"}"), answered.getData());
    }
}
