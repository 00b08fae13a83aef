/*
 * Maps clients to the CLIENT table and to at most one subtype row in CLIENTRESIDENT or
 * CLIENTPRIVATEPERSON. Writes go in two steps: bind fills the CLIENT insert or update, then
 * storeKind deletes both subtype rows and inserts the one that fits the object's class. Reads use
 * one select that left-joins both subtype tables; newClient picks the class from whichever joined
 * key is non-null, and read fills the common and subtype fields by position. query is the shared
 * reader behind the collection and by-ID lookups. loadDetails adds billing info and, for
 * residents, the client category.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientBillingInfo;
import obvatia.bl.pwb.ClientCategory;
import obvatia.bl.pwb.ClientPrivatePerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.DTOSelectClient;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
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
 * The persistence delegate of the clients (table CLIENT). A resident keeps its room and client
 * category in CLIENTRESIDENT, a private person its delivery and distribution point in
 * CLIENTPRIVATEPERSON; the rows are read as the matching subclass of Client.
 */
@Repository
public class PDClient extends PersistenceDelegate<Client> implements IPDClient {

	/**
	 * Thirteen CLIENT columns; their order sets the insert positions and matches the first
	 * thirteen columns of SELECT.
	 */
	private static final String COLUMNS = "CLIENT_ID, CUSTOMER_ID, CLIENTNUMBER, NAME, SEARCHNAME, PHONENUMBER, EMAIL, GENDER, DATEACTIVE,"
			+ " DATEINACTIVE, BUDGETCLIENT, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Positions 1 to 13 are CLIENT, 14 to 16 CLIENTRESIDENT and 17 to 19 CLIENTPRIVATEPERSON. The
	 * outer joins keep clients without a subtype row, whose columns 14 to 19 are then NULL. The
	 * subtype CLIENT_ID columns at 14 and 17 only serve to tell which row exists.
	 */
	private static final String SELECT = "select C.CLIENT_ID, C.CUSTOMER_ID, C.CLIENTNUMBER, C.NAME, C.SEARCHNAME, C.PHONENUMBER, C.EMAIL, C.GENDER,"
			+ " C.DATEACTIVE, C.DATEINACTIVE, C.BUDGETCLIENT, C.SYSTEMUSER_ID, C.TIMESTAMP,"
			+ " CR.CLIENT_ID, CR.DEPARTMENTROOM_ID, CR.CLIENTCATEGORY_ID, CPP.CLIENT_ID, CPP.DELIVERYPOINT_ID, CPP.DISTRIBUTIONPOINT_ID"
			+ " from CLIENT C left outer join CLIENTRESIDENT CR on CR.CLIENT_ID = C.CLIENT_ID"
			+ " left outer join CLIENTPRIVATEPERSON CPP on CPP.CLIENT_ID = C.CLIENT_ID";

