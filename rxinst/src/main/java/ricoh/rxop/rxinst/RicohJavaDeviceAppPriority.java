/*
 * Wraps the priority text the device reports, without checking it. fromString always makes a new
 * object and equals is not overridden, so compare priorities by toString, not by ==.
 */
package ricoh.rxop.rxinst;

/** An application's priority as the device reports it. */
final class RicohJavaDeviceAppPriority {

    private final String priority;

    private RicohJavaDeviceAppPriority(String priority) {
        this.priority = priority;
    }

    static RicohJavaDeviceAppPriority fromString(String priority) {
        return new RicohJavaDeviceAppPriority(priority);
    }

    public String toString() {
        return priority;
    }
}
