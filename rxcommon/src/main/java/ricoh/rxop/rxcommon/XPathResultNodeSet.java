/*
 * Exposes a list of result nodes by count and position; an out-of-range index makes ArrayList.get
 * throw.
 */
package ricoh.rxop.rxcommon;

import java.util.ArrayList;

class XPathResultNodeSet {
	private final XPathDomEnvironment environment;

	public XPathResultNodeSet(XPathDomEnvironment environment, ArrayList nodes) {
		this.environment = environment;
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
