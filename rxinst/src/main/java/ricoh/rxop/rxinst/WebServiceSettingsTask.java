package ricoh.rxop.rxinst;

class WebServiceSettingsTask
  implements Runnable
{
  private final rxOperation operation;
  private final RicohJavaDevice device;
  private final boolean http;
  private final boolean https;
  private final RicohJavaDevice owner;

  WebServiceSettingsTask(RicohJavaDevice paramRicohJavaDevice1, RicohJavaDevice paramRicohJavaDevice2, boolean paramBoolean1, boolean paramBoolean2, rxOperation paramrxOperation)
  {
    this.owner = paramRicohJavaDevice1;
    this.device = paramRicohJavaDevice2;
    this.http = paramBoolean1;
    this.https = paramBoolean2;
    this.operation = paramrxOperation;
  }

  public void run()
  {
    try {
      this.device.updateWebServiceSettings(this.http, this.https);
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
