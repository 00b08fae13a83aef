/*
 * Stores the selections saved per grid in SELECTIONCRITERIA and their conditions in
 * SELECTIONCONDITION. The base class runs the statements set in the constructor. The hooks after
 * create and store rewrite the conditions from the object's list, and the hook before remove
 * deletes them, so a selection row and its conditions change together in one transaction. Lookups
 * for the current user build a SelectionCriteria in code and pass it to getCollection, whose where
 * clause maps property names to columns through getDBColumnByProperty. loadDetails then reads the
 * conditions back in their stored order.
 */
package obvatia.dal;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCondition;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteria.ConditionObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persists the selections users save per grid (SELECTIONCRITERIA, owned by the user who saved
 * them) with their conditions (SELECTIONCONDITION, in their order); condition values are kept as
 * text.
 */
@Repository
public class PDSelectionCriteria extends PersistenceDelegate<SelectionCriteria> implements IPDSelectionCriteria {

	/**
	 * The same column order is used by CREATE's placeholders and by the positions read uses.
	 */
	private static final String COLUMNS = "SELECTIONCRITERIA_ID, NAME, GRID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Used only to read whole SelectionCondition rows in
	 * getSelectionConditionsForSelectionCriteriaByID; elsewhere the conditions are read and
	 * written with this class's own SQL.
	 */
	private IPDSelectionCondition pdSelectionCondition;

