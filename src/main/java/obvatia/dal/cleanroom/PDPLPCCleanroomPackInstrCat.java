/*
 * Maintains PLPCCLEANROOMPACKINSTRCAT link rows, each attaching an existing instruction category
 * to a product list per customer and keyed by the pair CLEANROOMPACKINSTRCAT_ID and
 * PRODUCTLISTPERCUSTOMER_ID. A PLPCCleanroomPackInstrCat uses the category's ID as its own ID.
 * loadAll joins the link table to CLEANROOMPACKINSTRCAT for code, description and active flag, and
 * loadInfo and loadDetails fill the rest through the generic loaders. createOrStore and remove
 * bind the pair against the SQL passed to PDPOChild in the constructor. Link rows hold only the
 * pair plus user and timestamp, so no new ID is generated here.
 */
package obvatia.dal.cleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.cleanroom.CleanroomPackInstrCat;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.bl.cleanroom.PLPCCleanroomPackInstrCat;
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
public final class PDPLPCCleanroomPackInstrCat extends PDPOChild<PLPCCleanroomPackInstrCat>  
																							implements IPDPLPCCleanroomPackInstrCat
{
	public PDPLPCCleanroomPackInstrCat()
	{
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
	}    
	
	/**
	 * Returns the categories linked to product list parentID, with user and timestamp from the
	 * link row and code, description and active flag from the category row. If the failure happens
	 * before the list is created and handle returns, the result is null.
	 */
	public ArrayList<PLPCCleanroomPackInstrCat> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		String loadAll = "";
		ArrayList<PLPCCleanroomPackInstrCat> cleanroomCategoriesPerPLPC = null;

		try
		{
			loadAll = PDPLPCCleanroomPackInstrCat.getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);			
			rs = stmtLoadAll.executeQuery();
			cleanroomCategoriesPerPLPC = new ArrayList<>();
			while(rs.next()){
				int i = 1;
				PLPCCleanroomPackInstrCat cleanroomPackCategory = new PLPCCleanroomPackInstrCat(rs.getLong(i++));
				cleanroomPackCategory.setSystemUserID(rs.getLong(i++));
				cleanroomPackCategory.setTimestamp(rs.getTimestamp(i++));
				cleanroomPackCategory.setCode(rs.getString(i++));
				cleanroomPackCategory.setDescription(rs.getString(i++));
				// Only the exact string "Y" makes a category active; any other value, and NULL,
				// give false.
				cleanroomPackCategory.setActive("Y".equals(rs.getString(i)));
				cleanroomCategoriesPerPLPC.add(cleanroomPackCategory);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{	
			DbUtils.close(rs, stmtLoadAll); 

		}
		
		return cleanroomCategoriesPerPLPC;
	}
	
	/**
	 * Calls genericLoadInfo with CleanroomPackInstrCat.class rather than the link type, and sends
	 * any exception to ExceptionHandlerServer.handle.
	 */
	public void loadInfo(PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC) throws ServerArchipelException
	{
		PLPCCleanroomPackInstrCat cleanroomCategory = cleanroomCategoryPerPLPC;
		try
		{
			this.genericLoadInfo(cleanroomCategory, CleanroomPackInstrCat.class);
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
	}
	
	/**
	 * Loads instructions using the link object's ID, which is the category ID. Unlike loadInfo,
	 * this method does not catch exceptions.
	 */
	public void loadDetails(PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC) throws ServerArchipelException {
		cleanroomCategoryPerPLPC.setInstructionsList(
				this.genericLoadAll(cleanroomCategoryPerPLPC.getID(), CleanroomPackInstruction.class));
	}
	
	public long createOrStore(PreparedStatement stmt,
							   long parentID,
							   PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC,
							   long sysUserID,
							   boolean createOperation) throws SQLException
	{
		long id = 0;
		int rows;
		int i = 1;

		// insert: category, parent, user, timestamp; update: user, timestamp, category, parent
		if(createOperation)
		{
			stmt.setLong(i++, cleanroomCategoryPerPLPC.getID());
			stmt.setLong(i++, parentID);
		}

		// On create, user and timestamp take positions 3 and 4; on store they take 1 and 2, and
		// the pair goes to 3 and 4 for the where clause.
		stmt.setLong(i++, sysUserID);
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation)
		{
			stmt.setLong(i++, cleanroomCategoryPerPLPC.getID());
			stmt.setLong(i, parentID);
		}

		rows = stmt.executeUpdate();

		// A store that matches no link row for the pair raises NO_DATA_FOUND; a create is not
		// checked.
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		
		// Both paths leave id untouched, so the result is 0.
		return id;
	}		
	
	public long create(PreparedStatement stmt,
						long parentID,
						PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC,
						long sysUserID) throws SQLException
	{
		return createOrStore(stmt, parentID, cleanroomCategoryPerPLPC, sysUserID, true);
	}

	public void store(PreparedStatement stmt,
						long parentID,
						PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC,
						long sysUserID) throws SQLException
	{
		this.createOrStore(stmt, parentID, cleanroomCategoryPerPLPC, sysUserID, false);
	}

	/**
	 * Binds category ID, then product list ID, in the order of the delete's where clause. A delete
	 * that removes no row raises NO_DATA_FOUND.
	 */
	protected void remove(PreparedStatement stmt,
			long parentID,
			PLPCCleanroomPackInstrCat cleanroomCategoryPerPLPC) throws SQLException
	{
		stmt.setLong(1, cleanroomCategoryPerPLPC.getID());
		stmt.setLong(2, parentID);
		int result = stmt.executeUpdate();
		if(result < 1)			
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	/**
	 * Returns the object's own ID, which is the category ID and not the product list ID; no cast
	 * is needed.
	 */
	public long getParentID(PersistentObject po)
	{
		return po.getID();
	}

	public String getErrorMessage(PersistentObject po)
	{
		PLPCCleanroomPackInstrCat plpccleanroompackinstrcat = (PLPCCleanroomPackInstrCat)po;
		return plpccleanroompackinstrcat.toString();
	}
	
	/**
	 * Positions 1 to 6 here are the order in which loadAll reads the columns.
	 */
	private static String getSQLSelectAll()
	{
		return " select P.CLEANROOMPACKINSTRCAT_ID, " + 
				"P.SYSTEMUSER_ID, " + 
				"P.TIMESTAMP, " + 
				"C.CODE, " + 
				"C.DESCRIPTION, " +
				"C.ACTIVE " +
				" from PLPCCLEANROOMPACKINSTRCAT P, CLEANROOMPACKINSTRCAT C " + 
				" where P.CLEANROOMPACKINSTRCAT_ID = C.CLEANROOMPACKINSTRCAT_ID and PRODUCTLISTPERCUSTOMER_ID = ? ";
	}
	
	/**
	 * Filters by category ID alone and returns PRODUCTLISTPERCUSTOMER_ID as a column; this is the
	 * query set as LOAD.
	 */
	private static String getSQLSelectOneRecord()
	{
		return " select CLEANROOMPACKINSTRCAT_ID, " + 
				"PRODUCTLISTPERCUSTOMER_ID, " + 
				"SYSTEMUSER_ID, " + 
				"TIMESTAMP " + 
				" from PLPCCLEANROOMPACKINSTRCAT " + 
				" where CLEANROOMPACKINSTRCAT_ID = ? ";
	}
	
	private static String getSQLInsert()
	{
		return " insert into PLPCCLEANROOMPACKINSTRCAT " + 
				" (CLEANROOMPACKINSTRCAT_ID, " + 
				"PRODUCTLISTPERCUSTOMER_ID, " + 
				"SYSTEMUSER_ID, " + 
				"TIMESTAMP " + 
				") " + 
				" values ( " + getParams(4) + " )";
	}
	
	/**
	 * Only user and timestamp change. The pair is the key, so linking a different category or list
	 * takes a remove and a create.
	 */
	private static String getSQLUpdate()
	{
		return " update PLPCCLEANROOMPACKINSTRCAT " + 
				" set " + 
				" SYSTEMUSER_ID = ?, " + 
				"TIMESTAMP = ? " + 
				" where " +
				" CLEANROOMPACKINSTRCAT_ID = ? " +
				"and PRODUCTLISTPERCUSTOMER_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		return " delete from PLPCCLEANROOMPACKINSTRCAT " + 
				" where CLEANROOMPACKINSTRCAT_ID = ? " +
				"and PRODUCTLISTPERCUSTOMER_ID = ? ";
	}
}
