/*
 * Server code reports to the console window through these callbacks; the interface holds no state,
 * so each implementation decides how and on which thread its display changes.
 */
package obvatia.proxy;

import java.sql.Timestamp;

/**
 * What the server shows in its console window: the connections, the users, the running plant
 * processes and the messages.
 */
public interface IServerUI {

	void setConnectionsSingleOpened(long openedConnections);

	void setConnectionsFullOpened(long openedConnections);

	void setMaxConnectionsSingle(long maxConnections);

	void setMaxConnectionsFull(long maxConnections);

	void setServerVersion(String serverVersion);

	void showState(int state);

	void beginWaitCursor();

	void endWaitCursor();

	void addMessage(String msg);

	/**
	 * The sessionID given here is the key by which updateUser and removeUser later name the same
	 * user.
	 */
	void addUser(String userName, long sessionID, boolean isSingleTask, String stationName);

	void updateUser(long sessionID, String stationName);

	void removeUser(long sessionID);

	/**
	 * The executionId is the key that updatePlantProcess and removePlantProcess use to find this
	 * process again.
	 */
	void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp, Timestamp endTimestamp,
			int status);

	void updatePlantProcess(long executionId, Timestamp endTimestamp, int status);

	void removePlantProcess(long executionId);

	void setUserNamePassword(String dbUser, String dbPassword);

	void updateUI();

	void setTitle(String hostName, int portNumber, String dbSID, String dbUser, int restPortNumber);

	void enableButtons(boolean enable);
}
