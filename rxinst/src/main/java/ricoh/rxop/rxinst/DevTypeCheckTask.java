/*
 * Decides on a worker thread whether a device's type is LP and reports the answer through a shared
 * operation object. Success fills op.result and any Throwable fills op.error.
 */
package ricoh.rxop.rxinst;

import ricoh.rxop.rxcommon.DevType;

class DevTypeCheckTask implements Runnable {
    DevTypeCheckTask(RicohJavaDevice owner, RicohJavaDevice device, rxOperation op)
    {
        this.owner = owner;
        this.device = device;
        this.op = op;
    }
    
    public void run() {
        try {
            // check device type
            Boolean isLp = new Boolean(device.deviceInfo.getDevType() == DevType.LP);
            // Locking op publishes the result to a reader that takes the same lock, as the error
            // path below does.
            synchronized (op) {
                op.result = isLp;
            }
        } catch (Throwable e) {
            synchronized (op) {
                op.error = e;
            }
        }
    }
    
    private final RicohJavaDevice owner;
    private final rxOperation op;
    private final RicohJavaDevice device;
}
