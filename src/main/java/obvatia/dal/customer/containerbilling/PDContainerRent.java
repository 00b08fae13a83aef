/*
 * Keeps container rent periods in CONTAINERRENT and their invoiced weeks in CONTAINERRENTDETAILS,
 * using the connection of the current Transaction. The base class runs create, store, load and
 * remove through the SQL strings set in the constructor. bind and read map a ContainerRent to and
 * from those columns, and the other queries go through the select and execute helpers. Periods are
 * opened for on-site containers, moved between bills and closed with a return date. For invoicing,
 * each period is cut into seven-day weeks from its delivery date, and the week numbers already
 * stored as details are left out.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.containerbilling.ContainerBillPerCustomer;
import obvatia.bl.customer.containerbilling.ContainerRent;
import obvatia.bl.customer.containerbilling.ContainerRentDetails;
import obvatia.bl.customer.containerbilling.ContainerRentInfoForInvoiceDTO;
import obvatia.bl.delivery.Container;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the container rent periods (CONTAINERRENT) and of the weeks of them
 * that were invoiced (CONTAINERRENTDETAILS). A period runs from the delivery of the container to a
 * distribution point of the customer to its return; an open period has no return date.
 */
@Repository
public class PDContainerRent extends PersistenceDelegate<ContainerRent> implements IPDContainerRent {

	/**
	 * Column order is fixed: callers read the period ID from column 1, read takes columns 2 to 8
	 * from the period, and column 9 is the customer of the bill, reached through the join in FROM.
	 */
	private static final String COLUMNS = "CR.CONTAINERRENT_ID, CR.CONTAINER_ID, CR.CONTAINERBILLPERCUSTOMER_ID, CR.DISTRIBUTIONPOINT_ID, "
			+ "CR.DELIVERYDATE, CR.RETURNDATE, CR.SYSTEMUSER_ID, CR.TIMESTAMP, CB.CUSTOMER_ID";

	/**
	 * The inner join to the bill lets queries filter on CB.CUSTOMER_ID; a period whose bill row
	 * does not exist is not returned.
	 */
	private static final String FROM = " from CONTAINERRENT CR join CONTAINERBILLPERCUSTOMER CB on CB.CONTAINERBILLPERCUSTOMER_ID = CR.CONTAINERBILLPERCUSTOMER_ID";

	/**
	 * The containers of the container type at a distribution point of the customer of the bill
	 * (or at the point of the bill) whose stay is On Site At Customer. Binds: the stay, the bill.
	 */
	private static final String CONTAINERS_ON_SITE = "select C.CONTAINER_ID, C.DISTRIBUTIONPOINT_ID from CONTAINER C "
			+ "join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = C.DISTRIBUTIONPOINT_ID "
			+ "join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID "
			+ "join CONTAINERBILLPERCUSTOMER CB on CB.CUSTOMER_ID = DEP.CUSTOMER_ID and CB.CONTAINERTYPE_ID = C.CONTAINERTYPE_ID "
			+ "where C.STAY_ID = ? and CB.CONTAINERBILLPERCUSTOMER_ID = ? "
			+ "and (CB.DISTRIBUTIONPOINT_ID is null or CB.DISTRIBUTIONPOINT_ID = C.DISTRIBUTIONPOINT_ID)";

	/**
	 * Supplies the stay ID that CONTAINERS_ON_SITE binds as its first parameter.
	 */
	private AppServerCache appServerCache;

