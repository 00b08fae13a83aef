/*
 * Persists subcontractors in the SUBCONTRACTOR table and manages their links to treatment types.
 * The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields
 * with SQL text. create and store both bind their statements through createOrStore, and loadInfo
 * reads rows back, so their bind and column order must match those strings. Hooks around create
 * and store save the address first and then write the treatment links. Storing is refused while a
 * link marked for deletion is still referenced by product lists. All queries run on the connection
 * returned by Transaction.getConnection().
 */
package obvatia.dal.product;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.product.Subcontractor;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.product.TreatmentsPerSubcontractor;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSubcontractor extends PersistenceDelegate<Subcontractor> implements IPDSubcontractor {

	/**
	 * Each SQL string set here fixes the placeholder order that createOrStore and loadInfo rely
	 * on, so a column added to one must be added to both.
	 */
	public PDSubcontractor() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<Subcontractor> getCollection(SelectionCriteria sc) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Subcontractor> al = null;
		boolean onlyActive = false;
		Date currentDate = new Date(System.currentTimeMillis());

		try {
			String sqlStatement = getSQLSelectAll();
			SelectionCriteria.ConditionObject co = sc.getConditionForField("onlyactive");
			if (co != null) {
				// The cast expects a Boolean value; any other type raises a ClassCastException,
				// which goes to the handler in the catch block.
				onlyActive = (Boolean) co.value;
			}

			if (onlyActive) {
				// Appending with "and" works because the select-all text ends in "where 0=0".
				sqlStatement += " and SUBCONTRACTOR.DATEACTIVE <= ? and  SUBCONTRACTOR.DATEINACTIVE >= ? ";
			}
			stmt = con.prepareStatement(sqlStatement);
			int i = 1;

			if (onlyActive) {
				stmt.setDate(i++, currentDate);
				stmt.setDate(i++, currentDate);
			}

			rs = stmt.executeQuery();
			// The fetch size serves only as the list's initial capacity.
			al = new ArrayList<>(rs.getFetchSize());

			while (rs.next()) {
				long id = rs.getLong(1);
				Subcontractor subcontractor = new Subcontractor(id);
				load(subcontractor);
				al.add(subcontractor);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Subcontractor subcontractor) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(1, subcontractor.getID());
			rs = stmt.executeQuery();

			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			} else {
				// Reading starts at column 2 because column 1 is the ID the object already has.
				index = 2;

				subcontractor.setName((rs.getString(index++)));
				subcontractor.setFax(rs.getString(index++));
				subcontractor.setPhone(rs.getString(index++));
				subcontractor.setEMail(rs.getString(index++));
				subcontractor.setWebSite(rs.getString(index++));
				// Address and country get only their IDs here; loadDetails fills in the rest.
				subcontractor.setAddress(new Address(rs.getLong(index++)));
				subcontractor.setCountry(new Country(rs.getLong(index++)));
				subcontractor.setDateActive(rs.getDate(index++));
				subcontractor.setDateInactive(rs.getDate(index++));
				subcontractor.setNumber(rs.getInt(index++));
				subcontractor.setSystemUserID((rs.getLong(index++)));
				subcontractor.setTimestamp(rs.getTimestamp(index++));
			}

		} finally {
			DbUtils.close(rs);
		}

	}

	@Override
	public void loadDetails(Subcontractor subcontractor) throws ServerArchipelException {
		genericLoadInfo(subcontractor.getAddress());
		genericLoadInfo(subcontractor.getCountry());
	}

	@Override
	protected void actionsAfterStorePO(Subcontractor subcontractor) throws ServerArchipelException {
		genericStore(subcontractor.getAddress());

		List<TreatmentsPerSubcontractor> treatmentsToDeleteList = new ArrayList<>();

		int numberOfLinkedRecords = 0;

		treatmentsToDeleteList = subcontractor.getAllTreatmentsType().stream()
				.filter(e -> e.getDbFlag() == 'D').collect(Collectors.toCollection(ArrayList::new));

		// The guard is needed because getAllLinkedTreatmentsType trims two characters from its
		// placeholder string, and on an empty list substring(0, -2) would throw.
		if (!treatmentsToDeleteList.isEmpty()) {
			numberOfLinkedRecords = getAllLinkedTreatmentsType(treatmentsToDeleteList);
		}

		if (numberOfLinkedRecords > 0) {
			throw new ServerArchipelException(
					getResourceBundle().getString("msgErrorLinkedTreatmentsPerSubcontractor"));

		}

		genericStoreAll(subcontractor.getID(), subcontractor.getAllTreatmentsType());
	}

	/**
	 * Get subcontractor's data and commit an insert/update statement (this method
	 * is used by both operations to prevent duplicate code)
	 * 
	 * @return the new id on insert, 0 on update
	 */
	public long createOrStore(PreparedStatement stmt, Subcontractor subcontractor, long sysUserID, boolean createOperation)
			throws Exception {
		// On create, id receives the new key and is returned; on update it stays 0.
		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// Any failure to obtain the next key is rethrown as an SQLException with a
				// localized message. The new ID is stored on the object so that the after-create
				// hook can link treatments to it.
				id = getTableNextID(Transaction.getConnection(), "SUBCONTRACTOR");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			subcontractor.setID(id);
			stmt.setLong(index++, subcontractor.getID());
		}

		// These twelve values go to the same columns in both statements. The insert puts the ID
		// before them, for 13 placeholders; the update puts it after them, for the WHERE clause.
		stmt.setString(index++, subcontractor.getName());
		stmt.setString(index++, subcontractor.getFax());
		stmt.setString(index++, subcontractor.getPhone());
		stmt.setString(index++, subcontractor.getEMail());
		stmt.setString(index++, subcontractor.getWebSite());

		stmt.setLong(index++, subcontractor.getAddress().getID());
		stmt.setLong(index++, subcontractor.getCountry().getID());
		stmt.setDate(index++, subcontractor.getDateActive());
		stmt.setDate(index++, subcontractor.getDateInactive());
		stmt.setInt(index++, subcontractor.getNumber());

		stmt.setLong(index++, sysUserID);
		// Every insert or update stamps the row with the calling user and the current time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation)
			stmt.setLong(index++, subcontractor.getID());

		int rows = stmt.executeUpdate();
		// An update that touches no rows means the ID no longer exists, which is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected void actionsBeforeCreatePO(Subcontractor subcontractor) throws ServerArchipelException {

		Address address = subcontractor.getAddress();

		genericCreate(address);
	}

	@Override
	protected void actionsAfterCreatePO(Subcontractor subcontractor) throws ServerArchipelException {
		genericStoreAll(subcontractor.getID(), subcontractor.getAllTreatmentsType());
	}

	@Override
	public long create(PreparedStatement stmt, Subcontractor subcontractor, long sysUserID) throws Exception {		
		return createOrStore(stmt, subcontractor, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, Subcontractor subcontractor, long sysUserID) throws Exception {
		createOrStore(stmt, subcontractor, sysUserID, false);
	}	

	/**
	 * The trailing "where 0=0" lets getCollection append conditions that start with "and". Only
	 * column 1 is read from this query.
	 */
	private static String getSQLSelectAll() {
		return " select SUBCONTRACTOR_ID, NAME, FAX, PHONE, EMAIL, WEBSITE, ADDRESS_ID, COUNTRY_ID, "
				+ "DATEACTIVE, DATEINACTIVE, SUBCONTRACTORNUMBER, SYSTEMUSER_ID, TIMESTAMP " + " from "
				+ "SUBCONTRACTOR " + " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select SUBCONTRACTOR_ID, NAME, FAX, PHONE, EMAIL, WEBSITE, ADDRESS_ID, COUNTRY_ID, "
				+ " DATEACTIVE, DATEINACTIVE, SUBCONTRACTORNUMBER, SYSTEMUSER_ID, TIMESTAMP " + " from "
				+ "SUBCONTRACTOR " + " where SUBCONTRACTOR_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into SUBCONTRACTOR " + " (SUBCONTRACTOR_ID, NAME, FAX, PHONE, EMAIL, WEBSITE, ADDRESS_ID, COUNTRY_ID, "
				+ " DATEACTIVE, DATEINACTIVE, SUBCONTRACTORNUMBER, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( "
				+ getParams(13) + " )";
	}

	private static String getSQLUpdate() {
		return " update SUBCONTRACTOR " + " set  NAME = ?, FAX = ?, PHONE = ?, EMAIL = ?, WEBSITE = ?, "
				+ " ADDRESS_ID = ?, COUNTRY_ID = ?, DATEACTIVE = ?, DATEINACTIVE = ?, SUBCONTRACTORNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where SUBCONTRACTOR_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from SUBCONTRACTOR where SUBCONTRACTOR_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		// "for update" locks the row for the rest of the transaction and returns the user and
		// timestamp that createOrStore overwrites on each save.
		return " select SYSTEMUSER_ID, TIMESTAMP from SUBCONTRACTOR"
				+ " where SUBCONTRACTOR_ID = ? for update ";
	}

	@Override
	public List<TreatmentsPerSubcontractor> getAllTreatmentsTypePerSubcontractor(long subcontractorID)
			throws ServerArchipelException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<TreatmentsPerSubcontractor> treatmentsTypeList = new ArrayList<>();

		try {

			Connection con = Transaction.getConnection();

			String sqlStatement = "SELECT TSCP.TREATMENTSPERSUBCONTRACTOR_ID, TSCP.TREATMENTTYPE_ID \n" +
			                      "  FROM  TREATMENTSPERSUBCONTRACTOR TSCP\n" + 
			                      "   WHERE TSCP.SUBCONTRACTOR_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, subcontractorID);
			rs = stmt.executeQuery();

			while (rs.next()) {

				TreatmentsPerSubcontractor treatmentTypePerSubcontractor = new TreatmentsPerSubcontractor(rs.getLong(1));

				TreatmentType treatmentType = new TreatmentType(rs.getLong(2));

				treatmentTypePerSubcontractor.setTreatmentType(treatmentType);

				genericLoadInfo(treatmentTypePerSubcontractor);

				genericLoad(treatmentTypePerSubcontractor.getTreatmentType());

				treatmentsTypeList.add(treatmentTypePerSubcontractor);

			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return treatmentsTypeList;

	}

	@Override
	public List<TreatmentType> getAllExternalAvailableTreatmentsType(long subcontractorID)
			throws ServerArchipelException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<TreatmentType> treatmentsTypeList = new ArrayList<>();

		try {

			Connection con = Transaction.getConnection();

			String sqlStatement = "SELECT TT.TREATMENTTYPE_ID \n" 
			                      + "  FROM  TREATMENTTYPE TT\n" 
			                      + "   WHERE TT.EXTERNAL = 'Y'   " 
			                      + " AND TT.ACTIVE = 'Y'" + " \t" 
			                      + "AND TT.TREATMENTTYPE_ID"
			                      + " NOT IN ( select TPSC.TREATMENTTYPE_ID from  TREATMENTSPERSUBCONTRACTOR"
			                      + " TPSC" + " where TPSC.SUBCONTRACTOR_ID = ?)";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, subcontractorID);
			rs = stmt.executeQuery();

			while (rs.next()) {

				TreatmentType treatmentType = new TreatmentType(rs.getLong(1));

				genericLoadInfo(treatmentType);

				treatmentsTypeList.add(treatmentType);

			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return treatmentsTypeList;

	}

	@Override
	public List<Subcontractor> getAllSubcontractorsForCurrentPlant() throws ServerArchipelException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Subcontractor> subcontractorList = new ArrayList<>();
		Date currentDate = new Date(System.currentTimeMillis());

		try {

			Connection con = Transaction.getConnection();

			// DISTINCT is needed because a subcontractor with several links at the plant would
			// otherwise appear once per link.
			String sqlStatement = "SELECT DISTINCT(S.SUBCONTRACTOR_ID) \n" 
			                      + "  FROM  SUBCONTRACTOR S, " + "TREATMENTSPERSUBCONTRACTOR TSCP\n" 
			                      + "   WHERE TSCP.SUBCONTRACTOR_ID = S.SUBCONTRACTOR_ID" 
			                      + " \t\t" + "AND S.DATEACTIVE <= ?" + " AND  S.DATEINACTIVE >= ?" 
			                      + " \t\t"	+ "AND TSCP.PLANT_ID = ?";

			stmt = con.prepareStatement(sqlStatement);

			int i = 1;

			stmt.setDate(i++, currentDate);
			stmt.setDate(i++, currentDate);
			stmt.setLong(i++, getSession().getCurrentBusinessUnit().getPlant().getID());

			rs = stmt.executeQuery();

			while (rs.next()) {

				Subcontractor subcontractor = new Subcontractor(rs.getLong(1));

				load(subcontractor);

				subcontractorList.add(subcontractor);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return subcontractorList;

	}

	/**
	 * Counts product-list rows that reference any of the given link IDs. The list must be
	 * non-empty. For example, three links build " ?,  ?,  ?, ", which is trimmed to " ?,  ?,  ?"
	 * and then bound in the same order. The join with TREATMENTTYPE counts only links whose
	 * treatment type row exists.
	 */
	public int getAllLinkedTreatmentsType(List<TreatmentsPerSubcontractor> treatmentsToDeleteList)
			throws ServerArchipelException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		int linkedRecords = 0;

		try {

			Connection con = Transaction.getConnection();

			StringBuilder treatmentsPerSubcontractorID = new StringBuilder();

			// one bind placeholder per treatment
			for (TreatmentsPerSubcontractor treatment : treatmentsToDeleteList) {
				treatmentsPerSubcontractorID.append(" ?, ");
			}

			String list = treatmentsPerSubcontractorID.substring(0, treatmentsPerSubcontractorID.length() - 2);

			String sqlStatement = "SELECT COUNT(1) \n" 
			          + "  FROM  PRODUCTLISTPERCUSTOMER PLPC, " 
					  + "TREATMENTSPERSUBCONTRACTOR TSCP, TREATMENTTYPE TT\n" 
					  + "    WHERE TSCP.TREATMENTSPERSUBCONTRACTOR_ID = PLPC.TREATMENTSPERSUBCONTRACTOR_ID" 
					  + "    " + "AND TSCP.TREATMENTTYPE_ID = TT.TREATMENTTYPE_ID" 
					  + " \t" + "AND  TSCP.TREATMENTSPERSUBCONTRACTOR_ID in ( " + list + " )";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;

			for (TreatmentsPerSubcontractor treatmentID : treatmentsToDeleteList) {
				stmt.setLong(index++, treatmentID.getID());
			}

			rs = stmt.executeQuery();

			// COUNT always yields a single row, so the value stays 0 only when no rows match or
			// the query failed.
			if (rs.next()) {
				linkedRecords = rs.getInt(1);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return linkedRecords;

	}

}
