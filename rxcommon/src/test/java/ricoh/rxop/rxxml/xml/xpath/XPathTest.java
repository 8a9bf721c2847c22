/*
 * Parses a small document with kxml and reads it through XPath. The expected "onetwo" shows that
 * the text selector joins only the element's own text children and skips the text inside the
 * nested b.
 */
package ricoh.rxop.rxxml.xml.xpath;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class XPathTest {

    @Test
    public void readsAnAttributeAndTheElementsOwnText() throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new StringReader("<app name=\"scan\">one<b>inner</b>two</app>"));
        Document doc = new Document();
        doc.parse(parser);
        Element app = doc.getRootElement();
        XPath xpath = XPathFactory.newInstance().newXPath();
        assertEquals("scan", xpath.evaluate("@name", app));
        assertEquals("onetwo", xpath.evaluate("text()", app));
    }
}
