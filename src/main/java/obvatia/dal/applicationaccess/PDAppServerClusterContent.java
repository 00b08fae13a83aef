/*
 * Keeps the rows that place an application server in a cluster, one per cluster and server pair,
 * with a SEQUENCE that orders the servers inside the cluster. The base class receives the insert,
 * update and delete texts in the constructor; create, store and remove bind the statement for each
 * object, and the base class passes them the cluster ID as parentID. Reads go through the private
 * query helper, which builds light objects: the ApplicationServer of each content carries only its
 * ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AppServerClusterContent;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the servers of the application server clusters
 * (APPSERVERCLUSTERCONTENT), children of their cluster keyed by cluster and server.
 */
@Repository
public class PDAppServerClusterContent extends PDPOChild<AppServerClusterContent> implements IPDAppServerClusterContent {

	/**
	 * The column order here is the one query reads by index, 1 to 5; changing one means changing
	 * the other.
	 */
	private static final String SELECT = "select APPSERVERCLUSTER_ID, APPLICATIONSERVER_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP from APPSERVERCLUSTERCONTENT";

	public PDAppServerClusterContent() {
		// The placeholder order of each text is the order that create, store and remove bind: the
		// insert takes cluster, server, sequence, user and time, while the update and delete take
		// the key pair last.
		super("insert into APPSERVERCLUSTERCONTENT (APPSERVERCLUSTER_ID, APPLICATIONSERVER_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update APPSERVERCLUSTERCONTENT set SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where APPSERVERCLUSTER_ID = ? and APPLICATIONSERVER_ID = ?",
				"delete from APPSERVERCLUSTERCONTENT where APPSERVERCLUSTER_ID = ? and APPLICATIONSERVER_ID = ?");
		// Deletes every server of one cluster in one statement, keyed by the cluster alone.
		REMOVE_ALL = "delete from APPSERVERCLUSTERCONTENT where APPSERVERCLUSTER_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AppServerClusterContent content, long sysUserID) throws Exception {
		// Copies the parent key into the content, so that getParentID and getErrorMessage see the
		// cluster after the insert.
		content.setAppServerClusterID(parentID);
		stmt.setLong(1, parentID);
		stmt.setLong(2, content.getApplicationServer().getID());
		stmt.setInt(3, content.getSequence());
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// The row is keyed by the cluster and server pair and no ID is generated, so 0 is
		// returned.
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AppServerClusterContent content, long sysUserID) throws Exception {
		stmt.setInt(1, content.getSequence());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, parentID);
		stmt.setLong(5, content.getApplicationServer().getID());
		// No updated row means the pair is not stored; this is raised as an SQLException whose
		// vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, AppServerClusterContent content) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, content.getApplicationServer().getID());
		// The row count is not checked, so removing a pair that has no row raises no error, unlike
		// store.
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((AppServerClusterContent) po).getAppServerClusterID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		AppServerClusterContent content = (AppServerClusterContent) po;
		// A content without a server still gets a message, with -1 in the place of the server, for
		// example "APPSERVERCLUSTERCONTENT 4/-1".
		return "APPSERVERCLUSTERCONTENT " + content.getAppServerClusterID() + "/"
				+ (content.getApplicationServer() != null ? content.getApplicationServer().getID() : -1);
	}

	@Override
	public List<AppServerClusterContent> loadAll(long parentID) throws ServerArchipelException {
		// Servers with the same SEQUENCE still come in a fixed order, by their ID.
		return query(SELECT + " where APPSERVERCLUSTER_ID = ? order by SEQUENCE, APPLICATIONSERVER_ID", parentID);
	}

	/**
	 * @return the cluster of the server, or -1 when it belongs to none
	 */
	@Override
	public long getClusterIDForAppServer(ApplicationServer pAppServer) throws ServerArchipelException {
		List<AppServerClusterContent> contents = getAllAppServerClusterContentByAppServerID(pAppServer.getID());
		// When the server is in several clusters, the lowest cluster ID wins because of the
		// ordering in the query below; a server in clusters 7 and 3 gives 3.
		return contents.isEmpty() ? -1 : contents.get(0).getAppServerClusterID();
	}

	@Override
	public ArrayList<AppServerClusterContent> getAllAppServerClusterContentByAppServerID(long idAppServer) throws ServerArchipelException {
		return query(SELECT + " where APPLICATIONSERVER_ID = ? order by APPSERVERCLUSTER_ID", idAppServer);
	}

	private ArrayList<AppServerClusterContent> query(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AppServerClusterContent> contents = new ArrayList<>();
		try {
			// The connection belongs to the current Transaction; only the result set and statement
			// are closed here.
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				AppServerClusterContent content = new AppServerClusterContent();
				content.setAppServerClusterID(rs.getLong(1));
				// Only the server ID is read, so the other fields of this ApplicationServer stay
				// unset.
				content.setApplicationServer(new ApplicationServer(rs.getLong(2)));
				content.setSequence(rs.getInt(3));
				content.setSystemUserID(rs.getLong(4));
				content.setTimestamp(rs.getTimestamp(5));
				contents.add(content);
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the rows read so far, possibly none, are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return contents;
	}
}
