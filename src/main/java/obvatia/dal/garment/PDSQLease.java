/*
 * Maps leased-garment status quo lines (SQLease) to rows of SQLEASE and back. It also finds and
 * marks the lines still to be invoiced. The constructor fills the inherited statement strings.
 * create, store and loadInfo bind and read against their placeholders. create and store share
 * bind, and loadInfo and getCollection share readRow, so all of them depend on the column order of
 * COLUMNS. Optional links travel as SQL NULL, and an invoice header ID of -1 stands for no
 * invoice. getLinesToInvoiceForCustomer picks the uninvoiced lines of a customer and plant, and
 * setLinesToInvoiced then links chosen lines to an invoice header.
 */
package obvatia.dal.garment;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.SQLease;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.plant.BusinessUnit;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the leased garments per status quo (SQLEASE); its detail lines are stored by PDSQLeaseDetail.
 */
@Repository
public class PDSQLease extends PersistenceDelegate<SQLease> implements IPDSQLease {

	/**
	 * Column order here is the order in which create binds and readRow reads. Changing it means
	 * changing both of them and the 12 placeholders of CREATE.
	 */
	private static final String COLUMNS = "SQLEASE_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DISTRIBUTIONPOINT_LINK_ID,"
			+ " WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, PRICE, QUANTITY,"
			+ " INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQLease() {
		CREATE = "insert into SQLEASE (" + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from SQLEASE where SQLEASE_ID = ?";
		// SQLEASE_ID comes last in STORE, which is why store binds the key after the eleven other
		// values.
		STORE = "update SQLEASE set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?,"
				+ " WEAREREMPLOYMENT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, PRICE = ?,"
				+ " QUANTITY = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQLEASE_ID = ?";
		REMOVE = "delete from SQLEASE where SQLEASE_ID = ?";
		// Reads who changed the row last and when, and locks the row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQLEASE where SQLEASE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SQLease lease, long sysUserID) throws Exception {
		// The key is drawn from the table's next ID before the insert and is set on lease before
		// executeUpdate runs.
		long id = getTableNextID(Transaction.getConnection(), "SQLEASE");
		lease.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// Worked index: the ID goes at 1, and bind fills 2 to 12 (six links, price, quantity,
		// invoice header, user, time stamp), matching the 12 placeholders.
		bind(stmt, index, lease, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQLease lease, long sysUserID) throws Exception {
		// bind starts at 1 and returns 12, which is where the SQLEASE_ID of the where clause goes.
		int index = bind(stmt, 1, lease, sysUserID);
		stmt.setLong(index, lease.getID());
		// Zero rows updated means no row has this ID. It is raised as a SQLException carrying the
		// NO_DATA_FOUND code rather than passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQLease lease, long sysUserID) throws SQLException {
		// Each missing link is written as SQL NULL of type NUMERIC, and readRow turns that NULL
		// back into a null reference.
		if (lease.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getStatusQuoHeader().getID());
		}
		if (lease.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getCustomer().getID());
		}
		if (lease.getDistributionPoint() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getDistributionPoint().getID());
		}
		if (lease.getWearerEmployment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getWearerEmployment().getID());
		}
		if (lease.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getProduct().getID());
		}
		if (lease.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getSizeDefinition().getID());
		}
		stmt.setDouble(index++, lease.getPrice());
		stmt.setDouble(index++, lease.getQuantity());
		// -1 is the in-memory mark for no invoice. It is stored as NULL, which is what
		// getLinesToInvoiceForCustomer filters on with INVOICEHEADER_ID is null.
		if (lease.getInvoiceHeaderID() == -1) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, lease.getInvoiceHeaderID());
		}
		stmt.setLong(index++, sysUserID);
		// The time stamp is the current server clock, taken at each bind, not a value from lease.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQLease lease) throws Exception {
		stmt.setLong(1, lease.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row for the ID is raised as NO_DATA_FOUND, the same way store reports it.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, lease);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQLease> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQLease> result = new ArrayList<>();
		try {
			// 0=0 lets the criteria be appended after a leading and, whether or not any exist.
			String sqlStatement = "select " + COLUMNS + " from SQLEASE where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Ordering by key gives the result a stable order.
			stmt = con.prepareStatement(sqlStatement + " order by SQLEASE_ID");
			// Variables are bound only when a where clause was built, so criteria that yield no
			// clause leave the statement without parameters.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQLease lease = new SQLease();
				readRow(rs, lease);
				result.add(lease);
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
	 * Fills lease from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQLease lease) throws SQLException {
		int index = 1;
		lease.setID(rs.getLong(index++));
		// getLong yields 0 for NULL, so calling wasNull right after each read is what tells a
		// missing link from ID 0.
		long statusQuoHeaderID = rs.getLong(index++);
		lease.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		lease.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long distributionPointID = rs.getLong(index++);
		lease.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(distributionPointID));
		long wearerEmploymentID = rs.getLong(index++);
		lease.setWearerEmployment(rs.wasNull() ? null : new WearerEmployment(wearerEmploymentID));
		long productID = rs.getLong(index++);
		lease.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		lease.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		lease.setPrice(rs.getDouble(index++));
		lease.setQuantity(rs.getDouble(index++));
		long invoiceHeaderID = rs.getLong(index++);
		// A NULL invoice header maps back to -1, mirroring bind.
		lease.setInvoiceHeaderID(rs.wasNull() ? -1 : invoiceHeaderID);
		lease.setSystemUserID(rs.getLong(index++));
		lease.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to SQLEASE columns. Any other name, including those for the user and
		// the time stamp, throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SQLEASE_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_LINK_ID";
		case "wearerEmployment":
			return "WEAREREMPLOYMENT_LINK_ID";
		case "product":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_LINK_ID";
		case "price":
			return "PRICE";
		case "quantity":
			return "QUANTITY";
		case "invoiceHeaderID":
			return "INVOICEHEADER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId) throws ServerArchipelException {
		// With no date bounds, every uninvoiced line of the customer from the status quos of the
		// plant is returned.
		return getLinesToInvoiceForCustomer(plantId, customerId, null, null);
	}

	/**
	 * The lease lines of the customer not yet invoiced, of the status quos of the plant taken after
	 * lastInvoicedDate and up to tillDate (each bound left out when null), ordered by product, size
	 * and price as the lease invoice lines need them.
	 */
	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoicedDate, Date tillDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQLease> result = new ArrayList<>();
		try {
			StringBuilder sql = new StringBuilder("select SL.SQLEASE_ID, SQH.YEAR, SQH.WEEK, SQH.STATUSQUODATE, SQH.PROCESSBUSINESSUNIT_ID"
					+ " from SQLEASE SL, STATUSQUOHEADER SQH where SL.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID"
					+ " and SL.CUSTOMER_LINK_ID = ? and SQH.PLANT_ID = ? and SL.INVOICEHEADER_ID is null");
			// Bounds are appended in the same order their values are bound below, so placeholder
			// positions stay aligned. With both dates they take 3 and 4; with tillDate alone it
			// takes 3.
			if (lastInvoicedDate != null) {
				sql.append(" and SQH.STATUSQUODATE > ?");
			}
			if (tillDate != null) {
				sql.append(" and SQH.STATUSQUODATE <= ?");
			}
			// Sorting by product, size and price keeps lines that share them next to each other,
			// with the status quo date ordering them within that.
			sql.append(" order by SL.PRODUCT_LINK_ID, SL.SIZEDEFINITION_LINK_ID, SL.PRICE, SQH.STATUSQUODATE");
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			int index = 1;
			stmt.setLong(index++, customerId);
			stmt.setLong(index++, plantId);
			if (lastInvoicedDate != null) {
				stmt.setDate(index++, lastInvoicedDate);
			}
			if (tillDate != null) {
				stmt.setDate(index++, tillDate);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQLease lease = new SQLease(rs.getLong(1));
				// Each line is loaded again by its ID. The header fields from the join are then
				// set on its status quo header, whose ID the join requires to be present.
				loadInfo(lease);
				lease.getStatusQuoHeader().setYear(rs.getInt(2));
				lease.getStatusQuoHeader().setWeek(rs.getInt(3));
				lease.getStatusQuoHeader().setStatusQuoDate(rs.getDate(4));
				// Only the ID of the process business unit is known here.
				lease.getStatusQuoHeader().setProcessBusinessUnit(new BusinessUnit(rs.getLong(5)));
				result.add(lease);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoicedDate, Date tillDate, ArrayList excludedStockIds)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer without excluded stocks");
	}

	/**
	 * Links each of the lease lines to the invoice.
	 */
	@Override
	public void setLinesToInvoiced(List linesToInvoice, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// A null or empty list returns at once, without touching the database.
		if (linesToInvoice == null || linesToInvoice.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update SQLEASE set INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQLEASE_ID = ?");
			// One time stamp is used for every line of the same call.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Object line : linesToInvoice) {
				// Every element must be an SQLease, and any other object makes the cast fail.
				SQLease lease = (SQLease) line;
				stmt.setLong(1, invoiceHeader.getID());
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, now);
				stmt.setLong(4, lease.getID());
				stmt.executeUpdate();
				// The in-memory line is updated after its row, so the caller's list reflects the
				// invoice link.
				lease.setInvoiceHeaderID(invoiceHeader.getID());
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
