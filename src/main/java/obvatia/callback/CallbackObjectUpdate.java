package obvatia.callback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable copy of the state of a CallbackObject at one poll, sent to the caller that follows
 * the process. It holds the messages from one index on, numbered as in the callback object.
 */
public class CallbackObjectUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An ordinary update.
     */
    public static final int TYPE_UPDATE = 1;

    /**
     * Answer to a poll made after a reconnect: the caller resets its message index and polls again.
     */
    public static final int TYPE_RECONNECTED = 99;

    private final int type;
    private final boolean processStarted;
    private final boolean processCancelled;
    private final boolean processEnded;
    private final int noOfUnitsBar;
    private final int noOfSubunitsBar;
    private final int currentNoOfUnitsBar;
    private final int currentNoOfSubunitsBar;

    /**
     * Index in the callback object of the first message held here.
     */
    private final int firstMessageIndex;
    private final ArrayList<String> messages;
    private final ArrayList<Object> processedObjects;

    CallbackObjectUpdate(int type, boolean processStarted, boolean processCancelled, boolean processEnded,
            int noOfUnitsBar, int noOfSubunitsBar, int currentNoOfUnitsBar, int currentNoOfSubunitsBar,
            int firstMessageIndex, ArrayList<String> messages, ArrayList<Object> processedObjects) {
        this.type = type;
        this.processStarted = processStarted;
        this.processCancelled = processCancelled;
        this.processEnded = processEnded;
        this.noOfUnitsBar = noOfUnitsBar;
        this.noOfSubunitsBar = noOfSubunitsBar;
        this.currentNoOfUnitsBar = currentNoOfUnitsBar;
        this.currentNoOfSubunitsBar = currentNoOfSubunitsBar;
        this.firstMessageIndex = firstMessageIndex;
        // The lists are kept as passed, not copied.
        this.messages = messages;
        this.processedObjects = processedObjects;
    }

    public int getType() {
        return type;
    }

    public boolean isProcessStarted() {
        return processStarted;
    }

    public boolean isProcessCancelled() {
        return processCancelled;
    }

    public boolean isProcessEnded() {
        return processEnded;
    }

    public int getNoOfUnitsBar() {
        return noOfUnitsBar;
    }

    public int getNoOfSubunitsBar() {
        return noOfSubunitsBar;
    }

    public int getCurrentNoOfUnitsBar() {
        return currentNoOfUnitsBar;
    }

    public int getCurrentNoOfSubunitsBar() {
        return currentNoOfSubunitsBar;
    }

    /**
     * The messages held here whose index in the callback object is fromIndex or higher; e.g. with
     * messages 5 to 7 held, fromIndex 6 gives messages 6 and 7, fromIndex 9 none.
     */
    public ArrayList<String> getMessages(int fromIndex) {
        // Clamped at 0, so a fromIndex below firstMessageIndex gives every message held; e.g. with
        // messages 5 to 7 held, fromIndex 3 gives offset 0 and all three.
        int offset = Math.max(fromIndex - firstMessageIndex, 0);
        // An offset past the end must return early, because subList throws when its start is above
        // the size.
        if (offset >= messages.size()) {
            return new ArrayList<String>();
        }
        // A copy, so that changing the returned list does not change the list held here.
        return new ArrayList<String>(messages.subList(offset, messages.size()));
    }

    /**
     * The objects the process produced; empty until the process has ended.
     */
    public ArrayList<Object> getProcessedObjects() {
        // processedObjects must not be null: copying a null list throws NullPointerException.
        return new ArrayList<Object>(processedObjects);
    }
}
