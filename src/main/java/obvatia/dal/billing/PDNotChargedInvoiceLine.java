/*
 * Maps invoice lines that were left uncharged to rows of NOTCHARGEDINVOICELINE. The constructor
 * builds every statement from COLUMNS. bind writes each non-key column in that same order for both
 * the insert and the update, and loadInfo reads the columns back in that order from column 2. Four
 * links (invoice header, customer product line, wearer inventory and line type) are stored as
 * nullable IDs and come back as objects holding only their ID. Subtype, reason, quantity, price
 * and amount are stored as plain numbers.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.NotChargedInvoiceLine;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the charges left off the invoices (NOTCHARGEDINVOICELINE).
 */
@Repository
public final class PDNotChargedInvoiceLine extends PersistenceDelegate<NotChargedInvoiceLine> implements IPDNotChargedInvoiceLine {

	/**
	 * Twelve columns, matched by getParams(12) in CREATE. A column added here must also go into
	 * STORE, bind and loadInfo at the same position.
	 */
	private static final String COLUMNS = "NOTCHARGEDINVOICELINE_ID, INVOICEHEADER_ID, PRODUCTLISTPERCUSTOMER_ID, WEARERINVENTORY_ID,"
			+ " INVOICELINETYPE_ID, INVOICELINESUBTYPE, NOCHARGEREASON, BILLQUANTITY, PRICE, AMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDNotChargedInvoiceLine() {
		CREATE = "insert into NOTCHARGEDINVOICELINE (" + COLUMNS + ") values (" + getParams(12) + ")";
		// The same columns without the ID, which is bound last, as placeholder 12.
		STORE = "update NOTCHARGEDINVOICELINE set INVOICEHEADER_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?, WEARERINVENTORY_ID = ?,"
				+ " INVOICELINETYPE_ID = ?, INVOICELINESUBTYPE = ?, NOCHARGEREASON = ?, BILLQUANTITY = ?, PRICE = ?, AMOUNT = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where NOTCHARGEDINVOICELINE_ID = ?";
		LOAD = "select " + COLUMNS + " from NOTCHARGEDINVOICELINE where NOTCHARGEDINVOICELINE_ID = ?";
		REMOVE = "delete from NOTCHARGEDINVOICELINE where NOTCHARGEDINVOICELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from NOTCHARGEDINVOICELINE where NOTCHARGEDINVOICELINE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "NOTCHARGEDINVOICELINE_ID";
		case "invoiceHeader":
		case "invoiceHeader.ID":
			// Both the link and its ID path map to the one foreign key column.
			return "INVOICEHEADER_ID";
		case "productListPerCustomer":
		case "productListPerCustomer.ID":
			return "PRODUCTLISTPERCUSTOMER_ID";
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
	 * NULL becomes -1 because getLong alone would report it as 0.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	@Override
	public long create(PreparedStatement stmt, NotChargedInvoiceLine po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so the caller can read it from the object as
		// well as from the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "NOTCHARGEDINVOICELINE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, NotChargedInvoiceLine po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 11 and returns 12, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID does not exist, which is reported as no data found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, NotChargedInvoiceLine po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getInvoiceHeader());
		setID(stmt, index++, po.getProductListPerCustomer());
		setID(stmt, index++, po.getWearerInventory());
		setID(stmt, index++, po.getInvoiceLineType());
		// These values are bound directly, with no NULL case, unlike the four links above.
		stmt.setLong(index++, po.getInvoiceLineSubType());
		stmt.setInt(index++, po.getNoChargeReason());
		stmt.setInt(index++, po.getBillQuantity());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		// The stored time is the current clock, not a value from po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, NotChargedInvoiceLine po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at 2 and follows COLUMNS.
			int index = 2;
			long id = readID(rs, index++);
			// A link is rebuilt only for a positive ID; NULL (read as -1) and 0 both give null.
			po.setInvoiceHeader(id > 0 ? new InvoiceHeader(id) : null);
			id = readID(rs, index++);
			po.setProductListPerCustomer(id > 0 ? new ProductListPerCustomer(id) : null);
			id = readID(rs, index++);
			po.setWearerInventory(id > 0 ? new WearerInventory(id) : null);
			id = readID(rs, index++);
			po.setInvoiceLineType(id > 0 ? new InvoiceLineType(id) : null);
			// These columns are not checked with wasNull, so a NULL value here reads as 0.
			po.setInvoiceLineSubType(rs.getLong(index++));
			po.setNoChargeReason(rs.getInt(index++));
			po.setBillQuantity(rs.getInt(index++));
			po.setPrice(rs.getDouble(index++));
			po.setAmount(rs.getDouble(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}
}
