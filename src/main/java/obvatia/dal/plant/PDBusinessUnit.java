/*
 * Maps business units between BusinessUnit objects and the BUSINESSUNIT table and answers lookups
 * on them. The constructor fills the inherited insert, load, update, delete and lock SQL. create
 * and store write through bind and setID, while loadInfo, getCollection and query read rows
 * through read, which expects the column layout of SELECT. Most lookups go through query, which
 * binds its arguments by position and maps each row to a new BusinessUnit; first then picks a
 * single result or null. getNextBatchNrInscan keeps a per-unit counter in the table, and
 * getDBColumnByProperty maps property names to the aliased columns of SELECT.
 */
package obvatia.dal.plant;

import obvatia.bl.applicationaccess.BusinessUnitPerUserGroup;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.ors.ORDeliverBusinessUnit;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.BusinessUnitsPerColor;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.BusinessUnitDTO;
import obvatia.dto.msl.MSLBusinessUnitDTO;
import obvatia.dto.plant.DTOBusinessUnit;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the business units (BUSINESSUNIT).
 */
@Repository
public class PDBusinessUnit extends PersistenceDelegate<BusinessUnit> implements IPDBusinessUnit {

	/**
	 * Twelve columns with the ID first. The insert binds them in this order and read takes them
	 * back from the same positions, so a new column has to be added here, in bind and in read at
	 * the same place, with the STORE text kept in step by hand.
	 */
	private static final String COLUMNS = "BUSINESSUNIT_ID, CODE, DESCRIPTION, PLANT_ID, VATNUMBER, MERCHANTID, STATUSBARCOLOR, DEPOSITLOCATIONSTERILE, DEPOSITLOCATIONNONSTERILE,"
			+ " ORPRODUCTIONLABELLAYOUT_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Puts the alias before every column, so "BUSINESSUNIT_ID, CODE, ..." becomes
	 * "BU.BUSINESSUNIT_ID, BU.CODE, ...". Joined queries can then add tables without ambiguous
	 * column names. This works only while every column after the first follows a comma and exactly
	 * one space.
	 */
	private static final String SELECT = "select BU." + COLUMNS.replace(", ", ", BU.") + " from BUSINESSUNIT BU";

