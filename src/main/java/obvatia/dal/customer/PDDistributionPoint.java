/*
 * Maps DISTRIBUTIONPOINT rows, whose parent is a department, to DistributionPoint objects via the
 * PDPOChild base. The constructor gives the base its insert, update and delete statements, and
 * createOrStore binds one value order for both: the ID first on insert, last on update. Reads go
 * through two helpers. select binds varargs positionally and fills objects with read from column 2
 * on; selectLong returns one number. Queries that filter or sort by customer or department number
 * join DEPARTMENT through FROM. load runs select and copies the result into the caller's object
 * rather than returning a new one.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.MobileDevice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.id.ItemDispenseWebUserDTO;
import obvatia.dto.la.LAConsumptionPointDTO;
import obvatia.dto.multiread.VariableServiceShortcutDetails;
import obvatia.dto.ra.ConsumpPointProdDTO;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the distribution (consumption) points (table DISTRIBUTIONPOINT),
 * children of the department.
 */
@Repository
public final class PDDistributionPoint extends PDPOChild<DistributionPoint> implements IPDDistributionPoint {

	/**
	 * The column order drives the insert, the update binding in createOrStore and the column
	 * positions in read; the ID must stay first.
	 */
	private static final String COLUMNS = "DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, DESCRIPTION, ACTIVE, COSTCENTER_ID, DELIVERYPOINT_ID,"
			+ " LEGACYDISTRIBUTIONPOINTNUMBER, PROOFOFVISITBARCODE, REMARKONPACKINGNOTE, PACKREMARKENDDATE, REMARKONDELIVERYNOTE, DELIVERREMARKENDDATE,"
			+ " DRIVERINSTRUCTION, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Prefixes every column with DIP.: the first by hand, the rest by replacing each ", " with ",
	 * DIP.". For example, "DISTRIBUTIONPOINT_ID, DEPARTMENT_ID" becomes "DIP.DISTRIBUTIONPOINT_ID,
	 * DIP.DEPARTMENT_ID". This removes ambiguity where DEPARTMENT is joined, since both tables
	 * have DEPARTMENT_ID.
	 */
	private static final String COLUMNS_DIP = "DIP." + COLUMNS.replace(", ", ", DIP.");

