package ricoh.rxop.rxinst;

import ricoh.rxop.rxcommon.DevType;

class DevTypeCheckTask implements Runnable {
    DevTypeCheckTask(RicohJavaDevice owner, RicohJavaDevice typedevice, rxOperation op)
    {
        this.owner = owner;
        this.device = typedevice;
        this.op = op;
    }
    
    public void run() {
        try {
            // check device type
            Boolean le_select = new Boolean(device.deviceInfo.getDevType() == DevType.LP);
            synchronized (op) {
                op.result = le_select;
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
