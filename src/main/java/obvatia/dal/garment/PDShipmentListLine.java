/*
 * Persists ShipmentListLine objects in SHIPMENTLISTLINE as children of a shipment list. The
 * insert, update and delete statements go to the PDPOChild base in the constructor. create and
 * store take a parent ID that can reassign the line's list, bind and readRow map the columns in
 * COLUMNS order, and select, loadAll and getCollection build lines from rows. Lines are read back
 * ordered by transport unit number and then key, and getNewTransportUnitNumber gives the next unit
 * number of a list. updateShipmentListLineDNGenerated marks delivery notes as generated both in
 * the table and on the objects passed in.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ShipmentList;
import obvatia.bl.garment.ShipmentListLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the shipment lists (SHIPMENTLISTLINE).
 */
@Repository
public class PDShipmentListLine extends PDPOChild<ShipmentListLine> implements IPDShipmentListLine {

	/**
	 * Eleven columns, key first; CREATE, LOAD, the selects and readRow share this order.
	 */
	private static final String COLUMNS = "SHIPMENTLISTLINE_ID, SHIPMENTLIST_ID, TRANSPORTUNITNUMBER, PRODUCT_LINK_ID,"
			+ " SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QUANTITYSHIPPED, QUANTITYRECEIVED, DNGENERATED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDShipmentListLine() {
		// 11 matches COLUMNS; in the update the key is the eleventh placeholder, after the ten
		// values bind writes.
		super("insert into SHIPMENTLISTLINE (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update SHIPMENTLISTLINE set SHIPMENTLIST_ID = ?, TRANSPORTUNITNUMBER = ?, PRODUCT_LINK_ID = ?,"
				+ " SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, QUANTITYSHIPPED = ?,"
				+ " QUANTITYRECEIVED = ?, DNGENERATED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTLINE_ID = ?",
				"delete from SHIPMENTLISTLINE where SHIPMENTLISTLINE_ID = ?");
		LOAD = "select " + COLUMNS + " from SHIPMENTLISTLINE where SHIPMENTLISTLINE_ID = ?";
		// Deletes by parent key rather than line key, so one statement covers every line of a
		// list.
		REMOVE_ALL = "delete from SHIPMENTLISTLINE where SHIPMENTLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTLINE where SHIPMENTLISTLINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ShipmentListLine line, long sysUserID) throws Exception {
		// The new key is set on the line before the insert, so the object carries its ID
		// afterwards.
		long id = getTableNextID(Transaction.getConnection(), "SHIPMENTLISTLINE");
		line.setID(id);
		// A positive parentID replaces the line's own list reference; with 0 or less the line
		// keeps the list it already refers to, which may be null and is then written as NULL.
		if (parentID > 0) {
			line.setShipmentList(new ShipmentList(parentID));
		}
		int index = 1;
		stmt.setLong(index++, id);
		bind(stmt, index, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ShipmentListLine line, long sysUserID) throws Exception {
		if (parentID > 0) {
			line.setShipmentList(new ShipmentList(parentID));
		}
		// bind returns 11 here, the key position in the update.
		int index = bind(stmt, 1, line, sysUserID);
		stmt.setLong(index, line.getID());
		// Zero updated rows means the line ID is unknown and is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, ShipmentListLine line, long sysUserID) throws SQLException {
		if (line.getShipmentList() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getShipmentList().getID());
		}
		// The transport unit number and both quantities are written as ints with no NULL case.
		stmt.setInt(index++, line.getTransportUnitNumber());
		if (line.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getProduct().getID());
		}
		if (line.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getSizeDefinition().getID());
		}
		if (line.getFinishingMethod() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getFinishingMethod().getID());
		}
		stmt.setInt(index++, line.getQuantityShipped());
		stmt.setInt(index++, line.getQuantityReceived());
		// The flag is stored as Y or N text; readRow turns only Y back into true, so any other
		// stored value reads as false.
		stmt.setString(index++, line.isDeliveryNoteGenerated() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(ShipmentListLine line) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Unlike the header delegates, load prepares LOAD itself and closes both the statement
			// and the result set.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, line.getID());
			rs = stmt.executeQuery();
			// No row for the key becomes NO_DATA_FOUND, so the line is never left half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, line);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<ShipmentListLine> loadAll(long parentID) throws ServerArchipelException {
		// Lines come back grouped by transport unit number, with ties broken by key.
		return select("select " + COLUMNS + " from SHIPMENTLISTLINE where SHIPMENTLIST_ID = ? order by TRANSPORTUNITNUMBER, SHIPMENTLISTLINE_ID", parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ShipmentListLine line = (ShipmentListLine) po;
		// -1 marks a line that has no list.
		return line.getShipmentList() != null ? line.getShipmentList().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Shipment list line " + po.getID() + " of shipment list " + getParentID(po);
	}

	@Override
	public ArrayList<ShipmentListLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ShipmentListLine> result = new ArrayList<>();
		try {
			// where 0=0 lets the optional criteria be appended with a plain and.
			String sqlStatement = "select " + COLUMNS + " from SHIPMENTLISTLINE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Same ordering as loadAll, so both kinds of read list lines alike.
			stmt = con.prepareStatement(sqlStatement + " order by TRANSPORTUNITNUMBER, SHIPMENTLISTLINE_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListLine line = new ShipmentListLine();
				readRow(rs, line);
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Runs a select of COLUMNS with the given long parameters and reads its rows.
	 */
	private ArrayList<ShipmentListLine> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ShipmentListLine> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			// Parameters are bound in order from position 1, so their count must match the
			// placeholders of the statement.
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListLine line = new ShipmentListLine();
				readRow(rs, line);
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills line from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, ShipmentListLine line) throws SQLException {
		int index = 1;
		line.setID(rs.getLong(index++));
		long shipmentListID = rs.getLong(index++);
		// wasNull right after each read tells a NULL reference, which becomes null, from a real
		// ID, which becomes a stub.
		line.setShipmentList(rs.wasNull() ? null : new ShipmentList(shipmentListID));
		line.setTransportUnitNumber(rs.getInt(index++));
		long productID = rs.getLong(index++);
		line.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		line.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		long finishingMethodID = rs.getLong(index++);
		line.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
		line.setQuantityShipped(rs.getInt(index++));
		line.setQuantityReceived(rs.getInt(index++));
		// Only the text Y reads as true; N, NULL or anything else gives false.
		line.setDeliveryNoteGenerated("Y".equals(rs.getString(index++)));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names into this table's columns, with deliveryNoteGenerated mapped
		// to DNGENERATED; any other name raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SHIPMENTLISTLINE_ID";
		case "shipmentList":
			return "SHIPMENTLIST_ID";
		case "transportUnitNumber":
			return "TRANSPORTUNITNUMBER";
		case "product":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_LINK_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "quantityShipped":
			return "QUANTITYSHIPPED";
		case "quantityReceived":
			return "QUANTITYRECEIVED";
		case "deliveryNoteGenerated":
			return "DNGENERATED";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Marks the delivery notes of the lines as generated.
	 */
	@Override
	public void updateShipmentListLineDNGenerated(ArrayList shipmentListLines) throws ServerArchipelException {
		// Null or empty input returns before any statement is prepared.
		if (shipmentListLines == null || shipmentListLines.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update SHIPMENTLISTLINE set DNGENERATED = 'Y', SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTLINE_ID = ?");
			// One timestamp for the whole call, so all lines updated together carry the same
			// change time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Object o : shipmentListLines) {
				// Each element must be a ShipmentListLine; any other type fails the cast.
				ShipmentListLine line = (ShipmentListLine) o;
				stmt.setLong(1, getSysUserID());
				stmt.setTimestamp(2, now);
				stmt.setLong(3, line.getID());
				// The statement is reused and all three parameters are rebound for each line; a
				// line whose ID matches no row updates nothing and raises no error.
				stmt.executeUpdate();
				// A line is marked only after its own update has run, so after a failure the
				// remaining lines keep their old flag.
				line.setDeliveryNoteGenerated(true);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * @return the number of the next transport unit of the list, 1 for the first
	 */
	@Override
	public int getNewTransportUnitNumber(long shipmentListId) throws ServerArchipelException {
		// max over no rows still returns one row holding null, so a list without lines yields 1;
		// with units 1, 2 and 3 the max is 3 and the result is 4.
		Number max = selectNumber("select max(TRANSPORTUNITNUMBER) from SHIPMENTLISTLINE where SHIPMENTLIST_ID = ?", shipmentListId);
		return max != null ? max.intValue() + 1 : 1;
	}

	/**
	 * @return the number in the first column of the first row of the select with the parameters,
	 *         or null without a row
	 */
	private Number selectNumber(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// Read as Number so the aggregate fits whatever Java type the driver returns; a SQL
			// NULL value gives null.
			return rs.next() ? (Number) rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns without throwing; getNewTransportUnitNumber then
			// falls back to 1.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList loadAllWithWOExtraInfo(long shipmentListId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllWithWOExtraInfo");
	}

	@Override
	public ArrayList loadAllWithWOExtraInfo(long shipmentListId, int defaultSortType) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllWithWOExtraInfo");
	}

	@Override
	public ArrayList loadRelatedWorkOrders(long shipmentListId, long iShipmentListLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedWorkOrders");
	}

	@Override
	public List<Long> getShipmentListLineForDepartment(List<Long> shipmentListLineIds, long workOrderDeliveryDepartmentId, long plantId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentListLineForDepartment");
	}

	@Override
	public List<Long> getShipmentListLineListFromShipmentListWorkOrderLine(List<DTONumber> dtoNumberList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getShipmentListLineListFromShipmentListWorkOrderLine");
	}
}
