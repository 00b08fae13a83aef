/*
 * Reads and writes code tape placements (ID, code, description, and the user and time of the last
 * change) in CODETAPEPLACEMENT. The constructor fills the statements the base delegate runs.
 * Create and store both go through createOrStore, and loadInfo and getCollection both fill objects
 * through read, whose column positions follow SELECT. getDBColumnByProperty lets selection
 * criteria name properties instead of columns.
 */
package obvatia.dal.product;

import obvatia.bl.product.CodeTapePlacement;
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
 * Persistence delegate of the places of the code tapes on the garments (table CODETAPEPLACEMENT).
 */
@Repository
public final class PDCodeTapePlacement extends PersistenceDelegate<CodeTapePlacement> implements IPDCodeTapePlacement {

	/**
	 * Column order matters: read takes positions 2 to 5, and the callers read the ID from position
	 * 1.
	 */
	private static final String SELECT = "select CODETAPEPLACEMENT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from CODETAPEPLACEMENT";

	public PDCodeTapePlacement() {
		CREATE = "insert into CODETAPEPLACEMENT (CODETAPEPLACEMENT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update CODETAPEPLACEMENT set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CODETAPEPLACEMENT_ID = ?";
		LOAD = SELECT + " where CODETAPEPLACEMENT_ID = ?";
		REMOVE = "delete from CODETAPEPLACEMENT where CODETAPEPLACEMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CODETAPEPLACEMENT where CODETAPEPLACEMENT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CODETAPEPLACEMENT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			// Unknown properties are passed through unchanged as column names.
			return property;
		}
	}

	private long createOrStore(PreparedStatement stmt, CodeTapePlacement placement, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// A new ID is taken from the table's next-ID source and set on the placement before
			// the insert runs.
			id = getTableNextID(Transaction.getConnection(), "CODETAPEPLACEMENT");
			placement.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, placement.getCode());
		stmt.setString(index++, placement.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the ID is bound last, as the where key, while create binds it first. So
			// code, description, user and time sit at positions 2 to 5 on insert and 1 to 4 on
			// update.
			stmt.setLong(index++, placement.getID());
		}
		// Only an update that matched no row is an error; the insert's row count is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on create and 0 on store.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CodeTapePlacement po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CodeTapePlacement po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static CodeTapePlacement read(ResultSet rs, CodeTapePlacement placement) throws SQLException {
		placement.setCode(rs.getString(2));
		placement.setDescription(rs.getString(3));
		placement.setSystemUserID(rs.getLong(4));
		placement.setTimestamp(rs.getTimestamp(5));
		return placement;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CodeTapePlacement po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CodeTapePlacement> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<CodeTapePlacement> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			// Variables are bound only when the criteria produced a where clause, since otherwise
			// the statement has no placeholders.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CodeTapePlacement(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
