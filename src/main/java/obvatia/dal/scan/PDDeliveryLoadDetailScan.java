/*
 * Maps DELIVERYLOADDETAILSCAN rows to DeliveryLoadDetailScan objects and writes them back through
 * JDBC. The constructor stores the SQL text for insert, update, delete, single-row load and a
 * row-locking select in inherited fields. loadInfo, create and store bind parameters into a
 * statement the caller passes in, in the order those SQL strings expect. getCollection and
 * isItemAlreadyScannedOnDeliveryLot instead take the connection from Transaction and prepare, run
 * and close their own statements. On every read, the scan type decides whether the unique item
 * becomes a pool or a non-pool item, and create and store share one binder, createOrStore.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryLoadDetail;
import obvatia.bl.scan.DeliveryLoadDetailScan;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDeliveryLoadDetailScan extends PersistenceDelegate<DeliveryLoadDetailScan>
		implements IPDDeliveryLoadDetailScan {

	/**
	 * The SQL built by the static helpers below fixes the parameter and column positions that
	 * loadInfo and createOrStore rely on, so a column added to one string must be added to the
	 * matching bind or read code as well.
	 */
	public PDDeliveryLoadDetailScan() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * The criteria clause is appended after the fixed "where 0 = 0", so prefixing it with " AND "
	 * always yields valid SQL, and criteria values are bound only when getSQLWhere produced a
	 * clause. If ExceptionHandlerServer.handle returns after a failure, the list built so far is
	 * returned, or null when the failure came before the query ran.
	 */
	@Override
	public ArrayList<DeliveryLoadDetailScan> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		ArrayList<DeliveryLoadDetailScan> al = null;
		try {
			sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			// The fetch size only sets the initial capacity; the list still grows with every row
			// read.
			al = new ArrayList<DeliveryLoadDetailScan>(rs.getFetchSize());

			while (rs.next()) {
				int index = 1;
				// The first column, DELIVERYLOADDETAILSCAN_ID, goes to the constructor and the
				// second, DELIVERYLOADDETAIL_ID, to the detail reference, following the select order.
				DeliveryLoadDetailScan deliveryLoadDetailScan = new DeliveryLoadDetailScan(rs.getLong(index++));
				deliveryLoadDetailScan.setDeliveryLoadDetail(new DeliveryLoadDetail(rs.getLong(index++)));
				// The unique item ID is held until SCANTYPE, the next column, has been read,
				// because the scan type decides which item class wraps it.
				long uniqueItemId = rs.getLong(index++);

				deliveryLoadDetailScan.setScanType(rs.getInt(index++));
				// scan type 0 is a non-pool item, anything else a pool item
				if (deliveryLoadDetailScan.getScanType() == 0)
					deliveryLoadDetailScan.setUniqueItem(new UniqueItemNonPool(uniqueItemId));
				else
					deliveryLoadDetailScan.setUniqueItem(new UniqueItemPool(uniqueItemId));

				deliveryLoadDetailScan.setSystemUserID(rs.getLong(index++));
				deliveryLoadDetailScan.setTimestamp(rs.getTimestamp(index++));
				// SCANTIMESTAMP is read here as a date and converted to a long, as in loadInfo.
				deliveryLoadDetailScan.setScanTimestamp(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
				al.add(deliveryLoadDetailScan);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Binds the scan ID as the only parameter of LOAD, which leaves index at 2. Reading therefore
	 * starts at column 2, DELIVERYLOADDETAIL_ID, and skips the ID column the object already
	 * carries, and columns 2 to 7 fill the object in place.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryLoadDetailScan deliveryLoadDetailScan) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(index++, deliveryLoadDetailScan.getID());
			rs = stmt.executeQuery();

			// When no row matches, an SQLException is thrown with NO_DATA_FOUND as its vendor
			// code.
			if (rs.next()) {
				deliveryLoadDetailScan.setDeliveryLoadDetail(new DeliveryLoadDetail(rs.getLong(index++)));
				long uniqueItemId = rs.getLong(index++);

				deliveryLoadDetailScan.setScanType(rs.getInt(index++));
				// scan type 0 is a non-pool item, anything else a pool item
				if (deliveryLoadDetailScan.getScanType() == 0)
					deliveryLoadDetailScan.setUniqueItem(new UniqueItemNonPool(uniqueItemId));
				else
					deliveryLoadDetailScan.setUniqueItem(new UniqueItemPool(uniqueItemId));

				deliveryLoadDetailScan.setSystemUserID(rs.getLong(index++));
				deliveryLoadDetailScan.setTimestamp(rs.getTimestamp(index++));
				deliveryLoadDetailScan.setScanTimestamp(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
			} else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			// Only the result set is closed here, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
     * create an object
     * 
     * @param stmt
     *            Prepared Statement
     * @param deliveryLoadDetailScan
     *            request sent object
     * @param sysUserID
     *            system user id who executed statement
     * @param createOperation
     *            create or update operation
     * @return created pojo id
     * @throws SQLException
     * 
     */
	public long createOrStore(PreparedStatement stmt, DeliveryLoadDetailScan deliveryLoadDetailScan, long sysUserID,
			boolean createOperation) throws SQLException {
		// id stays 0 on the update path, so only create returns the newly assigned key.
		long id = 0;
		int index = 1;

		if (createOperation == true) {
			// we have to get the id
			try {
				// A failure to fetch the next ID is rethrown as an SQLException with a localized
				// message before anything is bound, and the object's ID is left unchanged.
				id = getTableNextID("DELIVERYLOADDETAILSCAN");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			deliveryLoadDetailScan.setID(id);
			// On create the new ID takes parameter 1 and the six data columns take 2 to 7,
			// matching the seven placeholders of the insert. On update the same columns take 1 to
			// 6, and the ID goes to 7 for the where clause.
			stmt.setLong(index++, deliveryLoadDetailScan.getID());
		}

		stmt.setLong(index++, deliveryLoadDetailScan.getDeliveryLoadDetail().getID());
		stmt.setLong(index++, deliveryLoadDetailScan.getUniqueItem().getID());
		stmt.setInt(index++, deliveryLoadDetailScan.getScanType());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is set to the current server time at the call, not to any value held by the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); // Timestamp
		stmt.setTimestamp(index++, ABSDateUtils.fromLongToTimestamp(deliveryLoadDetailScan.getScanTimestamp()));

		if (createOperation == false)
			stmt.setLong(index++, deliveryLoadDetailScan.getID());

		int rows = stmt.executeUpdate();

		// Only an update that matched no row raises NO_DATA_FOUND, and the row count of an insert
		// is not checked.
		if ((createOperation == false) && (rows == 0)) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryLoadDetailScan deliveryLoadDetailScanInfo, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, deliveryLoadDetailScanInfo, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryLoadDetailScan deliveryLoadDetailScanInfo, long sysUserID)
			throws SQLException {
		// The 0 that createOrStore returns on update is discarded.
		createOrStore(stmt, deliveryLoadDetailScanInfo, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return " select DELIVERYLOADDETAILSCAN_ID, DELIVERYLOADDETAIL_ID, UNIQUEITEM_ID, SCANTYPE, SYSTEMUSER_ID, TIMESTAMP, SCANTIMESTAMP "
				+ " from DELIVERYLOADDETAILSCAN " + " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return " select DELIVERYLOADDETAILSCAN_ID, DELIVERYLOADDETAIL_ID, UNIQUEITEM_ID, SCANTYPE, SYSTEMUSER_ID, TIMESTAMP, SCANTIMESTAMP "
				+ " from DELIVERYLOADDETAILSCAN "
				+ " where DELIVERYLOADDETAILSCAN_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into DELIVERYLOADDETAILSCAN "
				+ " (DELIVERYLOADDETAILSCAN_ID, DELIVERYLOADDETAIL_ID, UNIQUEITEM_ID, SCANTYPE, SYSTEMUSER_ID, TIMESTAMP, SCANTIMESTAMP ) "
				+ " values ( " + PersistenceDelegate.getParams(7) + " )";
	}

	private static String getSQLUpdate() {
		return " update DELIVERYLOADDETAILSCAN "
				+ " set  DELIVERYLOADDETAIL_ID = ?, UNIQUEITEM_ID = ?, SCANTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, SCANTIMESTAMP = ? "
				+ " where DELIVERYLOADDETAILSCAN_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from DELIVERYLOADDETAILSCAN"
				+ " where DELIVERYLOADDETAILSCAN_ID = ? ";
	}

	/**
	 * Get the statement lock to update information
	 * 
	 * @return String
	 */
	private static String getLockAndGetUpdateInfo() {
		// The "for update" clause locks the matched row until the surrounding transaction ends,
		// while returning its audit columns.
		return " select SYSTEMUSER_ID, TIMESTAMP from DELIVERYLOADDETAILSCAN where DELIVERYLOADDETAILSCAN_ID = ? for update ";
	}

	/**
	 * Return true if a item has already been scanned in the same delivery lot, false otherwise
	 * 
	 * @param uniqueItemID long
	 * @param deliveryLoadID long
	 * @return boolean
	 * @throws ServerArchipelException
	 */
   @Override
   public boolean isItemAlreadyScannedOnDeliveryLot(long uniqueItemID, long deliveryLoadID) throws ServerArchipelException {
      // The scan table is joined to its detail rows to reach DELIVERYLOAD_ID, and one matching row
      // is enough to answer true. If ExceptionHandlerServer.handle returns after a failure, the
      // method answers false, so an error reads the same as an item not yet scanned.
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      String sqlStatement;
      try
      {
         // The \r\n sequences only act as whitespace inside the SQL text.
         sqlStatement = "select 1\r\n" + //
         "  from DELIVERYLOADDETAILSCAN DLDS, DELIVERYLOADDETAIL DLD\r\n" + //
         " where DLD.DELIVERYLOADDETAIL_ID = DLDS.DELIVERYLOADDETAIL_ID\r\n" + //
         "   and DLDS.UNIQUEITEM_ID = ?\r\n" + //
         "   and DLD.DELIVERYLOAD_ID = ?";
         
         stmt = con.prepareStatement(sqlStatement);
         int index = 1;
         stmt.setLong(index++, uniqueItemID);
         stmt.setLong(index++, deliveryLoadID);
         rs = stmt.executeQuery();
         
         if (rs.next())
            return true;
         else
            return false;
      } catch (Exception ex) {
         ExceptionHandlerServer.handle(ex);
         return false;
      } finally {
         DbUtils.close(rs,stmt);
      } 
   }
}
