/*
 * Stores acquisition codes in two parts. The code row goes through the statement texts set in the
 * constructor. Its descriptions go through the injected DescriptionObjectPDHelper, which
 * postConstruct binds to ACQUISITIONCODE_DESC once injection is done. createOrStore writes the row
 * and then the descriptions under the code's ID. loadDetails and getCollection read the
 * descriptions back, and actionsBeforeRemovePO deletes them by ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.AcquisitionCode;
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
 * The PersistenceDelegate for the acquisition codes (table ACQUISITIONCODE, their descriptions
 * in ACQUISITIONCODE_DESC).
 */
@Repository
public final class PDAcquisitionCode extends PersistenceDelegate<AcquisitionCode> implements IPDAcquisitionCode {

	/**
	 * Shared by the insert, the single-row load and getCollection; read depends on this column
	 * order.
	 */
	private static final String COLUMNS = "ACQUISITIONCODE_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDAcquisitionCode(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into ACQUISITIONCODE (" + COLUMNS + ") values (" + getParams(4) + ")";
		STORE = "update ACQUISITIONCODE set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACQUISITIONCODE_ID = ?";
		LOAD = "select " + COLUMNS + " from ACQUISITIONCODE where ACQUISITIONCODE_ID = ?";
		REMOVE = "delete from ACQUISITIONCODE where ACQUISITIONCODE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACQUISITIONCODE where ACQUISITIONCODE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after construction and injection, so the helper is pointed at the description table
		// before any other method uses it.
		pdDescriptionObject.initialize("ACQUISITIONCODE_DESC");
	}

	/**
	 * Binds the ID first on create and last on store. On store, an update that hits no row raises
	 * an SQLException with the NO_DATA_FOUND vendor code. Descriptions are written only after the
	 * row, and on create only after the new ID is set on the code, so they are keyed by that ID.
	 * Returns 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, AcquisitionCode po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "ACQUISITIONCODE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, AcquisitionCode po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, AcquisitionCode po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AcquisitionCode po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(AcquisitionCode po) throws ServerArchipelException {
		// loadInfo reads only the code row; the descriptions are added here from the helper, by
		// ID.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Fills the code from a row in the order of COLUMNS.
	 */
	private static AcquisitionCode read(ResultSet rs, AcquisitionCode po) throws SQLException {
		// Starts at column 1 and sets the ID too, so getCollection can fill codes built without an
		// ID.
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<AcquisitionCode> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<AcquisitionCode> list = new ArrayList<>();
		try {
			// "0=0" is always true, so criteria can be appended with " and " whether or not there
			// are any.
			String sql = "select " + COLUMNS + " from ACQUISITIONCODE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CODE");
			// Variables are bound only when a where clause was added; otherwise the statement has
			// no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				AcquisitionCode code = read(rs, new AcquisitionCode());
				code.setAllDescriptions(pdDescriptionObject.loadDescriptions(code.getID()));
				list.add(code);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the description rows whose ACQUISITIONCODE_ID is the given ID.
		removeRecords("ACQUISITIONCODE_DESC", "ACQUISITIONCODE_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only "code" and "ID" (exact case) map to columns; any other name, "id" included, throws
		// IllegalArgumentException.
		if ("code".equals(property)) {
			return "CODE";
		} else if ("ID".equals(property)) {
			return "ACQUISITIONCODE_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
