/*
 * Reads customers for REST callers and does none of the generic persistence work: getCollection
 * answers an empty list, and create, loadInfo and store throw UnsupportedOperationException.
 * getCustomerMinInforForREST looks up one customer row. getCustomers pages through customers by
 * the (TIMESTAMP, CUSTOMER_ID) pair, asking for one row more than the page size to learn whether
 * another page follows. It maps each row through mapCustomer, with toText rendering dates.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.CustomerGeneralInfo;
import obvatia.rest.dtos.customer.CustomerInfoDTO;
import obvatia.rest.dtos.customer.CustomerMainInfo;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Reads customers for the REST gateway: the minimal customer of a customer number and the paged
 * list of customers changed since a timestamp. Customers are not written through this delegate.
 */
@Repository
public final class PDCustomerRest extends PersistenceDelegate<Customer> implements IPDCustomerRest {

	@Override
	public ArrayList<Customer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Any selection criteria yields a new empty list and no query is run.
		return new ArrayList<>();
	}

	@Override
	public long create(PreparedStatement stmt, Customer obj, long sysUserID) throws Exception {
		throw new UnsupportedOperationException("customers are not created through the REST delegate");
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Customer obj) throws Exception {
		throw new UnsupportedOperationException("customers are not loaded through the REST delegate");
	}

	@Override
	public void store(PreparedStatement stmt, Customer obj, long sysUserID) throws Exception {
		throw new UnsupportedOperationException("customers are not stored through the REST delegate");
	}

	/**
	 * The customer with the given customer number (the callers pass the number) with its ID, number,
	 * names and active dates; null when there is none.
	 */
	@Override
	public Customer getCustomerMinInforForREST(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select CUSTOMER_ID, CUSTOMERNUMBER, NAME, SEARCHNAME, LEGALNAME, DATEACTIVE, DATEINACTIVE"
					+ " from CUSTOMER where CUSTOMERNUMBER = ?");
			// There is no order by, so if several rows share the number, the first one the
			// database returns is used.
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			// The CUSTOMER_ID column, not the argument, becomes the customer's ID.
			Customer customer = new Customer(rs.getLong(1));
			customer.setNumber(rs.getLong(2));
			customer.setName(rs.getString(3));
			customer.setSearchName(rs.getString(4));
			customer.setLegalName(rs.getString(5));
			customer.setDateActive(rs.getDate(6));
			customer.setDateInactive(rs.getDate(7));
			return customer;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler does not throw, null is returned, the same as for an unknown number.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Keyset pagination on (TIMESTAMP, CUSTOMER_ID) over the customers changed after the cursor;
	 * customerNumber above 0 narrows the list to that customer. The main info is always filled, the
	 * general info when filters is empty or names "generalInfo".
	 */
	@Override
	public PaginableList<CustomerInfoDTO> getCustomers(PaginationRequestParamDTO paginationInfo, List<String> filters, long customerNumber)
			throws ServerArchipelException {
		List<CustomerInfoDTO> customers = new ArrayList<>();
		// A null filters list counts as empty, so general info is filled; a list without
		// generalInfo, such as one holding only other, leaves it out.
		boolean general = filters == null || filters.isEmpty() || filters.contains("generalInfo");
		long customerID = 0;
		String timestamp = null;
		boolean hasNextPage = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows come strictly after the cursor pair: a later TIMESTAMP, or the same TIMESTAMP
			// with a higher CUSTOMER_ID, so rows sharing a timestamp are neither skipped nor
			// repeated across pages. A null last timestamp makes both comparisons unknown in SQL,
			// so no row matches.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.TIMESTAMP, C.CUSTOMERNUMBER, C.NAME, C.LEGACYCUSTOMERNUMBER,"
					+ " C.LEGALNAME, C.SEARCHNAME, C.DEBTOR_ID, C.DATEACTIVE, C.DATEINACTIVE, DBU.CODE, DBU.DESCRIPTION, IBU.CODE, IBU.DESCRIPTION,"
					+ " C.CUSTOMERTYPE, C.EMAIL, CO.CODE, C.PHONENO, C.FAXNO from CUSTOMER C"
					+ " left outer join BUSINESSUNIT DBU on DBU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID"
					+ " left outer join BUSINESSUNIT IBU on IBU.BUSINESSUNIT_ID = C.DEFAULTINVOICEBUSINESSUNIT_ID"
					+ " left outer join COUNTRY CO on CO.COUNTRY_ID = C.COUNTRY_ID"
					+ " where (C.TIMESTAMP > ? or (C.TIMESTAMP = ? and C.CUSTOMER_ID > ?))" + (customerNumber > 0 ? " and C.CUSTOMERNUMBER = ?" : "")
					+ " order by C.TIMESTAMP, C.CUSTOMER_ID fetch next ? rows only");
			// Placeholders are bound in the order they appear, so the row limit lands at 5 with a
			// customer number and at 4 without one.
			int index = 1;
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setLong(index++, paginationInfo.getCursor());
			if (customerNumber > 0) {
				stmt.setLong(index++, customerNumber);
			}
			// One row more than the page size is fetched; that extra row is only probed and never
			// mapped.
			stmt.setInt(index, paginationInfo.getNrRecords() + 1);
			rs = stmt.executeQuery();
			// The size check comes first so the loop stops at nrRecords without advancing onto the
			// extra row. Example: with nrRecords 2 and rows (t1, 5), (t1, 9), (t2, 3), the first
			// two are mapped and the third makes hasNextPage true.
			while (customers.size() < paginationInfo.getNrRecords() && rs.next()) {
				customerID = rs.getLong(1);
				// The timestamp of the last mapped row is kept as an ISO local date-time string;
				// it is null when that column is NULL or no row was read.
				timestamp = rs.getTimestamp(2) != null ? rs.getTimestamp(2).toLocalDateTime().toString() : null;
				customers.add(mapCustomer(rs, general));
			}
			// This is true only when the probe row exists.
			hasNextPage = rs.next();
		} catch (SQLException e) {
			// If the handler returns, the rows mapped so far come back with no next page.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The cursor is the last mapped CUSTOMER_ID when another page follows, otherwise 0, while
		// the timestamp is returned even on the last page. In the example the cursor is 9 with
		// timestamp t1, so the next call starts at (t2, 3).
		return new PaginableList<>(customers, hasNextPage ? customerID : 0, timestamp);
	}

	private static CustomerInfoDTO mapCustomer(ResultSet rs, boolean general) throws SQLException {
		CustomerInfoDTO dto = new CustomerInfoDTO();
		// The main info object comes from the DTO and is always filled from columns 3 to 7.
		CustomerMainInfo mainInfo = dto.getMainInfo();
		mainInfo.setCustomerNumber(rs.getLong(3));
		mainInfo.setName(rs.getString(4));
		mainInfo.setLegacyCustomerNumber(rs.getString(5));
		mainInfo.setLegalName(rs.getString(6));
		mainInfo.setSearchName(rs.getString(7));
		if (general) {
			CustomerGeneralInfo generalInfo = new CustomerGeneralInfo();
			// getLong and getInt give 0 for a NULL debtor ID or customer type.
			generalInfo.setDebtorID(rs.getLong(8));
			generalInfo.setDateActive(toText(rs.getDate(9)));
			generalInfo.setInactiveDate(toText(rs.getDate(10)));
			generalInfo.setDefaultBusinessUnitCode(rs.getString(11));
			generalInfo.setDefaultBusinessUnitDesc(rs.getString(12));
			generalInfo.setInvoiceBusinessUnitCode(rs.getString(13));
			generalInfo.setInvoiceBusinessUnitDesc(rs.getString(14));
			generalInfo.setCustomerType(rs.getInt(15));
			generalInfo.setEmailAddress(rs.getString(16));
			generalInfo.setCountryCode(rs.getString(17));
			generalInfo.setPhoneNumber(rs.getString(18));
			generalInfo.setFaxNumber(rs.getString(19));
			dto.setGeneralInfo(generalInfo);
		}
		return dto;
	}

	private static String toText(Date date) {
		// LocalDate.toString renders yyyy-MM-dd, and a null date stays null.
		return date != null ? date.toLocalDate().toString() : null;
	}
}
