/*
 * Persists shipment type codes in SHIPMENTTYPE and keeps their per-language texts in step through
 * DescriptionObjectPDHelper. postConstruct points the helper at SHIPMENTTYPE_DESC before use.
 * create and store write the type row first and then pass all its descriptions to the helper under
 * the same ID. read loads every description and also sets the one for the session's current
 * language as the description shown.
 */
package obvatia.dal.delivery;

import obvatia.bl.DescriptionObject;
import obvatia.bl.delivery.ShipmentType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the shipment types (SHIPMENTTYPE) with their descriptions per
 * language (SHIPMENTTYPE_DESC).
 */
@Repository
public final class PDShipmentType extends PersistenceDelegate<ShipmentType> implements IPDShipmentType {

	private static final String COLUMNS = "SHIPMENTTYPE_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The helper is injected once and bound to the description table in postConstruct; every
	 * description read and write goes through it.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDShipmentType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into SHIPMENTTYPE (" + COLUMNS + ") values (" + getParams(4) + ")";
		LOAD = "select " + COLUMNS + " from SHIPMENTTYPE where SHIPMENTTYPE_ID = ?";
		STORE = "update SHIPMENTTYPE set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTTYPE_ID = ?";
		REMOVE = "delete from SHIPMENTTYPE where SHIPMENTTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTTYPE where SHIPMENTTYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after constructor injection and before the bean is used, so the helper knows its
		// table before any store or load.
		pdDescriptionObject.initialize("SHIPMENTTYPE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentType shipmentType, long sysUserID) throws Exception {
		// The ID must exist before the insert and before the descriptions, which are keyed by it.
		shipmentType.setID(getTableNextID(Transaction.getConnection(), "SHIPMENTTYPE"));
		stmt.setLong(1, shipmentType.getID());
		stmt.setString(2, shipmentType.getCode());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.execute();
		// Descriptions are written only after the type row is inserted, under the new ID.
		pdDescriptionObject.storeDescriptions(shipmentType.getID(), sysUserID, shipmentType.getAllDescriptions());
		return shipmentType.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentType shipmentType, long sysUserID) throws Exception {
		stmt.setString(1, shipmentType.getCode());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, shipmentType.getID());
		// A missing type throws here, before any of its descriptions are written.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// All descriptions of the type are handed over again on each store, with the same user as
		// the row.
		pdDescriptionObject.storeDescriptions(shipmentType.getID(), sysUserID, shipmentType.getAllDescriptions());
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentType shipmentType) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, shipmentType.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, shipmentType);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after the ID and the descriptions; description becomes the one in the
	 * language of the session.
	 */
	private void read(ResultSet rs, ShipmentType shipmentType) throws SQLException, ServerArchipelException {
		// Starts at column 2; the caller has already set the ID, which loadDescriptions needs.
		shipmentType.setCode(rs.getString(2));
		shipmentType.setSystemUserID(rs.getLong(3));
		shipmentType.setTimestamp(rs.getTimestamp(4));
		// Loads the descriptions once per type, so getCollection makes one further load for each
		// row it returns.
		shipmentType.setAllDescriptions(pdDescriptionObject.loadDescriptions(shipmentType.getID()));
		// Without a session, or without a text in the current language, the description becomes
		// null; there is no fallback to the code or to another language.
		DescriptionObject description = getSession() != null ? shipmentType.getDescription(getSession().getCurrentLanguage()) : null;
		shipmentType.setDescription(description != null ? description.getDescription() : null);
	}

	@Override
	public ArrayList<ShipmentType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ShipmentType> shipmentTypes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without a where clause every type is selected; the result is always ordered by code.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SHIPMENTTYPE" + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				// Variables are bound only when a where clause was built.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentType shipmentType = new ShipmentType(rs.getLong(1));
				read(rs, shipmentType);
				shipmentTypes.add(shipmentType);
			}
		} catch (SQLException ex) {
			// If the handler returns, the types read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return shipmentTypes;
	}

	@Override
	public ShipmentType getShipmentTypeForOneOffOrdering() throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentTypeForOneOffOrdering");
	}
}
