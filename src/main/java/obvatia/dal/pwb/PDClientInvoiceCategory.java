/*
 * Reads and writes ClientInvoiceCategory objects in CLIENTINVOICECATEGORY. Unlike the child
 * delegates beside it, it has no parent ID: the customer is an ordinary nullable reference column.
 * The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and lock statements. create and
 * store pass prepared statements to bind for the shared fields. loadInfo fills an object from a
 * statement it receives, using read, which takes columns back by position.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PaymentTerms;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the client invoice categories (table CLIENTINVOICECATEGORY).
 */
@Repository
public class PDClientInvoiceCategory extends PersistenceDelegate<ClientInvoiceCategory> implements IPDClientInvoiceCategory {

	/**
	 * Ten columns whose order fixes the insert placeholders, bind's sequence and read's indexes 1
	 * to 10.
	 */
	private static final String COLUMNS = "CLIENTINVOICECATEGORY_ID, CUSTOMER_ID, CODE, DESCRIPTION, CREDITSQUEEZEPERC,"
			+ " INVOICETO, PAYMENTTERMS_ID, MINIMUMINVOICEWEIGHT, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientInvoiceCategory() {
		CREATE = "insert into CLIENTINVOICECATEGORY (" + COLUMNS + ") values (" + getParams(10) + ")";
		// Without a parent column, the update starts directly with CUSTOMER_ID, so store binds
		// from index 1, not 2.
		STORE = "update CLIENTINVOICECATEGORY set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, CREDITSQUEEZEPERC = ?,"
				+ " INVOICETO = ?, PAYMENTTERMS_ID = ?, MINIMUMINVOICEWEIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTINVOICECATEGORY_ID = ?";
		REMOVE = "delete from CLIENTINVOICECATEGORY where CLIENTINVOICECATEGORY_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTINVOICECATEGORY where CLIENTINVOICECATEGORY_ID = ?";
		// The matched row stays locked for the transaction while its last writer and write time
		// are returned.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTINVOICECATEGORY where CLIENTINVOICECATEGORY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ClientInvoiceCategory po, long sysUserID) throws Exception {
		// The new key is fetched on the transaction's connection and written into po first. Then
		// ID goes to 1 and bind fills 2 to 10: customer 2, code 3, description 4, credit squeeze
		// 5, invoice-to 6, payment terms 7, minimum weight 8, user 9, timestamp 10.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTINVOICECATEGORY");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ClientInvoiceCategory po, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the where-clause key.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that touches no row means the key is gone, and it is raised as no-data-found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ClientInvoiceCategory po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCustomer());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setDouble(index++, po.getCreditSqueezePerc());
		stmt.setInt(index++, po.getInvoiceTo());
		setID(stmt, index++, po.getPaymentTerms());
		stmt.setDouble(index++, po.getMinimumInvoiceWeight());
		stmt.setLong(index++, sysUserID);
		// The stored time comes from the server clock when binding, not from po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null customer or payment terms is written as SQL NULL. Otherwise the object's ID is
		// written, including 0.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientInvoiceCategory read(ResultSet rs, ClientInvoiceCategory po) throws SQLException {
		po.setID(rs.getLong(1));
		long id = rs.getLong(2);
		// Checked right after column 2's getLong, wasNull keeps a NULL customer as null rather
		// than Customer(0). Payment terms at column 7 use the same pattern.
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		po.setCode(rs.getString(3));
		po.setDescription(rs.getString(4));
		po.setCreditSqueezePerc(rs.getDouble(5));
		po.setInvoiceTo(rs.getInt(6));
		id = rs.getLong(7);
		po.setPaymentTerms(rs.wasNull() ? null : new PaymentTerms(id));
		po.setMinimumInvoiceWeight(rs.getDouble(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ClientInvoiceCategory po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes only the result set. The statement was passed in, so its owner
		// closes it.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Reference properties accept both the bare and ".ID" forms. Unknown names pass through
		// unchanged, and null throws NullPointerException.
		switch (property) {
		case "ID":
			return "CLIENTINVOICECATEGORY_ID";
		case "customer":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "creditSqueezePerc":
			return "CREDITSQUEEZEPERC";
		case "invoiceTo":
			return "INVOICETO";
		case "paymentTerms":
		case "paymentTerms.ID":
			return "PAYMENTTERMS_ID";
		case "minimumInvoiceWeight":
			return "MINIMUMINVOICEWEIGHT";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getAllClientsPerClientInvoiceCategory(long _productID, long _sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategory.getAllClientsPerClientInvoiceCategory");
	}

	@Override
	public ArrayList<ClientInvoiceCategory> getAllClientInvoiceCategoryForWeb(long _customerID, boolean _onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategory.getAllClientInvoiceCategoryForWeb");
	}

	@Override
	public boolean hasDefaultCategory(long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategory.hasDefaultCategory");
	}
}
