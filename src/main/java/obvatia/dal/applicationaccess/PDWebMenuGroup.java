/*
 * Stores, loads and removes WEBMENUGROUP rows together with their descriptions in
 * WEBMENUGROUP_DESC, which the description helper serves once postConstruct has pointed it at that
 * table. The insert, update and delete SQL goes to the PDPOChild constructor, and LOAD and
 * LOCK_AND_GET_UPD_INFO are set here. create and store share bind, so both statements get parent,
 * sequence, user and timestamp in the same order. A missing parent is written as SQL NULL and read
 * back as -1, and loadAll uses the same test to pick top groups. Removing a group first deletes
 * its web menu dialogs and descriptions through removeDetails.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the groups of the web menu (WEBMENUGROUP), children of their parent
 * group (top groups have none), with their descriptions (WEBMENUGROUP_DESC); a group goes with its
 * web menu dialogs.
 */
@Repository
public class PDWebMenuGroup extends PDPOChild<WebMenuGroup> implements IPDWebMenuGroup {

	/**
	 * Its column order is the order read expects, and both LOAD and loadAll build on it.
	 */
	private static final String SELECT = "select WEBMENUGROUP_ID, PARENTWEBMENUGROUP_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP from WEBMENUGROUP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Used only by removeDetails, to delete the dialogs of a group before the group goes.
	 */
	private IPDWebMenuDialog pdWebMenuDialog;

	@Autowired
	public PDWebMenuGroup(DescriptionObjectPDHelper pdDescriptionObject) {
		// In the update, WEBMENUGROUP_ID is the fifth and last parameter, after the four that bind
		// fills, which is why store binds it at the index bind returns.
		super("insert into WEBMENUGROUP (WEBMENUGROUP_ID, PARENTWEBMENUGROUP_ID, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update WEBMENUGROUP set PARENTWEBMENUGROUP_ID = ?, SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBMENUGROUP_ID = ?",
				"delete from WEBMENUGROUP where WEBMENUGROUP_ID = ?");
		this.pdDescriptionObject = pdDescriptionObject;
		LOAD = SELECT + " where WEBMENUGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBMENUGROUP where WEBMENUGROUP_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after construction, so storeDescriptions and loadDescriptions only work against
		// WEBMENUGROUP_DESC once Spring has called this.
		pdDescriptionObject.initialize("WEBMENUGROUP_DESC");
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WebMenuGroup group, long sysUserID) throws Exception {
		// The new ID and the parent are set on the group before binding, so the caller's object
		// matches the inserted row.
		long id = getTableNextID(Transaction.getConnection(), "WEBMENUGROUP");
		group.setID(id);
		group.setParentWebMenuGroupID(parentID);
		stmt.setLong(1, id);
		// bind starts at index 2 because index 1 holds the new ID.
		bind(stmt, 2, parentID, group, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written after the row and keyed by the new ID.
		pdDescriptionObject.storeDescriptions(id, sysUserID, group.getAllDescriptions());
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WebMenuGroup group, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, group, sysUserID);
		stmt.setLong(index, group.getID());
		// Zero updated rows means no row has this ID; that becomes an SQLException carrying
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(group.getID(), sysUserID, group.getAllDescriptions());
	}

