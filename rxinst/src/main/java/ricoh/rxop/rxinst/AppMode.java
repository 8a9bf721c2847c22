/*
 * Three named modes. The private constructor makes these the only instances, so they can be
 * compared by identity. toString gives the lower-case name.
 */
package ricoh.rxop.rxinst;

final class AppMode {

    static final AppMode DEFAULT = new AppMode("default");
    static final AppMode PRIMARY = new AppMode("primary");
    static final AppMode SECONDARY = new AppMode("secondary");

    private final String name;

    private AppMode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
