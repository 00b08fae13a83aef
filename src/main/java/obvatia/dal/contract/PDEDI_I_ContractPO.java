/*
 * Reads the EDI_I_CONTRACTPO staging table and hands its rows to database procedures that import
 * them. getCollection maps each raw row to an EDI_I_ContractPO entity.
 * getContractPOsAwaitingImport rolls rows up into one header per order number and FEDSTRIP number,
 * with the linked customer and business unit, and getContractPOLinessAwaitingImport lists one
 * order's lines with the matching catalogue product. The two call methods run edi_usps procedures,
 * either for the whole table or once per chosen header, and deleteEDI_I_ContractPO removes one
 * order's rows. Every method takes its connection from Transaction.getConnection and passes only
 * its own statement and result set to DbUtils.close.
 */
package obvatia.dal.contract;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.EDI_I_ContractPO;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOEDI_I_ContractPOHeader;
import obvatia.dto.contract.DTOEDI_I_ContractPOLine;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 *
 * PDEDI_I_ContractPO provides all DB access functionality for the EDI_I_ContractPO Entity class.
 */
@Repository
public final class PDEDI_I_ContractPO
    extends PersistenceDelegate<EDI_I_ContractPO> implements IPDEDI_I_ContractPO {
    
    /*
     * Initialisation of constants.
     */
    public PDEDI_I_ContractPO() {
        
        // The inherited statement fields are set once per instance from the static builders below;
        // the business methods in this class build or name their own SQL instead of reading these
        // fields.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
        
    }
    
    /*******************************************************
     **************** PUBLIC BUSINESS METHODS **
     *******************************************************/
    
    /**
     * This method returns an ArrayList of type EDI_I_ContractPO that contains 
     * all the EDI_I_ContractPO records filtered according to the selection criteria.<br>
     * If an error occurs that causes the search to be unsuccessful then null is returned.
     * @param sc SelectionCriteria expression for the selection criteria to be applied to the search
     * @return an ArrayList of type EDI_I_ContractPO or null if the search fails
     */
    @Override
    public ArrayList<EDI_I_ContractPO> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // The connection belongs to the current Transaction and is never closed here; only rs and
        // stmt go to DbUtils.close in the finally block.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays null until the query has run. If ExceptionHandlerServer.handle returns instead of
        // throwing, the caller gets null for a failure before that point, or the rows mapped so
        // far for a failure inside the loop.
        ArrayList<EDI_I_ContractPO> al = null;
        try {
         
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base query ends in 'where 0 = 0', so criteria can always be joined with AND
                // without checking for an existing WHERE clause; a null clause leaves the query
                // returning every row.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
            stmt = con.prepareStatement(sqlStatement);
            
            // bind the relevant selection criteria
            if (sqlWhere != null) {
                // Placeholders exist only when getSQLWhere produced a clause, so binding is
                // skipped otherwise.
                doBindVariables(stmt, sc);
            }
            
            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint; the list still grows for every row
            // read.
            al = new ArrayList<EDI_I_ContractPO>(rs.getFetchSize());
            while (rs.next()) {
            
                // Columns are read strictly by position, so this sequence must match the column
                // order in getSQLSelectAll; adding or moving a column there needs the same change
                // here, or every later setter receives the wrong value.
                int index = 1;
                
                EDI_I_ContractPO edi_i_contractpo = new EDI_I_ContractPO(rs.getLong(index++));

                edi_i_contractpo.setSupplierId(rs.getInt(index++));
                edi_i_contractpo.setTransactionSetId(rs.getInt(index++));
                edi_i_contractpo.setRecordTypeId(rs.getInt(index++));
                edi_i_contractpo.setItemNumber(rs.getString(index++));
                edi_i_contractpo.setTransportationMethod(rs.getString(index++));
                edi_i_contractpo.setUspsOrderNumber(rs.getString(index++));
                edi_i_contractpo.setUspsOrderLine(rs.getInt(index++));
                edi_i_contractpo.setRequisitionerId(rs.getString(index++));
                edi_i_contractpo.setAggregationCode(rs.getString(index++));
                edi_i_contractpo.setPoEntryDate(rs.getInt(index++));
                edi_i_contractpo.setRequiredDate(rs.getInt(index++));
                edi_i_contractpo.setOrderPriority(rs.getInt(index++));
                edi_i_contractpo.setOrderQty(rs.getInt(index++));
                edi_i_contractpo.setUnitOfMeasure(rs.getString(index++));
                edi_i_contractpo.setItemAgreedPrice(rs.getInt(index++));
                edi_i_contractpo.setCustomerName(rs.getString(index++));
                edi_i_contractpo.setCustomerAddressLine1(rs.getString(index++));
                edi_i_contractpo.setCustomerAddressLine2(rs.getString(index++));
                edi_i_contractpo.setCustomerAddressLine3(rs.getString(index++));
                edi_i_contractpo.setCustomerCity(rs.getString(index++));
                edi_i_contractpo.setCustomerState(rs.getString(index++));
                edi_i_contractpo.setCustomerZipCode(rs.getString(index++));
                edi_i_contractpo.setRequisitionerPhone(rs.getString(index++));
                edi_i_contractpo.setRequisitionerFax(rs.getString(index++));
                edi_i_contractpo.setRequisitionerEmail(rs.getString(index++));
                edi_i_contractpo.setAlternateAddrCd(rs.getString(index++));
                edi_i_contractpo.setRequisitionerName(rs.getString(index++));
                edi_i_contractpo.setFedstripNumber(rs.getString(index++));
                edi_i_contractpo.setPaymentMethod(rs.getString(index++));
                edi_i_contractpo.setPaymentNumber(rs.getInt(index++));
                edi_i_contractpo.setContractNumber(rs.getString(index++));
                edi_i_contractpo.setContractLineNumber(rs.getInt(index++));
                edi_i_contractpo.setAttachmentFileName(rs.getString(index++));
                edi_i_contractpo.setOrderNotes(rs.getString(index++));
                edi_i_contractpo.setOrderLineNotes(rs.getString(index++));
                edi_i_contractpo.setTransactionStatus(rs.getString(index++));
                edi_i_contractpo.setFileName(rs.getString(index++));
                edi_i_contractpo.setProcessed(rs.getInt(index++));
                // CREATEDDATE is read as a long and passed to the java.sql.Date constructor, which
                // takes the number as milliseconds since the epoch.
                edi_i_contractpo.setCreatedDate(new Date(rs.getLong(index++)));
                edi_i_contractpo.setImportedDate(rs.getTimestamp(index++));
                edi_i_contractpo.setSystemUserID(rs.getLong(index++));
                edi_i_contractpo.setTimestamp(rs.getTimestamp(index++));
                al.add(edi_i_contractpo);
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
        
    }

    /**
     * Builds the header rows shown for import review; with no pending staging rows the result is
     * an empty list, not null.
     */
    @Override
    public ArrayList<DTOEDI_I_ContractPOHeader> getContractPOsAwaitingImport() throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<DTOEDI_I_ContractPOHeader> al = null;
        try {
            
            // Each CASE returns -1 or the text 'Multiple' when the rows of a group disagree on
            // that value, and the value itself when they agree; the Java side swaps these markers
            // for a localised label. The FEDSTRIP number is matched to a customer's store number
            // through left outer joins, so groups with no customer or business unit still appear,
            // with null columns.
            String sqlStatement = "select ECPO.USPSORDERNUMBER, " + 
            "       ECPO.FEDSTRIPNUMBER, " + 
            "       count(distinct ECPO.ITEMNUMBER) CPRODUCTS, " + 
            "       sum(ECPO.ITEMAGREEDPRICE * ECPO.ORDERQTY), " + 
            "\t\t\t\tmin(ECPO.PROCESSED), " + 
            "       case " + 
            "         when max(ECPO.POENTRYDATE) <> min(ECPO.POENTRYDATE) then " + 
            "          -1 " + 
            "         else " + 
            "          max(ECPO.POENTRYDATE) " + 
            "       end, " + 
            "       case " + 
            "         when max(ECPO.CUSTOMERNAME) <> min(ECPO.CUSTOMERNAME) then " + 
            "          'Multiple' " + 
            "         else " + 
            "          max(ECPO.CUSTOMERNAME) " + 
            "       end, " + 
            "       case " + 
            "         when max(C.CUSTOMERNUMBER) <> min(C.CUSTOMERNUMBER) then " + 
            "          -1 " + 
            "         else " + 
            "          max(C.CUSTOMERNUMBER) " + 
            "       end, " + 
            "       case " + 
            "         when max(C.NAME) <> min(C.NAME) then " + 
            "          'Multiple' " + 
            "         else " + 
            "          max(C.NAME) " + 
            "       end, " + 
            "       case " + 
            "         when max(BU.CODE) <> min(BU.CODE) then " + 
            "          'Multiple' " + 
            "         else " + 
            "          max(BU.CODE) " + 
            "       end, " + 
            "       case " + 
            "         when max(BU.DESCRIPTION) <> min(BU.DESCRIPTION) then " + 
            "          'Multiple' " + 
            "         else " + 
            "          max(BU.DESCRIPTION) " + 
            "       end " + 
            "  from EDI_I_CONTRACTPO ECPO " + 
            "  left outer join CUSTOMEREXTRAINFO CEI " + 
            "    on CEI.STORENUMBER = ECPO.FEDSTRIPNUMBER " + 
            "  left outer join CUSTOMER C " + 
            "    on C.CUSTOMER_ID = CEI.CUSTOMER_ID " + 
            "  left outer join BUSINESSUNIT BU " + 
            "    on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID " + 
            " where ECPO.PROCESSED in (?, ?) " + 
            " group by ECPO.USPSORDERNUMBER, ECPO.FEDSTRIPNUMBER ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;

            // Only rows whose PROCESSED value is 0 or 2 are listed. Because the header reads
            // min(PROCESSED), a group shows 0 if any of its rows is 0, and 2 only when all of them
            // are 2.
            stmt.setInt(index++, 0);
            stmt.setInt(index++, 2);
            
            // Looked up once, before the loop, and reused for every cell whose group held
            // differing values.
            String lblMultiple = getResourceBundle("ContractPOAwaitingImport_Res").getString("lblMultiple");
            
            rs = stmt.executeQuery();
            al = new ArrayList<DTOEDI_I_ContractPOHeader>();
            while (rs.next()) {
                // The column counter restarts at 1 for each row.
                index = 1;
                DTOEDI_I_ContractPOHeader dto = new DTOEDI_I_ContractPOHeader();
                dto.setUspsOrderNumber(rs.getString(index++));
                dto.setFedstripNumber(rs.getString(index++));
                dto.setProductsCount(rs.getInt(index++));
                // The value is the sum of agreed price times quantity over the group; for example
                // two lines of price 5 and quantity 3 give 30.0.
                dto.setValue(rs.getDouble(index++));
                dto.setProcessed(rs.getInt(index++));
                // Differing POENTRYDATE values arrive as -1 and become the label; a single shared
                // value is converted through ABSDateUtils.fromLongToDate and then turned into
                // text.
                dto.setStartDate(showMultipleIfNeededForDate(rs.getLong(index++), lblMultiple));
                dto.setImportCustomerName(showMultipleIfNeeded(rs.getString(index++), lblMultiple));
                
                // The customer number is null when the joins found no customer for the FEDSTRIP
                // number; wasNull detects that, and the customer and business unit fields are then
                // left unset on the DTO. A -1 here means the group's rows map to more than one
                // customer.
                long customerNumber = rs.getLong(index++);
                if (!rs.wasNull()) {
                    // customerNumber is boxed to Long in this call, which is what lets
                    // showMultipleIfNeeded recognise the -1 marker.
                    dto.setAbssoluteCustomerNumber(showMultipleIfNeeded(customerNumber, lblMultiple));
                    dto.setAbssoluteCustomerName(showMultipleIfNeeded(rs.getString(index++), lblMultiple));
                    dto.setBusinessUnitCode(showMultipleIfNeeded(rs.getString(index++), lblMultiple));
                    dto.setBusinessUnitName(showMultipleIfNeeded(rs.getString(index++), lblMultiple));
                } else {
                    //skip next 3 columns
                    index = index + 3;
                }

                al.add(dto);
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
    }

    /**
     * Returns the label when value is the exact String 'Multiple' or a Long equal to -1; an
     * Integer -1 or any other type falls through to String.valueOf, so a null value becomes the
     * text 'null'.
     */
    private String showMultipleIfNeeded(Object value, String lblMultiple) {
        if (value instanceof String && "Multiple".equals(value) 
            || value instanceof Long && ((Long)value).longValue() == -1) {
            return lblMultiple;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Only the -1 marker is replaced; any other value, including 0, is passed to
     * ABSDateUtils.fromLongToDate and rendered with String.valueOf.
     */
    private String showMultipleIfNeededForDate(long value, String lblMultiple) {
        if (value == -1) {
            return lblMultiple;
        } else {
            return String.valueOf(ABSDateUtils.fromLongToDate(value));
        }
    }

    // Implementation of the abstract methods defined in PersistenceDelegate
    @Override
    public void loadInfo(PreparedStatement stmt, EDI_I_ContractPO edi_i_contractpo) throws SQLException {
    }

    @Override
    public void loadDetails(EDI_I_ContractPO edi_i_contractpo) throws ServerArchipelException {
    }

    @Override
    public long create(PreparedStatement stmt, EDI_I_ContractPO edi_i_contractpo, long sysUserID)
        throws SQLException {
            return 0;
    }

    @Override
    public void store(PreparedStatement stmt, EDI_I_ContractPO edi_i_contractpo, long sysUserID)
        throws SQLException {
    }
    
    private static String getSQLSelectAll() {
        // This column order fixes the read order in getCollection, and the always-true 'where 0 =
        // 0' lets criteria be appended with AND.
        return ""
            + " select EDI_I_CONTRACTPO_ID,"
            + " SUPPLIERID,"
            + " TRANSACTIONSETID,"
            + " RECORDTYPEID,"
            + " ITEMNUMBER,"
            + " TRANSPORTATIONMETHOD,"
            + " USPSORDERNUMBER,"
            + " USPSORDERLINE,"
            + " REQUISITIONERID,"
            + " AGGREGATIONCODE,"
            + " POENTRYDATE,"
            + " REQUIREDDATE,"
            + " ORDERPRIORITY,"
            + " ORDERQTY,"
            + " UNITOFMEASURE,"
            + " ITEMAGREEDPRICE,"
            + " CUSTOMERNAME,"
            + " CUSTOMERADDRESSLINE1,"
            + " CUSTOMERADDRESSLINE2,"
            + " CUSTOMERADDRESSLINE3,"
            + " CUSTOMERCITY,"
            + " CUSTOMERSTATE,"
            + " CUSTOMERZIPCODE,"
            + " REQUISITIONERPHONE,"
            + " REQUISITIONERFAX,"
            + " REQUISITIONEREMAIL,"
            + " ALTERNATEADDRCD,"
            + " REQUISITIONERNAME,"
            + " FEDSTRIPNUMBER,"
            + " PAYMENTMETHOD,"
            + " PAYMENTNUMBER,"
            + " CONTRACTNUMBER,"
            + " CONTRACTLINENUMBER,"
            + " ATTACHMENTFILENAME,"
            + " ORDERNOTES,"
            + " ORDERLINENOTES,"
            + " TRANSACTIONSTATUS,"
            + " FILENAME,"
            + " PROCESSED,"
            + " CREATEDDATE,"
            + " IMPORTEDDATE,"
            + " SYSTEMUSER_ID,"
            + " TIMESTAMP "
            + " from EDI_I_CONTRACTPO "
            + " where 0 = 0 "; 
    }

    private static String getSQLSelectOneRecord() {
        return "";
    }
    
    private static String getSQLInsert() {
        return "";
    }
    
    private static String getSQLUpdate() {
        return "";
    }
    
    private static String getSQLDelete() {
        return "";
    }

    private static String getLockAndGetUpdateInfo() {
        return "";
    }

    @Override
    public void deleteEDI_I_ContractPO(String uspsOrderNumber) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Only rows of the given order whose PROCESSED value is 2 are deleted; rows of the
            // same order with any other value remain. The affected-row count is not read, and a
            // null order number matches no rows under SQL equality.
            String sqlStatement = "delete from EDI_I_CONTRACTPO ECPO " +
            				" where ECPO.USPSORDERNUMBER = ? " +
            		"\t\tand ECPO.PROCESSED = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setString(1, uspsOrderNumber);
            stmt.setInt(2, 2);
            
            stmt.executeUpdate();

        } catch(SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
        
        
    }

    /**
     * Returns the lines of one order for display; an unknown order number gives an empty list.
     */
    @Override
    public ArrayList<DTOEDI_I_ContractPOLine> getContractPOLinessAwaitingImport(String uspsOrderNumber) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<DTOEDI_I_ContractPOLine> al = null;
        try {
            
            // Lists every staging row of the order whatever its PROCESSED value, with the
            // catalogue entry and product found by ITEMNUMBER. When no catalogue entry matches,
            // product code, description and service type come back null; when several entries
            // share an ITEMNUMBER, the staging row repeats once per match.
            String sqlStatement = "select " + 
            "       ECPO.ITEMNUMBER, " + 
            "       P.CODE, " + 
            getCFsDescriptionSubSelect("P.PRODUCT_LINK_ID", "PRODUCT_LINK") + ", " + 
            "       PSC.SERVICETYPE, " + 
            "       ECPO.ORDERQTY, " + 
            "       ECPO.ITEMAGREEDPRICE " + 
            "  from EDI_I_CONTRACTPO ECPO " + 
            "  left outer join PRODUCTSERVICECATALOGUE PSC " + 
            "    on PSC.ITEMNUMBER = ECPO.ITEMNUMBER " + 
            "  left outer join PRODUCT_LINK P " + 
            "    on P.PRODUCT_LINK_ID = PSC.PRODUCT_LINK_ID " + 
            " where ECPO.USPSORDERNUMBER = ? ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;

            // Two values are bound but only the order-number placeholder appears in the visible
            // text, so the first placeholder comes from the description sub-select and takes the
            // session's current language ID; bind order must follow placeholder order in the
            // statement.
            stmt.setLong(index++, getSession().getCurrentLanguage().getID());
            stmt.setString(index++, uspsOrderNumber);
            
            rs = stmt.executeQuery();
            al = new ArrayList<DTOEDI_I_ContractPOLine>();
            while (rs.next()) {
                index = 1;
                DTOEDI_I_ContractPOLine dto = new DTOEDI_I_ContractPOLine();
                dto.setUspsProductCode(rs.getString(index++));
                dto.setAbssoluteProductCode(rs.getString(index++));
                dto.setAbssoluteProductDesc(rs.getString(index++));
                // getInt yields 0 for a null service type, as happens when no catalogue entry
                // matched.
                dto.setServiceType(rs.getInt(index++));
                dto.setQuantity(rs.getInt(index++));
                dto.setPrice(rs.getDouble(index++));
                
                al.add(dto);
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
        
    }

    @Override
    public int callImportContractPOProcedure(PlantProcess plantprocess, long sysID) throws ServerArchipelException {
        
        Connection conn = Transaction.getConnection();
        CallableStatement stmt = null;
        try {
            
            // Runs the procedure for the whole staging table; parameters 1 and 2 carry the process
            // job ID and the system user ID.
            stmt = conn.prepareCall("{call edi_usps.process_edi_i_contractpo(?, ?, ?, ?)}");
            
            // plantprocess and its AbsLogProcessJob must be non-null; a null raises a
            // NullPointerException that goes to the handler below.
            stmt.setLong(1, plantprocess.getAbsLogProcessJob().getID());
            stmt.setLong(2, sysID);
            
            // Parameters 3 and 4 are bound to null and also registered as outputs, so they fit IN
            // OUT parameters; only parameter 3 is read back, and parameter 4's text is discarded.
            stmt.setNull(3, Types.NUMERIC);
            stmt.registerOutParameter(3, Types.NUMERIC);

            stmt.setNull(4, Types.VARCHAR);
            stmt.registerOutParameter(4, Types.VARCHAR);
            
            stmt.execute();
     
            // getInt returns 0 if the procedure leaves the numeric output null.
            return stmt.getInt(3);
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
        // Reached only when ExceptionHandlerServer.handle returns instead of throwing, so a
        // handled failure also yields 0.
        return 0;
    }

    @Override
    public void callImportContractPOForSelectedRows(List<DTOEDI_I_ContractPOHeader> selectedRows, long absLogProcessJobID, long sysID) throws ServerArchipelException {
        Connection conn = Transaction.getConnection();
        CallableStatement stmt = null;
        try {
            
            // One call is executed per selected header, keyed by its order number.
            stmt = conn.prepareCall("{call edi_usps.process_one_edi_i_contractpo(?, ?, ?, ?, ?)}");
            
            // The single prepared call is reused, with all five parameters rebound each pass; an
            // empty list makes no calls, and an exception leaves the loop so later headers are not
            // sent.
            for (DTOEDI_I_ContractPOHeader dtoEdi_I_contractPOHeader : selectedRows) {
                // Every call is logged against the same job ID supplied by the caller, not one
                // taken from a PlantProcess.
                stmt.setLong(1, absLogProcessJobID);
                stmt.setLong(2, sysID);
                stmt.setString(3, dtoEdi_I_contractPOHeader.getUspsOrderNumber());
                
                // The output parameters are registered again for each call, but their
                // values are not read after the call runs.
                stmt.setNull(4, Types.NUMERIC);
                stmt.registerOutParameter(4, Types.NUMERIC);
    
                stmt.setNull(5, Types.VARCHAR);
                stmt.registerOutParameter(5, Types.VARCHAR);
                
                stmt.execute();
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
    
}
