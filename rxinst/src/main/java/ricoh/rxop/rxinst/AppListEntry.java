/*
 * Holds one application's fields from the device list, which do not change after construction. It
 * derives identity, enabled state, visibility and per-service use from these text fields, and
 * prints all of them in four debug lines.
 */
package ricoh.rxop.rxinst;

import org.apache.log4j.Logger;

/** One application in the device's application list. */
class AppListEntry {

    private final String appUrl;
    private final String appName;
    private final String srvName;
    private final String srvVer;
    private final String disableStatus;
    private final String product;
    private final RicohJavaDeviceAppState state;
    private final RicohJavaDeviceAppPriority priority;
    private final String expl;
    private final String remarks;
    private final String usedFlgAPP;
    private final String usedFlgSRV;
    private final String screenMode;
    private final String lcpFit;

    AppListEntry(String appUrl, String appName, String srvName, String srvVer, String disableStatus,
            String product, RicohJavaDeviceAppState state, RicohJavaDeviceAppPriority priority,
            String expl, String remarks, String usedFlgAPP, String usedFlgSRV, String screenMode,
            String lcpFit) {
        this.appUrl = appUrl;
        this.appName = appName;
        this.srvName = srvName;
        this.srvVer = srvVer;
        this.disableStatus = disableStatus;
        this.product = product;
        this.state = state;
        this.priority = priority;
        this.expl = expl;
        this.remarks = remarks;
        this.usedFlgAPP = usedFlgAPP;
        this.usedFlgSRV = usedFlgSRV;
        this.screenMode = screenMode;
        this.lcpFit = lcpFit;
    }

    /** The application is known by its product id. */
    String getAppId() {
        // The id comes from product, not from appName or appUrl.
        return product;
    }

    /** An application is enabled while no disable status is set. */
    boolean isEnabled() {
        // Only a null or zero-length disable status counts as enabled. Any other text, including
        // "0", disables the application.
        return disableStatus == null || disableStatus.length() == 0;
    }

    /** An application with a screen mode shows on the device's screen. */
    boolean isVisible() {
        // Only a non-empty screen mode makes the application visible.
        return screenMode != null && screenMode.length() > 0;
    }

    /** The n-th flag of the services the application uses, '1' when it uses it. */
    boolean usesService(int n) {
        // n is a 0-based index into the flag string. The length check stops charAt from throwing.
        // For "0110", usesService(1) is true and usesService(4) is false.
        return usedFlgSRV != null && usedFlgSRV.length() > n && usedFlgSRV.charAt(n) == '1';
    }

    void debug(Logger logger) {
        logger.debug("application: " + product + ", " + appName + ", " + appUrl);
        logger.debug("service: " + srvName + " " + srvVer + ", flags " + usedFlgAPP + "/" + usedFlgSRV);
        logger.debug("state: " + state + ", priority " + priority + ", disable status " + disableStatus);
        logger.debug("screen: " + screenMode + ", lcp fit " + lcpFit + ", " + expl + ", " + remarks);
    }
}
