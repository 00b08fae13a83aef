/*
 * Persists local print servers, each with code, host name, web server port and plant, in
 * LOCALPRINTSERVER, and answers two lookups by host name. create and store bind through bind,
 * whose order follows the insert and update column lists, and loadInfo reads the row back by
 * position. The lookups compare host names case-insensitively and share selectFirst.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LocalPrintServer;
import obvatia.bl.plant.Plant;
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
 * The persistence delegate of the local print servers (LOCALPRINTSERVER); workstations refer to
 * theirs by WORKSTATION.LOCALPRINTSERVER_ID.
 */
@Repository
public class PDLocalPrintServer extends PersistenceDelegate<LocalPrintServer> implements IPDLocalPrintServer {

	public PDLocalPrintServer() {
		CREATE = "insert into LOCALPRINTSERVER (localprintserver_id, code, hostname, websrvport, plant_id, systemuser_id, timestamp) values ("
				+ getParams(7) + ")";
		LOAD = "select localprintserver_id, code, hostname, websrvport, plant_id, systemuser_id, timestamp from LOCALPRINTSERVER where localprintserver_id = ?";
		// The ID is the last parameter, at 7, after the six bound by bind.
		STORE = "update LOCALPRINTSERVER set code = ?, hostname = ?, websrvport = ?, plant_id = ?, systemuser_id = ?, timestamp = ? where localprintserver_id = ?";
		REMOVE = "delete from LOCALPRINTSERVER where localprintserver_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from LOCALPRINTSERVER where localprintserver_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LocalPrintServer po, long sysUserID) throws Exception {
		// Each new server gets the next ID from getTableNextID; an ID already in po is
		// overwritten.
		po.setID(getTableNextID(Transaction.getConnection(), "LOCALPRINTSERVER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LocalPrintServer po, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 6 and returns 7, the index of the ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, LocalPrintServer po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getHostname());
		stmt.setInt(index++, po.getWebsrvPort());
		// A server without a plant is written with plant_id -1.
		stmt.setLong(index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LocalPrintServer po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setHostname(rs.getString(3));
			po.setWebsrvPort(rs.getInt(4));
			// The plant is built from its ID alone; no other plant column is read here.
			po.setPlant(new Plant(rs.getLong(5)));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// websrvport has no mapping and throws IllegalArgumentException; a null property throws
		// NullPointerException from the switch.
		switch (property) {
		case "code":
			return "code";
		case "hostname":
			return "hostname";
		case "plant":
			return "plant_id";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The code of the plant of the print server with the machine name, null when there is none.
	 */
	@Override
	public String getPlantFromLocalPrintServer(String printServerMachineName) throws ServerArchipelException {
		// upper() on both sides makes the match case-insensitive; the join needs a matching PLANT
		// row, else the result is null, and with several matches only the first code is used.
		return (String) selectFirst("select p.code from LOCALPRINTSERVER lps join PLANT p on p.plant_id = lps.plant_id where upper(lps.hostname) = upper(?)",
				printServerMachineName);
	}

	@Override
	public boolean isLocalPrintServerLinkedToWorkstations(String printServerMachineName) throws ServerArchipelException {
		// True as soon as one workstation refers to a server with that host name.
		return selectFirst("select 1 from WORKSTATION w join LOCALPRINTSERVER lps on lps.localprintserver_id = w.localprintserver_id where upper(lps.hostname) = upper(?)",
				printServerMachineName) != null;
	}

	/**
	 * Binds param as the single parameter and returns the first column of the first row; null
	 * comes back both for no row and, if the handler returns, after an SQLException, so callers
	 * cannot tell these apart.
	 */
	private Object selectFirst(String sql, String param) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setString(1, param);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
