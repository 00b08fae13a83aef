/*
 * Reads the stops of one route control, picked by route number, driving date and plant code, one
 * page at a time for a REST client, using keyset paging on stop timestamp and stop id. The
 * inherited persistence hooks for collection, create, load and store do nothing here, so only
 * getRouteControlStops touches the database. It takes the connection from Transaction, runs one
 * prepared query, maps each row to a StopInfoDTO and returns the page in a PaginableList together
 * with the cursor id and timestamp the caller sends back to get the next page.
 */
package obvatia.dal.rest;

import obvatia.bl.billing.Stop;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.RouteRequestParamDTO;
import obvatia.rest.dtos.route.StopInfoDTO;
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
public final class PDStopRest extends PersistenceDelegate<Stop> implements IPDStopRest {

    /**
     * Returns an empty list whatever the criteria; stops are not loaded through this generic path.
     */
    @Override
    public ArrayList<Stop> getCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException {
        return new ArrayList<>();
    }

    /**
     * Writes nothing and reports 0 as the new id; loadInfo and store below are likewise empty, so
     * these overrides fill the PersistenceDelegate contract without database access.
     */
    @Override
    public long create(PreparedStatement preparedStatement, Stop object,
                          long sysUserID) throws Exception {
        return 0;
    }

    @Override
    public void loadInfo(PreparedStatement preparedStatement, Stop object)
            throws Exception {
    }

    @Override
    public void store(PreparedStatement preparedStatement,
                         Stop object, long sysUserID) throws Exception {
    }

    /**
     * Each page starts strictly after the (timestamp, stop id) pair of the previous page's last
     * row, and the stop id breaks ties between stops sharing one timestamp.
     */
    @Override
    public PaginableList<StopInfoDTO> getRouteControlStops(PaginationRequestParamDTO paginationInfo, RouteRequestParamDTO routeInfo) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<StopInfoDTO> stopList = new ArrayList<>();
        // These keep the values of the last row mapped and become the next-page cursor; if no row
        // matches, id stays 0 and timestamp stays null.
        long id = 0;
        String timestamp = null;

        boolean hasNextPage = false;
        // Columns are read by position below, so the select-list order must match the getX calls
        // exactly. Scalar subqueries yield NULL when nothing matches, and the left join on MOVEDS
        // leaves the moved-out columns NULL for stops that were not moved. The ORDER BY must use
        // the same keys as the WHERE cursor test, or pages could skip or repeat rows.
        String sqlStatement = "select S.STOP_ID,\r\n"
                + "       S.TIMESTAMP,\r\n"
                + "       (select RS.STOPNUMBER\r\n"
                + "          from ROUTESTOP RS\r\n"
                + "         where RS.ROUTESTOP_ID = S.ROUTESTOP_ID) ROUTESTOPNUMBER,\r\n"
                + "       S.STOPNUMBER,\r\n"
                + "       MOVEDS.STOPNUMBER MOVEDOUTSTOPNUMBER,\r\n"
                + "       (select C.CUSTOMERNUMBER\r\n"
                + "          from CUSTOMER_LINK C\r\n"
                + "         where C.CUSTOMER_ID = S.CUSTOMER_LINK_ID) CUSTOMERNUMBER,\r\n"
                + "       (select DP.CODE\r\n"
                + "          from DELIVERYPOINT DP\r\n"
                + "         where DP.DELIVERYPOINT_ID = S.DELIVERYPOINT_ID) DELIVERYPOINTCODE,\r\n"
                + "       S.STATUS,\r\n"
                + "       S.ARRIVALTIME,\r\n"
                + "       S.DEPARTURETIME,\r\n"
                + "       S.TRAVELMINUTES,\r\n"
                + "       S.VISITMINUTES,\r\n"
                + "       S.ROUTELISTINSTRUCTIONS,\r\n"
                + "       S.SERVICES,\r\n"
                + "       S.CHARGEDELIVERYFEE,\r\n"
                + "       S.STOPTYPE,\r\n"
                + "       (select ROUTE.ROUTENUMBER\r\n"
                + "          from ROUTECONTROL RCMOVED\r\n"
                + "          join ROUTE\r\n"
                + "            on RCMOVED.ROUTE_ID = ROUTE.ROUTE_ID\r\n"
                + "         where RCMOVED.ROUTECONTROL_ID = MOVEDS.ROUTECONTROL_ID) MOVEDOUTROTENUMBER,\r\n"
                + "       (select RCMOVED.DRIVINGDATE\r\n"
                + "          from ROUTECONTROL RCMOVED\r\n"
                + "         where RCMOVED.ROUTECONTROL_ID = MOVEDS.ROUTECONTROL_ID) MOVEDOUTDRIVINGDATE,\r\n"
                + "       (select sum(PROD.THEORETICALWEIGHT * PNL.DELIVEREDAMOUNT)\r\n"
                + "          from PACKINGNOTE PN\r\n"
                + "          join PACKINGNOTELINE PNL\r\n"
                + "            on PN.PACKINGNOTE_ID = PNL.PACKINGNOTE_ID\r\n"
                + "          join PRODUCT PROD\r\n"
                + "            on PROD.PRODUCT_ID = PNL.PRODUCT_ID\r\n"
                + "         where PN.STOP_ID = S.STOP_ID) PRODWEIGHT,\r\n"
                + "       (select count(distinct PNC.CONTAINER_ID)\r\n"
                + "          from PACKINGNOTECONTAINER PNC\r\n"
                + "          join PACKINGNOTE PN\r\n"
                + "            on PNC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID\r\n"
                + "         where PNC.CONTAINER_ID is not null\r\n"
                + "           and PN.STOP_ID = S.STOP_ID) NOCONTAINERS\r\n"
                + "  from STOP S\r\n"
                + "  join ROUTECONTROL RC\r\n"
                + "    on S.ROUTECONTROL_ID = RC.ROUTECONTROL_ID\r\n"
                + "  join ROUTE R\r\n"
                + "    on RC.ROUTE_ID = R.ROUTE_ID\r\n"
                + "  join PLANT P\r\n"
                + "    on R.PLANT_ID = P.PLANT_ID\r\n"
                + "  left outer join STOP MOVEDS\r\n"
                + "    on S.MOVEDTOSTOP_ID = MOVEDS.STOP_ID\r\n"
                + " where (S.TIMESTAMP > ? or (S.TIMESTAMP = ? and S.STOP_ID > ?))\r\n"
                + "   and R.ROUTENUMBER = ?\r\n"
                + "   and RC.DRIVINGDATE = ?\r\n"
                + "   and P.CODE = ? " + "\torder by S.TIMESTAMP, S.STOP_ID\r\n"
                + " fetch next ? ROWS only\r\n";

