/*
 * Stores ROUTEASSISTANTSYNCREQUEST rows and drives their life cycle.
 * createSyncRequestsForContactUpdate opens requests for the route controls that still need a
 * changed contact. updateSentTimeStamp and updateSentTimeStampForRouteControl record the sent
 * time, and updateSyncTimestamp closes the open requests of a route control.
 * getRouteControlsThatWereNotSync skips route controls that already have an open request, so
 * repeated contact changes do not stack requests. The three timestamp updates share one private
 * update with a fixed parameter layout.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.RouteAssistantSyncRequest;
import obvatia.bl.billing.RouteControl;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOFirebaseToken;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the synchronisation requests to the route assistants (table
 * ROUTEASSISTANTSYNCREQUEST). A request is open until its SYNCTIMESTAMP is set.
 */
@Repository
public class PDRouteAssistantSyncRequest extends PersistenceDelegate<RouteAssistantSyncRequest> implements IPDRouteAssistantSyncRequest {

	/**
	 * Column 1 is the ID; read uses positions 2 to 6 in this order.
	 */
	private static final String SELECT = "select ROUTEASSISTANTSYNCREQUEST_ID, ROUTECONTROL_ID, SENTTIMESTAMP, SYNCTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP"
			+ " from ROUTEASSISTANTSYNCREQUEST";

