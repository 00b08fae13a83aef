/*
 * Reads and writes POSPLITCRITERIONTYPE rows, each a criterion type with an integer code, together
 * with its descriptions kept in POSPLITCRITERIONTYPE_DESC through an injected
 * DescriptionObjectPDHelper. It extends PersistenceDelegate directly and sets CREATE, STORE, LOAD,
 * REMOVE and the lock statement itself. postConstruct points the helper at the description table;
 * after that every row read loads its descriptions, create and store write them through the
 * after-hooks, and the before-remove hook deletes them by the type's ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.POSplitCriterionType;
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
 * The persistence delegate of POSplitCriterionType: table POSPLITCRITERIONTYPE.
 */
@Repository
public final class PDPOSplitCriterionType extends PersistenceDelegate<POSplitCriterionType> implements IPDPOSplitCriterionType {

	private static final String COLUMNS = "POSPLITCRITERIONTYPE_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Shared by reads, the description hooks and postConstruct, which must have initialized it
	 * before any of them run.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDPOSplitCriterionType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The update binds CODE, user and timestamp, then the row ID fourth, as createOrStore does
		// when not creating.
		CREATE = "insert into POSPLITCRITERIONTYPE (" + COLUMNS + ") values (" + getParams(4) + ")";
		STORE = "update POSPLITCRITERIONTYPE set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where POSPLITCRITERIONTYPE_ID = ?";
		LOAD = "select " + COLUMNS + " from POSPLITCRITERIONTYPE where POSPLITCRITERIONTYPE_ID = ?";
		REMOVE = "delete from POSPLITCRITERIONTYPE where POSPLITCRITERIONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from POSPLITCRITERIONTYPE where POSPLITCRITERIONTYPE_ID = ? for update";
	}

	@Override
	public ArrayList<POSplitCriterionType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<POSplitCriterionType> al = new ArrayList<>();
		try {
			String sqlStatement = "select " + COLUMNS + " from POSPLITCRITERIONTYPE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Types are listed by their integer code.
			sqlStatement += " order by CODE";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				POSplitCriterionType poSplitCriterionType = new POSplitCriterionType(rs.getLong(1));
				readPOSplitCriterionType(rs, poSplitCriterionType);
				al.add(poSplitCriterionType);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Binds and runs a statement the caller prepared and owns; it must take the ID as its only
	 * placeholder and select COLUMNS in order.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, POSplitCriterionType poSplitCriterionType) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, poSplitCriterionType.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readPOSplitCriterionType(rs, poSplitCriterionType);
		} finally {
			// Only the result set is closed here; the statement stays open for its owner.
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns after POSPLITCRITERIONTYPE_ID in the order of COLUMNS.
	 */
	private void readPOSplitCriterionType(ResultSet rs, POSplitCriterionType poSplitCriterionType) throws SQLException, ServerArchipelException {
		int index = 2;
		poSplitCriterionType.setCode(rs.getInt(index++));
		poSplitCriterionType.setSystemUserID(rs.getLong(index++));
		poSplitCriterionType.setTimestamp(rs.getTimestamp(index));
		// Runs after the ID is on the object so descriptions use the right key; in getCollection
		// this means one description load per row.
		poSplitCriterionType.setAllDescriptions(pdDescriptionObject.loadDescriptions(poSplitCriterionType.getID()));
	}

	private long createOrStore(PreparedStatement stmt, POSplitCriterionType poSplitCriterionType, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "POSPLITCRITERIONTYPE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			poSplitCriterionType.setID(id);
			stmt.setLong(index++, id);
		}
		// CODE is written as an int and is also the sort key of getCollection.
		stmt.setInt(index++, poSplitCriterionType.getCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On store the ID fills the fourth placeholder, the where clause; zero updated rows
			// then means NO_DATA_FOUND.
			stmt.setLong(index, poSplitCriterionType.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, POSplitCriterionType poSplitCriterionType, long sysUserID) throws Exception {
		return createOrStore(stmt, poSplitCriterionType, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, POSplitCriterionType poSplitCriterionType, long sysUserID) throws Exception {
		createOrStore(stmt, poSplitCriterionType, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "POSPLITCRITERIONTYPE.POSPLITCRITERIONTYPE_ID";
		case "code":
			return "POSPLITCRITERIONTYPE.CODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Names the description table for the helper once the bean is built, before the delegate is
	 * used.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("POSPLITCRITERIONTYPE_DESC");
	}

	@Override
	protected void actionsAfterCreatePO(POSplitCriterionType poSplitCriterionType) throws ServerArchipelException {
		// Descriptions are keyed by the object's ID, which createOrStore set on create, and
		// recorded under getSysUserID().
		pdDescriptionObject.storeDescriptions(poSplitCriterionType.getID(), getSysUserID(), poSplitCriterionType.getAllDescriptions());
	}

	@Override
	protected void actionsAfterStorePO(POSplitCriterionType poSplitCriterionType) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(poSplitCriterionType.getID(), getSysUserID(), poSplitCriterionType.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the POSPLITCRITERIONTYPE_DESC rows whose POSPLITCRITERIONTYPE_ID is the removed
		// type's ID.
		removeRecords("POSPLITCRITERIONTYPE_DESC", "POSPLITCRITERIONTYPE_ID", id);
	}
}
