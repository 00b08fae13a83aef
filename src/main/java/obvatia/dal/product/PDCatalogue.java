package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Catalogue;
import obvatia.bl.product.CatalogueType;
import obvatia.bl.product.Color;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.Supplier;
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
 * This class is responsible of implementig of database access for the Catalogue
 * object.  Access to the underlying database is provided by JDBC.<br>
 *
 */
@Repository
public final class PDCatalogue extends PersistenceDelegate<Catalogue> implements IPDCatalogue {

    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDCatalogue(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // The SQL texts are assigned here so that the inherited CREATE, STORE, REMOVE, LOAD and
        // LOCK_AND_GET_UPD_INFO statements exist before any persistence call; their placeholder
        // order must match the binding order in createOrStore and loadInfo.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
        
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after injection, so the helper is bound to the CATALOGUE_DESC table before any
        // description is loaded or stored.
        pdDescriptionObject.initialize("CATALOGUE_DESC");
    }

    /////////////
    // PUBLIC METHODS
    /////////////
    /**
     * Loads all Catalogues from the database that matches with the given selection criteria.
     * @param sc a object that contains selection criteria for the collection to be built
     * @return an ArrayList with the loaded values or null if an error occurred.
     */
    @Override
    public ArrayList<Catalogue> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Catalogue> al = null;
        long languageID = getSession().getCurrentLanguage().getID();
        try {
            String sqlStatement = "select C.CATALOGUE_ID, "
                    + "\t\t\t\tC.CODE, "
                    + "\t\t\t\tCD.DESCRIPTION, "
                    + "\t\t\t\tC.STARTDATE, "
                    + "\t\t\t\tC.ENDDATE, "
                    + "\t\t\tC.SYSTEMUSER_ID, "
                    + "\t\t\t\tC.TIMESTAMP, "
                    + "       CT.CATALOGUETYPE_ID, "
                    + "       CT.CODE, "
                    + "\t\t\t\tCTD.DESCRIPTION, "
                    + "       CT.ACTIVE "
                    + "\t from CATALOGUE C "
                    + "\t \t\t\tLEFT OUTER JOIN CATALOGUE_DESC CD ON CD.CATALOGUE_ID = C.CATALOGUE_ID "
                    + "AND CD.LANGUAGE_ID = ?, "
                    + "\t\t\t\tCATALOGUETYPE CT "
                    + "\t\t\t\tLEFT OUTER JOIN CATALOGUETYPE_DESC CTD ON CTD.CATALOGUETYPE_ID = CT.CATALOGUETYPE_ID "
                    + "AND CTD.LANGUAGE_ID = ?,"
                    + "\t\t\t\tSYSTEMUSER SU "
                    + "\twhere CT.CATALOGUETYPE_ID = C.CATALOGUETYPE_ID  "
                    + "\tAND SU.SYSTEMUSER_ID = C.SYSTEMUSER_ID ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base statement already ends in a where clause, so criteria are always
                // appended with AND.
                sqlStatement = sqlStatement.concat( " AND " + sqlWhere );
            }

            stmt = con.prepareStatement(sqlStatement);
            // parameters 1 and 2: language of both description joins
            for (int index = 1,lastIndex=index;;index++) {
                stmt.setLong(index, languageID);
                if (index>lastIndex)break;
            }
            if (sqlWhere != null) {
                // Criteria placeholders start at 3 because the two language parameters come first
                // in the statement text.
                doBindVariables( 3 , stmt , sc);
            }

            rs = stmt.executeQuery();

