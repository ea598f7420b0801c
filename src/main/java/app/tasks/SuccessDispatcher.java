/*
 * Forwards a successful task completion to a generic success listener on the given executor.
 * Unsuccessful tasks and a null listener stop it early. The listener is checked under the lock,
 * then a SuccessRunnable rechecks and calls it under that same lock through the static accessors,
 * passing the task's result.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessDispatcher<TResult>
implements TaskCompletionListener<TResult> {
    private final Object lock;

    private final Executor executor;

    @GuardedBy(value="lock")
    @Nullable
    private GenericSuccessListener<TResult> listener;

    public SuccessDispatcher(Executor executor, GenericSuccessListener<TResult> listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }


    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful()) return;
        synchronized (this.lock) {
            if (this.listener == null) return;
        }
        this.executor.execute(new SuccessRunnable(this, task));
    }

    static GenericSuccessListener getListener(SuccessDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(SuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
