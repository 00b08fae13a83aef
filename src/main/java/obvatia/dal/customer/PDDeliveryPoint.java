/*
 * Reads and writes customer delivery points through the insert, update and delete statements
 * handed to PDPOChild, plus queries of its own. Writes bind the fields in createOrStore in the
 * column order of those statements. Every read, whether by ID, by customer, by criteria, by route
 * stop or by distribution point, maps a row through read. Customer, address and contact person
 * come back as objects holding only their IDs, and load and getDeliveryPointForDistribPoint then
 * fill the address and the opening hours through loadDetails.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryPointOpeningHour;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.DeliveryPointDTO;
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
 * The PersistenceDelegate for the delivery points of the customers (table DELIVERYPOINT), children
 * of the customer. A delivery point is read with its delivery address and its opening hours
 * (DELIVERYPOINTOPENINGHOUR); removing it removes its opening hours and images.
 */
@Repository
public final class PDDeliveryPoint extends PDPOChild<DeliveryPoint> implements IPDDeliveryPoint {

	/**
	 * Twelve columns with the ID first. The insert, LOAD, the parameters bound in createOrStore
	 * and the column indexes in read all depend on this order, so a column added here must be
	 * added in each of them.
	 */
	private static final String COLUMNS = "DELIVERYPOINT_ID, CUSTOMER_ID, CODE, DESCRIPTION, ACTIVE, SORTADDRESS, DELIVERYADDRESS_ID, CONTACTPERSON_ID,"
			+ " BREAKSTARTTIME, BREAKENDTIME, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The same twelve columns in the same order, qualified with the DP alias so they stay
	 * unambiguous in the queries that join ROUTESTOP or DISTRIBUTIONPOINT.
	 */
	private static final String COLUMNS_DP = "DP.DELIVERYPOINT_ID, DP.CUSTOMER_ID, DP.CODE, DP.DESCRIPTION, DP.ACTIVE, DP.SORTADDRESS, DP.DELIVERYADDRESS_ID,"
			+ " DP.CONTACTPERSON_ID, DP.BREAKSTARTTIME, DP.BREAKENDTIME, DP.SYSTEMUSER_ID, DP.TIMESTAMP";

