/*
 * Maps rows of RESVALSCHEMEDEFINITION to ResValSchemeDefinition objects, each holding a range
 * start and end, a definition type and fixed, start and end percentages under a parent residual
 * value scheme. The constructor gives the insert, update and delete SQL to the PDPOChild base and
 * sets LOAD. create and store both go through createOrStore, which binds parameters in the column
 * order of those statements and takes the parent id from the caller. loadAll reads every
 * definition of one scheme, loadInfo fills one object by id, and the two delete methods work on
 * the current transaction's connection.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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

import org.springframework.stereotype.Repository;

/**
 * @see IPDResValSchemeDefinition
 *  
 */
@Repository
public final class PDResValSchemeDefinition extends PDPOChild<ResValSchemeDefinition> implements IPDResValSchemeDefinition
{
	/**
	 * Create a new instance.
	 */
	public PDResValSchemeDefinition()
	{
		// The insert lists ten columns with the id first, and the update names the id only in its
		// where clause, so createOrStore binds the id first on create and last on store.
		super( new String(
		"insert into RESVALSCHEMEDEFINITION (resvalschemedefinition_id, residualvaluescheme_id, " +
			"rangestart, rangeend, definitiontype, fixedpercentage, startpercentage, endpercentage, " +
			"systemuser_id, timestamp) values ("+getParams(10)+")" ),
				new String(
		"update RESVALSCHEMEDEFINITION " +
		"set residualvaluescheme_id = ?, rangestart = ?, rangeend = ?, " +
		"definitiontype = ?, fixedpercentage = ?, startpercentage = ?, " +
		"endpercentage = ?, systemuser_id = ?, timestamp = ? " +
		"where resvalschemedefinition_id = ? " ),
	    	new String("delete from RESVALSCHEMEDEFINITION where resvalschemedefinition_id = ? " ));


		// Selects the same ten columns in the same order as loadAll, because loadInfo reads them
		// by position 2 to 10.
		LOAD = "select resvalschemedefinition_id, residualvaluescheme_id, " +
			"rangestart, rangeend, definitiontype, fixedpercentage, startpercentage, endpercentage, " +
			"systemuser_id, timestamp from RESVALSCHEMEDEFINITION where resvalschemedefinition_id = ? " ;
	}

	
	@Override
	public ArrayList loadAll(long idResidualValueScheme) throws ServerArchipelException {
		// The connection belongs to the transaction and is not closed here; the finally block
		// closes only the result set and the statement.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {
            // ORDER BY RANGESTART returns the definitions in ascending range order, so callers get
            // the ranges from lowest start upward.
            String sqlStatement =
                "select RESVALSCHEMEDEFINITION_ID, RESIDUALVALUESCHEME_ID, RANGESTART, RANGEEND, " +
                "DEFINITIONTYPE, FIXEDPERCENTAGE, STARTPERCENTAGE, ENDPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP " +
                "FROM RESVALSCHEMEDEFINITION WHERE RESIDUALVALUESCHEME_ID = ? ORDER BY RANGESTART ";
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong(1, idResidualValueScheme);

			rs = stmt.executeQuery();
			// save the result set into the arraylist
			al = new ArrayList(rs.getFetchSize());

			// Each row becomes a new object built with its id; the column numbers follow the
			// select list above.
			while (rs.next()) { 
				long id = rs.getLong(1);
				ResValSchemeDefinition resvalschemedefinition = new ResValSchemeDefinition(id);
				
				// The parent scheme is attached as an object that carries only its id; none of its
				// other fields are loaded here.
				resvalschemedefinition.setResidualValueScheme(new ResidualValueScheme(rs.getLong(2)));
				resvalschemedefinition.setRangeStart(rs.getInt(3));
				resvalschemedefinition.setRangeEnd(rs.getInt(4));
				resvalschemedefinition.setDefinitionType( rs.getInt(5) );
				resvalschemedefinition.setFixedPercentage(rs.getDouble(6));
				resvalschemedefinition.setStartPercentage(rs.getDouble(7));
				resvalschemedefinition.setEndPercentage(rs.getDouble(8));
				resvalschemedefinition.setSystemUserID(rs.getLong(9));
				resvalschemedefinition.setTimestamp(rs.getTimestamp(10));

				al.add(resvalschemedefinition);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle( e );
		} finally {
		    DbUtils.close( rs, stmt );
		}

		// With no matching rows this is an empty list.
		return al;
	}

