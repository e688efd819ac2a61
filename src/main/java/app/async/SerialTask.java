/*
 * Packs many small deferred actions into one Runnable: the kind fixed at construction picks a
 * branch in run, and the two Object slots value and target carry that branch's operands, cast to
 * the expected types only when it runs. The branches drain a SequentialExecutor's queue, batch-run
 * a TaskQueue, deliver billing errors and results, report collected signals, cancel a slow Future,
 * show an ad, dispatch an event, settle a drag animation, complete a ResultCallback from a
 * ListenableFuture, and load a URL into a WebView. value is mutable because the queue-running
 * branches store the task currently executing there, and toString reports it for kind 11.
 */
package app.async;



import coroutine.context.CoroutineContexts;

import coroutine.launch.CoroutineLauncher;
import coroutine.launch.Event;
import coroutine.launch.EventSink;

import app.queue.QueueUtils;
import app.queue.TaskQueue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.customview.widget.ViewDragHelper;
import androidx.transition.BillingTransitionCallback;

import com.unity3d.scar.adapter.common.AdHolder;

import app.ads.AdPresenter;

import app.billing.client.BillingClientImpl;
import app.billing.client.BillingErrors;
import app.billing.client.BillingLoggerEvent;
import app.billing.client.BillingResult;
import app.billing.client.QueryProductDetailsParams;

import app.billing.BillingListener;

import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import app.executor.SequentialExecutor;

import org.json.JSONObject;

import app.util.UtilsThirdParty;


import app.signals.SignalCallback;

