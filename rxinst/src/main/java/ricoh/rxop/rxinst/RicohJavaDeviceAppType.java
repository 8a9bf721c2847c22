/*
 * A closed set of two application types, xlet and servlet, held as shared constants, so ==
 * comparison between types is valid.
 */
package ricoh.rxop.rxinst;

final class RicohJavaDeviceAppType {

    static final RicohJavaDeviceAppType XLET = new RicohJavaDeviceAppType("xlet");
    static final RicohJavaDeviceAppType SERVLET = new RicohJavaDeviceAppType("servlet");

    private final String name;

    private RicohJavaDeviceAppType(String name) {
        this.name = name;
    }

    /** The type of the given name, in any case; null for an unknown name. */
    static RicohJavaDeviceAppType fromString(String name) {
        // Calling equalsIgnoreCase on the constant's name makes a null argument give null instead
        // of throwing; for example "Servlet" matches SERVLET.
        if (XLET.name.equalsIgnoreCase(name)) {
            return XLET;
        }
        if (SERVLET.name.equalsIgnoreCase(name)) {
            return SERVLET;
        }
        return null;
    }

    public String toString() {
        return name;
    }
}
