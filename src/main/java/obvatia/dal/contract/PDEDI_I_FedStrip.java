/*
 * Reads the EDI_I_FEDSTRIP staging table into EDI_I_FedStrip entities and starts the database
 * procedure that processes it. getCollection appends the criteria from getSQLWhere to a fixed
 * column list and maps each row by position, while callImportFedStripPOProcedure calls
 * edi_usps.process_edi_i_fedstrip for a plant process job and returns its numeric output. Both
 * methods take the connection from Transaction.getConnection and pass only their own statement and
 * result set to DbUtils.close.
 */
package obvatia.dal.contract;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.EDI_I_FedStrip;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 *
 * PDEDI_I_FedStrip provides all DB access functionality for the EDI_I_FedStrip Entity class.
 */
@Repository
public final class PDEDI_I_FedStrip
    extends PersistenceDelegate<EDI_I_FedStrip> implements IPDEDI_I_FedStrip {
    
    /*
     * Initialisation of constants.
     */
    public PDEDI_I_FedStrip() {
        
        // The inherited statement fields are set once per instance from the static builders below;
        // the two business methods build their own statements instead of reading these fields.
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
     * This method returns an ArrayList of type EDI_I_FedStrip that contains 
     * all the EDI_I_FedStrip records filtered according to the selection criteria.<br>
     * If an error occurs that causes the search to be unsuccessful then null is returned.
     * @param sc SelectionCriteria expression for the selection criteria to be applied to the search
     * @return an ArrayList of type EDI_I_FedStrip or null if the search fails
     */
    @Override
    public ArrayList<EDI_I_FedStrip> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // The connection belongs to the current Transaction and is left open; only rs and stmt go
        // to DbUtils.close.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays null until the query has run, so if ExceptionHandlerServer.handle returns instead
        // of throwing, an early failure yields null and a failure in the loop yields the rows
        // mapped so far.
        ArrayList<EDI_I_FedStrip> al = null;
        try {
         
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // getSQLSelectAll ends in 'where 0 = 0', so criteria are always joined with AND; a
                // null clause leaves the query returning every row.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
            stmt = con.prepareStatement(sqlStatement);
            
            // bind the relevant selection criteria
            if (sqlWhere != null) {
                // Binding happens only when a clause was added, since only then does the statement
                // carry placeholders.
                doBindVariables(stmt, sc);
            }
            
            rs = stmt.executeQuery();
            // The fetch size serves only as an initial capacity hint; the list grows for every row
            // read.
            al = new ArrayList<EDI_I_FedStrip>(rs.getFetchSize());
            while (rs.next()) {
            
                // Positions must follow getSQLSelectAll exactly: the ID is column 1,
                // FEDSTRIPNUMBER column 2, and so on to TIMESTAMP at column 31; inserting a column
                // there shifts every later read here.
                int index = 1;
                
                EDI_I_FedStrip edi_i_fedstrip = new EDI_I_FedStrip(rs.getLong(index++));

                edi_i_fedstrip.setFedStripNumber(rs.getString(index++));
                // Numeric columns read with getInt give 0 when the column is null, so a missing
                // finance or district number reads the same as 0.
                edi_i_fedstrip.setFinanceNumber(rs.getInt(index++));
                edi_i_fedstrip.setAreaOfficeCode(rs.getString(index++));
                edi_i_fedstrip.setDistrictCode(rs.getInt(index++));
                edi_i_fedstrip.setCostACertainGroup(rs.getString(index++));
                edi_i_fedstrip.setAddressType(rs.getString(index++));
                edi_i_fedstrip.setAddressLine1(rs.getString(index++));
                edi_i_fedstrip.setAddressLine2(rs.getString(index++));
                edi_i_fedstrip.setAddressLine3(rs.getString(index++));
                edi_i_fedstrip.setCity(rs.getString(index++));
                edi_i_fedstrip.setStateOrProvince(rs.getString(index++));
                edi_i_fedstrip.setZipOrPostalCode(rs.getString(index++));
                edi_i_fedstrip.setNmicsSiteCode(rs.getString(index++));
                edi_i_fedstrip.setNmicsSubsiteCode(rs.getString(index++));
                edi_i_fedstrip.setAuthorizedToBuyParts(rs.getString(index++));
                edi_i_fedstrip.setPartsFinanceNumber(rs.getInt(index++));
                edi_i_fedstrip.setContactPhone(rs.getString(index++));
                edi_i_fedstrip.setContactFax(rs.getString(index++));
                edi_i_fedstrip.setPartsFacTypeCode(rs.getString(index++));
                edi_i_fedstrip.setSectioniCntrFacCode(rs.getInt(index++));
                edi_i_fedstrip.setCustomerName(rs.getString(index++));
                edi_i_fedstrip.setChangeDate(rs.getDate(index++));
                edi_i_fedstrip.setActionCode(rs.getString(index++));
                edi_i_fedstrip.setTransactionStatus(rs.getString(index++));
                edi_i_fedstrip.setFileName(rs.getString(index++));
                edi_i_fedstrip.setCreateDate(rs.getDate(index++));
                edi_i_fedstrip.setImportedDate(rs.getTimestamp(index++));
                edi_i_fedstrip.setProcessed(rs.getInt(index++));
                edi_i_fedstrip.setSystemUserID(rs.getLong(index++));
                edi_i_fedstrip.setTimestamp(rs.getTimestamp(index++));
                al.add(edi_i_fedstrip);
            }
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        
        return al;
        
    }


    // Implementation of the abstract methods defined in PersistenceDelegate
    @Override
    public void loadInfo(PreparedStatement stmt, EDI_I_FedStrip edi_i_fedstrip) throws SQLException {
    }

    @Override
    public void loadDetails(EDI_I_FedStrip edi_i_fedstrip) throws ServerArchipelException {
    }

    @Override
    public long create(PreparedStatement stmt, EDI_I_FedStrip edi_i_fedstrip, long sysUserID)
        throws SQLException {
            return 0;
    }

    @Override
    public void store(PreparedStatement stmt, EDI_I_FedStrip edi_i_fedstrip, long sysUserID)
        throws SQLException {
    }
    
    private static String getSQLSelectAll() {
        // This column order defines the positions getCollection reads, and the always-true 'where
        // 0 = 0' lets criteria be appended with AND.
        return ""
            + " select EDI_I_FEDSTRIP_ID,"
            + " FEDSTRIPNUMBER,"
            + " FINANCENUMBER,"
            + " AREAOFFICECODE,"
            + " DISTRICTCODE,"
            + " COSTASCERTAINGROUP,"
            + " ADDRESSTYPE,"
            + " ADDRESSLINE1,"
            + " ADDRESSLINE2,"
            + " ADDRESSLINE3,"
            + " CITY,"
            + " STATEORPROVINCE,"
            + " ZIPORPOSTALCODE,"
            + " NMICSSITECODE,"
            + " NMICSSUBSITECODE,"
            + " AUTHORIZEDTOBUYPARTS,"
            + " PARTSFINANCENUMBER,"
            + " CONTACTPHONE,"
            + " CONTACTFAX,"
            + " PARTSFACTYPECODE,"
            + " SECTIONICNTRFACCODE,"
            + " CUSTOMERNAME,"
            + " CHANGEDATE,"
            + " ACTIONCODE,"
            + " TRANSACTIONSTATUS,"
            + " FILENAME,"
            + " CREATEDDATE,"
            + " IMPORTEDDATE,"
            + " PROCESSED,"
            + " SYSTEMUSER_ID,"
            + " TIMESTAMP "
            + " from EDI_I_FEDSTRIP "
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
    public int callImportFedStripPOProcedure(PlantProcess plantprocess, long sysID) throws ServerArchipelException {
        
        Connection conn = Transaction.getConnection();
        CallableStatement stmt = null;
        try {
            
            // Processes the staged FEDSTRIP rows under the plant process's job; parameters 1 and 2
            // carry the job ID and the system user ID.
            stmt = conn.prepareCall("{call edi_usps.process_edi_i_fedstrip(?, ?, ?, ?)}");
            
            // plantprocess and its AbsLogProcessJob must be non-null; a null raises a
            // NullPointerException that reaches the handler below.
            stmt.setLong(1, plantprocess.getAbsLogProcessJob().getID());
            stmt.setLong(2, sysID);
            
            // Parameters 3 and 4 are bound to null and also registered as outputs, so they fit IN
            // OUT parameters; only the numeric one is read after the call.
            stmt.setNull(3, Types.NUMERIC);
            stmt.registerOutParameter(3, Types.NUMERIC);

            stmt.setNull(4, Types.VARCHAR);
            stmt.registerOutParameter(4, Types.VARCHAR);
            
            stmt.execute();
     
            // getInt gives 0 when the procedure leaves the numeric output null.
            return stmt.getInt(3);
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
        // Reached only if ExceptionHandlerServer.handle returns instead of throwing, so callers
        // get 0 both for a handled failure and for a zero result.
        return 0;
    }
    
}
