/*
 * Maps client delivery note lines to and from rows of CLIENTDELIVERYNOTELINE through JDBC, as a
 * child delegate whose rows are keyed to a parent delivery note. The constructor builds the
 * insert, update, delete and select statements from one column list. create and store fill their
 * statements through bind, which writes the eight non-key columns and returns the next free index.
 * read turns a row back into an object, with each nullable foreign key becoming an id-only
 * reference or null. load and loadAll run their own queries on the transaction's connection.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.bl.pwb.UniqueResidentialItem;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the client delivery notes (table
 * CLIENTDELIVERYNOTELINE); the parent is the client delivery note.
 */
@Repository
public class PDClientDeliveryNoteLine extends PDPOChild<ClientDeliveryNoteLine> implements IPDClientDeliveryNoteLine {

	/**
	 * This order fixes both the insert placeholders and the 1-based indexes used in read, so
	 * reordering it means changing create, bind and read together.
	 */
	private static final String COLUMNS = "CLIENTDELIVERYNOTELINE_ID, CLIENTDELIVERINOTE_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID,"
			+ " QUANTITY, PRICE, INVOICELINE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientDeliveryNoteLine() {
		// getParams is called with 10, the count of names in COLUMNS: create binds positions 1 and
		// 2, and bind fills 3 through 10. The update lists the same columns without the key, which
		// moves to the last placeholder.
		super("insert into CLIENTDELIVERYNOTELINE (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update CLIENTDELIVERYNOTELINE set CLIENTDELIVERINOTE_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?,"
				+ " QUANTITY = ?, PRICE = ?, INVOICELINE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTDELIVERYNOTELINE_ID = ?",
				"delete from CLIENTDELIVERYNOTELINE where CLIENTDELIVERYNOTELINE_ID = ?");
		// Deletes every line of one delivery note by its parent id, while the delete passed to the
		// constructor removes a single line by its own id.
		REMOVE_ALL = "delete from CLIENTDELIVERYNOTELINE where CLIENTDELIVERINOTE_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTDELIVERYNOTELINE where CLIENTDELIVERYNOTELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTDELIVERYNOTELINE where CLIENTDELIVERYNOTELINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientDeliveryNoteLine po, long sysUserID) throws Exception {
		// The id comes from getTableNextID before the insert, and it and the parent id are written
		// into po before executeUpdate, so po keeps them even if the insert throws.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTDELIVERYNOTELINE");
		po.setID(id);
		po.setClientDeliveryNoteID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientDeliveryNoteLine po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// Parameter 1 is the parent id; bind fills 2 through 9 and returns 10, the index of the
		// where-clause key.
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		// An update that matches no row means no line with this id exists, and it is reported as
		// an SQLException carrying NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the non-key columns in COLUMNS order from index on and returns the index after the
	 * last one, so callers can bind what follows: called from create at 3 it returns 11, from
	 * store at 2 it returns 10.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientDeliveryNoteLine po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		setID(stmt, index++, po.getInvoiceLine());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP always gets the current time, not po's timestamp, and SYSTEMUSER_ID gets the
		// caller's sysUserID.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference is written as SQL NULL of type NUMERIC; otherwise only the referenced
	 * object's id is stored.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads a row laid out as COLUMNS into po and returns it. getLong yields 0 for SQL NULL, so
	 * wasNull is checked right after each foreign key to tell a missing reference from id 0; a
	 * present key becomes a new object built from the id alone.
	 */
	private static ClientDeliveryNoteLine read(ResultSet rs, ClientDeliveryNoteLine po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientDeliveryNoteID(rs.getLong(2));
		long id = rs.getLong(3);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(5);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setQuantity(rs.getInt(6));
		po.setPrice(rs.getDouble(7));
		id = rs.getLong(8);
		po.setInvoiceLine(rs.wasNull() ? null : new InvoiceLine(id));
		// These two are read without a wasNull check, so NULL gives 0 for the user id and null for
		// the timestamp.
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public void load(ClientDeliveryNoteLine po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// No row for the id raises NO_DATA_FOUND, which the catch below hands to
			// ExceptionHandlerServer together with isLogNoDataFoundException().
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientDeliveryNoteLine> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientDeliveryNoteLine> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTDELIVERYNOTELINE where CLIENTDELIVERINOTE_ID = ? order by CLIENTDELIVERYNOTELINE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientDeliveryNoteLine()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Casts to ClientDeliveryNoteLine, so any other PersistentObject throws ClassCastException.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		return ((ClientDeliveryNoteLine) po).getClientDeliveryNoteID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientDeliveryNoteLine " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLIENTDELIVERYNOTELINE_ID";
		case "clientDeliveryNoteID":
			return "CLIENTDELIVERINOTE_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_LINK_ID";
		case "finishingMethod":
		case "finishingMethod.ID":
			return "FINISHINGMETHOD_ID";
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

	/**
	 * This and each interface method after it throw UnsupportedOperationException naming this
	 * class and the method, so a caller gets a runtime failure instead of data.
	 */
	@Override
	public ClientDeliveryNoteLine getClientDeliveryNoteLine(long clientDelNoteID, long productID, long delItemType, long inventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getClientDeliveryNoteLine");
	}

	@Override
	public long getUniqueClientDeliveryNoteLine(long clientDelNoteID, long productID, long delItemType, long inventoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getUniqueClientDeliveryNoteLine");
	}

	@Override
	public ArrayList getDelayedProducts(long batchID, boolean fuzzy) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getDelayedProducts");
	}

	@Override
	public long updateLine(long clientDelNoteID, long productID, long delItemType, long inventoryID, int boxNumber, int delItemStatus, int reDirectedScan, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.updateLine");
	}

	@Override
	public ArrayList getMissingProducts(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getMissingProducts");
	}

	@Override
	public ArrayList getIncompleteDeliveryNotes(long batchID, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getIncompleteDeliveryNotes");
	}

	@Override
	public int countDeliveryNoteLineNotCountedOut(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.countDeliveryNoteLineNotCountedOut");
	}

	@Override
	public int countDeliveryNoteLineNotCountedOut(long batchID, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.countDeliveryNoteLineNotCountedOut");
	}

	@Override
	public ArrayList <ClientDeliveryNoteLine> addClientDeliveryNoteLinesForCounting(long batchID, long productID, long customerID, Date delDateFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.addClientDeliveryNoteLinesForCounting");
	}

	@Override
	public ArrayList getNotInvoicedLines(long customerID, long clientID, long batchID, Date fromDate, Date toDate, boolean loadApartFromClients, int presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getNotInvoicedLines");
	}

	@Override
	public void setLinesToInvoiced(List lines) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.setLinesToInvoiced");
	}

	@Override
	public ArrayList getNotInvoicedLinesDirect(ArrayList cdnc, boolean loadApartFromClients) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getNotInvoicedLinesDirect");
	}

	@Override
	public ArrayList getNotInvoicedLinesForCappedClient(long customerID, long clientID, long batchID, Date fromDate, Date toDate, boolean loadApartFromClients, int presortNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getNotInvoicedLinesForCappedClient");
	}

	/**
	 * Unlike loadAll(long), this overload with a correctionInvoice flag throws instead of
	 * querying.
	 */
	@Override
	public ArrayList <ClientDeliveryNoteLine> loadAll(long cdn, boolean correctionInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.loadAll");
	}

	@Override
	public ArrayList getMissingProducts(long batchID, long clientID, int presort) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.getMissingProducts");
	}

	@Override
	public ClientDeliveryNoteLine updateCDNLineAndLineScan(UniqueResidentialItem uri, int amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientDeliveryNoteLine.updateCDNLineAndLineScan");
	}
}
