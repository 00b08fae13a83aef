/*
 * Maps AllocationTransaction objects to and from the ALLOCATIONTRANSACTION table over JDBC. The
 * constructor fills the inherited statement fields with fixed SQL for insert, update, delete,
 * single-row load and row lock. create and store bind an object into the insert or update
 * statement through createOrStore, and loadInfo fills an object from the single-row query.
 * getCollection and the two lookup methods build their own statements on the connection from
 * Transaction.getConnection and close the result set and statement in finally. Every read and bind
 * walks a running index, so each SQL column or placeholder list must keep the order the Java code
 * follows.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.AllocationTransaction;
import obvatia.bl.delivery.StockCountScheduleLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate class for AllocationTransaction business object.
 * 
 */
@Repository
public final class PDAllocationTransaction extends PersistenceDelegate<AllocationTransaction> implements IPDAllocationTransaction
	{
	/**
	 * Constructor.
	 */
	public PDAllocationTransaction()
		{
		// The statement strings are built once per instance and kept in inherited fields; the
		// caller supplies prepared statements built from them to create, store and loadInfo.
		CREATE		= getSQLInsert();
		STORE		= getSQLUpdate();
		REMOVE		= getSQLDelete();
		LOAD		= getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
		}

	/**
	 * @param sc selection criteria for the where phrase
	 * @return Returns ArrayList of AllocationTransaction
	 */
	@Override
	public ArrayList<AllocationTransaction> getCollection(SelectionCriteria sc) throws ServerArchipelException
		{
		// Get connection
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AllocationTransaction> al = null;
		try
			{
			// The base query ends in "where 0=0", so any criteria clause can always be appended
			// with " AND " without checking whether a WHERE already exists.
			String sqlStatement = getSQLSelectAll();
			// Gets the where phrase that results from the selection criteria
			String sqlWhere = getSQLWhere(sc);
			// Variables are bound only when a clause was produced; with no criteria the statement
			// has no placeholders and binding would fail.
			if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			// Create PreparedStatement for given connection			
			stmt = con.prepareStatement(sqlStatement);
			// Bind the User defined search values
			if (sqlWhere != null) doBindVariables(stmt, sc);
			// Execute query
			rs = stmt.executeQuery();
			// Create output Array list
			al = new ArrayList<AllocationTransaction>(rs.getFetchSize());
			// Populate the array
			while (rs.next())
				{
				// The index follows the select list of getSQLSelectAll column by column; adding or
				// moving a column there means changing this sequence to match.
				int i = 1;
				long id = rs.getLong(i++);	
				
				AllocationTransaction allocationtransaction = new AllocationTransaction(id);
				allocationtransaction.setAllocationDate(rs.getDate(i++));
				allocationtransaction.setDistributionPointLink(new DistributionPointLink(rs.getLong(i++)));
				allocationtransaction.setProduct(new ProductLink(rs.getLong(i++)));
				allocationtransaction.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(i++)));
				allocationtransaction.setFinishingMethod(new FinishingMethod(rs.getLong(i++)));
				allocationtransaction.setStockCountScheduleLink(new StockCountScheduleLink(rs.getLong(i++)));
				allocationtransaction.setFromDistributionPointLink(new DistributionPointLink(rs.getLong(i++)));
				// JDBC getInt and getLong return 0 for SQL NULL, so in this loop nullable count
				// columns arrive as 0 rather than as the -999 or null that loadInfo uses.
				allocationtransaction.setTransactionType(rs.getInt(i++));

				allocationtransaction.setParLevel(rs.getInt(i++));

				allocationtransaction.setOnHand(rs.getInt(i++));

				allocationtransaction.setStocked(rs.getInt(i++));

				allocationtransaction.setEmergency(rs.getInt(i++));

				allocationtransaction.setReturned(rs.getInt(i++));

				allocationtransaction.setOrigin(rs.getInt(i++));
				long id4 = rs.getLong(i++);
				// wasNull refers to the most recent getter, so it must come right after reading
				// WEBUSER_ID and before the next column is read.
				if (rs.wasNull())
					{
					allocationtransaction.setWebUser(null); 
					}
				else
					{
					allocationtransaction.setWebUser(new WEBUser(id4)); 
					}
				allocationtransaction.setUploadedTimestamp(rs.getDate(i++));
				allocationtransaction.setSystemUserID(rs.getLong(i++));
				allocationtransaction.setTimestamp(rs.getTimestamp(i++));
				al.add(allocationtransaction);
            	}			
			}
		catch (Exception ex) 
			{
			ExceptionHandlerServer.handle(ex);
			}
		finally 
			{
			try 
				{
		        DbUtils.close(rs,stmt);
		    	}
		    catch (Exception e) 
		    	{
		        ExceptionHandlerServer.handle(e);
		    	}
			}
		return al;
		}

	/**
	 * @param stmt PreparedStatement to use
	 * @param allocationtransaction AllocationTransaction to be 'filled'
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, AllocationTransaction allocationtransaction) throws Exception
		{
		// Execute and get results
		ResultSet rs = null;
		int i = 1;
		try
			{			
			// Parameter 1 of the LOAD statement is the ALLOCATIONTRANSACTION_ID in its where
			// clause.
			stmt.setLong(1, allocationtransaction.getID());
			rs = stmt.executeQuery();
			// An empty result is turned into an SQLException carrying the NO_DATA_FOUND code, so a
			// missing row is reported as an error rather than leaving the object unfilled.
			if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); 
			// Fill the object 
			i = 2; 
			// Column 1 is the primary key
			allocationtransaction.setAllocationDate(rs.getDate(i++));
			allocationtransaction.setDistributionPointLink(new DistributionPointLink(rs.getLong(i++)));
			allocationtransaction.setProduct(new ProductLink(rs.getLong(i++)));
			allocationtransaction.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(i++)));
			allocationtransaction.setFinishingMethod(new FinishingMethod(rs.getLong(i++)));
			allocationtransaction.setStockCountScheduleLink(new StockCountScheduleLink(rs.getLong(i++)));
			allocationtransaction.setFromDistributionPointLink(new DistributionPointLink(rs.getLong(i++)));
			allocationtransaction.setTransactionType(rs.getInt(i++));

			int valueParLevel = rs.getInt(i++);
			// A NULL PARLEVEL becomes the sentinel -999 because the par level is held as an int;
			// createOrStore writes -999 back as NULL, so a NULL round-trips unchanged.
			if (rs.wasNull()) allocationtransaction.setParLevel(-999); 
			else allocationtransaction.setParLevel(valueParLevel);

			int valueOnHand = rs.getInt(i++);
			// The remaining counts take null on SQL NULL, and createOrStore binds a null value as
			// NULL, keeping "unknown" apart from 0.
			if (rs.wasNull()) allocationtransaction.setOnHand(null);
			else allocationtransaction.setOnHand(valueOnHand);

			int valueStocked = rs.getInt(i++);
			if (rs.wasNull()) allocationtransaction.setStocked(null);
			else allocationtransaction.setStocked(valueStocked);

			int valueEmergency = rs.getInt(i++);
			if (rs.wasNull()) allocationtransaction.setEmergency(null);
			else allocationtransaction.setEmergency(valueEmergency);

			int valueReturned = rs.getInt(i++);
			if (rs.wasNull()) allocationtransaction.setReturned(null);
			else allocationtransaction.setReturned(valueReturned);

			allocationtransaction.setOrigin(rs.getInt(i++));
			long id8 = rs.getLong(i++);
			// WEBUSER_ID is nullable; a missing user leaves the web user unset instead of creating
			// a link with ID 0.
			if (rs.wasNull()) allocationtransaction.setWebUser(null);
			else allocationtransaction.setWebUser(new WEBUser(id8));
			allocationtransaction.setUploadedTimestamp(rs.getDate(i++));
			allocationtransaction.setSystemUserID(rs.getLong(i++));
			allocationtransaction.setTimestamp(rs.getTimestamp(i++));
			}
	  	finally
	  		{
	  	 	// Only the result set is closed here; the statement belongs to the caller.
	  	 	DbUtils.close(rs);
	  	 	}
		}

	/**
	 * Method to load related child details (PersistenceDelegate implementation).
	 * This object has no child details to load.
	 * @param bo AllocationTransaction to be 'filled'
	 */
	@Override
	public void loadDetails(AllocationTransaction bo) throws ServerArchipelException 
		{
		}

	/**
	 * Method to insert into or update a row into the allocationtransaction table.
	 * @param stmt SQL statement to use
	 * @param allocationTransaction object with data to be stored to row
	 * @param sysUserID user ID responsible for the insert or update
	 * @param isCreate true to insert, false to update
	 */  
	public long createOrStore(PreparedStatement stmt,  AllocationTransaction allocationTransaction, long sysUserID, boolean isCreate) throws Exception
		{
		// ID stays 0 on update, so store's call returns 0 and only create gets a meaningful key.
		long ID = 0;
		int i = 1;
		
		// Parameter positions differ by mode. On insert the key is parameter 1 and ALLOCATIONDATE
		// is 2, ending with TIMESTAMP at 19. On update ALLOCATIONDATE is 1, TIMESTAMP is 18 and
		// the key goes last at 19 for the where clause.
		if (isCreate)
			{
			try 
				{
				// The new key comes from getTableNextID before the insert runs, and any failure
				// there is rethrown as an SQLException with the localized "msgFail_to_get_nextID"
				// message and the cause attached.
				ID = getTableNextID(Transaction.getConnection(), "ALLOCATIONTRANSACTION");
				}
			catch (Exception ex) 
				{
				throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);
				}
			
			// The key is set on the object first, so the caller's instance carries its new ID once
			// the insert succeeds.
			allocationTransaction.setID(ID);			  
			
			stmt.setLong(1, allocationTransaction.getID());
		 
			i++;
			}
		
		stmt.setDate(i++, allocationTransaction.getAllocationDate());
		stmt.setLong(i++, allocationTransaction.getDistributionPointLink().getID()); 

		stmt.setLong(i++, allocationTransaction.getProduct().getID()); 

		stmt.setLong(i++, allocationTransaction.getSizeDefinitionLink().getID()); 

		stmt.setLong(i++, allocationTransaction.getFinishingMethod().getID()); 

		// A missing schedule link or one with an ID of 0 or less is written as NULL, so a
		// placeholder link with no real ID is never stored as a reference.
		if (allocationTransaction.getStockCountScheduleLink() != null && allocationTransaction.getStockCountScheduleLink().getID() > 0 )
			{
			stmt.setLong(i++, allocationTransaction.getStockCountScheduleLink().getID());
			} 
		else 
			{
			stmt.setNull(i++, Types.NUMERIC);
			}

		stmt.setLong(i++, allocationTransaction.getFromDistributionPointLink().getID()); 

		stmt.setInt(i++, allocationTransaction.getTransactionType());

		// -999 is the same sentinel loadInfo uses for a NULL PARLEVEL, so this writes NULL back.
		if (allocationTransaction.getParLevel() != -999) stmt.setInt(i++, allocationTransaction.getParLevel());
		else stmt.setNull(i++, Types.NUMERIC);

		if (allocationTransaction.getOnHand() != null) stmt.setInt(i++, allocationTransaction.getOnHand());
		else stmt.setNull(i++, Types.NUMERIC);

		if (allocationTransaction.getStocked() != null) stmt.setInt(i++, allocationTransaction.getStocked());
		else stmt.setNull(i++, Types.NUMERIC);

		if (allocationTransaction.getEmergency() != null) stmt.setInt(i++, allocationTransaction.getEmergency());
		else stmt.setNull(i++, Types.NUMERIC);

		if (allocationTransaction.getReturned() != null) stmt.setInt(i++, allocationTransaction.getReturned());
		else stmt.setNull(i++, Types.NUMERIC);

		stmt.setInt(i++, allocationTransaction.getOrigin()); 


		if (allocationTransaction.getWebUser() == null) 
			{
			stmt.setNull(i++, Types.NUMERIC);
			}
		else
			{
		stmt.setLong(i++, allocationTransaction.getWebUser().getID()); 
			}

		if (allocationTransaction.getUploadedTimestamp() != null) stmt.setDate(i++, allocationTransaction.getUploadedTimestamp());
		else stmt.setNull(i++, Types.DATE);

		// The caller's system user ID and the current time are always written, replacing whatever
		// user and timestamp the object holds.
		stmt.setLong(i++, sysUserID); 
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		
		if (!isCreate) stmt.setLong(i++, allocationTransaction.getID());
		
		int rows = stmt.executeUpdate();
		
	  	// Only updates check the row count: zero rows means the key no longer exists, reported
	  	// with NO_DATA_FOUND. Inserts are not checked.
	  	if (!isCreate && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	  			  		
	  	return ID;	    
		}

  	/**
	 * Method to insert a row into the allocationtransaction table.
	 * @param stmt SQL statement to use
	 * @param allocationtransaction object with data to be inserted to row
	 * @param sysUserID user ID responsible for the insert
	 */  
	@Override
	public long create(PreparedStatement stmt, AllocationTransaction allocationtransaction, long sysUserID) throws Exception
		{
		// Returns the key generated inside createOrStore.
		return createOrStore(stmt, allocationtransaction, sysUserID, true);
		}

   	 /**
	 * Method to update a row of the allocationtransaction table
	 * @param stmt SQL statement to use
	 * @param allocationtransaction object with data for the update
	 * @param sysUserID user ID responsible for the update
	 */
	@Override
	public void store(PreparedStatement stmt, AllocationTransaction allocationtransaction, long sysUserID) throws Exception
		{
		// The 0 returned by createOrStore for updates is discarded.
		createOrStore(stmt, allocationtransaction, sysUserID, false);    	 
		}  	

	/**
	 * Retrieves the allocation transaction object given by the parameters
	 * @param replenishmentScheduleID - if this parameter is -1 then 
	 * the transactions which have a null replSchedule are taken into consideration
	 * @param customerProductID - if the isForWeb parameter is true 
	 * this is the product ID, otherwise it is the lacustomerproduct ID
	 * @param sizeDefinitionID used only if isForWeb is true
	 * @param finishinMethodID used only if isForWeb is true
	 * @return the found transaction with its stocked value, or null
	 * @throws ServerArchipelException
	 */
	@Override
	public AllocationTransaction getAllocationTransactionForTransactionType(Date requestedDeliveryDate,
			long replenishmentScheduleID, long toConsumptionPointID,  long fromConsumptionPointID, long customerProductID, 
			long sizeDefinitionID, long finishinMethodID, int transactionType, boolean isForWeb) throws ServerArchipelException
		{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		AllocationTransaction allocationTransaction = null;
		int index = 1;
		try
			{
			// The web variant matches product, size and finishing method directly. The other
			// variant gets all three from the lacustomerproduct row whose ID is passed in
			// customerProductID.
			if (isForWeb)
				{
				sqlStatement = "select alt.allocationtransaction_id, alt.stocked\n" +  
					" from allocationtransaction alt \n" +
					" where alt.allocationdate = ?\n" + 
					(replenishmentScheduleID != -1 
					? "   and nvl(alt.stockcountschedule_link_id, -1) = \n" +
						"       nvl(?, -1)\n" 
					: " and alt.stockcountschedule_link_id IS NULL ") +
					"   and alt.todistributionpoint_link_id = ?\n" +
					"   and alt.product_link_id = ? \n" + 
					"   and alt.sizedefinition_link_id = ? \n" +
					"   and alt.finishingmethod_id = ? \n" + 
					"   and alt.fromdistributionpoint_link_id = ?\n" +
					"   and alt.transactiontype = ?";
				}
			else
				{
				sqlStatement = "select alt.allocationtransaction_id, alt.stocked\n" + 
					"  from allocationtransaction alt, lacustomerproduct lacp\n" +
					" where alt.allocationdate = ?\n" + 
					(replenishmentScheduleID != -1 
					? "   and nvl(alt.stockcountschedule_link_id, -1) = \n" +
						"       nvl(?, -1)\n" 
					: " and alt.stockcountschedule_link_id IS NULL ") +
					"   and alt.todistributionpoint_link_id = ?\n" +
					"   and lacp.lacustomerproduct_id = ?" + 
					"   and alt.product_link_id = lacp.product_id\n" +
					"   and alt.sizedefinition_link_id = lacp.sizedefinition_id\n" + 
					"   and alt.finishingmethod_id = lacp.finishingmethod_id\n" +
					"   and alt.fromdistributionpoint_link_id = ?\n" + 
					"   and alt.transactiontype = ?\n";
				}

			stmt = con.prepareStatement(sqlStatement);
			stmt.setDate(index++, requestedDeliveryDate);
			
			// Binding follows the same branches as the SQL text. Web with a schedule binds 8
			// values: date, schedule, to-point, product, size, method, from-point, type. Non-web
			// with no schedule binds 5: date, to-point, lacustomerproduct ID, from-point, type.
			if (replenishmentScheduleID != -1)
				stmt.setLong(index++, replenishmentScheduleID);
				
			stmt.setLong(index++, toConsumptionPointID);
			stmt.setLong(index++, customerProductID);
			if (isForWeb)
				{
				stmt.setLong(index++, sizeDefinitionID);
				stmt.setLong(index++, finishinMethodID);
				}
			stmt.setLong(index++, fromConsumptionPointID);
			stmt.setLong(index++, transactionType);
			rs = stmt.executeQuery();
			// Only the first matching row is used, and only its ID and stocked value are filled;
			// the result stays null when nothing matches.
			if (rs.next())
				{
				allocationTransaction = new AllocationTransaction(rs.getLong(1));
				// A NULL stocked value comes back from getInt as 0.
				allocationTransaction.setStocked(rs.getInt(2));  		
				}
			}
		catch (Exception ex) 
			{
			ExceptionHandlerServer.handle(ex);
			} 
		finally 
			{
			DbUtils.close(rs,stmt);
			}
		return allocationTransaction;
		}
	
	/**
	 * Lists the transactions for one date, destination point, product, size and finishing method.
	 * Each carries its schedule code and description, its source point with that point's
	 * department, its counts, and the web user's login name.
	 */
	@Override
	public ArrayList<AllocationTransaction> getAllocationTransactionsForDateProductSizeFM(Date allocationDate, 
			long toDistribPointID, long productID, long sizeID, long fmID) throws ServerArchipelException
		{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		ArrayList<AllocationTransaction> allocationTransactions = null;
		try
			{
			// The schedule and web user are left outer joins, so transactions without them are
			// still returned; the source point and department are inner joins, so a transaction is
			// listed only if its from-point and that point's department exist.
			sqlStatement = "select at.allocationtransaction_id, scs.code,\n" +
       			"       scs.description,\n" +
       			"       dp.distributionpoint_id,\n" + 
       			"       dp.distributionpointnumber,\n" +
       			"       dp.description,\n" +  
       			"       d.department_id,\n" +
       			"       d.departmentnumber,\n" +
       			"       d.description,\n" + 
       			"       at.parlevel,\n" +
       			"       at.onhand,\n" + 
       			"       at.stocked,\n" +  
       			"       at.emergency,\n" +  
       			"       at.returned,\n" +  
       			"       at.origin,\n" +
       			"       w.webuser_id,\n" +
       			"       w.loginname,\n" +
       			"       at.timestamp,\n" +
       			"       at.uploadtimestamp\n" +
       			"  from distributionpoint     dp,\n" +
       			"       department            d,\n" +
       			"       allocationtransaction at\n" +
       			"       left outer join \n" +
       			"       stockcountschedule    scs\n" + 
       			"       on at.stockcountschedule_link_id = scs.stockcountschedule_id\n" +
       			"       left outer join \n" +
       			"       webuser               w\n" +
       			"       on w.webuser_id = at.webuser_id\n" +
       			" where \n" +
       			"    dp.distributionpoint_id = at.fromdistributionpoint_link_id\n" +
       			"   and dp.department_id = d.department_id\n" + 
       			"   and at.allocationdate = ?\n" + 
       			"   and at.todistributionpoint_link_id = ?\n" +
       			"   and at.product_link_id = ?\n" + 
       			"   and at.sizedefinition_link_id = ?\n" +
       			"   and at.finishingmethod_id = ?\n";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;

			stmt.setDate(index++, allocationDate);
			stmt.setLong(index++, toDistribPointID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeID);
			stmt.setLong(index++, fmID);

			rs = stmt.executeQuery();
			allocationTransactions = new ArrayList<AllocationTransaction>(rs.getFetchSize());
			while (rs.next())
				{
				int i = 1;
				AllocationTransaction at = new AllocationTransaction(rs.getLong(i++));
				StockCountScheduleLink scs = new StockCountScheduleLink();  
				// The code column is checked without moving the index. Either way the index
				// reaches 4, the distributionpoint_id column: a non-null code reads columns 2 and
				// 3, and a null code skips them with i+=2.
				if (rs.getString(i) != null)
					{   
					scs.setCode(rs.getString(i++)); 
	    			scs.setDescription(rs.getString(i++));
					}
				else i+=2;
				// A schedule link is attached even when the join found nothing, so callers always
				// get an object, possibly with an empty code and description.
				at.setStockCountScheduleLink(scs);
    			DistributionPointLink fromDp = new DistributionPointLink(rs.getLong(i++));
    			fromDp.setDistributionPointNumber(rs.getLong(i++));
    			fromDp.setDescription(rs.getString(i++)); 
 
				DepartmentLink fromDep = new DepartmentLink(rs.getLong(i++));
				fromDep.setDepartmentNumber(rs.getLong(i++));
				fromDep.setDescription(rs.getString(i++)); 
				fromDp.setDepartmentLink(fromDep); 
				at.setFromDistributionPointLink(fromDp); 

    			at.setParLevel(rs.getInt(i++));
    			at.setOnHand(rs.getInt(i++));
    			at.setStocked(rs.getInt(i++));
    			at.setEmergency(rs.getInt(i++));
    			at.setReturned(rs.getInt(i++));
    			at.setOrigin(rs.getInt(i++));
    			// With no joined web user, getLong returns 0 and the login name is null, so a
    			// WEBUser with ID 0 is still attached.
    			WEBUser w = new WEBUser(rs.getLong(i++));
    			w.setLoginName(rs.getString(i++));
    			at.setWebUser(w);
    			// TIMESTAMP is selected before UPLOADTIMESTAMP, so the reads here follow that
    			// order.
    			at.setTimestamp(rs.getTimestamp(i++)); 
    			at.setUploadedTimestamp(rs.getDate(i++));
    			allocationTransactions.add(at);
				}
			}
		catch (Exception ex) 
			{
			ExceptionHandlerServer.handle(ex);
			} 
		finally 
			{
			DbUtils.close(rs,stmt);
			}
		return allocationTransactions;		
		}

  	/**
	 * Method to get a string of the statement to retrieve all rows from the allocationtransaction table.
	 */
	private static String getSQLSelectAll()
		{
		// The column order here fixes the index sequence in getCollection; the 0=0 clause is there
		// only for appending criteria.
		return " select ALLOCATIONTRANSACTION_ID, ALLOCATIONDATE, TODISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, STOCKCOUNTSCHEDULE_LINK_ID, "
			+ "FROMDISTRIBUTIONPOINT_LINK_ID, TRANSACTIONTYPE, PARLEVEL, ONHAND, STOCKED, EMERGENCY, RETURNED, ORIGIN, WEBUSER_ID, UPLOADTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP "
			+ " from ALLOCATIONTRANSACTION "
			+ " where 0=0";		
	  	}
	  	
	/**
	 * Method to get a string of the statement to retrieve one row from the allocationtransaction table.
	 */
	private static String getSQLSelectOneRecord()
		{
		// Same column list as getSQLSelectAll, so loadInfo can read from index 2 after the key;
		// its one placeholder is the key bound in loadInfo.
		return " select ALLOCATIONTRANSACTION_ID, ALLOCATIONDATE, TODISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, STOCKCOUNTSCHEDULE_LINK_ID, "
			+ "FROMDISTRIBUTIONPOINT_LINK_ID, TRANSACTIONTYPE, PARLEVEL, ONHAND, STOCKED, EMERGENCY, RETURNED, ORIGIN, WEBUSER_ID, UPLOADTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP "
			+ " from ALLOCATIONTRANSACTION "
			+ " where ALLOCATIONTRANSACTION_ID = ? ";		
	  	}
	  	
	/**
	 * Method to get a string of the statement to insert a row into the allocationtransaction table.
	 */
	private static String getSQLInsert()
		{
		// The 19 columns are matched by getParams(19) and by the insert-mode binding order in
		// createOrStore, so all three must change together.
		return " insert into ALLOCATIONTRANSACTION "
		+ " (ALLOCATIONTRANSACTION_ID, ALLOCATIONDATE, TODISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, STOCKCOUNTSCHEDULE_LINK_ID, "
			+ "FROMDISTRIBUTIONPOINT_LINK_ID, TRANSACTIONTYPE, PARLEVEL, ONHAND, STOCKED, EMERGENCY, RETURNED, ORIGIN, WEBUSER_ID, UPLOADTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + getParams(19) + " )";
	  	}

  	/**
	 * Method to get a string of the statement to update a row in the allocationtransaction table.
	 */
	private static String getSQLUpdate()
		{
		// The 18 set-clause placeholders come first and the key last, which is why createOrStore
		// binds the ID at the end when not creating.
		return " update ALLOCATIONTRANSACTION "
		+ " set "
		+ " ALLOCATIONDATE = ?, TODISTRIBUTIONPOINT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, STOCKCOUNTSCHEDULE_LINK_ID = ?, FROMDISTRIBUTIONPOINT_LINK_ID = ?, TRANSACTIONTYPE = ?, PARLEVEL = ?, ONHAND = ?, STOCKED = ?, EMERGENCY = ?, RETURNED = ?, ORIGIN = ?, WEBUSER_ID = ?, UPLOADTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where ALLOCATIONTRANSACTION_ID = ? ";
	  	}

 	/**
	 * Method to get a string of the statement to delete a row from the allocationtransaction table.
	 */
	private static String getSQLDelete()
		{
		// Single-row delete by key, kept in the inherited REMOVE field.
		return " delete from ALLOCATIONTRANSACTION where ALLOCATIONTRANSACTION_ID = ? ";
	  	}
	  	
	 /**
	 * Method to get a string of the statement to retrieve the system user id and timestamp
	 * for the allocationtransaction row.
	 */
	private static String getLockAndGetUpdateInfo()
		{
		// FOR UPDATE locks the row until the surrounding transaction ends while returning the last
		// writer's system user ID and timestamp.
		return " select SYSTEMUSER_ID, TIMESTAMP from ALLOCATIONTRANSACTION where ALLOCATIONTRANSACTION_ID = ? for update ";
		}

	}
