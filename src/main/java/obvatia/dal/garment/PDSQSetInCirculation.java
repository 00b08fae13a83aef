/*
 * Maps SQSetInCirculation objects to rows of SQSETINCIRCULATION and back, following the same
 * pattern as the other delegates in this package. The constructor fills the inherited statements.
 * create and store fill the prepared statement through bind, and loadInfo and getCollection build
 * objects from rows through readRow. bind and readRow both follow COLUMNS after the key, so
 * COLUMNS, STORE, bind and readRow must keep the same column order.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SQSetInCirculation;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sets in circulation per status quo (SQSETINCIRCULATION).
 */
@Repository
public class PDSQSetInCirculation extends PersistenceDelegate<SQSetInCirculation> implements IPDSQSetInCirculation {

	/**
	 * Nine columns, key first; CREATE, LOAD, getCollection and readRow all rely on this order.
	 */
	private static final String COLUMNS = "SQSETINCIRCULATION_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, WEAREREMPLOYMENT_LINK_ID,"
			+ " PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQSetInCirculation() {
		// 9 matches the names in COLUMNS: the key goes at 1 and bind fills 2 to 9.
		CREATE = "insert into SQSETINCIRCULATION (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SQSETINCIRCULATION where SQSETINCIRCULATION_ID = ?";
		// The key is the last placeholder, 9, after the eight values bind writes from position 1.
		STORE = "update SQSETINCIRCULATION set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, WEAREREMPLOYMENT_LINK_ID = ?,"
				+ " PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where SQSETINCIRCULATION_ID = ?";
		REMOVE = "delete from SQSETINCIRCULATION where SQSETINCIRCULATION_ID = ?";
		// Reads the user and time of the last change while locking the row with for update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQSETINCIRCULATION where SQSETINCIRCULATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SQSetInCirculation set, long sysUserID) throws Exception {
		// The new key is set on set before binding, so the object carries its ID once the insert
		// has run.
		long id = getTableNextID(Transaction.getConnection(), "SQSETINCIRCULATION");
		set.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// bind starts at 2, right after the key that CREATE expects first.
		bind(stmt, index, set, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQSetInCirculation set, long sysUserID) throws Exception {
		// bind returns 9 here, the position of the key in STORE.
		int index = bind(stmt, 1, set, sysUserID);
		stmt.setLong(index, set.getID());
		// An update of zero rows means the ID is unknown; it is raised as NO_DATA_FOUND rather
		// than passing unnoticed.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQSetInCirculation set, long sysUserID) throws SQLException {
		// A null reference is bound as NULL of type NUMERIC; readRow maps it back to null through
		// wasNull.
		if (set.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, set.getStatusQuoHeader().getID());
		}
		if (set.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, set.getCustomer().getID());
		}
		if (set.getWearerEmployment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, set.getWearerEmployment().getID());
		}
		if (set.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, set.getProduct().getID());
		}
		if (set.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, set.getSizeDefinition().getID());
		}
		// Quantity has no NULL case; the user and time come from the call and the clock, not from
		// set.
		stmt.setLong(index++, set.getQuantity());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQSetInCirculation set) throws Exception {
		// stmt is the prepared LOAD statement with the key as its only parameter.
		stmt.setLong(1, set.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// No row for the key becomes NO_DATA_FOUND, so set is never left half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, set);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQSetInCirculation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQSetInCirculation> result = new ArrayList<>();
		try {
			// where 0=0 lets the optional criteria be appended with a plain and.
			String sqlStatement = "select " + COLUMNS + " from SQSETINCIRCULATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Key order keeps the result order stable for the same data.
			stmt = con.prepareStatement(sqlStatement + " order by SQSETINCIRCULATION_ID");
			// Variables are bound only when a where clause was produced; otherwise the statement
			// has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQSetInCirculation set = new SQSetInCirculation();
				readRow(rs, set);
				result.add(set);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills set from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQSetInCirculation set) throws SQLException {
		int index = 1;
		set.setID(rs.getLong(index++));
		// getLong gives 0 for NULL, so wasNull right after each read decides between null and an
		// ID-only stub.
		long statusQuoHeaderID = rs.getLong(index++);
		set.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		set.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long wearerEmploymentID = rs.getLong(index++);
		set.setWearerEmployment(rs.wasNull() ? null : new WearerEmployment(wearerEmploymentID));
		long productID = rs.getLong(index++);
		set.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		set.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		// Quantity is read without a NULL check, so a NULL column arrives as 0.
		set.setQuantity(rs.getLong(index++));
		set.setSystemUserID(rs.getLong(index++));
		set.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates property names into this table's columns; any name not listed raises
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SQSETINCIRCULATION_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "wearerEmployment":
			return "WEAREREMPLOYMENT_LINK_ID";
		case "product":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_LINK_ID";
		case "quantity":
			return "QUANTITY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoiceDate, Date tillDate, ArrayList excludedStockIds)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date tillDate, Date customerFollowedSince) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public SQSetInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek, long productId, long sizeId,
			long wearerId, long stockId, long customerBUId, int quantity, boolean retakenFromWearer, long orgUnitId, ArrayList exclusions,
			Date beginningFirstWeekOfYear, Date beginningLastWeekOfYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurrentOrPreviousRecord");
	}

	@Override
	public boolean existInfoOnWearerLevel(long wearerId, int year, int week, int customerBUId, int poolId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existInfoOnWearerLevel");
	}

	@Override
	public boolean checkValidityOfCorrection(int year, int week, long stockId, long origCustomerOUId, long origProductId, long origGarmentSizeId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("checkValidityOfCorrection");
	}
}
