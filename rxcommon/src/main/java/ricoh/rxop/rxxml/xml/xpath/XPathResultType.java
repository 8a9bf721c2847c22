/*
 * Integer codes 0 to 4 naming XPath result kinds; the private constructor stops other classes from
 * creating instances.
 */
package ricoh.rxop.rxxml.xml.xpath;

public class XPathResultType {
	private final XPathEnvironment environment;

	private XPathResultType(XPathEnvironment environment) {
		this.environment = environment;
	}

	public static final int NUMBER = 0;

	public static final int STRING = 1;

	public static final int BOOLEAN = 2;

	public static final int NODESET = 3;

	public static final int NODE = 4;

}
