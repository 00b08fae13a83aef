/*
 * Reads and writes the rows of POLINECONFIRMATION, each recording the quantity confirmed for one
 * purchase order line at a timestamp. The constructor gives the PDPOChild base its statements,
 * create and store both bind through createOrStore, and rows map through readPOLineConfirmation.
 * Besides whole rows, the class answers single-value questions about a line's confirmation history
 * through selectForLine, which runs one query and returns its first column. Lookups of a user or
 * quantity first find a timestamp with min or max, then query the rows at exactly that timestamp.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOPOLineConfimation;
import obvatia.bl.garment.POLineConfirmation;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of POLineConfirmation: table POLINECONFIRMATION, the children of a PurchaseOrderLine by PURCHASEORDERLINE_ID.
 */
@Repository
public final class PDPOLineConfirmation extends PDPOChild<POLineConfirmation> implements IPDPOLineConfirmation {

	/**
	 * Column order shared by the insert, the selects, the indexes in readPOLineConfirmation and
	 * the create binds of createOrStore; change them together.
	 */
	private static final String COLUMNS = "POLINECONFIRMATION_ID, PURCHASEORDERLINE_ID, CONFIRMATIONTIMESTAMP, QUANTITYCONFIRMED, SYSTEMUSER_ID, TIMESTAMP";

	public PDPOLineConfirmation() {
		// The update binds the row ID last, after the five data columns, matching the store path
		// of createOrStore.
		super("insert into POLINECONFIRMATION (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update POLINECONFIRMATION set PURCHASEORDERLINE_ID = ?, CONFIRMATIONTIMESTAMP = ?, QUANTITYCONFIRMED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where POLINECONFIRMATION_ID = ?",
				"delete from POLINECONFIRMATION where POLINECONFIRMATION_ID = ?");
		LOAD = "select " + COLUMNS + " from POLINECONFIRMATION where POLINECONFIRMATION_ID = ?";
		REMOVE_ALL = "delete from POLINECONFIRMATION where PURCHASEORDERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from POLINECONFIRMATION where POLINECONFIRMATION_ID = ? for update";
	}

