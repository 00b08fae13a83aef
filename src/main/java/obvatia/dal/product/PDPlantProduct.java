package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Color;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.PlantProduct;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.WashingProcess;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOSequence;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Data access class for entity PlantProduct datatype.
 */
@Repository
public final class PDPlantProduct extends PDPOSequence<PlantProduct> implements IPDPlantProduct {

    /**
     * The SQL builders are static because their results must be passed to the superclass
     * constructor before this instance exists.
     */
    public PDPlantProduct() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Load all PlantProducts from Plant
     *
     * @throws obvatia.exceptions.ServerArchipelException generic Exception
     * @param PLANT_ID parent id
     * @return ArrayList of PlantProduct objects.
     */
    @Override
    public ArrayList<PlantProduct> loadAll(long PLANT_ID) throws ServerArchipelException {
        return loadAll(null, PLANT_ID);
    }

    /**
     * Load all PlantProducts for Plant filtered with the SelectionCriteria.
     *
     * @throws obvatia.exceptions.ServerArchipelException generic Exception
     * @param parentID parent id
     * @param sc represents the selection criteria to use during loading.
     * @return ArrayList containing the PlantProduct objects loaded from persitency that satisfy the selection criteria <CODE>sc</CODE>.
     */
    @Override
    public ArrayList<PlantProduct> loadAll(SelectionCriteria sc, long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<PlantProduct> al = null;
        try {
            // The base query already ends in a WHERE clause, so any extra filter from the
            // selection criteria is joined on with " and ".
            String sqlStatement; // la dichiarazione di caricamento.
            sqlStatement = getSQLSelectAll(this.getSession().getCurrentLanguage().getID());
            String whereClause = getSQLWhere(sc);
            if (whereClause != null) {
                sqlStatement += " and " + whereClause;
            }
            stmtLoadAll = con.prepareStatement(sqlStatement);
            // Parameter 1 is always the PLANT_ID placeholder at the end of the base query, so the
            // criteria variables are bound starting at 2.
            stmtLoadAll.setLong(1,parentID);
            if (whereClause != null) {
                doBindVariables(2, stmtLoadAll, sc);
            }

            rs = stmtLoadAll.executeQuery();

            al = new ArrayList<PlantProduct>();
            while (rs.next()) {
                int index = 1;
                // Result columns are PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP, then the
                // product columns. Skipping column 1 makes PRODUCT_ID column 2, and loadProduct
                // starts reading at column 5.
                index++; // PLANT_ID, already loaded
                PlantProduct plantproduct = new PlantProduct(-1);
                // Only the id of the plant is set here; the plant itself is not loaded.
                plantproduct.setPlant(new Plant(parentID));
                
                long productID = rs.getLong(index++); // PRODUCT_ID. No need to check nulls because this is part of Primary Key
                plantproduct.setProduct(new Product(productID));
                // A plant product has no key of its own, so it takes the product id as its ID.
                // Within one plant every row has a different product, so these IDs do not repeat.
                plantproduct.setID(productID);

                plantproduct.setSystemUserID(rs.getLong(index++));
                plantproduct.setTimestamp(rs.getTimestamp(index++));
                
                // loadProduct reads 14 columns in a fixed order. Here they are columns 5 to 18,
                // and in loadAllProducts they are 2 to 15. When a column is added to or moved in
                // either SELECT, the reads in loadProduct must change to match.
                loadProduct(plantproduct.getProduct(), rs, index);
                al.add(plantproduct);
            } // fine ciclo di lettura dei records.
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Load all Products filtered with the SelectionCriteria.
     *
     * @throws obvatia.exceptions.ServerArchipelException generic Exception
     * @param sc represents the selection criteria to use during loading.
     * @return ArrayList containing the Product objects loaded from persitency that satisfy the selection criteria <CODE>sc</CODE>. 
     */
    @Override
    public ArrayList<Product> loadAllProducts(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<Product> al = null;
        try {
            String sqlStatement; // la dichiarazione di caricamento.
            sqlStatement = getSQLAllProducts(this.getSession().getCurrentLanguage().getID());
            String whereClause = getSQLWhere(sc);
            if (whereClause != null) {
                sqlStatement += " and " + whereClause;
            }
            stmtLoadAll = con.prepareStatement(sqlStatement);
            if (whereClause != null) {
                // This query has no parameter of its own, so the criteria variables start at 1.
                doBindVariables(1, stmtLoadAll, sc);
            }

            rs = stmtLoadAll.executeQuery();

            al = new ArrayList<Product>();
            while (rs.next()) {
                int index = 1;
                long productID = rs.getLong(index++); // PRODUCT_ID. No need to check nulls because this is part of Primary Key
                Product product = new Product(productID);
                loadProduct(product, rs, index);
                al.add(product);
            } // fine ciclo di lettura dei records.
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }
    
    /**
     * Reads the product columns starting at index, in the exact order the SELECT builders list
     * them. Product group, color, fabric and washing process get placeholder objects with id -1
     * that carry only a code and a description in the session language.
     */
    private void loadProduct(Product product, ResultSet rs, int index) throws SQLException {
        product.setCode(rs.getString(index++));
        product.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));

        product.setTypeOfMerchandise(rs.getInt(index++));

        product.setProductGroup(new ProductGroup(-1));
        // Product group comes from a LEFT OUTER JOIN, so its code and description can be null.
        product.getProductGroup().setCode(rs.getString(index++)); // code
        product.getProductGroup().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));

