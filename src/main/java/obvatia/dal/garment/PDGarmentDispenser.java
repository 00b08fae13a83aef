/*
 * Maps customer garment dispensers to rows of GARMENTDISPENSER and finds them by customer, code,
 * delivery point, interface, communication method and wearer employment. Select columns and
 * criteria columns carry the alias GD, so SELECT can be extended with joins and criteria where
 * clauses fit it. createOrStore binds in the order of the CREATE and STORE strings, and read maps
 * rows back in the order of COLUMNS. Finders run through query on the connection of the current
 * Transaction. The message broker list uses its own join and fills a flat transfer object instead
 * of dispensers.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.dispenser.GarmentDispenserForMessageBroker;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
 * The PersistenceDelegate for the garment dispensers of the customers (table GARMENTDISPENSER).
 */
@Repository
public final class PDGarmentDispenser extends PersistenceDelegate<GarmentDispenser> implements IPDGarmentDispenser {

	/**
	 * Qualified with GD so that joins, as in the wearer lookup, leave no column ambiguous. Column
	 * 1 is the ID.
	 */
	private static final String COLUMNS = "GD.GARMENTDISPENSER_ID, GD.CUSTOMER_ID, GD.CODE, GD.DESCRIPTION, GD.INTERFACE, GD.SEQUENCENUMBER, GD.DELIVERYPOINT_ID,"
			+ " GD.COMMUNICATIONMETHOD, GD.SPECIFIC, GD.ACTIVE, GD.SYSTEMUSER_ID, GD.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from GARMENTDISPENSER GD";

	/**
	 * The interface type of the Walk 'n Closet dispensers.
	 */
	private static final int INTERFACE_WNC = 6;

