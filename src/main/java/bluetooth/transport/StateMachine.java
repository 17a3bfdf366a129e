/*
 * Runs a tree of states on a dedicated handler thread. The constructor starts that thread and a
 * StateHandler on its looper, addState builds the tree in stateInfoMap, and every message is
 * handled on that thread. transitionTo and dispatchToPending only record what to do in handler
 * fields that nothing locks, so they belong inside a state's processMessage, enter or exit; the
 * handler acts on them after the current message.
 */
package bluetooth.transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A hierarchical state machine in the manner of the platform's hidden
 * com.android.internal.util.StateMachine: states are added with addState, the subclass sets
 * handler.initialState and starts the machine by posting the init message (-2 carrying
 * StateHandler.handlerToken); messages go to the current state, then to its parents; transitionTo
 * takes effect once the current message is handled (exit up to the common parent, enter down to the
 * new state), and deferred messages are put back at the front of the queue after each transition.
 * It runs on its own handler thread.
 */
public abstract class StateMachine {

    /** The logger the host uses for the machine's events. */
    public static Logger log = Logger.INSTANCE;

    public final String name;
    public StateHandler handler;

    protected StateMachine(String name) {
        this.name = name;
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        this.handler = new StateHandler(thread.getLooper());
    }

    public final void addState(statemachine.State state) {
        addState(state, null);
    }

    /**
     * A parent not yet added becomes a root first. Adding a state again replaces its parent and
     * marks it inactive.
     */
    public final void addState(statemachine.State state, statemachine.State parent) {
        StateHandler.StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = handler.stateInfoMap.get(parent);
            if (parentInfo == null) {
                addState(parent, null);
                parentInfo = handler.stateInfoMap.get(parent);
            }
        }
        StateHandler.StateInfo info = handler.stateInfoMap.get(state);
        if (info == null) {
            info = new StateHandler.StateInfo();
            handler.stateInfoMap.put(state, info);
        }
        info.state = state;
        info.parentStateInfo = parentInfo;
        info.active = false;
    }

    /** Moves to the state once the message being handled is done. */
    public final void transitionTo(statemachine.State state) {
        // Each call overwrites destState, so only the last call made before the message finishes
        // counts.
        handler.destState = state;
    }

    /** Keeps the message until the next transition, then handles it first in the new state. */
    public final void dispatchToPending(Message msg) {
        // The copy is needed because the looper recycles the original once handling returns; the
        // copy is bound to this handler so it can be sent again later.
        Message copy = handler.obtainMessage();
        copy.copyFrom(msg);
        handler.deferredMessages.add(copy);
    }

    /** The state the machine is in; null before it has started. */
    public final statemachine.State getCurrentState() {
        if (handler.stateStack == null || handler.stateStackTopIndex < 0) {
            return null;
        }
        return handler.stateStack[handler.stateStackTopIndex].state;
    }

    public final Message createMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * createMessage, obtainMessage, sendEvent and sendEmptyMessage are the same calls under
     * different names, and each sends to the back of the queue.
     */
    public final void sendEvent(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    public final void sendEmptyMessage(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    /** The machine's handler: it holds the state tree and the stack of active states. */
    public static final class StateHandler extends Handler {
        /** The init message's object; the init message enters the initial state's stack. */
        public static final Object handlerToken = new Object();

        public static final class StateInfo {
            public statemachine.State state;
            public StateInfo parentStateInfo;
            public boolean active;
        }

        public statemachine.State initialState;
        public statemachine.State destState;
        public HashMap<statemachine.State, StateInfo> stateInfoMap = new HashMap<>();
        public StateInfo[] stateStack;
        public StateInfo[] tempStateStack;
        public int tempStateStackCount;
        public int stateStackTopIndex = -1;
        public boolean constructed;
        public ArrayList<Message> deferredMessages = new ArrayList<>();

        public StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Until the init message carrying the token arrives, every other message is dropped
            // unhandled; the token check keeps a stray message with what -2 from starting the
            // machine.
            if (!constructed && msg.what == -2 && msg.obj == handlerToken) {
                constructed = true;
                invokeEnterMethods(0);
            } else if (constructed && stateStackTopIndex >= 0) {
                StateInfo info = stateStack[stateStackTopIndex];
                // A state returns false to pass the message to its parent, and when even the root
                // returns false the message gets no further handling.
                while (info != null && !info.state.processMessage(msg)) {
                    info = info.parentStateInfo;
                }
            }
            // Runs after every message, so a transitionTo made while handling it takes effect
            // before the next message.
            performTransitions();
        }

        /** Copies the temp stack (child first) onto the stack (parent first); returns where it began. */
        public final int moveTempStateStackToStateStack() {
            // With the root at index 0 (top 0) and a temp stack holding a child, then its parent
            // (count 2), the parent goes to index 1 and the child to 2. Top becomes 2, and 1 is
            // returned as the first index to enter.
            int start = stateStackTopIndex + 1;
            int j = start;
            for (int i = tempStateStackCount - 1; i >= 0; i--) {
                stateStack[j] = tempStateStack[i];
                j++;
            }
            stateStackTopIndex = j - 1;
            return start;
        }

        private void performTransitions() {
            // This is a loop because an enter or exit method may call transitionTo again; each
            // round handles the newest destination.
            while (destState != null) {
                statemachine.State dest = destState;
                destState = null;
                tempStateStackCount = 0;
                StateInfo info = stateInfoMap.get(dest);
                // Walks up from the destination to the first active state, the common parent. With
                // the stack Root, A, A1 and destination B1 under B under Root, the temp stack is
                // B1, B and Root is common, so A1 and then A exit before B and B1 enter. If no
                // ancestor is active, every state on the stack exits.
                do {
                    tempStateStack[tempStateStackCount++] = info;
                    info = info.parentStateInfo;
                } while (info != null && !info.active);
                StateInfo common = info;
                while (stateStackTopIndex >= 0 && stateStack[stateStackTopIndex] != common) {
                    StateInfo top = stateStack[stateStackTopIndex];
                    top.state.exit();
                    top.active = false;
                    stateStackTopIndex--;
                }
                invokeEnterMethods(moveTempStateStackToStateStack());
                // Sending to the front from last to first leaves the deferred messages at the head
                // of the queue in their original order, ahead of anything already waiting.
                for (int i = deferredMessages.size() - 1; i >= 0; i--) {
                    sendMessageAtFrontOfQueue(deferredMessages.get(i));
                }
                deferredMessages.clear();
            }
        }

        private void invokeEnterMethods(int start) {
            for (int i = start; i <= stateStackTopIndex; i++) {
                stateStack[i].state.enter();
                stateStack[i].active = true;
            }
        }
    }
}
