/*
 * Reads and writes the inventory lines of wearer employments in WEARERINVENTORY, the modification
 * rows attached to each line, and the decrease flags on the line's garments. Create and store bind
 * all columns through bindColumns in the order of COLUMNS, and every read of a whole line goes
 * through readRow or readColumns in that same order. After a create or store, the parent-class
 * hooks rewrite the line's modification rows from the list on the object. The update methods
 * change counters and dates directly through executeUpdate, and the flag methods pick garments
 * with selectIDs, flag up to the requested quantity and raise QTYTOBERETURNED by the number
 * flagged. Every statement prepared here uses the connection of the current Transaction.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.Season;
import obvatia.bl.customer.rentbm1cpwmax.PLPCTempRentStop;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.QuantityOrderedDTO;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryCredit;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.wof.InfoDataForScanUniqueItemDTO;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.garment.DTOWearerInventorySmall;
import obvatia.dto.ra.WearerInventoryModDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the inventory of the wearers (WEARERINVENTORY), their
 * modifications (WEARERINVENTORYMODIFICATION) and the flags that a decrease of a line puts on its
 * garments. The lines are the children of the wearer employment.
 */
@Repository
public final class PDWearerInventory extends PDPOChild<WearerInventory> implements IPDWearerInventory {

	/**
	 * This order is shared by the insert, by bindColumns (which starts after the key) and by
	 * readColumns (which starts at the employment); the update lists the same non-key columns in
	 * the same order. Adding a column means changing all of them and COLUMN_COUNT.
	 */
	private static final String COLUMNS = "WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, "
			+ "EMBLEMTEMPLATE_ID, SEASON_ID, SPECIALGRADE_ID, DATEACTIVE, DATEINACTIVE, MAXINVENTORY, CIRCINVENTORY, "
			+ "MAXFREEOFCHARGE, FREEOFCHARGEQTY, CHANGESPERWEEK, DISPENSECREDIT, REMARK, PERSONALIZEDGARMENT, RETURNEDQTY, "
			+ "QTYTOBERETURNED, DECREASEFLAGQTY, RENTSTOPSTARTDATE, RENTSTOPENDDATE, LOSSCHARGEDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The number of names in COLUMNS, key included (26); it sizes the placeholder list of the
	 * insert.
	 */
	private static final int COLUMN_COUNT = 26;

	/** Status code of the unique items in circulation. */
	private static final String STATUS_IN_CIRCULATION = "20";

	/** Type of the automatic flag that asks for the return of a garment when a line is decreased. */
	private static final int AUTO_FLAG_DECREASE_MAX_INVENTORY = 7;

	/** Work orders with these status codes (completed, cancelled) are no longer outstanding. */
	private static final String STATUS_WO_COMPLETED = "30";

	private static final String STATUS_WO_CANCELLED = "40";

	/** Relational operator "=" and boolean operator AND of a selection criteria condition. */
	private static final int EQUALS = 1;

	private static final int AND = 9;

