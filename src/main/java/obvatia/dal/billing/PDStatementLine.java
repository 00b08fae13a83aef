/*
 * Maps StatementLine objects to rows of the STATEMENTLINE table and back. The constructor fills
 * the inherited SQL strings. create, store and loadInfo bind and run statements whose parameters
 * follow those strings; they share bind, which sets the columns after the ID in one fixed order,
 * and readRow, which turns a row back into a line. getCollection and the count method build their
 * own queries from SelectionCriteria, and getDBColumnByProperty turns the criteria's property
 * names into column names.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.StatementLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the statements (STATEMENTLINE): per statement header the
 * invoices and AR transactions it lists.
 */
@Repository
public class PDStatementLine extends PersistenceDelegate<StatementLine> implements IPDStatementLine {

	/**
	 * The order here is the order that bind follows from the second column on and that readRow
	 * reads by position 1 to 10. Adding a column means changing the parameter count in CREATE,
	 * STORE, bind and readRow together.
	 */
	private static final String COLUMNS = "STATEMENTLINE_ID, STATEMENTHEADER_ID, INVOICEHEADER_ID, ARTRANSACTION_ID, INVOICELINETYPE_ID, LINENUMBER,"
			+ " DESCRIPTION, AMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDStatementLine() {
		// The 10 passed to getParams matches the ten names in COLUMNS.
		CREATE = "insert into STATEMENTLINE (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from STATEMENTLINE where STATEMENTLINE_ID = ?";
		// STORE lists the columns in the same order that bind sets them, with STATEMENTLINE_ID as
		// parameter 10 in the where clause.
		STORE = "update STATEMENTLINE set STATEMENTHEADER_ID = ?, INVOICEHEADER_ID = ?, ARTRANSACTION_ID = ?, INVOICELINETYPE_ID = ?, LINENUMBER = ?,"
				+ " DESCRIPTION = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STATEMENTLINE_ID = ?";
		REMOVE = "delete from STATEMENTLINE where STATEMENTLINE_ID = ?";
		// Reads the last writer and write time of one row and locks that row with for update until
		// the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STATEMENTLINE where STATEMENTLINE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StatementLine line, long sysUserID) throws Exception {
		// The ID comes from getTableNextID on the transaction's connection. It is set on the line
		// before the insert runs, so the caller's object holds the new ID.
		long id = getTableNextID(Transaction.getConnection(), "STATEMENTLINE");
		line.setID(id);
		stmt.setLong(1, id);
		// Parameter 1 is the ID, so bind starts at 2, fills parameters 2 through 10 and returns
		// 11, which is not used.
		bind(stmt, 2, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StatementLine line, long sysUserID) throws Exception {
		// bind starting at 1 fills parameters 1 to 9 and returns 10, which is the where-clause
		// position of STATEMENTLINE_ID in STORE.
		stmt.setLong(bind(stmt, 1, line, sysUserID), line.getID());
		// An update count of zero means no row has this ID. It is reported as an SQLException
		// carrying ExceptionHandlerServer.NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the nine columns after STATEMENTLINE_ID, starting at index, and returns the next free
	 * index. The user and the timestamp come from sysUserID and the current clock, not from the
	 * line, so every write restamps the row.
	 */
	private int bind(PreparedStatement stmt, int index, StatementLine line, long sysUserID) throws SQLException {
		setID(stmt, index++, line.getStatementHeader());
		setID(stmt, index++, line.getInvoiceHeader());
		setID(stmt, index++, line.getArTransaction());
		setID(stmt, index++, line.getInvoiceLineType());
		stmt.setInt(index++, line.getLineNumber());
		stmt.setString(index++, line.getDescription());
		stmt.setDouble(index++, line.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * An absent reference is written as SQL NULL of type NUMERIC, otherwise its ID is written.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StatementLine line) throws Exception {
		stmt.setLong(1, line.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row raises the same NO_DATA_FOUND SQLException as store.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, line);
		} finally {
			// Only the result set is closed here, because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * The lines that the criteria select (statementHeader, invoiceHeader, ...), in the order of their
	 * line numbers.
	 */
	@Override
	public ArrayList<StatementLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StatementLine> result = new ArrayList<>();
		try {
			// A null where clause leaves the query without a where keyword and skips
			// doBindVariables, so every line is read.
			String sqlWhere = getSQLWhere(sc);
			// Sorting by header first keeps the lines of one statement together, and
			// STATEMENTLINE_ID orders lines that share a line number.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STATEMENTLINE" + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by STATEMENTHEADER_ID, LINENUMBER, STATEMENTLINE_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StatementLine line = new StatementLine();
				readRow(rs, line);
				result.add(line);
			}
		} catch (SQLException e) {
			// SQL errors go to ExceptionHandlerServer.handle. If that call returns, the lines read
			// so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Reads a row in COLUMNS order. Each reference column is read with getLong and then tested
	 * with wasNull, because getLong gives 0 for NULL. A NULL therefore leaves the reference null
	 * instead of producing an object with ID 0.
	 */
	private void readRow(ResultSet rs, StatementLine line) throws SQLException {
		line.setID(rs.getLong(1));
		long id = rs.getLong(2);
		line.setStatementHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		id = rs.getLong(3);
		line.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		id = rs.getLong(4);
		line.setArTransaction(rs.wasNull() ? null : new ARTransaction(id));
		id = rs.getLong(5);
		line.setInvoiceLineType(rs.wasNull() ? null : new InvoiceLineType(id));
		line.setLineNumber(rs.getInt(6));
		line.setDescription(rs.getString(7));
		line.setAmount(rs.getDouble(8));
		line.setSystemUserID(rs.getLong(9));
		line.setTimestamp(rs.getTimestamp(10));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// A property that is not listed is returned unchanged, so a name such as lineNumber is
		// used as the column name itself.
		switch (property) {
		case "ID":
			return "STATEMENTLINE_ID";
		case "statementHeader":
			return "STATEMENTHEADER_ID";
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "arTransaction":
			return "ARTRANSACTION_ID";
		case "invoiceLineType":
			return "INVOICELINETYPE_ID";
		default:
			return property;
		}
	}

	@Override
	public List<Long> getInvoiceIDsToPrintForStatement(long consolidatedInvoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceIDsToPrintForStatement");
	}

	@Override
	public List<Long> getInvoiceIDsToPrintForStatement(List<Long> ids, List<Date> horizons) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceIDsToPrintForStatement");
	}

	@Override
	public int getCountInvoiceLinesToPrintForStatement(long statementHeaderID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The property statementHeader maps to STATEMENTHEADER_ID through getDBColumnByProperty.
		sc.addCondition("statementHeader", 1, Long.valueOf(statementHeaderID), 9);
		// The query ends in where 1 = 1 so that conditions from sc can follow it. The count is
		// cast to Number and narrowed with intValue.
		return ((Number) selectOneColumnGeneric("select count(*) from STATEMENTLINE where 1 = 1", sc)).intValue();
	}
}
