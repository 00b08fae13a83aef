/*
 * Persists modification groups in MODIFICATIONGROUP, whose rows carry only an ID, the last user
 * and a timestamp; the members of a group are kept in MODIFICATIONSPERGROUP. create assigns the
 * next ID and inserts the row, store rewrites the user and timestamp, and loadInfo reads them
 * back. Before a group row is removed, its member rows are passed to removeRecords.
 */
package obvatia.dal.product;

import obvatia.bl.product.ModificationGroup;
import obvatia.bl.product.ModificationsPerGroup;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.ModificationGroupDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the modification groups (MODIFICATIONGROUP); the modifications of a
 * group are in MODIFICATIONSPERGROUP.
 */
@Repository
public class PDModificationGroup extends PersistenceDelegate<ModificationGroup> implements IPDModificationGroup {

	public PDModificationGroup() {
		// Three placeholders: the ID, SYSTEMUSER_ID and TIMESTAMP, bound in that order by create.
		CREATE = "insert into MODIFICATIONGROUP (MODIFICATIONGROUP_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(3) + ")";
		STORE = "update MODIFICATIONGROUP set SYSTEMUSER_ID = ?, TIMESTAMP = ? where MODIFICATIONGROUP_ID = ?";
		LOAD = "select MODIFICATIONGROUP_ID, SYSTEMUSER_ID, TIMESTAMP from MODIFICATIONGROUP where MODIFICATIONGROUP_ID = ?";
		REMOVE = "delete from MODIFICATIONGROUP where MODIFICATIONGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MODIFICATIONGROUP where MODIFICATIONGROUP_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ModificationGroup po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so the caller gets it both as the return value
		// and on the object.
		po.setID(getTableNextID(Transaction.getConnection(), "MODIFICATIONGROUP"));
		stmt.setLong(1, po.getID());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ModificationGroup po, long sysUserID) throws Exception {
		// With no other columns, store only records who saved the group and when. It still fails
		// with NO_DATA_FOUND when the row is gone.
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ModificationGroup po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes the result set; the statement is passed in and is not closed
		// here.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// When no row has the ID, NO_DATA_FOUND is thrown to the caller.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID that po already holds, so reading starts at column 2.
			po.setSystemUserID(rs.getLong(2));
			po.setTimestamp(rs.getTimestamp(3));
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Passes MODIFICATIONSPERGROUP, its MODIFICATIONGROUP_ID column and the group ID to
		// removeRecords before the group row is deleted.
		removeRecords("MODIFICATIONSPERGROUP", "MODIFICATIONGROUP_ID", id);
	}

	@Override
	public void removeAllModifications(long mgId, List<ModificationsPerGroup> modificationGroups) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeAllModifications");
	}

	@Override
	public void addAllModifications(long mgId, List<ModificationsPerGroup> modificationGroups) throws ServerArchipelException {
		throw new UnsupportedOperationException("addAllModifications");
	}

	@Override
	public List<ModificationGroupDTO> getAllModificationGroupsForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllModificationGroupsForRA");
	}
}
