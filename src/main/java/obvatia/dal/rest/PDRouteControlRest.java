/*
 * Serves a paginated list of route controls within an inclusive driving-date range, optionally
 * limited to one plant. getRouteControls builds one query that joins each route control to its
 * route, its plant and an optional truck. Correlated subqueries compute the product weight and the
 * container count, and each row is mapped straight into a RouteControlInfoDTO. The inherited
 * create, store, loadInfo and getCollection overrides do no database work.
 */
package obvatia.dal.rest;

import obvatia.bl.billing.RouteControl;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.route.RouteControlInfoDTO;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDRouteControlRest extends PersistenceDelegate<RouteControl> implements IPDRouteControlRest {

	@Override
	public ArrayList<RouteControl> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<RouteControl>();
	}

	@Override
	public long create(PreparedStatement stmt, RouteControl obj, long sysUserID) throws Exception {
		return 0;		
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteControl obj) throws Exception {
	}

	@Override
	public void store(PreparedStatement stmt, RouteControl obj, long sysUserID) throws Exception {
	}

	/**
	 * Returns at most nrRecords rows after the (lastTimestamp, cursor) pair. The returned cursor
	 * is the last ID only when another page exists, otherwise 0, and the timestamp is null on an
	 * empty result.
	 */
	@Override
	public PaginableList<RouteControlInfoDTO> getRouteControls(PaginationRequestParamDTO paginationInfo,
			Date fromDrivingDate, Date toDrivingDate, String plantCode) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<RouteControlInfoDTO> routeControlList = new ArrayList<>();
		long id = 0;
		String timestamp = null;
		boolean hasNextPage = false;
		
		// Returns only route controls with PACKINGSTATUS 4. PRODWEIGHT sums theoretical weight
		// times delivered amount over all packing note lines of the route control; for example,
		// lines of 2.5 × 4 and 1 × 3 give 13. NOCONTAINERS counts distinct non-null container IDs.
		// A null plantCode drops the plant filter.
		String sqlStatement = "select RC.ROUTECONTROL_ID, RC.TIMESTAMP, R.ROUTENUMBER, R.DESCRIPTION, P.CODE PLANTCODE, R.STARTTIME, R.ENDTIME, R.DRIVINGDAY_ID,\n" +
                "(select D.CODE from DEPOT D where R.DEPOT_ID = D.DEPOT_ID) DEPOTCODE, RC.DRIVINGDATE, RC.DRIVERNUMBER, RC.STARTMILEAGE, RC.ENDMILEAGE, T.CODE TRUCKCODE, T.MAXWEIGHT,\n" +
                "(select sum(PROD.THEORETICALWEIGHT * PNL.DELIVEREDAMOUNT)\n" +
                " from PACKINGNOTE PN join PACKINGNOTELINE PNL on PN.PACKINGNOTE_ID = PNL.PACKINGNOTE_ID\n" +
                " join PRODUCT PROD on PROD.PRODUCT_ID = PNL.PRODUCT_ID\n" +
                " where PN.ROUTECONTROL_ID = RC.ROUTECONTROL_ID) PRODWEIGHT,\n" +
                "(select count(distinct PNC.CONTAINER_ID)\n" +
                " from PACKINGNOTECONTAINER PNC join PACKINGNOTE PN on PNC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID\n" +
                " where PNC.CONTAINER_ID is not null and PN.ROUTECONTROL_ID = RC.ROUTECONTROL_ID) NOCONTAINERS\n" +
                "from ROUTECONTROL RC join ROUTE R on RC.ROUTE_ID = R.ROUTE_ID\n" +
                "join PLANT P on R.PLANT_ID = P.PLANT_ID\n" +
                "left outer join TRUCK T on R.TRUCK_ID = T.TRUCK_ID\n" +
                "where (RC.TIMESTAMP > ? or (RC.TIMESTAMP = ? and RC.ROUTECONTROL_ID > ?))\n" +
                "and RC.PACKINGSTATUS = 4\n" +
                "and RC.DRIVINGDATE >= ? and RC.DRIVINGDATE <= ?\n" +
                (plantCode != null ? "and P.CODE = ?\n" : "") +
                "order by RC.TIMESTAMP, RC.ROUTECONTROL_ID\n" +
                "fetch next ? rows only";
				
		try {
			
			int index = 1;								
			stmt = con.prepareStatement(sqlStatement);			
			// Binding order follows the placeholders: the timestamp twice and the cursor, then the
			// two dates, the optional plant code and the row limit.
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setLong(index++, paginationInfo.getCursor());
			stmt.setDate(index++, fromDrivingDate);
			stmt.setDate(index++, toDrivingDate);
			if (plantCode != null)
			    stmt.setString(index++, plantCode);
			// One extra row is requested so the rs.next() after the loop can tell whether another
			// page follows.
			stmt.setInt(index, paginationInfo.getNrRecords() + 1);
			rs = stmt.executeQuery();
			
			while (routeControlList.size() < paginationInfo.getNrRecords() && rs.next()) {
				index = 1;
				id = rs.getLong(index++);
				timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();
				RouteControlInfoDTO routeControl = new RouteControlInfoDTO();
				routeControl.setRouteNumber(rs.getInt(index++));
				routeControl.setRouteDescription(rs.getString(index++));
				routeControl.setPlantCode(rs.getString(index++));
				// Start and end times stay unset when null; wasNull checks the time just read.
				Time time = rs.getTime(index++);
				if (!rs.wasNull())
				    routeControl.setStartTime(time.toLocalTime().toString());
				time = rs.getTime(index++);
				if (!rs.wasNull())
				    routeControl.setEndTime(time.toLocalTime().toString());
				routeControl.setDrivingDay(rs.getInt(index++));
				routeControl.setDepotCode(rs.getString(index++));
				routeControl.setDrivingDate(rs.getDate(index++).toLocalDate().toString());
				routeControl.setDriverNumber(rs.getLong(index++));
				routeControl.setStartMileage(rs.getDouble(index++));
				routeControl.setEndMileage(rs.getDouble(index++));
				routeControl.setTruckCode(rs.getString(index++));
				// When there is no truck or no packing note, the SQL NULLs read through getInt and
				// getDouble become 0.
				routeControl.setTruckMaxWeight(rs.getInt(index++));
				routeControl.setProductsWeight(rs.getDouble(index++));
				routeControl.setNoContainers(rs.getInt(index));
				routeControlList.add(routeControl);
			}
			hasNextPage = rs.next(); // if there is at least one more row it's hasNextPage = true			
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return new PaginableList<RouteControlInfoDTO>(routeControlList, hasNextPage ? id : 0, timestamp); 
	}

}
