/*
 * Holds one application from a descriptor, and its values do not change after construction. Only
 * name and type are read back; the other values appear only in the debug line.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** One application that a descriptor lists. */
final class DescriptorApp {

    private final String key;
    private final String name;
    private final String startClass;
    private final String title;
    private final String description;
    private final String version;
    private final RicohJavaDeviceAppType type;
    private final String lang;

    DescriptorApp(String key, String name, String startClass, String title, String description,
            String version, RicohJavaDeviceAppType type, String lang) {
        this.key = key;
        this.name = name;
        this.startClass = startClass;
        this.title = title;
        this.description = description;
        this.version = version;
        this.type = type;
        this.lang = lang;
    }

    String getName() {
        return name;
    }

    RicohJavaDeviceAppType getType() {
        return type;
    }

    /**
     * Values appear in constructor order. type is printed through its toString, and a null value
     * prints as "null".
     */
    void debug(Logger logger) {
        logger.debug("application: " + key + ", " + name + ", " + startClass + ", " + title + ", "
                + description + ", " + version + ", " + type + ", " + lang);
    }
}
