package ricoh.rxop.rxcommon;

class XPathFactory {

    private final XPathDomEnvironment environment;

    protected XPathFactory(XPathDomEnvironment environment) {
        this.environment = environment;
    }

    public final XPathFactory newInstance() {
        return new XPathFactory(environment);
    }

    public XPathEvaluator newXPath() {
        return new XPathEvaluator(environment);
    }
}
