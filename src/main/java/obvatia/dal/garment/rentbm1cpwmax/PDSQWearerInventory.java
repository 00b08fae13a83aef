/*
 * Keeps the status quo lines of wearer inventory per status quo header and customer, and answers
 * the invoicing of rent by changes per week and maximum inventory from them. The constructor fills
 * the statement fields inherited from PersistenceDelegate, and create, store, loadInfo and
 * getCollection fill and read them through bind and readRow, which share the column order of
 * COLUMNS. createOrStoreSQWI rebuilds a customer's lines for a header from the wearer inventory
 * active on the status quo date. writeLogSQWearerInventory sums those lines per plant for the log.
 * Both invoice queries go through getLinesToInvoice, which differs only in keeping just the latest
 * status quo date.
 */
package obvatia.dal.garment.rentbm1cpwmax;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.rentbm1cpwmax.SQWearerInventoryForInvoiceDTO;
import obvatia.bl.garment.SQWearerInventory;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.SQWearerInventoryRetrievalDTO;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the status quo of the wearer inventory (SQWEARERINVENTORY) that a rent by changes per week and
 * maximum inventory is invoiced from.
 */
@Repository
public class PDSQWearerInventory extends PersistenceDelegate<SQWearerInventory> implements IPDSQWearerInventory {

	/**
	 * Width that every label key of the writeLogSQWearerInventory map is padded to.
	 */
	private static final int LOG_LABEL_WIDTH = 45;

