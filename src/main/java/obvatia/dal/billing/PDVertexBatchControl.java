/*
 * Maps rows of the VERTEXBATCHCONTROL table to VertexBatchControl objects and writes them back
 * through JDBC, always on the connection held by the current Transaction. The constructor fills
 * the inherited CREATE, STORE, REMOVE and LOAD SQL strings, and the placeholder order in each must
 * match the binding done by createOrStore and loadInfo. The other methods build and run their own
 * statements, pass failures to ExceptionHandlerServer and close what they opened in finally
 * blocks. One method also changes invoice tax status for the invoices logged under a batch.
 */
package obvatia.dal.billing;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.billing.VertexBatchControl;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
* Description: Persistence delegate for VertexBatchControl class.
* Mapping is at database layer.
*/
@Repository
public final class PDVertexBatchControl extends PersistenceDelegate<VertexBatchControl> implements IPDVertexBatchControl
{									
	/**
	 * The insert binds BATCHID, BATCHSTATUS, PLANT_ID in that order, while the update binds
	 * BATCHSTATUS, PLANT_ID and then BATCHID for its where clause; createOrStore relies on exactly
	 * these orders.
	 */
	public PDVertexBatchControl() {
		CREATE      = this.getSQLInsert();
		STORE       = this.getSQLUpdate();
		REMOVE      = this.getSQLDelete();
		LOAD        = this.getSQLSelectOneRecord();	
	}
	
