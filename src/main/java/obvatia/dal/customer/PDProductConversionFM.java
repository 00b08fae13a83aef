package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionFM;
import obvatia.bl.product.FinishingMethod;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence for the finishing-method pairs of a product conversion. Each row has its own
 * generated id.
 */
@Repository
public final class PDProductConversionFM 
							extends PDPOChild<ProductConversionFM>										   
							implements IPDProductConversionFM 
{	
	/**
	 * Single-row select keyed by PRODUCTCONVERSIONFM_ID.
	 */
	private static final String LOAD = getSQLSelectOneRecord();
	
	/**
	* Default constructor
	*/
	public PDProductConversionFM() {
		super(getSQLInsert(),
			  getSQLUpdate(),
			  getSQLDelete());
	}

	/**
	 * Retrieve all the ProductConversionFM objects for a ProductConversion
	 * 
	 * @param parentID The ID for which is called
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;
		try
		{
			stmtLoadAll = con.prepareStatement(getSQLSelectAll());
			stmtLoadAll.setLong(1, parentID);

			rs = stmtLoadAll.executeQuery();

			al = new ArrayList();
			while (rs.next())
			{
				int index = 1;
				// Column order follows getSQLSelectAll. The first column is the row's own id and
				// is passed to the constructor.
				long productConversionFMId = rs.getLong(index++); 					//idx_ProductConversionFMID
				
				ProductConversionFM productconversionfm = new ProductConversionFM(productConversionFMId);
				
				productconversionfm.setProductConversion(new ProductConversion(rs.getLong(index++)));//PRODUCTCONVERSION_ID Number,
				productconversionfm.setSourceFM(new FinishingMethod(rs.getLong(index++)));          //SOURCEFINMETHOD_ID  Number,
				productconversionfm.getSourceFM().setCode(rs.getString(index++));               	//CODE
				productconversionfm.setDestinationFM(new FinishingMethod(rs.getLong(index++)));     //DESTINATIONFINMETHOD_ID  Number,
				productconversionfm.getDestinationFM().setCode(rs.getString(index++));         		//CODE
				productconversionfm.setSystemUserID(rs.getLong(index++));		                    //SYSTEMUSER_ID number,
				productconversionfm.setTimestamp(rs.getTimestamp(index++));		                    //TIMESTAMP Date

				al.add(productconversionfm);
			}	
		} catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally{
			// The statement is closed here even if closing the result set fails; failures while
			// closing go to the handler.
			try{
				DbUtils.close(rs); 
				if (stmtLoadAll != null){
					stmtLoadAll.close();
				}						  
          	}catch (Exception e){
          		ExceptionHandlerServer.handle(e);
          	}		
		}
		return al;
	}

	/**
	* The load method will search for the primary key values of the passed in ProductConversionFM 
	* in the associated database table and populate the passed in ProductConversionFM accordingly.
	*
	* @throws ServerArchipelException
	*/
	@Override
	public void load(ProductConversionFM po) throws ServerArchipelException
	{
		int index = 1;
		ProductConversionFM productconversionfm = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt= null;
		ResultSet rs = null;
		try
		{
			stmt = con.prepareStatement(LOAD);
			// Only the first placeholder exists, so the increment after it has no effect on
			// binding.
			stmt.setLong(1, productconversionfm.getID()); 					 //idx_ProductConversionFMID
			index++;
			
			rs =  stmt.executeQuery();			
			if (!rs.next()) 
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	
			// Reading starts at column 2 because column 1 is the id the object already holds.
			index = 2;
			productconversionfm.setProductConversion(new ProductConversion(rs.getLong(index++)));//PRODUCTCONVERSION_ID Number,
			productconversionfm.setSourceFM(new FinishingMethod(rs.getLong(index++)));              //SOURCEFINMETHOD_ID  Number,
			productconversionfm.setDestinationFM(new FinishingMethod(rs.getLong(index++)));         //DESTINATIONFINMETHOD_ID  Number,
			productconversionfm.setSystemUserID(rs.getLong(index++));		                        //SYSTEMUSER_ID number,
			productconversionfm.setTimestamp(rs.getTimestamp(index++));		                        //TIMESTAMP Date			
		}catch (Exception  e) 
		{
			ExceptionHandlerServer.handle(e);	 
		}
		finally{
			try{
				DbUtils.close(rs, stmt);
	         }catch (Exception e){
	        	 ExceptionHandlerServer.handle(e);
	         }		
		}
	}
	
	/**
	 * Create or store the objects of ProductConversionFM in the database.
	 * 
	 * @param stmt Executable statement with placeholders for the values received 
	 *             by "load" or "new"
	 * @param po Product Conversion Finishing Method that has to be created/updated
	 * @param sysUserID The Id of the user that create/update the PO
	 * @param createOperation Boolean value that indicate if it is a create Operation
	 * @throws SQLException
	 */
	
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws SQLException {
		long id = 0000000000;
		ProductConversionFM productconversionfm = (ProductConversionFM)po;
		int index = 1;

		if (createOperation) {
			try {
				// On insert, the id comes from the table's next-id source. It is stored on the
				// object before binding, so the caller sees it as well.
				id = getTableNextID(Transaction.getConnection(),
    	     					 	"PRODUCTCONVERSIONFM");
            } catch (Exception ex) {//Catch all, including ExceptionHandlerServer
            	// Any failure here, including ones from the handler, is wrapped so that create
            	// keeps its SQLException contract.
            	throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),
            						   ex);
            }
            productconversionfm.setID(id);
            stmt.setLong(index++, productconversionfm.getID());  //PRODUCTCONVERSIONFM_ID
        }
        // The parent is read from the object, not from the parentID argument; create and store
        // ignore that argument.
        stmt.setLong(index++, productconversionfm.getProductConversion().getID()); //PRODUCTCONVERSION_ID
        stmt.setLong(index++, productconversionfm.getSourceFM().getID());          //SOURCEFINMETHOD_ID
        stmt.setLong(index++, productconversionfm.getDestinationFM().getID());     //DESTINATIONFINMETHOD_ID
        stmt.setLong(index++, sysUserID);                                     	   //SYSTEMUSER_ID number
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); //TIMESTAMP Date
        
        if (!createOperation) {
			// On update, the id is bound last to match the update's where clause, after the five
			// set values.
			stmt.setLong(index++, po.getID()); //idx_ProductConversionFMID (where clause)	    			
        }
	    
         //Execute statement		
		 int rows = stmt.executeUpdate(); 
		
		// As with the other tables, only an update that matches no row is treated as missing data.
		if (!createOperation && rows == 0) 
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		
		// For an update this returns zero; for an insert it returns the new id.
		return id;	
	}
	
	@Override
	public long create(PreparedStatement stmt, long parentID, ProductConversionFM po, long sysUserID)throws SQLException {
		
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, ProductConversionFM po, long sysUserID)
			throws SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}
	
	/**
	* Retrieves the ID of the parent of the inputed PO.
	*
	* @param po  PO for which is called
	**/
	@Override
	public long getParentID(PersistentObject po) 
	{
		ProductConversionFM productconversionfm = (ProductConversionFM)po;
		// Without a parent conversion, -1 is returned in place of an id.
		if (productconversionfm.getProductConversion() == null)
		{
			return -1;
		}
		
		return productconversionfm.getProductConversion().getID();
	}

	/** 
	 * Gives info about the current PO in the PD (used when there is an error while 
	 * trying to insert the PO into the database) 
	 * 
	 * @param po  PO for which is called
	 */
	@Override
	public String getErrorMessage(PersistentObject po) 
	{ 
		ProductConversionFM productconversionfm = (ProductConversionFM)po;
		return productconversionfm.toString();
	}	

	private static String getSQLSelectAll(){
		return " select PRODUCTCONVERSIONFM_ID, " +
				   "        PRODUCTCONVERSION_ID, " +
				   "        SOURCEFINMETHOD_ID, " +
				   "        SOURCEFM.CODE, " +
				   "        DESTINATIONFINMETHOD_ID, " +
				   "        DESTINATIONFM.CODE, " +
				   "        PCFM.SYSTEMUSER_ID, " +
				   "        PCFM.TIMESTAMP " +
				   " from PRODUCTCONVERSIONFM PCFM, " +  
				   "      FINISHINGMETHOD SOURCEFM, " +  
				   "      FINISHINGMETHOD DESTINATIONFM " +
				   " where PRODUCTCONVERSION_ID = ? " + 
				   "   and SOURCEFM.FINISHINGMETHOD_ID = SOURCEFINMETHOD_ID " + 
				   "   and DESTINATIONFM.FINISHINGMETHOD_ID = DESTINATIONFINMETHOD_ID";
	}
	
	private static String getSQLSelectOneRecord() {
		return " select PRODUCTCONVERSIONFM_ID," +
			   " PRODUCTCONVERSION_ID," +
			   " SOURCEFINMETHOD_ID," +
			   " DESTINATIONFINMETHOD_ID," +
			   " SYSTEMUSER_ID," +
			   " TIMESTAMP " +
			   " from PRODUCTCONVERSIONFM " + 
			   " where PRODUCTCONVERSIONFM_ID = ? ";
	}
	
	private static String getSQLInsert() {
		return " insert into PRODUCTCONVERSIONFM " + 
			   " (PRODUCTCONVERSIONFM_ID," +
			   " PRODUCTCONVERSION_ID," +
			   " SOURCEFINMETHOD_ID," +
			   " DESTINATIONFINMETHOD_ID," +
			   " SYSTEMUSER_ID," +
			   " TIMESTAMP )" +
			   " values ( " + getParams(6) + " )";
	}
	
	private static String getSQLUpdate() {
		return " update PRODUCTCONVERSIONFM " +
				" set " +
				" PRODUCTCONVERSION_ID = ?," +
			    " SOURCEFINMETHOD_ID = ?," +
			    " DESTINATIONFINMETHOD_ID = ?," + 
			    " SYSTEMUSER_ID = ?," +
			    " TIMESTAMP = ? " +
				" where PRODUCTCONVERSIONFM_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from PRODUCTCONVERSIONFM where PRODUCTCONVERSIONFM_ID = ? ";
	}

	/**
	 * Row-locking select of the audit columns. Nothing in this class calls it.
	 */
	private static String getLockAndGetUpdateInfo() {
		StringBuffer st = new StringBuffer();
		st.append(" select SYSTEMUSER_ID, TIMESTAMP");
		st.append(" from PRODUCTCONVERSIONFM");
		st.append(" where PRODUCTCONVERSIONFM_ID = ?");
		st.append(" for update ");
		return st.toString();
	}

	/**
	 * Set the new FinishingMethod ID (a FinishingMethod must be updated)
	 * @param productConversionId id of the ProductConversion
	 * @param oldSourceFinMethodId old id of the SourceFinishingMethod (to be replaced)
	 * @param oldDestinationFinMethodId old id of the DestinationFinishingMethod (to be replaced)
	 * @param newFinMethodId new id of the FinishingMethod
	 * @throws ServerArchipelException
	 */
	@Override
	public int updateFinishingMethodID(long productConversionId,
										long oldSourceFinMethodId, 
                                        long oldDestinationFinMethodId,
                                        long newFinMethodId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		
		try {			
			StringBuffer   sb = new StringBuffer();
			sb.append("update PRODUCTCONVERSIONFM pcfm");
			// A positive old id chooses which finishing-method column is replaced; zero or
			// negative means that side is skipped.
			sb.append(oldSourceFinMethodId > 0  ? " set pcfm.SOURCEFINMETHOD_ID = ?" : "");
			sb.append(oldDestinationFinMethodId > 0 ? " set pcfm.DESTINATIONFINMETHOD_ID = ?" : "");
			sb.append(", pcfm.SYSTEMUSER_ID = ?, pcfm.TIMESTAMP = ?");
			sb.append(" where pcfm.PRODUCTCONVERSION_ID = ?");
			sb.append(oldSourceFinMethodId > 0  ? " and pcfm.SOURCEFINMETHOD_ID = ?" : "");
			sb.append(oldDestinationFinMethodId > 0  ? " and pcfm.DESTINATIONFINMETHOD_ID = ?" : "");
			String sqlStatement = sb.toString();
			
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);	
			
			int idx = 1;
			// Binding assumes exactly one of the two old ids is positive, giving five
			// placeholders: new id, user, date, conversion, old id.
			stmt.setLong(idx++, newFinMethodId);		                            // SOURCEFINMETHOD_ID/DESTINATIONFINMETHOD_ID
			stmt.setLong(idx++, getSession().getSysUserProfile().getID());			// SysUserID				 
			// This writes a date via setDate, where createOrStore writes a full timestamp.
			stmt.setDate(idx++, new java.sql.Date(System.currentTimeMillis()));		// TimeStamp
			stmt.setLong(idx++, productConversionId); 		                        // PRODUCTCONVERSION_ID
			// When the source id is positive it is used for the old-id match; otherwise the
			// destination id is used, and -1 if neither is positive.
			stmt.setLong(idx++, (oldSourceFinMethodId > 0 ? oldSourceFinMethodId :
									oldDestinationFinMethodId > 0 ? oldDestinationFinMethodId : -1));	// old SOURCEFINMETHOD_ID/DESTINATIONFINMETHOD_ID
			
			// Returns the number of rows changed. If an error is passed to the handler and it does
			// not throw, 0 is returned.
			return stmt.executeUpdate();	
			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}		
		return 0;
	}
}
