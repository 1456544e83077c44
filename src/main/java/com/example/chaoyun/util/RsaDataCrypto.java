/*
 * Turns Base64 key text into Java key objects and seals or opens UTF-8 text with RSA PKCS#1 v1.5
 * in fixed-size blocks. encrypt cuts the plaintext into chunks of at most 245 bytes, seals each
 * into a 256-byte block and Base64-encodes the joined blocks. decrypt reverses this by cutting the
 * decoded bytes into 256-byte blocks and joining the opened chunks. Both sizes assume a 2048-bit
 * key. Key parsing failures surface as IllegalArgumentException, and sealing or opening failures
 * as IllegalStateException.
 */
package com.example.chaoyun.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the payloads the app and its server exchange sealed: QR codes, step counts, web
 * parameters and signed request values. The key pair is the project's own (2048 bit, made once
 * with the JDK's KeyPairGenerator): what is encrypted with PUBLIC_KEY is read back with
 * PRIVATE_KEY, by the app (its own QR codes) or by the server.
 * Text goes in as UTF-8 and comes out as Base64 without line breaks; longer text is sealed in
 * blocks of 245 bytes, each block giving 256 bytes of cipher text.
 */
public class RsaDataCrypto {
    /** X.509 (SubjectPublicKeyInfo) encoding, Base64. */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArsrVxtJZ90zFDecMaChq35BbZpV2D3rhbQzL2kBWMoFQsUGXziAF" +
            "DOCg/cN/I/TqUMSw/+l5GwIcq/krsjztoFUHmqQGQqMLADy7cXOdcTwPrQCvlGodTnzCrKTHkrKuu9MXVda20teBS/9obFGC" +
            "jBffhcYT/DMBHIX8omPKmY8IJaiQDB2aDbFtcbpWEC+Okb8YlUB7LtFwO4NYuq4MdQzCIn1gl7HBq7+TanCc9KoaNgsNeI8U" +
            "Hu606cypuE9kksOhBTh2Po0FHX5Cp6JSAqx3kXF6BaREkkaDBjlUrPfEwE2zkggnRXSFuzd5cQpAij63JsggaqD4WZA0Dy+u" +
            "KQIDAQAB";

