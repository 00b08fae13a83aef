/*
 * Stores the supply chain rules of a business unit as children of that unit. Each rule ties an
 * indicator and a stock room management value to an optional stock room and an optional supplier.
 * Unlike the other readers, read builds a new object from column 1, so load copies its fields into
 * the caller's instance. create and store bind the same seven columns through bind.
 * getSupplyChainRule finds the rule for one unit, indicator and management value and returns it as
 * a DTO.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOSupplyChainRules;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.SupplyChainRules;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Supplier;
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
 * Persistence of the supply chain rules (table SUPPLYCHAINRULES), the children of the business
 * units, and the look-up of the rule for an indicator and a way of managing the stock rooms.
 */
@Repository
public final class PDSupplyChainRules extends PDPOChild<SupplyChainRules> implements IPDSupplyChainRules {

	/**
	 * Shared select with the id first; read takes the columns in this order.
	 */
	private static final String SELECT = "select SCR.SUPPLYCHAINRULES_ID, SCR.BUSINESSUNIT_ID, SCR.INDICATOR, SCR.STOCKROOMMANAGEMENT, SCR.STOCKROOM_ID,"
			+ " SCR.SUPPLIER_ID, SCR.SYSTEMUSER_ID, SCR.TIMESTAMP from SUPPLYCHAINRULES SCR";

	public PDSupplyChainRules() {
		// The insert takes 8 columns: the id, then the seven that bind fills. In the update the id
		// becomes parameter 8.
		super("insert into SUPPLYCHAINRULES (SUPPLYCHAINRULES_ID, BUSINESSUNIT_ID, INDICATOR, STOCKROOMMANAGEMENT, STOCKROOM_ID, SUPPLIER_ID,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")",
				"update SUPPLYCHAINRULES set BUSINESSUNIT_ID = ?, INDICATOR = ?, STOCKROOMMANAGEMENT = ?, STOCKROOM_ID = ?, SUPPLIER_ID = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SUPPLYCHAINRULES_ID = ?",
				"delete from SUPPLYCHAINRULES where SUPPLYCHAINRULES_ID = ?");
		LOAD = SELECT + " where SCR.SUPPLYCHAINRULES_ID = ?";
		// Deletes every rule of one business unit.
		REMOVE_ALL = "delete from SUPPLYCHAINRULES where BUSINESSUNIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SUPPLYCHAINRULES where SUPPLYCHAINRULES_ID = ? for update";
	}

	private static SupplyChainRules read(ResultSet rs) throws SQLException {
		int index = 1;
		SupplyChainRules rule = new SupplyChainRules(rs.getLong(index++));
		rule.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
		rule.setIndicator(rs.getInt(index++));
		rule.setStockRoomManagement(rs.getInt(index++));
		// Stock room and supplier are nullable. wasNull right after each getLong turns NULL into
		// null instead of an object with id 0.
		long stockRoomID = rs.getLong(index++);
		rule.setStockRoom(rs.wasNull() ? null : new StockRoom(stockRoomID));
		long supplierID = rs.getLong(index++);
		rule.setSupplier(rs.wasNull() ? null : new Supplier(supplierID));
		rule.setSystemUserID(rs.getLong(index++));
		rule.setTimestamp(rs.getTimestamp(index++));
		return rule;
	}

	@Override
	public List<SupplyChainRules> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SupplyChainRules> rules = new ArrayList<>();
		try {
			// Sorted by indicator, then by stock room management.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SCR.BUSINESSUNIT_ID = ? order by SCR.INDICATOR, SCR.STOCKROOMMANAGEMENT");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rules.add(read(rs));
			}
		} catch (SQLException e) {
			// If handle returns, the rules read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rules;
	}

	@Override
	public void load(SupplyChainRules po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// read builds a fresh object, so its fields are copied into po to keep the caller's
			// instance and its id.
			SupplyChainRules read = read(rs);
			po.setBusinessUnit(read.getBusinessUnit());
			po.setIndicator(read.getIndicator());
			po.setStockRoomManagement(read.getStockRoomManagement());
			po.setStockRoom(read.getStockRoom());
			po.setSupplier(read.getSupplier());
			po.setSystemUserID(read.getSystemUserID());
			po.setTimestamp(read.getTimestamp());
		} catch (SQLException e) {
			// The second argument is false only for a missing row while
			// isLogNoDataFoundException() is false.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The parent id, not po's business unit, goes into BUSINESSUNIT_ID. A missing stock room or
	 * supplier is written as NULL. Starting at 1 this returns 8.
	 */
	private int bind(PreparedStatement stmt, int index, long parentID, SupplyChainRules po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getIndicator());
		stmt.setInt(index++, po.getStockRoomManagement());
		if (po.getStockRoom() != null) {
			stmt.setLong(index++, po.getStockRoom().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		if (po.getSupplier() != null) {
			stmt.setLong(index++, po.getSupplier().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SupplyChainRules po, long sysUserID) throws Exception {
		// The new id is on po before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "SUPPLYCHAINRULES");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SupplyChainRules po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No row updated is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		SupplyChainRules rule = (SupplyChainRules) po;
		// Without a business unit the parent id is -1.
		return rule.getBusinessUnit() != null ? rule.getBusinessUnit().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		SupplyChainRules rule = (SupplyChainRules) po;
		return "SupplyChainRules " + rule.getID() + " (indicator " + rule.getIndicator() + ", stock room management " + rule.getStockRoomManagement() + ")";
	}

	/**
	 * @return the rule of the business unit for the indicator and the way of managing the stock
	 *         rooms, or null when the business unit has none
	 */
	@Override
	public DTOSupplyChainRules getSupplyChainRule(long buId, int indicator, int stockRoomManagement) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// No order by is given, so if several rows match only the first one fetched is used.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where SCR.BUSINESSUNIT_ID = ? and SCR.INDICATOR = ? and SCR.STOCKROOMMANAGEMENT = ?");
			stmt.setLong(1, buId);
			stmt.setInt(2, indicator);
			stmt.setInt(3, stockRoomManagement);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			SupplyChainRules rule = read(rs);
			DTOSupplyChainRules dto = new DTOSupplyChainRules(rule.getID());
			// The unit id comes from the argument, which the where clause makes equal to the row's
			// own column.
			dto.setBusinessUnitID(buId);
			dto.setIndicator(rule.getIndicator());
			dto.setStockRoomManagement(rule.getStockRoomManagement());
			dto.setStockRoom(rule.getStockRoom());
			dto.setSupplier(rule.getSupplier());
			return dto;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
