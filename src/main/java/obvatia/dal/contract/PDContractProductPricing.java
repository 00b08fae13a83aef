/*
 * Persists the loss and SR charge percentages of a contract product as a child row keyed by the
 * parent's ID, and plugs create, store and load into the PDPOChild flow. bind and read share -999
 * as the marker for a missing percentage, so a value written as NULL reads back as -999. query
 * serves both loadAll and getCollection. It binds plain parameters first and selection criteria
 * after them, and always sorts by CONTRACTPRODUCT_ID.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProductPricing;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the charge percentages of the contract products (table
 * CONTRACTPRODUCTPRICING, one row per contract product, keyed by CONTRACTPRODUCT_ID). A percentage
 * of -999 is stored as null.
 */
@Repository
public final class PDContractProductPricing extends PDPOChild<ContractProductPricing> implements IPDContractProductPricing {

	private static final String COLUMNS = "CONTRACTPRODUCT_ID, LOSSCHARGEPERCENTAGE, SRCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Column positions here are the ones read uses: 1 key, 2 loss, 3 SR, 4 user, 5 timestamp.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTPRODUCTPRICING";

	public PDContractProductPricing() {
		super("insert into CONTRACTPRODUCTPRICING (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update CONTRACTPRODUCTPRICING set LOSSCHARGEPERCENTAGE = ?, SRCHARGEPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTPRODUCT_ID = ?",
				"delete from CONTRACTPRODUCTPRICING where CONTRACTPRODUCT_ID = ?");
		LOAD = SELECT + " where CONTRACTPRODUCT_ID = ?";
		// The only key is the contract product ID, so deleting this child and deleting all
		// children of the parent are the same statement.
		REMOVE_ALL = REMOVE;
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTPRICING where CONTRACTPRODUCT_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds the four value columns from index on and returns the next free position. From 2 in
	 * create it fills 2 to 5 and returns 6. From 1 in store it fills 1 to 4 and returns 5, which
	 * is the where placeholder.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractProductPricing po, long sysUserID) throws SQLException {
		for (double percentage : new double[] { po.getLossChargePercentage(), po.getSrChargePercentage() }) {
			// The exact comparison matches because read sets exactly -999 for a NULL column.
			if (percentage == -999) {
				stmt.setNull(index++, Types.NUMERIC);
			} else {
				stmt.setDouble(index++, percentage);
			}
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractProductPricing po, long sysUserID) throws Exception {
		// The pricing takes its parent's ID as its own, so po is keyed by the contract product
		// before the insert runs.
		po.setID(parentID);
		stmt.setLong(1, parentID);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractProductPricing po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		// index is 5 here, the CONTRACTPRODUCT_ID placeholder in the where clause.
		stmt.setLong(index, parentID);
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's own ID is the contract product ID, so it doubles as the parent ID.
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ContractProductPricing " + po.getID();
	}

	private static ContractProductPricing read(ResultSet rs, ContractProductPricing po) throws SQLException {
		// getDouble returns 0 for a NULL column, so wasNull tells a stored 0 from a missing value.
		// A NULL becomes -999.
		double percentage = rs.getDouble(2);
		po.setLossChargePercentage(rs.wasNull() ? -999 : percentage);
		percentage = rs.getDouble(3);
		po.setSrChargePercentage(rs.wasNull() ? -999 : percentage);
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void load(ContractProductPricing po) throws ServerArchipelException {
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
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<ContractProductPricing> query(String where, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractProductPricing> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CONTRACTPRODUCT_ID");
			// Positional parameters fill the placeholders from 1, and criteria values follow at
			// params.length + 1. For example, loadAll binds the ID at 1, while getCollection
			// passes no parameters and binds its criteria from 1.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractProductPricing(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The pricing of the contract product, in a list of at most one.
	 */
	@Override
	public ArrayList<ContractProductPricing> loadAll(long contractProductID) throws ServerArchipelException {
		return query("CONTRACTPRODUCT_ID = ?", null, contractProductID);
	}

	@Override
	public ArrayList<ContractProductPricing> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Criteria are passed on only when they produce a condition. With no condition nothing is
		// bound and every pricing row is returned.
		return query(where, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		return "ID".equals(property) ? "CONTRACTPRODUCT_ID" : property;
	}

	@Override
	public Map<Long, Double[]> getContractProductChargeValuesForCompliancy(long contractID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractProductPricing.getContractProductChargeValuesForCompliancy");
	}
}
