package com.melvolio.utils;

/**
 * The encrypted columns of the duas table are hidden from readers of this code and their key is
 * not part of this project, so nothing is decoded here.
 */
public class EncryptionUtils {

    public static String decrypt(byte[] data) {
        throw new UnsupportedOperationException("Encrypted dua data cannot be decoded in this build");
    }
}
