/*
 * Maps mats in circulation per status quo (SQMatInCirculation) to rows of SQMATINCIRCULATION and
 * back. It also finds a line that repeats another line's key fields. The constructor fills the
 * inherited statement strings. create and store bind through the shared bind, loadInfo and
 * getCollection read through readRow, and all of them follow the column order of COLUMNS. Optional
 * links are stored as SQL NULL, and the quantity is a whole number. getDuplicateRecord looks up a
 * line with the same status quo, customer, distribution point, product and size, and loads it
 * fully.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.SQMatInCirculation;
import obvatia.bl.garment.StatusQuoHeader;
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
 * The persistence delegate of the mats in circulation per status quo (SQMATINCIRCULATION).
 */
@Repository
public class PDSQMatInCirculation extends PersistenceDelegate<SQMatInCirculation> implements IPDSQMatInCirculation {

	/**
	 * Nine columns, in the order create binds and readRow reads. CREATE has the same nine
	 * placeholders.
	 */
	private static final String COLUMNS = "SQMATINCIRCULATION_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DISTRIBUTIONPOINT_LINK_ID,"
			+ " PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQMatInCirculation() {
		CREATE = "insert into SQMATINCIRCULATION (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from SQMATINCIRCULATION where SQMATINCIRCULATION_ID = ?";
		// The key comes last, so store binds it at 9, after the eight other values.
		STORE = "update SQMATINCIRCULATION set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?,"
				+ " PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where SQMATINCIRCULATION_ID = ?";
		REMOVE = "delete from SQMATINCIRCULATION where SQMATINCIRCULATION_ID = ?";
		// Reads who changed the row last and when, and locks the row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQMATINCIRCULATION where SQMATINCIRCULATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SQMatInCirculation mat, long sysUserID) throws Exception {
		// The key is drawn from the table's next ID before the insert and is set on mat before
		// executeUpdate runs.
		long id = getTableNextID(Transaction.getConnection(), "SQMATINCIRCULATION");
		mat.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// Worked index: the ID goes at 1, and bind fills 2 to 9 (five links, quantity, user, time
		// stamp).
		bind(stmt, index, mat, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQMatInCirculation mat, long sysUserID) throws Exception {
		// bind fills 1 to 8 and returns 9 for the key of the where clause.
		int index = bind(stmt, 1, mat, sysUserID);
		stmt.setLong(index, mat.getID());
		// Zero rows updated means no row has this ID. It is raised with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQMatInCirculation mat, long sysUserID) throws SQLException {
		// Each missing link is written as SQL NULL of type NUMERIC, and readRow turns it back into
		// null.
		if (mat.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mat.getStatusQuoHeader().getID());
		}
		if (mat.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mat.getCustomer().getID());
		}
		if (mat.getDistributionPoint() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mat.getDistributionPoint().getID());
		}
		if (mat.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mat.getProduct().getID());
		}
		if (mat.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, mat.getSizeDefinition().getID());
		}
		// Quantity is bound and read as a long, unlike the double price and quantity of the lease
		// lines.
		stmt.setLong(index++, mat.getQuantity());
		stmt.setLong(index++, sysUserID);
		// The time stamp is the current server clock at each bind.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQMatInCirculation mat) throws Exception {
		stmt.setLong(1, mat.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row for the ID is raised as NO_DATA_FOUND, as in store.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, mat);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQMatInCirculation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQMatInCirculation> result = new ArrayList<>();
		try {
			// 0=0 lets the criteria be appended after a leading and, whether or not any exist.
			String sqlStatement = "select " + COLUMNS + " from SQMATINCIRCULATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SQMATINCIRCULATION_ID");
			if (sqlWhere != null) {
				// Variables are bound only when a where clause was built.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQMatInCirculation mat = new SQMatInCirculation();
				readRow(rs, mat);
				result.add(mat);
			}
		} catch (SQLException e) {
			// SQL errors go to the shared handler. If it returns, the lines read so far are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills mat from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQMatInCirculation mat) throws SQLException {
		int index = 1;
		mat.setID(rs.getLong(index++));
		// getLong yields 0 for NULL, so wasNull right after each read tells a missing link from ID
		// 0.
		long statusQuoHeaderID = rs.getLong(index++);
		mat.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		mat.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long distributionPointID = rs.getLong(index++);
		mat.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(distributionPointID));
		long productID = rs.getLong(index++);
		mat.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		mat.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		// Quantity has no wasNull check, so a NULL quantity reads as 0.
		mat.setQuantity(rs.getLong(index++));
		mat.setSystemUserID(rs.getLong(index++));
		mat.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to SQMATINCIRCULATION columns. Any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SQMATINCIRCULATION_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_LINK_ID";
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
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoiceDate, Date tillDate, int srcYear, int srcWeek,
			ArrayList excludedStockIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date tillDate, Date customerFollowedSince, int year, int week,
			ArrayList productIds, ArrayList excludedStockIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}

	@Override
	public SQMatInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek, long productId, long sizeId,
			long materialId, long stockId, boolean retakenFromWearer, long orgUnitId, ArrayList exclusions, boolean setWearersPerOrgUnit,
			boolean determineMostReason, Date beginningFirstWeekOfYear, Date beginningLastWeekOfYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurrentOrPreviousRecord");
	}

	/**
	 * @return the line of the same status quo, customer, distribution point, product and size as
	 *         dto, or null when there is none
	 */
	@Override
	public SQMatInCirculation getDuplicateRecord(SQMatInCirculation dto) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl turns a NULL distribution point into -1, and dto binds -1 when it has none, so a
			// line without a point matches only lines without one. The last condition leaves out
			// dto's own row.
			stmt = Transaction.getConnection().prepareStatement("select SQMATINCIRCULATION_ID from SQMATINCIRCULATION"
					+ " where STATUSQUOHEADER_ID = ? and CUSTOMER_LINK_ID = ? and nvl(DISTRIBUTIONPOINT_LINK_ID, -1) = ?"
					+ " and PRODUCT_LINK_ID = ? and SIZEDEFINITION_LINK_ID = ? and SQMATINCIRCULATION_ID <> ?");
			// The status quo header, customer, product and size definition of dto are each
			// dereferenced, so all of them must be set.
			stmt.setLong(1, dto.getStatusQuoHeader().getID());
			stmt.setLong(2, dto.getCustomer().getID());
			stmt.setLong(3, dto.getDistributionPoint() != null ? dto.getDistributionPoint().getID() : -1);
			stmt.setLong(4, dto.getProduct().getID());
			stmt.setLong(5, dto.getSizeDefinition().getID());
			stmt.setLong(6, dto.getID());
			rs = stmt.executeQuery();
			// No match returns null. With several matches, the first row returned is taken, and
			// the query sets no order.
			if (!rs.next()) {
				return null;
			}
			SQMatInCirculation duplicate = new SQMatInCirculation(rs.getLong(1));
			// The duplicate is loaded fully by its ID before it is returned.
			loadInfo(duplicate);
			return duplicate;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, null is given back as if no duplicate were found.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
