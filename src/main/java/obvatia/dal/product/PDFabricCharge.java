/*
 * Persists fabric charges, each linking a fabric, a stockroom and a supplier with a charge date,
 * charge text and consumed value, in the FABRICCHARGE table. getCollection joins STOCKROOM and
 * SUPPLIER so each listed charge already carries the stockroom code and name and the supplier
 * number and name, sorted by charge date. loadInfo reads a single row without joins, so the linked
 * objects hold only ids until loadDetails fills each of them through genericLoadInfo. create and
 * store share createOrStore. getFabricCharges returns a light list of ids and consumed values for
 * one fabric in one stockroom.
 */
package obvatia.dal.product;

import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.FabricCharge;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDFabricCharge extends PersistenceDelegate<FabricCharge> implements IPDFabricCharge {

    public PDFabricCharge()
    {
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    @Override
    public ArrayList<FabricCharge> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        con = Transaction.getConnection();
        ArrayList<FabricCharge> al = null;
        try {
            // The base query ends in "where 0 = 0", so criteria attach with " AND ". Their columns
            // come from getDBColumnByProperty, which uses the aliases FC, ST and S from the joins.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // The sort is appended after any criteria, giving earliest charge date first.
            sqlStatement += " order by FC.CHARGEDATE ";
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            al = new ArrayList<FabricCharge>(rs.getFetchSize());
            FabricCharge fabriccharge;
            int index;
            while (rs.next()) {
                index = 1;
                // Column layout: 1 charge id, 2 fabric id, 3 stockroom id, 4 stockroom code, 5
                // stockroom name, 6 date, 7 charge, 8 supplier id, 9 supplier number, 10 supplier
                // name, 11 consumed, 12 user, 13 timestamp. The fabric gets only its id.
                fabriccharge = new FabricCharge(rs.getLong(index++));
                fabriccharge.setFabric(new Fabric(rs.getLong(index++)));
                fabriccharge.setStockRoom(new StockRoom(rs.getLong(index++)));
                // The stockroom code and name come straight from the join, with no separate load
                // per row.
                fabriccharge.getStockRoom().setCode(rs.getString(index++));
                fabriccharge.getStockRoom().setName(rs.getString(index++));
                fabriccharge.setChargeDate(rs.getDate(index++));
                fabriccharge.setCharge(rs.getString(index++));
                fabriccharge.setSupplier(new Supplier(rs.getLong(index++)));
                fabriccharge.getSupplier().setSupplierNumber(rs.getInt(index++));
                fabriccharge.getSupplier().setName(rs.getString(index++));
                // The consumed value is read as a short, matching setShort in createOrStore.
                fabriccharge.setConsumed(rs.getShort(index++));
                fabriccharge.setSystemUserID(rs.getLong(index++));
                fabriccharge.setTimestamp(rs.getTimestamp(index++));
                al.add(fabriccharge);
            }
        }
        catch (Exception ex) {
            // If ExceptionHandlerServer.handle returns instead of throwing, al is null or partly
            // filled, depending on when the failure happened.
            ExceptionHandlerServer.handle(ex);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, FabricCharge po) throws SQLException {
        int index = 1;
        FabricCharge fabriccharge = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, fabriccharge.getID());
            rs = stmt.executeQuery();
            // A missing record is reported as an SQLException carrying NO_DATA_FOUND.
            if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            // This single-record query has no joins and only 9 columns. Stockroom and supplier
            // therefore get ids only, not their code, name or number.
            index = 2;
            fabriccharge.setFabric(new Fabric(rs.getLong(index++)));
            fabriccharge.setStockRoom(new StockRoom(rs.getLong(index++)));
            fabriccharge.setChargeDate(rs.getDate(index++));
            fabriccharge.setCharge(rs.getString(index++));
            fabriccharge.setSupplier(new Supplier(rs.getLong(index++)));
            fabriccharge.setConsumed(rs.getShort(index++));
            fabriccharge.setSystemUserID(rs.getLong(index++));
            fabriccharge.setTimestamp(rs.getTimestamp(index++));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(FabricCharge po) throws ServerArchipelException {
        FabricCharge fabriccharge = po;
        // Each linked object is filled by its id, so all three must already be set, for example by
        // loadInfo, before this is called.
        genericLoadInfo(fabriccharge.getFabric());
        genericLoadInfo(fabriccharge.getStockRoom());
        genericLoadInfo(fabriccharge.getSupplier());
    }

    /**
     * Shared binder for insert and update. A create binds 1 id, then fabric, stockroom, date,
     * charge, supplier, consumed, user and time as 2 to 9, matching getParams(9). A store binds
     * those same eight as 1 to 8 and the id as 9.
     */
    public long createOrStore(PreparedStatement stmt, FabricCharge po, long sysUserID, boolean createOperation)
            throws SQLException {
        long id = 0;
        int index = 1;
        FabricCharge fabriccharge = po;
        if (createOperation) {
            try {
                // The new id comes from the FABRICCHARGE sequence. Any failure is rethrown as an
                // SQLException with the localized message and the cause.
                id = getTableNextID("FABRICCHARGE");
            } catch (Exception e) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), e);
            }
            // The id is placed on the object before the insert runs.
            fabriccharge.setID(id);
            stmt.setLong(index++, fabriccharge.getID());
        }
        // Fabric, stockroom and supplier must be non-null, since their ids are read directly here.
        stmt.setLong(index++, fabriccharge.getFabric().getID());
        stmt.setLong(index++, fabriccharge.getStockRoom().getID());
        stmt.setDate(index++, fabriccharge.getChargeDate());
        stmt.setString(index++, fabriccharge.getCharge());
        stmt.setLong(index++, fabriccharge.getSupplier().getID());
        stmt.setShort(index++, fabriccharge.getConsumed());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the server clock at write time, not the object's own value.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) stmt.setLong(index++, fabriccharge.getID());
        int rows = stmt.executeUpdate();
        // Only an update checks the row count, where zero rows means the id does not exist. A
        // store returns 0.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, FabricCharge po, long sysUserID)
            throws SQLException {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, FabricCharge po, long sysUserID)
            throws SQLException {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectAll()
    {
        return " select FABRICCHARGE_ID," +
                "        FABRIC_ID," +
                "        FC.STOCKROOM_ID," +
                "        ST.CODE," +
                "        ST.NAME," +
                "        CHARGEDATE," +
                "        CHARGE," +
                "        FC.SUPPLIER_ID," +
                "        S.SUPPLIERNUMBER," +
                "        S.NAME," +
                "        CONSUMED," +
		        "        FC.SYSTEMUSER_ID," +
                "        FC.TIMESTAMP" +
                "   from FABRICCHARGE FC" +
                "   join STOCKROOM ST" +
                "     on ST.STOCKROOM_ID = FC.STOCKROOM_ID" +
                "   join SUPPLIER S" +
                "     on S.SUPPLIER_ID = FC.SUPPLIER_ID" +
                "  where 0 = 0 ";
    }

    private static String getSQLSelectOneRecord()
    {
        return " select FABRICCHARGE_ID," +
                " FABRIC_ID," +
                " STOCKROOM_ID," +
                " CHARGEDATE," +
                " CHARGE," +
                " SUPPLIER_ID," +
                " CONSUMED," +
                " SYSTEMUSER_ID," +
                " TIMESTAMP" +
                "    from FABRICCHARGE" +
                "   where FABRICCHARGE_ID = ? ";
    }

    /**
     * The nine columns match getParams(9) and the create order in createOrStore.
     */
    private static String getSQLInsert()
    {
        return " insert into FABRICCHARGE" +
                "  (FABRICCHARGE_ID," +
                    " FABRIC_ID," +
                    " STOCKROOM_ID," +
                    " CHARGEDATE," +
                    " CHARGE," +
                    " SUPPLIER_ID," +
                    " CONSUMED," +
                    " SYSTEMUSER_ID," +
                    " TIMESTAMP" +
                " )" +
                "  values ( " + getParams(9) +" )";
    }

    private static String getSQLUpdate()
    {
        return " update FABRICCHARGE " +
                    "    set FABRIC_ID = ?," +
                    " STOCKROOM_ID = ?," +
                    " CHARGEDATE = ?," +
                    " CHARGE = ?," +
                    " SUPPLIER_ID = ?," +
                    " CONSUMED = ?," +
                    " SYSTEMUSER_ID = ?," +
                    " TIMESTAMP = ? " +
                    "  where FABRICCHARGE_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from FABRICCHARGE" +
                " where" +
                " FABRICCHARGE_ID = ? ";
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Maps criteria keys to SQL for the joined collection query. Keys that exist in several
        // joined tables are qualified with FC, ST or S. SYSTEM_USER becomes a correlated
        // sub-select returning the user name, so criteria can compare against the name rather than
        // the id.
        if ("FABRIC".equals(property))
            return "FABRIC_ID";
        else if ("SHOW_NOT_CONSUMED".equals(property))
            return "CONSUMED";
        else if ("STOCKROOM".equals(property))
            return "FC.STOCKROOM_ID";
        else if ("STOCKROOM_NAME".equals(property))
            return "ST.NAME";
        else if ("STOCKROOM_NUMBER".equals(property))
            return "ST.CODE";
        else if ("CHARGE".equals(property))
            return "CHARGE";
        else if ("CHARGE_DATE".equals(property))
            return "CHARGEDATE";
        else if ("SUPPLIER".equals(property))
            return "FC.SUPPLIER_ID";
        else if ("SUPPLIER_NAME".equals(property))
            return "S.NAME";
        else if ("SUPPLIER_NUMBER".equals(property))
            return "S.SUPPLIERNUMBER";
        else if ("SYSTEM_USER".equals(property))
            return "(select SU.USERNAME from SYSTEMUSER SU where SU.SYSTEMUSER_ID = FC.SYSTEMUSER_ID)";
        else if ("TIMESTAMP".equals(property))
            return "FC.TIMESTAMP";

        // Any key not listed, including a lowercase spelling of a listed one, throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("Wrong property : " + property);
    }

    @Override
    public List<FabricCharge> getFabricCharges(long fabricID, long stockroomID) throws ServerArchipelException {

            Connection con;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            con = Transaction.getConnection();
            List<FabricCharge> result = new ArrayList<FabricCharge>();
            try {
                // Only id and consumed are selected, ordered by consumed ascending, for the given
                // fabric and stockroom pair.
                String sqlStatement = "select FC.FABRICCHARGE_ID, FC.CONSUMED " +
                "  from FABRICCHARGE FC" +
                "  where FC.FABRIC_ID = ? " +
                "   and FC.STOCKROOM_ID = ?" +
                "  order by FC.CONSUMED ";

                stmt = con.prepareStatement(sqlStatement);
                stmt.setLong(1, fabricID);
                stmt.setLong(2, stockroomID);
                rs = stmt.executeQuery();

                while (rs.next()) {
                    // Each returned charge carries just its id and consumed value; its fabric,
                    // stockroom and supplier stay unset.
                    FabricCharge fabriccharge = new FabricCharge(rs.getLong(1));
                    fabriccharge.setConsumed(rs.getShort(2));
                    result.add(fabriccharge);
                }
            }
            catch (Exception ex) {
                // If handle returns, the list holds whatever rows were read before the failure,
                // possibly none.
                ExceptionHandlerServer.handle(ex);
            }
            finally {
                DbUtils.close(rs, stmt);
            }
            return result;
        }
}
