/*
 * Each newInstance call creates a fresh XPathEnvironment that every XPath made by that factory
 * shares.
 */
package ricoh.rxop.rxxml.xml.xpath;

public class XPathFactory {
	private final XPathEnvironment environment;
	protected XPathFactory(XPathEnvironment environment) {
		this.environment = environment;
	}

	public static XPathFactory newInstance() {
		return new XPathFactory(new XPathEnvironment());
	}

	public XPath newXPath() {
		return new XPath(environment);
	}
}
