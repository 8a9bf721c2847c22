/*
 * Pairs a kXML DOM element with the XPath environment it belongs to.
 */
package ricoh.rxop.rxcommon;

import org.kxml2.kdom.Element;

class ElementWrapper {

    private final XPathDomEnvironment environment;

    protected Element element = null;

    public ElementWrapper(XPathDomEnvironment environment, Element element) {
        this.environment = environment;
        this.element = element;
    }

    /**
     * Joins only the direct text children in order, skipping child elements and their text, so an
     * element without text children gives an empty string.
     */
    public String getTextContent() {
        int i = 0;
        StringBuffer result = new StringBuffer();
        while (i < element.getChildCount()) {
            if (element.isText(i)) {
                result.append(element.getText(i));
            }
            i++;
        }
        return result.toString();
    }
}
