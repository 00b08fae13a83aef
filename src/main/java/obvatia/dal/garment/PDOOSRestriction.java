/*
 * Maps OOSRestriction objects to the OOSRESTRICTION table, with their texts in OOSRESTRICTION_DESC
 * through an injected DescriptionObjectPDHelper. The constructor fills the inherited statements,
 * and postConstruct binds the helper to its table before use. Reads go through readOOSRestriction,
 * which adds the descriptions of each restriction, and writes go through createOrStore. The
 * inherited hooks store the descriptions after create and store and delete them before remove.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.OOSRestriction;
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
 * The persistence delegate of OOSRestriction: table OOSRESTRICTION.
 */
@Repository
public final class PDOOSRestriction extends PersistenceDelegate<OOSRestriction> implements IPDOOSRestriction {

	/**
	 * Column order for CREATE, LOAD and readOOSRestriction: the ID at 1, CODE at 2, SYSTEMUSER_ID
	 * at 3, TIMESTAMP at 4.
	 */
	private static final String COLUMNS = "OOSRESTRICTION_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Handles the description rows; bound to OOSRESTRICTION_DESC in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDOOSRestriction(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into OOSRESTRICTION (" + COLUMNS + ") values (" + getParams(4) + ")";
		// The ID is the fourth and last parameter here, so createOrStore binds it after the three
		// data columns.
		STORE = "update OOSRESTRICTION set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where OOSRESTRICTION_ID = ?";
		LOAD = "select " + COLUMNS + " from OOSRESTRICTION where OOSRESTRICTION_ID = ?";
		REMOVE = "delete from OOSRESTRICTION where OOSRESTRICTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from OOSRESTRICTION where OOSRESTRICTION_ID = ? for update";
	}

	@Override
	public ArrayList<OOSRestriction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<OOSRestriction> al = new ArrayList<>();
		try {
			// The condition 0=0 lets the criteria clause be appended with and; the list is ordered
			// by CODE.
			String sqlStatement = "select " + COLUMNS + " from OOSRESTRICTION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			sqlStatement += " order by CODE";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binds only when a clause was built, since the bare query has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is the ID given to the constructor; readOOSRestriction reads the rest.
				OOSRestriction oosRestriction = new OOSRestriction(rs.getLong(1));
				readOOSRestriction(rs, oosRestriction);
				al.add(oosRestriction);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OOSRestriction oosRestriction) throws Exception {
		ResultSet rs = null;
		try {
			// Expects a statement whose only parameter is the ID, as LOAD has; only the result set
			// is closed here.
			stmt.setLong(1, oosRestriction.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException with the NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readOOSRestriction(rs, oosRestriction);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after OOSRESTRICTION_ID in the order of COLUMNS.
	 */
	private void readOOSRestriction(ResultSet rs, OOSRestriction oosRestriction) throws SQLException, ServerArchipelException {
		int index = 2;
		oosRestriction.setCode(rs.getLong(index++));
		oosRestriction.setSystemUserID(rs.getLong(index++));
		oosRestriction.setTimestamp(rs.getTimestamp(index));
		// The descriptions are loaded for each restriction read, so getCollection makes one helper
		// call per row.
		oosRestriction.setAllDescriptions(pdDescriptionObject.loadDescriptions(oosRestriction.getID()));
	}

	private long createOrStore(PreparedStatement stmt, OOSRestriction oosRestriction, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "OOSRESTRICTION");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown as an SQLException with the bundle
				// message, keeping the cause.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is set on the object before the insert, so the caller and the
			// after-create hook see it.
			oosRestriction.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, oosRestriction.getCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update CODE, user and time took positions 1 to 3, so the ID goes to 4, the where
			// parameter of STORE.
			stmt.setLong(index, oosRestriction.getID());
		}
		int rows = stmt.executeUpdate();
		// No row updated means the restriction is gone, reported as NO_DATA_FOUND; the insert
		// count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The new ID on create, 0 on store.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, OOSRestriction oosRestriction, long sysUserID) throws Exception {
		return createOrStore(stmt, oosRestriction, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, OOSRestriction oosRestriction, long sysUserID) throws Exception {
		createOrStore(stmt, oosRestriction, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only id and code can be used in criteria; any other property throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "OOSRESTRICTION.OOSRESTRICTION_ID";
		case "code":
			return "OOSRESTRICTION.CODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after injection, so the helper has its table before any description is read or
		// written.
		pdDescriptionObject.initialize("OOSRESTRICTION_DESC");
	}

	@Override
	protected void actionsAfterCreatePO(OOSRestriction oosRestriction) throws ServerArchipelException {
		// The ID set during create is the key the descriptions are stored under.
		pdDescriptionObject.storeDescriptions(oosRestriction.getID(), getSysUserID(), oosRestriction.getAllDescriptions());
	}

	@Override
	protected void actionsAfterStorePO(OOSRestriction oosRestriction) throws ServerArchipelException {
		// Stores the descriptions again after an update, with the same call as after create.
		pdDescriptionObject.storeDescriptions(oosRestriction.getID(), getSysUserID(), oosRestriction.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the description rows keyed by OOSRESTRICTION_ID for the restriction being
		// removed.
		removeRecords("OOSRESTRICTION_DESC", "OOSRESTRICTION_ID", id);
	}
}
