/*
 * Maps communication methods to COMMUNICATIONMETHOD rows and keeps their descriptions in
 * COMMUNICATIONMETHOD_DESC through the injected DescriptionObjectPDHelper. postConstruct points
 * the helper at the description table after injection, and every description call depends on that.
 * Writing a method writes its row first, then its descriptions. Loading a single method reads the
 * row in loadInfo and the descriptions separately in loadDetails, while getCollection fills both
 * for each row.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CommunicationMethod;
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
 * The PersistenceDelegate for the communication methods (table COMMUNICATIONMETHOD, their
 * descriptions in COMMUNICATIONMETHOD_DESC).
 */
@Repository
public final class PDCommunicationMethod extends PersistenceDelegate<CommunicationMethod> implements IPDCommunicationMethod {

	private static final String COLUMNS = "COMMUNICATIONMETHOD_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Helper for the description table, set to COMMUNICATIONMETHOD_DESC once in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDCommunicationMethod(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into COMMUNICATIONMETHOD (" + COLUMNS + ") values (" + getParams(4) + ")";
		STORE = "update COMMUNICATIONMETHOD set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COMMUNICATIONMETHOD_ID = ?";
		LOAD = "select " + COLUMNS + " from COMMUNICATIONMETHOD where COMMUNICATIONMETHOD_ID = ?";
		REMOVE = "delete from COMMUNICATIONMETHOD where COMMUNICATIONMETHOD_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COMMUNICATIONMETHOD where COMMUNICATIONMETHOD_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@PostConstruct
	public void postConstruct() {
		// Spring runs this after construction and injection; until then the helper has not been
		// given its table.
		pdDescriptionObject.initialize("COMMUNICATIONMETHOD_DESC");
	}

	private long createOrStore(PreparedStatement stmt, CommunicationMethod po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "COMMUNICATIONMETHOD");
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
		// Descriptions are stored after the row, keyed by po's id, which on create was just set to
		// the new id. A store that matched no row has already thrown above, so no descriptions are
		// written for it.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CommunicationMethod po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CommunicationMethod po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CommunicationMethod po) throws Exception {
		ResultSet rs = null;
		try {
			// The id fills the only placeholder. Only the result set is closed; the statement
			// stays with the caller.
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
	public void loadDetails(CommunicationMethod po) throws ServerArchipelException {
		// loadInfo reads only the main row; the descriptions come from this separate lookup by id.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	private static CommunicationMethod read(ResultSet rs, CommunicationMethod po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CommunicationMethod> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CommunicationMethod> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from COMMUNICATIONMETHOD where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CODE");
			if (sqlWhere != null) {
				// No positional values precede the criteria, so the overload without a start index
				// is used.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CommunicationMethod method = read(rs, new CommunicationMethod());
				// Each row triggers its own description lookup, so a list of n methods costs n
				// extra lookups.
				method.setAllDescriptions(pdDescriptionObject.loadDescriptions(method.getID()));
				list.add(method);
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
		// Deletes every description row stored under this method's id.
		removeRecords("COMMUNICATIONMETHOD_DESC", "COMMUNICATIONMETHOD_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only code and ID are accepted; any other name throws IllegalArgumentException.
		if ("code".equals(property)) {
			return "CODE";
		} else if ("ID".equals(property)) {
			return "COMMUNICATIONMETHOD_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	// ---- members that nothing calls yet

	@Override
	public String getCommunicationMethodCodeForPrintingOrderForms(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCommunicationMethodCodeForPrintingOrderForms");
	}

	@Override
	public CommunicationMethod getCommunicationMethodForOneOffOrdering() throws ServerArchipelException {
		throw new UnsupportedOperationException("getCommunicationMethodForOneOffOrdering");
	}
}