    /** PKCS#8 encoding, Base64. */
    public static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCuytXG0ln3TMUN5wxoKGrfkFtmlXYPeuFtDMvaQFYygVCx" +
            "QZfONINF0YX5a85f6FnLhFM/6RyvXimr+XnrGW5fDPbcxIZYjcjAUWpbe32tXH+uWP+Qxo9SlZLkpZeFui217gcL5nqY63LE" +
            "/2hsIMJOO8+KhhJ0OsJgjdptZ5lLdhxgpCUHCXjTwN3orfTKN11VponUBAvh8NX0v2c8lad5EXPfnUADtvZid7VfwGf0bkm3" +
            "Cw14byMa0jLmeRz5Y0XPn0DAKNS+sDRzryNbbzBEgOrYlJtYeTMJVxCFWUXs40BAHoLOQZoObOI7P4bpAdINCeqraKQpoUoP" +
            "kDQPE82lSxGORFCGitQDJNMDgb/E1/mUZm2zvTW4M/WPAdUbB/oVCWLkUW//wrmaOewc1awmliPxRJqclVp19pvMEENUHXpC" +
            "g2fS4GHG5+uyjVtxLZE888WqpmlIoHe6l7vGIYCd2/rO5FKLSLbtYtxPa4Balqa5xw816kRyjc+EBxNoTE3+6u2mCWSqLmE6" +
            "XToIfcZt7XIHQ4d7KmGTOi51fRyzXTtsdilVRkJi7olOphRxYI6RBM4aRafwBzo33Wn7iADWqxuihx1+bYK7J0zM0rvkjQBj" +
            "w95sB/jpnnzPJhZ3MK1fHRM6zsgy/TGA3iaTarZi+KoDuA1eDqr9xGatN7RqQ4wxZbjMMir1eUCEtZPFdMOcP01oJUmx5F2P" +
            "RacaQQ+escxojv21w7IWJFqHYDrNQ9vwJxWYS3alzTBo3gnQAYrmyPtRuO+GU2YuPuwFCiJV/vTCOo4Du68Mc7JLQ6gTSBYu" +
            "P/ys+5paPRMJJLGGARJS6mZqTAwge/hdq7OcZSKXadH8iCnwK49nJMErOQKLwIDul+oVFvunEHy3EKW9PFaHo2wcHLQDTu8h" +
            "b0Ns2qU5evI5W44jXzJu/OsicDjFt5qnvZ0nnUoblfjBoupR6r874vKFpsXTm/IU/CbWBN4K8ILOqWMQpBW82uMWmWFFPeRj" +
            "nnW582jw4tqNsvlc0zD8QsztAkhH4QPn5bIPib2zcQXKfPe+gzZrSy/7RgEaHOUw4b4lKi7/drilLEoQFqh1qHl+n3xq2KCN" +
            "bKLeLw9j6jwp9ufONOkY8wUfJy8GxOlj9XPZ7LlZtV6p5MA8VIBMMlahxpyUqPcS7SSa14XlW5xT1dN0Dfdt86LejDnHJUJr" +
            "vGu1ncinlKb97r6k5RnZaBhBGbHGNBH2JrQYEa3KBxqk8Mq5fg301CnRY99Itb2pPh+SXw7jNw5L0bsFWlEnnZLAEzOCLjFb" +
            "+1kxEpFk7H1WjuZ50fI9K0jAXbpU2Ie64LEG5I8jE232asclZhNWQ7ebecVgeSZvVHyCgEFMz55zVLLaJVVo0o3xwkbl4ab+" +
            "kRCN4aCdTiEBKmFn6INj1hWA1N0b+bF1UTa6tBsw6v5VhLR2+DVmfa/7EG6B3VCwYew+CNijKg2+EZQCE782CT80EuaAETkN" +
            "U5c1tBxDJRQuyedsEAPBdoVpbuncfRG17nStqcubYlF0eTo7dqQZ8o8x+ZuM01+XC/kopEyVW6JlrreHX5Fs6oI=";

    /**
     * ECB here only means each block is sealed independently; PKCS#1 v1.5 padding takes 11 bytes
     * of every block.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Modulus length in bytes for a 2048-bit key; every sealed block is exactly this long.
     */
    private static final int KEY_BYTES = 256;
    /**
     * 256 - 11 = 245, the most plaintext one padded block can carry.
     */
    private static final int PLAIN_BLOCK = KEY_BYTES - 11;

    public static PublicKey getPublicKey(String key) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException directly, the same type
            // the catch rethrows.
            byte[] bytes = Base64.decode(key, Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static PrivateKey getPrivateKey(String key) {
        try {
            byte[] bytes = Base64.decode(key, Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String encrypt(PublicKey key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The i == 0 clause gives empty text one pass, so "" still yields one 256-byte block.
            // For example, 500 bytes splits into 0-244, 245-489 and 490-499, which gives three
            // blocks, 768 bytes and 1024 Base64 characters.
            for (int i = 0; i < plain.length || i == 0; i += PLAIN_BLOCK) {
                // Math.min trims the last chunk; doFinal resets the cipher, so one instance seals
                // every block.
                out.write(cipher.doFinal(plain, i, Math.min(PLAIN_BLOCK, plain.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String data, PrivateKey key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] sealed = Base64.decode(data, Base64.NO_WRAP);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Expects whole 256-byte blocks; a shorter tail fails in doFinal and surfaces as
            // IllegalStateException.
            for (int i = 0; i < sealed.length; i += KEY_BYTES) {
                out.write(cipher.doFinal(sealed, i, Math.min(KEY_BYTES, sealed.length - i)));
            }
            // Chunks are joined before UTF-8 decoding, so a character split across two blocks is
            // restored intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
