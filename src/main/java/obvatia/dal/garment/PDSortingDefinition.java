/*
 * Keeps the sorting rules of a sorting import definition (SORTINGDEFINITION rows) as a child
 * delegate keyed by SORTINGIMPORTDEFINITION_ID. create and store share bind, and load, loadAll,
 * getCollection and select share readRow, so COLUMNS, bind and readRow must list the columns in
 * the same order. Stack and references may be absent: a stack ID of -1, or a null customer or
 * plant, is written as SQL NULL and read back the same way. storeAllSortingDefinitions rewrites
 * one stack's rules at a time by deleting them and inserting the given list anew.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SortingDefinition;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sorting rules of the sorting import definitions (SORTINGDEFINITION), per stack.
 */
@Repository
public class PDSortingDefinition extends PDPOChild<SortingDefinition> implements IPDSortingDefinition {

	/**
	 * Eleven columns: the key, then the ten that bind writes. readRow reads them in this order.
	 */
	private static final String COLUMNS = "SORTINGDEFINITION_ID, SORTINGIMPORTDEFINITION_ID, STACKNUMBER_ID, CUSTOMER_ID, PLANT_ID,"
			+ " PRIORITY, SORTFIELD, STACKCHANGE, SORTDESCENDING, SYSTEMUSER_ID, TIMESTAMP";

