/*
 * RSA encryption of byte arrays, using a key pair held in the Android KeyStore under one fixed
 * alias. CryptoBytes creates the pair on first use and encrypts with its public key. DecryptoBytes
 * loads the private key under the same alias and reverses the encryption. The two methods share
 * only that KeyStore entry, so data encrypted before the entry is replaced cannot be decrypted
 * with the new pair.
 */
package com.telrorex.passwordencryptionplugin;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class PluginClass {
    /**
     * Both methods find the key through this alias, so changing it leaves the existing key and
     * anything encrypted with it unreachable.
     */
    static String KEY_STORE_ALIAS = "AMGPrefs";
    static String KEY_STORE_ALGORITHM = "RSA";
    static String KEY_PROVIDER = "AndroidKeyStore";
    /**
     * PKCS#1 v1.5 padding: each doFinal handles a single block, so sourceBytes must be at least 11
     * bytes shorter than the key size in bytes.
     */
    static String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static byte[] CryptoBytes(Context context , byte[] sourceBytes ){
        // The spec is built on every call but used only when the alias does not exist yet. Its
        // certificate is valid from now for 100 years.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 100);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(KEY_STORE_ALIAS)
                .setSubject(new X500Principal(String.format("CN=%s", KEY_STORE_ALIAS)))
                .setSerialNumber(BigInteger.valueOf(100000L))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        try {
            Cipher cipher  = Cipher.getInstance(CIPHER_ALGORITHM);

            KeyStore keyStore=null;
            try {
                keyStore = KeyStore.getInstance(KEY_PROVIDER);
                // load(null) must be called before an AndroidKeyStore can be queried; it reads no
                // stream.
                keyStore.load(null);
            } catch (IOException e) {
                e.printStackTrace();
                // Load failures are rethrown as unchecked exceptions, so callers see a
                // RuntimeException, not a null result.
                throw new RuntimeException("I/O Exception");
            }catch (GeneralSecurityException e) {
                e.printStackTrace();
                throw new RuntimeException("Security Exception");

            }

            PublicKey publicKey = null;
            // The stored certificate's public key is reused, so repeated calls encrypt for the
            // same private key.
            if (keyStore.containsAlias(KEY_STORE_ALIAS)) {
                publicKey = keyStore.getCertificate(KEY_STORE_ALIAS).getPublicKey();
            } else {
                KeyPairGenerator generator = null;
                try {
                    generator = KeyPairGenerator.getInstance(KEY_STORE_ALGORITHM, KEY_PROVIDER);
                    generator.initialize(spec);
                    // generateKeyPair stores the pair under the alias as a side effect, and only
                    // the public half is used here.
                    publicKey = generator.generateKeyPair().getPublic();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return null;
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                    return null;
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // PKCS#1 v1.5 encryption adds random padding, so the same input gives different
            // ciphertext on each call.
            return cipher.doFinal(sourceBytes);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException("Encryption failed.");
        }
    }

    public static byte[] DecryptoBytes(Context context , byte [] sourceBytes ){
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance(KEY_PROVIDER);
                keyStore.load(null);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("I/O Exception");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                throw new RuntimeException("Security Exception");
            }

            PrivateKey privateKey = null;
            try {
                // The password is null because AndroidKeyStore entries are fetched without one.
                if (keyStore.containsAlias(KEY_STORE_ALIAS)) {
                    privateKey = (PrivateKey) keyStore.getKey(KEY_STORE_ALIAS, null);
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                throw new RuntimeException("Unable Public Key.");
            }
            // If CryptoBytes has never created the alias, no decryption is attempted.
            if (privateKey != null) {
                try {
                    Cipher cipher  = Cipher.getInstance(CIPHER_ALGORITHM);
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                    return cipher.doFinal(sourceBytes);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    throw new RuntimeException("Decryption failed.");
                }
            }
            // Without a stored key, the method returns a new one-byte array rather than null or an
            // exception.
            return new byte[1];

    }
}
