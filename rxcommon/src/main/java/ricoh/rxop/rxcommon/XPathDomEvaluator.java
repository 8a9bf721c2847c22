/*
 * Evaluates a small path language over a kxml DOM tree. evaluate first removes a trailing
 * attribute part or text token from the path, then moves to the document root if the path starts
 * with '/'. It passes the rest to selectNodes, which matches one step per recursive call and uses
 * selectDescendants for descendant steps. The requested return type and the removed suffix decide
 * what is returned: an attribute value, text content, the first element, or the whole match list
 * wrapped in a node set. All objects created from one evaluator share its environment.
 */
package ricoh.rxop.rxcommon;

import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

class XPathDomEvaluator {

    private final XPathDomEnvironment environment;

    protected XPathDomEvaluator(XPathDomEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Asks for the STRING result type and casts the result to String.
     */
    public String evaluate(String xpath, Object root) throws XPathCompileException {
        return (String)evaluate(xpath, root, XPathConstants.STRING);
    }

    /**
     * The first match of a suffix wins: an attribute suffix overrides the text token, and both
     * override returnType. With no matches, the string branches return a default value and the
     * NODE branch returns null.
     */
    public Object evaluate(String xpath, Object root, int returnType) throws XPathCompileException {
        int indexOfSlash = 0;

        String attributeName = "";

        int indexOfAttr = xpath.indexOf('@');
        // A leading '@' reads an attribute of root directly, without walking any path. root must
        // be an Element here, or the cast fails.
        if (indexOfAttr == 0) {
            return ((Element)root).getAttributeValue(null, xpath.substring(1));
        }

        // Splits "a/b/@id" into the path "a/b" and the attribute "id". The substring ends at
        // indexOfAttr - 1 so that the separator before '@' is dropped.
        if (indexOfAttr != -1) {
            attributeName = xpath.substring(indexOfAttr + 1);
            xpath = xpath.substring(0, indexOfAttr - 1);
        }

        int indexOfText = xpath.indexOf(_textToken);
        // A path that starts with the text token means the text content of root itself.
        if (indexOfText == 0) {
            return new ElementWrapper(environment, (Element)root).getTextContent();
        }
        // The cut starts one character before the token, which drops the separator that joins the
        // token to the last step.
        if (indexOfText != -1) {
            xpath = xpath.substring(0, indexOfText - 1);
        }

        indexOfSlash = xpath.indexOf('/');
        // An absolute path starts at the root of the whole tree when given an element. A root that
        // is not an Element is used as it is.
        if (indexOfSlash == 0) {
            if (root instanceof Element) {
                root = ((Element)root).getRoot();
            }
            xpath = "" + xpath;
        }

        ArrayList nodeList = selectNodes((Node)root, xpath);

        // Only the first matched element gives the attribute value. Any later matches are ignored.
        if (indexOfAttr != -1) {
            return nodeList.size() != 0 ? ((Element)nodeList.get(0)).getAttributeValue("", attributeName) : "";
        }
        if (indexOfText != -1 || returnType == XPathConstants.STRING) {
            return nodeList.size() != 0 ? new ElementWrapper(environment, (Element)nodeList.get(0)).getTextContent() : "";
        }
        // With NODE, the result is the first match or null. Any other return type falls through to
        // the node-set wrapper.
        if (returnType == XPathConstants.NODE) {
            return nodeList.size() != 0 ? (Element)nodeList.get(0) : null;
        }
        return new XPathResultNodeSet(environment, nodeList);
    }

    /**
     * Handles one step per call. It splits the path at the first step separator, matches the step
     * among the element children of currentNode, applies an optional descendant step, then
     * recurses with the rest of the path on each match. Results are joined in the order of the
     * matches.
     */
    protected ArrayList selectNodes(Node currentNode, String xpathString) {
        String currentNodeName = xpathString.indexOf("") != -1 ? xpathString.substring(0, xpathString.indexOf("")) : xpathString;

        // A '/' just after the separator marks a descendant step.
        String slashToken = xpathString.indexOf("") == -1 ? "" : xpathString.charAt(xpathString.indexOf("") + 1) == '/' ? _descendantToken : "";

        String remainingXPathString = xpathString.indexOf("") != -1 ? xpathString.substring(xpathString.indexOf("") + slashToken.length()) : "";

        String descendantName = "";

        boolean descend = slashToken.equals(_descendantToken);

        // The descendant name runs up to the next '/'. If another descendant step begins at that
        // '/', the rest keeps it with the prefix; otherwise the single '/' is dropped.
        if (descend) {
            int ind = remainingXPathString.indexOf('/');
            if (ind == -1) { descendantName = remainingXPathString; remainingXPathString = ""; }
            else {
                descendantName = remainingXPathString.substring(0, ind);
                if (remainingXPathString.indexOf(_descendantToken) == ind) {
                    remainingXPathString = "" + remainingXPathString.substring(ind);
                }
                else {
                    remainingXPathString = remainingXPathString.substring(ind + 1);
                }
            }
        }

        ArrayList childElementList = new ArrayList();

        // These two step names keep currentNode itself instead of selecting its children.
        if (currentNodeName.equals("") || (currentNodeName.equals("")))
        {
            childElementList.add(currentNode);
        }
        else
        {
            int nodePosition = -1;
            int lbracketPosition = -1;
            int rbracketPosition = -1;

            // An optional position sits between two bracket markers. It is read with parseInt, so
            // text that is not a number throws NumberFormatException. The markers and the number
            // are then cut out of the name.
            lbracketPosition = currentNodeName.indexOf("");
            rbracketPosition = currentNodeName.indexOf("");
            if ((lbracketPosition == -1) || (rbracketPosition == -1)) {
                nodePosition = -1;
            }
            else {
                nodePosition = Integer.parseInt(currentNodeName.substring(lbracketPosition + 1, rbracketPosition));
                currentNodeName = currentNodeName.substring(0, lbracketPosition) + currentNodeName.substring(rbracketPosition + 1);
            }

            // counter counts only element children with the same name, so positions start at 1.
            // For children b, c, b and position 2, the third child is chosen. Position 0 never
            // matches.
            int counter = 0;
            for (int i = 0; i < currentNode.getChildCount(); i++)
            {
                Element childElement = null;
                if ((currentNode.getChild(i) instanceof Element))
                {
                    childElement = (Element)currentNode.getChild(i);
                }

                if (childElement != null) {
                    if (childElement.getName().equals(currentNodeName)) {
                        if (nodePosition != -1) {
                            counter++;
                            if (nodePosition == counter) {
                                childElementList.add(childElement);
                            }
                        }
                        else {
                            childElementList.add(childElement);
                        }
                    }
                }
            }
        }

        // Replaces each match with every element of descendantName below it, including the match
        // itself, in depth-first order.
        if (!descendantName.equals("")) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < childElementList.size(); i++)
            {
                Node iNode = (Node)childElementList.get(i);
                list.addAll(selectDescendants(iNode, descendantName));
            }

            childElementList.clear();
            childElementList = list;
        }

