/*
 * Acts as a shared callback and bridge whose fields take different roles per constructor. Built
 * from a messenger and FlutterJNI, it registers a handler on the flutter/accessibility channel and
 * forwards semantics actions to the engine. Built from a pending task, a completer and a label, it
 * acts as a ResultCallback that feeds the task into the completer, or fails the completer on
 * cancellation.
 */
package app.accessibility;

import android.view.Surface;

import callbacks.CallbackAdapter;

import common.Checks;
import common.DefaultExecutor;
import common.Factories;

import completion.ResultCompleter;

import dart.Messenger;

import failures.CancelledOperationException;

import futures.FutureLinks;
import futures.ResultCallback;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;

import java.io.Serializable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;

import messaging.ChannelHandler;
import messaging.Codecs;
import messaging.MessageChannel;

import tasks.PendingTask;

public final class AccessibilityBridge implements ResultCallback {
    /**
     * Holds a message channel, a StateOwner, a queue or a PendingTask, depending on which
     * constructor ran, and the casts in later methods assume the matching one.
     */
    public final Object channel;
    public Object target;
    public Object label;

    public AccessibilityBridge(Messenger messenger, FlutterJNI flutterJNI) {
        CallbackAdapter callback = new CallbackAdapter(7, this);
        this.channel = new MessageChannel(messenger, "flutter/accessibility", Codecs.DEFAULT, 0);
        // Binds the handler to the same name as the channel, so incoming accessibility messages
        // reach the callback that wraps this object.
        messenger.setMessageHandler("flutter/accessibility", new ChannelHandler(1, this.channel, callback));
        this.target = flutterJNI;
    }

    public void performAction(int i, Action action) {
        ((FlutterJNI) this.target).dispatchSemanticsAction(i, action);
    }

    public void performActionWithArgs(int i, Action action, Serializable serializable) {
        ((FlutterJNI) this.target).dispatchSemanticsAction(i, action, serializable);
    }

    @Override
    public void onSurfaceAvailable(Object result) {
        // The result must be a Surface.
        Surface surface = (Surface) result;
        // Hands the pending task in channel and the completer in target to FutureLinks on the
        // default executor.
        FutureLinks.propagate(true, (PendingTask) this.channel, (ResultCompleter) this.target, DefaultExecutor.get());
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof CancellationException) {
            // Needs label to be a String, as the three-argument constructor sets it; a label of
            // upload gives the message upload cancelled.
            Checks.check(null, ((ResultCompleter) this.target).setException(new CancelledOperationException(((String) this.label).concat(" cancelled."), throwable)));
        } else {
            ((ResultCompleter) this.target).set(null);
        }
    }

    public AccessibilityBridge(StateOwner owner) {
        this.channel = owner;
        this.target = Factories.create(1);
        this.label = Factories.wrap(Defaults.INITIAL);
    }

    public AccessibilityBridge() {
        this.channel = new ConcurrentLinkedQueue();
    }

    public AccessibilityBridge(PendingTask source, ResultCompleter completer, String str) {
        this.channel = source;
        this.target = completer;
        this.label = str;
    }
}
