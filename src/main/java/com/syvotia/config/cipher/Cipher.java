package com.syvotia.config.cipher;

/**
 * Two-way transform: decrypt must undo encrypt, and the String methods should agree with the
 * byte[] methods.
 */
public interface Cipher {
    /**
     * 加密，将输入的明文进行加密。
     *
     * @param plaintext 需要加密的明文
     * @return 加密后的密文
     */
    String encryptString(String plaintext);

    /**
     * 加密，将输入的明文进行加密。
     *
     * @param plaintext 需要加密的明文
     * @return 加密后的密文
     */
    byte[] encrypt(byte[] plaintext);

    /**
     * 解密，将输入的密文进行解密。
     *
     * @param ciphertext 需要解密的密文
     * @return 解密后的明文
     */
    String decryptString(String ciphertext);

    /**
     * 解密，将输入的密文进行解密。
     *
     * @param ciphertext 需要解密的密文
     * @return 解密后的明文
     */
    byte[] decrypt(byte[] ciphertext);
}
