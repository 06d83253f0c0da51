/*
 * Builds a ByteCipher from the key string's bytes in the platform default charset.
 */
package com.syvotia.config.cipher;

public class CipherFactory {

    public static Cipher create(String cipherKey) {
        return new ByteCipher(cipherKey.getBytes());
    }
}
