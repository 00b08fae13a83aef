/*
 * Stores the sterilizations of OR packs as child rows keyed by the pack's ID together with the
 * sterilization run's ID, so a row has no ID of its own. The constructor hands the insert, update
 * and delete SQL to PDPOChild and adds a statement that deletes every sterilization of one pack.
 * The create, store and remove overrides fill those statements with the parent ID and the run ID
 * at the positions their SQL expects. create and store share bind and setID, which write cart,
 * employee, sterilization time, user and current time, with missing references stored as NULL.
 * loadAll reads a pack's rows back in time order, and getParentID finds the pack an object belongs
 * to.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.Cart;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.UniqueORPackSterile;
import obvatia.bl.plant.Employee;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.DbUtils;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sterilizations of the OR packs (UNIQUEORPACKSTERILE), children
 * of their pack, one per pack and sterilization run.
 */
@Repository
public class PDUniqueORPackSterile extends PDPOChild<UniqueORPackSterile> implements IPDUniqueORPackSterile {

	public PDUniqueORPackSterile() {
		// The insert takes seven placeholders: pack ID, run ID, then the five columns bind writes.
		// The update and delete both end with the same two key columns.
		super("insert into UNIQUEORPACKSTERILE (UNIQUEITEM_ID, STERILIZATIONRUN_ID, CART_ID, STERILIZATIONEMPLOYEE_ID, STERILIZATIONTIMESTAMP, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(7) + ")",
				"update UNIQUEORPACKSTERILE set CART_ID = ?, STERILIZATIONEMPLOYEE_ID = ?, STERILIZATIONTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where UNIQUEITEM_ID = ? and STERILIZATIONRUN_ID = ?",
				"delete from UNIQUEORPACKSTERILE where UNIQUEITEM_ID = ? and STERILIZATIONRUN_ID = ?");
		// Deletes every sterilization of one pack, keyed by the pack ID alone.
		REMOVE_ALL = "delete from UNIQUEORPACKSTERILE where UNIQUEITEM_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, UniqueORPackSterile po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		// The run must be set; a null run fails here with a NullPointerException, and the same
		// holds in store and remove.
		stmt.setLong(2, po.getSterilizationRun().getID());
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		// The pack ID is returned as the ID, because the row has no key beyond the pack and the
		// run.
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, UniqueORPackSterile po, long sysUserID) throws Exception {
		// bind fills 1 to 5 and returns 6, so the pack ID goes at 6 and the run ID at 7, matching
		// the where clause.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index++, parentID);
		stmt.setLong(index, po.getSterilizationRun().getID());
		// No updated row means there is no sterilization for this pack and run.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, UniqueORPackSterile po) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getSterilizationRun().getID());
		// The delete count is not checked, so removing a sterilization that is not there changes
		// nothing and raises nothing.
		stmt.executeUpdate();
	}

	/**
	 * Binds cart, employee, sterilization time, user and current time starting at index, and
	 * returns the next free index. Cart and employee are optional and become NULL when missing.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueORPackSterile po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCart() != null ? po.getCart().getID() : -1);
		setID(stmt, index++, po.getSterilizationEmployee() != null ? po.getSterilizationEmployee().getID() : -1);
		stmt.setTimestamp(index++, po.getSterilizationTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * The sterilizations of the pack with the given ID, the earliest first.
	 */
	@Override
	public List<UniqueORPackSterile> loadAll(long parentID) throws ServerArchipelException {
		List<UniqueORPackSterile> sterilizations = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows with equal sterilization times would otherwise come back in any order; the run
			// ID breaks the tie.
			stmt = Transaction.getConnection().prepareStatement("select STERILIZATIONRUN_ID, CART_ID, STERILIZATIONEMPLOYEE_ID, STERILIZATIONTIMESTAMP,"
					+ " SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACKSTERILE where UNIQUEITEM_ID = ? order by STERILIZATIONTIMESTAMP, STERILIZATIONRUN_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each object gets the pack ID as its own ID and also a UniqueORPack holding that
				// ID, so getParentID gives the pack ID either way.
				UniqueORPackSterile sterile = new UniqueORPackSterile(parentID);
				sterile.setUniqueItem(new UniqueORPack(parentID));
				sterile.setSterilizationRun(new SterilizationRun(rs.getLong(1)));
				// getLong yields 0 for NULL; wasNull turns a missing cart or employee back into
				// null.
				long id = rs.getLong(2);
				sterile.setCart(rs.wasNull() ? null : new Cart(id));
				id = rs.getLong(3);
				sterile.setSterilizationEmployee(rs.wasNull() ? null : new Employee(id));
				sterile.setSterilizationTimestamp(rs.getTimestamp(4));
				sterile.setSystemUserID(rs.getLong(5));
				sterile.setTimestamp(rs.getTimestamp(6));
				sterilizations.add(sterile);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and the statement whether the query succeeded or not.
			DbUtils.close(rs, stmt);
		}
		return sterilizations;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		UniqueORPackSterile sterile = (UniqueORPackSterile) po;
		// Uses the pack reference when it is set, else the object's own ID, which loadAll sets to
		// the pack ID.
		return sterile.getUniqueItem() != null ? sterile.getUniqueItem().getID() : sterile.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Names the pack by its ID, e.g. "Sterilization of OR pack 42" for pack 42.
		return "Sterilization of OR pack " + getParentID(po);
	}

	@Override
	public ArrayList getUniqueORPackSterileForSterilizationRun(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPackSterileForSterilizationRun");
	}

	@Override
	public boolean existUniqueORPackSterileForUniqueItem(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existUniqueORPackSterileForUniqueItem");
	}

	@Override
	public void updateStatusPacks(long stRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStatusPacks");
	}
}
