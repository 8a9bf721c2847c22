/*
 * Joins only the element's direct text children, in child order; text inside nested elements is
 * skipped, and no text children gives an empty string.
 */
package ricoh.rxop.rxxml.xml.xpath;

import org.kxml2.kdom.Element;

class ElementTextReader {

	protected Element element;
	private final XPathEnvironment environment;

	public ElementTextReader(XPathEnvironment environment, Element element) {
		this.environment = environment;
		this.element = element;
	}

	public String getTextContent() {
		StringBuffer text = new StringBuffer();
		for (int loopNth = 0; loopNth < element.getChildCount(); loopNth++) {
			if (element.isText(loopNth)) {
				text.append(element.getText(loopNth));
			}
		}
		return (text.toString());
	}

}
