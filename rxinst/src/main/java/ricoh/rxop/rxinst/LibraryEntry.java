/*
 * Holds one library reference from an app manifest and writes it as one debug line. The
 * three-argument constructor always marks the entry as not generic.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** A library that an app manifest names; generic libraries mark a legacy manifest. */
final class LibraryEntry {

    private final String location;
    private final String classPath;
    private final String version;
    private final boolean generic;

    LibraryEntry(String location, String classPath, String version) {
        this(location, classPath, version, false);
    }

    LibraryEntry(String location, String classPath, String version, boolean generic) {
        this.location = location;
        this.classPath = classPath;
        this.version = version;
        this.generic = generic;
    }

    void logDetails(Logger logger) {
        // The fields are joined with ", ", and a null field prints as the text null; the generic
        // flag only appends a trailing ", generic".
        logger.debug("library: " + location + ", " + classPath + ", " + version
                + (generic ? ", generic" : ""));
    }
}
