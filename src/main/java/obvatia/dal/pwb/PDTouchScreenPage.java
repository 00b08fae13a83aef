/*
 * Saves and loads touch screen page rows together with their buttons. create and store share bind,
 * which writes application, page number, description, writer and write time, and returns the next
 * parameter index for store's where clause. loadInfo fills a page whose ID is already set, and
 * loadDetails adds its buttons through genericLoadAll. After create and store, the buttons are
 * written under the page's ID. Before a page is removed, its TOUCHSCREENBUTTON rows are deleted
 * first.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;
import obvatia.dal.DbUtils;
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

import org.springframework.stereotype.Repository;

/**
 * Delegate of the touch screen pages of the applications (table TOUCHSCREENPAGE); the buttons of a
 * page are its details, saved with it and removed before it.
 */
@Repository
public class PDTouchScreenPage extends PersistenceDelegate<TouchScreenPage> implements IPDTouchScreenPage {

	public PDTouchScreenPage() {
		// bind fills positions 2 to 6 in this column order after the key.
		CREATE = "insert into TOUCHSCREENPAGE (TOUCHSCREENPAGE_ID, APPLICATION_ID, PAGENUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = "select TOUCHSCREENPAGE_ID, APPLICATION_ID, PAGENUMBER, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from TOUCHSCREENPAGE where TOUCHSCREENPAGE_ID = ?";
		STORE = "update TOUCHSCREENPAGE set APPLICATION_ID = ?, PAGENUMBER = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TOUCHSCREENPAGE_ID = ?";
		REMOVE = "delete from TOUCHSCREENPAGE where TOUCHSCREENPAGE_ID = ?";
		// Locks the page row and reads who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TOUCHSCREENPAGE where TOUCHSCREENPAGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TouchScreenPage po, long sysUserID) throws Exception {
		// The key is set on po before binding, and the buttons are then written under that same
		// ID.
		po.setID(getTableNextID(Transaction.getConnection(), "TOUCHSCREENPAGE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TouchScreenPage po, long sysUserID) throws Exception {
		// Started at 1, bind returns 6, the where placeholder; an update count of 0 means the page
		// row is gone.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, TouchScreenPage po, long sysUserID) throws SQLException {
		// APPLICATION_ID is bound as an int and read back with getInt in loadInfo.
		stmt.setInt(index++, po.getApplicationID());
		stmt.setInt(index++, po.getPageNumber());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TouchScreenPage po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the key already on po, so reading starts at column 2.
			po.setApplicationID(rs.getInt(2));
			po.setPageNumber(rs.getInt(3));
			po.setDescription(rs.getString(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(TouchScreenPage po) throws ServerArchipelException {
		// Buttons are looked up by po.getID(), so the page must already have its ID.
		po.setAllButtons(genericLoadAll(po.getID(), TouchScreenButton.class));
	}

	@Override
	protected void actionsAfterCreatePO(TouchScreenPage po) throws ServerArchipelException {
		// Buttons are written under po.getID(); unlike the sorting cabinet box contents, no back
		// reference is set on them here, and PDTouchScreenButton binds the page ID from its
		// parentID argument.
		genericStoreAll(po.getID(), po.getAllButtons());
	}

	@Override
	protected void actionsAfterStorePO(TouchScreenPage po) throws ServerArchipelException {
		genericStoreAll(po.getID(), po.getAllButtons());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Removes the page's buttons by TOUCHSCREENPAGE_ID before the page row is deleted; these
		// are the same rows that PDTouchScreenButton's REMOVE_ALL targets.
		removeRecords("TOUCHSCREENBUTTON", "TOUCHSCREENPAGE_ID", id);
	}

	@Override
	public int getMaxPageNumber(int applicationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxPageNumber");
	}

	@Override
	public boolean existsTouchScreenPageForApplication(int applicationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsTouchScreenPageForApplication");
	}

	@Override
	public ArrayList getPagesAndTSB(SelectionCriteria sc, long touchScreenID, boolean activeOnly, boolean loadTouchScreenProduct, int applicationID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPagesAndTSB");
	}

	@Override
	public ArrayList getAllForTouchScreenServiceRegistration(long touchScreenID, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForTouchScreenServiceRegistration");
	}

	@Override
	public ArrayList getAllForTouchScreen(long touchScreenID, boolean activeOnly, boolean loadTouchScreenProduct, int applicationID, SelectionCriteria sc)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForTouchScreen");
	}

	@Override
	public ArrayList<TouchScreenPage> getAllForBagTagSoilCount(long businessUnitID, long screenTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForBagTagSoilCount");
	}
}