	public PDGarmentDispenser() {
		// Insert and update use bare column names because they name the table without an alias.
		// There are twelve placeholders, one per listed column.
		CREATE = "insert into GARMENTDISPENSER (GARMENTDISPENSER_ID, CUSTOMER_ID, CODE, DESCRIPTION, INTERFACE, SEQUENCENUMBER, DELIVERYPOINT_ID,"
				+ " COMMUNICATIONMETHOD, SPECIFIC, ACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		STORE = "update GARMENTDISPENSER set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, INTERFACE = ?, SEQUENCENUMBER = ?, DELIVERYPOINT_ID = ?,"
				+ " COMMUNICATIONMETHOD = ?, SPECIFIC = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GARMENTDISPENSER_ID = ?";
		LOAD = SELECT + " where GD.GARMENTDISPENSER_ID = ?";
		REMOVE = "delete from GARMENTDISPENSER where GARMENTDISPENSER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GARMENTDISPENSER where GARMENTDISPENSER_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The names carry the GD alias so that criteria where clauses can be appended to SELECT. A
		// property that matches no case passes through unchanged.
		switch (property) {
		case "ID":
			return "GD.GARMENTDISPENSER_ID";
		case "customer":
		case "customer.ID":
			return "GD.CUSTOMER_ID";
		case "code":
			return "GD.CODE";
		case "interfaceI":
			return "GD.INTERFACE";
		case "sequenceNumber":
			return "GD.SEQUENCENUMBER";
		case "deliveryPoint":
		case "deliveryPoint.ID":
			return "GD.DELIVERYPOINT_ID";
		case "communicationMethod":
			return "GD.COMMUNICATIONMETHOD";
		case "active":
			return "GD.ACTIVE";
		default:
			return property;
		}
	}

	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * The customer must be set, because its ID is read without a null check. On insert the ID
	 * always comes from getTableNextID and replaces any preset one.
	 */
	private long createOrStore(PreparedStatement stmt, GarmentDispenser gd, long sysUserID, boolean createOperation) throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "GARMENTDISPENSER");
			stmt.setLong(index++, id);
			gd.setID(id);
		}
		stmt.setLong(index++, gd.getCustomer().getID());
		stmt.setString(index++, gd.getCode());
		stmt.setString(index++, gd.getDescription());
		stmt.setInt(index++, gd.getInterfaceI());
		stmt.setInt(index++, gd.getSequenceNumber());
		// A delivery point that is absent or has ID 0 or less is stored as NULL. For example, an
		// unsaved DeliveryPoint with ID 0 becomes NULL.
		if (gd.getDeliveryPoint() == null || gd.getDeliveryPoint().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, gd.getDeliveryPoint().getID());
		}
		stmt.setInt(index++, gd.getCommunicationMethod());
		stmt.setString(index++, yn(gd.isSpecific()));
		stmt.setString(index++, yn(gd.isActive()));
		stmt.setLong(index++, sysUserID);
		// Every write stamps the given user and the current time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, gd.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			// Zero rows on update means no dispenser has this ID; this is reported as
			// NO_DATA_FOUND.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, GarmentDispenser po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GarmentDispenser po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private GarmentDispenser read(ResultSet rs, GarmentDispenser gd) throws SQLException {
		int index = 2;
		// The customer carries only its ID here. loadDetails loads the rest.
		gd.setCustomer(new Customer(rs.getLong(index++)));
		gd.setCode(rs.getString(index++));
		gd.setDescription(rs.getString(index++));
		gd.setInterfaceI(rs.getInt(index++));
		gd.setSequenceNumber(rs.getInt(index++));
		long deliveryPointID = rs.getLong(index++);
		// wasNull keeps a NULL delivery point apart from ID 0.
		gd.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(deliveryPointID));
		gd.setCommunicationMethod(rs.getInt(index++));
		// SPECIFIC is true only for "Y".
		gd.setSpecific("Y".equals(rs.getString(index++)));
		// ACTIVE is read the other way round from SPECIFIC: any value but "N", NULL included,
		// reads as active. A row with NULL in both columns reads as active but not specific.
		gd.setActive(!"N".equals(rs.getString(index++)));
		gd.setSystemUserID(rs.getLong(index++));
		gd.setTimestamp(rs.getTimestamp(index++));
		return gd;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, GarmentDispenser po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The customer of the dispenser with its number and name.
	 */
	@Override
	public void loadDetails(GarmentDispenser po) throws ServerArchipelException {
		// Skips the load when the dispenser has no customer or the customer ID is not positive.
		if (po.getCustomer() != null && po.getCustomer().getID() > 0) {
			genericLoadInfo(po.getCustomer());
		}
	}

	private ArrayList<GarmentDispenser> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<GarmentDispenser> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria variables are bound after the positional params, and only when a where
			// clause exists.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new GarmentDispenser(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<GarmentDispenser> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Ordered by customer, then by code.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by GD.CUSTOMER_ID, GD.CODE", sc);
	}

	/**
	 * The dispenser of the customer with the code, or null.
	 */
	@Override
	public GarmentDispenser getGarmentDispenserForCode(long customerID, String code) throws ServerArchipelException {
		ArrayList<GarmentDispenser> dispensers = query(SELECT + " where GD.CUSTOMER_ID = ? and GD.CODE = ?", null, customerID, code);
		// If several rows match, the first one returned is used.
		return dispensers.isEmpty() ? null : dispensers.get(0);
	}

	/**
	 * The dispenser of the customer that serves the delivery point, or null.
	 */
	@Override
	public GarmentDispenser getGarmentDispenserForDeliveryPoint(long customerID, long deliveryPointID) throws ServerArchipelException {
		// If the customer has several dispensers on the delivery point, the one with the lowest
		// code in sort order is returned.
		ArrayList<GarmentDispenser> dispensers = query(SELECT + " where GD.CUSTOMER_ID = ? and GD.DELIVERYPOINT_ID = ? order by GD.CODE", null, customerID,
				deliveryPointID);
		return dispensers.isEmpty() ? null : dispensers.get(0);
	}

	/**
	 * The active Walk 'n Closet dispensers that exchange their files in a directory of their own,
	 * with their customers.
	 */
	@Override
	public List<GarmentDispenser> getSpecificWnCGarmentDispensers() throws ServerArchipelException {
		// The interface is fixed to INTERFACE_WNC, and SPECIFIC and ACTIVE must both be "Y".
		ArrayList<GarmentDispenser> dispensers = query(SELECT + " where GD.INTERFACE = ? and GD.SPECIFIC = ? and GD.ACTIVE = ? order by GD.CUSTOMER_ID, GD.CODE",
				null, INTERFACE_WNC, "Y", "Y");
		// Each result gets one more load for its customer.
		for (GarmentDispenser gd : dispensers) {
			loadDetails(gd);
		}
		return dispensers;
	}

	/**
	 * True when the customer has a dispenser on the interface type and sequence number that
	 * communicates by the method (0 files, 1 message broker).
	 */
	@Override
	public boolean hasDispenserForCommunicationMethod(long customerID, int interfaceType, int sequenceNumber, int communicationMethod)
			throws ServerArchipelException {
		// Full rows are read only to test whether any exist.
		return !query(SELECT + " where GD.CUSTOMER_ID = ? and GD.INTERFACE = ? and GD.SEQUENCENUMBER = ? and GD.COMMUNICATIONMETHOD = ?", null, customerID,
				interfaceType, sequenceNumber, communicationMethod).isEmpty();
	}

	/**
	 * The code of the first dispenser of the employments of the wearer, or null.
	 */
	@Override
	public String getFirstGarmentDispenserCodeFromWearer(long wearerID) throws ServerArchipelException {
		// The join goes through the wearer's employments, and the employment with the lowest
		// sequence number comes first.
		ArrayList<GarmentDispenser> dispensers = query(SELECT + " join WEAREREMPLOYMENT WE on WE.GARMENTDISPENSER_ID = GD.GARMENTDISPENSER_ID"
				+ " where WE.WEARER_ID = ? order by WE.SEQUENCENUMBER", null, wearerID);
		return dispensers.isEmpty() ? null : dispensers.get(0).getCode();
	}

	@Override
	public int getInterfaceTypeGarmentDispenser(long gdID) throws ServerArchipelException {
		// Loads the dispenser by ID through the inherited single-argument loadInfo, then reads
		// only its interface.
		GarmentDispenser gd = new GarmentDispenser(gdID);
		loadInfo(gd);
		return gd.getInterfaceI();
	}

	@Override
	public int getMaxDispenserNumberForCustomer(long customerID) throws ServerArchipelException {
		// Starts at 0, so a customer whose codes are all non-numeric, or who has no dispensers,
		// gets 0.
		int max = 0;
		for (GarmentDispenser gd : query(SELECT + " where GD.CUSTOMER_ID = ?", null, customerID)) {
			try {
				// trim lets a code like " 12 " count. For codes "3", " 12 " and "A1" the result is
				// 12, because "A1" fails to parse and is skipped. A null code raises
				// NullPointerException, which is also caught.
				max = Math.max(max, Integer.parseInt(gd.getCode().trim()));
			} catch (NumberFormatException | NullPointerException e) {
				// a code that is no number has no place in the numbering
			}
		}
		return max;
	}

	/**
	 * The active dispensers that talk through the message broker, of the active customers of the
	 * plant with the code.
	 */
	@Override
	public List<GarmentDispenserForMessageBroker> getGarmentDispensersForMessageBroker(String plantCode) throws ServerArchipelException {
		List<GarmentDispenserForMessageBroker> dispensers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The plant is reached through the customer's default business unit. Only active
			// dispensers of active customers are listed, ordered by customer number, then code.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, GD.CODE, GD.DESCRIPTION, GD.INTERFACE, GD.SEQUENCENUMBER"
					+ " from GARMENTDISPENSER GD"
					+ " join CUSTOMER C on C.CUSTOMER_ID = GD.CUSTOMER_ID"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID"
					+ " join PLANT P on P.PLANT_ID = BU.PLANT_ID"
					+ " where P.CODE = ? and GD.COMMUNICATIONMETHOD = ? and GD.ACTIVE = ? and C.ACTIVE = ?"
					+ " order by C.CUSTOMERNUMBER, GD.CODE");
			stmt.setString(1, plantCode);
			stmt.setInt(2, GarmentDispenser.COMMUNICATION_MESSAGE_BROKER);
			stmt.setString(3, "Y");
			stmt.setString(4, "Y");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Carries the customer number rather than the customer ID, along with the
				// dispenser fields from the query.
				GarmentDispenserForMessageBroker gd = new GarmentDispenserForMessageBroker();
				gd.setCustomerNumber(rs.getLong(1));
				gd.setGarmentDispenserCode(rs.getString(2));
				gd.setDescription(rs.getString(3));
				gd.setInterfaceType(rs.getInt(4));
				gd.setSequenceNumber(rs.getInt(5));
				dispensers.add(gd);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return dispensers;
	}

	@Override
	public String getFirstGarmentDispenserCode(long typeID, int mode, int bioOrNonBio, boolean b) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.getFirstGarmentDispenserCode");
	}

	@Override
	public boolean hasCustomerNotConnectedWearers(long poolCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.hasCustomerNotConnectedWearers");
	}

	@Override
	public List<GarmentDispenser> getGarmentDispensersForInitialUpload(long customerId, String typeCode, String gender) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.getGarmentDispensersForInitialUpload");
	}

	@Override
	public List<GarmentDispenser> getAllRecordsLinkedWithActivePLPC(long selectedPlctID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.getAllRecordsLinkedWithActivePLPC");
	}

	@Override
	public GarmentDispenser getGarmentDispenserForCustomerPool(long custOrgId, int showWearerartPoolsRecords, int showNotAtCustomerOrStatusPools)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.getGarmentDispenserForCustomerPool");
	}

	@Override
	public boolean hasGarmentDispenserForSecondaryID(long garmentTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.hasGarmentDispenserForSecondaryID");
	}

	/**
	 * The active dispensers of the customer on the interface type and sequence number.
	 */
	@Override
	public List<GarmentDispenser> getGarmentDispenserForCustomer(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException {
		// Only active dispensers, ordered by code. An empty list means none match.
		return query(SELECT + " where GD.CUSTOMER_ID = ? and GD.INTERFACE = ? and GD.SEQUENCENUMBER = ? and GD.ACTIVE = ? order by GD.CODE", null,
				customerID, interfaceType, sequenceNumber, "Y");
	}

	@Override
	public List<GarmentDispenser> getSpecificWnCGarmentDispensers(long custOrgId, int mode, String st, String ed) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDGarmentDispenser.getSpecificWnCGarmentDispensers");
	}
}
