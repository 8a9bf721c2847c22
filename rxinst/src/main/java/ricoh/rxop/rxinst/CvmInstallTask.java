/*
 * Runs a CVM package install for one device on a worker thread and reports failure through a
 * shared operation object. The constructor only stores its arguments, and run() hands device,
 * package and both flags to RicohJavaDevice.installCvmPackage.
 */
package ricoh.rxop.rxinst;

class CvmInstallTask implements Runnable {
    CvmInstallTask(RicohJavaDevice owner, RicohJavaDevice device,
            CvmPackage cvmPackage, boolean backupCvmSettings, boolean overwrite, rxOperation op)
    {
        this.owner = owner;
        this.device = device;
        this.cvmPackage = cvmPackage;
        this.backupCvmSettings = backupCvmSettings;
        this.overwrite = overwrite;
        this.op = op;
    }
    
    public void run() {
        try {
            RicohJavaDevice.installCvmPackage(device, cvmPackage, backupCvmSettings, overwrite);
        } catch (Throwable e) {
            // The Throwable is written under op's monitor so that a thread reading op while
            // holding the same lock sees it.
            synchronized (op) {
                op.error = e;
            }
        }
    }
    
    private final RicohJavaDevice owner;
    private final rxOperation op;
    private final RicohJavaDevice device;
    private final CvmPackage cvmPackage;
    private final boolean backupCvmSettings;
    private final boolean overwrite;
}