	public PDClient() {
		// getParams gets 13, one placeholder per name in COLUMNS.
		CREATE = "insert into CLIENT (" + COLUMNS + ") values (" + getParams(13) + ")";
		// The set list follows bind's order, and CLIENT_ID comes last at position 13.
		STORE = "update CLIENT set CUSTOMER_ID = ?, CLIENTNUMBER = ?, NAME = ?, SEARCHNAME = ?, PHONENUMBER = ?, EMAIL = ?, GENDER = ?,"
				+ " DATEACTIVE = ?, DATEINACTIVE = ?, BUDGETCLIENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENT_ID = ?";
		REMOVE = "delete from CLIENT where CLIENT_ID = ?";
		// Loading uses the joined select, so loadInfo sees the subtype columns too.
		LOAD = SELECT + " where C.CLIENT_ID = ?";
		// for update locks only the CLIENT row, not the subtype rows.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENT where CLIENT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, Client po, long sysUserID) throws Exception {
		// The ID is set on po before binding; storeKind keys the subtype row by po.getID(), so it
		// depends on this.
		long id = getTableNextID(Transaction.getConnection(), "CLIENT");
		po.setID(id);
		stmt.setLong(1, id);
		// Fills positions 2 to 13 after the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Client po, long sysUserID) throws Exception {
		// bind fills positions 1 to 12 and returns 13, the CLIENT_ID placeholder of the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No matched row raises an SQLException with NO_DATA_FOUND as its vendor code; this method
		// itself does not touch the subtype rows.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve non-key CLIENT values from index on and returns the next free index. Gender
	 * goes as a byte, the two dates as SQL dates, and the timestamp is the time of binding.
	 */
	private static int bind(PreparedStatement stmt, int index, Client po, long sysUserID) throws SQLException {
		// A client without a customer gets a NUMERIC NULL via setID.
		setID(stmt, index++, po.getCustomer());
		stmt.setLong(index++, po.getClientNumber());
		stmt.setString(index++, po.getName());
		stmt.setString(index++, po.getSearchName());
		stmt.setString(index++, po.getPhoneNumber());
		stmt.setString(index++, po.getEmail());
		stmt.setByte(index++, po.getGender());
		stmt.setDate(index++, po.getDateActive());
		stmt.setDate(index++, po.getDateInactive());
		stmt.setInt(index++, po.getBudgetClient());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	protected void actionsAfterCreatePO(Client po) throws ServerArchipelException {
		storeKind(po);
	}

	@Override
	protected void actionsAfterStorePO(Client po) throws ServerArchipelException {
		storeKind(po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("CLIENTRESIDENT", "CLIENT_ID", id);
		removeRecords("CLIENTPRIVATEPERSON", "CLIENT_ID", id);
	}

	/**
	 * Writes the row of a resident or a private person anew for the client.
	 */
	private void storeKind(Client po) throws ServerArchipelException {
		// Clearing both tables first means a client that changed kind, or became a plain client,
		// keeps no stale subtype row.
		actionsBeforeRemovePO(po.getID());
		// A plain client needs no subtype row and stops here after the delete.
		if (!(po instanceof ClientResident) && !(po instanceof ClientPrivatePerson)) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// Only positions 2 and 3 differ between the two kinds; the shared positions are bound
			// after the branch.
			if (po instanceof ClientResident) {
				ClientResident resident = (ClientResident) po;
				stmt = Transaction.getConnection().prepareStatement(
						"insert into CLIENTRESIDENT (CLIENT_ID, DEPARTMENTROOM_ID, CLIENTCATEGORY_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")");
				setID(stmt, 2, resident.getDepartmentRoom());
				setID(stmt, 3, resident.getClientCategory());
			} else {
				ClientPrivatePerson person = (ClientPrivatePerson) po;
				stmt = Transaction.getConnection().prepareStatement(
						"insert into CLIENTPRIVATEPERSON (CLIENT_ID, DELIVERYPOINT_ID, DISTRIBUTIONPOINT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")");
				setID(stmt, 2, person.getDeliveryPoint());
				setID(stmt, 3, person.getDistributionPoint());
			}
			// Position 1 is the client ID, 4 the user and 5 the current time. The user comes from
			// getSysUserID, not from the sysUserID given to create or store.
			stmt.setLong(1, po.getID());
			stmt.setLong(4, getSysUserID());
			stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle, and the statement is closed in
			// finally.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * A new client of the kind of the row: a resident, a private person or a plain client.
	 */
	private static Client newClient(ResultSet rs) throws SQLException {
		// Columns 14 and 17 are read only to test wasNull, since getLong yields 0 for NULL. A row
		// with column 14 set is a resident even if column 17 is set too, and with neither set it
		// is a plain Client.
		long id = rs.getLong(1);
		rs.getLong(14);
		if (!rs.wasNull()) {
			return new ClientResident(id);
		}
		rs.getLong(17);
		return rs.wasNull() ? new Client(id) : new ClientPrivatePerson(id);
	}

	/**
	 * po's class, not the row, decides which subtype columns are read: 15 and 16 for a resident,
	 * 18 and 19 for a private person, none for a plain client.
	 */
	private static Client read(ResultSet rs, Client po) throws SQLException {
		po.setID(rs.getLong(1));
		// Each foreign key is checked with wasNull, so SQL NULL becomes null instead of an object
		// with ID 0.
		long id = rs.getLong(2);
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		po.setClientNumber(rs.getLong(3));
		po.setName(rs.getString(4));
		po.setSearchName(rs.getString(5));
		po.setPhoneNumber(rs.getString(6));
		po.setEmail(rs.getString(7));
		po.setGender(rs.getByte(8));
		po.setDateActive(rs.getDate(9));
		po.setDateInactive(rs.getDate(10));
		po.setBudgetClient(rs.getInt(11));
		po.setSystemUserID(rs.getLong(12));
		po.setTimestamp(rs.getTimestamp(13));
		// For example, a row whose CR.CLIENT_ID is set gives a ClientResident through newClient,
		// and here it gets its room from column 15 and its category from column 16.
		if (po instanceof ClientResident) {
			id = rs.getLong(15);
			((ClientResident) po).setDepartmentRoom(rs.wasNull() ? null : new DepartmentRoom(id));
			id = rs.getLong(16);
			((ClientResident) po).setClientCategory(rs.wasNull() ? null : new ClientCategory(id));
		} else if (po instanceof ClientPrivatePerson) {
			id = rs.getLong(18);
			((ClientPrivatePerson) po).setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(id));
			id = rs.getLong(19);
			((ClientPrivatePerson) po).setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		}
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Client po) throws Exception {
		// The client ID is the only parameter of LOAD. The object keeps its own class, so a row of
		// another kind leaves that kind's subtype fields unset.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// No row raises an SQLException with NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Loads the billing info of the client with its invoice category and, for a resident, the
	 * client category with its inventory categories.
	 */
	@Override
	public void loadDetails(Client po) throws ServerArchipelException {
		try {
			// The billing info is keyed by the client's ID; a missing row gives null billing info
			// instead of an error.
			po.setBillingInfo(genericLoad(new ClientBillingInfo(po.getID()), false));
		} catch (NoDataFoundException e) {
			po.setBillingInfo(null);
		}
		// Only a resident with a category reference gets it loaded; private persons and plain
		// clients stop after the billing info.
		if (po instanceof ClientResident && ((ClientResident) po).getClientCategory() != null) {
			genericLoad(((ClientResident) po).getClientCategory());
		}
	}

	/**
	 * Runs SELECT with an optional where condition and returns clients of their proper subtype,
	 * ordered by client number with client ID breaking ties. Positional params bind first, then
	 * the selection criteria's variables; no rows give an empty list.
	 */
	private ArrayList<Client> query(String where, SelectionCriteria sc, List<?> params) throws ServerArchipelException {
		ArrayList<Client> clients = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null where means no condition, so every client is read.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by C.CLIENTNUMBER, C.CLIENT_ID");
			for (int i = 0; i < params.size(); i++) {
				// setObject leaves the SQL type to the Java class of each value.
				stmt.setObject(i + 1, params.get(i));
			}
			if (sc != null) {
				// Criteria variables start right after params: with two params they begin at
				// position 3.
				doBindVariables(params.size() + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// newClient builds an object of the right class from the same row before read
				// fills it.
				clients.add(read(rs, newClient(rs)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// rs and stmt are closed together in finally.
			DbUtils.close(rs, stmt);
		}
		return clients;
	}

	@Override
	public ArrayList<Client> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The criteria are passed on only when they produce a where text, so no variables are
		// bound into a query that has no condition.
		String where = getSQLWhere(sc);
		return query(where, where != null ? sc : null, List.of());
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "C.CLIENT_ID";
		case "customer":
		case "customer.ID":
			return "C.CUSTOMER_ID";
		case "clientNumber":
			return "C.CLIENTNUMBER";
		case "name":
			return "C.NAME";
		case "searchName":
			return "C.SEARCHNAME";
		case "dateActive":
			return "C.DATEACTIVE";
		case "dateInactive":
			return "C.DATEINACTIVE";
		case "budgetClient":
			return "C.BUDGETCLIENT";
		default:
			return property;
		}
	}

	/**
	 * The client of the kind it is, with its details; null when there is no such client.
	 */
	@Override
	public Client getClientByID(long clientID) throws ServerArchipelException {
		// The ID is bound as the only parameter. The first row found becomes the result and gets
		// its details loaded, and no row gives null.
		ArrayList<Client> clients = query("C.CLIENT_ID = ?", null, List.of(clientID));
		if (clients.isEmpty()) {
			return null;
		}
		loadDetails(clients.get(0));
		return clients.get(0);
	}

	/**
	 * The clients with the given IDs, each of the kind it is and with its details.
	 */
	@Override
	public ArrayList getClientsByID(ArrayList clientIDs) throws ServerArchipelException {
		// Null or empty input returns a new empty list without running a query.
		if (clientIDs == null || clientIDs.isEmpty()) {
			return new ArrayList<Client>();
		}
		// The condition holds one placeholder per ID, and the IDs bind in list order; the result
		// follows client number order, not the order of clientIDs.
		ArrayList<Client> clients = query(prepareConditionsForSqlInSplitted("C.CLIENT_ID", clientIDs.size()), null, clientIDs);
		// loadDetails runs once per client, so each client adds its own billing and category
		// loads.
		for (Client client : clients) {
			loadDetails(client);
		}
		return clients;
	}

	/**
	 * The distribution point of the client, with its cost center: that of a private person, or
	 * that of the room of a resident. A client without one gets an empty distribution point.
	 */
	@Override
	public DistributionPoint getDipAndCC(long clientID) throws ServerArchipelException {
		// dipID stays null when the client row is missing or neither kind supplies a point.
		Object dipID = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl prefers the private person's point and falls back to that of the resident's
			// room; a plain client yields NULL.
			stmt = Transaction.getConnection().prepareStatement("select nvl(CPP.DISTRIBUTIONPOINT_ID, DR.DISTRIBUTIONPOINT_ID) from CLIENT C"
					+ " left outer join CLIENTPRIVATEPERSON CPP on CPP.CLIENT_ID = C.CLIENT_ID"
					+ " left outer join CLIENTRESIDENT CR on CR.CLIENT_ID = C.CLIENT_ID"
					+ " left outer join DEPARTMENTROOM DR on DR.DEPARTMENTROOM_ID = CR.DEPARTMENTROOM_ID where C.CLIENT_ID = ?");
			stmt.setLong(1, clientID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// getObject returns null for SQL NULL, which getLong could not tell apart from 0.
				dipID = rs.getObject(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		if (dipID == null) {
			// When no point is found, callers get an empty object rather than null.
			return new DistributionPoint();
		}
		// The point is loaded by its ID, and its cost center is loaded only if it has one.
		DistributionPoint dip = genericLoadInfo(new DistributionPoint(((Number) dipID).longValue()));
		if (dip.getCostCenter() != null) {
			genericLoadInfo(dip.getCostCenter());
		}
		return dip;
	}

	@Override
	public long getActiveClientNumberIfOnlyOne(long customerID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getActiveClientNumberIfOnlyOne");
	}

	@Override
	public long getActiveClientNumberIfOnlyOne(long customerID, Date date, boolean includeInActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getActiveClientNumberIfOnlyOne");
	}

	@Override
	public ArrayList getCollectionPrivatePersons(SelectionCriteria sc, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionPrivatePersons");
	}

	@Override
	public ArrayList getCollectionResidents(SelectionCriteria sc, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionResidents");
	}

	@Override
	public ArrayList getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionForCombo");
	}

	@Override
	public long getMaxClientNumber(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getMaxClientNumber");
	}

	@Override
	public void loadClientExtraInfoForMaintainScreen(Client client) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.loadClientExtraInfoForMaintainScreen");
	}

	@Override
	public void loadClientExtraInfoForPrintQueue(Client client) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.loadClientExtraInfoForPrintQueue");
	}

	@Override
	public int getPresortSize(int reverseRouteIndicator, long lastID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getPresortSize");
	}

	@Override
	public int getDefaultPresortNumber(long customerID, int notUsed) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getDefaultPresortNumber");
	}

	@Override
	public PersistentObject getMinClient(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getMinClient");
	}

	@Override
	public PersistentObject getMaxClient(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getMaxClient");
	}

	@Override
	public ArrayList getClientsToInvoice(long customerID, long clientFromID, long clientToID, boolean activeOnly, Date clientDelNoteDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientsToInvoice");
	}

	@Override
	public void loadClientExtraInfoForInvoicing(Client client) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.loadClientExtraInfoForInvoicing");
	}

	@Override
	public Client getClientByNumber(long customerID, long clientNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientByNumber");
	}

	@Override
	public void updateForHL7DepartmentRoom(long ClientID, long departmentRoomID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.updateForHL7DepartmentRoom");
	}

	@Override
	public void updateForHL7DistributionPoint(long clientID, long distributionPointID, long costCenterID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.updateForHL7DistributionPoint");
	}

	@Override
	public void updateForHL7ClientEndDate(long clientID, Date newStartDate, Date newEndDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.updateForHL7ClientEndDate");
	}

	@Override
	public void updateForHL7EndDateAndRemark(long clientID, Date newEndDate, String remark) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.updateForHL7EndDateAndRemark");
	}

	@Override
	public String getClientSortingInfo(int presortNumer, long presortSize, boolean isPrivateCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientSortingInfo");
	}

	@Override
	public DeliveryPoint getClientDeliveryPoint(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientDeliveryPoint");
	}

	@Override
	public CostCenter getDefaultCostCenter(long customerID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getDefaultCostCenter");
	}

	@Override
	public long getClientSameShortCountCode(long customerID, long excludeClientID, String shortCountCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientSameShortCountCode");
	}

	@Override
	public ArrayList getAllResidentsForWeb(SelectionCriteria sc, ArrayList notToLoadCode, boolean activeOnly, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getAllResidentsForWeb");
	}

	@Override
	public DTOSelectClient getClientForExactMatchingShortCode(long customerID, String shortCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientForExactMatchingShortCode");
	}

	@Override
	public ArrayList getAllClientsForShortCode(long customerID, String shortCode, boolean includeInactive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getAllClientsForShortCode");
	}

	@Override
	public ArrayList<Client> getAllClientsForWebReporting(long customerID, String hl7Filter) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getAllClientsForWebReporting");
	}

