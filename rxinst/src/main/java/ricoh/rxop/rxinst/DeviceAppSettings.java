/*
 * Wraps one application's list entry and adds per-service questions. Each canX method calls the
 * inherited usesService with that service's index: 0 print, 1 scan, 2 fax, 3 copy, 4 store.
 * Changing an index changes which flag the method answers.
 */
package ricoh.rxop.rxinst;

/**
 * One application's settings on the device: its list entry, with the services
 * it uses flagged in order print, scan, fax, copy, store.
 */
final class DeviceAppSettings extends AppListEntry {

    DeviceAppSettings(String appUrl, String appName, String srvName, String srvVer,
            String disableStatus, String product, RicohJavaDeviceAppState state,
            RicohJavaDeviceAppPriority priority, String expl, String remarks, String usedFlgAPP,
            String usedFlgSRV, String screenMode, String lcpFit) {
        // All fourteen values go to AppListEntry unchanged; this class adds no state of its own.
        super(appUrl, appName, srvName, srvVer, disableStatus, product, state, priority, expl,
                remarks, usedFlgAPP, usedFlgSRV, screenMode, lcpFit);
    }

    boolean canPrint() {
        return usesService(0);
    }

    boolean canScan() {
        return usesService(1);
    }

    boolean canFax() {
        return usesService(2);
    }

    boolean canCopy() {
        return usesService(3);
    }

    boolean canStore() {
        return usesService(4);
    }
}
