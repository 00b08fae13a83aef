/*
 * Maps stock room product rows between the STOCKROOMPRODUCT table and StockRoomProduct objects.
 * The constructor fills the inherited CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO
 * statements. create, store and loadInfo bind or read the statements they are handed through the
 * shared bind and read helpers, whose order must match those strings. getCollection builds its own
 * query from SELECT and the criteria's where clause.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomProduct;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.TruckStockDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the products of the stock rooms (table STOCKROOMPRODUCT).
 */
@Repository
public final class PDStockRoomProduct extends PersistenceDelegate<StockRoomProduct> implements IPDStockRoomProduct {

	private static final String SELECT = "select SRP.STOCKROOMPRODUCT_ID, SRP.STOCKROOM_ID, SRP.PRODUCT_ID, SRP.SIZEDEFINITION_ID, SRP.QUANTITY,"
			+ " SRP.SYSTEMUSER_ID, SRP.TIMESTAMP from STOCKROOMPRODUCT SRP";

	public PDStockRoomProduct() {
		CREATE = "insert into STOCKROOMPRODUCT (STOCKROOMPRODUCT_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")";
		LOAD = SELECT + " where SRP.STOCKROOMPRODUCT_ID = ?";
		STORE = "update STOCKROOMPRODUCT set STOCKROOM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKROOMPRODUCT_ID = ?";
		REMOVE = "delete from STOCKROOMPRODUCT where STOCKROOMPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKROOMPRODUCT where STOCKROOMPRODUCT_ID = ? for update";
	}

	/**
	 * Fills po from column 2 on, because column 1 holds the ID the caller already has. Only the
	 * size definition is checked with wasNull, right after its getLong. A NULL stock room or
	 * product would come back as an object with ID 0, since getLong returns 0 for NULL.
	 */
	private static void read(ResultSet rs, StockRoomProduct po) throws SQLException {
		int index = 2;
		po.setStockRoom(new StockRoom(rs.getLong(index++)));
		po.setProduct(new Product(rs.getLong(index++)));
		long sizeID = rs.getLong(index++);
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeID));
		po.setQuantity(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Rows come sorted by stock room, then product. Variables are bound only when the criteria
	 * give a where clause. Any exception goes to ExceptionHandlerServer.handle; if that returns,
	 * the rows read so far are returned.
	 */
	@Override
	public ArrayList<StockRoomProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockRoomProduct> result = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by SRP.STOCKROOM_ID, SRP.PRODUCT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockRoomProduct po = new StockRoomProduct(rs.getLong(1));
				read(rs, po);
				result.add(po);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Other properties are returned as they stand.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("stockRoom".equals(property)) {
			return "SRP.STOCKROOM_ID";
		} else if ("product".equals(property)) {
			return "SRP.PRODUCT_ID";
		} else if ("sizeDefinition".equals(property)) {
			return "SRP.SIZEDEFINITION_ID";
		}
		return property;
	}

	/**
	 * A missing row raises an SQLException carrying NO_DATA_FOUND instead of leaving po unfilled.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, StockRoomProduct po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Binds the six non-key columns from index on and returns the next free index; from 1 it fills
	 * 1 to 6 and returns 7. The stock room and product must be set, while a null size definition
	 * is written as NULL. TIMESTAMP always takes the current time, not the timestamp held on po.
	 */
	private static int bind(PreparedStatement stmt, int index, StockRoomProduct po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getStockRoom().getID());
		stmt.setLong(index++, po.getProduct().getID());
		if (po.getSizeDefinition() != null) {
			stmt.setLong(index++, po.getSizeDefinition().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The new ID is set on po before binding it at parameter 1, and bind fills 2 to 7, matching
	 * CREATE's seven values.
	 */
	@Override
	public long create(PreparedStatement stmt, StockRoomProduct po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "STOCKROOMPRODUCT");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind returns 7, the position of STORE's where parameter; no updated row raises
	 * NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, StockRoomProduct po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public List<TruckStockDTO> getTruckStockForRA(long truckId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTruckStockForRA");
	}
}
