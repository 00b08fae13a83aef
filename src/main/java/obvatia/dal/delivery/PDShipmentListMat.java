package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentListMat;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.ShipmentListMatDTO;
import obvatia.dto.msl.reponse.MatShipmentListDTO;
import obvatia.dto.msl.request.MatShipmentListRequestDTO;
import obvatia.dto.msl.request.SaveMatShipmentListRequestDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the shipment lists of mats (SHIPMENTLISTMAT).
 */
@Repository
public final class PDShipmentListMat extends PersistenceDelegate<ShipmentListMat> implements IPDShipmentListMat {

	private static final int STATUS_CLOSED = 2;

	private static final int STATUS_COMPLETED = 3;

	private static final String COLUMNS = "SHIPMENTLISTMAT_ID, SHIPMENTLISTNUMBER, SHIPBYBUSINESSUNIT_ID, SHIPTOBUSINESSUNIT_ID, SHIPDATE, STATUS,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentListMat() {
		CREATE = "insert into SHIPMENTLISTMAT (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ?";
		STORE = "update SHIPMENTLISTMAT set SHIPMENTLISTNUMBER = ?, SHIPBYBUSINESSUNIT_ID = ?, SHIPTOBUSINESSUNIT_ID = ?, SHIPDATE = ?, STATUS = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTMAT_ID = ?";
		REMOVE = "delete from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentListMat list, long sysUserID) throws Exception {
		list.setID(getTableNextID(Transaction.getConnection(), "SHIPMENTLISTMAT"));
		stmt.setLong(1, list.getID());
		bind(stmt, 2, list, sysUserID);
		stmt.execute();
		return list.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentListMat list, long sysUserID) throws Exception {
		int index = bind(stmt, 1, list, sysUserID);
		stmt.setLong(index, list.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ShipmentListMat list, long sysUserID) throws SQLException {
		stmt.setLong(index++, list.getShipmentListNumber());
		stmt.setLong(index++, list.getShipByBusinessUnit().getID());
		stmt.setLong(index++, list.getShipToBusinessUnit().getID());
		stmt.setDate(index++, list.getShipDate());
		stmt.setInt(index++, list.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentListMat list) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, list.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, list);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, ShipmentListMat list) throws SQLException {
		list.setShipmentListNumber(rs.getLong(2));
		list.setShipByBusinessUnit(new BusinessUnit(rs.getLong(3)));
		list.setShipToBusinessUnit(new BusinessUnit(rs.getLong(4)));
		list.setShipDate(rs.getDate(5));
		list.setStatus(rs.getInt(6));
		list.setSystemUserID(rs.getLong(7));
		list.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public ArrayList<ShipmentListMat> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ShipmentListMat> lists = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SHIPMENTLISTMAT" + (where != null ? " where " + where : "")
					+ " order by SHIPMENTLISTNUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListMat list = new ShipmentListMat(rs.getLong(1));
				read(rs, list);
				lists.add(list);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lists;
	}

	/**
	 * Completes the shipment list, or closes it when complete is false.
	 */
	@Override
	public void updateMatShipmentListMatForCloseOrComplete(long shipmentListMatId, boolean complete) throws ServerArchipelException {
		updateColumn("SHIPMENTLISTMAT", "STATUS", shipmentListMatId, complete ? STATUS_COMPLETED : STATUS_CLOSED);
	}

	/**
	 * The number of the last shipment list on which the container was shipped, or 0 when there is
	 * none.
	 */
	@Override
	public long getShipmentListNumberForContainer(long containerId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("D.CONTAINER_ID", 1, Long.valueOf(containerId), 9);
		return ABSNumberUtils.toLong(selectOneColumnGeneric("select max(M.SHIPMENTLISTNUMBER) from SHIPMENTLISTMAT M"
				+ " join SHIPMENTLISTMATLINE L on L.SHIPMENTLISTMAT_ID = M.SHIPMENTLISTMAT_ID"
				+ " join SHIPMENTLISTMATLINEDETAIL D on D.SHIPMENTLISTMATLINE_ID = L.SHIPMENTLISTMATLINE_ID where 1 = 1", sc), 0);
	}

	@Override
	public List<MatShipmentListDTO> getShipmentListMats(MatShipmentListRequestDTO matShipmentListRequestDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentListMats");
	}

	@Override
	public ShipmentListMatDTO loadCreationInfo(ShipmentListMatDTO shipmentListMatDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadCreationInfo");
	}

	@Override
	public ShipmentListMatDTO getShipmentListMatForEditMode(long shipmentListMatId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentListMatForEditMode");
	}

	@Override
	public void updateMatShipmentListForMSL(SaveMatShipmentListRequestDTO request) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMatShipmentListForMSL");
	}

	@Override
	public ShipmentListMat getOtherShipmentListMatWhereContainerWasScanned(long contentsId, String empCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOtherShipmentListMatWhereContainerWasScanned");
	}
}
