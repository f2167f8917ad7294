/*
 * Encrypts a string with DES under a fixed eight-byte key and returns URL-safe Base64, so the
 * result can travel in a query parameter.
 */
package com.lx.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
    public static String encrypt(String str) {
        try {
            // Plain "DES" selects the provider's default mode and padding.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("lx.utils".getBytes(), "DES"));
            return Base64.getUrlEncoder().encodeToString(cipher.doFinal(str.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
