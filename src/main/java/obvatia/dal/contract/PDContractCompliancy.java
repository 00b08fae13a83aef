/*
 * Stores the compliancy value a contract sets for a contract attribute, optionally tied to another
 * rule through COMBINEDWITH_ID. Single rows go through the statement texts set in the constructor.
 * create and store share bind for the columns after the ID, and loadInfo reads those columns back
 * by position. The bulk deletes, the grouped update and the lookups act on all rows of a contract,
 * finding attributes either by ID or, through ATTRIBUTE_BY_NAME, by internal name.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the compliancy rules that the contracts set for their attributes
 * (CONTRACTCOMPLIANCY).
 */
@Repository
public final class PDContractCompliancy extends PersistenceDelegate<ContractCompliancy> implements IPDContractCompliancy {

	/**
	 * These are the seven columns in the order used by create, loadInfo and getParams(7); the ID
	 * comes first.
	 */
	private static final String COLUMNS = "CONTRACTCOMPLIANCY_ID, CONTRACT_ID, CONTRACTATTRIBUTE_ID, COMBINEDWITH_ID, COMPLIANCY, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Used as a subquery inside in (...), so its single placeholder comes after the outer
	 * statement's own placeholders.
	 */
	private static final String ATTRIBUTE_BY_NAME = "select CA.CONTRACTATTRIBUTE_ID from CONTRACTATTRIBUTE CA where CA.INTERNALNAME = ?";

	public PDContractCompliancy() {
		CREATE = "insert into CONTRACTCOMPLIANCY (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update CONTRACTCOMPLIANCY set CONTRACT_ID = ?, CONTRACTATTRIBUTE_ID = ?, COMBINEDWITH_ID = ?, COMPLIANCY = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CONTRACTCOMPLIANCY_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACTCOMPLIANCY where CONTRACTCOMPLIANCY_ID = ?";
		REMOVE = "delete from CONTRACTCOMPLIANCY where CONTRACTCOMPLIANCY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPLIANCY where CONTRACTCOMPLIANCY_ID = ? for update";
	}

	/**
	 * Only these four property names are mapped; any other name, including other fields of the
	 * object, raises IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTRACTCOMPLIANCY_ID";
		case "contractID":
			return "CONTRACT_ID";
		case "contractAttribute":
			return "CONTRACTATTRIBUTE_ID";
		case "combinedWithID":
			return "COMBINEDWITH_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContractCompliancy po, long sysUserID) throws Exception {
		// The new key is set on the object before binding, so parameter 1 and the returned value
		// are the same ID.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTCOMPLIANCY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractCompliancy po, long sysUserID) throws Exception {
		// bind fills 1 to 6 and returns 7, the placeholder of CONTRACTCOMPLIANCY_ID in the
		// update's where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows is reported as an SQLException with the NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills six parameters from index and returns the next one: from 2 it fills 2 to 7 and returns
	 * 8. The contract attribute must be set, because its ID is read without a null check.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractCompliancy po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContractID());
		stmt.setLong(index++, po.getContractAttribute().getID());
		// A combined-with ID of zero or below means there is no combined rule, and it is written
		// as NULL.
		if (po.getCombinedWithID() > 0) {
			stmt.setLong(index++, po.getCombinedWithID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getCompliancy());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractCompliancy po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setContractID(rs.getLong(2));
			// Only the attribute's ID is known here, so the ContractAttribute is a new object
			// holding just that ID.
			po.setContractAttribute(new ContractAttribute(rs.getLong(3)));
			// getLong turns a NULL COMBINEDWITH_ID into 0, which bind writes back as NULL, so a
			// rule without a combined rule keeps that state through a load and a store.
			po.setCombinedWithID(rs.getLong(4));
			po.setCompliancy(rs.getInt(5));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void deleteContractCompliancyForContractIDAndContractAttributeID(long contractID, long contractAttributeID) throws ServerArchipelException {
		execute("delete from CONTRACTCOMPLIANCY where CONTRACT_ID = ? and CONTRACTATTRIBUTE_ID = ?", contractID, contractAttributeID);
	}

	@Override
	public void deleteContractCompliancyForContractIDAndContractAttributeName(long contractID, String contractFieldName) throws ServerArchipelException {
		// contractID binds to the first placeholder and the name to the one inside
		// ATTRIBUTE_BY_NAME; if several attributes share the name, the contract's rules for all of
		// them are deleted.
		execute("delete from CONTRACTCOMPLIANCY where CONTRACT_ID = ? and CONTRACTATTRIBUTE_ID in (" + ATTRIBUTE_BY_NAME + ")", contractID,
				contractFieldName);
	}

	/**
	 * Sets the compliancy of the rules of the contract that are combined with the given one.
	 */
	@Override
	public void updateContractCompliancyForContractIDAndCombinedWithID(long contractID, long combinedWithID, int compliancy)
			throws ServerArchipelException {
		// Parameters follow the SQL order: compliancy, user and timestamp, then the two where
		// values. Every rule of the contract with that COMBINEDWITH_ID is changed, and rules whose
		// COMBINEDWITH_ID is NULL never match.
		execute("update CONTRACTCOMPLIANCY set COMPLIANCY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACT_ID = ? and COMBINEDWITH_ID = ?",
				compliancy, getSysUserID(), new Timestamp(System.currentTimeMillis()), contractID, combinedWithID);
	}

