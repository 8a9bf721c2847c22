/*
 * Runnable that applies a DeviceLevel to a device through the static RicohJavaDevice.applyLevel.
 * Any Throwable it raises is not rethrown but stored in the shared rxOperation, which the thread
 * that waits on the operation can read.
 */
package ricoh.rxop.rxinst;

class LevelApplyTask
    implements Runnable
{

    private final RicohJavaDevice owner;
    private final RicohJavaDevice device;
    private final DeviceLevel level;
    private final rxOperation operation;

    LevelApplyTask(RicohJavaDevice owner, RicohJavaDevice device, DeviceLevel level, rxOperation operation)
    {
        this.owner = owner;
        this.device = device;
        this.level = level;
        this.operation = operation;
    }

    public void run()
    {
        try
        {
            RicohJavaDevice.applyLevel(device, level);
        }
        catch(Throwable x)
        {
            // Locking on operation makes the error visible to other threads that read it under the
            // same lock.
            synchronized(operation)
            {
                operation.error = x;
            }
        }
    }
}
