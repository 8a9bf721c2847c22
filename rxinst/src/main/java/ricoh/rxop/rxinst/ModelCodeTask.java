/*
 * Runnable that reads a device's model code and publishes either the string or any Throwable to
 * the shared rxOperation. Both writes lock on the operation, so a reader that locks on it sees a
 * complete value.
 */
package ricoh.rxop.rxinst;

class ModelCodeTask
    implements Runnable
{

    private final RicohJavaDevice owner;
    private final RicohJavaDevice device;
    private final rxOperation operation;

    ModelCodeTask(RicohJavaDevice owner, RicohJavaDevice device, rxOperation operation)
    {
        this.owner = owner;
        this.device = device;
        this.operation = operation;
    }

    public void run()
    {
        try
        {
            // The result is stored only after getModelCode returns; if it throws, operation.result
            // is not written.
            String modelCode = device.getModelCode();
            synchronized(operation)
            {
                operation.result = modelCode;
            }
        }
        catch(Throwable x)
        {
            synchronized(operation)
            {
                operation.error = x;
            }
        }
    }
}
