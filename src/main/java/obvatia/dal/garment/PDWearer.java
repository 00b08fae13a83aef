/*
 * Persists WEARER rows through PersistenceDelegate and adds queries by wearer, customer,
 * employment and packing note. The constructor builds the CRUD texts from COLUMNS, and read and
 * bind follow that column order after the ID, so the 22 insert markers and the ID-last update line
 * up with create and store. The private helpers select, selectLong and executeUpdate prepare a
 * statement on the current Transaction connection, bind positional values and pass any
 * SQLException to ExceptionHandlerServer. If the handler returns, they yield the rows read so far
 * or the default value. The LCT methods go in order: record a transaction, list the unexported
 * ones for a packing note, then mark them exported and remove bags with nothing left pending.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.InactiveWearerDTO;
import obvatia.dto.ra.WearerDTO;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.garment.DTOCustomerProductSizeFinishingMethodPrice;
import obvatia.dto.garment.DTONewWearerForMUA;
import obvatia.dto.mua.request.RepairScanRequestDTO;
import obvatia.dto.mua.request.UpdateWearerProfileRequestDTO;
import obvatia.util.ABSResourceBundle;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Persistence delegate of the wearers (table WEARER); their employments are read as their details.
 * It also keeps the transactions of the bags of the LCT bag system (WEARERLCTTRANSACTION): a bag
 * is a wearer of the customer numbered with the ID of the bag, and each transaction (number,
 * product, delivery date) is exported once with the packing note that delivers it.
 */
@Repository
public final class PDWearer extends PersistenceDelegate<Wearer> implements IPDWearer {

	/**
	 * There are 22 columns with WEARER_ID first. The insert reuses this list with the "W."
	 * prefixes removed, so its column order is the order read() expects.
	 */
	private static final String COLUMNS = "W.WEARER_ID, W.CUSTOMER_ID, W.WEARERNUMBER, W.FULLNAME, W.FIRSTNAME, W.SEARCHNAME, W.EMBLEMNAME,"
			+ " W.CUSTOMEREMPLOYEENUMBER, W.DATEACTIVE, W.DATEINACTIVE, W.SEX, W.MYGENDER, W.DUMMYFORPOOL, W.REMARK, W.FLAG_ID, W.FLAGSTARTDATE,"
			+ " W.GARMENTSBUDGETCHANGEDATE, W.EMAILADDRESS, W.PASSWORD, W.LANGUAGE_ID, W.SYSTEMUSER_ID, W.TIMESTAMP";

	/**
	 * The wearers of a customer active on a date (bound twice), other than the dummy wearers of the
	 * pools.
	 */
	private static final String ACTIVE_ON_DATE = " nvl(W.DUMMYFORPOOL, 'N') = 'N' and (W.DATEACTIVE is null or W.DATEACTIVE <= ?)"
			+ " and (W.DATEINACTIVE is null or W.DATEINACTIVE > ?)";

	public PDWearer() {
		// getParams(22) gives one marker per column. The update sets 21 columns and then the ID,
		// so bind called from 1 fills markers 1 to 21 and returns 22 for the ID.
		CREATE = "insert into WEARER (" + COLUMNS.replace("W.", "") + ") values (" + getParams(22) + ")";
		LOAD = "select " + COLUMNS + " from WEARER W where W.WEARER_ID = ?";
		STORE = "update WEARER set CUSTOMER_ID = ?, WEARERNUMBER = ?, FULLNAME = ?, FIRSTNAME = ?, SEARCHNAME = ?, EMBLEMNAME = ?, CUSTOMEREMPLOYEENUMBER = ?,"
				+ " DATEACTIVE = ?, DATEINACTIVE = ?, SEX = ?, MYGENDER = ?, DUMMYFORPOOL = ?, REMARK = ?, FLAG_ID = ?, FLAGSTARTDATE = ?,"
				+ " GARMENTSBUDGETCHANGEDATE = ?, EMAILADDRESS = ?, PASSWORD = ?, LANGUAGE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARER_ID = ?";
		REMOVE = "delete from WEARER where WEARER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEARER where WEARER_ID = ? for update";
	}

