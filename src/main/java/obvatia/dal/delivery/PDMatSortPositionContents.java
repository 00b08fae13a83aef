/*
 * Reads and writes MATSORTPOSITIONCONTENTS rows, each linking a sort position to a container with
 * a ready-for-shipment flag. The constructor fills the statements of the PersistenceDelegate base
 * class. create and store share bind, whose column order CREATE and STORE follow, and loadInfo
 * reads a LOAD row back into the object. The other methods query or update by sort position
 * through the private query and update helpers, which bind values in order and pass SQLExceptions
 * to ExceptionHandlerServer.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatSortPosition;
import obvatia.bl.delivery.MatSortPositionContents;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
 * The persistence delegate of the carry units placed on the sort positions (MATSORTPOSITIONCONTENTS).
 */
@Repository
public class PDMatSortPositionContents extends PersistenceDelegate<MatSortPositionContents> implements IPDMatSortPositionContents {

	public PDMatSortPositionContents() {
		// Six placeholders: create sets the ID at 1 and bind fills 2 to 6.
		CREATE = "insert into MATSORTPOSITIONCONTENTS (MATSORTPOSITIONCONTENTS_ID, MATSORTPOSITION_ID, CONTAINER_ID, READYFORSHIPMENT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		STORE = "update MATSORTPOSITIONCONTENTS set MATSORTPOSITION_ID = ?, CONTAINER_ID = ?, READYFORSHIPMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where MATSORTPOSITIONCONTENTS_ID = ?";
		REMOVE = "delete from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ?";
		// The column order must match loadInfo, which starts reading at column 2 because the ID is
		// already on the object.
		LOAD = "select MATSORTPOSITIONCONTENTS_ID, MATSORTPOSITION_ID, CONTAINER_ID, READYFORSHIPMENT, SYSTEMUSER_ID, TIMESTAMP"
				+ " from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps object property names to columns; any other name throws IllegalArgumentException.
		switch (property) {
		case "matSortPosition":
			return "MATSORTPOSITION_ID";
		case "container":
			return "CONTAINER_ID";
		case "readyForShipment":
			return "READYFORSHIPMENT";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, MatSortPositionContents po, long sysUserID) throws Exception {
		// The ID is drawn before binding and kept on po for the caller.
		po.setID(getTableNextID(Transaction.getConnection(), "MATSORTPOSITIONCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatSortPositionContents po, long sysUserID) throws Exception {
		// Here bind fills parameters 1 to 5 and returns 6, the position of the ID in the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the row is gone; this is reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MatSortPositionContents po, long sysUserID) throws SQLException {
		// A missing sort position or container is stored as a NULL number rather than an ID.
		if (po.getMatSortPosition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getMatSortPosition().getID());
		}
		if (po.getContainer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getContainer().getID());
		}
		// The flag is stored as "Y" or "N"; loadInfo treats only "Y" as true.
		stmt.setString(index++, po.isReadyForShipment() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the next free index; starting at 2 it binds 2 to 6 and returns 7.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MatSortPositionContents po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes only the result set; the statement belongs to the caller.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 2;
			long id;
			// getLong returns 0 for NULL, so wasNull is checked to turn a NULL column back into a
			// null reference.
			id = rs.getLong(index++);
			po.setMatSortPosition(rs.wasNull() ? null : new MatSortPosition(id));
			id = rs.getLong(index++);
			po.setContainer(rs.wasNull() ? null : new Container(id));
			po.setReadyForShipment("Y".equals(rs.getString(index++)));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public boolean existsContentForMatSortPosition(long matSortPositionID) throws ServerArchipelException {
		// The reader yields TRUE for each row, so any matching row makes the result true.
		return !query("select 1 from MATSORTPOSITIONCONTENTS where MATSORTPOSITION_ID = ?", rs -> Boolean.TRUE, matSortPositionID).isEmpty();
	}

	/**
	 * The container (ID and primary ID) of the carry unit on the sort position, or null.
	 */
	@Override
	public Container getContainerForMatSortPositionID(long matSortPositionID) throws ServerArchipelException {
		// The inner join drops rows without a container; the ordering makes the lowest contents ID
		// the one returned.
		List<Container> containers = query("select C.CONTAINER_ID, C.PRIMARYID from MATSORTPOSITIONCONTENTS PC join CONTAINER C on C.CONTAINER_ID = PC.CONTAINER_ID"
				+ " where PC.MATSORTPOSITION_ID = ? order by PC.MATSORTPOSITIONCONTENTS_ID", rs -> {
					Container container = new Container(rs.getLong(1));
					container.setPrimaryID(rs.getString(2));
					return container;
				}, matSortPositionID);
		return containers.isEmpty() ? null : containers.get(0);
	}

	/**
	 * Marks the carry units on all sort positions of the current business unit ready for shipment.
	 */
	@Override
	public void markAllReadyForShipment() throws ServerArchipelException {
		// The subquery limits the update to positions of the current business unit, and the user
		// and timestamp are updated as well; no matching rows is not an error.
		update("update MATSORTPOSITIONCONTENTS set READYFORSHIPMENT = 'Y', SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATSORTPOSITION_ID in"
				+ " (select MATSORTPOSITION_ID from MATSORTPOSITION where BUSINESSUNIT_ID = ?)", getSysUserID(), new Timestamp(System.currentTimeMillis()),
				getSession().getCurrentBusinessUnit().getID());
	}

	@Override
	public void markReadyForShipment(long matSortPositionID) throws ServerArchipelException {
		// Unlike store, zero updated rows raises nothing here.
		update("update MATSORTPOSITIONCONTENTS set READYFORSHIPMENT = 'Y', SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATSORTPOSITION_ID = ?", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), matSortPositionID);
	}

	@FunctionalInterface
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The rows the statement selects with the values bound, each read by the reader.
	 */
	private static <R> List<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		List<R> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters start at 1, so values[0] binds to parameter 1.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// The count of updated rows is ignored.
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes the statement on both success and failure.
			DbUtils.close(stmt);
		}
	}
}
