/*
 * Saves and loads a sorting cabinet box row together with its contents. loadInfo reads the box
 * row, and loadDetails loads the contents through genericLoadAll, keyed by the box ID. After
 * create and after store, storeContents points each contents item at the box and writes the whole
 * list under the box ID. Before a box is removed, its SORTINGCABINETBOXCONTENTS rows are deleted
 * by SORTINGCABINETBOX_ID. bind serves both create and store and returns the next parameter index,
 * which store uses for the key in its where clause.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.bl.pwb.SortingCabinetBoxContents;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the boxes of the sorting cabinets (table SORTINGCABINETBOX); the items in a box are
 * its details, saved with it and removed before it.
 */
@Repository
public class PDSortingCabinetBox extends PersistenceDelegate<SortingCabinetBox> implements IPDSortingCabinetBox {

	public PDSortingCabinetBox() {
		// bind fills positions 2 to 5 in this column order after the key.
		CREATE = "insert into SORTINGCABINETBOX (SORTINGCABINETBOX_ID, SORTINGCABINET_ID, BOXNUMBER, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select SORTINGCABINETBOX_ID, SORTINGCABINET_ID, BOXNUMBER, SYSTEMUSER_ID, TIMESTAMP from SORTINGCABINETBOX where SORTINGCABINETBOX_ID = ?";
		STORE = "update SORTINGCABINETBOX set SORTINGCABINET_ID = ?, BOXNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SORTINGCABINETBOX_ID = ?";
		REMOVE = "delete from SORTINGCABINETBOX where SORTINGCABINETBOX_ID = ?";
		// Locks the box row and reads its last writer and write time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SORTINGCABINETBOX where SORTINGCABINETBOX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SortingCabinetBox po, long sysUserID) throws Exception {
		// The key is set on po before binding, and storeContents later passes it as the parent key
		// of the contents.
		po.setID(getTableNextID(Transaction.getConnection(), "SORTINGCABINETBOX"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SortingCabinetBox po, long sysUserID) throws Exception {
		// Started at 1, bind returns 5, the where placeholder; an update count of 0 means no box
		// has this ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The cabinet is held as a plain ID, not an object, so no null check applies. Returns index
	 * plus 4.
	 */
	private static int bind(PreparedStatement stmt, int index, SortingCabinetBox po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getSortingCabinetID());
		stmt.setInt(index++, po.getBoxNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SortingCabinetBox po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key already set on po, so reading starts at column 2.
			po.setSortingCabinetID(rs.getLong(2));
			po.setBoxNumber(rs.getInt(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(SortingCabinetBox po) throws ServerArchipelException {
		// The contents are looked up by po.getID(), so the box's ID must be set first, for example
		// by a load.
		po.setAllContents(genericLoadAll(po.getID(), SortingCabinetBoxContents.class));
	}

	@Override
	protected void actionsAfterCreatePO(SortingCabinetBox po) throws ServerArchipelException {
		// Uses the ID that create has just set on po as the parent key of the contents.
		storeContents(po);
	}

	@Override
	protected void actionsAfterStorePO(SortingCabinetBox po) throws ServerArchipelException {
		storeContents(po);
	}

	/**
	 * The contents are written with the box they name, so each is given the box first.
	 */
	private void storeContents(SortingCabinetBox po) throws ServerArchipelException {
		if (po.getAllContents() != null) {
			// Each item gets this box object first, so the box it carries matches the parent ID
			// given to genericStoreAll; a null list skips this step.
			po.getAllContents().forEach(contents -> contents.setSortingCabinetBox(po));
		}
		genericStoreAll(po.getID(), po.getAllContents());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Contents rows go first, so none is left pointing at a box row that is about to be
		// deleted.
		removeRecords("SORTINGCABINETBOXCONTENTS", "SORTINGCABINETBOX_ID", id);
	}

	@Override
	public void updateSortingCabinetBoxForUniqueResidentialItemID(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSortingCabinetBoxForUniqueResidentialItemID");
	}

	@Override
	public SortingCabinetBox getSortingCabinetBox(long cabinetID, long boxNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortingCabinetBox");
	}

	@Override
	public ArrayList<Integer> loadAllBoxNumbers(long cabinetID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllBoxNumbers");
	}

	@Override
	public SortingCabinetBox getSortingBoxForUriAndWs(long residentialItemScanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortingBoxForUriAndWs");
	}

	@Override
	public boolean areAllSCBInUse(long customerID, long workstationID, String cabinetType) throws ServerArchipelException {
		throw new UnsupportedOperationException("areAllSCBInUse");
	}
}
