package ricoh.rxop.rxcommon;

import java.util.ArrayList;

class XPathNodeSet {
	private final XPathEnvironment environment;

	public XPathNodeSet(XPathEnvironment environment, ArrayList nodes) {
		this.environment = environment;
		this.nodes = null;
		this.nodes = nodes;
	}

	protected ArrayList nodes;

	public int getLength() {

		return nodes.size();
	}

	public Object item(int index) {

		return nodes.get(index);
	}
}
