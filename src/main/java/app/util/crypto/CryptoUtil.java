/*
 * Bridges request parameters and server payloads to native AES routines reached through
 * MyApplication's sJniApi, using Base64 NO_WRAP as the text form in both directions. encrypt and
 * encodeDevice take the request token, while decrypt reverses server payloads with the shared
 * aesKey and logs the sizes of input and output.
 */
package app.util.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.privavel.base.MyApplication;
import com.privavel.util.Logger;

public class CryptoUtil {

    public static Logger logger = Logger.getInstance();
    /**
     * Shared by encrypt and decrypt, so both directions use the same key bytes.
     */
    public static byte[] aesKey = "AES_KEY_PLACEHOLDER".getBytes();

    public static String decrypt(String base) {
        if (!TextUtils.isEmpty(base)) {
            int length = base.length();
            if (length < 1024) {
                logger.debug("getDecryptOrg: size:" + length + "B " + base);
            } else {
                // Input of 1024 chars or more logs only its size in whole K; for example, 2500
                // chars shows as 2K.
                logger.debug("getDecryptOrg: size:" + length / 1024 + "K ");
            }
        } else {
            logger.debug("getDecryptOrg: is null");
        }
        // Stays empty if building the string throws; DecryptResponseConverter treats an empty
        // result as a decryption failure.
        String decrypted = "";
        byte[] decodeParam = Base64.decode(base.getBytes(), Base64.NO_WRAP);

        byte[] decrypt = MyApplication.instance.sJniApi.decodeAES(aesKey, decodeParam);

        try {
            // Decodes with the platform default charset, as the getBytes calls in this class also
            // do.
            decrypted = new String(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(decrypted)) {
            int length = decrypted.length();
            if (length < 1024) {
                logger.debug("getDecrypt: size:" + length + "B " + decrypted);
            } else {
                logger.debug("getDecrypt: size:" + length / 1024 + "K " + decrypted.substring(0, 1024));
            }
        } else {
            logger.debug("getDecrypt: is null");
        }
        return decrypted;
    }

    public static String encodeDevice(String token) {
        // The native call gets null as its first argument and the token bytes; its output becomes
        // Base64 text with no line breaks.
        String encodedDevice = Base64.encodeToString(MyApplication.instance.sJniApi.get_dev(null, token.getBytes()), Base64.NO_WRAP);

        return encodedDevice;
    }

    public static String encrypt(String params, String token) {
        String encrypted = Base64.encodeToString(MyApplication.instance.sJniApi.encodeAES(aesKey, token.getBytes(), params.getBytes()), Base64.NO_WRAP);

        return encrypted;
    }
}
