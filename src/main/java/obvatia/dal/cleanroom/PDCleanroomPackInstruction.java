/*
 * Reads and writes CLEANROOMPACKINSTRUCTION rows, each tied to a category by
 * CLEANROOMPACKINSTRCAT_ID and optionally to an image by IMAGE_ID. The constructor gives the
 * insert, update and delete SQL to PDPOChild and sets LOAD to the single-row select. loadAll and
 * load fill CleanroomPackInstruction objects from the same eight-column select. create and store
 * both run createOrStore against a caller-supplied statement, whose placeholders must follow the
 * insert or update column order. For new rows createOrStore uses getNextSequenceNumber, and every
 * query runs on the connection from Transaction.getConnection.
 */
package obvatia.dal.cleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.cleanroom.CleanroomPackInstrCat;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.bl.garment.Image;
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

@Repository
public final class PDCleanroomPackInstruction extends PDPOChild<CleanroomPackInstruction> implements IPDCleanroomPackInstruction
{
	/**
	 * The three SQL strings go to the parent constructor and LOAD gets the single-row select; each
	 * must list its columns in the order that the binding and reading code below uses.
	 */
	public PDCleanroomPackInstruction()
	{
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
	}    

	/**
	 * Returns every instruction of category parentID, reading columns by position in select order.
	 * The select has no ORDER BY, so the list follows the database's row order, not
	 * SEQUENCENUMBER. If the failure happens before the list is created and handle returns, the
	 * result is null.
	 */
	public ArrayList<CleanroomPackInstruction> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		String loadAll = "";
		ArrayList<CleanroomPackInstruction> al = null;

		try
		{
			loadAll = PDCleanroomPackInstruction.getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);			
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<>();
			long imageID;
			// i restarts at 1 for each row, so positions 1 to 8 map to ID, category, sequence,
			// code, instruction, image, user and timestamp.
			while(rs.next()){
				int i = 1;
				CleanroomPackInstruction cleanroomPackInstruction = new CleanroomPackInstruction(rs.getLong(i++));
				cleanroomPackInstruction.setCleanroomPackInstrCat(new CleanroomPackInstrCat(rs.getLong(i++)));
				cleanroomPackInstruction.setSequenceNumber(rs.getShort(i++));
				cleanroomPackInstruction.setCode(rs.getString(i++));
				cleanroomPackInstruction.setInstruction(rs.getString(i++));
				// getLong returns 0 for SQL NULL, so wasNull is what tells a missing image apart
				// from an image ID of 0.
				imageID = rs.getLong(i++);
				if(rs.wasNull())
					cleanroomPackInstruction.setImage(null);
				else 
				{
					cleanroomPackInstruction.setImage(new Image(imageID));
					// Unlike load, this path also fills the Image through genericLoad after
					// setting its ID.
					this.genericLoad(cleanroomPackInstruction.getImage(), Image.class);
				}
				cleanroomPackInstruction.setSystemUserID(rs.getLong(i++));
				// The last column uses i without an increment; it is position 8.
				cleanroomPackInstruction.setTimestamp(rs.getTimestamp(i));
				al.add(cleanroomPackInstruction);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{	
			// Only the result set and statement are passed to close; the connection from
			// Transaction is not.
			DbUtils.close(rs, stmtLoadAll); 

		}
		return al;
	}
	
