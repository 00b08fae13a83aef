/*
 * Maps SelectionCondition objects to rows of SELECTIONCONDITION. The constructor sets the
 * statements that the base class prepares and runs in the current transaction. create takes a new
 * key from the table's sequence and binds the remaining columns through bind; store reuses bind
 * and moves the key to the end. read fills an object from a row in COLUMNS order and serves both
 * loadInfo and getCollection. getCollection builds its where clause from criteria whose property
 * names getDBColumnByProperty turns into columns.
 */
package obvatia.dal;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCondition;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persists one condition of a saved selection (SELECTIONCONDITION); its value is kept as text.
 */
@Repository
public class PDSelectionCondition extends PersistenceDelegate<SelectionCondition> implements IPDSelectionCondition {

	/**
	 * This order is also the order of CREATE's placeholders and of the column positions read uses
	 * (1 to 9), so a change here must be made in bind and read as well.
	 */
	private static final String COLUMNS = "SELECTIONCONDITION_ID, SELECTIONCRITERIA_ID, SEQUENCENUMBER, FIELD, RELOPERATOR, VALUE, BOOLOPERATOR,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDSelectionCondition() {
		CREATE = "insert into SELECTIONCONDITION (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SELECTIONCONDITION where SELECTIONCONDITION_ID = ?";
		// The key comes last here, so bind fills placeholders 1 to 8 the same way as in CREATE,
		// where the key is first.
		STORE = "update SELECTIONCONDITION set SELECTIONCRITERIA_ID = ?, SEQUENCENUMBER = ?, FIELD = ?, RELOPERATOR = ?, VALUE = ?, BOOLOPERATOR = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SELECTIONCONDITION_ID = ?";
		REMOVE = "delete from SELECTIONCONDITION where SELECTIONCONDITION_ID = ?";
		// The base class locks the row with this statement; for getPOUpdateInfo it strips the for
		// update and reads the row without locking.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SELECTIONCONDITION where SELECTIONCONDITION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SelectionCondition condition, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SELECTIONCONDITION");
		condition.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, condition, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SelectionCondition condition, long sysUserID) throws Exception {
		// bind(stmt, 1, ...) fills placeholders 1 to 8 and returns 9, the placeholder of the key.
		stmt.setLong(bind(stmt, 1, condition, sysUserID), condition.getID());
		// An update of no row means there is no record with that ID; the NO_DATA_FOUND error code
		// lets the exception handler report it as such.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index: started at 2 from create it ends at 10, and started at 1 from
	 * store it ends at 9.
	 */
	private static int bind(PreparedStatement stmt, int index, SelectionCondition condition, long sysUserID) throws SQLException {
		stmt.setLong(index++, condition.getSelectionCriteriaID());
		stmt.setInt(index++, condition.getSequenceNumber());
		stmt.setString(index++, condition.getField());
		stmt.setInt(index++, condition.getRelOperator());
		stmt.setString(index++, condition.getValue());
		stmt.setInt(index++, condition.getBoolOperator());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SelectionCondition condition) throws Exception {
		stmt.setLong(1, condition.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, condition);
		}
	}

	private static void read(ResultSet rs, SelectionCondition condition) throws SQLException {
		condition.setID(rs.getLong(1));
		condition.setSelectionCriteriaID(rs.getLong(2));
		condition.setSequenceNumber(rs.getInt(3));
		condition.setField(rs.getString(4));
		condition.setRelOperator(rs.getInt(5));
		condition.setValue(rs.getString(6));
		condition.setBoolOperator(rs.getInt(7));
		condition.setSystemUserID(rs.getLong(8));
		condition.setTimestamp(rs.getTimestamp(9));
	}

	@Override
	public ArrayList<SelectionCondition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SelectionCondition> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The 0 = 0 lets the optional conditions be appended with and.
			String sql = "select " + COLUMNS + " from SELECTIONCONDITION where 0 = 0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by SELECTIONCRITERIA_ID, SEQUENCENUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SelectionCondition condition = new SelectionCondition();
				read(rs, condition);
				list.add(condition);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		return "selectionCriteriaID".equals(property) ? "SELECTIONCRITERIA_ID" : property;
	}
}
