package com.bg.table.excel.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * MD5 of the UTF-8 bytes of s as 32 lowercase hex digits, e.g. "123456" gives
     * "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
