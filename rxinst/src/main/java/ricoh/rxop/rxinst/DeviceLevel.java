/*
 * Holds a level text that toString hands back unchanged when the level is sent.
 */
package ricoh.rxop.rxinst;

/** A level that is applied to the device. */
final class DeviceLevel {

    private final String level;

    DeviceLevel(String level) {
        this.level = level;
    }

    public String toString() {
        return level;
    }
}
