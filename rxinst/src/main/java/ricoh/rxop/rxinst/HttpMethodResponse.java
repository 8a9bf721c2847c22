/*
 * Captures an executed HTTP method's status code and, when the body looks like XML, parses it into
 * a kXML Document. All reading happens in the constructor, so a caller can release the method's
 * connection as soon as the object exists.
 */
package ricoh.rxop.rxinst;

import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.log4j.Logger;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.xmlpull.v1.XmlPullParserException;

/** A device's answer read by its HTTP status and, where it has one, its XML body. */
class HttpMethodResponse implements DebugLoggable {

    private final int statusCode;
    private Document document = null;

    HttpMethodResponse(HttpMethod method) throws IOException {
        statusCode = method.getStatusCode();
        String body = method.getResponseBodyAsString();
        // A body that is null, or that starts with anything but '<' (leading whitespace included),
        // leaves document null, so callers of getDocument must check for null.
        if (body != null && body.startsWith("<")) {
            KXmlParser parser = new KXmlParser();
            document = new Document();
            try {
                parser.setInput(new StringReader(body));
                document.parse(parser);
            } catch (XmlPullParserException e) {
                // A parse error becomes an IOException, so callers handle it like a transport
                // failure; only the parser's message is kept, not its stack trace.
                throw new IOException("invalid XML answer: " + e.getMessage());
            }
        }
    }

    int getStatusCode() {
        return statusCode;
    }

    Document getDocument() {
        return document;
    }

    public void debug(Logger logger) {
        logger.debug("status code: " + statusCode);
    }
}
