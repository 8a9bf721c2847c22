/*
 * An empty type that XPath, NodeList and the text reader pass along. It holds no state.
 */
package ricoh.rxop.rxxml.xml.xpath;

class XPathEnvironment {
}
