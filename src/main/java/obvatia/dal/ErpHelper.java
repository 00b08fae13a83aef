/*
 * Sets an ERP transfer row's status and records a message for it in a matching log table. Both
 * statements run on the connection from Transaction, and any failure goes to
 * ExceptionHandlerServer.handle.
 */
package obvatia.dal;

import obvatia.bl.Main;
import obvatia.bl.customer.CustomerCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;

import java.sql.Connection;
import java.sql.PreparedStatement;

// This works only with Oracle databases (MERGE, dual).
public class ErpHelper {

	/**
	 * Returns 1, except -1 for ERP_I_CUSTOMER when the company short name equals the SMG customer
	 * code. This name check is case-sensitive.
	 */
	protected int getTransferStatusForUpdate (String strTableName){
		int nStatus = 1;
		
		if ("ERP_I_CUSTOMER".equals (strTableName)
				&& CustomerCode.SMG.getCode ().equals (Main.getBean (DatabaseSettingsCache.class).getCompanyShortName ())) {
			nStatus = -1;
		}
		
		return nStatus;
	}
	

	public void updateTransferStatusGeneric(String strTableName, long lTransferID, String strMsg) throws ServerArchipelException {

		String sql = null;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			// The table name goes straight into the SQL text, so it must name a table with
			// transfer_status and transfer_id columns.
			sql = " UPDATE " + strTableName + " SET transfer_status  = ? WHERE transfer_id = ? ";

			stmt = con.prepareStatement (sql);
			int idx = 1;
			stmt.setInt (idx++, getTransferStatusForUpdate (strTableName));
			stmt.setLong (idx++, lTransferID);
			stmt.executeUpdate ();
			stmt.close();
			
			// change message in log
	   		if (strTableName.equalsIgnoreCase("ERP_I_CUSTOMER")) {
	   			// Keeps one log row per transfer ID: an existing row gets the new text; otherwise
	   			// a row is inserted with status 0.
	   			sql = " MERGE INTO ERP_I_CUSTOMER_LOG  log " +  
   	   			" USING (  SELECT ? transId, ? logTxt from dual ) d " + 
   	   			" ON (log.TRANSFER_ID =  d.transId) " +
   	   			" WHEN MATCHED THEN " +
   		        " UPDATE SET log.text = d.logTxt WHEN NOT MATCHED THEN INSERT (TRANSFER_ID, TRANSFER_STATUS, TEXT, PROCESS_STATUS) VALUES (d.transId, 0, d.logTxt, 0) ";
	    		}
			else {
				// Appends _LOG to the table name, so each call adds another log row.
				sql = " INSERT INTO " + strTableName + "_LOG (TRANSFER_ID, TRANSFER_STATUS, TEXT, PROCESS_STATUS) " +  
	                  "VALUES (?, 0, ?, 0) ";
			}

			stmt = con.prepareStatement(sql);
			idx = 1;
			stmt.setLong(idx++, lTransferID);
			stmt.setString(idx++, strMsg);
			stmt.execute();
	    } 
		catch (Exception e) {
			ExceptionHandlerServer.handle(e); 
		}
		finally {
			// The first statement is already closed here unless preparing or running it failed.
			DbUtils.close(stmt);
	    }

	}
}
