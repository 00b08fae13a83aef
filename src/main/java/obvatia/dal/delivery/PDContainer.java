/*
 * Maps Container objects to rows of CONTAINER and serves lookups and partial updates of them
 * through JDBC. create, store and loadInfo share the bind and read helpers over the COLUMNS order.
 * Foreign keys are stored as IDs or NULL and read back as objects that hold only an ID, and
 * loadDetails then fills the stays, type, business unit and distribution points. Lookups by ID
 * code match either the primary or the secondary code and run through find, which keeps the first
 * row. Partial updates run through update and stamp the current user and time, and stay numbers
 * are turned into stay IDs through appServerCache before they are written.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerTruckLoadDetailsDTO;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.pa.PAContainerDTO;
import obvatia.dto.ra.ContainerDTO;
import obvatia.dto.tla.TLAContainerDTO;
import obvatia.dto.tla.TLAContainerDeliveryDTO;
import obvatia.dto.tla.TLARouteStopOrderLineDTO;
import obvatia.dto.tla.TLAScannedContainersDTO;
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
import java.util.Locale;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the containers (CONTAINER). A container is found by its primary or
 * its secondary ID code; loading its details loads its stays, type, business unit and
 * distribution point.
 */
@Repository
public final class PDContainer extends PersistenceDelegate<Container> implements IPDContainer {

	/** Stay type of the stays of containers. */
	private static final int CONTAINER_STAY_TYPE = 2;

	/** Stay number of a container on site at the customer. */
	private static final int STAY_ON_SITE_AT_CUSTOMER = 21;

