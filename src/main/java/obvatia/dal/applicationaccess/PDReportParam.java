/*
 * Writes report parameter rows into REPORTPARAM, reads them back and deletes them, all through the
 * connection held by Transaction. The constructor fills the inherited CREATE and REMOVE
 * statements. create binds an object's fields in the exact column order of CREATE, and
 * createReportParam prepares that statement and delegates to create. Row ids are not generated on
 * insert: a caller takes one from getReportParamNextID and sets it on the object first. Each
 * method closes only its own statement and result set, and errors go to ExceptionHandlerServer.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ReportParam;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDReportParam extends PersistenceDelegate<ReportParam> implements IPDReportParam {

	public PDReportParam() {
		// The column list has 28 entries, matching getParams(28). The binding order in create must
		// follow it exactly, so a new column means changing the list, the count and create
		// together.
		CREATE = "insert into REPORTPARAM (reportparam_id, number_value, string_value, copy_number, number_value1, " + "number_value2, number_value3, number_value4, number_value5, date_value1, date_value2, " + "systemuser_id, " + "timestamp, number_value6, string_value1, string_value2, string_value3, string_value4, " + "date_value3, date_value4, date_value5, number_value7 " + ", string_value5, string_value6, string_value7, string_value8, number_value8, number_value9 ) "
				+ " values (" + getParams(28) + ")";
		REMOVE = "delete from REPORTPARAM where reportparam_id = ? ";
	}

	/**
	 * Binds all 28 placeholders by position and executes the insert. The row id is taken from the
	 * object as it is, so it must already be set. systemuser_id comes from the argument and
	 * timestamp is the current local time, not values on the object. Returns the same id it was
	 * given.
	 */
	@Override
	public long create(PreparedStatement stmt, ReportParam obj, long sysUserID) throws Exception {
		ReportParam reportParam = obj;
		int idx = 1;
		// reportparam_id
		stmt.setLong(idx++, reportParam.getID());
		// number_value
		stmt.setLong(idx++, reportParam.getNumberValue());
		// string_value
		stmt.setString(idx++, reportParam.getStringValue());
		// copy_number
		stmt.setInt(idx++, reportParam.getCopyNumber());
		// number_value1
		stmt.setLong(idx++, reportParam.getNumber1Value());
		// number_value2
		stmt.setLong(idx++, reportParam.getNumber2Value());
		// number_value3
		stmt.setDouble(idx++, reportParam.getNumber3Value());
		// number_value4
		stmt.setLong(idx++, reportParam.getNumber4Value());
		// number_value5
		stmt.setDouble(idx++, reportParam.getNumber5Value());
		// date_value1
		stmt.setDate(idx++, reportParam.getDateValue1());
		// date_value2
		stmt.setDate(idx++, reportParam.getDateValue2());
		// systemuser_id
		stmt.setLong(idx++, sysUserID);
		// timestamp
		stmt.setTimestamp(idx++, Timestamp.valueOf(LocalDateTime.now()));
		// number_value6
		stmt.setDouble(idx++, reportParam.getNumber6Value());
		// string_value1
		stmt.setString(idx++, reportParam.getStringValue1());
		// string_value2
		stmt.setString(idx++, reportParam.getStringValue2());
		// string_value3
		stmt.setString(idx++, reportParam.getStringValue3());
		// string_value4
		stmt.setString(idx++, reportParam.getStringValue4());
		// date_value3
		stmt.setDate(idx++, reportParam.getDateValue3());
		// date_value4
		stmt.setDate(idx++, reportParam.getDateValue4());
		// date_value5
		stmt.setDate(idx++, reportParam.getDateValue5());
		// number_value7
		stmt.setDouble(idx++, reportParam.getNumber7Value());
		// string_value5
		stmt.setString(idx++, reportParam.getStringValue5());
		// string_value6
		stmt.setString(idx++, reportParam.getStringValue6());
		// string_value7
		stmt.setString(idx++, reportParam.getStringValue7());
		// string_value8
		stmt.setString(idx++, reportParam.getStringValue8());
		// number_value8
		stmt.setDouble(idx++, reportParam.getNumber8Value());
		// number_value9
		stmt.setDouble(idx, reportParam.getNumber9Value());

		stmt.execute();
		return reportParam.getID();
	}

	/**
	 * This method, getCollection and store are not supported for this table and throw on every
	 * call.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ReportParam obj) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public ArrayList<ReportParam> getCollection(SelectionCriteria sc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void cleanUpReportParam() throws ServerArchipelException {

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Transaction.getConnection();
			// The subtraction is done by the database on the bound current time, so the cutoff
			// follows its timestamp arithmetic. There is no user filter, so old rows of every user
			// are removed.
			stmt = conn.prepareStatement("delete from reportparam where timestamp < ? - 2");
			stmt.setTimestamp(1, Timestamp.valueOf(LocalDateTime.now()));
			stmt.executeUpdate();
		} catch (Exception ex) {

			ExceptionHandlerServer.handle(ex);

		} finally {
			// Only the statement is closed; the connection belongs to Transaction and stays open.
			DbUtils.close(stmt);
		}

	}

	@Override
	public void cleanUpReportParam(long reportParamId) throws ServerArchipelException {

		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement("delete from reportparam where reportparam_id = ?");
			stmt.setLong(1, reportParamId);
			stmt.executeUpdate();
		} catch (Exception ex) {

			ExceptionHandlerServer.handle(ex);

		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public List<ReportParam> loadReportParamsForPrintReportWebService(long reportRunId) throws ServerArchipelException {
		List<ReportParam> ret = null;
		// A non-positive id returns null without a query, so callers must handle null as well as
		// an empty list.
		if (reportRunId <= 0) {
			return ret;
		}
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = Transaction.getConnection();

			// Matches reportparam_id against the run id. The first selected column, number_value,
			// is the value passed to the ReportParam constructor.
			String sqlStatement = "SELECT r.number_value, r.number_value2, r.string_value, r.string_value1, r.string_value2 \n" + "FROM reportparam r \n" + "WHERE r.reportparam_id = ?";

			stmt = conn.prepareStatement(sqlStatement);

			int idx = 1;
			stmt.setLong(idx++, reportRunId);
			rs = stmt.executeQuery();
			// getFetchSize is only a driver hint, used here as the initial capacity; the list
			// grows as rows are read.
			ret = new ArrayList<>(rs.getFetchSize());
			ReportParam r = null;
			while (rs.next()) {
				idx = 1;
				r = new ReportParam(rs.getLong(idx++));
				r.setNumber2Value(rs.getLong(idx++));
				r.setStringValue(rs.getString(idx++));
				r.setStringValue1(rs.getString(idx++));
				r.setStringValue2(rs.getString(idx++));
				ret.add(r);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, the caller gets whatever ret holds at that point: null if
			// the failure came before the query ran, otherwise the rows read so far.
			return ret;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ret;

	}

	@Override
	public void createReportParam(ReportParam reportParam) throws ServerArchipelException {

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(CREATE);
			// The system user id comes from the base class; the object's id is inserted unchanged,
			// so it must be set before this call.
			create(stmt, reportParam, getSysUserID());
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public long getReportParamNextID() throws SQLException {
		// Uses the base class next-id helper on the transaction connection; callers set the result
		// on the object before createReportParam.
		return getTableNextID(Transaction.getConnection(), "REPORTPARAM");
	}

	@Override
	public void store(PreparedStatement stmt, ReportParam obj, long sysUserID) throws Exception {
		throw new UnsupportedOperationException();
	}
}
