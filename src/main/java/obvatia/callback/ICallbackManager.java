package obvatia.callback;

import obvatia.callback.server.ICallbackObjectServerElements;

/**
 * The callback manager as clients see it, locally or through the remote bridge: registers the
 * progress objects of long-running processes by identifier, hands out their updates, forwards
 * cancel and end requests, and serves the snapshots of the server console.
 */
public interface ICallbackManager {

    void addCallbackObject(CallbackObject callbackObject);

    /**
     * @return the update of the object registered under identifier with the messages from
     *         startIndexOfMessages on, a reconnect update when isReconnected, or null for an
     *         unknown identifier
     */
    CallbackObjectUpdate getCallbackObjectUpdate(String identifier, int startIndexOfMessages, boolean isReconnected);

    /**
     * @return the changes since the previous call for this console, or null when no server
     *         object is registered under identifier yet
     */
    ICallbackObjectServerElements getCallbackObjectServerUpdate(String identifier);

    /**
     * Until this is called for identifier, getCallbackObjectServerUpdate returns null for it.
     */
    void addCallbackObjectServer(String identifier);

    CallbackObject removeCallbackObject(String identifier);

    void cancelCallbackObject(String identifier);

    void endCallbackObject(String identifier);

    /**
     * These act on the object registered under identifier.
     */
    void setNoOfUnitsBar(String identifier, int noOfUnitsBar);

    void incrementBar(String identifier);

    void setMessage(String identifier, String message);

    void endProcess(String identifier);
}
