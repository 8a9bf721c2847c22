/*
 * A checked exception for XPath evaluation. It keeps the environment it was built with alongside
 * the message.
 */
package ricoh.rxop.rxxml.xml.xpath;

public class XPathExpressionException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private final XPathEnvironment environment;

	public XPathExpressionException(XPathEnvironment environment, String message) {
		super(message);
		this.environment = environment;
	}
}
