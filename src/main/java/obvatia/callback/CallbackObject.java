package obvatia.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one long-running process on the server: started, cancelled and ended flags, a main
 * bar and a sub bar (total and current units each), the messages written so far and the objects
 * the process produced. The process feeds it (usually through ProxyCallbackProgressListener); the
 * callback manager hands out its state as CallbackObjectUpdate to the console or client that polls
 * it by identifier, and passes the caller's cancel request back to it.
 */
public class CallbackObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String identifier;

    private boolean processStarted = false;
    private boolean processCancelled = false;
    private boolean processEnded = false;

    /**
     * Set on the caller's side after a reconnect to the server, so that the next poll asks for a
     * reconnect update and the messages are read again from the start.
     */
    private boolean reconnected = false;

    private int noOfUnitsBar = 0;
    private int currentNoOfUnitsBar = 0;
    private int noOfSubunitsBar = 0;
    private int currentNoOfSubunitsBar = 0;

    /**
     * Only ever appended to, so a message index stays valid from one poll to the next.
     */
    private final ArrayList<String> messages = new ArrayList<String>();

    private final ArrayList<Object> processedObjects = new ArrayList<Object>();

    public CallbackObject(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public synchronized void startProcess() {
        processStarted = true;
    }

    /**
     * Also wakes a CallbackThreadServer waiting on this object, so the end is reported without
     * waiting for its next poll.
     */
    public synchronized void endProcess() {
        processEnded = true;
        notifyAll();
    }

    /**
     * Asks the process to stop; the process sees it through isProcessCancelled.
     */
    public synchronized void cancelJob() {
        processCancelled = true;
        // Wakes threads waiting on this object, as endProcess does.
        notifyAll();
    }

    public synchronized boolean isProcessStarted() {
        return processStarted;
    }

    public synchronized boolean isProcessCancelled() {
        return processCancelled;
    }

    public synchronized boolean isProcessEnded() {
        return processEnded;
    }

    public synchronized boolean isReconnected() {
        return reconnected;
    }

    public synchronized void setReconnected(boolean reconnected) {
        this.reconnected = reconnected;
    }

    public synchronized void setMessage(String message) {
        messages.add(message);
    }

    public synchronized void addListOfMessages(List<String> messageList) {
        messages.addAll(messageList);
    }

    /**
     * Adds the message that reports the cancellation and marks the process cancelled.
     */
    public synchronized void setCancelledMessage(String message) {
        messages.add(message);
        // Unlike cancelJob, this wakes no thread waiting on this object.
        processCancelled = true;
    }

    public synchronized void addProcessedObject(Object processedObject) {
        processedObjects.add(processedObject);
    }

    /**
     * Sets the total of the main bar; the units done so far are kept.
     */
    public synchronized void setNoOfUnitsBar(int noOfUnitsBar) {
        this.noOfUnitsBar = noOfUnitsBar;
    }

    public synchronized int getNoOfUnitsBar() {
        return noOfUnitsBar;
    }

    public synchronized void setCurrentNoOfUnitsBar(int currentNoOfUnitsBar) {
        this.currentNoOfUnitsBar = currentNoOfUnitsBar;
    }

    public synchronized int getCurrentNoOfUnitsBar() {
        return currentNoOfUnitsBar;
    }

    /**
     * Sets the total of the sub bar, which measures the unit now in work, and starts it from 0.
     */
    public synchronized void setNoOfSubunitsBar(int noOfSubunitsBar) {
        this.noOfSubunitsBar = noOfSubunitsBar;
        this.currentNoOfSubunitsBar = 0;
    }

    public synchronized int getNoOfSubunitsBar() {
        return noOfSubunitsBar;
    }

    public synchronized int getCurrentNoOfSubunitsBar() {
        return currentNoOfSubunitsBar;
    }

    /**
     * One unit done: the main bar advances and the sub bar starts again for the next unit.
     */
    public void incrementBar() {
        // Not synchronized itself, because incrementBar(int) takes the lock.
        incrementBar(1);
    }

    public synchronized void incrementBar(int units) {
        currentNoOfUnitsBar += units;
        currentNoOfSubunitsBar = 0;
    }

    public void incrementSubUnitsBar() {
        incrementSubUnitsBar(1);
    }

    public synchronized void incrementSubUnitsBar(int subunits) {
        currentNoOfSubunitsBar += subunits;
    }

    /**
     * The current state with the messages from startIndexOfMessages on. The processed objects go
     * along only once the process has ended, when the caller takes them over.
     */
    public synchronized CallbackObjectUpdate createUpdate(int startIndexOfMessages) {
        return createUpdate(CallbackObjectUpdate.TYPE_UPDATE, startIndexOfMessages);
    }

    /**
     * An update of type CallbackObjectUpdate.TYPE_RECONNECTED holding all messages, telling the
     * caller to start reading the messages again from the first one.
     */
    public synchronized CallbackObjectUpdate createReconnectUpdate() {
        return createUpdate(CallbackObjectUpdate.TYPE_RECONNECTED, 0);
    }

    /**
     * Not synchronized itself. Its callers hold this object's lock, which keeps the flags, bars
     * and messages of one update consistent.
     */
    private CallbackObjectUpdate createUpdate(int type, int startIndexOfMessages) {
        // The start index is clamped to the messages there are. With 10 messages, a start of 12
        // gives 10 and no messages, and a start of -3 gives 0 and all of them.
        int firstIndex = Math.min(Math.max(startIndexOfMessages, 0), messages.size());
        // Copied because subList is a view of the list that keeps growing, and that view is not
        // serializable.
        ArrayList<String> newMessages = new ArrayList<String>(messages.subList(firstIndex, messages.size()));
        // Until the process has ended, an empty list goes along.
        ArrayList<Object> objects = processEnded ? new ArrayList<Object>(processedObjects) : new ArrayList<Object>();
        // firstIndex, the clamped start, tells the caller where the messages begin.
        return new CallbackObjectUpdate(type, processStarted, processCancelled, processEnded, noOfUnitsBar,
                noOfSubunitsBar, currentNoOfUnitsBar, currentNoOfSubunitsBar, firstIndex, newMessages, objects);
    }
}