	@Override
	public ArrayList getCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		
		throw new UnsupportedOperationException("Method getCollection() not yet implemented.");
	}

	/**
	 * Binds parameters by a running index. On create the id goes to 1, the parent to 2, the range
	 * and percentage fields to 3 to 8, the user to 9 and the timestamp to 10. On store everything
	 * shifts down by one and the id goes to 10. The timestamp is the server clock at binding time,
	 * not the object's own value. The method returns 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt,long parentID, PersistentObject po, long sysUserID, boolean createOperation)throws SQLException
	{
		long id = 0;
		int index = 1;
		ResValSchemeDefinition resvalschemedefinition = (ResValSchemeDefinition)po;
		
		if (createOperation) {
            try 
            {
                // Any failure while fetching the next id is rethrown as an SQLException whose
                // message comes from the resource bundle.
                id = getTableNextID(Transaction.getConnection(), "RESVALSCHEMEDEFINITION") ;
            }
            catch (Exception ex)
            {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID") ,ex);
            }
			
			stmt.setLong(index++, id); 
			// The object receives its new id before the insert runs.
			po.setID(id);
		}
		
		stmt.setLong(index++,parentID);
	    stmt.setInt(index++, resvalschemedefinition.getRangeStart());
	    stmt.setInt(index++, resvalschemedefinition.getRangeEnd());
	    stmt.setInt(index++, resvalschemedefinition.getDefinitionType() );
	    stmt.setDouble(index++, resvalschemedefinition.getFixedPercentage());
		stmt.setDouble(index++, resvalschemedefinition.getStartPercentage());
		stmt.setDouble(index++, resvalschemedefinition.getEndPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
       
		if (!createOperation) 
		{
		    stmt.setLong(index++,po.getID());
		}
		
		int rows = stmt.executeUpdate();
		
		// On an update, zero affected rows means no row has that id, which is reported as
		// NO_DATA_FOUND. Inserts are not checked this way.
		if (!createOperation && rows == 0)
		{
		    throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt,long parentID, ResValSchemeDefinition po, long sysUserID) throws SQLException {
		
		return createOrStore( stmt, parentID, po, sysUserID, true );
	}

	@Override
	public void store(PreparedStatement stmt, long parentID,ResValSchemeDefinition po, long sysUserID) throws SQLException 
	{
		createOrStore( stmt, parentID, po, sysUserID, false );
	}

    /**
     * This binds the definition id to the single placeholder of the delete passed to the
     * constructor.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, ResValSchemeDefinition po) throws SQLException
    {
        stmt.setLong(1, po.getID());
       
		int result = stmt.executeUpdate();
		// Zero deleted rows is reported as no data found.
		if (result < 1) 
		{   
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}
    }
    
	/**
	 * Binds the definition id to the single placeholder of REMOVE; zero deleted rows is reported
	 * as no data found.
	 */
	public void remove(long parentID, long resValueSchemeDefID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			stmt = con.prepareStatement( REMOVE );
			stmt.setLong(1, resValueSchemeDefID);
			int rows = stmt.executeUpdate( );

			if (rows == 0)
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		} catch (Exception e) {
			ExceptionHandlerServer.handle( e );
		} finally {
			// A failure while closing the statement is also passed to the exception handler.
			try{
				DbUtils.close(stmt);
			}catch(Exception e){
				ExceptionHandlerServer.handle( e );
			}
		}
	}
	
    /**
     * Builds the message from the resource text followed by the range. For example, start 0 and
     * end 12 add "0 / 12".
     */
    @Override
    protected String getErrorMessage(PersistentObject po)
    {
        ResValSchemeDefinition resvalschemedefinition = (ResValSchemeDefinition)po;
        return getResourceBundle().getString("Residual_Value_Scheme") + resvalschemedefinition.getRangeStart() + " / " + resvalschemedefinition.getRangeEnd();
    }

	/**
	 * Returns -1 when no scheme is attached; otherwise it returns the scheme's id.
	 */
	@Override
	protected long getParentID(PersistentObject po) 
	{
		ResValSchemeDefinition resvalschemedefinition = (ResValSchemeDefinition)po;
        if (resvalschemedefinition.getResidualValueScheme() != null)
        {
            return resvalschemedefinition.getResidualValueScheme().getID();
        }
        return -1;
	}
	
	@Override
	public void loadInfo(ResValSchemeDefinition obj) throws ServerArchipelException {
	Connection conn = null;
		PreparedStatement stmt = null;
	
		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement( LOAD );
			// Delegates to the statement form below. That method closes its result set, and this
			// one closes the statement.
			loadInfo( stmt, obj );
		} catch (Exception ex) {
			 ExceptionHandlerServer.handle( ex );
		} finally {
			DbUtils.close( stmt );
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ResValSchemeDefinition po) throws Exception
	{
	    ResultSet rs = null;
	    try {
			ResValSchemeDefinition resvalschemedefinition = po;
			stmt.setLong( 1, resvalschemedefinition.getID() );
            
			rs = stmt.executeQuery();
			// A missing row is reported as NO_DATA_FOUND, and the object is left unchanged.
			if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			resvalschemedefinition.setResidualValueScheme(new ResidualValueScheme(rs.getLong(2)));
            resvalschemedefinition.setRangeStart(rs.getInt(3));
			resvalschemedefinition.setRangeEnd(rs.getInt(4));
			resvalschemedefinition.setDefinitionType( rs.getInt(5) );
			resvalschemedefinition.setFixedPercentage(rs.getDouble(6));
			resvalschemedefinition.setStartPercentage(rs.getDouble(7));
			resvalschemedefinition.setEndPercentage(rs.getDouble(8));
			resvalschemedefinition.setSystemUserID(rs.getLong(9));
			resvalschemedefinition.setTimestamp(rs.getTimestamp(10));

		} finally {
	        DbUtils.close( rs );
		}
	}

	/**
	 * Deletes every definition of the given scheme. Unlike remove, zero deleted rows is not an
	 * error. A null scheme fails at getID inside the try block and goes to the handler.
	 */
	@Override
	public void deleteAllForResidualValueScheme(ResidualValueScheme rvs) throws ServerArchipelException
	{
		String sql = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = Transaction.getConnection();

			sql = "delete from RESVALSCHEMEDEFINITION RVSD\r\n where RVSD.RESIDUALVALUESCHEME_ID = ?\r\n";

			stmt = con.prepareStatement( sql );
			stmt.setLong( 1, rvs.getID());
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle( e );
		} finally {
		    DbUtils.close( stmt );
		}
	}
}