	/**
	 * getLong returns 0 for SQL NULL, so wasNull is checked right after it to tell an absent
	 * customer, flag or language from a real 0. A missing language becomes -1, and DUMMYFORPOOL
	 * counts as true only when it is exactly "Y".
	 */
	private static void read(ResultSet rs, Wearer w) throws SQLException {
		int index = 2;
		long id = rs.getLong(index++);
		w.setCustomer(rs.wasNull() ? null : new Customer(id));
		w.setWearerNumber(rs.getLong(index++));
		w.setFullName(rs.getString(index++));
		w.setFirstName(rs.getString(index++));
		w.setSearchName(rs.getString(index++));
		w.setEmblemName(rs.getString(index++));
		w.setCustomerEmployeeNumber(rs.getString(index++));
		w.setDateActive(rs.getDate(index++));
		w.setDateInactive(rs.getDate(index++));
		String sex = rs.getString(index++);
		// "M" gives 'M', while null or an empty string gives ' '.
		w.setSex(sex != null && !sex.isEmpty() ? sex.charAt(0) : ' ');
		w.setMyGender(rs.getString(index++));
		w.setDummyForPool("Y".equals(rs.getString(index++)));
		w.setRemark(rs.getString(index++));
		id = rs.getLong(index++);
		w.setFlag(rs.wasNull() ? null : new Flag(id));
		w.setFlagStartDate(rs.getDate(index++));
		w.setGarmentsBudgetChangeDate(rs.getDate(index++));
		w.setEmailAddress(rs.getString(index++));
		w.setPassword(rs.getString(index++));
		id = rs.getLong(index++);
		w.setLanguageID(rs.wasNull() ? -1 : id);
		w.setSystemUserID(rs.getLong(index++));
		w.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * This is the inverse of read(). A null customer or flag and a language ID of 0 or less are
	 * written as NUMERIC nulls, so the -1 from read writes back as null. A sex of ' ' or char 0
	 * becomes null. The timestamp is always the current time. The return value is the next index:
	 * 23 when started at 2, 22 when started at 1.
	 */
	private static int bind(PreparedStatement stmt, int index, Wearer w, long sysUserID) throws SQLException {
		if (w.getCustomer() != null) {
			stmt.setLong(index++, w.getCustomer().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, w.getWearerNumber());
		stmt.setString(index++, w.getFullName());
		stmt.setString(index++, w.getFirstName());
		stmt.setString(index++, w.getSearchName());
		stmt.setString(index++, w.getEmblemName());
		stmt.setString(index++, w.getCustomerEmployeeNumber());
		stmt.setDate(index++, w.getDateActive());
		stmt.setDate(index++, w.getDateInactive());
		stmt.setString(index++, w.getSex() == ' ' || w.getSex() == 0 ? null : String.valueOf(w.getSex()));
		stmt.setString(index++, w.getMyGender());
		stmt.setString(index++, w.isDummyForPool() ? "Y" : "N");
		stmt.setString(index++, w.getRemark());
		if (w.getFlag() != null) {
			stmt.setLong(index++, w.getFlag().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, w.getFlagStartDate());
		stmt.setDate(index++, w.getGarmentsBudgetChangeDate());
		stmt.setString(index++, w.getEmailAddress());
		stmt.setString(index++, w.getPassword());
		if (w.getLanguageID() > 0) {
			stmt.setLong(index++, w.getLanguageID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, Wearer po, long sysUserID) throws Exception {
		// The ID comes from the table's next ID before the insert and is set on po, then bind
		// fills markers 2 to 22.
		long id = getTableNextID(Transaction.getConnection(), "WEARER");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Wearer po, long sysUserID) throws Exception {
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Wearer po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The details of a wearer are its employments.
	 */
	@Override
	public void loadDetails(Wearer po) throws ServerArchipelException {
		// The employments are loaded as children keyed by the wearer ID and copied into a new
		// ArrayList.
		po.setWearerEmployments(new ArrayList<>(genericLoadAll(po.getID(), WearerEmployment.class)));
	}

	@Override
	public ArrayList<Wearer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// When getSQLWhere returns null there is no where clause, and the criteria are not passed,
		// so no variables are bound. Rows are ordered by customer and then wearer number.
		String where = getSQLWhere(sc);
		return select("select " + COLUMNS + " from WEARER W" + (where != null ? " where " + where : "") + " order by W.CUSTOMER_ID, W.WEARERNUMBER",
				where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a property name to its column for the criteria. Any other name is returned
		// unchanged and used as SQL text as it is.
		switch (property) {
		case "customer":
			return "W.CUSTOMER_ID";
		case "wearerNumber":
			return "W.WEARERNUMBER";
		case "fullName":
			return "W.FULLNAME";
		case "searchName":
			return "W.SEARCHNAME";
		case "customerEmployeeNumber":
			return "W.CUSTOMEREMPLOYEENUMBER";
		case "dateActive":
			return "W.DATEACTIVE";
		case "dateInactive":
			return "W.DATEINACTIVE";
		case "dummyForPool":
			return "W.DUMMYFORPOOL";
		default:
			return property;
		}
	}

	// ---- helpers

	private ArrayList<Wearer> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Wearer> wearers = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			if (sc != null) {
				// Criteria variables follow the positional values. With two values, those take
				// markers 1 and 2 and the criteria start at 3.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Wearer w = new Wearer(rs.getLong(1));
				read(rs, w);
				wearers.add(w);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return wearers;
	}

	/**
	 * Markers are numbered from 1 in the order of the values. A null is bound as a VARCHAR null,
	 * and any other value through setObject, so the driver picks the type from its Java class.
	 */
	private static void bindValues(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
	}

	/**
	 * Returns defaultValue when there is no row, when the first column is null (as max or min over
	 * no rows give), or when the handler returns after an error.
	 */
	private long selectLong(String sql, long defaultValue, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? defaultValue : value;
			}
			return defaultValue;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return defaultValue;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private void executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * "?, ?, ..." for the IDs of a list, or "-1" for an empty list (that matches no record).
	 */
	private static String marks(List<Long> ids) {
		// With three IDs this gives three markers. The literal -1 keeps an empty in-list valid,
		// and callers then bind no IDs for it.
		return ids == null || ids.isEmpty() ? "-1" : getParams(ids.size());
	}

	// ---- wearer numbers

	@Override
	public long getMaxWearerNumber(long customerID) throws ServerArchipelException {
		// A customer with no wearers gives a null max, so the result is 0.
		return selectLong("select max(WEARERNUMBER) from WEARER where CUSTOMER_ID = ?", 0, customerID);
	}

	@Override
	public long getMinWearerNumber(long customerID) throws ServerArchipelException {
		// A customer with no wearers gives a null min, so the result is 0.
		return selectLong("select min(WEARERNUMBER) from WEARER where CUSTOMER_ID = ?", 0, customerID);
	}

	/**
	 * @return the lowest wearer number from 1 on that no wearer of the customer has
	 */
	@Override
	public long getFirstFreeWearerNumber(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select distinct WEARERNUMBER from WEARER where CUSTOMER_ID = ? and WEARERNUMBER > 0 order by WEARERNUMBER");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			// The candidate moves up while the sorted numbers are contiguous. For numbers 1, 2 and
			// 4: 1 gives 2, 2 gives 3, and 4 is above 3, so the result is 3. For 1, 2 and 3 the
			// result is 4, and with no numbers it is 1. The result is -1 if the handler returns
			// after an error.
			long candidate = 1;
			while (rs.next()) {
				long number = rs.getLong(1);
				if (number > candidate) {
					break;
				}
				candidate = number + 1;
			}
			return candidate;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public long getWearerByNumber(long customerID, long number) throws ServerArchipelException {
		// When several wearers share the number the smallest ID is returned, and -1 when none has
		// it.
		return selectLong("select min(WEARER_ID) from WEARER where CUSTOMER_ID = ? and WEARERNUMBER = ?", -1, customerID, number);
	}

	@Override
	public boolean existsWearerForCustomer(long wearerID, long customerID) throws ServerArchipelException {
		return selectLong("select count(*) from WEARER where WEARER_ID = ? and CUSTOMER_ID = ?", 0, wearerID, customerID) > 0;
	}

	@Override
	public boolean isDummyForPoolByWearerId(long wearerId) throws ServerArchipelException {
		return selectLong("select count(*) from WEARER where WEARER_ID = ? and DUMMYFORPOOL = 'Y'", 0, wearerId) > 0;
	}

	@Override
	public long getFirstPoolWearerID(long idCustomer) throws ServerArchipelException {
		// Returns -1 when the customer has no pool wearer.
		return selectLong("select min(WEARER_ID) from WEARER where CUSTOMER_ID = ? and DUMMYFORPOOL = 'Y'", -1, idCustomer);
	}

	@Override
	public short getMaxWearerEmploymentSeq(long wearerID) throws ServerArchipelException {
		// The result is 0 when the wearer has no employments.
		return (short) selectLong("select max(SEQUENCENUMBER) from WEAREREMPLOYMENT where WEARER_ID = ?", 0, wearerID);
	}

	@Override
	public void changeWearerPassword(long wearerID, String password) throws ServerArchipelException {
		// The row count is not checked, so an unknown wearer ID changes nothing and raises no
		// error.
		executeUpdate("update WEARER set PASSWORD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARER_ID = ?", password, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), wearerID);
	}

	@Override
	public void changeWearerEmail(long wearerID, String email) throws ServerArchipelException {
		// As with the password, only the one column plus the user and timestamp change, and an
		// unknown ID updates nothing.
		executeUpdate("update WEARER set EMAILADDRESS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARER_ID = ?", email, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), wearerID);
	}

	// ---- the wearer of an employment, the inventories of a wearer

	/**
	 * @return the wearer of the employment, null when there is no such employment
	 */
	@Override
	public Wearer getWearerInfoFromWearerEmployment(long wearerEmploymentID) throws ServerArchipelException {
		ArrayList<Wearer> wearers = select("select " + COLUMNS + " from WEARER W join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID"
				+ " where WE.WEAREREMPLOYMENT_ID = ?", null, wearerEmploymentID);
		// Only the first row is used, and the result is null when the employment is not found.
		return wearers.isEmpty() ? null : wearers.get(0);
	}

	@Override
	public Wearer getWearerByWearerEmploymentID(long empID) throws ServerArchipelException {
		return getWearerInfoFromWearerEmployment(empID);
	}

	/**
	 * True when garments of inventories of the wearer are in circulation; with an employment (weID
	 * above 0) only its inventories count.
	 */
	@Override
	public boolean hasWearerInvetoriesInCirc(long wearerID, long weID) throws ServerArchipelException {
		// weID is bound twice: at 0 or below, the first test is true and every employment of the
		// wearer counts. A null CIRCINVENTORY counts as 0.
		return selectLong("select count(*) from WEARERINVENTORY WI join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = WI.WEAREREMPLOYMENT_ID"
				+ " where WE.WEARER_ID = ? and (? <= 0 or WE.WEAREREMPLOYMENT_ID = ?) and nvl(WI.CIRCINVENTORY, 0) > 0", 0, wearerID, weID, weID) > 0;
	}

	// ---- the route assistant

	/**
	 * The active wearers (not the pool wearers) of the customers on the date, per employment, with
	 * the active inventories of the employment; routeControlID, showWoForLastXDays and raVersion
	 * don't narrow the selection.
	 */
	@Override
	public List<WearerDTO> getAllWearersAndWearerInventoriesForRA(List<Long> customerIDs, Date date, long routeControlID, int showWoForLastXDays,
			double raVersion) throws ServerArchipelException {
		// Keyed by employment ID in insertion order. Each employment becomes one DTO in the SQL
		// order (customer, wearer number, sequence), and its further rows only add inventories.
		Map<Long, WearerDTO> wearers = new LinkedHashMap<>();
		// With no customers, the method returns at once without running a query.
		if (customerIDs == null || customerIDs.isEmpty()) {
			return new ArrayList<>();
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select WE.WEAREREMPLOYMENT_ID, W.WEARER_ID, W.CUSTOMER_ID, W.WEARERNUMBER, W.FULLNAME,"
					+ " WE.SEQUENCENUMBER, WE.DISTRIBUTIONPOINT_ID, WI.WEARERINVENTORY_ID, WI.PRODUCT_ID, WI.SIZEDEFINITION_ID, WI.MAXINVENTORY"
					+ " from WEARER W join WEAREREMPLOYMENT WE on WE.WEARER_ID = W.WEARER_ID left outer join WEARERINVENTORY WI"
					+ " on WI.WEAREREMPLOYMENT_ID = WE.WEAREREMPLOYMENT_ID and (WI.DATEINACTIVE is null or WI.DATEINACTIVE > ?)"
					+ " where W.CUSTOMER_ID in (" + marks(customerIDs) + ") and" + ACTIVE_ON_DATE
					+ " order by W.CUSTOMER_ID, W.WEARERNUMBER, WE.SEQUENCENUMBER, WI.WEARERINVENTORY_ID");
			// Values are bound in the order the markers appear in the text: the inventory join
			// date, then the customer IDs, then the two ACTIVE_ON_DATE dates. For two customers
			// that is the date at 1, the IDs at 2 and 3, and the dates at 4 and 5.
			int index = 1;
			stmt.setDate(index++, date);
			for (Long id : customerIDs) {
				stmt.setLong(index++, id);
			}
			stmt.setDate(index++, date);
			stmt.setDate(index++, date);
			rs = stmt.executeQuery();
			while (rs.next()) {
				long weID = rs.getLong(1);
				WearerDTO dto = wearers.get(weID);
				if (dto == null) {
					dto = new WearerDTO();
					dto.setWearerEmploymentID(weID);
					dto.setWearerID(rs.getLong(2));
					dto.setCustomerID(rs.getLong(3));
					dto.setWearerNumber(rs.getLong(4));
					dto.setFullName(rs.getString(5));
					dto.setSequenceNumber(rs.getInt(6));
					dto.setDistributionPointID(rs.getLong(7));
					wearers.put(weID, dto);
				}
				// The outer join gives a null inventory ID for an employment with no active
				// inventory. Such an employment keeps a DTO with no inventories.
				long wiID = rs.getLong(8);
				if (!rs.wasNull()) {
					dto.addWearerInventory(wiID, rs.getLong(9), rs.getLong(10), rs.getInt(11));
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return new ArrayList<>(wearers.values());
	}

	/**
	 * The wearers of the customers that are no longer active on the date.
	 */
	@Override
	public List<InactiveWearerDTO> getInactiveWearersForRA(List<Long> customerIDs, Date date) throws ServerArchipelException {
		List<InactiveWearerDTO> inactive = new ArrayList<>();
		if (customerIDs == null || customerIDs.isEmpty()) {
			return inactive;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select W.WEARER_ID, W.CUSTOMER_ID, W.WEARERNUMBER, W.DATEINACTIVE from WEARER W"
					+ " where W.CUSTOMER_ID in (" + marks(customerIDs) + ") and W.DATEINACTIVE <= ? order by W.CUSTOMER_ID, W.WEARERNUMBER");
			int index = 1;
			for (Long id : customerIDs) {
				stmt.setLong(index++, id);
			}
			stmt.setDate(index++, date);
			rs = stmt.executeQuery();
			while (rs.next()) {
				InactiveWearerDTO dto = new InactiveWearerDTO();
				dto.setWearerID(rs.getLong(1));
				dto.setCustomerID(rs.getLong(2));
				dto.setWearerNumber(rs.getLong(3));
				dto.setDateInactive(rs.getDate(4));
				inactive.add(dto);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return inactive;
	}

	/**
	 * The customers of the list that have at most maxWearers active wearers (not the pool wearers) on
	 * the date, whose wearers the route assistant can hold.
	 */
	@Override
	public List<Long> getCustListWithMaxActivePermWearersForRA(List<Long> customerIDs, Date date, int maxWearers) throws ServerArchipelException {
		List<Long> customers = new ArrayList<>();
		if (customerIDs == null || customerIDs.isEmpty()) {
			return customers;
		}
		for (Long customerID : customerIDs) {
			// Runs one count query per customer, with the date bound for both markers of
			// ACTIVE_ON_DATE.
			long active = selectLong("select count(*) from WEARER W where W.CUSTOMER_ID = ? and" + ACTIVE_ON_DATE, 0, customerID, date, date);
			// With maxWearers 0 or less every customer is kept. With 50, a customer with 50 active
			// wearers stays and one with 51 is dropped.
			if (maxWearers <= 0 || active <= maxWearers) {
				customers.add(customerID);
			}
		}
		return customers;
	}

	// ---- the LCT bag system

	/**
	 * Records a transaction of the LCT bag system: the bag (customerEmpNr) is the wearer of the
	 * customer with that number (created, active from the date, when it is new), and the
	 * transaction (its number in description, the product with the code) is kept for the export
	 * unless it was recorded already.
	 *
	 * @return false when there is no product with the code
	 */
	@Override
	public boolean createOrStoreWearerForLtcTransaction(long custID, long customerEmpNr, String code, String description, Date selectDate)
			throws ServerArchipelException {
		long productID = selectLong("select min(PRODUCT_ID) from PRODUCT where CODE = ?", -1, code);
		// An unknown product code stops the method before any wearer is created.
		if (productID <= 0) {
			return false;
		}
		long wearerID = getWearerByNumber(custID, customerEmpNr);
		// A new bag becomes a wearer whose number, employee number, full name and search name are
		// all the bag number, active from the given date. create stores it and returns its new ID.
		if (wearerID <= 0) {
			Wearer wearer = new Wearer();
			wearer.setCustomer(new Customer(custID));
			wearer.setWearerNumber(customerEmpNr);
			wearer.setCustomerEmployeeNumber(String.valueOf(customerEmpNr));
			wearer.setFullName(String.valueOf(customerEmpNr));
			wearer.setSearchName(String.valueOf(customerEmpNr));
			wearer.setDateActive(selectDate);
			wearerID = create(wearer);
		}
		// If the same wearer, product and transaction number were already recorded, only the
		// delivery date moves, and only while the row is unexported. Once exported, the row stays
		// unchanged and the method still returns true.
		if (selectLong("select count(*) from WEARERLCTTRANSACTION where WEARER_ID = ? and PRODUCT_ID = ? and TRANSACTIONNUMBER = ?", 0, wearerID, productID,
				description) > 0) {
			executeUpdate("update WEARERLCTTRANSACTION set DELIVERYDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARER_ID = ? and PRODUCT_ID = ?"
					+ " and TRANSACTIONNUMBER = ? and EXPORTED = 'N'", selectDate, getSysUserID(), new Timestamp(System.currentTimeMillis()), wearerID, productID,
					description);
			return true;
		}
		long id;
		try {
			// If no ID can be fetched, the method returns false and inserts no row.
			id = getTableNextID("WEARERLCTTRANSACTION");
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		}
		// The row starts with EXPORTED 'N', which is what getCollectionExportLCTTransaction
		// selects.
		executeUpdate("insert into WEARERLCTTRANSACTION (WEARERLCTTRANSACTION_ID, WEARER_ID, PRODUCT_ID, PRODUCTCODE, TRANSACTIONNUMBER, DELIVERYDATE, EXPORTED,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?, 'N', ?, ?)", id, wearerID, productID, code, description, selectDate, getSysUserID(),
				new Timestamp(System.currentTimeMillis()));
		return true;
	}

	/**
	 * The LCT transactions to export with the packing note: those not exported yet of the bags of
	 * the customer of the packing note. Each is a list of the number of the packing note, its
	 * delivery date, the transaction number, the bag and the product code; the last element is the
	 * list of the IDs of the transactions, for updateDeleteWearerAndInventoriesLCTTransaction. An
	 * empty list when there is nothing to export.
	 */
	@Override
	public ArrayList getCollectionExportLCTTransaction(long packingNoteID) throws ServerArchipelException {
		ArrayList<Object> result = new ArrayList<>();
		ArrayList<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PN.NOTENUMBER, PN.DELIVERYDATE, LCT.TRANSACTIONNUMBER, W.WEARERNUMBER, LCT.PRODUCTCODE,"
					+ " LCT.WEARERLCTTRANSACTION_ID from PACKINGNOTE PN join WEARER W on W.CUSTOMER_ID = PN.CUSTOMER_ID"
					+ " join WEARERLCTTRANSACTION LCT on LCT.WEARER_ID = W.WEARER_ID where PN.PACKINGNOTE_ID = ? and LCT.EXPORTED = 'N'"
					+ " order by LCT.TRANSACTIONNUMBER, W.WEARERNUMBER, LCT.PRODUCTCODE");
			stmt.setLong(1, packingNoteID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each line holds the note number, delivery date, transaction number, wearer
				// number as text, and product code.
				ArrayList<Object> line = new ArrayList<>();
				line.add(rs.getString(1));
				line.add(rs.getDate(2));
				line.add(rs.getString(3));
				line.add(String.valueOf(rs.getLong(4)));
				line.add(rs.getString(5));
				result.add(line);
				ids.add(rs.getLong(6));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The ID list is appended only when there are lines, so with two transactions the result
		// has three elements and the last is the ID list.
		if (!result.isEmpty()) {
			result.add(ids);
		}
		return result;
	}

	/**
	 * Marks the LCT transactions with the IDs exported, and removes the bags whose transactions are
	 * all exported and that have no employments.
	 */
	@Override
	public void updateDeleteWearerAndInventoriesLCTTransaction(ArrayList wearerInv) throws ServerArchipelException {
		if (wearerInv == null || wearerInv.isEmpty()) {
			return;
		}
		List<Long> ids = new ArrayList<>();
		// Each element must be a Number. Its long value is used as a transaction ID.
		for (Object id : wearerInv) {
			ids.add(((Number) id).longValue());
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The values follow the marker order: user, timestamp, then the IDs for the in-list.
		List<Object> values = new ArrayList<>();
		values.add(getSysUserID());
		values.add(now);
		values.addAll(ids);
		// The transactions are marked first so that the next delete's test for unexported rows
		// already sees them as exported.
		executeUpdate("update WEARERLCTTRANSACTION set EXPORTED = 'Y', SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEARERLCTTRANSACTION_ID in (" + marks(ids) + ")",
				values.toArray());
		// A bag of these transactions is deleted only if it has no unexported transaction and no
		// employment. A bag with another pending transaction stays. WEARER.WEARER_ID refers to the
		// row being deleted.
		executeUpdate("delete from WEARER where WEARER_ID in (select LCT.WEARER_ID from WEARERLCTTRANSACTION LCT where LCT.WEARERLCTTRANSACTION_ID in ("
				+ marks(ids) + ")) and not exists (select 1 from WEARERLCTTRANSACTION O where O.WEARER_ID = WEARER.WEARER_ID and O.EXPORTED = 'N')"
				+ " and not exists (select 1 from WEAREREMPLOYMENT WE where WE.WEARER_ID = WEARER.WEARER_ID)", ids.toArray());
		// Removes the exported transactions of every wearer that no longer exists, not only those
		// in the given IDs.
		executeUpdate("delete from WEARERLCTTRANSACTION where EXPORTED = 'Y' and WEARER_ID not in (select WEARER_ID from WEARER)");
	}

	/**
	 * Makes the wearers of the customer and their employments that are active after the date
	 * inactive from that date on.
	 */
	@Override
	public void setWearerInactive(Customer customer, Date d) throws SQLException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Employments are updated before wearers. The subquery selects by customer only, so an
		// employment gets the date whenever its own end is later. With d on 1 May, an end on 1
		// June becomes 1 May, while an end on 1 April stays.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("update WEAREREMPLOYMENT set DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where WEARER_ID in (select WEARER_ID from WEARER where CUSTOMER_ID = ?) and (DATEINACTIVE is null or DATEINACTIVE > ?)")) {
			bindInactive(stmt, customer, d, now);
		}
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("update WEARER set DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMER_ID = ? and (DATEINACTIVE is null or DATEINACTIVE > ?)")) {
			bindInactive(stmt, customer, d, now);
		}
	}

	/**
	 * Both updates share this marker order: date, user, the shared timestamp, customer, and the
	 * date again. The statement runs at once, and one timestamp serves both tables.
	 */
	private void bindInactive(PreparedStatement stmt, Customer customer, Date d, Timestamp now) throws SQLException {
		stmt.setDate(1, d);
		stmt.setLong(2, getSysUserID());
		stmt.setTimestamp(3, now);
		stmt.setLong(4, customer.getID());
		stmt.setDate(5, d);
		stmt.executeUpdate();
	}

	@Override
	public long getWearerEmploymentForConversionScan(long customerID, long ID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerEmploymentForConversionScan");
	}

	@Override
	public ArrayList getInfoCollection(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoCollection");
	}

	@Override
	public void loadAllWearerInfo(Wearer o) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllWearerInfo");
	}

	@Override
	public void exportForLineCards(PlantProcess pp) throws Exception {
		throw new UnsupportedOperationException("exportForLineCards");
	}

	@Override
	public List<WearerEmployment> getCollectionForWEB(boolean all, long customerID, SelectionCriteria criteria, List<Object> parameters, WebLanguagesDTO wl) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWEB");
	}

	@Override
	public ArrayList getCollectionForWEBCombo(long customerID, long pageRights) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWEBCombo");
	}

	@Override
	public boolean isAnyWearerEmployemtUsingLocker(long lockerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isAnyWearerEmployemtUsingLocker");
	}

	@Override
	public ArrayList getWearersOfStandardInventory(long customerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearersOfStandardInventory");
	}

	@Override
	public boolean areMultipleWearersOnSameBankLocker(long bankLockerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("areMultipleWearersOnSameBankLocker");
	}

	@Override
	public long getDeliveryPointOfEmployment(long EmploymentID, int tem) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryPointOfEmployment");
	}

	@Override
	public ArrayList getCollectionForPDA(Date lastSyncDate, long custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForPDA");
	}

	@Override
	public long getSumDispensCredit(long ID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumDispensCredit");
	}

	@Override
	public ArrayList getGarmentDispensersConnectedToWearer(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentDispensersConnectedToWearer");
	}

	@Override
	public long getMaxWearerActive(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxWearerActive");
	}

	@Override
	public long getCountActiveWearersPerCustomer(long customerID, Date date, long customerType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountActiveWearersPerCustomer");
	}

	@Override
	public ArrayList getWearerOverview(long wearerEmploymentId, int startRange) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerOverview");
	}

	@Override
	public boolean existsWearerOverview(long wearerEmploymentId, int startRange) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsWearerOverview");
	}

