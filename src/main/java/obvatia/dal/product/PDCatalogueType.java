/*
 * Maps CatalogueType objects to the CATALOGUETYPE table over JDBC, with per-language descriptions
 * kept in CATALOGUETYPE_DESC through a description helper. The constructor hands the insert,
 * update, delete, single-row select and lock statements to inherited fields, and inherited code
 * passes prepared statements of those kinds back into loadInfo, create and store. getCollection
 * instead builds its own query and appends a filter from the selection criteria, whose property
 * names getDBColumnByProperty turns into the query's aliased columns. Each write saves the
 * CATALOGUETYPE row first and then its descriptions under the same ID.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.CatalogueType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * This class is responsible of implementig of database access for the CatalogueType
 * object.  Access to the underlying database is provided by JDBC.<br>
 *
 */
@Repository
public  final class PDCatalogueType extends PersistenceDelegate<CatalogueType> implements IPDCatalogueType{

    /**
     * Bound to CATALOGUETYPE_DESC in postConstruct; supplies every language's descriptions on load
     * and saves them after each insert or update.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;
    @Autowired 
    public PDCatalogueType( DescriptionObjectPDHelper pdDescriptionObject){
        this.pdDescriptionObject = pdDescriptionObject;
        // The placeholder order in each SQL string must match the order in which createOrStore
        // binds and loadInfo reads columns.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    @PostConstruct
    public void postConstruct() { 
        // Runs after injection, so the helper is tied to the description table before any load or
        // store uses it.
        pdDescriptionObject.initialize("CATALOGUETYPE_DESC");
    }
    /////////////
    // PUBLIC METHODS
    /////////////
    /**
     * Loads all CatalogueTypes from the database that matches with the given selection criteria.
     *
     * @param sc a object that contains selection criteria for the collection to be built
     * @return an ArrayList with the loaded values or null if an error occurred.
     */
    @Override 
    public ArrayList<CatalogueType> getCollection(SelectionCriteria sc)
            throws  ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CatalogueType> al = null;
        // Only the description in the session's current language is joined into each row; other
        // languages are not loaded by this query.
        long languageID = getSession().getCurrentLanguage().getID();
        try {
            String sqlStatement = "select CT.CATALOGUETYPE_ID, "
                    + "\t\t\t\tCT.CODE, "
                    + "       CTD.DESCRIPTION, "
                    + "\t\t\t\tCT.ACTIVE, "
                    + "\t\t\t\tCT.SYSTEMUSER_ID, "
                    + "\t\t\t\tCT.TIMESTAMP "
                    + "\t from CATALOGUETYPE CT "
                    + "       LEFT OUTER JOIN CATALOGUETYPE_DESC CTD ON CTD.CATALOGUETYPE_ID = CT.CATALOGUETYPE_ID "
                    + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tAND CTD.LANGUAGE_ID = ?, "
                    + "\t\t\t\tSYSTEMUSER SU "
                    + "\twhere SU.SYSTEMUSER_ID = CT.SYSTEMUSER_ID ";
            // The fragment is joined with AND after the SYSTEMUSER condition, so its columns must
            // use the CT, CTD or SU aliases, as given by getDBColumnByProperty.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere );
            }
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // The language takes placeholder 1, so index is 2 afterwards and the criteria
            // variables are bound from position 2 on.
            stmt.setLong(index++, languageID);
            if (sqlWhere != null) {
                doBindVariables(index, stmt, sc);
            }

            rs = stmt.executeQuery();

