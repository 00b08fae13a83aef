/*
 * Reads and writes Activity records in the ACTIVITY table and keeps each activity's translated
 * descriptions in step through a DescriptionObjectPDHelper bound to ACTIVITY_DESC. The constructor
 * sets the CREATE, LOAD, STORE and REMOVE SQL inherited from PersistenceDelegate, and create,
 * store and loadInfo bind their statement by parameter position, so each template and its binding
 * code must change together. The query methods take their connection from
 * Transaction.getConnection(), close their statements and result sets but not the connection, and
 * pass failures to ExceptionHandlerServer.handle. The active flag is stored as 'Y' or 'N'.
 */
package obvatia.dal.product;

import obvatia.bl.product.Activity;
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
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDActivity
    extends PersistenceDelegate<Activity>
    implements IPDActivity
{
    /**
     * Description storage keyed by activity ID; create, store and every read go through it, so it
     * must be initialized before any of them run.
     */
    private final DescriptionObjectPDHelper pdDescr;

    /**
     * Each template's placeholder order is the binding order used below: CREATE takes six values
     * starting with the ID, and STORE puts the ID last for its WHERE clause.
     */
    @Autowired
    public PDActivity(DescriptionObjectPDHelper pdDescriptionObject)
    {
        this.pdDescr = pdDescriptionObject;
        this.CREATE ="insert into ACTIVITY (activity_id, code, active, systemuser_id, legacyactivitycode, timestamp ) values (?, ?, ?, ?, ?, ?)";
        this.LOAD = "select activity_id, code, active, systemuser_id, legacyactivitycode, timestamp  from ACTIVITY where activity_id = ? ";
        this.STORE ="update ACTIVITY set code = ?, active = ?, systemuser_id = ?, legacyactivitycode = ?,  timestamp = ?   where activity_id = ?";
        this.REMOVE ="delete from ACTIVITY where activity_id = ?";
    }

    /**
     * Spring calls this after constructor injection and before the bean is handed out, which
     * ensures the helper knows its description table before the first load or store.
     */
    @PostConstruct
    public void postConstruct()
    {
        pdDescr.initialize("ACTIVITY_DESC");
    }

    /**
     * The new ID comes from getTableNextID on the ACTIVITY table and is written both into the
     * statement and into the object. The timestamp is the current server time, not a value taken
     * from the object.
     */
    @Override
    public long create(PreparedStatement i_stmt, Activity i_persObj, long i_sysUserID) throws Exception
    {
        Activity act = i_persObj;
        // Any activity that is not active is written as 'N', so only 'Y' marks it active when the
        // row is read back.
        String s = "N";
        if (act.isActive())
            s = "Y";
        long id = 0L;
        id = getTableNextID(Transaction.getConnection(), "ACTIVITY");
        i_stmt.setLong(1, id);
        // The ID must be set on the object before storeDescriptions runs, because that call keys
        // the descriptions by act.getID(); if the object kept its old ID, for example 0, the
        // descriptions would be stored under that ID instead.
        i_persObj.setID(id);
        i_stmt.setString(2, act.getCode());
        i_stmt.setString(3, s);
        i_stmt.setLong(4, i_sysUserID);
        i_stmt.setString(5, act.getLegacyActivityCode());
        i_stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
        i_stmt.execute();
        // The descriptions are written only after the insert has executed, so an insert failure
        // leaves no orphan descriptions behind.
        pdDescr.storeDescriptions(act.getID(), i_sysUserID, act.getAllDescriptions());
        return id;
    }

    /**
     * Updates the row in STORE order, with the ID bound last for the WHERE clause, and then
     * rewrites the descriptions.
     */
    @Override
    public void store(PreparedStatement i_stmt, Activity i_persObj, long i_sysUserID) throws Exception
    {
        Activity act = i_persObj;
        String s = "N";
        if (act.isActive())
            s = "Y";
        // The index runs 1 to 6: five SET values, then the WHERE ID.
        int index = 1;
        i_stmt.setString(index++, act.getCode());
        i_stmt.setString(index++, s);
        i_stmt.setLong(index++, i_sysUserID);
        i_stmt.setString(index++, act.getLegacyActivityCode());
        i_stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        i_stmt.setLong(index++, i_persObj.getID());
        int rows = i_stmt.executeUpdate();
        // If no row matched, for example because activity 42 was deleted in the meantime,
        // NO_DATA_FOUND is raised before any descriptions are written.
        if (rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        pdDescr.storeDescriptions(act.getID(), i_sysUserID, act.getAllDescriptions());
    }

    /**
     * Fills the passed activity from the first row matching its ID, with columns read by position
     * in the order of LOAD, and throws NO_DATA_FOUND when no row exists. Only the result set is
     * closed here; the statement is left to the caller that supplied it.
     */
    @Override
    public void loadInfo(PreparedStatement i_stmt, Activity i_persObj)
    throws Exception
    {
        Activity act = i_persObj;
        java.sql.ResultSet rs = null;
        try
        {
            i_stmt.setLong(1, act.getID());
            rs = i_stmt.executeQuery();
            if (rs.next())
            {
                act.setCode(rs.getString(2));
                // Only an exact "Y" sets the activity active; "N", null or any other value makes
                // it inactive.
                if ("Y".equals(rs.getString(3)))
                    act.setActive(true);
                else
                    act.setActive(false);
                act.setSystemUserID(rs.getLong(4));
                act.setLegacyActivityCode(rs.getString(5));
                act.setTimestamp(rs.getTimestamp(6));
                // The cast requires the helper to return an ArrayList at run time; any other List
                // type would raise ClassCastException.
                ArrayList allDescriptions = (ArrayList) pdDescr.loadCodesAndDescriptions(act.getID());
                act.setAllDescriptions(allDescriptions);
            }
            else
            {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }
        finally
        {
            DbUtils.close(rs);
        }
    }

    /**
     * Lists activities matching the criteria, ordered by code, with the descriptions of each one
     * loaded. If ExceptionHandlerServer.handle returns instead of throwing, the result is null
     * when the failure came before the list was created, or holds the rows read so far otherwise.
     */
    public ArrayList<Activity> getCollection(SelectionCriteria sc)
    throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        ArrayList<Activity> al = null;
        Activity act = new Activity();
        try
        {
            String sql = "SELECT ACTIVITY.ACTIVITY_ID, CODE, ACTIVE, ACTIVITY.SYSTEMUSER_ID, LEGACYACTIVITYCODE, ACTIVITY.TIMESTAMP  FROM ACTIVITY ";
            String where = getSQLWhere(sc);
            if (where != null)
            {
                // A filter on businessUnitId maps to BUSINESSUNITACTIVITIES.BUSINESSUNIT_ID, so
                // its presence in the WHERE text, found case-insensitively, triggers the join to
                // that table; without the join that column reference would have no table.
                if (where.toUpperCase().indexOf("BUSINESSUNITACTIVITIES") != -1)
                {
                    sql = sql.concat(", BUSINESSUNITACTIVITIES ");
                    sql = sql.concat(" WHERE BUSINESSUNITACTIVITIES.ACTIVITY_ID = ACTIVITY.ACTIVITY_ID ");
                    sql = sql.concat("AND " + where);

                }
                else
                {
                sql = sql.concat("WHERE " + where);
                }
            }

            sql = sql.concat(" ORDER BY ACTIVITY.CODE");
            stmt = con.prepareStatement(sql);
            if (where != null)
            {
                // Variables are bound only when a WHERE clause was added, because otherwise the
                // SQL has no placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only a starting capacity; with a fetch size of 10 and 25 rows, the
            // list simply grows.
            al = new ArrayList<Activity>(rs.getFetchSize());
            while (rs.next())
            {
                act = new Activity();
                long id = rs.getLong(1);
                act.setID(id);
                act.setCode(rs.getString(2));
                if ("Y".equals(rs.getString(3)))
                    act.setActive(true);
                else
                    act.setActive(false);
                act.setSystemUserID(rs.getLong(4));
                act.setLegacyActivityCode(rs.getString(5));
                act.setTimestamp(rs.getTimestamp(6));
                // Descriptions are fetched with one helper call per row, so N activities cost N
                // extra lookups.
                act.setAllDescriptions(pdDescr.loadCodesAndDescriptions(act.getID()));
                al.add(act);
            }
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs , stmt);
        }
        return al;
    }

    /**
     * Maps bean property names to qualified SQL columns for building WHERE clauses. An unknown
     * name, including a null one, throws IllegalArgumentException rather than returning null.
     */
    public static String getDBColumnByPropertyName(String property)
    {
        if ("code".equals(property))
        {
            return "ACTIVITY.CODE";
        }
        else
        if ("active".equals(property))
        {
            return "ACTIVITY.ACTIVE";
        }
        else
        if ("legacyActivityCode".equals(property))
        {
            return "ACTIVITY.LEGACYACTIVITYCODE";
        }
        else
        if ("businessUnitId".equals(property))
        {
            return "BUSINESSUNITACTIVITIES.BUSINESSUNIT_ID";
        }
        else
        {
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * Instance form of the static mapping, giving the same result for the same property.
     */
    public String getDBColumnByProperty(String property)
    {
        return getDBColumnByPropertyName(property);
    }

    /**
     * Returns the activity of a product, reached through its product group, when productID is
     * positive; otherwise it uses the weighing category. With productID 15, the weighing category
     * ID is ignored; with productID 0 and weighingCategoryID 7, the category is queried. It
     * returns -1 when no row matches, and 0 when the row exists but its activity_id is SQL NULL,
     * since getLong maps NULL to 0.
     */
    public long getActivityDefined(long l_productID, long l_weighingCategoryID)
    throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        long activity_id = -1;
        try
        {
            if (l_productID > 0)
            {
                stmt = con.prepareStatement(" select pg.activity_id from productgroup pg, product p\n" +
                                            " where pg.productgroup_id = p.productgroup_id and p.product_id = ? ");
                stmt.setLong(1, l_productID);
            }
            else
            {
                stmt = con.prepareStatement(" select wc.activity_id from weighingcategory wc\n" +
                                            " where wc.weighingcategory_id = ? ");
                stmt.setLong(1, l_weighingCategoryID);
            }
            rs = stmt.executeQuery();
            if (rs.next())
            {
                activity_id = rs.getLong(1);
            }
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs , stmt);
        }
        return activity_id;
    }


    /**
     * Lists distinct active activities that are linked to customers through CUSTOMERACTIVITIES,
     * ordered by code. Only the value 1 for i_ssInternalBU adds the business-unit filter; any
     * other value ignores i_businessUnitID. The inclusive customer-number range applies only when
     * both bounds are positive, so min 100 with max 0 adds no range filter.
     */
    @Override
    public List<Activity> getAllActivitiesForInternalProcessingBU(
        long i_businessUnitID , long i_minCustomerNumber , long i_maxCustomerNumber , int i_ssInternalBU)
    throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        java.sql.PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Activity> activities = null;
        try
        {
            String sql = "select distinct A.ACTIVITY_ID,\r\n" +
                         "                A.CODE,\r\n" +
                         "                A.ACTIVE,\r\n" +
                         "                A.SYSTEMUSER_ID,\r\n" +
                         "                A.LEGACYACTIVITYCODE,\r\n" +
                         "                A.TIMESTAMP\r\n" +
                         "  from ACTIVITY A, CUSTOMERACTIVITIES CA, CUSTOMER C\r\n" +
                         " where A.ACTIVE = 'Y'\r\n" +
                         "   and C.CUSTOMER_ID = CA.CUSTOMER_ID\r\n" +
                         "   and A.ACTIVITY_ID = CA.ACTIVITY_ID\r\n";
            if (i_ssInternalBU == 1)
            {
                sql += "   and CA.INTERNALPROCESSINGBU_ID = ?\r\n";
            }
            if ((i_minCustomerNumber > 0) && (i_maxCustomerNumber > 0))
            {
                sql += "   and C.CUSTOMERNUMBER between ? and ?\r\n";
            }
            sql += " order by A.CODE";
            stmt = con.prepareStatement(sql);
            // Placeholders are bound in the same order and under the same conditions that added
            // them to the SQL, so the index always matches.
            int index = 1;
            if (i_ssInternalBU == 1)
            {
                stmt.setLong(index++ , i_businessUnitID);
            }
            if ((i_minCustomerNumber > 0) && (i_maxCustomerNumber > 0))
            {
                stmt.setLong(index++ , i_minCustomerNumber);
                stmt.setLong(index , i_maxCustomerNumber);
            }
            rs = stmt.executeQuery();
            activities = new ArrayList<Activity>();
            while (rs.next())
            {
                // The index is reset to read columns 1 to 6 of each row in SELECT order.
                index = 1;
                Activity activity = new Activity(rs.getLong(index++));
                activity.setCode(rs.getString(index++));
                activity.setActive("Y".equals(rs.getString(index++)));
                activity.setSystemUserID(rs.getLong(index++));
                activity.setLegacyActivityCode(rs.getString(index++));
                activity.setTimestamp(rs.getTimestamp(index));
                activity.setAllDescriptions(pdDescr.loadCodesAndDescriptions(activity.getID()));
                activities.add(activity);
            }
        }
        catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
            // On failure this returns an empty list rather than null, provided the handler returns
            // instead of throwing.
            return new ArrayList<Activity>();
        }
        finally
        {
            DbUtils.close(rs , stmt);
        }
        return activities;
    }
}
