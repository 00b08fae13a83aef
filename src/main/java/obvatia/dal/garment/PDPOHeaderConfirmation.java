/*
 * Reads and writes the rows of POHEADERCONFIRMATION, each recording that a purchase order header
 * was confirmed on a date by a user. The constructor gives the PDPOChild base its insert, update
 * and delete statements and sets the load, remove-all and lock statements. The create and store
 * overrides both bind through createOrStore, while load and getCollection both map rows through
 * readPOHeaderConfirmation. getCollection sorts by confirmation date and then ID, which lets
 * getConfirmationForPOH take the last element as the newest confirmation.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.POHeaderConfirmation;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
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
 * The persistence delegate of POHeaderConfirmation: table POHEADERCONFIRMATION, the children of a PurchaseOrderHeader by PURCHASEORDERHEADER_ID.
 */
@Repository
public final class PDPOHeaderConfirmation extends PDPOChild<POHeaderConfirmation> implements IPDPOHeaderConfirmation {

	/**
	 * Column order shared by the insert column list, every select here, the indexes in
	 * readPOHeaderConfirmation and the bind order of createOrStore on create; reordering it means
	 * changing all of them together.
	 */
	private static final String COLUMNS = "POHEADERCONFIRMATION_ID, PURCHASEORDERHEADER_ID, CONFIRMDATE, CONFIRMEDUSER_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDPOHeaderConfirmation() {
		// The insert takes its values in COLUMNS order, while the update binds parent, date, users
		// and timestamp first and the row ID last, the order createOrStore follows when not
		// creating.
		super("insert into POHEADERCONFIRMATION (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update POHEADERCONFIRMATION set PURCHASEORDERHEADER_ID = ?, CONFIRMDATE = ?, CONFIRMEDUSER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where POHEADERCONFIRMATION_ID = ?",
				"delete from POHEADERCONFIRMATION where POHEADERCONFIRMATION_ID = ?");
		LOAD = "select " + COLUMNS + " from POHEADERCONFIRMATION where POHEADERCONFIRMATION_ID = ?";
		REMOVE_ALL = "delete from POHEADERCONFIRMATION where PURCHASEORDERHEADER_ID = ?";
		// Locks the row with for update and reads back who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from POHEADERCONFIRMATION where POHEADERCONFIRMATION_ID = ? for update";
	}

	@Override
	public List<POHeaderConfirmation> loadAll(long parentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("purchaseOrderHeader", 1, Long.valueOf(parentID), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList<POHeaderConfirmation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<POHeaderConfirmation> al = new ArrayList<>();
		try {
			// The always-true 0=0 lets a generated condition follow " and "; without one the query
			// returns every row.
			String sqlStatement = "select " + COLUMNS + " from POHEADERCONFIRMATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// The ID breaks ties between confirmations of the same date, so with IDs 5 and 8 on
			// one day, 8 comes last and is what getConfirmationForPOH returns.
			sqlStatement += " order by CONFIRMDATE, POHEADERCONFIRMATION_ID";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID, passed to the constructor; readPOHeaderConfirmation starts
				// at column 2.
				POHeaderConfirmation poHeaderConfirmation = new POHeaderConfirmation(rs.getLong(1));
				readPOHeaderConfirmation(rs, poHeaderConfirmation);
				al.add(poHeaderConfirmation);
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer.handle; the finally block closes the result
			// set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void load(POHeaderConfirmation poHeaderConfirmation) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, poHeaderConfirmation.getID());
			rs = stmt.executeQuery();
			// An ID with no row becomes an SQLException with empty reason and SQL state and
			// NO_DATA_FOUND as vendor code, handed to the same handler as other failures.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPOHeaderConfirmation(rs, poHeaderConfirmation);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads the columns after POHEADERCONFIRMATION_ID in the order of COLUMNS.
	 */
	private void readPOHeaderConfirmation(ResultSet rs, POHeaderConfirmation poHeaderConfirmation) throws SQLException {
		int index = 2;
		poHeaderConfirmation.setPurchaseOrderHeader(new PurchaseOrderHeader(rs.getLong(index++)));
		poHeaderConfirmation.setConfirmDate(rs.getDate(index++));
		poHeaderConfirmation.setConfirmedUserID(rs.getLong(index++));
		poHeaderConfirmation.setSystemUserID(rs.getLong(index++));
		poHeaderConfirmation.setTimestamp(rs.getTimestamp(index));
	}

	private long createOrStore(PreparedStatement stmt, long parentID, POHeaderConfirmation poHeaderConfirmation, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// A failure to get the next ID is rethrown as an SQLException carrying the
				// resource bundle's msgFail_to_get_nextID text and the original exception as
				// cause.
				id = getTableNextID(Transaction.getConnection(), "POHEADERCONFIRMATION");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			poHeaderConfirmation.setID(id);
			stmt.setLong(index++, id);
		}
		// The parent comes from the parentID argument, not from the object's own purchase order
		// header.
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, poHeaderConfirmation.getConfirmDate());
		stmt.setLong(index++, poHeaderConfirmation.getConfirmedUserID());
		// SYSTEMUSER_ID records the sysUserID argument and TIMESTAMP the current time, so every
		// create or store stamps the row afresh.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// On update the row ID fills the last placeholder, the where clause; on create the six
		// binds are ID, parent, date, confirmed user, system user, timestamp.
		if (!createOperation) {
			stmt.setLong(index, poHeaderConfirmation.getID());
		}
		int rows = stmt.executeUpdate();
		// An update matching no row means the ID no longer exists and is reported as
		// NO_DATA_FOUND; an insert's count is not checked, and store gets 0 back.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, POHeaderConfirmation poHeaderConfirmation, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, poHeaderConfirmation, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, POHeaderConfirmation poHeaderConfirmation, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, poHeaderConfirmation, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((POHeaderConfirmation) po).getPurchaseOrderHeader().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "confirmation of purchase order " + ((POHeaderConfirmation) po).getPurchaseOrderHeader().getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only id and purchaseOrderHeader are known; any other name throws
		// IllegalArgumentException, and a null name throws NullPointerException from the switch.
		switch (property) {
		case "id":
			return "POHEADERCONFIRMATION.POHEADERCONFIRMATION_ID";
		case "purchaseOrderHeader":
			return "POHEADERCONFIRMATION.PURCHASEORDERHEADER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Records that the purchase order is confirmed: on its confirmation date (today when it has none)
	 * by its confirming user (the current user when it has none).
	 */
	@Override
	public void createConfirmationForPO(PurchaseOrderHeader poh) throws ServerArchipelException {
		POHeaderConfirmation confirmation = new POHeaderConfirmation();
		confirmation.setPurchaseOrderHeader(poh);
		confirmation.setConfirmDate(poh.getConfirmDate() != null ? poh.getConfirmDate() : new Date(System.currentTimeMillis()));
		// A confirmed user ID of 0 or below counts as none, so for example 0 falls back to
		// getSysUserID().
		confirmation.setConfirmedUserID(poh.getConfirmedUser_id() > 0 ? poh.getConfirmedUser_id() : getSysUserID());
		create(confirmation);
	}

	/**
	 * @return the last confirmation of the purchase order, or null when it has none
	 */
	@Override
	public POHeaderConfirmation getConfirmationForPOH(long ID_PurchaseOrderHeader) throws ServerArchipelException {
		List<POHeaderConfirmation> confirmations = loadAll(ID_PurchaseOrderHeader);
		// Relies on getCollection ordering by confirmation date then ID, so the last element is
		// the newest.
		return confirmations.isEmpty() ? null : confirmations.get(confirmations.size() - 1);
	}
}
