/*
 * Maps rows of table PICKLISTLINEAS to PickListLineAS objects and back, treating each row as a
 * child of a pick list through PICKLIST_ID. The constructor passes insert, update and delete
 * statements to PDPOChild and sets the load, delete-by-parent and lock statements. Reads go
 * through getCollection or load, and both fill objects with readPickListLineAS by column position.
 * loadAll is getCollection filtered on the pickList property. create and store share
 * createOrStore, which binds the same fields in the same order and stamps the current server time.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PickList;
import obvatia.bl.garment.PickListLineAS;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of PickListLineAS: table PICKLISTLINEAS, the children of a PickList by PICKLIST_ID.
 */
@Repository
public final class PDPickListLineAS extends PDPOChild<PickListLineAS> implements IPDPickListLineAS {

	/**
	 * The insert and every select use this order, and readPickListLineAS and createOrStore bind by
	 * position. Reordering or adding a column means changing both methods and the parameter count
	 * in the constructor.
	 */
	private static final String COLUMNS = "PICKLISTLINEAS_ID, PICKLIST_ID, STOCKDEFINITIONPERITEM_ID, QUALITYGRADE_ID, QTYTOPICK, QTYPICKED, SYSTEMUSER_ID, TIMESTAMP";

	public PDPickListLineAS() {
		// The count 8 matches the eight names in COLUMNS. The update binds seven values and puts
		// the ID eighth.
		super("insert into PICKLISTLINEAS (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update PICKLISTLINEAS set PICKLIST_ID = ?, STOCKDEFINITIONPERITEM_ID = ?, QUALITYGRADE_ID = ?, QTYTOPICK = ?, QTYPICKED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PICKLISTLINEAS_ID = ?",
				"delete from PICKLISTLINEAS where PICKLISTLINEAS_ID = ?");
		LOAD = "select " + COLUMNS + " from PICKLISTLINEAS where PICKLISTLINEAS_ID = ?";
		REMOVE_ALL = "delete from PICKLISTLINEAS where PICKLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLISTLINEAS where PICKLISTLINEAS_ID = ? for update";
	}

	@Override
	public List<PickListLineAS> loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Through getDBColumnByProperty, "pickList" becomes PICKLISTLINEAS.PICKLIST_ID, so this
		// returns only the lines of the given pick list.
		sc.addCondition("pickList", 1, Long.valueOf(parentID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<PickListLineAS> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickListLineAS> al = new ArrayList<>();
		try {
			// "0=0" lets an optional filter be appended with " and " without checking whether a
			// where clause already exists.
			String sqlStatement = "select " + COLUMNS + " from PICKLISTLINEAS where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Lines come back grouped by pick list and, within one list, in ID order.
			sqlStatement += " order by PICKLIST_ID, PICKLISTLINEAS_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Binding only when a filter was added keeps the bound values in step with the
			// placeholders in the SQL.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PickListLineAS pickListLineAS = new PickListLineAS(rs.getLong(1));
				readPickListLineAS(rs, pickListLineAS);
				al.add(pickListLineAS);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(PickListLineAS pickListLineAS) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, pickListLineAS.getID());
			rs = stmt.executeQuery();
			// An ID with no row becomes an SQLException carrying NO_DATA_FOUND, so the handler
			// reports it like other database errors.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPickListLineAS(rs, pickListLineAS);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after PICKLISTLINEAS_ID in the order of COLUMNS.
	 */
	private void readPickListLineAS(ResultSet rs, PickListLineAS pickListLineAS) throws SQLException {
		// Starts at 2 because column 1, the row ID, is already in the object the caller built.
		int index = 2;
		pickListLineAS.setPickList(new PickList(rs.getLong(index++)));
		pickListLineAS.setStockDefinitionPerItem(new StockDefinitionPerItem(rs.getLong(index++)));
		// QUALITYGRADE_ID may be NULL. getLong returns 0 for NULL, so wasNull separates a missing
		// grade from a real value, and a missing grade is set as null.
		long qualityGradeID = rs.getLong(index++);
		pickListLineAS.setQualityGrade(rs.wasNull() ? null : new QualityGrade(qualityGradeID));
		pickListLineAS.setQtyToPick(rs.getInt(index++));
		pickListLineAS.setQtyPicked(rs.getInt(index++));
		pickListLineAS.setSystemUserID(rs.getLong(index++));
		pickListLineAS.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Binds the insert and the update with one sequence. On create the new ID is parameter 1,
	 * PICKLIST_ID is 2 and the timestamp is 8. On store PICKLIST_ID is 1, the timestamp is 7 and
	 * the ID closes the where clause as parameter 8.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, PickListLineAS pickListLineAS, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// A failure to get the next ID is rethrown as an SQLException with a localized
				// message and the cause attached.
				id = getTableNextID(Transaction.getConnection(), "PICKLISTLINEAS");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The object receives its new ID before the insert runs.
			pickListLineAS.setID(id);
			stmt.setLong(index++, id);
		}
		// The parent ID comes from the caller's argument, not from the line's own pick list.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, pickListLineAS.getStockDefinitionPerItem().getID());
		// A missing grade, or a grade ID of zero or less, is written as NULL. This mirrors the
		// wasNull check on read.
		if (pickListLineAS.getQualityGrade() == null || pickListLineAS.getQualityGrade().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, pickListLineAS.getQualityGrade().getID());
		}
		stmt.setInt(index++, pickListLineAS.getQtyToPick());
		stmt.setInt(index++, pickListLineAS.getQtyPicked());
		stmt.setLong(index++, sysUserID);
		// The timestamp is always the current time, not the value held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, pickListLineAS.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the line was not found. Only insert ignores the row
		// count.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// This is 0 on store; only create returns a real ID.
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PickListLineAS pickListLineAS, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, pickListLineAS, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PickListLineAS pickListLineAS, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, pickListLineAS, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Requires the line to have a pick list; a null one causes a NullPointerException.
		return ((PickListLineAS) po).getPickList().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "active stock line " + po.getID() + " of pick list " + getParentID(po);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these three properties can be used in selection criteria. Any other property throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "PICKLISTLINEAS.PICKLISTLINEAS_ID";
		case "stockDefinitionPerItem":
			return "PICKLISTLINEAS.STOCKDEFINITIONPERITEM_ID";
		case "pickList":
			return "PICKLISTLINEAS.PICKLIST_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
