/*
 * Persists customer miscellaneous charges in MISCELLANEOUSCHARGE and finds those not yet invoiced.
 * Insert, update and load share one column order: COLUMNS for the insert and select, and bind for
 * both writes. In that order each linked object is written as its ID or NULL and read back as a
 * new object holding only that ID, or as null. notInvoiced collects the IDs of a customer's open
 * charges for a plant, then fully loads each charge through the inherited loadInfo.
 * setLinesToInvoiced stamps an invoice header ID on the given charges, which keeps them out of
 * later notInvoiced results.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.MiscellaneousCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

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
 * The PersistenceDelegate of the miscellaneous charges of the customers (MISCELLANEOUSCHARGE).
 */
@Repository
public final class PDMiscellaneousCharge extends PersistenceDelegate<MiscellaneousCharge> implements IPDMiscellaneousCharge {

	/**
	 * Column order shared by CREATE and LOAD and followed by bind and loadInfo. INVOICEHEADER_ID
	 * is not among these columns, so the generic create, store and load never touch the invoice
	 * link.
	 */
	private static final String COLUMNS = "MISCELLANEOUSCHARGE_ID, CUSTOMER_ID, DESCRIPTION, QUANTITY, PRICE, DISCOUNT, AMOUNT, TAXGROUP_ID,"
			+ " TURNOVERGROUP_ID, BUSINESSUNIT_ID, COSTCENTER_ID, CUSTOMERREFERENCE, CREATIONDATE, SYSTEMUSER_ID, TIMESTAMP";

