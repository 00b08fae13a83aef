/*
 * Maps OOSAction objects to the OOSACTION table, with their texts kept in OOSACTION_DESC through
 * an injected DescriptionObjectPDHelper. The constructor fills the inherited SQL statements, and
 * postConstruct points the helper at OOSACTION_DESC before it is used. getCollection and loadInfo
 * read rows through readOOSAction, which also loads the descriptions of each action; create and
 * store bind through createOrStore. The inherited hooks write the descriptions after create and
 * store and delete them before remove. getAllOOSActions filters on the factory-level flag, which
 * is held as Y or N.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.OOSAction;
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
 * The persistence delegate of OOSAction: table OOSACTION.
 */
@Repository
public final class PDOOSAction extends PersistenceDelegate<OOSAction> implements IPDOOSAction {

	/**
	 * Column order for CREATE, LOAD and readOOSAction: the ID at 1, then CODE, FACTORYLEVEL,
	 * SYSTEMUSER_ID and TIMESTAMP at 2 to 5.
	 */
	private static final String COLUMNS = "OOSACTION_ID, CODE, FACTORYLEVEL, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Reads and writes the description rows; it is bound to OOSACTION_DESC in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDOOSAction(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into OOSACTION (" + COLUMNS + ") values (" + getParams(5) + ")";
		STORE = "update OOSACTION set CODE = ?, FACTORYLEVEL = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where OOSACTION_ID = ?";
		LOAD = "select " + COLUMNS + " from OOSACTION where OOSACTION_ID = ?";
		REMOVE = "delete from OOSACTION where OOSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from OOSACTION where OOSACTION_ID = ? for update";
	}

	@Override
	public ArrayList<OOSAction> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<OOSAction> al = new ArrayList<>();
		try {
			// The condition 0=0 lets the criteria clause be appended with and; rows come back
			// ordered by CODE.
			String sqlStatement = "select " + COLUMNS + " from OOSACTION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			sqlStatement += " order by CODE";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				// Binds only when a clause exists, since otherwise the query has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				OOSAction oosAction = new OOSAction(rs.getLong(1));
				readOOSAction(rs, oosAction);
				al.add(oosAction);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OOSAction oosAction) throws Exception {
		ResultSet rs = null;
		try {
			// Binds the ID as the only parameter, as in LOAD; the statement itself is left open
			// for the caller.
			stmt.setLong(1, oosAction.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row becomes an SQLException with the NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readOOSAction(rs, oosAction);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after OOSACTION_ID in the order of COLUMNS.
	 */
	private void readOOSAction(ResultSet rs, OOSAction oosAction) throws SQLException, ServerArchipelException {
		int index = 2;
		oosAction.setCode(rs.getLong(index++));
		// FACTORYLEVEL holds Y or N; only Y reads as true, so NULL or any other value means false.
		oosAction.setFactoryLevel("Y".equals(rs.getString(index++)));
		oosAction.setSystemUserID(rs.getLong(index++));
		oosAction.setTimestamp(rs.getTimestamp(index));
		// Each read also loads the descriptions, so getCollection calls the helper once per row
		// returned.
		oosAction.setAllDescriptions(pdDescriptionObject.loadDescriptions(oosAction.getID()));
	}

	private long createOrStore(PreparedStatement stmt, OOSAction oosAction, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "OOSACTION");
			} catch (Exception ex) {
				// A failure to get the next ID is rethrown as an SQLException with the bundle
				// message and the cause kept.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			oosAction.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, oosAction.getCode());
		// The flag is written back as Y or N, matching the read in readOOSAction.
		stmt.setString(index++, oosAction.isFactoryLevel() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the ID is the fifth parameter, after CODE, FACTORYLEVEL, user and time, as
			// the where clause of STORE expects.
			stmt.setLong(index, oosAction.getID());
		}
		int rows = stmt.executeUpdate();
		// No row updated means the action is gone, reported as NO_DATA_FOUND. The method returns
		// the new ID on create and 0 on store.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, OOSAction oosAction, long sysUserID) throws Exception {
		return createOrStore(stmt, oosAction, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, OOSAction oosAction, long sysUserID) throws Exception {
		createOrStore(stmt, oosAction, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps criteria property names to columns; any other name, such as description, throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "OOSACTION.OOSACTION_ID";
		case "code":
			return "OOSACTION.CODE";
		case "factoryLevel":
			return "OOSACTION.FACTORYLEVEL";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after injection, so the helper knows its table before any description is read or
		// stored.
		pdDescriptionObject.initialize("OOSACTION_DESC");
	}

	@Override
	protected void actionsAfterCreatePO(OOSAction oosAction) throws ServerArchipelException {
		// By now create has set the new ID on the action, so the descriptions are stored under it.
		pdDescriptionObject.storeDescriptions(oosAction.getID(), getSysUserID(), oosAction.getAllDescriptions());
	}

	@Override
	protected void actionsAfterStorePO(OOSAction oosAction) throws ServerArchipelException {
		// Stores the descriptions again after an update, with the same call as after create.
		pdDescriptionObject.storeDescriptions(oosAction.getID(), getSysUserID(), oosAction.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the description rows keyed by OOSACTION_ID for the action being removed.
		removeRecords("OOSACTION_DESC", "OOSACTION_ID", id);
	}

	/**
	 * @return the actions by code; those of the factory level only when the factory level is on
	 */
	@Override
	public ArrayList<OOSAction> getAllOOSActions(boolean isFactoryLevelEnabled) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		if (!isFactoryLevelEnabled) {
			// Without the factory level, only actions with FACTORYLEVEL N are kept; with it, no
			// condition is added, so factory-level actions are not filtered out.
			sc.addCondition("factoryLevel", 1, "N", 9);
		}
		return getCollection(sc);
	}
}
