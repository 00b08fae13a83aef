/*
 * Moves delivery load records between the DELIVERYLOAD table and DeliveryLoad objects, supplying
 * the SQL texts and row mapping that the inherited PersistenceDelegate runs. bind writes the eight
 * columns after the ID for insert and update and returns the next parameter index, so create puts
 * the new ID in front and store puts it last for the where clause. read fills an object whose ID
 * is already set, for loadInfo on one row and for select on many, and getCollection lists loads
 * sorted by code. The code is held as a long and the sequence number as a string, while customer
 * and delivery point are objects or null.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.scan.DeliveryLoad;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.scan.DTODeliveryLotMonitor;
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
 * The persistence delegate of the delivery loads (table DELIVERYLOAD).
 */
@Repository
public class PDDeliveryLoad extends PersistenceDelegate<DeliveryLoad> implements IPDDeliveryLoad {

	/**
	 * read takes these columns by position: 1 is the ID, 2 to 9 the fields, so a change here must
	 * be matched in read, CREATE and STORE.
	 */
	private static final String SELECT = "select DELIVERYLOAD_ID, CODE, CUSTOMER_ID, DELIVERYPOINT_ID, STATUS, DELIVERYDATE, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP"
			+ " from DELIVERYLOAD";

	public PDDeliveryLoad() {
		// getParams(9) gives one placeholder per listed column; the ID takes 1 and bind fills 2 to
		// 9.
		CREATE = "insert into DELIVERYLOAD (DELIVERYLOAD_ID, CODE, CUSTOMER_ID, DELIVERYPOINT_ID, STATUS, DELIVERYDATE, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update DELIVERYLOAD set CODE = ?, CUSTOMER_ID = ?, DELIVERYPOINT_ID = ?, STATUS = ?, DELIVERYDATE = ?, SEQUENCENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYLOAD_ID = ?";
		REMOVE = "delete from DELIVERYLOAD where DELIVERYLOAD_ID = ?";
		LOAD = SELECT + " where DELIVERYLOAD_ID = ?";
		// Reads the last writer and write time of one row, and for update locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYLOAD where DELIVERYLOAD_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryLoad po, long sysUserID) throws Exception {
		// The new key comes from getTableNextID on the transaction's connection and is set on po
		// before the insert, so the object carries it as well as the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYLOAD"));
		stmt.setLong(1, po.getID());
		// Starting at 2, bind fills 2 to 9; the 10 it returns is not needed for the insert.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryLoad po, long sysUserID) throws Exception {
		// bind fills the eight set-clause parameters 1 to 8 and returns 9, the where placeholder,
		// so the ID lands on the row key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that matches no row is raised as an SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SYSTEMUSER_ID comes from sysUserID and TIMESTAMP from the clock at binding time, not from
	 * the values held on po.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryLoad po, long sysUserID) throws SQLException {
		// CODE is bound as a plain number, so unlike the references below it never becomes NULL.
		stmt.setLong(index++, po.getCode());
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getDeliveryPoint());
		stmt.setInt(index++, po.getStatus());
		stmt.setDate(index++, po.getDeliveryDate());
		// The sequence number is bound as text, matching getString in read.
		stmt.setString(index++, po.getSequenceNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null customer or delivery point becomes -1, which the long overload binds as NULL.
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryLoad po) throws Exception {
		// The ID fills the single placeholder of the LOAD query.
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// A missing row raises an SQLException carrying NO_DATA_FOUND before read is
				// called, so po keeps its earlier values.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static DeliveryLoad read(ResultSet rs, DeliveryLoad po) throws SQLException {
		po.setCode(rs.getLong(2));
		// getLong returns 0 for a SQL NULL, so the > 0 tests give a null customer or delivery
		// point; present ones are new objects holding only their ID.
		po.setCustomer(rs.getLong(3) > 0 ? new Customer(rs.getLong(3)) : null);
		po.setDeliveryPoint(rs.getLong(4) > 0 ? new DeliveryPoint(rs.getLong(4)) : null);
		po.setStatus(rs.getInt(5));
		po.setDeliveryDate(rs.getDate(6));
		po.setSequenceNumber(rs.getString(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<DeliveryLoad> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<DeliveryLoad> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// The values take placeholders 1 to n in order, and the criteria follow from n +
				// 1, so the fixed conditions must come first in the SQL text.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row builds a new object from the ID in column 1, and read fills columns 2
				// to 9.
				result.add(read(rs, new DeliveryLoad(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any failure goes to ExceptionHandlerServer.handle; the finally block closes the
			// result set and statement either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<DeliveryLoad> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// getSQLWhere yields null when the criteria give no condition, and the criteria are then
		// passed as null so nothing is bound; rows come out ordered by CODE.
		return select(SELECT + (where != null ? " where " + where : "") + " order by CODE", where != null ? sc : null);
	}

	@Override
	public ArrayList<DeliveryLoad> getDeliveryLoadCodesInProgress(long deliveryLoadCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadCodesInProgress");
	}

	@Override
	public ArrayList<String> getDeliveryLoadSequenceNumberInProgress(long lotId, String barcode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadSequenceNumberInProgress");
	}

	@Override
	public boolean existsOpenLot(long lotId, long customerId, long siteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOpenLot");
	}

	@Override
	public void updateDeliveryLoadStatus(long lot) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryLoadStatus");
	}

	@Override
	public void closeLot(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("closeLot");
	}

	@Override
	public void callInitializeDeliveryLoad(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callInitializeDeliveryLoad");
	}

	@Override
	public List<DeliveryLoad> getDeliveryLotList(DTODeliveryLotMonitor dIB) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLotList");
	}

	@Override
	public ArrayList<Customer> getDeliveryLoadCustomers(long resortDetailID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadCustomers");
	}

	@Override
	public ArrayList<DeliveryPoint> getDeliveryPointsForCustomer(long customerID, long resortsDetailID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointsForCustomer");
	}

	@Override
	public ArrayList<DeliveryLoad> getDeliveryLoadCodes(long customerID, long resortDetailID, long siteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadCodes");
	}

	@Override
	public DeliveryLoad getDeliveryLoadDetailsForTempGarmentAssignment(long delLoadID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadDetailsForTempGarmentAssignment");
	}

	@Override
	public DeliveryLoad getDeliveryLoadCustomerDetails(long deliveryLoadId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadCustomerDetails");
	}

	@Override
	public boolean isAllQuantityDelivered(long lotId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAllQuantityDelivered");
	}

	@Override
	public boolean isDeliveryLoadCompleted(long deliveryLoadId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDeliveryLoadCompleted");
	}

	@Override
	public DeliveryLoad getDeliveryLoadForCheckPointScan(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadForCheckPointScan");
	}

	@Override
	public boolean hasEnoughOnDeliveryLoad(long uniqueItemId, long contentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasEnoughOnDeliveryLoad");
	}

	@Override
	public DeliveryLoad getDeliveryLoadForCheckPointScanWI(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryLoadForCheckPointScanWI");
	}
}
