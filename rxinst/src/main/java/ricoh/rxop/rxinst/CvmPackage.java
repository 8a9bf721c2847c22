/*
 * Holds the package file given to it. It neither checks nor opens the file.
 */
package ricoh.rxop.rxinst;

import java.io.File;

/** A CVM package file to install on the device. */
final class CvmPackage {

    private final File file;

    CvmPackage(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }
}
