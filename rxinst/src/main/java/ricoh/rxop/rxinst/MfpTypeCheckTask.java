package ricoh.rxop.rxinst;

import ricoh.rxop.rxcommon.DevType;

class MfpTypeCheckTask
  implements Runnable
{
  private final rxOperation operation;
  private final RicohJavaDevice device;
  private final RicohJavaDevice owner;

  MfpTypeCheckTask(RicohJavaDevice paramRicohJavaDevice1, RicohJavaDevice paramRicohJavaDevice2, rxOperation paramrxOperation)
  {
    this.owner = paramRicohJavaDevice1;
    this.device = paramRicohJavaDevice2;
    this.operation = paramrxOperation;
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
