/*
 * Persists the lines of soil tickets as rows of SOILTICKETLINE and treats each line as a child of
 * its ticket. The parent ticket id is passed in separately to create and store and written to
 * SOILTICKET_ID. The constructor hands the inherited child logic its insert, update and delete
 * SQL, and adds a statement that deletes all lines of one ticket. loadAll reads the lines of a
 * ticket, and the list methods pass lines on to the inherited storeAll and store, with getParentID
 * giving the parent from a line itself.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilReasonability;
import obvatia.bl.billing.SoilTicket;
import obvatia.bl.billing.SoilTicketLine;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.Route;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.billing.DTOSoilCount;
import obvatia.dto.ra.SoilTicketLineDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the soil tickets (SOILTICKETLINE), the children of the
 * soil ticket.
 */
@Repository
public class PDSoilTicketLine extends PDPOChild<SoilTicketLine> implements IPDSoilTicketLine {

	/**
	 * Fixes the 1-based positions loadAll reads and the placeholder order of the insert, so bind
	 * and loadAll must follow any change.
	 */
	private static final String COLUMNS = "SOILTICKETLINE_ID, SOILTICKET_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, ROUTE_ID, QUANTITY,"
			+ " SOILREASONABILITY, LOCKED, SYSTEMUSER_ID, TIMESTAMP";

	public PDSoilTicketLine() {
		// The three strings go to the superclass in the order insert, update, delete. The update
		// lists the ten value columns in bind's order and puts the line id last.
		super("insert into SOILTICKETLINE (" + COLUMNS + ") values (" + getParams(11) + ")",
				"update SOILTICKETLINE set SOILTICKET_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, ROUTE_ID = ?, QUANTITY = ?,"
						+ " SOILREASONABILITY = ?, LOCKED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILTICKETLINE_ID = ?",
				"delete from SOILTICKETLINE where SOILTICKETLINE_ID = ?");
		// Deletes every line of one ticket with a single statement.
		REMOVE_ALL = "delete from SOILTICKETLINE where SOILTICKET_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SOILTICKETLINE where SOILTICKETLINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long soilTicketID, SoilTicketLine line, long sysUserID) throws Exception {
		// The new id is set on the line before the insert and bound as parameter 1, and bind fills
		// parameters 2 through 11.
		long id = getTableNextID(Transaction.getConnection(), "SOILTICKETLINE");
		line.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, soilTicketID, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long soilTicketID, SoilTicketLine line, long sysUserID) throws Exception {
		// bind starts at 1 and returns 11, the where-clause placeholder that receives the line id.
		stmt.setLong(bind(stmt, 1, soilTicketID, line, sysUserID), line.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * SOILTICKET_ID comes from the soilTicketID argument, not from the line's own ticket
	 * reference, so the line is written under the ticket passed in. Flags are Y or N and TIMESTAMP
	 * is always the current time. The method returns the next free index.
	 */
	private int bind(PreparedStatement stmt, int index, long soilTicketID, SoilTicketLine line, long sysUserID) throws SQLException {
		stmt.setLong(index++, soilTicketID);
		setID(stmt, index++, line.getProduct());
		setID(stmt, index++, line.getSizeDefinition());
		setID(stmt, index++, line.getFinishingMethod());
		setID(stmt, index++, line.getRoute());
		stmt.setInt(index++, line.getQuantity());
		stmt.setInt(index++, line.getSoilReasonability());
		stmt.setString(index++, line.isLocked() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing reference is written as SQL NULL of type NUMERIC instead of 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public ArrayList<SoilTicketLine> loadAll(long soilTicketID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SoilTicketLine> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SOILTICKETLINE where SOILTICKET_ID = ? order by SOILTICKETLINE_ID");
			stmt.setLong(1, soilTicketID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				SoilTicketLine line = new SoilTicketLine(rs.getLong(1));
				line.setSoilTicket(new SoilTicket(rs.getLong(2)));
				long id = rs.getLong(3);
				line.setProduct(rs.wasNull() ? null : new Product(id));
				id = rs.getLong(4);
				line.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
				id = rs.getLong(5);
				line.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
				id = rs.getLong(6);
				line.setRoute(rs.wasNull() ? null : new Route(id));
				line.setQuantity(rs.getInt(7));
				line.setSoilReasonability(rs.getInt(8));
				// Any value but Y, including NULL, reads as false.
				line.setLocked("Y".equals(rs.getString(9)));
				line.setSystemUserID(rs.getLong(10));
				line.setTimestamp(rs.getTimestamp(11));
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
	public void updateSoilReasonability(PersistentObject po) throws ServerArchipelException {
		// Accepts only a SoilTicketLine; any other type fails with a ClassCastException. Only
		// SOILREASONABILITY is written, taken from the line's current value.
		SoilTicketLine line = (SoilTicketLine) po;
		updateColumn("SOILTICKETLINE", "SOILREASONABILITY", line.getID(), Integer.valueOf(line.getSoilReasonability()));
	}

	@Override
	public SoilReasonability getSoilReasonability(long customerID, long productID, long sizeID, long routeID, long stopID, int scTimePeriodInDays)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilReasonability");
	}

	@Override
	public ArrayList changeFinishingMethod(long soilTicketID, long oldFinishingMethodID, long newFinishingMethodID, long productID, long sizeID, long routeID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("changeFinishingMethod");
	}

	@Override
	public List<SoilTicketLineDTO> getSoilTicketListForRA(Stop stop) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilTicketListForRA");
	}

	@Override
	public List<DTOSoilCount> getSoilCountsForRouteControl(long routeControlID, boolean includeZero, boolean includeClosed) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilCountsForRouteControl");
	}

	@Override
	public void updateSoilCountsValues(List<DTOSoilCount> soilCountLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSoilCountsValues");
	}

	@Override
	public int retrieveCurentSoilCountStatus(RouteControl routeControl) throws ServerArchipelException {
		throw new UnsupportedOperationException("retrieveCurentSoilCountStatus");
	}

	/**
	 * Creates the lines for the soil ticket.
	 */
	@Override
	public void createAllLines(long soilTicketID, List<SoilTicketLine> soilTicketLines) throws ServerArchipelException {
		// Every line's id is overwritten with -1 in place before storeAll, so any id the lines
		// carried is discarded.
		for (SoilTicketLine line : soilTicketLines) {
			line.setID(-1);
		}
		storeAll(soilTicketID, soilTicketLines, false);
	}

	/**
	 * Stores each line for the soil ticket it belongs to.
	 */
	@Override
	public void storeAllLines(List<SoilTicketLine> soilTicketLines) throws ServerArchipelException {
		// No ticket id is passed here; each line goes through the inherited single-object store.
		for (SoilTicketLine line : soilTicketLines) {
			store(line);
		}
	}

	/**
	 * Creates the lines without an ID for the soil ticket and stores the others.
	 */
	@Override
	public void createOrStoreAllLines(long soilTicketID, List<SoilTicketLine> soilTicketLines) throws ServerArchipelException {
		// Same call as createAllLines, but the ids the lines carry are kept.
		storeAll(soilTicketID, soilTicketLines, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		SoilTicketLine line = (SoilTicketLine) po;
		// A line without a ticket gives -1.
		return line.getSoilTicket() != null ? line.getSoilTicket().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Line " + po.getID() + " of soil ticket " + getParentID(po);
	}
}
