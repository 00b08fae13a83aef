/*
 * Reads one page of delivery points for the REST layer, using keyset pagination on a change
 * timestamp that also reflects edits to the linked contact person. getDeliveryPoints builds its
 * SQL from optional customer and route filters and binds the matching placeholders in the same
 * order. It fetches one row beyond the page size to detect a further page and passes each row to
 * mapRSToDeliveryPointInfoDTO. The mapper walks a fixed column order and parses the aggregated
 * opening hours string into BusinessHoursInfo objects. In this class only getDeliveryPoints issues
 * a query.
 */
package obvatia.dal.rest;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.RouteRequestParamDTO;
import obvatia.rest.dtos.customer.AddressInfo;
import obvatia.rest.dtos.customer.BusinessHoursInfo;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;
import obvatia.rest.dtos.customer.DeliveryPointInfoDTO;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDeliveryPointRest extends PDPOChild<DeliveryPoint> implements IPDDeliveryPointRest {

    /**
     * Empty statement texts are handed to the parent and LOAD is cleared; none of the overrides
     * below uses them.
     */
    public PDDeliveryPointRest() {
        super("", "", "");
        LOAD = "";
    }

    @Override
    public List<DeliveryPoint> loadAll(long parentId) throws ServerArchipelException {
        return Collections.emptyList();
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, DeliveryPoint po, long sysUserID) throws Exception {
        return 0;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, DeliveryPoint po, long sysUserID) throws Exception {

    }

    @Override
    protected long getParentID(PersistentObject po) {
        return 0;
    }

    @Override
    protected String getErrorMessage(PersistentObject po) {
        return null;
    }

    /**
     * Returns up to paginationInfo.getNrRecords() delivery points positioned after the cursor pair
     * (last timestamp, cursor ID). A customerNumber of 0 or less applies no customer filter, and a
     * null routeInfo applies no route filter.
     */
    @Override
    public PaginableList<DeliveryPointInfoDTO> getDeliveryPoints(PaginationRequestParamDTO paginationInfo,
                                                                  long customerNumber,
                                                                  RouteRequestParamDTO routeInfo) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<DeliveryPointInfoDTO> deliveryPointsList = new ArrayList<>();
        long deliveryPointID = 0;
        String timestamp = null;
        boolean hasNextPage = false;

        try {
            // The DELIVERYPOINTINFO block keeps delivery points whose own timestamp or whose
            // contact person's timestamp is newer than the last timestamp. It takes
            // CHANGEDTIMESTAMP as the greater of the two, using the minimum date when no contact
            // person is joined. The outer query pages on CHANGEDTIMESTAMP and ID, so a contact
            // person edit moves its delivery point forward in the feed. The inner joins to ADDRESS
            // and CUSTOMER drop delivery points that lack either. The opening hours subquery packs
            // each row as day number, start and end, each followed by ';', and joins the rows with
            // ','.
            String sqlStatement =
                    "with DELIVERYPOINTINFO as\n" +
                            " (select GREATEST(NVL(CP.TIMESTAMP, ?), DP.TIMESTAMP) as CHANGEDTIMESTAMP,\n" +
                            "         DP.DELIVERYPOINT_ID, DP.CONTACTPERSON_ID, DP.DELIVERYADDRESS_ID, DP.CODE, DP.DESCRIPTION, DP.ACTIVE, DP.SORTADDRESS,\n" +
                            "         DP.BREAKSTARTTIME, DP.BREAKENDTIME, DP.CUSTOMER_ID\n" +
                            "  from DELIVERYPOINT DP left outer join CONTACTPERSON CP on CP.CONTACTPERSON_ID = DP.CONTACTPERSON_ID\n" +
                            "  where DP.TIMESTAMP > ? or CP.TIMESTAMP > ?)\n" +
                            "select DP.DELIVERYPOINT_ID, DP.CHANGEDTIMESTAMP, DP.CODE, DP.DESCRIPTION, DP.ACTIVE, DP.SORTADDRESS, DP.BREAKSTARTTIME, DP.BREAKENDTIME,\n" +
                            "       (select LISTAGG(D.DAYNUMBER || ';' || TO_CHAR(DPH.STARTTIME, 'HH24:MI:SS') || ';' || TO_CHAR(DPH.ENDTIME, 'HH24:MI:SS') || ';',',')" +
                            "                WITHIN group(order by DP.DELIVERYPOINT_ID)\n" +
                            "         from DELIVERYPOINTOPENINGHOUR DPH join day D on D.DAY_ID = DPH.DAY_ID\n" +
                            "         where DPH.DELIVERYPOINT_ID = DP.DELIVERYPOINT_ID\n" +
                            "         group by DPH.DELIVERYPOINT_ID),\n" +
                            "       A.STREET, A.HOUSENUMBER, A.STREET2, A.ZIPCODE, A.CITY, A.STATE, A.COUNTY,\n" +
                            "       CP.CONTACTPERSONNUMBER, CP.NAME, CPF.CODE, CP.ACTIVE, CP.EMAIL, CP.PHONE, CP.MOBILEPHONE, CP.FAX, CP.INVOICECONTACTPERSON, CP.STATEMENTCONTACTPERSON,\n" +
                            "       C.CUSTOMERNUMBER\n" +
                            "  from DELIVERYPOINTINFO DP\n" +
                            "  join ADDRESS A on A.ADDRESS_ID = DP.DELIVERYADDRESS_ID\n" +
                            "  left outer join CONTACTPERSON CP on CP.CONTACTPERSON_ID = DP.CONTACTPERSON_ID\n" +
                            "  left outer join CONTACTPERSONFUNCTION CPF on CP.CONTACTPERSONFUNCTION_ID = CPF.CONTACTPERSONFUNCTION_ID\n" +
                            "  join CUSTOMER C on C.CUSTOMER_ID = DP.CUSTOMER_ID\n" +
                            " where (DP.CHANGEDTIMESTAMP > ? or (DP.CHANGEDTIMESTAMP = ? and DP.DELIVERYPOINT_ID > ?))\n" +
                            (customerNumber > 0 ? "and C.CUSTOMERNUMBER = ?\n" : "") +
                            (routeInfo != null ? "and DP.DELIVERYPOINT_ID in\n" +
                                    "(select S.DELIVERYPOINT_ID from STOP S\n" +
                                    "join ROUTECONTROL RC on S.ROUTECONTROL_ID = RC.ROUTECONTROL_ID\n" +
                                    "join ROUTE R on RC.ROUTE_ID = R.ROUTE_ID\n" +
                                    "join PLANT P on R.PLANT_ID = P.PLANT_ID\n" +
                                    "where RC.DRIVINGDATE = ? and R.ROUTENUMBER = ? and P.CODE = ?)\n" : "") +
                            " group by DP.DELIVERYPOINT_ID, DP.CHANGEDTIMESTAMP, DP.CODE, DP.DESCRIPTION, DP.ACTIVE, DP.SORTADDRESS, DP.BREAKSTARTTIME, DP.BREAKENDTIME,\n" +
                            "          A.STREET, A.HOUSENUMBER, A.STREET2, A.ZIPCODE, A.CITY, A.STATE, A.COUNTY,\n" +
                            "          CP.CONTACTPERSONNUMBER, CP.NAME, CPF.CODE, CP.ACTIVE, CP.EMAIL, CP.PHONE, CP.MOBILEPHONE, CP.FAX, CP.INVOICECONTACTPERSON,CP.STATEMENTCONTACTPERSON,\n" +
                            "          C.CUSTOMERNUMBER\n" +
                            " order by DP.CHANGEDTIMESTAMP, DP.DELIVERYPOINT_ID\n" +
                            " fetch next ? rows only";

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            // Bind order follows the text: minimum date, last timestamp twice for the inner filter
            // and twice for the keyset test, cursor ID, then the optional customer number and
            // route values, then the fetch size.
            stmt.setDate(index++, ABSDateUtils.getABSMinDate());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setLong(index++, paginationInfo.getCursor());
            // These conditions must match the ones that appended the clauses, or later values land
            // on the wrong placeholders.
            if (customerNumber > 0) stmt.setLong(index++, customerNumber);
            if (routeInfo != null) {
                stmt.setDate(index++, routeInfo.getDrivingDate());
                stmt.setInt(index++, routeInfo.getRouteNumber());
                stmt.setString(index++, routeInfo.getPlantCode());
            }

            // Fetching one row more, so we can detect a next page
            stmt.setInt(index, paginationInfo.getNrRecords() + 1);

            rs = stmt.executeQuery();

            // Checking the size first leaves the extra fetched row unread for the hasNextPage
            // test.
            while (deliveryPointsList.size() < paginationInfo.getNrRecords() && rs.next()) {
                index = 1;
                deliveryPointID = rs.getLong(index++);
                //the CHANGEDTIMESTAMP value is used for the next page cursor
                timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();

                deliveryPointsList.add(mapRSToDeliveryPointInfoDTO(rs, index));
            }

            hasNextPage = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // The cursor is the last returned ID only when another page exists, otherwise 0; the
        // timestamp is the last row's CHANGEDTIMESTAMP, or null for an empty page.
        return new PaginableList<>(deliveryPointsList, hasNextPage ? deliveryPointID : 0, timestamp);
    }

    /**
     * Starts at column 3 because the caller has read the ID and change timestamp. The columns run:
     * code, description, active, sort address, two break times, opening hours, seven address
     * columns, ten contact columns and the customer number.
     */
    private DeliveryPointInfoDTO mapRSToDeliveryPointInfoDTO(ResultSet rs, int index) throws SQLException {
        DeliveryPointInfoDTO deliveryPoint = new DeliveryPointInfoDTO();

        deliveryPoint.setDeliveryPointCode(rs.getString(index++));
        deliveryPoint.setDescription(rs.getString(index++));
        deliveryPoint.setActive("Y".equals(rs.getString(index++)));
        deliveryPoint.setSortAddress(rs.getString(index++));

        // wasNull is checked right after each read, so a null break time leaves the field unset
        // instead of dereferencing a null Time.
        Time time = rs.getTime(index++);
        if (!rs.wasNull()) deliveryPoint.setBreakStartTime(time.toLocalTime().toString());

        time = rs.getTime(index++);
        if (!rs.wasNull()) deliveryPoint.setBreakEndTime(time.toLocalTime().toString());

        // Null when the delivery point has no opening hours, since the grouped subquery then
        // returns no row.
        String bussinessHoursList = rs.getString(index++);
        if (!rs.wasNull()) {
            // An entry such as "2;08:00:00;12:00:00;" splits into three parts because String.split
            // drops the trailing empty string, giving day 2, start "08:00:00" and end "12:00:00".
            deliveryPoint.setBusinessHours(Arrays.asList(bussinessHoursList.split(","))
                    .stream()
                    .map(e -> e.split(";"))
                    .map(p -> new BusinessHoursInfo(Integer.valueOf(p[0]), p[1], p[2]))
                    .collect(Collectors.toList()));
        }

        // The address columns are always read, since the inner join guarantees an address row; a
        // null house number reads as 0.
        AddressInfo address = new AddressInfo();
        address.setStreet(rs.getString(index++));
        address.setHouseNr(rs.getLong(index++));
        address.setStreet2(rs.getString(index++));
        address.setZipcode(rs.getString(index++));
        address.setCity(rs.getString(index++));
        address.setState(rs.getString(index++));
        address.setCounty(rs.getString(index++));
        deliveryPoint.setDeliveryAddress(address);

        // The contact person is left-joined, so without one this object still exists with number
        // 0, null strings and false flags.
        ContactPersonInfoDTO contactPerson = new ContactPersonInfoDTO();
        contactPerson.setContactPersonNumber(rs.getLong(index++));
        contactPerson.setName(rs.getString(index++));
        contactPerson.setContactPersonFunctionCode(rs.getString(index++));
        contactPerson.setActive("Y".equals(rs.getString(index++)));
        contactPerson.setEmail(rs.getString(index++));
        contactPerson.setPhone(rs.getString(index++));
        contactPerson.setMobilePhone(rs.getString(index++));
        contactPerson.setFax(rs.getString(index++));
        contactPerson.setInvoiceContactPerson("Y".equals(rs.getString(index++)));
        contactPerson.setStatementContactPerson("Y".equals(rs.getString(index++)));
        deliveryPoint.setContactPerson(contactPerson);

        // Last column, read without advancing the index.
        deliveryPoint.setCustomerNumber(rs.getLong(index));

        return deliveryPoint;
    }
}
