/*
 * Persists ClientInvoiceCategoryProduct objects in CLIENTINVOICECATEGORYPRODUCT. Each row belongs
 * to a client invoice category and holds optional product, size definition and finishing method
 * references plus a self-paid flag. The constructor gives the superclass its insert, update and
 * delete SQL and fills the inherited load, remove-all and lock statements. create and store bind
 * key and parent and let bind handle the rest. read rebuilds objects by column position, so the
 * column order in COLUMNS, the SQL, bind and read must stay in step.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.ClientInvoiceCategoryProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
 * The persistence delegate of the products of the client invoice categories (table
 * CLIENTINVOICECATEGORYPRODUCT); the parent is the client invoice category.
 */
@Repository
public class PDClientInvoiceCategoryProduct extends PDPOChild<ClientInvoiceCategoryProduct> implements IPDClientInvoiceCategoryProduct {

	/**
	 * Eight positional columns. The insert's eight placeholders and read's indexes 1 to 8 follow
	 * this order.
	 */
	private static final String COLUMNS = "CLIENTINVOICECATEGORYPRODUCT_ID, CLIENTINVOICECATEGORY_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
			+ " FINISHINGMETHOD_ID, SELFPAID, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientInvoiceCategoryProduct() {
		// Update parameters run parent, product, size, finishing method, self-paid, user,
		// timestamp, then the key, matching store's binding sequence.
		super("insert into CLIENTINVOICECATEGORYPRODUCT (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update CLIENTINVOICECATEGORYPRODUCT set CLIENTINVOICECATEGORY_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " FINISHINGMETHOD_ID = ?, SELFPAID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTINVOICECATEGORYPRODUCT_ID = ?",
				"delete from CLIENTINVOICECATEGORYPRODUCT where CLIENTINVOICECATEGORYPRODUCT_ID = ?");
		REMOVE_ALL = "delete from CLIENTINVOICECATEGORYPRODUCT where CLIENTINVOICECATEGORY_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTINVOICECATEGORYPRODUCT where CLIENTINVOICECATEGORYPRODUCT_ID = ?";
		// This locks the row for the current transaction and returns the writer and write time
		// stored on it.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTINVOICECATEGORYPRODUCT where CLIENTINVOICECATEGORYPRODUCT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientInvoiceCategoryProduct po, long sysUserID) throws Exception {
		// The key is obtained on the transaction's connection and set on po with the parent before
		// binding. Positions: ID 1, category 2, product 3, size 4, finishing method 5, self-paid
		// 6, user 7, timestamp 8.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTINVOICECATEGORYPRODUCT");
		po.setID(id);
		po.setClientInvoiceCategoryID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientInvoiceCategoryProduct po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// bind starts at 2, fills 2 through 7 and returns 8, the slot for the where-clause key.
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// When no row has this key nothing is updated, and that is reported as no-data-found
			// rather than ignored.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ClientInvoiceCategoryProduct po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setInt(index++, po.getSelfPaid());
		stmt.setLong(index++, sysUserID);
		// The timestamp written is the server's current time at binding, not po's timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// Each of the three references becomes SQL NULL when absent. A reference with ID 0 is
		// written as 0, not NULL.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientInvoiceCategoryProduct read(ResultSet rs, ClientInvoiceCategoryProduct po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientInvoiceCategoryID(rs.getLong(2));
		long id = rs.getLong(3);
		// After each nullable column's getLong, wasNull distinguishes NULL from ID 0 before the
		// reference object is built. Doing the check later would test a different column. The
		// self-paid flag and user ID read NULL as 0.
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(5);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setSelfPaid(rs.getInt(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	@Override
	public void load(ClientInvoiceCategoryProduct po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An ID with no row triggers the no-data-found SQLException, the same code store uses.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// Every exception goes to the handler together with the isLogNoDataFoundException
			// flag. The finally block closes the result set and statement either way.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientInvoiceCategoryProduct> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientInvoiceCategoryProduct> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Products come back ordered by key, an empty list when the category has none. Only
			// SQLException is caught, so other errors leave the method.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTINVOICECATEGORYPRODUCT where CLIENTINVOICECATEGORY_ID = ? order by CLIENTINVOICECATEGORYPRODUCT_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientInvoiceCategoryProduct()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ClientInvoiceCategoryProduct) po).getClientInvoiceCategoryID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientInvoiceCategoryProduct " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each reference accepts its bare name or ".ID" form and resolves to the foreign key.
		// Names without a case, including different capitalisation, are returned as given, and
		// null throws NullPointerException.
		switch (property) {
		case "ID":
			return "CLIENTINVOICECATEGORYPRODUCT_ID";
		case "clientInvoiceCategoryID":
			return "CLIENTINVOICECATEGORY_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
		case "selfPaid":
			return "SELFPAID";
		default:
			return property;
		}
	}

	@Override
	public void removeClientInvoiceCategoryProduct(long clientInvoiceCategoryID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryProduct.removeClientInvoiceCategoryProduct");
	}

	@Override
	public ArrayList getAllAvailableProductsPerClientInvoiceCategory(long _productID, long _customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryProduct.getAllAvailableProductsPerClientInvoiceCategory");
	}

	@Override
	public int getClientInvoiceCategoryProductSelfPaid(long _clientID, long _productID, long _sizeID, long _finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientInvoiceCategoryProduct.getClientInvoiceCategoryProductSelfPaid");
	}
}
