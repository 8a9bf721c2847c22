/*
 * Two fixed device kinds. The constructor is private, so these are the only instances and they can
 * be compared by identity.
 */
package ricoh.rxop.rxcommon;

public final class DevType {
    public static final DevType MFP = new DevType();
    public static final DevType LP = new DevType();

    private DevType() {
    }
}