	/**
	 * The parent gets the insert, update and delete texts. In the update, the last placeholder
	 * (number 26) is the key, which store binds after the 25 columns.
	 */
	public PDWearerInventory() {
		super("insert into WEARERINVENTORY (" + COLUMNS + ") values (" + getParams(COLUMN_COUNT) + ")",
				"update WEARERINVENTORY set WEAREREMPLOYMENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, "
						+ "EMBLEMTEMPLATE_ID = ?, SEASON_ID = ?, SPECIALGRADE_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, MAXINVENTORY = ?, "
						+ "CIRCINVENTORY = ?, MAXFREEOFCHARGE = ?, FREEOFCHARGEQTY = ?, CHANGESPERWEEK = ?, DISPENSECREDIT = ?, REMARK = ?, "
						+ "PERSONALIZEDGARMENT = ?, RETURNEDQTY = ?, QTYTOBERETURNED = ?, DECREASEFLAGQTY = ?, RENTSTOPSTARTDATE = ?, "
						+ "RENTSTOPENDDATE = ?, LOSSCHARGEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORY_ID = ?",
				"delete from WEARERINVENTORY where WEARERINVENTORY_ID = ?");
		LOAD = "select " + COLUMNS + " from WEARERINVENTORY where WEARERINVENTORY_ID = ?";
		// Reads the audit columns while locking the row (for update) until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERINVENTORY where WEARERINVENTORY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	// ------------------------------------------------------------------ create, store, load

	@Override
	protected long create(PreparedStatement stmt, long parentID, WearerInventory wi, long sysUserID) throws Exception {
		// The key is taken from the table's sequence before the insert and set on the line at
		// once.
		long id = getTableNextID(Transaction.getConnection(), "WEARERINVENTORY");
		wi.setID(id);
		// A line created under a parent, but without an employment of its own, gets one built from
		// parentID, so getWearerEmployment and getParentID see the parent afterwards.
		if (parentID > 0 && wi.getWearerEmployment() == null) {
			wi.setWearerEmployment(new WearerEmployment(parentID));
		}
		int index = 1;
		stmt.setLong(index++, id);
		// bindColumns fills placeholders 2 to 26 after the key at 1.
		index = bindColumns(stmt, index, parentID, wi, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Stores the line with the garment counts it has in the database (in circulation, free,
	 * returned, to be returned, flagged on a decrease): the garment moves keep those, not the
	 * changes of the line.
	 */
	@Override
	public void storeInfo(WearerInventory wi) throws ServerArchipelException {
		// Re-reads the stored row; when the row is gone (null), the line keeps its own counts.
		WearerInventory stored = getWearerInvInfoToIssue(wi.getID());
		if (stored != null) {
			// Scans and flags change these five counts directly through the updates below. The
			// object's values may be out of date, so they are replaced by the stored ones before
			// the whole row is written back.
			wi.setCircInventory(stored.getCircInventory());
			wi.setFreeOfChargeQty(stored.getFreeOfChargeQty());
			wi.setReturnedQty(stored.getReturnedQty());
			wi.setQtyToBeReturned(stored.getQtyToBeReturned());
			wi.setDecreaseFlagQty(stored.getDecreaseFlagQty());
		}
		// The line, now holding the stored counts, goes to the inherited store.
		store(wi);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WearerInventory wi, long sysUserID) throws Exception {
		// The columns take placeholders 1 to 25, and the returned index 26 is the key of the where
		// clause.
		int index = bindColumns(stmt, 1, parentID, wi, sysUserID);
		stmt.setLong(index, wi.getID());
		// Zero updated rows means the key is not in the table; this is raised with the
		// NO_DATA_FOUND error code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, in the order of COLUMNS.
	 */
	private int bindColumns(PreparedStatement stmt, int index, long parentID, WearerInventory wi, long sysUserID) throws SQLException {
		// The parent's ID is used when it is positive; otherwise the ID of the employment the line
		// carries is used.
		stmt.setLong(index++, parentID > 0 ? parentID : wi.getWearerEmployment().getID());
		setID(stmt, index++, wi.getProduct());
		setID(stmt, index++, wi.getSizeDefinition());
		setID(stmt, index++, wi.getFinishingMethod());
		setID(stmt, index++, wi.getEmblemTemplate());
		setID(stmt, index++, wi.getSeason());
		setID(stmt, index++, wi.getSpecialGrade());
		stmt.setDate(index++, wi.getDateActive());
		stmt.setDate(index++, wi.getDateInActive());
		stmt.setInt(index++, wi.getMaxInventory());
		stmt.setInt(index++, wi.getCircInventory());
		stmt.setInt(index++, wi.getMaxFreeOfCharge());
		stmt.setInt(index++, wi.getFreeOfChargeQty());
		stmt.setInt(index++, wi.getChangesPerWeek());
		stmt.setInt(index++, wi.getDispenseCredit());
		stmt.setString(index++, wi.getRemark());
		// Written as Y or N; readColumns reads back anything but N, including NULL, as true.
		stmt.setString(index++, wi.isPersonalizedGarment() ? "Y" : "N");
		stmt.setInt(index++, wi.getReturnedQty());
		stmt.setInt(index++, wi.getQtyToBeReturned());
		stmt.setInt(index++, wi.getDecreaseFlagQty());
		stmt.setDate(index++, wi.getRentStopStartDate());
		stmt.setDate(index++, wi.getRentStopEndDate());
		stmt.setDate(index++, wi.getLossChargeDate());
		stmt.setLong(index++, sysUserID);
		// Every write stamps the current time and the given user, whatever the line held before.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An object without a positive ID is written as NULL, just like no object, so a reference
		// with ID 0 or -1 is stored empty.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads the columns of COLUMNS from the row, starting at column from.
	 */
	private static WearerInventory readRow(ResultSet rs, int from) throws SQLException {
		// Column from holds the key, and the next 25 columns go to readColumns; getCollection and
		// selectOne call this with 1.
		int index = from;
		WearerInventory wi = new WearerInventory(rs.getLong(index++));
		readColumns(rs, index, wi);
		return wi;
	}

	private static void readColumns(ResultSet rs, int from, WearerInventory wi) throws SQLException {
		int index = from;
		// The employment column is not tested for NULL, so a NULL there becomes an employment with
		// ID 0, since getLong returns 0.
		wi.setWearerEmployment(new WearerEmployment(rs.getLong(index++)));
		// Each optional reference is read as a long and tested with wasNull, so a NULL gives null
		// rather than an object with ID 0.
		long id = rs.getLong(index++);
		wi.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(index++);
		wi.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(index++);
		wi.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		id = rs.getLong(index++);
		wi.setEmblemTemplate(rs.wasNull() ? null : new EmblemTemplate(id));
		id = rs.getLong(index++);
		wi.setSeason(rs.wasNull() ? null : new Season(id));
		id = rs.getLong(index++);
		wi.setSpecialGrade(rs.wasNull() ? null : new QualityGrade(id));
		// Dates are taken as stored, so a NULL active or inactive date stays null on the line.
		wi.setDateActive(rs.getDate(index++));
		wi.setDateInActive(rs.getDate(index++));
		wi.setMaxInventory(rs.getInt(index++));
		wi.setCircInventory(rs.getInt(index++));
		wi.setMaxFreeOfCharge(rs.getInt(index++));
		wi.setFreeOfChargeQty(rs.getInt(index++));
		wi.setChangesPerWeek(rs.getInt(index++));
		wi.setDispenseCredit(rs.getInt(index++));
		wi.setRemark(rs.getString(index++));
		// Only the exact value N gives false.
		wi.setPersonalizedGarment(!"N".equals(rs.getString(index++)));
		wi.setReturnedQty(rs.getInt(index++));
		wi.setQtyToBeReturned(rs.getInt(index++));
		wi.setDecreaseFlagQty(rs.getInt(index++));
		wi.setRentStopStartDate(rs.getDate(index++));
		wi.setRentStopEndDate(rs.getDate(index++));
		wi.setLossChargeDate(rs.getDate(index++));
		wi.setSystemUserID(rs.getLong(index++));
		wi.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Reads the record with LOAD (the children of a parent are also read one by one).
	 */
	@Override
	public void loadInfo(WearerInventory wi) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, wi);
		} catch (Exception e) {
			// A missing row arrives from loadInfo(stmt, wi) as an SQLException with the
			// NO_DATA_FOUND error code.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			// The flag passed to the handler is false only for a missing row while
			// isLogNoDataFoundException is false; every other error passes true.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void load(WearerInventory wi) throws ServerArchipelException {
		// The line is read first, and then its modification rows.
		loadInfo(wi);
		loadDetails(wi);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerInventory wi) throws Exception {
		ResultSet rs = null;
		try {
			// The line's own ID is the only parameter. readColumns starts at column 2 because
			// column 1 holds that same ID.
			stmt.setLong(1, wi.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readColumns(rs, 2, wi);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(WearerInventory wi) throws ServerArchipelException {
		// Replaces the modification list with the stored rows. They come marked X, which
		// storeModifications keeps when it rewrites them.
		wi.setAllModifications(loadAllModifications(wi.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(WearerInventory wi) throws ServerArchipelException {
		// Each of the four after-create and after-store hooks rewrites the modifications, so
		// whichever of them the parent class calls, the table ends up matching the object's list.
		storeModifications(wi);
	}

	@Override
	protected void actionsAfterStorePO(WearerInventory wi) throws ServerArchipelException {
		storeModifications(wi);
	}

	@Override
	protected void actionsAfterCreate(WearerInventory wi) throws ServerArchipelException {
		storeModifications(wi);
	}

	@Override
	protected void actionsAfterStore(WearerInventory wi) throws ServerArchipelException {
		storeModifications(wi);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The line's modification rows are deleted before the line itself is removed, so none stay
		// keyed to a removed line.
		deleteModifications(id);
	}

	/**
	 * A line given with a list of modifications gets exactly those; a line without a list keeps
	 * the ones it has.
	 */
	private void storeModifications(WearerInventory wi) throws ServerArchipelException {
		// A null list means the modifications were never loaded or set, so the stored rows stay.
		// An empty list deletes them all.
		if (wi.getAllModifications() == null) {
			return;
		}
		// Deleting and then inserting means a changed sequence number or modification needs no
		// separate update, and entries dropped from the list disappear.
		deleteModifications(wi.getID());
		for (WearerInventoryModification modification : wi.getAllModifications()) {
			// Entries marked D, and entries without a positive modification ID, are left out. An
			// entry's ID is the modification's ID (as selectModifications builds it) and becomes
			// MODIFICATION_ID of the new row. For example, entries (1, ID 12, X), (2, ID 0) and
			// (3, ID 15, D) leave one row: sequence 1 with modification 12.
			if (modification.getDbFlag() == 'D' || modification.getID() <= 0) {
				continue;
			}
			createWearerInventoryModification(wi.getID(), modification.getSequenceNumber(), modification.getID());
		}
	}

	@Override
	public ArrayList<WearerInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerInventory> list = new ArrayList<>();
		try {
			// 0=0 lets the criteria be appended with and, whether or not there are any.
			String sqlStatement = "select " + COLUMNS + " from WEARERINVENTORY where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by WEARERINVENTORY_ID");
			// Variables are bound only when the criteria produced a where clause, matching the
			// text built above.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the key, so each whole row is read from column 1.
				list.add(readRow(rs, 1));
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
		// Known property names map to their columns. Anything else passes through unchanged, so a
		// caller may also give a column name itself.
		switch (property) {
		case "id":
			return "WEARERINVENTORY_ID";
		case "wearerEmployment":
			return "WEAREREMPLOYMENT_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "emblemTemplate":
			return "EMBLEMTEMPLATE_ID";
		case "dateActive":
			return "DATEACTIVE";
		case "dateInActive":
			return "DATEINACTIVE";
		default:
			// the callers also give the column names themselves (e.g. "weareremployment_id")
			return property;
		}
	}

	@Override
	public ArrayList<WearerInventory> loadAll(long wearerEmploymentID) throws ServerArchipelException {
		// The condition names the column directly; EQUALS and AND are the operator codes the
		// criteria expect.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("WEAREREMPLOYMENT_ID", EQUALS, Long.valueOf(wearerEmploymentID), AND);
		return getCollection(sc);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WearerInventory wi = (WearerInventory) po;
		// Returns -1 when the line has no employment.
		return wi.getWearerEmployment() != null ? wi.getWearerEmployment().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WearerInventory wi = (WearerInventory) po;
		// The message is the resource text Wearer_inventory followed by the line's ID.
		return getResourceBundle().getString("Wearer_inventory") + " " + wi.getID();
	}

	// ------------------------------------------------------------------ lookups

	/**
	 * The line of the employment for the product and size (the one active longest when there are
	 * several), with its employment and the wearer of the employment loaded; null when there is
	 * none.
	 */
	@Override
	public WearerInventory getWearerInventory(long wearerEmploymentID, long productID, long sizeDefinitionID) throws ServerArchipelException {
		// Of several lines for the product and size, the one with the latest DATEINACTIVE comes
		// first, with the highest ID breaking ties; selectOne keeps only that first row.
		WearerInventory wi = selectOne("select " + COLUMNS + " from WEARERINVENTORY where WEAREREMPLOYMENT_ID = ? and PRODUCT_ID = ?"
				+ " and SIZEDEFINITION_ID = ? order by DATEINACTIVE desc, WEARERINVENTORY_ID desc", wearerEmploymentID, productID, sizeDefinitionID);
		if (wi != null) {
			// The employment read from the row carries only its ID. genericLoadInfo replaces it
			// with the loaded employment, and the employment's wearer is loaded the same way when
			// there is one.
			WearerEmployment we = genericLoadInfo(wi.getWearerEmployment());
			wi.setWearerEmployment(we);
			if (we.getWearer() != null) {
				we.setWearer(genericLoadInfo(we.getWearer()));
			}
		}
		return wi;
	}

	/**
	 * The line with the ID as an issue needs it: its quantities and its product, size and
	 * finishing method; null when it does not exist.
	 */
	@Override
	public WearerInventory getWearerInvInfoToIssue(long wearerInventoryID) throws ServerArchipelException {
		// The full row is read, so the caller gets every column and not only the quantities.
		return selectOne("select " + COLUMNS + " from WEARERINVENTORY where WEARERINVENTORY_ID = ?", wearerInventoryID);
	}

	/**
	 * The lines of the wearer employment with the ID.
	 */
	@Override
	public List<WearerInventory> getInfoWearerInventory(long wearerEmploymentID) throws ServerArchipelException {
		// Same as loadAll: all lines of the employment, active or not, in key order.
		return loadAll(wearerEmploymentID);
	}

	/**
	 * The garments the employment still has: what its active lines entitle it to and what is in
	 * circulation on all its lines.
	 */
	@Override
	public long getInventoryQtyPerWearerEmployment(long wearerEmploymentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines whose DATEINACTIVE is after today add their maximum plus their free maximum,
			// and every line, active or not, adds what is in circulation, charged and free. For
			// example, an active line with max 3, free max 1 and 2 in circulation, plus an ended
			// line with 1 in circulation, gives (3+1+2) + (0+1) = 7. A NULL DATEINACTIVE does not
			// count as active here.
			stmt = con.prepareStatement("select nvl(sum(case when DATEINACTIVE > ? then MAXINVENTORY + MAXFREEOFCHARGE else 0 end"
					+ " + CIRCINVENTORY + FREEOFCHARGEQTY), 0) from WEARERINVENTORY where WEAREREMPLOYMENT_ID = ?");
			// Today's date is the one placeholder the case test compares with.
			stmt.setDate(1, new Date(System.currentTimeMillis()));
			stmt.setLong(2, wearerEmploymentID);
			rs = stmt.executeQuery();
			// An aggregate without group by returns one row even for an employment with no lines;
			// nvl then turns the NULL sum into 0.
			return rs.next() ? rs.getLong(1) : 0L;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler returns instead of throwing.
		return 0L;
	}

	/**
	 * The ID of a work order of the employment that is neither completed nor cancelled and still has
	 * a quantity to fill for the product and size (and finishing method, when one is given); -1 when
	 * there is none.
	 */
	@Override
	public long existNotCompletedWorkOrderForWearerInventory(long wearerEmploymentID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A work order counts when its status code is neither 30 nor 40 and one of its lines
			// for the product and size still has quantity open. For example, ordered 5, filled 3
			// and cancelled 1 gives 4 < 5, so that order is returned. Without a finishing method
			// (0 or less), lines of any finishing method match.
			String sqlStatement = "select W.WORKORDER_ID from WORKORDER W, STATUS S, WORKORDERLINE L"
					+ " where W.WEAREREMPLOYMENT_LINK_ID = ? and W.STATUS_ID = S.STATUS_ID and S.CODE != ? and S.CODE != ?"
					+ " and W.WORKORDER_ID = L.WORKORDER_ID and L.PRODUCT_LINK_ID = ? and L.SIZEDEFINITION_LINK_ID = ?"
					+ (finishingMethodID > 0 ? " and L.FINISHINGMETHOD_ID = ?" : "")
					+ " and (L.QUANTITYFILLED + L.QUANTITYCANCELLED) < L.QUANTITYORDERED order by W.WORKORDER_ID";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// Placeholders are bound in the order of the text above; the finishing method, when
			// present, is the sixth.
			stmt.setLong(index++, wearerEmploymentID);
			stmt.setString(index++, STATUS_WO_COMPLETED);
			stmt.setString(index++, STATUS_WO_CANCELLED);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeDefinitionID);
			if (finishingMethodID > 0) {
				stmt.setLong(index, finishingMethodID);
			}
			rs = stmt.executeQuery();
			// The lowest open work order ID is returned, or -1 when there is none.
			return rs.next() ? rs.getLong(1) : -1L;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return -1L;
	}

	/**
	 * Binds each long in turn from placeholder 1 and reads only the first row, so the SQL's order
	 * by decides which line is returned. It returns null when there is no row, or when the handler
	 * returns instead of throwing.
	 */
	private WearerInventory selectOne(String sqlStatement, long... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? readRow(rs, 1) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	// ------------------------------------------------------------------ updates

	/**
	 * A garment of the line left the wearer: one fewer in circulation (of the free garments when
	 * it was a free extra garment) and one more returned. When the garment came back because the
	 * line was decreased (not by a return of the wearer), one fewer is still expected back.
	 */
	@Override
	public void updateWearerInventoryForOutscan(long wearerInventoryID, boolean returnWearerScan, Boolean freeExtraGarment)
			throws ServerArchipelException {
		// A null freeExtraGarment counts as a charged garment.
		boolean free = Boolean.TRUE.equals(freeExtraGarment);
		// The counters are floored at 0 with greatest. For example, take a line with CIRCINVENTORY
		// 3, RETURNEDQTY 0 and QTYTOBERETURNED 1. A charged garment scanned out by a decrease
		// (returnWearerScan false) leaves 2, 1 and 0; a wearer's own return leaves QTYTOBERETURNED
		// at 1.
		String sqlStatement = "update WEARERINVENTORY set "
				+ (free ? "FREEOFCHARGEQTY = greatest(FREEOFCHARGEQTY - 1, 0)" : "CIRCINVENTORY = greatest(CIRCINVENTORY - 1, 0)")
				+ ", RETURNEDQTY = RETURNEDQTY + 1"
				+ (returnWearerScan ? "" : ", QTYTOBERETURNED = greatest(QTYTOBERETURNED - 1, 0)")
				+ ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORY_ID = ?";
		// The SQL fragments above add no placeholders, so the only parameters are the user, the
		// timestamp and the line ID.
		executeUpdate(sqlStatement, getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerInventoryID);
	}

	/**
	 * Puts the temporary rent stop of a customer product line (or removes it, when the stop has no
	 * dates) on the active lines of the wearers of the customer for the product, size (a line of
	 * size "*" covers all sizes) and finishing method of the customer product line.
	 */
	@Override
	public void updateWearerInventoryTemporaryRentStopForPLPC(PLPCTempRentStop plpcTempRentStop) throws ServerArchipelException {
		// Only lines ending after today are touched. A line matches when its wearer belongs to the
		// customer of the customer product line, its product is the same, the finishing methods
		// are equal (NULL taken as 0), and either the size is the same or the customer product
		// line's size is the one with code *.
		String sqlStatement = "update WEARERINVENTORY WI set WI.RENTSTOPSTARTDATE = ?, WI.RENTSTOPENDDATE = ?, WI.SYSTEMUSER_ID = ?, WI.TIMESTAMP = ?"
				+ " where WI.DATEINACTIVE > ?"
				+ " and exists (select 1 from PRODUCTLISTPERCUSTOMER PLPC, WEAREREMPLOYMENT WE, WEARER W"
				+ " where PLPC.PRODUCTLISTPERCUSTOMER_ID = ? and WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID"
				+ " and W.WEARER_ID = WE.WEARER_ID and W.CUSTOMER_ID = PLPC.CUSTOMER_ID and WI.PRODUCT_ID = PLPC.PRODUCT_ID"
				+ " and nvl(WI.FINISHINGMETHOD_ID, 0) = nvl(PLPC.FINISHINGMETHOD_ID, 0)"
				+ " and (WI.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID"
				+ " or PLPC.SIZEDEFINITION_ID = (select SD.SIZEDEFINITION_ID from SIZEDEFINITION SD where SD.CODE = '*')))";
		Date startDate = plpcTempRentStop.getTemporaryRentStopStartDate();
		// With no start date the end date is forced to null, so both rent stop columns are cleared
		// together.
		Date endDate = startDate != null ? plpcTempRentStop.getTemporaryRentStopEndDate() : null;
		// Parameter order: start, end, user, timestamp, today for the DATEINACTIVE test, then the
		// customer product line ID.
		executeUpdate(sqlStatement, startDate, endDate, getSysUserID(), new Timestamp(System.currentTimeMillis()),
				new Date(System.currentTimeMillis()), plpcTempRentStop.getID());
	}

	/**
	 * The active period of the wearer changed: the lines of the wearer that started on the old
	 * first day or before the new one start on the new first day, and the lines that ended on the
	 * old last day or after the new one end on the new last day.
	 */
	@Override
	public void updateInventoriesForGDWearer(long wearerID, Date dateActive, Date dateInactive, Date oldDateActive, Date oldDateInactive)
			throws ServerArchipelException {
		// Limits each update to the lines of the wearer's employments. Its placeholder, the wearer
		// ID, is the last one bound.
		String ofWearer = " and WEAREREMPLOYMENT_ID in (select WE.WEAREREMPLOYMENT_ID from WEAREREMPLOYMENT WE where WE.WEARER_ID = ?)";
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (dateActive != null) {
			// With new first day N and old first day O, lines starting before N or exactly on O
			// are set to N; a line starting after N, on another day than O, keeps its date.
			// Without O the second test becomes DATEACTIVE = N, which changes nothing.
			executeUpdate("update WEARERINVENTORY set DATEACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where (DATEACTIVE < ? or DATEACTIVE = ?)" + ofWearer,
					dateActive, getSysUserID(), now, dateActive, oldDateActive != null ? oldDateActive : dateActive, wearerID);
		}
		if (dateInactive != null) {
			// Mirrors the first update: lines ending after the new last day, or exactly on the old
			// one, are set to the new last day.
			executeUpdate("update WEARERINVENTORY set DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where (DATEINACTIVE > ? or DATEINACTIVE = ?)" + ofWearer,
					dateInactive, getSysUserID(), now, dateInactive, oldDateInactive != null ? oldDateInactive : dateInactive, wearerID);
		}
	}

	/**
	 * A line without unique garments is decreased: its oldest garments not flagged yet (and not
	 * being replaced) get the flag that asks for their return, qty of them at most, and the line
	 * remembers how many were flagged.
	 */
	@Override
	public void attachDecreaseFlagNonUniqueItem(long wearerInventoryID, int qty) throws ServerArchipelException {
		// A zero or negative quantity flags nothing and writes nothing.
		if (qty <= 0) {
			return;
		}
		// The flag must be configured before anything changes; without it the method throws with
		// the resource text msgAutomaticFlagDecreaseMaxInv.
		long flagID = getAutoFlagID(AUTO_FLAG_DECREASE_MAX_INVENTORY);
		if (flagID <= 0) {
			throw new ServerArchipelException(getResourceBundle().getString("msgAutomaticFlagDecreaseMaxInv"));
		}
		// Candidates have no flag and no replacement work order line, ordered by oldest issue date
		// first, with the ID breaking ties.
		List<Long> itemIDs = selectIDs("select NONUNIQUEITEM_ID from NONUNIQUEITEM where WEARERINVENTORY_ID = ? and nvl(FLAG_ID, 0) = 0"
				+ " and nvl(REPLACEMENTWORKORDERLINE_ID, 0) = 0 order by ISSUEDATE, NONUNIQUEITEM_ID", wearerInventoryID);
		int flagged = 0;
		// Flags at most qty garments, and fewer if fewer candidates exist; for example, qty 3 with
		// 2 candidates flags 2.
		for (Long itemID : itemIDs) {
			if (flagged >= qty) {
				break;
			}
			executeUpdate("update NONUNIQUEITEM set FLAG_ID = ? where NONUNIQUEITEM_ID = ?", flagID, itemID);
			flagged++;
		}
		// Both counters grow by the number actually flagged (2 in the example). With no candidates
		// they grow by 0, but the user and timestamp still change.
		executeUpdate("update WEARERINVENTORY set DECREASEFLAGQTY = DECREASEFLAGQTY + ?, QTYTOBERETURNED = QTYTOBERETURNED + ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORY_ID = ?",
				flagged, flagged, getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerInventoryID);
	}

	/**
	 * Puts on or takes off the flag that asks for the return of a garment when the line is
	 * decreased. With remove false, the garments of the line in circulation that are not customer
	 * owned and not flagged yet get the flag, as many as the line asks back
	 * (getQtyToBeReturnedDecreaseMax, or getQtyToBeReturnedDecreaseFree for the free garments), the
	 * oldest first or, with getSelectFlagReturn 2, the newest first. With remove true the flag is
	 * taken off the garments of the line again.
	 *
	 * @param remove true to take the flags off, false to put them on
	 * @param freeGarments true for the free extra garments of the line, false (or null) for the
	 *            charged ones
	 * @param wearer not needed: the garments are those of the line
	 */
	@Override
	public void attachOrRemoveFlagUniqueItem(WearerInventory wearerInventory, boolean remove, Boolean freeGarments, Wearer wearer)
			throws ServerArchipelException {
		// As in the non-unique case, a missing flag is raised before either branch changes
		// anything.
		long flagID = getAutoFlagID(AUTO_FLAG_DECREASE_MAX_INVENTORY);
		if (flagID <= 0) {
			throw new ServerArchipelException(getResourceBundle().getString("msgAutomaticFlagDecreaseMaxInv"));
		}
		// A null freeGarments selects the charged garments.
		boolean free = Boolean.TRUE.equals(freeGarments);
		IPDUniqueItemFlag pdUniqueItemFlag = Main.getBean(IPDUniqueItemFlag.class);
		// Shared from-and-where text: the garments linked to the line through the non-pool table,
		// free or charged as asked, with a NULL free marker taken as N. Its two placeholders are
		// the line ID and Y or N.
		String ofLine = " from UNIQUEITEM A, UNIQUEITEMNONPOOL C, STATUS S, UNIQUEITEMFIXEDINFO B"
				+ " where C.UNIQUEITEM_ID = A.UNIQUEITEM_ID and B.UNIQUEITEM_ID = A.UNIQUEITEM_ID and C.WEARERINVENTORY_ID = ?"
				+ " and nvl(C.FREEEXTRAGARMENT, 'N') = ? and A.STATUS_ID = S.STATUS_ID";
		if (remove) {
			// Removal looks at every garment of the line that carries the flag, whatever its
			// status or ownership.
			List<Long> itemIDs = selectIDs("select A.UNIQUEITEM_ID" + ofLine
					+ " and exists (select 1 from UNIQUEITEMFLAG UIF where UIF.UNIQUEITEM_ID = A.UNIQUEITEM_ID and UIF.FLAG_ID = ?)",
					wearerInventory.getID(), free ? "Y" : "N", flagID);
			// Each garment's flag is removed one by one through the unique item flag delegate.
			for (Long itemID : itemIDs) {
				pdUniqueItemFlag.removeUniqueItemFlagForFlag(itemID, flagID);
			}
			// QTYTOBERETURNED falls by the number of garments that had the flag, floored at 0;
			// when none had it, the line is not written.
			if (!itemIDs.isEmpty()) {
				executeUpdate("update WEARERINVENTORY set QTYTOBERETURNED = greatest(QTYTOBERETURNED - ?, 0), SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORY_ID = ?",
						itemIDs.size(), getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerInventory.getID());
			}
			return;
		}
		// The quantity to flag comes from the line object, not from the database.
		int qty = free ? wearerInventory.getQtyToBeReturnedDecreaseFree() : wearerInventory.getQtyToBeReturnedDecreaseMax();
		if (qty <= 0) {
			return;
		}
		// Candidates are in circulation (status 20), not customer owned and not yet flagged.
		// getSelectFlagReturn 2 sorts them by last issue date newest first; any other value sorts
		// oldest first, with the ID breaking ties. For example, qty 2 with 5 candidates flags the
		// first 2 in that order and adds 2 to QTYTOBERETURNED.
		List<Long> itemIDs = selectIDs("select A.UNIQUEITEM_ID" + ofLine + " and S.CODE = ? and nvl(A.CUSTOMEROWNED, 'N') = 'N'"
				+ " and not exists (select 1 from UNIQUEITEMFLAG UIF where UIF.UNIQUEITEM_ID = A.UNIQUEITEM_ID and UIF.FLAG_ID = ?)"
				+ " order by B.LASTISSUEDATE " + (wearerInventory.getSelectFlagReturn() == 2 ? "desc" : "asc") + ", A.UNIQUEITEM_ID",
				wearerInventory.getID(), free ? "Y" : "N", STATUS_IN_CIRCULATION, flagID);
		// All garments flagged in this call get the same date.
		Date today = new Date(System.currentTimeMillis());
		int flagged = 0;
		for (Long itemID : itemIDs) {
			if (flagged >= qty) {
				break;
			}
			// Each flag is created or updated through the unique item flag delegate.
			pdUniqueItemFlag.createOrUpdateUniqueItemFlag(itemID, flagID, -1L, today);
			flagged++;
		}
		// The line is written only when at least one garment was flagged.
		if (flagged > 0) {
			executeUpdate("update WEARERINVENTORY set QTYTOBERETURNED = QTYTOBERETURNED + ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORY_ID = ?",
					flagged, getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerInventory.getID());
		}
	}

	private long getAutoFlagID(int autoFlagType) {
		// The flag comes from the inherited application cache. With no cache, or no flag of that
		// type, -1 is returned, which both flag methods turn into an exception.
		Flag flag = appServerCache != null ? appServerCache.getAutoFlag(autoFlagType) : null;
		return flag != null ? flag.getID() : -1L;
	}

	// ------------------------------------------------------------------ modifications

	@Override
	public void createWearerInventoryModification(long wearerInventoryID, short sequenceNumber, long modificationID) throws ServerArchipelException {
		// One row per line and sequence number; the insert binds the three arguments, the user and
		// the current time.
		executeUpdate("insert into WEARERINVENTORYMODIFICATION (WEARERINVENTORY_ID, SEQUENCENUMBER, MODIFICATION_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, ?, ?)", wearerInventoryID, sequenceNumber, modificationID, getSysUserID(),
				new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public void updateWearerInventoryModification(long wearerInventoryID, short sequenceNumber, long modificationID) throws ServerArchipelException {
		// Changes the modification at one sequence number of the line. When no such row exists
		// nothing changes, and the zero count is not checked.
		executeUpdate("update WEARERINVENTORYMODIFICATION set MODIFICATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where WEARERINVENTORY_ID = ? and SEQUENCENUMBER = ?", modificationID, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), wearerInventoryID, sequenceNumber);
	}

	@Override
	public void deleteWearerInventoryModification(long wearerInventoryID, short sequenceNumber) throws ServerArchipelException {
		executeUpdate("delete from WEARERINVENTORYMODIFICATION where WEARERINVENTORY_ID = ? and SEQUENCENUMBER = ?", wearerInventoryID, sequenceNumber);
	}

	@Override
	public void deleteModifications(long wearerInventoryID) throws ServerArchipelException {
		// Deletes every modification row of the line; storeModifications and the remove hook both
		// depend on this.
		executeUpdate("delete from WEARERINVENTORYMODIFICATION where WEARERINVENTORY_ID = ?", wearerInventoryID);
	}

	/**
	 * The modification of the line with the sequence number, with its code; null when the line has
	 * none with that number.
	 */
	@Override
	public WearerInventoryModification getUniqueWearerInventoryModification(long wearerInventoryID, short sequenceNumber)
			throws ServerArchipelException {
		// The extra condition adds the sequence number as the second placeholder, after the line
		// ID; the first row, if any, is returned.
		List<WearerInventoryModification> modifications = selectModifications(" and WIM.SEQUENCENUMBER = ?", wearerInventoryID, sequenceNumber);
		return modifications.isEmpty() ? null : modifications.get(0);
	}

	@Override
	public ArrayList<WearerInventoryModification> loadAllModifications(long wearerInventoryID) throws ServerArchipelException {
		// With no extra condition, this returns all rows of the line in sequence order.
		return selectModifications("", wearerInventoryID);
	}

	private ArrayList<WearerInventoryModification> selectModifications(String condition, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerInventoryModification> list = new ArrayList<>();
		try {
			// The outer join keeps a row whose MODIFICATION_ID has no match in MODIFICATION; its
			// code is then null.
			stmt = con.prepareStatement("select WIM.MODIFICATION_ID, WIM.WEARERINVENTORY_ID, WIM.SEQUENCENUMBER, M.CODE, WIM.SYSTEMUSER_ID, WIM.TIMESTAMP"
					+ " from WEARERINVENTORYMODIFICATION WIM left outer join MODIFICATION M on M.MODIFICATION_ID = WIM.MODIFICATION_ID"
					+ " where WIM.WEARERINVENTORY_ID = ?" + condition + " order by WIM.SEQUENCENUMBER");
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// The object's ID is the MODIFICATION_ID, not a key of its own; storeModifications
				// writes it back as MODIFICATION_ID.
				WearerInventoryModification modification = new WearerInventoryModification(rs.getLong(index++));
				modification.setWearerInventoryID(rs.getLong(index++));
				modification.setSequenceNumber(rs.getShort(index++));
				modification.setCode(rs.getString(index++));
				modification.setSystemUserID(rs.getLong(index++));
				modification.setTimestamp(rs.getTimestamp(index));
				// X marks a row read from the database; storeModifications skips only D.
				modification.setDbFlag('X');
				list.add(modification);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	// ------------------------------------------------------------------ helpers

	private int executeUpdate(String sqlStatement, Object... params) throws ServerArchipelException {
		// Prepares, binds and runs one statement and returns the updated row count. It returns 0
		// when the handler returns instead of throwing.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
			return stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		return 0;
	}

	/**
	 * Collects column 1 of every row as a long; the list is empty when nothing matches.
	 */
	private List<Long> selectIDs(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	/**
	 * Binds params from placeholder 1. A null is bound as a SQL NULL of type DATE, dates and
	 * timestamps use their typed setters, and anything else goes through setObject.
	 */
	private static void bind(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value == null) {
				stmt.setNull(i + 1, Types.DATE);
			} else if (value instanceof Date) {
				stmt.setDate(i + 1, (Date) value);
			} else if (value instanceof Timestamp) {
				stmt.setTimestamp(i + 1, (Timestamp) value);
			} else {
				stmt.setObject(i + 1, value);
			}
		}
	}

	/**
	 * Returns the exception rather than throwing it, so each stub can write throw notUsed(...) and
	 * compile without a return value; the message names the class and the method.
	 */
	private static UnsupportedOperationException notUsed(String method) {
		return new UnsupportedOperationException("PDWearerInventory." + method);
	}

	// ------------------------------------------------------------------ not called by the program

	@Override
	public List<DTOWearerInventorySmall> getShortWearerInventoryForCustomer(long customerId, boolean allWearers, SelectionCriteria selection, boolean showEmployment) {
		// Like the other stubs in this section, throws UnsupportedOperationException.
		// getWearerInventoryAndEmployment and getWearerInventoriesForWearerEmployment further down
		// are the only methods in the section that query.
		throw notUsed("getShortWearerInventoryForCustomer");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, List<CustomerActivities> invoiceActivities,
			boolean includeStartDateAsInvoiceable) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, Date untilDate, boolean outgoingProcess) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, Date untilDate, boolean outgoingProcess,
			boolean includeStartDateAsInvoiceable) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, Date untilDate, boolean outgoingProcess,
			List<CustomerActivities> invoiceActivities, boolean includeStartDateAsInvoiceable, boolean revesrseCalculation) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvToInvoice(long customerId, Date latestInvoiceDate, boolean warehouse, Date untilDate, boolean outgoingProcess,
			List<CustomerActivities> invoiceActivities, boolean includeStartDateAsInvoiceable, boolean revesrseCalculation, InvoiceLineProduct invoiceLine,
			boolean isFresh) {
		throw notUsed("getWearerInvToInvoice");
	}

	@Override
	public int getMaxInventory(long customerId, Date dateAt) {
		throw notUsed("getMaxInventory");
	}

	@Override
	public int getInCircInventory(long customerId, Date dateAt) {
		throw notUsed("getInCircInventory");
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getInCircInventoryPerPSFM(long customerId, Date dateAt) {
		throw notUsed("getInCircInventoryPerPSFM");
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getMaxInventoryPerPSFM(long customerId, Date dateAt) {
		throw notUsed("getMaxInventoryPerPSFM");
	}

	@Override
	public void updateSwingSuitSetCharged(List<WearerInventory> wearerInventories, short maxInventory, short qtyMaxCharged) {
		throw notUsed("updateSwingSuitSetCharged");
	}

	@Override
	public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate, int billType) {
		throw notUsed("getOldWearerInvOrWithReplacedItemsToInvoice");
	}

	@Override
	public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate, int billType, boolean reverseCalculation) {
		throw notUsed("getOldWearerInvOrWithReplacedItemsToInvoice");
	}

	@Override
	public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate, int billType, ArrayList invoiceActivities) {
		throw notUsed("getOldWearerInvOrWithReplacedItemsToInvoice");
	}

	@Override
	public List<WearerInventory> getOldWearerInvOrWithReplacedItemsToInvoice(long customerId, Date latestInvoiceDate, int billType, boolean reverseCalculation,
			ArrayList invoiceActivities, boolean revesrseCalculationNullFinishing) {
		throw notUsed("getOldWearerInvOrWithReplacedItemsToInvoice");
	}

	@Override
	public PersistentObject getDefaultEmblemTemplate(long wearerFunctionId, long productId, long sizeId) {
		throw notUsed("getDefaultEmblemTemplate");
	}

	@Override
	public List<Long> getNotCompletedWorkOrderForWearerInventory(long wearerId, long productId, long sizeId, long finishMethodId, boolean isFresh) {
		throw notUsed("getNotCompletedWorkOrderForWearerInventory");
	}

	@Override
	public void loadInfoForPrintQueue(WearerInventory wearerInventory, Language language) {
		throw notUsed("loadInfoForPrintQueue");
	}

	@Override
	public void updateWearerInventoryForReturnToStock(long wearerInventoryId, boolean whReturnedQty, boolean isInitial, boolean addToReturnedQty,
			boolean increaseProcessedInvoicableQuarantine) {
		throw notUsed("updateWearerInventoryForReturnToStock");
	}

	@Override
	public ArrayList getWearerInvToIssue(long wearerId, Date workDate) {
		throw notUsed("getWearerInvToIssue");
	}

	@Override
	public void updateWearerInventoryForReturnToStockNonUnique(long wearerInventoryId, int qty, int fwrtnqty, int qtyMaxCharged, boolean increaseQuarantine,
			boolean isInitial, boolean reglaceCharged) {
		throw notUsed("updateWearerInventoryForReturnToStockNonUnique");
	}

	@Override
	public void updateWearerInventoryForIssueWO(long wearerInventoryId, int qty, boolean save, boolean increaseQuarantine, long firstWearerInventoryID,
			Date dateIssued, boolean initialUpload, boolean useLostWearerInventoryDTO, boolean directIssue) {
		throw notUsed("updateWearerInventoryForIssueWO");
	}

	@Override
	public void updateWearerInventoryTemporaryRentStop(List<Long> wearerInventoryIds, Date rentStopStart, Date rentStopEnd) {
		throw notUsed("updateWearerInventoryTemporaryRentStop");
	}

	@Override
	public WearerInventory loadInfoOutscanWearerInventory(long customerId, long productId, long prodSizeId, long fmId) {
		throw notUsed("loadInfoOutscanWearerInventory");
	}

	@Override
	public List<WearerInventory> getWInvForInitialUpload(long customerId) {
		throw notUsed("getWInvForInitialUpload");
	}

	@Override
	public ArrayList<WearerInventory> getCollectionForWEB(long wearerId, WebLanguagesDTO webLanguagesDTO) {
		throw notUsed("getCollectionForWEB");
	}

	@Override
	public void updateWearerInventoriesEndDate(long wearerId, Date date) {
		throw notUsed("updateWearerInventoriesEndDate");
	}

	@Override
	public boolean isWearerInventoryWFComplete(long wearerId, long productId) {
		throw notUsed("isWearerInventoryWFComplete");
	}

	@Override
	public ArrayList getAllProducts(ArrayList<Long> productIds, WebLanguagesDTO language, boolean isInventory) {
		throw notUsed("getAllProducts");
	}

	@Override
	public void updateWearerInventoryChangesPerWeek(long wearerInventoryId, long customerId, int changesPerWeek) {
		throw notUsed("updateWearerInventoryChangesPerWeek");
	}

	@Override
	public List<WearerInventory> getWearerInvForLeaseWashToInvoice(long customerId, Date latestInvoicedate) {
		throw notUsed("getWearerInvForLeaseWashToInvoice");
	}

	@Override
	public List<WearerInventory> getWearerInvForLeaseWashToInvoice(long customerId, Date latestInvoicedate, boolean recalculate) {
		throw notUsed("getWearerInvForLeaseWashToInvoice");
	}

	@Override
	public boolean existsWearerInventoryForWearerFunction(long wearerId, long wfId, int billType) {
		throw notUsed("existsWearerInventoryForWearerFunction");
	}

	@Override
	public ArrayList getAllWearerInventoriesForStandardInventory(long customerId, long invoiceCategoryId, int withMaxInventory) {
		throw notUsed("getAllWearerInventoriesForStandardInventory");
	}

	@Override
	public int countWearerInventoryWithCircInventory(long wearerId) {
		throw notUsed("countWearerInventoryWithCircInventory");
	}

	@Override
	public ArrayList getAllNotCompletedWorkOrderLinesForWearerInventory(long wearerId, long productId, long prodSizeId, long finishId) {
		throw notUsed("getAllNotCompletedWorkOrderLinesForWearerInventory");
	}

	@Override
	public boolean hasWearerInventorySubstitutes(long wearerInventoryId) {
		throw notUsed("hasWearerInventorySubstitutes");
	}

	@Override
	public ArrayList getAllWInvForRagAfterGracePeriod(Date dateFirstUnbilledPeriod, long customerId) {
		throw notUsed("getAllWInvForRagAfterGracePeriod");
	}

	@Override
	public void updateLossInvoiceLine(List negativeWearerInvList) {
		throw notUsed("updateLossInvoiceLine");
	}

	@Override
	public void updateLossInvoiceLine(List<WearerInventory> negativeWearerInvList, boolean cancel) {
		throw notUsed("updateLossInvoiceLine");
	}

	@Override
	public ArrayList getAllWearerInventoriesWithCredits(long wearerId) {
		throw notUsed("getAllWearerInventoriesWithCredits");
	}

	@Override
	public ArrayList loadAllOpenCredits(long wearerInventoryId) {
		throw notUsed("loadAllOpenCredits");
	}

	@Override
	public void updateOpenCredits(List openCreditList, long wearerInventoryId) {
		throw notUsed("updateOpenCredits");
	}

	@Override
	public ArrayList getAllWearerInventoriesForUpdateEmblem(long wearerId, long customerId, long wearerFunctionId, long productId, long invoiceCategoryId,
			boolean extensiveSearch, long productSpecializationId, long prodSizeId, boolean includeCirculationInventoryLines) {
		throw notUsed("getAllWearerInventoriesForUpdateEmblem");
	}

	@Override
	public boolean updateEmblem(long wearerInventoryId, long embTemplateId) {
		throw notUsed("updateEmblem");
	}

	@Override
	public String getUniqueItemForUpdateEmblem(long wearerInventoryId, long customerId, boolean isTemplate) {
		throw notUsed("getUniqueItemForUpdateEmblem");
	}

	@Override
	public int getNoOfNotAddedProducts(long wearerId, long customerId, int nrOfProducts) {
		throw notUsed("getNoOfNotAddedProducts");
	}

	@Override
	public BusinessUnit getBUOfFirstInventoryLine(long wearerId) {
		throw notUsed("getBUOfFirstInventoryLine");
	}

	@Override
	public boolean isSizeUsedByWearerInventory(long prodSizeId) {
		throw notUsed("isSizeUsedByWearerInventory");
	}

	@Override
	public long getWearerInventoryID(long wearerId, long productId, long prodSizeFmId) {
		throw notUsed("getWearerInventoryID");
	}

	@Override
	public WearerInventory getFirstWearerInventory(long wearerId, long productId, long prodSizeFmId) {
		throw notUsed("getFirstWearerInventory");
	}

	@Override
	public void updateWearerInventoryReturnedQty(long wearerId, long productId, long prodSizeId, long finishingMethodId, long returnedQty) {
		throw notUsed("updateWearerInventoryReturnedQty");
	}

	@Override
	public void updateWearerInventoriesDateInactive(List<Long> wearerInventoryIds, Date deactivationDate) {
		throw notUsed("updateWearerInventoriesDateInactive");
	}

	@Override
	public boolean hasInvoicableItemsInCirculation(long wearerInvId, Date lastInvoicedDate) {
		throw notUsed("hasInvoicableItemsInCirculation");
	}

	@Override
	public boolean existsCOGQuantity(long wearerInventoryId) {
		throw notUsed("existsCOGQuantity");
	}

	@Override
	public void updateWearerInventoriesIssuedQuitAndEndDateForAllWearers(long customerId) {
		throw notUsed("updateWearerInventoriesIssuedQuitAndEndDateForAllWearers");
	}

	@Override
	public void loadAdditionalInfoForMoveUniqueItems(PersistentObject wearer) {
		throw notUsed("loadAdditionalInfoForMoveUniqueItems");
	}

	@Override
	public boolean isSales(long salesWearerEmpId, long salesWEFId) {
		throw notUsed("isSales");
	}

	@Override
	public EmblemTemplate getEmblemTemplateFromWearerFunctionOrPLPC(long wearerId, long customerId, long wearerFunctionId, long productId, long prodSizeId) {
		throw notUsed("getEmblemTemplateFromWearerFunctionOrPLPC");
	}

	@Override
	public ArrayList getAllInventoriesForProductConversion(long customerId, long invoiceCategoryId, long wearerFunctionId, long productId, long prodSizeId) {
		throw notUsed("getAllInventoriesForProductConversion");
	}

	@Override
	public ArrayList getAllInventoriesForInvoiceCategory(long invoiceCategoryId) {
		throw notUsed("getAllInventoriesForInvoiceCategory");
	}

	@Override
	public int getInventoryForCustomerProductSizeFM(long customerId, long invoiceCategoryId, long prodSizeFmId, long finishMethodId, Date invoicedUntilDate,
			boolean extensiveSearch, boolean forBudgetProtection, int billType) {
		throw notUsed("getInventoryForCustomerProductSizeFM");
	}

	@Override
	public List<WearerInventory> getWearerInventoryToInvoiceDepreciationLoss(List<WearerInventory> exactSamePOList, Date invoicedUntilDate, long billType,
			ProductListPerCustomer defaultPLPC) {
		throw notUsed("getWearerInventoryToInvoiceDepreciationLoss");
	}

	@Override
	public ArrayList getWearerInvToInvoiceDepreciationLossInactivePLPC(List<WearerInventory> exactSamePOList, Date invoicedUntilDate, long billType,
			long customerProductId) {
		throw notUsed("getWearerInvToInvoiceDepreciationLossInactivePLPC");
	}

	@Override
	public WearerInventory getWearerInventoryForGD(long wearerId, Object product, String sizeCode, String finishingMethodCode, long customerId, int billType) {
		throw notUsed("getWearerInventoryForGD");
	}

	@Override
	public void updateWearerInventoryForGD(long wearerInventoryId, long wearerId, String uniqueItemCode, int qty) {
		throw notUsed("updateWearerInventoryForGD");
	}

	@Override
	public long getCustomerIDFromWearerInventory(long wearerInventoryId) {
		throw notUsed("getCustomerIDFromWearerInventory");
	}

	@Override
	public void loadDetailForPLPCDefined(PersistentObject productLineItem, long productListPerCustomerId) {
		throw notUsed("loadDetailForPLPCDefined");
	}

	@Override
	public int loadLossChargedQty(long wearerInventoryId, boolean isAdded) {
		throw notUsed("loadLossChargedQty");
	}

	@Override
	public String existsWearerInventoryWithDifferentFinishMethod(long wearerId, long customerId, long wearerFunctionId, long toProductId, long ToProdSizeFmId,
			long fmId) {
		throw notUsed("existsWearerInventoryWithDifferentFinishMethod");
	}

	@Override
	public SizeDefinition getSizeFromWI(long wearerInventoryId, long prodSizeId) {
		throw notUsed("getSizeFromWI");
	}

	@Override
	public FinishingMethod getFinishingMethodFromWI(long wearerInventoryId, long fmId) {
		throw notUsed("getFinishingMethodFromWI");
	}

	@Override
	public ArrayList getInfoCollectionExtended(long wearerId, long productId, boolean hasWearerInViviV2) {
		throw notUsed("getInfoCollectionExtended");
	}

	/**
	 * The line with its employment and the wearer of the employment loaded; null when there is none.
	 */
	@Override
	public WearerInventory getWearerInventoryAndEmployment(long wearerInventoryId) throws ServerArchipelException {
		// Same loading of employment and wearer as getWearerInventory, but the line is chosen by
		// its key alone.
		WearerInventory wi = selectOne("select " + COLUMNS + " from WEARERINVENTORY where WEARERINVENTORY_ID = ?", wearerInventoryId);
		if (wi != null) {
			// The employment from the row holds only its ID until genericLoadInfo replaces it.
			WearerEmployment we = genericLoadInfo(wi.getWearerEmployment());
			wi.setWearerEmployment(we);
			if (we.getWearer() != null) {
				we.setWearer(genericLoadInfo(we.getWearer()));
			}
		}
		return wi;
	}

	@Override
	public WearerInventory hasAlreadyWearerInventory(long wearerId, long productId, long functionId) {
		throw notUsed("hasAlreadyWearerInventory");
	}

	@Override
	public List<WearerInventory> getLossChargeInvoiceLineWearerInventories(InvoiceLineProduct invoiceLine) {
		throw notUsed("getLossChargeInvoiceLineWearerInventories");
	}

	@Override
	public void updateQtyToBeReturnedDecreaseMaxForOldWI(long wearerInventoryId, WorkOrderLine wol, int qty) {
		throw notUsed("updateQtyToBeReturnedDecreaseMaxForOldWI");
	}

	@Override
	public HashMap<WearerInventory, QuantityOrderedDTO> getOrderedQtyForWearerInventory(List<WearerInventory> wearerInventories) {
		throw notUsed("getOrderedQtyForWearerInventory");
	}

	@Override
	public boolean existsOtherWearerInvEmployment(long wearerId, Date startdate, Date enddateCheck, Date exceptStartdate) {
		throw notUsed("existsOtherWearerInvEmployment");
	}

	@Override
	public void createOrUpdateWearerInventoryForLctTransaction(long wearerId, long productId, long prodsizeFmId, long finishingMethodId, String uniqueItemCode,
			Date sysDate) {
		throw notUsed("createOrUpdateWearerInventoryForLctTransaction");
	}

	@Override
	public ArrayList getWearerInventoriesForIssueBagContents(long wearerId) {
		throw notUsed("getWearerInventoriesForIssueBagContents");
	}

	@Override
	public void updateWearerInventoryForIssuebagContentsScan(long wearerInventoryId, String uniqueItemCode, WearerInventory wearerInventory) {
		throw notUsed("updateWearerInventoryForIssuebagContentsScan");
	}

	@Override
	public int countWearerInventories(long wearerId) {
		throw notUsed("countWearerInventories");
	}

	@Override
	public long getFirstProductWithoutInvLine(long wearerId, String categoryCode, long productId) {
		throw notUsed("getFirstProductWithoutInvLine");
	}

	@Override
	public void updateWearerInventoryForSwingSuitInvoicing(long wearerInventoryId) {
		throw notUsed("updateWearerInventoryForSwingSuitInvoicing");
	}

	@Override
	public ArrayList getWearerInventoryInfoForDefaultGrade(long wearerId) {
		throw notUsed("getWearerInventoryInfoForDefaultGrade");
	}

	@Override
	public void updateWIMaxInventory(long wearerInventoryId, int maxInventory) {
		throw notUsed("updateWIMaxInventory");
	}

	@Override
	public long getReplacementWearerInventoryID(long wearerInventoryId, boolean forSwingSuitset) {
		throw notUsed("getReplacementWearerInventoryID");
	}

	@Override
	public void updateReplStillToBeCharged(List<WearerInventory> wearerInvList) {
		throw notUsed("updateReplStillToBeCharged");
	}

	@Override
	public void deleteWearerInventory(long wearerInventoryId) {
		throw notUsed("deleteWearerInventory");
	}

	@Override
	public ArrayList<WearerInventory> getInventoryForCustomerProductSizeFM(long customerId, long productId, long prodsizeFmId, long finishingMethod,
			Date invoicedUntilDate, boolean forBudgetProtection) {
		throw notUsed("getInventoryForCustomerProductSizeFM");
	}

	@Override
	public void updateWearerInventoriesDateInactiveInSettlement(List<Long> wearerInvList) {
		throw notUsed("updateWearerInventoriesDateInactiveInSettlement");
	}

	@Override
	public long addWearerInventoryWithProductConversion(WearerInventory wi, PersistentObject productLineItem, boolean finalizing) {
		throw notUsed("addWearerInventoryWithProductConversion");
	}

	@Override
	public long getProcessingBUForWI(long wearerInventoryId, long buId) {
		throw notUsed("getProcessingBUForWI");
	}

	@Override
	public void removeAllOtherSimilarPhaseout(long wearerId, long productId) {
		throw notUsed("removeAllOtherSimilarPhaseout");
	}

	@Override
	public void loadRelatedInfoForInvoiceLine(WearerInventory wearerInventory, Language language) {
		throw notUsed("loadRelatedInfoForInvoiceLine");
	}

	@Override
	public void loadProdSizeFmIDs(WearerInventory wearerInventory) {
		throw notUsed("loadProdSizeFmIDs");
	}

	@Override
	public void updateQtytoBeReturned(long wearerInventoryId, boolean foundMoreThanOrderedForPeriod, double qtyToBeReturnedWarehouse) {
		throw notUsed("updateQtytoBeReturned");
	}

	@Override
	public long getReplacementWorkOrderID(long wearerInventoryId, boolean forSwingsuitSet) {
		throw notUsed("getReplacementWorkOrderID");
	}

	@Override
	public int getNumberOfSubstitutesForWearerInventory(long wearerInventoryId) {
		throw notUsed("getNumberOfSubstitutesForWearerInventory");
	}

	@Override
	public List<WearerInventoryModDTO> getAllModificationsPerWearerInvForRA(long wearerInventoryId) {
		throw notUsed("getAllModificationsPerWearerInvForRA");
	}

	@Override
	public List<WearerInventoryModification> loadModificationAndModificationGroupDesc(long wearerInventoryId, Language language) {
		throw notUsed("loadModificationAndModificationGroupDesc");
	}

	@Override
	public Map<WearerInventory, Integer> getWearerInventoryForBudgetProtection(long wearerId, long productId, long prodSizeFmId, long finProductId, Date dateOn,
			int billType, boolean revereCalculationNullFinishing, boolean reverseCalculation, boolean forBudgetProtection) {
		throw notUsed("getWearerInventoryForBudgetProtection");
	}

	@Override
	public ArrayList getWearerInventoriesForPriceUpdate(long wearerId, long salesWearerEmployeeId, long salesWEFId, long customerProductListPerCustomerId) {
		throw notUsed("getWearerInventoriesForPriceUpdate");
	}

	@Override
	public void updateLossChargeDate(long wearerInventoryId, Date lossChargeDate) {
		throw notUsed("updateLossChargeDate");
	}

	@Override
	public ArrayList<WearerInventoryCredit> loadAllWearerInventoryCredits(long wearerInventoryId) {
		throw notUsed("loadAllWearerInventoryCredits");
	}

	/**
	 * The IDs of the lines of the employment that are active today.
	 */
	@Override
	public List<Long> getWearerInventoriesForWearerEmployment(long selectedWEID) throws ServerArchipelException {
		// Active today means started on or before today and ending after today, with NULL open on
		// either side. For example, a line with DATEACTIVE NULL and DATEINACTIVE tomorrow is
		// returned, but one ending today is not.
		Date today = new Date(System.currentTimeMillis());
		return selectIDs("select WEARERINVENTORY_ID from WEARERINVENTORY where WEAREREMPLOYMENT_ID = ? and (DATEACTIVE is null or DATEACTIVE <= ?)"
				+ " and (DATEINACTIVE is null or DATEINACTIVE > ?) order by WEARERINVENTORY_ID", selectedWEID, today, today);
	}

	@Override
	public List<UniqueItemNonPool> getAllInventoriesForDecreaseWithMBYO(WearerInventory searchWearerInv, Wearer wearer, Boolean forFwReturnedDecrease) {
		throw notUsed("getAllInventoriesForDecreaseWithMBYO");
	}

	@Override
	public List<Long> getWearerInventoriesForPLPC(long customerProductId) {
		throw notUsed("getWearerInventoriesForPLPC");
	}

	@Override
	public List<DTOCodeDouble> getWearerInventoryProductsForProductSortGroup(long wearerId, String productSortGroup, Date date) {
		throw notUsed("getWearerInventoryProductsForProductSortGroup");
	}

	@Override
	public List<DTOCodeDouble> getWearerInventorySizesForProduct(long wearerId, long productId, Date date) {
		throw notUsed("getWearerInventorySizesForProduct");
	}

	@Override
	public void loadFmID(WearerInventory wi) {
		throw notUsed("loadFmID");
	}

	@Override
	public int attachOrRemoveFlagUniqueItemWhenReturned(WearerInventory inventory, Wearer wearer) {
		throw notUsed("attachOrRemoveFlagUniqueItemWhenReturned");
	}

	@Override
	public boolean checkItemsExpectedForReturnOnWearerInventory(long wearerInventoryId, Date dateFrom) {
		throw notUsed("checkItemsExpectedForReturnOnWearerInventory");
	}

	@Override
	public void putAutomaticFlagQuitWearerInventory(Date date, long wearerId, boolean invoiceAnticipation) {
		throw notUsed("putAutomaticFlagQuitWearerInventory");
	}

	@Override
	public boolean isWearerInventoryEndDatedBeforeInvoice(long wearerInventoryId, Date invoicedUntilDate) {
		throw notUsed("isWearerInventoryEndDatedBeforeInvoice");
	}

	@Override
	public void deleteWearerInventoryWithoutMaxInvAndCircInv(long wearerId, long productId, long prodSizeFMId) {
		throw notUsed("deleteWearerInventoryWithoutMaxInvAndCircInv");
	}

	@Override
	public InfoDataForScanUniqueItemDTO getInfoForIssueGarmentWOValidation(long wearerInventoryId) {
		throw notUsed("getInfoForIssueGarmentWOValidation");
	}

	@Override
	public void attachReturnFlagOldestNewestItems(WearerInventory searchWearerInv, boolean flagNewestItem) {
		throw notUsed("attachReturnFlagOldestNewestItems");
	}

	@Override
	public void updateRemark(long wearerInventoryId, String remark) {
		throw notUsed("updateRemark");
	}

	@Override
	public long getWearerInventorySizeDefinitionId(long wearerInventoryId) {
		throw notUsed("getWearerInventorySizeDefinitionId");
	}

	@Override
	public int updateWearerInventoryCircInventory(long wearerId) {
		throw notUsed("updateWearerInventoryCircInventory");
	}

	@Override
	public void updateWearerInventoryDateInactiveForFinalizeInvoice(long wearerInventoryId, Date workDate) {
		throw notUsed("updateWearerInventoryDateInactiveForFinalizeInvoice");
	}

	@Override
	public void removeWearerInventoryForIssuebagContentsScan(WearerInventory wearerInventory) {
		throw notUsed("removeWearerInventoryForIssuebagContentsScan");
	}

	@Override
	public long getWearerInventoryForUniqueItem(String uniqueItemCode) {
		throw notUsed("getWearerInventoryForUniqueItem");
	}

	@Override
	public int getInventoryForCustomerProductSizeFMForImageCare(long customerId, long invoiceCategoryId, long prodSizeFmId, long finishMethodId,
			Date invoicedUntilDate, boolean extensiveSearch) {
		throw notUsed("getInventoryForCustomerProductSizeFMForImageCare");
	}

	@Override
	public WorkOrder getReplacementWorkOrder(long wearerInventoryId, boolean forSwingsuitSet) {
		throw notUsed("getReplacementWorkOrder");
	}

	@Override
	public void updateWearerInventoryCircInventoryInBatch(List<WearerInventory> wearerIds) {
		throw notUsed("updateWearerInventoryCircInventoryInBatch");
	}

	@Override
	public void updateDateInactiveForReplacedInventoriesInBatch(List<Long> replRecordWIValues, List<Long> mainRecordWIValues) {
		throw notUsed("updateDateInactiveForReplacedInventoriesInBatch");
	}

	@Override
	public Map<Long, Long> getWearerInventoryPerWorOrderLine(List<Long> workOrderLineIds) {
		throw notUsed("getWearerInventoryPerWorOrderLine");
	}

	@Override
	public void loadWearerInventoriesForPrintQueue(List<WearerInventory> withoutFinishingWIs, Language language) {
		throw notUsed("loadWearerInventoriesForPrintQueue");
	}

	@Override
	public boolean isReplacementOnSameWearerInventory(WearerInventory wearerInventory) {
		throw notUsed("isReplacementOnSameWearerInventory");
	}
}
