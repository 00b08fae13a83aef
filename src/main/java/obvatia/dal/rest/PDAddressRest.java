/*
 * Serves customer addresses to the REST layer in keyset pages, one entry per customer with its
 * mail, visit and invoice address. The inherited Address hooks are stubs, so
 * getCustomerAddressList is the working path: one query, rows mapped by fillAddress, then the page
 * with a cursor. The returned customer ID and timestamp are what the query compares against
 * getCursor and getLastTimestamp, so sending them back continues after the last row.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.Address;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.AddressInfo;
import obvatia.rest.dtos.customer.CustomerAddressesDTO;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public final class PDAddressRest extends PersistenceDelegate<Address> implements IPDAddressRest {

    public PDAddressRest() {
    }

    @Override
    @SuppressWarnings({"unchecked", "UnusedAssignment"})
    public ArrayList<Address> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Returns a new empty list for any criteria, so a generic collection load through this
        // delegate yields no addresses.
        return new ArrayList<>();
    }

    @Override
    public long create(PreparedStatement stmt, Address obj, long sysUserID) throws Exception {
        //This class is used only for retrieving customer's addresses -> no support for creating of Addresses 
        return 0;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, Address obj) throws Exception {
        //This class is used only for retrieving customer's addresses ->load from db by default is not used;
    }

    @Override
    public void store(PreparedStatement stmt, Address obj, long sysUserID) throws Exception {
        //This class is used only for retrieving customer's addresses support for storing addresses is not available;
    }

    @Override
    public PaginableList<CustomerAddressesDTO> getCustomerAddressList(PaginationRequestParamDTO paginationInfo) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        long customerID = 0;
        String timestamp = null;
        List<CustomerAddressesDTO> addressList = new ArrayList<>();
        boolean hasNextPage = false;

        try {

            int index=1;
            // The CTE takes each customer's latest change across the customer row and its three
            // address rows; NVL covers a missing invoice address because Oracle GREATEST yields
            // null if any argument is null. Its where clause is a coarse prefilter, the outer
            // where is the exact keyset test, and one row beyond the page is fetched to detect a
            // further page.
            String sqlStatement =
                    "with ADDRESSINFO as\n" +
                    " (select GREATEST(C.TIMESTAMP, MA.TIMESTAMP, VA.TIMESTAMP, NVL(IA.TIMESTAMP, ?)) as CHANGEDTIMESTAMP,\n" +
                    "         C.CUSTOMERNUMBER,\n" +
                    "         C.CUSTOMER_ID,\n" +
                    "         C.MAILADDRESS_ID,\n" +
                    "         C.VISITADDRESS_ID,\n" +
                    "         C.INVOICEADDRESS_ID\n" +
                    "    from CUSTOMER C\n" +
                    "    join ADDRESS MA on C.MAILADDRESS_ID = MA.ADDRESS_ID\n" +
                    "    join ADDRESS VA on VA.ADDRESS_ID = C.VISITADDRESS_ID\n" +
                    "    left outer join ADDRESS IA on IA.ADDRESS_ID = C.INVOICEADDRESS_ID\n" +
                    "   where (C.TIMESTAMP >= ? or MA.TIMESTAMP >= ? or VA.TIMESTAMP >= ? or IA.TIMESTAMP >= ?))\n" +

                    "select ADDRESSINFO.CUSTOMER_ID, ADDRESSINFO.CHANGEDTIMESTAMP, ADDRESSINFO.CUSTOMERNUMBER,\n" +
                    "       MA.STREET, MA.HOUSENUMBER, MA.STREET2, MA.ZIPCODE, MA.CITY, MA.STATE, MA.COUNTY, MA.LATITUDE, MA.LONGITUDE,\n" +
                    "       VA.STREET, VA.HOUSENUMBER, VA.STREET2, VA.ZIPCODE, VA.CITY, VA.STATE, VA.COUNTY, VA.LATITUDE, VA.LONGITUDE,\n" +
                    "       IA.STREET, IA.HOUSENUMBER, IA.STREET2, IA.ZIPCODE, IA.CITY, IA.STATE, IA.COUNTY, IA.LATITUDE, IA.LONGITUDE\n" +
                    "  from ADDRESSINFO\n" +
                    "  join ADDRESS MA on MA.ADDRESS_ID = ADDRESSINFO.MAILADDRESS_ID\n" +
                    "  join ADDRESS VA on VA.ADDRESS_ID = ADDRESSINFO.VISITADDRESS_ID\n" +
                    "  left outer join ADDRESS IA on IA.ADDRESS_ID = ADDRESSINFO.INVOICEADDRESS_ID\n" +

                    " where ADDRESSINFO.CHANGEDTIMESTAMP > ?\n" +
                    "    or (ADDRESSINFO.CHANGEDTIMESTAMP = ? and ADDRESSINFO.CUSTOMER_ID > ?)\n" +

                    " group by ADDRESSINFO.CUSTOMERNUMBER,\n" +
                    "          ADDRESSINFO.CHANGEDTIMESTAMP,\n" +
                    "          ADDRESSINFO.CUSTOMER_ID,\n" +
                    "          MA.STREET, MA.HOUSENUMBER, MA.STREET2, MA.ZIPCODE, MA.CITY, MA.STATE, MA.COUNTY, MA.LATITUDE, MA.LONGITUDE,\n" +
                    "          VA.STREET, VA.HOUSENUMBER, VA.STREET2, VA.ZIPCODE, VA.CITY, VA.STATE, VA.COUNTY, VA.LATITUDE, VA.LONGITUDE,\n" +
                    "          IA.STREET, IA.HOUSENUMBER, IA.STREET2, IA.ZIPCODE, IA.CITY, IA.STATE, IA.COUNTY, IA.LATITUDE, IA.LONGITUDE\n" +
                    " order by ADDRESSINFO.CHANGEDTIMESTAMP, ADDRESSINFO.CUSTOMER_ID\n" +
                    "fetch next ? ROWS only\n";


            stmt = con.prepareStatement(sqlStatement);

            // Parameter 1 is the NVL fallback, so a customer without an invoice address is ranked
            // by its other timestamps; parameters 2 to 5 feed the CTE prefilter.
            stmt.setDate(index++,ABSDateUtils.getABSMinDate());
            stmt.setTimestamp(index++,paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++,paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++,paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++,paginationInfo.getLastTimestamp());

            // Parameters 6 to 8 form the keyset test, later timestamp or same timestamp with
            // higher customer ID, so rows sharing a timestamp across a page boundary are neither
            // repeated nor skipped.
            stmt.setTimestamp(index++,paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setLong(index++, paginationInfo.getCursor());

            // One extra row: with getNrRecords 50 the query returns up to 51 rows.
            stmt.setInt(index, paginationInfo.getNrRecords() + 1);


            rs = stmt.executeQuery();

            // Stops at getNrRecords entries, leaving the extra row unread; customerID and
            // timestamp keep the last mapped row's values.
            while (addressList.size() < paginationInfo.getNrRecords() && rs.next()) {

                index=1;
                customerID = rs.getLong(index++);
                timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();

                CustomerAddressesDTO address = new CustomerAddressesDTO();

                address.setCustomerNumber(rs.getLong(index++));


                //mailAddress
                address.setMailAddress(new AddressInfo());
                // Each fillAddress reads nine columns and returns the next index: mail takes 4 to
                // 12, visit 13 to 21, invoice 22 to 30.
                index=fillAddress(rs,index,address.getMailAddress());

                //visitAddress
                address.setVisitAddress(new AddressInfo());
                index=fillAddress(rs,index,address.getVisitAddress());


                //invoiceAddress
                address.setInvoiceAddress(new AddressInfo());
                // Invoice columns come from the outer join, so a customer without one gets null
                // strings and house number 0, as getLong returns 0 for SQL NULL.
                fillAddress(rs,index,address.getInvoiceAddress());

                addressList.add(address);

            }

            // True only when the extra row exists, e.g. a 51st row for 50 requested.
            hasNextPage = rs.next();


        } catch (Exception e) {
            // Failures go to ExceptionHandlerServer.handle; finally closes rs and stmt but not the
            // connection from Transaction.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // The cursor is the last customer ID only when another page exists, otherwise 0; timestamp
        // stays null on an empty page.
        return new PaginableList<>(addressList, hasNextPage ? customerID : 0L, timestamp);

    }

    /**
     * Maps nine consecutive columns, street through longitude in the order the select list repeats
     * per address, and returns the index after them.
     */
    private int fillAddress(ResultSet rs, int index,AddressInfo address) throws SQLException {

        address.setStreet(rs.getString(index++));
        address.setHouseNr(rs.getLong(index++));
        address.setStreet2(rs.getString(index++));
        address.setZipcode(rs.getString(index++));
        address.setCity(rs.getString(index++));
        address.setState(rs.getString(index++));
        address.setCounty(rs.getString(index++));
        address.setLatitude(rs.getString(index++));
        address.setLongitude(rs.getString(index++));

        return index;

    }


}
