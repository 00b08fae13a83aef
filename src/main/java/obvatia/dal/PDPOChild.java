package obvatia.dal;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * Base of the delegates of child objects: records that belong to a parent record and are read,
 * replaced and removed together for their parent. A subclass binds CREATE and STORE for a child
 * of a given parent and reads all children of a parent in loadAll; storeAll removes the children
 * of the parent and creates the given ones anew.
 */
public abstract class PDPOChild<T extends PersistentObject & IPOChild> extends PersistenceDelegate<T> implements IPDPOChild<T> {

	protected PDPOChild() {
		super();
	}

	/**
	 * REMOVE_ALL is not set here. Left null, removeAll deletes the children one by one through
	 * REMOVE.
	 */
	protected PDPOChild(String insert, String update, String delete) {
		super();
		CREATE = insert;
		STORE = update;
		REMOVE = delete;
	}

	protected abstract long create(PreparedStatement stmt, long parentID, T po, long sysUserID) throws Exception;

	protected abstract void store(PreparedStatement stmt, long parentID, T po, long sysUserID) throws Exception;

	/**
	 * @return the ID of the parent that po belongs to
	 */
	protected abstract long getParentID(PersistentObject po);

	/**
	 * @return the text that names po in an error message
	 */
	protected abstract String getErrorMessage(PersistentObject po);

	@Override
	public abstract List<T> loadAll(long parentID) throws ServerArchipelException;

	/**
	 * Deletes the record of po, bound to REMOVE by its ID.
	 */
	protected void remove(PreparedStatement stmt, long parentID, T po) throws Exception {
		// Only the ID is bound; a REMOVE that needs the parent too calls for an override.
		stmt.setLong(1, po.getID());
		stmt.executeUpdate();
	}

	protected void actionsBeforeCreate(T po) throws ServerArchipelException {
	}

	protected void actionsAfterCreate(T po) throws ServerArchipelException {
	}

	protected void actionsBeforeStore(T po) throws ServerArchipelException {
	}

	protected void actionsAfterStore(T po) throws ServerArchipelException {
	}

	@Override
	public long create(PreparedStatement stmt, T po, long sysUserID) throws Exception {
		return create(stmt, getParentID(po), po, sysUserID);
	}

	@Override
	public void store(PreparedStatement stmt, T po, long sysUserID) throws Exception {
		store(stmt, getParentID(po), po, sysUserID);
	}

	/**
	 * A child is read by its own load.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, T po) throws Exception {
		// stmt is not used.
		load(po);
	}

	@Override
	public void loadInfo(T po) throws ServerArchipelException {
		load(po);
	}

	/**
	 * Children are read for their parent with loadAll; a delegate whose children are also read
	 * one by one overrides this.
	 */
	@Override
	public void load(T po) throws ServerArchipelException {
		throw new ServerArchipelException(getClass().getSimpleName() + " reads its records for their parent only: " + getErrorMessage(po));
	}

	@Override
	public void storeAll(long parentID, List<T> rowList) throws ServerArchipelException {
		storeAll(parentID, rowList, true);
	}

	/**
	 * With isRemoveAll the children of the parent are removed and the rows created anew;
	 * otherwise rows that have an ID are stored and the others created.
	 */
	@Override
	public void storeAll(long parentID, List<T> rowList, boolean isRemoveAll) throws ServerArchipelException {
		// Removal comes before creation, so old and new rows never exist side by side. A null
		// rowList with isRemoveAll leaves the parent with no children.
		if (isRemoveAll) {
			removeAll(parentID);
		}
		if (rowList == null) {
			return;
		}
		PreparedStatement createStmt = null;
		PreparedStatement storeStmt = null;
		T current = null;
		try {
			long sysUserID = getSysUserID();
			for (T row : rowList) {
				// Kept so that the error message names the row that failed.
				current = row;
				// With isRemoveAll every row is created, even one with an ID, since its old record
				// has just been deleted.
				if (isRemoveAll || row.getID() <= 0) {
					if (createStmt == null) {
						createStmt = Transaction.getConnection().prepareStatement(CREATE);
					}
					actionsBeforeCreate(row);
					create(createStmt, parentID, row, sysUserID);
					actionsAfterCreate(row);
				} else {
					if (storeStmt == null) {
						storeStmt = Transaction.getConnection().prepareStatement(STORE);
					}
					actionsBeforeStore(row);
					store(storeStmt, parentID, row, sysUserID);
					actionsAfterStore(row);
				}
			}
		} catch (Exception ex) {
			// Rows before the failing one stay written in the current transaction.
			ExceptionHandlerServer.handle(ex, current != null ? getErrorMessage(current) + " " : " ");
		} finally {
			DbUtils.close(createStmt);
			DbUtils.close(storeStmt);
		}
	}

	/**
	 * Removes every child of the parent: with REMOVE_ALL in one statement, else one by one.
	 */
	@Override
	public void removeAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			if (REMOVE_ALL != null) {
				stmt = Transaction.getConnection().prepareStatement(REMOVE_ALL);
				stmt.setLong(1, parentID);
				stmt.executeUpdate();
				return;
			}
			// Without REMOVE_ALL the children are found through loadAll, so such a delegate needs
			// a working loadAll.
			List<T> children = loadAll(parentID);
			if (children == null || children.isEmpty()) {
				return;
			}
			stmt = Transaction.getConnection().prepareStatement(REMOVE);
			for (T child : children) {
				remove(stmt, parentID, child);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void removeAll(long parentID, boolean isRetainSystemRows) throws ServerArchipelException {
		if (isRetainSystemRows) {
			// Keeping system rows is not supported here, so asking for it throws.
			throw new UnsupportedOperationException("removeAll retaining system rows");
		}
		removeAll(parentID);
	}

	@Override
	public void remove(T po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(REMOVE);
			// The parent ID is taken from po.
			remove(stmt, getParentID(po), po);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, getErrorMessage(po) + " ");
		} finally {
			DbUtils.close(stmt);
		}
	}
}