public final class SerialTask
implements Runnable {
    /**
     * Selects the branch in run and toString; any number outside 0 through 11 falls to the default
     * branch, which loads a URL.
     */
    public final int kind;
    /**
     * For kinds 11 and 3 this is overwritten with the task being executed, and drainQueue resets
     * it to null after each task.
     */
    public Object value;
    public final Object target;

    /**
     * Claims the SequentialExecutor by setting state 4 (RUNNING), then runs its queued tasks until
     * the queue is empty; if the state is already 4 on entry, the loop exits before running
     * anything.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // The queue and the state change only under the queue's monitor, while each task
                // runs after the lock is released.
                synchronized (((SequentialExecutor) this.target).queue) {
                    if (!started) {
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
                        if (sequentialExecutor.state == 4) {
                            break;
                        }
                        // runCount rises once per drain, not once per task.
                        sequentialExecutor.runCount += 1L;
                        sequentialExecutor.state = 4;
                        started = true;
                    }
                    // An empty poll sets state 1 (IDLE) inside the same lock that found the queue
                    // empty.
                    if ((this.value = (Runnable) ((SequentialExecutor) this.target).queue.poll()) == null) {
                        ((SequentialExecutor) this.target).state = 1;
                        break;
                    }
                }
                // Clears any pending interrupt before each task so it does not carry into the next
                // one, and remembers it so the finally block can restore it.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.value).run();
                }
                catch (RuntimeException runtimeException) {
                    // A RuntimeException is logged and the loop moves on to the next task; an
                    // Error escapes to run.
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.value, runtimeException);
                }
                finally {
                    this.value = null;
                }
            }
        }
        finally {
            // Restore the interrupt flag cleared while running tasks
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Fallback for every unlisted kind: value is the WebView and target the URL string.
            default: {
                ((WebView) this.value).loadUrl((String) this.target);
                return;
            }
            case 11: {
                try {
                    this.drainQueue();
                    return;
                }
                catch (Error error) {
                    // An Error leaves drainQueue with the state still at 4; setting IDLE under the
                    // lock before rethrowing lets a later worker claim the executor.
                    synchronized (((SequentialExecutor)this.target).queue) {
                        ((SequentialExecutor)this.target).state = 1;
                    }
                    throw error;
                }
            }
            case 10: {
                // A non-empty signals map goes out as a JSON object string, an empty map with no
                // error as an empty string, and otherwise the error goes to
                // onSignalsCollectionFailed.
                VersionDao versionDao = (VersionDao) this.target;
                HashMap map = (HashMap) versionDao.signals;
                int size = map.size();
                SignalCallback signalCallback = (SignalCallback) this.value;
                if (size > 0) {
                    signalCallback.onSignalsCollected(new JSONObject(map).toString());
                    return;
                }
                String error = (String) versionDao.error;
                if (error == null) {
                    signalCallback.onSignalsCollected("");
                    return;
                }
                signalCallback.onSignalsCollectionFailed(error);
                return;
            }
            case 9: {
                // Timeout watchdog: a pending Future is cancelled with interruption, a log line is
                // written and the optional Runnable in target runs; a Future that is already done
                // or cancelled is left alone.
                Future future = (Future)this.value;
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                future.cancel(true);
                zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
                Runnable onTimeout = (Runnable)this.target;
                if (onTimeout == null) return;
                onTimeout.run();
                return;
            }
            case 8: {
                // Logs a BillingLoggerEvent carrying BillingErrors.ERROR, then hands that same
                // result to the transition callback.
                BootDao bootDao = ((BillingClientImpl)this.value).bootDao;
                BillingResult billingResult = BillingErrors.ERROR;
                bootDao.log(BillingLoggerEvent.create(24, 3, billingResult));
                ((BillingTransitionCallback)this.target).handle(billingResult);
                return;
            }
            case 7: {
                // Forwards the stored result with a null second argument to the broadcast
                // manager's listener; without a listener, only a log line is written.
                BillingClientImpl billingClient = (BillingClientImpl)this.value;
                BillingResult billingResult = (BillingResult)this.target;
                if (billingClient.broadcastManager.listener != null) {
                    billingClient.broadcastManager.listener.onPurchasesUpdated(billingResult, null);
                    return;
                }
                zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                return;
            }
            case 6: {
                // Same error path as kind 8, but the callback also receives a new empty ArrayList.
                BootDao bootDao = ((BillingClientImpl)this.value).bootDao;
                BillingResult billingResult = BillingErrors.ERROR;
                bootDao.log(BillingLoggerEvent.create(24, 7, billingResult));
                ArrayList list = new ArrayList<>();
                ((QueryProductDetailsParams)this.target).queryProductDetails(billingResult, list);
                return;
            }
            case 5: {
                // Same error path, delivering the object from zzai.zzk() alongside the error.
                BootDao bootDao = ((BillingClientImpl)this.value).bootDao;
                BillingResult billingResult = BillingErrors.ERROR;
                bootDao.log(BillingLoggerEvent.create(24, 9, billingResult));
                zzai emptyList = zzai.zzk();
                ((BillingListener)this.target).onResult(billingResult, emptyList);
                return;
            }
            // Shows the presenter held by target's AdHolder on the Activity in value.
            case 4: {
                ((AdPresenter)((AdHolder)this.target).presenter).show((Activity)this.value);
                return;
            }
            case 3: {
                // Runs the task in value, then keeps polling target's TaskQueue; a null poll ends
                // the batch without rescheduling.
                int n = 0;
                TaskQueue taskQueue;
                do {
                    try {
                        ((Runnable)this.value).run();
                    }
                    catch (Throwable throwable) {
                        // A throwing task is reported to the coroutine exception handler and does
                        // not stop the batch.
                        CoroutineLauncher.logException(CoroutineContexts.exceptionHandler, throwable);
                    }
                    taskQueue = (TaskQueue)this.target;
                    Runnable next = taskQueue.poll();
                    if (next == null) return;
                    // Trace: after the 16th task, a non-null poll makes ++n equal 16, so tryLock
                    // is consulted. If it returns true, the loop exits with the 17th task already
                    // in value and reschedule hands this same object back to the executor;
                    // otherwise tryLock is retried after every further task.
                    this.value = next;
                } while (++n < 16 || !QueueUtils.tryLock(taskQueue.executor, taskQueue));
                // Yield the thread after a batch of tasks
                QueueUtils.reschedule(taskQueue.executor, taskQueue, this);
                return;
            }
            case 2: {
                ((EventSink)this.target).dispatch((Event)this.value);
                return;
            }
            case 1: {
                ViewDragHelper viewDragHelper = ((SwipeDismissBehavior)this.target).viewDragHelper;
                // Reposts itself every animation frame for as long as the drag helper's
                // continueSettling(true) returns true.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    ((View)this.value).postOnAnimation(this);
                }
                return;
            }
            case 0: {
                // An ExecutionException from getDone is unwrapped to its cause, any other
                // throwable is passed on unchanged, and only a normal return reaches onSuccess.
                ResultCallback resultCallback = (ResultCallback)this.target;
                ListenableFuture future = (ListenableFuture)this.value;
                Object result;
                try {
                    result = UtilsThirdParty.getDone(future);
                }
                catch (ExecutionException executionException) {
                    resultCallback.onFailure(executionException.getCause());
                    return;
                }
                catch (Throwable throwable) {
                    resultCallback.onFailure(throwable);
                    return;
                }
                resultCallback.onSuccess(result);
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 11: {
                // While a task runs, the worker names that task; otherwise it shows the executor
                // state, mapping 1 to 4 to IDLE, QUEUING, QUEUED and RUNNING, and any other number
                // to null.
                Runnable runnable = (Runnable)this.value;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                int n = ((SequentialExecutor)this.target).state;
                String string = n != 1 ? (n != 2 ? (n != 3 ? (n != 4 ? "null" : "RUNNING") : "QUEUED") : "QUEUING") : "IDLE";
                return builder.append(string).append("}").toString();
            }
            case 0: {
                // Builds a FavouriteDao labelled with this class's simple name, links a new
                // VersionDao holding the callback after its tail, and returns the FavouriteDao's
                // string.
                FavouriteDao favouriteDao = new FavouriteDao(SerialTask.class.getSimpleName());
                VersionDao versionDao = new VersionDao(17, false);
                ((VersionDao) favouriteDao.tail).error = versionDao;
                favouriteDao.tail = versionDao;
                versionDao.signals = (ResultCallback)this.target;
                return favouriteDao.toString();
            }
        }
    }

    /**
     * The second argument becomes value and the third becomes target.
     */
    public SerialTask(int n, Object object, Object object2) {
        this.kind = n;
        this.value = object;
        this.target = object2;
    }

    /**
     * Takes the operands in the opposite order: the second argument becomes target and the third
     * becomes value.
     */
    public SerialTask(int n, Object object, Object object2, boolean bl) {
        this.kind = n;
        this.target = object;
        this.value = object2;
    }

    /**
     * Worker for kind 11; value starts null, so toString shows the executor state until a task is
     * running.
     */
    public SerialTask(SequentialExecutor sequentialExecutor) {
        this.kind = 11;
        this.target = sequentialExecutor;
    }

    /**
     * Drag-settle step for kind 1, which reposts itself on the given View.
     */
    public SerialTask(SwipeDismissBehavior swipeDismissBehavior, View view, boolean bl) {
        this.kind = 1;
        this.target = swipeDismissBehavior;
        this.value = view;
    }
}
