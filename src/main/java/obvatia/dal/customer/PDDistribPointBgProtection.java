/*
 * Stores per-distribution-point budget protection flags in the DISTRIBPOINTBGPROTECTION table, one
 * row per distribution point keyed by its id. The constructor gives the inherited
 * PersistenceDelegate fields their SQL, and createOrStore and loadInfo bind and read columns in
 * the exact order those statements list them. Every flag is written as "Y" or "N" and read back as
 * true only for "Y". The query methods use the connection from Transaction.getConnection, pass any
 * exception to ExceptionHandlerServer.handle and close their JDBC objects in finally blocks. The
 * two customer-wide methods push a customer's protection settings down to its active distribution
 * points: one rewrites existing rows, the other inserts rows for points that have none.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.DistribPointBgProtection;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDistribPointBgProtection extends PersistenceDelegate<DistribPointBgProtection> implements IPDDistribPointBgProtection
{
	/**
	 * Assigns the SQL text to the statement fields inherited from PersistenceDelegate; any change
	 * to a column list here must be matched in the bind order of createOrStore and the read order
	 * of loadInfo and getCollection.
	 */
	public PDDistribPointBgProtection()
	{
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<DistribPointBgProtection> getCollection( SelectionCriteria sc ) throws ServerArchipelException
	{
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DistribPointBgProtection> al = null;
		DistribPointBgProtection distribpointbgprotection;

		try
		{
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere( sc );
			if( sqlWhere != null )
			{
				sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
			}
			stmt = con.prepareStatement( sqlStatement );

			if( sqlWhere != null )
			{
				doBindVariables( stmt, sc );
			}

			rs = stmt.executeQuery();
			// The fetch size is only the list's starting capacity; the list still grows for every
			// row read.
			al = new ArrayList<DistribPointBgProtection>( rs.getFetchSize() );
			while( rs.next() )
			{
				// Column 1 is DISTRIBUTIONPOINT_ID; the pre-increments then read columns 2 to 11
				// in the select-list order, ending with MATERIALLOSS at 11.
				int index = 1;
				long id = rs.getLong(index);
				distribpointbgprotection = new DistribPointBgProtection(id);
				distribpointbgprotection.setMaterialMaintenance("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setGarmentSetup("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setGarmentMaintenance("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setGarmentLoss("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setGarmentRepair("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setSystemUserID(rs.getLong(++index));
				distribpointbgprotection.setTimestamp(rs.getTimestamp(++index));
				distribpointbgprotection.setMBYOProtection("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setGarmentEmblem("Y".equals(rs.getString(++index)));
				distribpointbgprotection.setMaterialLoss("Y".equals(rs.getString(++index)));

				al.add(distribpointbgprotection);
			}
		}
		catch( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DistribPointBgProtection distribpointbgprotection) throws Exception {
		int index = 1;
		ResultSet rs = null;

		try
		{
			stmt.setLong(index, distribpointbgprotection.getID());
			rs = stmt.executeQuery();
			if(rs.next() == false) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the id already known to the object, so reading restarts at column 2; the
			// last read uses index without incrementing, at column 11.
			index = 2;
			distribpointbgprotection.setMaterialMaintenance("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setGarmentSetup("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setGarmentMaintenance("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setGarmentLoss("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setGarmentRepair("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setSystemUserID(rs.getLong(index++));
			distribpointbgprotection.setTimestamp(rs.getTimestamp(index++));
			distribpointbgprotection.setMBYOProtection("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setGarmentEmblem("Y".equals(rs.getString(index++)));
			distribpointbgprotection.setMaterialLoss("Y".equals(rs.getString(index)));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(DistribPointBgProtection distribpointbgprotection) throws ServerArchipelException
	{
	}

	/**
	 * Shares one bind sequence between insert and update, whose placeholder layouts differ only in
	 * where the id sits. For create the id goes first: id at 1, MATERIALMAINTENANCE at 2, through
	 * MATERIALLOSS at 11. For store the ten values take 1 to 10 and the id goes to 11 for the
	 * where clause. The timestamp is always the current time, not the object's stored one.
	 */
	public long createOrStore(PreparedStatement stmt, DistribPointBgProtection distribpointbgprotection, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		int rows;

		if(createOperation) {
			id = distribpointbgprotection.getID();
			stmt.setLong(index++, id);
		}

		stmt.setString(index++, distribpointbgprotection.isMaterialMaintenance() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isGarmentSetup() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isGarmentMaintenance() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isGarmentLoss() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isGarmentRepair() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, distribpointbgprotection.isMBYOProtection() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isGarmentEmblem() ? "Y" : "N");
		stmt.setString(index++, distribpointbgprotection.isMaterialLoss() ? "Y" : "N");

		if(!createOperation) {
			stmt.setLong(index++, distribpointbgprotection.getID());
		}

		// Zero updated rows on a store means no row has that id, reported as NO_DATA_FOUND; the
		// insert's row count is not checked.
		rows = stmt.executeUpdate();
		if(!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// Only create gets the object's id back; store leaves id at 0.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, DistribPointBgProtection distribpointbgprotection, long sysUserID) throws Exception {
		return createOrStore(stmt, distribpointbgprotection, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, DistribPointBgProtection distribpointbgprotection, long sysUserID) throws Exception {
		createOrStore(stmt, distribpointbgprotection, sysUserID, false);
	}

	/**
	 * "where 0=0" matches every row and lets getCollection append criteria with " AND " without
	 * checking whether a where clause already exists.
	 */
	private static String getSQLSelectAll()
	{
		return " select DISTRIBUTIONPOINT_ID, MATERIALMAINTENANCE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPROTECTION, GARMENTEMBLEM, MATERIALLOSS " +
				" from DISTRIBPOINTBGPROTECTION " +
				" where 0=0";
	}

	private static String getSQLSelectOneRecord()
	{
		return " select DISTRIBUTIONPOINT_ID, MATERIALMAINTENANCE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPROTECTION, GARMENTEMBLEM, MATERIALLOSS " +
				" from DISTRIBPOINTBGPROTECTION " +
				" where DISTRIBUTIONPOINT_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return " insert into DISTRIBPOINTBGPROTECTION " +
				" (DISTRIBUTIONPOINT_ID, MATERIALMAINTENANCE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR, SYSTEMUSER_ID, TIMESTAMP, MBYOPROTECTION, GARMENTEMBLEM, MATERIALLOSS) " +
				" values ( " + getParams(11) + " )";
	}

	private static String getSQLUpdate()
	{
		return " update DISTRIBPOINTBGPROTECTION " +
				" set MATERIALMAINTENANCE = ?, GARMENTSETUP = ?, GARMENTMAINTENANCE = ?, GARMENTLOSS = ?, GARMENTREPAIR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, MBYOPROTECTION = ?, GARMENTEMBLEM = ?, MATERIALLOSS = ? "
				+ " where DISTRIBUTIONPOINT_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return " delete from DISTRIBPOINTBGPROTECTION where DISTRIBUTIONPOINT_ID = ? ";
	}

	/**
	 * "for update" locks the matched row for the rest of the current transaction and returns the
	 * last writer and write time recorded on it.
	 */
	private static String getLockAndGetUpdateInfo(){
		return " select SYSTEMUSER_ID, TIMESTAMP from DISTRIBPOINTBGPROTECTION where DISTRIBUTIONPOINT_ID = ? for update ";
	}

	@Override
	public List<DistribPointBgProtection> getDistribPointBudgetProtected(long customerID, int protectionType) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final ArrayList<DistribPointBgProtection> al = new ArrayList<>();
		try {
			String sqlStatement = " select DPBP.DISTRIBUTIONPOINT_ID\n" +
								  "  from DISTRIBPOINTBGPROTECTION DPBP, DISTRIBUTIONPOINT DIP, DEPARTMENT D\n" +
								  " where DPBP.DISTRIBUTIONPOINT_ID = DIP.DISTRIBUTIONPOINT_ID and DIP.DEPARTMENT_ID = D.DEPARTMENT_ID and D.CUSTOMER_ID = ?\n" +
								  "   and DPBP.";
			// the protection type selects the flag column to filter on
			switch(protectionType) {
				case 0:
					sqlStatement += "MATERIALMAINTENANCE = ?";
					break;
				case 1:
					sqlStatement += "GARMENTMAINTENANCE = ?";
					break;
				case 2:
					sqlStatement += "GARMENTSETUP = ?";
					break;
				case 3:
					sqlStatement += "GARMENTLOSS = ?";
					break;
				case 4:
					sqlStatement += "GARMENTREPAIR = ?";
					break;
				case 5:
					sqlStatement += "MBYOPROTECTION = ?";
					break;
				case 6:
					sqlStatement += "GARMENTEMBLEM = ?";
					break;
				case 7:
					sqlStatement += "MATERIALLOSS = ?";
					break;
				default:
					break;
			}

			stmt = con.prepareStatement(sqlStatement);

			// Placeholder 1 is the customer id in the join condition and placeholder 2 is the flag
			// value appended by the switch.
			stmt.setLong(1, customerID);
			stmt.setString(2, "Y");
			rs = stmt.executeQuery();
			DistribPointBgProtection distribPointBgProtection = null;
			while(rs.next()) {
				// Only the id is selected, so each row is filled by the inherited load call, which
				// costs one extra query per matching point.
				distribPointBgProtection = new DistribPointBgProtection(rs.getLong(1));
				load(distribPointBgProtection);
				al.add(distribPointBgProtection);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	@Override
	public boolean isDistribPointProtectedForGarmentLoss(long dipID) throws ServerArchipelException {
        final Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
		try {
			String sqlStatement = " select DPBP.GARMENTLOSS " +
								  "   from DISTRIBPOINTBGPROTECTION DPBP " +
								  "  where DPBP.DISTRIBUTIONPOINT_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, dipID);
			rs = stmt.executeQuery();

			if(rs.next()) {
				result = "Y".equals(rs.getString(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void storeAllDPBudgetProtectionForCustomer(CustomerBudgetProtection customerBGProtection, CustomerBudgetProtection oldCustomerBGP) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			// each flag is replaced only where it still holds the customer's old value
			String sqlStatement = "update DISTRIBPOINTBGPROTECTION DBGP\n" +
					   			  "   set DBGP.MATERIALMAINTENANCE = decode(DBGP.MATERIALMAINTENANCE, ?, ?, DBGP.MATERIALMAINTENANCE),\n" +
					   			  "       DBGP.GARMENTSETUP        = decode(DBGP.GARMENTSETUP, ?, ?, DBGP.GARMENTSETUP),\n" +
					   			  "       DBGP.GARMENTMAINTENANCE  = decode(DBGP.GARMENTMAINTENANCE, ?, ?, DBGP.GARMENTMAINTENANCE),\n" +
					   			  "       DBGP.GARMENTLOSS         = decode(DBGP.GARMENTLOSS, ?, ?, DBGP.GARMENTLOSS),\n" +
					   			  "       DBGP.GARMENTREPAIR       = decode(DBGP.GARMENTREPAIR, ?, ?, DBGP.GARMENTREPAIR),\n" +
					   			  "       DBGP.MBYOPROTECTION \t\t = decode(DBGP.MBYOPROTECTION, ?, ?, DBGP.MBYOPROTECTION),\n" +
					   			  "       DBGP.GARMENTEMBLEM\t\t\t = decode(DBGP.GARMENTEMBLEM, ?, ?, DBGP.GARMENTEMBLEM),\n" +
					   			  "       DBGP.MATERIALLOSS \t\t\t = decode(DBGP.MATERIALLOSS, ?, ?, DBGP.MATERIALLOSS),\n" +
					   			  "       DBGP.SYSTEMUSER_ID       = ?,\n" +
					   			  "       DBGP.TIMESTAMP           = ? \n" +
					   			  " where DBGP.DISTRIBUTIONPOINT_ID in \n" +
					   			  "       (select DIP.DISTRIBUTIONPOINT_ID    \n" +
					   			  "          from DEPARTMENT DEP, DISTRIBUTIONPOINT DIP\n" +
					   			  "         where DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID\n" +
					   			  "          and DIP.ACTIVE = ?\n" +
					   			  "          and DEP.CUSTOMER_ID = ?)";
			
			stmt = con.prepareStatement(sqlStatement);
			
			// Each flag binds two placeholders in set-clause order: first the customer's old value
			// to match, then the new value to write.
			int idx = 1;
			/*Material Maintenance*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.getMaterialMaintenancePercentage() > 0) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.getMaterialMaintenancePercentage() > 0) ? "Y" : "N");
			
			/*Garment Setup*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.isGarmentSetup()) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.isGarmentSetup()) ? "Y" : "N");
			
			/*Garment Maintenance*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.isGarmentMaintenance()) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.isGarmentMaintenance()) ? "Y" : "N");

			/*Garment Loss*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.isGarmentLoss()) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.isGarmentLoss()) ? "Y" : "N");

			/*Garment Repair*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.isGarmentRepair()) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.isGarmentRepair()) ? "Y" : "N");
			
			/*MBYO*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.getMBYOPercentage() > 0) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.getMBYOPercentage() > 0) ? "Y" : "N");
			
			/*Garment Emblem*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.isGarmentEmblem()) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.isGarmentEmblem()) ? "Y" : "N");
			
			/*Material Loss*/
			stmt.setString(idx++, (oldCustomerBGP != null && oldCustomerBGP.getMaterialLossPercentage() > 0) ? "Y" : "N");
			stmt.setString(idx++, (customerBGProtection.getMaterialLossPercentage() > 0) ? "Y" : "N");
			
			// SYSTEMUSER_ID and TIMESTAMP are set on every matched row, even on rows where decode
			// left every flag unchanged.
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
			// The last two placeholders restrict the update to ACTIVE = 'Y' points, and the
			// customer protection's id serves as the CUSTOMER_ID.
			stmt.setString(idx++, "Y");
			stmt.setLong(idx++, customerBGProtection.getID());
			
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
	
	@Override
	public void createAllDPBudgetProtectionForCustomer(CustomerBudgetProtection customerBGProtection) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// active distribution points of the customer that have no protection row yet
			String sqlStatement = "select DIP.DISTRIBUTIONPOINT_ID\n" +
								  "  from DISTRIBUTIONPOINT DIP, DEPARTMENT DEP\t\t\t\n" +
								  " where DIP.DEPARTMENT_ID = DEP.DEPARTMENT_ID\t\t\t\n" +
								  "   and DIP.ACTIVE = ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								  "   and DEP.CUSTOMER_ID = ?\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								  "   and not exists\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								  " (select 1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
								  "          from DISTRIBPOINTBGPROTECTION DBGP\n" +
								  "         where DIP.DISTRIBUTIONPOINT_ID = DBGP.DISTRIBUTIONPOINT_ID)";
			
			stmt = con.prepareStatement(sqlStatement);
			
			int idx = 1;
			
			stmt.setString(idx++, "Y");
			stmt.setLong(idx++, customerBGProtection.getID());
			rs = stmt.executeQuery();
			DistribPointBgProtection dbgp = null;
			while(rs.next()) {
				dbgp = new DistribPointBgProtection(rs.getLong(1));
				// Percentages above zero switch on the material maintenance, material loss and
				// MBYO flags; the remaining flags are copied from the customer's booleans.
				dbgp.setMaterialMaintenance(customerBGProtection.getMaterialMaintenancePercentage() > 0);
				dbgp.setMaterialLoss(customerBGProtection.getMaterialLossPercentage() > 0);
				dbgp.setGarmentSetup(customerBGProtection.isGarmentSetup());
				dbgp.setGarmentMaintenance(customerBGProtection.isGarmentMaintenance());
				dbgp.setGarmentLoss(customerBGProtection.isGarmentLoss());
				dbgp.setGarmentRepair(customerBGProtection.isGarmentRepair());
				dbgp.setMBYOProtection(customerBGProtection.getMBYOPercentage() > 0);
				dbgp.setGarmentEmblem(customerBGProtection.isGarmentEmblem());
				// Each row is inserted through the inherited single-argument create while the
				// select's result set is still open.
				this.create(dbgp);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