	/**
	 * Fills parent, sequence, user and timestamp from index onward and returns the next free
	 * index; from 1 it fills 1 to 4 and returns 5, where store puts the ID.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, WebMenuGroup group, long sysUserID) throws SQLException {
		// A parentID of 0 or below marks a top group and is stored as NULL, which read turns into
		// -1.
		if (parentID > 0) {
			stmt.setLong(index++, parentID);
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, group.getSequence());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current time, not the one held by the group.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The dialogs and descriptions of the group go with it.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, WebMenuGroup group) throws Exception {
		// The details go first, so the group's dialogs and descriptions are deleted before its own
		// row.
		removeDetails(group.getID());
		super.remove(stmt, parentID, group);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeDetails(id);
	}

	/**
	 * Deletes the group's dialogs through pdWebMenuDialog, then its description rows; an
	 * SQLException from the delete is passed to ExceptionHandlerServer.handle.
	 */
	private void removeDetails(long id) throws ServerArchipelException {
		pdWebMenuDialog.removeAll(id);
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("delete from WEBMENUGROUP_DESC where WEBMENUGROUP_ID = ?")) {
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((WebMenuGroup) po).getParentWebMenuGroupID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Web menu group " + po.getID();
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebMenuGroup group) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, group.getID());
			rs = stmt.executeQuery();
			// Only the first row is read; no row at all raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, group);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadInfo(WebMenuGroup group) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, group);
		} catch (Exception ex) {
			// The base class flag decides whether a NO_DATA_FOUND is logged.
			ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void load(WebMenuGroup group) throws ServerArchipelException {
		loadInfo(group);
		// loadDetails uses the ID that loadInfo has just confirmed exists.
		loadDetails(group);
	}

	@Override
	public void loadDetails(WebMenuGroup group) throws ServerArchipelException {
		group.setWebMenuDialogs(genericLoadAll(group.getID(), WebMenuDialog.class));
	}

	private WebMenuGroup read(ResultSet rs, WebMenuGroup group) throws SQLException, ServerArchipelException {
		int index = 1;
		group.setID(rs.getLong(index++));
		long parentID = rs.getLong(index++);
		// getLong gives 0 for NULL, so wasNull is needed to tell a top group apart; it gets -1.
		group.setParentWebMenuGroupID(rs.wasNull() ? -1 : parentID);
		group.setSequence(rs.getInt(index++));
		group.setSystemUserID(rs.getLong(index++));
		group.setTimestamp(rs.getTimestamp(index++));
		// Each row triggers its own description lookup, so loadAll makes one per group.
		group.setAllDescriptions(pdDescriptionObject.loadDescriptions(group.getID()));
		return group;
	}

	/**
	 * The groups within the given group (with a parent ID of -1 or 0 the top groups), in their
	 * sequence.
	 */
	@Override
	public List<WebMenuGroup> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WebMenuGroup> groups = new ArrayList<>();
		try {
			// A parent of 0 or below selects rows with a NULL parent, the same way bind writes top
			// groups; WEBMENUGROUP_ID after SEQUENCE gives groups with equal sequences a fixed
			// order.
			stmt = Transaction.getConnection().prepareStatement(SELECT
					+ (parentID > 0 ? " where PARENTWEBMENUGROUP_ID = ?" : " where PARENTWEBMENUGROUP_ID is null") + " order by SEQUENCE, WEBMENUGROUP_ID");
			// The parameter is bound only when the query has a placeholder.
			if (parentID > 0) {
				stmt.setLong(1, parentID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				groups.add(read(rs, new WebMenuGroup()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// If handle returns instead of throwing, the groups read so far are returned.
		return groups;
	}

	@Override
	public WebMenuGroup getWebMenuGroup(long webMenuGroupId) throws ServerArchipelException {
		WebMenuGroup group = new WebMenuGroup(webMenuGroupId);
		load(group);
		return group;
	}

	@Override
	public void updateWebMenuGroup(PersistentObject webMenuGroup, boolean isUpdate) throws ServerArchipelException {
		if (isUpdate) {
			store((WebMenuGroup) webMenuGroup);
		} else {
			create((WebMenuGroup) webMenuGroup);
		}
	}

	/**
	 * Writes the sequence of each group of the list.
	 */
	@Override
	public void updateAllWebMenuGroupsSequences(List webMenuGroups) throws ServerArchipelException {
		try (PreparedStatement stmt = Transaction.getConnection()
				.prepareStatement("update WEBMENUGROUP set SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBMENUGROUP_ID = ?")) {
			// One timestamp is taken for the whole list, so every group updated in this call
			// carries the same time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Object o : webMenuGroups) {
				// Each element must be a WebMenuGroup; anything else throws ClassCastException.
				WebMenuGroup group = (WebMenuGroup) o;
				stmt.setInt(1, group.getSequence());
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, now);
				stmt.setLong(4, group.getID());
				// Each group runs its own update, and an ID with no row updates nothing without an
				// error.
				stmt.executeUpdate();
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}
}
