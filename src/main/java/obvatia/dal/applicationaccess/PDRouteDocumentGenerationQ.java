/*
 * Stores ROUTEDOCUMENTGENERATIONQ rows and answers which route controls are queued for a document
 * type. create, store and loadInfo share one column list for insert, update and read. The lookups
 * go through selectRouteControlIDs, which splits route control IDs into IN lists of at most
 * MAX_IN_LIST placeholders. It binds the IDs first and then the parameters of a condition such as
 * NOT_STARTED. deleteRoutesInRouteDocumentGenerationNotStarted repeats that batching for deletes.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.RouteDocumentGenerationQ;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the queue of route documents to be generated automatically (table
 * ROUTEDOCUMENTGENERATIONQ). An entry has not started while its GENERATEDTIMESTAMP is null.
 */
@Repository
public class PDRouteDocumentGenerationQ extends PersistenceDelegate<RouteDocumentGenerationQ> implements IPDRouteDocumentGenerationQ {

	/**
	 * Data columns only, without the key. CREATE puts the ID before them and read takes them at
	 * positions 2 to 10, so any change in order must be matched in bind and read.
	 */
	private static final String COLUMNS = "PLANT_ID, ROUTE_ID, ROUTEDATE, PLANNEDGENERATIONDATE, ROUTECONTROL_ID, DOCUMENTTYPE, GENERATEDTIMESTAMP,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select ROUTEDOCUMENTGENERATIONQ_ID, " + COLUMNS + " from ROUTEDOCUMENTGENERATIONQ";

	/**
	 * Starts with " and " so it can follow the IN list directly. Its two parameters bind after all
	 * the IDs, plant ID first and then document type.
	 */
	private static final String NOT_STARTED = " and PLANT_ID = ? and DOCUMENTTYPE = ? and GENERATEDTIMESTAMP is null";

	/**
	 * The largest IN list one statement receives; longer lists are split into several statements.
	 */
	private static final int MAX_IN_LIST = 1000;

	public PDRouteDocumentGenerationQ() {
		CREATE = "insert into ROUTEDOCUMENTGENERATIONQ (ROUTEDOCUMENTGENERATIONQ_ID, " + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = SELECT + " where ROUTEDOCUMENTGENERATIONQ_ID = ?";
		// replace turns each comma into " = ?," and the last " = ?" is appended. For example,
		// "PLANT_ID, ROUTE_ID" becomes "PLANT_ID = ?, ROUTE_ID = ?". The nine assignments match
		// bind's nine parameters, so the key falls at position 10.
		STORE = "update ROUTEDOCUMENTGENERATIONQ set " + COLUMNS.replace(",", " = ?,") + " = ? where ROUTEDOCUMENTGENERATIONQ_ID = ?";
		REMOVE = "delete from ROUTEDOCUMENTGENERATIONQ where ROUTEDOCUMENTGENERATIONQ_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTEDOCUMENTGENERATIONQ where ROUTEDOCUMENTGENERATIONQ_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, RouteDocumentGenerationQ po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "ROUTEDOCUMENTGENERATIONQ"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, RouteDocumentGenerationQ po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, RouteDocumentGenerationQ po, long sysUserID) throws SQLException {
		// Plant, route and route control must be set on po; only their IDs are stored.
		stmt.setLong(index++, po.getPlant().getID());
		stmt.setLong(index++, po.getRoute().getID());
		stmt.setDate(index++, po.getRouteDate());
		stmt.setDate(index++, po.getPlannedGenerationDate());
		stmt.setLong(index++, po.getRouteControl().getID());
		stmt.setInt(index++, po.getDocumentType());
		// This is the column NOT_STARTED tests with is null.
		stmt.setTimestamp(index++, po.getGeneratedTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteDocumentGenerationQ po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static RouteDocumentGenerationQ read(ResultSet rs, RouteDocumentGenerationQ po) throws SQLException {
		// Related objects are rebuilt from their IDs only; their other data is not loaded.
		po.setPlant(new Plant(rs.getLong(2)));
		po.setRoute(new Route(rs.getLong(3)));
		po.setRouteDate(rs.getDate(4));
		po.setPlannedGenerationDate(rs.getDate(5));
		po.setRouteControl(new RouteControl(rs.getLong(6)));
		po.setDocumentType(rs.getInt(7));
		po.setGeneratedTimestamp(rs.getTimestamp(8));
		po.setSystemUserID(rs.getLong(9));
		po.setTimestamp(rs.getTimestamp(10));
		return po;
	}

	@Override
	public ArrayList<RouteDocumentGenerationQ> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<RouteDocumentGenerationQ> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// With no criteria, every entry is returned in ID order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by ROUTEDOCUMENTGENERATIONQ_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new RouteDocumentGenerationQ(rs.getLong(1))));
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
		switch (property) {
		case "plant":
			return "PLANT_ID";
		case "route":
			return "ROUTE_ID";
		case "routeControl":
			return "ROUTECONTROL_ID";
		case "documentType":
			return "DOCUMENTTYPE";
		case "plannedGenerationDate":
			return "PLANNEDGENERATIONDATE";
		default:
			return property;
		}
	}

	@Override
	public List<Long> getRoutesIfInRouteDocumentGeneration(List<RouteControl> routeControls, int documentType) throws ServerArchipelException {
		// Matches any entry of the document type, whatever its plant or start state.
		return selectRouteControlIDs(ids(routeControls), " and DOCUMENTTYPE = ?", documentType);
	}

	/**
	 * True when each of the route controls has an entry of the plant and document type that has not
	 * started.
	 */
	@Override
	public boolean areAllRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int documentType)
			throws ServerArchipelException {
		// Compares the matches with the distinct input IDs, so duplicates do not count twice. For
		// example, [5, 5, 7] has two distinct IDs: finding [5, 7] gives true, while finding only
		// [5] gives false. An empty list gives 0 == 0, so true.
		return selectRouteControlIDs(routeControlIDs, NOT_STARTED, plantID, documentType).size() == routeControlIDs.stream().distinct().count();
	}