	public PDSortingDefinition() {
		// The base class gets the insert, the update and the single-row delete. The update binds
		// the ten columns first and then the key at index 11.
		super("insert into SORTINGDEFINITION (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update SORTINGDEFINITION set SORTINGIMPORTDEFINITION_ID = ?, STACKNUMBER_ID = ?, CUSTOMER_ID = ?, PLANT_ID = ?,"
				+ " PRIORITY = ?, SORTFIELD = ?, STACKCHANGE = ?, SORTDESCENDING = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where SORTINGDEFINITION_ID = ?",
				"delete from SORTINGDEFINITION where SORTINGDEFINITION_ID = ?");
		LOAD = "select " + COLUMNS + " from SORTINGDEFINITION where SORTINGDEFINITION_ID = ?";
		// Deletes every rule of one sorting import definition, across all its stacks.
		REMOVE_ALL = "delete from SORTINGDEFINITION where SORTINGIMPORTDEFINITION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTINGDEFINITION where SORTINGDEFINITION_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SortingDefinition definition, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SORTINGDEFINITION");
		definition.setID(id);
		// A positive parentID overrides the parent the object holds; 0 or less keeps the object's
		// own SortingImportDefinitionID.
		if (parentID > 0) {
			definition.setSortingImportDefinitionID(parentID);
		}
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, definition, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SortingDefinition definition, long sysUserID) throws Exception {
		// As in create, a positive parentID also rewrites the parent column on update.
		if (parentID > 0) {
			definition.setSortingImportDefinitionID(parentID);
		}
		int index = bind(stmt, 1, definition, sysUserID);
		stmt.setLong(index, definition.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SortingDefinition definition, long sysUserID) throws SQLException {
		stmt.setLong(index++, definition.getSortingImportDefinitionID());
		// -1 marks a rule without a stack and is written as NULL; readRow maps NULL back to -1.
		if (definition.getStackNumberID() == -1) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getStackNumberID());
		}
		if (definition.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getCustomer().getID());
		}
		if (definition.getPlant() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getPlant().getID());
		}
		// The sequence number is kept in the PRIORITY column as a short.
		stmt.setShort(index++, definition.getSequenceNumber());
		stmt.setInt(index++, definition.getSortfield());
		// Flags are stored as 'Y' or 'N'. readRow reads anything other than 'Y', NULL included, as
		// false.
		stmt.setString(index++, definition.isStackChange() ? "Y" : "N");
		stmt.setString(index++, definition.isSortDescending() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(SortingDefinition definition) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, definition.getID());
			rs = stmt.executeQuery();
			// A missing ID is raised as NO_DATA_FOUND and passed to the handler; the statement and
			// result set are closed either way.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, definition);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<SortingDefinition> loadAll(long parentID) throws ServerArchipelException {
		// Sorted by stack, then priority, so each stack's rules come together in their order.
		return select("select " + COLUMNS + " from SORTINGDEFINITION where SORTINGIMPORTDEFINITION_ID = ? order by STACKNUMBER_ID, PRIORITY", parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The cast expects a SortingDefinition; any other object fails with ClassCastException.
		SortingDefinition definition = (SortingDefinition) po;
		return definition.getSortingImportDefinitionID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Example: rule 12 under definition 4 gives "Sorting definition 12 of sorting import
		// definition 4".
		return "Sorting definition " + po.getID() + " of sorting import definition " + getParentID(po);
	}

	@Override
	public ArrayList<SortingDefinition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SortingDefinition> result = new ArrayList<>();
		try {
			// 0=0 keeps the appended ' and ' clause valid when criteria exist, and is harmless
			// when they don't.
			String sqlStatement = "select " + COLUMNS + " from SORTINGDEFINITION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Same order as loadAll.
			stmt = con.prepareStatement(sqlStatement + " order by STACKNUMBER_ID, PRIORITY");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SortingDefinition definition = new SortingDefinition();
				readRow(rs, definition);
				result.add(definition);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Runs a select of COLUMNS with the given long parameters and reads its rows.
	 */
	private ArrayList<SortingDefinition> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SortingDefinition> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Parameters bind in order, from placeholder 1 on.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SortingDefinition definition = new SortingDefinition();
				readRow(rs, definition);
				result.add(definition);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills definition from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SortingDefinition definition) throws SQLException {
		int index = 1;
		definition.setID(rs.getLong(index++));
		definition.setSortingImportDefinitionID(rs.getLong(index++));
		// wasNull after getLong tells NULL from a real 0. A NULL stack becomes -1, and a NULL
		// customer or plant becomes null.
		long stackNumberID = rs.getLong(index++);
		definition.setStackNumberID(rs.wasNull() ? -1 : stackNumberID);
		long customerID = rs.getLong(index++);
		definition.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long plantID = rs.getLong(index++);
		definition.setPlant(rs.wasNull() ? null : new Plant(plantID));
		definition.setSequenceNumber(rs.getShort(index++));
		definition.setSortfield(rs.getInt(index++));
		definition.setStackChange("Y".equals(rs.getString(index++)));
		definition.setSortDescending("Y".equals(rs.getString(index++)));
		definition.setSystemUserID(rs.getLong(index++));
		definition.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Some names are aliases: sequenceNumber and priority both map to PRIORITY,
		// sortingImportDefinition maps like its ID form, and stackNumber maps like stackNumberID.
		// Any other name throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SORTINGDEFINITION_ID";
		case "sortingImportDefinitionID":
			return "SORTINGIMPORTDEFINITION_ID";
		case "stackNumberID":
			return "STACKNUMBER_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "plant":
			return "PLANT_ID";
		case "sequenceNumber":
			return "PRIORITY";
		case "sortfield":
			return "SORTFIELD";
		case "stackChange":
			return "STACKCHANGE";
		case "sortDescending":
			return "SORTDESCENDING";
		case "priority":
			return "PRIORITY";
		case "sortingImportDefinition":
			return "SORTINGIMPORTDEFINITION_ID";
		case "stackNumber":
			return "STACKNUMBER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Replaces the sorting rules of the stack of the sorting import definition by the rules of the
	 * list: the stored rules of the stack are removed and every rule of the list not flagged 'D' is
	 * created anew, in the order of the list; rules flagged 'D' leave the list.
	 */
	@Override
	public void storeAllSortingDefinitions(List<SortingDefinition> listSortingDefinition, long sortingImportId, long stackNumberId)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"delete from SORTINGDEFINITION where SORTINGIMPORTDEFINITION_ID = ? and nvl(STACKNUMBER_ID, -1) = ?");
			stmt.setLong(1, sortingImportId);
			stmt.setLong(2, stackNumberId);
			// The delete runs even for an empty list, which leaves the stack without rules.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		// The caller's list is changed in place through the iterator, so it must allow removal.
		// Example: rules A flagged 'D', then B and C, for stack 3: every stack-3 row is deleted,
		// and the list becomes B and C, flagged 'I' with stack 3.
		for (Iterator<SortingDefinition> it = listSortingDefinition.iterator(); it.hasNext();) {
			SortingDefinition definition = it.next();
			if (definition.getDbFlag() == 'D') {
				it.remove();
			} else {
				// Each kept rule is flagged for insert and given this stack, whatever flag or
				// stack it came with.
				definition.setDbFlag('I');
				definition.setStackNumberID(stackNumberId);
			}
		}
		storeAll(sortingImportId, listSortingDefinition, false);
	}

	/**
	 * @throws UnsupportedOperationException always: the rules are replaced per stack by
	 *             storeAllSortingDefinitions
	 */
	@Override
	public void updateSortingDefinitionsStack(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortingDefinitionsStack");
	}
}
