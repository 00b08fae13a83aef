/*
 * Maps SQMaxItemInCirculation objects to rows of SQMAXITEMINCIRCULATION and back. The constructor
 * fills the inherited CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements. create and
 * store receive one of these already prepared, fill it through the shared bind helper and run it,
 * while loadInfo and getCollection turn rows into objects through readRow. bind and readRow both
 * walk the columns in COLUMNS order after the key, so a new column must go in at the same place in
 * COLUMNS, STORE, bind, readRow and getDBColumnByProperty. getLinesToInvoiceForCustomer joins the
 * rows to their status quo header and returns flat DTOs for invoicing instead of persistent
 * objects.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.DTOSQMaxItemInCirculation;
import obvatia.bl.garment.DTOStatusQuoHeader;
import obvatia.bl.garment.SQMaxItemInCirculation;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.product.FinishingMethod;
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
 * The persistence delegate of the maximum circulating inventory per status quo (SQMAXITEMINCIRCULATION).
 */
@Repository
public class PDSQMaxItemInCirculation extends PersistenceDelegate<SQMaxItemInCirculation> implements IPDSQMaxItemInCirculation {

	/**
	 * Column order shared by CREATE, LOAD, getCollection and readRow: the key first, then the same
	 * order bind writes, so the positions in the statements and in readRow line up with it.
	 */
	private static final String COLUMNS = "SQMAXITEMINCIRCULATION_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, COSTCENTER_ID, PRODUCT_LINK_ID,"
			+ " SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QTYRENTEDPERPIECE, QTYPLUSADJUST, QTYMINADJUST,"
			+ " QTYRENTSTOP, QTYPLUSADJUSTRENTSTOP, SYSTEMUSER_ID, TIMESTAMP";

