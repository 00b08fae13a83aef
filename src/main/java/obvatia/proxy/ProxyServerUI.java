/*
 * Wraps another IServerUI and forwards every call to it, treating the wrapped UI as optional and
 * disposable. Each method first returns at once if no delegate is held, then calls the delegate
 * inside a try block; any Exception from it clears the delegate, so that call and every later one
 * become no-ops instead of failing the server code that reports status. addMessage is the one
 * method with work of its own: it writes the message to the CallbackStorage log before the
 * delegate check, so log entries are kept with or without a UI.
 */
package obvatia.proxy;

import obvatia.callback.server.CallbackStorage;

import java.sql.Timestamp;

public class ProxyServerUI implements IServerUI {

    /**
     * The delegate, or null when there is none. Within this class it is set only by the
     * constructor and only ever changed to null, so once a call fails the UI stays detached for
     * the life of this proxy.
     */
    private IServerUI serverUI;

    /**
     * A null argument is accepted and simply makes every forwarding method do nothing from the
     * start.
     */
    public ProxyServerUI(IServerUI serverUI) {
        this.serverUI = serverUI;
    }

    @Override
    public void setConnectionsSingleOpened(long openedConnections) {
        // Same guard and catch pattern in every method below: skip when detached, forward, and
        // detach on the first Exception. Errors thrown by the delegate never reach the caller.
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setConnectionsSingleOpened(openedConnections);
        } catch (Exception e) {
            // Detaching here means a single failing UI call, of any method, silences all later UI
            // updates, not just this one.
            serverUI = null;
        }

    }

    @Override
    public void setConnectionsFullOpened(long openedConnections) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setConnectionsFullOpened(openedConnections);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void setMaxConnectionsSingle(long maxConnections) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setMaxConnectionsSingle(maxConnections);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void setMaxConnectionsFull(long maxConnections) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setMaxConnectionsFull(maxConnections);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void setServerVersion(String serverVersion) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setServerVersion(serverVersion);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void showState(int state) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.showState(state);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void beginWaitCursor() {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.beginWaitCursor();
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void endWaitCursor() {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.endWaitCursor();
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void addMessage(String msg) {
        // Logged before the null check on purpose: the message reaches the callback log even when
        // no UI was given or the UI has already been dropped.
        CallbackStorage.getInstance().addLogEntry(msg);

        if (serverUI == null) {
            return;
        }
        try {
            serverUI.addMessage(msg);
        } catch (Exception e) {
            // Only the UI forwarding is dropped here; the log entry written above stays.
            serverUI = null;
        }
    }

    @Override
    public void addUser(String userName, long sessionID, boolean isSingleTask, String stationName) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.addUser(userName, sessionID, isSingleTask, stationName);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void updateUser(long sessionID, String stationName) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.updateUser(sessionID, stationName);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void removeUser(long sessionID) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.removeUser(sessionID);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void addPlantProcess(long executionId, String plant, String plantProcessDescription,
                                Timestamp startTimestamp, Timestamp endTimestamp, int status) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.addPlantProcess(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void updatePlantProcess(long executionId, Timestamp endTimestamp, int status) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.updatePlantProcess(executionId, endTimestamp, status);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void removePlantProcess(long executionId) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.removePlantProcess(executionId);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void setUserNamePassword(String dbUser, String dbPassword) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setUserNamePassword(dbUser, dbPassword);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void updateUI() {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.updateUI();
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void setTitle(String hostName, int portNumber, String dbSID, String dbUser, int restPortNumber) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.setTitle(hostName, portNumber, dbSID, dbUser, restPortNumber);
        } catch (Exception e) {
            serverUI = null;
        }

    }

    @Override
    public void enableButtons(boolean enable) {
        if (serverUI == null) {
            return;
        }
        try {
            serverUI.enableButtons(enable);
        } catch (Exception e) {
            serverUI = null;
        }

    }

}
