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

	public PDMatSortPosition() {
		super("insert into MATSORTPOSITION (MATSORTPOSITION_ID, BUSINESSUNIT_ID, IDCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update MATSORTPOSITION set IDCODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATSORTPOSITION_ID = ?",
				"delete from MATSORTPOSITION where MATSORTPOSITION_ID = ?");
		REMOVE_ALL = "delete from MATSORTPOSITION where BUSINESSUNIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATSORTPOSITION where MATSORTPOSITION_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, MatSortPosition po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "MATSORTPOSITION"));
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, MatSortPosition po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MatSortPosition po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getIdCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<MatSortPosition> loadAll(long parentID) throws ServerArchipelException {
		List<MatSortPosition> positions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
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

	@Override
	public List<CleanMatSortPositionDTO> getAllMatSortPositions() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMatSortPositions");
	}

	@Override
	public MatSortPosition getMatSortPositionForContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatSortPositionForContainerID");
	}

	@Override
	public MatSortPosition getMatSortPositionByIDCode(String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatSortPositionByIDCode");
	}

	@Override
	public MatSortPosition getMatSortPositionByID(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatSortPositionByID");
	}
}
