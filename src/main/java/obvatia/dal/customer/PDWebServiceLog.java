package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.WebServiceLog;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.SelectionCriteria;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWebServiceLog extends PersistenceDelegate<WebServiceLog>
		implements IPDWebServiceLog {

	// CONSTRUCTOR
	public PDWebServiceLog() {
		this.CREATE = "insert into WEBSERVICELOG"
				+ " (webservicelog_id, requesttimestamp, messageid,"
				+ " transactiontype, function, application "
				+ " , customer, webuser, data, returncode, code, message)"
				+ " values (" + getParams(12) + ")";

		this.STORE = "update WEBSERVICELOG set"
				+ " requesttimestamp = ?, messageid = ?, transactiontype = ?, function = ?,  "
				+ " application = ?, customer = ?, webuser = ?, data = ?, returncode = ?,  "
				+ " code = ?, message = ?" + "    where webservicelog_id = ?";

		this.LOAD = "select webservicelog_id, requesttimestamp, messageid,"
				+ " transactiontype, function, application "
				+ " , customer, webuser, data, returncode, code "
				+ " , message from WEBSERVICELOG where webservicelog_id = ? ";

		this.REMOVE = "delete from WEBSERVICELOG where webservicelog_id = ? ";
	}

	/***
	 * Returns a collection of persistent objects.
	 * 
	 * @param sc
	 *            Selection criteria for DB query.
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		Reader reader;
		int index = 1;
		try {
			// This query returns all rows, filtered only by the selection criteria, if any.
			String sqlStatement = "select webservicelog_id, requesttimestamp, messageid,"
					+ " transactiontype, function, application "
					+ " , customer, webuser, data, returncode, code "
					+ " , message from WEBSERVICELOG A where 1 = 1 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();
			reader = null;
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				index = 1;
				long id = rs.getLong(index++);
				// Column 1 holds the id, which goes to the constructor, so the fields are read
				// from column 2 onward.
				index = 2;
				WebServiceLog websrvLog = new WebServiceLog(id);
				websrvLog.setRequestTimestamp(rs
						.getTimestamp(index++));
				websrvLog.setMessageID(rs.getString(index++));
				websrvLog.setTransactionType(rs.getString(index++));
				websrvLog.setFunction(rs.getString(index++));
				websrvLog.setApplication(rs.getString(index++));
				websrvLog.setCustomer(rs.getString(index++));
				
				websrvLog.setWebUser(rs.getString(index++));
				// DATA is read as a character stream and copied by saveReader before the reader is
				// closed. The reader may be null when the column is null.
				reader = rs.getCharacterStream(index++);
                websrvLog.setData(saveReader(reader));
                if (reader != null)
                	reader.close();
				websrvLog.setReturnCode(rs.getString(index++));
				websrvLog.setCode(rs.getString(index++));
				websrvLog.setMessage(rs.getString(index++));
				al.add(websrvLog);
			}
		} catch (SQLException | IOException e) {
			// Only SQL and I/O errors are handled here. If the handler returns, al may be null or
			// partly filled.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/***
	 * Loads the fields of a persistent object.
	 * 
	 * @param stmt
	 *            The prepared load statement.
	 * @param po
	 *            The object to be loaded.
	 * @throws Exception
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, WebServiceLog po)
			throws Exception {
		Reader reader;
		ResultSet rs = null;
		try {
			int index = 1;
			WebServiceLog websrvLog = po;
			stmt.setLong(index, websrvLog.getID());
			index++;
			rs = stmt.executeQuery();
			if (rs.next()) {
				index = 2;
				websrvLog.setRequestTimestamp(rs
						.getTimestamp(index++));
				websrvLog.setMessageID(rs.getString(index++));
				websrvLog.setTransactionType(rs.getString(index++));
				websrvLog.setFunction(rs.getString(index++));
				websrvLog.setApplication(rs.getString(index++));
				websrvLog.setCustomer(rs.getString(index++));
				
				websrvLog.setWebUser(rs.getString(index++));
				reader = rs.getCharacterStream(index++);
                websrvLog.setData(saveReader(reader));
                if (reader != null)
                	reader.close();
				websrvLog.setReturnCode(rs.getString(index++));
				websrvLog.setCode(rs.getString(index++));
				websrvLog.setMessage(rs.getString(index++));
			} else {
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	/***
	 * Returns the most recent successful log entry for the given message id
	 * and application, or null if there is none.
	 * 
	 * @param messageID
	 *            The message id.
	 * @param application
	 *            The application.
	 * @exception ServerArchipelException
	 */
	@Override
	public WebServiceLog getWebSrvLog(String messageID, String application)
		throws ServerArchipelException
	{
		Connection con =  Transaction.getConnection();
		String sqlStatement = "";

		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;
		try {
			// Format SQL statement
			sqlStatement = "SELECT WEBSERVICELOG_ID FROM WEBSERVICELOG WHERE MESSAGEID = ? "+
				" and APPLICATION = ? AND RETURNCODE ='OK' ORDER BY\tREQUESTTIMESTAMP DESC";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setString(index++, messageID.trim());
			stmt.setString(index++, application.trim());
			rs = stmt.executeQuery();
			if (rs.next()) {
				index = 1;
				WebServiceLog webSrvLog = new WebServiceLog(rs.getLong(index++));
				// Only the id comes from the query; load fills the remaining fields through LOAD.
				load(webSrvLog);
				return webSrvLog;
			}
			return null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// This is reached only when the handler returns after an error, so callers cannot tell an
		// error from "no entry".
		return null;

	}

	/***
	 * Create or store a persistent object.
	 * 
	 * @param stmt
	 *            The prepared insert or update statement.
	 * @param po
	 *            The persistent object to be created or stored.
	 * @param createOperation
	 *            true to create, false to store.
	 * @throws Exception
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			boolean createOperation) throws Exception {
		int rows;
		long id = 0;
		int index = 1;
		WebServiceLog websrvLog = (WebServiceLog) po;
		// On create, the id takes parameter 1. On store, it is bound last, matching the WHERE
		// clause of STORE.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "WEBSERVICELOG");
			stmt.setLong(index++, id);
			po.setID(id);
		}

		stmt.setTimestamp(index++, websrvLog.getRequestTimestamp());
		// messageID and application are trimmed on write, matching the trimmed lookup in
		// getWebSrvLog. A null value throws here.
		stmt.setString(index++, websrvLog.getMessageID().trim());
		stmt.setString(index++, websrvLog.getTransactionType());
		stmt.setString(index++, websrvLog.getFunction());
		stmt.setString(index++, websrvLog.getApplication().trim());
		stmt.setString(index++, websrvLog.getCustomer());
		stmt.setString(index++, websrvLog.getWebUser());
	
		// Null data is stored as a single space, so the stream length is 1 and never 0.
		String data = websrvLog.getData() != null ? websrvLog.getData()
					.substring(0) : " ";
		
		StringReader stringReader = new StringReader( data );
		int LENGTH = (data).length();
		stmt.setCharacterStream(index++, stringReader, LENGTH);
		
		// The return code is cut to 10 characters, and null becomes "". For example,
		// "TIMEOUT_ERROR" is stored as "TIMEOUT_ER".
		stmt.setString(index++, trimToSize(websrvLog.getReturnCode(), 10));
		stmt.setString(index++, websrvLog.getCode());
		stmt.setString(index++, websrvLog.getMessage());
		if (!createOperation)
			stmt.setLong(index++, po.getID());

		rows = stmt.executeUpdate();
		if (stringReader != null)
			stringReader.close();

		// Check if there is no data
		if (!createOperation && (rows == 0))
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);

		// This returns 0 on store, and the new id on create.
		return id;
	}

	/**
	 * Returns the string cut to at most the given size; null becomes "".
	 */
	private static String trimToSize(String str, int size) {
		if (str == null)
			str = "";
		if (str.length() > size) {
			return str.substring(0, size);
		} else
			return str;

	}

	/**
	 * Create a WebServiceLog object.
	 * 
	 * @param stmt
	 *            The prepared insert statement
	 * @param po
	 *            The presistent object to be created
	 * @param sysUserID
	 *            the identifier of the user id on behalf of which all creation
	 *            is done.
	 * @exception Exception
	 */
	@Override
	public long create(PreparedStatement stmt, WebServiceLog po,
			long sysUserID)
		throws Exception
	{
		return createOrStore(stmt, po, true);
	}

	/***
	 * Store a persistent object.
	 * 
	 * @param stmt
	 *            The prepared update statement.
	 * @param po
	 *            The persistent object to be stored.
	 * @param sysUserID
	 *            The system user id that identifies the user that issued the
	 *            store business logic call.
	 * @throws Exception
	 */
	@Override
	public void store(PreparedStatement stmt, WebServiceLog po, long sysUserID)
		throws Exception
	{
		createOrStore(stmt, po, false);
	}

	/**
	 * Property names map to columns with the alias A. Any other name throws
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		if (property.equals("requesttimestamp"))
			return "A.REQUESTTIMESTAMP";
		if (property.equals("messageid"))
			return "A.MESSAGEID";
		if (property.equals("transactiontype"))
			return "A.TRANSACTIONTYPE";
		if (property.equals("function"))
			return "A.FUNCTION";
		if (property.equals("application"))
			return "A.APPLICATION";
		if (property.equals("customer"))
			return "A.CUSTOMER";
		if (property.equals("webuser"))
			return "A.WEBUSER";
		if (property.equals("data"))
			return "A.DATA";
		if (property.equals("returncode"))
			return "A.RETURNCODE";
		if (property.equals("code"))
			return "A.CODE";
		if (property.equals("message"))
			return "A.MESSAGE";
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Remove from date.
	 * 
	 * @param days
	 *            - number of days to remove starting from now
	 * @exception ServerArchipelException
	 */
	@Override
	public long removeFromDate(int days) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		String sqlStatement = null;
		PreparedStatement stmt = null;
		long rowsDeleted = 0;
		try {
			sqlStatement = "delete     FROM WEBSERVICELOG WHERE REQUESTTIMESTAMP < ?";
			Calendar cd = ABSCalendar.getInstance();
			cd.setTime(new Timestamp(System.currentTimeMillis()));
			// A negative days value moves the cutoff into the future. For example, days=30 deletes
			// rows older than now minus 30 days.
			cd.add(Calendar.DAY_OF_YEAR, (days * -1));// go back the given number of days
			Timestamp startTimestamp = new Timestamp(cd.getTime().getTime());

			stmt = con.prepareStatement(sqlStatement);
			stmt.setTimestamp(1, startTimestamp);
			rowsDeleted = stmt.executeUpdate();
			return rowsDeleted;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// -1 signals a failure that the handler did not rethrow, as distinct from a count of 0
			// deleted rows.
			return -1;
		} finally {
			// Close all resources
			try {
				DbUtils.close(stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

}
