/*
 * Persists residual value scheme lines as children of a customer through PDPOChild; each line
 * holds an age range in months and a percentage. A CONTRACTPARTNER_ID of NULL marks the customer's
 * own scheme: createOrStore writes a partner ID of 0 or less as NULL, and read turns NULL back
 * into -1. Queries run through the select helper, which binds long values in order, or through
 * getCollection for criteria. The age lookups take the line with the lowest AGEFROM whose range
 * includes the age.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DefResidualValueScheme;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the default residual value schemes of the customers and their
 * contract partners (table DEFRESIDUALVALUESCHEME: one row per age range in months), children of
 * the customer. A row without contract partner belongs to the customer's own scheme.
 */
@Repository
public final class PDDefResidualValueScheme extends PDPOChild<DefResidualValueScheme> implements IPDDefResidualValueScheme {

	/**
	 * The order of these columns fixes the insert's parameter order and the indexes read uses.
	 */
	private static final String COLUMNS = "DEFRESIDUALVALUESCHEME_ID, CUSTOMER_ID, CONTRACTPARTNER_ID, AGEFROM, AGETO, RESIDUALVALUEPERCENTAGE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDDefResidualValueScheme() {
		super("insert into DEFRESIDUALVALUESCHEME (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update DEFRESIDUALVALUESCHEME set CUSTOMER_ID = ?, CONTRACTPARTNER_ID = ?, AGEFROM = ?, AGETO = ?, RESIDUALVALUEPERCENTAGE = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where DEFRESIDUALVALUESCHEME_ID = ?",
				"delete from DEFRESIDUALVALUESCHEME where DEFRESIDUALVALUESCHEME_ID = ?");
		LOAD = "select " + COLUMNS + " from DEFRESIDUALVALUESCHEME where DEFRESIDUALVALUESCHEME_ID = ?";
		// Deletes all lines of a customer, those of every contract partner as well as the
		// customer's own.
		REMOVE_ALL = "delete from DEFRESIDUALVALUESCHEME where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DEFRESIDUALVALUESCHEME where DEFRESIDUALVALUESCHEME_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these properties can be used in criteria; any other throws.
		if ("ID".equals(property)) {
			return "DEFRESIDUALVALUESCHEME_ID";
		} else if ("customer".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("contractPartnerID".equals(property)) {
			return "CONTRACTPARTNER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	private long createOrStore(PreparedStatement stmt, long parentID, DefResidualValueScheme po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "DEFRESIDUALVALUESCHEME");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// CUSTOMER_ID comes from parentID, not from po.getCustomer().
		stmt.setLong(index++, parentID);
		// A partner ID of 0 or less is written as NULL, so the -1 that read gives for the
		// customer's own scheme stays NULL when the line is stored again.
		if (po.getContractPartnerID() > 0) {
			stmt.setLong(index++, po.getContractPartnerID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, po.getAgeFrom());
		stmt.setLong(index++, po.getAgeTo());
		stmt.setDouble(index++, po.getResidualValuePercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// The ID is bound last, for the update's where clause.
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DefResidualValueScheme po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DefResidualValueScheme po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		DefResidualValueScheme scheme = (DefResidualValueScheme) po;
		// A line without a customer gives -1 as parent ID.
		return scheme.getCustomer() != null ? scheme.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static DefResidualValueScheme read(ResultSet rs) throws SQLException {
		int index = 1;
		DefResidualValueScheme scheme = new DefResidualValueScheme(rs.getLong(index++));
		scheme.setCustomer(new Customer(rs.getLong(index++)));
		// getLong returns 0 for NULL, so wasNull is what tells the customer's own scheme (-1)
		// apart from a partner.
		long contractPartnerID = rs.getLong(index++);
		scheme.setContractPartnerID(rs.wasNull() ? -1 : contractPartnerID);
		scheme.setAgeFrom(rs.getLong(index++));
		scheme.setAgeTo(rs.getLong(index++));
		scheme.setResidualValuePercentage(rs.getDouble(index++));
		scheme.setSystemUserID(rs.getLong(index++));
		scheme.setTimestamp(rs.getTimestamp(index++));
		return scheme;
	}

	/**
	 * values are bound as parameters 1 to n in the order given, so callers pass one value per "?",
	 * repeating a value that is used twice.
	 */
	private ArrayList<DefResidualValueScheme> select(String sql, long... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DefResidualValueScheme> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setLong(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<DefResidualValueScheme> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DefResidualValueScheme> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from DEFRESIDUALVALUESCHEME where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Sorted by customer, then partner, then age from; where the NULL partner rows fall
			// depends on the database.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, CONTRACTPARTNER_ID, AGEFROM");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<DefResidualValueScheme> loadAll(long parentID) throws ServerArchipelException {
		// Returns the customer's own lines together with those of all its partners.
		return select("select " + COLUMNS + " from DEFRESIDUALVALUESCHEME where CUSTOMER_ID = ? order by CONTRACTPARTNER_ID, AGEFROM", parentID);
	}

	/**
	 * Removes the lines of the customer's scheme for the contract partner (for the customer's own
	 * scheme when contractPartnerID is 0 or less).
	 */
	@Override
	public void removeDefResidualValueScheme(long customerID, long contractPartnerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// "= ?" never matches NULL, so the customer's own scheme needs "is null", and
			// parameter 2 is bound only for a partner.
			stmt = Transaction.getConnection().prepareStatement("delete from DEFRESIDUALVALUESCHEME where CUSTOMER_ID = ? and "
					+ (contractPartnerID > 0 ? "CONTRACTPARTNER_ID = ?" : "CONTRACTPARTNER_ID is null"));
			stmt.setLong(1, customerID);
			if (contractPartnerID > 0) {
				stmt.setLong(2, contractPartnerID);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The line of the customer's own scheme whose age range holds the age in months.
	 *
	 * @return the ID of the line, 0 when there is none
	 */
	@Override
	public long getDefaultResidualValueID(long customerID, long newAge) throws ServerArchipelException {
		List<DefResidualValueScheme> found = select("select " + COLUMNS + " from DEFRESIDUALVALUESCHEME where CUSTOMER_ID = ?"
				+ " and CONTRACTPARTNER_ID is null and AGEFROM <= ? and AGETO >= ? order by AGEFROM", customerID, newAge, newAge);
		return found.isEmpty() ? 0 : found.get(0).getID();
	}

	/**
	 * The line of the contract partner's scheme whose age range holds the age in months, or null.
	 */
	@Override
	public DefResidualValueScheme getDefaultResidualValueScheme(long contractPartnerID, long newAge) throws ServerArchipelException {
		// Filters on the partner alone, not on a customer, so a matching line of any customer with
		// that partner can be returned; the lowest AGEFROM wins.
		List<DefResidualValueScheme> found = select("select " + COLUMNS + " from DEFRESIDUALVALUESCHEME where CONTRACTPARTNER_ID = ?"
				+ " and AGEFROM <= ? and AGETO >= ? order by AGEFROM", contractPartnerID, newAge, newAge);
		return found.isEmpty() ? null : found.get(0);
	}
}
