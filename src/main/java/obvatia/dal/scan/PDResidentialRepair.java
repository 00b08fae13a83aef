/*
 * Maps ResidentialRepair objects to RESIDENTIALREPAIR rows and serves the residential repair
 * screens. create, store and loadInfo share bind and read on the fifteen columns of SELECT, and
 * select serves the lookups that return whole objects. The lookups that return DTOs go through
 * query, which binds values in order and maps each row with a RowReader lambda. Their repair type
 * text comes from REPAIR_TYPE_JOINS, whose language placeholder comes before the where clause, so
 * the session language ID is bound first. A repair without an INVOICEHEADER_ID is treated as
 * uninvoiced, and updateRepairForRCM changes only such repairs.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.Customer;
import obvatia.bl.scan.RepairType;
import obvatia.bl.scan.ResidentialRepair;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.rere.RERECompletedRepairDTO;
import obvatia.dto.rere.RERECustomerDTO;
import obvatia.dto.rere.RERERCMRepair;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.dto.rere.request.REREUpdateRepairForRCMRequestDTO;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the repairs of residential items (table RESIDENTIALREPAIR).
 */
@Repository
public class PDResidentialRepair extends PersistenceDelegate<ResidentialRepair> implements IPDResidentialRepair {

	/**
	 * read depends on this order: the ID at 1, then the fourteen data columns at 2 to 15, in the
	 * order bind writes them.
	 */
	private static final String SELECT = "select RR.RESIDENTIALREPAIR_ID, RR.CUSTOMER_ID, RR.LOCATION_ID, RR.RESIDENTIALITEM_ID, RR.REPAIRTYPE_ID, RR.STATUS,"
			+ " RR.QUANTITY, RR.PRICE, RR.REPAIRDATE, RR.COMPLETEDDATE, RR.EMPLOYEE_ID, RR.INVOICEHEADER_ID, RR.REMARK, RR.SYSTEMUSER_ID, RR.TIMESTAMP"
			+ " from RESIDENTIALREPAIR RR";

	/**
	 * Shows the description in the session language, or the code of the type when no description
	 * exists in that language.
	 */
	private static final String REPAIR_TYPE = "coalesce(RTD.DESCRIPTION, RT.CODE)";

	/**
	 * Holds a language placeholder, so any query using these joins must bind the language ID
	 * before its own values.
	 */
	private static final String REPAIR_TYPE_JOINS = " left join REPAIRTYPE RT on RT.REPAIRTYPE_ID = RR.REPAIRTYPE_ID"
			+ " left join REPAIRTYPE_DESC RTD on RTD.REPAIRTYPE_ID = RR.REPAIRTYPE_ID and RTD.LANGUAGE_ID = ?";

	/**
	 * The STATUS value that getAllCompletedRepairs selects.
	 */
	private static final int STATUS_COMPLETED = 1;

