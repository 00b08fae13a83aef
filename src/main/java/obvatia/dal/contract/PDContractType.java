/*
 * Reads and writes contract types in table CONTRACTTYPE, each a code and description plus the last
 * user and timestamp. The constructor fills the SQL fields of the PersistenceDelegate base; create
 * and store bind them through bind, while loadInfo and getCollection turn rows into ContractType
 * objects with read.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the types of contract (table CONTRACTTYPE).
 */
@Repository
public final class PDContractType extends PersistenceDelegate<ContractType> implements IPDContractType {

	/**
	 * Column order sets the positions in bind and read: ID 1, code 2, description 3, user 4,
	 * timestamp 5.
	 */
	private static final String COLUMNS = "CONTRACTTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractType() {
		CREATE = "insert into CONTRACTTYPE (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTTYPE where CONTRACTTYPE_ID = ?";
		STORE = "update CONTRACTTYPE set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTTYPE_ID = ?";
		REMOVE = "delete from CONTRACTTYPE where CONTRACTTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTTYPE where CONTRACTTYPE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractType po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID and is written into the object before binding.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTTYPE");
		po.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 is the ID, so bind fills 2 to 5.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractType po, long sysUserID) throws Exception {
		// Starting at 1, bind fills the four set columns and returns 5, the where parameter.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the ID no longer exists, raised as no-data-found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index, e.g. starting at 1 it fills 1 to 4 and returns 5; the timestamp
	 * is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractType po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static ContractType read(ResultSet rs, ContractType po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractType po) throws Exception {
		// Only the ID is bound on the caller's statement; try-with-resources closes the result set
		// but not the statement.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<ContractType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractType> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Types are returned ordered by code; criteria variables are bound only when a where
			// clause exists.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTTYPE" + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractType(rs.getLong(1))));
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
		// Unknown property names pass through unchanged as column names.
		switch (property) {
		case "ID":
			return "CONTRACTTYPE_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}
}
