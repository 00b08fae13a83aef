/*
 * Maps RegistrationUnit objects to the REGISTRATIONUNIT table, and keeps their per-language
 * descriptions in step through the injected DescriptionObjectPDHelper, which is bound to
 * REGISTRATIONUNIT_DESC at startup. The constructor fills the inherited CREATE, STORE, LOAD and
 * REMOVE statements. create, store and loadInfo bind or read those placeholders by position, so
 * each method's order must match its SQL. After a store, actionsAfterStorePO copies changed unit
 * descriptions into the product_link_desc rows of products that use the unit. getCollection reads
 * all units, ordered by code, each with its descriptions.
 */
package obvatia.dal.product;

import obvatia.bl.product.RegistrationUnit;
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

@Repository
public final class PDRegistrationUnit extends PersistenceDelegate<RegistrationUnit> implements IPDRegistrationUnit {

    /**
     * Reads and writes the description rows of each unit, keyed by the unit ID; every create,
     * store, load and list in this class goes through it for descriptions.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDRegistrationUnit(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // Placeholder order here fixes the bind order in create (ID first), store (ID last, in the
        // WHERE clause) and loadInfo (ID only).
        CREATE = "insert into REGISTRATIONUNIT (registrationunit_id, code, decimals, "
                + "systemuser_id, timestamp) values (?, ?, ?, ?, ?)";
        REMOVE = "delete from REGISTRATIONUNIT where registrationunit_id = ?";
        STORE = "update REGISTRATIONUNIT set code = ?, decimals = ?, systemuser_id = ?,"
                + " timestamp = ? "
                + "  where registrationunit_id = ?";
        LOAD = "select registrationunit_id, code, decimals, systemuser_id, timestamp from "
                + "REGISTRATIONUNIT where registrationunit_id = ? ";
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after injection, so the helper is bound to the description table before the methods
        // here ask it to load or store descriptions.
        pdDescriptionObject.initialize("REGISTRATIONUNIT_DESC");
    }

    @Override
    public void store(PreparedStatement stmt, RegistrationUnit registrationUnit, long sysUserID) throws Exception {
        int index = 1;
        stmt.setString(index++, registrationUnit.getCode());
        stmt.setInt(index++, registrationUnit.getDecimals());
        stmt.setLong(index++, sysUserID);
        // The timestamp comes from the application clock at bind time, not from the database.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, registrationUnit.getID());
        int rows = stmt.executeUpdate();
        // Zero updated rows means no unit has this ID; the SQLException carries NO_DATA_FOUND as
        // its vendor code, and the descriptions below are then not written.
        if (rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        pdDescriptionObject.storeDescriptions(registrationUnit.getID(), sysUserID, registrationUnit.getAllDescriptions());
    }

    @Override
    protected void actionsAfterStorePO(RegistrationUnit obj) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement stmtUpdate = null;
        RegistrationUnit registrationUnit = obj;
        ResultSet rs = null;
        try {
            conn = Transaction.getConnection();
            /* Get information about the records to be updated*/
            stmt = conn.prepareStatement(
                    "select distinct pl.product_link_id, pld.language_id, rd.description "
                    + " from product p, product_link pl, product_link_desc pld, "
                    + " registrationunit r, registrationunit_desc rd where "
                    + " p.registrationunit_id = r.registrationunit_id "
                    + "and p.product_id = pl.product_id and \tr.registrationunit_id = rd.registrationunit_id "
                    + "and pld.product_link_id = pl.product_link_id \tand rd.language_id = pld.language_id "
                    + "and pld.registrationunitdescription <> rd.description and   "
                    + "r.registrationunit_id = ? "
            );

