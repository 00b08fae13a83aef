/*
 * Reads and writes rows of PRODUCTGROUPBM6DELDAYS, each keyed by a product group ID plus a
 * deliveries-per-week count. loadAll returns every row of one product group, and load fills one
 * object from its two-part key. createOrStorePGBM6DelDays first loads the stored row to set the
 * "changed" flags for the two nullable numbers, then inserts or updates with a single MERGE.
 * Nullable doubles are read through wasNull and written through setNull, while the two flags
 * travel as "Y"/"N" strings.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.bm6.ProductGroupBM6DelDays;
import obvatia.bl.product.ProductGroup;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductGroupBM6DelDays extends PDPOChild<ProductGroupBM6DelDays> implements IPDProductGroupBM6DelDays {
	
	/**
	 * Hands the insert, update and delete SQL to the parent. DELETE is static, so it is already
	 * set when it is passed as an argument to super.
	 */
	public PDProductGroupBM6DelDays() {
		super(
				getSQLInsert(),
				getSQLUpdate(),
				DELETE
				);
		// LOAD is assigned only after super returns, because Java requires the super call to come
		// first.
		LOAD = getSQLSelectOneRecord();		
	}

	
	/**
	 * The parameters bind in the same key order as the single-row select: product group ID, then
	 * deliveries per week.
	 */
	private static  final String DELETE = " delete from PRODUCTGROUPBM6DELDAYS where PRODUCTGROUP_ID = ? and DELIVERIESPERWEEK = ? ";
	
	/**
	 * The list is created only after the query has run, so an empty list means the product group
	 * has no rows. The value returned after an exception has gone to the handler can be null.
	 */
	public ArrayList<ProductGroupBM6DelDays> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ProductGroupBM6DelDays> al = null;
		try {
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<>();
			while(rs.next()) {
				// Columns 1 and 2 are the key, so readDataIntoObject starts at column 3.
				int index = 1;
				ProductGroupBM6DelDays productgroupbm6deldays = new ProductGroupBM6DelDays();
				productgroupbm6deldays.setProductGroup(new ProductGroup(rs.getLong(index++)));
				productgroupbm6deldays.setDeliveriesPerWeek(rs.getInt(index++));
				readDataIntoObject(rs, index, productgroupbm6deldays);
				al.add(productgroupbm6deldays);
			}						
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {			
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}
	
	/**
	 * Reads six columns from index in select order: multiplier, its flag, load percent, its flag,
	 * user ID, timestamp. Index is passed by value, so the caller's counter does not move. With
	 * index 3, the timestamp is read from column 8.
	 */
	private void readDataIntoObject(ResultSet rs, int index, ProductGroupBM6DelDays productgroupbm6deldays) throws SQLException {
		double circInventoryMultiplier = rs.getDouble(index++);
		// getDouble returns 0 for SQL NULL, so wasNull must be checked right after it to tell a
		// stored 0 from a missing value.
		if (!rs.wasNull()) {
			productgroupbm6deldays.setCircInventoryMultiplier(circInventoryMultiplier);
		} else {
			productgroupbm6deldays.setCircInventoryMultiplier(null);
		}
		// Only an exact "Y" gives true. A null column or any other text gives false.
		productgroupbm6deldays.setChangedCircInvMultiplier("Y".equals(rs.getString(index++)));
		double loadPercentPerDay = rs.getDouble(index++);
		if (!rs.wasNull()) {
			productgroupbm6deldays.setLoadPercentPerDay(loadPercentPerDay);
		} else {
			productgroupbm6deldays.setLoadPercentPerDay(null);
		}
		productgroupbm6deldays.setChangedLoadPercPerDay("Y".equals(rs.getString(index++)));
		productgroupbm6deldays.setSystemUserID(rs.getLong(index++));
		// The last column is read without incrementing the index, since nothing follows it.
		productgroupbm6deldays.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * When no row matches, the object is left untouched and keeps whatever values it already had.
	 * The product group must be non-null, or the key binding fails.
	 */
	public void load(ProductGroupBM6DelDays productgroupbm6deldays) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, productgroupbm6deldays.getProductGroup().getID());
			stmt.setInt(2, productgroupbm6deldays.getDeliveriesPerWeek());
			rs = stmt.executeQuery();
			if(rs.next()) {
				// The key columns are skipped because the object already holds them.
				int index = 3;
				readDataIntoObject(rs, index, productgroupbm6deldays);
			}				
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {			
			DbUtils.close(rs, stmt);
		}
	}

	public long getParentID(PersistentObject po) {
		// A null po passes the cast and gets -1 below. Any other type throws ClassCastException.
		ProductGroupBM6DelDays productgroupbm6deldays = (ProductGroupBM6DelDays)po;
		if (productgroupbm6deldays == null ||
				productgroupbm6deldays.getProductGroup() == null ||
				productgroupbm6deldays.getProductGroup().getID() <= 0){
			
			// IDs of 0 or less are treated as having no parent, the same as a missing object or
			// product group.
			return -1;
		}		
		return productgroupbm6deldays.getProductGroup().getID();
	}

	/**
	 * This procedure called to store into object flag of changing values of Inventory Multiplier and Loading Percent per Day
	 * @param newProdGroupBM6DelDays
	 * @throws ServerArchipelException
	 */
	private void actionsBeforeCreateOrStore(ProductGroupBM6DelDays newProdGroupBM6DelDays) throws ServerArchipelException {
		// previous value of Inventory Multiplier and Loading Percent per Day
		//
		ProductGroupBM6DelDays oldProdGroupBM6DelDays = new ProductGroupBM6DelDays();
		// A separate object receives the stored values, so the incoming values are not overwritten
		// by load.
		oldProdGroupBM6DelDays.setProductGroup(new ProductGroup(newProdGroupBM6DelDays.getProductGroup().getID()));
		oldProdGroupBM6DelDays.setDeliveriesPerWeek(newProdGroupBM6DelDays.getDeliveriesPerWeek());
	
		// get stored data of the record
		//
		load(oldProdGroupBM6DelDays);
		
		// previous value of Circ Inventory Multiplier
		//
		Double oldCircInventoryMultiplier = (oldProdGroupBM6DelDays == null || oldProdGroupBM6DelDays.getCircInventoryMultiplier() == null) ? null : oldProdGroupBM6DelDays.getCircInventoryMultiplier();
		// is Circ Inventory Multiplier changed
		//
		if (	(	newProdGroupBM6DelDays.getCircInventoryMultiplier() != null &&
					(	oldCircInventoryMultiplier == null ||
						newProdGroupBM6DelDays.getCircInventoryMultiplier().doubleValue() != oldCircInventoryMultiplier.doubleValue()
					)
				) ||
				(	newProdGroupBM6DelDays.getCircInventoryMultiplier() == null &&
					oldCircInventoryMultiplier != null
				)
		){
			// Flags are only ever set to true here, never cleared, so a flag that is already true
			// on the incoming object stays true. For example, stored 1.5 and new 2.0 sets it, and
			// stored null with new 1.5 sets it too, but null on both sides leaves it as it was.
			newProdGroupBM6DelDays.setChangedCircInvMultiplier(true);
		}
		
		// previous value of Loading Percent per Day
		//
		Double oldLoadPercentPerDay = (oldProdGroupBM6DelDays == null || oldProdGroupBM6DelDays.getLoadPercentPerDay() == null) ? null : oldProdGroupBM6DelDays.getLoadPercentPerDay();		
		// is Load Percent per Day changed
		//
		if (	(	newProdGroupBM6DelDays.getLoadPercentPerDay() != null &&
					(	oldLoadPercentPerDay == null ||
						newProdGroupBM6DelDays.getLoadPercentPerDay().doubleValue() != oldLoadPercentPerDay.doubleValue()
					)
				) ||
				(	newProdGroupBM6DelDays.getLoadPercentPerDay() == null &&
					oldLoadPercentPerDay != null
				)
		){
			// Uses the same rule as the multiplier. For example, stored 20.0 and new null counts
			// as a change. Equal doubles compare exactly, so 20.0 against 20.0 does not count.
			newProdGroupBM6DelDays.setChangedLoadPercPerDay(true);
		}
	}


	/**
	 * The message is simply the object's toString.
	 */
	public String getErrorMessage(PersistentObject po) {
		ProductGroupBM6DelDays productgroupbm6deldays = (ProductGroupBM6DelDays)po;
		return productgroupbm6deldays.toString();
	}
	
	/**
	 * The column order must match what loadAll and readDataIntoObject read: key first, then the
	 * six data columns.
	 */
	private static String getSQLSelectAll() {		
		return
				" select PRODUCTGROUP_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER," +
				" LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP " +
				" from PRODUCTGROUPBM6DELDAYS " +
				" where PRODUCTGROUP_ID = ?";

	}

	private static String getSQLSelectOneRecord() {		
		return
				" select PRODUCTGROUP_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER," +
				" LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP " +
				" from PRODUCTGROUPBM6DELDAYS " +
				" where PRODUCTGROUP_ID = ? and DELIVERIESPERWEEK = ?";
	}

	/**
	 * Lists all eight columns in the same order as the selects.
	 */
	private static String getSQLInsert() {
		return
				" insert into PRODUCTGROUPBM6DELDAYS " +
				" (PRODUCTGROUP_ID, DELIVERIESPERWEEK, CIRCINVENTORYMULTIPLIER, CHANGEDCIRCINVMULTIPLIER," +
				" LOADPERCENTPERDAY, CHANGEDLOADPERCPERDAY, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(8) + " )";
	}

	/**
	 * The key parameters come last, at positions 7 and 8, after the six set values.
	 */
	private static String getSQLUpdate() {
		return
				" update PRODUCTGROUPBM6DELDAYS " +
				" set  CIRCINVENTORYMULTIPLIER = ?, CHANGEDCIRCINVMULTIPLIER = ?, LOADPERCENTPERDAY = ?," +
				" CHANGEDLOADPERCPERDAY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where PRODUCTGROUP_ID = ? and DELIVERIESPERWEEK = ?";
	}

	/**
	 * Method creates or stores data of ProductGroupBM6DelDays
	 * @param pgBM6DelDays
	 * @throws ServerArchipelException
	 */
	public void createOrStorePGBM6DelDays (ProductGroupBM6DelDays pgBM6DelDays)
	throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		// This call runs outside the try, so an exception it throws is not passed to
		// ExceptionHandlerServer here. It must run before binding, because it sets the flags that
		// are written below.
		actionsBeforeCreateOrStore(pgBM6DelDays);
		try {
			// Selecting the eight bound values from dual makes a one-row source. Matching on the
			// two-part key either updates the six data columns or inserts all eight, so callers do
			// not need to know whether the row exists.
			sqlStatement = 
				"merge into PRODUCTGROUPBM6DELDAYS PGBM6DELDAYS \r\n" +
				" using (select ? PRODUCTGROUP_ID, ? DELIVERIESPERWEEK, ? CIRCINVENTORYMULTIPLIER, \r\n" +
				"               ? CHANGEDCIRCINVMULTIPLIER, ? LOADPERCENTPERDAY, ? CHANGEDLOADPERCPERDAY, \r\n" +
				"               ? SYSTEMUSER_ID, ? TIMESTAMP from dual ) PG \r\n" + 				
				" on (PGBM6DELDAYS.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID and PGBM6DELDAYS.DELIVERIESPERWEEK = PG.DELIVERIESPERWEEK) \r\n" +
				" when matched then\r\n" +
				"  update\r\n" +
				"     set         \r\n" +  
				"      PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER = PG.CIRCINVENTORYMULTIPLIER,      \r\n" +
				"      PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER = PG.CHANGEDCIRCINVMULTIPLIER,         \r\n" +
				"      PGBM6DELDAYS.LOADPERCENTPERDAY = PG.LOADPERCENTPERDAY,          \r\n" +
				"      PGBM6DELDAYS.CHANGEDLOADPERCPERDAY = PG.CHANGEDLOADPERCPERDAY,         \r\n" +
				"      PGBM6DELDAYS.SYSTEMUSER_ID = PG.SYSTEMUSER_ID,      \r\n" +
				"      PGBM6DELDAYS.TIMESTAMP =  PG.TIMESTAMP\r\n" +
				" when not matched then\r\n" +
				"  insert\r\n" +
				"    (PGBM6DELDAYS.PRODUCTGROUP_ID, \r\n" +
				"     PGBM6DELDAYS.DELIVERIESPERWEEK, \r\n" +
				"     PGBM6DELDAYS.CIRCINVENTORYMULTIPLIER, \r\n" +
				"     PGBM6DELDAYS.CHANGEDCIRCINVMULTIPLIER, \r\n" +
				"     PGBM6DELDAYS.LOADPERCENTPERDAY, \r\n" +
				"     PGBM6DELDAYS.CHANGEDLOADPERCPERDAY, \r\n" +
				"     PGBM6DELDAYS.SYSTEMUSER_ID, \r\n" +
				"     PGBM6DELDAYS.TIMESTAMP) \r\n" +
				"  values \r\n" +
				"   ( PG.PRODUCTGROUP_ID, \r\n" +
				"     PG.DELIVERIESPERWEEK, \r\n" +
				"     PG.CIRCINVENTORYMULTIPLIER, \r\n" +
				"     PG.CHANGEDCIRCINVMULTIPLIER, \r\n" +
				"     PG.LOADPERCENTPERDAY, \r\n" +
				"     PG.CHANGEDLOADPERCPERDAY, \r\n" +
				"     PG.SYSTEMUSER_ID, \r\n" +
				"     PG.TIMESTAMP)";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// The binding order must follow the eight placeholders in the using clause exactly.
			stmt.setLong(index++, pgBM6DelDays.getProductGroup().getID());
			stmt.setLong(index++, pgBM6DelDays.getDeliveriesPerWeek());
			if (pgBM6DelDays.getCircInventoryMultiplier() != null) {
				stmt.setDouble(index++, pgBM6DelDays.getCircInventoryMultiplier());
			} else {
				// An absent multiplier is written as NULL rather than 0, which keeps
				// readDataIntoObject's null check meaningful.
				stmt.setNull(index++, java.sql.Types.NUMERIC);
			}
			stmt.setString(index++, pgBM6DelDays.isChangedCircInvMultiplier() ? "Y" : "N");
			if (pgBM6DelDays.getLoadPercentPerDay() != null) {
				stmt.setDouble(index++, pgBM6DelDays.getLoadPercentPerDay());
			} else {
				stmt.setNull(index++, java.sql.Types.NUMERIC);
			}
			stmt.setString(index++, pgBM6DelDays.isChangedLoadPercPerDay() ? "Y" : "N");
			// The user ID comes from the parent's getSysUserID, not from the object.
			stmt.setLong(index++, getSysUserID());
			// The stored timestamp is the server clock at write time, not the timestamp held on
			// the object.
			stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
			stmt.execute();					
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {			
			DbUtils.close(stmt);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ProductGroupBM6DelDays po, long sysUserID) throws Exception {		
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ProductGroupBM6DelDays po, long sysUserID) throws Exception {
	}
}
