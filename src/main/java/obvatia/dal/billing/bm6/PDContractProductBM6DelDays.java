/*
 * Reads and writes the per-delivery-frequency rows of CONTRACTPRODUCTBM6DELDAYS. Each row is keyed
 * by a contract product ID and a deliveries-per-week count, and carries an optional inventory
 * multiplier, an optional load percentage, and the last user and timestamp. loadAll and load build
 * or fill ContractProductBM6DelDays objects, and both use readDataIntoObject for the columns after
 * the two keys, so the select lists must keep that column order. Writes go through
 * createOrStoreContractProductBM6DelDays, an Oracle-style merge that updates the row for the key
 * pair or inserts it. deleteDeliveryDays clears all rows of one contract product, and every
 * statement runs on the connection returned by Transaction.getConnection.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.ContractProductBM6DelDays;
import obvatia.bl.contract.ContractProduct;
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

/**
 * Extends PDPOChild, so these rows are handled as children of a contract product; getParentID
 * supplies that parent key.
 */
@Repository
public final class PDContractProductBM6DelDays extends
		PDPOChild<ContractProductBM6DelDays> implements
		IPDContractProductBM6DelDays {

	/**
	 * Removes a single row by both key columns and is passed to the superclass as its delete
	 * statement, unlike deleteDeliveryDays, which drops every row of a product.
	 */
	private static final String DELETE = " delete from CONTRACTPRODUCTBM6DELDAYS where CONTRACTPRODUCT_ID = ? and DELIVERIESPERWEEK = ? ";

	public PDContractProductBM6DelDays() {
		super(PDContractProductBM6DelDays.getSQLInsert(),
				PDContractProductBM6DelDays.getSQLUpdate(), DELETE);

		// LOAD is set to the same two-key select that load() prepares itself, with the product ID
		// bound first and deliveries per week second.
		LOAD = PDContractProductBM6DelDays.getSQLSelectOneRecord();
	}

	@Override
	public ArrayList<ContractProductBM6DelDays> loadAll(long parentID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;

		ArrayList<ContractProductBM6DelDays> al = null;

		try {

			String loadAll = PDContractProductBM6DelDays.getSQLSelectAll();

			// Filters only by CONTRACTPRODUCT_ID, so one object comes back for each
			// deliveries-per-week value stored for the product, and a product with no rows gives
			// an empty list.
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<ContractProductBM6DelDays>();

			while (rs.next()) {
				// Columns 1 and 2 are the keys; after the two increments below, index is 3, which
				// is where readDataIntoObject starts.
				int index = 1;
				
				ContractProductBM6DelDays contractProductbm6deldays = new ContractProductBM6DelDays();
				contractProductbm6deldays.setContractProduct(new ContractProduct(rs.getLong(index++)));
				contractProductbm6deldays.setDeliveriesPerWeek(rs.getInt(index++));
				// determine whether the value is null or not
				readDataIntoObject(rs, index, contractProductbm6deldays);
				
				al.add(contractProductbm6deldays);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		return al;
	}
	
	/**
	 * Fills the four non-key columns from the given index: multiplier, load percent, user ID,
	 * timestamp. index is a copy, so the increments here don't move the caller's counter.
	 * getDouble returns 0 for SQL NULL, so wasNull is checked right after each read to keep a NULL
	 * as null on the object rather than 0.0.
	 */
	private void readDataIntoObject(ResultSet rs, int index, ContractProductBM6DelDays contractProductBm6DelDays) throws SQLException {
		double circInventoryMultiplier = rs.getDouble(index++);
		
		if (!rs.wasNull()) {
			contractProductBm6DelDays.setCircInventoryMultiplier(circInventoryMultiplier); 
		}else {
			contractProductBm6DelDays.setCircInventoryMultiplier(null);
		}
		double loadPercentPerDay = rs.getDouble(index++);
		if (!rs.wasNull()) {
			contractProductBm6DelDays.setLoadPercentPerDay(loadPercentPerDay); 
		}else {
			contractProductBm6DelDays.setLoadPercentPerDay(null);
		}
		contractProductBm6DelDays.setSystemUserID(rs.getLong(index++));
		contractProductBm6DelDays.setTimestamp(rs.getTimestamp(index));
	}	

	@Override
	public void load(ContractProductBM6DelDays contractProductBm6DelDays)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			String sqlStatement = PDContractProductBM6DelDays
					.getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);

			// Binds the key pair in the order of the where clause: product ID first, then
			// deliveries per week.
			stmt.setLong(1, (contractProductBm6DelDays.getContractProduct().getID()));
			stmt.setLong(2, contractProductBm6DelDays.getDeliveriesPerWeek());

			rs = stmt.executeQuery();

			// if no records found - return
			if (!rs.next()) {

				// With no matching row the object keeps whatever values it already had; nothing is
				// cleared or signalled.
				return;

			}
			// Skips the two key columns, which the object already holds, even though the select
			// still returns them at positions 1 and 2.
			int index = 3;
			
			readDataIntoObject(rs, index, contractProductBm6DelDays);

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {

			DbUtils.close(rs, stmt);
		}
	}	

	@Override
	public long getParentID(PersistentObject po) {
		ContractProductBM6DelDays contractProductBm6DelDays = (ContractProductBM6DelDays) po;
		// Returns -1 when there is no object, no contract product, or a product ID of zero or
		// below; for example, a product with ID 0 yields -1 rather than 0.
		if (contractProductBm6DelDays == null || contractProductBm6DelDays.getContractProduct() == null ||  contractProductBm6DelDays.getContractProduct().getID() <= 0) {
			return -1;
		}
		return contractProductBm6DelDays.getContractProduct().getID();
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		ContractProductBM6DelDays contractProductBm6DelDays = (ContractProductBM6DelDays) po;
		return contractProductBm6DelDays.toString();
	}

	private static String getSQLSelectAll() {
		return " select CONTRACTPRODUCT_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTRACTPRODUCTBM6DELDAYS "
				+ " where CONTRACTPRODUCT_ID = ? ";
	}

	private static String getSQLSelectOneRecord() {
		return " select CONTRACTPRODUCT_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTRACTPRODUCTBM6DELDAYS "
				+ " where CONTRACTPRODUCT_ID = ? and DELIVERIESPERWEEK = ?";
	}

	private static String getSQLInsert() {
		return " insert into CONTRACTPRODUCTBM6DELDAYS " +
				 " (CONTRACTPRODUCT_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, LOADPERCENTPERDAY, SYSTEMUSER_ID, TIMESTAMP ) " +
		         " values ( " + getParams( 6 ) + " )";
	}

	private static String getSQLUpdate() {
		return " update CONTRACTPRODUCTBM6DELDAYS " +
				 " set  CIRCINVENTORYMULTIPLIER = ?, CHANGEDCIRCINVMULTIPLIER = ?, LOADPERCENTPERDAY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				 " where CONTRACTPRODUCT_ID = ? and DELIVERIESPERWEEK = ?";
	}
	
	@Override
	public void createOrStoreContractProductBM6DelDays(ContractProductBM6DelDays contractProductBM6DelDays)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		String sqlStatement = null;

		try {
			// The merge is keyed on product ID plus deliveries per week. A matching row has its
			// multiplier, load percent, user and timestamp overwritten; otherwise a new row is
			// inserted, so repeated calls with the same keys never add a second row. The six
			// placeholders in the using clause are bound below in the order they appear.
			sqlStatement = ""
					+ "merge into CONTRACTPRODUCTBM6DELDAYS PGBM6DELDAYS \r\n"
					+ " using (select ? CONTRACTPRODUCT_ID, ? DELIVERIESPERWEEK, ? CIRCINVENTORYMULTIPLIER, \r\n"
					+ "               ? LOADPERCENTPERDAY, \r\n"
					+ "               ? SYSTEMUSER_ID, ? TIMESTAMP from dual ) PG \r\n"
					+ " on (PGBM6DELDAYS.CONTRACTPRODUCT_ID = PG.CONTRACTPRODUCT_ID and PGBM6DELDAYS.DELIVERIESPERWEEK = PG.DELIVERIESPERWEEK) \r\n"
					+ " when matched then\r\n" 
					+ "  update\r\n" 
					+ "     set         \r\n"
					+ "      PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER = PG.CIRCINVENTORYMULTIPLIER,      \r\n"
					+ "      PGBM6DELDAYS.LOADPERCENTPERDAY = PG.LOADPERCENTPERDAY,          \r\n"
					+ "      PGBM6DELDAYS.SYSTEMUSER_ID = PG.SYSTEMUSER_ID,      \r\n"
					+ "      PGBM6DELDAYS.TIMESTAMP =  PG.TIMESTAMP\r\n"
					+ " when not matched then\r\n" 
					+ "  insert\r\n" 
					+ "    (PGBM6DELDAYS.CONTRACTPRODUCT_ID, \r\n"
					+ "     PGBM6DELDAYS.DELIVERIESPERWEEK, \r\n"
					+ "     PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER, \r\n"
					+ "     PGBM6DELDAYS.LOADPERCENTPERDAY, \r\n"
					+ "     PGBM6DELDAYS.SYSTEMUSER_ID, \r\n"
					+ "     PGBM6DELDAYS.TIMESTAMP) \r\n" 
					+ "  values \r\n" 
					+ "   ( PG.CONTRACTPRODUCT_ID, \r\n"
					+ "     PG.DELIVERIESPERWEEK, \r\n"
					+ "     PG.CIRCINVENTORYMULTIPLIER, \r\n"
					+ "     PG.LOADPERCENTPERDAY, \r\n" 
					+ "     PG.SYSTEMUSER_ID, \r\n"
					+ "     PG.TIMESTAMP)";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			
			stmt.setLong(index++, 									        contractProductBM6DelDays.getContractProduct().getID());
			stmt.setLong(index++, 									        contractProductBM6DelDays.getDeliveriesPerWeek());
			// A null multiplier or load percent is bound as SQL NULL, which the merge then writes
			// over any stored value.
			if(contractProductBM6DelDays.getCircInventoryMultiplier() != null){
				stmt.setDouble(index++, 									    contractProductBM6DelDays.getCircInventoryMultiplier());
			} else {
				stmt.setNull(index++, Types.NUMERIC);
			}
			if(contractProductBM6DelDays.getLoadPercentPerDay() != null){
				stmt.setDouble(index++, 										contractProductBM6DelDays.getLoadPercentPerDay());
			} else {
				stmt.setNull(index++, Types.NUMERIC);
			}
			// The user comes from getSysUserID(), not from the object, and the timestamp is the
			// current time, so any user or timestamp set on the object is not written.
			stmt.setLong(index++,                                           getSysUserID());
			stmt.setTimestamp(index,                                        new Timestamp(System.currentTimeMillis()));

			stmt.execute();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}	
	
	@Override
	protected long create(PreparedStatement stmt, long parentID,
			ContractProductBM6DelDays po, long sysUserID) throws Exception {
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID,
			ContractProductBM6DelDays po, long sysUserID) throws Exception {
		
	}
	
	@Override
	public void deleteDeliveryDays(long cpBm6ID)
			throws ServerArchipelException {
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement;
		try {

			// Deletes every row of the contract product whatever its deliveries per week; a
			// product with no rows simply deletes nothing.
			sqlStatement = "delete from CONTRACTPRODUCTBM6DELDAYS DELDAYS\r\n"
					+ " where DELDAYS.CONTRACTPRODUCT_ID = ?\r\n";

			stmt = conn.prepareStatement(sqlStatement);

			stmt.setLong(1, cpBm6ID);

			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}

	}

}
