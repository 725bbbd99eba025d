/*
 * Encrypts request bodies with an RSA public key that is built once, when the class loads, from
 * the modulus and exponent in IXAppConfigs. encrypt splits the text into pieces that each fit one
 * PKCS#1 v1.5 block. It encrypts each piece separately and joins the ciphertexts as uppercase hex.
 * If anything fails, including a key that could not be built and stayed null, encrypt logs the
 * error and returns an empty string.
 */
package com.ixbevan.pay.util;

import com.ixbevan.pay.app.IXAppConfigs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Built in the static initialiser; buildPublicKey returns null on failure instead of throwing,
     * so class loading itself does not fail.
     */
    private static final RSAPublicKey publicKey = loadPublicKey();

    public static String encrypt(String original) {
        String encoded = "";

        try {
            encoded = encryptChunked(original, publicKey);
            Logger.debug("RSAUtils",
                    "encode: ", encoded);
        } catch (Exception e) {
            Logger.error("RSAUtils", e);
        } catch (Error e) {
            Logger.error("RSAUtils", e);
        }

        return encoded;
    }

    private static String encryptChunked(String plainText, RSAPublicKey publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding needs at least 11 bytes of each block, so a chunk may carry at most
        // modulusBytes - 11 bytes. For a 1024-bit modulus that is 1024 / 8 - 11 = 117 bytes.
        String[] chunks = splitByLength(plainText, publicKey.getModulus()
                .bitLength() / 8 - 11);
        String output = "";
        for (String chunk : chunks) {
            byte[] data = cipher.doFinal(chunk.getBytes(StandardCharsets.UTF_8));
            // Each encrypted block is as long as the modulus, so every chunk adds twice the
            // modulus byte length in hex characters. An empty input produces no chunks and an
            // empty result.
            output = output + toHex(data);
        }
        return output;
    }

    private static String toHex(byte[] data) {
        char[] resultCharArray = new char[data.length * 2];
        int index = 0;
        for (byte b : data) {
            // Each nibble becomes a digit via +48 ('0') or a letter A-F via +65-10 ('A'). For
            // example, byte 0x3C gives t1 = 3, which becomes '3', and t2 = 12, which becomes 'C'.
            char t1 = (char) (((b & 0xF0) >> 4) & 0xF);
            resultCharArray[index++] = t1 > 9 ? (char) ((t1 + 65) - 10) : (char) (t1 + 48);
            char t2 = (char) (b & 0xF);
            resultCharArray[index++] = t2 > 9 ? (char) ((t2 + 65) - 10) : (char) (t2 + 48);
        }
        return new String(resultCharArray);
    }

    private static RSAPublicKey loadPublicKey() {
        // Reads both values through the IXAppConfigs getters, so changing the key only requires
        // editing those constants.
        return buildPublicKey(IXAppConfigs.getIxbevanModulus(), IXAppConfigs.getIxbevanPubexp());
    }

    private static RSAPublicKey buildPublicKey(String modulus, String exponent) {
        RSAPublicKey publicKey = null;
        try {
            BigInteger modulusN = new BigInteger(modulus);
            BigInteger exponentE = new BigInteger(exponent);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(modulusN, exponentE);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) factory.generatePublic(spec);
        } catch (Exception e) {
            Logger.error("RSAUtils", e);
        }
        return publicKey;
    }

    /** Splits s into chunks of at most chunkSize UTF-8 bytes, keeping each character whole. */
    private static String[] splitByLength(String s, int chunkSize) {
        List<String> chunks = new ArrayList<String>();
        int start = 0;
        // Walks by code point so a surrogate pair is never cut. For each end, it measures the
        // UTF-8 size of the text from start through that code point; if that exceeds chunkSize, it
        // closes the chunk just before the code point. Example with chunkSize 4 and "ab€c", where
        // '€' is 3 bytes: "ab€" is 5 bytes, so "ab" is closed. "€c" is 4 bytes and is added after
        // the loop.
        for (int end = 0; end < s.length(); end = s.offsetByCodePoints(end, 1)) {
            if (s.substring(start, s.offsetByCodePoints(end, 1)).getBytes(StandardCharsets.UTF_8).length > chunkSize) {
                chunks.add(s.substring(start, end));
                start = end;
            }
        }
        if (start < s.length()) {
            chunks.add(s.substring(start));
        }
        return chunks.toArray(new String[0]);
    }
}
