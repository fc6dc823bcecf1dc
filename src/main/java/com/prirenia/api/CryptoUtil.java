package com.prirenia.api;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request body cipher: triple DES over the UTF-8 data, keyed by the three parts joined.
 */
public class CryptoUtil {

    public static String encrypt(String data, String keyA, String keyB, String keyC) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((keyA + keyB + keyC).getBytes("UTF-8"), "DESede"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
