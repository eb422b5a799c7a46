// Stand-in for the native crypto library (com.ai.jni): AES in Java. encodeAES(key, token, data)
// gives MD5(token) as IV followed by AES/CBC/PKCS5 of data under MD5(key); decodeAES(key, that)
// gives data back. The app and the stand-in API server both use this class.
package com.ai.jni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JniApi {

    /** The device key that get_dev signs with when it is passed no key; set by init_dev. */
    private byte[] devKey = md5(bytes("dev1"));

    /** Sets up the device key for this mode and returns it as the one row of the table. */
    public byte[][] init_dev(int mode) {
        devKey = md5(bytes("dev" + mode));
        return new byte[][]{devKey.clone()};
    }

    /** MD5 of the key (the device key when null) followed by the token. */
    public byte[] get_dev(byte[] key, byte[] token) {
        byte[] k = key != null ? key : devKey;
        byte[] joined = Arrays.copyOf(k, k.length + token.length);
        System.arraycopy(token, 0, joined, k.length, token.length);
        return md5(joined);
    }

    public byte[] encodeAES(byte[] key, byte[] token, byte[] data) {
        try {
            byte[] iv = md5(token);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the data was not made by encodeAES with this key. */
    public byte[] decodeAES(byte[] key, byte[] data) {
        if (data == null || data.length < 32 || data.length % 16 != 0) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] md5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