	/**
	 * The compliancy rules of the contract by the internal name of their attribute.
	 */
	@Override
	public HashMap<String, Integer> getComplianceRulesForContractAttribute(long contractID) throws ServerArchipelException {
		// There is no order by, so if two rows share an internal name, the one read last stays in
		// the map. An empty map means the contract sets no rules.
		HashMap<String, Integer> rules = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select CA.INTERNALNAME, CC.COMPLIANCY from CONTRACTCOMPLIANCY CC"
					+ " join CONTRACTATTRIBUTE CA on CA.CONTRACTATTRIBUTE_ID = CC.CONTRACTATTRIBUTE_ID where CC.CONTRACT_ID = ?");
			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rules.put(rs.getString(1), rs.getInt(2));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rules;
	}

	/**
	 * The compliancy the contract sets for the attribute of the internal name, 999 when it sets
	 * none.
	 */
	@Override
	public int getContractCompliancyForContractAttributeName(long contractID, String contractFieldName) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select COMPLIANCY from CONTRACTCOMPLIANCY where CONTRACT_ID = ? and CONTRACTATTRIBUTE_ID in (" + ATTRIBUTE_BY_NAME + ")");
			stmt.setLong(1, contractID);
			stmt.setString(2, contractFieldName);
			rs = stmt.executeQuery();
			// Only the first matching row is read; when several rows match, the query does not fix
			// which one comes first.
			return rs.next() ? rs.getInt(1) : 999;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns instead of throwing, a failed query gives the same fallback
			// as a missing rule.
			return 999;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds each value with setObject at its position plus one, since JDBC counts from 1, so
	 * params must follow the order of the placeholders in sql. The number of updated rows is not
	 * checked.
	 */
	private void execute(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existContractProductCompliancyRuleForPLPC(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existContractProductCompliancyRuleForPLPC");
	}

	@Override
	public HashMap<Integer, Integer> getCompliancyRulesForContractProductGroups(long contractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCompliancyRulesForContractProductGroups");
	}

	@Override
	public void updateCompliancyRuleForAllContractProducts(long contractID, int compliancyRule, String contractFieldName) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCompliancyRuleForAllContractProducts");
	}

	@Override
	public void updateCompliancyRuleForEmblemTemplates(long contractID, int compliancyRule) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCompliancyRuleForEmblemTemplates");
	}

	@Override
	public void updateCompliancyRuleForWearerFunctions(long contractID, int compliancyRule) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCompliancyRuleForWearerFunctions");
	}
}
