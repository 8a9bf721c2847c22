/*
 * hasBOM looks at up to three leading bytes and pushes them back, so the stream reads as before.
 * After hasBOM returns true, skipBOM drops those three bytes.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** An input stream that can tell and skip a leading UTF-8 byte-order mark. */
final class BomInputStream extends PushbackInputStream {

    private static final int[] BOM = { 0xEF, 0xBB, 0xBF };

    BomInputStream(InputStream in) {
        super(in, BOM.length);
    }

    boolean hasBOM() throws IOException {
        byte[] head = new byte[BOM.length];
        int count = 0;
        // read may return fewer bytes than requested, so the loop keeps reading. It stops at end
        // of stream (-1) or on a zero-length read.
        for (int n; count < head.length && (n = read(head, count, head.length - count)) > 0;) {
            count += n;
        }
        // The pushback buffer holds exactly BOM.length bytes, so every byte read above fits back.
        unread(head, 0, count);
        for (int i = 0; i < BOM.length; i++) {
            // Masking with 0xFF turns signed bytes into 0 to 255 before comparing. A stream
            // shorter than three bytes never has a BOM.
            if (i >= count || (head[i] & 0xFF) != BOM[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Call this only after hasBOM returned true. Otherwise it discards the first three bytes of
     * content.
     */
    void skipBOM() throws IOException {
        for (int i = 0; i < BOM.length; i++) {
            read();
        }
    }
}
