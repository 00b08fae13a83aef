/*
 * Maps SurveyScore objects to and from the SURVEYSCORE table using hand-written SQL and JDBC. The
 * constructor hands the insert, update, delete, single-row select and lock statements to the
 * inherited PersistenceDelegate fields. The create, store and loadInfo methods then bind to or
 * read from statements prepared from those strings. The query methods open their own statements on
 * the connection from Transaction.getConnection() and build result lists. Each reader depends on
 * the exact column order of its select, and each writer depends on the placeholder order of its
 * statement, so changing one SQL string means changing the matching index sequence too.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.SurveyScore;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSurveyScore extends PersistenceDelegate<SurveyScore> implements IPDSurveyScore {

	public PDSurveyScore() {
		// These strings fill fields inherited from PersistenceDelegate, which supplies the
		// statements passed to create, store and loadInfo.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		ArrayList al = null;
		try {
			sqlStatement = getSQLSelectAll();
			// The base select ends in "where 0=0", so the criteria text can always be joined with
			// " AND " whether or not it is present.
			String sqlWhere = getSQLWhere(sc);
			// append WHERE to sql select
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// bind variables
			if (sqlWhere != null) {
				// Variables are bound only when criteria text was appended, because without it the
				// statement has no placeholders.
				doBindVariables(stmt, sc);
			}
			// execute query
			rs = stmt.executeQuery();
			// The fetch size is only a driver hint, so it serves here as an initial capacity and
			// not as a row count.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				// Column 1 (the ID) has already been read, so reading starts at column 2:
				// SURVEYDATE=2, SURVEYTYPEQUESTION_ID=3, CONTACTPERSON_ID=4, SCORE=5, REMARK=6,
				// CUSTOMER_LINK_ID=7, RANDOMSURVEYCONTACTPERSON=8, SYSTEMUSER_ID=9, TIMESTAMP=10.
				index++;
				SurveyScore surveyscore = new SurveyScore(id);
				// set surveyscore's properties
				surveyscore.setSurveyDate(rs.getDate(index++));
				long id1 = rs.getLong(index++); // get a surveyTypeQuestion id
				// getLong returns 0 for SQL NULL, so wasNull is the only way to tell a missing
				// link from an ID of 0. Related objects are created holding only their ID and are
				// not loaded.
				if (rs.wasNull()) {
					surveyscore.setSurveyTypeQuestion(null); // set relationship
																								// to null
				} else {
					surveyscore.setSurveyTypeQuestion(new SurveyTypeQuestion(id1)); // create relationship
				}
				long id2 = rs.getLong(index++); // get a contactPerson id
				if (rs.wasNull()) {
					surveyscore.setContactPerson(null); // set relationship to null
				} else {
					surveyscore.setContactPerson(new ContactPerson(id2)); // create relationship
				}
				surveyscore.setScore(rs.getInt(index++));
				surveyscore.setRemark(rs.getString(index++));
				long id3 = rs.getLong(index++); // get a customer id
				if (rs.wasNull()) {
					surveyscore.setCustomer(null); // set relationship to null
				} else {
					surveyscore.setCustomer(new Customer(id3)); // create relationship
				}
				surveyscore.setRandomSurveyContactPerson(rs.getString(index++));
				surveyscore.setSystemUserID(rs.getLong(index++));
				surveyscore.setTimestamp(rs.getTimestamp(index++)); // add persistent object into the list result
				al.add(surveyscore);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SurveyScore po) throws Exception {
		ResultSet rs = null;
		try {
			int index = 1;
			SurveyScore surveyscore = po;
			// The statement is the single-row select, whose only placeholder is SURVEYSCORE_ID.
			// The fields are written into the passed object itself.
			stmt.setLong(1, surveyscore.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// An empty result is turned into an SQLException carrying the NO_DATA_FOUND code,
				// so callers can tell a missing row from other failures.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 2; // set surveyscore's properties
			surveyscore.setSurveyDate(rs.getDate(index++));
			long id4 = rs.getLong(index++); // get a surveyTypeQuestion id
			if (rs.wasNull()) {
				surveyscore.setSurveyTypeQuestion(null); // set relationship to null
			} else {
				surveyscore.setSurveyTypeQuestion(new SurveyTypeQuestion(id4)); // create relationship
			}
			long id5 = rs.getLong(index++); // get a contactPerson id
			if (rs.wasNull()) {
				surveyscore.setContactPerson(null); // set relationship to null
			} else {
				surveyscore.setContactPerson(new ContactPerson(id5)); // create relationship
			}
			surveyscore.setScore(rs.getInt(index++));
			surveyscore.setRemark(rs.getString(index++));
			long id6 = rs.getLong(index++); // get a customer id
			if (rs.wasNull()) {
				surveyscore.setCustomer(null); 	// set relationship to null
			} else {
				surveyscore.setCustomer(new Customer(id6)); // create relationship
			}
				surveyscore.setRandomSurveyContactPerson(rs.getString(index++));
			surveyscore.setSystemUserID(rs.getLong(index++));
			surveyscore.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * One binder serves both statements. On create, the ID is placeholder 1 and the data fills
	 * 2–10. On update, the data fills 1–9 and the ID fills 10 for the WHERE clause.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
						throws Exception {
		long id = 0;
		SurveyScore surveyscore = (SurveyScore) po;
		int index = 1;
		if (createOperation) {
			try {
				// The new ID is written back into the object before binding, so the caller's
				// object carries its key after the insert.
				id = getTableNextID(Transaction.getConnection(), "SURVEYSCORE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			surveyscore.setID(id);
			stmt.setLong(1, surveyscore.getID());
			index++;
		}
		stmt.setDate(index++, surveyscore.getSurveyDate());
		if (surveyscore.getSurveyTypeQuestion() == null) {
			// A null link is bound as NUMERIC NULL instead of an ID, so the foreign key column
			// stays empty.
			stmt.setNull(index, java.sql.Types.NUMERIC); // no Relationship
		} else {
			stmt.setLong(index, surveyscore.getSurveyTypeQuestion().getID());
		}
		index++;
		if (surveyscore.getContactPerson() == null) {
			stmt.setNull(index, java.sql.Types.NUMERIC); // no Relationship
		} else {
			stmt.setLong(index, surveyscore.getContactPerson().getID());
		}
		index++;
		stmt.setInt(index++, surveyscore.getScore());
		stmt.setString(index++, surveyscore.getRemark());
		if (surveyscore.getCustomer() == null) {
			stmt.setNull(index, java.sql.Types.NUMERIC); // no Relationship
		} else {
			stmt.setLong(index, surveyscore.getCustomer().getID());
		}
		index++;
		if (surveyscore.getRandomSurveyContactPerson() == null) {
			stmt.setNull(index, java.sql.Types.VARCHAR);
		} else {
			// Names longer than 30 characters are cut to their first 30. For example, a
			// 42-character name is stored as characters 0–29.
			stmt.setString(index, (surveyscore.getRandomSurveyContactPerson().length() > 30 ? surveyscore.getRandomSurveyContactPerson().substring(0, 30) : surveyscore.getRandomSurveyContactPerson()));
		}
		index++;
		stmt.setLong(index++, sysUserID);
		// The stored TIMESTAMP is always the current time, not the object's own timestamp value.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND, while an insert returns the new ID.
		// Store returns 0, and its caller ignores it.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, SurveyScore po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, SurveyScore po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return ("select SURVEYSCORE_ID, SURVEYDATE, SURVEYTYPEQUESTION_ID, CONTACTPERSON_ID, SCORE, REMARK, CUSTOMER_LINK_ID, RANDOMSURVEYCONTACTPERSON, SYSTEMUSER_ID, TIMESTAMP from SURVEYSCORE where 0=0");
	}

	private static String getSQLSelectOneRecord() {
		return ("select SURVEYSCORE_ID, SURVEYDATE, SURVEYTYPEQUESTION_ID, CONTACTPERSON_ID, SCORE, REMARK, CUSTOMER_LINK_ID, RANDOMSURVEYCONTACTPERSON, SYSTEMUSER_ID, TIMESTAMP from SURVEYSCORE where SURVEYSCORE_ID = ?");
	}

	private static String getSQLInsert() {
		return ("insert into SURVEYSCORE ( SURVEYSCORE_ID, SURVEYDATE, SURVEYTYPEQUESTION_ID, CONTACTPERSON_ID, SCORE, REMARK, CUSTOMER_LINK_ID, RANDOMSURVEYCONTACTPERSON, SYSTEMUSER_ID, TIMESTAMP ) values ( " +
		getParams(10) + " )");
	}

	private static String getSQLUpdate() {
		return ("update SURVEYSCORE set SURVEYDATE = ?, SURVEYTYPEQUESTION_ID = ?, CONTACTPERSON_ID = ?, SCORE = ?, REMARK = ?, CUSTOMER_LINK_ID = ?, RANDOMSURVEYCONTACTPERSON = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where SURVEYSCORE_ID = ? ");
	}

	private static String getSQLDelete() {
		return ("delete from SURVEYSCORE where SURVEYSCORE_ID = ? ");
	}

	private static String getLockAndGetUpdateInfo() {
		// "for update" locks the matched row until the transaction ends. Only the user ID and
		// timestamp columns are read.
		return ("select SYSTEMUSER_ID, TIMESTAMP from SURVEYSCORE where SURVEYSCORE_ID = ? for update ");
	}

	/**
	 * Only three property names are mapped, and any other name raises IllegalArgumentException. A
	 * null property throws NullPointerException from equals.
	 */
	public static String getDBColumnByPropertyName(String property) {
		if (property.equals("surveyDate")) {
			return "SURVEYSCORE.SURVEYDATE";
		}
		if (property.equals("customer")) {
			return "SURVEYSCORE.CUSTOMER_LINK_ID";
		}
		if (property.equals("surveyTypeQuestion")) {
			return "SURVEYSCORE.SURVEYTYPEQUESTION_ID";
		}
		throw new IllegalArgumentException("Wrong column property " + property);
	}

	/* Returns all survey scores for a customer on a surveyDate for a given contact person in the passed
	surveyTypeID.*/
	@Override
	public ArrayList getAllSurveyScores(Date surveyDate, long custID, long surveyTypeID, long contactPersonID, boolean hasSurveyContactPers, String surveyContactPers) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		ArrayList al = null;
		try {
			// RANDOMSURVEYCONTACTPERSON is column 5 here, ahead of SCORE, so the reading order
			// below differs from getCollection.
			sqlStatement = "SELECT SURVEYSCORE_ID, SURVEYDATE, SURVEYTYPEQUESTION_ID, CONTACTPERSON_ID, RANDOMSURVEYCONTACTPERSON, SCORE, REMARK, CUSTOMER_LINK_ID, SYSTEMUSER_ID, TIMESTAMP " +
							"FROM surveyscore " +
							"WHERE CUSTOMER_LINK_ID = ? AND SURVEYDATE = ? ";
			// The query either matches a known contact person by ID, or matches rows with no
			// contact person whose free-text name equals surveyContactPers. Placeholder 3 switches
			// type to suit.
			if (!hasSurveyContactPers)
				sqlStatement += "AND CONTACTPERSON_ID = ? ";
			else
				sqlStatement += "AND CONTACTPERSON_ID is null AND RANDOMSURVEYCONTACTPERSON = ? ";
			// Restricts rows to questions whose category belongs to the given survey type, through
			// two nested subqueries (question, then category, then survey type).
			sqlStatement += " AND SURVEYTYPEQUESTION_ID IN (SELECT SURVEYTYPEQUESTION_ID FROM surveytypequestion " +
							"WHERE SURVEYTYPEQUESTIONCATEGORY_ID " +
							"IN (SELECT SURVEYTYPEQUESTIONCATEGORY_ID FROM surveytypequestioncategory WHERE SURVEYTYPE_ID = ?))";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, custID);
			stmt.setDate(2, surveyDate);
			if (!hasSurveyContactPers)
				stmt.setLong(3, contactPersonID);
			else
				stmt.setString(3, surveyContactPers);
			stmt.setLong(4, surveyTypeID);
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				long id = rs.getLong(index++);
				SurveyScore surveyscore = new SurveyScore(id);
				surveyscore.setSurveyDate(rs.getDate(index++));
				long id1 = rs.getLong(index++);
				if (rs.wasNull()) {
					surveyscore.setSurveyTypeQuestion(null);
				} else {
					SurveyTypeQuestion stq = new SurveyTypeQuestion(id1);
					// Unlike getCollection, each linked question is fully loaded, which costs one
					// extra load per returned row.
					genericLoad(stq);
					surveyscore.setSurveyTypeQuestion(stq);
				}
				long id2 = rs.getLong(index++);
				if (rs.wasNull()) {
					surveyscore.setContactPerson(null);
				} else {
					surveyscore.setContactPerson(new ContactPerson(id2));
				}
				String survPers = rs.getString(index++);
				if (rs.wasNull()) {
					surveyscore.setRandomSurveyContactPerson(null);
				} else {
					surveyscore.setRandomSurveyContactPerson(survPers);
				}
				surveyscore.setScore(rs.getInt(index++));
				surveyscore.setRemark(rs.getString(index++));
				long id3 = rs.getLong(index++);
				if (rs.wasNull()) {
					surveyscore.setCustomer(null);
				} else {
					surveyscore.setCustomer(new Customer(id3));
				}
				surveyscore.setSystemUserID(rs.getLong(index++));
				surveyscore.setTimestamp(rs.getTimestamp(index++));
				al.add(surveyscore);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// On any failure the handler is called and an empty list is returned instead of a
			// partial one.
			return new ArrayList(0);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				// Close failures are passed to the handler as well, and they do not replace the
				// list already returned.
				ExceptionHandlerServer.handle(e);
			}
		}
	return al;
}