	@Override
	public List<POLineConfirmation> loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("purchaseOrderLine", 1, Long.valueOf(parentID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<POLineConfirmation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<POLineConfirmation> al = new ArrayList<>();
		try {
			String sqlStatement = "select " + COLUMNS + " from POLINECONFIRMATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Sorting by timestamp then ID lists a line's confirmations oldest first, with equal
			// timestamps in ID order.
			sqlStatement += " order by CONFIRMATIONTIMESTAMP, POLINECONFIRMATION_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID, given to the constructor; readPOLineConfirmation reads from
				// column 2.
				POLineConfirmation poLineConfirmation = new POLineConfirmation(rs.getLong(1));
				readPOLineConfirmation(rs, poLineConfirmation);
				al.add(poLineConfirmation);
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer.handle; result set and statement are closed in
			// finally either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(POLineConfirmation poLineConfirmation) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, poLineConfirmation.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException whose vendor code is NO_DATA_FOUND, passed to
			// the handler like any other failure.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPOLineConfirmation(rs, poLineConfirmation);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after POLINECONFIRMATION_ID in the order of COLUMNS.
	 */
	private void readPOLineConfirmation(ResultSet rs, POLineConfirmation poLineConfirmation) throws SQLException {
		int index = 2;
		poLineConfirmation.setPurchaseOrderLine(new PurchaseOrderLine(rs.getLong(index++)));
		poLineConfirmation.setConfirmationTimestamp(rs.getTimestamp(index++));
		poLineConfirmation.setQuantityConfirmed(rs.getInt(index++));
		poLineConfirmation.setSystemUserID(rs.getLong(index++));
		poLineConfirmation.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, long parentID, POLineConfirmation poLineConfirmation, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// Failure to get the next ID is rethrown as an SQLException with the
				// msgFail_to_get_nextID text and the original as cause.
				id = getTableNextID(Transaction.getConnection(), "POLINECONFIRMATION");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			poLineConfirmation.setID(id);
			stmt.setLong(index++, id);
		}
		// The parent line comes from the parentID argument, not from the object.
		stmt.setLong(index++, parentID);
		stmt.setTimestamp(index++, poLineConfirmation.getConfirmationTimestamp());
		stmt.setInt(index++, poLineConfirmation.getQuantityConfirmed());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the write time, separate from CONFIRMATIONTIMESTAMP, which keeps
		// whatever the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On store the ID goes into the sixth placeholder, the where clause; on create it was
		// bound first.
		if (!createOperation) {
			stmt.setLong(index, poLineConfirmation.getID());
		}
		int rows = stmt.executeUpdate();
		// Zero updated rows on store means the ID no longer exists, reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, POLineConfirmation poLineConfirmation, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, poLineConfirmation, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, POLineConfirmation poLineConfirmation, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, poLineConfirmation, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((POLineConfirmation) po).getPurchaseOrderLine().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "confirmation of purchase order line " + ((POLineConfirmation) po).getPurchaseOrderLine().getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only id and purchaseOrderLine map to columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "POLINECONFIRMATION.POLINECONFIRMATION_ID";
		case "purchaseOrderLine":
			return "POLINECONFIRMATION.PURCHASEORDERLINE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Records the quantity confirmed of the purchase order line now.
	 */
	@Override
	public void createConfirmationForPOL(PurchaseOrderLine purchaseOrderLine) throws ServerArchipelException {
		POLineConfirmation confirmation = new POLineConfirmation();
		confirmation.setPurchaseOrderLine(purchaseOrderLine);
		// Stamped with the current time, this confirmation becomes the one getLastConfirmationDate
		// and getQtyConfirmedForPOL pick up unless a later one exists.
		confirmation.setConfirmationTimestamp(new Timestamp(System.currentTimeMillis()));
		// The quantity is copied as an int from the line as it stands now; later changes to the
		// line leave this confirmation unchanged.
		confirmation.setQuantityConfirmed(purchaseOrderLine.getQuantityConfirmed());
		create(confirmation);
	}

	/**
	 * An aggregate over no rows yields one row holding SQL NULL, so a line without confirmations
	 * gives null here and in getLastConfirmationDate.
	 */
	@Override
	public Timestamp getFirstConfirmationDate(long ID_PurchaseOrderLine) throws ServerArchipelException {
		return (Timestamp) selectForLine("select min(CONFIRMATIONTIMESTAMP) from POLINECONFIRMATION where PURCHASEORDERLINE_ID = ?", ID_PurchaseOrderLine, null);
	}

	@Override
	public Timestamp getLastConfirmationDate(long ID_PurchaseOrderLine) throws ServerArchipelException {
		return (Timestamp) selectForLine("select max(CONFIRMATIONTIMESTAMP) from POLINECONFIRMATION where PURCHASEORDERLINE_ID = ?", ID_PurchaseOrderLine, null);
	}

	/**
	 * @return the user who recorded the confirmation of the line at minDate (its first), or -1
	 */
	@Override
	public long getFirstConfirmationSystemUser(long ID_PurchaseOrderLine, Timestamp minDate) throws ServerArchipelException {
		return getConfirmationSystemUser(ID_PurchaseOrderLine, minDate);
	}

	/**
	 * @return the user who recorded the confirmation of the line at maxDate (its last), or -1
	 */
	@Override
	public long getLastConfirmationSystemUser(long ID_PurchaseOrderLine, Timestamp maxDate) throws ServerArchipelException {
		return getConfirmationSystemUser(ID_PurchaseOrderLine, maxDate);
	}

	private long getConfirmationSystemUser(long ID_PurchaseOrderLine, Timestamp confirmationTimestamp) throws ServerArchipelException {
		// Without a timestamp the second placeholder could not be bound, so -1 is returned at
		// once.
		if (confirmationTimestamp == null) {
			return -1;
		}
		// If several confirmations share that exact timestamp, max picks the higher user ID; users
		// 12 and 30 give 30.
		Object user = selectForLine("select max(SYSTEMUSER_ID) from POLINECONFIRMATION where PURCHASEORDERLINE_ID = ? and CONFIRMATIONTIMESTAMP = ?",
				ID_PurchaseOrderLine, confirmationTimestamp);
		// A NULL result, when no row has that timestamp, maps to -1 like a missing timestamp.
		return user == null ? -1 : ((Number) user).longValue();
	}

	/**
	 * @return the quantity of the line confirmed by its last confirmation, 0 without any
	 */
	@Override
	public int getQtyConfirmedForPOL(long ID_PurchLine) throws ServerArchipelException {
		Timestamp last = getLastConfirmationDate(ID_PurchLine);
		// With no confirmations the method returns 0 without running the second query.
		if (last == null) {
			return 0;
		}
		// Example: confirmations at 10:00 for 50 and 11:00 for 40 give last 11:00 and result 40;
		// two rows at 11:00 for 40 and 45 give 45.
		Object quantity = selectForLine("select max(QUANTITYCONFIRMED) from POLINECONFIRMATION where PURCHASEORDERLINE_ID = ? and CONFIRMATIONTIMESTAMP = ?",
				ID_PurchLine, last);
		return quantity == null ? 0 : ((Number) quantity).intValue();
	}

	/**
	 * @return the day of the last confirmation of a line of the purchase order, or null
	 */
	@Override
	public Date getPurchaseOrderLineConfirmationMaxDateForPO(long ID_PurchaseOrderHeader) throws ServerArchipelException {
		// Joins each confirmation to its line to reach the header, so the maximum runs over every
		// line of the purchase order.
		Object last = selectForLine("select max(PLC.CONFIRMATIONTIMESTAMP) from POLINECONFIRMATION PLC, PURCHASEORDERLINE POL"
				+ " where PLC.PURCHASEORDERLINE_ID = POL.PURCHASEORDERLINE_ID and POL.PURCHASEORDERHEADER_ID = ?", ID_PurchaseOrderHeader, null);
		return last == null ? null : ABSDateUtils.fromTimestampToDate((Timestamp) last);
	}

	/**
	 * The value of the first column of the first row of the query, bound with the ID and the
	 * timestamp (when given); null without rows.
	 */
	private Object selectForLine(String sql, long id, Timestamp timestamp) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			// A query with a second placeholder needs a non-null timestamp, else it stays unbound;
			// the callers with such queries return early on null.
			if (timestamp != null) {
				stmt.setTimestamp(2, timestamp);
			}
			rs = stmt.executeQuery();
			// The aggregate queries used here always return a row, so their null comes from a SQL
			// NULL read through getObject.
			if (rs.next()) {
				return rs.getObject(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	@Override
	public List<DTOPOLineConfimation> getPOLineConfimationsCollectionForPO(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPOLineConfimationsCollectionForPO");
	}
}
