/*
 * Maps Municipality objects to the MUNICIPALITY table for the persistence framework it extends.
 * The constructor fills the inherited SQL strings, and create, store and loadInfo bind parameters
 * into statements prepared from them in the same placeholder order. Every write stamps the system
 * user and the current time. read fills an object from one SELECT row and is shared by loadInfo
 * and getCollection, while getDBColumnByProperty turns selection-criteria properties into column
 * names.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Municipality;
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
 * The municipalities of the customers' environment information (MUNICIPALITY).
 */
@Repository
public final class PDMunicipality extends PersistenceDelegate<Municipality> implements IPDMunicipality {

	/**
	 * read relies on this column order: the ID at 1, then CODE, DESCRIPTION, user and time at 2 to
	 * 5. The trailing space lets a where clause be appended directly.
	 */
	private static final String SELECT = "select MUNICIPALITY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from MUNICIPALITY ";

	public PDMunicipality() {
		CREATE = "insert into MUNICIPALITY (MUNICIPALITY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + "where MUNICIPALITY_ID = ?";
		STORE = "update MUNICIPALITY set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MUNICIPALITY_ID = ?";
		REMOVE = "delete from MUNICIPALITY where MUNICIPALITY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MUNICIPALITY where MUNICIPALITY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Municipality po, long sysUserID) throws Exception {
		// The new key is set on po before binding, so the caller's object holds it after the
		// insert. It binds first, matching MUNICIPALITY_ID as the first CREATE column.
		long id = getTableNextID(Transaction.getConnection(), "MUNICIPALITY");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Municipality po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// No updated row means the ID no longer exists. This is reported as an SQLException with
		// the NO_DATA_FOUND code, as loadInfo does for a missing row.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Municipality po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Starts at column 2 because po already holds the ID, either from the load key or from
	 * getCollection's constructor call.
	 */
	private static Municipality read(ResultSet rs, Municipality po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public ArrayList<Municipality> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Municipality> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The always-true 0=0 lets optional criteria be appended with " and " whether or not
			// any exist. Variables are bound only when a condition was produced.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Municipality(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}
}
