/*
 * Stores the tax of an invoice line per jurisdiction layer in INVOICELINETAX, one row per
 * InvoiceLineTax with a key drawn from getTableNextID. create and store bind the constructor's
 * statement strings through the private bind helper, which writes a missing state or city/county
 * as SQL NULL. loadInfo turns those NULLs back into null with wasNull. The remaining implemented
 * methods sum the tax amounts of an invoice for one tax group code and delete the taxes of one
 * line or of every line of an invoice header. Each of them runs its own statement on
 * Transaction.getConnection() and passes any SQLException to ExceptionHandlerServer.handle.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CityCounty;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineTax;
import obvatia.bl.billing.States;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the taxes of the invoice lines per jurisdiction layer
 * (INVOICELINETAX).
 */
@Repository
public final class PDInvoiceLineTax extends PersistenceDelegate<InvoiceLineTax> implements IPDInvoiceLineTax {

	public PDInvoiceLineTax() {
		CREATE = "insert into INVOICELINETAX (INVOICELINETAX_ID, INVOICELINE_ID, JURISDICTIONLAYER, STATES_ID, CITYCOUNTY_ID, TAXAUTHORITYCODE,"
				+ " PERCENTAGE, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update INVOICELINETAX set INVOICELINE_ID = ?, JURISDICTIONLAYER = ?, STATES_ID = ?, CITYCOUNTY_ID = ?, TAXAUTHORITYCODE = ?,"
				+ " PERCENTAGE = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICELINETAX_ID = ?";
		LOAD = "select INVOICELINETAX_ID, INVOICELINE_ID, JURISDICTIONLAYER, STATES_ID, CITYCOUNTY_ID, TAXAUTHORITYCODE, PERCENTAGE, AMOUNT,"
				+ " SYSTEMUSER_ID, TIMESTAMP from INVOICELINETAX where INVOICELINETAX_ID = ?";
		REMOVE = "delete from INVOICELINETAX where INVOICELINETAX_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINETAX where INVOICELINETAX_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the three filterable properties to unqualified column names; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "INVOICELINETAX_ID";
		case "invoiceLine":
		case "invoiceLine.ID":
			return "INVOICELINE_ID";
		case "jurisdictionLayer":
			return "JURISDICTIONLAYER";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLineTax po, long sysUserID) throws Exception {
		// The fresh key is set on po before binding, so po carries it after create as well as in
		// the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICELINETAX"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLineTax po, long sysUserID) throws Exception {
		// bind fills positions 1 to 9 and returns 10, the position of INVOICELINETAX_ID in STORE.
		// Zero updated rows becomes NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds nine values from index and returns the next position; starting at index 2, it ends at
	 * 11. The invoice line must be set because its ID is read directly. The user and time come
	 * from the argument and the clock.
	 */
	private static int bind(PreparedStatement stmt, int index, InvoiceLineTax po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getInvoiceLine().getID());
		stmt.setInt(index++, po.getJurisdictionLayer());
		// A missing state, and below a missing city/county, is stored as NULL of type NUMERIC
		// instead of an ID. loadInfo relies on this to rebuild null.
		if (po.getState() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getState().getID());
		}
		if (po.getCityCounty() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCityCounty().getID());
		}
		stmt.setString(index++, po.getTaxAuthorityCode());
		stmt.setDouble(index++, po.getPercentage());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineTax po) throws Exception {
		// Binding and executing happen before the try, so a failure here leaves no result set to
		// close.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key that po already holds, so reading starts at column 2 in LOAD's
			// select order.
			int index = 2;
			po.setInvoiceLine(new InvoiceLine(rs.getLong(index++)));
			po.setJurisdictionLayer(rs.getInt(index++));
			long id = rs.getLong(index++);
			// getLong returns 0 for NULL, so wasNull is checked right after each read to tell a
			// NULL reference from a real ID of 0.
			po.setState(rs.wasNull() ? null : new States(id));
			id = rs.getLong(index++);
			po.setCityCounty(rs.wasNull() ? null : new CityCounty(id));
			po.setTaxAuthorityCode(rs.getString(index++));
			po.setPercentage(rs.getDouble(index++));
			po.setAmount(rs.getDouble(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public List<InvoiceLineTax> getInvoiceLineTaxDetails(long _invoiceLineTaxId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceLineTaxDetails");
	}

	@Override
	public double getTotalInvoiceLinesTaxAmountForUS(long _invoiceHeaderId, int _taxType, int _taxCountyId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTotalInvoiceLinesTaxAmountForUS");
	}

	/**
	 * The tax of the lines of the invoice whose tax group has the given code.
	 */
	@Override
	public double getTotalInvoiceLinesTaxAmountForEU(long invoiceHeaderId, String taxCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Joins each tax row to its invoice line and that line's tax group, so only lines
			// whose group has the given code are counted. NVL gives 0 when none match.
			stmt = Transaction.getConnection().prepareStatement("select NVL(sum(T.AMOUNT), 0) from INVOICELINETAX T"
					+ " join INVOICELINE IL on IL.INVOICELINE_ID = T.INVOICELINE_ID join TAXGROUP TG on TG.TAXGROUP_ID = IL.TAXGROUP_ID"
					+ " where IL.INVOICEHEADER_ID = ? and TG.CODE = ?");
			stmt.setLong(1, invoiceHeaderId);
			stmt.setString(2, taxCode);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when handle returns after an SQLException; the total then reads as 0.
		return 0;
	}

	@Override
	public void deleteTaxesForInvoiceLine(long invoiceLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Removes all jurisdiction rows of the line in one statement; no matching rows is not
			// an error.
			stmt = Transaction.getConnection().prepareStatement("delete from INVOICELINETAX where INVOICELINE_ID = ?");
			stmt.setLong(1, invoiceLineId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existTaxesForInvoiceLine(long _invoiceLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existTaxesForInvoiceLine");
	}

	@Override
	public List<InvoiceLineTax> sumUpGroupedInvoiceLineTaxAmounts(List<Long> _invoiceLineIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("sumUpGroupedInvoiceLineTaxAmounts");
	}

	@Override
	public void deleteTaxesForInvoiceHeader(long _invoiceHeaderId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"delete from INVOICELINETAX where INVOICELINE_ID in (select INVOICELINE_ID from INVOICELINE where INVOICEHEADER_ID = ?)");
			stmt.setLong(1, _invoiceHeaderId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void copyLinesForCreditInvoice(long originalInvoiceHeaderId, long creditInvoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("copyLinesForCreditInvoice");
	}

	@Override
	public void copyLinesForCreditInvoiceSpecialChargeLine(long originalInvoiceHeaderId, long creditInvoiceHeaderId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("copyLinesForCreditInvoiceSpecialChargeLine");
	}
}
