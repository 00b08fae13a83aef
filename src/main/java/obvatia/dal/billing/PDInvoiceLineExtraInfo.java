/*
 * Keeps one tax record per invoice line in INVOICELINEEXTRAINFO, keyed by the line's own ID, and
 * answers tax sums and tax areas for an invoice. create and store bind the statement strings built
 * in the constructor through the private bind helper, which fills the seven non-key columns in the
 * same order for insert and update. loadInfo binds its LOAD string directly. The query and delete
 * methods use the header or line ID rather than a loaded object. The two queries open their own
 * statements on Transaction.getConnection() and close them in finally; an SQLException goes to
 * ExceptionHandlerServer.handle, after which they return 0 or null.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineExtraInfo;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the tax information of the invoice lines (INVOICELINEEXTRAINFO, one
 * record per line).
 */
@Repository
public class PDInvoiceLineExtraInfo extends PersistenceDelegate<InvoiceLineExtraInfo> implements IPDInvoiceLineExtraInfo {

	public PDInvoiceLineExtraInfo() {
		CREATE = "insert into INVOICELINEEXTRAINFO (INVOICELINE_ID, INVOICEHEADER_ID, TAXAREAID, BILLTOADDRESSCODE, TAXGROUP_ID, TOTALTAX, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update INVOICELINEEXTRAINFO set INVOICEHEADER_ID = ?, TAXAREAID = ?, BILLTOADDRESSCODE = ?, TAXGROUP_ID = ?, TOTALTAX = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where INVOICELINE_ID = ?";
		LOAD = "select INVOICELINE_ID, INVOICEHEADER_ID, TAXAREAID, BILLTOADDRESSCODE, TAXGROUP_ID, TOTALTAX, SYSTEMUSER_ID, TIMESTAMP"
				+ " from INVOICELINEEXTRAINFO where INVOICELINE_ID = ?";
		REMOVE = "delete from INVOICELINEEXTRAINFO where INVOICELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINEEXTRAINFO where INVOICELINE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLineExtraInfo po, long sysUserID) throws Exception {
		// No key is generated here. The object's ID is written into INVOICELINE_ID, so it must
		// already hold the ID of its invoice line.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLineExtraInfo po, long sysUserID) throws Exception {
		// bind fills positions 1 to 7 and returns 8, the where-clause position of INVOICELINE_ID
		// in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds INVOICEHEADER_ID through TIMESTAMP from index on and returns the next position; for
	 * example, index 2 ends at 9. The user and time come from the argument and the clock, not from
	 * po.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceLineExtraInfo po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getInvoiceHeaderID());
		stmt.setString(index++, po.getTaxAreaID());
		stmt.setString(index++, po.getBillToAddressCode());
		stmt.setLong(index++, po.getTaxGroupID());
		stmt.setDouble(index++, po.getTotalTax());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineExtraInfo po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the line ID that po already holds, so reading starts at column 2. These
			// positions must follow the select list in LOAD.
			po.setInvoiceHeaderID(rs.getLong(2));
			po.setTaxAreaID(rs.getString(3));
			po.setBillToAddressCode(rs.getString(4));
			po.setTaxGroupID(rs.getLong(5));
			po.setTotalTax(rs.getDouble(6));
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the header ID can be used in criteria; any other property throws
		// IllegalArgumentException.
		if ("invoiceHeaderID".equals(property)) {
			return "INVOICEHEADER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public void deleteLinesForInvoiceHeader(long invoiceHeaderId) throws ServerArchipelException {
		// Passes the table, the INVOICEHEADER_ID column and the header ID to the inherited
		// removeRecords, so rows are matched by header rather than by line key.
		removeRecords("INVOICELINEEXTRAINFO", "INVOICEHEADER_ID", invoiceHeaderId);
	}

	@Override
	public double getTotalTax(long invoiceHeaderId) throws ServerArchipelException {
		// Delegates to getSumTotalTax, so both methods give the same result.
		return getSumTotalTax(invoiceHeaderId);
	}

	@Override
	public double getSumTotalTax(long invoiceHeaderId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl turns the sum over no matching rows into 0, so a header without extra info
			// yields 0 rather than a SQL NULL.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(TOTALTAX), 0) from INVOICELINEEXTRAINFO where INVOICEHEADER_ID = ?");
			stmt.setLong(1, invoiceHeaderId);
			rs = stmt.executeQuery();
			// An aggregate without group by returns one row, so the 0 fallback only covers a
			// result with no rows.
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns instead of throwing; the sum then reads as 0, the
			// same as for a header with no rows.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the tax area of the line, null when it has none
	 */
	@Override
	public String getLineTaxAreaID(long invoiceLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select TAXAREAID from INVOICELINEEXTRAINFO where INVOICELINE_ID = ?");
			stmt.setLong(1, invoiceLineId);
			rs = stmt.executeQuery();
			// No row for the line yields null, the same as a row whose TAXAREAID is NULL, so
			// callers cannot tell the two apart.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void createOrUpdateLinesForVertex(long invoiceHeaderId, String billToAddressCode, long taxGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateLinesForVertex");
	}

	@Override
	public void copyLinesForCreditInvoice(long originalInvoiceHeaderId, long creditInvoiceHeaderId, boolean _forCurrencyExport) throws ServerArchipelException {
		throw new UnsupportedOperationException("copyLinesForCreditInvoice");
	}

	@Override
	public int updateInvoiceLineExtraInfoTotalTax(long _invoiceHeaderId, TransactionDTO _companyTotalTax) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceLineExtraInfoTotalTax");
	}
}