	public PDMiscellaneousCharge() {
		CREATE = "insert into MISCELLANEOUSCHARGE (" + COLUMNS + ") values (" + getParams(15) + ")";
		// The same columns without the ID, which moves to the WHERE clause as the fifteenth
		// placeholder.
		STORE = "update MISCELLANEOUSCHARGE set CUSTOMER_ID = ?, DESCRIPTION = ?, QUANTITY = ?, PRICE = ?, DISCOUNT = ?, AMOUNT = ?,"
				+ " TAXGROUP_ID = ?, TURNOVERGROUP_ID = ?, BUSINESSUNIT_ID = ?, COSTCENTER_ID = ?, CUSTOMERREFERENCE = ?, CREATIONDATE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where MISCELLANEOUSCHARGE_ID = ?";
		LOAD = "select " + COLUMNS + " from MISCELLANEOUSCHARGE where MISCELLANEOUSCHARGE_ID = ?";
		REMOVE = "delete from MISCELLANEOUSCHARGE where MISCELLANEOUSCHARGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MISCELLANEOUSCHARGE where MISCELLANEOUSCHARGE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "MISCELLANEOUSCHARGE_ID";
		case "customer":
		// A path to the linked object's ID maps to the same foreign key column as the object
		// itself.
		case "customer.ID":
			return "CUSTOMER_ID";
		case "businessUnit":
		case "businessUnit.ID":
			return "BUSINESSUNIT_ID";
		case "creationDate":
			return "CREATIONDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * An absent link is written as SQL NULL, and a present one as its ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * getLong gives 0 for SQL NULL, so wasNull is checked to turn NULL into -1, which loadInfo
	 * then treats as no link.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	@Override
	public long create(PreparedStatement stmt, MiscellaneousCharge po, long sysUserID) throws Exception {
		// The new ID is drawn from the table and set on po before binding, since it is placeholder
		// 1.
		po.setID(getTableNextID(Transaction.getConnection(), "MISCELLANEOUSCHARGE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MiscellaneousCharge po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 14 and returns 15, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the ID is unknown, and that is reported as no data found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MiscellaneousCharge po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCustomer());
		stmt.setString(index++, po.getDescription());
		stmt.setDouble(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDouble(index++, po.getDiscount());
		stmt.setDouble(index++, po.getAmount());
		setID(stmt, index++, po.getTaxGroup());
		setID(stmt, index++, po.getTurnoverGroup());
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getCostCenter());
		stmt.setString(index++, po.getCustomerReference());
		stmt.setDate(index++, po.getCreationDate());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current clock time, so each write refreshes it whatever po holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MiscellaneousCharge po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at 2, and index then walks
			// COLUMNS in order.
			int index = 2;
			long id = readID(rs, index++);
			// Only a positive ID builds a reference: NULL (read as -1) and 0 both give null. The
			// new Customer carries only its ID.
			po.setCustomer(id > 0 ? new Customer(id) : null);
			po.setDescription(rs.getString(index++));
			po.setQuantity(rs.getDouble(index++));
			po.setPrice(rs.getDouble(index++));
			po.setDiscount(rs.getDouble(index++));
			po.setAmount(rs.getDouble(index++));
			id = readID(rs, index++);
			po.setTaxGroup(id > 0 ? new TaxGroup(id) : null);
			id = readID(rs, index++);
			po.setTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
			id = readID(rs, index++);
			po.setBusinessUnit(id > 0 ? new BusinessUnit(id) : null);
			id = readID(rs, index++);
			po.setCostCenter(id > 0 ? new CostCenter(id) : null);
			po.setCustomerReference(rs.getString(index++));
			po.setCreationDate(rs.getDate(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The charges of the customer not invoiced yet, created up to the invoice date, of a business
	 * unit of the plant or of none.
	 */
	@Override
	public ArrayList getNotInvoicedLines(long customerId, int invoiceFrequencyType, long plantId, Date invoiceDate) throws ServerArchipelException {
		// Values bind in the order customer, plant, invoice date. A charge dated on the invoice
		// date is included, and a charge with no creation date always is.
		return notInvoiced(" and (CREATIONDATE is null or CREATIONDATE <= ?)", customerId, plantId, invoiceDate);
	}

	/**
	 * The charges of the customer not invoiced yet, created in the period, of a business unit of the
	 * plant or of none.
	 */
	@Override
	public ArrayList getNotInvoicedLines(long customerId, int invoiceFrequencyType, long plantId, Date startDate, Date endDate)
			throws ServerArchipelException {
		// between includes both ends, so charges created on startDate or on endDate both fall in
		// the period. Values bind in the order customer, plant, start, end.
		return notInvoiced(" and (CREATIONDATE is null or CREATIONDATE between ? and ?)", customerId, plantId, startDate, endDate);
	}

	/**
	 * The varargs are bound by position, so they must follow the placeholder order: customer,
	 * plant, then those in period.
	 */
	private ArrayList<MiscellaneousCharge> notInvoiced(String period, Object... values) throws ServerArchipelException {
		ArrayList<MiscellaneousCharge> charges = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A charge with no business unit counts for every plant, while one with a unit counts
			// only if that unit belongs to the plant. Ordering by ID gives the same order on every
			// call.
			stmt = Transaction.getConnection().prepareStatement("select MC.MISCELLANEOUSCHARGE_ID from MISCELLANEOUSCHARGE MC where MC.CUSTOMER_ID = ?"
					+ " and MC.INVOICEHEADER_ID is null and (MC.BUSINESSUNIT_ID is null or MC.BUSINESSUNIT_ID in"
					+ " (select BU.BUSINESSUNIT_ID from BUSINESSUNIT BU where BU.PLANT_ID = ?))" + period + " order by MC.MISCELLANEOUSCHARGE_ID");
			for (int i = 0; i < values.length; i++) {
				// setObject lets the driver take each SQL type from the Java value: a Long for the
				// boxed IDs and a java.sql.Date for the dates.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				charges.add(new MiscellaneousCharge(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Charges are fully loaded only after this query's result set and statement are closed, so
		// each loadInfo runs its own query.
		for (MiscellaneousCharge charge : charges) {
			loadInfo(charge);
		}
		return charges;
	}

	/**
	 * Records the invoice on the charges.
	 */
	@Override
	public void setLinesToInvoiced(List linesToSet, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update MISCELLANEOUSCHARGE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MISCELLANEOUSCHARGE_ID = ?");
			// One prepared statement is reused for every line, and all four parameters are rebound
			// for each row.
			for (Object line : linesToSet) {
				stmt.setLong(1, invoiceHeader.getID());
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				// Each element must be a MiscellaneousCharge, or the cast throws
				// ClassCastException.
				stmt.setLong(4, ((MiscellaneousCharge) line).getID());
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void setCancelledLinesToInvoiced(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("setCancelledLinesToInvoiced");
	}
}
