/*
 * Persists report server definitions in REPORTSERVER and reads them back with their report server
 * cluster. The constructor fills the inherited CREATE, STORE, LOAD, REMOVE and
 * LOCK_AND_GET_UPD_INFO statements. create, store and loadInfo receive statements already prepared
 * by their caller. create and store share createOrStore, which binds the same fields but puts the
 * id first for an insert and last for an update, matching those statements. getCollection joins
 * each server to its cluster and filters through getSQLWhere, whose column names come from
 * getDBColumnByProperty.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportServer;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDReportServer extends PersistenceDelegate<ReportServer> implements IPDReportServer {

	public PDReportServer() {
		// Nine placeholders with reportserver_id first; createOrStore binds in this order when
		// creating.
		CREATE = "insert into REPORTSERVER (reportserver_id, hostname, description, portnumber, rmiportnumber,  " + " reportservercluster_id, active, systemuser_id, timestamp) " + " values (" + getParams(9) + ")";
		// Here reportserver_id is the ninth placeholder, in the where clause, so createOrStore
		// binds it after the timestamp when storing.
		STORE = "update REPORTSERVER " + " set hostname = ?, description = ?, portnumber = ?, rmiportnumber = ?, " + " 	reportservercluster_id = ?, active = ?, systemuser_id = ?, timestamp = ? " + " where reportserver_id = ? ";
		LOAD = "select reportserver_id, hostname, description, portnumber, rmiportnumber,  " + " reportservercluster_id, active, systemuser_id, timestamp " + " from REPORTSERVER where reportserver_id = ? ";
		REMOVE = "delete from REPORTSERVER where reportserver_id = ? ";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from REPORTSERVER where reportserver_id = ? for update ";
	}

	@Override
	public ArrayList<ReportServer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReportServer> al = null;
		try {
			// The join condition keeps only servers that have a matching cluster row, so servers
			// with a NULL reportservercluster_id are left out of the result.
			String sqlStatement = "SELECT rs.reportserver_id, rs.reportservercluster_id, rs.hostname, rs.description, " + "rs.portnumber, rs.rmiportnumber,  rs.active, rs.systemuser_id, rs.timestamp, rsc.description, rsc.reporttype, rsc.defaultservercluster" + " FROM REPORTSERVER rs,  REPORTSERVERCLUSTER rsc where rsc.reportservercluster_id = rs.reportservercluster_id  " + " ";
			String sqlWhere = getSQLWhere(sc);

			// The criteria text is appended with AND after the join condition. Its placeholders
			// are bound only when it exists, so when getSQLWhere returns null the plain join runs.
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			al = new ArrayList<>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				ReportServer reportserver = new ReportServer(id);

				long id2 = rs.getLong(2);
				ReportServerCluster rsc = new ReportServerCluster(id2);
				rsc.setDescription(rs.getString(10));

				reportserver.setReportServerCluster(rsc);
				reportserver.setHostName(rs.getString(3));
				reportserver.setDescription(rs.getString(4));
				reportserver.setPortNumber(rs.getInt(5));
				reportserver.setRMIPortNumber(rs.getInt(6));
				// Only the exact string "Y" counts as active; any other value, including NULL,
				// gives false.
				reportserver.setActive("Y".equals(rs.getString(7)));
				reportserver.setSystemUserID(rs.getLong(8));
				reportserver.setTimestamp(rs.getTimestamp(9));

				// Columns 10 to 12 come from the cluster table: description, report type and the
				// default flag, which is compared to "Y" ignoring case.
				int idx = 10;
				//rsc.description
				reportserver.getReportServerCluster().setDescription(rs.getString(idx++));
				//rsc.reporttype 
				reportserver.getReportServerCluster().setReportType(rs.getInt(idx++));
				reportserver.getReportServerCluster().setDefaultServerCluster("Y".equalsIgnoreCase(rs.getString(idx++)));

				al.add(reportserver);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;

	}

	/**
	 * Binds the id as the only parameter and reads one row by column position. When there is no
	 * row it throws an SQLException carrying NO_DATA_FOUND. The cluster is attached as an id-only
	 * object, and only when its column is not NULL; loadDetails fills in the rest.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ReportServer po) throws Exception {

		ReportServer reportserver = po;
		stmt.setLong(1, reportserver.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			reportserver.setHostName(rs.getString(2));
			reportserver.setDescription(rs.getString(3));
			reportserver.setPortNumber(rs.getInt(4));
			reportserver.setRMIPortNumber(rs.getInt(5));
			long id6 = rs.getLong(6);
			// wasNull is needed because getLong returns 0 for NULL, which would otherwise create a
			// cluster with id 0.
			if (!rs.wasNull()) {
				reportserver.setReportServerCluster(new ReportServerCluster(id6));
			}
			reportserver.setActive("Y".equals(rs.getString(7)));
			reportserver.setSystemUserID(rs.getLong(8));
			reportserver.setTimestamp(rs.getTimestamp(9));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the cluster's own fields through genericLoadInfo; a server without a cluster is left
	 * unchanged.
	 */
	@Override
	public void loadDetails(ReportServer po) throws ServerArchipelException {

		ReportServer reportServer = po;
		if (reportServer.getReportServerCluster() != null) {
			genericLoadInfo(reportServer.getReportServerCluster());
		}
	}

	/**
	 * On create, id, hostname, description, port, RMI port, cluster, active, user and timestamp
	 * fill placeholders 1 to 9. On store the same fields fill 1 to 8 and the id goes to 9. Returns
	 * the new id on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		ReportServer reportServer = (ReportServer) po;
		if (createOperation) {
			// The new id is also written onto the object, so the caller sees the id of the
			// inserted row.
			id = getTableNextID(Transaction.getConnection(), "REPORTSERVER");
			stmt.setLong(index++, id);
			po.setID(id);
		}

		stmt.setString(index++, reportServer.getHostName());
		stmt.setString(index++, reportServer.getDescription());
		stmt.setInt(index++, reportServer.getPortNumber());
		stmt.setInt(index++, reportServer.getRMIPortNumber());

		if (reportServer.getReportServerCluster() != null) {
			stmt.setLong(index++, reportServer.getReportServerCluster().getID());
		} else {
			// A missing cluster is written as a NULL column instead of failing.
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, (reportServer.isActive()) ? "Y" : "N");

		// A sysUserID of 0 keeps the user id already on the object; any other value replaces it in
		// the row.
		if (sysUserID == 0) {
			stmt.setLong(index++, reportServer.getSystemUserID());
		} else {
			stmt.setLong(index++, sysUserID);
		}
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation) {
			// An update that matched no row is reported with the same NO_DATA_FOUND code that
			// loadInfo uses.
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ReportServer po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReportServer po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Looks for a server with the same host name and port number and returns the id from the first
	 * matching row. Returns -1 for a null argument, for no match and after an exception has gone
	 * to the handler.
	 */
	@Override
	public long getUnique(ReportServer po) throws ServerArchipelException {
		if (po == null) {
			return -1;
		}

		ReportServer repServ = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "  select rs.reportserver_id "
					+ "    from reportserver rs"
					+ "    where rs.hostname = ? "
					+ "     and rs.portnumber = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, repServ.getHostName());
			stmt.setInt(2, repServ.getPortNumber());

			rs = stmt.executeQuery();
			if (!rs.next()) {
				return -1;
			}
			return rs.getLong(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Maps property names to columns qualified with the aliases rs and rsc of getCollection's
	 * query. Any unknown name throws IllegalArgumentException, and a null name throws
	 * NullPointerException at the first equals call.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("active")) {
			return "rs.active";
		} else if (property.equals("description")) {
			return "rs.description";
		} else if (property.equals("hostname")) {
			return "rs.hostname";
		} else if (property.equals("portnumber")) {
			return "rs.portnumber";
		} else if (property.equals("rmiportnumber")) {
			return "rs.rmiportnumber";
		} else if (property.equals("reportservercluster")) {
			return "rsc.description";
		} else if (property.equals("reportserver_id")) {
			return "rs.reportserver_id";
		} else if (property.equals("reportservercluster_id")) {
			return "rsc.reportservercluster_id";
		} else if (property.equals("reportserverclusteractive")) {
			return "rsc.active";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