	public PDResidentialRepair() {
		// The 15 matches the fifteen columns listed: the ID at 1 and the fourteen that bind fills
		// at 2 to 15.
		CREATE = "insert into RESIDENTIALREPAIR (RESIDENTIALREPAIR_ID, CUSTOMER_ID, LOCATION_ID, RESIDENTIALITEM_ID, REPAIRTYPE_ID, STATUS, QUANTITY, PRICE,"
				+ " REPAIRDATE, COMPLETEDDATE, EMPLOYEE_ID, INVOICEHEADER_ID, REMARK, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(15) + ")";
		STORE = "update RESIDENTIALREPAIR set CUSTOMER_ID = ?, LOCATION_ID = ?, RESIDENTIALITEM_ID = ?, REPAIRTYPE_ID = ?, STATUS = ?, QUANTITY = ?, PRICE = ?,"
				+ " REPAIRDATE = ?, COMPLETEDDATE = ?, EMPLOYEE_ID = ?, INVOICEHEADER_ID = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where RESIDENTIALREPAIR_ID = ?";
		LOAD = SELECT + " where RR.RESIDENTIALREPAIR_ID = ?";
		REMOVE = "delete from RESIDENTIALREPAIR where RESIDENTIALREPAIR_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from RESIDENTIALREPAIR where RESIDENTIALREPAIR_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ResidentialRepair po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so both the row and the caller's object carry
		// it.
		po.setID(getTableNextID(Transaction.getConnection(), "RESIDENTIALREPAIR"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ResidentialRepair po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 14 and returns 15, the index of the ID in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// No updated row means the ID is unknown, and this is reported as NO_DATA_FOUND.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ResidentialRepair po, long sysUserID) throws SQLException {
		// A missing customer or repair type becomes -1, which setID writes as NULL.
		setID(stmt, index++, po.getCustomer() != null ? po.getCustomer().getID() : -1);
		setID(stmt, index++, po.getLocationID());
		setID(stmt, index++, po.getResidentialItemID());
		setID(stmt, index++, po.getRepairType() != null ? po.getRepairType().getID() : -1);
		stmt.setInt(index++, po.getStatus());
		stmt.setInt(index++, po.getQuantity());
		stmt.setDouble(index++, po.getPrice());
		// Both dates are bound as timestamps, so the time of day is kept.
		stmt.setTimestamp(index++, po.getRepairDate());
		stmt.setTimestamp(index++, po.getCompletedDate());
		setID(stmt, index++, po.getEmployeeID());
		setID(stmt, index++, po.getInvoiceHeaderID());
		stmt.setString(index++, po.getRemark());
		// The audit columns get the caller's user ID and the current time, not the values on po.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the repair refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ResidentialRepair po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static ResidentialRepair read(ResultSet rs, ResidentialRepair po) throws SQLException {
		// wasNull right after getLong turns a NULL customer or repair type into null instead of an
		// object with ID 0.
		long id = rs.getLong(2);
		po.setCustomer(rs.wasNull() ? null : new Customer(id));
		// Plain ID columns keep 0 for NULL, which setID writes back as NULL.
		po.setLocationID(rs.getLong(3));
		po.setResidentialItemID(rs.getLong(4));
		id = rs.getLong(5);
		po.setRepairType(rs.wasNull() ? null : new RepairType(id));
		po.setStatus(rs.getInt(6));
		po.setQuantity(rs.getInt(7));
		po.setPrice(rs.getDouble(8));
		po.setRepairDate(rs.getTimestamp(9));
		po.setCompletedDate(rs.getTimestamp(10));
		po.setEmployeeID(rs.getLong(11));
		po.setInvoiceHeaderID(rs.getLong(12));
		po.setRemark(rs.getString(13));
		po.setSystemUserID(rs.getLong(14));
		po.setTimestamp(rs.getTimestamp(15));
		return po;
	}

	/**
	 * The repairs that the where clause (values bound first) and then sc select, by repair date.
	 */
	private ArrayList<ResidentialRepair> select(String where, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<ResidentialRepair> result = new ArrayList<>();
		String sqlWhere = sc != null ? getSQLWhere(sc) : null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The where 0 = 0 lets each optional part be appended with a leading and.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where 0 = 0" + (where != null ? " and " + where : "")
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by RR.REPAIRDATE, RR.RESIDENTIALREPAIR_ID");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sqlWhere != null) {
				// The criteria variables follow the fixed values, which start at 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new ResidentialRepair(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<ResidentialRepair> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(null, sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "customer":
			return "RR.CUSTOMER_ID";
		case "location":
			return "RR.LOCATION_ID";
		case "residentialItem":
			return "RR.RESIDENTIALITEM_ID";
		case "repairType":
			return "RR.REPAIRTYPE_ID";
		case "status":
			return "RR.STATUS";
		default:
			return property;
		}
	}

