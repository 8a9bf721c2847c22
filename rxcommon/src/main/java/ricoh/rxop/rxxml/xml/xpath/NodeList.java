/*
 * Wraps the match list from an evaluation, keeping it by reference. item reads the list directly,
 * so an index outside 0 to getLength() - 1 throws IndexOutOfBoundsException.
 */
package ricoh.rxop.rxxml.xml.xpath;

import java.util.ArrayList;

public class NodeList {
	private final XPathEnvironment environment;

	public NodeList(XPathEnvironment environment, ArrayList nodes) {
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
