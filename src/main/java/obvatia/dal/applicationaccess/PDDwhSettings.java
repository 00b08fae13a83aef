/*
 * Maps DWH_SETTINGS rows to DwhSettings objects through JDBC, using the same constructor-assigned
 * statement pattern as the other persistence delegates. createOrStore binds 14 settings values
 * and, on create, fixes the ID at 1. loadInfo reads every column back by position, while
 * getCollection reads only the ID, language and audit columns at fixed positions, so the select
 * list order must stay in step with both. The LOADPIMSYN flag is stored as Y/N text. Two further
 * queries on the transaction's connection list the valid values of an NLS parameter and format
 * today's date with a caller-supplied mask.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DwhSettings;
import obvatia.bl.customer.Language;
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

@Repository
public final class PDDwhSettings extends PersistenceDelegate<DwhSettings> implements IPDDwhSettings {

	public PDDwhSettings() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}	

	/**
	 * Each entry gets only its ID, language, user ID and timestamp, and the other selected columns
	 * are left unread. The reads jump from column 1 to column 5 (LANGUAGE_ID) and then to 7 and 8,
	 * so they rely on the exact order in getSQLSelectAll. The list is raw and holds DwhSettings
	 * objects.
	 */
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		int index;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere=getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				index = 5; // LANGUAGE_ID is the fifth column
				DwhSettings dwh_settings = new DwhSettings(id);
				long languageID = rs.getLong(index++);
				if (rs.wasNull()) {
					dwh_settings.setLanguage(null);
				} else {
					dwh_settings.setLanguage(new Language(languageID));
				}
				index ++; // skip LOADPIMSYN
				dwh_settings.setSystemUserID(rs.getLong(index ++));
				dwh_settings.setTimestamp(rs.getTimestamp(index ++));
				al.add(dwh_settings);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Binds the ID and fills the object in place from columns 2 to 15, in the order of
	 * getSQLSelectOneRecord. If no row matches, it returns without error and the object stays as
	 * it was passed in.
	 */
	public void loadInfo(PreparedStatement stmt, DwhSettings po) throws Exception {
		int index = 1;
		DwhSettings dwh_settings = po;
		stmt.setLong(1, dwh_settings.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!(rs.next())) {
				return;
			}
			index = 2; // no searching on ID
			dwh_settings.setYearStartDate(rs.getDate(index ++));
			dwh_settings.setNumberOfYears(rs.getInt(index ++));
			dwh_settings.setFiscalType(rs.getInt(index ++));
			// A NULL LANGUAGE_ID reads back as 0, so wasNull decides between null and an ID-only
			// Language.
			long languageID = rs.getLong(index ++);
			if (rs.wasNull()) {
				dwh_settings.setLanguage(null);
			} else {
				dwh_settings.setLanguage(new Language(languageID));
			}
			// Only the exact string Y reads as true, and N, any other text or NULL all read as
			// false.
			dwh_settings.setLoadPimsyn("Y".equals(rs.getString(index ++)));
			dwh_settings.setSystemUserID(rs.getLong(index ++));
			dwh_settings.setTimestamp(rs.getTimestamp(index ++));
			dwh_settings.setPeriodType(rs.getInt(index ++));
			dwh_settings.setShortDateFormat(rs.getString(index ++));
			dwh_settings.setLongDateFormat(rs.getString(index ++));
			dwh_settings.setNlsLanguage(rs.getString(index ++));
			dwh_settings.setNlsTeritory(rs.getString(index ++));
			dwh_settings.setFiscalWeekOffset(rs.getInt(index ++));
			dwh_settings.setFiscalMonthOffset(rs.getInt(index ++));
		} finally {
			DbUtils.close(rs);
		}
	}
	
	/**
	 * No references are expanded here, so the language stays an ID-only object.
	 */
	public void loadDetails(DwhSettings po) throws ServerArchipelException {
		DwhSettings dwh_settings = po;
		return;
	}

	/**
	 * Shared binder for CREATE and STORE. On create, the ID is fixed at 1, set on the object and
	 * bound at position 1, so the 14 values take positions 2 to 15. On store, the values take 1 to
	 * 14 and the object's ID goes to 15 for the WHERE clause. Both paths return 1, and a store
	 * that changes no row throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 1L;
		int index = 1;
		int rows;
		DwhSettings dwh_settings = (DwhSettings)(po);
		if (createOperation) {
			dwh_settings.setID(id);
			stmt.setLong(1, dwh_settings.getID());
			index ++;
		}
		stmt.setDate(index ++, dwh_settings.getYearStartDate());
		stmt.setInt(index ++, dwh_settings.getNumberOfYears());
		stmt.setInt(index ++, dwh_settings.getFiscalType());
		if (dwh_settings.getLanguage() == null) {
			stmt.setNull(index ++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index ++, dwh_settings.getLanguage().getID());
		}
		// Written as the same Y/N text that loadInfo parses back into a boolean.
		stmt.setString(index ++, dwh_settings.isLoadPimsyn() ? "Y" : "N");
		stmt.setLong(index ++, sysUserID);
		// The timestamp column always gets the current time, whatever the object holds.
		stmt.setTimestamp(index ++, new Timestamp(System.currentTimeMillis()));
		stmt.setInt(index ++, dwh_settings.getPeriodType());
		stmt.setString(index ++, dwh_settings.getShortDateFormat());
		stmt.setString(index ++, dwh_settings.getLongDateFormat());
		stmt.setString(index ++, dwh_settings.getNlsLanguage());
		stmt.setString(index ++, dwh_settings.getNlsTeritory());
		stmt.setInt(index ++, dwh_settings.getFiscalWeekOffset());
		stmt.setInt(index ++, dwh_settings.getFiscalMonthOffset());
		if (!createOperation ){
			stmt.setLong(index ++, po.getID() );
		}
		rows = stmt.executeUpdate();
		if ((!createOperation) && (rows == 0)){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}
	

	public long create(PreparedStatement stmt, DwhSettings po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	public void store(PreparedStatement stmt, DwhSettings po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {
		return ("select DWH_SETTINGS_ID, YEAR_START_DATE, NUMBER_OF_YEARS, "+
				"FISCAL_TYPE, LANGUAGE_ID, "+
				"LOADPIMSYN, SYSTEMUSER_ID, TIMESTAMP, PERIOD_TYPE, "+
				" SHORT_DATE_FORMAT, LONG_DATE_FORMAT, NLS_LANGUAGE, NLS_TERRITORY, "+
				"FISCAL_WEEK_OFFSET, FISCAL_MONTH_OFFSET "+
				"from DWH_SETTINGS where 0=0");
	}
	
	/**
	 * Same select list as getSQLSelectAll, so loadInfo and getCollection can share the same column
	 * positions.
	 */
	private static String getSQLSelectOneRecord() {
		return ("select DWH_SETTINGS_ID, YEAR_START_DATE, NUMBER_OF_YEARS, "+
				"FISCAL_TYPE, LANGUAGE_ID, "+
				"LOADPIMSYN, SYSTEMUSER_ID, TIMESTAMP, PERIOD_TYPE, "+
				" SHORT_DATE_FORMAT, LONG_DATE_FORMAT, NLS_LANGUAGE, NLS_TERRITORY, "+
				"FISCAL_WEEK_OFFSET, FISCAL_MONTH_OFFSET "+
				" from DWH_SETTINGS where DWH_SETTINGS_ID = ?");
	}
	
	
	/**
	 * The 15 passed to getParams matches the ID plus the fourteen values that createOrStore binds
	 * on create.
	 */
	private static String getSQLInsert() {
		return ("insert into DWH_SETTINGS (DWH_SETTINGS_ID, YEAR_START_DATE, NUMBER_OF_YEARS, "+
				"FISCAL_TYPE, LANGUAGE_ID, "+
				"LOADPIMSYN, SYSTEMUSER_ID, TIMESTAMP, PERIOD_TYPE, "+
				" SHORT_DATE_FORMAT, LONG_DATE_FORMAT, NLS_LANGUAGE, NLS_TERRITORY, "+
				"FISCAL_WEEK_OFFSET, FISCAL_MONTH_OFFSET) "+
				" values ( " + getParams(15) + " )");
	}

	/**
	 * The ID is left out of the SET list and is the fifteenth parameter, bound last by
	 * createOrStore on the store path.
	 */
	private static String getSQLUpdate() {
		return ("update DWH_SETTINGS set "+
				"YEAR_START_DATE = ?, "+
				"NUMBER_OF_YEARS= ?, "+
				" FISCAL_TYPE = ?, "+
				"LANGUAGE_ID = ?, "+
				"LOADPIMSYN = ?, "+
				"SYSTEMUSER_ID = ?, "+
				"TIMESTAMP = ?," +
				" PERIOD_TYPE = ?, "+
				" SHORT_DATE_FORMAT = ?, LONG_DATE_FORMAT = ?, NLS_LANGUAGE = ?, NLS_TERRITORY = ?, "+
				"FISCAL_WEEK_OFFSET = ?, FISCAL_MONTH_OFFSET = ? "+
				"where DWH_SETTINGS_ID = ? " );
	}

	private static String getSQLDelete() {
		return ("delete from DWH_SETTINGS where DWH_SETTINGS_ID = ? ");
	}
	
	private static String getLockAndGetUpdateInfo() {
		return (
				"select SYSTEMUSER_ID, TIMESTAMP from DWH_SETTINGS where DWH_SETTINGS_ID = ? " +
				"for update " ); 
	}

	//Returns all valid values of the given NLS parameter
	public ArrayList getNlsValue(String nlsParameter) throws ServerArchipelException {
		// The parameter name is bound, not concatenated, and the values come back sorted as
		// Strings. An unknown parameter yields an empty list, and a failure leaves al null if the
		// handler returns.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			String sqlStatement=" select VALUE from V$NLS_VALID_VALUES"+
											" where PARAMETER=?"+
											" order by VALUE";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, nlsParameter);
			rs = stmt.executeQuery();
			al = new ArrayList();
			while (rs.next()) {
				al.add(rs.getString(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	//Method to get the current date in specified format
	public String getDateCurrentFormat(String dateFormat)
			throws ServerArchipelException {
		// INVALID is the starting value and stays the result when the query returns no row or
		// fails.
		String formattedDate = "INVALID";
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// trunc(sysdate) drops the time of day, so only today's date is formatted with the
			// caller's mask, which is bound as a parameter.
			String sqlStatement = "select to_char(trunc(sysdate),?) from dual";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, dateFormat);
			rs = stmt.executeQuery();
			if (rs.next())
				formattedDate = rs.getString(1);
		} catch (SQLException sqle) {
			// Error code 1821 returns INVALID at once. Other SQLExceptions are also caught here,
			// skip the generic handler, and end with formattedDate still INVALID.
			if (sqle.getErrorCode() == 1821)
				return "INVALID";
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return formattedDate;
	}

}