	@Override
	public ArrayList<Client> getAllClientsForWebReporting(long customerID, List<Long> clients) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getAllClientsForWebReporting");
	}

	@Override
	public ArrayList getClientsInBatchForSortDeviceScan(long customerID, long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientsInBatchForSortDeviceScan");
	}

	@Override
	public ArrayList getClientsInBatchForSortDeviceScan(long customerID, long batchID, long sortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientsInBatchForSortDeviceScan");
	}

	@Override
	public DTOSortBatchQuantities getQuantitiesForSortDeviceScan(long customerID, long batchID, long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getQuantitiesForSortDeviceScan");
	}

	@Override
	public ArrayList getCollectionForSwitchBoard(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionForSwitchBoard");
	}

	@Override
	public ArrayList getCollectionResidents(SelectionCriteria sc, boolean boolGetNumber, Date lastFirstDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionResidents");
	}

	@Override
	public ArrayList getCollectionPrivatePersons(SelectionCriteria sc, boolean boolGetNumber, Date lastFirstDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getCollectionPrivatePersons");
	}

	@Override
	public int isClientResidentOrPrivatePerson(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.isClientResidentOrPrivatePerson");
	}

	@Override
	public Date getLastClientRentdate(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getLastClientRentdate");
	}

	@Override
	public ClientResident getClientByName(long customerID, String clientName) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientByName");
	}

	@Override
	public void loadInfoLink(PersistentObject client) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.loadInfoLink");
	}

	@Override
	public long getClientDepartmentID(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getClientDepartmentID");
	}

	@Override
	public boolean clientsHaveSameDepartment(ArrayList<Long> clientIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.clientsHaveSameDepartment");
	}

	@Override
	public Client getPoolClient(CustomerResidentialSettings customerResidentialSettings, Client client) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getPoolClient");
	}

	@Override
	public ArrayList<Client> getAllClientsForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getAllClientsForCustomer");
	}

	@Override
	public boolean existsClientNoForCustomer(long customerID, long clientNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.existsClientNoForCustomer");
	}

	@Override
	public boolean existsClientByNumber(long customerID, long clientNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.existsClientByNumber");
	}

	@Override
	public int getPresortNumber(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.getPresortNumber");
	}

	@Override
	public boolean existNullClientCategoryIDs(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClient.existNullClientCategoryIDs");
	}
}
