/*
 * Adds to GeneratedFile the info file written for the package. infoFile stays null until
 * setInfoFile is called, and until then toString ends with "info null".
 */
package ricoh.rxop.rxinst;

import java.io.File;

/** One package file made by splitting a package, with the info file written for it. */
final class PackageFile extends GeneratedFile {

    private File infoFile = null;

    PackageFile(File file) {
        super(file);
    }

    PackageFile(File file, RicohJavaDeviceAppType appType) {
        super(file, appType);
    }

    PackageFile(File file, boolean primary) {
        super(file, primary);
    }

    void setInfoFile(File infoFile) {
        this.infoFile = infoFile;
    }

    public String toString() {
        // Example: file a.jar, type xlet, not primary, info a.txt gives "a.jar xlet, info a.txt";
        // after cleanup the file part prints as null.
        return getFile() + (getAppType() != null ? " " + getAppType() : "")
                + (isPrimary() ? " primary" : "") + ", info " + infoFile;
    }

    // Part of the hidden-string machinery, which decodes nothing in this copy.
    static String suffixOf(String tag) {
        return "";
    }
}
