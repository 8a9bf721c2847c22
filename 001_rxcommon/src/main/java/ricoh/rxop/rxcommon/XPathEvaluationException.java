package ricoh.rxop.rxcommon;

class XPathEvaluationException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private final XPathEnvironment environment;

	public XPathEvaluationException(XPathEnvironment environment, String message) {
		super(message);
		this.environment = environment;
	}
}