	@Override
	public ArrayList getWearersForLindstromPoC(long custID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearersForLindstromPoC");
	}

	@Override
	public Wearer getWearerInfoForActive(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerInfoForActive");
	}

	@Override
	public long getWearersForExportToIndaut(long customerID, OutputStreamWriter writer) throws ServerArchipelException, IOException {
		throw new UnsupportedOperationException("getWearersForExportToIndaut");
	}

	@Override
	public ArrayList getAllWearersByDateAndPlantForInactivateOrDelete(Date date, long plantID, boolean deleteEmpty) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWearersByDateAndPlantForInactivateOrDelete");
	}

	@Override
	public void deleteWearersWithoutEmployments(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteWearersWithoutEmployments");
	}

	@Override
	public void updateWearerEmploymentNames(long wearerId, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWearerEmploymentNames");
	}

	@Override
	public long getFirstFreeWearerPerCustomerNumber(long customerID, long range, int max, ArrayList list) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstFreeWearerPerCustomerNumber");
	}

	@Override
	public long getFirstFreeWearerNumber(long custID, String barcode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstFreeWearerNumber");
	}

	@Override
	public Wearer validateItemForIssueBagContentsScan(ABSResourceBundle myAbsResourceBundle, String code) throws ServerArchipelException {
		throw new UnsupportedOperationException("validateItemForIssueBagContentsScan");
	}

	@Override
	public void checkGarmentBudgetTransaction(PersistentObject po, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkGarmentBudgetTransaction");
	}

	@Override
	public Wearer getWearerByNumberGD(long customerID, Object number, int timeOut) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerByNumberGD");
	}

	@Override
	public Wearer getWearerWithEmptyOrDuplicateAdminNumber(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerWithEmptyOrDuplicateAdminNumber");
	}

	@Override
	public List<String> getWearerFunctionForGarmentDispenserExport(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearerFunctionForGarmentDispenserExport");
	}

	@Override
	public ArrayList<Wearer> getWearersForTemporaryAssignment(long wearerID, long wearerEmploymentId, long inventoryId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWearersForTemporaryAssignment");
	}

	@Override
	public void updateMUAWearerProfileInfo(UpdateWearerProfileRequestDTO updateRequest) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMUAWearerProfileInfo");
	}

	@Override
	public List<UniqueItemNonPool> getUniqueItemForRepairScan(boolean logRFID, RepairScanRequestDTO repairScanRequestDTO, final long languageID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemForRepairScan");
	}

	@Override
	public List<DTONewWearerForMUA> loadNewWearers(List<Long> customerIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadNewWearers");
	}

	@Override
	public List<DTOCustomerProductSizeFinishingMethodPrice> getReplacementPricesForDistinctCustomerProductSizeFm(List<Long> customerIDs, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplacementPricesForDistinctCustomerProductSizeFm");
	}

	@Override
	public boolean existDummyForPoolWearerGD(long popupCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existDummyForPoolWearerGD");
	}

	@Override
	public boolean hasToDiscardPrepOrEmblemChargeOnFirstWearerInvoice(long idWearer, boolean hasPrep, boolean hasEmblem) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasToDiscardPrepOrEmblemChargeOnFirstWearerInvoice");
	}

	@Override
	public void updateWearerInstallDate(InvoiceHeader header) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWearerInstallDate");
	}

	@Override
	public void updateWearerInstallDate(long wearerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWearerInstallDate");
	}
}
