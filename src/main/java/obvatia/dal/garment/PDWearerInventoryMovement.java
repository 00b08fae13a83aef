/*
 * Records snapshots of wearer inventory lines in WEARERINVENTORYMOVEMENT: on each date, a row
 * holds the customer, customer product line, bill type, maximum and circulating inventory, and a
 * rent stop flag. Single rows go through create, store and bind for writing and readColumns for
 * reading, all sharing the COLUMNS order. The batch methods build snapshots from the live
 * WEARERINVENTORY, WEARER and PRODUCTLISTPERCUSTOMER rows, matching a line to its product line
 * through PLPC_OF_LINE. Other methods read a month's movements of one bill type, switch bill types
 * by id or from a date on, and check whether a line's rent stop start lacks a movement.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.rentbm1cpwmax.WearerInventoryMovementInfo;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryMovement;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the movements of the lines of the inventory of the wearers
 * (WEARERINVENTORYMOVEMENT): the states of the lines recorded on the days they changed, for the
 * rent based on the maximum inventory per week. The movements are the children of the line.
 */
@Repository
public final class PDWearerInventoryMovement extends PDPOChild<WearerInventoryMovement> implements IPDWearerInventoryMovement {

	/**
	 * There are eleven columns. The insert binds the id and then bind's ten values; readColumns
	 * reads positions 2 to 11 and leaves the id at position 1 to the caller.
	 */
	private static final String COLUMNS = "WEARERINVENTORYMOVEMENT_ID, WEARERINVENTORY_ID, CUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, MOVEMENTDATE, BILLTYPE,"
			+ " MAXINVENTORY, CIRCINVENTORY, RENTSTOP, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The customer product line of a wearer inventory line WI (of wearer W): same customer, product
	 * and finishing method, the size of the line or "*", active on the date bound first.
	 */
	private static final String PLPC_OF_LINE = "PLPC.CUSTOMER_ID = W.CUSTOMER_ID and PLPC.PRODUCT_ID = WI.PRODUCT_ID"
			+ " and nvl(PLPC.FINISHINGMETHOD_ID, 0) = nvl(WI.FINISHINGMETHOD_ID, 0)"
			+ " and (PLPC.SIZEDEFINITION_ID = WI.SIZEDEFINITION_ID or PLPC.SIZEDEFINITION_ID = (select SD.SIZEDEFINITION_ID from SIZEDEFINITION SD where SD.CODE = '*'))"
			+ " and PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE > ?";

