/*
 * Persists the links between a product list per customer, a reason code and a residual value
 * scheme in RESVALSCHPERPLPCREASONCODE. The constructor fills the base statement fields from
 * private SQL builders, and createOrStore and loadInfo follow the placeholder and column order of
 * those builders. getResidualValSchemeForPLPCReasonCode finds the scheme for one product list and
 * reason code pair. loadAllResValSchemePerPLPCReasonCodes reads every link of one product list and
 * also runs genericLoadInfo on each link's reason code and scheme.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResValSchemePerPLPCReasonCode;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.ReasonCode;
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

import org.springframework.stereotype.Repository;

/**
 * @see IPDResValSchemePerPLPCReasonCode
 *  
 */
@Repository
public final class PDResValSchemePerPLPCReasonCode 
	extends PersistenceDelegate<ResValSchemePerPLPCReasonCode> 
	implements IPDResValSchemePerPLPCReasonCode 
{
	/**
	 * Create a new instance.
	 */
	public PDResValSchemePerPLPCReasonCode() 
	{		
		// CREATE, LOAD, STORE and REMOVE are set once, so every later call shares the same
		// statement text.
		CREATE = getSQLInsert();
		LOAD = getSQLSelectOneRecord();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
	}
	
	@Override
	public ArrayList getCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException 
	{
		return null;
	}
	
	@Override
	public ResidualValueScheme getResidualValSchemeForPLPCReasonCode(long plpcID, long reasonCodeID)
		throws ServerArchipelException
	{
		// Returns null when no link exists for the pair. If several rows match, only the first one
		// fetched is used.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ResidualValueScheme rvs = null;
	
		try 
		{
			stmt = con.prepareStatement("select residualvaluescheme_id from resvalschperplpcreasoncode " +
										" where productlistpercustomer_id = ? and reasoncode_id = ?" );
			stmt.setLong(1, plpcID);
			stmt.setLong(2, reasonCodeID);
			rs = stmt.executeQuery();
			if (rs.next())
			{
				// The returned scheme carries only its id.
				rvs = new ResidualValueScheme(rs.getLong(1)); 
			}
		} 
		catch (Exception e) 
		{
			ExceptionHandlerServer.handle( e );
		} 
		finally 
		{
			DbUtils.close( rs, stmt );
		}
		
		return rvs;
	}
	

	/**
	 *  load all the residual value schemes for the product list per customer
	 *@param  plpcID                                 the product list per customer id
	 *@return   an ArrayList with all the residual value schemes defined for the product list per customer
	 */
	@Override
	public ArrayList loadAllResValSchemePerPLPCReasonCodes( final long plpcID) throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {
			// The select has no ORDER BY, so the row order is whatever the database returns.
			stmtLoadAll = con.prepareStatement(getSQLSelectAll());
			stmtLoadAll.setLong( 1, plpcID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();

			while (rs.next()) { 
				ResValSchemePerPLPCReasonCode resvalschemeperplpcreasoncode = new ResValSchemePerPLPCReasonCode();
				resvalschemeperplpcreasoncode.setID( rs.getLong(1) );
				resvalschemeperplpcreasoncode.setProductListPerCustomer(new ProductListPerCustomer( rs.getLong(2)));
				resvalschemeperplpcreasoncode.setReasonCode(new ReasonCode( rs.getLong(3)));
				// Each row passes its reason code and scheme to genericLoadInfo, which adds
				// per-row work. The product list is left with only its id.
				genericLoadInfo(resvalschemeperplpcreasoncode.getReasonCode());
				resvalschemeperplpcreasoncode.setResidualValueScheme(new ResidualValueScheme( rs.getLong(4)));
				genericLoadInfo(resvalschemeperplpcreasoncode.getResidualValueScheme());
				resvalschemeperplpcreasoncode.setSystemUserID( rs.getLong(5) );
				resvalschemeperplpcreasoncode.setTimestamp( rs.getTimestamp(6) );
				al.add(resvalschemeperplpcreasoncode);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle( e );
		} finally {
			// Closing failures go to the same handler as query failures.
			try {
				DbUtils.close( rs );
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle( e );
			}
		}

		return al;	
	}

    /**
     * Binds the link id to LOAD. A missing row is reported as NO_DATA_FOUND. Column 1, the id, is
     * not read back.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, ResValSchemePerPLPCReasonCode po) throws SQLException
    {
        ResultSet rs = null;
        try
        {            
            ResValSchemePerPLPCReasonCode resvalschemeperplpcreasoncode = po;
            stmt.setLong(1, resvalschemeperplpcreasoncode.getID());
            int index = 1;
			rs = stmt.executeQuery();
			if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			resvalschemeperplpcreasoncode.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(2)));
			resvalschemeperplpcreasoncode.setReasonCode(new ReasonCode(rs.getLong(3)));
			resvalschemeperplpcreasoncode.setResidualValueScheme(new ResidualValueScheme(rs.getLong(4)));
			resvalschemeperplpcreasoncode.setSystemUserID(rs.getLong(5));
			resvalschemeperplpcreasoncode.setTimestamp(rs.getTimestamp(6));
        }
        finally
        {
            DbUtils.close( rs);
        }
    }

    /**
     * Binds parameters by a running index. On create the id goes to 1, the product list to 2, the
     * reason code to 3, the scheme to 4, the user to 5 and the timestamp to 6. On store the same
     * values move to 1 to 5 and the id goes to 6. All three related objects must be set, because
     * their ids are read directly.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException 
    {
        long id = 0;
        int index = 1;
        ResValSchemePerPLPCReasonCode resvalschemeperplpcreasoncode = (ResValSchemePerPLPCReasonCode)po;
        
        if (createOperation) {
            id = getTableNextID(Transaction.getConnection(), "RESVALSCHPERPLPCREASONCODE") ;
            stmt.setLong(index++, id);
            
            po.setID(id);
        }
        
        stmt.setLong(index++, resvalschemeperplpcreasoncode.getProductListPerCustomer().getID());
		stmt.setLong(index++, resvalschemeperplpcreasoncode.getReasonCode().getID());
		stmt.setLong(index++, resvalschemeperplpcreasoncode.getResidualValueScheme().getID());
		stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        
        
		
        if (!createOperation) 
        {
            stmt.setLong(index++,resvalschemeperplpcreasoncode.getID());
        }
        
        int rows = stmt.executeUpdate();

		
		// An update that touches no rows means the link id does not exist, which is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0)
		{
		    throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

        
        // Returns the new id on create and 0 on store.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ResValSchemePerPLPCReasonCode po, long sysUserID) throws SQLException 
    {
        return createOrStore( stmt, po, sysUserID, true );
    }

    @Override
    public void store(PreparedStatement stmt, ResValSchemePerPLPCReasonCode po, long sysUserID) throws SQLException 
    {
        createOrStore( stmt, po, sysUserID, false );
    }




	private static String getSQLSelectAll() 
	{ 
		return "select RESVALSCHPERPLPCREASONCODE_ID, PRODUCTLISTPERCUSTOMER_ID, " +
			"REASONCODE_ID, RESIDUALVALUESCHEME_ID, SYSTEMUSER_ID, TIMESTAMP " +
			"from RESVALSCHPERPLPCREASONCODE where PRODUCTLISTPERCUSTOMER_ID = ? " ; 
	}
	
	/**
	 * Selects the columns in the positions loadInfo reads, filtered by link id.
	 */
	private static String getSQLSelectOneRecord() 
	{ 
		return "select RESVALSCHPERPLPCREASONCODE_ID, PRODUCTLISTPERCUSTOMER_ID, " +
			"REASONCODE_ID, RESIDUALVALUESCHEME_ID, SYSTEMUSER_ID, TIMESTAMP " +
			"from RESVALSCHPERPLPCREASONCODE where RESVALSCHPERPLPCREASONCODE_ID = ?";
	}
	/**
	 * getParams(6) supplies one placeholder for each of the six listed columns, in the order
	 * createOrStore binds them on create.
	 */
	private static String getSQLInsert() 
	{
		return "insert into RESVALSCHPERPLPCREASONCODE  " +
			"(RESVALSCHPERPLPCREASONCODE_ID, PRODUCTLISTPERCUSTOMER_ID, REASONCODE_ID, " +
			"RESIDUALVALUESCHEME_ID, SYSTEMUSER_ID, TIMESTAMP)  values ( "+getParams(6)+" )" ;
	}

	/**
	 * The id placeholder comes last, matching the store binding order in createOrStore.
	 */
	private static String getSQLUpdate() 
	{
		return "update RESVALSCHPERPLPCREASONCODE  set " +
			"PRODUCTLISTPERCUSTOMER_ID = ?, REASONCODE_ID = ?, " +
			"     RESIDUALVALUESCHEME_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where " +
			"RESVALSCHPERPLPCREASONCODE_ID = ? " ;
	}
	
	private static String getSQLDelete() 
	{
		return "delete from RESVALSCHPERPLPCREASONCODE where RESVALSCHPERPLPCREASONCODE_ID = ? " ;
	}
	
	private static String getLockAndGetUpdateInfo() 
	{
		
		return "select SYSTEMUSER_ID, TIMESTAMP " +
			"from RESVALSCHPERPLPCREASONCODE where " + null + " for update ";
	}
}
