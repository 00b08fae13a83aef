/*
 * Persists modifications in MODIFICATION through PersistenceDelegate and answers whether a
 * modification is listed in a modification group, using MODIFICATIONSPERGROUP. create and store
 * share bind, which writes the code, description, inactive date, user and a fresh timestamp.
 * loadInfo reads the same columns back. Before a modification row is removed, its rows in
 * MODIFICATIONSPERGROUP are passed to removeRecords.
 */
package obvatia.dal.product;

import obvatia.bl.product.Modification;
import obvatia.bl.product.ModificationGroup;
import obvatia.bl.scan.RepairType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ModificationDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the modifications (MODIFICATION); the modification groups list
 * their modifications in MODIFICATIONSPERGROUP.
 */
@Repository
public class PDModification extends PersistenceDelegate<Modification> implements IPDModification {

	public PDModification() {
		// Six placeholders: the ID first, then the five values that bind writes from index 2.
		CREATE = "insert into MODIFICATION (MODIFICATION_ID, CODE, DESCRIPTION, DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		// The column order here is the order loadInfo reads: ID 1, CODE 2, DESCRIPTION 3,
		// DATEINACTIVE 4, SYSTEMUSER_ID 5 and TIMESTAMP 6.
		LOAD = "select MODIFICATION_ID, CODE, DESCRIPTION, DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP from MODIFICATION where MODIFICATION_ID = ?";
		STORE = "update MODIFICATION set CODE = ?, DESCRIPTION = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MODIFICATION_ID = ?";
		REMOVE = "delete from MODIFICATION where MODIFICATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MODIFICATION where MODIFICATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Modification modification, long sysUserID) throws Exception {
		// The new ID is set on modification before binding, so the caller gets it both as the
		// return value and on the object.
		modification.setID(getTableNextID(Transaction.getConnection(), "MODIFICATION"));
		stmt.setLong(1, modification.getID());
		bind(stmt, 2, modification, sysUserID);
		stmt.executeUpdate();
		return modification.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Modification modification, long sysUserID) throws Exception {
		// bind fills indices 1 to 5 and returns 6, the index of the ID in the where clause of
		// STORE.
		stmt.setLong(bind(stmt, 1, modification, sysUserID), modification.getID());
		// An update that matches no row is turned into NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, Modification modification, long sysUserID) throws SQLException {
		stmt.setString(index++, modification.getCode());
		stmt.setString(index++, modification.getDescription());
		// The inactive date is bound as a java.sql.Date and read back in loadInfo with getDate.
		stmt.setDate(index++, modification.getDateInactive());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at binding time, not the timestamp held by
		// modification.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Modification modification) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, modification.getID());
			rs = stmt.executeQuery();
			// When no row has the ID, an SQLException with NO_DATA_FOUND is thrown to the caller.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID that modification already holds, so reading starts at column 2.
			modification.setCode(rs.getString(2));
			modification.setDescription(rs.getString(3));
			modification.setDateInactive(rs.getDate(4));
			modification.setSystemUserID(rs.getLong(5));
			modification.setTimestamp(rs.getTimestamp(6));
		} finally {
			// Only the result set is closed; the statement is passed in and stays open.
			DbUtils.close(rs);
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Passes MODIFICATIONSPERGROUP, its MODIFICATION_ID column and the ID to removeRecords
		// before the modification row itself is deleted.
		removeRecords("MODIFICATIONSPERGROUP", "MODIFICATION_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns, including dateInactive; any other property throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "MODIFICATION_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "dateInactive":
			return "DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Whether the modification belongs to the modification group.
	 *
	 * @param modificationGroupID
	 *            the modification group, as the callers pass it
	 */
	@Override
	public boolean existsModificationCodeInModificationGroup(long modificationGroupID, long modificationID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// select 1 only tests whether a row exists, so a membership stored twice still gives
			// true.
			stmt = Transaction.getConnection().prepareStatement("select 1 from MODIFICATIONSPERGROUP where MODIFICATIONGROUP_ID = ? and MODIFICATION_ID = ?");
			stmt.setLong(1, modificationGroupID);
			stmt.setLong(2, modificationID);
			rs = stmt.executeQuery();
			// true as soon as one membership row exists, false when there is none.
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Runs only if the handler returns instead of throwing, and the answer is then false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList getModificationsOfProduct(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationsOfProduct");
	}

	@Override
	public ArrayList<Modification> getModificationsOfProduct(long productId, int modificationType, boolean repairAllowedYesNoNotDefined, long mgID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationsOfProduct");
	}

	@Override
	public ArrayList getModificationsOfProduct(long productId, String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationsOfProduct");
	}

	@Override
	public boolean canChangeStockWithStandardSizeFlag(long mID, boolean forNonStandardSize) throws ServerArchipelException {
		throw new UnsupportedOperationException("canChangeStockWithStandardSizeFlag");
	}

	@Override
	public void createProdModification(long productId, long mID, int sequence) throws ServerArchipelException {
		throw new UnsupportedOperationException("createProdModification");
	}

	@Override
	public ModificationGroup getGroupByProductAndSeq(long productID, short newSeq) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGroupByProductAndSeq");
	}

	@Override
	public ArrayList getModificationsByRepairType(long modId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationsByRepairType");
	}

	@Override
	public ArrayList<Modification> getModificationFlag(ArrayList<Modification> modifications) throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationFlag");
	}

	@Override
	public List<RepairType> getModificationRepair(List modifications, boolean order) throws ServerArchipelException {
		throw new UnsupportedOperationException("getModificationRepair");
	}

	@Override
	public boolean isModificationActive(long mgId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isModificationActive");
	}

	@Override
	public List<ModificationDTO> getAllModificatiosForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllModificatiosForRA");
	}
}
