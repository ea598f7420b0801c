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
        Object object = FailureDispatcher.getLock(this.dispatcher);
        synchronized (object) {
            if (FailureDispatcher.getListener(this.dispatcher) != null) {
                (FailureDispatcher.getListener(this.dispatcher)).onFailure(g4.o_2.k(task.getException()));
            }
            return;
        }
    }
}
