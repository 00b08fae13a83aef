/*
 * Persists soil tickets as rows of SOILTICKET and keeps their lines in step through the line
 * delegate. The constructor fills the inherited CREATE, LOAD, STORE, REMOVE and
 * LOCK_AND_GET_UPD_INFO strings, and create, store and loadInfo fill the statements they receive
 * in the parameter order of those strings. After a ticket row is created or stored its lines are
 * written, and before a ticket is removed its lines are deleted. Queries for several tickets all
 * go through select, which orders by ticket number and builds each ticket with readRow.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilTicket;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the soil tickets (SOILTICKET); the lines of a ticket
 * (SOILTICKETLINE) are its details.
 */
@Repository
public class PDSoilTicket extends PersistenceDelegate<SoilTicket> implements IPDSoilTicket {

	/**
	 * The column order fixes the 1-based positions readRow reads (1 is SOILTICKET_ID, 11 is
	 * TIMESTAMP) and the placeholder order of CREATE, so a change here must be matched in bind and
	 * readRow.
	 */
	private static final String COLUMNS = "SOILTICKET_ID, SOILTICKETNUMBER, CUSTOMER_ID, ROUTECONTROL_ID, STOP_ID, ROUTESTOPNUMBER, INVOICEDATE,"
			+ " LOCKED, DELETED, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Every read, write and delete of a ticket's lines in this class goes through this delegate.
	 */
	private IPDSoilTicketLine pdSoilTicketLine;

	public PDSoilTicket() {
		// The placeholder count must match the eleven columns: the id at position 1 plus the ten
		// values bind sets from position 2.
		CREATE = "insert into SOILTICKET (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from SOILTICKET where SOILTICKET_ID = ?";
		// The ten value columns appear in exactly bind's order and the key comes last, so the
		// index bind returns (11 when started at 1) is the where-clause placeholder.
		STORE = "update SOILTICKET set SOILTICKETNUMBER = ?, CUSTOMER_ID = ?, ROUTECONTROL_ID = ?, STOP_ID = ?, ROUTESTOPNUMBER = ?, INVOICEDATE = ?,"
				+ " LOCKED = ?, DELETED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILTICKET_ID = ?";
		REMOVE = "delete from SOILTICKET where SOILTICKET_ID = ?";
		// The for update clause locks the ticket row for the rest of the transaction while its
		// last user and timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SOILTICKET where SOILTICKET_ID = ? for update";
	}