	public PDBusinessUnit() {
		// The ID goes at 1, followed by the eleven columns that bind writes.
		CREATE = "insert into BUSINESSUNIT (" + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = SELECT + " where BU.BUSINESSUNIT_ID = ?";
		// Lists the same eleven columns as bind, in the same order, with the ID last at 12.
		STORE = "update BUSINESSUNIT set CODE = ?, DESCRIPTION = ?, PLANT_ID = ?, VATNUMBER = ?, MERCHANTID = ?, STATUSBARCOLOR = ?, DEPOSITLOCATIONSTERILE = ?, DEPOSITLOCATIONNONSTERILE = ?,"
				+ " ORPRODUCTIONLABELLAYOUT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BUSINESSUNIT_ID = ?";
		REMOVE = "delete from BUSINESSUNIT where BUSINESSUNIT_ID = ?";
		// Locks the row until the transaction ends and returns who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BUSINESSUNIT where BUSINESSUNIT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, BusinessUnit bu, long sysUserID) throws Exception {
		// The new ID is put into the object before binding, so the caller's object carries it
		// after the insert.
		long id = getTableNextID(Transaction.getConnection(), "BUSINESSUNIT");
		bu.setID(id);
		stmt.setLong(1, id);
		// bind fills 2 to 12.
		bind(stmt, 2, bu, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, BusinessUnit bu, long sysUserID) throws Exception {
		// bind fills 1 to 11 and returns 12, which is the ID's place in STORE's where clause.
		stmt.setLong(bind(stmt, 1, bu, sysUserID), bu.getID());
		// No updated row means the ID does not exist. This is reported as an SQLException with
		// vendor code NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the eleven non-ID columns starting at index and returns the next free index. Plant
	 * and label layout become NULL when missing. The merchant ID is a plain number and becomes
	 * NULL when it is 0 or less. The last two columns always get the given user and the current
	 * time.
	 */
	private static int bind(PreparedStatement stmt, int index, BusinessUnit bu, long sysUserID) throws SQLException {
		stmt.setString(index++, bu.getCode());
		stmt.setString(index++, bu.getDescription());
		setID(stmt, index++, bu.getPlant() != null ? bu.getPlant().getID() : -1);
		stmt.setString(index++, bu.getVatNumber());
		setID(stmt, index++, bu.getMerchantId());
		stmt.setInt(index++, bu.getStatusBarColor());
		stmt.setString(index++, bu.getDepositLocationSterile());
		stmt.setString(index++, bu.getDepositLocationNonSterile());
		setID(stmt, index++, bu.getOrProductionLabelLayout() != null ? bu.getOrProductionLabelLayout().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or less is stored as NULL, so a merchant ID of -1 or 0 is written the same
		// way as a missing plant.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BusinessUnit bu) throws Exception {
		stmt.setLong(1, bu.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// An unknown ID fails with NO_DATA_FOUND; loadInfoMinimal returns null in that case
			// instead.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, bu);
		} finally {
			// Closes the result set even when the row is missing or reading it fails.
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads a row of SELECT into the business unit.
	 */
	private static void read(ResultSet rs, BusinessUnit bu) throws SQLException {
		// Column 1, the ID, is read by the caller or is already set, so reading starts at column 2
		// and ends at 12.
		int index = 2;
		bu.setCode(rs.getString(index++));
		bu.setDescription(rs.getString(index++));
		// getLong gives 0 for NULL, so 0 or less means no plant; the same test is used for the
		// label layout.
		long plantID = rs.getLong(index++);
		bu.setPlant(plantID > 0 ? new Plant(plantID) : null);
		bu.setVatNumber(rs.getString(index++));
		long merchantID = rs.getLong(index++);
		// The merchant ID is kept as a number: NULL maps to -1, which bind turns back into NULL on
		// the next store.
		bu.setMerchantId(rs.wasNull() ? -1 : merchantID);
		bu.setStatusBarColor(rs.getInt(index++));
		bu.setDepositLocationSterile(rs.getString(index++));
		bu.setDepositLocationNonSterile(rs.getString(index++));
		long layoutID = rs.getLong(index++);
		bu.setOrProductionLabelLayout(layoutID > 0 ? new LabelLayout(layoutID) : null);
		bu.setSystemUserID(rs.getLong(index++));
		bu.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Loads the plant of the business unit.
	 */
	@Override
	public void loadDetails(BusinessUnit bu) throws ServerArchipelException {
		// read leaves only a plant that holds its ID, and genericLoadInfo is asked to fill it in.
		// A unit with no plant is left as it is.
		if (bu.getPlant() != null) {
			genericLoadInfo(bu.getPlant());
		}
	}

	/**
	 * Runs sql with values bound in order to placeholders 1, 2 and so on, and maps each row, which
	 * must have SELECT's layout, to a new BusinessUnit. An empty result gives an empty list. If
	 * ExceptionHandlerServer.handle returns instead of throwing, the units read so far are
	 * returned.
	 */
	private ArrayList<BusinessUnit> query(String sql, Object... values) throws ServerArchipelException {
		ArrayList<BusinessUnit> units = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// JDBC counts from 1, so values[0] goes to placeholder 1. setObject chooses the
				// SQL type from the boxed value, such as Long or String.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID; read fills in the rest.
				BusinessUnit bu = new BusinessUnit(rs.getLong(1));
				read(rs, bu);
				units.add(bu);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes both the result set and the statement whether the query succeeded or not.
			DbUtils.close(rs, stmt);
		}
		return units;
	}

	private static BusinessUnit first(List<BusinessUnit> units) {
		return units.isEmpty() ? null : units.get(0);
	}

	/**
	 * The business units that match sc, by code.
	 */
	@Override
	public ArrayList<BusinessUnit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<BusinessUnit> units = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// When getSQLWhere returns null, no where clause is added and every unit is returned,
			// ordered by code.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by BU.CODE");
			// There are bind variables only when a where clause was added.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Same row mapping as query; this method needs its own statement because the
				// binding comes from doBindVariables.
				BusinessUnit bu = new BusinessUnit(rs.getLong(1));
				read(rs, bu);
				units.add(bu);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return units;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matches ignoring case, so "Code", "CODE" and "code" all give BU.CODE, and "id" and
		// "businessunit_id" name the same column. A null property fails with NullPointerException
		// and any other name with IllegalArgumentException, so only these four columns can be
		// named.
		switch (property.toLowerCase()) {
		case "id":
		case "businessunit_id":
			return "BU.BUSINESSUNIT_ID";
		case "code":
			return "BU.CODE";
		case "description":
			return "BU.DESCRIPTION";
		case "plant":
		case "plant_id":
			return "BU.PLANT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Loads the business unit and its plant.
	 */
	@Override
	public void loadInfoAndPlant(BusinessUnit bu) throws ServerArchipelException {
		// loadInfo has to run first, because it sets the plant reference that loadDetails then
		// fills.
		loadInfo(bu);
		loadDetails(bu);
	}

	/**
	 * @return the business unit with the ID, or null when there is none
	 */
	@Override
	public BusinessUnit loadInfoMinimal(long to) throws ServerArchipelException {
		// Uses LOAD through query, so a missing ID gives null instead of the NO_DATA_FOUND error
		// that loadInfo raises, and a new object is returned.
		return first(query(LOAD, to));
	}

	/**
	 * @return the business unit with the code, or null when there is none
	 */
	@Override
	public BusinessUnit getBusinessUnitByCode(String buCode) throws ServerArchipelException {
		// There is no order by here, so if several units share the code, which one is returned is
		// up to the database.
		return first(query(SELECT + " where BU.CODE = ?", buCode));
	}

	@Override
	public List<BusinessUnit> getAllBusinessUnitsOfPlant(long plantID) throws ServerArchipelException {
		// Ordered by code, so index 0 holds the lowest code.
		return query(SELECT + " where BU.PLANT_ID = ? order by BU.CODE", plantID);
	}

	/**
	 * @return the business unit of the plant with the lowest code, or null when the plant has none
	 */
	@Override
	public BusinessUnit getFirstBusinessUnitOfPlant(long plantID) throws ServerArchipelException {
		// Reads every unit of the plant and keeps only the first one.
		return first(getAllBusinessUnitsOfPlant(plantID));
	}

	/**
	 * The business units that the users of the user group may work in.
	 */
	@Override
	public List<BusinessUnit> getBusinessUnitsPerUserGroupID(long userGroupId) throws ServerArchipelException {
		// Gives one entry per link row of the user group, ordered by code.
		return query(SELECT + " join BUSINESSUNITSPERUSERGROUP BUUG on BUUG.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID where BUUG.USERGROUP_ID = ? order by BU.CODE",
				userGroupId);
	}

	/**
	 * The business unit that processes the product for the customer: the processing business unit
	 * of the customer activity of the activity of the product group of the product; null when there is
	 * none.
	 */
	@Override
	public BusinessUnit getBusinessUnitByProductAndCustomer(long customerId, long productId) throws ServerArchipelException {
		// Joins product to product group to activity, and then to the customer's activity rows.
		// The arguments are bound product first and customer second, matching the placeholders
		// rather than the parameter order. When several customer activity rows match, the one with
		// the lowest CUSTOMERACTIVITIES_ID wins.
		return first(query(SELECT + " join CUSTOMERACTIVITIES CA on CA.PROCESSBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID"
				+ " join PRODUCTGROUP PG on PG.ACTIVITY_ID = CA.ACTIVITY_ID join PRODUCT P on P.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID"
				+ " where P.PRODUCT_ID = ? and CA.CUSTOMER_ID = ? order by CA.CUSTOMERACTIVITIES_ID", productId, customerId));
	}

	/**
	 * The next number of the batches scanned in at the business unit; each call gives a new one.
	 */
	@Override
	public String getNextBatchNrInscan(long parentBuID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The increment happens in the database, and NVL counts an unset counter as 0, so the
			// first call gives 1 and later calls give 2, 3 and so on. The update locks the row
			// until the transaction ends, so another transaction asking for the same unit waits
			// and then gets the next number.
			stmt = Transaction.getConnection().prepareStatement("update BUSINESSUNIT set LASTBATCHNRINSCAN = NVL(LASTBATCHNRINSCAN, 0) + 1 where BUSINESSUNIT_ID = ?");
			stmt.setLong(1, parentBuID);
			// No row updated means the unit does not exist.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Closed before stmt is reused for the select, because the finally block closes only
			// the last statement.
			DbUtils.close(stmt);
			// Read on the same transaction's connection, so it sees the value just written.
			stmt = Transaction.getConnection().prepareStatement("select LASTBATCHNRINSCAN from BUSINESSUNIT where BUSINESSUNIT_ID = ?");
			stmt.setLong(1, parentBuID);
			rs = stmt.executeQuery();
			rs.next();
			// Returned as text, e.g. a counter of 41 before the call gives "42".
			return String.valueOf(rs.getLong(1));
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The business units that the color is available in (for a color available only in some).
	 */
	@Override
	public ArrayList getAllAvailableBusinessUnitsForColor(Connection conn, long colorID) throws ServerArchipelException {
		// Wraps whatever genericLoadAll returns for the color and BusinessUnitsPerColor in a new
		// ArrayList, as the return type requires.
		return new ArrayList<>(genericLoadAll(colorID, BusinessUnitsPerColor.class));
	}

	@Override
	public long getPlantIdForBusinessUnitId(long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantIdForBusinessUnitId");
	}

	@Override
	public ArrayList<BusinessUnit> getCollectionPerSystemUser() throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public List<BusinessUnit> getCollectionPerSystemUserForSelectionField() throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUserForSelectionField");
	}

	@Override
	public List<BusinessUnit> getCollectionPerSystemUserForSelectionField(List<Long> plantIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUserForSelectionField");
	}

	@Override
	public ArrayList<BusinessUnit> getCollectionPerSystemUserAndPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUserAndPlant");
	}

	@Override
	public ArrayList<BusinessUnit> getCollectionPerSystemUser(boolean extended, List<Long> businessUnitIdsPerSystemUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public ArrayList getAllBUPerSystemUser(String businessUnitGroup,String buCodeFrom,String buCodeTo, String userCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUPerSystemUser");
	}

	@Override
	public void loadInfoMultiple(Map<Long, BusinessUnitPerUserGroup> buPerUserGroup)throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoMultiple");
	}

	@Override
	public void removeBusinessUnitActivities(long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeBusinessUnitActivities");
	}

	@Override
	public void createSequence(String seqName,String seqCode,long modulo,long increment) throws ServerArchipelException {
		throw new UnsupportedOperationException("createSequence");
	}

	@Override
	public boolean hasSequences(String seqName) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasSequences");
	}

	@Override
	public BusinessUnit getBusinessUnitOfStop(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitOfStop");
	}

	@Override
	public BusinessUnit getBusinessUnitOfRouteControl(long rrcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitOfRouteControl");
	}

	@Override
	public ArrayList getAllBUDefinedAsInvoiceForPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUDefinedAsInvoiceForPlant");
	}

	@Override
	public ArrayList getAllBusinessUnits() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBusinessUnits");
	}

	@Override
	public boolean isDeliverToBU(long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDeliverToBU");
	}

	@Override
	public ArrayList getAllORDeliverToBU(long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllORDeliverToBU");
	}

	@Override
	public void removeORDeliverToBU(long deliverToBUID, long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeORDeliverToBU");
	}

	@Override
	public boolean changePasswordForSFTPAccount(long businessUnitID, String sftpUsername, String password, Timestamp date) throws ServerArchipelException {
		throw new UnsupportedOperationException("changePasswordForSFTPAccount");
	}

	@Override
	public BusinessUnit getBusinessUnitOfDistrPoint(long distrpointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitOfDistrPoint");
	}

	@Override
	public ArrayList getBUWithSFTPSettingsFilled(long plantUID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBUWithSFTPSettingsFilled");
	}

	@Override
	public BusinessUnit getBusinessUnitCodeAndDesc(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitCodeAndDesc");
	}

	@Override
	public BusinessUnit getBusinessUnitCodeAndDesc(Connection con, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitCodeAndDesc");
	}

	@Override
	public BusinessUnit loadBUforCreditCard(long businessUnitID)throws ServerArchipelException {
		throw new UnsupportedOperationException("loadBUforCreditCard");
	}

	@Override
	public boolean isInquiryAllowed(long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isInquiryAllowed");
	}

	@Override
	public ArrayList getAllBUDefinedForActivity(long activityUID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUDefinedForActivity");
	}

	@Override
	public ArrayList getAllBUsManagingStockForSysUser() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUsManagingStockForSysUser");
	}

	@Override
	public BusinessUnit getFirstBusinessUnitOfPlantOfRouteControl(long rrcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstBusinessUnitOfPlantOfRouteControl");
	}

	@Override
	public BusinessUnit loadMinimalInfo(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMinimalInfo");
	}

	@Override
	public BusinessUnit loadOnlyCode(Connection conn, BusinessUnit bu) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadOnlyCode");
	}

