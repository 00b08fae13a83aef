/*
 * Reads and writes MATSORTPOSITION rows, the sort positions of a business unit. The PDPOChild
 * superclass gets the insert, update and delete statements from the constructor and calls create
 * and store with a prepared statement. Both of those share bind, so the column order in the insert
 * and update statements must follow bind. loadAll reads the positions of one business unit. The
 * single-position lookups go through first, and the list for the current business unit goes
 * through query, which binds the given values in order and passes any SQLException to
 * ExceptionHandlerServer.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.MatSortPosition;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.pal.response.CleanMatSortPositionDTO;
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
 * The persistence delegate of the sort positions of mats (MATSORTPOSITION), read and stored for
 * their business unit.
 */
@Repository
public class PDMatSortPosition extends PDPOChild<MatSortPosition> implements IPDMatSortPosition {

	/**
	 * The column order must match the reader in first (ID, business unit, ID code, description,
	 * user, timestamp at indexes 1 to 6); the lookups append their joins and where clauses to the
	 * alias P.
	 */
	private static final String SELECT = "select P.MATSORTPOSITION_ID, P.BUSINESSUNIT_ID, P.IDCODE, P.DESCRIPTION, P.SYSTEMUSER_ID, P.TIMESTAMP"
			+ " from MATSORTPOSITION P";

	public PDMatSortPosition() {
		// The insert has six placeholders: create sets the ID and business unit at 1 and 2, and
		// bind fills 3 to 6.
		super("insert into MATSORTPOSITION (MATSORTPOSITION_ID, BUSINESSUNIT_ID, IDCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update MATSORTPOSITION set IDCODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATSORTPOSITION_ID = ?",
				"delete from MATSORTPOSITION where MATSORTPOSITION_ID = ?");
		// The parent of a position is its business unit, so removing all children deletes by
		// BUSINESSUNIT_ID; the lock statement reads user and timestamp with a row lock.
		REMOVE_ALL = "delete from MATSORTPOSITION where BUSINESSUNIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATSORTPOSITION where MATSORTPOSITION_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, MatSortPosition po, long sysUserID) throws Exception {
		// The new ID is drawn before binding and kept on po, so the caller sees it after create.
		po.setID(getTableNextID(Transaction.getConnection(), "MATSORTPOSITION"));
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, MatSortPosition po, long sysUserID) throws Exception {
		// Here bind fills parameters 1 to 4 and returns 5, the index of MATSORTPOSITION_ID in the
		// where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the row no longer exists; this is raised as an SQLException
		// carrying the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the index after the last bound parameter; starting at 3 it binds 3, 4, 5 and 6 and
	 * returns 7.
	 */
	private static int bind(PreparedStatement stmt, int index, MatSortPosition po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getIdCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		// Each write stamps the current time, not the timestamp held on po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<MatSortPosition> loadAll(long parentID) throws ServerArchipelException {
		List<MatSortPosition> positions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The business unit column is not selected; each position instead gets a BusinessUnit
			// built from parentID.
			stmt = Transaction.getConnection().prepareStatement("select MATSORTPOSITION_ID, IDCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP"
					+ " from MATSORTPOSITION where BUSINESSUNIT_ID = ? order by IDCODE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				MatSortPosition position = new MatSortPosition(rs.getLong(1));
				position.setBusinessUnit(new BusinessUnit(parentID));
				position.setIdCode(rs.getString(2));
				position.setDescription(rs.getString(3));
				position.setSystemUserID(rs.getLong(4));
				position.setTimestamp(rs.getTimestamp(5));
				positions.add(position);
			}
		} catch (SQLException ex) {
			// If the handler returns, the positions read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return positions;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		MatSortPosition position = (MatSortPosition) po;
		return position.getBusinessUnit() != null ? position.getBusinessUnit().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "MatSortPosition " + ((MatSortPosition) po).getIdCode();
	}

	/**
	 * The sort positions of the current business unit, by ID code, each with the carry unit on it and its number of mats.
	 */
	@Override
	public List<CleanMatSortPositionDTO> getAllMatSortPositions() throws ServerArchipelException {
		// The left joins keep positions without contents: their container ID reads as 0, the
		// container code as null, the count as 0 and the flag as false. A position with several
		// contents rows appears once per row.
		return query("select P.MATSORTPOSITION_ID, P.IDCODE, P.DESCRIPTION, C.CONTAINER_ID, C.PRIMARYID,"
				+ " (select count(*) from MATCARRYUNITCONTENTS MC where MC.CONTAINER_ID = C.CONTAINER_ID), PC.READYFORSHIPMENT from MATSORTPOSITION P"
				+ " left join MATSORTPOSITIONCONTENTS PC on PC.MATSORTPOSITION_ID = P.MATSORTPOSITION_ID left join CONTAINER C on C.CONTAINER_ID = PC.CONTAINER_ID"
				+ " where P.BUSINESSUNIT_ID = ? order by P.IDCODE", rs -> {
					CleanMatSortPositionDTO position = new CleanMatSortPositionDTO();
					position.setId(rs.getLong(1));
					position.setIdCode(rs.getString(2));
					position.setDescription(rs.getString(3));
					position.setContainerId(rs.getLong(4));
					position.setContainerIdCode(rs.getString(5));
					position.setNumberOfMats(rs.getInt(6));
					// Only "Y" counts as ready; null and any other value give false.
					position.setReadyForShipment("Y".equals(rs.getString(7)));
					return position;
				}, getSession().getCurrentBusinessUnit().getID());
	}

	/**
	 * The sort position the carry unit of the container is on, or null.
	 */
	@Override
	public MatSortPosition getMatSortPositionForContainerID(long containerID) throws ServerArchipelException {
		// The inner join leaves out positions without contents; when several rows match, the first
		// row returned is used.
		return first(SELECT + " join MATSORTPOSITIONCONTENTS PC on PC.MATSORTPOSITION_ID = P.MATSORTPOSITION_ID where PC.CONTAINER_ID = ?", containerID);
	}

	/**
	 * The sort position with the ID code, the one of the current business unit first; null when there is none.
	 */
	@Override
	public MatSortPosition getMatSortPositionByIDCode(String idCode) throws ServerArchipelException {
		// The ordering puts a match of the current business unit first; for example, with code A
		// in units 5 and 7 and current unit 7, the row of unit 7 is taken.
		return first(SELECT + " where P.IDCODE = ? order by case when P.BUSINESSUNIT_ID = ? then 0 else 1 end", idCode,
				getSession().getCurrentBusinessUnit().getID());
	}

	@Override
	public MatSortPosition getMatSortPositionByID(long id) throws ServerArchipelException {
		return first(SELECT + " where P.MATSORTPOSITION_ID = ?", id);
	}

	/**
	 * Reads the columns in SELECT's order and returns the first row, or null when none matches.
	 */
	private static MatSortPosition first(String sql, Object... values) throws ServerArchipelException {
		List<MatSortPosition> positions = query(sql, rs -> {
			MatSortPosition position = new MatSortPosition(rs.getLong(1));
			position.setBusinessUnit(new BusinessUnit(rs.getLong(2)));
			position.setIdCode(rs.getString(3));
			position.setDescription(rs.getString(4));
			position.setSystemUserID(rs.getLong(5));
			position.setTimestamp(rs.getTimestamp(6));
			return position;
		}, values);
		return positions.isEmpty() ? null : positions.get(0);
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
			// Closes the result set and statement whether the query succeeded or failed.
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
