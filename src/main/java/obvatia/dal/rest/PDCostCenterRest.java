/*
 * Reads one page of a customer's cost centers for the REST layer, using keyset pagination over the
 * cost center timestamp and ID. getCostCenterList binds the previous page's last timestamp and ID
 * as the cursor. It requests one row more than the page size to learn whether another page exists,
 * and hands each row to mapRSToCostCenterInfoDTO. The mapper reads a fixed column order and fills
 * the general and contact sections only when the caller's field list names them, stepping over
 * their columns otherwise.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.customer.AddressInfo;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;
import obvatia.rest.dtos.gateway.CostCenterContactInfo;
import obvatia.rest.dtos.gateway.CostCenterGeneralInfo;
import obvatia.rest.dtos.gateway.CostCenterInfoRequestDTO;
import obvatia.rest.dtos.gateway.CostCenterInfoResponseDTO;
import obvatia.rest.dtos.gateway.CostCenterMainInfo;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PDCostCenterRest extends PersistenceDelegate<CostCenter> implements IPDCostCenterRest {
    /**
     * Written as the error code of every cost center DTO built by mapRSToCostCenterInfoDTO.
     */
    public static final String CODE_OK = "OK";

    @Override
    public ArrayList<CostCenter> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        return null;
    }

    @Override
    public long create(PreparedStatement stmt, CostCenter obj, long sysUserID) throws Exception {
        return 0;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CostCenter obj) throws Exception {

    }

    @Override
    public void store(PreparedStatement stmt, CostCenter obj, long sysUserID) throws Exception {

    }

    /**
     * Returns up to paginationInfo.getNrRecords() cost centers of the given customer that come
     * after the cursor pair (last timestamp, cursor ID), optionally narrowed to one code. Rows
     * sort by timestamp then ID, so a row with the same timestamp as the cursor is included only
     * when its ID is larger; this keeps rows with equal timestamps from being skipped or repeated
     * across pages.
     */
    @Override
    public PaginableList<CostCenterInfoResponseDTO> getCostCenterList(PaginationRequestParamDTO paginationInfo,
                                                                      Customer customer,
                                                                      CostCenterInfoRequestDTO request) throws ServerArchipelException {
        // The connection belongs to the current Transaction; the finally block closes only the
        // result set and statement.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<CostCenterInfoResponseDTO> costCenterList = new ArrayList<>();
        long costCenterID = 0;
        String timestamp = null;
        boolean hasNextPage = false;

        try {
            // The trailing numbers mark the 1-based column positions that the loop and
            // mapRSToCostCenterInfoDTO read by index, so adding, removing or reordering a selected
            // column means shifting those reads too. The code filter is appended only for a
            // non-empty code, and the binding below tests the same condition so the placeholders
            // and bound values stay aligned.
            String sqlStatement =
                    "select CC.COSTCENTER_ID,\r\n" + // 1, 
                    		"       GREATEST(NVL(CC.TIMESTAMP, ?), CC.TIMESTAMP) as CHANGEDTIMESTAMP,\r\n" + // 2, 
                    		"       CC.CODE,\r\n" + // 3, 
                    		"       CC.DESCRIPTION,\r\n" + // 4, 
                    
                            "       CC.BUDGETRELEVANT,\r\n" + // 5, 
                            "       CC.REQUISITIONNUMBER,\r\n" + // 6, 
                            "       CC.ACCOUNTINGSTRING,\r\n" + // 7, 
                            "       CC.EANNUMBER,\r\n" + // 8, 
                            "       CC.PONUMBER,\r\n" + // 9, 
                            "       CC.SPECIFICSPECIALCHARGE,\r\n" + // 10, 
                            "       CCG.CODE,\r\n" + // 11, 
                            "       CCG.DESCRIPTION,\r\n" + // 12, 
                    
                            "       A.STREET, A.HOUSENUMBER, A.STREET2, A.ZIPCODE, A.CITY, A.STATE, A.COUNTY,\r\n" + // 13, 14, 15, 16, 17, 18, 19
                    
                            "       CP.CONTACTPERSONNUMBER, CP.NAME, CPF.CODE, CP.ACTIVE, CP.EMAIL, CP.PHONE, CP.MOBILEPHONE, CP.FAX, CP.INVOICECONTACTPERSON, CP.STATEMENTCONTACTPERSON\n" + // 20, 21, 22, 23, 24, 25, 26, 27, 28, 29
                    
                            "  from COSTCENTER CC\r\n" +
                            "  left outer join COSTCENTERGROUP CCG\r\n" +
                            " \t on CC.COSTCENTERGROUP_ID = CCG.COSTCENTERGROUP_ID\r\n" +
                            "  left outer join ADDRESS A\r\n" +
                            "    on A.ADDRESS_ID = CC.INVOICEADDRESS_ID\r\n" +
                            "  left outer join CONTACTPERSON CP\r\n" +
                            "    on CP.CONTACTPERSON_ID = CC.CONTACTPERSON_ID\r\n" +
                            "  left outer join CONTACTPERSONFUNCTION CPF on CP.CONTACTPERSONFUNCTION_ID = CPF.CONTACTPERSONFUNCTION_ID\n" +

                            " where CC.CUSTOMER_ID = ?\r\n" +
                            "   and (CC.TIMESTAMP > ? or (CC.TIMESTAMP = ? and CC.COSTCENTER_ID > ?))\r\n" +
                            ((request.getCostCenterCode() != null && !request.getCostCenterCode().isEmpty()) ? " and CC.CODE = ?\r\n " : " ") +
                            " order by CC.TIMESTAMP, CC.COSTCENTER_ID\r\n" +
                            " fetch next ? ROWS only";

            stmt = con.prepareStatement(sqlStatement);

            // Placeholders are bound in text order: minimum date for NVL, customer ID, last
            // timestamp twice for the keyset test, cursor ID, the optional code, then the fetch
            // size.
            int index = 1;
            stmt.setDate(index++, ABSDateUtils.getABSMinDate());
            stmt.setLong(index++, customer.getID());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
            stmt.setLong(index++, paginationInfo.getCursor());

            if (request.getCostCenterCode() != null && !request.getCostCenterCode().isEmpty()) {
                stmt.setString(index++, request.getCostCenterCode());
            }

            // Fetching one row more, so we can detect a next page
            stmt.setInt(index, paginationInfo.getNrRecords() + 1);

            rs = stmt.executeQuery();

            // The size check comes before rs.next() so that, once the page is full, the extra row
            // is not consumed here and the check after the loop can still see it.
            while (costCenterList.size() < paginationInfo.getNrRecords() && rs.next()) {
                index = 1;
                costCenterID = rs.getLong(index++);
                //the CHANGEDTIMESTAMP value is used for the next page cursor
                timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();

                costCenterList.add(mapRSToCostCenterInfoDTO(rs, index, customer, request.getFields()));
            }

            // True only when the query returned the extra row, e.g. page size 10 with 11 rows
            // fetched.
            hasNextPage = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // The next-page cursor is the last returned ID, or 0 when no further rows exist, and the
        // timestamp is the last returned row's, null for an empty page. With page size 2 and rows
        // (T1, 5), (T1, 8), (T2, 3), the result holds IDs 5 and 8 with cursor 8 and timestamp T1,
        // so the next call starts after (T1, 8).
        return new PaginableList<>(costCenterList, hasNextPage ? costCenterID : 0, timestamp);
    }

    /**
     * index arrives at 3, the CODE column, because the caller has already read the ID and
     * timestamp; each read advances it so the sections stay in step with the select list.
     */
    private CostCenterInfoResponseDTO mapRSToCostCenterInfoDTO(ResultSet rs, int index, Customer customer,  List<String> fields) throws SQLException {
        CostCenterInfoResponseDTO response = new CostCenterInfoResponseDTO();
        response.setErrorCode(CODE_OK);

        CostCenterMainInfo mainInfo = new CostCenterMainInfo();
        mainInfo.setCustomerNumber(customer.getNumber());
        mainInfo.setCostCenterCode(rs.getString(index++));
        mainInfo.setCostCenterDescription(rs.getString(index++));
        response.setMainInfo(mainInfo);

        // A null field list or one without "generalInfo" leaves this section unset, and the else
        // branch steps over its eight columns (5 to 12) so the contact columns still start at 13.
        if (fields != null && fields.contains("generalInfo")) {
            CostCenterGeneralInfo generalInfo = new CostCenterGeneralInfo();
            // Only the exact value "Y" maps to true; null or any other value gives false.
            generalInfo.setBudgetRelevant("Y".equals(rs.getString(index++)));
            generalInfo.setRequisitionNumber(rs.getString(index++));
            generalInfo.setAccountingString(rs.getString(index++));
            generalInfo.setEanNumber(rs.getString(index++));
            generalInfo.setPoNumber(rs.getString(index++));
            generalInfo.setSpecificSpecialCharge(rs.getString(index++));
            generalInfo.setCostCenterGroupCode(rs.getString(index++));
            generalInfo.setCostCenterGroupDescription(rs.getString(index++));
            response.setGeneralInfo(generalInfo);
        } else {
            // skip the general info columns
            index += 8;
        }

        // Without "contactInfo" columns 13 to 29 are not read and the contact section stays unset.
        if (fields != null && fields.contains("contactInfo")) {
            CostCenterContactInfo contactInfo = new CostCenterContactInfo();
            AddressInfo address = new AddressInfo();
            address.setStreet(rs.getString(index++));
            // getLong returns 0 for SQL NULL, so a missing house number or an unjoined address
            // yields 0.
            address.setHouseNr(rs.getLong(index++));
            address.setStreet2(rs.getString(index++));
            address.setZipcode(rs.getString(index++));
            address.setCity(rs.getString(index++));
            address.setState(rs.getString(index++));
            address.setCounty(rs.getString(index++));
            contactInfo.setInvoiceAddress(address);

            ContactPersonInfoDTO contactPerson = new ContactPersonInfoDTO();
            // The contact person is left-joined, so a cost center without one still gets this
            // object, with number 0, null strings and false flags.
            contactPerson.setContactPersonNumber(rs.getLong(index++));
            contactPerson.setName(rs.getString(index++));
            contactPerson.setContactPersonFunctionCode(rs.getString(index++));
            contactPerson.setActive("Y".equals(rs.getString(index++)));
            contactPerson.setEmail(rs.getString(index++));
            contactPerson.setPhone(rs.getString(index++));
            contactPerson.setMobilePhone(rs.getString(index++));
            contactPerson.setFax(rs.getString(index++));
            contactPerson.setInvoiceContactPerson("Y".equals(rs.getString(index++)));
            // Column 29 is the last one selected, so the index is not advanced.
            contactPerson.setStatementContactPerson("Y".equals(rs.getString(index)));
            contactInfo.setContactPersonInfo(contactPerson);

            response.setContactInfo(contactInfo);
        }
        return response;
    }

}
