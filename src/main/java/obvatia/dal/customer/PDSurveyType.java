/*
 * Reads and writes survey types in the SURVEYTYPE table, each with a code, a description, a
 * frequency and four Y/N flags. The constructor sets the SQL texts of the PersistenceDelegate
 * base. create and store share bindValues, which writes the nine non-key values in the one order
 * used by both the insert and the update text. Reads share readInto, which expects the SELECT
 * column order and skips the ID. Before a survey type is removed, the question category delegate
 * removes its categories.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SurveyType;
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
 * Persistence of the survey types (table SURVEYTYPE); their question categories are stored by
 * the delegate of the categories.
 */
@Repository
public final class PDSurveyType extends PersistenceDelegate<SurveyType> implements IPDSurveyType {

	/**
	 * Column 1 is the ID; readInto reads columns 2 to 10 in exactly this order.
	 */
	private static final String SELECT = "select SURVEYTYPE_ID, CODE, DESCRIPTION, FREQUENCY, ACTIVE, AUTOADDNEWCUSTOMER, ENTRYVIAWEB,"
			+ " EXPORTTOROUTEASSISTANT, SYSTEMUSER_ID, TIMESTAMP from SURVEYTYPE";

	/**
	 * The category delegate, called only from actionsBeforeRemovePO.
	 */
	private IPDSurveyTypeQuestionCategory pdSurveyTypeQuestionCategory;

	public PDSurveyType() {
		CREATE = "insert into SURVEYTYPE (SURVEYTYPE_ID, CODE, DESCRIPTION, FREQUENCY, ACTIVE, AUTOADDNEWCUSTOMER, ENTRYVIAWEB, EXPORTTOROUTEASSISTANT,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		LOAD = SELECT + " where SURVEYTYPE_ID = ?";
		STORE = "update SURVEYTYPE set CODE = ?, DESCRIPTION = ?, FREQUENCY = ?, ACTIVE = ?, AUTOADDNEWCUSTOMER = ?, ENTRYVIAWEB = ?,"
				+ " EXPORTTOROUTEASSISTANT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SURVEYTYPE_ID = ?";
		REMOVE = "delete from SURVEYTYPE where SURVEYTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SURVEYTYPE where SURVEYTYPE_ID = ? for update";
	}

	/**
	 * Starts at index 2 because the caller already has the ID: getCollection reads column 1
	 * itself, and loadInfo fills an object whose ID is set. A flag is true only for "Y"; "N", any
	 * other text and null all give false.
	 */
	private static void readInto(ResultSet rs, SurveyType surveyType) throws SQLException {
		int index = 2;
		surveyType.setCode(rs.getString(index++));
		surveyType.setDescription(rs.getString(index++));
		surveyType.setFrequency(rs.getInt(index++));
		surveyType.setActive("Y".equals(rs.getString(index++)));
		surveyType.setAutoAddNewCustomer("Y".equals(rs.getString(index++)));
		surveyType.setEntryViaWEB("Y".equals(rs.getString(index++)));
		surveyType.setExportToRouteAssistant("Y".equals(rs.getString(index++)));
		surveyType.setSystemUserID(rs.getLong(index++));
		surveyType.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Binds the nine values from code to timestamp starting at index and returns the next free
	 * index. Starting at 2 in create fills placeholders 2 to 10 after the ID. Starting at 1 in
	 * store fills 1 to 9 and returns 10, the placeholder of the where clause.
	 */
	private int bindValues(PreparedStatement stmt, int index, SurveyType surveyType, long sysUserID) throws SQLException {
		stmt.setString(index++, surveyType.getCode());
		stmt.setString(index++, surveyType.getDescription());
		stmt.setInt(index++, surveyType.getFrequency());
		stmt.setString(index++, surveyType.isActive() ? "Y" : "N");
		stmt.setString(index++, surveyType.isAutoAddNewCustomer() ? "Y" : "N");
		stmt.setString(index++, surveyType.isEntryViaWEB() ? "Y" : "N");
		stmt.setString(index++, surveyType.isExportToRouteAssistant() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, SurveyType surveyType, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is set on the object before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "SURVEYTYPE");
		surveyType.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, surveyType, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SurveyType surveyType, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, surveyType, sysUserID);
		stmt.setLong(index, surveyType.getID());
		// No updated row means no survey type has this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ID of the given object as the only parameter and fills that object from the single
	 * row; a missing row raises NO_DATA_FOUND. Only the result set is closed here, so the
	 * statement is left to the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SurveyType surveyType) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, surveyType.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readInto(rs, surveyType);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The question categories of a survey type go with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdSurveyTypeQuestionCategory.removeAll(id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps five property names to columns for selection criteria. Any other name, such as
		// frequency, is passed through unchanged.
		if ("code".equals(property)) {
			return "CODE";
		} else if ("description".equals(property)) {
			return "DESCRIPTION";
		} else if ("active".equals(property)) {
			return "ACTIVE";
		} else if ("entryViaWEB".equals(property)) {
			return "ENTRYVIAWEB";
		} else if ("autoAddNewCustomer".equals(property)) {
			return "AUTOADDNEWCUSTOMER";
		}
		return property;
	}

	@Override
	public ArrayList<SurveyType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SurveyType> al = new ArrayList<SurveyType>();
		try {
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Survey types come back in code order.
			stmt = con.prepareStatement(sqlStatement + " order by CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID is read here because readInto starts at column 2.
				SurveyType surveyType = new SurveyType(rs.getLong(1));
				readInto(rs, surveyType);
				al.add(surveyType);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
}