	/**
	 * This method will fetch all the vertex Batch Control Lines. 
	 */
	@Override
	public ArrayList<VertexBatchControl> getCollection(SelectionCriteria sc)
	throws ServerArchipelException {
		Connection     		con   = Transaction.getConnection();
		PreparedStatement   stmt  = null;
		ResultSet     		rs    = null;
		ArrayList<VertexBatchControl> al = null;
		try {
			// The base query ends in "where 0 = 0", so criteria can always be appended with AND,
			// e.g. "... where 0 = 0 AND <criteria>".
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			
			// Variables are bound only when criteria were added; the bare query has no
			// placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the initial capacity; the list still grows to hold every
			// row.
			al = new ArrayList<VertexBatchControl>(rs.getFetchSize());			
			while(rs.next()) {
				int index = 1;
				VertexBatchControl vertexbatchcontrol = new VertexBatchControl();				
				vertexbatchcontrol.setBatchID(rs.getLong(index++));
				vertexbatchcontrol.setBatchStatus(rs.getInt(index++));
				vertexbatchcontrol.setPlantID(rs.getLong(index++));	
				// The fourth column is the MESSAGETYPE of one log row for the batch, so a batch
				// with no log row (null) or any other message type gives false.
				vertexbatchcontrol.setDistributionBatch("DISTRIBUTETAX".equals(rs.getString(index)));	
				al.add(vertexbatchcontrol);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return al;
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return al;
			
	}

	@Override
	public void loadInfo(PreparedStatement stmt, VertexBatchControl vertexBatchControl)
	throws SQLException {
		// The same counter binds parameter 1 and then reads the result, so BATCHSTATUS comes from
		// column 2 and PLANT_ID from column 3, matching the LOAD select of BATCHID, BATCHSTATUS,
		// PLANT_ID.
		int index = 1;
		ResultSet rs = null;	
		try {
			stmt.setLong(index++, vertexBatchControl.getBatchID());
			rs = stmt.executeQuery();					
			if(rs.next()) {					
				vertexBatchControl.setBatchStatus(rs.getInt(index++));
				vertexBatchControl.setPlantID(rs.getLong(index));				
			}
			else {
				// A missing batch is reported as an SQLException carrying the NO_DATA_FOUND code
				// rather than leaving the object unchanged.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}
	
	/**
	 * Creating takes a new id from the table sequence, writes it into the object and binds it
	 * first; storing binds it last for the where clause. Returns the new id, or 0 when storing.
	 */
	private long createOrStore(PreparedStatement stmt, 
	  VertexBatchControl vertexBatchControl, boolean createOperation) throws Exception
	{
		long id = 0;
		int index = 1; 
		if (createOperation)
		{
			id = getTableNextID(Transaction.getConnection(), "VERTEXBATCHCONTROL");
			vertexBatchControl.setBatchID(id);
			stmt.setLong(index++, vertexBatchControl.getBatchID());
		}

		stmt.setInt(index++, vertexBatchControl.getBatchStatus());
		stmt.setLong(index++, vertexBatchControl.getPlantID());
		
		if (!createOperation)
		{
			stmt.setLong(index, vertexBatchControl.getBatchID());
		}
		int rows = stmt.executeUpdate();

		// Only updates are checked for a zero row count; the insert's count is not examined.
		if (!createOperation && (rows == 0))
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}
	
	@Override
	public long create(PreparedStatement stmt, VertexBatchControl vertexBatchControl, long sysUserID)
	throws Exception
	{
		return createOrStore(stmt, vertexBatchControl, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, VertexBatchControl vertexBatchControl, long sysUserID)
	throws Exception
	{
		createOrStore(stmt, vertexBatchControl, false);
	}
	
	private static String getSQLSelectAll()
	{
		// The subquery returns at most one row (ROWNUM < 2), so the batch gets a single message
		// type even if many log rows exist, and the column order must stay in step with the reads
		// in getCollection.
		return 	" select VBC.BATCHID,"           +
	       		"        VBC.BATCHSTATUS,"       +
	       		"        VBC.PLANT_ID,"          +
	       		"        (select VTL.MESSAGETYPE"       +
	       		"           from VERTEXTRANSACTIONLOG VTL"  +
	       		"          where VTL.BATCHID = VBC.BATCHID" +
	       		"            and ROWNUM < 2)"   + 
	   			"   from VERTEXBATCHCONTROL VBC" +
	   			"  where 0 = 0 " ;
	}
		
	private static String getSQLSelectOneRecord()
	{
		return 	" select BATCHID, BATCHSTATUS, PLANT_ID" +
	   			"  from VERTEXBATCHCONTROL" +
	   			"  where BATCHID = ? ";
	}	

	private static String getSQLInsert()
	{
		return 	" insert into VERTEXBATCHCONTROL " + 
		" (BATCHID, BATCHSTATUS, PLANT_ID) " + 
		" values ( " + getParams(3) + " )";		
	}

	private static String getSQLUpdate()
	{
		return 	" update VERTEXBATCHCONTROL " +
		" set" +
		"  BATCHSTATUS = ?, PLANT_ID = ?"  +
		"   where BATCHID = ? ";
	}
		
	private static String getSQLDelete()
	{
		return " delete from VERTEXBATCHCONTROL where BATCHID = ? ";
	}
	
	@Override
	public String getDBColumnByProperty(String property) {
		// Property names that match these columns map to themselves; all others are resolved by
		// the base class.
		if (property.equals("BATCHSTATUS"))
			return "BATCHSTATUS";
		else if (property.equals("PLANT_ID"))
			return "PLANT_ID";
		else
			return super.getDBColumnByProperty(property);
	}

	/**
	 * Marks the tax status of the invoice headers logged in the given batch as failed.
	 */
	@Override
	public int updateInvoiceHeaderTaxStatusToFailed(VertexBatchControl vbc, String invoiceStatus) throws ServerArchipelException {
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		
		try{
			stmt = con.prepareStatement(getSQLStmtForInvoiceHeaderUpdateStatus());
			int idx = 1;
			// Tax status 3 is written when invoiceStatus is "1", otherwise 6. The next values
			// fill, in order, the RTRIM character set, the document type, the status id looked up
			// in the cache for group "IN", the three log statuses and the batch id.
			stmt.setInt(idx++, ("1".contentEquals(invoiceStatus))?3:6);
			stmt.setString(idx++, "LD");
			stmt.setInt(idx++, 1);
			stmt.setLong(idx++, appServerCache.getStatusID("IN", invoiceStatus, getSession().getLocale()));
			stmt.setInt(idx++, 0);
			stmt.setInt(idx++, 1);
			stmt.setInt(idx++, 4);
			stmt.setLong(idx, vbc.getBatchID());
			
			// Returns the number of extra-info rows changed, or 0 if an error was handled without
			// rethrowing.
			return stmt.executeUpdate();
			
		}catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}finally {
			DbUtils.close(stmt);
		}
		return 0;
		
	}
	
	private String getSQLStmtForInvoiceHeaderUpdateStatus(){		
		
		// RTRIM with a character set strips every trailing character from that set, so with "LD"
		// bound a document number "1234D" compares as "1234" against the invoice number.
		return "update INVOICEHEADEREXTRAINFO IHE " +
			"   set IHE.TAXSTATUS = ? " +
			" where exists (select 1 " +
			"          from VERTEXTRANSACTIONLOG VTL, INVOICEHEADER IH " +
			"         where RTRIM(VTL.DOCUMENTNUMBER, ?) = IH.INVOICENUMBER " +
			"           and IH.INVOICEHEADER_ID = IHE.INVOICEHEADER_ID " +
			"           and IH.DOCUMENTTYPE = ? " +
			"           and IH.STATUS_ID = ? " +
			"           and VTL.STATUS in (?, ?, ?) " +
			"           and VTL.BATCHID = ?)";
	}


	/**
	 * Updates the status of the vertex batch control with the given batch id.
	 * @throws ServerArchipelException 
	 */
	@Override
	public void updateVertexBatchControlStatus(long batchID, int status) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try
		{
			final String sqlStatement = "update VERTEXBATCHCONTROL VBC" + "\n" +
									    "   set VBC.BATCHSTATUS = ?" + "\n" +
										" where VBC.BATCHID = ?";

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setInt(idx++, status);
			stmt.setLong(idx, batchID);
			// The row count is ignored, so an unknown batch id passes silently.
			stmt.executeUpdate();
		}
		catch (Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}

	@Override
	public POUpdateInfo lockAndGetUpdateInfo(VertexBatchControl vertexBatchControl) 
	throws ServerArchipelException {
		ResultSet				rs = null;
		Connection				con = Transaction.getConnection();
		PreparedStatement		stmt = null;
		try{
			// The row lock lasts until the transaction ends; with nowait a row already locked
			// elsewhere fails at once instead of blocking.
			String sqlStatement  =  " select BATCHID"  	+
									"  from VERTEXBATCHCONTROL" +
									"  where BATCHID = ?" +
									"  for update nowait ";
				
			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong(1, vertexBatchControl.getBatchID());
			rs = stmt.executeQuery();
			if (rs.next())	{
				return new POUpdateInfo(rs.getLong(1), null);
			} else {
				return null;
			}
		} 
		catch (SQLException e){
			// Lock-busy errors are passed to the handler without being logged; any other SQL error
			// is logged.
			boolean writeToLog = 
				e.getErrorCode() != ExceptionHandlerServer.RESOURCE_BUSY_NOWAIT;
			ExceptionHandlerServer.handle(e, writeToLog);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler returns after an error; no matching row also yields null.
		return null;
	}

	/**
	 * Gets the batch status.
	 *
	 * @param batchID the batch id
	 * @return the batch status
	 * @throws ServerArchipelException the server archipel exception
	 */
	@Override
	public int getBatchStatus(long batchID) throws ServerArchipelException {
		ResultSet				rs = null;
		Connection				con = Transaction.getConnection();
		PreparedStatement		stmt = null;
		// -1 is returned both when no batch has the id and when a handled SQL error occurred.
		int result = -1;
		try{
			String sqlStatement  =  " select BATCHSTATUS " +
									"   from VERTEXBATCHCONTROL " +
									"  where BATCHID = ? ";

			stmt = con.prepareStatement( sqlStatement );
			stmt.setLong(1, batchID);

			rs = stmt.executeQuery();
			if (rs.next())	{
				result = rs.getInt(1);
			}
		} 
		catch (SQLException e){
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

}