	/**
	 * The IDs of the route controls that have an entry of the plant and document type that has not
	 * started.
	 */
	@Override
	public List<Long> getRoutesPlannedForAutomaticGeneration(List<RouteControl> routeControls, long plantID, int documentType)
			throws ServerArchipelException {
		return selectRouteControlIDs(ids(routeControls), NOT_STARTED, plantID, documentType);
	}

	@Override
	public void deleteRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int documentType)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			for (int from = 0; from < routeControlIDs.size(); from += MAX_IN_LIST) {
				List<Long> part = routeControlIDs.subList(from, Math.min(from + MAX_IN_LIST, routeControlIDs.size()));
				stmt = Transaction.getConnection().prepareStatement(
						"delete from ROUTEDOCUMENTGENERATIONQ where ROUTECONTROL_ID in (" + getParams(part.size()) + ")" + NOT_STARTED);
				// The IDs take positions 1 to n, so the plant is at n+1 and the document type at
				// n+2. With 3 IDs, those are positions 4 and 5.
				int index = bindIDs(stmt, part);
				stmt.setLong(index++, plantID);
				stmt.setInt(index, documentType);
				stmt.executeUpdate();
				// Each statement is closed before the next one is prepared; the finally covers the
				// last one or a failure midway.
				DbUtils.close(stmt);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Removes the entries of the route control, whose documents are to be made again.
	 */
	@Override
	public void deleteRouteAfterCancelInvoice(RouteControl routeControl) throws ServerArchipelException {
		removeRecords("ROUTEDOCUMENTGENERATIONQ", "ROUTECONTROL_ID", routeControl.getID());
	}

	private static List<Long> ids(List<RouteControl> routeControls) {
		// Maps each route control to its ID, keeping order and duplicates.
		return routeControls.stream().map(PersistentObject::getID).collect(Collectors.toList());
	}

	/**
	 * Binds from position 1 and returns the next free position, where the condition's parameters
	 * go.
	 */
	private static int bindIDs(PreparedStatement stmt, List<Long> ids) throws SQLException {
		int index = 1;
		for (long id : ids) {
			stmt.setLong(index++, id);
		}
		return index;
	}

	/**
	 * The distinct route control IDs among ids that have an entry matching the condition (which
	 * starts with " and " and takes params), in ascending order.
	 */
	private List<Long> selectRouteControlIDs(List<Long> ids, String condition, Object... params) throws ServerArchipelException {
		List<Long> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			for (int from = 0; from < ids.size(); from += MAX_IN_LIST) {
				List<Long> part = ids.subList(from, Math.min(from + MAX_IN_LIST, ids.size()));
				// distinct and order by apply within each batch; the results of later batches are
				// appended after earlier ones.
				stmt = Transaction.getConnection().prepareStatement("select distinct ROUTECONTROL_ID from ROUTEDOCUMENTGENERATIONQ where ROUTECONTROL_ID in ("
						+ getParams(part.size()) + ")" + condition + " order by ROUTECONTROL_ID");
				int index = bindIDs(stmt, part);
				for (Object param : params) {
					// setObject lets a condition take parameters of any type, here a long plant ID
					// and an int document type.
					stmt.setObject(index++, param);
				}
				rs = stmt.executeQuery();
				while (rs.next()) {
					result.add(rs.getLong(1));
				}
				DbUtils.close(rs, stmt);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