	/**
	 * Takes the next id for SOILTICKET on the current transaction's connection and sets it on the
	 * ticket before the insert, so actionsAfterCreatePO can use it for the lines; the id goes to
	 * parameter 1 and the values to 2 through 11.
	 */
	@Override
	public long create(PreparedStatement stmt, SoilTicket ticket, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SOILTICKET");
		ticket.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, ticket, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, SoilTicket ticket, long sysUserID) throws Exception {
		// bind starts at 1, and its return value is the next free index, here 11, which receives
		// the ticket id for the where clause.
		stmt.setLong(bind(stmt, 1, ticket, sysUserID), ticket.getID());
		// No updated row means no ticket has this id; it is reported as an SQLException whose
		// vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the ten value columns starting at index and returns the next free index: started at 2
	 * it returns 12, started at 1 it returns 11. The flags are written as Y or N, SYSTEMUSER_ID is
	 * the caller's sysUserID, and TIMESTAMP is always the current time.
	 */
	private int bind(PreparedStatement stmt, int index, SoilTicket ticket, long sysUserID) throws SQLException {
		stmt.setLong(index++, ticket.getSoilTicketNumber());
		setID(stmt, index++, ticket.getCustomer());
		setID(stmt, index++, ticket.getRouteControl());
		setID(stmt, index++, ticket.getStop());
		stmt.setInt(index++, ticket.getRouteStopNumber());
		stmt.setDate(index++, ticket.getInvoiceDate());
		stmt.setString(index++, ticket.isLocked() ? "Y" : "N");
		stmt.setString(index++, ticket.isDeleted() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference becomes SQL NULL of type NUMERIC, so an optional foreign key stays empty
	 * instead of being stored as 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	protected void actionsAfterCreatePO(SoilTicket ticket) throws ServerArchipelException {
		// Runs after the ticket row is written, so the lines are saved under the ticket's final
		// id.
		pdSoilTicketLine.createOrStoreAllLines(ticket.getID(), ticket.getSoilTicketLines());
	}

	@Override
	protected void actionsAfterStorePO(SoilTicket ticket) throws ServerArchipelException {
		pdSoilTicketLine.createOrStoreAllLines(ticket.getID(), ticket.getSoilTicketLines());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The lines are deleted before the ticket row, so no line is left pointing at a deleted
		// ticket.
		pdSoilTicketLine.removeAll(id);
	}

	/**
	 * The caller supplies the statement and closes it; this method closes only the result set it
	 * opens. A missing row raises the same NO_DATA_FOUND SQLException as store.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SoilTicket ticket) throws Exception {
		stmt.setLong(1, ticket.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, ticket);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(SoilTicket ticket) throws ServerArchipelException {
		// Replaces the ticket's lines with a fresh load from the database, ordered by line id.
		ticket.setSoilTicketLines(pdSoilTicketLine.loadAll(ticket.getID()));
	}

	@Override
	public ArrayList<SoilTicket> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(getSQLWhere(sc), sc);
	}

	/**
	 * A null sqlWhere adds no where clause and binds nothing, so every ticket is returned. The
	 * result set and statement are closed in finally whatever ExceptionHandlerServer.handle does
	 * with an error.
	 */
	private ArrayList<SoilTicket> select(String sqlWhere, SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SoilTicket> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SOILTICKET" + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by SOILTICKETNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SoilTicket ticket = new SoilTicket();
				readRow(rs, ticket);
				result.add(ticket);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * getLong returns 0 for SQL NULL, so wasNull must be checked right after each nullable foreign
	 * key. For example, a NULL CUSTOMER_ID gives 0, wasNull is true, and the customer becomes
	 * null. Related objects are built from their id alone.
	 */
	private void readRow(ResultSet rs, SoilTicket ticket) throws SQLException {
		ticket.setID(rs.getLong(1));
		ticket.setSoilTicketNumber(rs.getLong(2));
		long id = rs.getLong(3);
		ticket.setCustomer(rs.wasNull() ? null : new Customer(id));
		id = rs.getLong(4);
		ticket.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
		id = rs.getLong(5);
		ticket.setStop(rs.wasNull() ? null : new Stop(id));
		ticket.setRouteStopNumber(rs.getInt(6));
		ticket.setInvoiceDate(rs.getDate(7));
		// Any value but Y, including NULL, reads as false.
		ticket.setLocked("Y".equals(rs.getString(8)));
		ticket.setDeleted("Y".equals(rs.getString(9)));
		ticket.setSystemUserID(rs.getLong(10));
		ticket.setTimestamp(rs.getTimestamp(11));
	}

	/**
	 * Maps property names used in selection criteria to SOILTICKET columns. Any other name is
	 * returned unchanged and used as a column name.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SOILTICKET_ID";
		case "soilTicketNumber":
			return "SOILTICKETNUMBER";
		case "customer":
			return "CUSTOMER_ID";
		case "routeControl":
			return "ROUTECONTROL_ID";
		case "stop":
			return "STOP_ID";
		case "invoiceDate":
			return "INVOICEDATE";
		case "deleted":
			return "DELETED";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getSoilTicketNumbersForRouteControls(List<RouteControl> routeControls, boolean returnDeleted) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilTicketNumbersForRouteControls");
	}

	@Override
	public void updateRouteControl(long routeControlID, RouteControl routeControl, Stop stop) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRouteControl");
	}

	@Override
	public void updateSoilReasonability(PersistentObject soilTicketLine) throws ServerArchipelException {
		pdSoilTicketLine.updateSoilReasonability(soilTicketLine);
	}

	/**
	 * Removes the soil tickets of the stop with their lines.
	 */
	@Override
	public void deleteSoilTickets(long stopID) throws ServerArchipelException {
		// Each ticket found for the stop is removed one at a time through remove by its id.
		for (SoilTicket ticket : getSoilTicketsForStop(stopID)) {
			remove(ticket.getID());
		}
	}

	/**
	 * Locks the soil ticket and its lines against changes.
	 */
	@Override
	public void lockSoilTicketsAndLines(long soilTicketID) throws ServerArchipelException {
		// Two separate updates: first the ticket row, then every line whose SOILTICKET_ID is this
		// ticket.
		updateColumn("SOILTICKET", "LOCKED", soilTicketID, "Y");
		updateColumn("SOILTICKETLINE", "SOILTICKET_ID", Long.valueOf(soilTicketID), "LOCKED", "Y", Types.CHAR);
	}

	@Override
	public ArrayList getOutstandingTickets(long routeControlID, long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandingTickets");
	}

	/**
	 * One copy per bag tag of the soil ticket; one for a ticket without bag tags.
	 */
	@Override
	public int getNoOfCopiesToPrint(long soilTicketID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("SOILTICKET_ID", 1, Long.valueOf(soilTicketID), 9);
		// Counts the SOILBAGTAG rows of the ticket. The condition from sc is combined with the
		// fixed where 1 = 1.
		int bagTags = ((Number) selectOneColumnGeneric("select count(*) from SOILBAGTAG where 1 = 1", sc)).intValue();
		// A ticket with no bag tags still gets one copy: a count of 0 gives 1 and a count of 3
		// gives 3.
		return Math.max(bagTags, 1);
	}

	@Override
	public void disconnectSoilTicketFromRouteControl(long soilTicketID, long routeControlID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The route control is cleared only while the ticket still points at routeControlID.
			// If no row matches, the update changes nothing and, unlike store, no error is raised.
			stmt = Transaction.getConnection().prepareStatement(
					"update SOILTICKET set ROUTECONTROL_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILTICKET_ID = ? and ROUTECONTROL_ID = ?");
			// The user and timestamp are updated with the route control, so the row records who
			// disconnected it.
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, soilTicketID);
			stmt.setLong(4, routeControlID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void moveSoilTicketToNewRoute(long soilTicketID, long oldRouteControlID, long newRouteControlID, long oldRouteID, long newRouteID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("moveSoilTicketToNewRoute");
	}

	@Override
	public ArrayList<SoilTicket> getSoilTicketsForStop(long stopID) throws ServerArchipelException {
		// Selects the tickets whose STOP_ID equals stopID, ordered by ticket number.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("STOP_ID", 1, Long.valueOf(stopID), 9);
		return select(getSQLWhere(sc), sc);
	}

	@Override
	public List<RouteControl> getRouteControlsNoSoilTickets(List<RouteControl> routeControls) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteControlsNoSoilTickets");
	}

	@Override
	public ArrayList<SoilTicket> getSoilTicketsForAutoSoilProcessing(long routeID, int scReference) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilTicketsForAutoSoilProcessing");
	}
}