        try {
            int index = 1;
            stmt = con.prepareStatement(sqlStatement);
            // The last timestamp is bound twice: once for the strictly-later branch and once for
            // the equal-timestamp branch, where the stop id is compared with the cursor.
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setLong(index++, paginationInfo.getCursor());
            stmt.setInt(index++, routeInfo.getRouteNumber());
            stmt.setDate(index++, routeInfo.getDrivingDate());
            stmt.setString(index++, routeInfo.getPlantCode());
            // one extra row is fetched to detect whether a next page exists
            stmt.setInt(index, paginationInfo.getNrRecords() + 1);

            rs = stmt.executeQuery();
            // The size test comes before rs.next() so the extra row is not consumed here; with
            // nrRecords 20 and 21 rows returned, the loop stops after 20 and leaves the 21st for
            // the check below.
            while (stopList.size() < paginationInfo.getNrRecords() && rs.next()) {
                index = 1;
                id = rs.getLong(index++);
                timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();
                StopInfoDTO stopResource = new StopInfoDTO();
                stopResource.setRouteStopStopNumber(rs.getInt(index++));
                stopResource.setStopNumber(rs.getInt(index++));
                // JDBC getInt, getLong and getDouble return 0 for SQL NULL, so a stop that was not
                // moved, or has no packing notes, reports 0 rather than an empty value.
                stopResource.setMovedToStopNumber(rs.getInt(index++));
                stopResource.setCustomerNumber(rs.getLong(index++));
                stopResource.setDeliveryPointCode(rs.getString(index++));
                stopResource.setStatus(rs.getInt(index++));
                // wasNull is checked so a NULL arrival or departure time leaves the DTO field
                // unset instead of being converted.
                java.sql.Time time = rs.getTime(index++);
                if (!rs.wasNull()) {
                    stopResource.setArrivalTime(time.toLocalTime().toString());
                }
                time = rs.getTime(index++);
                if (!rs.wasNull()) {
                    stopResource.setDepartureTime(time.toLocalTime().toString());
                }
                stopResource.setTravelMinutes(rs.getInt(index++));
                stopResource.setVisitMinutes(rs.getInt(index++));
                stopResource.setRouteListInstructions(rs.getString(index++));
                stopResource.setServices(rs.getInt(index++));
                stopResource.setChargeDeliveryFee(rs.getInt(index++));
                stopResource.setStopType(rs.getInt(index++));
                stopResource.setMovedToRouteNumber(rs.getInt(index++));
                java.sql.Date movedDate = rs.getDate(index++);
                if (!rs.wasNull()) {
                    stopResource.setMovedToDrivingDate(movedDate.toLocalDate().toString());
                }
                stopResource.setProductsWeight(rs.getDouble(index++));
                stopResource.setNoContainers(rs.getInt(index));

                stopList.add(stopResource);

            }
            // True only when the extra row fetched beyond nrRecords exists.
            hasNextPage = rs.next();
        } catch (SQLException ex) {
            // SQL errors are passed to the shared handler; whatever it does, the finally block
            // still releases the result set and statement.
            ExceptionHandlerServer.handle(ex);
        } finally {
            // Only the result set and statement are closed here; the connection comes from
            // Transaction and is left open.
            DbUtils.close(rs, stmt);
        }

        // The cursor id is sent only when another page exists, otherwise 0; the timestamp of the
        // last row is returned either way and is null on an empty page.
        return new PaginableList<>(stopList, hasNextPage ? id : 0, timestamp);
    }

}
