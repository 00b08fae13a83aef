/*
 * Maps rows of ACTIVESTOCKLOCATIONCONTENT to ActiveStockLocationContent objects and back, as a
 * child persistence class whose parent is an active stock location. The constructor passes the
 * insert, update and delete SQL to PDPOChild; create and store bind values onto a statement
 * supplied by the caller, both through createOrStore, in the column order of those strings.
 * loadAll reads all content rows of one location, joined with size, product and customer data in
 * the session's current language, while load fills a single object by its ID. The customer and
 * finishing method columns may be NULL; on the object these are null references, and they are
 * written back as SQL NULL.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.ActiveStockLocationContent;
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
public final class PDActiveStockLocationContent
extends PDPOChild<ActiveStockLocationContent> implements IPDActiveStockLocationContent
{
	public PDActiveStockLocationContent()
	{
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		// Keeps the single-record select in the inherited LOAD field; load below builds the same
		// SQL on its own.
		LOAD = getSQLSelectOneRecord();
	}
	
	@Override
	public ArrayList<ActiveStockLocationContent> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ActiveStockLocationContent> al = null;
		try
		{
			String loadAll = getSQLSelectAll();
			
			stmtLoadAll = con.prepareStatement(loadAll);
			int index = 1;
			// The three binds follow the placeholders of getSQLSelectAll in order: size
			// description language, product description language, then the location ID.
			stmtLoadAll.setLong(index++, getSession().getCurrentLanguage().getID());
			stmtLoadAll.setLong(index++, getSession().getCurrentLanguage().getID());
			stmtLoadAll.setLong(index++, parentID);
			rs = stmtLoadAll.executeQuery();
			// The list is created only after the query runs, so if handle(e) returns after an
			// earlier failure, the method returns null rather than an empty list.
			al = new ArrayList<ActiveStockLocationContent>();
			while (rs.next())
			{
				// Columns are read in select-list order, so index restarts at 1 for each row.
				index = 1;
				ActiveStockLocationContent activeStockLocationContent = new ActiveStockLocationContent(rs.getLong(index++));
				activeStockLocationContent.setActiveStockLocation(new ActiveStockLocation(rs.getLong(index++)));
				long id = rs.getLong(index++);
				// getLong returns 0 for SQL NULL, so wasNull is the only way to tell that no
				// finishing method is set.
				if (rs.wasNull())
				{
					activeStockLocationContent.setFinishingMethod(null);
				}
				else
				{
					activeStockLocationContent.setFinishingMethod(new FinishingMethod(id));
				}
				// Code and description come from left joins and are null when there is no matching
				// size row or no description in the current language.
				activeStockLocationContent.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
				activeStockLocationContent.getSizeDefinition().setCode(rs.getString(index++));
				activeStockLocationContent.getSizeDefinition().setDescription(rs.getString(index++));
				activeStockLocationContent.setProduct(new Product(rs.getLong(index++)));
				activeStockLocationContent.getProduct().setCode(rs.getString(index++));
				activeStockLocationContent.getProduct().setDescription(rs.getString(index++));
				// Customer ID is column 10, number is 11 and name is 12. Skipping two columns when
				// the ID is NULL keeps SYSTEMUSER_ID at 13 and TIMESTAMP at 14 on both branches.
				id = rs.getLong(index++);
				if (rs.wasNull())
				{
					activeStockLocationContent.setCustomer(null);
					// skip customer number and name columns
					index+=2;
				}
				else
				{
					activeStockLocationContent.setCustomer(new Customer(id));
					activeStockLocationContent.getCustomer().setNumber(rs.getLong(index++));
					activeStockLocationContent.getCustomer().setName(rs.getString(index++));
				}
				activeStockLocationContent.setSystemUserID(rs.getLong(index++));
				activeStockLocationContent.setTimestamp(rs.getTimestamp(index++));
				al.add(activeStockLocationContent );
			}
			
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;		
	}
	@Override
	public void load(ActiveStockLocationContent activeStockLocationContent) throws ServerArchipelException
	{
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			// Obtain a PreparedStatement...
			stmt = con.prepareStatement(sqlStatement);	
			// Fill the dynamic parameters of the query
			stmt.setLong(index++, activeStockLocationContent.getID());

			// Execute the query
			rs = stmt.executeQuery();
			// A missing ID goes through the same handler as other failures. Binding the parameter
			// left index at 2, so reading starts at column 2 and skips the ID column that the
			// object already holds.
			if(!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Fill the object
			activeStockLocationContent.setActiveStockLocation(new ActiveStockLocation(rs.getLong(index++)));
			long customerID = rs.getLong(index++);
			// The column order here is that of getSQLSelectOneRecord, which differs from
			// getSQLSelectAll: customer comes third and finishing method sixth.
			if(rs.wasNull()) activeStockLocationContent.setCustomer(null);
			else activeStockLocationContent.setCustomer(new Customer(customerID));
			activeStockLocationContent.setProduct(new Product(rs.getLong(index++)));
			activeStockLocationContent.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
			long finishingMethodID = rs.getLong(index++);
			if(rs.wasNull())
				activeStockLocationContent.setFinishingMethod(null);
			else
				activeStockLocationContent.setFinishingMethod(new FinishingMethod(finishingMethodID));
			
			activeStockLocationContent.setSystemUserID(rs.getLong(index++));
			activeStockLocationContent.setTimestamp(rs.getTimestamp(index++));
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}
	
	/**
	 * Binds the eight placeholders of either the insert or the update. On create the new ID goes
	 * first and is returned. On store the ID goes last, to match the WHERE clause, and the method
	 * returns 0.
	 */
	public long createOrStore(PreparedStatement stmt, ActiveStockLocationContent activeStockLocationContent, long sysUserID, boolean createOperation) throws SQLException
	{
		long id = 0;
		int index = 1;		
		if(createOperation)
		{
			try
			{
				// A failure to obtain the next ID is rethrown as an SQLException with a localised
				// message, so callers only deal with SQLException.
				id = getTableNextID("ACTIVESTOCKLOCATIONCONTENT");
			}
			catch(Exception ex)
			{
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The object keeps this ID even if executeUpdate fails below.
			activeStockLocationContent.setID(id); 
			stmt.setLong(index++, activeStockLocationContent.getID()); 
		}
		stmt.setLong(index++, activeStockLocationContent.getActiveStockLocation().getID()); 
		// A null customer is bound as NUMERIC NULL, which is the form that the wasNull checks in
		// the load methods read back as null.
		if(activeStockLocationContent.getCustomer() == null) stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setLong(index++, activeStockLocationContent.getCustomer().getID()); 
		stmt.setLong(index++, activeStockLocationContent.getProduct().getID()); 
		stmt.setLong(index++, activeStockLocationContent.getSizeDefinition().getID()); 
		if(activeStockLocationContent.getFinishingMethod() == null) stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setLong(index++, activeStockLocationContent.getFinishingMethod().getID()); 
		stmt.setLong(index++, sysUserID); 
		// The stored timestamp is the server's clock at bind time, not the object's timestamp, and
		// the object is not updated with it.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// For the update, index is 8 at this point, which is the placeholder in the WHERE clause.
		if(!createOperation)
			stmt.setLong(index++, activeStockLocationContent.getID()); 

		int rows = stmt.executeUpdate();
		// Only an update that matches no row is reported, as NO_DATA_FOUND; the row count of an
		// insert is not checked.
		if(!createOperation && rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * parentID is not used; the parent comes from the object's ActiveStockLocation.
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID,
			ActiveStockLocationContent activeStockLocationContent, long sysUserID) throws SQLException
	{
		return createOrStore(stmt, activeStockLocationContent, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID,
			ActiveStockLocationContent activeStockLocationContent, long sysUserID) throws SQLException
	{
		createOrStore(stmt, activeStockLocationContent, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po)
	{
		// Returns the ID of the location the content belongs to.
		ActiveStockLocationContent activeStockLocationContent = (ActiveStockLocationContent)po;
		return activeStockLocationContent.getActiveStockLocation().getID();
	}

	/**
	 * The object's own toString is used as the error text.
	 */
	@Override
	public String getErrorMessage(PersistentObject po)
	{
		ActiveStockLocationContent activeStockLocationContent = (ActiveStockLocationContent)po;
		return activeStockLocationContent.toString();
	}
	
	/**
	 * Left joins keep a content row even when customer, size or product rows are missing. The
	 * language filters are in the ON clauses, so a missing description gives NULL instead of
	 * dropping the row.
	 */
	private static String getSQLSelectAll()
	{
		return
"select\tASLC.ACTIVESTOCKLOCATIONCONTENT_ID,\n"+
"       ASLC.ACTIVESTOCKLOCATION_ID,\n"+
"       ASLC.FINISHINGMETHOD_ID,\n"+
"       ASLC.SIZEDEFINITION_ID,\n"+
"       SD.CODE,\n"+
"       SDD.DESCRIPTION,\n"+
"       ASLC.PRODUCT_ID,\n"+
"       P.CODE,\n"+
"       PD.DESCRIPTION,\n"+
"       ASLC.CUSTOMER_ID,\n"+
"       C.CUSTOMERNUMBER,\n"+
"       C.NAME,\n"+
"       ASLC.SYSTEMUSER_ID,\n"+
"       ASLC.TIMESTAMP\n"+
"  from ACTIVESTOCKLOCATIONCONTENT ASLC\n"+
"  left join CUSTOMER C\n"+
"    on (ASLC.CUSTOMER_ID = C.CUSTOMER_ID)\n"+
"  left join SIZEDEFINITION SD\n"+
"    on ASLC.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID\n"+
"  left join SIZEDEFINITION_DESC SDD\n"+
"    on SD.SIZEDEFINITION_ID = SDD.SIZEDEFINITION_ID\n"+
"   and SDD.LANGUAGE_ID = ?\n"+
"  left join PRODUCT P\n"+
"    on ASLC.PRODUCT_ID = P.PRODUCT_ID\n"+
"  left join PRODUCT_DESC PD\n"+
"    on P.PRODUCT_ID = PD.PRODUCT_ID\n"+
"   and PD.LANGUAGE_ID = ?\n"+
" where ASLC.ACTIVESTOCKLOCATION_ID = ?\n"; 
	} 
	private static String getSQLSelectOneRecord()
	{
		return
		" select ACTIVESTOCKLOCATIONCONTENT_ID, ACTIVESTOCKLOCATION_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP " + 
		" from ACTIVESTOCKLOCATIONCONTENT " +
		" where ACTIVESTOCKLOCATIONCONTENT_ID = ? ";
	}
	/**
	 * getParams(8) supplies the value list for the eight columns, which createOrStore binds in
	 * this order.
	 */
	private static String getSQLInsert()
	{
		return
		" insert into ACTIVESTOCKLOCATIONCONTENT " + 
		" (ACTIVESTOCKLOCATIONCONTENT_ID, ACTIVESTOCKLOCATION_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
		" values ( " + getParams(8) + " )";
	}
	/**
	 * The row ID is the last placeholder, after the seven SET values.
	 */
	private static String getSQLUpdate()
	{
		return
		" update ACTIVESTOCKLOCATIONCONTENT " +
		" set " +
		" ACTIVESTOCKLOCATION_ID = ?, CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
		" where ACTIVESTOCKLOCATIONCONTENT_ID = ? ";
	}
	private static String getSQLDelete()
	{
		return " delete from " +
		" ACTIVESTOCKLOCATIONCONTENT where ACTIVESTOCKLOCATIONCONTENT_ID = ?";
	}
	
	/**
	 * Reports whether any row has the same location, product, size, customer and finishing method.
	 * The row's own ID is not compared, so an object that is already stored matches itself.
	 */
	@Override
	public boolean existsActiveStockLocationContent(ActiveStockLocationContent activeStockLocationContent) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement=
		" select ACTIVESTOCKLOCATIONCONTENT_ID, ACTIVESTOCKLOCATION_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP "+
		"   from ACTIVESTOCKLOCATIONCONTENT  " +
		" where ACTIVESTOCKLOCATION_ID = ? "+
		" \t and PRODUCT_ID = ? "+
		" \t and SIZEDEFINITION_ID = ? ";
		// SQL "= NULL" matches nothing, so a null customer or finishing method needs IS NULL and
		// gets no placeholder.
		if(activeStockLocationContent.getCustomer() != null)
			sqlStatement += " and CUSTOMER_ID = ?";
		else
			sqlStatement += " and CUSTOMER_ID is NULL";
		if(activeStockLocationContent.getFinishingMethod() != null)
			sqlStatement += " and FINISHINGMETHOD_ID = ?";
		else
			sqlStatement += " and FINISHINGMETHOD_ID is NULL";

		try
		{
			// Obtain a PreparedStatement...
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);	
			// Fill the dynamic parameters of the query
			stmt.setLong(index++, activeStockLocationContent.getActiveStockLocation().getID());
			stmt.setLong(index++, activeStockLocationContent.getProduct().getID());
			stmt.setLong(index++, activeStockLocationContent.getSizeDefinition().getID());
			// These binds follow the same null checks as the SQL built above, so the placeholder
			// count and the order always agree.
			if(activeStockLocationContent.getCustomer() != null)
				stmt.setLong(index++, activeStockLocationContent.getCustomer().getID());
			if(activeStockLocationContent.getFinishingMethod() != null)
				stmt.setLong(index++, activeStockLocationContent.getFinishingMethod().getID());

			// Execute the query
			rs = stmt.executeQuery();
			if(!rs.next())
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		// Reached only when handle(e) returns after a failure.
		return false;
	}
}