            // The fetch size is only a starting capacity hint; the list still grows to hold every
            // row.
            al = new ArrayList<Catalogue>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 2;
                Catalogue catalogue = new Catalogue(id);
                catalogue.setCode(rs.getString(index++));
                // Only the description in the session language comes from the join; a catalogue
                // without one gets a null text here, and the full set is loaded just below.
                catalogue.addDescription(new DescriptionObject( 'U',getSession().getCurrentLanguage(), rs.getString(index++)));
                catalogue.setStartDate(rs.getDate(index++));
                catalogue.setEndDate(rs.getDate(index++));
                catalogue.setSystemUserID(rs.getLong(index++));
                catalogue.setTimestamp(rs.getTimestamp(index++));
                catalogue.setCatalogueType(new CatalogueType(rs.getLong(index++)));
                catalogue.getCatalogueType().setCode(rs.getString(index++));
                catalogue.getCatalogueType().addDescription(new DescriptionObject( 'U',getSession().getCurrentLanguage(), rs.getString(index++)));
                // Any case of "Y" counts as active here, while PDCatalogueType compares
                // case-sensitively.
                catalogue.getCatalogueType().setActive("Y".equalsIgnoreCase(rs.getString(index++)));
                // Runs one extra description query per row, after the single-language description
                // was added above.
                catalogue.setAllDescriptions(
                        pdDescriptionObject.loadDescriptions(catalogue.getID()));
                al.add(catalogue);
            }
        } catch (Exception e) {
            // Errors are passed to the handler; if it returns normally the method returns null, or
            // a partly filled list if the failure came while reading rows.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return(al);
    }
    @Override
    public String getDBColumnByProperty(String property)
    { 
                // Maps a criteria property to the alias used in getCollection's statement; an
                // unknown property throws IllegalArgumentException. Names are case-sensitive, for
                // example "catalogueType.Code" with a capital C.
                if (property.equals("code")) return "C.CODE"; 
                if (property.equals("description")) return "CD.DESCRIPTION"; 
                if (property.equals("startDate")) return "C.STARTDATE"; 
                if (property.equals("endDate")) return "C.ENDDATE"; 
                // The system user is filtered by user name through the SYSTEMUSER join, not by its
                // id.
                if (property.equals("systemUser")) return "SU.USERNAME"; 
                if (property.equals("timeStamp")) return "C.TIMESTAMP"; 
                if (property.equals("catalogueType.Code")) return "CT.CODE"; 
                if (property.equals("catalogueType.description")) return "CTD.DESCRIPTION"; 
                if (property.equals("catalogueType.active")) return "CT.ACTIVE"; 
        throw new IllegalArgumentException( "Wrong property : " + property );
    }

    /**
     * Loads all Products from the database that belong to the given catalogue.
     * @param catalogueID Catalogue PersistentObject ID
     * @return an ArrayList with the loaded products or null if an error occurred.
     */
    @Override
    public ArrayList getAllProductsByCatalogue(long catalogueID)
            throws ServerArchipelException {
        Connection con =  Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        long languageID = getSession().getCurrentLanguage().getID();
        try {
            String sqlStatement =
                    "      select p.product_id, " +
                    "             p.code, " +
                    getCFsDescriptionSubSelect( "p.product_id", "product") +
                    ",              p.typeofmerchandise, " +
                    "             pg.productgroup_id, " +
                    "             pg.code, " +
                    getCFsDescriptionSubSelect( "pg.productgroup_id", "productgroup") +
                    ",              s.supplier_id, " +
                    "             s.suppliernumber, " +
                    "             s.name, " +
                    "             c.color_id, " +
                    "             c.code, " +
                    getCFsDescriptionSubSelect( "c.color_id", "color") +
                    ",              f.fabric_id, " +
                    "             f.code, " +
                    getCFsDescriptionSubSelect( "f.fabric_id", "fabric") +
                    "        from productcatalogue pc, product p, productgroup pg, " +
                    "              supplier s, color c, fabric f " +
                    "       where pc.catalogue_id = ? " +
                    "         and p.product_id = pc.product_id " +
                    "         and pg.productgroup_id = p.productgroup_id " +
                    "         and s.supplier_id = p.supplier_id " +
                    "         and c.color_id = p.color_id " +
                    "         and f.fabric_id = p.fabric_id ";
            int index = 1;
            stmt = con.prepareStatement(sqlStatement);
            // one language parameter per description sub-select, then the catalogue
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, languageID);
            stmt.setLong(index++, catalogueID);

            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            Product prod = null;
            while (rs.next()) {
                 // Columns are read in select order; each sub-select yields one column, so the
                 // product description is column 3 and the fabric description column 17.
                 index = 1;
                 // Product
                 prod = new Product(rs.getLong(index++));
                 prod.setCode(rs.getString(index++));
                 prod.addDescription(new DescriptionObject('U',getSession().getCurrentLanguage(), rs.getString(index++)));
                 prod.setTypeOfMerchandise(rs.getInt(index++));

                 // ProductGroup
                 prod.setProductGroup( new ProductGroup( rs.getLong( index++),
                                                         rs.getString( index++),
                                                         new DescriptionObject('U',getSession().getCurrentLanguage(), rs.getString( index++))));
                 // Supplier
                 prod.setSupplier( new Supplier( rs.getLong( index++),
                                                 true,
                                                 rs.getInt( index++),
                                                 rs.getString( index++)));
                 // Color
                 prod.setColor( new Color( rs.getLong( index++),
                                           rs.getString( index++),
                                           new DescriptionObject('U',getSession().getCurrentLanguage(), rs.getString( index++))));

                 // Fabric
                 prod.setFabric( new Fabric( rs.getLong( index++)));
                 prod.getFabric().setCode( rs.getString( index++));
                 prod.getFabric().addDescription(new DescriptionObject('U',getSession().getCurrentLanguage(), rs.getString( index++)));

                 al.add( prod);
            }
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return( al);
    }
    // END OF getAllProductsByCatalogue( long)

    /**
     * Loads the Catalogue's attributes into the object given as a parameter.
     *
     */
    @Override
    public void loadInfo(PreparedStatement stmt, Catalogue po )
            throws Exception {

        ResultSet rs = null;
        try {
            int index = 1;
            Catalogue catalogue = po;
            stmt.setLong(index++, catalogue.getID());
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                // No row for the id is reported as NO_DATA_FOUND through an SQLException.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Column 1 is the id already known, so reading starts at column 2 in the order of
            // getSQLSelectOneRecord: code, type id, start date, end date, user, timestamp.
            index = 2;
            catalogue.setCode(rs.getString(index++));
            // Only the type id is set here; loadDetails fills the rest of the type.
            catalogue.setCatalogueType(new CatalogueType(rs.getLong(index++)));
            catalogue.setStartDate(rs.getDate(index++));
            catalogue.setEndDate(rs.getDate(index++));
            catalogue.setSystemUserID(rs.getLong(index++));
            catalogue.setTimestamp(rs.getTimestamp(index++));
            catalogue.setAllDescriptions(
                    pdDescriptionObject.loadDescriptions(catalogue.getID()));

        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    /**
     * Loads details objects for the Catalogue object.<br>
     * Reads the CatalogueType of the given Catalogue from the DB.
     */
    @Override
    public void loadDetails(Catalogue po)
            throws ServerArchipelException {
        Catalogue catalogue = po;
        // loading children CatalogueType
        if(catalogue.getCatalogueType() != null) {
            genericLoadInfo(catalogue.getCatalogueType());
        }

    }
    /**
     * Performs INSERT or UPDATE of the Catalogue information in the database.
     *
     * @param createOperation indicates if the operation is an insert (true) or is an update (false).
     * @return The Catalogue ID, if CREATE operation; 0, otherwise.
     * @exception Exception thrown if any errors occurred.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
            long sysUserID, boolean createOperation)
            throws Exception {
        long id = 0;
        int index = 1;
        Catalogue catalogue = (Catalogue) po;
        // On create the new id is fetched first and bound as parameter 1, so every later
        // placeholder shifts by one compared with the update statement.
        if(createOperation) {
            try {
                // A failure to get an id is rethrown as an SQLException with a localized message,
                // keeping the cause.
                id = getTableNextID(Transaction.getConnection(), "CATALOGUE");
            }
            catch(Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            catalogue.setID( id);
            stmt.setLong(index++, catalogue.getID());
        }
        stmt.setString(index++, catalogue.getCode());
        if( catalogue.getCatalogueType() == null)
            stmt.setNull( index++, java.sql.Types.NUMERIC);
        else
            stmt.setLong( index++, catalogue.getCatalogueType().getID());
        stmt.setDate(index++, catalogue.getStartDate());
        stmt.setDate(index++, catalogue.getEndDate());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current server time, not the one held by the object.
        stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis()));
        if(!createOperation) {
            // On update the id goes last, filling the where placeholder of getSQLUpdate (parameter
            // 7).
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) {
            // An update that matches no row is reported as NO_DATA_FOUND; an insert is not checked
            // this way.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Descriptions are written after the main row, keyed by the id that a create has just set
        // on the object.
        pdDescriptionObject.storeDescriptions(catalogue.getID(), sysUserID,
                catalogue.getAllDescriptions());

        // Returns 0 for an update.
        return(id);
    }

    @Override
    public long create(PreparedStatement stmt,  Catalogue po,long sysUserID)
             throws Exception{ 
        return createOrStore(stmt,po,sysUserID,true);
    }

    @Override
    public void store(PreparedStatement stmt, Catalogue po,long sysUserID)
            throws Exception {
        createOrStore(stmt,po,sysUserID,false);
    }

    /**
     * Getter for the String with the SQL sentence that allows to read all the the
     * Catalogue table fields that belong to the default model.
     * @return String with the SQL Statement.
     */
    private static String getSQLSelectOneRecord() {
        return "select " +
                "CATALOGUE_ID, " +
                "CODE, " +
                "CATALOGUETYPE_ID, " +
                "STARTDATE, " +
                "ENDDATE, " +
                "SYSTEMUSER_ID, " +
                "TIMESTAMP " +
                "from CATALOGUE where CATALOGUE_ID = ?";
    }

    /**
     * Getter for the String with the SQL sentence that allows to create a new row on the
     * Catalogue table for the fields that belong to the default model.
     * @return String with the SQL Statement.
     */
    private static String getSQLInsert() {
        return "insert into CATALOGUE "
                + "(CATALOGUE_ID, CODE, CATALOGUETYPE_ID, STARTDATE, ENDDATE, SYSTEMUSER_ID, TIMESTAMP ) "
                + "values ( " + getParams(7) + " )";
    }

    /**
     * Getter for the String with the SQL sentence that allows to update a row
     * on the Catalogue table for the fields that belong to the default model.
     * @return String with the SQL Statement.
     */
    private static String getSQLUpdate() {
        return "update CATALOGUE "
                + "set CODE = ?, CATALOGUETYPE_ID = ?, STARTDATE = ?, ENDDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
                + "where CATALOGUE_ID = ? ";
    }

    /**
     * Getter for the String with the SQL sentence that allows to delete  a row
     * on the Catalogue table for the fields that belong to the default model.
     * @return String with the SQL Statement.
     */
    private static String getSQLDelete() {
        return "delete from CATALOGUE where CATALOGUE_ID = ? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // Locks the row for the rest of the transaction while user and timestamp are read.
        return "select SYSTEMUSER_ID, TIMESTAMP from CATALOGUE where CATALOGUE_ID = ? for update ";
    }
}// PDCatalogue
