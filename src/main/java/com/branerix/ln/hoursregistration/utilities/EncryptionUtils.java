/*
 * Hybrid-encrypts a string so that only the holder of the matching RSA private key can read it. A
 * fresh 256-bit AES key encrypts the text in GCM mode, then RSA-OAEP wraps that AES key with the
 * built-in public key. Both results go into one Base64 blob, together with the IV and the RSA
 * transformation name. Each call makes a new key and IV, so the same text encrypts differently
 * every time, and any exception yields null.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class EncryptionUtils {
    /**
     * Base64 of an X.509-encoded RSA public key, decoded and parsed again on every call.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtfzyIAz08a/wWQ7vvxWwpRWjGw1ASuF78LrkbOQt3kdprUoReJjMYQMZjBN/HGT3v72wCyZDWokFkZYmXYmChqkqCK1++52Dvhe2iI7gsHFKOlvVS4QwzNKbSm+FOPMbpASiiYFkh4i6D/97CyKNLOqQOHZmR3X2EinpjOg/csGLRHig5Qf8k9Q4KZqZawFYDXw+bJqMnhqwwDx41VthnEyihjecj0laTqpW2Qqrl2Vq8x9Z57K1TYZ3ohTMg0ZKfwbK7iwi++mIUTtCR/PLds7GJSR1kOerjOYwRglfrPLNwZ/S+teNcFYWOKQRHyixEmBrHhU6O8So1zSyDva9cQIDAQAB";
    private static final String SHA_512 = "SHA-512";
    private static final String MGF1 = "MGF1";
    private static final int KEY_SIZE = 256;
    /**
     * Header field widths in the output: one byte for each length prefix and four bytes for the
     * int written by putInt.
     */
    private static final int BYTE_SIZE = 1;
    private static final int INT_SIZE = 4;

    private static final String AES = "AES";
    private static final String AES_GCM_NOPADDING = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the IV length GCM takes without extra hashing; it is written into the output
     * because decryption needs the same IV.
     */
    private static final int IV_LENGTH_BYTE = 12;
    /**
     * GCM appends a 128-bit tag to the ciphertext, so the encrypted text is 16 bytes longer than
     * the plain text.
     */
    private static final int TAG_LENGTH_BIT = 128;

    private static final String RSA = "RSA";
    private static final String RSA_ECB_OEAP_WITH_SHA1 = "RSA/ECB/OAEPwithSHA-1andMGF1Padding";
    private static final String RSA_ECB_OEAP_WITH_SHA512 = "RSA/ECB/OAEPwithSHA-512andMGF1Padding";

    public static String encrypt(String plainText) {
        byte[] iv = new byte[IV_LENGTH_BYTE];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(iv);
        try {

            KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
            keyGenerator.init(KEY_SIZE);
            SecretKey secretKey = keyGenerator.generateKey();

            Cipher aesCipher = Cipher.getInstance(AES_GCM_NOPADDING);
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LENGTH_BIT, iv));
            // Despite its name, this holds the AES-GCM ciphertext of the text (plus tag), taken
            // from getBytes in the platform default charset.
            byte[] secretKeyEncrypted = aesCipher.doFinal(plainText.getBytes());

            byte[] decodedKey = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decodedKey);
            PublicKey publicKey = KeyFactory.getInstance(RSA).generatePublic(spec);
            Cipher rsaCipher = Cipher.getInstance(RSA_ECB_OEAP_WITH_SHA512);
            // The explicit spec pairs a SHA-512 OAEP digest with MGF1 over SHA-1, so the
            // decrypting side must use exactly this pair.
            OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec(SHA_512, MGF1, MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParameterSpec);
            byte[] encryptedKey = rsaCipher.doFinal(secretKey.getEncoded());
            // getAlgorithm returns the transformation string given to getInstance, so a reader of
            // the blob can pick the matching RSA setup.
            byte[] algorithm = rsaCipher.getAlgorithm().getBytes();

            // Layout: [IV length][IV][name length][name][wrapped-key length, big-endian
            // int][wrapped key][ciphertext+tag]. For example, the 37-character name gives
            // 1+12+1+37+4 = 55 header bytes, and a 10-byte text adds 26 bytes after the wrapped
            // key.
            ByteBuffer byteBuffer = ByteBuffer.allocate(BYTE_SIZE + IV_LENGTH_BYTE + BYTE_SIZE + algorithm.length + INT_SIZE + encryptedKey.length + secretKeyEncrypted.length);
            // The length prefixes are single bytes, so they hold only values up to 127; 12 and 37
            // fit.
            byteBuffer.put((byte) iv.length);
            byteBuffer.put(iv);
            byteBuffer.put((byte) algorithm.length);
            byteBuffer.put(algorithm);
            byteBuffer.putInt(encryptedKey.length);
            byteBuffer.put(encryptedKey);
            byteBuffer.put(secretKeyEncrypted);
            // NO_WRAP keeps the result on one line with no inserted newlines.
            return Base64.encodeToString(byteBuffer.array(),Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null, which is returned for any failure in key generation,
            // parsing or encryption.
            return null;
        }
    }
}
