/*
 * Executor task that calls the failure listener with the task's exception passed through g4.o_2.k.
 * It holds the dispatcher's lock while doing so and does nothing if the listener is null.
 */
package app.tasks;

final class FailureRunnable
implements Runnable {
    final FailureDispatcher dispatcher;
    final Task task;

    FailureRunnable(FailureDispatcher failureDispatcher, Task task) {
        this.dispatcher = failureDispatcher;
        this.task = task;
    }


    @Override
    public final void run() {
        synchronized (FailureDispatcher.getLock(this.dispatcher)) {
            if (FailureDispatcher.getListener(this.dispatcher) != null) {
                (FailureDispatcher.getListener(this.dispatcher)).onFailure(g4.o_2.k(task.getException()));
            }
            return;
        }
    }
}
