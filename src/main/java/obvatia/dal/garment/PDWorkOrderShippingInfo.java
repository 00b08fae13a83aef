/*
 * Reads and writes the shipping address of a work order in the WORKORDERSHIPPINGINFO table. Each
 * row is keyed by WORKORDER_ID, so a shipping info object's own ID is the work order ID. The
 * constructor hands the insert, update and delete SQL to the PDPOChild superclass, and create and
 * store fill those statements through createOrStore. loadAll and load run the select statements
 * and copy the result columns into objects in select-list order, turning a NULL COUNTRY_ID into a
 * null country. createWOShippingInfoFromPOAddressInfo builds a new row from purchase order address
 * data and saves it through the inherited create.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;
import obvatia.bl.garment.PurchaseOrderAddressInfo;
import obvatia.bl.garment.WorkOrderShippingInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderShippingInfo extends PDPOChild<WorkOrderShippingInfo>  implements IPDWorkOrderShippingInfo{

	/**
	 * Default constructor for the storage manager. Initializes all constants in
	 * the super class
	 */
	public PDWorkOrderShippingInfo() {
		// The SQL strings come from static methods because Java allows nothing but static calls in
		// the arguments to super(); instance state is not ready at that point.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 * Gets all the WorkOrderShippingInfos of the WorkOrder
	 * 
	 * @param parentID
	 *            the WorkOrder ID that is the parent of WorkOrder SHippingInfo
	 * @return collection of WorkOrderShippingInfo
	 */
	@Override
	public ArrayList<WorkOrderShippingInfo> loadAll(long parentID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;

		ArrayList<WorkOrderShippingInfo> al = null;

		try {
			int index = 1;

			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);

			// The parent work order ID is bound to the single WORKORDER_ID = ? placeholder of the
			// select.
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();

			al = new ArrayList<WorkOrderShippingInfo>();

			while (rs.next()) {
				// index is reset for every row, and the getters must follow the select list
				// exactly: 1 WORKORDER_ID, 2 NAME through 11 STATE, 12 COUNTRY_ID, 13
				// SYSTEMUSER_ID, 14 TIMESTAMP.
				index = 1;
				long ID = rs.getLong(index++);

				//Al instantiate de WorkOrderSHippingInfo en trekt alle properties uit het buildingblok resultset.
				WorkOrderShippingInfo workordershippinginfo = new WorkOrderShippingInfo(
						ID);
				workordershippinginfo.setName(rs.getString(index++));
				workordershippinginfo.setExtraName1(rs.getString(index++));
				workordershippinginfo.setExtraName2(rs.getString(index++));
				workordershippinginfo.setContactPerson(rs.getString(index++));
				workordershippinginfo.setStreet1(rs.getString(index++));
				workordershippinginfo.setStreet2(rs.getString(index++));
				workordershippinginfo.setZipCode(rs.getString(index++));
				workordershippinginfo.setCity(rs.getString(index++));
				workordershippinginfo.setCounty(rs.getString(index++));
				workordershippinginfo.setState(rs.getString(index++));

				// getLong returns 0 for a SQL NULL, so wasNull is what tells a missing country
				// apart from a real ID; a non-null value becomes a Country holding only its ID.
				long countryID = rs.getLong(index++);
				if (rs.wasNull()) {
					workordershippinginfo.setCountry(null);
				}
				else{
					workordershippinginfo.setCountry(new Country(countryID));
				}

				workordershippinginfo.setSystemUserID(rs.getLong(index++));
				workordershippinginfo.setTimestamp(rs.getTimestamp(index++));

				al.add(workordershippinginfo);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				//cleanup
				DbUtils.close(rs);
				// The null check covers a failure that happened before prepareStatement returned,
				// when there is no statement to close.
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	/**
	 * Loads additional data for a OrderShippingInfo
	 * 
	 * @param workordershippinginfo
	 *            WorkOrderShippingInfo to load additional data for
	 */
	@Override
	public void load(WorkOrderShippingInfo workordershippinginfo) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = getSQLSelectOneRecord();

			stmt = con.prepareStatement(sqlStatement);
			// The object's ID is the work order ID and fills the WHERE placeholder.
			stmt.setLong(1, workordershippinginfo.getID());
			index++;

			rs = stmt.executeQuery();
			// A missing row is raised as an SQLException with the NO_DATA_FOUND code, which the
			// catch below passes to ExceptionHandlerServer like any other failure.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Column 1 is WORKORDER_ID, which the object already holds, so reading starts at
			// column 2 with NAME.
			index = 2;

			workordershippinginfo.setName(rs.getString(index++));
			workordershippinginfo.setExtraName1(rs.getString(index++));
			workordershippinginfo.setExtraName2(rs.getString(index++));
			workordershippinginfo.setContactPerson(rs.getString(index++));
			workordershippinginfo.setStreet1(rs.getString(index++));
			workordershippinginfo.setStreet2(rs.getString(index++));
			workordershippinginfo.setZipCode(rs.getString(index++));
			workordershippinginfo.setCity(rs.getString(index++));
			workordershippinginfo.setCounty(rs.getString(index++));
			workordershippinginfo.setState(rs.getString(index++));

			long countryID =rs.getLong(index++);
			if (rs.wasNull()) {
				workordershippinginfo.setCountry(null);
			}
			else{
				workordershippinginfo.setCountry(new Country(countryID));
			}

			workordershippinginfo.setSystemUserID(rs.getLong(index++));
			workordershippinginfo.setTimestamp(rs.getTimestamp(index++));

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				//cleanup
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	/**
	 * Creates or stores a WorkOrderShippingInfo
	 * 
	 * @param stmt
	 *            PreparedStatement to use for saving
	 * @param workordershippinginfo
	 *            WorkOrderShippingInfo to save
	 */
	public long createOrStore(PreparedStatement stmt,
			WorkOrderShippingInfo workordershippinginfo, long sysUserID,
			boolean createOperation) throws SQLException {
		int index = 1;

		// Parameter order depends on the mode. On create the ID comes first: 1 WORKORDER_ID, 2–11
		// the text fields, 12 COUNTRY_ID, 13 SYSTEMUSER_ID, 14 TIMESTAMP. On update the same
		// fields take 1–13 and the ID is bound last, at 14, for the WHERE clause.
		if (createOperation) {

			stmt.setLong(1, workordershippinginfo.getID());
			index++;
		}
		stmt.setString(index++, workordershippinginfo.getName());
		stmt.setString(index++, workordershippinginfo.getExtraName1());
		stmt.setString(index++, workordershippinginfo.getExtraName2());
		stmt.setString(index++, workordershippinginfo.getContactPerson());
		stmt.setString(index++, workordershippinginfo.getStreet1());
		stmt.setString(index++, workordershippinginfo.getStreet2());
		stmt.setString(index++, workordershippinginfo.getZipCode());
		stmt.setString(index++, workordershippinginfo.getCity());
		stmt.setString(index++, workordershippinginfo.getCounty());
		stmt.setString(index++, workordershippinginfo.getState());


		// A null country is written as a NUMERIC NULL, which the loaders turn back into a null
		// country through wasNull.
		if (workordershippinginfo.getCountry() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, workordershippinginfo.getCountry().getID());
		}
		
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is always the current server time, not the value held on the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, workordershippinginfo.getID());
		}

		int rows = stmt.executeUpdate();
		// An update that matched no row means no shipping info exists for this work order ID, and
		// it is reported as NO_DATA_FOUND; the row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "",	ExceptionHandlerServer.NO_DATA_FOUND);
		}
		//Return the ID.
		return workordershippinginfo.getID(); 
	}

	/**
	 * Creates a new WorkOrderShippingINfo
	 * 
	 * @param stmt
	 *            PreparedStatement
	 * @param workordershippinginfo
	 *            WorkOrderShippingInfo to store
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID,
			WorkOrderShippingInfo workordershippinginfo, long sysUserID) throws SQLException {
		// parentID is not used; the row key is the object's own ID, which is the work order ID.
		return createOrStore(stmt, workordershippinginfo, sysUserID, true);
	}

	/**
	 * Stores a WorkOrderShippingINfo
	 * 
	 * @param stmt
	 *            PreparedStatement
	 * @param workordershippinginfo
	 *            WorkOrderShippingInfo to store
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID,
			WorkOrderShippingInfo workordershippinginfo, long sysUserID) throws SQLException {
		// As in create, parentID is ignored, and the ID on the object selects the row to update.
		createOrStore(stmt, workordershippinginfo, sysUserID, false);
	}

	/**
	 * Gets the ID of the WorkOrder.
	 * 
	 * @param po
	 *            PersistentObject
	 */
	@Override
	public long getParentID(PersistentObject po) {
		WorkOrderShippingInfo workordershippinginfo = (WorkOrderShippingInfo) po;
		// The shipping info shares its ID with its work order, so its own ID serves as the parent
		// ID.
		return workordershippinginfo.getID();
	}

	/**
	 * The object's toString is used as the text of error messages about this row.
	 */
	@Override
	public String getErrorMessage(PersistentObject po){
		WorkOrderShippingInfo workordershippinginfo = (WorkOrderShippingInfo) po;
		return workordershippinginfo.toString();
	}

	/**
	 * This select and getSQLSelectOneRecord return the same 14 columns in the same order, and both
	 * loaders index by that order.
	 */
	private static String getSQLSelectAll() {
		return " select WORKORDER_ID, NAME, EXTRANAME1, EXTRANAME2, CONTACTPERSON, STREET1, STREET2, ZIPCODE, CITY, COUNTY, STATE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP " +
				" from WORKORDERSHIPPINGINFO " +
				" where WORKORDER_ID = ? ";
	}

	private static String getSQLSelectOneRecord() {
		return " select WORKORDER_ID, NAME, EXTRANAME1, EXTRANAME2, CONTACTPERSON, STREET1, STREET2, ZIPCODE, CITY, COUNTY, STATE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP " +
				" from WORKORDERSHIPPINGINFO " +
				" where WORKORDER_ID = ? ";	
	}

	/**
	 * The 14 passed to getParams must equal the number of listed columns and the number of
	 * parameters createOrStore binds on create.
	 */
	private static String getSQLInsert() {
		return " insert into WORKORDERSHIPPINGINFO " +
				" (WORKORDER_ID, NAME, EXTRANAME1, EXTRANAME2, CONTACTPERSON, STREET1, STREET2, ZIPCODE, CITY, COUNTY, STATE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(14) + " )";
	}

	/**
	 * Thirteen SET placeholders come first and the key comes last, the same order that
	 * createOrStore binds on update.
	 */
	private static String getSQLUpdate() {
		return " update WORKORDERSHIPPINGINFO " +
				" set  NAME = ?, EXTRANAME1 = ?, EXTRANAME2 = ?, CONTACTPERSON = ?, STREET1 = ?, STREET2 = ?, ZIPCODE = ?, CITY = ?, COUNTY = ?, STATE = ?, COUNTRY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where WORKORDER_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WORKORDERSHIPPINGINFO" +
				" where WORKORDER_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {	
		return " select SYSTEMUSER_ID, TIMESTAMP " +
				"from WORKORDERSHIPPINGINFO " +
				"where WORKORDER_ID = ? " +
				"for update ";	
	}

	/**
	 * The new object takes the given work order ID as its ID. Name, extra names, streets, zip
	 * code, city, county, state and country are copied from the purchase order address, and the
	 * object is saved with the inherited create before it is returned.
	 */
	@Override
	public WorkOrderShippingInfo createWOShippingInfoFromPOAddressInfo(long woID, PurchaseOrderAddressInfo poai) throws ServerArchipelException {
		WorkOrderShippingInfo workOrderShippingInfo = new WorkOrderShippingInfo();
		workOrderShippingInfo.setID(woID);
		workOrderShippingInfo.setName(poai.getName());
		workOrderShippingInfo.setExtraName1(poai.getExtraName1());
		workOrderShippingInfo.setExtraName2(poai.getExtraName2());
		workOrderShippingInfo.setStreet1(poai.getStreet1());
		workOrderShippingInfo.setStreet2(poai.getStreet2());
		workOrderShippingInfo.setZipCode(poai.getZipCode());
		workOrderShippingInfo.setCity(poai.getCity());
		workOrderShippingInfo.setCounty(poai.getCounty());
		workOrderShippingInfo.setState(poai.getState());
		workOrderShippingInfo.setCountry(poai.getCountry());
		
		create(workOrderShippingInfo);
		return workOrderShippingInfo;
	}


}