@Override
public ArrayList getRandomSurveyContactPerson(long custID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		ArrayList al = null;
		try {
			// Lists each distinct free-text contact name stored for the customer, counting only
			// rows with no linked contact person.
			sqlStatement = "select distinct ss.randomsurveycontactperson\n" +
				"               from surveyscore ss\n" +
				"               where ss.contactperson_id is null\n" +
				"               and ss.randomsurveycontactperson is not null \n" +
				"               and ss.customer_link_id = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, custID);
			rs = stmt.executeQuery();
			al = new ArrayList();
			while (rs.next()) {
				int index = 1;
				al.add(rs.getString(index++));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return new ArrayList(0);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	// Returns the empty list when nothing matches, and an empty list after a handled error.
	return al;
}

	@Override
	public SurveyScore getSurveyScoreForWebServices(Date surveyDate, long customerLinkID, long surveyTypeQuestionID, long contactPersonID, String contactPersonNumber) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		try {
			// The last condition matches either the given contact person ID, or, when placeholder
			// 5 is SQL NULL, rows with no contact person at all.
			sqlStatement = " select ss.surveyscore_id " +
							 "  from surveyscore ss " +
							 " where ss.surveydate = ? " +
							 "   and ss.customer_link_id = ? " +
							 "   and ss.surveytypequestion_id = ? " +
							 "   and ((ss.contactperson_id = ?) or " +
							 "       ((? is null) and (ss.contactperson_id is null))) ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setDate(1, surveyDate);
			stmt.setLong(2, customerLinkID);
			stmt.setLong(3, surveyTypeQuestionID);
			stmt.setLong(4, contactPersonID);
			// contactPersonNumber is used only as the null test in placeholder 5, and its text is
			// never compared with any column.
			stmt.setString(5, contactPersonNumber);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				//No matches
				return null;
			}
			// Only the first matching row is used, and any further matches are ignored. The object
			// is then filled by the inherited load.
			SurveyScore surveyScore = new SurveyScore(rs.getLong(1));
			load(surveyScore);
			return surveyScore;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// Null means either no match or a failure that was passed to the handler.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
