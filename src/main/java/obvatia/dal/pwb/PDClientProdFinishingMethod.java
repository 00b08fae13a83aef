/*
 * Maps the rows of CLIENTPRODFINISHINGMETHOD to ClientProdFinishingMethod objects that belong to a
 * client, and supplies the SQL text, parameter binding and row reading used with the PDPOChild
 * base. Inserts take a fresh table ID and stamp the parent client ID. Updates bind the client ID
 * first and the row ID last. Both share one binder that writes product, size, finishing method,
 * acting user and current time in column order. Reads turn nullable foreign keys back into ID-only
 * objects or null, and a property-to-column map translates object property paths into column
 * names.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientProdFinishingMethod;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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
 * The persistence delegate of the finishing methods per product and size of the clients (table
 * CLIENTPRODFINISHINGMETHOD); the parent is the client.
 */
@Repository
public class PDClientProdFinishingMethod extends PDPOChild<ClientProdFinishingMethod> implements IPDClientProdFinishingMethod {

	/**
	 * Column order is positional: read uses indexes 1 to 7 and create binds 1 to 7 in this same
	 * order, so reordering or adding a name means changing both and the count passed to getParams
	 * in the insert.
	 */
	private static final String COLUMNS = "CLIENTPRODFINISHINGMETHOD_ID, CLIENT_ID, PRODUCT_ID,"
			+ " SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Hands the insert, update and delete-by-ID statements to the superclass and then fills the
	 * inherited statement fields; the update lists CLIENT_ID first and the key last, which is the
	 * order store binds in.
	 */
	public PDClientProdFinishingMethod() {
		super("insert into CLIENTPRODFINISHINGMETHOD (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update CLIENTPRODFINISHINGMETHOD set CLIENT_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " FINISHINGMETHOD_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTPRODFINISHINGMETHOD_ID = ?",
				"delete from CLIENTPRODFINISHINGMETHOD where CLIENTPRODFINISHINGMETHOD_ID = ?");
		// Deletes every finishing-method row of one client, keyed by CLIENT_ID rather than by row
		// ID.
		REMOVE_ALL = "delete from CLIENTPRODFINISHINGMETHOD where CLIENT_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTPRODFINISHINGMETHOD where CLIENTPRODFINISHINGMETHOD_ID = ?";
		// The for update clause makes the database lock the selected row until the transaction
		// ends, while returning the user and timestamp of the last change.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTPRODFINISHINGMETHOD where CLIENTPRODFINISHINGMETHOD_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientProdFinishingMethod po, long sysUserID) throws Exception {
		// The next ID comes from getTableNextID on the current transaction's connection, so the
		// number is taken before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "CLIENTPRODFINISHINGMETHOD");
		// ID and parent client ID are written into the object before executeUpdate, so the object
		// carries them even if the insert then fails; parameters 1 and 2 take them and bind fills
		// 3 to 7.
		po.setID(id);
		po.setClientID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientProdFinishingMethod po, long sysUserID) throws Exception {
		// Client ID goes to parameter 1; bind fills 2 to 6 and returns 7, the position of the
		// where-clause ID.
		stmt.setLong(1, parentID);
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID, for example because it was deleted
		// meanwhile; this raises an SQLException with NO_DATA_FOUND as vendor code instead of
		// passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the fields that insert and update share, starting at index, and returns the next free
	 * index so the caller can bind the key after it; five parameters are set, so a start of 2
	 * returns 7. The timestamp is the clock time at binding, not a value taken from the object.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientProdFinishingMethod po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is bound as SQL NULL of type NUMERIC; otherwise its ID is bound.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * wasNull is checked after each getLong because getLong returns 0 for SQL NULL; without the
	 * check a null reference would come back as an object with ID 0. Referenced objects are built
	 * from their ID alone.
	 */
	private static ClientProdFinishingMethod read(ResultSet rs, ClientProdFinishingMethod po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientID(rs.getLong(2));
		long id = rs.getLong(3);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(5);
		po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void load(ClientProdFinishingMethod po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Fills the given object in place from the row whose ID it already holds; a missing
			// row raises NO_DATA_FOUND, which, like any other failure, goes to
			// ExceptionHandlerServer.handle together with the isLogNoDataFoundException flag.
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
			// Runs on every path, so the result set and statement are closed also when the query
			// or the read fails.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ClientProdFinishingMethod> loadAll(long parentID) throws ServerArchipelException {
		// Returns one new object per row of the client, ordered by ID; a client with no rows gives
		// an empty list, and this catch takes SQLException alone.
		ArrayList<ClientProdFinishingMethod> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTPRODFINISHINGMETHOD where CLIENT_ID = ? order by CLIENTPRODFINISHINGMETHOD_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientProdFinishingMethod()));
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
		// The cast expects a ClientProdFinishingMethod; any other PersistentObject throws
		// ClassCastException here.
		return ((ClientProdFinishingMethod) po).getClientID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientProdFinishingMethod " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// A reference and its ".ID" path map to the same foreign-key column, and any name not
		// listed is returned unchanged, so "systemUserID" stays "systemUserID".
		switch (property) {
		case "ID":
			return "CLIENTPRODFINISHINGMETHOD_ID";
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
		default:
			return property;
		}
	}

	@Override
	public long getClientWithProductFinishingMethodFilter(long _filter) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getClientWithProductFinishingMethodFilter");
	}

	@Override
	public List<Client> getClientsWithProductFinishingMethodForCustomer(long _customerID, long _productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getClientsWithProductFinishingMethodForCustomer");
	}

	@Override
	public List<ClientProdFinishingMethod> getClientProductFinishingMethodToCopy(long originClientID, long targetClientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getClientProductFinishingMethodToCopy");
	}

	@Override
	public List<FinishingMethod> getFinishingMethodsPerProductFMFilter(long _productID, long _sizeID, WebLanguagesDTO _webLanguagesDTO, long _clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getFinishingMethodsPerProductFMFilter");
	}

	@Override
	public ArrayList<ClientProdFinishingMethod> getMovedClientFilterNotInTargetPLPC(long _originPLPCID, long _destinationPLPCID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getMovedClientFilterNotInTargetPLPC");
	}

	@Override
	public ArrayList<ClientProdFinishingMethod> getMovedClientFilterStandardInTargetPLPC(long _originPLPCID, long _destinationPLPCID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getMovedClientFilterStandardInTargetPLPC");
	}

	@Override
	public int getNumberOfClientProductFinishingMethodsForPLPC(long _plpcID, long _clientID, long _standardClientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getNumberOfClientProductFinishingMethodsForPLPC");
	}

	@Override
	public void removeAllForPLPC(long _plpcID, long _clientID, long _standardClientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.removeAllForPLPC");
	}

	@Override
	public void updateURIBeforeRemove(long _plpcID, long _clientID, long _standardClientID, long _URIID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.updateURIBeforeRemove");
	}

	@Override
	public ArrayList<Long> getALLClientProductFinishingMethodFilter(long _clientID, long _productID, long _finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientProdFinishingMethod.getALLClientProductFinishingMethodFilter");
	}
}
