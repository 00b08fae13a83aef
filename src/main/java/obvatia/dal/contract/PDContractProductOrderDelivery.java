/*
 * Maps the ordering and delivery settings of contract products to rows of
 * CONTRACTPRODUCTORDERDELIVERY, with one row per product. The create, store and loadInfo methods
 * fill the base class's statements through the shared bind and read, and getCollection reuses read
 * for filtered lists ordered by product ID. Automatic sales is stored as 'Y'/'N', quantity control
 * and return to stock as integers, and a compliancy rule of 999 as null. The three public getters
 * all go through get, which keeps a fresh object's values when the product has no row.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the ordering and delivery settings of the contract products (table
 * CONTRACTPRODUCTORDERDELIVERY, keyed by CONTRACTPRODUCT_ID). A compliancy rule of 999 is stored
 * as null.
 */
@Repository
public final class PDContractProductOrderDelivery extends PersistenceDelegate<ContractProductOrderDelivery> implements IPDContractProductOrderDelivery {

	private static final String COLUMNS = "CONTRACTPRODUCT_ID, QUANTITYCONTROL, AUTOMATICSALES, ALLOWRETURNTOSTOCK, COMPLIANCYRULE, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractProductOrderDelivery() {
		// Seven placeholders: create binds the ID at 1 and bind fills 2 to 7, so the COLUMNS order
		// must match bind and read.
		CREATE = "insert into CONTRACTPRODUCTORDERDELIVERY (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTPRODUCTORDERDELIVERY where CONTRACTPRODUCT_ID = ?";
		// Bind started at 1 fills 1 to 6 and returns 7, the index of the key here.
		STORE = "update CONTRACTPRODUCTORDERDELIVERY set QUANTITYCONTROL = ?, AUTOMATICSALES = ?, ALLOWRETURNTOSTOCK = ?, COMPLIANCYRULE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?";
		REMOVE = "delete from CONTRACTPRODUCTORDERDELIVERY where CONTRACTPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTORDERDELIVERY where CONTRACTPRODUCT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractProductOrderDelivery po, long sysUserID) throws Exception {
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractProductOrderDelivery po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update matching no row becomes NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index. The timestamp is the current time, and the writer is the
	 * caller's sysUserID rather than the object's.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractProductOrderDelivery po, long sysUserID) throws SQLException {
		stmt.setInt(index++, po.getQuantityControl());
		stmt.setString(index++, po.isAutomaticSales() ? "Y" : "N");
		stmt.setInt(index++, po.getAllowReturnToStock());
		// 999 is written as NUMERIC null, which read maps back to 999; any other value, 0
		// included, is stored as is.
		if (po.getCompliancyRule() == 999) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setInt(index++, po.getCompliancyRule());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads by fixed position, with column 1 being the ID the caller already set. Checking wasNull
	 * right after getInt(5) tells a null rule from a stored 0.
	 */
	private static ContractProductOrderDelivery read(ResultSet rs, ContractProductOrderDelivery po) throws SQLException {
		po.setQuantityControl(rs.getInt(2));
		po.setAutomaticSales("Y".equals(rs.getString(3)));
		po.setAllowReturnToStock(rs.getInt(4));
		int rule = rs.getInt(5);
		po.setCompliancyRule(rs.wasNull() ? 999 : rule);
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductOrderDelivery po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// A missing row raises NO_DATA_FOUND here, unlike get, which keeps the constructor's
			// values.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<ContractProductOrderDelivery> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractProductOrderDelivery> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTPRODUCTORDERDELIVERY" + (where != null ? " where " + where : "")
					+ " order by CONTRACTPRODUCT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProductOrderDelivery(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		return "ID".equals(property) ? "CONTRACTPRODUCT_ID" : property;
	}

	/**
	 * The settings of the contract product, or the defaults when it has none.
	 */
	private ContractProductOrderDelivery get(long contractProductID) throws ServerArchipelException {
		// Uses LOAD directly instead of loadInfo, so a missing row leaves the constructor's values
		// rather than raising an error. An SQLException goes to the handler, and if that returns,
		// the object is returned as far as it was filled.
		ContractProductOrderDelivery po = new ContractProductOrderDelivery(contractProductID);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				read(rs, po);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return po;
	}

	@Override
	public boolean isContractProductAutomaticSales(long contractProductID) throws ServerArchipelException {
		return get(contractProductID).isAutomaticSales();
	}

	/**
	 * The compliancy rule of the logistics of the contract product, 999 when none is set.
	 */
	@Override
	public int getLogisticCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException {
		// A stored null comes back as 999 through read; for a product with no row, the value is
		// whatever a new object holds.
		return get(contractProductID).getCompliancyRule();
	}

	@Override
	public int getAllowReturnToStockForContractProduct(long contractProductID) throws ServerArchipelException {
		return get(contractProductID).getAllowReturnToStock();
	}
}
