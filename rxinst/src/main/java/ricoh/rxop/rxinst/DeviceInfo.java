/*
 * Reads the device type once, at construction, from the type attribute of the info answer's root
 * element, and keeps it for getDevType.
 */
package ricoh.rxop.rxinst;

import ricoh.rxop.rxcommon.DevType;

/** What the device's info answer says of the device: its type, given on the root element. */
final class DeviceInfo {

    private final DevType devType;

    DeviceInfo(HttpResponseInfo info) {
        String type = info.getDocument().getRootElement().getAttributeValue(null, "type");
        if ("MFP".equals(type)) {
            devType = DevType.MFP;
        } else if ("LP".equals(type)) {
            devType = DevType.LP;
        } else {
            // Any other value, or a missing attribute, gives null, so callers of getDevType must
            // be ready for null.
            devType = null;
        }
    }

    DevType getDevType() {
        return devType;
    }
}
