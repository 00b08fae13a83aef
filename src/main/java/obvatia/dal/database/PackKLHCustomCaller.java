/*
 * Receives a batch of purchase orders in one stored-procedure call. The order IDs are joined into
 * one comma-separated string and sent with the receive date, user ID and workstation code. The
 * procedure's integer out parameter is returned, and -1 stands for nothing done or a failed call.
 */
package obvatia.dal.database;

import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSDateUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class PackKLHCustomCaller {
	
	
	public int quickReceivePurchaseOrders(long receiveDateLong, List<Long> purchaseOrderIDList, long sysUserID, String workstationCode) {
		
		int result = -1;
		
		// A null or empty list returns -1 at once, without opening a statement.
		if (purchaseOrderIDList == null || purchaseOrderIDList.isEmpty())
			return result;
		
		java.sql.Date receiveDate = ABSDateUtils.fromLongToDate(receiveDateLong);
		
		// For IDs 12 and 34 this gives "12,34", the form the procedure's second parameter takes.
		String purchaseOrdersIDString = purchaseOrderIDList.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(","));
		
        Connection conn = null;
		
		CallableStatement stmt = null;
		
		conn = Transaction.getConnection();
		
		try {
            
			stmt = conn.prepareCall("{call pack_klh_custom.quickreceiveconfirmeditems(?,?,?,?,?)}");
            
			int i=1;
			
			stmt.setDate(i++, receiveDate); //the selected receive date
			stmt.setString(i++, purchaseOrdersIDString); //comma-separated list of PO IDs to be received
			stmt.setLong(i++, sysUserID);
			stmt.setString(i++, workstationCode);
			stmt 
					.registerOutParameter(i, Types.INTEGER);
			
			stmt.execute();
			
			result = stmt.getInt(i);
			
        } catch (SQLException ex) {
			
			// The SQLException is only logged and not rethrown, so result keeps its -1 and the
			// caller receives -1.
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
			
        } finally {
            DbUtils.close(stmt);
        }
		
		return result;
		
	}
	

}
