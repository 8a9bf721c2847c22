/*
 * Holds one key, name and value, which do not change after construction.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** One keyed entry of an application descriptor; an entry with no value is not enabled. */
final class AppEntry {

    private final String key;
    private final String name;
    private final String value;

    AppEntry(String key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    String getKey() {
        return key;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }

    /**
     * Null and zero-length values are disabled. Any other value, even whitespace, counts as
     * enabled.
     */
    boolean isEnabled() {
        return value != null && value.length() > 0;
    }

    void debug(Logger logger) {
        logger.debug("entry: " + key + ", " + name + ", " + value);
    }
}
