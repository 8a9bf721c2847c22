/*
 * Keeps whatever state text it is given, null included, and returns it from toString. Every
 * fromString call makes a distinct instance.
 */
package ricoh.rxop.rxinst;

/** An application's state as the device reports it. */
final class RicohJavaDeviceAppState {

    private final String state;

    private RicohJavaDeviceAppState(String state) {
        this.state = state;
    }

    static RicohJavaDeviceAppState fromString(String state) {
        return new RicohJavaDeviceAppState(state);
    }

    public String toString() {
        return state;
    }
}