	@Override
	public void linkOrUnlinkResidentialItemRepairs(long residentialItemId, long residentialRepairId, boolean connect) throws ServerArchipelException {
		// Connecting writes the item ID into the repair's RESIDENTIALITEM_ID, and disconnecting
		// writes NULL, so residentialItemId does not matter when connect is false.
		updateColumn("RESIDENTIALREPAIR", "RESIDENTIALITEM_ID", residentialRepairId, connect ? Long.valueOf(residentialItemId) : null);
	}

	@Override
	public List<ResidentialRepair> getResidentialRepairDetails(SelectionCriteria criteria) throws ServerArchipelException {
		// Same result as getCollection with these criteria.
		return select(null, criteria);
	}

	/**
	 * The completed repairs of the customer that are not invoiced yet, the latest first.
	 */
	@Override
	public List<RERECompletedRepairDTO> getAllCompletedRepairs(long customerId) throws ServerArchipelException {
		// The values follow the placeholders in text order: the language of the joins, the
		// customer, then the status; the left join keeps repairs without an item, whose ID code is
		// then null.
		return query("select RR.RESIDENTIALREPAIR_ID, URI.IDCODE, " + REPAIR_TYPE + ", RR.COMPLETEDDATE from RESIDENTIALREPAIR RR"
				+ " left join UNIQUERESIDENTIALITEM URI on URI.UNIQUERESIDENTIALITEM_ID = RR.RESIDENTIALITEM_ID" + REPAIR_TYPE_JOINS
				+ " where RR.CUSTOMER_ID = ? and RR.STATUS = ? and RR.INVOICEHEADER_ID is null order by RR.COMPLETEDDATE desc, RR.RESIDENTIALREPAIR_ID", rs -> {
					RERECompletedRepairDTO repair = new RERECompletedRepairDTO();
					repair.setResidentialRepairId(rs.getLong(1));
					repair.setIdCode(rs.getString(2));
					repair.setRepairType(rs.getString(3));
					// Dates go out as text through text.
					repair.setCompletedDate(text(rs.getTimestamp(4)));
					return repair;
				}, getSession().getCurrentLanguage().getID(), customerId, STATUS_COMPLETED);
	}

	/**
	 * The status of the repair, -1 when there is no such repair.
	 */
	@Override
	public int getRepairStatus(long residentialRepairId) throws ServerArchipelException {
		// Reads the whole row through select just to get the status.
		List<ResidentialRepair> repairs = select("RR.RESIDENTIALREPAIR_ID = ?", null, residentialRepairId);
		return repairs.isEmpty() ? -1 : repairs.get(0).getStatus();
	}

	@Override
	public List<RepairTypeDTO> getRepairTypesPricesForCustomer(List<Long> repairTypeIds, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRepairTypesPricesForCustomer");
	}

	/**
	 * The completed repairs of the customer at the location (all locations for 0 or less) that are
	 * not invoiced yet.
	 */
	@Override
	public List<ResidentialRepair> getResidentialRepairsToBeInvoiced(long customerId, long locationId) throws ServerArchipelException {
		if (locationId > 0) {
			// Completed here means a completion date is set; STATUS is not checked.
			return select("RR.CUSTOMER_ID = ? and RR.LOCATION_ID = ? and RR.COMPLETEDDATE is not null and RR.INVOICEHEADER_ID is null", null,
					customerId, locationId);
		}
		return select("RR.CUSTOMER_ID = ? and RR.COMPLETEDDATE is not null and RR.INVOICEHEADER_ID is null", null, customerId);
	}

	@Override
	public void updateResidentialRepairs(List<ResidentialRepair> toUpdateRepairs, long employeeId) throws ServerArchipelException {
		// The list must not be null; the employee is set on the caller's objects and each repair
		// is then stored with one storeInfo call.
		for (ResidentialRepair repair : toUpdateRepairs) {
			repair.setEmployeeID(employeeId);
			storeInfo(repair);
		}
	}

