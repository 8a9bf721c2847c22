/*
 * start must run exactly once before waitFor. waitFor on an unstarted operation throws
 * NullPointerException, and a second start replaces the thread that waitFor joins.
 */
package ricoh.rxop.rxinst;

/**
 * One task run on a device: the task sets its result or its error under this
 * object's lock; the caller waits for it and then reads them.
 */
final class rxOperation {

    Object result;
    Throwable error;
    private Thread thread;

    void start(Runnable task) {
        thread = new Thread(task);
        thread.start();
    }

    void waitFor() throws InterruptedException {
        thread.join();
    }
}