	public PDSelectionCriteria() {
		CREATE = "insert into SELECTIONCRITERIA (" + COLUMNS + ") values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from SELECTIONCRITERIA where SELECTIONCRITERIA_ID = ?";
		STORE = "update SELECTIONCRITERIA set NAME = ?, GRID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SELECTIONCRITERIA_ID = ?";
		REMOVE = "delete from SELECTIONCRITERIA where SELECTIONCRITERIA_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SELECTIONCRITERIA where SELECTIONCRITERIA_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SelectionCriteria sc, long sysUserID) throws Exception {
		// The key comes from the sequence SEQ_SELECTIONCRITERIA and is set on sc before the
		// insert, so storeConditions, which runs afterwards, links the conditions to it.
		long id = getTableNextID(Transaction.getConnection(), "SELECTIONCRITERIA");
		sc.setID(id);
		stmt.setLong(1, id);
		stmt.setString(2, sc.getName());
		stmt.setString(3, sc.getGrid());
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SelectionCriteria sc, long sysUserID) throws Exception {
		stmt.setString(1, sc.getName());
		stmt.setString(2, sc.getGrid());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(5, sc.getID());
		// An update of no row means the selection is gone; it is reported with the NO_DATA_FOUND
		// error code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SelectionCriteria sc) throws Exception {
		stmt.setLong(1, sc.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, sc);
		}
	}

	private static void read(ResultSet rs, SelectionCriteria sc) throws SQLException {
		sc.setID(rs.getLong(1));
		sc.setName(rs.getString(2));
		sc.setGrid(rs.getString(3));
		sc.setSystemUserID(rs.getLong(4));
		sc.setTimestamp(rs.getTimestamp(5));
	}

	@Override
	public void loadDetails(SelectionCriteria sc) throws ServerArchipelException {
		// The in-memory list is replaced, not merged, so loading twice does not double the
		// conditions.
		sc.getConditions().clear();
		sc.getConditions().addAll(loadConditions(sc.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(SelectionCriteria sc) throws ServerArchipelException {
		storeConditions(sc);
	}

	@Override
	protected void actionsAfterStorePO(SelectionCriteria sc) throws ServerArchipelException {
		storeConditions(sc);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The conditions are deleted before REMOVE deletes the selection, so none is left holding
		// the ID of a removed selection.
		execute("delete from SELECTIONCONDITION where SELECTIONCRITERIA_ID = ?", id);
	}

	private void storeConditions(SelectionCriteria sc) throws ServerArchipelException {
		// Deleting and inserting anew makes the stored conditions match the list exactly: a
		// condition removed from the list disappears, and every stored condition gets a new key on
		// each store.
		execute("delete from SELECTIONCONDITION where SELECTIONCRITERIA_ID = ?", sc.getID());
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("insert into SELECTIONCONDITION (SELECTIONCONDITION_ID, SELECTIONCRITERIA_ID,"
					+ " SEQUENCENUMBER, FIELD, RELOPERATOR, VALUE, BOOLOPERATOR, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")");
			// SEQUENCENUMBER is the 1-based position in the list and is renumbered on every store;
			// loadConditions orders by it to return the list in the same order.
			int sequence = 1;
			for (ConditionObject condition : sc.getConditions()) {
				stmt.setLong(1, getTableNextID(Transaction.getConnection(), "SELECTIONCONDITION"));
				stmt.setLong(2, sc.getID());
				stmt.setInt(3, sequence++);
				stmt.setString(4, condition.field);
				stmt.setInt(5, condition.relOperator);
				// Any value is kept as its text and null as NULL; the value comes back as a
				// String, so an Integer 5 is read back as "5".
				stmt.setString(6, condition.value != null ? String.valueOf(condition.value) : null);
				stmt.setInt(7, condition.boolOperator);
				// The row is stamped with the current session user, in the same way that create
				// and store stamp the selection.
				stmt.setLong(8, getSysUserID());
				stmt.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private ArrayList<ConditionObject> loadConditions(long selectionCriteriaID) throws ServerArchipelException {
		ArrayList<ConditionObject> conditions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select FIELD, RELOPERATOR, VALUE, BOOLOPERATOR from SELECTIONCONDITION"
					+ " where SELECTIONCRITERIA_ID = ? order by SEQUENCENUMBER");
			stmt.setLong(1, selectionCriteriaID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				conditions.add(new ConditionObject(rs.getString(1), rs.getInt(2), rs.getString(3), rs.getInt(4)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return conditions;
	}

	/**
	 * Runs an update or delete whose only placeholder is the ID.
	 */
	private void execute(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<SelectionCriteria> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SelectionCriteria> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select " + COLUMNS + " from SELECTIONCRITERIA where 0 = 0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// The rows are ordered by grid, then by name, so getID returns the first of several
			// selections with the same name, and restoreSelections lists them by name.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by GRID, NAME");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SelectionCriteria criteria = new SelectionCriteria();
				read(rs, criteria);
				list.add(criteria);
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
		// Covers the properties that this class's own lookups put into criteria; any other name is
		// used as a column name as it is.
		switch (property) {
		case "name":
			return "NAME";
		case "grid":
			return "GRID";
		case "systemUserID":
			return "SYSTEMUSER_ID";
		default:
			return property;
		}
	}

	/** The ID of the selection of the current user with that name in the grid, -1 when there is none. */
	@Override
	public long getID(String theName, String grid) throws ServerArchipelException {
		for (SelectionCriteria sc : getSelectionsOfCurrentUser(grid)) {
			// A selection without a name never matches, and a null theName finds nothing.
			if (sc.getName() != null && sc.getName().equals(theName)) {
				return sc.getID();
			}
		}
		return -1;
	}

	/** The conditions of the selection of the current user with that name in the grid. */
	@Override
	public ArrayList getConditions(String theName, String grid) throws ServerArchipelException {
		long id = getID(theName, grid);
		// getID returns -1 when there is no match, which yields an empty list without a query.
		return id > 0 ? loadConditions(id) : new ArrayList<ConditionObject>();
	}

	/** The selections the current user saved for the grid, with their conditions. */
	@Override
	public ArrayList restoreSelections(String grid) throws ServerArchipelException {
		// Each selection costs one more query to load its conditions.
		ArrayList<SelectionCriteria> selections = getSelectionsOfCurrentUser(grid);
		for (SelectionCriteria sc : selections) {
			loadDetails(sc);
		}
		return selections;
	}

	private ArrayList<SelectionCriteria> getSelectionsOfCurrentUser(String grid) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("grid", 1, grid, 9);
		// grid maps to GRID and systemUserID to SYSTEMUSER_ID, so only the current user's
		// selections are found.
		sc.addCondition("systemUserID", 1, getSysUserID(), 9);
		return getCollection(sc);
	}

	@Override
	public void removeRecordsForSystemUser(long SysUserID) throws ServerArchipelException {
		// The conditions go first because the subselect finds them through the selection rows,
		// which the next statement deletes.
		execute("delete from SELECTIONCONDITION where SELECTIONCRITERIA_ID in (select SELECTIONCRITERIA_ID from SELECTIONCRITERIA"
				+ " where SYSTEMUSER_ID = ?)", SysUserID);
		execute("delete from SELECTIONCRITERIA where SYSTEMUSER_ID = ?", SysUserID);
	}

	/** The selections saved for the grid by all users. */
	@Override
	public ArrayList<SelectionCriteria> getSelectionCriteriasForGrid(String gridName) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Without a systemUserID condition, the selections of every user are returned.
		sc.addCondition("grid", 1, gridName, 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<SelectionCondition> getSelectionConditionsForSelectionCriteriaByID(long selectionCriteriaId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// PDSelectionCondition maps selectionCriteriaID to SELECTIONCRITERIA_ID and returns the
		// rows in SEQUENCENUMBER order.
		sc.addCondition("selectionCriteriaID", 1, selectionCriteriaId, 9);
		return pdSelectionCondition.getCollection(sc);
	}

	@Override
	public void convertSelectionCriteria(long sysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("convertSelectionCriteria");
	}
}