	/**
	 * Fills an object that already carries its ID. When no row matches, it raises an SQLException
	 * carrying NO_DATA_FOUND, which goes through ExceptionHandlerServer.handle.
	 */
	public void load(CleanroomPackInstruction cleanroomPackInstruction) throws ServerArchipelException
	{
		long imageID;
		int i = 1;
    	Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
    	String sqlStatement = "";
    	
    	try
		{
    		sqlStatement = PDCleanroomPackInstruction.getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, cleanroomPackInstruction.getID());
			rs = stmt.executeQuery();
			
			if(!rs.next())
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);				
			}
			
			// Column 1 is the ID the object already has, so reading starts at column 2.
			i = 2;
			cleanroomPackInstruction.setCleanroomPackInstrCat(new CleanroomPackInstrCat(rs.getLong(i++)));
			cleanroomPackInstruction.setSequenceNumber(rs.getShort(i++));
			cleanroomPackInstruction.setCode(rs.getString(i++));
			cleanroomPackInstruction.setInstruction(rs.getString(i++));				
			imageID = rs.getLong(i++);
			// Here only the image ID is set; the Image's other fields are not loaded as they are
			// in loadAll.
			if(rs.wasNull())
				cleanroomPackInstruction.setImage(null);
			else 
				cleanroomPackInstruction.setImage(new Image(imageID));
			cleanroomPackInstruction.setSystemUserID(rs.getLong(i++));
			cleanroomPackInstruction.setTimestamp(rs.getTimestamp(i));
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);

		}	
	}	
	
	/**
	 * Binds the insert or the update by position. On create the ID takes position 1 and the rest
	 * shift: parent 2, sequence 3, code 4, instruction 5, image 6, user 7, timestamp 8. On store
	 * there is no leading ID, so parent is 1 through timestamp 7, and the ID is bound last at 8
	 * for the where clause. Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt,
								long parentID,
								CleanroomPackInstruction cleanroomPackInstruction,
								long sysUserID,
								boolean createOperation) throws SQLException
	{
		long id = 0;
		int rows;
		long sequenceNr;
		int i = 1;

		if(createOperation)
		{	
			try
			{
				// The ID comes from getTableNextID before the insert and is written back into the
				// object. A failure here becomes an SQLException with the resource bundle message
				// and the original exception as cause.
				id = this.getTableNextID("CLEANROOMPACKINSTRUCTION");
			}
			catch(Exception ex)
			{
				throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"), ex);					
			}
			
			cleanroomPackInstruction.setID(id);
			stmt.setLong(i++, cleanroomPackInstruction.getID());
		}
		
		// A parentID of -1 means the category is taken from the object itself; if that category is
		// null too, -1 is bound as it is.
		if(parentID == -1 && cleanroomPackInstruction.getCleanroomPackInstrCat() != null)
			parentID = cleanroomPackInstruction.getCleanroomPackInstrCat().getID();
		
		stmt.setLong(i++, parentID);

		// Every create appends at the end of the category: the maximum existing number
		// plus one. For example, with existing numbers 1, 2 and 5 the new value is 6. A store
		// keeps the row's current number.
		sequenceNr = createOperation ? this.getNextSequenceNumber(parentID) : cleanroomPackInstruction.getSequenceNumber();
		stmt.setLong(i++, sequenceNr);
		
		
		stmt.setString(i++, cleanroomPackInstruction.getCode());
		stmt.setString(i++, cleanroomPackInstruction.getInstruction());
		

		
		// A missing image is written as SQL NULL of type NUMERIC, which load and loadAll read back
		// as a null image through wasNull.
		if (cleanroomPackInstruction.getImage() == null)
		{
			stmt.setNull(i++, Types.NUMERIC);
		}
		else
		{
			stmt.setLong(i++, cleanroomPackInstruction.getImage().getID());
		}
		

		stmt.setLong(i++, sysUserID);
		// The timestamp is the server clock at bind time, not the object's stored value.
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation)
			stmt.setLong(i, cleanroomPackInstruction.getID());
		
		rows = stmt.executeUpdate();
	
		// Only store checks the count: an update that matched no row raises NO_DATA_FOUND.
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		
		return id;
	}		
	
	public long create(PreparedStatement stmt,
						long parentID,
						CleanroomPackInstruction cleanroomPackInstruction,
						long sysUserID) throws SQLException
	{
		return createOrStore(stmt, parentID, cleanroomPackInstruction, sysUserID, true);
	}

	public void store(PreparedStatement stmt,
						long parentID,
						CleanroomPackInstruction cleanroomPackInstruction,
						long sysUserID) throws SQLException
	{
		this.createOrStore(stmt, parentID, cleanroomPackInstruction, sysUserID, false);
	}

	/**
	 * Casts to CleanroomPackInstruction and returns its category's ID. Any other type throws
	 * ClassCastException, and a null category throws NullPointerException.
	 */
	public long getParentID(PersistentObject po)
	{
		CleanroomPackInstruction cleanroompackinstruction = (CleanroomPackInstruction)po;
		return cleanroompackinstruction.getCleanroomPackInstrCat().getID();
	}
	public String getErrorMessage(PersistentObject po)
	{
		CleanroomPackInstruction cleanroompackinstruction = (CleanroomPackInstruction)po;
		return cleanroompackinstruction.toString();
	}

	/**
	 * Returns max(SEQUENCENUMBER) + 1 for the category. An empty category gives one row whose max
	 * is NULL; getInt reads that as 0, so the result is 1. Any exception is only logged, and the
	 * result is also 1.
	 */
	public int getNextSequenceNumber(long cleanroomPackInstructionCatID)
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		
		try
		{
			sqlStatement = "select max(a.SEQUENCENUMBER) from CLEANROOMPACKINSTRUCTION a where a.CLEANROOMPACKINSTRCAT_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, cleanroomPackInstructionCatID);
			rs = stmt.executeQuery();
			
			if(!rs.next())			
				return 1;
			
			return rs.getInt(1) + 1;
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			return 1;
		}
		finally
		{
			DbUtils.close(rs, stmt);

		}
	}		
	
	/**
	 * The column order here is the position order read by loadAll and load.
	 */
	private static String getSQLSelectAll()
	{
		return " select CLEANROOMPACKINSTRUCTION_ID, " + 
				"CLEANROOMPACKINSTRCAT_ID, " + 
				"SEQUENCENUMBER, " + 
				"CODE, " + 
				"INSTRUCTION, " + 
				"IMAGE_ID, " + 
				"SYSTEMUSER_ID, " + 
				"TIMESTAMP " + 
				" from CLEANROOMPACKINSTRUCTION " + 
				" where 0 = 0 and CLEANROOMPACKINSTRCAT_ID = ? ";
	}
	
	private static String getSQLSelectOneRecord()
	{
		return " select CLEANROOMPACKINSTRUCTION_ID, " + 
				"CLEANROOMPACKINSTRCAT_ID, " + 
				"SEQUENCENUMBER, " + 
				"CODE, " + 
				"INSTRUCTION, " + 
				"IMAGE_ID, " + 
				"SYSTEMUSER_ID, " + 
				"TIMESTAMP " + 
				" from CLEANROOMPACKINSTRUCTION " + 
				" where CLEANROOMPACKINSTRUCTION_ID = ?";
	}
	
	/**
	 * getParams(8) matches the eight listed columns, which createOrStore binds in this order with
	 * the ID first.
	 */
	private static String getSQLInsert()
	{
		return " insert into CLEANROOMPACKINSTRUCTION " + 
				" (CLEANROOMPACKINSTRUCTION_ID, " + 
				"CLEANROOMPACKINSTRCAT_ID, " + 
				"SEQUENCENUMBER, " + 
				"CODE, " + 
				"INSTRUCTION, " + 
				"IMAGE_ID, " + 
				"SYSTEMUSER_ID, " + 
				"TIMESTAMP " + 
				") " + 
				" values ( " + getParams(8) + " )";
	}
	
	/**
	 * The seven set columns come first and the ID comes last, which is why createOrStore binds the
	 * ID at the end on store.
	 */
	private static String getSQLUpdate()
	{
		return " update CLEANROOMPACKINSTRUCTION " + 
				" set " + 
				" CLEANROOMPACKINSTRCAT_ID = ?, " + 
				"SEQUENCENUMBER = ?, " + 
				"CODE = ?, " + 
				"INSTRUCTION = ?, " + 
				"IMAGE_ID = ?, " + 
				"SYSTEMUSER_ID = ?, " + 
				"TIMESTAMP = ? " + 
				" where CLEANROOMPACKINSTRUCTION_ID = ? ";
	}
	
	private static String getSQLDelete()
	{
		return " delete from CLEANROOMPACKINSTRUCTION " + 
				" where CLEANROOMPACKINSTRUCTION_ID = ? ";
	}
}
