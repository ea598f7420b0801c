/*
 * Executor task that hands the task's result to the success listener while holding the
 * dispatcher's lock, so onSuccess runs inside that lock. A null listener means no call is made.
 */
package app.tasks;

final class SuccessRunnable
implements Runnable {
    final SuccessDispatcher dispatcher;
    final Task result;

    SuccessRunnable(SuccessDispatcher dispatcher, Task result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }


    @Override
    public final void run() {
        synchronized (SuccessDispatcher.getLock(this.dispatcher)) {
            if (SuccessDispatcher.getListener(this.dispatcher) != null) {
                SuccessDispatcher.getListener(this.dispatcher).onSuccess(this.result.getResult());
            }
            return;
        }
    }
}
