package obvatia.dal;

import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class provides API for closing JDBC resources.
 */
public final class DbUtils {
	
	private DbUtils () {
	}
	
    /**
     * Calls <code>close()</code> on the <code>ResultSet</code> and <code>Statement</code>  
     * and hides any <code>SQLException</code> thrown.
     * 
     * @param rs the <code>ResultSet</code> to close.
     * @param stmt the <code>Statement</code> to close.
     */
	public static void close (ResultSet rs, Statement stmt) {
		// The finally block closes the statement even if closing the result set throws an
		// unchecked exception.
		try {
			close (rs);
		}
		finally{
			close (stmt);
		}
	}
	
    /**
     * Calls <code>close()</code> on the <code>ResultSet</code>  
     * and hides any <code>SQLException</code> thrown.
     * 
     * @param rs the <code>ResultSet</code> to close.
     */
	public static void close (ResultSet rs) {
		// Null is allowed. An SQLException is logged and not rethrown.
		try{
			closeIfNotNull (rs);
		}
		catch (SQLException e){
			ExceptionHandlerServer.handleWithLogOnly (e, "Cannot close resultSet");
		}
	}
	
    /**
     * Calls <code>close()</code> on the <code>Statement</code>  
     * and hides any <code>SQLException</code> thrown.
     * 
     * @param stmt the <code>Statement</code> to close.
     */
	public static void close (Statement stmt) {
		try{
			closeIfNotNull (stmt);
		}
		catch (SQLException e){
			ExceptionHandlerServer.handleWithLogOnly (e, "Cannot close statement");
		}
	}
	
    /**
     * Closes a <code>ResultSet</code> (if it's not <code>null</code>). 
     *
     * @param rs the <code>ResultSet</code> to close.
     * @throws SQLException if the <code>ResultSet</code> cannot be closed.
     */
	private static void closeIfNotNull (ResultSet rs) throws SQLException {
		if (rs != null)
			rs.close ();
	}
	
    /**
     * Closes a <code>Statement</code> (if it's not <code>null</code>). 
     *
     * @param stmt the <code>Statement</code> to close.
     * @throws SQLException if the <code>Statement</code> cannot be closed.
     */
	private static void closeIfNotNull (Statement stmt) throws SQLException {
		if (stmt != null)
			stmt.close ();
	}
}