            // The query joins the unit to its products, their links and link descriptions,
            // matching link and unit descriptions by language, and keeps only pairs whose text
            // differs, so links already up to date are not rewritten. Example: if unit 7 has new
            // language-1 text, each product link of a product using unit 7 whose language-1 text
            // differs yields one row, such as (40, 1, new text).
            stmt.setLong(1, registrationUnit.getID());
            rs = stmt.executeQuery();
            /*  Update the registration unit descriptions of the related product links*/
            stmtUpdate = conn.prepareStatement(
                    "update product_link_desc \t"
                    + "set registrationunitdescription = ?, "
                    + " timestamp = ?, "
                    + " systemuser_id = ? "
                    + " where product_link_id = ? and language_id = ?");
            // Each selected row rewrites the product_link_desc row with that link ID and language
            // ID to the unit's current description; the user ID comes from the stored object, not
            // from a parameter.
            while (rs.next()) {
                stmtUpdate.setString(1, rs.getString(3));
                stmtUpdate.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                stmtUpdate.setLong(3, obj.getSystemUserID());
                stmtUpdate.setLong(4, rs.getLong(1));
                stmtUpdate.setLong(5, rs.getLong(2));
                stmtUpdate.executeUpdate();
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            try {
                // Only the result set and the two statements are closed; the connection from
                // Transaction is not closed here.
                DbUtils.close(rs, stmt);
                if (stmtUpdate != null) {
                    stmtUpdate.close();
                }
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    @Override
    public ArrayList<RegistrationUnit> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<RegistrationUnit> al = null;
        RegistrationUnit registrationUnit = new RegistrationUnit();
        try {
            String sqlStatement = "SELECT REGISTRATIONUNIT_ID, CODE, DECIMALS, SYSTEMUSER_ID, TIMESTAMP "
                    + " FROM REGISTRATIONUNIT ";
            sqlStatement = sqlStatement.concat(" ORDER BY REGISTRATIONUNIT.CODE");

            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            // The capacity is only the driver's fetch-size hint, not the row count; a zero hint is
            // allowed and the list grows as rows are added.
            al = new ArrayList<RegistrationUnit>(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                registrationUnit = new RegistrationUnit(id);
                registrationUnit.setCode(rs.getString(2));
                registrationUnit.setDecimals(rs.getInt(3));
                registrationUnit.setSystemUserID(rs.getLong(4));
                registrationUnit.setTimestamp(rs.getTimestamp(5));
                // loadDescriptions is called once per unit, so listing n units makes n further
                // description loads.
                registrationUnit.setAllDescriptions(pdDescriptionObject.loadDescriptions(id));
                al.add(registrationUnit);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // If preparing or running the query fails, the list is still null here, unless
        // ExceptionHandlerServer.handle ends the call by throwing.
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, RegistrationUnit registrationUnit) throws Exception {
        RegistrationUnit obj = registrationUnit;
        ResultSet rs = null;
        try {
            // The LOAD statement has one placeholder, the ID; columns are read from 2 because
            // column 1 repeats that ID, and the passed object is filled in place.
            stmt.setLong(1, registrationUnit.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            obj.setCode(rs.getString(2));
            obj.setDecimals(rs.getInt(3));
            obj.setSystemUserID(rs.getLong(4));
            obj.setTimestamp(rs.getTimestamp(5));
            obj.setAllDescriptions(pdDescriptionObject.loadDescriptions(obj.getID()));
        } finally {
            // Only the result set is closed; the statement was supplied by the caller.
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, RegistrationUnit registrationUnit, long sysUserID) throws Exception {
        long id = 0;
        RegistrationUnit obj = registrationUnit;

        // The new ID is drawn on the transaction's connection and set on the object before the
        // insert, so storeDescriptions below writes the descriptions under that same ID.
        id = this.getTableNextID(Transaction.getConnection(), "REGISTRATIONUNIT");
        stmt.setLong(1, id);
        registrationUnit.setID(id);
        stmt.setString(2, obj.getCode());
        stmt.setInt(3, obj.getDecimals());
        stmt.setLong(4, sysUserID);
        stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
        // Unlike store, no row count is checked after the insert; a failed insert shows only as an
        // exception.
        stmt.execute();
        pdDescriptionObject.storeDescriptions(obj.getID(), sysUserID, obj.getAllDescriptions());
        return obj.getID();
    }
}