            // The fetch size only sets the starting capacity; the list grows as rows are added.
            al = new ArrayList<CatalogueType>(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                long id = rs.getLong(index++);
                CatalogueType catalogueType = new CatalogueType(id);
                catalogueType.setCode(rs.getString(index++));
                catalogueType.addDescription(new DescriptionObject('U',getSession().getCurrentLanguage(),rs.getString(index++)));
                // Active only for an exact "Y"; null, "y" or "N" all give false.
                catalogueType.setActive("Y".equals(rs.getString(index++)));
                catalogueType.setSystemUserID(rs.getLong(index++));
                catalogueType.setTimestamp(rs.getTimestamp(index++));
                al.add(catalogueType);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // If ExceptionHandlerServer.handle returns instead of throwing, the result is null when
        // the failure came before the list was created.
        return (al);
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CatalogueType po ) throws Exception
    {

        ResultSet rs = null;
        try {
            int index = 1;
            CatalogueType catalogueType = po;
            // The statement is the single-row select, whose only placeholder is the ID.
            stmt.setLong(index++, catalogueType.getID());
            rs = stmt.executeQuery();
            // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND.
            if (rs.next() == false)
                throw new SQLException("", "",
                        ExceptionHandlerServer.NO_DATA_FOUND);
            // Column 1 is the ID already held by the object, so reading starts at 2 in the
            // select's order: CODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP.
            index=2;
            catalogueType.setCode(rs.getString(index++));
            catalogueType.setActive("Y".equals(rs.getString(index++)));
            catalogueType.setSystemUserID(rs.getLong(index++));
            catalogueType.setTimestamp(rs.getTimestamp(index++));
            // Descriptions in all languages are loaded separately through the helper, not from the
            // single-row select.
            catalogueType.setAllDescriptions(pdDescriptionObject.loadDescriptions(catalogueType.getID()));
        }
        finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    @Override
    public void loadDetails(CatalogueType po)
            throws  ServerArchipelException {
        CatalogueType catalogueType = po;
    }

    /**
     * Binds five parameters in either mode: an insert binds ID, CODE, ACTIVE, SYSTEMUSER_ID,
     * TIMESTAMP; an update binds CODE at 1 through TIMESTAMP at 4 and then the ID at 5 for the
     * where clause.
     */
    public long  createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID,boolean createOperation) throws Exception{
        long id = 0;
        int index = 1;
        CatalogueType catalogueType = (CatalogueType) po;
        if(createOperation) {
            try {
                // A failure to get the next ID is rethrown as an SQLException with a localized
                // message and the original cause.
                id = getTableNextID(Transaction.getConnection(), "CATALOGUETYPE");
            }
            catch(Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is set on the object before binding so the descriptions stored afterwards use
            // the same key.
            catalogueType.setID( id);
            stmt.setLong(index++, catalogueType.getID());
        }
        stmt.setString(index++, catalogueType.getCode());
        stmt.setString(index++, catalogueType.isActive() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server's current time, not the value held on the object.
        stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis()));
        if(!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update touching no rows means no row has that ID, reported the same way as a failed
        // load.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        pdDescriptionObject.storeDescriptions(catalogueType.getID(), sysUserID,
                catalogueType.getAllDescriptions());
        // The new ID for an insert; 0 for an update.
        return id;
    }
  
    @Override
    public String getDBColumnByProperty(String property)
    { 
                // Property names are case-sensitive; "code" (or "Code") maps to the code column,
                // and unknown names throw.
                if (property.equals("code") || property.equals("Code")) return "CT.CODE"; 
                if (property.equals("active")) return "CT.ACTIVE"; 
                if (property.equals("description")) return "CTD.DESCRIPTION"; 
                if (property.equals("timeStamp")) return "CT.TIMESTAMP"; 
                // Filtering or sorting by system user uses the user name from the joined
                // SYSTEMUSER row, not the stored ID.
                if (property.equals("systemUser")) return "SU.USERNAME"; 
        throw new IllegalArgumentException( "Wrong property : " + property );
    }
    @Override
    public long create(PreparedStatement stmt,CatalogueType po,long sysUserID)
            throws Exception {        
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt,  CatalogueType po,long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectOneRecord() {
        return "select "
                + "CATALOGUETYPE_ID, "
                + "CODE, "
                + "ACTIVE, "
                + "SYSTEMUSER_ID, "
                + "TIMESTAMP "
                + "from CATALOGUETYPE where CATALOGUETYPE_ID = ?";
    }

    private static String getSQLInsert() {
        return "insert into CATALOGUETYPE"
                + " (CATALOGUETYPE_ID, CODE, ACTIVE, SYSTEMUSER_ID, TIMESTAMP )"
                + " values ( " + getParams(5) + " )";
    }

    private static String getSQLUpdate() {
        return "update CATALOGUETYPE set "
                + "CODE = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
                + "where CATALOGUETYPE_ID = ? ";
    }

    private static String getSQLDelete() {
        return "delete from CATALOGUETYPE where CATALOGUETYPE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Returns the last writer and write time of the row while locking it for the rest of the
        // current transaction.
        return "select SYSTEMUSER_ID, TIMESTAMP "
                + "from CATALOGUETYPE where CATALOGUETYPE_ID = ? for update ";
    }
}// PDCatalogueType
