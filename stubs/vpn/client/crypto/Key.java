/* Stand-in for the tunnel library's key class (not served): a 32-byte key given in Base64. */
package vpn.client.crypto;

import java.util.Base64;

public class Key {

    private final byte[] key;

    private Key(byte[] key) {
        this.key = key;
    }

    /** The key of a Base64 text; throws IllegalArgumentException unless it is 32 bytes. */
    public static Key fromBase64(String text) {
        byte[] key = Base64.getDecoder().decode(text.trim());
        if (key.length != 32) throw new IllegalArgumentException("A key is 32 bytes, not " + key.length);
        return new Key(key);
    }

    public String toDisplayString() {
        return Base64.getEncoder().encodeToString(key);
    }
}
