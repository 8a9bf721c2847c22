/*
 * Builds one text line per child element of the root. Each line is the element name followed by
 * each of its direct text children, each preceded by a space: <cpu>1.2</cpu> gives "cpu 1.2". Text
 * inside nested elements is not included. debug writes the lines in document order.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/** The device's components from its info answer: each child element of the root, its text the version. */
final class ComponentList {

    private final ArrayList components = new ArrayList();

    ComponentList(Document document) {
        Element root = document.getRootElement();
        for (int i = 0; i < root.getChildCount(); i++) {
            // kxml's getElement returns null for a child that is not an element, such as
            // whitespace text, so those children are skipped.
            Element component = root.getElement(i);
            if (component != null) {
                StringBuffer text = new StringBuffer(component.getName());
                for (int j = 0; j < component.getChildCount(); j++) {
                    if (component.isText(j)) {
                        text.append(' ').append(component.getText(j));
                    }
                }
                components.add(text.toString());
            }
        }
    }

    void debug(Logger logger) {
        for (Iterator it = components.iterator(); it.hasNext();) {
            logger.debug("component: " + it.next());
        }
    }
}
