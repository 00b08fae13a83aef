/*
 * Maps delivery schemes between DELIVERYSCHEME rows and DeliveryScheme objects, and keeps their
 * per-language descriptions through the injected DescriptionObjectPDHelper, which is bound to
 * DELIVERYSCHEME_DESC after construction. The constructor fills the inherited SQL templates that
 * the base class runs. create, store and loadInfo bind and read the values in the column order of
 * COLUMNS, and the after-create and after-store hooks then write the descriptions under the
 * scheme's ID. getCollection sorts by FREQUENCY, OFFSETWEEK, CODE, and the lookups by frequency
 * and offset rely on that order to decide which scheme comes first. The next delivery date is
 * worked out by the loaded scheme from the customer's active delivery day numbers.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.Language;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.delivery.DTODayOfWeekDeliveryScheme;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the delivery schemes (table DELIVERYSCHEME, the descriptions in
 * DELIVERYSCHEME_DESC).
 */
@Repository
public final class PDDeliveryScheme extends PersistenceDelegate<DeliveryScheme> implements IPDDeliveryScheme {

	/**
	 * Column order shared by CREATE, LOAD, getCollection and read; read takes values by position,
	 * so reordering this list means reordering the binds in create and the reads in read.
	 */
	private static final String COLUMNS = "DELIVERYSCHEME_ID, CODE, FREQUENCY, OFFSETWEEK, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Owns the rows of DELIVERYSCHEME_DESC; it is usable only after postConstruct has initialized
	 * it with that table name.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDDeliveryScheme(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The 6 placeholders must match the six columns of COLUMNS, because create binds exactly
		// six values in that order.
		CREATE = "insert into DELIVERYSCHEME (" + COLUMNS + ") values (" + getParams(6) + ")";
		// The ID is bound last here, matching the final setLong in store.
		STORE = "update DELIVERYSCHEME set CODE = ?, FREQUENCY = ?, OFFSETWEEK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DELIVERYSCHEME_ID = ?";
		LOAD = "select " + COLUMNS + " from DELIVERYSCHEME where DELIVERYSCHEME_ID = ?";
		REMOVE = "delete from DELIVERYSCHEME where DELIVERYSCHEME_ID = ?";
		// The "for update" clause locks the scheme row inside the current transaction while its
		// SYSTEMUSER_ID and TIMESTAMP are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYSCHEME where DELIVERYSCHEME_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after constructor injection, so the helper is set before it is told its table.
		pdDescriptionObject.initialize("DELIVERYSCHEME_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates SelectionCriteria property names into columns without a table alias, since
		// getCollection queries DELIVERYSCHEME unaliased; any other name throws
		// IllegalArgumentException.
		if ("ID".equals(property)) {
			return "DELIVERYSCHEME_ID";
		} else if ("code".equals(property)) {
			return "CODE";
		} else if ("frequency".equals(property)) {
			return "FREQUENCY";
		} else if ("offsetWeek".equals(property)) {
			return "OFFSETWEEK";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryScheme po, long sysUserID) throws Exception {
		// The new ID is written back into po before the insert, so actionsAfterCreatePO can store
		// the descriptions under it.
		long id = getTableNextID(Transaction.getConnection(), "DELIVERYSCHEME");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setInt(index++, po.getFrequency());
		stmt.setInt(index++, po.getOffsetWeek());
		stmt.setLong(index++, sysUserID);
		// The pair of SYSTEMUSER_ID and the current time stored here is what LOCK_AND_GET_UPD_INFO
		// later reads back.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryScheme po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setInt(index++, po.getFrequency());
		stmt.setInt(index++, po.getOffsetWeek());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// Zero updated rows means no scheme has this ID; it is reported as an SQLException whose
		// vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreatePO(DeliveryScheme po) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(po.getID(), getSysUserID(), po.getAllDescriptions());
	}

	@Override
	protected void actionsAfterStorePO(DeliveryScheme po) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(po.getID(), getSysUserID(), po.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Descriptions are deleted before the scheme row, so no description rows are left under
		// the removed ID.
		removeRecords("DELIVERYSCHEME_DESC", "DELIVERYSCHEME_ID", id);
	}

	/**
	 * Builds a fresh scheme from a row in COLUMNS order; descriptions are not read here, so
	 * callers load them separately.
	 */
	private static DeliveryScheme read(ResultSet rs) throws SQLException {
		int index = 1;
		DeliveryScheme scheme = new DeliveryScheme(rs.getLong(index++));
		scheme.setCode(rs.getString(index++));
		scheme.setFrequency(rs.getInt(index++));
		scheme.setOffsetWeek(rs.getInt(index++));
		scheme.setSystemUserID(rs.getLong(index++));
		scheme.setTimestamp(rs.getTimestamp(index++));
		return scheme;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryScheme po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The row is read into a new object and its fields are copied, so po keeps its own
			// identity and ID.
			DeliveryScheme loaded = read(rs);
			po.setCode(loaded.getCode());
			po.setFrequency(loaded.getFrequency());
			po.setOffsetWeek(loaded.getOffsetWeek());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		} finally {
			DbUtils.close(rs);
		}
		// Runs after the result set is closed and only when the row was found, since a missing row
		// throws before this point.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	@Override
	public ArrayList<DeliveryScheme> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DeliveryScheme> list = new ArrayList<>();
		try {
			// The "0=0" condition lets optional criteria be appended with " and " whether or not
			// there are any.
			String sql = "select " + COLUMNS + " from DELIVERYSCHEME where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// This ordering decides the first element that getDeliverySchemeWithHighFrequency and
			// getDeliverySchemeIDForFrequencyAndOffset pick.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by FREQUENCY, OFFSETWEEK, CODE");
			if (sqlWhere != null) {
				// Values are bound only when criteria produced a where clause; with a null sc the
				// query has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded after the statement is closed, with one helper call per scheme.
		for (DeliveryScheme scheme : list) {
			scheme.setAllDescriptions(pdDescriptionObject.loadDescriptions(scheme.getID()));
		}
		return list;
	}

	/**
	 * The schemes, each with its description in the language only.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc, Language lg) throws ServerArchipelException {
		ArrayList<DeliveryScheme> list = getCollection(sc);
		for (DeliveryScheme scheme : list) {
			// Reduces each scheme's descriptions to the one in lg. For example, a scheme with
			// descriptions in two languages keeps one, and a scheme without a description in lg
			// gets an empty list.
			scheme.setAllDescriptions(scheme.getDescription(lg) != null ? List.of(scheme.getDescription(lg)) : new ArrayList<>());
		}
		return list;
	}

	/**
	 * The next delivery date of the customer with the number, from p_dateFrom on, in the scheme:
	 * the first of the customer's delivery days of that scheme (in CUSTOMERDELIVERYSCHEME) that
	 * falls in a delivery week of the scheme.
	 *
	 * @return the date, or null when the customer has no delivery day in the scheme
	 */
	@Override
	public Date getDeliveryDateExchangeMethod4(long p_deliverySchemeID, long p_customerNumber, Date p_dateFrom, Calendar p_cal)
			throws ServerArchipelException {
		DeliveryScheme scheme = new DeliveryScheme(p_deliverySchemeID);
		// Loads the scheme's frequency and offset week, which the date calculation below needs.
		loadInfo(scheme);
		List<Integer> days = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Collects distinct day numbers from the active rows that tie this customer number
			// (via CUSTOMER) to this scheme.
			stmt = Transaction.getConnection().prepareStatement("select distinct D.DAYNUMBER from CUSTOMERDELIVERYSCHEME CDS"
					+ " join CUSTOMER C on C.CUSTOMER_ID = CDS.CUSTOMER_ID join DAY D on D.DAY_ID = CDS.DAY_ID"
					+ " where C.CUSTOMERNUMBER = ? and CDS.DELIVERYSCHEME_ID = ? and CDS.ACTIVE = 'Y'");
			stmt.setLong(1, p_customerNumber);
			stmt.setLong(2, p_deliverySchemeID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				days.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		Date next = scheme.getNextDeliveryDate(p_dateFrom, days);
		// p_cal is optional; it receives the date only when one was found, and is otherwise left
		// unchanged.
		if (next != null && p_cal != null) {
			p_cal.setTime(next);
		}
		return next;
	}

	@Override
	public Date getDeliveryDateExchangeMethod4(long p_deliverySchemeID, long p_routeID, long p_deliveryPointID, Date p_date, Calendar p_cal,
			long p_customerNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDateExchangeMethod4 per route and delivery point");
	}

	/**
	 * @return the frequency of the scheme with the code, 0 when there is none
	 */
	@Override
	public int getDeliverySchemeFrequencyForCode(String p_DSCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select FREQUENCY from DELIVERYSCHEME where CODE = ?");
			stmt.setString(1, p_DSCode);
			rs = stmt.executeQuery();
			// A code with no scheme returns 0; the query has no ordering, so if several schemes
			// share a code, the first row returned decides.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the ID of the scheme delivered most often (the shortest cycle), 0 when there is none
	 */
	@Override
	public long getDeliverySchemeWithHighFrequency() throws ServerArchipelException {
		// Relies on getCollection's ascending FREQUENCY order. For example, with schemes of
		// frequency 1, 2 and 4, the ID of the scheme with frequency 1 is returned.
		List<DeliveryScheme> schemes = getCollection(null);
		return schemes.isEmpty() ? 0 : schemes.get(0).getID();
	}

	/**
	 * @return the ID of the scheme with the frequency and offset week, 0 when there is none
	 */
	@Override
	public long getDeliverySchemeIDForFrequencyAndOffset(int frequency, int offset) throws ServerArchipelException {
		// Linear scan in FREQUENCY, OFFSETWEEK, CODE order; if two schemes share frequency and
		// offset, the one with the lower code wins.
		for (DeliveryScheme scheme : getCollection(null)) {
			if (scheme.getFrequency() == frequency && scheme.getOffsetWeek() == offset) {
				return scheme.getID();
			}
		}
		return 0;
	}

	@Override
	public List<Integer> getAllDeliveryFrequencies() throws ServerArchipelException {
		List<Integer> frequencies = new ArrayList<>();
		for (DeliveryScheme scheme : getCollection(null)) {
			// Removes duplicates and keeps the ascending order. For example, schemes with
			// frequencies 1, 2, 2 and 4 give [1, 2, 4].
			if (!frequencies.contains(scheme.getFrequency())) {
				frequencies.add(scheme.getFrequency());
			}
		}
		return frequencies;
	}

	/**
	 * The schemes by ID, with code, frequency and offset week only.
	 */
	@Override
	public Map<Long, DeliveryScheme> getDeliverySchemesMinInfo() throws ServerArchipelException {
		// A LinkedHashMap keeps the query's frequency, offset and code order when the schemes are
		// iterated.
		Map<Long, DeliveryScheme> schemes = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Takes no criteria and loads no descriptions, which keeps this lighter than
			// getCollection.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from DELIVERYSCHEME order by FREQUENCY, OFFSETWEEK, CODE");
			rs = stmt.executeQuery();
			while (rs.next()) {
				DeliveryScheme scheme = read(rs);
				schemes.put(scheme.getID(), scheme);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return schemes;
	}

	@Override
	public ArrayList getDeliverySchemesPerRouteStop(long p_routeStopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemesPerRouteStop");
	}

	@Override
	public boolean matchDeliveryScheme(DeliveryScheme p_delSchemeToBeInvestigated, DeliveryScheme p_newDelScheme) throws ServerArchipelException {
		throw new UnsupportedOperationException("matchDeliveryScheme");
	}

	@Override
	public ArrayList getDeliverySchemesAndRoutesForCustomerScreen(long p_CustomerID, DeliveryScheme p_delScheme, boolean p_onlyActive, long p_distribPointID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemesAndRoutesForCustomerScreen");
	}

	@Override
	public ArrayList getDeliverySchemesThroughPLPDP(long p_productID, long p_locationID, long p_delPointID, long p_contID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliverySchemesThroughPLPDP");
	}

	@Override
	public DeliveryScheme getHighestFreqDelSchemePerCustomerPLPC(long p_productID, long p_locationID, long p_customerID, long p_contractID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getHighestFreqDelSchemePerCustomerPLPC");
	}

	@Override
	public ArrayList getActiveDeliverySchemesForRouteStop(long p_routeStopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveDeliverySchemesForRouteStop");
	}

	@Override
	public List<DTODayOfWeekDeliveryScheme> getNextPossibleDeliveriesBasedOnDayOfWeekAndDeliveryScheme(long deliverySchemeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextPossibleDeliveriesBasedOnDayOfWeekAndDeliveryScheme");
	}
}
