/*
 * Integer codes for XPath result types, from NUMBER 0 to NODE 4. The private constructor allows
 * instances only from inside this class.
 */
package ricoh.rxop.rxcommon;

class XPathConstants {

    public static final int NUMBER = 0;
    public static final int STRING = 1;
    public static final int BOOLEAN = 2;
    public static final int NODESET = 3;
    public static final int NODE = 4;

    private final XPathDomEnvironment environment;

    private XPathConstants(XPathDomEnvironment environment) {
        this.environment = environment;
    }
}
