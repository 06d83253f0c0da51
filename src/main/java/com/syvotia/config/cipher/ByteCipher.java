package com.syvotia.config.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XORs each byte with the key, repeated; the String forms carry the bytes as Base64 text.
 */
public class ByteCipher implements Cipher {
    private final byte[] key;

    public ByteCipher(byte[] key) {
        this.key = key;
    }

    @Override
    public String encryptString(String plaintext) {
        return Base64.encodeToString(encrypt(plaintext.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public byte[] encrypt(byte[] plaintext) {
        byte[] out = new byte[plaintext.length];
        for (int i = 0; i < plaintext.length; i++) {
            out[i] = key.length == 0 ? plaintext[i] : (byte) (plaintext[i] ^ key[i % key.length]);
        }
        return out;
    }

    @Override
    public String decryptString(String ciphertext) {
        return new String(decrypt(Base64.decode(ciphertext, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext) {
        return encrypt(ciphertext);
    }
}
