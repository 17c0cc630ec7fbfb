/*
 * Verifies the main-thread scheduling pieces using Robolectric's paused main looper, whose clock
 * moves only when idleFor advances it. HandlerExecutor.schedule wraps each task in a
 * DelayedTaskFuture that fires at its deadline, reports its result through an unchecked
 * CompletionException, and orders by deadline. LooperHandlerLocal hands each looper thread its
 * executor. An AccessibilityBridge links a source ResultHolder to a target through a
 * ResultCompleter, passing values, failures and cancellation between them. TaskCallable runs fetch
 * and save requests against the shared Engines registry.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import app.accessibility.AccessibilityBridge;

import common.FetchRequest;
import common.MainExecutor;

import completion.ResultCompleter;

import failures.CancelledOperationException;

import futures.ResultHolder;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scheduling.DelayedTaskFuture;
import scheduling.HandlerExecutor;
import scheduling.LooperHandlerLocal;
import scheduling.TaskCallable;

import services.Engines;

import storage.SaveRequest;

/** HandlerExecutor, DelayedTaskFuture, LooperHandlerLocal, TaskCallable and the future callback. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    /**
     * Counts task runs; JUnit creates a fresh instance, and so a zeroed counter, for each test.
     */
    final AtomicInteger runs = new AtomicInteger();

    /**
     * Advances the main looper's clock by the given amount and runs every message that falls due
     * within it.
     */
    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scheduledCallableRunsAtItsDeadline() {
        HandlerExecutor executor = MainExecutor.get();
        DelayedTaskFuture future = executor.schedule(() -> "printed " + runs.incrementAndGet(), 100, TimeUnit.MILLISECONDS);
        long delay = future.getDelay(TimeUnit.MILLISECONDS);
        // The delay is measured from the deadline, so it is at most the requested 100 ms and still
        // positive right after scheduling.
        assertTrue(delay > 0 && delay <= 100);
        idleFor(99);
        assertFalse(future.isDone());
        // 99 ms plus this 1 ms reaches the deadline exactly, so the task runs and its result
        // becomes "printed 1".
        idleFor(1);
        assertEquals("printed 1", future.get());

        DelayedTaskFuture cancelled = executor.schedule(runs::incrementAndGet, 100, TimeUnit.MILLISECONDS);
        // Cancelled before its deadline, the task never runs, even after 200 ms more, so runs
        // stays at 1.
        assertTrue(cancelled.cancel(true));
        idleFor(200);
        assertTrue(cancelled.isCancelled());
        assertEquals(1, runs.get());

        DelayedTaskFuture failing = executor.schedule(() -> {
            throw new IOException("jammed");
        }, 0, TimeUnit.MILLISECONDS);
        // A zero delay still goes through the looper; idling for zero time runs it.
        idleFor(0);
        try {
            failing.get();
            throw new AssertionError("no failure");
        } catch (CompletionException e) {
            assertEquals("jammed", e.getCause().getMessage());
        }
    }

    @Test
    public void scheduledRunnableRunsThroughTaskCallable() {
        DelayedTaskFuture future = MainExecutor.get().schedule((Runnable) runs::incrementAndGet, 10, TimeUnit.MILLISECONDS);
        idleFor(10);
        // A Runnable is adapted into a callable that returns null, so get yields null once it has
        // run.
        assertNull(future.get());
        assertEquals(1, runs.get());
    }

    @Test
    public void looperHandlerLocalGivesTheThreadsExecutor() throws InterruptedException {
        // On the main thread, argument 0 yields the main executor, and MainExecutor.get returns
        // the same instance every time.
        assertSame(MainExecutor.get(), new LooperHandlerLocal(0).get());
        assertSame(MainExecutor.get(), MainExecutor.get());
        // Argument 1 yields 0L rather than an executor.
        assertEquals(0L, new LooperHandlerLocal(1).get());

        HandlerThread looperThread = new HandlerThread("printer");
        looperThread.start();
        Object[] seen = new Object[2];
        new android.os.Handler(looperThread.getLooper()).post(() -> {
            HandlerExecutor executor = (HandlerExecutor) new LooperHandlerLocal(0).get();
            executor.execute(() -> seen[0] = Thread.currentThread());
        });
        // A thread without a looper gets null.
        Thread plain = new Thread(() -> seen[1] = new LooperHandlerLocal(0).get());
        plain.start();
        plain.join();
        // The plain thread is joined before this point so seen[1] is set. Idling the background
        // looper runs the posted lambda and then the task it passes to execute, both on that
        // looper's thread.
        shadowOf(looperThread.getLooper()).idle();
        assertSame(looperThread, seen[0]);
        assertNull(seen[1]);
        looperThread.quit();
    }

    @Test
    public void earlierDeadlineComparesFirst() {
        DelayedTaskFuture soon = MainExecutor.get().schedule(runs::get, 10, TimeUnit.MILLISECONDS);
        DelayedTaskFuture later = MainExecutor.get().schedule(runs::get, 1000, TimeUnit.MILLISECONDS);
        // compareTo orders futures by remaining delay: 10 ms sorts before 1000 ms in both
        // directions.
        assertTrue(soon.compareTo(later) < 0);
        assertTrue(later.compareTo(soon) > 0);
    }

    /**
     * Returns the future's value, or the cause of its failure, so that results and errors can be
     * compared with assertEquals.
     */
    static Object outcome(ResultHolder holder) {
        try {
            return holder.future.get();
        } catch (CompletionException e) {
            return e.getCause();
        }
    }

    @Test
    public void futureCallbackPassesTheOutcomeOn() {
        ResultHolder source = new ResultHolder();
        ResultHolder target = new ResultHolder();
        AccessibilityBridge callback = new AccessibilityBridge(source, new ResultCompleter(target), "Surface");
        source.future.complete("surface");
        // The value completed on source is copied to target when the callback fires; the surface
        // argument is not used for that.
        callback.onSurfaceAvailable(null);
        assertEquals("surface", outcome(target));

        ResultHolder pending = new ResultHolder();
        ResultHolder cancelledTarget = new ResultHolder();
        new AccessibilityBridge(pending, new ResultCompleter(cancelledTarget), "Surface").onSurfaceAvailable(null);
        // Source is still pending here, so cancelling the target propagates back and cancels the
        // source.
        cancelledTarget.cancel(true);
        assertTrue(pending.isCancelled());

        ResultHolder cancelled = new ResultHolder();
        // A CancellationException is turned into a CancelledOperationException. Its message is the
        // bridge's name followed by " cancelled.", so "Surface" gives "Surface cancelled."
        new AccessibilityBridge(source, new ResultCompleter(cancelled), "Surface").onError(new CancellationException());
        Throwable failure = (Throwable) outcome(cancelled);
        assertTrue(failure instanceof CancelledOperationException);
        assertEquals("Surface cancelled.", failure.getMessage());

        ResultHolder failed = new ResultHolder();
        new AccessibilityBridge(source, new ResultCompleter(failed), "Surface").onError(new IOException());
        // Other errors leave the target with a null outcome rather than the IOException.
        assertNull(outcome(failed));
    }

    @Test
    public void taskCallableFetchesTheRequestedInstance() throws Exception {
        Object fetched = new TaskCallable(1, new FetchRequest(StringBuilder.class)).call();
        assertTrue(fetched instanceof StringBuilder);
        // Request 1 creates and stores an instance of the class; request 2 and Engines.fetch then
        // return that same stored instance.
        assertSame(fetched, new TaskCallable(2, new SaveRequest(StringBuilder.class)).call());
        assertSame(fetched, Engines.instance.fetch(StringBuilder.class));
    }
}
