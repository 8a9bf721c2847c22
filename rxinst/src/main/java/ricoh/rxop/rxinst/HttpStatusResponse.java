/*
 * Wraps an HTTP method's response, adding a check for status code 200 and labelled debug output on
 * top of the parent's logging.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;

import org.apache.commons.httpclient.HttpMethod;

import org.apache.log4j.Logger;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;

final class HttpStatusResponse extends HttpMethodResponse implements DebugLoggable {
    /**
     * Only exactly 200 counts as OK, so any other 2xx code such as 204 makes isStatusOk return
     * false.
     */
    private final int okStatusCode = 200;
    /**
     * Two log labels built at class load; index 1 heads this class's log section and index 0
     * prefixes the OK flag.
     */
    private static final String[] labels = {decodeChars(""), decodeChars("")};

    HttpStatusResponse(HttpMethod method) throws IOException, XPathExpressionException {
        super(method);
    }

    boolean isStatusOk() {
        return getStatusCode() == this.okStatusCode;
    }

    @Override
    public void debug(Logger logger) {
        if (logger != null) {
            // The parent's output is written first, so this class's lines follow it in the log.
            super.debug(logger);
            logger.debug(labels[1]);
            logger.debug(new StringBuffer(labels[0]).append(isStatusOk()).toString());
        }
    }

    /**
     * Uses the same positional XOR scheme as AppListParser but with keys 64, 78, 92, 95 and 55;
     * index 4 falls to the default branch and uses 55.
     */
    private static String decodeChars(String src) {
        char[] ch = src.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 55;
                    break;
            }
            ch[i] = (char) (ch[i] ^ key);
        }
        return new String(ch).intern();
    }
}
