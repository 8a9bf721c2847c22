/*
 * Decrypts byte arrays and files with one symmetric key. The provider and algorithm names come
 * from a static table of masked strings that are unmasked when the class loads. Each call builds a
 * fresh Cipher in decrypt mode from the shared key spec, and copyStream pipes the input through a
 * CipherInputStream into the output.
 */
package ricoh.rxop.rxcommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

final class Decryptor {

    private final String algorithm;
    private final String provider;
    private final byte[] keyBytes;
    private final SecretKeySpec keySpec;

    /**
     * The key array is kept as given. The static table is filled before any instance exists, so
     * the algorithm name is ready when the SecretKeySpec is built.
     */
    protected Decryptor(byte[] key) {
        algorithm = constants[1];
        provider = constants[0];
        keyBytes = key;
        keySpec = new SecretKeySpec(keyBytes, algorithm);
    }

    private static final String[] constants;
    static {
        // Index 0 is the provider name, index 1 the algorithm name and index 2 the message used
        // when decrypt gets empty input.
        String[] strArr = new String[3];
        strArr[0] = decode("");
        strArr[1] = decode("");
        strArr[2] = decode("");
        constants = strArr;
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String masked) {
        // Character j is XORed with the key value at j mod 5, so j = 5 reuses 59. Applying the
        // mask twice returns the input, and intern makes equal results share one instance.
        char[] chars = masked.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int k;
            switch (j % 5) {
            case 0: k = 59; break;
            case 1: k = 64; break;
            case 2: k = 113; break;
            case 3: k = 58; break;
            default: k = 100;
                break; }
            chars[j] = (char)(chars[j] ^ k);
        }
        return new String(chars).intern();
    }

    protected byte[] decrypt(byte[] src) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(algorithm, provider);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        ByteArrayInputStream in = new ByteArrayInputStream(src);
        byte[] tmpSrc = new byte[in.available()];

        // An empty source reads 0 bytes and fails here with the third constant rather than
        // returning an empty result.
        if (in.read(tmpSrc, 0, tmpSrc.length) < 1) {
            throw new GeneralSecurityException(constants[2]);
        }

        in = new ByteArrayInputStream(tmpSrc);
        CipherInputStream cipherIn = new CipherInputStream(in, cipher);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStream(cipherIn, out);
            cipherIn.close();
        } catch (IOException e) {
            // Only the message of the IOException is kept in the new exception.
            throw new GeneralSecurityException(e.getMessage());
        }

        return out.toByteArray();
    }

    protected void decryptFile(File src, File dst) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(algorithm, provider);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        try {
            // The whole source file passes through the cipher, and dst is created or overwritten.
            CipherInputStream cipherIn = new CipherInputStream(new FileInputStream(src), cipher);
            FileOutputStream out = new FileOutputStream(dst);
            copyStream(cipherIn, out);
            cipherIn.close();
            out.close();
        } catch (IOException e) {
            throw new GeneralSecurityException(e.getMessage());
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];

        // Reads up to 1024 bytes per pass, writes exactly the count read, and stops when read
        // returns -1.
        for (int bufLength; (bufLength = in.read(buf)) != -1; out.write(buf, 0, bufLength)) {
        }
    }
}
