/*
 * Holds the response body given to the setter and decodes it on each call to getDecryptedText,
 * which loadAppConfig calls once after reading the stream.
 */
package records;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the server's responses: Base64 of the UTF-8 JSON.
 */
public class Decryption {
    String encryptedText;

    public void setEncryptedText(String encryptedText) {
        this.encryptedText = encryptedText;
    }

    public String getDecryptedText() {
        return new String(Base64.decode(encryptedText, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
