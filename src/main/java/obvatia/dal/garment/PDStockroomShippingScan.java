/*
 * Stores the shipping scans of the stock rooms as children of a work order. The parent id that
 * create and store receive is written into WORKORDER_ID, and getParentID supplies it from the
 * scan's work order. One select string and one read routine serve the load of a single scan, the
 * load of all scans of a work order, and through LOAD the base class. Further queries total the
 * quantity scanned for a product on a work order and check whether a work order line has any scan.
 * Deletes can be made per work order or per workstation.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockroomShippingScan;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOStockroomShippingDetails;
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
 * Persistence of the shipping scans of the stock rooms (table STOCKROOMSHIPPINGSCAN), the children
 * of the work orders.
 */
@Repository
public final class PDStockroomShippingScan extends PDPOChild<StockroomShippingScan> implements IPDStockroomShippingScan {

	/**
	 * Shared select with the id first; read depends on this column order.
	 */
	private static final String SELECT = "select SSS.STOCKROOMSHIPPINGSCAN_ID, SSS.WORKORDER_ID, SSS.WORKORDERLINE_ID, SSS.STOCKROOM_ID, SSS.PRODUCT_ID,"
			+ " SSS.SIZEDEFINITION_ID, SSS.QUANTITY, SSS.WORKSTATION_ID, SSS.SCANTIMESTAMP, SSS.SYSTEMUSER_ID, SSS.TIMESTAMP from STOCKROOMSHIPPINGSCAN SSS";

	public PDStockroomShippingScan() {
		// The insert takes 11 columns: the id, then the ten that bind fills. In the update, bind
		// fills the ten set parameters and the id becomes parameter 11.
		super("insert into STOCKROOMSHIPPINGSCAN (STOCKROOMSHIPPINGSCAN_ID, WORKORDER_ID, WORKORDERLINE_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " QUANTITY, WORKSTATION_ID, SCANTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
				"update STOCKROOMSHIPPINGSCAN set WORKORDER_ID = ?, WORKORDERLINE_ID = ?, STOCKROOM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
						+ " QUANTITY = ?, WORKSTATION_ID = ?, SCANTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKROOMSHIPPINGSCAN_ID = ?",
				"delete from STOCKROOMSHIPPINGSCAN where STOCKROOMSHIPPINGSCAN_ID = ?");
		LOAD = SELECT + " where SSS.STOCKROOMSHIPPINGSCAN_ID = ?";
		// Deletes every scan of one work order.
		REMOVE_ALL = "delete from STOCKROOMSHIPPINGSCAN where WORKORDER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKROOMSHIPPINGSCAN where STOCKROOMSHIPPINGSCAN_ID = ? for update";
	}

	/**
	 * Column 1, the id, is read by the caller. The work order line is the only reference read here
	 * that may be NULL.
	 */
	private static void read(ResultSet rs, StockroomShippingScan scan) throws SQLException {
		int index = 2;
		scan.setWorkOrder(new WorkOrder(rs.getLong(index++)));
		long workOrderLineID = rs.getLong(index++);
		scan.setWorkOrderLine(rs.wasNull() ? null : new WorkOrderLine(workOrderLineID));
		scan.setStockRoom(new StockRoom(rs.getLong(index++)));
		scan.setProduct(new Product(rs.getLong(index++)));
		scan.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		scan.setQuantity(rs.getInt(index++));
		scan.setWorkstationID(rs.getLong(index++));
		scan.setScanTimestamp(rs.getTimestamp(index++));
		scan.setSystemUserID(rs.getLong(index++));
		scan.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public List<StockroomShippingScan> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<StockroomShippingScan> scans = new ArrayList<>();
		try {
			// Ordered by scan time, with the id breaking ties, so scans come back in the order
			// they were made.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SSS.WORKORDER_ID = ? order by SSS.SCANTIMESTAMP, SSS.STOCKROOMSHIPPINGSCAN_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockroomShippingScan scan = new StockroomShippingScan(rs.getLong(1));
				read(rs, scan);
				scans.add(scan);
			}
		} catch (SQLException e) {
			// If handle returns, whatever has been read so far is returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return scans;
	}

	@Override
	public void load(StockroomShippingScan po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			// The second argument is false only for a missing row while
			// isLogNoDataFoundException() is false.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The parent id goes into WORKORDER_ID, so the work order set on po is not what gets written.
	 * Stock room, product and size definition must not be null. Starting at 1 this returns 11.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, StockroomShippingScan po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		if (po.getWorkOrderLine() != null) {
			stmt.setLong(index++, po.getWorkOrderLine().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, po.getStockRoom().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setLong(index++, po.getSizeDefinition().getID());
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, po.getWorkstationID());
		// A scan without its own time is stamped with the current time.
		stmt.setTimestamp(index++, po.getScanTimestamp() != null ? po.getScanTimestamp() : new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StockroomShippingScan po, long sysUserID) throws Exception {
		// The new id is on po before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "STOCKROOMSHIPPINGSCAN");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StockroomShippingScan po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No row updated means the scan no longer exists; this is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StockroomShippingScan scan = (StockroomShippingScan) po;
		// A scan without a work order gives -1.
		return scan.getWorkOrder() != null ? scan.getWorkOrder().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "StockroomShippingScan " + po.getID();
	}

	@Override
	public void removeStockroomShippingScansForWS(long wsId) throws ServerArchipelException {
		// Selects rows by WORKSTATION_ID alone, so the scans of that workstation are removed
		// across all work orders.
		removeRecords("STOCKROOMSHIPPINGSCAN", "WORKSTATION_ID", wsId);
	}

	@Override
	public void removeStockroomShippingScansForWorkOrder(long workOrderID) throws ServerArchipelException {
		removeAll(workOrderID);
	}

	@Override
	public int getScannedShippingQtyForWOL(long workOrderID, long productID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl turns the empty sum into 0. The total covers every line and stock room of the
			// work order for that product, so scans of 5 and 3 give 8.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(QUANTITY), 0) from STOCKROOMSHIPPINGSCAN where WORKORDER_ID = ? and PRODUCT_ID = ?");
			stmt.setLong(1, workOrderID);
			stmt.setLong(2, productID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<DTOStockroomShippingDetails> getAllShippingDetails(long stockRoomId, long workOrderID, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllShippingDetails");
	}

	@Override
	public boolean existsStockroomShippingScan(long workOrderID, long workOrderLineID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A scan with a NULL WORKORDERLINE_ID never matches the equality, so such scans do not
			// count for any line.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from STOCKROOMSHIPPINGSCAN where WORKORDER_ID = ? and WORKORDERLINE_ID = ?");
			stmt.setLong(1, workOrderID);
			stmt.setLong(2, workOrderLineID);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
