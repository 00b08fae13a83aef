/*
 * Maps invoice appendix definitions, which tie an appendix type to a report and an optional
 * module, to the INVOICEAPPENDIXDEFINITION table for the base persistence delegate. create and
 * store share the column order of bind, and loadInfo and the by-report lookup share read, which
 * reads the columns by their place in COLUMNS. Two further lookups return the definition of a
 * report and the module of an appendix type.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceAppendixDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the reports of the invoice appendix types
 * (INVOICEAPPENDIXDEFINITION).
 */
@Repository
public class PDInvoiceAppendixDefinition extends PersistenceDelegate<InvoiceAppendixDefinition> implements IPDInvoiceAppendixDefinition {

	/**
	 * read takes its values by position in this order and CREATE binds its placeholders in it, so
	 * a change here needs the same change in both.
	 */
	private static final String COLUMNS = "INVOICEAPPENDIXDEFINITION_ID, INVOICEAPPENDIXTYPE_ID, REPORT_ID, MODULE, SYSTEMUSER_ID, TIMESTAMP";

	public PDInvoiceAppendixDefinition() {
		CREATE = "insert into INVOICEAPPENDIXDEFINITION (" + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update INVOICEAPPENDIXDEFINITION set INVOICEAPPENDIXTYPE_ID = ?, REPORT_ID = ?, MODULE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where INVOICEAPPENDIXDEFINITION_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICEAPPENDIXDEFINITION where INVOICEAPPENDIXDEFINITION_ID = ?";
		REMOVE = "delete from INVOICEAPPENDIXDEFINITION where INVOICEAPPENDIXDEFINITION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEAPPENDIXDEFINITION where INVOICEAPPENDIXDEFINITION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceAppendixDefinition po, long sysUserID) throws Exception {
		// The new ID is set on po first so that it is bound at placeholder 1 and returned; bind
		// fills placeholders 2 to 6.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEAPPENDIXDEFINITION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceAppendixDefinition po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6 for the ID in the WHERE clause; no updated
		// row is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds type, report, module and user, then the current server time rather than the timestamp
	 * held by po, and returns the next free index.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceAppendixDefinition po, long sysUserID) throws SQLException {
		stmt.setInt(index++, po.getInvoiceAppendixType());
		stmt.setLong(index++, po.getReportID());
		stmt.setString(index++, po.getModule());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceAppendixDefinition po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// read also sets the ID again, with the value the row was looked up by.
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills po from columns 1 to 6 in COLUMNS order and returns the same object so that callers
	 * can pass a new one.
	 */
	private static InvoiceAppendixDefinition read(ResultSet rs, InvoiceAppendixDefinition po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setInvoiceAppendixType(rs.getInt(2));
		po.setReportID(rs.getLong(3));
		po.setModule(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only invoiceAppendixType and reportID can be mapped; any other property throws.
		switch (property) {
		case "invoiceAppendixType":
			return "INVOICEAPPENDIXTYPE_ID";
		case "reportID":
			return "REPORT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the definition that prints with the report, null when there is none
	 */
	@Override
	public InvoiceAppendixDefinition getInvoiceAppendixDefinitionByReport(long reportID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the first row is read, so when several definitions use the report, the query,
			// which has no ordering, decides which one is returned.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVOICEAPPENDIXDEFINITION where REPORT_ID = ?");
			stmt.setLong(1, reportID);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs, new InvoiceAppendixDefinition()) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the module of the appendix type, null when the type needs none
	 */
	@Override
	public String getAppendixModuleByInvoiceAppTypeId(long appTypeId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// As with the report lookup, only the first row counts when a type has several
			// definitions.
			stmt = Transaction.getConnection().prepareStatement("select MODULE from INVOICEAPPENDIXDEFINITION where INVOICEAPPENDIXTYPE_ID = ?");
			stmt.setLong(1, appTypeId);
			rs = stmt.executeQuery();
			// null is returned both when the type has no definition and when its MODULE is SQL
			// NULL.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
