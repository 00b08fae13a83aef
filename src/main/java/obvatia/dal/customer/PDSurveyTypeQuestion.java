/*
 * Reads and writes survey questions in the SURVEYTYPEQUESTION table. Each question has a number, a
 * description, five option texts and a stock take type, and belongs to one question category.
 * Every read joins the category and its survey type, so read fills a question together with a
 * partial category (ID, description) and a partial survey type (ID, code). create and store share
 * bindValues for the eleven non-key values, and getParentID supplies the category ID written as
 * SURVEYTYPEQUESTIONCATEGORY_ID. The finder methods add a where clause to SELECT and run it
 * through select, which binds any number of values by position.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.customer.SurveyTypeQuestion;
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
 * Persistence of the survey questions (table SURVEYTYPEQUESTION), the children of the question
 * categories. The questions are read with their category and its survey type.
 */
@Repository
public final class PDSurveyTypeQuestion extends PDPOChild<SurveyTypeQuestion> implements IPDSurveyTypeQuestion {

	/**
	 * The join yields 15 columns: 1 to 12 from the question, 13 the category description, 14 the
	 * survey type ID and 15 its code, and read depends on this order. Added conditions must use
	 * the aliases Q, C and ST, because DESCRIPTION and SURVEYTYPE_ID occur in more than one joined
	 * table.
	 */
	private static final String SELECT = "select Q.SURVEYTYPEQUESTION_ID, Q.SURVEYTYPEQUESTIONCATEGORY_ID, Q.QUESTIONNUMBER, Q.DESCRIPTION,"
			+ " Q.OPTION1, Q.OPTION2, Q.OPTION3, Q.OPTION4, Q.OPTION5, Q.STOCKTAKETYPE, Q.SYSTEMUSER_ID, Q.TIMESTAMP,"
			+ " C.DESCRIPTION, C.SURVEYTYPE_ID, ST.CODE"
			+ " from SURVEYTYPEQUESTION Q"
			+ " join SURVEYTYPEQUESTIONCATEGORY C on C.SURVEYTYPEQUESTIONCATEGORY_ID = Q.SURVEYTYPEQUESTIONCATEGORY_ID"
			+ " join SURVEYTYPE ST on ST.SURVEYTYPE_ID = C.SURVEYTYPE_ID";

	/**
	 * Sorts by category ID, then by question number within the category, e.g. category 4 question
	 * 1, category 4 question 2, then category 7 question 1.
	 */
	private static final String ORDER = " order by C.SURVEYTYPEQUESTIONCATEGORY_ID, Q.QUESTIONNUMBER";

