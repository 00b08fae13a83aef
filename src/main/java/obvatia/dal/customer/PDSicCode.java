/*
 * Reads and writes SIC codes, one SICCODE row each, with a code and a description. The constructor
 * sets the insert, load, update, delete and row lock texts that the inherited steps run. create
 * and store bind values in the order of those texts, and loadInfo and getCollection fill objects
 * through readInto. getCollection appends any selection criteria to a query sorted by code.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SicCode;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the SIC codes (table SICCODE).
 */
@Repository
public final class PDSicCode extends PersistenceDelegate<SicCode> implements IPDSicCode {

	/**
	 * Column order matches readInto, with the ID first.
	 */
	private static final String SELECT = "select SICCODE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from SICCODE";

	public PDSicCode() {
		CREATE = "insert into SICCODE (SICCODE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + " where SICCODE_ID = ?";
		STORE = "update SICCODE set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SICCODE_ID = ?";
		REMOVE = "delete from SICCODE where SICCODE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SICCODE where SICCODE_ID = ? for update";
	}

	private static void readInto(ResultSet rs, SicCode sicCode) throws SQLException {
		// Column 1, the ID, is skipped: loadInfo already has it on the object, and getCollection
		// passes it to the constructor.
		int index = 2;
		sicCode.setCode(rs.getString(index++));
		sicCode.setDescription(rs.getString(index++));
		sicCode.setSystemUserID(rs.getLong(index++));
		sicCode.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public long create(PreparedStatement stmt, SicCode sicCode, long sysUserID) throws Exception {
		// The new ID is drawn first and set on the object, so the object carries the stored ID
		// afterwards.
		long id = getTableNextID(Transaction.getConnection(), "SICCODE");
		sicCode.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, sicCode.getCode());
		stmt.setString(index++, sicCode.getDescription());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP records the time of this write, not the value the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SicCode sicCode, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, sicCode.getCode());
		stmt.setString(index++, sicCode.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The ID comes last because it feeds the where clause of the update.
		stmt.setLong(index++, sicCode.getID());
		// No row updated means no SICCODE row has this ID; this is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SicCode sicCode) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, sicCode.getID());
			rs = stmt.executeQuery();
			// A missing row throws NO_DATA_FOUND and leaves the object unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, sicCode);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to column names; any other name passes through as it is.
		if ("code".equals(property)) {
			return "CODE";
		} else if ("description".equals(property)) {
			return "DESCRIPTION";
		}
		return property;
	}

	@Override
	public ArrayList<SicCode> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SicCode> al = new ArrayList<SicCode>();
		try {
			// 0=0 lets the criteria follow with and; variables are bound only when criteria exist.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SicCode sicCode = new SicCode(rs.getLong(1));
				readInto(rs, sicCode);
				al.add(sicCode);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
}