	/**
	 * One column order shared by CREATE, LOAD, getCollection and readRow. Changing it means
	 * changing bind and readRow to match, position by position.
	 */
	private static final String COLUMNS = "SQWEARERINVENTORY_ID, STATUSQUOHEADER_ID, CUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID,"
			+ " WEAREREMPLOYMENT_ID, SIZEDEFINITION_ID, MAXINVENTORY, CIRCULATINGINVENTORY, CHANGESPERWEEK,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDSQWearerInventory() {
		// COLUMNS holds eleven columns, so getParams is asked for eleven placeholders: the key
		// first, then the ten values bind fills.
		CREATE = "insert into SQWEARERINVENTORY (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from SQWEARERINVENTORY where SQWEARERINVENTORY_ID = ?";
		// The ten value columns come first and the key last, matching bind from index 1 (indexes 1
		// to 10) followed by the key at 11.
		STORE = "update SQWEARERINVENTORY set STATUSQUOHEADER_ID = ?, CUSTOMER_ID = ?, PRODUCTLISTPERCUSTOMER_ID = ?,"
				+ " WEAREREMPLOYMENT_ID = ?, SIZEDEFINITION_ID = ?, MAXINVENTORY = ?, CIRCULATINGINVENTORY = ?,"
				+ " CHANGESPERWEEK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SQWEARERINVENTORY_ID = ?";
		REMOVE = "delete from SQWEARERINVENTORY where SQWEARERINVENTORY_ID = ?";
		// Reads the last changing user and time while holding a row lock until the transaction
		// ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SQWEARERINVENTORY where SQWEARERINVENTORY_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SQWearerInventory line, long sysUserID) throws Exception {
		// The key is taken and set on line before binding, so line carries its ID once the insert
		// has run.
		long id = getTableNextID(Transaction.getConnection(), "SQWEARERINVENTORY");
		line.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// The key sits at index 1, so bind fills indexes 2 to 11.
		bind(stmt, index, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SQWearerInventory line, long sysUserID) throws Exception {
		// bind from index 1 returns 11, which is the key's place in STORE.
		int index = bind(stmt, 1, line, sysUserID);
		stmt.setLong(index, line.getID());
		if (stmt.executeUpdate() == 0) {
			// An update that touches no row raises an SQLException with vendor code NO_DATA_FOUND,
			// the same signal loadInfo gives for a missing row.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, SQWearerInventory line, long sysUserID) throws SQLException {
		// A missing reference is bound as a numeric NULL, and readRow turns such NULLs back into
		// null references.
		if (line.getStatusQuoHeader() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getStatusQuoHeader().getID());
		}
		if (line.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getCustomer().getID());
		}
		if (line.getProductListPerCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getProductListPerCustomer().getID());
		}
		if (line.getWearerEmployment() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getWearerEmployment().getID());
		}
		if (line.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, line.getSizeDefinition().getID());
		}
		stmt.setInt(index++, line.getMaxInventory());
		stmt.setInt(index++, line.getCirculatingInventory());
		stmt.setInt(index++, line.getChangesPerWeek());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the time of binding, not the one held on line. The user is the one the
		// caller passes.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQWearerInventory line) throws Exception {
		stmt.setLong(1, line.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No row for the ID raises the same NO_DATA_FOUND exception as store.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, line);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<SQWearerInventory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SQWearerInventory> result = new ArrayList<>();
		try {
			// The always-true 0=0 lets any filter be appended with " and " whether or not one
			// exists.
			String sqlStatement = "select " + COLUMNS + " from SQWEARERINVENTORY where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by SQWEARERINVENTORY_ID");
			// Variables are bound only when a filter was built, because without one the statement
			// has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SQWearerInventory line = new SQWearerInventory();
				readRow(rs, line);
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills line from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, SQWearerInventory line) throws SQLException {
		// Columns are read in COLUMNS order. The select must keep that order.
		int index = 1;
		line.setID(rs.getLong(index++));
		// getLong gives 0 for NULL, so wasNull is checked right after each read to keep a missing
		// reference null instead of an object with ID 0.
		long statusQuoHeaderID = rs.getLong(index++);
		line.setStatusQuoHeader(rs.wasNull() ? null : new StatusQuoHeader(statusQuoHeaderID));
		long customerID = rs.getLong(index++);
		line.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		long productListPerCustomerID = rs.getLong(index++);
		line.setProductListPerCustomer(rs.wasNull() ? null : new ProductListPerCustomer(productListPerCustomerID));
		long wearerEmploymentID = rs.getLong(index++);
		line.setWearerEmployment(rs.wasNull() ? null : new WearerEmployment(wearerEmploymentID));
		long sizeDefinitionID = rs.getLong(index++);
		line.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		line.setMaxInventory(rs.getInt(index++));
		line.setCirculatingInventory(rs.getInt(index++));
		line.setChangesPerWeek(rs.getInt(index++));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Turns property names used in selection criteria into columns. Any other name, including
		// the user and timestamp, raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "SQWEARERINVENTORY_ID";
		case "statusQuoHeader":
			return "STATUSQUOHEADER_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "productListPerCustomer":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "wearerEmployment":
			return "WEAREREMPLOYMENT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "maxInventory":
			return "MAXINVENTORY";
		case "circulatingInventory":
			return "CIRCULATINGINVENTORY";
		case "changesPerWeek":
			return "CHANGESPERWEEK";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Takes the status quo of the wearer inventory of the customer for the header anew: its lines of
	 * the header are removed, then one line is created per wearer inventory active on the status
	 * quo date whose product the customer rents by changes per week and maximum inventory
	 * (PRODUCTLISTPERCUSTOMER.BM1RENTCPWMAX) on that date.
	 */
	@Override
	public void createOrStoreSQWI(StatusQuoHeader sqHeader, long customerId, ScheduledProcessLogFile logOk, ScheduledProcessLogFile logFailed)
			throws ServerArchipelException {
		// The status quo date drives every condition below, so a header without one is loaded
		// first to get it.
		if (sqHeader.getStatusQuoDate() == null) {
			genericLoadInfo(sqHeader);
		}
		Date sqDate = sqHeader.getStatusQuoDate();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SQWearerInventory> lines = new ArrayList<>();
		try {
			// The header's lines for this customer are removed first, so running again replaces
			// rather than doubles them. Other customers' lines of the header stay.
			stmt = Transaction.getConnection().prepareStatement("delete from SQWEARERINVENTORY where STATUSQUOHEADER_ID = ? and CUSTOMER_ID = ?");
			stmt.setLong(1, sqHeader.getID());
			stmt.setLong(2, customerId);
			stmt.executeUpdate();
			DbUtils.close(stmt);

			// The scalar subquery yields the lowest matching product list entry ID. It yields NULL
			// when the customer has no entry for the product with BM1RENTCPWMAX > 0 active on the
			// date. Parameters in order are date, date, customer, date, date. A wearer inventory
			// line with a NULL DATEINACTIVE counts as still active.
			stmt = Transaction.getConnection().prepareStatement("select (select min(PLPC.PRODUCTLISTPERCUSTOMER_ID) from PRODUCTLISTPERCUSTOMER PLPC"
					+ " where PLPC.CUSTOMER_ID = W.CUSTOMER_ID and PLPC.PRODUCT_ID = WI.PRODUCT_ID and PLPC.BM1RENTCPWMAX > 0"
					+ " and PLPC.DATEACTIVE <= ? and PLPC.DATEINACTIVE > ?),"
					+ " WI.WEAREREMPLOYMENT_ID, WI.SIZEDEFINITION_ID, WI.MAXINVENTORY, WI.CIRCINVENTORY, WI.CHANGESPERWEEK"
					+ " from WEARERINVENTORY WI, WEAREREMPLOYMENT WE, WEARER W"
					+ " where WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID and W.WEARER_ID = WE.WEARER_ID and W.CUSTOMER_ID = ?"
					+ " and WI.DATEACTIVE <= ? and (WI.DATEINACTIVE is null or WI.DATEINACTIVE > ?)"
					+ " order by WI.WEAREREMPLOYMENT_ID, WI.PRODUCT_ID, WI.SIZEDEFINITION_ID");
			int index = 1;
			stmt.setDate(index++, sqDate);
			stmt.setDate(index++, sqDate);
			stmt.setLong(index++, customerId);
			stmt.setDate(index++, sqDate);
			stmt.setDate(index++, sqDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// A NULL entry ID means the product is not rented this way on the date, so the
				// wearer inventory line gets no status quo line.
				long plpcID = rs.getLong(1);
				if (rs.wasNull()) {
					continue;
				}
				SQWearerInventory line = new SQWearerInventory();
				line.setStatusQuoHeader(sqHeader);
				line.setCustomer(new Customer(customerId));
				line.setProductListPerCustomer(new ProductListPerCustomer(plpcID));
				line.setWearerEmployment(new WearerEmployment(rs.getLong(2)));
				line.setSizeDefinition(new SizeDefinition(rs.getLong(3)));
				line.setMaxInventory(rs.getInt(4));
				line.setCirculatingInventory(rs.getInt(5));
				line.setChangesPerWeek(rs.getInt(6));
				lines.add(line);
			}
		} catch (SQLException e) {
			// The failure is logged against the customer before the exception is handled.
			logFailed.addMessageLine("Customer " + customerId + ": status quo of the wearer inventory not taken: " + e.getMessage());
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Lines are only created once the query's result set and statement are closed.
		for (SQWearerInventory line : lines) {
			create(line);
		}
		// The count logged is the number of lines collected by the query.
		logOk.addMessageLine("Customer " + customerId + ": " + lines.size() + " wearer inventory lines");
	}

	/**
	 * The figures of the status quos of the wearer inventory of the plant of the type taken on the
	 * date, label to value, in the order they are logged.
	 */
	@Override
	public Map<String, String> writeLogSQWearerInventory(long plantId, int sqType, Date sqDate) throws ServerArchipelException {
		Map<String, String> result = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An aggregate without group by returns exactly one row even when nothing matches. The
			// counts are then 0, and nvl turns the empty sums into 0, so all five labels are
			// filled.
			stmt = Transaction.getConnection().prepareStatement("select count(distinct SQWI.CUSTOMER_ID), count(distinct SQWI.WEAREREMPLOYMENT_ID),"
					+ " count(SQWI.SQWEARERINVENTORY_ID), nvl(sum(SQWI.MAXINVENTORY), 0), nvl(sum(SQWI.CIRCULATINGINVENTORY), 0)"
					+ " from SQWEARERINVENTORY SQWI, STATUSQUOHEADER SQH"
					+ " where SQWI.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and SQH.PLANT_ID = ? and SQH.STATUSQUOTYPE = ?"
					+ " and SQH.STATUSQUODATE = ?");
			stmt.setLong(1, plantId);
			stmt.setInt(2, sqType);
			stmt.setDate(3, sqDate);
			rs = stmt.executeQuery();
			if (rs.next()) {
				result.put(label("Customers"), String.valueOf(rs.getLong(1)));
				result.put(label("Wearer employments"), String.valueOf(rs.getLong(2)));
				result.put(label("Wearer inventory lines"), String.valueOf(rs.getLong(3)));
				result.put(label("Maximum inventory"), String.valueOf(rs.getLong(4)));
				result.put(label("Circulating inventory"), String.valueOf(rs.getLong(5)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static String label(String text) {
		// Pads the label with spaces up to LOG_LABEL_WIDTH so the values line up. For example,
		// "Customers" (9 characters) gets 36 spaces.
		return ABSStringUtils.rightPad(text, LOG_LABEL_WIDTH, ' ');
	}

	/**
	 * The lines of the customer of the status quos of the invoice business unit taken in the period
	 * of the retrieval, of the products of the activities of the retrieval (all when it names none).
	 */
	@Override
	public List<SQWearerInventoryForInvoiceDTO> getLinesToInvoiceForCustomerAndPeriod(SQWearerInventoryRetrievalDTO retrievalDTO)
			throws ServerArchipelException {
		return getLinesToInvoice(retrievalDTO.getCustomerID(), retrievalDTO, false);
	}

	/**
	 * The lines of the customer of the last status quo of the invoice business unit taken in the
	 * period of the retrieval, of the products of its activities (all when it names none).
	 */
	@Override
	public List<SQWearerInventoryForInvoiceDTO> getLinesToInvoiceForCustomerAndSQHeader(long customerId, SQWearerInventoryRetrievalDTO retrievalDTO)
			throws ServerArchipelException {
		return getLinesToInvoice(customerId, retrievalDTO, true);
	}

	private List<SQWearerInventoryForInvoiceDTO> getLinesToInvoice(long customerId, SQWearerInventoryRetrievalDTO retrievalDTO, boolean lastHeaderOnly)
			throws ServerArchipelException {
		// A null activity list is treated as empty, which drops the activity filter.
		List<Long> activities = retrievalDTO.getActivityIDList() != null ? retrievalDTO.getActivityIDList() : new ArrayList<Long>();
		// One placeholder per activity. They are bound in the first pass, right after the period
		// values.
		String activityCondition = activities.isEmpty() ? ""
				: " and exists (select 1 from PRODUCT P, PRODUCTGROUP PRG where P.PRODUCT_ID = PLPC.PRODUCT_ID"
						+ " and PRG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID and PRG.ACTIVITY_ID in (" + getParams(activities.size()) + "))";
		// Both period ends are inclusive. The condition also appears in the subquery for the
		// latest date, so its values are bound twice there.
		String periodCondition = " and SQH.INVOICEBUSINESSUNIT_ID = ? and SQH.STATUSQUODATE >= ? and SQH.STATUSQUODATE <= ?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SQWearerInventoryForInvoiceDTO> result = new ArrayList<>();
		try {
			// With lastHeaderOnly, the latest date is taken over all the customer's lines of the
			// unit in the period, whatever their activities, and only lines on that date are
			// returned.
			stmt = Transaction.getConnection().prepareStatement("select SQWI.CUSTOMER_ID, SQWI.PRODUCTLISTPERCUSTOMER_ID, SQWI.WEAREREMPLOYMENT_ID,"
					+ " SQWI.SIZEDEFINITION_ID, SQWI.MAXINVENTORY, SQWI.CIRCULATINGINVENTORY, SQWI.CHANGESPERWEEK, SQH.STATUSQUODATE"
					+ " from SQWEARERINVENTORY SQWI, STATUSQUOHEADER SQH, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where SQWI.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and PLPC.PRODUCTLISTPERCUSTOMER_ID = SQWI.PRODUCTLISTPERCUSTOMER_ID"
					+ " and SQWI.CUSTOMER_ID = ?" + periodCondition + activityCondition
					+ (lastHeaderOnly ? " and SQH.STATUSQUODATE = (select max(SQH.STATUSQUODATE) from SQWEARERINVENTORY SQWI, STATUSQUOHEADER SQH"
							+ " where SQWI.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and SQWI.CUSTOMER_ID = ?" + periodCondition + ")" : "")
					+ " order by SQH.STATUSQUODATE, SQWI.PRODUCTLISTPERCUSTOMER_ID, SQWI.WEAREREMPLOYMENT_ID, SQWI.SIZEDEFINITION_ID");
			int index = 1;
			// Binding follows placeholder order. For example, with two activities and
			// lastHeaderOnly, pass 0 binds customer, unit, from and to at 1 to 4 and the
			// activities at 5 and 6. Pass 1 binds the subquery's customer, unit, from and to at 7
			// to 10. Without lastHeaderOnly only 1 to 6 are bound.
			for (int pass = 0; pass < (lastHeaderOnly ? 2 : 1); pass++) {
				stmt.setLong(index++, customerId);
				stmt.setLong(index++, retrievalDTO.getInvoiceBusinessUnitID());
				stmt.setDate(index++, retrievalDTO.getFromDate());
				stmt.setDate(index++, retrievalDTO.getToDate());
				if (pass == 0) {
					for (Long activityID : activities) {
						stmt.setLong(index++, activityID);
					}
				}
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// index is reused from binding, so it is reset to the first column for every row.
				index = 1;
				SQWearerInventoryForInvoiceDTO line = new SQWearerInventoryForInvoiceDTO();
				line.setCustomerID(rs.getLong(index++));
				line.setProductListPerCustomerID(rs.getLong(index++));
				line.setWearerEmploymentID(rs.getLong(index++));
				line.setSizeDefinitionID(rs.getLong(index++));
				line.setMaxInventory(rs.getInt(index++));
				line.setCirculatingInventory(rs.getInt(index++));
				line.setChangesPerWeek(rs.getInt(index++));
				line.setStatusQuoDate(rs.getDate(index++));
				result.add(line);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
