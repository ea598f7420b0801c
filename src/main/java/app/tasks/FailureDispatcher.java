/*
 * Forwards a failed task completion to a failure listener on the given executor. Canceled and
 * successful tasks are ignored, so only tasks that ended with an error get through. A
 * FailureRunnable carries the task to the executor and, through the static lock and listener
 * accessors, rechecks the listener before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureDispatcher<TResult>
implements TaskCompletionListener<TResult> {
    private final Object lock = new Object();

    private final Executor executor;

    @GuardedBy(value="lock")
    @Nullable
    private FailureListener listener;

    public FailureDispatcher(Executor executor, FailureListener failureListener) {
        this.executor = executor;
        this.listener = failureListener;
    }


    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled() || task.isSuccessful()) return;
        synchronized (this.lock) {
            if (this.listener == null) return;
        }
        this.executor.execute(new FailureRunnable(this, task));
    }

    static FailureListener getListener(FailureDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(FailureDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
