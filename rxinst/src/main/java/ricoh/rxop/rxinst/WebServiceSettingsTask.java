/*
 * As a Runnable, has the device update its web service settings with the given HTTP and HTTPS
 * flags. Success leaves the shared rxOperation untouched, while any Throwable is stored in its
 * error field under the operation's monitor.
 */
package ricoh.rxop.rxinst;

class WebServiceSettingsTask
  implements Runnable
{
  private final rxOperation operation;
  private final RicohJavaDevice device;
  private final boolean http;
  private final boolean https;
  private final RicohJavaDevice owner;

  WebServiceSettingsTask(RicohJavaDevice owner, RicohJavaDevice device, boolean http, boolean https, rxOperation operation)
  {
    this.owner = owner;
    this.device = device;
    this.http = http;
    this.https = https;
    this.operation = operation;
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
