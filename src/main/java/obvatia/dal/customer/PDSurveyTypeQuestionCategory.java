/*
 * Reads and writes the question categories of survey types in the SURVEYTYPEQUESTIONCATEGORY
 * table, with a survey type ID and a description per row. The constructor passes the insert,
 * update and delete texts to the PDPOChild base; create and store bind values in those texts'
 * column order, and getParentID supplies the survey type ID. Every read uses the SELECT column
 * order through read and the varargs select helper. Removing a category through remove or
 * actionsBeforeRemovePO first has the question delegate remove that category's questions.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.customer.SurveyTypeQuestionCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the question categories of the survey types (table SURVEYTYPEQUESTIONCATEGORY),
 * the children of the survey types.
 */
@Repository
public final class PDSurveyTypeQuestionCategory extends PDPOChild<SurveyTypeQuestionCategory> implements IPDSurveyTypeQuestionCategory {

	/**
	 * The column order fixes read's indexes: ID 1, survey type 2, description 3, user 4, timestamp
	 * 5.
	 */
	private static final String SELECT = "select SURVEYTYPEQUESTIONCATEGORY_ID, SURVEYTYPE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
			+ " from SURVEYTYPEQUESTIONCATEGORY";

	/**
	 * The question delegate, called when a category is removed.
	 */
	private IPDSurveyTypeQuestion pdSurveyTypeQuestion;

	public PDSurveyTypeQuestionCategory() {
		super("insert into SURVEYTYPEQUESTIONCATEGORY (SURVEYTYPEQUESTIONCATEGORY_ID, SURVEYTYPE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")",
				"update SURVEYTYPEQUESTIONCATEGORY set SURVEYTYPE_ID = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where SURVEYTYPEQUESTIONCATEGORY_ID = ?",
				"delete from SURVEYTYPEQUESTIONCATEGORY where SURVEYTYPEQUESTIONCATEGORY_ID = ?");
		LOAD = SELECT + " where SURVEYTYPEQUESTIONCATEGORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SURVEYTYPEQUESTIONCATEGORY where SURVEYTYPEQUESTIONCATEGORY_ID = ? for update";
	}

	/**
	 * The survey type is a new object holding only its ID.
	 */
	private static SurveyTypeQuestionCategory read(ResultSet rs) throws SQLException {
		int index = 1;
		SurveyTypeQuestionCategory category = new SurveyTypeQuestionCategory(rs.getLong(index++));
		category.setSurveyType(new SurveyType(rs.getLong(index++)));
		category.setDescription(rs.getString(index++));
		category.setSystemUserID(rs.getLong(index++));
		category.setTimestamp(rs.getTimestamp(index++));
		return category;
	}

	/**
	 * Binds the values in order to placeholders 1, 2 and so on; their count and order must match
	 * sql. SQL errors go to ExceptionHandlerServer, and if it returns, the rows read so far are
	 * returned.
	 */
	private ArrayList<SurveyTypeQuestionCategory> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SurveyTypeQuestionCategory> list = new ArrayList<SurveyTypeQuestionCategory>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SurveyTypeQuestionCategory category, long sysUserID) throws Exception {
		// The new ID is set on the object before binding so the caller sees it.
		long id = getTableNextID(Transaction.getConnection(), "SURVEYTYPEQUESTIONCATEGORY");
		category.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// The parentID argument, not the object's own survey type, is written as SURVEYTYPE_ID.
		stmt.setLong(index++, parentID);
		stmt.setString(index++, category.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SurveyTypeQuestionCategory category, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setString(index++, category.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, category.getID());
		// Zero updated rows means no category has this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The questions of a category go with it.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, SurveyTypeQuestionCategory category) throws Exception {
		// The questions go first and the category row after, so no question is left referring to a
		// deleted category.
		pdSurveyTypeQuestion.removeAll(category.getID());
		super.remove(stmt, parentID, category);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The same question removal as in remove, keyed by the category ID alone.
		pdSurveyTypeQuestion.removeAll(id);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		SurveyType surveyType = ((SurveyTypeQuestionCategory) po).getSurveyType();
		// Gives -1 when no survey type is set.
		return surveyType != null ? surveyType.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Example: a category described as Hygiene gives "SurveyTypeQuestionCategory Hygiene".
		return "SurveyTypeQuestionCategory " + ((SurveyTypeQuestionCategory) po).getDescription();
	}

	@Override
	public List<SurveyTypeQuestionCategory> loadAll(long surveyTypeID) throws ServerArchipelException {
		// The categories of one survey type, in ascending ID order.
		return select(SELECT + " where SURVEYTYPE_ID = ? order by SURVEYTYPEQUESTIONCATEGORY_ID", surveyTypeID);
	}

	@Override
	public void load(SurveyTypeQuestionCategory category) throws ServerArchipelException {
		// At most one row matches the key. If none does, the handler receives NO_DATA_FOUND and
		// the object stays unchanged if the handler returns.
		ArrayList<SurveyTypeQuestionCategory> found = select(LOAD, category.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		category.setSurveyType(found.get(0).getSurveyType());
		category.setDescription(found.get(0).getDescription());
		category.setSystemUserID(found.get(0).getSystemUserID());
		category.setTimestamp(found.get(0).getTimestamp());
	}

	@Override
	public ArrayList<SurveyTypeQuestionCategory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SurveyTypeQuestionCategory> al = new ArrayList<SurveyTypeQuestionCategory>();
		try {
			// The always-true 0=0 lets the optional condition be appended with and.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Categories are grouped by survey type, then ordered by their own ID.
			stmt = con.prepareStatement(sqlStatement + " order by SURVEYTYPE_ID, SURVEYTYPEQUESTIONCATEGORY_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * @return the category with the ID when it belongs to the survey type, otherwise null
	 */
	@Override
	public SurveyTypeQuestionCategory getSurveyTypeQuestionsForSurveyID(long surveyTypeQuestionCategoryID, long surveyTypeID)
			throws ServerArchipelException {
		// Example: category 12 with survey type 3 is returned only if row 12 has SURVEYTYPE_ID 3;
		// otherwise the list is empty and null is returned.
		ArrayList<SurveyTypeQuestionCategory> found = select(SELECT + " where SURVEYTYPEQUESTIONCATEGORY_ID = ? and SURVEYTYPE_ID = ?",
				surveyTypeQuestionCategoryID, surveyTypeID);
		return found.isEmpty() ? null : found.get(0);
	}
}