	public PDSQMaxItemInCirculation() {
		// 14 is the number of names in COLUMNS; create binds the key at 1 and bind fills positions
		// 2 to 14.
		CREATE = "insert into SQMAXITEMINCIRCULATION (" + COLUMNS + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from SQMAXITEMINCIRCULATION where SQMAXITEMINCIRCULATION_ID = ?";
		// The same columns as COLUMNS without the key, which moves to the last placeholder: bind
		// fills 1 to 13 and store binds the key at 14.
		STORE = "update SQMAXITEMINCIRCULATION set STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, COSTCENTER_ID = ?, PRODUCT_LINK_ID = ?,"
				+ " SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, QTYRENTEDPERPIECE = ?,"
				+ " QTYPLUSADJUST = ?, QTYMINADJUST = ?, QTYRENTSTOP = ?, QTYPLUSADJUSTRENTSTOP = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQMAXITEMINCIRCULATION_ID = ?";
		REMOVE = "delete from SQMAXITEMINCIRCULATION where SQMAXITEMINCIRCULATION_ID = ?";
		// Reads the user and time of the last change while locking the row with for update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQMAXITEMINCIRCULATION where SQMAXITEMINCIRCULATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SQMaxItemInCirculation maxItem, long sysUserID) throws Exception {
		// The key is taken from getTableNextID before the insert and set on maxItem, so the caller
		// sees the new ID on the object as well as in the return value.
		long id = getTableNextID(Transaction.getConnection(), "SQMAXITEMINCIRCULATION");
		maxItem.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// bind starts at 2 here, after the key; its returned index is not needed because the key
		// is the first placeholder of CREATE.
		bind(stmt, index, maxItem, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQMaxItemInCirculation maxItem, long sysUserID) throws Exception {
		// Here bind starts at 1 because STORE has the key last; for this table it returns 14, the
		// key placeholder.
		int index = bind(stmt, 1, maxItem, sysUserID);
		stmt.setLong(index, maxItem.getID());
		// No updated row means no row carries this ID; this is raised as an SQLException with the
		// NO_DATA_FOUND code rather than passing unnoticed.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQMaxItemInCirculation maxItem, long sysUserID) throws SQLException {
		// Each reference is stored by its ID; a missing reference becomes SQL NULL rather than 0,
		// so readRow can tell it apart with wasNull.
		if (maxItem.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getStatusQuoHeader().getID());
		}
		if (maxItem.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getCustomer().getID());
		}
		if (maxItem.getCostCenter() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getCostCenter().getID());
		}
		if (maxItem.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getProduct().getID());
		}
		if (maxItem.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getSizeDefinition().getID());
		}
		if (maxItem.getFinishingMethod() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, maxItem.getFinishingMethod().getID());
		}
		// The five quantities are written with setLong and have no NULL case.
		stmt.setLong(index++, maxItem.getQtyRentedPerPiece());
		stmt.setLong(index++, maxItem.getQtyPlusAdjust());
		stmt.setLong(index++, maxItem.getQtyMinAdjust());
		stmt.setLong(index++, maxItem.getQtyRentStop());
		stmt.setLong(index++, maxItem.getQtyPlusAdjustRentStop());
		// The user passed in and the current clock time are stamped on every create and store,
		// whatever the object holds in its own user ID and timestamp.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQMaxItemInCirculation maxItem) throws Exception {
		// stmt is the prepared LOAD statement; its only parameter is the key.
		stmt.setLong(1, maxItem.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// An absent row becomes NO_DATA_FOUND, so loading an unknown or removed ID fails
			// rather than leaving maxItem half filled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, maxItem);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQMaxItemInCirculation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQMaxItemInCirculation> result = new ArrayList<>();
		try {
			// where 0=0 lets the optional criteria be appended with a plain and, whether or not
			// there are any.
			String sqlStatement = "select " + COLUMNS + " from SQMAXITEMINCIRCULATION where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Ordering by key gives the same result order for the same data.
			stmt = con.prepareStatement(sqlStatement + " order by SQMAXITEMINCIRCULATION_ID");
			// Variables are bound only when getSQLWhere produced a clause; without one the
			// statement has no placeholders to fill.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQMaxItemInCirculation maxItem = new SQMaxItemInCirculation();
				readRow(rs, maxItem);
				result.add(maxItem);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills maxItem from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQMaxItemInCirculation maxItem) throws SQLException {
		int index = 1;
		maxItem.setID(rs.getLong(index++));
		// getLong returns 0 for SQL NULL, so wasNull, checked right after each read, decides
		// between a null reference and a stub carrying only the ID.
		long statusQuoHeaderID = rs.getLong(index++);
		maxItem.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		maxItem.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long costCenterID = rs.getLong(index++);
		maxItem.setCostCenter(rs.wasNull() ? null : new CostCenter(costCenterID));
		long productID = rs.getLong(index++);
		maxItem.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		maxItem.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		long finishingMethodID = rs.getLong(index++);
		maxItem.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
		// Quantities are read without a NULL check; a NULL column arrives as 0.
		maxItem.setQtyRentedPerPiece(rs.getLong(index++));
		maxItem.setQtyPlusAdjust(rs.getLong(index++));
		maxItem.setQtyMinAdjust(rs.getLong(index++));
		maxItem.setQtyRentStop(rs.getLong(index++));
		maxItem.setQtyPlusAdjustRentStop(rs.getLong(index++));
		maxItem.setSystemUserID(rs.getLong(index++));
		maxItem.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates object property names into this table's columns; any name not listed,
		// including the user and timestamp, raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SQMAXITEMINCIRCULATION_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_LINK_ID";
		case "costCenter":
			return "COSTCENTER_ID";
		case "product":
			return "PRODUCT_LINK_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_LINK_ID";
		case "finishingMethod":
			return "FINISHINGMETHOD_ID";
		case "qtyRentedPerPiece":
			return "QTYRENTEDPERPIECE";
		case "qtyPlusAdjust":
			return "QTYPLUSADJUST";
		case "qtyMinAdjust":
			return "QTYMINADJUST";
		case "qtyRentStop":
			return "QTYRENTSTOP";
		case "qtyPlusAdjustRentStop":
			return "QTYPLUSADJUSTRENTSTOP";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The maximum circulating inventory of the customer at the status quos of the invoice business
	 * unit (any when -1 or lower) taken from fromDate to toDate, both included, with their header
	 * figures, in order of the status quo date.
	 * <p>
	 * The callers pass the customer, the invoice business unit and the two dates in this order.
	 */
	@Override
	public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date fromDate, Date toDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DTOSQMaxItemInCirculation> result = new ArrayList<>();
		try {
			// The comma join returns only rows whose status quo header exists.
			stmt = Transaction.getConnection().prepareStatement("select SQM.SQMAXITEMINCIRCULATION_ID, SQM.COSTCENTER_ID, SQM.PRODUCT_LINK_ID,"
					+ " SQM.SIZEDEFINITION_LINK_ID, SQM.FINISHINGMETHOD_ID, SQM.QTYRENTEDPERPIECE, SQM.QTYPLUSADJUST, SQM.QTYMINADJUST,"
					+ " SQM.QTYRENTSTOP, SQM.QTYPLUSADJUSTRENTSTOP, SQH.STATUSQUOHEADER_ID, SQH.YEAR, SQH.WEEK, SQH.STATUSQUODATE,"
					+ " SQH.PROCESSBUSINESSUNIT_ID"
					+ " from SQMAXITEMINCIRCULATION SQM, STATUSQUOHEADER SQH"
					+ " where SQM.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and SQM.CUSTOMER_LINK_ID = ?"
					+ " and SQH.STATUSQUODATE >= ? and SQH.STATUSQUODATE <= ?"
					+ (invoiceBusinessUnitID > -1 ? " and SQH.INVOICEBUSINESSUNIT_ID = ?" : "")
					+ " order by SQH.STATUSQUODATE, SQM.PRODUCT_LINK_ID, SQM.SIZEDEFINITION_LINK_ID, SQM.COSTCENTER_ID");
			int index = 1;
			stmt.setLong(index++, customerID);
			// Both bounds are inclusive (>= and <=), so a status quo dated exactly on fromDate or
			// toDate is included.
			stmt.setDate(index++, fromDate);
			stmt.setDate(index++, toDate);
			if (invoiceBusinessUnitID > -1) {
				stmt.setLong(index++, invoiceBusinessUnitID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// index restarts at 1 for every row; the reads follow the select list, first the
				// line columns and then the header columns.
				index = 1;
				DTOSQMaxItemInCirculation line = new DTOSQMaxItemInCirculation(rs.getLong(index++));
				// These ID columns are read without wasNull, so a NULL reference arrives in the
				// DTO as 0.
				line.setCostCenterId(rs.getLong(index++));
				line.setProductId(rs.getLong(index++));
				line.setSizeDefinitionId(rs.getLong(index++));
				line.setFinishingMethodId(rs.getLong(index++));
				line.setQtyRentedPerPiece(rs.getLong(index++));
				line.setQtyPlusAdjust(rs.getLong(index++));
				line.setQtyMinAdjust(rs.getLong(index++));
				line.setQtyRentStop(rs.getLong(index++));
				line.setQtyPlusAdjustRentStop(rs.getLong(index++));
				// Each line gets its own header DTO, even when several lines share one status quo
				// header.
				DTOStatusQuoHeader header = new DTOStatusQuoHeader(rs.getLong(index++));
				header.setYear(rs.getInt(index++));
				header.setWeek(rs.getInt(index++));
				header.setStatusQuoDate(rs.getDate(index++));
				header.setProcessBusinessUnitID(rs.getLong(index++));
				line.setStatusQuoHeader(header);
				result.add(line);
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
		throw new UnsupportedOperationException("getLinesToInvoiceForCustomer");
	}
}
