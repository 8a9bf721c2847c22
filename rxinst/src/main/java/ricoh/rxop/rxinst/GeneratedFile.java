/*
 * Records one file made while splitting a package, together with an application type or a primary
 * flag. Each public constructor sets at most one of the two, leaving the other null or false.
 */
package ricoh.rxop.rxinst;

import java.io.File;

/** A file written while splitting a package, for the application of one type or part. */
class GeneratedFile {

    /**
     * Not final, so cleanup can clear it; after cleanup getFile returns null, while the type and
     * primary flag stay.
     */
    private File file;
    private final RicohJavaDeviceAppType appType;
    private final boolean primary;

    GeneratedFile(File file) {
        this(file, null, false);
    }

    GeneratedFile(File file, RicohJavaDeviceAppType appType) {
        this(file, appType, false);
    }

    GeneratedFile(File file, boolean primary) {
        this(file, null, primary);
    }

    private GeneratedFile(File file, RicohJavaDeviceAppType appType, boolean primary) {
        this.file = file;
        this.appType = appType;
        this.primary = primary;
    }

    File getFile() {
        return file;
    }

    RicohJavaDeviceAppType getAppType() {
        return appType;
    }

    boolean isPrimary() {
        return primary;
    }

    /** Lets go of the file: it now belongs to the package file it was handed to. */
    void cleanup() {
        file = null;
    }
}