        product.setShortDescription(rs.getString(index++));
        
        product.setColor(new Color(-1));
        product.getColor().setCode(rs.getString(index++)); // code
        product.getColor().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));

        product.setFabric(new Fabric(-1));
        product.getFabric().setCode(rs.getString(index++)); // code
        product.getFabric().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));

        product.setWashingProcess(new WashingProcess(-1));
        product.getWashingProcess().setCode(rs.getString(index++)); // code
        product.getWashingProcess().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));

        product.setSupplier(new Supplier(-1));
        // Supplier also comes from a LEFT OUTER JOIN. If a product has no supplier, getInt returns
        // 0 and the name is null.
        product.getSupplier().setSupplierNumber(rs.getInt(index++));
        product.getSupplier().setName(rs.getString(index++));
    }


    /**
     * Loads an object and assign it to <CODE>po</CODE>.
     *
     * @throws obvatia.exceptions.ServerArchipelException generic Exception
     * @param po supplies the key property to obtain the object to load. The object is a PlantProduct.
     */
    @Override
    public void load(PlantProduct po) throws ServerArchipelException {
        // Index of the next result column to read.
        int index = 1; // for SQL statement
        PlantProduct plantproduct = po;

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement = getSQLSelectOneRecord();

            stmt = con.prepareStatement(sqlStatement);

            // PLANT_ID is taken from the object's plant, PRODUCT_ID from the object's own ID.
            stmt.setLong(1, plantproduct.getPlant().getID()); // PLANT_ID
            stmt.setLong(2, plantproduct.getID()); // PRODUCT_ID

            index++; // PRIMARY KEY: PRODUCT_ID
            
            rs = stmt.executeQuery();

            // si tenta di caricare un solo record.
            if (!rs.next()) {
                // An empty result is reported as a SQLException with the NO_DATA_FOUND code, so
                // the handler treats it the same way as any other missing row.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            else {
                index = 2; // PLANT_ID, already loaded
                long productID = rs.getLong(index++); // PRODUCT_ID. No need to check nulls because this is part of Primary Key
                // wasNull must be called right after the getLong it refers to. PRODUCT_ID is part
                // of the key, so this branch is kept only as a safeguard.
                if (rs.wasNull()) { // not possible
                    plantproduct.setProduct(null);
                }
                else {
                    plantproduct.setProduct(new Product(productID));
                }

                plantproduct.setSystemUserID(rs.getLong(index++));
                plantproduct.setTimestamp(rs.getTimestamp(index++));
            }


        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Performs the actual create or store operation with the given <CODE>stmt</CODE> PreparedStatement.
     * 
     * @param stmt statement to be used
     * @param parentID parent id to be used
     * @param po object to be created or stored
     * @param sysUserID current SystemUser id
     * @param newRow whether a new row should be created or not
     * @return since this entity does not have the PK managed throught sequence, this methods always return 0
     * @exception java.sql.SQLException generic SQL exception
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean newRow) throws SQLException{
        // The key is made of PLANT_ID and PRODUCT_ID, not taken from a sequence, so there is no
        // generated id to return and the result is always 0.
        long id = 0;
        PlantProduct plantproduct = (PlantProduct)po;        
        int index = 1;
        // Parameter order follows the statement. INSERT takes PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID,
        // TIMESTAMP. UPDATE takes SYSTEMUSER_ID, TIMESTAMP first and the two key columns last, in
        // its WHERE clause.
        if (newRow) {
            stmt.setLong(index++, parentID); // PLANT_ID
            if (plantproduct.getProduct() == null) {
                // A missing product is bound as SQL NULL. The insert then fails on the primary
                // key, not in this code.
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, plantproduct.getProduct().getID());
            }
        }
        if (newRow) {
            stmt.setLong(index++, sysUserID); // SYSTEMUSER_ID
            // A new row gets the current user and the current time.
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); // TIMESTAMP
        } else {
            // An update writes back the user and timestamp already held by the object; this method
            // does not refresh them.
            stmt.setLong(index++, plantproduct.getSystemUserID()); // SYSTEMUSER_ID
            stmt.setTimestamp(index++, plantproduct.getTimestamp()); // TIMESTAMP
        }
                
        if (! newRow) {
            stmt.setLong(index++, parentID); // PLANT_ID
            if (plantproduct.getProduct() == null) {
                stmt.setNull(index++, Types.NUMERIC);
            } else {
                stmt.setLong(index++, plantproduct.getProduct().getID());
            }
        }
        
        int rows = stmt.executeUpdate();            
        // If the UPDATE matches no row, it is reported as NO_DATA_FOUND. An INSERT that affects no
        // row is not checked here.
        if (! newRow && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }                 
        return id;
    }
    
    /**
     * Creates an object.
     * @param stmt statement to be used
     * @param parentID parent id to be used
     * @param po the object to create
     * @param sysUserID current SystemUser id
     * @exception java.sql.SQLException generic SQL exception
     * @return since this entity does not have the PK managed throught sequence, this methods always return 0
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, PlantProduct po,
            long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    /**
     * Stores a given po object
     *
     * @param stmt statement to be used
     * @param po object to be stored
     * @param parentID parent id to be used
     * @param sysUserID current SystemUser id
     * @exception java.sql.SQLException generic SQL exception
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, PlantProduct po, 
                      long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    /**
     * Not used
     *
     * @param po should be a PersistentObject object
     * @return -1
     */
    @Override
    public long getParentID(PersistentObject po) {
        // Plant products are always loaded through an explicit plant id, so no parent id is taken
        // from the object.
        return -1L;
    }

    /**
     * Not used.
     *
     * @param po should be a PersistentObject object
     * @return a fixed placeholder message.
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        return "formatted message here";
    }

    /**
     * Deletes the plant product linking the given plant and product.
     *
     * @param plantID plant id
     * @param productID product id
     * @throws obvatia.exceptions.ServerArchipelException generic Exception
     */
    @Override
    public void deletePlantProduct(long plantID, long productID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(REMOVE);
            int paramIdx = 1; //parameter index
            stmt.setLong(paramIdx++, plantID); //param 1
            stmt.setLong(paramIdx++, productID); //param 2
            int result = stmt.executeUpdate();
            // No deleted row is reported with the NO_DATA_FOUND code. It is caught just below and
            // turned into a NoDataFoundException.
            if (result < 1) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } catch (SQLException sqle) {
            // Only the no-row case becomes NoDataFoundException; every other SQL error goes to the
            // generic handler.
            if (sqle.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND) {
                throw new NoDataFoundException("\n" +
                        getResourceBundle().getString("msgDatabaseError") +
                        " " + sqle.getErrorCode() + ".", sqle.getMessage(),sqle);
            }
            ExceptionHandlerServer.handle(sqle);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
    
    /**
     * Retrieves the corresponding DB column name for a given property.
     *
     * @param property the property name.
     * @return The corresponding DB column name for a given property.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        return getDBColumnByPropertyName(property);
    }

    /**
     * Maps a selection-criteria property to a column alias used in the SELECT builders, where p is
     * product, pg product group, c color, f fabric, w washing process and s supplier. Qualified
     * names are tested first. A plain "code" always resolves to p.CODE because that is the first
     * plain "code" test. A null property throws NullPointerException, and an unknown one throws
     * IllegalArgumentException.
     */
    public static String getDBColumnByPropertyName(String property) {
        // both qualified (TYPE.property) and plain property names are matched
        if (property.equals("PRODUCT.code")) {
            return "p.code";
        }
        else if (property.equals("PRODUCT.typeOfMerchandise")) {
            return "p.typeofmerchandise";
        }
        else if (property.equals("PRODUCT.shortDescription")) {
            return "p.shortdescription";
        }
        else if (property.equals("PRODUCTGROUP.code")) {
            return "pg.CODE";
        }
        else if (property.equals("COLOR.code")) {
            return "c.CODE";
        }
        else if (property.equals("FABRIC.code")) {
            return "f.CODE";
        }
        else if (property.equals("WASHINGPROCESS.code")) {
            return "w.CODE";
        }
        else if (property.equals("SUPPLIER.supplierNumber")) {
                return "s.SUPPLIERNUMBER";
        }
        else if (property.equals("SUPPLIER.name")) {
            return "s.NAME";
        }
        else if(property.equals("code")) {
            return "p.CODE";
        }
        else if (property.equals("typeOfMerchandise")) {
            return "p.TYPEOFMERCHANDISE";
        }
        else if (property.equals("shortDescription")) {
            return "p.shortdescription";
        } 
        else if(property.equals("code")) { // productgroup
            return "pg.CODE";
        }
        else if(property.equals("code")) { // color
            return "c.CODE";
        }
        else if(property.equals("code")) { // fabric
            return "f.CODE";
        }
        else if(property.equals("code")) { // washingprocess
            return "w.CODE";
        }
        else if (property.equals("supplierNumber")) {
                return "s.SUPPLIERNUMBER";
        }
        else if (property.equals("name")) {
                return "s.NAME";
        } 
        else {
            throw new IllegalArgumentException("Wrong column property " + property);
        }
    }

    /**
     * Prepare the SQL SELECT, INSERT/UPDATE and DELETE statements.
     * The following elements are prepared:
     * - SELECT ALL; All records.
     * - SELECT ALL JOINED; All records that are linked to products.
     * - SELECT ONE; One record.
     * - INSERT; a new PlantProduct.
     * - UPDATE; a PlantProduct from persistency.
     * - DELETE; a PlantProduct from persistency.
     */
    // SELECT
    private String getSQLSelectAll(long languageID) {
        // Color, fabric and washing process are inner-joined, so a product that has no color,
        // fabric or washing process is left out of the result. Supplier and product group are
        // outer-joined and may be null. The language id is put into the description subselects as
        // text, not as a bind parameter.
        return "select pp.PLANT_ID, pp.PRODUCT_ID, pp.SYSTEMUSER_ID, pp.TIMESTAMP, " +
        "p.CODE, " +
        getCFsDescriptionSubSelect("p.PRODUCT_ID", "PRODUCT", String.valueOf(languageID)) + ", " +
        
        "p.typeofmerchandise, " +
        
        // product group
        "pg.CODE, " +
        getCFsDescriptionSubSelect("p.PRODUCTGROUP_ID", "PRODUCTGROUP", String.valueOf(languageID)) + ", " +
        
        // shortdescription
        "p.shortdescription, " +
        
        // color
        "c.CODE, " +
        getCFsDescriptionSubSelect("p.COLOR_ID", "COLOR", String.valueOf(languageID)) + ", " +
        
        // fabric
        "f.CODE, " +
        getCFsDescriptionSubSelect("p.FABRIC_ID", "FABRIC", String.valueOf(languageID)) + ", " +
        
        // washingprocess
        "w.CODE, " +
        getCFsDescriptionSubSelect("p.WASHINGPROCESS_ID", "WASHINGPROCESS", String.valueOf(languageID)) + ", " +
        
        // supplier
        "s.suppliernumber, s.name " +        
        
        " from PLANTPRODUCT pp, " +
        "COLOR c, " +
        "FABRIC f, " +
        "WASHINGPROCESS w, " +
        "  " +
        "PRODUCT p LEFT OUTER JOIN SUPPLIER s on p.supplier_id = s.supplier_id " +
        " LEFT OUTER JOIN PRODUCTGROUP pg on p.productgroup_id = pg.productgroup_id " +           
        " where pp.PRODUCT_ID = p.PRODUCT_ID and p.color_id = c.color_id and p.fabric_id = f.fabric_id and p.washingprocess_id = w.washingprocess_id " +
                " and pp.PLANT_ID = ? ";
    }

    /**
     * Same product columns as getSQLSelectAll, but without the PLANTPRODUCT columns, so PRODUCT_ID
     * is column 1 and loadProduct starts at 2. The query has no ? placeholder of its own.
     */
    private String getSQLAllProducts(long languageID) {
        return "select p.PRODUCT_ID, p.CODE, " +
        getCFsDescriptionSubSelect("p.PRODUCT_ID", "PRODUCT", String.valueOf(languageID)) + ", " +
        
        "p.typeofmerchandise, " +
        
        // product group
        "pg.CODE, " +
        getCFsDescriptionSubSelect("p.PRODUCTGROUP_ID", "PRODUCTGROUP", String.valueOf(languageID)) + ", " +
        
        // shortdescription
        "p.shortdescription, " +
        
        // color
        "c.CODE, " +
        getCFsDescriptionSubSelect("p.COLOR_ID", "COLOR", String.valueOf(languageID)) + ", " +
        
        // fabric
        "f.CODE, " +
        getCFsDescriptionSubSelect("p.FABRIC_ID", "FABRIC", String.valueOf(languageID)) + ", " +
        
        // washingprocess
        "w.CODE, " +
        getCFsDescriptionSubSelect("p.WASHINGPROCESS_ID", "WASHINGPROCESS", String.valueOf(languageID)) + ", " +     
        
        // supplier
        "s.suppliernumber, s.name " +        
        
        " from COLOR c, " +
        "FABRIC f, " +
        "WASHINGPROCESS w, " +
        " PRODUCT p LEFT OUTER JOIN SUPPLIER s on  p.supplier_id = s.supplier_id " +
        " LEFT OUTER JOIN PRODUCTGROUP pg on p.productgroup_id = pg.productgroup_id " +         
        " where p.color_id = c.color_id and p.fabric_id = f.fabric_id and p.washingprocess_id = w.washingprocess_id ";
    }
    
    // SELECT ONE RECORD
    private static String getSQLSelectOneRecord() {
         // Takes two parameters: PLANT_ID, then PRODUCT_ID.
         return "select PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP from " +
         "PLANTPRODUCT where PLANT_ID = ?" +
         " and PRODUCT_ID=? ";
    }

    // INSERT
    private static String getSQLInsert() {
         // Parameter order is PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP, and createOrStore
         // binds them in that order when newRow is true.
         return "insert into PLANTPRODUCT (PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID, TIMESTAMP " +
         ") values ( " + getParams(4) /* Plant id, product id, systemuser id, timestamp */ + " )";
    }
    // UPDATE
    private static String getSQLUpdate() {
        // The key columns come last here, which is why createOrStore binds them after
        // SYSTEMUSER_ID and TIMESTAMP when updating.
        return "update PLANTPRODUCT set SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
         " where PLANT_ID = ?" +
         " and PRODUCT_ID=? ";
    }

    // DELETE
    private static String getSQLDelete() {
        return "delete from PLANTPRODUCT where PLANT_ID = ?" +
         " and PRODUCT_ID=? ";
    }

    private static String getLockAndGetUpdateInfo() {
        // FOR UPDATE holds a lock on the matching row until the current transaction ends.
        // Parameters are PLANT_ID, then PRODUCT_ID.
        return "select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCT where PLANT_ID = ?" +
        " and PRODUCT_ID=? for update ";
    }
}
