/*
 * Forwards a successful task completion to a success listener on the given executor. Failed tasks
 * and a null listener stop it before anything is queued. The lock guards the listener field and is
 * exposed, with the listener, through static accessors, so code run on the executor can read the
 * listener under the same lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class ConditionalSuccessDispatcher<TResult>
implements TaskCompletionListener<TResult> {
    private final Object lock = new Object();

    private final Executor executor;

    @GuardedBy(value="lock")
    @Nullable
    private SuccessListener listener;

    public ConditionalSuccessDispatcher(Executor executor, SuccessListener successListener) {
        this.executor = executor;
        this.listener = successListener;
    }


    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful()) return;
        synchronized (this.lock) {
            if (this.listener == null) return;
        }
        this.executor.execute(new ListenerNotifier(this));
    }

    static SuccessListener getListener(ConditionalSuccessDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(ConditionalSuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