	/**
	 * Sets the SQL strings the base class runs. CREATE has 8 placeholders: the ID, then the 7
	 * values bind writes. STORE takes those 7 values and ends with the ID.
	 */
	public PDContainerRent() {
		CREATE = "insert into CONTAINERRENT (CONTAINERRENT_ID, CONTAINER_ID, CONTAINERBILLPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID, DELIVERYDATE, RETURNDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + FROM + " where CR.CONTAINERRENT_ID = ?";
		STORE = "update CONTAINERRENT set CONTAINER_ID = ?, CONTAINERBILLPERCUSTOMER_ID = ?, DISTRIBUTIONPOINT_ID = ?, DELIVERYDATE = ?, RETURNDATE = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINERRENT_ID = ?";
		REMOVE = "delete from CONTAINERRENT where CONTAINERRENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERRENT where CONTAINERRENT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ContainerRent rent, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is put on rent before binding, so the caller sees
		// the new ID on the object as well as in the return value.
		long id = getTableNextID(Transaction.getConnection(), "CONTAINERRENT");
		rent.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, rent, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContainerRent rent, long sysUserID) throws Exception {
		int index = bind(stmt, 1, rent, sysUserID);
		stmt.setLong(index, rent.getID());
		// Zero updated rows means no period with this ID exists, and this is reported as
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes 7 parameters from index on and returns the next free index. Started at 2, the values
	 * fill 2 to 8 and 9 is returned; started at 1, they fill 1 to 7 and 8 is returned for the ID
	 * in STORE. The system user and the current time are stamped on every write.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainerRent rent, long sysUserID) throws SQLException {
		stmt.setLong(index++, rent.getContainer().getID());
		stmt.setLong(index++, rent.getContainerBillPerCustomer().getID());
		// A distribution point ID of zero or less is stored as NULL; read turns NULL back into -1.
		if (rent.getDistributionPointID() > 0) {
			stmt.setLong(index++, rent.getDistributionPointID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDate(index++, rent.getDeliveryDate());
		stmt.setDate(index++, rent.getReturnDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainerRent rent) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, rent.getID());
			rs = stmt.executeQuery();
			// No row for the ID is reported as NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, rent);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills rent from a row of COLUMNS; the bill gets its customer.
	 */
	private static void read(ResultSet rs, ContainerRent rent) throws SQLException {
		// Starts at column 2 because the caller has already taken the ID from column 1. Container,
		// bill and customer are built from their IDs only.
		int index = 2;
		rent.setContainer(new Container(rs.getLong(index++)));
		ContainerBillPerCustomer cbpc = new ContainerBillPerCustomer(rs.getLong(index++));
		rent.setContainerBillPerCustomer(cbpc);
		long distributionPointID = rs.getLong(index++);
		// getLong gives 0 for NULL, so wasNull is checked right after it to tell a missing point
		// from a real ID and map it to -1.
		rent.setDistributionPointID(rs.wasNull() ? -1 : distributionPointID);
		rent.setDeliveryDate(rs.getDate(index++));
		rent.setReturnDate(rs.getDate(index++));
		rent.setSystemUserID(rs.getLong(index++));
		rent.setTimestamp(rs.getTimestamp(index++));
		cbpc.setCustomer(new Customer(rs.getLong(index)));
	}

	/**
	 * Binds values with setObject in the given order, builds one period per row, and closes the
	 * result set and statement in every case; exceptions are passed to
	 * ExceptionHandlerServer.handle.
	 */
	private List<ContainerRent> select(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ContainerRent> rents = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContainerRent rent = new ContainerRent(rs.getLong(1));
				read(rs, rent);
				rents.add(rent);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rents;
	}

	/**
	 * Binds values the same way as select, for statements that change rows; the number of changed
	 * rows is not checked.
	 */
	private void execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<ContainerRent> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Bind variables are set only when getSQLWhere returns a clause.
		String sqlWhere = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContainerRent> rents = new ArrayList<>();
		try {
			// Ordering by container and then delivery date lists the periods of each container in
			// time order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + FROM + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by CR.CONTAINER_ID, CR.DELIVERYDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContainerRent rent = new ContainerRent(rs.getLong(1));
				read(rs, rent);
				rents.add(rent);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rents;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The property names usable in SelectionCriteria. customer maps to the bill's column,
		// which is in scope because FROM joins the bill; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "CR.CONTAINERRENT_ID";
		case "container":
			return "CR.CONTAINER_ID";
		case "containerBillPerCustomer":
			return "CR.CONTAINERBILLPERCUSTOMER_ID";
		case "customer":
			return "CB.CUSTOMER_ID";
		case "deliveryDate":
			return "CR.DELIVERYDATE";
		case "returnDate":
			return "CR.RETURNDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Creates the period, or updates the one the container already has with the same delivery
	 * date.
	 */
	@Override
	public void createOrUpdateContainerRent(ContainerRent cr) throws ServerArchipelException {
		// When more than one period matches, the one with the highest ID is updated and the others
		// stay as they are.
		List<ContainerRent> existing = select("select " + COLUMNS + FROM + " where CR.CONTAINER_ID = ? and CR.DELIVERYDATE = ? order by CR.CONTAINERRENT_ID desc",
				cr.getContainer().getID(), cr.getDeliveryDate());
		if (existing.isEmpty()) {
			create(cr);
		} else {
			cr.setID(existing.get(0).getID());
			// A null return date on the incoming period keeps the stored one, so an update without
			// a return date does not reopen a closed period.
			if (cr.getReturnDate() == null) {
				cr.setReturnDate(existing.get(0).getReturnDate());
			}
			store(cr);
		}
	}

	/**
	 * The latest period of the container still open: by delivery date, among those delivered
	 * before today, when byDeliveredDate; else the last one created. Null when there is none.
	 */
	@Override
	public ContainerRent getPreviousContainerRentWithNoReturnDate(long containerID, boolean byDeliveredDate) throws ServerArchipelException {
		// With byDeliveredDate, only periods delivered strictly before today count, newest
		// delivery first and highest ID on ties. Otherwise open periods of any delivery date are
		// ranked by ID alone.
		List<ContainerRent> rents = byDeliveredDate
				? select("select " + COLUMNS + FROM + " where CR.CONTAINER_ID = ? and CR.RETURNDATE is null and CR.DELIVERYDATE < ? "
						+ "order by CR.DELIVERYDATE desc, CR.CONTAINERRENT_ID desc", containerID, Date.valueOf(LocalDate.now()))
				: select("select " + COLUMNS + FROM + " where CR.CONTAINER_ID = ? and CR.RETURNDATE is null order by CR.CONTAINERRENT_ID desc", containerID);
		return rents.isEmpty() ? null : rents.get(0);
	}

	/**
	 * Closes the period with the ID (the caller passes the ID of the period) on the return date.
	 */
	@Override
	public void updateContainerRentReturnDate(long containerRentID, Date returnDate) throws ServerArchipelException {
		// Only the return date and the audit columns change; the bill, container and delivery date
		// stay as stored.
		execute("update CONTAINERRENT set RETURNDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINERRENT_ID = ?", returnDate, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), containerRentID);
	}

	@Override
	public boolean existContainerRentForContainerBillPerCustomer(long containerBillPerCustomerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTAINERRENT where CONTAINERBILLPERCUSTOMER_ID = ?");
			stmt.setLong(1, containerBillPerCustomerID);
			rs = stmt.executeQuery();
			// Returns true as soon as one period refers to the bill; no count is taken.
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when the handler returns instead of throwing; the caller then sees no
			// periods for the bill.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Removes the period of the container for a delivery from today on that was written last today
	 * (with its invoiced weeks, none as a rule); an earlier period closed today is kept.
	 */
	@Override
	public void deleteLastRecordFromTodayForContainer(long containerID) throws ServerArchipelException {
		// Both filters are needed. The timestamp limits the search to rows written since midnight,
		// and the delivery date keeps out an earlier period whose return date was set today, since
		// that update also gives it today's timestamp. Example: a period delivered last week and
		// closed today has today's timestamp but a past delivery date, so it is skipped.
		List<ContainerRent> rents = select("select " + COLUMNS + FROM + " where CR.CONTAINER_ID = ? and CR.TIMESTAMP >= ? and CR.DELIVERYDATE >= ? "
				+ "order by CR.CONTAINERRENT_ID desc", containerID, Timestamp.valueOf(LocalDate.now().atStartOfDay()), Date.valueOf(LocalDate.now()));
		if (!rents.isEmpty()) {
			// The invoiced weeks of the period are deleted here, before the period row itself.
			execute("delete from CONTAINERRENTDETAILS where CONTAINERRENT_ID = ?", rents.get(0).getID());
			remove(rents.get(0).getID());
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Clears the invoiced weeks of the period with this ID as part of its removal.
		execute("delete from CONTAINERRENTDETAILS where CONTAINERRENT_ID = ?", id);
	}

	/**
	 * Opens a period under the bill, delivered on the first day of the bill, for each container of
	 * the bill's type on site at the customer that has no open period.
	 */
	@Override
	public void startRentForContainersOnSite(ContainerBillPerCustomer billPerCustomer) throws ServerArchipelException {
		// The stay ID is looked up on each call and bound first in CONTAINERS_ON_SITE.
		long onSiteStayID = appServerCache.getStayID(2, 21, Locale.getDefault());
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ContainerRent> rents = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(CONTAINERS_ON_SITE
					+ " and not exists (select 1 from CONTAINERRENT CR where CR.CONTAINER_ID = C.CONTAINER_ID and CR.RETURNDATE is null)");
			stmt.setLong(1, onSiteStayID);
			stmt.setLong(2, billPerCustomer.getID());
			rs = stmt.executeQuery();
			// When the bill has no active date, the rents start today.
			Date startDate = billPerCustomer.getDateActive() != null ? billPerCustomer.getDateActive() : Date.valueOf(LocalDate.now());
			while (rs.next()) {
				ContainerRent rent = new ContainerRent();
				rent.setContainer(new Container(rs.getLong(1)));
				// The point is never NULL here, because the query reaches it through an inner join
				// on C.DISTRIBUTIONPOINT_ID.
				rent.setDistributionPointID(rs.getLong(2));
				rent.setContainerBillPerCustomer(billPerCustomer);
				rent.setDeliveryDate(startDate);
				rents.add(rent);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Rows are collected first and created only after the result set and statement are closed;
		// each create takes its own ID.
		for (ContainerRent rent : rents) {
			create(rent);
		}
	}

	/**
	 * Moves the open periods of the containers of the bill's type on site at the customer to the
	 * bill.
	 */
	@Override
	public void updateContainerRentWhenStartingRentForOnSiteContainers(ContainerBillPerCustomer billPerCustomer) throws ServerArchipelException {
		long onSiteStayID = appServerCache.getStayID(2, 21, Locale.getDefault());
		// The six bind values follow the placeholders in order: the new bill, the user and the
		// time, the bill again for the <> test, then the stay and the bill for the two
		// placeholders of CONTAINERS_ON_SITE. Periods already under the bill are left untouched,
		// and closed periods are never moved.
		execute("update CONTAINERRENT set CONTAINERBILLPERCUSTOMER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where RETURNDATE is null "
				+ "and CONTAINERBILLPERCUSTOMER_ID <> ? and CONTAINER_ID in (select CONTAINER_ID from (" + CONTAINERS_ON_SITE + "))",
				billPerCustomer.getID(), getSysUserID(), new Timestamp(System.currentTimeMillis()), billPerCustomer.getID(), onSiteStayID,
				billPerCustomer.getID());
	}

	/**
	 * The rent periods of the customer's bills to invoice for the period from startDate to
	 * finishDate, with the weeks (1 the week of the delivery) that start in it, lie before the return
	 * and are not invoiced yet.
	 */
	@Override
	public Map<ContainerRentInfoForInvoiceDTO, List<Integer>> getContainerRentPerWeekForInvoice(long customerID, Date startDate, Date finishDate)
			throws ServerArchipelException {
		Map<ContainerRentInfoForInvoiceDTO, List<Integer>> weeksPerRent = new LinkedHashMap<>();
		// Candidates are the customer's periods delivered by finishDate and not returned before
		// startDate. They come in ID order, which the LinkedHashMap keeps in the result.
		List<ContainerRent> rents = select("select " + COLUMNS + FROM + " where CB.CUSTOMER_ID = ? and CR.DELIVERYDATE <= ? "
				+ "and (CR.RETURNDATE is null or CR.RETURNDATE >= ?) order by CR.CONTAINERRENT_ID", customerID, finishDate, startDate);
		for (ContainerRent rent : rents) {
			Set<Integer> invoicedWeeks = getInvoicedWeeks(rent.getID());
			List<Integer> weeks = new ArrayList<>();
			// Week n is charged on the delivery date plus 7 × (n − 1) days. The loop stops at the
			// first charge date after finishDate or after the return date, so a week that starts
			// on the return date is still counted. Example: delivery on day 0, startDate day 10,
			// finishDate day 30 and no return give charge days 0, 7, 14, 21 and 28; day 35 stops
			// the loop, and weeks 3, 4 and 5 are kept. With a return on day 20, only week 3 is
			// kept.
			for (int week = 1;; week++) {
				Date chargeDate = ABSDateUtils.getDatePlusDays(rent.getDeliveryDate(), 7 * (week - 1));
				if (ABSDateUtils.compareSQLDates(chargeDate, finishDate) > 0
						|| (rent.getReturnDate() != null && ABSDateUtils.compareSQLDates(chargeDate, rent.getReturnDate()) > 0)) {
					break;
				}
				// Weeks before startDate still count in the numbering but are never returned;
				// weeks already stored in CONTAINERRENTDETAILS are not returned either.
				if (ABSDateUtils.compareSQLDates(chargeDate, startDate) >= 0 && !invoicedWeeks.contains(week)) {
					weeks.add(week);
				}
			}
			// A period with no week left to invoice is left out of the map.
			if (!weeks.isEmpty()) {
				ContainerRentInfoForInvoiceDTO info = new ContainerRentInfoForInvoiceDTO(rent.getID());
				info.setFirstChargeDate(rent.getDeliveryDate());
				info.setReturnDate(rent.getReturnDate());
				weeksPerRent.put(info, weeks);
			}
		}
		return weeksPerRent;
	}

	/**
	 * The week numbers already stored for the period; duplicates collapse in the set.
	 */
	private Set<Integer> getInvoicedWeeks(long containerRentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Set<Integer> weeks = new HashSet<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select WEEKSINUSE from CONTAINERRENTDETAILS where CONTAINERRENT_ID = ?");
			stmt.setLong(1, containerRentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				weeks.add(rs.getInt(1));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return weeks;
	}

	/**
	 * Writes the invoiced weeks of the period.
	 */
	@Override
	public void createContainerRentDetails(List<ContainerRentDetails> crDetailsForWeek, long containerRentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("insert into CONTAINERRENTDETAILS (CONTAINERRENTDETAILS_ID, CONTAINERRENT_ID, "
					+ "INVOICEHEADER_ID, CHARGEDATE, WEEKSINUSE, FREEOFCHARGEWEEK, COSTCENTER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")");
			// One prepared statement is reused for every row, and an empty list inserts nothing.
			// Each row gets its own ID, which is also set on the details object together with the
			// period ID.
			for (ContainerRentDetails details : crDetailsForWeek) {
				long id = getTableNextID(Transaction.getConnection(), "CONTAINERRENTDETAILS");
				details.setID(id);
				details.setContainerRentID(containerRentID);
				int index = 1;
				stmt.setLong(index++, id);
				stmt.setLong(index++, containerRentID);
				// Invoice header and cost center IDs of zero or less are stored as NULL.
				if (details.getInvoiceHeaderID() > 0) {
					stmt.setLong(index++, details.getInvoiceHeaderID());
				} else {
					stmt.setNull(index++, Types.NUMERIC);
				}
				stmt.setDate(index++, details.getChargeDate());
				stmt.setInt(index++, details.getWeeksInUse());
				// The free-of-charge flag is stored as Y or N.
				stmt.setString(index++, details.isFreeOfChargeWeek() ? "Y" : "N");
				if (details.getCostCenterID() > 0) {
					stmt.setLong(index++, details.getCostCenterID());
				} else {
					stmt.setNull(index++, Types.NUMERIC);
				}
				stmt.setLong(index++, getSysUserID());
				// This is the last of the 9 parameters, so index is not advanced.
				stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void deleteContainerRentForPackingNoteContainer(long packingNoteID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteContainerRentForPackingNoteContainer");
	}

	@Override
	public void updateContainerRentDeliveryDate(List<Long> excludeContainerRentIDs, Date oldDate, Date updateToDate, long packingNoteID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContainerRentDeliveryDate");
	}

	@Override
	public void deleteContainerRentsForRouteControlAndContainer(long routeControlID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteContainerRentsForRouteControlAndContainer");
	}
}
