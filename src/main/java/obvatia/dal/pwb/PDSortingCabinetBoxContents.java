/*
 * Reads and writes SORTINGCABINETBOXCONTENTS rows, each pairing a sorting cabinet box with a
 * unique residential item, as SortingCabinetBoxContents objects over JDBC. The constructor gives
 * PDPOChild the insert, update and delete SQL, and create and store then bind those statements
 * through bindPreparedStatement, so the bound order must match the column order in both
 * statements. Reads take the connection from Transaction, build objects either through
 * mapResultSetToPo or inline, pass SQLException to ExceptionHandlerServer and close the result set
 * and statement in finally. getCollection and getCollectionForGrid append a where fragment built
 * from SelectionCriteria and bind its values after any fixed placeholders.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.bl.pwb.SortingCabinetBoxContents;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.pwb.DTOSortingCabinetBoxContents;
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

import org.springframework.stereotype.Repository;

/**
 * Spring repository bean acting as a child persistence delegate: its rows belong to one box and
 * are told apart by the pair of box ID and item ID.
 */
@Repository
public final class PDSortingCabinetBoxContents 
                    extends PDPOChild<SortingCabinetBoxContents> implements IPDSortingCabinetBoxContents {

    /**
     * Matches on box ID alone, so one call removes every item in the box; this is why the same
     * text also serves as REMOVE_ALL, while removing a single item goes through removeForURI.
     */
    private final static String REMOVE_STRING =  "delete from SORTINGCABINETBOXCONTENTS where SORTINGCABINETBOX_ID = ? ";

    /**
     * The three SQL strings go to the PDPOChild constructor; REMOVE_ALL is a field the superclass
     * holds, so it can only be assigned after super returns.
     */
    public PDSortingCabinetBoxContents() {
        super(getSQLInsert(), getSQLUpdate(), REMOVE_STRING);
        REMOVE_ALL = REMOVE_STRING;
    }

    /**
     * The set list uses the insert's column order, so bindPreparedStatement fills placeholders 1
     * to 4 for both statements.
     */
    private static String getSQLUpdate() {
        return "update SORTINGCABINETBOXCONTENTS \n" +
               "   set SORTINGCABINETBOX_ID     = ?, \n" +
               "       UNIQUERESIDENTIALITEM_ID = ?, \n" +
               "       SYSTEMUSER_ID            = ?, \n" +
               "       TIMESTAMP                = ? \n" +
               "where SORTINGCABINETBOX_ID = ? \n" +
               "  and UNIQUERESIDENTIALITEM_ID = ? ";
    }

    /**
     * getParams(4) supplies the placeholder list for the four columns, which bindPreparedStatement
     * fills in this same order.
     */
    private static String getSQLInsert() {
        return "insert into SORTINGCABINETBOXCONTENTS \n" +
               "  (SORTINGCABINETBOX_ID, \n" +
               "   UNIQUERESIDENTIALITEM_ID, \n" +
               "   SYSTEMUSER_ID, \n" +
               "   TIMESTAMP) \n" +
               " values \n" +
               "  (" + getParams(4) + ") ";
    }

    /**
     * Column order matches mapResultSetToPo when it starts at index 1; the single placeholder
     * takes the parent box ID.
     */
    private String getSQLSelectAll() {
        return "select SORTINGCABINETBOX_ID, \n" +
               "       UNIQUERESIDENTIALITEM_ID, \n" +
               "       SYSTEMUSER_ID, \n" +
               "       TIMESTAMP \n" +
               "  from SORTINGCABINETBOXCONTENTS \n" +
               " where SORTINGCABINETBOX_ID = ?";
    }

    /**
     * Filters on box ID only, so when a box holds several items the query returns several rows and
     * loadInfo maps just the first one returned.
     */
    private static String getSQLSelectOneRecord() {
        return "select SORTINGCABINETBOX_ID, \n" +
               "       UNIQUERESIDENTIALITEM_ID, \n" +
               "       SYSTEMUSER_ID, \n" +
               "       TIMESTAMP \n" +
               "  from SORTINGCABINETBOXCONTENTS \n" +
               " where SORTINGCABINETBOX_ID = ?";
    }

    /**
     * Binds the object's own ID as the box ID. When no row matches, an SQLException carrying
     * NO_DATA_FOUND is raised and handled like any other SQL error.
     */
    public void loadInfo(SortingCabinetBoxContents sbc) throws ServerArchipelException {
        Connection         con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet           rs = null;

        try {
            int index = 1;
            
            stmt = con.prepareStatement(getSQLSelectOneRecord());
            stmt.setLong(index++,  sbc.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            
            mapResultSetToPo(sbc, rs, 1);
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);    
        }
    }
    
    /**
     * Loads the item only when one is set; with a null item the call does nothing.
     */
    public void loadDetails(SortingCabinetBoxContents po) throws ServerArchipelException {
        if (po.getUri() != null) {
            genericLoadInfo(po.getUri());
        }
    }
    
    /**
     * Reads four consecutive columns starting at index: box ID, item ID (wrapped as a
     * UniqueResidentialItemProduct), user ID and timestamp. With index 1 it reads columns 1 to 4;
     * the last read does not advance index.
     */
    private void mapResultSetToPo(SortingCabinetBoxContents sbc, ResultSet rs, int index) throws SQLException {
        sbc.setSortingCabinetBox(new SortingCabinetBox(rs.getLong(index++)));
        sbc.setUri(new UniqueResidentialItemProduct(rs.getLong(index++)));
        sbc.setSystemUserID(rs.getLong(index++));
        sbc.setTimestamp(rs.getTimestamp(index));
    }

    /**
     * Binds box ID, item ID, user ID and the current clock time, so the stored timestamp never
     * comes from the object. It returns the next free position: starting at 1 it returns 5, which
     * store uses for the where clause.
     */
    private int bindPreparedStatement(PreparedStatement stmt, long sysUserID, 
    		                          SortingCabinetBoxContents sbc, int index) throws SQLException {
    	
        stmt.setLong(index++, sbc.getSortingCabinetBox().getID());
        stmt.setLong(index++, sbc.getUri().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    /**
     * Returns one new object per row of the given box, in whatever order the database returns
     * them, and an empty list when the box has no rows.
     */
    public ArrayList<SortingCabinetBoxContents> loadAll(long parentID) throws ServerArchipelException {
        Connection         con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet                  rs = null;
        ArrayList<SortingCabinetBoxContents> al = new ArrayList<>();
        

        try {
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            while (rs.next()) {
                SortingCabinetBoxContents sbc = new SortingCabinetBoxContents();
                mapResultSetToPo(sbc, rs, 1);
                al.add(sbc);
            }
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmtLoadAll);
        }
        
        return al;
    }

    
    /**
     * With no criteria, getSQLWhere returns null and the whole table is read with no binding;
     * otherwise the criteria values bind from placeholder 1, since the statement has no fixed
     * placeholders. The item is wrapped here as a plain UniqueResidentialItem.
     */
    public ArrayList<SortingCabinetBoxContents> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection         con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet           rs = null;
        ArrayList<SortingCabinetBoxContents> al = new ArrayList<>();

        try {

            // The SCB alias matters because getDBColumnByProperty returns alias-qualified names
            // such as SCB.SORTINGCABINETBOX_ID.
            String sqlStatement = "select SCB.SORTINGCABINETBOX_ID, \n" +
                                  "       SCB.UNIQUERESIDENTIALITEM_ID, \n" +
                                  "       SCB.SYSTEMUSER_ID, \n" +
                                  "       SCB.TIMESTAMP \n" +
                                  "  from SORTINGCABINETBOXCONTENTS SCB \n";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat("where " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            while (rs.next()) {
                int index = 1;

                SortingCabinetBoxContents scbc = new SortingCabinetBoxContents();
                SortingCabinetBox        sbc = new SortingCabinetBox(rs.getLong(index++));
                UniqueResidentialItem    uri = new UniqueResidentialItem(rs.getLong(index++));
                 
                scbc.setSortingCabinetBox(sbc);
                scbc.setUri(uri);
                scbc.setSystemUserID(rs.getLong(index++));
                scbc.setTimestamp(rs.getTimestamp(index));
                al.add(scbc);
            }
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Returns one DTO per distinct product code, description and size code, with the number of
     * matching rows. The description comes from a left outer join, so a product with no
     * description in the session language still appears, with a null description.
     */
    public List getCollectionForGrid(SelectionCriteria sc) throws ServerArchipelException {
        Connection         con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet           rs = null;
        List<DTOSortingCabinetBoxContents> al = new ArrayList<>();

        try {

            String sqlStatement = "select P.CODE, PRODUCT_DESC.DESCRIPTION, SD.CODE, count(*) \n" +
                                  "  from SORTINGCABINETBOXCONTENTS SCB \n" +
                                  "  join UNIQUERESIDENTIALITEMPRODUCT URI \n" + 
                                  "    on URI.UNIQUERESIDENTIALITEM_ID = SCB.UNIQUERESIDENTIALITEM_ID \n" +
                                  "  join PRODUCT P \n" +
                                  "    on P.PRODUCT_ID = URI.PRODUCT_ID \n" +
                                  "  left outer join PRODUCT_DESC \n" +
                                  "    on PRODUCT_DESC.PRODUCT_ID = P.PRODUCT_ID \n" +
                                  "   and PRODUCT_DESC.LANGUAGE_ID = ? \n" +
                                  "  join SIZEDEFINITION SD \n" +
                                  "    on SD.SIZEDEFINITION_ID = URI.SIZEDEFINITION_ID \n";

            // The where fragment has to come before the group by appended next, which is why the
            // two concatenations happen in this order.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat("where " + sqlWhere);
            }

            sqlStatement = sqlStatement.concat(" group by P.CODE, PRODUCT_DESC.DESCRIPTION, SD.CODE \n");
            stmt = con.prepareStatement(sqlStatement);
            // The language placeholder sits in the join, ahead of any where placeholder, so it
            // takes position 1 and the criteria values bind from position 2.
            stmt.setLong(1, getSession().getCurrentLanguage().getID()); 
            if (sqlWhere != null) {
                doBindVariables(2, stmt, sc);
            }

            rs = stmt.executeQuery();
            while (rs.next()) {
                int index = 1;

                DTOSortingCabinetBoxContents sbc = new DTOSortingCabinetBoxContents();
                
                sbc.setProductCode(rs.getString(index++));
                sbc.setProductDescription(rs.getString(index++));
                sbc.setSizeCode(rs.getString(index++));
                // count(*) is per group: three items of the same product and size in a box give
                // one DTO with noOfItems 3.
                sbc.setNoOfItems(rs.getInt(index++));
                
                al.add(sbc);
            }
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
    
    /**
     * Binds the four columns and executes. The returned value is obj.getID() as it stands, because
     * this table gets no generated ID.
     */
    protected long create(PreparedStatement stmt, long parentID, SortingCabinetBoxContents obj, long sysUserID) throws Exception  {
        bindPreparedStatement(stmt, sysUserID, obj, 1);
        stmt.execute();
        return obj.getID();
    }

    protected void store(PreparedStatement stmt, long parentID, SortingCabinetBoxContents obj, long sysUserID) throws Exception {
        // The update's where clause takes the fifth and sixth placeholders, bound here to the
        // object's ID and its item ID after the four bound columns.
        int index = bindPreparedStatement(stmt, sysUserID, obj, 1);
        stmt.setLong(index++, obj.getID());
        stmt.setLong(index, obj.getUri().getID());
        int rows = stmt.executeUpdate();
        // Zero rows means no row matched the box and item pair, so the update is reported as
        // NO_DATA_FOUND instead of passing silently.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * The parent is the box, so a contents object must have its box set before this is called.
     */
    protected long getParentID(PersistentObject po) {
        SortingCabinetBoxContents sbc = (SortingCabinetBoxContents) po;
        return sbc.getSortingCabinetBox().getID();
    }

    protected String getErrorMessage(PersistentObject po) {
        SortingCabinetBoxContents sbc = (SortingCabinetBoxContents) po;
        return sbc.toString();
    }

    /**
     * Only sortingBoxID is mapped; any other property name throws IllegalArgumentException. The
     * returned column uses the SCB alias that getCollection and getCollectionForGrid declare.
     */
    public String getDBColumnByProperty(String propertyName) {

        if (propertyName.equals("sortingBoxID")) {
            return "SCB.SORTINGCABINETBOX_ID";
        }
        else {
            throw new IllegalArgumentException("Wrong property : " + propertyName);
        }
    }

    /**
     * Deletes the one row that pairs item id with box sbcID; the item is bound first, matching the
     * where clause. When nothing matches, no error is raised. rs is never opened, so it reaches
     * DbUtils.close as null.
     */
    public void removeForURI(long id, long sbcID) throws ServerArchipelException {
        
        Connection         con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet           rs = null;

        try {

            String sqlStatement = 
                    "delete \n" +
                    "  from SORTINGCABINETBOXCONTENTS SCB \n" +
                    "   where SCB.UNIQUERESIDENTIALITEM_ID = ? and SCB.SORTINGCABINETBOX_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, id);
            stmt.setLong(2, sbcID);
            stmt.executeUpdate();
        }
        catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
    }

}