	public PDDeliveryPoint() {
		// The insert needs twelve placeholders, one per column of COLUMNS. The update sets the
		// eleven non-key columns and takes the ID as its twelfth and last parameter, which is why
		// createOrStore binds the ID first on create and last on store.
		super("insert into DELIVERYPOINT (" + COLUMNS + ") values (" + getParams(12) + ")",
				"update DELIVERYPOINT set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, ACTIVE = ?, SORTADDRESS = ?, DELIVERYADDRESS_ID = ?,"
						+ " CONTACTPERSON_ID = ?, BREAKSTARTTIME = ?, BREAKENDTIME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYPOINT_ID = ?",
				"delete from DELIVERYPOINT where DELIVERYPOINT_ID = ?");
		// LOAD selects COLUMNS unaliased but in the same order as COLUMNS_DP, so read takes both
		// kinds of row by the same indexes.
		LOAD = "select " + COLUMNS + " from DELIVERYPOINT where DELIVERYPOINT_ID = ?";
		// Reads the last writer and timestamp while locking the row ("for update") until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYPOINT where DELIVERYPOINT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Maps a property name from selection criteria or a sort request to its DP-qualified column.
	 * Any other name throws IllegalArgumentException, so only these six columns can reach the
	 * order-by text built in getInfoCollection; for example "customer.ID" gives DP.CUSTOMER_ID.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("ID".equals(property)) {
			return "DP.DELIVERYPOINT_ID";
		} else if ("customer".equals(property) || "customerID".equals(property) || "customer.ID".equals(property)) {
			return "DP.CUSTOMER_ID";
		} else if ("code".equals(property)) {
			return "DP.CODE";
		} else if ("description".equals(property)) {
			return "DP.DESCRIPTION";
		} else if ("active".equals(property)) {
			return "DP.ACTIVE";
		} else if ("sortAddress".equals(property)) {
			return "DP.SORTADDRESS";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Binds the delivery point to the insert or update statement and runs it, returning the new ID
	 * on create and 0 on store. On create the parameters run 1 ID, 2 customer, 3 code through 12
	 * timestamp, and the ID from getTableNextID is set on po before execution. On store they run 1
	 * customer through 11 timestamp, with 12 the ID. The timestamp written is the current server
	 * time, not po's.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, DeliveryPoint po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DELIVERYPOINT");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// ACTIVE holds "Y" or "N"; read turns only "Y" back into true.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.getSortAddress());
		setID(stmt, index++, po.getDeliveryAddress());
		setID(stmt, index++, po.getContactPerson());
		stmt.setTime(index++, po.getBreakStartTime());
		stmt.setTime(index++, po.getBreakEndTime());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Store needs po's existing ID for the where clause of the update.
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matched no row, because the ID is wrong or the row is gone, is reported
		// as NO_DATA_FOUND instead of passing silently; the row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Binds the ID of a linked object, or SQL NULL when the object is null or has no ID yet (0 or
	 * below); a contact person built with ID 0 leaves CONTACTPERSON_ID NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DeliveryPoint po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DeliveryPoint po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * The parent is the customer; -1 when none is set.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		DeliveryPoint dp = (DeliveryPoint) po;
		return dp.getCustomer() != null ? dp.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Fills dp from a row in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, DeliveryPoint dp) throws SQLException {
		// Index 1 holds the ID, which the callers already have: select and getCollection pass it
		// to the DeliveryPoint constructor and load keeps po's own ID, so reading starts at
		// CUSTOMER_ID.
		int index = 2;
		dp.setCustomer(new Customer(rs.getLong(index++)));
		dp.setCode(rs.getString(index++));
		dp.setDescription(rs.getString(index++));
		dp.setActive("Y".equals(rs.getString(index++)));
		dp.setSortAddress(rs.getString(index++));
		// getLong returns 0 for SQL NULL, so wasNull is checked right after each ID read, leaving
		// the address or contact person null instead of an object with ID 0.
		long addressID = rs.getLong(index++);
		dp.setDeliveryAddress(rs.wasNull() ? null : new Address(addressID));
		long contactPersonID = rs.getLong(index++);
		dp.setContactPerson(rs.wasNull() ? null : new ContactPerson(contactPersonID));
		dp.setBreakStartTime(rs.getTime(index++));
		dp.setBreakEndTime(rs.getTime(index++));
		dp.setSystemUserID(rs.getLong(index++));
		dp.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * The delivery points of the statement, which selects COLUMNS_DP, bound to the given IDs.
	 */
	private ArrayList<DeliveryPoint> select(String sql, long... ids) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryPoint> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// One long per placeholder, in the order of ids; the count must match the placeholders
			// in sql.
			for (int i = 0; i < ids.length; i++) {
				stmt.setLong(i + 1, ids[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliveryPoint dp = new DeliveryPoint(rs.getLong(1));
				read(rs, dp);
				list.add(dp);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// The result set and statement are closed whether or not the query failed.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads the delivery point with its delivery address and its opening hours.
	 */
	@Override
	public void load(DeliveryPoint po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is turned into a NO_DATA_FOUND SQLException so it goes through the
			// same handler, which gets the isLogNoDataFoundException flag.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Runs after the main statement is closed and relies on the address ID that read set on
		// po.
		loadDetails(po);
	}

	/**
	 * Fills the linked address through genericLoadInfo and replaces po's opening hours with those
	 * genericLoadAll returns for po's ID, so po.getID must already be set.
	 */
	@Override
	public void loadDetails(DeliveryPoint po) throws ServerArchipelException {
		if (po.getDeliveryAddress() != null) {
			genericLoadInfo(po.getDeliveryAddress());
		}
		po.setOpeningHours(genericLoadAll(po.getID(), DeliveryPointOpeningHour.class));
	}

	/**
	 * Deletes the opening hours and then the images of the delivery point before its own row goes,
	 * so no child row keeps pointing at a removed ID; the table names are fixed literals, not
	 * input.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			for (String table : new String[] { "DELIVERYPOINTOPENINGHOUR", "DELIVERYPOINTIMAGE" }) {
				stmt = Transaction.getConnection().prepareStatement("delete from " + table + " where DELIVERYPOINT_ID = ?");
				stmt.setLong(1, id);
				stmt.executeUpdate();
				// Each statement is closed inside the loop and set to null, so finally only closes
				// one left open when an exception broke the loop.
				DbUtils.close(stmt);
				stmt = null;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<DeliveryPoint> loadAll(long parentID) throws ServerArchipelException {
		// All delivery points of the customer, active or not, sorted by code.
		return select("select " + COLUMNS_DP + " from DELIVERYPOINT DP where DP.CUSTOMER_ID = ? order by DP.CODE", parentID);
	}

	@Override
	public ArrayList<DeliveryPoint> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryPoint> list = new ArrayList<>();
		try {
			// "0=0" is always true and lets the criteria be appended with " and " whether or not
			// there are any.
			String sql = "select " + COLUMNS_DP + " from DELIVERYPOINT DP where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by DP.CUSTOMER_ID, DP.CODE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Variables are bound only when the criteria produced a where clause; with a null sc
			// or no clause the query has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliveryPoint dp = new DeliveryPoint(rs.getLong(1));
				read(rs, dp);
				list.add(dp);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Includes inactive delivery points.
	 */
	@Override
	public ArrayList getInfoCollection(long p_customerID, String p_sBy) throws ServerArchipelException {
		return getInfoCollection(p_customerID, p_sBy, true);
	}

	/**
	 * The delivery points of the customer, sorted by the property p_sBy (by code when it is null).
	 */
	@Override
	public ArrayList<DeliveryPoint> getInfoCollection(long p_customerID, String p_sBy, boolean show_inactive) throws ServerArchipelException {
		// Null or empty p_sBy sorts by code; any other value must be a property known to
		// getDBColumnByProperty, whose IllegalArgumentException is not caught here. For example
		// "sortAddress" orders by DP.SORTADDRESS, while an unknown name like "city" throws.
		String orderBy = p_sBy == null || p_sBy.isEmpty() ? "DP.CODE" : getDBColumnByProperty(p_sBy);
		// With show_inactive false only rows with ACTIVE = 'Y' are returned.
		return select("select " + COLUMNS_DP + " from DELIVERYPOINT DP where DP.CUSTOMER_ID = ?" + (show_inactive ? "" : " and DP.ACTIVE = 'Y'")
				+ " order by " + orderBy, p_customerID);
	}

	/**
	 * The delivery point used for the route planning of the customer: the one of the customer's
	 * active route stop (the first route stop that has a delivery point), else the customer's first
	 * active delivery point by code; null when it has none.
	 *
	 * @param p_routeStopID
	 *            the ID of the customer, as the caller passes it
	 */
	@Override
	public DeliveryPoint getDeliveryPointForRoutePlanningInfoExport(long p_routeStopID) throws ServerArchipelException {
		// The inner join keeps only route stops that have a delivery point. A stop counts as
		// active when DATEINACTIVE is empty or later than the database's sysdate, and the lowest
		// ROUTESTOP_ID comes first.
		List<DeliveryPoint> found = select("select " + COLUMNS_DP + " from ROUTESTOP RS join DELIVERYPOINT DP on DP.DELIVERYPOINT_ID = RS.DELIVERYPOINT_ID"
				+ " where RS.CUSTOMER_ID = ? and (RS.DATEINACTIVE is null or RS.DATEINACTIVE > sysdate) order by RS.ROUTESTOP_ID", p_routeStopID);
		// The second query runs only when no active route stop yields a delivery point.
		if (found.isEmpty()) {
			found = select("select " + COLUMNS_DP + " from DELIVERYPOINT DP where DP.CUSTOMER_ID = ? and DP.ACTIVE = 'Y' order by DP.CODE", p_routeStopID);
		}
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The first active delivery point of the customer by code, or null.
	 */
	@Override
	public DeliveryPoint getFirstDEliveryPoint(long p_customerID) throws ServerArchipelException {
		List<DeliveryPoint> found = select("select " + COLUMNS_DP + " from DELIVERYPOINT DP where DP.CUSTOMER_ID = ? and DP.ACTIVE = 'Y' order by DP.CODE",
				p_customerID);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The delivery point of the distribution point, with its address and opening hours; null when
	 * the distribution point has none.
	 */
	@Override
	public DeliveryPoint getDeliveryPointForDistribPoint(long p_DistribPointID) throws ServerArchipelException {
		// If several rows match, only the first is returned, and only it gets its details loaded.
		List<DeliveryPoint> found = select("select " + COLUMNS_DP + " from DISTRIBUTIONPOINT DIP join DELIVERYPOINT DP on DP.DELIVERYPOINT_ID = DIP.DELIVERYPOINT_ID"
				+ " where DIP.DISTRIBUTIONPOINT_ID = ?", p_DistribPointID);
		if (found.isEmpty()) {
			return null;
		}
		DeliveryPoint dp = found.get(0);
		loadDetails(dp);
		return dp;
	}

	@Override
	public List<Long> getDeliveryPointsForCustomer(long customerId) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		// The IDs come in code order because loadAll sorts them; a customer without delivery
		// points gives an empty list.
		for (DeliveryPoint dp : loadAll(customerId)) {
			ids.add(dp.getID());
		}
		return ids;
	}

	/**
	 * Moves the delivery points of contact person fromPerson to toPerson.
	 */
	@Override
	public void updateDeliveryPointForReplacedPerson(long fromPerson, long toPerson) throws ServerArchipelException {
		updateColumn("DELIVERYPOINT", "CONTACTPERSON_ID", fromPerson, "CONTACTPERSON_ID", toPerson, Types.NUMERIC);
	}

	@Override
	public void loadMainCustomerInfo(DeliveryPoint p_scheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMainCustomerInfo");
	}

	@Override
	public ArrayList<DeliveryPoint> getCollectionForMainCustomerDeliveryPoints(long mainCustomerID, SelectionCriteria SC) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForMainCustomerDeliveryPoints");
	}

	@Override
	public ArrayList getDeliveryPointsForContainerStickerInAdvance(long p_customerID, long p_deptID, long p_distribPointID, long p_routeID,
			long p_containerTypeID, boolean p_useActiveDelPoints) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointsForContainerStickerInAdvance");
	}

	@Override
	public ArrayList getDeliveryPointOverview(long p_customerID, int p_archOrderFormType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointOverview");
	}

	@Override
	public boolean existsDeliveryPointOverview(long p_customerID, int p_archOrderFormType) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryPointOverview");
	}

	@Override
	public long existsDeliveryPoint(long p_customerID, String p_code) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryPoint");
	}

	@Override
	public ArrayList getMainCustDelPointForDelPoint(long p_customerID, String p_customerNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMainCustDelPointForDelPoint");
	}

	@Override
	public ArrayList getDeliveryPointForWebCustomer(long p_customerID, long p_webCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointForWebCustomer");
	}

	@Override
	public void updateGPSCoordinates(long p_DeliveryPointID, long p_routeID, RouteTransaction route) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateGPSCoordinates");
	}

