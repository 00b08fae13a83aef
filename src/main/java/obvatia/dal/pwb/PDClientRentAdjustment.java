/*
 * Maps the rows of CLIENTRENTADJUSTMENT to ClientRentAdjustment objects that belong to a client,
 * and supplies the SQL text, parameter binding and row reading used with the PDPOChild base. Each
 * row names a product, size and finishing method, all nullable, plus an adjustment date, quantity
 * and price. Inserts take a fresh table ID and stamp the client ID. Updates bind the client ID
 * first and the row ID last. A shared binder writes the remaining columns in order. Loading by
 * client returns the adjustments sorted by date.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.ClientRentAdjustment;
import obvatia.bl.pwb.ClientRentAdjustmentView;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the rent adjustments of the clients (table CLIENTRENTADJUSTMENT); the
 * parent is the client.
 */
@Repository
public class PDClientRentAdjustment extends PDPOChild<ClientRentAdjustment> implements IPDClientRentAdjustment {

	/**
	 * The order here is the positional contract for read, which uses indexes 1 to 10, and for
	 * create, which binds 1 to 10, so any change must be made in both and in the count given to
	 * getParams.
	 */
	private static final String COLUMNS = "CLIENTRENTADJUSTMENT_ID, CLIENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID,"
			+ " ADJUSTMENTDATE, QUANTITY, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Passes insert, update and delete-by-ID statements to the superclass; the update puts
	 * CLIENT_ID first and the key last, matching the binding order in store.
	 */
	public PDClientRentAdjustment() {
		super("insert into CLIENTRENTADJUSTMENT (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update CLIENTRENTADJUSTMENT set CLIENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " ADJUSTMENTDATE = ?, QUANTITY = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTRENTADJUSTMENT_ID = ?",
				"delete from CLIENTRENTADJUSTMENT where CLIENTRENTADJUSTMENT_ID = ?");
		// Removes all adjustments of one client by CLIENT_ID.
		REMOVE_ALL = "delete from CLIENTRENTADJUSTMENT where CLIENT_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTRENTADJUSTMENT where CLIENTRENTADJUSTMENT_ID = ?";
		// Locks the selected row until the transaction ends while returning its last user and
		// timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTRENTADJUSTMENT where CLIENTRENTADJUSTMENT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientRentAdjustment po, long sysUserID) throws Exception {
		// A new ID is drawn from getTableNextID on the transaction's connection before any insert
		// is attempted.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTRENTADJUSTMENT");
		// The object receives its new ID and client ID before executeUpdate, so it keeps them even
		// if the insert fails; parameters 1 and 2 hold them and bind covers 3 to 10.
		po.setID(id);
		po.setClientID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientRentAdjustment po, long sysUserID) throws Exception {
		// Client ID is parameter 1; bind writes eight values at 2 to 9 and returns 10, where the
		// row ID for the where clause goes.
		stmt.setLong(1, parentID);
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		// No updated row means the ID is not in the table, which is raised as an SQLException
		// whose vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the eight shared columns from index onward and returns the following index: starting
	 * at 3 it ends at 10 and returns 11, starting at 2 it returns 10. Quantity and price are
	 * primitives, so a value is always bound for them, and the timestamp is the current clock
	 * time.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientRentAdjustment po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setDate(index++, po.getAdjustmentDate());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds SQL NULL of type NUMERIC for an absent reference, otherwise the referenced object's
	 * ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Each foreign key is tested with wasNull right after getLong, since getLong yields 0 for NULL
	 * and 0 would otherwise become a Product, SizeDefinition or FinishingMethod with ID 0.
	 * QUANTITY and PRICE have no such test, so NULL there reads as 0.
	 */
	private static ClientRentAdjustment read(ResultSet rs, ClientRentAdjustment po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientID(rs.getLong(2));
		long id = rs.getLong(3);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(5);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setAdjustmentDate(rs.getDate(6));
		po.setQuantity(rs.getInt(7));
		po.setPrice(rs.getDouble(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void load(ClientRentAdjustment po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Reloads the object in place by its current ID; a missing row is raised as
			// NO_DATA_FOUND, and every exception goes to ExceptionHandlerServer.handle with the
			// isLogNoDataFoundException flag.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			// Closes the result set and statement whether or not the load succeeded.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientRentAdjustment> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientRentAdjustment> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sorts by ADJUSTMENTDATE, with the ID breaking ties, so two adjustments on the same
			// date come back in ID order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTRENTADJUSTMENT where CLIENT_ID = ? order by ADJUSTMENTDATE, CLIENTRENTADJUSTMENT_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row fills a fresh object; with no rows for the client the returned list is
				// empty.
				list.add(read(rs, new ClientRentAdjustment()));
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
		// The cast assumes a ClientRentAdjustment and throws ClassCastException for any other
		// type.
		return ((ClientRentAdjustment) po).getClientID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientRentAdjustment " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property paths map to column names; "product" and "product.ID" both give PRODUCT_ID, and
		// unlisted names such as "timestamp" come back exactly as given.
		switch (property) {
		case "ID":
			return "CLIENTRENTADJUSTMENT_ID";
		case "clientID":
			return "CLIENT_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "finishingMethod":
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
		case "adjustmentDate":
			return "ADJUSTMENTDATE";
		case "quantity":
			return "QUANTITY";
		case "price":
			return "PRICE";
		default:
			return property;
		}
	}

	@Override
	public void deleteRentAdjustmentForClient(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.deleteRentAdjustmentForClient");
	}

	@Override
	public void deleteRentAdjustmentForClientAndProduct(long clientID, long prodID, long finMethodID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.deleteRentAdjustmentForClientAndProduct");
	}

	@Override
	public ArrayList<ClientRentAdjustmentView> loadAllForClientScreen(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.loadAllForClientScreen");
	}

	@Override
	public ArrayList<ClientRentAdjustment> loadAllForClientRentAdjustmentsScreen(long parentID, long prodID, long finMethodID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.loadAllForClientRentAdjustmentsScreen");
	}

	@Override
	public boolean existsClientRentAdjustment(long clientID, long prodID, long finMethodID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.existsClientRentAdjustment");
	}

	@Override
	public ClientRentAdjustmentView loadClientRentAdjustmentView(long clientRentAdjustmentViewID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.loadClientRentAdjustmentView");
	}

	@Override
	public HashMap getClientRentAdjustmentsForInvoicePerPSFMYearWeek(long prodID, long sizeID, java.sql.Date vatDate, java.sql.Date prodDepDelivDate, long clientInvCatID, java.sql.Date cdnDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.getClientRentAdjustmentsForInvoicePerPSFMYearWeek");
	}

	@Override
	public boolean verifyNegativeRent(long productID, long sizeID, long finishingMethodID, long itemCDN, java.sql.Date invoiceDate, long residentialCustomerID, int shortCategory) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.verifyNegativeRent");
	}

	@Override
	public ClientRentAdjustment loadClientRentAdjustment(long clientRentAdjustmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.loadClientRentAdjustment");
	}

	@Override
	public double findPriceForClientRentAdjustment(long clientID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.findPriceForClientRentAdjustment");
	}

	@Override
	public List<ClientRentAdjustment> getDistinctProductSizeFm(long _productID, long _sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.getDistinctProductSizeFm");
	}

	@Override
	public List<ClientRentAdjustmentView> loadAllForProductSizeFM(long _productID, long _sizeID, long _finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.loadAllForProductSizeFM");
	}

	@Override
	public double getPriceForClientRentAdjustmentView(long _productID, long _sizeID, long _finishingMethodID, long _clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientRentAdjustment.getPriceForClientRentAdjustmentView");
	}
}
