/*
 * Serves customer contact persons to the REST layer in keyset pages ordered by timestamp and
 * contact person ID. The inherited child-persistence hooks are stubs built on empty SQL, so
 * getCustomerContactPersons is the working path: it runs one query, maps each row into a
 * ContactPersonInfoDTO and returns the page with a cursor.
 */
package obvatia.dal.rest;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public final class PDContactPersonRest extends PDPOChild<ContactPerson> implements IPDContactPersonRest {

    public PDContactPersonRest(){

        // Passes empty strings to PDPOChild and sets LOAD to empty; the inherited hooks overridden
        // below are stubs.
        super(
            "",
            "",
            "");

        LOAD = "";
    }

    @Override
    public List<ContactPerson> loadAll(long parentId) throws ServerArchipelException {
        // Returns an empty list for any parent ID, so loading children through this delegate finds
        // none.
        return Collections.emptyList();
    }

    @Override
    protected long create(PreparedStatement stmt, long parentID, ContactPerson obj, long sysUserID) throws Exception {
        //This class is used only for retrieving customer's contact persons -> no support for creating of Contact Persons
        return 0;
    }

    @Override
    protected void store(PreparedStatement stmt, long parentID, ContactPerson obj, long sysUserID) throws Exception {
        //this class is used only for retrieving customer's contact persons support for storing contact persons is not available;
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
     * Reads contact persons changed after the request's timestamp and cursor, at most getNrRecords
     * per page.
     */
    @Override
    public PaginableList<ContactPersonInfoDTO> getCustomerContactPersons(PaginationRequestParamDTO paginationInfo) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<ContactPersonInfoDTO> contactPersonList = new ArrayList<>();

        long contactPersonID = 0;
        String timestamp = null;
        boolean hasNextPage = false;

        try {


            // Inner joins keep only contact persons whose customer and function rows exist; the
            // where clause is the keyset test, later timestamp or same timestamp with higher ID,
            // and one row beyond the page is fetched to detect a further page.
            String sqlStatement = "select CP.CONTACTPERSON_ID,\t\t\t\tCP.TIMESTAMP,\n" +
                                   "\t\t\t\tC.CUSTOMERNUMBER,\n" +
                                   "       CP.CONTACTPERSONNUMBER,\n" +
                                   "       CP.NAME,\n" +
                                   "       CPF.CODE,\n" +
                                   "       CP.ACTIVE,\n" +
                                   "       CP.EMAIL,\n" +
                                   "       CP.PHONE,\n" +
                                   "       CP.MOBILEPHONE,\n" +
                                   "       CP.FAX,\n" +
                                   "       CP.INVOICECONTACTPERSON,\n" +
                                   "       CP.STATEMENTCONTACTPERSON\n" +
                                   "  from CONTACTPERSON CP\n" +
                                   "  join CUSTOMER C\n" +
                                   "    on C.CUSTOMER_ID = CP.CUSTOMER_ID\n" +
                                   "  join CONTACTPERSONFUNCTION CPF\n" +
                                   "    on CPF.CONTACTPERSONFUNCTION_ID = CP.CONTACTPERSONFUNCTION_ID\n" +
                                   " where CP.TIMESTAMP > ? or (CP.TIMESTAMP = ? and CP.CONTACTPERSON_ID > ?)\n" +
                                   " order by CP.TIMESTAMP, CP.CONTACTPERSON_ID\n" +
                                   " fetch next ? rows only";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;

            // Parameters 1 and 2 both carry the last timestamp, 3 the last contact person ID and 4
            // the page size plus one, e.g. 21 for 20 requested.
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setLong(index++, paginationInfo.getCursor());
            stmt.setInt(index, paginationInfo.getNrRecords() + 1);

            rs = stmt.executeQuery();

            // Stops at getNrRecords entries so the extra row stays unread for the hasNextPage
            // check; contactPersonID and timestamp end with the last mapped row's values.
            while (contactPersonList.size() < paginationInfo.getNrRecords() && rs.next()) {

                index = 1;

                contactPersonID = rs.getLong(index++);
                timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();


                ContactPersonInfoDTO cp = new ContactPersonInfoDTO();
                cp.setCustomerNumber(rs.getLong(index++));
                cp.setContactPersonNumber(rs.getLong(index++));
                cp.setName(rs.getString(index++));
                cp.setContactPersonFunctionCode(rs.getString(index++));
                // Flag columns give true only for exactly Y; N, null or any other value gives
                // false.
                cp.setActive("Y".equals(rs.getString(index++)));
                cp.setEmail(rs.getString(index++));
                cp.setPhone(rs.getString(index++));
                cp.setMobilePhone(rs.getString(index++));
                cp.setFax(rs.getString(index++));
                cp.setInvoiceContactPerson("Y".equals(rs.getString(index++)));
                // The index is not advanced after this thirteenth and last column.
                cp.setStatementContactPerson("Y".equals(rs.getString(index)));

                contactPersonList.add(cp);

            }

            // True only when the extra fetched row exists.
            hasNextPage = rs.next();


        } catch (Exception e) {
            // Failures go to ExceptionHandlerServer.handle, and finally closes rs and stmt but not
            // the connection taken from Transaction.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // The cursor is the last contact person ID only when another page exists, otherwise 0;
        // timestamp is null on an empty page.
        return new PaginableList<>(contactPersonList, hasNextPage ? contactPersonID : 0L, timestamp);

    }
}
