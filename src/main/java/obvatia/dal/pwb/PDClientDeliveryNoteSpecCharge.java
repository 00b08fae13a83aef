/*
 * Maps rows of CLIENTDELIVERYNOTESPECCHARGE to ClientDeliveryNoteSpecCharge objects and back, each
 * row tied to a parent client delivery note by CLIENTDELIVERYNOTE_ID. The constructor hands
 * insert, update and delete SQL to the superclass and fills the inherited statement fields. create
 * and store set the ID and parent parameters themselves, then call bind for the shared fields in a
 * fixed order. read takes values back by the same positions. COLUMNS, both SQL shapes, bind and
 * read must keep one column order, or values land in the wrong columns.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.ClientDeliveryNoteSpecCharge;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the special charges of the client delivery notes (table
 * CLIENTDELIVERYNOTESPECCHARGE); the parent is the client delivery note.
 */
@Repository
public class PDClientDeliveryNoteSpecCharge extends PDPOChild<ClientDeliveryNoteSpecCharge> implements IPDClientDeliveryNoteSpecCharge {

	/**
	 * The order here is positional: create binds by it, read reads by index 1 to 9 in it, and the
	 * insert's nine placeholders follow it, so a column added or moved here must be added or moved
	 * in bind, read and the update statement too.
	 */
	private static final String COLUMNS = "CLIENTDELIVERYNOTESPECCHARGE_ID, CLIENTDELIVERYNOTE_ID, SPECIALCHARGE_ID, PRODUCT_ID,"
			+ " QUANTITY, PRICE, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientDeliveryNoteSpecCharge() {
		// The update lists the parent column first and the key last, which is the order store
		// binds in: parent at 1, the bind fields from 2, the ID in the where clause at the end.
		super("insert into CLIENTDELIVERYNOTESPECCHARGE (" + COLUMNS + ") values (" + getParams(9) + ")",
				"update CLIENTDELIVERYNOTESPECCHARGE set CLIENTDELIVERYNOTE_ID = ?, SPECIALCHARGE_ID = ?, PRODUCT_ID = ?, QUANTITY = ?,"
				+ " PRICE = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTDELIVERYNOTESPECCHARGE_ID = ?",
				"delete from CLIENTDELIVERYNOTESPECCHARGE where CLIENTDELIVERYNOTESPECCHARGE_ID = ?");
		REMOVE_ALL = "delete from CLIENTDELIVERYNOTESPECCHARGE where CLIENTDELIVERYNOTE_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTDELIVERYNOTESPECCHARGE where CLIENTDELIVERYNOTESPECCHARGE_ID = ?";
		// "for update" locks the matched row for the rest of the current transaction while it
		// returns the row's last writer and write time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTESPECCHARGE where CLIENTDELIVERYNOTESPECCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientDeliveryNoteSpecCharge po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CLIENTDELIVERYNOTESPECCHARGE");
		po.setID(id);
		po.setClientDeliveryNoteID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientDeliveryNoteSpecCharge po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// bind starts at 2 and fills 2 through 8, returning 9, which is the where-clause ID.
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// Zero updated rows means no row has this ID, and it is reported as a no-data-found
			// SQLException rather than passing as a no-op.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ClientDeliveryNoteSpecCharge po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getSpecialCharge());
		setID(stmt, index++, po.getProduct());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		setID(stmt, index++, po.getInvoiceLine());
		stmt.setLong(index++, sysUserID);
		// The stored TIMESTAMP is the server clock at bind time, not po's own timestamp, and po is
		// not updated with it here.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing reference is written as SQL NULL. A reference whose ID is 0 is still written
		// as 0.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientDeliveryNoteSpecCharge read(ResultSet rs, ClientDeliveryNoteSpecCharge po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientDeliveryNoteID(rs.getLong(2));
		long id = rs.getLong(3);
		// getLong returns 0 for SQL NULL, so wasNull must be checked right after that same
		// column's getLong to tell a null reference from ID 0. Parent ID and user ID are read
		// without this check, so NULL there becomes 0.
		po.setSpecialCharge(rs.wasNull() ? null : new SpecialCharge(id));
		id = rs.getLong(4);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		po.setQuantity(rs.getInt(5));
		po.setPrice(rs.getDouble(6));
		id = rs.getLong(7);
		po.setInvoiceLine(rs.wasNull() ? null : new InvoiceLine(id));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public void load(ClientDeliveryNoteSpecCharge po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An unknown ID raises the same no-data-found SQLException as store, so it takes the
			// handler path below.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// Every exception, not only SQLException, goes to the handler. The flag from
			// isLogNoDataFoundException is passed on with it.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientDeliveryNoteSpecCharge> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientDeliveryNoteSpecCharge> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows are ordered by primary key, so the list follows insertion ID order. With no
			// rows the list is empty, not null. If the handler returns normally after an error,
			// the rows read so far are returned.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTDELIVERYNOTESPECCHARGE where CLIENTDELIVERYNOTE_ID = ? order by CLIENTDELIVERYNOTESPECCHARGE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientDeliveryNoteSpecCharge()));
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
		return ((ClientDeliveryNoteSpecCharge) po).getClientDeliveryNoteID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientDeliveryNoteSpecCharge " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// A property and its ".ID" form map to the same foreign-key column. Matching is
		// case-sensitive, unknown names come back unchanged, and a null property throws
		// NullPointerException from the string switch.
		switch (property) {
		case "ID":
			return "CLIENTDELIVERYNOTESPECCHARGE_ID";
		case "clientDeliveryNoteID":
			return "CLIENTDELIVERYNOTE_ID";
		case "specialCharge":
		case "specialCharge.ID":
			return "SPECIALCHARGE_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "quantity":
			return "QUANTITY";
		case "price":
			return "PRICE";
		case "invoiceLine":
		case "invoiceLine.ID":
			return "INVOICELINE_ID";
		default:
			return property;
		}
	}

	@Override
	public void deleteAll(long cdnID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteSpecCharge.deleteAll");
	}

	@Override
	public ArrayList getLinesToInvoice(BusinessUnit bu, ArrayList cdnIDs, boolean approved, int clientAccessType, boolean directInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteSpecCharge.getLinesToInvoice");
	}

	@Override
	public void setLinesToInvoiced(List lines) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteSpecCharge.setLinesToInvoiced");
	}

	@Override
	public void updateClientDelivNoteSpecCharge(ClientDeliveryNoteSpecCharge cc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteSpecCharge.updateClientDelivNoteSpecCharge");
	}

	@Override
	public ClientDeliveryNoteSpecCharge getClientDeliveryNoteSpecialCharge(long clientDelNoteID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteSpecCharge.getClientDeliveryNoteSpecialCharge");
	}
}
