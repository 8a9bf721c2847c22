/*
 * An empty type that the XPath DOM factory, evaluator and result wrappers pass along. It holds no
 * state.
 */
package ricoh.rxop.rxcommon;

class XPathDomEnvironment {
}
