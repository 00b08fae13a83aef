/*
 * Maps Locker objects to rows of table LOCKER and answers questions about the WEAREREMPLOYMENT
 * rows that point to a locker through LOCKER_ID. The constructor sets the inherited SQL strings.
 * Create and store share createOrStore, which binds fields in COLUMNS order, and readLocker maps
 * them back for getCollection and loadInfo. Optional references are written as NULL when absent or
 * unsaved, and read back as null. Releasing a locker first clears it on the employment, then marks
 * it free when no employment still uses it; all of this runs on the current Transaction
 * connection.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.LockerSortGroup;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ga.GALockerDTO;
import obvatia.dto.ra.LockerDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of Locker: table LOCKER. A locker is connected to a wearer employment
 * by the LOCKER_ID of WEAREREMPLOYMENT.
 */
@Repository
public final class PDLocker extends PersistenceDelegate<Locker> implements IPDLocker {

	/**
	 * Ten columns, in the order createOrStore binds and readLocker reads them; LOCKER_ID comes
	 * first and SYSTEMUSER_ID, TIMESTAMP last. The count passed to getParams must stay equal to
	 * the number of names.
	 */
	private static final String COLUMNS = "LOCKER_ID, CUSTOMER_ID, DELIVERYPOINT_ID, BANK, LOCKER, LOCKERSTATUS, REMARK, LOCKERSORTGROUP_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDLocker() {
		CREATE = "insert into LOCKER (" + COLUMNS + ") values (" + getParams(10) + ")";
		// The nine non-key columns in COLUMNS order, followed by the key as the tenth parameter.
		STORE = "update LOCKER set CUSTOMER_ID = ?, DELIVERYPOINT_ID = ?, BANK = ?, LOCKER = ?, LOCKERSTATUS = ?, REMARK = ?, LOCKERSORTGROUP_ID = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where LOCKER_ID = ?";
		LOAD = "select " + COLUMNS + " from LOCKER where LOCKER_ID = ?";
		REMOVE = "delete from LOCKER where LOCKER_ID = ?";
		// Locks the row while reading its last updater and time, the two columns every write
		// refreshes.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LOCKER where LOCKER_ID = ? for update";
	}

	@Override
	public ArrayList<Locker> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Locker> al = new ArrayList<>();
		try {
			// The condition 0=0 is always true; it lets optional criteria be appended with " and "
			// without checking whether a where clause already exists.
			String sqlStatement = "select " + COLUMNS + " from LOCKER where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Results come sorted by bank, then by locker code within each bank.
			sqlStatement += " order by BANK, LOCKER";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Binds only when a clause was appended, so the bound variables match the placeholders
			// in the statement.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID; readLocker fills the remaining columns.
				Locker locker = new Locker(rs.getLong(1));
				readLocker(rs, locker);
				al.add(locker);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Locker locker) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, locker.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readLocker(rs, locker);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after LOCKER_ID in the order of COLUMNS.
	 */
	private void readLocker(ResultSet rs, Locker locker) throws SQLException {
		// Starts at 2 because the ID in column 1 is read by the caller or is already on the
		// object.
		int index = 2;
		// CUSTOMER_ID gets no NULL check: a NULL column yields a Customer with ID 0, whereas the
		// delivery point and sort group become null.
		locker.setCustomer(new Customer(rs.getLong(index++)));
		long deliveryPointID = rs.getLong(index++);
		locker.setDeliveryPoint(rs.wasNull() ? null : new DeliveryPoint(deliveryPointID));
		locker.setBank(rs.getString(index++));
		locker.setLocker(rs.getString(index++));
		locker.setLockerStatus(rs.getShort(index++));
		locker.setRemark(rs.getString(index++));
		long sortGroupID = rs.getLong(index++);
		locker.setLockerSortGroup(rs.wasNull() ? null : new LockerSortGroup(sortGroupID));
		locker.setSystemUserID(rs.getLong(index++));
		// This is the last column, so the index is not advanced.
		locker.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * The details of a locker: the wearer employment it is connected to.
	 */
	@Override
	public void loadDetails(Locker locker) throws ServerArchipelException {
		// Only the connected employment with the lowest ID is loaded, and its wearer holds just an
		// ID.
		locker.setConnectedWearerEmp(getConnectedWearerEmp(locker.getID()));
	}

	/**
	 * On create, the ID is drawn first and bound as parameter 1, shifting the rest by one; on
	 * store, the key is bound last. For example, BANK is parameter 4 on create and 3 on store.
	 */
	private long createOrStore(PreparedStatement stmt, Locker locker, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				// A failure to draw the next ID is rethrown as an SQLException carrying a message
				// from the resource bundle and keeping the original cause.
				id = getTableNextID(Transaction.getConnection(), "LOCKER");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			locker.setID(id);
			stmt.setLong(index++, id);
		}
		// The customer is required: a null customer throws a NullPointerException here. Its ID is
		// written even when it is 0 or less, unlike the optional references below.
		stmt.setLong(index++, locker.getCustomer().getID());
		// A missing or unsaved delivery point (ID 0 or less) is stored as NULL, which readLocker
		// turns back into null.
		if (locker.getDeliveryPoint() == null || locker.getDeliveryPoint().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, locker.getDeliveryPoint().getID());
		}
		stmt.setString(index++, locker.getBank());
		stmt.setString(index++, locker.getLocker());
		stmt.setShort(index++, locker.getLockerStatus());
		stmt.setString(index++, locker.getRemark());
		if (locker.getLockerSortGroup() == null || locker.getLockerSortGroup().getID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, locker.getLockerSortGroup().getID());
		}
		// The updater and the current time are set on each write; the Locker's own timestamp field
		// is left unchanged.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, locker.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no LOCKER_ID is reported as NO_DATA_FOUND. Inserts are not
		// checked, and store gets 0 back.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Locker locker, long sysUserID) throws Exception {
		return createOrStore(stmt, locker, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Locker locker, long sysUserID) throws Exception {
		createOrStore(stmt, locker, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "LOCKER.LOCKER_ID";
		case "customer":
			return "LOCKER.CUSTOMER_ID";
		case "deliveryPoint":
			return "LOCKER.DELIVERYPOINT_ID";
		case "bank":
			return "LOCKER.BANK";
		case "locker":
			return "LOCKER.LOCKER";
		case "lockerStatus":
			return "LOCKER.LOCKERSTATUS";
		case "lockerSortGroup":
			return "LOCKER.LOCKERSORTGROUP_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the first wearer employment (by ID) that the locker is connected to, or null
	 */
	@Override
	public WearerEmployment getConnectedWearerEmp(long ID_Locker) throws ServerArchipelException {
		// Several employments may reference the locker; ordering by WEAREREMPLOYMENT_ID picks the
		// one with the lowest ID. Returns null when no employment references the locker, and also
		// after a failure if the exception handler returns.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select WE.WEAREREMPLOYMENT_ID, WE.WEARER_ID from WEAREREMPLOYMENT WE where WE.LOCKER_ID = ? order by WE.WEAREREMPLOYMENT_ID");
			stmt.setLong(1, ID_Locker);
			rs = stmt.executeQuery();
			if (rs.next()) {
				WearerEmployment wearerEmployment = new WearerEmployment(rs.getLong(1));
				wearerEmployment.setWearer(new Wearer(rs.getLong(2)));
				return wearerEmployment;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	@Override
	public int getNoOfConnectedEmployments(long ID_Locker) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select count(*) from WEAREREMPLOYMENT WE where WE.LOCKER_ID = ?");
			stmt.setLong(1, ID_Locker);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	@Override
	public short getLockerStatus(long ID_Locker) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select LOCKERSTATUS from LOCKER where LOCKER_ID = ?");
			stmt.setLong(1, ID_Locker);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			return rs.getShort(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	@Override
	public Locker loadLockerInfo(long ID_Locker) throws ServerArchipelException {
		// Builds a Locker holding just the ID and fills it through the inherited loadInfo.
		Locker locker = new Locker(ID_Locker);
		loadInfo(locker);
		return locker;
	}

	@Override
	public ArrayList getAllLockersForCustomer(long ID_Customer) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", 1, Long.valueOf(ID_Customer), 9);
		return getCollection(sc);
	}

	@Override
	public ArrayList getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCombo");
	}

	@Override
	public ArrayList getAllLockersForBankAndCustomer(long ID_Customer, String bankCode, boolean isUsed, long ID_LockerOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForBankAndCustomer");
	}

	@Override
	public ArrayList getAllBanksForCustomer(long ID_Customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBanksForCustomer");
	}

	@Override
	public ArrayList getAllBanksForCustomer(long ID_Customer, long ID_DeliveryPoint, boolean isCheckDeliveryPoint, long ID_LockerOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBanksForCustomer");
	}

	@Override
	public ArrayList getAllBanksForCustomer(long ID_Customer, long ID_DeliveryPoint, boolean isCheckDeliveryPoint, long ID_LockerOrder, boolean includeExternalLockers)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBanksForCustomer");
	}

	@Override
	public ArrayList getAllBanksForCustomer(long ID_Customer, boolean includeExternalLockers, long status) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBanksForCustomer");
	}

	@Override
	public ArrayList getAllLockersForBankAndCustomer(long ID_Customer, String Bank_Code, long deliveryPoint, boolean isUsed, long ID_LockerOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForBankAndCustomer");
	}

	@Override
	public ArrayList getAllLockersForBankAndCustomer(long ID_Customer, String Bank_Code, long deliveryPoint, boolean isUsed, long ID_LockerOrder, boolean isCheckOrderID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForBankAndCustomer");
	}

	@Override
	public PersistentObject getLocker(String lockerCode, String bankCode, long ID_Customer, long deliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLocker");
	}

	@Override
	public long getBankDeliveryPoint(String shortName, long customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBankDeliveryPoint");
	}

	@Override
	public boolean hasLockersInUseForMainCustomerDeliveryPoint(long lockerOrder, long ID_MainCustomer, long ID_DeliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasLockersInUseForMainCustomerDeliveryPoint");
	}

	@Override
	public ArrayList getAllLockers(long ID_Customer, long status) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockers");
	}

	@Override
	public List<Locker> getAllLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_DeliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForDeliveryPointAndCustomer");
	}

	@Override
	public List<Locker> getAllLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_DeliveryPoint, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForDeliveryPointAndCustomer");
	}

	@Override
	public ArrayList getAllEmploymentID(long ID_Customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEmploymentID");
	}

	@Override
	public void releaseLockerForWS(long ID_MainCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("releaseLockerForWS");
	}

	@Override
	public void updateLockerSortGroup(long ID_MainCustomer, String sortGroup, long ID_Locker) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLockerSortGroup");
	}

	@Override
	public List<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_Locker, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllExternalLockersForDeliveryPointAndCustomer");
	}

	@Override
	public void resetExternalLocker(long ID_Locker) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetExternalLocker");
	}

	@Override
	public ArrayList<Long> getAllLockersForExternalLocker(long ID_Locker) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForExternalLocker");
	}

	@Override
	public long getLockerForCustomerDelPointBanckLocker(long customerID, String bankLockerCode, String bankName, long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLockerForCustomerDelPointBanckLocker");
	}

	@Override
	public ArrayList getWearersFromIds(String idEmployment, SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearersFromIds");
	}

	@Override
	public List<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long customerID, long deliveryPointID, long startIDLocker, int status, long endIDLocker)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllExternalLockersForDeliveryPointAndCustomer");
	}

	@Override
	public List<LockerDTO> getAllLockersForRA(List<Long> lockerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLockersForRA");
	}

	/**
	 * The locker of the employment; -1 when it has none.
	 */
	@Override
	public long getLockerToReleaseForWearer(long employmentId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select WE.LOCKER_ID from WEAREREMPLOYMENT WE where WE.WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, employmentId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// wasNull separates an employment without a locker, where getLong gives 0, from a
				// real ID. That case and a missing employment both give -1.
				long lockerID = rs.getLong(1);
				return rs.wasNull() ? -1 : lockerID;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return -1;
	}

	/**
	 * Disconnects the locker from the employment; a locker no other employment uses becomes free
	 * (status 1) again.
	 */
	@Override
	public void releaseLockerOnWearerEmployment(long ID_Employment, long ID_Locker) throws ServerArchipelException {
		// One time value stamps both updated rows.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update WEAREREMPLOYMENT set LOCKER_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEAREREMPLOYMENT_ID = ? and LOCKER_ID = ?");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, now);
			stmt.setLong(3, ID_Employment);
			stmt.setLong(4, ID_Locker);
			stmt.executeUpdate();
			// Closed before the variable is reassigned, because the finally block only sees the
			// second statement.
			DbUtils.close(stmt);
			// Runs after the first update, so the not exists test no longer sees this employment.
			// For example, if locker 7 is held by employments 3 and 4, releasing 3 leaves 4 in
			// place and the status stays; releasing 4 next sets status 1. The status is also set
			// to 1 when the first update changed nothing but no employment refers to the locker.
			stmt = Transaction.getConnection().prepareStatement("update LOCKER set LOCKERSTATUS = 1, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LOCKER_ID = ?"
					+ " and not exists (select 1 from WEAREREMPLOYMENT WE where WE.LOCKER_ID = ?)");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, now);
			stmt.setLong(3, ID_Locker);
			stmt.setLong(4, ID_Locker);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<GALockerDTO> getLockerDataForGA(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLockerDataForGA");
	}

	@Override
	public Locker getFirstLockerFromCustomerByStatus(long ID_Customer, int lockerUsed) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstLockerFromCustomerByStatus");
	}

	@Override
	public Locker getLockerByBankAndLocker(long ID_Customer, String bankCode, String lockerCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLockerByBankAndLocker");
	}

	@Override
	public Locker getLockerForWearerEmploymentID(long employmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLockerForWearerEmploymentID");
	}

	@Override
	public long getLockerIDForWearer(long employmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLockerIDForWearer");
	}

	@Override
	public void makeLockerAvailable(long ID_MainCustomer, long ID_DeliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("makeLockerAvailable");
	}
}
