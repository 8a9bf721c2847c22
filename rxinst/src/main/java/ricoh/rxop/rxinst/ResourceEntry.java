/*
 * Holds a manifest resource's location, path and class path, which are only read when logDetails
 * writes them as one comma-joined debug line.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** A resource that an app manifest names. */
final class ResourceEntry {

    private final String location;
    private final String path;
    private final String classPath;

    ResourceEntry(String location, String path, String classPath) {
        this.location = location;
        this.path = path;
        this.classPath = classPath;
    }

    void logDetails(Logger logger) {
        logger.debug("resource: " + location + ", " + path + ", " + classPath);
    }
}
