/*
 * Maps delivery variations to DELIVERYVARIATIONS rows and offers the lookups the delivery logic
 * runs on them. The 29-entry COLUMNS list drives every statement: the constructor derives the
 * insert, update, load and locking SQL from it, bind writes the 28 non-ID columns in its order,
 * and read reads them back in that same order, so all three must change together. Queries go
 * through select, which binds its values by position, or through selectSameKey, which puts the six
 * SAME_KEY values first. Find-and-update methods such as createOrStoreDV then act on the not
 * processed match with the lowest ID. References are stored as their IDs, with NULL for absent or
 * non-positive ones, and flags as 'Y' or 'N'.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.bl.delivery.DTODistributionPointProduct;
import obvatia.bl.delivery.DTOLockNotProcessedDeliveryVariations;
import obvatia.bl.delivery.DeliveryVariations;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WebOrderLine;
import obvatia.bl.scan.DeliveryScan;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the delivery variations (DELIVERYVARIATIONS). A variation is the same
 * as another when its distribution point, product, size, finishing method, delivery date and
 * origin are; the not processed one of these is the one that is changed.
 */
@Repository
public final class PDDeliveryVariations extends PersistenceDelegate<DeliveryVariations> implements IPDDeliveryVariations {

	/** Origin of the variations of the stock counts. */
	private static final int ORIGIN_STOCK_COUNT = 2;

	/** Origin of the variations of web orders and of the issue pool. */
	private static final int ORIGIN_ORDER = 6;

	/**
	 * Column 1 is the ID and the other 28 follow in the exact order bind writes and read reads
	 * them, so a new column needs the same position in both methods and a new placeholder count in
	 * the constructor.
	 */
	private static final String COLUMNS = "DELIVERYVARIATIONS_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DELIVERYDATE,"
			+ " AMOUNT, FIXEDAMOUNT, PROCESSED, CAUSENOTE_ID, PACKINGNOTE_ID, ORIGIN, SOILCOUNTSUBTYPE, REASONCODE_ID, ADJUSTMENTREASON_ID, UPDATERENTQTY,"
			+ " REFERENCE, ADDTOEXISTINGPN, DELIVERYSCHEME_ID, CHARGESTARTDATE, SOILCOUNTDATE, ENDDATE, NORMSTOCKLEVEL, STOCKCOUNTDATE, STOCKCOUNTQTY,"
			+ " NETQTY, WEBORDERLINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/** The where clause of the not processed variation with the same key, bound by bindKey. */
	private static final String SAME_KEY = "DISTRIBUTIONPOINT_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ?"
			+ " and DELIVERYDATE = ? and ORIGIN = ? and PROCESSED = 'N'";

	public PDDeliveryVariations() {
		// The placeholder count must equal the number of entries in COLUMNS; create binds the ID
		// at 1 and bind fills 2 to 29.
		CREATE = "insert into DELIVERYVARIATIONS (" + COLUMNS + ") values (" + getParams(29) + ")";
		// Drops the leading ID column with its comma and space, turns each remaining comma into '
		// = ?,' and adds ' = ?' after the last column, so 'DISTRIBUTIONPOINT_ID, PRODUCT_ID'
		// becomes 'DISTRIBUTIONPOINT_ID = ?, PRODUCT_ID = ?'; the 28 SET placeholders are followed
		// by the ID at 29.
		STORE = "update DELIVERYVARIATIONS set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where DELIVERYVARIATIONS_ID = ?";
		LOAD = "select " + COLUMNS + " from DELIVERYVARIATIONS where DELIVERYVARIATIONS_ID = ?";
		REMOVE = "delete from DELIVERYVARIATIONS where DELIVERYVARIATIONS_ID = ?";
		// for update keeps the row locked until the surrounding transaction ends, so another
		// locking read of the same variation waits for it.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYVARIATIONS where DELIVERYVARIATIONS_ID = ? for update";
	}

