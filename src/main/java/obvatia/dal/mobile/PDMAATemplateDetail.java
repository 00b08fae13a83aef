/*
 * Persists template detail rows of the MAATEMPLATEDETAIL table, each linking a template header to
 * a template attribute with disable and hide flags and a decrease adjustment percent. The
 * constructor gives the inherited persistence machinery its insert, update, delete, single-row
 * load and lock statements. create and store both go through createOrStore, and loadInfo fills an
 * object from the single-row select. Flags are stored as "Y"/"N" strings and read back as true
 * only for "Y". Read methods take their connection from Transaction, pass failures to
 * ExceptionHandlerServer and close what they open; postConstruct must run before invoice line
 * descriptions are loaded.
 */
package obvatia.dal.mobile;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.mobile.MAATemplateAttribute;
import obvatia.bl.mobile.MAATemplateDetail;
import obvatia.bl.mobile.MAATemplateHeader;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.MAATDetailDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Repository;

@Repository
public final class PDMAATemplateDetail extends PersistenceDelegate<MAATemplateDetail> implements IPDMAATemplateDetail {
    
    /**
     * Loads invoice line type descriptions for getCurrentTemplateDescriptionDetailsList once
     * postConstruct has tied it to the INVOICELINETYPE_DESC table.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    public PDMAATemplateDetail(
            DescriptionObjectPDHelper pdDescriptionObject
    ) {
        this.pdDescriptionObject = pdDescriptionObject;
        // The insert and update built here take parameters in the order createOrStore binds them,
        // and LOAD returns columns in the order loadInfo reads them, so changing one side means
        // changing the other.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = " delete from MAATEMPLATEDETAIL where MAATEMPLATEDETAIL_ID = ? ";
        LOAD = getSQLSelectOneRecord();
        // Locks the row and returns who changed it last and when, the same pair that createOrStore
        // writes on every save.
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from MAATEMPLATEDETAIL where MAATEMPLATEDETAIL_ID = ? for update ";
    }

    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("INVOICELINETYPE_DESC");
    }
    
    @Override
    public ArrayList<MAATemplateDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MAATemplateDetail> al = null;
        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            // Variables are bound only when the criteria produced a where clause; with none, the
            // statement has no placeholders and the whole table is returned.
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint and may be 0; the list grows as rows are
            // added.
            al = new ArrayList<MAATemplateDetail>(rs.getFetchSize());
            while (rs.next()) {
                // Columns follow getSQLSelectAll. Unlike loadInfo, a null header or attribute ID
                // comes back from getLong as 0 and still produces a referencing object with ID 0.
                int index = 1;
                MAATemplateDetail maatemplatedetail = new MAATemplateDetail(rs.getLong(index++));
                maatemplatedetail.setMaaTemplateHeader(new MAATemplateHeader(rs.getLong(index++)));
                maatemplatedetail.setMaaTemplateAttribute(new MAATemplateAttribute(rs.getLong(index++)));
                maatemplatedetail.setDisable("Y".equals(rs.getString(index++)));
                maatemplatedetail.setHide("Y".equals(rs.getString(index++)));
                maatemplatedetail.setDecreaseAdjustmentPercent(rs.getDouble(index++));
                
                maatemplatedetail.setSystemUserID(rs.getLong(index++));
                maatemplatedetail.setTimestamp(rs.getTimestamp(index++));
                al.add(maatemplatedetail);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
    
    @Override
    public void loadInfo(PreparedStatement stmt, MAATemplateDetail maatemplatedetail) throws SQLException {
        int index = 1;
        ResultSet rs = null;
        try {
            stmt.setLong(index++, maatemplatedetail.getID());
            rs = stmt.executeQuery();
            // A missing row is reported as an SQLException carrying the NO_DATA_FOUND vendor code
            // instead of leaving the object untouched.
            if (rs.next()) {
                // index is already 2 after binding the ID, so reading starts at the header column
                // and skips column 1, the ID.
                long maatHeaderId = rs.getLong(index++);
                // wasNull tells a null foreign key apart from ID 0, leaving the reference null
                // instead of creating an object with ID 0.
                if (rs.wasNull())
                    maatemplatedetail.setMaaTemplateHeader(null);
                else
                    maatemplatedetail.setMaaTemplateHeader(new MAATemplateHeader(maatHeaderId));
                
                long maatAttributeId = rs.getLong(index++);
                if (rs.wasNull())
                    maatemplatedetail.setMaaTemplateAttribute(null);
                else
                    maatemplatedetail.setMaaTemplateAttribute(new MAATemplateAttribute(maatAttributeId));
                
                maatemplatedetail.setDisable("Y".equals(rs.getString(index++)));
                maatemplatedetail.setHide("Y".equals(rs.getString(index++)));
                maatemplatedetail.setDecreaseAdjustmentPercent(rs.getDouble(index++));
                maatemplatedetail.setSystemUserID(rs.getLong(index++));
                maatemplatedetail.setTimestamp(rs.getTimestamp(index++));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public List<MAATDetailDTO> getAllMAATemplateDetailsForRA(
            List<Long> customerIDList
    ) throws ServerArchipelException {
        // A null or empty list returns an empty result without querying, so the customer condition
        // is never built from zero IDs.
        if (customerIDList == null || customerIDList.isEmpty())
            return new ArrayList<MAATDetailDTO>();
        final Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        int index = 1;
        List<MAATDetailDTO> maaTDetailDTOList = new ArrayList<MAATDetailDTO>();
        try {
            // Finds the details of every template header assigned to the given customers through
            // CUSTOMEREXTRAINFO.RAATEMPLATEHEADER_ID, limited to attributes with a
            // ROUTEASSISTANTVERSION. distinct collapses duplicates when several customers share
            // one template. The customer condition is written into the SQL text by
            // prepareConditionsForSqlInSplitted, so no variables are bound.
            sqlStatement = "select distinct MAATD.MAATEMPLATEHEADER_ID, "
                    + "      MAATA.INTERNALNAME, "
                    + "      MAATA.INVOICELINETYE_ID, "
                    + "      MAATD.DISABLE, "
                    + "      MAATD.HIDE, "
                    + "      MAATD.DECREASEADJUSTPERCENT "
                    + " from MAATEMPLATEDETAIL    MAATD, "
                    + "      MAATEMPLATEATTRIBUTE MAATA, "
                    + "      CUSTOMEREXTRAINFO    CEI, "
                    + "      MAATEMPLATEHEADER    MAATH "
                    + "where CEI.RAATEMPLATEHEADER_ID = MAATD.MAATEMPLATEHEADER_ID "
                    + "and MAATD.MAATEMPLATEATTRIBUTE_ID = MAATA.MAATEMPLATEATTRIBUTE_ID "
                    + "and MAATH.MAATEMPLATEHEADER_ID = MAATD.MAATEMPLATEHEADER_ID "
                    + "  and MAATA.ROUTEASSISTANTVERSION is not null "
                    + " and " + prepareConditionsForSqlInSplitted("CEI.CUSTOMER_ID", customerIDList, customerIDList.size());
            stmt = conn.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            while (rs.next()) {
                index = 1;
                MAATDetailDTO maatdDTO = new MAATDetailDTO();
                maatdDTO.setMaaTemplateHeaderID(rs.getLong(index++));
                maatdDTO.setInternalName(rs.getString(index++));
                // getInt yields 0 when the attribute has no invoice line type.
                maatdDTO.setInvoiceLineType(rs.getInt(index++));
                maatdDTO.setDisable("Y".equals(rs.getString(index++)));
                maatdDTO.setHide("Y".equals(rs.getString(index++)));
                maatdDTO.setDecreaseAdjustPercent(rs.getDouble(index++));
                
                maaTDetailDTOList.add(maatdDTO);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return maaTDetailDTOList;
    }

    /**
     * Binds and executes the insert when createOperation is true, otherwise the update. For an
     * insert the ID comes from the table's next-ID source, is written back onto the object and
     * bound first. For an update the ID is bound last as the where parameter. Both paths bind
     * eight values. The method returns the new ID on insert and 0 on update.
     */
    public long createOrStore(PreparedStatement stmt, MAATemplateDetail maatemplatedetail, long sysUserID, boolean createOperation) throws SQLException {
        long id = 0;
        int index = 1;
        if (createOperation) {
            try {
                id = this.getTableNextID("MAATEMPLATEDETAIL");
            } catch (Exception ex) {
                // A failure to get the next ID is rethrown as an SQLException with a localized
                // message, and nothing is executed.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            maatemplatedetail.setID(id);
            stmt.setLong(index++, maatemplatedetail.getID());
        }
        // Header and attribute must both be set; a null reference throws NullPointerException
        // before the statement runs.
        stmt.setLong(index++, maatemplatedetail.getMaaTemplateHeader().getID());
        stmt.setLong(index++, maatemplatedetail.getMaaTemplateAttribute().getID());
        stmt.setString(index++, maatemplatedetail.isDisable() ? "Y" : "N");
        stmt.setString(index++, maatemplatedetail.isHide() ? "Y" : "N");
        stmt.setDouble(index++, maatemplatedetail.getDecreaseAdjustmentPercent());
        
        stmt.setLong(index++, sysUserID);
        // The saved timestamp is the server clock at save time, not the object's own timestamp.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(index, maatemplatedetail.getID());
        int rows = stmt.executeUpdate();
        // An update that touches no row means the ID does not exist. Inserts are not checked this
        // way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, MAATemplateDetail maatemplatedetail, long sysUserID) throws SQLException {
        return createOrStore(stmt, maatemplatedetail, sysUserID, true);

    }

    @Override
    public void store(PreparedStatement stmt, MAATemplateDetail maatemplatedetail, long sysUserID) throws SQLException {
        createOrStore(stmt, maatemplatedetail, sysUserID, false);
    }

    /**
     * The always-true where 0 = 0 lets getCollection append criteria with AND without checking
     * whether a where clause already exists.
     */
    private static String getSQLSelectAll() {
        return " select MAATEMPLATEDETAIL_ID, " +
                " MAATEMPLATEHEADER_ID, " +
                " MAATEMPLATEATTRIBUTE_ID, " +
                " DISABLE, " +
                " HIDE, " +
                " DECREASEADJUSTPERCENT, " +
                " SYSTEMUSER_ID, " +
                " TIMESTAMP " +
                " from MAATEMPLATEDETAIL  " +
                " where 0 = 0 ";
    }

    /**
     * Has the same columns as getSQLSelectAll with one ID placeholder. It serves as LOAD, so
     * loadInfo binds the ID at position 1.
     */
    private static String getSQLSelectOneRecord() {
        return " select MAATEMPLATEDETAIL_ID, " +
                " MAATEMPLATEHEADER_ID, " +
                " MAATEMPLATEATTRIBUTE_ID, " +
                " DISABLE, " +
                " HIDE, " +
                " DECREASEADJUSTPERCENT, " +
                " SYSTEMUSER_ID, " +
                " TIMESTAMP " +
                " from MAATEMPLATEDETAIL  " +
                " where MAATEMPLATEDETAIL_ID = ? ";
    }

    /**
     * getParams(8) supplies the value list for the eight listed columns, in the order
     * createOrStore binds on create.
     */
    private static String getSQLInsert() {
        return " insert into MAATEMPLATEDETAIL  (" +
                "MAATEMPLATEDETAIL_ID, " +
                "MAATEMPLATEHEADER_ID, " +
                "MAATEMPLATEATTRIBUTE_ID, " +
                "DISABLE, " +
                "HIDE, " +
                "DECREASEADJUSTPERCENT, " +
                "SYSTEMUSER_ID, " +
                "TIMESTAMP " +
                ")  values ( " +
                getParams(8) +
                " )";
    }

    /**
     * Has seven SET placeholders followed by the ID, matching createOrStore's update path, which
     * binds the ID last at position 8.
     */
    private static String getSQLUpdate() {
        return " update MAATEMPLATEDETAIL  set  " +
                " MAATEMPLATEHEADER_ID = ?, " +
                " MAATEMPLATEATTRIBUTE_ID = ?, " +
                " DISABLE = ?, " +
                " HIDE = ?, " +
                " DECREASEADJUSTPERCENT = ?, " +
                " SYSTEMUSER_ID = ?, " +
                " TIMESTAMP = ? " +
                " where MAATEMPLATEDETAIL_ID = ? ";
    }
    
    @Override
    public List<MAATemplateDetail> getCurrentTemplateDescriptionDetailsList(
        long templateHeaderID
) throws ServerArchipelException {
        final Connection conn = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;
        int index = 1;
        List<MAATemplateDetail> maatDetailsList = new ArrayList<MAATemplateDetail>();
        try {
            // Columns 4 to 8 come from the attribute and 9 to 11 from the detail. DISABLE and HIDE
            // exist in both tables, so they are told apart only by position. The description
            // subselect in column 12 holds the first placeholder, which is why the language ID is
            // bound at 1 and the header ID at 2.
            sqlStatement = "select MAATD.MAATEMPLATEDETAIL_ID,"
            /* 2 */   + "       MAATD.MAATEMPLATEHEADER_ID, "
            /* 3 */   + "       MAATD.MAATEMPLATEATTRIBUTE_ID, "
            /* 4 */   + "       MAATA.DESCRIPTION, "
            /* 5 */   + "       MAATA.DISABLE, "
            /* 6 */   + "       MAATA.HIDE, "
            /* 7 */   + "       MAATA.DECREASEADJUSTMENTLIMIT, "
            /* 8 */   + "       MAATA.INVOICELINETYE_ID, "
            /* 9 */   + "       MAATD.DISABLE, "
            /* 10 */  + "       MAATD.HIDE, "
            /* 11 */  + "       MAATD.DECREASEADJUSTPERCENT,"
            /* 12 */ + getCFsDescriptionSubSelect("MAATA.INVOICELINETYE_ID", "INVOICELINETYPE") + "InvoiceLineDesc "
                    + " from MAATEMPLATEATTRIBUTE MAATA "
                    + " join MAATEMPLATEDETAIL MAATD "
                    + "   on MAATD.MAATEMPLATEATTRIBUTE_ID = MAATA.MAATEMPLATEATTRIBUTE_ID"
                    + " where MAATD.MAATEMPLATEHEADER_ID = ?";
            
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, this.getSession().getCurrentLanguage().getID());
            stmt.setLong(index, templateHeaderID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                index = 1;
/* 1 */   MAATemplateDetail maatd = new MAATemplateDetail(rs.getLong(index++));
/* 2 */   maatd.setMaaTemplateHeader(new MAATemplateHeader(rs.getLong(index++)));
/* 3 */   maatd.setMaaTemplateAttribute(new MAATemplateAttribute(rs.getLong(index++)));

/* 4 */   maatd.getMaaTemplateAttribute().setDescription(rs.getString(index++));
/* 5 */   maatd.getMaaTemplateAttribute().setDisable("Y".equals(rs.getString(index++)));
/* 6 */   maatd.getMaaTemplateAttribute().setHide("Y".equals(rs.getString(index++)));
/* 7 */   maatd.getMaaTemplateAttribute().setDecreaseAdjustmentLimit("Y".equals(rs.getString(index++)));

/* 8 */   int invoiceLineTypeID = rs.getInt(index++);
          // getInt returns 0 for a null line type, so 0 means the attribute has none and no
          // descriptions are loaded.
          if (invoiceLineTypeID != 0) {
              maatd.getMaaTemplateAttribute().setInvoiceLineType(new InvoiceLineType(invoiceLineTypeID));
              // Loads all language descriptions through the helper set up in postConstruct, with
              // one call for each row that has a line type.
              maatd.getMaaTemplateAttribute().getInvoiceLineType().setAllDescriptions(pdDescriptionObject.loadDescriptions(invoiceLineTypeID));
          }
/* 9 */   maatd.setDisable("Y".equals(rs.getString(index++)));
/* 10 */  maatd.setHide("Y".equals(rs.getString(index++)));
/* 11 */  maatd.setDecreaseAdjustmentPercent(rs.getDouble(index++));
          String ivlDescription = rs.getString(index++);
          // The current-language description is applied only when the row had a line type;
          // otherwise column 12 is read and discarded.
          if (ivlDescription != null && maatd.getMaaTemplateAttribute().getInvoiceLineType() != null)
              maatd.getMaaTemplateAttribute().getInvoiceLineType().setDescription(ivlDescription);
              
          maatDetailsList.add(maatd);
            }
            
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return maatDetailsList;
    }
    
    @Override
    public void removeAllMAATDetails(
            long templateHeaderID
    ) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmtDeleteAll = null;
        try {

            stmtDeleteAll = con.prepareStatement(
                    " DELETE FROM MAATEMPLATEDETAIL MAATD " +
                            " WHERE MAATD.MAATEMPLATEHEADER_ID = ? ");
            stmtDeleteAll.setLong(1, templateHeaderID);

            stmtDeleteAll.executeUpdate();

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                if (stmtDeleteAll != null)
                    stmtDeleteAll.close();
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        
    }
    
}
