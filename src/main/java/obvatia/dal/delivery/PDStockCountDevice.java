/*
 * Persists a customer's stock count devices in STOCKCOUNTDEVICE as children of that customer. The
 * parent ID taken from the device's customer is bound as CUSTOMER_ID on insert and update. loadAll
 * reads all devices of one customer ordered by code, and REMOVE_ALL deletes them by customer.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.StockCountDevice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stock count devices of the customers (STOCKCOUNTDEVICE), the
 * children of their customer.
 */
@Repository
public final class PDStockCountDevice extends PDPOChild<StockCountDevice> implements IPDStockCountDevice {

	/**
	 * The positional order here is shared by the insert binds and by the column reads in loadAll.
	 */
	private static final String COLUMNS = "STOCKCOUNTDEVICE_ID, CUSTOMER_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	public PDStockCountDevice() {
		super("insert into STOCKCOUNTDEVICE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update STOCKCOUNTDEVICE set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKCOUNTDEVICE_ID = ?",
				"delete from STOCKCOUNTDEVICE where STOCKCOUNTDEVICE_ID = ?");
		// LOAD selects by customer rather than by device ID, so it returns all children of that
		// customer.
		LOAD = "select " + COLUMNS + " from STOCKCOUNTDEVICE where CUSTOMER_ID = ? order by CODE";
		REMOVE_ALL = "delete from STOCKCOUNTDEVICE where CUSTOMER_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StockCountDevice device, long sysUserID) throws Exception {
		// The ID is assigned first because it goes into parameter 1, and bind fills parameters 2
		// to 6.
		device.setID(getTableNextID(Transaction.getConnection(), "STOCKCOUNTDEVICE"));
		stmt.setLong(1, device.getID());
		bind(stmt, 2, parentID, device, sysUserID);
		stmt.execute();
		return device.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StockCountDevice device, long sysUserID) throws Exception {
		// bind starts at 1 and returns 6, which is the index of the device ID in the where clause.
		int index = bind(stmt, 1, parentID, device, sysUserID);
		stmt.setLong(index, device.getID());
		// Zero updated rows means the device ID is absent, and this is reported as not found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The parentID passed in is bound, not read from the device, so the caller decides which
	 * customer is stored.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, StockCountDevice device, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, device.getCode());
		stmt.setString(index++, device.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<StockCountDevice> loadAll(long customerID) throws ServerArchipelException {
		List<StockCountDevice> devices = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockCountDevice device = new StockCountDevice(rs.getLong(1));
				// The customer is created with its ID only; no other customer fields are loaded.
				device.setCustomer(new Customer(rs.getLong(2)));
				device.setCode(rs.getString(3));
				device.setDescription(rs.getString(4));
				device.setSystemUserID(rs.getLong(5));
				device.setTimestamp(rs.getTimestamp(6));
				devices.add(device);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return devices;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// A device without a customer throws a NullPointerException here.
		return ((StockCountDevice) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}
}