	public PDRouteAssistantSyncRequest() {
		CREATE = "insert into ROUTEASSISTANTSYNCREQUEST (ROUTEASSISTANTSYNCREQUEST_ID, ROUTECONTROL_ID, SENTTIMESTAMP, SYNCTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		LOAD = SELECT + " where ROUTEASSISTANTSYNCREQUEST_ID = ?";
		STORE = "update ROUTEASSISTANTSYNCREQUEST set ROUTECONTROL_ID = ?, SENTTIMESTAMP = ?, SYNCTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTEASSISTANTSYNCREQUEST_ID = ?";
		REMOVE = "delete from ROUTEASSISTANTSYNCREQUEST where ROUTEASSISTANTSYNCREQUEST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTEASSISTANTSYNCREQUEST where ROUTEASSISTANTSYNCREQUEST_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RouteAssistantSyncRequest po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "ROUTEASSISTANTSYNCREQUEST"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RouteAssistantSyncRequest po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 5 and returns 6, the key position in STORE's where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, RouteAssistantSyncRequest po, long sysUserID) throws SQLException {
		// po must hold a route control; only its ID is stored.
		stmt.setLong(index++, po.getRouteControl().getID());
		stmt.setTimestamp(index++, po.getSentTimestamp());
		stmt.setTimestamp(index++, po.getSyncTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteAssistantSyncRequest po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static RouteAssistantSyncRequest read(ResultSet rs, RouteAssistantSyncRequest po) throws SQLException {
		// Only the route control's ID is loaded, wrapped in a new RouteControl; its other data is
		// not read here.
		po.setRouteControl(new RouteControl(rs.getLong(2)));
		po.setSentTimestamp(rs.getTimestamp(3));
		po.setSyncTimestamp(rs.getTimestamp(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public ArrayList<RouteAssistantSyncRequest> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<RouteAssistantSyncRequest> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by ROUTEASSISTANTSYNCREQUEST_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new RouteAssistantSyncRequest(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only routeControl is translated; any other name passes through as a column name.
		return "routeControl".equals(property) ? "ROUTECONTROL_ID" : property;
	}

	/**
	 * Creates a request for each route control the changed contact is to be synchronised to (see
	 * getRouteControlsThatWereNotSync); returns the requests created.
	 */
	@Override
	public List<RouteAssistantSyncRequest> createSyncRequestsForContactUpdate(Contact contact) throws ServerArchipelException {
		List<RouteAssistantSyncRequest> created = new ArrayList<>();
		// The single contact ID makes one query. An empty result creates nothing and returns an
		// empty list.
		for (long routeControlID : getRouteControlsThatWereNotSync(Collections.singletonList(contact.getID()))) {
			RouteAssistantSyncRequest request = new RouteAssistantSyncRequest();
			request.setRouteControl(new RouteControl(routeControlID));
			// Each request is persisted through the inherited create before it is added to the
			// result.
			create(request);
			created.add(request);
		}
		return created;
	}

	/**
	 * The route controls of the stops of the given contacts that their route assistants have not
	 * synchronised the contact to (no CONTACTRASYNC row) and that have no open request, in
	 * ascending order, each once.
	 */
	@Override
	public List<Long> getRouteControlsThatWereNotSync(List<Long> contactIDs) throws ServerArchipelException {
		List<Long> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Contact IDs are sent in batches of at most 1000 placeholders. For example, 2500 IDs
			// run three queries of 1000, 1000 and 500. An empty list runs no query and returns an
			// empty list.
			for (int from = 0; from < contactIDs.size(); from += 1000) {
				List<Long> part = contactIDs.subList(from, Math.min(from + 1000, contactIDs.size()));
				// A route control qualifies when it is on the contact's stop, has no CONTACTRASYNC
				// row for that contact, and has no request whose SYNCTIMESTAMP is still null.
				stmt = Transaction.getConnection().prepareStatement("select distinct S.ROUTECONTROL_ID from CONTACT C, STOP S"
						+ " where S.STOP_ID = C.STOP_ID and S.ROUTECONTROL_ID is not null and C.CONTACT_ID in (" + getParams(part.size()) + ")"
						+ " and not exists (select 1 from CONTACTRASYNC CRS where CRS.CONTACT_ID = C.CONTACT_ID and CRS.ROUTECONTROL_ID = S.ROUTECONTROL_ID)"
						+ " and not exists (select 1 from ROUTEASSISTANTSYNCREQUEST RASR"
						+ " where RASR.ROUTECONTROL_ID = S.ROUTECONTROL_ID and RASR.SYNCTIMESTAMP is null)");
				for (int i = 0; i < part.size(); i++) {
					stmt.setLong(i + 1, part.get(i));
				}
				rs = stmt.executeQuery();
				while (rs.next()) {
					// distinct only works within one batch, so contains drops route controls
					// already found in an earlier batch.
					if (!result.contains(rs.getLong(1))) {
						result.add(rs.getLong(1));
					}
				}
				// Each statement is closed before the next one is prepared; the finally covers the
				// last one or a failure midway.
				DbUtils.close(rs, stmt);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Sorting once at the end gives one ascending list across all batches.
		Collections.sort(result);
		return result;
	}

	@Override
	public List<DTOFirebaseToken> getTokensFromRouteControls() throws ServerArchipelException {
		throw new UnsupportedOperationException("getTokensFromRouteControls");
	}

	/**
	 * Marks the request with the given ID as sent now.
	 */
	@Override
	public void updateSentTimeStamp(long requestID) throws ServerArchipelException {
		// Goes through update, so SENTTIMESTAMP and TIMESTAMP receive the same instant.
		update("update ROUTEASSISTANTSYNCREQUEST set SENTTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTEASSISTANTSYNCREQUEST_ID = ?", requestID);
	}

	/**
	 * Marks the open requests of the route control as sent now.
	 */
	@Override
	public void updateSentTimeStampForRouteControl(long routeControlID) throws ServerArchipelException {
		// Only open requests are touched, so requests already synchronised keep their sent time.
		update("update ROUTEASSISTANTSYNCREQUEST set SENTTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTECONTROL_ID = ? and SYNCTIMESTAMP is null", routeControlID);
	}

	/**
	 * Closes the open requests of the route control: its route assistant synchronised now.
	 */
	@Override
	public void updateSyncTimestamp(long routeControlID) throws ServerArchipelException {
		// Once the open requests are closed, getRouteControlsThatWereNotSync considers this route
		// control again for later contact changes.
		update("update ROUTEASSISTANTSYNCREQUEST set SYNCTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ROUTECONTROL_ID = ? and SYNCTIMESTAMP is null", routeControlID);
	}

	/**
	 * Every sql passed here must use this layout: 1 is the sent or sync time, 2 the acting user, 3
	 * the audit timestamp, and 4 the request ID or route control ID. One now value feeds positions
	 * 1 and 3, so the event time equals the audit time. Errors go to the handler, and the row
	 * count is not checked.
	 */
	private void update(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			Timestamp now = new Timestamp(System.currentTimeMillis());
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setTimestamp(1, now);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, now);
			stmt.setLong(4, id);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
