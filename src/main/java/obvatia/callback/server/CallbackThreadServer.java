package obvatia.callback.server;

import obvatia.bl.Main;
import obvatia.callback.CallbackManager;
import obvatia.callback.CallbackManagerLocal;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackObjectUpdate;
import obvatia.callback.ICallbackManager;
import obvatia.forms.MainUI;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.IProgressListener;
import obvatia.util.JGenerationProgress;
import obvatia.util.JModalGenerationProgress;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Polls the server-side callback object every two seconds and copies its progress, counters and
 * new messages into the local progress listener until the process ends or the fetch keeps failing.
 */
public class CallbackThreadServer extends Thread {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");

    private CallbackObject myCallbackObject;
    private IProgressListener myProgressListener;
    boolean keepAlive = true;
    private String stackTrace = null;
    private int previousIdxMessages = 0;
    private ArrayList<String> emptyList = new ArrayList<String>();
    private ICallbackManager callbackManager = null;
    private boolean notifier;

    private CallbackManager callbackMgr = Main.getBean(CallbackManager.class);

    public CallbackThreadServer(IProgressListener aProgressListener, CallbackObject aCallbackObject, boolean notifier, ICallbackManager callbackManager) {
        super();
        // Captured at construction so a later log entry can show which caller started this thread.
        stackTrace = ABSStringUtils.getPrintStackTrace(-1, -1);
        myCallbackObject = aCallbackObject;
        this.callbackManager = callbackManager;
        // Registered locally at once; run() removes it again in its finally block, whatever the
        // outcome.
        CallbackManagerLocal.getInstance().addCallbackObject(aCallbackObject);

        myProgressListener = aProgressListener;
        this.notifier = notifier;
        // A single blank entry, appended once to the window when the remote process starts.
        emptyList.add(" ");
    }

    /**
     * Performs one synchronization pass on the caller's thread, without the polling loop or the
     * retry limit.
     */
    public void forSynchronize() {
        try {
            /*
             * the server processing start here. Output progress will be send to client.
             */
            /*
             * the first callbackobject is retrieved.
             */
            CallbackObjectUpdate remoteCallbackObjectUpdate = null;
            remoteCallbackObjectUpdate = getRemoteCallbackObjectUpdate();
            // type 99: the client has reconnected
            if (remoteCallbackObjectUpdate != null && remoteCallbackObjectUpdate.getType() == CallbackObjectUpdate.TYPE_RECONNECTED) {
                clientReconnected();
                remoteCallbackObjectUpdate = getRemoteCallbackObjectUpdate();
            }
            synchronizeWithRemote(remoteCallbackObjectUpdate);
        } catch (Exception e) {
            /*
             * Errors and exceptions in the thread are passed to be displayed in the GUI.
             */
            ExceptionHandler.handleWithDialog(e, "Unable to generate callback thread");
        }
    }

    @Override
    public void run() {
        try {
            int retries = 0;
            CallbackObjectUpdate remoteCallbackObjectUpdate = null;
            /*
             * the server processing start here. Output progress will be send to client.
             */
            while (keepAlive && !shouldTerminate(remoteCallbackObjectUpdate)) {
                // A local cancel or end is forwarded to the manager before fetching, so the next
                // update already reflects it.
                if (myProgressListener.isProcessCancelled()) {
                    cancelCallbackObject();
                }
                if (myProgressListener.isProcessEnded()) {
                    endCallbackObject();
                }
                /*
                 * the callbackobject is retrieved.
                 */
                remoteCallbackObjectUpdate = getRemoteCallbackObjectUpdate();
                // type 99: the client has reconnected
                if (remoteCallbackObjectUpdate != null && remoteCallbackObjectUpdate.getType() == CallbackObjectUpdate.TYPE_RECONNECTED) {
                    clientReconnected();
                    // Fetched again after the reset so messages are read from index 0 with the
                    // reconnected flag cleared.
                    remoteCallbackObjectUpdate = getRemoteCallbackObjectUpdate();
                }
                synchronizeWithRemote(remoteCallbackObjectUpdate);
                if (notifier) {
                    // A notifier thread can be woken early by notify() on the callback object;
                    // otherwise it always sleeps the full two seconds.
                    synchronized (myCallbackObject) {
                        myCallbackObject.wait(2000); // if someone notifies() it will stop waiting
                    }
                } else {
                    Thread.sleep(2000); // wait without being notified
                }

                // Only null fetches are counted and the count is never reset, so failures need not
                // be consecutive; on the 21st null fetch (about 42 seconds of waiting) the object
                // is removed and the loop exits.
                if (remoteCallbackObjectUpdate == null) {
                    if (retries == 20) {
                        /* remove callback object if unable to fetch it */
                        removeCallbackObject();
                        ExceptionHandler
                                .addToLog("Unable to fetch remoteCallbackObjectUpdate for object "
                                        + myCallbackObject.getIdentifier() + " " + stackTrace);
                        keepAlive = false;
                    }
                    retries++;
                }
            }
            // After the loop the object is removed from the manager and one last sync pushes the
            // final state, such as processed objects, to the listener.
            removeCallbackObject();
            synchronizeWithRemote(remoteCallbackObjectUpdate);
        } catch (Exception e) {
            /*
             * Errors and exceptions in the thread are passed to be displayed in the GUI.
             */
            ExceptionHandler.handleWithDialog(e, "Unable to generate callback thread");
        } finally {
            CallbackManagerLocal.getInstance().removeCallbackObject(myCallbackObject.getIdentifier());
        }

    }