	/**
	 * The customers that have residential repairs, by name.
	 */
	@Override
	public List<RERECustomerDTO> getCustomerListForRCM() throws ServerArchipelException {
		// Only customers with at least one residential repair, invoiced or not, are listed.
		return query("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME from CUSTOMER C where exists (select 1 from RESIDENTIALREPAIR RR"
				+ " where RR.CUSTOMER_ID = C.CUSTOMER_ID) order by C.NAME, C.CUSTOMERNUMBER", rs -> {
					RERECustomerDTO customer = new RERECustomerDTO();
					customer.setId(rs.getLong(1));
					customer.setCode(rs.getString(2));
					customer.setName(rs.getString(3));
					return customer;
				});
	}

	/**
	 * The repairs of the customer not invoiced yet or, with a date, those on the invoices of that date.
	 */
	@Override
	public List<RERERCMRepair> getResidentialChargesMonitorRepairs(long customerId, Date invoicedDate) throws ServerArchipelException {
		// Without a date, the repairs that have no invoice header are selected; with a date, only
		// repairs on an invoice dated that day.
		return query("select RR.RESIDENTIALREPAIR_ID, URI.IDCODE, " + REPAIR_TYPE + ", RR.QUANTITY, RR.PRICE, RR.REPAIRDATE, RR.COMPLETEDDATE, RR.REMARK,"
				+ " RT.ALLOWMANUALPRICE from RESIDENTIALREPAIR RR left join UNIQUERESIDENTIALITEM URI on URI.UNIQUERESIDENTIALITEM_ID = RR.RESIDENTIALITEM_ID"
				+ REPAIR_TYPE_JOINS + (invoicedDate == null ? " where RR.CUSTOMER_ID = ? and RR.INVOICEHEADER_ID is null"
						: " join INVOICEHEADER IH on IH.INVOICEHEADER_ID = RR.INVOICEHEADER_ID where RR.CUSTOMER_ID = ? and IH.INVOICEDATE = ?")
				+ " order by RR.REPAIRDATE, RR.RESIDENTIALREPAIR_ID", rs -> {
					RERERCMRepair repair = new RERERCMRepair();
					repair.setResidentialRepairId(rs.getLong(1));
					repair.setIdCode(rs.getString(2));
					repair.setRepairType(rs.getString(3));
					repair.setQuantity(rs.getInt(4));
					repair.setPrice(rs.getDouble(5));
					repair.setRepairDate(text(rs.getTimestamp(6)));
					repair.setCompletedDate(text(rs.getTimestamp(7)));
					repair.setRemark(rs.getString(8));
					repair.setAllowManualPrice("Y".equals(rs.getString(9)));
					return repair;
				}, invoicedDate == null ? new Object[] { getSession().getCurrentLanguage().getID(), customerId }
						: new Object[] { getSession().getCurrentLanguage().getID(), customerId, invoicedDate });
	}

	/**
	 * Sets the quantity, price and remark of the repair as the monitor changed them, unless it is invoiced.
	 */
	@Override
	public void updateRepairForRCM(REREUpdateRepairForRCMRequestDTO repairDTO) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update RESIDENTIALREPAIR set QUANTITY = ?, PRICE = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where RESIDENTIALREPAIR_ID = ? and INVOICEHEADER_ID is null");
			stmt.setInt(1, repairDTO.getQuantity());
			stmt.setDouble(2, repairDTO.getPrice());
			stmt.setString(3, repairDTO.getRemark());
			// The audit columns get the session user and the current time.
			stmt.setLong(4, getSysUserID());
			stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(6, repairDTO.getResidentialRepairId());
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private static String text(Timestamp timestamp) {
		// toString gives the JDBC timestamp format, yyyy-mm-dd hh:mm:ss with fractional seconds;
		// null stays null.
		return timestamp != null ? timestamp.toString() : null;
	}

	@FunctionalInterface
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The rows the statement selects with the values bound, each read by the reader.
	 */
	private static <R> List<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		List<R> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values fill the placeholders in order from 1, so callers list them in the order they
			// appear in the SQL.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row is mapped by the caller's lambda, and the results keep the order of the
				// query.
				result.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
