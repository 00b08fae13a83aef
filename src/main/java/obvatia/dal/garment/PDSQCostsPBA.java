/*
 * Persists rows of SQCOSTSPBA through the PDPOChild base. Each row holds a quantity and an amount
 * for a customer, product and size under a status quo header. The base takes the insert, update
 * and delete SQL in its constructor and calls create and store with a parent ID. createOrStore
 * binds both writes, query and read build objects from rows, and loadAll reads every row of one
 * header. getParentID and getErrorMessage give the base the parent key and a label for an object.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SQCostsPBA;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
 * The PersistenceDelegate for the pay back costs of the status quo taken over from customers
 * (table SQCOSTSPBA), children of the status quo header.
 */
@Repository
public final class PDSQCostsPBA extends PDPOChild<SQCostsPBA> implements IPDSQCostsPBA {

	/**
	 * read takes the key from column 1 and the other columns from column 2 on, in this order, so
	 * this list, read and both write texts must change together.
	 */
	private static final String SELECT = "select SQCOSTSPBA_ID, STATUSQUOHEADER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY, AMOUNT,"
			+ " SYSTEMUSER_ID, TIMESTAMP from SQCOSTSPBA";

	public PDSQCostsPBA() {
		// The insert, update and delete texts go to the PDPOChild constructor. LOAD, REMOVE_ALL
		// (which deletes every row of one header) and the lock query are set as fields afterwards.
		super("insert into SQCOSTSPBA (SQCOSTSPBA_ID, STATUSQUOHEADER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, "
				+ "QUANTITY, AMOUNT, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")",
				"update SQCOSTSPBA set STATUSQUOHEADER_ID = ?, CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, "
						+ "QUANTITY = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQCOSTSPBA_ID = ?",
				"delete from SQCOSTSPBA where SQCOSTSPBA_ID = ?");
		LOAD = SELECT + " where SQCOSTSPBA_ID = ?";
		REMOVE_ALL = "delete from SQCOSTSPBA where STATUSQUOHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQCOSTSPBA where SQCOSTSPBA_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SQCOSTSPBA_ID";
		case "statusQuoHeader":
		case "statusQuoHeader.ID":
			return "STATUSQUOHEADER_ID";
		case "customer":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "quantity":
			return "QUANTITY";
		case "amount":
			return "AMOUNT";
		default:
			return property;
		}
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * The header column is bound from parentID, not from costs, so the parent given by the caller
	 * is what gets stored. Other references are written as NULL when absent or not positive.
	 * Quantity is bound as a long, amount as a double. On create, the new key is set on costs
	 * before the insert runs.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, SQCostsPBA costs, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "SQCOSTSPBA");
			stmt.setLong(index++, id);
			costs.setID(id);
		}
		stmt.setLong(index++, parentID);
		setID(stmt, index++, costs.getCustomer());
		setID(stmt, index++, costs.getProduct());
		setID(stmt, index++, costs.getSizeDefinition());
		stmt.setLong(index++, costs.getQuantity());
		stmt.setDouble(index++, costs.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, costs.getID());
		}
		// A store that changes no row raises NO_DATA_FOUND. The insert count is not checked, and a
		// store returns 0.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, SQCostsPBA po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, SQCostsPBA po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Unlike the writes, the header is read back from its own column, as a shell built from its
	 * ID, or null when NULL.
	 */
	private SQCostsPBA read(ResultSet rs, SQCostsPBA costs) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		costs.setStatusQuoHeader(id > 0 ? new StatusQuoHeader(id) : null);
		id = readID(rs, index++);
		costs.setCustomer(id > 0 ? new Customer(id) : null);
		id = readID(rs, index++);
		costs.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		costs.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		costs.setQuantity(rs.getLong(index++));
		costs.setAmount(rs.getDouble(index++));
		costs.setSystemUserID(rs.getLong(index++));
		costs.setTimestamp(rs.getTimestamp(index++));
		return costs;
	}

	/**
	 * Prepares its own statement from LOAD instead of using the caller's and closes both the
	 * result set and the statement. Any SQLException, including NO_DATA_FOUND for a missing row,
	 * is passed to ExceptionHandlerServer.handle.
	 */
	@Override
	public void load(SQCostsPBA po) throws ServerArchipelException {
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
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds params from index 1, or the criteria's variables when they produce a WHERE text. Each
	 * row becomes a new object keyed by column 1.
	 */
	private ArrayList<SQCostsPBA> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQCostsPBA> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new SQCostsPBA(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<SQCostsPBA> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, SQCOSTSPBA_ID", sc);
	}

	@Override
	public List<SQCostsPBA> loadAll(long parentID) throws ServerArchipelException {
		// Same order as getCollection, filtered only by the header key given as parentID.
		return query(SELECT + " where STATUSQUOHEADER_ID = ? order by CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, SQCOSTSPBA_ID", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// -1 stands for an object without a header.
		SQCostsPBA costs = (SQCostsPBA) po;
		return costs.getStatusQuoHeader() != null ? costs.getStatusQuoHeader().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "SQCostsPBA " + po.getID();
	}

}