    /**
     * Cancel the callback object in the callback manager.
     */
    private void cancelCallbackObject() {
        if (callbackManager != null) {
            /*
             * if the client process asked for cancellation the call should be send to the server.
             */
            callbackManager.cancelCallbackObject(myCallbackObject.getIdentifier());
        } else {
            // invoke on local if no remote callback manager is set
            callbackMgr.cancelCallbackObject(myCallbackObject.getIdentifier());
        }
    }

    /**
     * Synchronize with remote, in case of reconnected messages.
     */
    private void clientReconnected() {
        // reset previousIdxMessages to retrieve all messages from start
        previousIdxMessages = 0;
        // add reconnect message if client is a generation progress windows
        if (myProgressListener instanceof JGenerationProgress
                || myProgressListener instanceof JModalGenerationProgress) {
            myProgressListener.appendMessagesToWindow(getReconnectMessages());
            // Cleared only for generation-progress windows; for other listeners the reconnected
            // flag stays set.
            myCallbackObject.setReconnected(false); // reset value to avoid
            // reconnect messages more than once
        }
    }

    /**
     * Get reconnect messages
     */
    private ArrayList<String> getReconnectMessages() {
        ArrayList<String> l = new ArrayList<String>();
        // The leading "^" line is sent to the window with the text; what it does there depends on
        // the window.
        String msg = "^\n" + res.getString("msgReconnectedTo") + " "
                + ProxyAppServer.getInstance().getServerName() + ":"
                + ProxyAppServer.getInstance().getApplicationServerPort() + ". "
                + res.getString("msgRetryingOperation") + "\n";
        l.add(msg);
        return l;
    }

    private void endCallbackObject() {
        if (callbackManager != null) {
            callbackManager.endCallbackObject(myCallbackObject.getIdentifier());
        } else {
            // invoke on local if no remote callback manager is set
            callbackMgr.endCallbackObject(myCallbackObject.getIdentifier());
        }
    }

    /**
     * Fetches the callback object update from the given callback manager, or from the local one if none is set.
     */
    private CallbackObjectUpdate getRemoteCallbackObjectUpdate() {
        if (callbackManager != null) {
            // previousIdxMessages is the number of messages already shown, so only newer ones are
            // requested.
            return callbackManager.getCallbackObjectUpdate(myCallbackObject.getIdentifier(), previousIdxMessages,
                    myCallbackObject.isReconnected());
        } else {
            return callbackMgr.getCallbackObjectUpdate(myCallbackObject.getIdentifier(), previousIdxMessages,
                    myCallbackObject.isReconnected());
        }

    }

    /**
     * Remove callback object from callback manager.
     */
    private void removeCallbackObject() {
        if (callbackManager != null) {
            callbackManager.removeCallbackObject(myCallbackObject.getIdentifier());
        } else {
            // invoke on local if no remote callback manager is set
            callbackMgr.removeCallbackObject(myCallbackObject.getIdentifier());
        }
    }

    /**
     * A null update means the fetch failed, not that the process finished, so polling continues.
     */
    private boolean shouldTerminate(CallbackObjectUpdate callbackObject) {
        if (callbackObject == null) {
            return false;
        }
        return callbackObject.isProcessEnded();
    }

    /**
     * Imports callback object's data to the local callback object of the thread. The callback object is reconstructed
     * by the invocation of methods, so the copy action is committed.
     *
     * @param remoteCallbackObjectUpdate
     * @throws RemoteException
     */
    private void synchronizeWithRemote(CallbackObjectUpdate remoteCallbackObjectUpdate) throws RemoteException {
        // A failed fetch leaves the listener untouched.
        if (remoteCallbackObjectUpdate == null) {
            return;
        }

        // Start and end are each applied only on a state change, so repeated polls do not restart
        // or re-end the listener.
        if (remoteCallbackObjectUpdate.isProcessStarted() && !myProgressListener.isProcessStarted()) {
            if (myProgressListener instanceof JGenerationProgress
                    || myProgressListener instanceof JModalGenerationProgress) {
                myProgressListener.appendMessagesToWindow(emptyList);
            }
            myProgressListener.startProcess();
        }
        if (remoteCallbackObjectUpdate.isProcessCancelled() && !myProgressListener.isProcessCancelled()) {
            myProgressListener.endProcess();
        }
        // Unit counters are copied on every poll, even when unchanged.
        myProgressListener.setNoOfUnitsBar(remoteCallbackObjectUpdate.getNoOfUnitsBar());
        myProgressListener.setNoOfSubunitsBar(remoteCallbackObjectUpdate.getNoOfSubunitsBar());
        myProgressListener.setCurrentNoOfUnitsBar(remoteCallbackObjectUpdate.getCurrentNoOfUnitsBar());
        myProgressListener.setCurrentNoOfSubunitsBar(remoteCallbackObjectUpdate.getCurrentNoOfSubunitsBar());
        /* logger addons */
        if (myProgressListener instanceof JGenerationProgress
                || myProgressListener instanceof JModalGenerationProgress) {
            myProgressListener.appendMessagesToWindow(remoteCallbackObjectUpdate.getMessages(previousIdxMessages));
            // The index advances by the number of messages just appended; e.g. at 5 with 3 new
            // ones the next fetch starts at 8. Listeners other than generation windows never
            // advance it.
            previousIdxMessages += remoteCallbackObjectUpdate.getMessages(previousIdxMessages).size();
        }
        // Processed objects are set before endProcess so the listener has them when it ends.
        if (remoteCallbackObjectUpdate.isProcessEnded() && !myProgressListener.isProcessEnded()) {
            myProgressListener.setProcessedObjects(remoteCallbackObjectUpdate.getProcessedObjects());
            myProgressListener.endProcess();
        }
    }

    /**
     * @return the keepAlive
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * @param keepAlive the keepAlive to set
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
}