	@Override
	public List<DeliveryPointDTO> getAllDeliveryPointsForRA(List<Long> allActiveDepartmentsIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryPointsForRA");
	}

	@Override
	public void inactivateAllContainerUsageReportsByEmail(long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("inactivateAllContainerUsageReportsByEmail");
	}

	@Override
	public DeliveryPoint getDeliveryPointWithDeliveryAddressDetails(long delID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointWithDeliveryAddressDetails");
	}

	@Override
	public DeliveryPoint getOnlyUniqueDeliveryPoint(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOnlyUniqueDeliveryPoint");
	}

	@Override
	public Address getDeliveryPointAddressCoordinates(long deliviryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointAddressCoordinates");
	}

	@Override
	public boolean existsDeliveryPointForDistributionPoints(long customerID, long departmentID, long distribPointID, long contID, long containerTypeID,
			long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryPointForDistributionPoints");
	}

	@Override
	public void updateLockerFeedScanDeliveryPoint(long deliveryPointID, boolean lockerFeedBaseScan) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLockerFeedScanDeliveryPoint");
	}

	@Override
	public List<Long> getDeliveryPointsInRange(long customerId, long fromPerson, long toPerson, long contCatId, long containerTypeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointsInRange");
	}

	@Override
	public DeliveryPoint getDeliveryPointForWearerEmployment(long wearerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointForWearerEmployment");
	}

	@Override
	public List<DeliveryPoint> getActiveDeliveryPointForDepartment(long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveDeliveryPointForDepartment");
	}

	@Override
	public void loadGPSInfo(DeliveryPoint scheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadGPSInfo");
	}
}
