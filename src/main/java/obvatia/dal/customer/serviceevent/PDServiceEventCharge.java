/*
 * Maps service event charges to SERVICEEVENTCHARGE rows and keeps their rental quantity adjustment
 * rows in step with them. Single rows are created, stored and loaded through the shared bind and
 * read helpers, whose column order must match COLUMNS and the statements set in the constructor.
 * Adjustments are handed to storeAdjustments on create and store, loaded by loadDetails and
 * deleted before a charge row is removed. The other methods are bulk SQL over the charge status:
 * they mark charges invoiced or open again, and delete charges with their adjustment rows, always
 * removing the adjustment rows first.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.serviceevent.SECRentalQtyAdjustment;
import obvatia.bl.customer.serviceevent.ServiceEventCharge;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the service event charges (SERVICEEVENTCHARGE) with the rental
 * quantity adjustments they charge (SECRENTALQTYADJUSTMENT, stored and removed with them). A
 * charge is open (status 0) until an invoice line takes it (status 1, with the invoice).
 */
@Repository
public class PDServiceEventCharge extends PersistenceDelegate<ServiceEventCharge> implements IPDServiceEventCharge {

	/**
	 * Column 1 is the charge ID, which the callers of read take themselves, so read starts at
	 * column 2; the other eight must stay in the order read uses.
	 */
	private static final String COLUMNS = "SEC.SERVICEEVENTCHARGE_ID, SEC.CUSTOMER_ID, SEC.TYPE, SEC.CHARGEDATE, SEC.STATUS, SEC.INVOICEHEADER_ID, "
			+ "SEC.INVOICELINE_ID, SEC.SYSTEMUSER_ID, SEC.TIMESTAMP";

	/**
	 * The charges whose invoice no longer exists.
	 */
	private static final String INVOICE_REMOVED = "INVOICEHEADER_ID is not null and not exists (select 1 from INVOICEHEADER IH "
			+ "where IH.INVOICEHEADER_ID = SERVICEEVENTCHARGE.INVOICEHEADER_ID)";

	/**
	 * Delegate for the SECRENTALQTYADJUSTMENT rows; loadDetails, storeAdjustments and
	 * actionsBeforeRemovePO all go through it, so it must be set before any of them runs.
	 */
	private IPDSECRentalQtyAdjustment pdSECRentalQtyAdjustment;

