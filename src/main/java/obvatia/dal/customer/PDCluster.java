/*
 * Maps clusters of customers to CUSTOMERCLUSTER rows, holding the plant and invoice frequency as
 * references by id and the financial year start as a month number. Every read goes through the
 * aliased SELECT and read(), so the order of COLUMNS governs both. Lookups by plant, or by
 * customer and invoice frequency, reuse select() with extra conditions and bound values.
 * getClusterFinancialYearStart builds on the customer lookup and falls back to month 1.
 */
package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Cluster;
import obvatia.bl.plant.Plant;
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
 * The PersistenceDelegate for the clusters of customers (table CUSTOMERCLUSTER, key CLUSTER_ID);
 * the customers of a cluster are in CUSTOMERSPERCLUSTER.
 */
@Repository
public final class PDCluster extends PersistenceDelegate<Cluster> implements IPDCluster {

	/**
	 * Every column carries the CC alias, so the list stays unambiguous when CUSTOMERSPERCLUSTER,
	 * which also has CLUSTER_ID, is joined in.
	 */
	private static final String COLUMNS = "CC.CLUSTER_ID, CC.CODE, CC.DESCRIPTION, CC.PLANT_ID, CC.INVOICEFREQUENCY_ID, CC.FINANCIALYEARSTART, CC.SYSTEMUSER_ID, CC.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERCLUSTER CC";

	public PDCluster() {
		// Eight placeholders with the id first; STORE puts the id last, and createOrStore follows
		// both orders.
		CREATE = "insert into CUSTOMERCLUSTER (CLUSTER_ID, CODE, DESCRIPTION, PLANT_ID, INVOICEFREQUENCY_ID, FINANCIALYEARSTART, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		STORE = "update CUSTOMERCLUSTER set CODE = ?, DESCRIPTION = ?, PLANT_ID = ?, INVOICEFREQUENCY_ID = ?, FINANCIALYEARSTART = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLUSTER_ID = ?";
		LOAD = SELECT + " where CC.CLUSTER_ID = ?";
		REMOVE = "delete from CUSTOMERCLUSTER where CLUSTER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCLUSTER where CLUSTER_ID = ? for update";
	}

	/**
	 * On create the next id is taken from getTableNextID and set on po before binding; on store
	 * the method returns 0 and throws NO_DATA_FOUND when no row matched.
	 */
	private long createOrStore(PreparedStatement stmt, Cluster po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERCLUSTER");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// A missing plant or invoice frequency is written as a NUMERIC NULL rather than an id.
		if (po.getPlant() != null) {
			stmt.setLong(index++, po.getPlant().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		if (po.getInvoiceFrequency() != null) {
			stmt.setLong(index++, po.getInvoiceFrequency().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getFinancialYearStart());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Cluster po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Cluster po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Cluster po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the result set is closed here; the statement stays with the caller.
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
	 * Fills the cluster from a row in the order of COLUMNS.
	 */
	private static Cluster read(ResultSet rs, Cluster po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		// wasNull is checked right after each read because getLong and getInt return 0 for NULL; a
		// null plant or frequency becomes a null reference, not an object with id 0.
		long plantID = rs.getLong(index++);
		po.setPlant(rs.wasNull() ? null : new Plant(plantID));
		long frequencyID = rs.getLong(index++);
		po.setInvoiceFrequency(rs.wasNull() ? null : new InvoiceFrequency(frequencyID));
		int financialYearStart = rs.getInt(index++);
		// A null financial year start reads as 1, the same fallback getClusterFinancialYearStart
		// uses.
		po.setFinancialYearStart(rs.wasNull() ? 1 : financialYearStart);
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<Cluster> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The 0=0 lets select append criteria with " and " in every case.
		return select(SELECT + " where 0=0", sc);
	}

	private ArrayList<Cluster> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Cluster> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Clusters come back sorted by code. Positional values are bound before the criteria,
			// which continue from the next free index.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CC.CODE");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new Cluster()));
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
		// The flat and the dotted property names map to the same column; any other name throws.
		switch (property) {
		case "code":
			return "CC.CODE";
		case "description":
			return "CC.DESCRIPTION";
		case "plantID":
		case "plant.ID":
			return "CC.PLANT_ID";
		case "invoiceFrequencyID":
		case "invoiceFrequency.ID":
			return "CC.INVOICEFREQUENCY_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getClustersForPlant(long plantId) throws ServerArchipelException {
		return select(SELECT + " where CC.PLANT_ID = ?", null, plantId);
	}

	/**
	 * The month the financial year starts in for the cluster of the customer that is invoiced with
	 * the invoice frequency; 1 (a calendar year) when the customer is in no such cluster.
	 *
	 * @param invoiceFrequencyID
	 *            the invoice frequency of the cluster, as the callers pass it
	 */
	@Override
	public int getClusterFinancialYearStart(long customerId, long invoiceFrequencyID) throws ServerArchipelException {
		Cluster cluster = getClusterPerCustomerAndInvoiceFrequency(customerId, invoiceFrequencyID);
		// A cluster whose start is 0 or less also yields 1. Examples: start 4 gives 4, start 0
		// gives 1, no cluster gives 1.
		return cluster != null && cluster.getFinancialYearStart() > 0 ? cluster.getFinancialYearStart() : 1;
	}

	/**
	 * @return the cluster of the customer with the invoice frequency, null when there is none
	 */
	@Override
	public Cluster getClusterPerCustomerAndInvoiceFrequency(long customerId, long invoiceFrequencyID) throws ServerArchipelException {
		// The comma after SELECT adds CUSTOMERSPERCLUSTER to the from list, and the where clause
		// joins it on CLUSTER_ID. The customer id binds first and the frequency second. With
		// several matches, the one with the lowest code comes first in select's ordering and is
		// returned.
		ArrayList<Cluster> clusters = select(SELECT + ", CUSTOMERSPERCLUSTER CPC where CPC.CLUSTER_ID = CC.CLUSTER_ID and CPC.CUSTOMER_ID = ?"
				+ " and CC.INVOICEFREQUENCY_ID = ?", null, customerId, invoiceFrequencyID);
		return clusters.isEmpty() ? null : clusters.get(0);
	}
}
