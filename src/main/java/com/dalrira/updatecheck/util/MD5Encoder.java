/*
 * Computes MD5 hashes as lowercase hex for files, UTF-8 strings and byte arrays. File hashing uses
 * a new MessageDigest per call and reads in 1 KB chunks. String and byte hashing share the static
 * digest created at class load. Its digest() call resets it for the next use, but concurrent
 * callers would mix their input.
 */
package com.dalrira.updatecheck.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD5Encoder {
    /**
     * Created once in the static block; getBytesMd5 uses this instance rather than a new one.
     */
    protected static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            Logger.logDebug("MD5Encoder", "get MD5 instance failed(NoSuchAlgorithmException): " + nsaex.getMessage());
        }
        if (digest == null) {
            Logger.logDebug("MD5Encoder", "get MD5 instance failed");
        }
    }

    public static String getFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        // Returns null without opening anything for a directory or a missing path.
        if(!file.isFile()){
            return null;
        }

        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream fis = new FileInputStream(file);
        int len;
        try {
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            fis.close();
        }
        // 16进制数组
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = bigInt.toString(16);
        // BigInteger drops leading zero digits, so the result is padded to 32 characters; a digest
        // starting with byte 0x0a prints as "a…" and becomes "0a…".
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    public static String getStringMd5(String string) {
        try {
            // Null or empty input gives "" rather than the hash of empty data.
            if (string != null && string.length() > 0) {
                return getBytesMd5(string.getBytes("UTF-8"));
            }
        }catch (UnsupportedEncodingException eutf8){
            eutf8.printStackTrace();
        }
        return "";
    }

    public static String getBytesMd5(byte[] data) {
        digest.update(data);
        byte[] digestVal = digest.digest();
        return toHexString(digestVal, 0, digestVal.length);
    }

    private static String toHexString(byte[] bytes, int offset, int len) {
        String ret = "";
        int max = (offset + len > bytes.length) ? bytes.length : offset + len;
        for (int i = offset; i < max; i++) {
            // OR with 0xFFFFFF00 turns the sign-extended byte into eight hex digits whose last two
            // are the byte: -1 gives "ffffffff", so "ff"; 10 gives "ffffff0a", so "0a".
            ret += Integer.toHexString(0xFFFFFF00 | bytes[i]).substring(6);
        }
        return ret.toLowerCase(Locale.getDefault());
    }
}
