package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatSortPosition;
import obvatia.bl.delivery.MatSortPositionContents;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the carry units placed on the sort positions (MATSORTPOSITIONCONTENTS).
 */
@Repository
public class PDMatSortPositionContents extends PersistenceDelegate<MatSortPositionContents> implements IPDMatSortPositionContents {

	public PDMatSortPositionContents() {
		CREATE = "insert into MATSORTPOSITIONCONTENTS (MATSORTPOSITIONCONTENTS_ID, MATSORTPOSITION_ID, CONTAINER_ID, READYFORSHIPMENT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		STORE = "update MATSORTPOSITIONCONTENTS set MATSORTPOSITION_ID = ?, CONTAINER_ID = ?, READYFORSHIPMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where MATSORTPOSITIONCONTENTS_ID = ?";
		REMOVE = "delete from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ?";
		LOAD = "select MATSORTPOSITIONCONTENTS_ID, MATSORTPOSITION_ID, CONTAINER_ID, READYFORSHIPMENT, SYSTEMUSER_ID, TIMESTAMP"
				+ " from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATSORTPOSITIONCONTENTS where MATSORTPOSITIONCONTENTS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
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
		po.setID(getTableNextID(Transaction.getConnection(), "MATSORTPOSITIONCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatSortPositionContents po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MatSortPositionContents po, long sysUserID) throws SQLException {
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
		stmt.setString(index++, po.isReadyForShipment() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MatSortPositionContents po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 2;
			long id;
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
		throw new UnsupportedOperationException("existsContentForMatSortPosition");
	}

	@Override
	public Container getContainerForMatSortPositionID(long matSortPositionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContainerForMatSortPositionID");
	}

	@Override
	public void markAllReadyForShipment() throws ServerArchipelException {
		throw new UnsupportedOperationException("markAllReadyForShipment");
	}

	@Override
	public void markReadyForShipment(long matSortPositionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("markReadyForShipment");
	}
}