	/**
	 * Accepts the property in any letter case; only the names listed map to a column and any other
	 * name throws IllegalArgumentException, so a property that must be usable here needs its own
	 * case.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property.toLowerCase()) {
		case "id":
			return "DELIVERYVARIATIONS_ID";
		// Both the object-style and the column-style name lead to the same column.
		case "distributionpoint":
		case "distributionpoint_id":
			return "DISTRIBUTIONPOINT_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizedefinition":
			return "SIZEDEFINITION_ID";
		case "finishingmethod":
			return "FINISHINGMETHOD_ID";
		case "deliverydate":
			return "DELIVERYDATE";
		case "amount":
			return "AMOUNT";
		case "processed":
			return "PROCESSED";
		case "packingnote":
			return "PACKINGNOTE_ID";
		case "origin":
			return "ORIGIN";
		case "reference":
			return "REFERENCE";
		case "weborderline":
			return "WEBORDERLINE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryVariations po, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller's object carries its
		// key once this returns.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYVARIATIONS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryVariations po, long sysUserID) throws Exception {
		// bind writes the 28 SET columns at 1 to 28 and returns 29, the index of the where-clause
		// ID; zero updated rows becomes NO_DATA_FOUND, so storing a deleted or never created
		// variation fails.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the 28 non-ID columns from index on and returns the next free index, which lets
	 * create start at 2 and store at 1. Booleans go out as 'Y' or 'N' and primitive ints as they
	 * are, so an unset amount or quantity is stored as 0, not NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryVariations po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getDistributionPoint());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setInt(index++, po.getAmount());
		stmt.setString(index++, po.isFixedAmount() ? "Y" : "N");
		stmt.setString(index++, po.isProcessed() ? "Y" : "N");
		setID(stmt, index++, po.getCauseNote());
		setID(stmt, index++, po.getPackingNote());
		stmt.setInt(index++, po.getOrigin());
		stmt.setInt(index++, po.getSoilCountSubType());
		setID(stmt, index++, po.getReasonCode());
		setID(stmt, index++, po.getAdjustmentReason());
		stmt.setString(index++, po.isUpdateRentQty() ? "Y" : "N");
		stmt.setString(index++, po.getReference());
		stmt.setString(index++, po.isAddToExistingPN() ? "Y" : "N");
		setID(stmt, index++, po.getDeliveryScheme());
		stmt.setDate(index++, po.getChargeStartDate());
		stmt.setDate(index++, po.getSoilCountDate());
		stmt.setDate(index++, po.getEndDate());
		stmt.setInt(index++, po.getNormStockLevel());
		stmt.setDate(index++, po.getStockCountDate());
		stmt.setInt(index++, po.getStockCountQty());
		stmt.setInt(index++, po.getNetQty());
		setID(stmt, index++, po.getWebOrderLine());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the application server's clock when binding, not the value held on the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A reference that is null or has an ID of 0 or below is written as SQL NULL; read turns NULL
	 * back into a null reference, so a reference with ID 0 comes back as null after a reload.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryVariations po) throws Exception {
		// Binds the ID as the only parameter and fills the given object in place; the statement
		// must select COLUMNS in their order, as LOAD does, because read begins at column 2. No
		// matching row raises NO_DATA_FOUND.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, DeliveryVariations po) throws SQLException {
		// Starts at column 2 because column 1 is the ID, which the caller has already put on the
		// object. Each reference is read with getLong and then wasNull, since getLong gives 0 for
		// SQL NULL; NULL becomes a null reference and any other value a new object holding only
		// that ID, not a loaded one.
		int index = 2;
		long id = rs.getLong(index++);
		po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(index++);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(index++);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(index++);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setDeliveryDate(rs.getDate(index++));
		po.setAmount(rs.getInt(index++));
		// Anything but 'Y', NULL included, reads as false; the other flags below follow the same
		// rule.
		po.setFixedAmount("Y".equals(rs.getString(index++)));
		po.setProcessed("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		// The cause note column is read back as a PackingNote holding that ID.
		po.setCauseNote(rs.wasNull() ? null : new PackingNote(id));
		id = rs.getLong(index++);
		po.setPackingNote(rs.wasNull() ? null : new PackingNote(id));
		po.setOrigin(rs.getInt(index++));
		po.setSoilCountSubType(rs.getInt(index++));
		id = rs.getLong(index++);
		po.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		po.setAdjustmentReason(rs.wasNull() ? null : new ReasonCode(id));
		po.setUpdateRentQty("Y".equals(rs.getString(index++)));
		po.setReference(rs.getString(index++));
		po.setAddToExistingPN("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		po.setDeliveryScheme(rs.wasNull() ? null : new DeliveryScheme(id));
		po.setChargeStartDate(rs.getDate(index++));
		po.setSoilCountDate(rs.getDate(index++));
		po.setEndDate(rs.getDate(index++));
		po.setNormStockLevel(rs.getInt(index++));
		po.setStockCountDate(rs.getDate(index++));
		po.setStockCountQty(rs.getInt(index++));
		po.setNetQty(rs.getInt(index++));
		id = rs.getLong(index++);
		po.setWebOrderLine(rs.wasNull() ? null : new WebOrderLine(id));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Appends the clause to the select of COLUMNS and binds values in order to its placeholders
	 * with setObject, so count and order must match. Each row becomes a new DeliveryVariations
	 * filled by read, and no rows gives an empty list. SQL errors go to
	 * ExceptionHandlerServer.handle, and the result set and the statement are closed in every
	 * case.
	 */
	private ArrayList<DeliveryVariations> select(String where, Object... values) throws ServerArchipelException {
		ArrayList<DeliveryVariations> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from DELIVERYVARIATIONS where " + where);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliveryVariations dv = new DeliveryVariations(rs.getLong(1));
				read(rs, dv);
				result.add(dv);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private ArrayList<DeliveryVariations> selectSameKey(String more, long distributionPointID, long productID, long sizeID, long finishingMethodID, Date date,
			int origin, Object... values) throws ServerArchipelException {
		// Puts the six key values at parameters 1 to 6 in SAME_KEY's order and the extra values
		// from 7 on, so the clause in more must begin with ' and' and place its own placeholders
		// after the key. For example, more ' and UPDATERENTQTY = ?' with 'Y' binds 'Y' at 7.
		// Results are ordered by ID, so index 0 holds the lowest ID.
		Object[] all = new Object[6 + values.length];
		// The key IDs are compared with '=', so a key ID of 0 never matches a row whose column is
		// NULL.
		all[0] = distributionPointID;
		all[1] = productID;
		all[2] = sizeID;
		all[3] = finishingMethodID;
		all[4] = date;
		all[5] = origin;
		System.arraycopy(values, 0, all, 6, values.length);
		return select(SAME_KEY + more + " order by DELIVERYVARIATIONS_ID", all);
	}

	/**
	 * The IDs of the not processed variations of the distribution point, product, size and
	 * finishing method on the delivery date with the origin and the update-rent-quantity flag.
	 */
	@Override
	public ArrayList getDeliveryVariationsQtyForCompleteSettlement(long distributionPointID, long productID, long sizeID, long finishingMethodID, Date date,
			int origin, boolean updateRentQty) throws ServerArchipelException {
		ArrayList<Long> ids = new ArrayList<>();
		// The flag is bound as the same 'Y' or 'N' that bind writes; the IDs come out ascending,
		// and the list is empty when nothing matches.
		for (DeliveryVariations dv : selectSameKey(" and UPDATERENTQTY = ?", distributionPointID, productID, sizeID, finishingMethodID, date, origin,
				updateRentQty ? "Y" : "N")) {
			ids.add(dv.getID());
		}
		return ids;
	}

	/**
	 * The not processed variations of the distribution point, product, size and finishing method
	 * to be delivered the given number of days from today on or later.
	 */
	@Override
	public ArrayList getFutureAdjustments(long distributionPointID, long productID, long sizeID, long finishingMethodID, int daysFromToday)
			throws ServerArchipelException {
		// The cut-off is the server's current date plus daysFromToday, so 2 on a Monday gives
		// Wednesday and a negative value reaches into the past. Unlike SAME_KEY no origin is
		// filtered, and rows come by delivery date, then ID.
		Date from = Date.valueOf(java.time.LocalDate.now().plusDays(daysFromToday));
		return select("DISTRIBUTIONPOINT_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ? and DELIVERYDATE >= ?"
				+ " and PROCESSED = 'N' order by DELIVERYDATE, DELIVERYVARIATIONS_ID", distributionPointID, productID, sizeID, finishingMethodID, from);
	}

	/**
	 * The not processed order variation (origin 6) of the distribution point, product, size and
	 * finishing method on the date that issues from the pool add to, or null.
	 */
	@Override
	public DeliveryVariations getDeliveryVariationsForIssuePool(long distributionPointID, long productID, long sizeID, long finishingMethodID, Date date)
			throws ServerArchipelException {
		// With several matches only the lowest ID is returned; the rest are left as they are.
		List<DeliveryVariations> found = selectSameKey("", distributionPointID, productID, sizeID, finishingMethodID, date, ORIGIN_ORDER);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Sets the amount, the reference and the stock count data of the variation on the not
	 * processed stock count variation with the same key.
	 */
	@Override
	public void updateNotProcessedStockCountDeliveryVariation(PersistentObject po) throws ServerArchipelException {
		DeliveryVariations dv = (DeliveryVariations) po;
		// The four references on the given variation must be non-null or this lookup throws
		// NullPointerException; the stock count origin is used whatever origin the given variation
		// holds.
		List<DeliveryVariations> found = selectSameKey("", dv.getDistributionPoint().getID(), dv.getProduct().getID(), dv.getSizeDefinition().getID(),
				dv.getFinishingMethod().getID(), dv.getDeliveryDate(), ORIGIN_STOCK_COUNT);
		if (found.isEmpty()) {
			throw new ServerArchipelException("No not processed stock count delivery variation for distribution point " + dv.getDistributionPoint().getID()
					+ " on " + dv.getDeliveryDate());
		}
		// Only the lowest-ID match is changed; beyond the documented fields the fixed-amount flag
		// is copied too, and every other column keeps the stored row's value, its packing note
		// included.
		DeliveryVariations existing = found.get(0);
		existing.setAmount(dv.getAmount());
		existing.setFixedAmount(dv.isFixedAmount());
		existing.setReference(dv.getReference());
		existing.setNormStockLevel(dv.getNormStockLevel());
		existing.setStockCountDate(dv.getStockCountDate());
		existing.setStockCountQty(dv.getStockCountQty());
		// Writes the loaded row back with the copied values; the given object then takes that
		// row's ID, so the caller refers to the record that was updated, not to a new one.
		store(existing);
		dv.setID(existing.getID());
	}

	/**
	 * Deletes the variation when isAmountZero is set and its amount is 0; else stores it.
	 */
	@Override
	public void updateOtherDVAmountAndDeleteDVORStoreDV(DeliveryVariations deliveryVariations, boolean isAmountZero) throws ServerArchipelException {
		// Both conditions are needed to delete: with isAmountZero false a zero amount is still
		// stored, and with it true a non-zero amount is stored as well.
		if (isAmountZero && deliveryVariations.getAmount() == 0) {
			remove(deliveryVariations.getID());
		} else {
			store(deliveryVariations);
		}
	}

	/**
	 * With store, a not processed variation with the same key takes the values of the one given,
	 * which gets its ID; without one, or without store, the variation is created.
	 */
	@Override
	public void createOrStoreDV(DeliveryVariations dv, boolean store) throws ServerArchipelException {
		if (store) {
			// Matches on the variation's own origin, so its four references must be non-null here;
			// with store false they are not read at this point.
			List<DeliveryVariations> found = selectSameKey("", dv.getDistributionPoint().getID(), dv.getProduct().getID(), dv.getSizeDefinition().getID(),
					dv.getFinishingMethod().getID(), dv.getDeliveryDate(), dv.getOrigin());
			if (!found.isEmpty()) {
				// The found row is overwritten with every column of the given variation, not
				// merged, and any ID the object had before is replaced; a second not processed
				// match with a higher ID is left alone.
				dv.setID(found.get(0).getID());
				store(dv);
				return;
			}
		}
		// Reached when store is false and when no same-key row exists, so two calls with store
		// false give two rows.
		create(dv);
	}

	/**
	 * Deletes the not processed variations made for the lines of the web order.
	 */
	@Override
	public void deleteDeliveryVariationsLinkedToWebOrder(long webOrderID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// A variation with a NULL WEBORDERLINE_ID never matches the in-list, and processed
			// ones stay even when linked; deleting nothing is not an error, as the update count is
			// ignored.
			stmt = Transaction.getConnection().prepareStatement("delete from DELIVERYVARIATIONS where PROCESSED = 'N' and WEBORDERLINE_ID in"
					+ " (select WEBORDERLINE_ID from WEBORDERLINE where WEBORDER_ID = ?)");
			stmt.setLong(1, webOrderID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<DeliveryVariations> lockNotProcessedDeliveryVariations(DTOLockNotProcessedDeliveryVariations params, boolean retrieveCollection) throws ServerArchipelException {
		throw new UnsupportedOperationException("lockNotProcessedDeliveryVariations");
	}

	@Override
	public ArrayList<DeliveryVariations> getAllWithPackingNote(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWithPackingNote");
	}

	@Override
	public List<DeliveryVariations> getAllWithBulkPackingNote(long lngBulkPackingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWithBulkPackingNote");
	}

	@Override
	public int getExistenDeliveryVariationsTotalAmount(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExistenDeliveryVariationsTotalAmount");
	}

	@Override
	public boolean isStockCountFoundFoundForDepartment(long departmentId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("isStockCountFoundFoundForDepartment");
	}

	/**
	 * The not processed negative variations whose delivery date lies on or after lastActionDate
	 * and before minLastDelivery (the ones that are past and will not be delivered), of the
	 * department and of the customer when given (above 0). The other criteria do not narrow this
	 * selection.
	 */
	@Override
	public ArrayList getCleanUpCollection(Date fromDate, Date toDate, Date lastActionDate, Date minLastDelivery, long cleanUpOptionId, long departmentId,
			long businessUnitId, long customerId, long locationId, long districtId, int hour, int minute, int quantityNotProcessed, boolean selectDeactivated,
			boolean blockOrdering, boolean notProcessedOrders, boolean notApprovedPackSlips, boolean checkVarProcessed, boolean direct, boolean printed,
			boolean fileComplete, boolean checkConfirmation, boolean checkStandingOrder, boolean closedPDE, boolean checkPLPCRollingDate, boolean additionalCheck)
			throws ServerArchipelException {
		List<Object> values = new ArrayList<>();
		// The date range is half open: a variation dated on lastActionDate is included and one on
		// minLastDelivery is not, so days 1 and 5 select days 1 through 4.
		StringBuilder where = new StringBuilder("PROCESSED = 'N' and AMOUNT < 0 and DELIVERYDATE >= ? and DELIVERYDATE < ?");
		values.add(lastActionDate);
		values.add(minLastDelivery);
		// The distribution point subquery is added only when a department or a customer is given,
		// so with both at 0 or below any distribution point qualifies; 'where 0 = 0' lets each
		// optional condition start with ' and' whichever of them is present.
		if (departmentId > 0 || customerId > 0) {
			where.append(" and DISTRIBUTIONPOINT_ID in (select DIP.DISTRIBUTIONPOINT_ID from DISTRIBUTIONPOINT DIP join DEPARTMENT DEP"
					+ " on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID where 0 = 0");
			// Each value is added in the same order its placeholder is appended, so department 7
			// with customer 3 binds lastActionDate, minLastDelivery, 7, 3.
			if (departmentId > 0) {
				where.append(" and DEP.DEPARTMENT_ID = ?");
				values.add(departmentId);
			}
			if (customerId > 0) {
				where.append(" and DEP.CUSTOMER_ID = ?");
				values.add(customerId);
			}
			where.append(")");
		}
		// values.toArray keeps that order for select; rows come by delivery date, then by ID.
		return select(where + " order by DELIVERYDATE, DELIVERYVARIATIONS_ID", values.toArray());
	}

	@Override
	public int getQuantityOutstandingDeliveryVariations( long distrPointId, long businessUnitId, long customerId,long locationId, Date date, Date fromDate, long returnTYpeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantityOutstandingDeliveryVariations");
	}

	@Override
	public int getQuantityOutstandingDeliveryVariations( long distrPointId, long businessUnitId, long customerId,long locationId, Date date, Date fromDate, long returnTypeId,int departmentAction) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantityOutstandingDeliveryVariations");
	}

	@Override
	public boolean existsOutstandingDeliveryVariations( long distrPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutstandingDeliveryVariations");
	}

	@Override
	public ArrayList changeFinishingMethod(long distrPointId,long businessUnitId, long customerId, long locationId, long previousFinMethodId,long finMethodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeFinishingMethod");
	}

	@Override
	public int getDeliveredQty(DeliveryVariations deliveryVariations) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveredQty");
	}

	@Override
	public int getNumberOfDeliveries(DeliveryVariations deliveryVariations) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfDeliveries");
	}

	@Override
	public void updateForImportOrdersTVNO(long businessUnitId, long customerId, long locationId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForImportOrdersTVNO");
	}

	@Override
	public DeliveryVariations getDeliveryVariationsByUniqueIndex( long distrPointId, long customerId, long locationId, long productId, long returnTypeId, boolean considerReturnTypeAll, Date date, int weekNumber, long tkTime, boolean considerWeekly, int quantity, String description, long reasonId, long reasonDetailId, long financeCodeId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationsByUniqueIndex");
	}

	@Override
	public DeliveryVariations getDeliveryVariationsForWS(long lngDistributionPointId, long lngDepartmentId, long lngBusinessUnitId, long lngLocationId, Date dtRegistrationDate, String strDescription) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationsForWS");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria criteria, boolean includeDeleted,boolean includeReasonAndReasonDetail, boolean includeFinanceCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public int getAmountForAddToDelNote(long deliveryLineItemId, Date date, long locationId, long businessUnitId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForAddToDelNote");
	}

	@Override
	public int getAllDeliveryVariationsProductSum(Date deliveryDate, long businessUnitId, long churchId, long packingNoteTypeId, long churchIdViewPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryVariationsProductSum");
	}

	@Override
	public List<DeliveryScan> getAllDeliveryVariationScansForOutscanSort(Date deliveryDate, long businessUnitId, long produtId, boolean all, long deliveryLineId, long distributionPointId, long customerId, long packingNoteId, boolean retrieveScansWithLoanOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryVariationScansForOutscanSort");
	}

	@Override
	public List<DeliveryVariations> getDeliveryVariationsInfo(long businessUnitId, Date deliveryDate, boolean flag, long productId, long packingNoteTypeId, boolean amountIsQuantity, long loanTypeId, long churchId, boolean productToBeExcluded, boolean useRental , long deliveryLineId, long customerId, long vehicleId, long productCategory, long productGroup) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationsInfo");
	}

	@Override
	public int getDeliveryAmountFromUnrelatedLoan(Date deliveryDate, long lngDeliveryLineItemId, long lngLocationId, long lngBusinessUnitId, long lngDepartmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryAmountFromUnrelatedLoan");
	}

	@Override
	public long getDeliveryVariationID(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationID");
	}

	@Override
	public long getDeliveryVariationID(PersistentObject po, long selectFirstInGroup) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationID");
	}

	@Override
	public int getAllDeliveryVariationsPLPCSum(int delDayNB, long businessUnitId, long customerId,long packTypeId, long packLinesETypeId, long departmentId, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryVariationsPLPCSum");
	}

	@Override
	public int getShortageAndRejectedDeliveryVariationsPLPCSum(long businessUnitId, long customerId, long packTypeId, long departmentId, long locationId, long packNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShortageAndRejectedDeliveryVariationsPLPCSum");
	}

	@Override
	public DeliveryVariations loadAdditionalInfoDeliveryVariations(long deliveryVariationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAdditionalInfoDeliveryVariations");
	}

	@Override
	public void updateDeliveryVariationsForWebOrder(long internetOrderId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryVariationsForWebOrder");
	}

	@Override
	public boolean isShortageAndRejectedDeliveryVariationsPLPC(long districtId, long customerId, long businessUnitId, long deliveryDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("isShortageAndRejectedDeliveryVariationsPLPC");
	}

	@Override
	public HashMap getShortageAndRejectedPackingNotesFromDeliveryVariationsPLPC(long districtId, long customerId, long businessUnitId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShortageAndRejectedPackingNotesFromDeliveryVariationsPLPC");
	}

	@Override
	public HashMap<String, List<DeliveryVariations>> getAllForPackingNoteLine(ArrayList selectedPackLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForPackingNoteLine");
	}

	@Override
	public ArrayList getAllDeliveryVariationssLoadOpt(SelectionCriteria sc, boolean detail, boolean finishingMethodDetail, boolean productionDetail) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryVariationssLoadOpt");
	}

	@Override
	public void updateProcessedDVNotOnPN(ArrayList alDistId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateProcessedDVNotOnPN");
	}

	@Override
	public void approveScrutiny(DistributionPoint distributionPoint, Date date, boolean approval, String confirmedBy) throws ServerArchipelException {
		throw new UnsupportedOperationException("approveScrutiny");
	}

	@Override
	public boolean areProcessedSoilForBagTag(long districtId, Date today) throws ServerArchipelException {
		throw new UnsupportedOperationException("areProcessedSoilForBagTag");
	}

	@Override
	public void updateDeliveryVariationsForLoadOptimizer(Date date, long businessUnitId, long districtId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryVariationsForLoadOptimizer");
	}

	@Override
	public Date getCauseNoteDeliveryDate(long causeNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCauseNoteDeliveryDate");
	}

	@Override
	public int getQuantityOutstandingDeliveryVariationsPerDP(long businessUnitId, long customerId, long locationId, long deliveryLineItemId, Date date, Date todayDate, int divideFactor) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQuantityOutstandingDeliveryVariationsPerDP");
	}

	@Override
	public int getAmountForAddToCCDPackingNoteLines(CleanCountDelivery cleanCountDelivery) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForAddToCCDPackingNoteLines");
	}

	@Override
	public void updateDVForCleanCountDeliveries(CleanCountDelivery deliveryVariations, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDVForCleanCountDeliveries");
	}

	@Override
	public void updateRentBusinessUnitFromPLPC(ProductListPerCustomer productListPerCustomer, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRentBusinessUnitFromPLPC");
	}

	@Override
	public long getPNForAddToExisting(long businessUnitId, long customerId, long productId, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPNForAddToExisting");
	}

	@Override
	public void updateProcessedDeliveryVariationsForMoveStop(long moveStopToDeliveryStopId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateProcessedDeliveryVariationsForMoveStop");
	}

	@Override
	public void updateNotProcessedDeliveryVariationsForMoveStop(long moveStopToDeliveryStopId, Date processCurDate, Date nextProcDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNotProcessedDeliveryVariationsForMoveStop");
	}

	@Override
	public boolean isNegativeDeliveryVariationLinkedToPN(long variationsId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isNegativeDeliveryVariationLinkedToPN");
	}

	@Override
	public ArrayList<DeliveryVariations> getNotProcessedDeliveryVariationsForConversion( long deliveryLineId, long rentBusinessUnitId, long deliveryPACKProductId, long deliveryPLUCProductId, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotProcessedDeliveryVariationsForConversion");
	}

	@Override
	public void deleteDeliveryVariations(long deliveryVariationsId) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteDeliveryVariations");
	}

	@Override
	public Date getOldestNegativeDeliveryVariationDate(long businessUnitId, long locationId, long productId, long departmentId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOldestNegativeDeliveryVariationDate");
	}

	@Override
	public long getAllDVAmountInInterval(long businessUnitId, long locationId, long productId, long departmentId, Date fromDate, Date today) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDVAmountInInterval");
	}

	@Override
	public int getAllOutstandingDeliveryVariationsForDeliveryDate(long businessUnitId, long customerId, long locationId, long finishingMethodId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOutstandingDeliveryVariationsForDeliveryDate");
	}

	@Override
	public boolean doPackingNotesHaveDeliveryVariations(List<Long> selectedPackNoteIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("doPackingNotesHaveDeliveryVariations");
	}

	@Override
	public void updateDeliveryVariationsAsProcessed(Date deliveryDate, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryVariationsAsProcessed");
	}

	@Override
	public int getBundleQtyRemainderForDeliverVariation(DTODistributionPointProduct distributionPointProduct, int factor) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleQtyRemainderForDeliverVariation");
	}

	@Override
	public boolean existsProcessedDVsForWebOrderLines(long internetOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProcessedDVsForWebOrderLines");
	}

	@Override
	public void updateNotProcessedDeliveryVariationsForTransferCustomer(long currentCustomerId, long currentLocationId, long newCustomerId, long newLocationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateNotProcessedDeliveryVariationsForTransferCustomer");
	}

	@Override
	public ArrayList<DeliveryVariations> getDeliveryVariationsForDNProcessing(long distributionPointId, long packingNoteTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryVariationsForDNProcessing");
	}

}
