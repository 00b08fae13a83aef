/*
 * Reads every row of EMAILSETTINGREPLPARAM into a map from document type to its
 * replaceable-parameter text, using the transaction's current connection.
 */
package obvatia.dal.applicationaccess;

import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PDEmailSettingReplParam implements IPersistenceDelegateBasic
{
	public Map<Integer, String> getReplaceableParameters() throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<Integer, String> result = new HashMap<Integer, String>();

		String sqlStatement = "select DOCUMENTTYPE, REPLACEABLEPARAMETER from EMAILSETTINGREPLPARAM";

		try
		{
			stmt = con.prepareStatement(sqlStatement);

			rs = stmt.executeQuery();

			while (rs.next())
				result.put(rs.getInt(1), rs.getString(2));
		}
		catch (Exception e)
		{
			// If the handler returns, the method returns the possibly partial map, which is never
			// null.
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}

		return result;
	}
}
