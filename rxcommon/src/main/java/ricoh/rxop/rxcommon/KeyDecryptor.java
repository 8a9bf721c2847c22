/*
 * Stands where a config key would be decrypted. Every call throws GeneralSecurityException, so
 * callers must handle that failure on each use.
 */
package ricoh.rxop.rxcommon;

import java.security.GeneralSecurityException;

// The key of an encrypted config is itself encrypted under a key this copy
// does not hold, so no config key is ever decrypted here.
final class KeyDecryptor {

    byte[] decryptKey(byte[] encryptedKey) throws GeneralSecurityException {
        throw new GeneralSecurityException("config key decryption is not available");
    }
}
