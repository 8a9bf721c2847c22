/*
 * Evaluates simple paths over a kxml DOM for callers in this package. evaluate removes an
 * attribute suffix or text token from the path and picks the start node. selectNodes then walks
 * the path step by step, calling collectNamedDescendants for descendant steps and recursing for
 * the rest. The removed suffix and resultType together decide the result: an attribute value, text
 * read by ElementTextReader, the first element, or a NodeList. The helper strings are restored
 * once at class load by decode and mask.
 */
package ricoh.rxop.rxxml.xml.xpath;

import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class XPath {
	private static final String UNUSED_LITERAL = decode("");

	// [0] is the descendant separator, [1] the text selector
	private static final String[] strings = { decode(""), decode("") };

	private final XPathEnvironment environment;

	protected XPath(XPathEnvironment environment) {
		this.environment = environment;
	}

	/**
	 * Requests STRING and casts the result to String.
	 */
	public String evaluate(String param, Object element) throws XPathExpressionException {
		return (String) evaluate(param, element, XPathResultType.STRING);
	}

	public Object evaluate(String param, Object element, int resultType) throws XPathExpressionException {
		String attrName = "";
		int atPos = param.indexOf('@');
		// A leading '@' reads an attribute of the given object, which must be an Element, without
		// walking a path.
		if (atPos == 0) {
			return ((Element) element).getAttributeValue(null, param.substring(1));
		} else {
			// For "a/b/@id", '@' is at index 4, so the path becomes substring(0, 3) = "a/b" and
			// the attribute name becomes "id".
			if (atPos != -1) {
				attrName = param.substring(atPos + 1);
				param = param.substring(0, atPos - 1);
			}
			int textPos = param.indexOf(strings[1]);
			// The text token at the start asks for the given element's own text.
			if (textPos == 0) {
				ElementTextReader elementContent = new ElementTextReader(
						environment, (Element) element);
				return elementContent.getTextContent();
			}
			// Drops the token and the single separator character in front of it.
			if (textPos != -1) {
				param = param.substring(0, textPos - 1);
			}
			Node startNode = null;
			// A relative path is evaluated from the given object, which must be a Node.
			if (param.indexOf('/') != 0) {
				startNode = (Node) element;
			} else {
				// absolute paths start at the document root when an element is given
				if (element instanceof Element) {
					startNode = ((Element) element).getRoot();
				} else {
					// A start object that is not an Element, such as a Document, is used
					// unchanged.
					startNode = (Node) element;
				}
				param = "" + param;
			}
			ArrayList nodes = selectNodes(startNode, param);
			// The attribute suffix takes priority over the text token and resultType. Only the
			// first match is read.
			if (atPos != -1) {
				if (nodes.size() == 0) {
					return "";
				}
				Element elem = (Element) nodes.get(0);
				return elem.getAttributeValue("", attrName);
			} else if (textPos != -1 || resultType == XPathResultType.STRING) {
				if (nodes.size() == 0) {
					return "";
				}
				ElementTextReader elementContent = new ElementTextReader(
						environment, (Element) nodes.get(0));
				return elementContent.getTextContent();
			} else if (resultType != XPathResultType.NODE) {
				return new NodeList(environment, nodes);
			} else {
				// NODE returns the first match, or null when nothing matched.
				if (nodes.size() == 0) {
					return null;
				} else {
					return ((Element) nodes.get(0));
				}
			}
		}
	}

	// Matches the first step of the path against the node, then applies the
	// descendant step and the remaining path to every match.
	protected ArrayList selectNodes(Node element, String xpath) {
		ArrayList ret = null;
		String label = null;
		String selector = null;
		String restPath = null;
		int selectorCnt = -1;
		int bracketOpenIdx = -1;
		int bracketCloseIdx = -1;
		// stepEnd is -1 when no separator remains, so this step is the last one.
		int stepEnd = xpath.indexOf("");
		label = stepEnd != -1 ? xpath.substring(0, stepEnd)
				: xpath;
		if (stepEnd == -1) {
			selector = "";
		} else if (xpath.charAt(stepEnd + 1) == '/') {
			selector = strings[0];
		} else {
			selector = "";
		}
		restPath = stepEnd != -1 ? xpath.substring(stepEnd
				+ selector.length()) : "";
		// The descendant name runs to the next '/'. Another descendant step starting at that '/'
		// is kept with its prefix; otherwise only the '/' is dropped.
		if (selector.equals(strings[0])) {
			int slashPos = restPath.indexOf('/');
			if (slashPos == -1) {
				selector = restPath;
				restPath = "";
			} else {
				selector = restPath.substring(0, slashPos);
				if (restPath.indexOf(strings[0]) == slashPos) {
					restPath = "" + restPath.substring(slashPos);
				} else {
					restPath = restPath.substring(slashPos + 1);
				}
			}
		}
		ArrayList currentMatched = new ArrayList();
		// Either special label keeps the current node itself instead of selecting its children.
		boolean selectorCheck = label.equals("")
				|| label.equals("");
		if (selectorCheck) {
			currentMatched.add(element);
		} else {
			selectorCnt = -1;
			bracketOpenIdx = label.indexOf("");
			bracketCloseIdx = label.indexOf("");
			// Reads an optional position between the bracket markers. parseInt throws
			// NumberFormatException on text that is not a number.
			if (bracketOpenIdx != -1 && bracketCloseIdx != -1) {
				selectorCnt = Integer.parseInt(label.substring(bracketOpenIdx + 1,
						bracketCloseIdx));
				String newlabel = label.substring(0, bracketOpenIdx);
				newlabel = newlabel + label.substring(bracketCloseIdx + 1);
				label = newlabel;
			}
			// nameNth counts only element children with this label, so positions start at 1. For
			// children b, c, b and position 2, the third child is kept.
			int nameNth = 0;
			for (int loopNth = 0; loopNth < element.getChildCount(); loopNth++) {
				Object child = element.getChild(loopNth);
				Element elem = null;
				if (child instanceof Element) {
					elem = (Element) child;
				}
				if (elem != null) {
					if (elem.getName().equals(label)) {
						if (selectorCnt != -1) {
							nameNth++;
							if (selectorCnt == nameNth) {
								currentMatched.add(elem);
							}
						} else {
							currentMatched.add(elem);
						}
					}
				}
			}
		}
		// Swaps each match for its same-named descendants, including the match itself.
		selectorCheck = selector.equals("");
		if (!selectorCheck) {
			ArrayList nextMatched = new ArrayList();
			for (int loopNth = 0; loopNth < currentMatched.size(); loopNth++) {
				nextMatched.addAll(collectNamedDescendants((Node) currentMatched
						.get(loopNth), selector));
			}
			currentMatched.clear();
			currentMatched = nextMatched;
		}
		// Applies the rest of the path to every match and joins the results in match order.
		selectorCheck = restPath.equals("");
		if (!selectorCheck) {
			ArrayList nextMatched = new ArrayList();
			for (int loopNth = 0; loopNth < currentMatched.size(); loopNth++) {
				ArrayList candidates = selectNodes(
						(Node) currentMatched.get(loopNth), restPath);
				nextMatched.addAll(candidates);
			}
			currentMatched.clear();
			ret = nextMatched;
		} else {
			ret = currentMatched;
		}
		return ret;
	}

	/**
	 * Searches depth-first in preorder. Only Node children are visited, so text children never
	 * match.
	 */
	protected ArrayList collectNamedDescendants(Node node, String name) {
		ArrayList ret = new ArrayList();
		if (node instanceof Element) {
			if (((Element) node).getName().equals(name)) {
				ret.add(node);
			}
		}
		for (int loopNth = 0; loopNth < node.getChildCount(); loopNth++) {
			Object child = node.getChild(loopNth);
			if (child instanceof Node) {
				ArrayList descendants = collectNamedDescendants(
						(Node) child, name);
				ret.addAll(descendants);
			}
		}
		return ret;
	}

	// Restores a literal that was masked with a repeating XOR pattern.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ mask(index));
		}
		return new String(chars).intern();
	}

	/**
	 * Gives the XOR key value for a position. The five values repeat every five characters.
	 */
	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 39;
		case 1:
			return 34;
		case 2:
			return 111;
		case 3:
			return 19;
		default:
			return 127;
		}
	}
}
