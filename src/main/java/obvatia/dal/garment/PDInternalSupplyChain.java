/*
 * Maps rows of the INTERNALSUPPLYCHAIN table to InternalSupplyChain objects and back through plain
 * JDBC, on the connection taken from Transaction. The constructor puts the insert, update, delete,
 * single-row select and lock queries into inherited fields. loadInfo, create and store receive a
 * statement their caller has already prepared, and only bind and run it. getCollection,
 * updateInternalSupplyChains, getInternalSupplyChain and deleteInternalSupplyChains build and
 * prepare their own SQL. Reads depend on the column order of the select strings and writes on the
 * placeholder order of the insert and update strings, so those strings and the binding code must
 * change together.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.InternalSupplyChain;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomProduct;
import obvatia.bl.product.Supplier;
import obvatia.dal.DbUtils;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/** <pre>
 * Persistence delegate of InternalSupplyChain.
 */
@Repository
public final class PDInternalSupplyChain extends PersistenceDelegate<InternalSupplyChain>
                                         implements IPDInternalSupplyChain {
    /**
     * Stores the SQL text in the inherited fields. The statements later passed to loadInfo, create
     * and store have their parameter positions fixed by these strings.
     */
    public PDInternalSupplyChain() {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }


    @Override
    /*
    * This method executes a lookup the database.
    * return collection of InternalSupplyChain information found.
    * If no information found then return zero size collection.
    */
    public ArrayList<InternalSupplyChain> getCollection(SelectionCriteria selCriteria) throws ServerArchipelException {

        //Initialisations
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<InternalSupplyChain> al = null;

        //try-catch-finally
        try {
            //Get sql statment.
            String sqlStatement = getSQLSelectAll();
            // The select-all text ends in "where 0=0", so the criteria clause can always be
            // appended with a leading AND. Variables are bound only when such a clause exists.
            String sqlWhere = getSQLWhere(selCriteria);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            // ORDER BY must come after any appended condition, so it is added last.
            sqlStatement += " ORDER BY SEQUENCENUMBER ";
            
            //get statement.
            stmt = con.prepareStatement(sqlStatement);

            //bind variables
            if (sqlWhere != null)
                doBindVariables(stmt, selCriteria);

            // Execute the query
            rs = stmt.executeQuery();

            //Get the data from the result set of the query
            al = new ArrayList<InternalSupplyChain>(rs.getFetchSize());
            InternalSupplyChain internalsupplychain;
            while (rs.next()) {
                // index walks the columns in select-all order: ID, stockroom, stockroom product,
                // stock definition, level, grade category, sequence number, supplier, user,
                // timestamp.
                int index = 1;
                long internalSupplyChain_ID = rs.getLong(index++);
                internalsupplychain  = new InternalSupplyChain(internalSupplyChain_ID);
                long stockroom_ID = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull is what separates an absent reference
                // from a real ID. A NULL column leaves the reference null rather than pointing at
                // ID 0.
                if (rs.wasNull()) {
                    internalsupplychain.setStockroom(null);
                } else {
                    internalsupplychain.setStockroom(new StockRoom(stockroom_ID));
                }
                long stockroomProduct_ID = rs.getLong(index++);
                if (rs.wasNull()) {
                    internalsupplychain.setStockroomProduct(null);
                } else {
                    internalsupplychain.setStockroomProduct(new StockRoomProduct(stockroomProduct_ID));
                }
                long stockDefinitionPerItem_ID = rs.getLong(index++);
                if (rs.wasNull()) {
                    internalsupplychain.setStockDefinitionPerItem(null);
                } else {
                    internalsupplychain.setStockDefinitionPerItem(new StockDefinitionPerItem(stockDefinitionPerItem_ID));
                }
                internalsupplychain.setDefinitionLevel(rs.getInt(index++));
                internalsupplychain.setGradeCategory(rs.getInt(index++));
                internalsupplychain.setSequenceNumber(rs.getShort(index++));
                // The supplier has no NULL check: a NULL SUPPLIER_ID becomes a Supplier with ID 0,
                // and genericLoadInfo is then asked to load it.
                internalsupplychain.setSupplier(new Supplier(rs.getLong(index++)));
                genericLoadInfo(internalsupplychain.getSupplier());
                internalsupplychain.setSystemUserID(rs.getLong(index++));
                internalsupplychain.setTimestamp(rs.getTimestamp(index++));
                al.add(internalsupplychain);
            }
        } catch (Exception e) {
            // On failure the exception goes to the handler, and the finally block still closes the
            // result set and statement.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // A failure while closing is also routed to the handler, so it does not hide the
                // result already built.
                DbUtils.close(rs, stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }

        //return result
        return al;
    }

    /*
    * This method executes a lookup the database for a specific InternalSupplyChain data.
    * Use the given PreparedStatement statement to make the SQL query.
    * Fill the given InternalSupplyChain with data found.
    * If nothing found throws SQLException(NO_DATA_FOUND) .
    */
    @Override
    public void loadInfo(PreparedStatement stmt, InternalSupplyChain internalsupplychain) throws Exception {

        //Initialisations
        ResultSet rs = null;
        int index = 1;

        //Try finally
        try {
            // Parameter 1 is the ID placeholder of the single-row select. The statement belongs to
            // the caller, so only the result set is closed below.
            stmt.setLong(index, internalsupplychain.getID());
            rs = stmt.executeQuery();
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // Column 1 repeats the ID the object already holds, so reading starts at column 2, in
            // the single-row select's column order.
            index = 2; //skip the ID column
            long stockroom_ID = rs.getLong(index++);
            if(rs.wasNull()){
                internalsupplychain.setStockroom(null);
            } else {
                internalsupplychain.setStockroom(new StockRoom(stockroom_ID));
            }
            long stockroomProduct_ID = rs.getLong(index++);
            if(rs.wasNull()){
                internalsupplychain.setStockroomProduct(null);
            } else {
                internalsupplychain.setStockroomProduct(new StockRoomProduct(stockroomProduct_ID));
            }
            long stockDefinitionPerItem_ID = rs.getLong(index++);
            if(rs.wasNull()){
                internalsupplychain.setStockDefinitionPerItem(null);
            } else {
                internalsupplychain.setStockDefinitionPerItem(new StockDefinitionPerItem(stockDefinitionPerItem_ID));
            }
            internalsupplychain.setDefinitionLevel(rs.getInt(index++));
            internalsupplychain.setGradeCategory(rs.getInt(index++));
            internalsupplychain.setSequenceNumber(rs.getShort(index++));
            // Unlike getCollection, the supplier is left holding only its ID, because
            // genericLoadInfo is not called here.
            internalsupplychain.setSupplier(new Supplier(rs.getLong(index++)));
            internalsupplychain.setSystemUserID(rs.getLong(index++));
            internalsupplychain.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override 
    public void loadDetails(InternalSupplyChain internalsupplychain) throws ServerArchipelException {
    }


    /*
    * Creates or updates the InternalSupplyChain info.
    * Sets the auditing data (time stamp and systemUser_id) with the current values.
    * Throws an exception if error.
    */
    public long createOrStore(PreparedStatement stmt, InternalSupplyChain internalsupplychain, long sysUserID, boolean createOperation) throws Exception {

        //Initialisations
        long id = 0;
        int index = 1;

        //part : ID
        if (createOperation) {
            // On create the key comes from getTableNextID and is set on the object before binding,
            // so the caller sees it as well as getting it back; store gets 0.
            try
                { id = getTableNextID(Transaction.getConnection(),"INTERNALSUPPLYCHAIN"); }
            catch (Exception ex)
                { throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex); }
            internalsupplychain.setID(id);
            // Only the insert has the ID as its first placeholder. The update binds the ID last,
            // as its WHERE parameter.
            stmt.setLong(index++, internalsupplychain.getID());
        }
        //part : BO Properties
        if (internalsupplychain.getStockroom() == null) {
            // A missing reference is bound as a NUMERIC NULL, so the column is cleared rather than
            // set to 0.
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, internalsupplychain.getStockroom().getID());
        }
        if (internalsupplychain.getStockroomProduct() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, internalsupplychain.getStockroomProduct().getID());
        }
        if (internalsupplychain.getStockDefinitionPerItem() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, internalsupplychain.getStockDefinitionPerItem().getID());
        }
        stmt.setInt(index++, internalsupplychain.getDefinitionLevel()); 
        stmt.setInt(index++, internalsupplychain.getGradeCategory()); 
        // The short sequence number is widened to int for binding.
        stmt.setInt(index++, internalsupplychain.getSequenceNumber()); 
        // A supplier is required: a null supplier throws NullPointerException here, before the
        // statement runs.
        stmt.setLong(index++, internalsupplychain.getSupplier().getID()); 
        //part : Auditing Properties
        stmt.setLong(index++, sysUserID);
        // The timestamp written is the current time, not the one held by the object, and the
        // object is not updated with it.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(index++, internalsupplychain.getID());

        //Execute
        int rows = stmt.executeUpdate();
        // An update that matches no row is reported as NO_DATA_FOUND; inserts are not checked.
        if (!createOperation && rows == 0) //no record updated
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }


    /**
     * This method returns the real DB columns
     * that have set as REFERENCE on the INTERNALSUPPLYCHAIN Table, and correspond
     * to properties of current BO Class.
     * <p>
     * The returned values are used to construct composite queries
     * that join tables for retrieving filtered data.
     * @param property on the BO class
     * @return the equivalent real DB column on the current DB table
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Matching is exact and case-sensitive, so "stockRoom" or "definitionLevel" is rejected,
        // and a null property throws NullPointerException from equals.
        if (property.equals("stockroom"))
            return("INTERNALSUPPLYCHAIN.STOCKROOM_ID");
        else if (property.equals("stockDefinitionPerItem"))
            return("INTERNALSUPPLYCHAIN.STOCKDEFINITIONPERITEM_ID");
        else if (property.equals("stockroomProduct"))
            return("INTERNALSUPPLYCHAIN.STOCKROOMPRODUCT_ID");
        else if (property.equals("definitionlevel"))
            return("INTERNALSUPPLYCHAIN.DEFINITIONLEVEL");
        else if (property.equals("gradecategory"))
            return("INTERNALSUPPLYCHAIN.GRADECATEGORY");
        // Only these five properties can be filtered on; sequence number, supplier and the
        // auditing columns have no mapping.
        throw new IllegalArgumentException("Wrong property : " + property);
    }


    /*
    * Creates(Inserts) the given InternalSupplyChain info to the database table.
    * For create sets the auditing data (time stamp and systemUser_id) with the current values.
    * Returns the id of the record created into the database
    * Throws an exception if error.
    */
    @Override
    public long create(PreparedStatement stmt, InternalSupplyChain internalsupplychain, long systemUser_id) throws Exception {
        // Passing true makes createOrStore assign and bind a new ID, and that ID is returned.
        return createOrStore(stmt, internalsupplychain, systemUser_id, true);
    }


    /*
    * Updates the given InternalSupplyChain info to the database table.
    * For update sets the auditing data (time stamp and systemUser_id) with the current values.
    * Throws an exception if error(no data found or others).
    */
    @Override
    public void store(PreparedStatement stmt, InternalSupplyChain internalsupplychain, long systemUser_id) throws Exception {
        // The 0 returned for updates is discarded. A missing row still surfaces as the
        // SQLException thrown by createOrStore.
        createOrStore(stmt, internalsupplychain, systemUser_id, false);
    }


    //============ SQL statements
    // Auditing columns are at the end

    private static String getSQLSelectAll() {
        // getCollection reads this column order by position, so reordering the list means
        // reordering its reads.
        return
" select INTERNALSUPPLYCHAIN_ID, STOCKROOM_ID, STOCKROOMPRODUCT_ID, "+
    "STOCKDEFINITIONPERITEM_ID, DEFINITIONLEVEL, GRADECATEGORY, "+
    "SEQUENCENUMBER, SUPPLIER_ID, SYSTEMUSER_ID, TIMESTAMP "+
" from INTERNALSUPPLYCHAIN "+
" where 0=0";
    }
    /**
     * Same column order as the select-all query, so loadInfo can read by position after skipping
     * the ID.
     */
    private static String getSQLSelectOneRecord() {
        return
" select INTERNALSUPPLYCHAIN_ID, STOCKROOM_ID, STOCKROOMPRODUCT_ID, STOCKDEFINITIONPERITEM_ID, DEFINITIONLEVEL, GRADECATEGORY, SEQUENCENUMBER, SUPPLIER_ID, SYSTEMUSER_ID, TIMESTAMP " +
" from INTERNALSUPPLYCHAIN " +
" where INTERNALSUPPLYCHAIN_ID = ? ";
    }
    
    /**
     * The count given to getParams equals the ten columns listed. The column order is the binding
     * order of createOrStore on create: ID first, auditing last.
     */
    private static String getSQLInsert() {
        return
" insert into INTERNALSUPPLYCHAIN "+
" (INTERNALSUPPLYCHAIN_ID, STOCKROOM_ID, STOCKROOMPRODUCT_ID, STOCKDEFINITIONPERITEM_ID, DEFINITIONLEVEL, GRADECATEGORY, SEQUENCENUMBER, SUPPLIER_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
" values ( " + getParams(10) + " )";
    }

    /**
     * Nine SET parameters are followed by the ID in the WHERE clause. createOrStore and
     * updateInternalSupplyChains bind in this order when not inserting.
     */
    private static String getSQLUpdate() {
        return
" update INTERNALSUPPLYCHAIN "+
" set  STOCKROOM_ID = ?, STOCKROOMPRODUCT_ID = ?, STOCKDEFINITIONPERITEM_ID = ?, DEFINITIONLEVEL = ?, GRADECATEGORY = ?, SEQUENCENUMBER = ?, SUPPLIER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
" where INTERNALSUPPLYCHAIN_ID = ? ";
    }
    private static String getSQLDelete() {
        return
" delete from INTERNALSUPPLYCHAIN where INTERNALSUPPLYCHAIN_ID = ? ";
    }
    /**
     * FOR UPDATE locks the row until the transaction ends while returning its auditing columns.
     */
    private static String getLockAndGetUpdateInfo() {
        return
" select SYSTEMUSER_ID, TIMESTAMP from INTERNALSUPPLYCHAIN where INTERNALSUPPLYCHAIN_ID = ? for update ";
    }



    // Business Logic methods


    @Override
    public void updateInternalSupplyChains(ArrayList iscList)
        throws ServerArchipelException {

        //Initialisations
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Each element is cast to InternalSupplyChain, so any other type fails the cast. Flag
            // 'D' deletes through remove, a positive ID updates, and any other ID inserts.
            Iterator it = iscList.iterator();
            while (it.hasNext()) {
                InternalSupplyChain isc = (InternalSupplyChain)it.next();
                if (isc.getDbFlag() == 'D') {
                    remove(isc.getID());
                } else {
                    boolean addMode = false;
                    String sqlStmt;
                    if (isc.getID() > 0)
                        sqlStmt = getSQLUpdate();
                    else {
                        sqlStmt = getSQLInsert();
                        addMode = true;
                    }
                    stmt = con.prepareStatement(sqlStmt);
                    int index= 1;
                    // For inserts the key comes from the single-argument getTableNextID and takes
                    // the first placeholder.
                    if (addMode)
                        stmt.setLong(index++, getTableNextID("INTERNALSUPPLYCHAIN"));
                    if (isc.getStockroom() == null) {
                        stmt.setNull(index++, Types.NUMERIC);
                    } else {
                        stmt.setLong(index++, isc.getStockroom().getID());
                    }
                    if (isc.getStockroomProduct() == null) {
                        stmt.setNull(index++, Types.NUMERIC);
                    } else {
                        stmt.setLong(index++, isc.getStockroomProduct().getID());
                    }
                    if (isc.getStockDefinitionPerItem() == null) {
                        stmt.setNull(index++, Types.NUMERIC);
                    } else {
                        stmt.setLong(index++, isc.getStockDefinitionPerItem().getID());
                    }
                    stmt.setInt(index++, isc.getDefinitionLevel());
                    stmt.setInt(index++, isc.getGradeCategory());
                    stmt.setInt(index++, isc.getSequenceNumber());
                    stmt.setLong(index++, isc.getSupplier().getID());
                    // Auditing values come from getSysUserID and the current time, matching
                    // createOrStore.
                    stmt.setLong(index++, getSysUserID());
                    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
                    if (!addMode)
                        stmt.setLong(index++, isc.getID());
                    stmt.execute();
                    // A new statement is prepared for every element, so each one is closed once
                    // its row is written. The finally block covers a statement left open when an
                    // exception stops the loop.
                    DbUtils.close(stmt);
                }
            }
        }  catch (Exception e) {
           ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
    }


    // Returns the supplier IDs of the first (highest) matching grade category
    // for the given level, ordered by sequence number.
    @Override
    public ArrayList<Long> getInternalSupplyChain(long levelID, int definitionLevel, int gradeCategory)
        throws ServerArchipelException {

        //Initialisations
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<Long> internalSuppliersIDs = null;

        try {
            //Get sql statment.
            String sqlStatement=
" SELECT isp.gradecategory, isp.supplier_id "+
"  FROM internalsupplychain isp "+
" WHERE isp.definitionlevel = ? "+ // definitionLevel
"   AND isp.gradecategory in (?,?)"; // current, alternative
            // The fourth placeholder depends on the level: 1 filters on stockroom, 2 on stockroom
            // product, 3 on stock definition per item.
            switch (definitionLevel) {
                case 1:
                    sqlStatement += " AND isp.stockroom_id = ? "; break;
                case 2:
                    sqlStatement += " AND isp.stockroomproduct_id = ? "; break;
                case 3:
                    sqlStatement += " AND isp.stockdefinitionperitem_id = ? "; break;
            }
            // For a positive requested category, descending order puts its rows ahead of the
            // fallback category 0. Sequence number orders suppliers within a category.
            sqlStatement += " ORDER BY isp.gradecategory DESC, isp.sequencenumber ASC ";

            //get statement.
            stmt = con.prepareStatement(sqlStatement);

            { //bind variables
                int i=1;

                // Binding order is level, requested category, fallback category 0, then the level
                // ID used by the switch clause.
                stmt.setInt(i++, definitionLevel);
                stmt.setInt(i++, gradeCategory);
                stmt.setInt(i++, 0);
                stmt.setLong(i++, levelID);
            }

            // Execute the query
            rs = stmt.executeQuery();

            //Get the data from the result set of the query
            internalSuppliersIDs = new ArrayList<Long>();
            // -1 means no row has been read yet, so the first row always fixes which category is
            // taken.
            int currentGradeCategory = -1;
            // Reading stops at the first row whose category differs. Example: for requested 3 with
            // rows (3,S7),(3,S2),(0,S9) the result is [S7,S2]; with only (0,S9),(0,S4) it is
            // [S9,S4]; with no rows it is empty.
            while (rs.next() && (currentGradeCategory < 0 ||
                                 currentGradeCategory == rs.getInt(1))) {
                currentGradeCategory = rs.getInt(1);
                internalSuppliersIDs.add(rs.getLong(2));
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        //return result
        return internalSuppliersIDs;
    }

    /*
     * the on the fly implementation of the deletion based on the stockRoom, stockDefinitionPerItem and/or gradeCategory
     */
    @Override
    public void deleteInternalSupplyChains(long stockRoomID, long stockDefinitionPerItemID, int gradeCategory)
        throws ServerArchipelException {
        //Initialisations
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Grade category always filters. A positive stockroom ID wins over a positive stock
            // definition ID, and if both are 0 or negative every row with that grade category is
            // deleted.
            String sqlStmt = "DELETE FROM INTERNALSUPPLYCHAIN ISC WHERE ISC.GRADECATEGORY = ?\n";
            if (stockRoomID > 0)
                sqlStmt=sqlStmt.concat("AND ISC.STOCKROOM_ID = ?\n");
            else if (stockDefinitionPerItemID > 0)
                sqlStmt=sqlStmt.concat("AND ISC.STOCKDEFINITIONPERITEM_ID = ?\n");
            stmt = con.prepareStatement(sqlStmt);
            int index= 1;
            stmt.setInt(index++, gradeCategory);
            // The same precedence picks the second bind, so placeholders and values stay in step.
            if (stockRoomID > 0)
                stmt.setLong(index++, stockRoomID);
            else if (stockDefinitionPerItemID > 0)
                stmt.setLong(index++, stockDefinitionPerItemID);

            stmt.execute();
        }  catch (Exception e) {
           ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e1) {
                ExceptionHandlerServer.handle(e1);
            }
        }
    }


}
