/*
 * Checks PluginClass's byte encryption against the in-memory key store stub. The first CryptoBytes
 * call makes the key and a second reuses it, and both outputs decrypt back to the input;
 * decrypting with no key present yields a one-element array.
 */
package com.telrorex.passwordencryptionplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;

import keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PluginClassTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyKeyStore() throws Exception {
        // addProvider returns -1 and adds nothing when a provider of that name is already
        // installed, so running this before each test adds only one.
        Security.addProvider(new AndroidKeyStoreProvider());
        KeyStore keyStore = KeyStore.getInstance(PluginClass.KEY_PROVIDER);
        keyStore.load(null);
        // The stub keeps its pairs in a static map across tests, so the key is removed to start
        // each test without it.
        keyStore.deleteEntry(PluginClass.KEY_STORE_ALIAS);
    }

    @Test
    public void encryptsWithKeyMadeOnFirstUseAndDecrypts() {
        byte[] plain = "player password".getBytes(StandardCharsets.UTF_8);
        byte[] first = PluginClass.CryptoBytes(context, plain);
        byte[] second = PluginClass.CryptoBytes(context, plain);

        assertFalse(Arrays.equals(plain, first));
        assertArrayEquals(plain, PluginClass.DecryptoBytes(context, first));
        assertArrayEquals(plain, PluginClass.DecryptoBytes(context, second));
    }

    @Test
    public void decryptWithoutKeyGivesOneByte() {
        assertArrayEquals(new byte[1], PluginClass.DecryptoBytes(context, new byte[]{1, 2, 3}));
    }
}
