/*
 * Keeps one CONTRACTCOMPONENTGRMCHARGES row per contract, holding the garment rent specification
 * and four yes/no settings stored as the strings Y and N. create, store and loadInfo handle the
 * whole row through the statement texts set in the constructor, and the two writes share bind. The
 * lookups read a single column through selectColumn. The charge update sets two flags to the same
 * value in one statement.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentGrmCharges;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the garment charges component of the contracts
 * (CONTRACTCOMPONENTGRMCHARGES); the row is keyed by CONTRACT_ID, so its ID is the contract's ID.
 */
@Repository
public final class PDContractComponentGrmCharges extends PersistenceDelegate<ContractComponentGrmCharges> implements IPDContractComponentGrmCharges {

	/**
	 * There are eight columns with CONTRACT_ID first, so create binds it at 1 and loadInfo starts
	 * reading at 2.
	 */
	private static final String COLUMNS = "CONTRACT_ID, GARMENTRENTSPECIFICATION, PRODSIZESURCHARGEPRICING, CHARGELOSSCHARGE, CHARGERESIDUALVALUE,"
			+ " ALLOWRETURNTOSTOCK, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractComponentGrmCharges() {
		CREATE = "insert into CONTRACTCOMPONENTGRMCHARGES (" + COLUMNS + ") values (" + getParams(8) + ")";
		STORE = "update CONTRACTCOMPONENTGRMCHARGES set GARMENTRENTSPECIFICATION = ?, PRODSIZESURCHARGEPRICING = ?, CHARGELOSSCHARGE = ?,"
				+ " CHARGERESIDUALVALUE = ?, ALLOWRETURNTOSTOCK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACT_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACTCOMPONENTGRMCHARGES where CONTRACT_ID = ?";
		REMOVE = "delete from CONTRACTCOMPONENTGRMCHARGES where CONTRACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPONENTGRMCHARGES where CONTRACT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("ID".equals(property)) {
			return "CONTRACT_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public long create(PreparedStatement stmt, ContractComponentGrmCharges po, long sysUserID) throws Exception {
		// No new ID is drawn here: po must already carry the contract's ID, which becomes the
		// row's key.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractComponentGrmCharges po, long sysUserID) throws Exception {
		// bind fills 1 to 7 and returns 8, the CONTRACT_ID placeholder of the update's where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills seven values from index and returns the next: from 2 it fills 2 to 8 and returns 9.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractComponentGrmCharges po, long sysUserID) throws SQLException {
		stmt.setInt(index++, po.getGarmentRentSpecification());
		stmt.setString(index++, po.isProdSizeSurchargePricing() ? "Y" : "N");
		stmt.setString(index++, po.isChargeLossCharge() ? "Y" : "N");
		stmt.setString(index++, po.isChargeResidualValue() ? "Y" : "N");
		stmt.setString(index++, po.isAllowReturnToStock() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractComponentGrmCharges po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 2;
			po.setGarmentRentSpecification(rs.getInt(index++));
			// Only Y reads as true; N, NULL or any other value reads as false.
			po.setProdSizeSurchargePricing("Y".equals(rs.getString(index++)));
			po.setChargeLossCharge("Y".equals(rs.getString(index++)));
			po.setChargeResidualValue("Y".equals(rs.getString(index++)));
			po.setAllowReturnToStock("Y".equals(rs.getString(index++)));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public boolean isContractProdSizeSurchargePricing(long contractID) throws ServerArchipelException {
		// A missing row gives null, which reads as false.
		return "Y".equals(selectColumn("PRODSIZESURCHARGEPRICING", contractID));
	}

	@Override
	public int getContractGarmentRentSpecification(long contractID) throws ServerArchipelException {
		Object specification = selectColumn("GARMENTRENTSPECIFICATION", contractID);
		// The numeric type from getObject depends on the driver, so the value is cast to Number; a
		// missing row or a NULL value gives 0.
		return specification != null ? ((Number) specification).intValue() : 0;
	}

	/**
	 * A column name cannot be a bind parameter, so it is joined into the SQL text, and callers
	 * pass fixed column names. Returns null for a missing row, for a NULL value, or for a failed
	 * query if the handler returns.
	 */
	private Object selectColumn(String column, long contractID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + column + " from CONTRACTCOMPONENTGRMCHARGES where CONTRACT_ID = ?");
			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Sets whether loss charges and residual values are charged for the garments of the contract.
	 */
	@Override
	public void updateChargeLossChargeAndResidualValueForBillAssure(boolean newVal, long contrCompId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update CONTRACTCOMPONENTGRMCHARGES set CHARGELOSSCHARGE = ?, CHARGERESIDUALVALUE = ?,"
					+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACT_ID = ?");
			// Both flags take the same value. contrCompId is matched against CONTRACT_ID, and
			// unlike store, an update that touches no rows is not reported.
			stmt.setString(1, newVal ? "Y" : "N");
			stmt.setString(2, newVal ? "Y" : "N");
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, contrCompId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateAllowReturnToStockForAllContractProduct(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllowReturnToStockForAllContractProduct");
	}
}
