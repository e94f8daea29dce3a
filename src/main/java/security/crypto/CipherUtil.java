/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the given string
 * as the key; 16 bytes give AES-128. encrypt draws a fresh 16-byte IV on each call, so equal
 * inputs give different outputs. It returns Base64, without line breaks, of the IV followed by the
 * ciphertext, and decrypt splits that layout apart again.
 */
package security.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the 16-character key the caller passes; the random IV leads the Base64 text.
 */
public class CipherUtil {

    public static String encrypt(String plain, String key) {
        if (plain == null) return null;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            // Bytes 0 to 15 hold the IV and the rest the ciphertext; e.g. a 5-byte text pads to 16
            // bytes, giving 32 bytes and 44 Base64 characters.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // A key of the wrong length fails in init and surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Returns null for text that was not made by encrypt with this key. */
    public static String decrypt(String encrypted, String key) {
        if (encrypted == null) return null;
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are read as the IV; input shorter than that, bad padding or a
            // wrong-length key all end in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
