/*
 * Maps the budget protection settings of contract products to rows of CONTRACTPRODUCTBGPROTECTION
 * and back, with one row per product. The create, store and loadInfo methods fill the base class's
 * CREATE, STORE and LOAD statements. They share bind, which writes the twelve value columns, and
 * read, which turns a row back into an object; getCollection reuses read for filtered lists. Flags
 * are kept as 'Y'/'N' text, and a compliancy rule of 999 is written as SQL null and read back as
 * 999. Narrow helpers test or clear single columns, and the contract-wide methods copy or delete
 * the settings of every product of a contract in one pass.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentBgProtection;
import obvatia.bl.contract.ContractProductBgProtection;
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
 * The PersistenceDelegate for the budget protection of the contract products (table
 * CONTRACTPRODUCTBGPROTECTION, keyed by CONTRACTPRODUCT_ID, with the columns of the budget
 * protection of the contracts). A compliancy rule of 999 is stored as null.
 */
@Repository
public final class PDContractProductBgProtection extends PersistenceDelegate<ContractProductBgProtection> implements IPDContractProductBgProtection {

	/**
	 * Order matters: create binds CONTRACTPRODUCT_ID first and then the rest in this order, and
	 * read fetches by position. A column added or moved here must be moved in bind and read as
	 * well.
	 */
	private static final String COLUMNS = "CONTRACTPRODUCT_ID, MATERIALMAINTENANCEPERCENTAGE, GARMENTSETUP, GARMENTMAINTENANCE, GARMENTLOSS, GARMENTREPAIR,"
			+ " MBYOPPERCENTAGE, GARMENTLOSSPERCENTAGE, GARMENTEMBLEM, MATERIALLOSSPERCENTAGE, COMPLIANCYRULE, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractProductBgProtection() {
		// Thirteen placeholders, one per entry in COLUMNS: create fills 1 with the ID and bind
		// fills 2 to 13.
		CREATE = "insert into CONTRACTPRODUCTBGPROTECTION (" + COLUMNS + ") values (" + getParams(13) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID = ?";
		// Parameter order follows bind started at 1, which fills 1 to 12 and leaves 13 for the
		// key.
		STORE = "update CONTRACTPRODUCTBGPROTECTION set MATERIALMAINTENANCEPERCENTAGE = ?, GARMENTSETUP = ?, GARMENTMAINTENANCE = ?, GARMENTLOSS = ?,"
				+ " GARMENTREPAIR = ?, MBYOPPERCENTAGE = ?, GARMENTLOSSPERCENTAGE = ?, GARMENTEMBLEM = ?, MATERIALLOSSPERCENTAGE = ?, COMPLIANCYRULE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?";
		REMOVE = "delete from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Read decodes only an exact 'Y' as true, so null or any other stored text reads back as
	 * false.
	 */
	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Writes the row under the product ID the object already carries rather than a generated one,
	 * and returns that same ID.
	 */
	@Override
	public long create(PreparedStatement stmt, ContractProductBgProtection po, long sysUserID) throws Exception {
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * An update that matches no row becomes an SQLException carrying NO_DATA_FOUND instead of
	 * passing silently.
	 */
	@Override
	public void store(PreparedStatement stmt, ContractProductBgProtection po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve value columns from index onward and returns the next free index, so one
	 * method serves both the insert (start 2, after the key) and the update (start 1, key at the
	 * returned 13). The timestamp is the current time on each call, and the writer recorded is the
	 * caller's sysUserID, not the object's.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractProductBgProtection po, long sysUserID) throws SQLException {
		stmt.setDouble(index++, po.getMaterialMaintenancePercentage());
		stmt.setString(index++, yn(po.isGarmentSetup()));
		stmt.setString(index++, yn(po.isGarmentMaintenance()));
		stmt.setString(index++, yn(po.isGarmentLoss()));
		stmt.setString(index++, yn(po.isGarmentRepair()));
		stmt.setDouble(index++, po.getMBYOPercentage());
		stmt.setDouble(index++, po.getGarmentLossPercentage());
		stmt.setString(index++, yn(po.isGarmentEmblem()));
		stmt.setDouble(index++, po.getMaterialLossPercentage());
		// Any other value, 0 included, is stored as is; only 999 becomes NUMERIC null.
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
	 * Starts at column 2 because callers build po with the ID already set, and returns po so
	 * getCollection can add it in one expression.
	 */
	private static ContractProductBgProtection read(ResultSet rs, ContractProductBgProtection po) throws SQLException {
		int index = 2;
		po.setMaterialMaintenancePercentage(rs.getDouble(index++));
		po.setGarmentSetup("Y".equals(rs.getString(index++)));
		po.setGarmentMaintenance("Y".equals(rs.getString(index++)));
		po.setGarmentLoss("Y".equals(rs.getString(index++)));
		po.setGarmentRepair("Y".equals(rs.getString(index++)));
		po.setMBYOPercentage(rs.getDouble(index++));
		po.setGarmentLossPercentage(rs.getDouble(index++));
		po.setGarmentEmblem("Y".equals(rs.getString(index++)));
		po.setMaterialLossPercentage(rs.getDouble(index++));
		// getInt yields 0 for SQL null, so wasNull must be checked right after this call, before
		// the next get, to tell a stored 0 from no rule.
		int rule = rs.getInt(index++);
		po.setCompliancyRule(rs.wasNull() ? 999 : rule);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductBgProtection po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Each row becomes a fresh object built from column 1. When getSQLWhere gives null, the whole
	 * table is read and nothing is bound. Failures go to ExceptionHandlerServer.handle, and if
	 * that returns, the list built so far is returned.
	 */
	@Override
	public ArrayList<ContractProductBgProtection> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractProductBgProtection> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTPRODUCTBGPROTECTION" + (where != null ? " where " + where : "")
					+ " order by CONTRACTPRODUCT_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProductBgProtection(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Only the property ID is renamed; every other property name passes through unchanged as a
	 * column name.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		return "ID".equals(property) ? "CONTRACTPRODUCT_ID" : property;
	}

	/**
	 * The condition is a fixed SQL fragment appended after "and". A product with no row gives
	 * false, and so does an SQLException if the handler returns.
	 */
	private boolean exists(String condition, long contractProductID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID = ? and " + condition);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The only parameter is the ID, and the affected row count is ignored, so matching nothing is
	 * not an error, unlike store.
	 */
	private void update(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The compliancy rule of the budget protection of the contract product, 999 when none is set.
	 */
	@Override
	public int getBgProtectionCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException {
		// A missing row, a null rule and an SQLException the handler returns from all give 999, so
		// callers cannot tell these cases apart.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select COMPLIANCYRULE from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID = ?");
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return 999;
			}
			int rule = rs.getInt(1);
			return rs.wasNull() ? 999 : rule;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 999;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean hasGarmentLossForContractProduct(long contractProductID) throws ServerArchipelException {
		return exists("GARMENTLOSS = 'Y'", contractProductID);
	}

	@Override
	public boolean hasMBYOForContractProduct(long contractProductID) throws ServerArchipelException {
		// Only a positive percentage counts; 0, the value clearMBYOForContractProduct writes, and
		// any negative value mean no MBYO.
		return exists("MBYOPPERCENTAGE > 0", contractProductID);
	}

	@Override
	public void clearMBYOForContractProduct(long contractProductID) throws ServerArchipelException {
		// Zeroes only the percentage and leaves SYSTEMUSER_ID and TIMESTAMP as they were; a
		// product without a row still has none afterwards.
		update("update CONTRACTPRODUCTBGPROTECTION set MBYOPPERCENTAGE = 0 where CONTRACTPRODUCT_ID = ?", contractProductID);
	}

	@Override
	public boolean hasGarmentMaintenanceForContractProduct(long contractProductID) throws ServerArchipelException {
		return exists("GARMENTMAINTENANCE = 'Y'", contractProductID);
	}

	/**
	 * Gives every product of the contract (the ID of the budget protection of the contract) the
	 * budget protection of the contract, keeping the compliancy rules of the products.
	 */
	@Override
	public void storeAllProductBudgetProtectionForContractProduct(ContractComponentBgProtection bgProtection) throws ServerArchipelException {
		// Works as an update-or-insert per product: each product of the contract is updated in
		// place and inserted only when the update matches no row. The update leaves COMPLIANCYRULE
		// out, which is how existing rows keep their rules. Inserted rows get whatever rule a new
		// ContractProductBgProtection starts with.
		PreparedStatement select = null;
		PreparedStatement update = null;
		PreparedStatement insert = null;
		ResultSet rs = null;
		try {
			select = Transaction.getConnection().prepareStatement("select CONTRACTPRODUCT_ID from CONTRACTPRODUCT where CONTRACT_ID = ?");
			select.setLong(1, bgProtection.getID());
			rs = select.executeQuery();
			update = Transaction.getConnection().prepareStatement("update CONTRACTPRODUCTBGPROTECTION set MATERIALMAINTENANCEPERCENTAGE = ?, GARMENTSETUP = ?,"
					+ " GARMENTMAINTENANCE = ?, GARMENTLOSS = ?, GARMENTREPAIR = ?, MBYOPPERCENTAGE = ?, GARMENTLOSSPERCENTAGE = ?, GARMENTEMBLEM = ?,"
					+ " MATERIALLOSSPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?");
			// The update and insert statements are prepared once and rebound on every pass, while
			// this select's result set stays open on the same connection.
			insert = Transaction.getConnection().prepareStatement(CREATE);
			while (rs.next()) {
				long contractProductID = rs.getLong(1);
				bindContractSettings(update, bgProtection);
				update.setLong(12, contractProductID);
				if (update.executeUpdate() == 0) {
					// Copies the contract's nine value settings onto a new object so create can
					// bind it through bind, with getSysUserID as the writer.
					ContractProductBgProtection product = new ContractProductBgProtection(contractProductID);
					product.setMaterialMaintenancePercentage(bgProtection.getMaterialMaintenancePercentage());
					product.setGarmentSetup(bgProtection.isGarmentSetup());
					product.setGarmentMaintenance(bgProtection.isGarmentMaintenance());
					product.setGarmentLoss(bgProtection.isGarmentLoss());
					product.setGarmentRepair(bgProtection.isGarmentRepair());
					product.setMBYOPercentage(bgProtection.getMBYOPercentage());
					product.setGarmentLossPercentage(bgProtection.getGarmentLossPercentage());
					product.setGarmentEmblem(bgProtection.isGarmentEmblem());
					product.setMaterialLossPercentage(bgProtection.getMaterialLossPercentage());
					create(insert, product, getSysUserID());
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, select);
			DbUtils.close(update);
			DbUtils.close(insert);
		}
	}

	/**
	 * Fills parameters 1 to 11 in bind's order minus the compliancy rule, with a fresh timestamp
	 * each call. The caller must set the product ID at 12.
	 */
	private void bindContractSettings(PreparedStatement stmt, ContractComponentBgProtection bgProtection) throws SQLException {
		int index = 1;
		stmt.setDouble(index++, bgProtection.getMaterialMaintenancePercentage());
		stmt.setString(index++, yn(bgProtection.isGarmentSetup()));
		stmt.setString(index++, yn(bgProtection.isGarmentMaintenance()));
		stmt.setString(index++, yn(bgProtection.isGarmentLoss()));
		stmt.setString(index++, yn(bgProtection.isGarmentRepair()));
		stmt.setDouble(index++, bgProtection.getMBYOPercentage());
		stmt.setDouble(index++, bgProtection.getGarmentLossPercentage());
		stmt.setString(index++, yn(bgProtection.isGarmentEmblem()));
		stmt.setDouble(index++, bgProtection.getMaterialLossPercentage());
		stmt.setLong(index++, getSysUserID());
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Removes the budget protection of every product of the contract (the ID of the budget
	 * protection of the contract).
	 */
	@Override
	public void removeAllProductBudgetProtectionForContractProduct(ContractComponentBgProtection bgProtection) throws ServerArchipelException {
		// One delete with a subquery over CONTRACTPRODUCT; a contract with no products or no rows
		// deletes nothing without error.
		update("delete from CONTRACTPRODUCTBGPROTECTION where CONTRACTPRODUCT_ID in (select CONTRACTPRODUCT_ID from CONTRACTPRODUCT where CONTRACT_ID = ?)",
				bgProtection.getID());
	}
}
