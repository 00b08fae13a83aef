/*
 * Maps label layouts between LabelLayout objects and the LABELLAYOUT table, and also runs lookup
 * queries by flag, label type, plant, print engine, unique item and work order line. Inserts and
 * updates go through createOrStore, which binds values in the column order of the CREATE and STORE
 * texts. After either write, a hook stores the layout's prices and engines under its id. For a
 * default layout, the hook also clears the default flag on the default layouts that a same-type
 * criteria query returns. Boolean columns hold "Y"/"N" strings and are read back by comparing with
 * "Y". Most query methods get the connection from Transaction, close their result set and
 * statement in a finally block, and hand failures to ExceptionHandlerServer.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.LabelLayoutEngine;
import obvatia.bl.garment.LabelLayoutPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.wof.response.LabelLayoutDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 *
 * @see LabelLayout
 *
 *
 * TABLES: LABELLAYOUT
 */

@Repository
final public class PDLabelLayout extends PersistenceDelegate<LabelLayout> 
implements IPDLabelLayout
{
    /**
     * Price delegate that getCollection and loadDetails call to fetch the price of a layout in
     * effect on the current date.
     */
    private IPDLabelLayoutPrice pdLabelLayoutPrice;
    
    /**
     * Fills the inherited SQL texts. Their placeholder order is a contract with createOrStore and
     * loadInfo, so a column added here must be added there at the same position.
     */
    public PDLabelLayout() 
    {
        // Ten values bound by createOrStore in this order, with the new id first and the sterile
        // flag last.
        CREATE = "insert into LABELLAYOUT "
                + "(labellayout_id, code, description, labeltype, defaultlayout "
                + "\t, systemuser_id, timestamp, layoutreceiveonstock, usedforpool, sterile) values ("
                + getParams(10) + ")";

        // The id comes last here, which is why createOrStore binds it only after the nine data
        // columns when updating.
        STORE = "update LABELLAYOUT set "
                + "code = ?, description = ?, labeltype = ?, defaultlayout = ?,  "
                + "\tsystemuser_id = ?, timestamp = ?, layoutreceiveonstock = ?, usedforpool = ?, sterile = ? "
                + "  where labellayout_id = ?";

        // loadInfo reads this select by position 2 to 10; column 1 is the id the object already
        // carries.
        LOAD = "select labellayout_id, code, description, labeltype, defaultlayout "
                + "\t, systemuser_id, timestamp, layoutreceiveonstock, usedforpool, sterile from LABELLAYOUT "
                + "where labellayout_id = ? ";

        REMOVE = "delete from LABELLAYOUT where labellayout_id = ?";
    }

    @Override
    protected void actionsAfterCreatePO(LabelLayout obj) throws ServerArchipelException
    {
        LabelLayout ll = obj; 
        
        // Prices and engines are written under the layout's id. On create, that id was set on the
        // object by createOrStore just before the insert.
        genericStoreAll(ll.getID(), ll.getAllPrices());
        genericStoreAll(ll.getID(), ll.getAllEngines());
        
        // Only a layout flagged as default needs the follow-up pass over the rest of its label
        // type.
        if (!ll.isDefaultLayout()) {
            return;
        }
        
        // all other layouts of the same type lose their default flag
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("id", 2, Long.valueOf(ll.getID()), 9);
        sc.addCondition("labelType", 1, Integer.valueOf(ll.getLabelType()), 9);

        // getCollection also looks up the current price for each returned layout, although this
        // loop only uses the default flag.
        ArrayList restLayouts = getCollection(sc);

        if (restLayouts == null || restLayouts.isEmpty()) {
            return;
        }
        Iterator it = restLayouts.iterator();
        
        while (it.hasNext()) {
            LabelLayout po = (LabelLayout) it.next();
            // Only layouts that still carry the flag are rewritten, so layouts that are already
            // non-default cost no update.
            if (po.isDefaultLayout()) {
                po.setDefaultLayout(false);
                store(po);
            }
        }

    }

    @Override
    protected void actionsAfterStorePO(LabelLayout obj) throws ServerArchipelException 
    {
        // Updates run the same follow-up as inserts, so marking an existing layout as default also
        // clears the flag on the layouts the type query returns.
        actionsAfterCreatePO(obj);
    }

    /**
     * The method returns a list of all LabelLayouts according to a
     * SelectionCriteria object
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {

        // The connection belongs to the current transaction and is not closed here; only the
        // statement and result set are released in finally.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            // "0=0" lets the criteria text be appended with a plain " AND " whether or not it is
            // the first condition.
            String sqlStatement = "SELECT  "
                    + "LABELLAYOUT_ID,"
                    + "CODE,"
                    + "DESCRIPTION,"
                    + "LABELTYPE,"
                    + "DEFAULTLAYOUT,"
                    + "SYSTEMUSER_ID,"
                    + "TIMESTAMP, "
                    + "LAYOUTRECEIVEONSTOCK, "
                    + "USEDFORPOOL, "
                    + "STERILE"
                    + " FROM LABELLAYOUT"
                    + " WHERE 0=0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Bind values are set only when criteria produced a WHERE fragment; with no fragment
            // the statement has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();

            // The fetch size serves only as an initial capacity hint; the list grows as rows are
            // added.
            al = new ArrayList(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                LabelLayout labellayout = new LabelLayout(id);

                labellayout.setCode(rs.getString(2));
                labellayout.setDescription(rs.getString(3));
                labellayout.setLabelType(rs.getInt(4));
                // Anything other than exactly "Y", including a NULL column, reads as false.
                labellayout.setDefaultLayout("Y".equals(rs.getString(5)));
                labellayout.setSystemUserID(rs.getLong(6));
                labellayout.setTimestamp(rs.getTimestamp(7));
                labellayout.setLayoutReceiveOnStock("Y".equals(rs.getString(8)));
                labellayout.setUsedForPool("Y".equals(rs.getString(9)));
                labellayout.setSterile("Y".equals(rs.getString(10)));

                // One price lookup per row, dated now, so a layout whose prices all start in the
                // future gets whatever getActualPrice returns for no match.
                labellayout.setActualPrice(pdLabelLayoutPrice.getActualPrice(id, new Date(System.currentTimeMillis())));

                al.add(labellayout);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // If the handler returns instead of throwing, the result is null when the failure came
        // before the query ran, otherwise the rows read up to the failure.
        return al;

    }

    
    /**
     * Returns layouts grouped by label type, each with its newest price that has already started,
     * in a single joined query rather than one price lookup per layout.
     */
    @Override
    public HashMap getCollectionPerTypes(ArrayList types)
            throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        HashMap map = null;

        try {
            // The date filter sits in the ON clause, not in WHERE. Layouts with no started price
            // still appear once, with NULL price columns, instead of being dropped.
            String sqlStatement
                    = "SELECT  "
                    + "A.LABELLAYOUT_ID,"
                    + "A.CODE,"
                    + "A.DESCRIPTION,"
                    + "A.LABELTYPE,"
                    + "A.DEFAULTLAYOUT,"
                    + "A.SYSTEMUSER_ID,"
                    + "A.TIMESTAMP, "
                    + "A.LAYOUTRECEIVEONSTOCK, "
                    + "A.USEDFORPOOL, "
                    + "A.STERILE, "
                    + "B.LABELLAYOUTPRICE_ID, "
                    + "B.STARTDATE, "
                    + "B.PRICE, "
                    + "B.SYSTEMUSER_ID, "
                    + "B.TIMESTAMP "
                    + "FROM LABELLAYOUT A LEFT OUTER JOIN  LABELLAYOUTPRICE B ON B.LABELLAYOUT_ID = A.LABELLAYOUT_ID AND B.STARTDATE <= ?  ";

            // Builds the type list from each element's String.valueOf. For example, types [1, 3]
            // give "WHERE LABELTYPE IN ( 1, 3) ". A null or empty list adds no filter, so every
            // layout is returned.
            if (types != null && !types.isEmpty()) {
                sqlStatement += "WHERE LABELTYPE IN ( ";
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < types.size(); i++) {
                    if (i > 0) {
                        ABSStringUtils.concatenateStringsToStringBuilder(stringBuilder, ", ");
                    }
                    ABSStringUtils.concatenateStringsToStringBuilder(stringBuilder, String.valueOf(types.get(i)));
                }
                sqlStatement += stringBuilder.toString() + ") ";
            }

            // Rows of one layout are adjacent, with the latest started price first. The row loop
            // relies on this to keep only the first row per layout.
            sqlStatement += "ORDER BY A.LABELLAYOUT_ID, B.STARTDATE DESC ";

            stmt = con.prepareStatement(sqlStatement);

            // The only placeholder is the join's start-date bound, set to today's date.
            stmt.setDate(1, new java.sql.Date(System.currentTimeMillis()));

            rs = stmt.executeQuery(); 
            
            map = new HashMap();
            // Holds the id of the layout built last. A row with the same id is a further, older
            // price row and is skipped by the check below.
            long id = 0; 
            
            while (rs.next()) { 
                int i = 1;
                
                // rows are ordered by newest price first; only the first row per layout is used
				if(id == rs.getLong(i)) {
					continue;
				}
                    
                // After this read, i is 2, and the following reads walk columns 2 to 10 of the
                // layout, then 11 to 15 of the price.
                id = rs.getLong(i++);
                LabelLayout labellayout = new LabelLayout(id);

                labellayout.setCode(rs.getString(i++));
                labellayout.setDescription(rs.getString(i++));
                labellayout.setLabelType(rs.getInt(i++));
                labellayout.setDefaultLayout("Y".equals(rs.getString(i++)));
                labellayout.setSystemUserID(rs.getLong(i++));
                labellayout.setTimestamp(rs.getTimestamp(i++));
                labellayout.setLayoutReceiveOnStock("Y".equals(rs.getString(i++)));
                labellayout.setUsedForPool("Y".equals(rs.getString(i++)));
                labellayout.setSterile("Y".equals(rs.getString(i++)));

                long idLLPrice = rs.getLong(i++);

                // getLong returns 0 for NULL, so wasNull is what tells a layout without a started
                // price apart from a price row.
                if (!rs.wasNull()) {
                    labellayout.setActualPrice(new LabelLayoutPrice(idLLPrice));

                    labellayout.getActualPrice().setStartDate(rs.getDate(i++));
                    labellayout.getActualPrice().setPrice(rs.getDouble(i++));
                    labellayout.getActualPrice().setSystemUserID(rs.getLong(i++));
                    labellayout.getActualPrice().setTimestamp(rs.getTimestamp(i++));
                } else {
                    // Steps past the four unread price columns so that i ends at 16 on both
                    // branches.
                    i++;
                    i++;
                    i++;
                    i++;
                }
                
                // Keys are the boxed int label type. Each list keeps the layouts in ascending id
                // order from the query's ORDER BY.
                ArrayList list = (ArrayList) map.get(labellayout.getLabelType());
                if(list == null) {
                    list = new ArrayList();
                    list.add(labellayout);
                    map.put(labellayout.getLabelType(), list);
                } else {
                    list.add(labellayout);
                }

            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        // The map has no entry for a requested type that has no layouts. If the handler returns
        // after a failure, the map may be null or partly filled.
        return map;

    }
    
    
    
    /**
     * Runs the statement passed in, with the id bound to placeholder 1, and copies columns 2 to 10
     * onto the given object. The statement itself is left open for the caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, LabelLayout po) throws Exception {

        LabelLayout labellayout = po;

        stmt.setLong(1, labellayout.getID());
        ResultSet rs = null;

        try {
            rs = stmt.executeQuery();

            if (!rs.next()) {
                // An empty result is reported as an SQLException carrying the NO_DATA_FOUND code
                // rather than leaving the object half filled.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            labellayout.setCode(rs.getString(2));
            labellayout.setDescription(rs.getString(3));
            labellayout.setLabelType(rs.getInt(4));
            labellayout.setDefaultLayout("Y".equals(rs.getString(5)));
            labellayout.setSystemUserID(rs.getLong(6));
            labellayout.setTimestamp(rs.getTimestamp(7));
            labellayout.setLayoutReceiveOnStock("Y".equals(rs.getString(8)));
            labellayout.setUsedForPool("Y".equals(rs.getString(9)));
            labellayout.setSterile("Y".equals(rs.getString(10)));

        } 
        finally {
            DbUtils.close(rs);
        }

    }

    /**
     * Fills a map keyed by layout id in one query. Each found row replaces the map value with a
     * freshly built LabelLayout, and keys with no row keep their original value. Prices and
     * engines are not loaded.
     */
    @Override
    public void loadInfoMultiple(Map<Long, LabelLayout> hmLabelLayout) throws ServerArchipelException {

        // Returns early on an empty map so that no condition with zero placeholders is built.
        if (hmLabelLayout.isEmpty()) {
            return;
        }

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // The condition is sized by the map size, so it must have one placeholder per key for
            // the binding loop below.
            String sqlStatement = "select LABELLAYOUT_ID, CODE, DESCRIPTION, LABELTYPE, DEFAULTLAYOUT, "
                    + "SYSTEMUSER_ID, TIMESTAMP, LAYOUTRECEIVEONSTOCK, USEDFORPOOL, STERILE from LABELLAYOUT where "
                    + prepareConditionsForSqlInSplitted("labellayout_id", hmLabelLayout.size());

            stmt = con.prepareStatement(sqlStatement);

            int index = 1;
            // Keys are bound in entry-set order; any order works, since rows are matched back by
            // the id read from each row.
            for (Map.Entry<Long, LabelLayout> bu : hmLabelLayout.entrySet()) {
                stmt.setLong(index++, bu.getKey());
            }

            rs = stmt.executeQuery();

            while (rs.next()) {
                index = 1;
                LabelLayout labelLayout = new LabelLayout(rs.getLong(index++));

                labelLayout.setCode(rs.getString(index++));
                labelLayout.setDescription(rs.getString(index++));
                labelLayout.setLabelType(rs.getInt(index++));
                labelLayout.setDefaultLayout("Y".equals(rs.getString(index++)));
                labelLayout.setSystemUserID(rs.getLong(index++));
                labelLayout.setTimestamp(rs.getTimestamp(index++));
                labelLayout.setLayoutReceiveOnStock("Y".equals(rs.getString(index++)));
                labelLayout.setUsedForPool("Y".equals(rs.getString(index++)));
                labelLayout.setSterile("Y".equals(rs.getString(index)));

                // Only values are replaced, never keys, so the map's key set is unchanged.
                hmLabelLayout.put(labelLayout.getID(), labelLayout);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

    }

    
        /**
         * Loads all prices and engines of the layout, plus the price in effect now, onto the given
         * object.
         */
        @Override
    public void loadDetails(LabelLayout po) throws ServerArchipelException {
        LabelLayout labellayout = po;

        labellayout.setAllPrices(genericLoadAll(labellayout.getID(), LabelLayoutPrice.class));
        labellayout.setActualPrice(pdLabelLayoutPrice.getActualPrice(labellayout.getID(), new Date(System.currentTimeMillis())));
        labellayout.setAllEngines(genericLoadAll(labellayout.getID(), LabelLayoutEngine.class));
    }
    
    /**
     * Shared by create and store. On create, it fetches the next id from LABELLAYOUT and binds it
     * first. On store, it binds the object's id last, matching the WHERE clause of STORE.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

        long id = 0;
        int index = 1;
        LabelLayout labellayout = (LabelLayout) po;

        if (createOperation) {
            // The id is set on the object before the insert runs, so the after-create hook can
            // store children under it.
            id = getTableNextID(Transaction.getConnection(), "LABELLAYOUT");
            stmt.setLong(index++, id);
            po.setID(id);
        }

        stmt.setString(index++, labellayout.getCode());
        stmt.setString(index++, labellayout.getDescription());
        stmt.setInt(index++, labellayout.getLabelType());
        stmt.setString(index++, labellayout.isDefaultLayout() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The system user and timestamp always come from the caller and the current time, never
        // from the object's own fields.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, labellayout.isLayoutReceiveOnStock() ? "Y" : "N");
        stmt.setString(index++, labellayout.isUsedForPool() ? "Y" : "N");
        stmt.setString(index++, labellayout.isSterile() ? "Y" : "N");

        // Update path: parameter 10 is the id in the WHERE clause.
        if(!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that touches no row means the layout no longer exists, and this is reported as
        // NO_DATA_FOUND. A zero-row insert is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Returns the new id on create and 0 on store.
        return id;
    }

    /**
     * the method creates a new LabelLayout in Table LABELLAYOUT
     */
    @Override
    public long create(PreparedStatement stmt, LabelLayout po, long sysUserID) throws Exception {
        // Returns the id assigned by createOrStore.
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LabelLayout po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Translates criteria property names, such as "id" and "labelType" used by the after-write
     * hook, into LABELLAYOUT columns. A null property throws NullPointerException at the first
     * comparison.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("labelType")) {
            return "LABELTYPE";
        }
        else if ("id".equals(property)) {
            return "LABELLAYOUT_ID";
        }
        else if (property.equals("id")) {
            return "LABELLAYOUT_ID";
        }
        else if (property.equals("layoutReceiveOnStock")) {
            return "LAYOUTRECEIVEONSTOCK";
        }
        else if (property.equals("usedForPool")) {
            return "USEDFORPOOL";
        }
        else if (property.equals("defaultLayout")) {
            return "DEFAULTLAYOUT";
        }
        else if (property.equals("sterile")) {
            return "STERILE";
            
        }
        else {
            // Properties such as "code" or "description" are not mapped and end here.
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * The method returns a default labellayout for a given labeltyp
     */
    @Override
    public LabelLayout getDefaultLabelLayout(int labelType) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // With no ORDER BY, if several layouts of the type carry the flag, the database
            // decides which one is returned.
            stmt = con.prepareStatement("SELECT LABELLAYOUT_ID,CODE,DESCRIPTION"
                    + " FROM LABELLAYOUT"
                    + " WHERE DEFAULTLAYOUT = 'Y' AND LABELTYPE = ? ");

            stmt.setInt(1, labelType);

            rs = stmt.executeQuery();
            new ArrayList(rs.getFetchSize());

            if (!rs.next()) {
                return null;
            }

            LabelLayout labellayout = new LabelLayout(rs.getLong(1));

            labellayout.setCode(rs.getString(2));
            labellayout.setDescription(rs.getString(3));
            // Type and default flag are taken from the query's own conditions rather than read;
            // the remaining fields are left unset.
            labellayout.setLabelType(labelType);
            labellayout.setDefaultLayout(true);

            return labellayout;
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return null;
    }

    
    /**
     * Returns the label type of one layout, or -1 when no row has the id or when the handler
     * returns after a failure.
     */
    @Override
    public int getLabelLayoutType(long labelLayoutID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement("SELECT LABELTYPE"
                    + " FROM LABELLAYOUT"
                    + " WHERE LABELLAYOUT_ID = ? ");

            stmt.setLong(1, labelLayoutID);

            rs = stmt.executeQuery();
            new ArrayList(rs.getFetchSize());

            if (!rs.next()) {
                return -1;
            }

            return rs.getInt(1);
            
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return -1;
    }

    
        @Override
    public LabelLayout getLabelLayoutForPoolItems() throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        LabelLayout labelLayout = null;

        try {
            stmt = con.prepareStatement("select LL.LABELLAYOUT_ID, LL.CODE, LL.DESCRIPTION\n"
            		+ "  from LABELLAYOUT LL\n"
            		+ " where LL.LABELTYPE = ?\n"
            		+ "   and LL.USEDFORPOOL = 'Y'");
            
            // The label type is bound as the literal 1 via setLong. Only the first matching row's
            // id, code and description are read, and null means no match.
            stmt.setLong(1, 1L);

            rs = stmt.executeQuery();

            if (rs.next()) {
            	labelLayout = new LabelLayout(rs.getLong(1));
            	labelLayout.setCode(rs.getString(2));
            	labelLayout.setDescription(rs.getString(3));
            }            
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        return labelLayout;
    }

    /**
     * Finds a layout other than exceptedLLID that has the receive-on-stock flag. A non-null result
     * is fully loaded through load; null means no such layout exists.
     */
    @Override
    public LabelLayout getLabelLayoutForReceiveOnStock(long exceptedLLID) throws ServerArchipelException 
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement("SELECT LABELLAYOUT_ID"
                    + " FROM LABELLAYOUT"
                    + " WHERE LAYOUTRECEIVEONSTOCK = 'Y' AND LABELLAYOUT_ID <> ? ");

            // Passing the layout being edited here keeps it from matching itself.
            stmt.setLong(1, exceptedLLID);

            rs = stmt.executeQuery();
            new ArrayList(rs.getFetchSize());

            if (!rs.next()) {
                return null;
            }

            LabelLayout ll = new LabelLayout(rs.getLong(1));
            load(ll);
            
            return ll;
            
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        return null;
    }

	    
    /**
     * Same pattern as the receive-on-stock lookup, but for the used-for-pool flag. The first other
     * flagged layout is loaded in full, and null is returned when there is none.
     */
    @Override
    public LabelLayout getLabelLayoutForUsedForPool(long exceptedLLID) throws ServerArchipelException 
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement("SELECT LABELLAYOUT_ID"
                    + " FROM LABELLAYOUT"
                    + " WHERE USEDFORPOOL = 'Y' AND LABELLAYOUT_ID <> ?");

            stmt.setLong(1, exceptedLLID);

            rs = stmt.executeQuery();

            if (!rs.next()) {
                return null;
            }

            LabelLayout ll = new LabelLayout(rs.getLong(1));

            load(ll);
            
            return ll;
            
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        return null;
    }

    
    /**
     * Picks one layout assigned to the given plant and print engine through LABELLAYOUTENGINE, and
     * loads it in full. Null is returned when no assignment exists.
     */
    @Override
    public LabelLayout getDefaultConfiguredLabelLayout(long plantID,
                                                       long labelPrintEngineID) throws ServerArchipelException 
    {
        LabelLayout labelLayout = null;
    
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement = null;

        try {
            // The first row wins. Rows are sorted by the engine's default column descending, then
            // by the layout's DEFAULTLAYOUT descending, where 'Y' sorts before 'N'.
            sqlStatement = "select distinct e.LABELLAYOUT_ID, e.DEFAULTLABELLAYOUTENGINE, l.DEFAULTLAYOUT "
                                             + "from LABELLAYOUT l, LABELLAYOUTENGINE e "
                                             + "where l.LABELLAYOUT_ID=e.LABELLAYOUT_ID "
                                             + "and e.PLANT_ID=? and e.LABELPRINTENGINE_ID=? "
                                             + "order by e.DEFAULTLABELLAYOUTENGINE desc, l.DEFAULTLAYOUT desc ";
            int i = 1;

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(i++, plantID);
            stmt.setLong(i++, labelPrintEngineID);

            rs = stmt.executeQuery();

            if (!rs.next()) {
                return null;
            }
            labelLayout = new LabelLayout(rs.getLong(1));
            load(labelLayout);

            return labelLayout;

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return null;
    }

        
    /**
     * Reads the layout id recorded in v_uniqueorpack for one unique item. Only the first selected
     * column is used, and -1 means no row. SQL errors propagate to the caller.
     */
    @Override
    public long getLayoutForReprintLabels(long uniqueItemID) throws SQLException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlString = null;

        try {
            sqlString = "select v.labellayout_id, v.product_id, v.sizedefinition_id, v.businessunit_id "
                    + "from v_uniqueorpack v where v.uniqueitem_id = ?";
            int i = 1;

            stmt = con.prepareStatement(sqlString);
            stmt.setLong(i++, uniqueItemID);

            rs = stmt.executeQuery();

            if (!rs.next()) {
                return -1L;
            }
            
            return rs.getLong(1);
            
        } finally {
            DbUtils.close(stmt);
        }
    }
    
    /**
     * True when some layout other than labelLayoutID has label type 8. The id is bound last, after
     * the type.
     */
    @Override
    public boolean existsLabelLayoutForCurtains(long labelLayoutID) throws ServerArchipelException {
    	Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlString = null;
        int index = 1;

        try {
            sqlString = "select 1\r\n" + 
            		"  from LABELLAYOUT LL\r\n" + 
            		" where LL.LABELTYPE = ?\r\n" + 
            		"   and LL.LABELLAYOUT_ID <> ?\r\n";
            stmt = con.prepareStatement(sqlString);

            stmt.setLong(index++, 8L);
            stmt.setLong(index, labelLayoutID);

            rs = stmt.executeQuery();

            return rs.next();
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        return false;
    }
    
    /**
     * Returns id, code and description of the first layout with label type 8, or null when there
     * is none.
     */
    @Override
    public LabelLayout getLabelLayoutForCurtains() throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlString = null;
        LabelLayout labelLayout = null;

        try {
            sqlString = "select LL.LABELLAYOUT_ID, LL.CODE, LL.DESCRIPTION\r\n" + 
            		"  from LABELLAYOUT LL\r\n" + 
            		" where LL.LABELTYPE = ?";
			
            stmt = con.prepareStatement(sqlString);
            stmt.setLong(1, 8L);

            rs = stmt.executeQuery();

            if (rs.next()) {
            	int index = 1;
            	
            	labelLayout = new LabelLayout(rs.getLong(index++));
            	labelLayout.setCode(rs.getString(index++));
            	labelLayout.setDescription(rs.getString(index));
            }            
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        return labelLayout;
    }
    
    
    /**
     * Resolves up to two label layouts, the code layout and the name layout, for a work order line
     * as of the delivery date, and returns them as DTOs.
     */
    @Override  
    public List<LabelLayoutDTO> getCodeNameLabelLayoutForIssueGarmentWorkOrder(long workOrderLineID, 
                                                                               Date deliveryDate)
        throws ServerArchipelException 
    {
    	Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlString = null;
        int index = 1;
        List<LabelLayoutDTO> labelLayoutList = new ArrayList<>();

        try {
            // The first branch matches the line's exact size definition, and the second matches a
            // size definition whose code is '*'. "order by 1" puts the exact match first, and
            // ROWNUM = 1 keeps only that one. Each layout id is then taken from the wearer
            // function if set, else from the product list entry, else from the customer. UNPIVOT
            // turns the two ids into rows, dropping NULLs. If no product list entry matches, the
            // join on PLPC yields nothing and the list is empty.
            sqlString = "with PLPCINFO as\n" + 
            		" ((select 1,\n" + 
            		"          WOL.WORKORDERLINE_ID WOL_ID,\n" + 
            		"          PLPC1.CODELABELLAYOUT_ID,\n" + 
            		"          PLPC1.NAMELABELLAYOUT_ID\n" + 
            		"     from PRODUCTLISTPERCUSTOMER PLPC1\n" + 
            		"     join WORKORDERLINE WOL\n" + 
            		"       on WOL.PRODUCT_LINK_ID = PLPC1.PRODUCT_ID\n" + 
            		"      and WOL.FINISHINGMETHOD_ID = PLPC1.FINISHINGMETHOD_ID\n" + 
            		"      and WOL.SIZEDEFINITION_LINK_ID = PLPC1.SIZEDEFINITION_ID\n" + 
            		"      and PLPC1.DATEINACTIVE > ?\n" + 
            		"      and PLPC1.DATEACTIVE <= ?\n" + 
            		"      and WOL.WORKORDERLINE_ID = ?\n" + 
            		"   union all\n" + 
            		"   select 2,\n" + 
            		"          WOL.WORKORDERLINE_ID WOL_ID,\n" + 
            		"          PLPC1.CODELABELLAYOUT_ID,\n" + 
            		"          PLPC1.NAMELABELLAYOUT_ID\n" + 
            		"     from PRODUCTLISTPERCUSTOMER PLPC1\n" + 
            		"     join WORKORDERLINE WOL\n" + 
            		"       on WOL.PRODUCT_LINK_ID = PLPC1.PRODUCT_ID\n" + 
            		"      and WOL.FINISHINGMETHOD_ID = PLPC1.FINISHINGMETHOD_ID\n" + 
            		"      and PLPC1.SIZEDEFINITION_ID =\n" + 
            		"          (select SD.SIZEDEFINITION_ID\n" + 
            		"             from SIZEDEFINITION SD\n" + 
            		"            where SD.CODE = '*')\n" + 
            		"      and PLPC1.DATEINACTIVE > ?\n" + 
            		"      and PLPC1.DATEACTIVE <= ?\n" + 
            		"      and WOL.WORKORDERLINE_ID = ?) order by 1),\n" + 
            		"PLPC as\n" + 
            		" (select * from PLPCINFO where ROWNUM = 1),\n" + 
            		"DEFINEDLABELLAYOUT as\n" + 
            		" (select COALESCE(WF.CODELABELLAYOUT_ID,\n" + 
            		"                  PLPC.CODELABELLAYOUT_ID,\n" + 
            		"                  C.CODELABELLAYOUT_ID) as COL1,\n" + 
            		"         COALESCE(WF.NAMELABELLAYOUT_ID,\n" + 
            		"                  PLPC.NAMELABELLAYOUT_ID,\n" + 
            		"                  C.NAMELABELLAYOUT_ID) as COL2\n" + 
            		"    from WORKORDERLINE WOL\n" + 
            		"    join WORKORDER WO\n" + 
            		"      on WO.WORKORDER_ID = WOL.WORKORDER_ID\n" + 
            		"    join WEAREREMPLOYMENT WEMP\n" + 
            		"      on WO.WEAREREMPLOYMENT_LINK_ID = WEMP.WEAREREMPLOYMENT_ID\n" + 
            		"    left outer join WEARERFUNCTION WF\n" + 
            		"      on WF.WEARERFUNCTION_ID = WEMP.WEARERFUNCTION_ID\n" + 
            		"    join WEARER W\n" + 
            		"      on WEMP.WEARER_ID = W.WEARER_ID\n" + 
            		"    join CUSTOMER C\n" + 
            		"      on W.CUSTOMER_ID = C.CUSTOMER_ID\n" + 
            		"    join PLPC\n" + 
            		"      on PLPC.WOL_ID = WOL.WORKORDERLINE_ID),\n" + 
            		"DEFINEDLABELLAYOUTROWS as\n" + 
            		" (select * from DEFINEDLABELLAYOUT UNPIVOT(COLVALUE for COL in(COL1, COL2)))\n" + 
            		"select LL.LABELLAYOUT_ID,\n" + 
            		"       LL.CODE,\n" + 
            		"       LL.DESCRIPTION,\n" + 
            		"       LL.LABELTYPE,\n" + 
            		"       LL.DEFAULTLAYOUT\n" + 
            		"  from LABELLAYOUT LL\n" + 
            		"  join DEFINEDLABELLAYOUTROWS\n" + 
            		"    on LL.LABELLAYOUT_ID = DEFINEDLABELLAYOUTROWS.COLVALUE\n";
			
            stmt = con.prepareStatement(sqlString);
            
            // There are six parameters, three per union branch: delivery date against
            // DATEINACTIVE, delivery date against DATEACTIVE, then workOrderLineID.
            stmt.setDate(index++, deliveryDate);
            stmt.setDate(index++, deliveryDate);
            stmt.setLong(index++, workOrderLineID);
            stmt.setDate(index++, deliveryDate);
            stmt.setDate(index++, deliveryDate);
            stmt.setLong(index, workOrderLineID);

            rs = stmt.executeQuery();
            
            // Gives at most two DTOs; when the code and name ids are equal, the same layout
            // appears twice.
            while (rs.next()) {
            	index = 1;
            	
            	LabelLayoutDTO labellayout = new LabelLayoutDTO(rs.getLong(index++));
            	labellayout.setCode(rs.getString(index++));
            	labellayout.setDescription(rs.getString(index++));
            	labellayout.setLabelType(rs.getInt(index++));
            	labellayout.setDefaultLayout("Y".equals(rs.getString(index)));
            	
            	labelLayoutList.add(labellayout);
            }            
        } 
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } 
        finally {
            DbUtils.close(rs, stmt);
        }

        // The list is created before the query, so callers get an empty list, never null, when
        // nothing matches or the handler returns after a failure.
        return labelLayoutList;
    }
}
