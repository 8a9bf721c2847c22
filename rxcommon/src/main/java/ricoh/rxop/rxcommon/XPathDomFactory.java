/*
 * Creates evaluators that share the factory's environment. newInstance returns a new factory with
 * the same environment, not a shared singleton.
 */
package ricoh.rxop.rxcommon;

class XPathDomFactory {

    private final XPathDomEnvironment environment;

    protected XPathDomFactory(XPathDomEnvironment environment) {
        this.environment = environment;
    }

    public final XPathDomFactory newInstance() {
        return new XPathDomFactory(environment);
    }

    public XPathDomEvaluator newXPath() {
        return new XPathDomEvaluator(environment);
    }
}
