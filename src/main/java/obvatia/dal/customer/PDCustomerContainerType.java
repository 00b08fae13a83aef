/*
 * Reads and writes the links between customers and container types, one row per pair with its own
 * ID, acting as a child delegate of the customer. The constructor passes the insert, update and
 * delete statements to the parent class and sets the load, remove-all and lock statements. create
 * and store share one binding helper whose order follows those statements. Both getCollection and
 * loadAll go through a single select helper that sorts by customer and container type, and read
 * rebuilds each row. read fills the customer and the container type as new objects carrying only
 * their IDs.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerContainerType;
import obvatia.bl.delivery.ContainerType;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the container types of the customers (table CUSTOMERCONTAINERTYPE),
 * children of the customer.
 */
@Repository
public final class PDCustomerContainerType extends PDPOChild<CustomerContainerType> implements IPDCustomerContainerType {

	/**
	 * The insert, read and TABLE_FIELDS share this order, so changing it means changing
	 * createOrStore and read too.
	 */
	private static final String COLUMNS = "CUSTOMERCONTAINERTYPE_ID, CUSTOMER_ID, CONTAINERTYPE_ID, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERCONTAINERTYPE";

	public PDCustomerContainerType() {
		// getParams(5) has to match the five columns of COLUMNS.
		super("insert into CUSTOMERCONTAINERTYPE (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update CUSTOMERCONTAINERTYPE set CUSTOMER_ID = ?, CONTAINERTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERCONTAINERTYPE_ID = ?",
				"delete from CUSTOMERCONTAINERTYPE where CUSTOMERCONTAINERTYPE_ID = ?");
		LOAD = SELECT + " where CUSTOMERCONTAINERTYPE_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERCONTAINERTYPE where CUSTOMER_ID = ?";
		// The for update clause locks the row until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCONTAINERTYPE where CUSTOMERCONTAINERTYPE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * On create the generated ID is bound at 1 and set on the object before executing; on store
	 * the ID is bound last, at 5, for the where clause. Store returns 0.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerContainerType po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERCONTAINERTYPE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The customer key is the caller's parentID, not the object's customer.
		stmt.setLong(index++, parentID);
		// po.getContainerType() is dereferenced without a check, so a link without a container
		// type throws NullPointerException here.
		stmt.setLong(index++, po.getContainerType().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row reports NO_DATA_FOUND; inserts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerContainerType po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerContainerType po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerContainerType containerType = (CustomerContainerType) po;
		// Returns -1 when no customer is attached.
		return containerType.getCustomer() != null ? containerType.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static CustomerContainerType read(ResultSet rs) throws SQLException {
		int index = 1;
		CustomerContainerType containerType = new CustomerContainerType(rs.getLong(index++));
		// The customer and container type are new objects holding only the IDs from the row;
		// nothing else about them is loaded.
		containerType.setCustomer(new Customer(rs.getLong(index++)));
		containerType.setContainerType(new ContainerType(rs.getLong(index++)));
		containerType.setSystemUserID(rs.getLong(index++));
		containerType.setTimestamp(rs.getTimestamp(index++));
		return containerType;
	}

	/**
	 * sql must end in a where clause. values bind from 1 and the criteria binds follow them.
	 */
	private ArrayList<CustomerContainerType> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerContainerType> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, CONTAINERTYPE_ID");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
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
	public ArrayList<CustomerContainerType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// 0=0 lets the criteria be joined with and.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public List<CustomerContainerType> loadAll(long parentID) throws ServerArchipelException {
		// Returns one customer's links, sorted by container type ID.
		return select(SELECT + " where CUSTOMER_ID = ?", null, parentID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the flat and the dotted names map to the same column; an unknown name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERCONTAINERTYPE_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "containerTypeID":
		case "containerType.ID":
			return "CONTAINERTYPE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
