/*
 * Checked exception holding an XPath compile message and the XPathDomEnvironment it occurred in.
 */
package ricoh.rxop.rxcommon;

class XPathCompileException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private final XPathDomEnvironment environment;

	public XPathCompileException(XPathDomEnvironment environment, String message) {
		super(message);
		this.environment = environment;
	}
}