	public PDSurveyTypeQuestion() {
		super("insert into SURVEYTYPEQUESTION (SURVEYTYPEQUESTION_ID, SURVEYTYPEQUESTIONCATEGORY_ID, QUESTIONNUMBER, DESCRIPTION, OPTION1, OPTION2,"
				+ " OPTION3, OPTION4, OPTION5, STOCKTAKETYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")",
				"update SURVEYTYPEQUESTION set SURVEYTYPEQUESTIONCATEGORY_ID = ?, QUESTIONNUMBER = ?, DESCRIPTION = ?, OPTION1 = ?, OPTION2 = ?,"
						+ " OPTION3 = ?, OPTION4 = ?, OPTION5 = ?, STOCKTAKETYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SURVEYTYPEQUESTION_ID = ?",
				"delete from SURVEYTYPEQUESTION where SURVEYTYPEQUESTION_ID = ?");
		LOAD = SELECT + " where Q.SURVEYTYPEQUESTION_ID = ?";
		// REMOVE_ALL is keyed by the category ID and deletes all its questions in one statement.
		REMOVE_ALL = "delete from SURVEYTYPEQUESTION where SURVEYTYPEQUESTIONCATEGORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SURVEYTYPEQUESTION where SURVEYTYPEQUESTION_ID = ? for update";
	}

	/**
	 * The category and survey type built here are new objects holding only the joined columns. Two
	 * questions of the same category each get their own category object.
	 */
	private static SurveyTypeQuestion read(ResultSet rs) throws SQLException {
		int index = 1;
		SurveyTypeQuestion question = new SurveyTypeQuestion(rs.getLong(index++));
		SurveyTypeQuestionCategory category = new SurveyTypeQuestionCategory(rs.getLong(index++));
		question.setSurveyTypeQuestionCategory(category);
		question.setQuestionNumber(rs.getInt(index++));
		question.setDescription(rs.getString(index++));
		question.setOption1(rs.getString(index++));
		question.setOption2(rs.getString(index++));
		question.setOption3(rs.getString(index++));
		question.setOption4(rs.getString(index++));
		question.setOption5(rs.getString(index++));
		question.setStockTakeType(rs.getInt(index++));
		question.setSystemUserID(rs.getLong(index++));
		question.setTimestamp(rs.getTimestamp(index++));
		category.setDescription(rs.getString(index++));
		// The survey type hangs on the category, not on the question, and is reached through the
		// question's category.
		SurveyType surveyType = new SurveyType(rs.getLong(index++));
		surveyType.setCode(rs.getString(index++));
		category.setSurveyType(surveyType);
		return question;
	}

	/**
	 * Binds the values in order to placeholders 1, 2 and so on with setObject, so their count and
	 * order must match the placeholders in sql. For example, a long and an int go to placeholders
	 * 1 and 2 as Long and Integer. SQL errors go to ExceptionHandlerServer; if it returns, the
	 * rows read so far are returned.
	 */
	private ArrayList<SurveyTypeQuestion> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SurveyTypeQuestion> list = new ArrayList<SurveyTypeQuestion>();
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

	/**
	 * Binds the eleven values from the category ID to the timestamp, starting at index, and
	 * returns the next index. create starts at 2 and fills 2 to 12 after the ID; store starts at 1
	 * and gets 12 back for its where clause.
	 */
	private int bindValues(PreparedStatement stmt, int index, long parentID, SurveyTypeQuestion question, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, question.getQuestionNumber());
		stmt.setString(index++, question.getDescription());
		stmt.setString(index++, question.getOption1());
		stmt.setString(index++, question.getOption2());
		stmt.setString(index++, question.getOption3());
		stmt.setString(index++, question.getOption4());
		stmt.setString(index++, question.getOption5());
		stmt.setInt(index++, question.getStockTakeType());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at write time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SurveyTypeQuestion question, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert so the caller can use it.
		long id = getTableNextID(Transaction.getConnection(), "SURVEYTYPEQUESTION");
		question.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, question, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SurveyTypeQuestion question, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, question, sysUserID);
		stmt.setLong(index, question.getID());
		// Zero updated rows means no question has this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		SurveyTypeQuestionCategory category = ((SurveyTypeQuestion) po).getSurveyTypeQuestionCategory();
		// Gives -1 when the question has no category.
		return category != null ? category.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Example: question number 5 gives "SurveyTypeQuestion 5".
		return "SurveyTypeQuestion " + ((SurveyTypeQuestion) po).getQuestionNumber();
	}

	@Override
	public List<SurveyTypeQuestion> loadAll(long categoryID) throws ServerArchipelException {
		// The questions of one category, in question number order.
		return select(SELECT + " where Q.SURVEYTYPEQUESTIONCATEGORY_ID = ?" + ORDER, categoryID);
	}

	@Override
	public void load(SurveyTypeQuestion question) throws ServerArchipelException {
		// At most one row matches the key. If none does, the handler receives NO_DATA_FOUND and
		// the object stays unchanged if the handler returns.
		ArrayList<SurveyTypeQuestion> found = select(LOAD, question.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		SurveyTypeQuestion row = found.get(0);
		// The caller's object receives the joined category with its description and survey type.
		question.setSurveyTypeQuestionCategory(row.getSurveyTypeQuestionCategory());
		question.setQuestionNumber(row.getQuestionNumber());
		question.setDescription(row.getDescription());
		question.setOption1(row.getOption1());
		question.setOption2(row.getOption2());
		question.setOption3(row.getOption3());
		question.setOption4(row.getOption4());
		question.setOption5(row.getOption5());
		question.setStockTakeType(row.getStockTakeType());
		question.setSystemUserID(row.getSystemUserID());
		question.setTimestamp(row.getTimestamp());
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The properties map to alias-qualified columns because an unqualified name could be
		// ambiguous in the join. surveyType maps to the category's SURVEYTYPE_ID, as questions
		// have no survey type column of their own. Any other name is returned unchanged.
		if ("surveyTypeQuestionCategory".equals(property)) {
			return "Q.SURVEYTYPEQUESTIONCATEGORY_ID";
		} else if ("questionNumber".equals(property)) {
			return "Q.QUESTIONNUMBER";
		} else if ("surveyType".equals(property)) {
			return "C.SURVEYTYPE_ID";
		}
		return property;
	}

	@Override
	public ArrayList<SurveyTypeQuestion> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SurveyTypeQuestion> al = new ArrayList<SurveyTypeQuestion>();
		try {
			// The always-true 0=0 lets the optional condition be appended with and; ORDER follows
			// it.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + ORDER);
			// Variables are bound only when a condition exists, since otherwise the statement has
			// no placeholders.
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
	 * @return the question of the survey type that a stock take of the type answers, or null
	 */
	@Override
	public SurveyTypeQuestion getSurveyTypeQuestionForStockTake(long surveyTypeID, int stockTakeType) throws ServerArchipelException {
		// If several questions of the survey type carry the stock take type, the first in category
		// and question number order is returned.
		ArrayList<SurveyTypeQuestion> found = select(SELECT + " where C.SURVEYTYPE_ID = ? and Q.STOCKTAKETYPE = ?" + ORDER, surveyTypeID, stockTakeType);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the questions of the survey type with the code, category by category
	 */
	@Override
	public ArrayList<SurveyTypeQuestion> getSurveyTypeQuestionsForSurveyCode(String surveyCode) throws ServerArchipelException {
		// Filters on the survey type code through the join, so no survey type ID is needed.
		return select(SELECT + " where ST.CODE = ?" + ORDER, surveyCode);
	}

	/**
	 * @return the question with the number in the category, or null
	 */
	@Override
	public SurveyTypeQuestion getSurveyTypeQuestionsForSurveyCode(int questionNumber, long surveyTypeQuestionCategoryID) throws ServerArchipelException {
		// Both the number and the category must match, so a question number from another category
		// gives null.
		ArrayList<SurveyTypeQuestion> found = select(SELECT + " where Q.QUESTIONNUMBER = ? and Q.SURVEYTYPEQUESTIONCATEGORY_ID = ?", questionNumber,
				surveyTypeQuestionCategoryID);
		return found.isEmpty() ? null : found.get(0);
	}
}
