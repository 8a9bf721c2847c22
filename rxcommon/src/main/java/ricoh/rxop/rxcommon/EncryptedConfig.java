/*
 * Holds a configuration decrypted from text whose first 172 characters are a Base64 key block and
 * whose rest is Base64 data. KeyDecryptor unwraps the key block, and the resulting key drives a
 * Decryptor over the data.
 */
package ricoh.rxop.rxcommon;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;

final class EncryptedConfig {

    private static final KeyDecryptor decryptor = new KeyDecryptor();
    private byte[] data = null;
    private final static int HEADER_LENGTH = 172;

    EncryptedConfig(String s) throws GeneralSecurityException {
        decodeAndDecrypt(s);
    }

    EncryptedConfig(InputStream in) throws GeneralSecurityException, IOException {
        // A null stream leaves this empty, so the substring in decodeAndDecrypt throws before any
        // decryption.
        String config = "";
        if (in != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String str = null;
            while ((str = reader.readLine()) != null) {
                // Every line, the last included, ends with a newline, whatever line break the
                // source used.
                config += str + "\n";
            }
        }
        decodeAndDecrypt(config);
    }

    private void decodeAndDecrypt(String s) throws GeneralSecurityException {
        String header = s.substring(0, HEADER_LENGTH);
        String dataString = s.substring(HEADER_LENGTH);
        byte[] key = decryptor.decryptKey(Base64Utils.decode(header));
        Decryptor d = new Decryptor(key);
        data = d.decrypt(Base64Utils.decode(dataString));
    }

    byte[] getData() {
        return data;
    }

    InputStream getInputStream() {
        // Each call returns a new stream over the same decrypted array.
        return new ByteArrayInputStream(data);
    }
}
