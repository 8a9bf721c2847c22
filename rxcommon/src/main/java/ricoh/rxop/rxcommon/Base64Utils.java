/*
 * Decodes Base64 text leniently: the MIME decoder skips line breaks and other characters outside
 * the Base64 alphabet.
 */
package ricoh.rxop.rxcommon;

import java.util.Base64;

final class Base64Utils {

    static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