	public PDServiceEventCharge() {
		// Nine placeholders: the ID first, then the eight values bind writes in the same order,
		// which is why create binds from index 2.
		CREATE = "insert into SERVICEEVENTCHARGE (SERVICEEVENTCHARGE_ID, CUSTOMER_ID, TYPE, CHARGEDATE, STATUS, INVOICEHEADER_ID, INVOICELINE_ID, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SERVICEEVENTCHARGE SEC where SEC.SERVICEEVENTCHARGE_ID = ?";
		// Eight set clauses and then the ID in the where clause, matching store, which binds from
		// index 1 and puts the ID at the index bind returns.
		STORE = "update SERVICEEVENTCHARGE set CUSTOMER_ID = ?, TYPE = ?, CHARGEDATE = ?, STATUS = ?, INVOICEHEADER_ID = ?, INVOICELINE_ID = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? where SERVICEEVENTCHARGE_ID = ?";
		REMOVE = "delete from SERVICEEVENTCHARGE where SERVICEEVENTCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SERVICEEVENTCHARGE where SERVICEEVENTCHARGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ServiceEventCharge charge, long sysUserID) throws Exception {
		// The new ID is set on the charge before the insert, so the charge carries it afterwards
		// and storeAdjustments can key the adjustment rows by charge.getID().
		long id = getTableNextID(Transaction.getConnection(), "SERVICEEVENTCHARGE");
		charge.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, charge, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ServiceEventCharge charge, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 8 and returns 9, the position of the ID in the where
		// clause.
		int index = bind(stmt, 1, charge, sysUserID);
		stmt.setLong(index, charge.getID());
		// No updated row means the ID is not in the table; this is raised as an SQLException with
		// the NO_DATA_FOUND code instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the eight shared columns from index on and returns the index after the last, so
	 * create (from 2) and store (from 1) can share it. The customer must be set, since its ID is
	 * read without a null check, and the timestamp is always the current time rather than the one
	 * the charge holds.
	 */
	private static int bind(PreparedStatement stmt, int index, ServiceEventCharge charge, long sysUserID) throws SQLException {
		stmt.setLong(index++, charge.getCustomer().getID());
		stmt.setInt(index++, charge.getType());
		stmt.setDate(index++, charge.getChargeDate());
		stmt.setInt(index++, charge.getStatus());
		setID(stmt, index++, charge.getInvoiceHeaderID());
		setID(stmt, index++, charge.getInvoiceLineID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Only positive values count as IDs: 42 is bound as 42, while 0 and -1 both become SQL NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ServiceEventCharge charge) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, charge.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, charge);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The customer is rebuilt from its ID alone; the last column is read at index without
	 * incrementing, as it is the ninth and final one.
	 */
	private static void read(ResultSet rs, ServiceEventCharge charge) throws SQLException {
		int index = 2;
		charge.setCustomer(new Customer(rs.getLong(index++)));
		charge.setType(rs.getInt(index++));
		charge.setChargeDate(rs.getDate(index++));
		charge.setStatus(rs.getInt(index++));
		// getLong returns 0 for NULL, so wasNull is needed to tell a missing invoice from ID 0;
		// NULL becomes -1, which setID writes back as NULL.
		long invoiceHeaderID = rs.getLong(index++);
		charge.setInvoiceHeaderID(rs.wasNull() ? -1 : invoiceHeaderID);
		long invoiceLineID = rs.getLong(index++);
		charge.setInvoiceLineID(rs.wasNull() ? -1 : invoiceLineID);
		charge.setSystemUserID(rs.getLong(index++));
		charge.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public void loadDetails(ServiceEventCharge charge) throws ServerArchipelException {
		charge.setRentalQtyAdjustments(pdSECRentalQtyAdjustment.loadAll(charge.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(ServiceEventCharge charge) throws ServerArchipelException {
		storeAdjustments(charge);
	}

	@Override
	protected void actionsAfterStorePO(ServiceEventCharge charge) throws ServerArchipelException {
		storeAdjustments(charge);
	}

	/**
	 * Removes the adjustments of the charge flagged 'D', creates the new ones and stores the
	 * others; a charge stored without its adjustments loaded keeps those in the database.
	 */
	private void storeAdjustments(ServiceEventCharge charge) throws ServerArchipelException {
		// Adjustments flagged 'D' never reach storeAll; a flagged one with no positive ID was
		// never stored and is just dropped. Example: [A new, B 'D' ID 7, C 'D' ID 0] removes B and
		// passes only [A].
		List<SECRentalQtyAdjustment> kept = new ArrayList<>();
		// The list must not be null here, or the loop throws.
		for (SECRentalQtyAdjustment adjustment : charge.getRentalQtyAdjustments()) {
			if (adjustment.getDbFlag() != 'D') {
				kept.add(adjustment);
			} else if (adjustment.getID() > 0) {
				pdSECRentalQtyAdjustment.remove(adjustment);
			}
		}
		pdSECRentalQtyAdjustment.storeAll(charge.getID(), kept, false);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The adjustment rows go before the charge row, so none are left pointing at a removed
		// charge.
		pdSECRentalQtyAdjustment.removeAll(id);
	}

	@Override
	public ArrayList<ServiceEventCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// When getSQLWhere gives null, the query has no where clause and nothing is bound, so
		// every charge is returned.
		String sqlWhere = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ServiceEventCharge> charges = new ArrayList<>();
		try {
			// Sorted by customer and then charge date, so one customer's charges come together,
			// earliest first.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SERVICEEVENTCHARGE SEC"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by SEC.CUSTOMER_ID, SEC.CHARGEDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ServiceEventCharge charge = new ServiceEventCharge(rs.getLong(1));
				read(rs, charge);
				charges.add(charge);
			}
		} catch (Exception ex) {
			// If the handler returns instead of throwing, the charges read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return charges;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these five properties can be used in criteria; any other name, such as one for the
		// invoice IDs, throws IllegalArgumentException.
		switch (property) {
		case "id":
			return "SEC.SERVICEEVENTCHARGE_ID";
		case "customer":
			return "SEC.CUSTOMER_ID";
		case "type":
			return "SEC.TYPE";
		case "status":
			return "SEC.STATUS";
		case "chargeDate":
			return "SEC.CHARGEDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Runs one update or delete with the values bound in order and returns the row count. A null
	 * value is bound as a NUMERIC NULL, which is how a missing invoice is written; other values go
	 * through setObject, so their SQL type follows their Java type.
	 */
	private int execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null) {
					stmt.setNull(i + 1, Types.NUMERIC);
				} else {
					stmt.setObject(i + 1, values[i]);
				}
			}
			return stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Takes the adjustment out of the charges; an open charge left without adjustments is removed.
	 */
	@Override
	public void deleteServiceEventChargeForRQA(long rentalQuantityAdjustmentID) throws ServerArchipelException {
		// The adjustment row must go first, because the next delete looks for open charges with no
		// adjustment rows left.
		execute("delete from SECRENTALQTYADJUSTMENT where RENTALQUANTITYADJUSTMENT_ID = ?", rentalQuantityAdjustmentID);
		// This sweeps every open charge in the table that has no adjustment rows, not only the one
		// that held this adjustment; status 1 charges stay even when empty.
		execute("delete from SERVICEEVENTCHARGE where STATUS = 0 and not exists (select 1 from SECRENTALQTYADJUSTMENT SRQA "
				+ "where SRQA.SERVICEEVENTCHARGE_ID = SERVICEEVENTCHARGE.SERVICEEVENTCHARGE_ID)");
	}

	@Override
	public boolean existsServiceEventChargeWithStatusChargedForRQA(long rentalQuantityAdjustmentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// True as soon as one status 1 charge holds the adjustment; open charges do not count.
			stmt = Transaction.getConnection().prepareStatement("select 1 from SERVICEEVENTCHARGE SEC join SECRENTALQTYADJUSTMENT SRQA "
					+ "on SRQA.SERVICEEVENTCHARGE_ID = SEC.SERVICEEVENTCHARGE_ID where SRQA.RENTALQUANTITYADJUSTMENT_ID = ? and SEC.STATUS = 1");
			stmt.setLong(1, rentalQuantityAdjustmentID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Marks the charges of the adjustments charged, with the invoice line that took each and its
	 * invoice.
	 */
	@Override
	public void setServiceEventChargeToInvoiced(List<SECRentalQtyAdjustmentForInvoiceDTO> secRentalQtyAdjustmentForInvoiceDTOs)
			throws ServerArchipelException {
		for (SECRentalQtyAdjustmentForInvoiceDTO dto : secRentalQtyAdjustmentForInvoiceDTOs) {
			InvoiceLine invoiceLine = dto.getInvoiceLine();
			// Example: a line with ID 55 whose header has ID 0 gives INVOICELINE_ID 55 and
			// INVOICEHEADER_ID NULL, and STATUS becomes 1 either way.
			Long invoiceLineID = invoiceLine != null && invoiceLine.getID() > 0 ? invoiceLine.getID() : null;
			Long invoiceHeaderID = invoiceLine != null && invoiceLine.getInvoiceHeader() != null && invoiceLine.getInvoiceHeader().getID() > 0
					? invoiceLine.getInvoiceHeader().getID()
					: null;
			execute("update SERVICEEVENTCHARGE set STATUS = 1, INVOICEHEADER_ID = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
					+ "where SERVICEEVENTCHARGE_ID = ?", invoiceHeaderID, invoiceLineID, getSysUserID(), new Timestamp(System.currentTimeMillis()),
					dto.getServiceEventChargeID());
		}
	}

	/**
	 * Opens the charges of the invoices again.
	 */
	@Override
	public void resetServiceEventCharges(List<InvoiceHeader> invoiceHeaders) throws ServerArchipelException {
		for (InvoiceHeader invoiceHeader : invoiceHeaders) {
			// One update per invoice header, clearing both invoice IDs; an empty list changes
			// nothing.
			execute("update SERVICEEVENTCHARGE set STATUS = 0, INVOICEHEADER_ID = null, INVOICELINE_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
					+ "where INVOICEHEADER_ID = ?", getSysUserID(), new Timestamp(System.currentTimeMillis()), invoiceHeader.getID());
		}
	}

	/**
	 * Removes the charges of the invoice with their adjustment rows.
	 */
	@Override
	public void deleteServiceEventChargeWhenRestoreDeliveryVariations(long invoiceheaderID) throws ServerArchipelException {
		// The adjustment rows are found through their charges' INVOICEHEADER_ID, so deleting the
		// charges first would leave them behind.
		execute("delete from SECRENTALQTYADJUSTMENT where SERVICEEVENTCHARGE_ID in (select SERVICEEVENTCHARGE_ID from SERVICEEVENTCHARGE "
				+ "where INVOICEHEADER_ID = ?)", invoiceheaderID);
		execute("delete from SERVICEEVENTCHARGE where INVOICEHEADER_ID = ?", invoiceheaderID);
	}

	/**
	 * Removes the charges of final invoices that were cleaned up, with their adjustment rows.
	 */
	@Override
	public void deleteServiceEventChargeAfterCleanUpOldFinalInvoices() throws ServerArchipelException {
		// INVOICE_REMOVED refers to SERVICEEVENTCHARGE unaliased, so it only works in statements
		// where that table has no alias, as in both here.
		execute("delete from SECRENTALQTYADJUSTMENT where SERVICEEVENTCHARGE_ID in (select SERVICEEVENTCHARGE_ID from SERVICEEVENTCHARGE where "
				+ INVOICE_REMOVED + ")");
		execute("delete from SERVICEEVENTCHARGE where " + INVOICE_REMOVED);
	}

	/**
	 * Opens the charges of test invoices that were cleaned up again, so the next invoice takes them.
	 */
	@Override
	public void updateServiceEventChargesAfterCleanUpTestInvoices() throws ServerArchipelException {
		// Clearing INVOICEHEADER_ID in the same statement takes these charges out of
		// INVOICE_REMOVED, so a second run finds nothing.
		execute("update SERVICEEVENTCHARGE set STATUS = 0, INVOICELINE_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ?, INVOICEHEADER_ID = null where "
				+ INVOICE_REMOVED, getSysUserID(), new Timestamp(System.currentTimeMillis()));
	}
}
