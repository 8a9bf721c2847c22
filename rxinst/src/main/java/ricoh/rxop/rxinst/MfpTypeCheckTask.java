/*
 * As a Runnable, checks whether the device's info reports the MFP device type and stores that
 * Boolean in the shared rxOperation's result. If a Throwable is raised on the way, it is stored in
 * the operation's error field instead. Both writes are made while holding the operation's monitor.
 */
package ricoh.rxop.rxinst;

import ricoh.rxop.rxcommon.DevType;

class MfpTypeCheckTask
  implements Runnable
{
  private final rxOperation operation;
  private final RicohJavaDevice device;
  private final RicohJavaDevice owner;

  MfpTypeCheckTask(RicohJavaDevice owner, RicohJavaDevice device, rxOperation operation)
  {
    this.owner = owner;
    this.device = device;
    this.operation = operation;
  }

  public void run()
  {
    try {
      Boolean localBoolean = new Boolean(this.device.deviceInfo.getDevType() == DevType.MFP);
      synchronized (this.operation)
      {
        this.operation.result = localBoolean;
      }

    }
    catch (Throwable localThrowable)
    {
      synchronized (this.operation)
      {
        this.operation.error = localThrowable;
      }

    }
  }
}
