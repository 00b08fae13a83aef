/*
 * Persists APPSERVERCLUSTER rows together with their server membership in APPSERVERCLUSTERCONTENT.
 * It also answers shutdown questions about a cluster, or about the cluster that holds a given
 * server. The content delegate writes the members after both create and store and removes them
 * before the cluster is removed. selectOne runs a query with one ID and returns the first column
 * of the first row, or null, which the two shutdown lookups read. The batch shutdown methods move
 * clusters in and out through a DummyAppServerCluster holder.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AppServerCluster;
import obvatia.bl.applicationaccess.DummyAppServerCluster;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the application server clusters (APPSERVERCLUSTER), stored with
 * their servers (APPSERVERCLUSTERCONTENT).
 */
@Repository
public class PDAppServerCluster extends PersistenceDelegate<AppServerCluster> implements IPDAppServerCluster {

	/**
	 * Loads, writes and removes the server list of a cluster.
	 */
	private IPDAppServerClusterContent pdAppServerClusterContent;

	public PDAppServerCluster() {
		// There are six placeholders: create binds the ID at 1 and bind fills 2 to 6.
		CREATE = "insert into APPSERVERCLUSTER (APPSERVERCLUSTER_ID, DESCRIPTION, SHUTDOWNTIME, SHUTDOWNMESSAGE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		LOAD = "select APPSERVERCLUSTER_ID, DESCRIPTION, SHUTDOWNTIME, SHUTDOWNMESSAGE, SYSTEMUSER_ID, TIMESTAMP from APPSERVERCLUSTER where APPSERVERCLUSTER_ID = ?";
		// The key is last, at index 6, which is where bind leaves off when started at 1.
		STORE = "update APPSERVERCLUSTER set DESCRIPTION = ?, SHUTDOWNTIME = ?, SHUTDOWNMESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where APPSERVERCLUSTER_ID = ?";
		REMOVE = "delete from APPSERVERCLUSTER where APPSERVERCLUSTER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from APPSERVERCLUSTER where APPSERVERCLUSTER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AppServerCluster cluster, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "APPSERVERCLUSTER");
		cluster.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, cluster, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, AppServerCluster cluster, long sysUserID) throws Exception {
		int index = bind(stmt, 1, cluster, sysUserID);
		stmt.setLong(index, cluster.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, AppServerCluster cluster, long sysUserID) throws SQLException {
		stmt.setString(index++, cluster.getDescription());
		stmt.setTimestamp(index++, cluster.getShutDownTime());
		stmt.setString(index++, cluster.getShutDownMessage());
		stmt.setLong(index++, sysUserID);
		// The stored user and time are the caller's ID and the current time, not values taken from
		// the cluster.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AppServerCluster cluster) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, cluster.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			cluster.setDescription(rs.getString(2));
			cluster.setShutDownTime(rs.getTimestamp(3));
			cluster.setShutDownMessage(rs.getString(4));
			cluster.setSystemUserID(rs.getLong(5));
			cluster.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(AppServerCluster cluster) throws ServerArchipelException {
		// Replaces the cluster's server list with the one loaded for its ID.
		cluster.setAllAppServerClusterContent(pdAppServerClusterContent.loadAll(cluster.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(AppServerCluster cluster) throws ServerArchipelException {
		// Runs after the insert, so the cluster already carries the ID that create set.
		pdAppServerClusterContent.storeAll(cluster.getID(), cluster.getAllAppServerClusterContent());
	}

	@Override
	protected void actionsAfterStorePO(AppServerCluster cluster) throws ServerArchipelException {
		pdAppServerClusterContent.storeAll(cluster.getID(), cluster.getAllAppServerClusterContent());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdAppServerClusterContent.removeAll(id);
	}

	/**
	 * @return the planned shutdown of the cluster of the server, or null when none is planned
	 */
	@Override
	public Timestamp getClusterShutDownTimeForServer(long idAppServer) throws ServerArchipelException {
		// Finds the cluster through the content row of the server. If the server is listed in more
		// than one cluster, the value of whichever row the database returns first is used.
		Object value = selectOne("select C.SHUTDOWNTIME from APPSERVERCLUSTER C, APPSERVERCLUSTERCONTENT CC"
				+ " where CC.APPSERVERCLUSTER_ID = C.APPSERVERCLUSTER_ID and CC.APPLICATIONSERVER_ID = ?", idAppServer);
		// No matching row and a NULL SHUTDOWNTIME both give null.
		return value instanceof Timestamp ? (Timestamp) value : null;
	}

	/**
	 * A cluster is up while it exists and no shutdown time has passed.
	 */
	@Override
	public boolean isClusterUp(long pClusterID) throws ServerArchipelException {
		// The time is compared with the database clock. With a shutdown at 10:00, a database time
		// of 09:59 returns a row (up) and 10:01 returns none (down). A cluster ID with no row also
		// counts as down.
		return selectOne("select 1 from APPSERVERCLUSTER where APPSERVERCLUSTER_ID = ? and (SHUTDOWNTIME is null or SHUTDOWNTIME > SYSTIMESTAMP)",
				pClusterID) != null;
	}

	private Object selectOne(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			// Only the first row is read; any further rows are ignored.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if the handler returns; isClusterUp then reports the cluster as down.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Every cluster with its shutdown time and message, in one holder.
	 */
	@Override
	public DummyAppServerCluster loadAllShutDownClusterMessages() throws ServerArchipelException {
		DummyAppServerCluster holder = new DummyAppServerCluster();
		// Fills the holder with the result of getCollection called without criteria.
		holder.setAppServerClusters(getCollection(null));
		return holder;
	}

	/**
	 * Stores the shutdown time and message of every cluster of the holder.
	 */
	@Override
	public void storeAllShutDownClusterMessages(DummyAppServerCluster pDummyAppServerCluster) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// One statement is reused for every cluster. Only the shutdown time, the message and
			// the change stamp are updated; the description and the server list stay as they are.
			stmt = Transaction.getConnection().prepareStatement(
					"update APPSERVERCLUSTER set SHUTDOWNTIME = ?, SHUTDOWNMESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where APPSERVERCLUSTER_ID = ?");
			for (AppServerCluster cluster : pDummyAppServerCluster.getAppServerClusters()) {
				stmt.setTimestamp(1, cluster.getShutDownTime());
				stmt.setString(2, cluster.getShutDownMessage());
				// Each row records the user from getSysUserID and gets its own current time.
				stmt.setLong(3, getSysUserID());
				stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(5, cluster.getID());
				stmt.executeUpdate();
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case. The shutdown message and the change stamp have no entry and throw
		// IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "appservercluster_id":
			return "APPSERVERCLUSTER_ID";
		case "description":
			return "DESCRIPTION";
		case "shutdowntime":
			return "SHUTDOWNTIME";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