	public PDDistributionPoint() {
		// Sixteen insert placeholders match the sixteen columns; the update sets fifteen columns
		// and takes the ID as parameter 16.
		super("insert into DISTRIBUTIONPOINT (" + COLUMNS + ") values (" + getParams(16) + ")",
				"update DISTRIBUTIONPOINT set DEPARTMENT_ID = ?, DISTRIBUTIONPOINTNUMBER = ?, DESCRIPTION = ?, ACTIVE = ?, COSTCENTER_ID = ?,"
						+ " DELIVERYPOINT_ID = ?, LEGACYDISTRIBUTIONPOINTNUMBER = ?, PROOFOFVISITBARCODE = ?, REMARKONPACKINGNOTE = ?, PACKREMARKENDDATE = ?,"
						+ " REMARKONDELIVERYNOTE = ?, DELIVERREMARKENDDATE = ?, DRIVERINSTRUCTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where DISTRIBUTIONPOINT_ID = ?",
				"delete from DISTRIBUTIONPOINT where DISTRIBUTIONPOINT_ID = ?");
		// These two statements use unaliased column names because they read DISTRIBUTIONPOINT
		// alone.
		LOAD = "select " + COLUMNS + " from DISTRIBUTIONPOINT where DISTRIBUTIONPOINT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DISTRIBUTIONPOINT where DISTRIBUTIONPOINT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to aliased columns; "customer" resolves to DEP.CUSTOMER_ID, which
		// only works in statements that join DEPARTMENT as DEP, as getCollection does through
		// FROM. Unknown names throw IllegalArgumentException.
		if ("ID".equals(property)) {
			return "DIP.DISTRIBUTIONPOINT_ID";
		} else if ("department".equals(property) || "department.ID".equals(property)) {
			return "DIP.DEPARTMENT_ID";
		} else if ("customer".equals(property) || "customer.ID".equals(property)) {
			return "DEP.CUSTOMER_ID";
		} else if ("distributionPointNumber".equals(property)) {
			return "DIP.DISTRIBUTIONPOINTNUMBER";
		} else if ("description".equals(property)) {
			return "DIP.DESCRIPTION";
		} else if ("active".equals(property)) {
			return "DIP.ACTIVE";
		} else if ("deliveryPoint".equals(property) || "deliveryPoint.ID".equals(property)) {
			return "DIP.DELIVERYPOINT_ID";
		} else if ("costCenter".equals(property) || "costCenter.ID".equals(property)) {
			return "DIP.COSTCENTER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Creating binds ID at 1, parent at 2, then values through the timestamp at 16. Storing shifts
	 * everything down by one, ending with the timestamp at 15 and the ID at 16. Only a create
	 * returns a new ID; store gets 0.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, DistributionPoint po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The ID is taken from the table's sequence helper and set on po before the insert
			// runs.
			id = getTableNextID(Transaction.getConnection(), "DISTRIBUTIONPOINT");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getDistributionPointNumber());
		stmt.setString(index++, po.getDescription());
		// Active is stored as "Y" or "N"; read counts anything other than "Y", including NULL, as
		// inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		// A missing cost center or delivery point, or one with ID 0 or less, is written as NULL
		// through setID.
		setID(stmt, index++, po.getCostCenter());
		setID(stmt, index++, po.getDeliveryPoint());
		stmt.setString(index++, po.getLegacyDistributionPointNumber());
		stmt.setString(index++, po.getProofOfVisitBarcode());
		stmt.setString(index++, po.getRemarkOnPackingNote());
		stmt.setDate(index++, po.getPackRemarkEndDate());
		stmt.setString(index++, po.getRemarkOnDeliveryNote());
		stmt.setDate(index++, po.getDeliverRemarkEndDate());
		stmt.setString(index++, po.getDriverInstruction());
		stmt.setLong(index++, sysUserID);
		// The stored time is the server clock at binding, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// On update, zero rows means no row has this ID and is raised as NO_DATA_FOUND in the
		// vendor code; an insert's row count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Writes the object's ID when it is above 0 and SQL NULL otherwise, so unsaved references are
	 * never stored as 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DistributionPoint po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DistributionPoint po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		DistributionPoint dp = (DistributionPoint) po;
		// Returns -1 when the point has no department.
		return dp.getDepartment() != null ? dp.getDepartment().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Fills dp from a row in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, DistributionPoint dp) throws SQLException {
		// Column 1 is the ID, which the caller already used to construct dp, so reading begins at
		// 2.
		int index = 2;
		dp.setDepartment(new Department(rs.getLong(index++)));
		dp.setDistributionPointNumber(rs.getLong(index++));
		dp.setDescription(rs.getString(index++));
		dp.setActive("Y".equals(rs.getString(index++)));
		long costCenterID = rs.getLong(index++);
		// getLong gives 0 for NULL, so wasNull decides between no cost center and a placeholder
		// CostCenter holding only the ID; the delivery point below works the same way.
		dp.setCostCenter(rs.wasNull() ? null : new CostCenter(costCenterID));
		long deliveryPointID = rs.getLong(index++);
		dp.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(deliveryPointID));
		dp.setLegacyDistributionPointNumber(rs.getString(index++));
		dp.setProofOfVisitBarcode(rs.getString(index++));
		dp.setRemarkOnPackingNote(rs.getString(index++));
		dp.setPackRemarkEndDate(rs.getDate(index++));
		dp.setRemarkOnDeliveryNote(rs.getString(index++));
		dp.setDeliverRemarkEndDate(rs.getDate(index++));
		dp.setDriverInstruction(rs.getString(index++));
		dp.setSystemUserID(rs.getLong(index++));
		dp.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * The distribution points of a statement that selects COLUMNS_DIP, bound to the values.
	 */
	private ArrayList<DistributionPoint> select(String sql, Object... values) throws ServerArchipelException {
		// Shared by all list queries; the statement must select COLUMNS_DIP first so that read's
		// column positions line up.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DistributionPoint> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// Values bind by position with setObject, so the varargs order must match the ?
				// order in sql.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DistributionPoint dp = new DistributionPoint(rs.getLong(1));
				read(rs, dp);
				list.add(dp);
			}
		} catch (SQLException e) {
			// Only SQLException is caught here and passed to the handler; the list read so far is
			// returned after it.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * An inner join, so only points whose DEPARTMENT_ID matches a department row appear; it
	 * supplies DEP.CUSTOMER_ID and DEP.DEPARTMENTNUMBER.
	 */
	private static final String FROM = " from DISTRIBUTIONPOINT DIP join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID";

	@Override
	public void load(DistributionPoint po) throws ServerArchipelException {
		// Reads by ID without the join, so a point is found even without a department row.
		List<DistributionPoint> found = select("select " + COLUMNS_DIP + " from DISTRIBUTIONPOINT DIP where DIP.DISTRIBUTIONPOINT_ID = ?", po.getID());
		if (found.isEmpty()) {
			// Whether a missing row is logged depends on isLogNoDataFoundException; if the handler
			// returns, po is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		DistributionPoint loaded = found.get(0);
		// Copies every column into the caller's object, so existing references to po see the
		// loaded values; the ID is already equal and is not copied.
		po.setDepartment(loaded.getDepartment());
		po.setDistributionPointNumber(loaded.getDistributionPointNumber());
		po.setDescription(loaded.getDescription());
		po.setActive(loaded.isActive());
		po.setCostCenter(loaded.getCostCenter());
		po.setDeliveryPoint(loaded.getDeliveryPoint());
		po.setLegacyDistributionPointNumber(loaded.getLegacyDistributionPointNumber());
		po.setProofOfVisitBarcode(loaded.getProofOfVisitBarcode());
		po.setRemarkOnPackingNote(loaded.getRemarkOnPackingNote());
		po.setPackRemarkEndDate(loaded.getPackRemarkEndDate());
		po.setRemarkOnDeliveryNote(loaded.getRemarkOnDeliveryNote());
		po.setDeliverRemarkEndDate(loaded.getDeliverRemarkEndDate());
		po.setDriverInstruction(loaded.getDriverInstruction());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	@Override
	public ArrayList<DistributionPoint> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DistributionPoint> list = new ArrayList<>();
		try {
			// "0=0" lets the optional criteria be appended with " and ".
			String sql = "select " + COLUMNS_DIP + FROM + " where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Sorted by department number, then point number within the department.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by DEP.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				DistributionPoint dp = new DistributionPoint(rs.getLong(1));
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
	 * The distribution points of the department, by number.
	 */
	@Override
	public ArrayList<DistributionPoint> loadAll(long parentID) throws ServerArchipelException {
		return loadAll(parentID, false);
	}

	@Override
	public ArrayList<DistributionPoint> loadAll(long parent, boolean onlyActive) throws ServerArchipelException {
		// onlyActive checks only the point's ACTIVE flag, not the department's.
		return select("select " + COLUMNS_DIP + " from DISTRIBUTIONPOINT DIP where DIP.DEPARTMENT_ID = ?" + (onlyActive ? " and DIP.ACTIVE = 'Y'" : "")
				+ " order by DIP.DISTRIBUTIONPOINTNUMBER", parent);
	}

	/**
	 * @return the ID of the first distribution point of the department by number, 0 when it has
	 *         none
	 */
	@Override
	public long getFirstDistributionPointOfDepartment(long parent, boolean onlyActive) throws ServerArchipelException {
		List<DistributionPoint> points = loadAll(parent, onlyActive);
		// Uses the first point of the number-sorted list, or 0 for an empty department.
		return points.isEmpty() ? 0 : points.get(0).getID();
	}

	/**
	 * The distribution points of the department of the customer, by number.
	 *
	 * @param deliveryPointId
	 *            the ID of the customer, as the callers pass it
	 */
	@Override
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartment(long deliveryPointId, long departmentId) throws ServerArchipelException {
		// Binds the first argument to DEP.CUSTOMER_ID and the second to DIP.DEPARTMENT_ID.
		return select("select " + COLUMNS_DIP + FROM + " where DEP.CUSTOMER_ID = ? and DIP.DEPARTMENT_ID = ? order by DIP.DISTRIBUTIONPOINTNUMBER",
				deliveryPointId, departmentId);
	}

	/**
	 * Reads the distribution point and its department.
	 */
	@Override
	public void loadDepartmentInfo(DistributionPoint dp) throws ServerArchipelException {
		load(dp);
		// The department is read only when load left one on dp.
		if (dp.getDepartment() != null) {
			genericLoadInfo(dp.getDepartment());
		}
	}

	@Override
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId) throws ServerArchipelException {
		return getFirstDistributionPointOfCustomer(customerId, false);
	}

	@Override
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives) throws ServerArchipelException {
		// A deptId of -1 means any department of the customer.
		return getFirstDistributionPointOfCustomer(customerId, onlyActives, -1);
	}

	/**
	 * The first distribution point of the customer by department and point number (of the
	 * department deptId when it is above 0), or null.
	 */
	@Override
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId) throws ServerArchipelException {
		// Placeholders are added together with their values so positions match. For example,
		// customer 7 with deptId 3 gives the values [7, 3] for two placeholders; with deptId -1
		// only [7] is bound.
		List<Object> values = new ArrayList<>();
		values.add(customerId);
		String sql = "select " + COLUMNS_DIP + FROM + " where DEP.CUSTOMER_ID = ?";
		if (onlyActives) {
			// Unlike loadAll, onlyActives here requires both the point and its department to be
			// active.
			sql += " and DIP.ACTIVE = 'Y' and DEP.ACTIVE = 'Y'";
		}
		if (deptId > 0) {
			sql += " and DIP.DEPARTMENT_ID = ?";
			values.add(deptId);
		}
		List<DistributionPoint> points = select(sql + " order by DEP.DEPARTMENTNUMBER, DIP.DISTRIBUTIONPOINTNUMBER", values.toArray());
		// The first point is the lowest point number in the lowest-numbered department.
		return points.isEmpty() ? null : points.get(0);
	}

	/**
	 * @return the ID of the customer of the distribution point, 0 when there is none
	 */
	@Override
	public long getCustomerOfDistributionPoint(long distributionPointId) throws ServerArchipelException {
		// Returns 0 both when the point is missing and, through getLong, when the column is NULL.
		return selectLong("select DEP.CUSTOMER_ID" + FROM + " where DIP.DISTRIBUTIONPOINT_ID = ?", distributionPointId);
	}

	@Override
	public long getDepartmentOfDistributionPoint(long distributionPointId) throws ServerArchipelException {
		return selectLong("select DIP.DEPARTMENT_ID from DISTRIBUTIONPOINT DIP where DIP.DISTRIBUTIONPOINT_ID = ?", distributionPointId);
	}

	@Override
	public long getDeliveryPointForDistributionPoint(long distributionPointId) throws ServerArchipelException {
		// A point with no delivery point and a missing point both give 0.
		return selectLong("select DIP.DELIVERYPOINT_ID from DISTRIBUTIONPOINT DIP where DIP.DISTRIBUTIONPOINT_ID = ?", distributionPointId);
	}

	/**
	 * @return the ID of the distribution point with the number at the customer, 0 when there is
	 *         none
	 */
	@Override
	public long getDistributionPointIdByNumber(long customerId, long distributionPointNumber) throws ServerArchipelException {
		// Joins DEPARTMENT because point numbers are matched per customer, not per department.
		return selectLong("select DIP.DISTRIBUTIONPOINT_ID" + FROM + " where DEP.CUSTOMER_ID = ? and DIP.DISTRIBUTIONPOINTNUMBER = ?", customerId,
				distributionPointNumber);
	}

	private long selectLong(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Reads only the first column of the first row, and gives 0 when there are no rows.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// The value returned if the handler does not throw.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String getDistributionPointDesc(long distributionPointId) throws ServerArchipelException {
		// Reads the whole row to get only the description; returns null when no point has this ID.
		List<DistributionPoint> found = select("select " + COLUMNS_DIP + " from DISTRIBUTIONPOINT DIP where DIP.DISTRIBUTIONPOINT_ID = ?",
				distributionPointId);
		return found.isEmpty() ? null : found.get(0).getDescription();
	}

	@Override
	public DistributionPoint getInfo(long distributionPointId) throws ServerArchipelException {
		// Builds a new object and fills it through load.
		DistributionPoint dp = new DistributionPoint(distributionPointId);
		load(dp);
		return dp;
	}

	@Override
	public DistributionPoint getDistributionPointInfo(long distributionPointId) throws ServerArchipelException {
		return getInfo(distributionPointId);
	}

	/**
	 * The distribution point with its department and the department's customer (whose active
	 * dates the exchange cart assistant checks).
	 */
	@Override
	public DistributionPoint getDistributionPointDetailsForECA(long distributionPointId) throws ServerArchipelException {
		DistributionPoint dp = getInfo(distributionPointId);
		if (dp.getDepartment() != null) {
			// Fills the point's existing Department object in place.
			genericLoadInfo(dp.getDepartment());
			if (dp.getDepartment().getCustomer() != null) {
				// Swaps the department's customer reference for the result of loading a new
				// Customer with the same ID.
				dp.getDepartment().setCustomer(genericLoadInfo(new Customer(dp.getDepartment().getCustomer().getID())));
			}
		}
		return dp;
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointsForDeliveryPoint(long deliveryPointId) throws ServerArchipelException {
		// Filters on the point's own delivery point column, so no department join is needed.
		return select("select " + COLUMNS_DIP + " from DISTRIBUTIONPOINT DIP where DIP.DELIVERYPOINT_ID = ? order by DIP.DISTRIBUTIONPOINTNUMBER",
				deliveryPointId);
	}

	@Override
	public ArrayList<DistributionPoint> buildDistributionPointsList(long customerId, Date firstDate, boolean active, long fromPos, long maxPositions, long newDepartmentId, long currentDepartmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("buildDistributionPointsList");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(long deliveryPointId, long customerId, boolean fillContracts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsInSCS");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(long deliveryPointId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsInSCS");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(long deliveryPointId, long customerId, boolean activeOnly, long conType, long conCriteriaXpr) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsInSCS");
	}

	@Override
	public ArrayList<DistributionPoint> getAllLinkDistributionPointsForDepartment(long customerId, long startFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinkDistributionPointsForDepartment");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCust");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long newCustomerId, boolean fillDeliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCust");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean fillContracts, boolean fillDepartment) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCust");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean activeOnly, boolean fillContracts, boolean onlyTransportArticles) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCust");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean activeOnly, boolean fillContracts, long conType, long conCriteriaYpr, boolean fillPLPCforContract) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCust");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartmentForWeb(long deliveryPointId, long departmentId, long pos, long maxPos) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistrPontsForCustomerAndDepartmentForWeb");
	}

	@Override
	public void loadRelatedInfo(DistributionPoint currentDP) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedInfo");
	}

	@Override
	public void loadRelatedInfoLink(DistributionPointLink currentDP) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedInfoLink");
	}

	@Override
	public int getNoDistrPointsPerCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoDistrPointsPerCustomer");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrbutionPointsForSelection(long customerId, long newCustomerId, long deliveryPointId, long departmentId, long newDepartmentId, long linkId, long position, long size, long rowNractive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrbutionPointsForSelection");
	}

	@Override
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId, boolean fillCostCenter) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDistributionPointOfCustomer");
	}

	@Override
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId, boolean fillCostCenter, boolean rorderApplies) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDistributionPointOfCustomer");
	}

	@Override
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForRouteControl(long deliveryPointId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForRouteControl");
	}

	@Override
	public ArrayList<DistributionPoint> loadAll(long customerId, boolean onlyActives, boolean onlyNotTemp) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<DistributionPoint> loadAll(long customerId, boolean onlyActives, boolean onlyNotTemp, boolean fill) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<DistributionPoint> getDistributionPointsforMultipleDepartments(ArrayList<Long> dept_ids, boolean onlyActives, boolean onlyNotTemp) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointsforMultipleDepartments");
	}

	@Override
	public DistributionPoint getDistributionPointForProofOfVisitBarcode(String constructedBarcode, boolean retrieveRelatedLink) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointForProofOfVisitBarcode");
	}

	@Override
	public List<DistributionPoint> getDistributionPointForCustomerDelivPoint(long customerId, long deliveryPointId, boolean activeOnly, boolean onlyTransportArticles) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointForCustomerDelivPoint");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistrPointsForPLPC(ProductListPerCustomer plpc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistrPointsForPLPC");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointPerCostCenter(long costCenterId, boolean ratificationOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointPerCostCenter");
	}

	@Override
	public int getNoDistrPointsPerCustomer(long customerId, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoDistrPointsPerCustomer");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartment(long deliveryPointId, long departmentId, long flags , boolean fillLinks) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistrPontsForCustomerAndDepartment");
	}

	@Override
	public long getNextAvailableDistributionPointNumber(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextAvailableDistributionPointNumber");
	}

	@Override
	public DistributionPoint getFirstActiveDistrbutionPoints(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstActiveDistrbutionPoints");
	}

	@Override
	public ArrayList<DistributionPoint> getDistributionPointForDeliveryScan(long deliveryPointId, long departmentId, Date fromDate, long activeOnly, long deliverConfirmed) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointForDeliveryScan");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointsForCustomer");
	}

	@Override
	public ArrayList<LAConsumptionPointDTO> getDepartmentsForLA(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepartmentsForLA");
	}

	@Override
	public DistributionPoint getDistributionPointForUniqueItemCRBL(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointForUniqueItemCRBL");
	}

	@Override
	public ArrayList<DistributionPoint> getDistributionPointAndCustomerForDeliveryPoint(long deliveryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointAndCustomerForDeliveryPoint");
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getDistribPointsForWebStockCount(long deliveryPointId, long departmentId, long customerId, Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistribPointsForWebStockCount");
	}

	@Override
	public ArrayList<DepartmentStockForWeb> getAllActiveDistrPointsForCustWithAllocationStatus(long deliveryPointId, long customerId, Date fromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointsForCustWithAllocationStatus");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId, String conCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointsForCustomer");
	}

	@Override
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId, String conCriteria, boolean fillCostCenters) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointsForCustomer");
	}

	@Override
	public List<Long> getAllActiveDistrPointIdsAndUpdateWebUser(ItemDispenseWebUserDTO webUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveDistrPointIdsAndUpdateWebUser");
	}

	@Override
	public List<DistributionPoint> getCollectionForSearchField(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSearchField");
	}

	@Override
	public DistributionPoint getDistributionPointForPrimaryOrSecondaryID(String id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointForPrimaryOrSecondaryID");
	}

	@Override
	public List<ConsumpPointProdDTO> getAllConsumptionPointProductsForRA(String registerNumber , Date date,MobileDevice mobileDevice) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllConsumptionPointProductsForRA");
	}

	@Override
	public DistributionPoint getConsumptionPointTruckLoadingPosition(boolean fill, String truckLoadingPosition) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConsumptionPointTruckLoadingPosition");
	}

	@Override
	public long getFirstDistributionPointOfDepartment(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDistributionPointOfDepartment");
	}

	@Override
	public long getNumberOfActiveDistributionPointsForCustomerID(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfActiveDistributionPointsForCustomerID");
	}

	@Override
	public long getNumberOfTransportArticlesForCustomerID(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfTransportArticlesForCustomerID");
	}

	@Override
	public List<VariableServiceShortcutDetails> getVSButtonsInfo(List<VariableServiceShortcutDetails> vssList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getVSButtonsInfo");
	}

	@Override
	public List<VariableServiceShortcutDetails> determineLabelInfoOptions(List<VariableServiceShortcutDetails> vssList) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineLabelInfoOptions");
	}

	@Override
	public void updateRemarkOnDistributionPoint(boolean isLink, long distributionPointId, long wardId, String remark, Date validTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRemarkOnDistributionPoint");
	}

	@Override
	public List<DistributionPoint> getAllDistributionPointsForDepartment(long customerId, long planningDepartmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointsForDepartment");
	}
}
