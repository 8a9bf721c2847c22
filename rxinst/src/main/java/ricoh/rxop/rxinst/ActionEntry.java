/*
 * Holds the seven values of one declared action, which do not change after construction. They are
 * used only to write one debug line.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** An action that an app manifest declares. */
final class ActionEntry {

    private final String target;
    private final String name;
    private final String description;
    private final String className;
    private final String permission;
    private final String method;
    private final String iconScale;

    ActionEntry(String target, String name, String description, String className,
            String permission, String method, String iconScale) {
        this.target = target;
        this.name = name;
        this.description = description;
        this.className = className;
        this.permission = permission;
        this.method = method;
        this.iconScale = iconScale;
    }

    /**
     * Values are joined in constructor order. Through string concatenation, a null value prints as
     * "null".
     */
    void logDetails(Logger logger) {
        logger.debug("action: " + target + ", " + name + ", " + description + ", " + className
                + ", " + permission + ", " + method + ", " + iconScale);
    }
}