        // Applies the rest of the path to each match. Results from earlier matches come first.
        if (!remainingXPathString.equals("")) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < childElementList.size(); i++)
            {
                Node iNode = (Node)childElementList.get(i);
                list.addAll(selectNodes(iNode, remainingXPathString));
            }

            childElementList.clear();
            return list;
        }

        return childElementList;
    }

    /**
     * Collects matches in preorder: the node itself comes first when it is an Element with this
     * name, then each child's subtree. i serves first as a flag, then is reset to 0 as the loop
     * index.
     */
    protected ArrayList selectDescendants(Node currentNode, String name)
    {
        ArrayList childDescendantList = new ArrayList();
        int i = currentNode instanceof Element ? 1 : 0;
        if (i != 0) {
            i = ((Element)currentNode).getName().equals(name) ? 1 : 0;
            if (i != 0)
                childDescendantList.add(currentNode);
            i = 0;
        }
        else {
            i = 0;
        }

        while (i < currentNode.getChildCount()) {
            Object iNode = currentNode.getChild(i);
            // Only Node children are searched, so text children are skipped.
            if ((iNode instanceof Node)) {
                childDescendantList.addAll(selectDescendants((Node)iNode, name));
            }
            i++;
        }
        return childDescendantList;
    }

    /**
     * These fields are set once in the static block below, before any evaluator runs.
     */
    private static final String emptyText;
    private static final String _descendantToken;
    private static final String _textToken;
    static {
        emptyText = decode("");
        _descendantToken = decode("");
        _textToken = decode("");
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String masked) {
        // XOR with the same key at each position restores the text. Interning makes equal decoded
        // strings share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 90; break;
            case 1: k = 96; break;
            case 2: k = 124; break;
            case 3: k = 30; break;
            default: k = 15;
                break; }
            chars[i] = (char)(chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