	/**
	 * Column 1 is the ID and the other 24 follow bind and read order. CREATE, LOAD and every query
	 * passed to find share this list, so it must change together with both helpers and STORE.
	 */
	private static final String COLUMNS = "CONTAINER_ID, PRIMARYID, SECONDARYID, CONTAINERTYPE_ID, TAREWEIGHT, STAY_ID, PREVSTAY_ID, STAYCHANGEDATE,"
			+ " OWNERCUSTOMER_ID, OWNERBUSINESSUNIT_ID, BUSINESSUNIT_ID, LASTBUSINESSUNIT_ID, USEDBYOTHERBU, DISTRIBUTIONPOINT_ID, LASTDISTRIBUTIONPOINT_LINK_ID,"
			+ " DATEACTIVE, DATEINACTIVE, LASTINSCANDATE, LASTOUTSCANDATE, LASTNOTENUMBER, NUMBEROFSHIPMENTS, NUMBEROFDAYSATCUSTPREV, PACKINGSTATUS,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDContainer() {
		CREATE = "insert into CONTAINER (" + COLUMNS + ") values (" + getParams(25) + ")";
		// bind fills parameters 1 to 24 and returns 25, the index of the ID in the where clause.
		STORE = "update CONTAINER set PRIMARYID = ?, SECONDARYID = ?, CONTAINERTYPE_ID = ?, TAREWEIGHT = ?, STAY_ID = ?, PREVSTAY_ID = ?, STAYCHANGEDATE = ?,"
				+ " OWNERCUSTOMER_ID = ?, OWNERBUSINESSUNIT_ID = ?, BUSINESSUNIT_ID = ?, LASTBUSINESSUNIT_ID = ?, USEDBYOTHERBU = ?, DISTRIBUTIONPOINT_ID = ?,"
				+ " LASTDISTRIBUTIONPOINT_LINK_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, LASTINSCANDATE = ?, LASTOUTSCANDATE = ?, LASTNOTENUMBER = ?,"
				+ " NUMBEROFSHIPMENTS = ?, NUMBEROFDAYSATCUSTPREV = ?, PACKINGSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTAINER where CONTAINER_ID = ?";
		REMOVE = "delete from CONTAINER where CONTAINER_ID = ?";
		// Locks the row and reads the user and time that bind and the partial updates stamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINER where CONTAINER_ID = ? for update";
	}

	/**
	 * Exact, case-sensitive lookup of the columns that may be queried by property name. Any other
	 * name, such as tareWeight, raises IllegalArgumentException, and null raises
	 * NullPointerException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTAINER_ID";
		case "primaryID":
			return "PRIMARYID";
		case "secondaryID":
			return "SECONDARYID";
		case "containerType":
			return "CONTAINERTYPE_ID";
		case "stay":
			return "STAY_ID";
		case "ownerCustomer":
			return "OWNERCUSTOMER_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_ID";
		case "dateActive":
			return "DATEACTIVE";
		case "dateInactive":
			return "DATEINACTIVE";
		case "packingStatus":
			return "PACKINGSTATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, Container po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID and overwrites any ID in the object, so the caller
		// sees the key after the insert.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTAINER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Container po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that changes no row means the container has no row, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the 24 data columns from index on and returns the next free index: 26 when create
	 * starts at 2, and 25 when store starts at 1. Referenced objects go through setID and booleans
	 * are written as Y or N. The audit pair is sysUserID and the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, Container po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getPrimaryID());
		stmt.setString(index++, po.getSecondaryID());
		setID(stmt, index++, po.getContainerType());
		stmt.setDouble(index++, po.getTareWeight());
		setID(stmt, index++, po.getStay());
		setID(stmt, index++, po.getPrevStay());
		stmt.setTimestamp(index++, po.getStayChangeDate());
		setID(stmt, index++, po.getOwnerCustomer());
		setID(stmt, index++, po.getOwnerBusinessUnit());
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getLastBusinessUnit());
		stmt.setString(index++, po.isUsedByOtherBU() ? "Y" : "N");
		setID(stmt, index++, po.getDistributionPoint());
		setID(stmt, index++, po.getLastDistributionPoint());
		stmt.setDate(index++, po.getDateActive());
		stmt.setDate(index++, po.getDateInactive());
		stmt.setTimestamp(index++, po.getLastInScanDate());
		stmt.setTimestamp(index++, po.getLastOutScanDate());
		// The counters and the last note number are plain numbers, so 0 is stored as 0 and not as
		// NULL.
		stmt.setLong(index++, po.getLastNoteNumber());
		stmt.setInt(index++, po.getNumberOfShipments());
		stmt.setLong(index++, po.getNumberOfDaysAtCustPrev());
		stmt.setInt(index++, po.getPackingStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes the ID of po, or SQL NULL when po is null or its ID is 0 or less, so an object
	 * without a positive ID is stored as no reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Container po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// A missing row raises NO_DATA_FOUND. The finally block still closes the result set,
			// while the statement passed in is left open.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns 2 to 25 into po in COLUMNS order; the caller handles column 1, the ID. Each
	 * foreign key is read with getLong and checked with wasNull, because getLong gives 0 for NULL.
	 * NULL leaves the reference null, and any other value makes an object holding only that ID.
	 */
	private static void read(ResultSet rs, Container po) throws SQLException {
		int index = 2;
		po.setPrimaryID(rs.getString(index++));
		po.setSecondaryID(rs.getString(index++));
		long id = rs.getLong(index++);
		po.setContainerType(rs.wasNull() ? null : new ContainerType(id));
		po.setTareWeight(rs.getDouble(index++));
		id = rs.getLong(index++);
		po.setStay(rs.wasNull() ? null : new Stay(id));
		id = rs.getLong(index++);
		po.setPrevStay(rs.wasNull() ? null : new Stay(id));
		po.setStayChangeDate(rs.getTimestamp(index++));
		id = rs.getLong(index++);
		po.setOwnerCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(index++);
		po.setOwnerBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		po.setLastBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		po.setUsedByOtherBU("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(index++);
		// LASTDISTRIBUTIONPOINT_LINK_ID becomes a DistributionPointLink, not a DistributionPoint.
		// loadDetails fills it by loading a DistributionPoint with the same ID.
		po.setLastDistributionPoint(rs.wasNull() ? null : new DistributionPointLink(id));
		po.setDateActive(rs.getDate(index++));
		po.setDateInactive(rs.getDate(index++));
		po.setLastInScanDate(rs.getTimestamp(index++));
		po.setLastOutScanDate(rs.getTimestamp(index++));
		po.setLastNoteNumber(rs.getLong(index++));
		po.setNumberOfShipments(rs.getInt(index++));
		// NULL numeric columns here read as 0.
		po.setNumberOfDaysAtCustPrev(rs.getLong(index++));
		po.setPackingStatus(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Loads the stays, the type, the business unit and the distribution point of the container.
	 */
	@Override
	public void loadDetails(Container po) throws ServerArchipelException {
		// Each reference read as a bare ID is filled by genericLoadInfo, and null ones are
		// skipped. The owner customer, owner business unit and last business unit stay as bare
		// IDs.
		if (po.getStay() != null) {
			genericLoadInfo(po.getStay());
		}
		if (po.getPrevStay() != null) {
			genericLoadInfo(po.getPrevStay());
		}
		if (po.getContainerType() != null) {
			genericLoadInfo(po.getContainerType());
		}
		if (po.getBusinessUnit() != null) {
			genericLoadInfo(po.getBusinessUnit());
		}
		if (po.getDistributionPoint() != null) {
			genericLoadInfo(po.getDistributionPoint());
		}
		if (po.getLastDistributionPoint() != null) {
			// The link is loaded as a DistributionPoint with the link's ID. Its number,
			// description and delivery point are then copied onto the link, which keeps its own
			// type.
			DistributionPoint last = new DistributionPoint(po.getLastDistributionPoint().getID());
			genericLoadInfo(last);
			po.getLastDistributionPoint().setDistributionPointNumber(last.getDistributionPointNumber());
			po.getLastDistributionPoint().setDescription(last.getDescription());
			po.getLastDistributionPoint().setDeliveryPoint(last.getDeliveryPoint());
		}
	}

	/**
	 * The container whose primary or secondary ID code is idCode, or null.
	 */
	private Container findByIDCode(String idCode) throws ServerArchipelException {
		// The same code is bound to both placeholders. Ordering by CONTAINER_ID makes find keep
		// the lowest ID when one container has the code as primary and another has it as
		// secondary.
		return find("select " + COLUMNS + " from CONTAINER where PRIMARYID = ? or SECONDARYID = ? order by CONTAINER_ID", idCode, idCode);
	}

	/**
	 * Runs the query with values bound in order by setObject and returns only the first row, as a
	 * Container built from column 1 and filled by read, without details. No row gives null, and so
	 * does an SQLException after handle returns.
	 */
	private Container find(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Container container = new Container(rs.getLong(1));
			read(rs, container);
			return container;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public PersistentObject getContainer(String idCode) throws ServerArchipelException {
		// Gives the bare row with references holding IDs only, or null when no container has the
		// code.
		return findByIDCode(idCode);
	}

	@Override
	public Container getContainerByIDCode(String containerIDCode) throws ServerArchipelException {
		// Unlike getContainer, this fills the references through loadDetails, but only when a
		// container was found.
		Container container = findByIDCode(containerIDCode);
		if (container != null) {
			loadDetails(container);
		}
		return container;
	}

	@Override
	public Container getContainerInfoForInwatec(String idCode) throws ServerArchipelException {
		// Gives the same result as getContainer: the row without details, or null.
		return findByIDCode(idCode);
	}

	@Override
	public Container getContainerByIDCodeForECA(String containerIDCode) throws ServerArchipelException {
		// Delegates to getContainerByIDCode, so the container comes with its details.
		return getContainerByIDCode(containerIDCode);
	}

	@Override
	public Container getContainerByIDForECA(long containerID) throws ServerArchipelException {
		// Looks up by primary key and loads details when the row exists; an unknown ID gives null
		// rather than NO_DATA_FOUND.
		Container container = find("select " + COLUMNS + " from CONTAINER where CONTAINER_ID = ?", containerID);
		if (container != null) {
			loadDetails(container);
		}
		return container;
	}

	@Override
	public String getPrimaryID(long containerID) throws ServerArchipelException {
		// Reads the whole row through find to take one column. The result is null when the ID has
		// no row or the column is NULL.
		Container container = find("select " + COLUMNS + " from CONTAINER where CONTAINER_ID = ?", containerID);
		return container != null ? container.getPrimaryID() : null;
	}

	@Override
	public String getSecondaryID(long containerID) throws ServerArchipelException {
		Container container = find("select " + COLUMNS + " from CONTAINER where CONTAINER_ID = ?", containerID);
		return container != null ? container.getSecondaryID() : null;
	}

	@Override
	public void changeIDCode(long containerID, String idCode, boolean isPrimary) throws ServerArchipelException {
		// isPrimary picks which code column is overwritten, and the row is stamped with
		// getSysUserID and the current time. An ID without a row changes nothing and raises
		// nothing, since update ignores the row count.
		update("update CONTAINER set " + (isPrimary ? "PRIMARYID" : "SECONDARYID") + " = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?", idCode,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), containerID);
	}

	@Override
	public void addSecondaryID(long containerID, String IDCode) throws ServerArchipelException {
		// Writes the secondary code through changeIDCode, replacing any secondary code the
		// container already had.
		changeIDCode(containerID, IDCode, false);
	}

	@Override
	public void updatePackingStatus(long containerID, int packingStatus) throws ServerArchipelException {
		// Sets the packing status and stamps the user and time. As with every call to update, an
		// unknown ID changes no row and raises no error.
		update("update CONTAINER set PACKINGSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?", packingStatus, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), containerID);
	}

	/**
	 * Moves the container to the container stay with the number newStay; its current stay becomes
	 * the previous one and scanDate the time of the change.
	 */
	@Override
	public void updateContainerStay(long containerID, int newStay, Timestamp scanDate) throws ServerArchipelException {
		// newStay is a stay number of the container stay type, not a stay ID, and appServerCache
		// turns it into the ID. For example, the number STAY_ON_SITE_AT_CUSTOMER becomes the ID of
		// that stay.
		long stayID = appServerCache.getStayID(CONTAINER_STAY_TYPE, newStay, Locale.getDefault());
		// PREVSTAY_ID takes the stay the row held before this update, and STAY_ID the new one.
		// STAYCHANGEDATE gets scanDate, while TIMESTAMP gets the current time.
		update("update CONTAINER set PREVSTAY_ID = STAY_ID, STAY_ID = ?, STAYCHANGEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?", stayID,
				scanDate, getSysUserID(), new Timestamp(System.currentTimeMillis()), containerID);
	}

	@Override
	public void updateContainerBusinessUnit(long containerID, long containerBusinessUnitID) throws ServerArchipelException {
		// LASTBUSINESSUNIT_ID takes the business unit the row held before this update, and
		// BUSINESSUNIT_ID takes the new one.
		update("update CONTAINER set LASTBUSINESSUNIT_ID = BUSINESSUNIT_ID, BUSINESSUNIT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?",
				containerBusinessUnitID, getSysUserID(), new Timestamp(System.currentTimeMillis()), containerID);
	}

	/**
	 * Binds the values in order with setObject and runs the statement once. The count of changed
	 * rows is not checked, and an SQLException goes to handle.
	 */
	private static void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The active containers of the type that are on site at a distribution point of the customer.
	 */
	@Override
	public int getCountOfActiveContainersOnSiteAtCustomerForContainerType(long customerID, long containerTypeID) throws ServerArchipelException {
		// The stay ID for on site at the customer is looked up in appServerCache and compared by
		// ID in the query.
		long stayID = appServerCache.getStayID(CONTAINER_STAY_TYPE, STAY_ON_SITE_AT_CUSTOMER, Locale.getDefault());
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The chain from CONTAINER to DISTRIBUTIONPOINT to DEPARTMENT links a container to the
			// customer, and the inner joins leave out containers without a distribution point. A
			// NULL DATEACTIVE or DATEINACTIVE counts as open-ended.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from CONTAINER C"
					+ " join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = C.DISTRIBUTIONPOINT_ID"
					+ " join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
					+ " where DEP.CUSTOMER_ID = ? and C.CONTAINERTYPE_ID = ? and C.STAY_ID = ?"
					+ " and (C.DATEACTIVE is null or C.DATEACTIVE <= ?) and (C.DATEINACTIVE is null or C.DATEINACTIVE >= ?)");
			// One value of today serves as both bounds, so both date comparisons use the same
			// instant.
			Date today = new Date(System.currentTimeMillis());
			stmt.setLong(1, customerID);
			stmt.setLong(2, containerTypeID);
			stmt.setLong(3, stayID);
			stmt.setDate(4, today);
			stmt.setDate(5, today);
			rs = stmt.executeQuery();
			// count(*) without grouping returns one row, so the 0 of the else branch appears only
			// for an empty result; a handled SQLException also yields 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ContainerTruckLoadDetailsDTO getContainerTruckLoadDetailsByContainerID(long containerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The left outer join keeps containers without a type, whose code is then null.
			stmt = Transaction.getConnection().prepareStatement("select C.CONTAINER_ID, C.PRIMARYID, CT.CODE, C.DISTRIBUTIONPOINT_ID from CONTAINER C"
					+ " left outer join CONTAINERTYPE CT on CT.CONTAINERTYPE_ID = C.CONTAINERTYPE_ID where C.CONTAINER_ID = ?");
			stmt.setLong(1, containerID);
			rs = stmt.executeQuery();
			// getLong reads a NULL distribution point as 0, and an unknown container ID gives
			// null.
			return rs.next() ? new ContainerTruckLoadDetailsDTO(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getLong(4)) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public long getContainerID(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerID");
	}

	@Override
	public ArrayList getContainersDifferenceForDeliveryNote(long ppStopID, ArrayList containersPerStopList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainersDifferenceForDeliveryNote");
	}

	@Override
	public boolean hasMoreBU() throws ServerArchipelException {
		throw new UnsupportedOperationException("hasMoreBU");
	}

	@Override
	public boolean checkOwnedCustomerForPackingAssistant(long businessUnitID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkOwnedCustomerForPackingAssistant");
	}

	@Override
	public ArrayList<ContainerDTO> getContainersForRAExport(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainersForRAExport");
	}

	@Override
	public PAContainerDTO getContainerForPA(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerForPA");
	}

	@Override
	public TLAContainerDTO getContainerForTLA(String userInputCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerForTLA");
	}

	@Override
	public List<TLAContainerDeliveryDTO> getContainersForRouteControlTLA(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainersForRouteControlTLA");
	}

	@Override
	public List<Container> getContainersAttachedToPackingNote(long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainersAttachedToPackingNote");
	}

	@Override
	public TLAScannedContainersDTO getContainersByStatusesForRouteControlID(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainersByStatusesForRouteControlID");
	}

	@Override
	public List<TLARouteStopOrderLineDTO> getContainerListForStopOrder(long stopOrderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerListForStopOrder");
	}

	@Override
	public long getLastRouteControlIDByContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastRouteControlIDByContainerID");
	}

	@Override
	public int getNumberOfContainersForRouteControl(long rcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfContainersForRouteControl");
	}

	@Override
	public int getMatCarryAllowedForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryAllowedForContainer");
	}

	@Override
	public Container getContainerForPAL(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerForPAL");
	}

	@Override
	public Container getContainerByIDCodeForBPA(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerByIDCodeForBPA");
	}

	/**
	 * The container with the primary or secondary ID code that is a mat carry unit or whose type may carry mats
	 * (MATCARRYALLOWED), or null.
	 */
	@Override
	public Container getContainerInfoForMatCarryUnitByIDCode(String idCode) throws ServerArchipelException {
		// The parentheses keep the ID code test in force for both alternatives. A container
		// qualifies only when it has the code and is either in MATCARRYUNIT or of a type with
		// MATCARRYALLOWED = 'Y'. The lowest CONTAINER_ID is returned, without details.
		return find("select " + COLUMNS + " from CONTAINER where (PRIMARYID = ? or SECONDARYID = ?) and (CONTAINER_ID in (select CONTAINER_ID from MATCARRYUNIT)"
				+ " or CONTAINERTYPE_ID in (select CONTAINERTYPE_ID from CONTAINERTYPE where MATCARRYALLOWED = 'Y')) order by CONTAINER_ID", idCode, idCode);
	}

	/**
	 * The container with the primary or secondary ID code that is a mat carry unit, or null.
	 */
	@Override
	public Container getcontainerForMSL(String containerIDCode) throws ServerArchipelException {
		// Unlike getContainerInfoForMatCarryUnitByIDCode, the MATCARRYALLOWED flag of the type
		// does not count here. The lowest matching CONTAINER_ID is returned, without details.
		return find("select " + COLUMNS + " from CONTAINER where (PRIMARYID = ? or SECONDARYID = ?) and CONTAINER_ID in (select CONTAINER_ID from MATCARRYUNIT)"
				+ " order by CONTAINER_ID", containerIDCode, containerIDCode);
	}

	@Override
	public void updateContainerstayAndBusinessUnit(long containerID, int stayID, long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContainerstayAndBusinessUnit");
	}

	@Override
	public List<Container> addContainersInBatch(List<String> availableContainers, ContainerType containerType, Stay stay) throws ServerArchipelException {
		throw new UnsupportedOperationException("addContainersInBatch");
	}
}
