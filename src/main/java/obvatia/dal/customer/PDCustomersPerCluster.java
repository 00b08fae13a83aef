/*
 * Persists cluster-to-customer links as child rows of a cluster through PDPOChild. The constructor
 * hands the insert, update and delete statements to the parent constructor, then sets the load,
 * remove-all and lock statements. Create and store bind through createOrStore, taking the cluster
 * ID from the parentID argument rather than from the object. read builds a link from a full row,
 * and both getCollection and loadAll use it.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomersPerCluster;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the customers of the clusters (table CUSTOMERSPERCLUSTER), children
 * of the cluster.
 */
@Repository
public final class PDCustomersPerCluster extends PDPOChild<CustomersPerCluster> implements IPDCustomersPerCluster {

	/**
	 * The order of these columns fixes the insert's parameter order and the indexes read uses.
	 */
	private static final String COLUMNS = "CUSTOMERSPERCLUSTER_ID, CLUSTER_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomersPerCluster() {
		super("insert into CUSTOMERSPERCLUSTER (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update CUSTOMERSPERCLUSTER set CLUSTER_ID = ?, CUSTOMER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERSPERCLUSTER_ID = ?",
				"delete from CUSTOMERSPERCLUSTER where CUSTOMERSPERCLUSTER_ID = ?");
		LOAD = "select " + COLUMNS + " from CUSTOMERSPERCLUSTER where CUSTOMERSPERCLUSTER_ID = ?";
		// Deletes every link of one cluster, given the cluster's ID.
		REMOVE_ALL = "delete from CUSTOMERSPERCLUSTER where CLUSTER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSPERCLUSTER where CUSTOMERSPERCLUSTER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the object and its ".ID" form map to the same column; there are no aliases because
		// the queries here use a single table.
		if ("ID".equals(property)) {
			return "CUSTOMERSPERCLUSTER_ID";
		} else if ("cluster".equals(property) || "cluster.ID".equals(property)) {
			return "CLUSTER_ID";
		} else if ("customer".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	private long createOrStore(PreparedStatement stmt, long parentID, CustomersPerCluster po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERSPERCLUSTER");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// CLUSTER_ID comes from parentID, not from po.getCluster(); it is parameter 2 on create
		// and 1 on store.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getCustomer().getID());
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
	protected long create(PreparedStatement stmt, long parentID, CustomersPerCluster po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomersPerCluster po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomersPerCluster cpc = (CustomersPerCluster) po;
		// A link without a cluster gives -1 as parent ID.
		return cpc.getCluster() != null ? cpc.getCluster().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static CustomersPerCluster read(ResultSet rs) throws SQLException {
		int index = 1;
		// The cluster and customer are new objects holding only their IDs.
		CustomersPerCluster cpc = new CustomersPerCluster(rs.getLong(index++));
		cpc.setCluster(new Cluster(rs.getLong(index++)));
		cpc.setCustomer(new Customer(rs.getLong(index++)));
		cpc.setSystemUserID(rs.getLong(index++));
		cpc.setTimestamp(rs.getTimestamp(index++));
		return cpc;
	}

	@Override
	public ArrayList<CustomersPerCluster> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomersPerCluster> list = new ArrayList<>();
		try {
			// "0=0" lets the criteria be appended with " and " whether or not any are present.
			String sql = "select " + COLUMNS + " from CUSTOMERSPERCLUSTER where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Sorted by cluster, then customer.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CLUSTER_ID, CUSTOMER_ID");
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
	public ArrayList<CustomersPerCluster> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomersPerCluster> list = new ArrayList<>();
		try {
			// Only the links of one cluster, ordered by customer; an unknown cluster ID yields an
			// empty list.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERSPERCLUSTER where CLUSTER_ID = ? order by CUSTOMER_ID");
			stmt.setLong(1, parentID);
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
}