	@Override
	public long getCountryIDFromBU(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountryIDFromBU");
	}

	@Override
	public BusinessUnit loadMinimalInfoWithDescription(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMinimalInfoWithDescription");
	}

	@Override
	public ArrayList getAllScrutinyMinNominal(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllScrutinyMinNominal");
	}

	@Override
	public boolean checkBUForUserGroup(long businessUnitID, long userGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkBUForUserGroup");
	}

	@Override
	public boolean updateSFTPPasswordWithOldPassword(long businessUnitID, String sftpPassword) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSFTPPasswordWithOldPassword");
	}

	@Override
	public ArrayList getBUsFromCustomerActivities(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBUsFromCustomerActivities");
	}

	@Override
	public ArrayList getBUsForResidentialRent(long customerID,long customerCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBUsForResidentialRent");
	}

	@Override
	public boolean isBusinessUnitForCustomer(long businessUnitID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isBusinessUnitForCustomer");
	}

	@Override
	public ArrayList getProcessingBUsFromCustomerActivities(long customerID, long plantID, boolean allPlants) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUsFromCustomerActivities");
	}

	@Override
	public ArrayList getInternalBUsFromCustomerActivities(long customerID, long plantID, boolean allPlants) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalBUsFromCustomerActivities");
	}

	@Override
	public ArrayList getInvoiceBUsFromCustomerActivities(long customerID, long plantID, long systemUserPlantID, boolean allPlants) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBUsFromCustomerActivities");
	}

	@Override
	public ArrayList<BusinessUnit> getCollectionPerSystemUser(boolean forIsari) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public String getDepositStockLocationForBU(long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepositStockLocationForBU");
	}

	@Override
	public ArrayList<BusinessUnit> getCollectionForComboSubcontractor(int salesorderlineExternalUID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForComboSubcontractor");
	}

	@Override
	public int getPrewashDays(long wearersetid, int age) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPrewashDays");
	}

	@Override
	public void updateBusinessUnitInvoicePeriodCloseDate(long id, Date closeDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBusinessUnitInvoicePeriodCloseDate");
	}

	@Override
	public ArrayList<BusinessUnit> getAllBUsForActivity(long upid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUsForActivity");
	}

	@Override
	public ArrayList<BusinessUnit> getAvailableBusinessUnitsForWorkflow() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableBusinessUnitsForWorkflow");
	}

	@Override
	public ArrayList<BusinessUnit> getAllBUsManagingStockForPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUsManagingStockForPlant");
	}

	@Override
	public List<String> getDepositInSterileOrNonSterile(long buID, boolean invoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepositInSterileOrNonSterile");
	}

	@Override
	public String getDepositSterileOrNonSterile(long buID, long itemGroupUID, boolean sterile, boolean shoeProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepositSterileOrNonSterile");
	}

	@Override
	public ArrayList getAllBUORDeliverToBU(long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUORDeliverToBU");
	}

	@Override
	public ArrayList<BusinessUnit> getAllBUORProducingForBU(long buID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUORProducingForBU");
	}

	@Override
	public ORDeliverBusinessUnit getORDeliverBU(long buID,long deliverTOBUId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORDeliverBU");
	}

	@Override
	public void loadBuCodeAndPlant(BusinessUnit bu) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadBuCodeAndPlant");
	}

	@Override
	public int getPackNoteNumberPrefixForBusinessUnit(String buCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackNoteNumberPrefixForBusinessUnit");
	}

	@Override
	public String getPDFTemplatePath(long buid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPDFTemplatePath");
	}

	@Override
	public DTOBusinessUnit getBuCodeDescAndColor(long pID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBuCodeDescAndColor");
	}

	@Override
	public List<BusinessUnitDTO> getAllBusinessUnitsForLogin() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBusinessUnitsForLogin");
	}

	@Override
	public List<MSLBusinessUnitDTO> getAllBusinessUnitsForMSL() throws ServerArchipelException {
		List<MSLBusinessUnitDTO> list = new ArrayList<>();
		// Reads full rows through query but keeps only ID, code and description, in code order; an
		// empty table gives an empty list.
		for (BusinessUnit bu : query(SELECT + " order by BU.CODE")) {
			MSLBusinessUnitDTO dto = new MSLBusinessUnitDTO();
			dto.setId(bu.getID());
			dto.setCode(bu.getCode());
			dto.setDescription(bu.getDescription());
			list.add(dto);
		}
		return list;
	}

	@Override
	public BusinessUnit getBusinessUnitForStockroom(long stockroomId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitForStockroom");
	}

	@Override
	public String getCreditInvoiceSeriesForBusinessUnit(long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditInvoiceSeriesForBusinessUnit");
	}

	@Override
	public long getProcessingBusinessUnitByWearerInventoryAndStop(long stopID, long wearerInventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBusinessUnitByWearerInventoryAndStop");
	}

	@Override
	public BusinessUnit loadBUInfoForLabels(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadBUInfoForLabels");
	}

	@Override
	public BusinessUnit getBusinessUnitCodeAndDescForUri(long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitCodeAndDescForUri");
	}

	@Override
	public List<Long> getBusinessUnitIdsByPlant(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBusinessUnitIdsByPlant");
	}
}
