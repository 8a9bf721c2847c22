package ricoh.rxop.rxcommon;

class XPathFactory2 {

    private final XPathDomEnvironment environment;

    protected XPathFactory2(XPathDomEnvironment environment) {
        this.environment = environment;
    }

    public final XPathFactory2 newInstance() {
        return new XPathFactory2(environment);
    }

    public XPathEvaluator2 newXPath() {
        return new XPathEvaluator2(environment);
    }
}
