/*
 * Maps the priced rows of a cost price list to COSTPRICELISTDETAIL as children of their list.
 * Unlike the other delegates, it passes the insert, update and delete statements to its PDPOChild
 * base and adds a delete by parent ID, and its create and store take the parent list's ID as an
 * argument. create and store share bind, which writes that parent ID, the product, customer and
 * plant references, the date range, the price and the audit pair. loadAll reads every detail of
 * one list through readRow, and getParentID and getErrorMessage supply the parent of a detail and
 * a message naming both IDs.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.CostPriceList;
import obvatia.bl.plant.CostPriceListDetail;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the prices of the cost price lists (COSTPRICELISTDETAIL).
 */
@Repository
public class PDCostPriceListDetail extends PDPOChild<CostPriceListDetail> implements IPDCostPriceListDetail {

	/**
	 * Ten columns: ID 1, parent list 2, product, customer and plant 3 to 5, start and end date 6
	 * and 7, price 8, user 9, timestamp 10.
	 */
	private static final String COLUMNS = "COSTPRICELISTDETAIL_ID, COSTPRICELIST_ID, PRODUCT_ID, CUSTOMER_ID, PLANT_ID, STARTDATE, ENDDATE, PRICE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCostPriceListDetail() {
		// The arguments are the insert, update and delete statements, in that order; the update
		// lists the key last, at position 10.
		super("insert into COSTPRICELISTDETAIL (" + COLUMNS + ") values (" + getParams(10) + ")",
				"update COSTPRICELISTDETAIL set COSTPRICELIST_ID = ?, PRODUCT_ID = ?, CUSTOMER_ID = ?, PLANT_ID = ?,"
						+ " STARTDATE = ?, ENDDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where COSTPRICELISTDETAIL_ID = ?",
				"delete from COSTPRICELISTDETAIL where COSTPRICELISTDETAIL_ID = ?");
		// Removes every detail of one list at once, keyed by the parent's ID.
		REMOVE_ALL = "delete from COSTPRICELISTDETAIL where COSTPRICELIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTPRICELISTDETAIL where COSTPRICELISTDETAIL_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long costPriceListID, CostPriceListDetail costPriceListDetail, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "COSTPRICELISTDETAIL");
		costPriceListDetail.setID(id);
		stmt.setLong(1, id);
		// The key is at 1, so bind fills 2 to 10; the parent column takes costPriceListID, not the
		// detail's own list reference.
		bind(stmt, 2, costPriceListID, costPriceListDetail, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long costPriceListID, CostPriceListDetail costPriceListDetail, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, which is the key position in the update's WHERE
		// clause.
		stmt.setLong(bind(stmt, 1, costPriceListID, costPriceListDetail, sysUserID), costPriceListDetail.getID());
		// No updated row raises NO_DATA_FOUND as the SQLException vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes from index on in column order and returns the next free index; references go through
	 * setID, so a missing product, customer or plant becomes NULL, and the timestamp is always the
	 * current time.
	 */
	private int bind(PreparedStatement stmt, int index, long costPriceListID, CostPriceListDetail costPriceListDetail, long sysUserID) throws SQLException {
		stmt.setLong(index++, costPriceListID);
		setID(stmt, index++, costPriceListDetail.getProduct());
		setID(stmt, index++, costPriceListDetail.getCustomer());
		setID(stmt, index++, costPriceListDetail.getPlant());
		stmt.setDate(index++, costPriceListDetail.getStartDate());
		stmt.setDate(index++, costPriceListDetail.getEndDate());
		stmt.setDouble(index++, costPriceListDetail.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null reference becomes NUMERIC NULL; otherwise the column gets the referenced ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public ArrayList<CostPriceListDetail> loadAll(long costPriceListID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostPriceListDetail> result = new ArrayList<>();
		try {
			// Reads the details of one list ordered by product, then start date; no rows yields an
			// empty list.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from COSTPRICELISTDETAIL where COSTPRICELIST_ID = ? order by PRODUCT_ID, STARTDATE");
			stmt.setLong(1, costPriceListID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(readRow(rs));
			}
		} catch (SQLException e) {
			// SQL errors go to the shared handler; if it returns, the details read so far are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static CostPriceListDetail readRow(ResultSet rs) throws SQLException {
		CostPriceListDetail costPriceListDetail = new CostPriceListDetail(rs.getLong(1));
		// The parent reference is built without a wasNull check, so each detail gets one; the
		// other references use wasNull because getLong reads NULL as 0.
		costPriceListDetail.setCostPriceList(new CostPriceList(rs.getLong(2)));
		long id = rs.getLong(3);
		costPriceListDetail.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		costPriceListDetail.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(5);
		costPriceListDetail.setPlant(rs.wasNull() ? null : new Plant(id));
		costPriceListDetail.setStartDate(rs.getDate(6));
		costPriceListDetail.setEndDate(rs.getDate(7));
		costPriceListDetail.setPrice(rs.getDouble(8));
		costPriceListDetail.setSystemUserID(rs.getLong(9));
		costPriceListDetail.setTimestamp(rs.getTimestamp(10));
		return costPriceListDetail;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CostPriceListDetail costPriceListDetail = (CostPriceListDetail) po;
		// -1 stands for a detail with no parent reference.
		return costPriceListDetail.getCostPriceList() != null ? costPriceListDetail.getCostPriceList().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// For ID 12 under list 3 this gives "CostPriceListDetail 12 of costPriceList 3"; with no
		// parent, the list part reads -1.
		return "CostPriceListDetail " + po.getID() + " of costPriceList " + getParentID(po);
	}

	@Override
	public ArrayList loadAll(long containerID, SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public CostPriceListDetail getCostPriceListDetail(long costPriceListID, long productID, long customerID, long plantID, Date deliveryDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCostPriceListDetail");
	}

	@Override
	public boolean existsCostPriceListDetail(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCostPriceListDetail");
	}
}