	/**
	 * The update binds bind's ten values and then the id in its where clause. REMOVE_ALL deletes
	 * every movement of one line.
	 */
	public PDWearerInventoryMovement() {
		super("insert into WEARERINVENTORYMOVEMENT (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update WEARERINVENTORYMOVEMENT set WEARERINVENTORY_ID = ?, CUSTOMER_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?, MOVEMENTDATE = ?, BILLTYPE = ?,"
						+ " MAXINVENTORY = ?, CIRCINVENTORY = ?, RENTSTOP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERINVENTORYMOVEMENT_ID = ?",
				"delete from WEARERINVENTORYMOVEMENT where WEARERINVENTORYMOVEMENT_ID = ?");
		LOAD = "select " + COLUMNS + " from WEARERINVENTORYMOVEMENT where WEARERINVENTORYMOVEMENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARERINVENTORYMOVEMENT where WEARERINVENTORYMOVEMENT_ID = ? for update";
		REMOVE_ALL = "delete from WEARERINVENTORYMOVEMENT where WEARERINVENTORY_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WearerInventoryMovement movement, long sysUserID) throws Exception {
		// The new id is set on the movement before the insert, so the caller's object carries its
		// key.
		long id = getTableNextID(Transaction.getConnection(), "WEARERINVENTORYMOVEMENT");
		movement.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, movement, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WearerInventoryMovement movement, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, movement, sysUserID);
		stmt.setLong(index, movement.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, long parentID, WearerInventoryMovement movement, long sysUserID) throws SQLException {
		// A positive parentID is used when given; otherwise the movement's own wearer inventory
		// supplies the id and must be set.
		stmt.setLong(index++, parentID > 0 ? parentID : movement.getWearerInventory().getID());
		stmt.setLong(index++, movement.getCustomerID());
		// A product line id of zero or less is written as NULL, and readColumns maps NULL back to
		// -1.
		if (movement.getProductListPerCustomerID() > 0) {
			stmt.setLong(index++, movement.getProductListPerCustomerID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, movement.getMovementDate());
		stmt.setLong(index++, movement.getBillType());
		stmt.setInt(index++, movement.getMaxInventory());
		stmt.setInt(index++, movement.getCircInventory());
		// The flag is stored as "Y" or "N", and readColumns treats anything but "Y" as false.
		stmt.setString(index++, movement.isRentStop() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void readColumns(ResultSet rs, WearerInventoryMovement movement) throws SQLException {
		// Starts at 2 because the id in column 1 is either already on the movement (loadInfo) or
		// was passed to its constructor (getCollection).
		int index = 2;
		movement.setWearerInventory(new WearerInventory(rs.getLong(index++)));
		movement.setCustomerID(rs.getLong(index++));
		long plpcID = rs.getLong(index++);
		// wasNull must be tested right after getLong, which returns 0 for NULL. This keeps a
		// missing product line apart from an id of 0.
		movement.setProductListPerCustomerID(rs.wasNull() ? -1L : plpcID);
		movement.setMovementDate(rs.getDate(index++));
		movement.setBillType(rs.getLong(index++));
		movement.setMaxInventory(rs.getInt(index++));
		movement.setCircInventory(rs.getInt(index++));
		movement.setRentStop("Y".equals(rs.getString(index++)));
		movement.setSystemUserID(rs.getLong(index++));
		movement.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Reads the record with LOAD (the children of a parent are also read one by one).
	 */
	@Override
	public void loadInfo(WearerInventoryMovement movement) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, movement);
		} catch (Exception e) {
			// A missing row is passed to the handler with the flag false unless
			// isLogNoDataFoundException is true. For any other error the flag is always true.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void load(WearerInventoryMovement movement) throws ServerArchipelException {
		// The record is read before loadDetails runs.
		loadInfo(movement);
		loadDetails(movement);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WearerInventoryMovement movement) throws Exception {
		ResultSet rs = null;
		try {
			// The movement is filled in place. Only the result set is closed here; the statement
			// stays open for the caller.
			stmt.setLong(1, movement.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readColumns(rs, movement);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<WearerInventoryMovement> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WearerInventoryMovement> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// "where 0=0" lets an optional clause be appended with " and ". Variables are bound
			// only when getSQLWhere returned a clause.
			stmt = con.prepareStatement("select " + COLUMNS + " from WEARERINVENTORYMOVEMENT where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
					+ " order by MOVEMENTDATE, WEARERINVENTORYMOVEMENT_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerInventoryMovement movement = new WearerInventoryMovement(rs.getLong(1));
				readColumns(rs, movement);
				list.add(movement);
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
		switch (property) {
		case "id":
			return "WEARERINVENTORYMOVEMENT_ID";
		case "wearerInventory":
			return "WEARERINVENTORY_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "movementDate":
			return "MOVEMENTDATE";
		case "billType":
			return "BILLTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public List<WearerInventoryMovement> loadAll(long wearerInventoryID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Goes through getCollection with one condition on the wearerInventory property, so the
		// movements come sorted by date and then id.
		sc.addCondition("wearerInventory", 1, Long.valueOf(wearerInventoryID), 9);
		return getCollection(sc);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WearerInventoryMovement movement = (WearerInventoryMovement) po;
		// -1 marks the absence of a parent when the movement has no wearer inventory.
		return movement.getWearerInventory() != null ? movement.getWearerInventory().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WearerInventoryMovement movement = (WearerInventoryMovement) po;
		return getResourceBundle().getString("Wearer_inventory") + movement.getMovementDate();
	}

	/**
	 * Records today's state of the active wearer inventory lines whose customer product line is
	 * rented on the maximum per week by one of the business units (its rent business unit, or its
	 * processing business unit when it has none), for each line
	 * whose maximum or circulating quantity changed since its last movement (or that has none).
	 *
	 * @param businessUnitIDs the business units whose customer product lines are taken
	 * @return the number of movements recorded
	 */
	@Override
	public int createWearerInventoryMovementHistory(List<Long> businessUnitIDs) throws ServerArchipelException {
		// A null or empty list records nothing and returns 0 without touching the database.
		if (businessUnitIDs == null || businessUnitIDs.isEmpty()) {
			return 0;
		}
		// The current date serves as the rent stop test date, the activity date of both the line
		// and the product line, and the movement date.
		Date today = new Date(System.currentTimeMillis());
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		int rows = 0;
		try {
			// Builds one placeholder per business unit; three units give "?, ?, ?".
			StringBuilder buList = new StringBuilder();
			for (int i = 0; i < businessUnitIDs.size(); i++) {
				buList.append(i == 0 ? "?" : ", ?");
			}
			// Selects lines active today whose product line has a nonzero BM1RENTCPWMAX and a rent
			// business unit (or, when that is null, a processing unit) in the list. Lines whose
			// latest movement already holds the same maximum and circulating quantity are left
			// out. The rent stop column is 'Y' when the stop began on or before today and its end
			// is today or later; nvl treats a missing end as today.
			stmt = con.prepareStatement("select WI.WEARERINVENTORY_ID, W.CUSTOMER_ID, PLPC.PRODUCTLISTPERCUSTOMER_ID, PLPC.BILLINGMETHOD,"
					+ " WI.MAXINVENTORY, WI.CIRCINVENTORY, case when WI.RENTSTOPSTARTDATE <= ? and nvl(WI.RENTSTOPENDDATE, ?) >= ? then 'Y' else 'N' end"
					+ " from WEARERINVENTORY WI, WEAREREMPLOYMENT WE, WEARER W, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID and W.WEARER_ID = WE.WEARER_ID"
					+ " and WI.DATEACTIVE <= ? and WI.DATEINACTIVE > ? and " + PLPC_OF_LINE
					+ " and nvl(PLPC.BM1RENTCPWMAX, 0) <> 0 and nvl(PLPC.RENTBUSINESSUNIT_ID, PLPC.PROCESSBUSINESSUNIT_ID) in (" + buList + ")"
					+ " and not exists (select 1 from WEARERINVENTORYMOVEMENT M where M.WEARERINVENTORY_ID = WI.WEARERINVENTORY_ID"
					+ " and M.MOVEMENTDATE = (select max(M2.MOVEMENTDATE) from WEARERINVENTORYMOVEMENT M2 where M2.WEARERINVENTORY_ID = WI.WEARERINVENTORY_ID)"
					+ " and M.MAXINVENTORY = WI.MAXINVENTORY and M.CIRCINVENTORY = WI.CIRCINVENTORY)"
					+ " order by WI.WEARERINVENTORY_ID");
			int index = 1;
			// The seven dates go in text order: three in the rent stop case, two for the line's
			// active window, and two inside PLPC_OF_LINE. The business unit ids follow.
			for (int i = 0; i < 7; i++) {
				stmt.setDate(index++, today);
			}
			for (Long buID : businessUnitIDs) {
				stmt.setLong(index++, buID);
			}
			rs = stmt.executeQuery();
			// The insert statement is prepared once and reused for every row through create.
			insert = con.prepareStatement(CREATE);
			// Skipping repeats works because the query orders by line id, so all rows of one line
			// are adjacent. The first row of a line supplies its product line. -1 matches no line
			// id.
			long lastWearerInventoryID = -1L;
			while (rs.next()) {
				long wearerInventoryID = rs.getLong(1);
				// a line matched by a product line of its size and one of size "*" is recorded once
				if (wearerInventoryID == lastWearerInventoryID) {
					continue;
				}
				lastWearerInventoryID = wearerInventoryID;
				WearerInventoryMovement movement = new WearerInventoryMovement();
				movement.setWearerInventory(new WearerInventory(wearerInventoryID));
				movement.setCustomerID(rs.getLong(2));
				movement.setProductListPerCustomerID(rs.getLong(3));
				movement.setBillType(rs.getLong(4));
				movement.setMaxInventory(rs.getInt(5));
				movement.setCircInventory(rs.getInt(6));
				movement.setRentStop("Y".equals(rs.getString(7)));
				movement.setMovementDate(today);
				// Each inserted row counts once toward the returned total.
				create(insert, wearerInventoryID, movement, getSysUserID());
				rows++;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
			// The insert statement is closed separately from the select's result set and
			// statement.
			DbUtils.close(insert);
		}
		return rows;
	}

	/**
	 * The movements recorded from the first day of the month of startDate to its last day, with the
	 * bill type.
	 */
	@Override
	public List<WearerInventoryMovementInfo> getMovementsInMonthForCustomer(Date startDate, long billType) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WearerInventoryMovementInfo> list = new ArrayList<>();
		try {
			// A start date on the 17th gives the 1st of that month as the lower bound and the 1st
			// of the next month as an exclusive upper bound. This covers every day of the month
			// whatever its length.
			java.time.LocalDate first = startDate.toLocalDate().withDayOfMonth(1);
			stmt = con.prepareStatement("select WEARERINVENTORYMOVEMENT_ID, WEARERINVENTORY_ID, CUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, MOVEMENTDATE, BILLTYPE"
					+ " from WEARERINVENTORYMOVEMENT where MOVEMENTDATE >= ? and MOVEMENTDATE < ? and BILLTYPE = ?"
					+ " order by CUSTOMER_ID, WEARERINVENTORY_ID, MOVEMENTDATE");
			stmt.setDate(1, Date.valueOf(first));
			stmt.setDate(2, Date.valueOf(first.plusMonths(1)));
			stmt.setLong(3, billType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				WearerInventoryMovementInfo info = new WearerInventoryMovementInfo();
				info.setWearerInventoryMovementID(rs.getLong(index++));
				info.setWearerInventoryID(rs.getLong(index++));
				info.setCustomerID(rs.getLong(index++));
				// Here getLong yields 0 for a NULL product line, unlike readColumns, which yields
				// -1.
				info.setProductListPerCustomerID(rs.getLong(index++));
				info.setMovementDate(rs.getDate(index++));
				info.setBillType(rs.getLong(index));
				list.add(info);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void updateWearerInventoryMovementBillType(List<Long> wearerInventoryMovementIDs, int updateFrom, int updateTo) throws ServerArchipelException {
		if (wearerInventoryMovementIDs == null || wearerInventoryMovementIDs.isEmpty()) {
			return;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// A row changes only while its bill type is still updateFrom, so ids already at
			// another type stay as they are. All rows share one timestamp and run as one batch.
			stmt = con.prepareStatement("update WEARERINVENTORYMOVEMENT set BILLTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where WEARERINVENTORYMOVEMENT_ID = ? and BILLTYPE = ?");
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Long id : wearerInventoryMovementIDs) {
				stmt.setInt(1, updateTo);
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, now);
				stmt.setLong(4, id);
				stmt.setInt(5, updateFrom);
				stmt.addBatch();
			}
			stmt.executeBatch();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The movements from the date on whose bill type was changed away from the bill type of their
	 * customer product line get it back.
	 */
	@Override
	public void updateWearerInventoryMovementBillTypeWhenDeletingOrCreditingInvoice(Date date, long billType) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// Example: with bill type B, a movement on or after the date whose bill type is not B,
			// but whose product line bills with B, is set back to B. Movements without a product
			// line never satisfy the exists.
			stmt = con.prepareStatement("update WEARERINVENTORYMOVEMENT M set M.BILLTYPE = ?, M.SYSTEMUSER_ID = ?, M.TIMESTAMP = ?"
					+ " where M.MOVEMENTDATE >= ? and M.BILLTYPE <> ? and exists (select 1 from PRODUCTLISTPERCUSTOMER PLPC"
					+ " where PLPC.PRODUCTLISTPERCUSTOMER_ID = M.PRODUCTLISTPERCUSTOMER_ID and PLPC.BILLINGMETHOD = ?)");
			stmt.setLong(1, billType);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setDate(4, date);
			stmt.setLong(5, billType);
			stmt.setLong(6, billType);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Records the start and (when it is not open-ended) the day after the end of a temporary rent
	 * stop of the line as movements; with shorterRentStopPeriod the movements recorded for the
	 * stop after its new end are removed first.
	 */
	@Override
	public void insertMovementsForTemporayRentStops(long wearerInventoryID, Date rentStopDateFrom, Date rentStopDateUntil, boolean shorterRentStopPeriod)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only a shortened stop with a known end deletes anything: rent stop movements dated
			// after the new end are removed.
			if (shorterRentStopPeriod && rentStopDateUntil != null) {
				stmt = con.prepareStatement("delete from WEARERINVENTORYMOVEMENT where WEARERINVENTORY_ID = ? and RENTSTOP = 'Y' and MOVEMENTDATE > ?");
				stmt.setLong(1, wearerInventoryID);
				stmt.setDate(2, rentStopDateUntil);
				stmt.executeUpdate();
				// The delete statement is closed before the variable is reused for the select.
				DbUtils.close(stmt);
				stmt = null;
			}
			// Both PLPC_OF_LINE dates are bound to the stop's start, so the snapshot uses the
			// product line active on that day.
			stmt = con.prepareStatement("select W.CUSTOMER_ID, PLPC.PRODUCTLISTPERCUSTOMER_ID, PLPC.BILLINGMETHOD, WI.MAXINVENTORY, WI.CIRCINVENTORY"
					+ " from WEARERINVENTORY WI, WEAREREMPLOYMENT WE, WEARER W, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where WI.WEARERINVENTORY_ID = ? and WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID and W.WEARER_ID = WE.WEARER_ID and "
					+ PLPC_OF_LINE);
			stmt.setLong(1, wearerInventoryID);
			stmt.setDate(2, rentStopDateFrom);
			stmt.setDate(3, rentStopDateFrom);
			rs = stmt.executeQuery();
			// Without a matching product line, no movement is recorded.
			if (!rs.next()) {
				return;
			}
			List<Date> dates = new ArrayList<>();
			dates.add(rentStopDateFrom);
			if (rentStopDateUntil != null) {
				// The resume movement falls on the day after the end; a stop ending on the 10th
				// gives a movement on the 11th.
				dates.add(Date.valueOf(rentStopDateUntil.toLocalDate().plusDays(1)));
			}
			for (Date movementDate : dates) {
				WearerInventoryMovement movement = new WearerInventoryMovement();
				movement.setWearerInventory(new WearerInventory(wearerInventoryID));
				movement.setCustomerID(rs.getLong(1));
				movement.setProductListPerCustomerID(rs.getLong(2));
				movement.setBillType(rs.getLong(3));
				movement.setMaxInventory(rs.getInt(4));
				movement.setCircInventory(rs.getInt(5));
				// Only the movement on the start date is flagged as a rent stop; the resume
				// movement is not.
				movement.setRentStop(movementDate.equals(rentStopDateFrom));
				movement.setMovementDate(movementDate);
				// Uses the one-argument create rather than the shared insert statement. Both
				// movements copy the same row of rs.
				create(movement);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * True when one of the lines is in a temporary rent stop whose start has no movement.
	 */
	@Override
	public boolean existMissingRentStopMovementsForWearerInventoryList(List<Long> wearerInventoryIDs) throws ServerArchipelException {
		if (wearerInventoryIDs == null || wearerInventoryIDs.isEmpty()) {
			return false;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The query runs once per id and returns at the first line found missing.
			stmt = con.prepareStatement("select 1 from WEARERINVENTORY WI where WI.WEARERINVENTORY_ID = ? and WI.RENTSTOPSTARTDATE is not null"
					+ " and not exists (select 1 from WEARERINVENTORYMOVEMENT M where M.WEARERINVENTORY_ID = WI.WEARERINVENTORY_ID"
					+ " and M.RENTSTOP = 'Y' and M.MOVEMENTDATE = WI.RENTSTOPSTARTDATE)");
			for (Long id : wearerInventoryIDs) {
				stmt.setLong(1, id);
				rs = stmt.executeQuery();
				boolean missing = rs.next();
				// Each result set is closed before the next execution of the statement.
				DbUtils.close(rs);
				rs = null;
				if (missing) {
					return true;
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * True when a wearer inventory line of the customer product line is in a temporary rent stop
	 * whose start has no movement.
	 */
	@Override
	public boolean existMissingRentStopMovementsForWearerInventoryPLPC(long customerProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Unlike PLPC_OF_LINE, this matches only customer and product, with no size, finishing
			// method or date test.
			stmt = con.prepareStatement("select 1 from WEARERINVENTORY WI, WEAREREMPLOYMENT WE, WEARER W, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where PLPC.PRODUCTLISTPERCUSTOMER_ID = ? and WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID and W.WEARER_ID = WE.WEARER_ID"
					+ " and PLPC.CUSTOMER_ID = W.CUSTOMER_ID and PLPC.PRODUCT_ID = WI.PRODUCT_ID and WI.RENTSTOPSTARTDATE is not null"
					+ " and not exists (select 1 from WEARERINVENTORYMOVEMENT M where M.WEARERINVENTORY_ID = WI.WEARERINVENTORY_ID"
					+ " and M.RENTSTOP = 'Y' and M.MOVEMENTDATE = WI.RENTSTOPSTARTDATE)");
			stmt.setLong(1, customerProductID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}
}
