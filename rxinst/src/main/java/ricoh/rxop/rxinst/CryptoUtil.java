package ricoh.rxop.rxinst;

// Part of the hidden-string machinery, which decodes nothing in this copy.
final class CryptoUtil {

    /**
     * Ignores its argument and always returns "".
     */
    static String encode(String text) {
        return "";
    }
}
