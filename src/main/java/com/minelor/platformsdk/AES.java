package com.minelor.platformsdk;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the encrypted key file (assets/keys.txt).
 * Format: a 16-byte IV header, then AES/CBC/PKCS5Padding cipher text under KEY (AES-128).
 */
class AES {
    static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    static final int IV_LENGTH = 16;
    static final byte[] KEY = "TGTS#minelor@key".getBytes();

    public byte[] decryptHeaderData(byte[] data) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), iv);
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
