/*
 * Stores and reads sorting-station rows in LTXSORTINGSTATION, together with the codes and
 * descriptions of each row's linked sorting device, workstation and business unit. The constructor
 * puts the insert, update, delete, single-row select and row-lock SQL into inherited fields.
 * create and store both run through createOrStore, which binds values in the column order of those
 * statements. loadInfo fills the scalar fields from a prepared single-row select, and loadDetails
 * then looks up the linked objects and the station's locations, which are written back after each
 * create or store. Statements built here use the connection from Transaction.getConnection; most
 * methods pass caught exceptions to ExceptionHandlerServer.handle, while loadInfo and
 * createOrStore let them propagate.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.LTXSortingDevice;
import obvatia.bl.pwb.LTXSortingStation;
import obvatia.bl.pwb.LTXSortingStationLocation;
import obvatia.bl.pwb.URIScanInfo;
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

import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository, so Spring can build it through the public no-argument
 * constructor, where the statement texts are set.
 */
@Repository
public final class PDLTXSortingStation extends PersistenceDelegate<LTXSortingStation> implements IPDLTXSortingStation
{

    /**
     * Uses implicit inner joins, so a station whose device, workstation or business unit row is
     * absent is left out of the result. If an exception occurs before the list is created and
     * handle returns normally, null is returned instead of a list.
     */
    @Override
    public ArrayList<LTXSortingStation> getCollection(SelectionCriteria sc)
            throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LTXSortingStation> al = null;
        try
        {
            String sqlStatement =
                    "select A.LTXSORTINGSTATION_ID,"
                            + "\n       A.BUSINESSUNIT_ID,"
                            + "\n       A.LTXSORTINGDEVICE_ID,"
                            + "\n       A.PORTNUMBER,"
                            + "\n       A.FILEPATH,"
                            + "\n       A.WORKSTATION_ID,"
                            + "\n       A.SYSTEMUSER_ID,"
                            + "\n       A.TIMESTAMP,"
                            + "\n       B.CODE,"
                            + "\n       B.DESCRIPTION,"
                            + "\n       B.MAXLOCATIONS,"
                            + "\n       C.CODE,"
                            + "\n       C.DESCRIPTION,"
                            + "\n       D.CODE,"
                            + "\n       D.DESCRIPTION" +
                            "\n  from LTXSORTINGSTATION A, LTXSORTINGDEVICE B, WORKSTATION C, BUSINESSUNIT D"
                            +
                            "\n where A.LTXSORTINGDEVICE_ID = B.LTXSORTINGDEVICE_ID AND a.WORKSTATION_ID = C.WORKSTATION_ID AND A.BUSINESSUNIT_ID = D.BUSINESSUNIT_ID";

            // Create the WHERE clause
            String sqlWhere = this.getSQLWhere(sc);
            // A null result from getSQLWhere means no criteria, so nothing is appended and no
            // variables are bound; otherwise the criteria are ANDed onto the join conditions.
            if (sqlWhere != null)
            {
                sqlStatement += " AND " + sqlWhere;
            }

            // Variables can only be bound after preparing, and the number bound by doBindVariables
            // must match the placeholders that getSQLWhere produced.
            stmt = con.prepareStatement(sqlStatement);

            // Do bind variables
            if (sqlWhere != null)
            {
                this.doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint for the list, not the row count; the list
            // grows as rows are added.
            al = new ArrayList<LTXSortingStation>(rs.getFetchSize());
            // Process resultset
            while (rs.next())
            {
                long id = rs.getLong(1);
                // Column 1 was already read as the ID, so index is raised to 2 before the other
                // fields are read.
                int index = 1;
                LTXSortingStation mi = new LTXSortingStation(id);
                index++;
                // Worked order for each row: business unit ID is column 2, device 3, port 4, file
                // path 5, workstation 6, user 7, timestamp 8, device code, description and max
                // locations 9 to 11, workstation code and description 12 and 13, business unit
                // code and description 14 and 15; this must follow the select list exactly.
                mi.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                mi.setSortingDevice(new LTXSortingDevice(rs.getLong(index++)));
                mi.setPortNumber(rs.getInt(index++));
                mi.setFilePath(rs.getString(index++));
                mi.setWorkstation(new Workstation(rs.getLong(index++)));
                mi.setSystemUserID(rs.getLong(index++));
                mi.setTimestamp(rs.getTimestamp(index++));

                // UI
                mi.getSortingDevice().setCode(rs.getString(index++));
                mi.getSortingDevice().setDescription(rs.getString(index++));
                mi.getSortingDevice().setMaxLocations(rs.getInt(index++));

                // Reads into the Workstation object created from column 6 a few lines above, so
                // the setters fill that same instance.
                mi.getWorkstation().setCode(rs.getString(index++));
                mi.getWorkstation().setDescription(rs.getString(index++));

                // The last two columns come from BUSINESSUNIT D and end the index at 15.
                mi.getBusinessUnit().setCode(rs.getString(index++));
                mi.getBusinessUnit().setDescription(rs.getString(index++));

                al.add(mi);
            }
        } catch (Exception e)
        {
            // Only the result set and statement are closed in the finally block; the connection
            // from Transaction stays open for later statements.
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * Expects stmt to be prepared with the LOAD text, whose only placeholder is the station ID.
     * The statement is not closed here, only the result set. Codes and descriptions of the linked
     * objects are not read; loadDetails does that.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, LTXSortingStation po)
            throws Exception
    {
        int index = 1;
        LTXSortingStation obj = po;
        ResultSet rs = null;
        try
        {
            stmt.setLong(1, obj.getID());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                // Starts at column 2 because column 1 is the ID already held by the object;
                // columns 2 to 8 follow the order of getSQLSelectOneRecord.
                index = 2;
                obj.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
                obj.setSortingDevice(new LTXSortingDevice(rs.getLong(index++)));
                obj.setPortNumber(rs.getInt(index++));
                obj.setFilePath(rs.getString(index++));
                obj.setWorkstation(new Workstation(rs.getLong(index++)));
                obj.setSystemUserID(rs.getLong(index++));
                obj.setTimestamp(rs.getTimestamp(index++));
            } else
            {
                // An empty reason and SQL state with the NO_DATA_FOUND vendor code signal that no
                // row has the given ID.
                throw new SQLException("", "",
                        ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally
        {
            DbUtils.close(rs);
        }
    }

    /**
     * Each linked object gets its code and description from a separate query, and a null link is
     * skipped by that loader. The location list is replaced with what genericLoadAll returns for
     * this station's ID.
     */
    @Override
    public void loadDetails(LTXSortingStation po)
            throws ServerArchipelException
    {
        LTXSortingStation obj = po;
        this.loadBusinessUnitDetails(obj.getBusinessUnit());
        this.loadSortingDeviceDetails(obj.getSortingDevice());
        this.loadWorkstationDetails(obj.getWorkstation());
        obj.setAllSortingStationLocations(this.genericLoadAll(obj.getID(),
                LTXSortingStationLocation.class));

    }

    // INSERT AND UPDATE
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
                              long sysUserID, boolean createOperation) throws Exception
    {
        // id stays 0 for an update, so store's discarded result would be 0. For an insert,
        // placeholders are ID at 1 then business unit at 2 up to timestamp at 8; for an update,
        // business unit is at 1 up to timestamp at 7 and the ID goes to 8, matching the WHERE
        // clause.
        long id = 0;
        int index = 1;
        LTXSortingStation obj = (LTXSortingStation) po;
        if (createOperation)
        {
            try
            {
                // A failure to get the next ID is rethrown as an SQLException with a message from
                // the resource bundle, keeping the original exception as its cause.
                id = getTableNextID(Transaction.getConnection(),
                        "LTXSORTINGSTATION");
            } catch (Exception ex)
            {
                throw new SQLException(getResourceBundle().getString(
                        "msgFail_to_get_nextID"), ex);
            }
            // The new ID is set on the object before binding, so the after-create hook can store
            // the locations under it.
            obj.setID(id);
            stmt.setLong(index, obj.getID());
            index++;
        }
        // Business unit, sorting device and workstation must be non-null here, since getID is
        // called on each.
        stmt.setLong(index++, obj.getBusinessUnit().getID());
        stmt.setLong(index++, obj.getSortingDevice().getID());
        stmt.setInt(index++, obj.getPortNumber());
        stmt.setString(index++, obj.getFilePath());
        stmt.setLong(index++, obj.getWorkstation().getID());
        // The user column takes the sysUserID argument, not the user ID held by the object.
        stmt.setLong(index++, sysUserID);
        // The timestamp is the server clock at binding time; the object's own timestamp is neither
        // used nor updated.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation)
            stmt.setLong(index++, po.getID());
        int rows = stmt.executeUpdate();
        // An update that matches no row raises NO_DATA_FOUND; the row count of an insert is not
        // checked.
        if ((!createOperation) && (rows == 0))
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;

    }

    @Override
    public long create(PreparedStatement stmt, LTXSortingStation po,
                       long sysUserID) throws Exception
    {
        return this.createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, LTXSortingStation po,
                      long sysUserID) throws Exception
    {
        this.createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Ends with where 0=0 so that each further condition can be appended with AND.
     */
    private static String getSQLSelectAll()
    {
        return " select LTXSORTINGSTATION_ID,"
                + " BUSINESSUNIT_ID,"
                + " LTXSORTINGDEVICE_ID,"
                + " PORTNUMBER,"
                + " FILEPATH,"
                + " WORKSTATION_ID,"
                + " SYSTEMUSER_ID,"
                + " TIMESTAMP "
                + " from LTXSORTINGSTATION "
                + " where 0=0";
    }

    /**
     * Column order here is what loadInfo relies on when it reads columns 2 to 8.
     */
    private static String getSQLSelectOneRecord()
    {
        return " select LTXSORTINGSTATION_ID,"
                + " BUSINESSUNIT_ID,"
                + " LTXSORTINGDEVICE_ID,"
                + " PORTNUMBER,"
                + " FILEPATH,"
                + " WORKSTATION_ID,"
                + " SYSTEMUSER_ID,"
                + " TIMESTAMP "
                + " from LTXSORTINGSTATION "
                + " where LTXSORTINGSTATION_ID = ? ";
    }

    /**
     * The count passed to getParams matches the eight listed columns, bound by createOrStore in
     * the same order.
     */
    private static String getSQLInsert()
    {
        return " insert into LTXSORTINGSTATION "
                + " (LTXSORTINGSTATION_ID, BUSINESSUNIT_ID, LTXSORTINGDEVICE_ID, PORTNUMBER,"
                + " FILEPATH, WORKSTATION_ID, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(8) + " )";
    }

    /**
     * The ID placeholder comes last, which is why createOrStore binds the ID after the timestamp
     * on updates.
     */
    private static String getSQLUpdate()
    {
        return " update LTXSORTINGSTATION "
                + " set  BUSINESSUNIT_ID = ?,"
                + " LTXSORTINGDEVICE_ID = ?,"
                + " PORTNUMBER = ?,"
                + " FILEPATH = ?,"
                + " WORKSTATION_ID = ?,"
                + " SYSTEMUSER_ID = ?,"
                + " TIMESTAMP = ? "
                + " where LTXSORTINGSTATION_ID = ? ";
    }

    private static String getSQLDelete()
    {
        return " delete from LTXSORTINGSTATION where LTXSORTINGSTATION_ID = ? ";
    }

    /**
     * The FOR UPDATE clause locks the selected row until the current transaction ends while
     * returning its last user and timestamp.
     */
    private static String getLockAndGetUpdateInfo()
    {
        return " select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGSTATION"
                + " where LTXSORTINGSTATION_ID = ? for update ";
    }

    /**
     * Fills the inherited statement fields; each text must agree with the binding order used by
     * createOrStore and loadInfo.
     */
    public PDLTXSortingStation()
    {
        CREATE = this.getSQLInsert();
        STORE = this.getSQLUpdate();
        REMOVE = this.getSQLDelete();
        LOAD = this.getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = this.getLockAndGetUpdateInfo();
    }

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Only these two property names map to columns, compared case-insensitively and prefixed
        // with alias A as used in getCollection; any other name yields an empty string, and a null
        // property throws NullPointerException.
        if (property.equalsIgnoreCase("businessunit_id"))
            return "A.BUSINESSUNIT_ID";
        else if (property.equalsIgnoreCase("workstation_id"))
            return "A.WORKSTATION_ID";
        else
            return "";
    }

    /**
     * When no business unit row matches, the object keeps its current code and description.
     */
    private void loadBusinessUnitDetails(BusinessUnit bu)
            throws ServerArchipelException
    {
        if (bu == null)
            return;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LTXSortingStation> al = null;
        try
        {
            String sqlStatement =
                    "select code, description from businessunit where businessunit_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, bu.getID());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                bu.setCode(rs.getString(1));
                bu.setDescription(rs.getString(2));

            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;
    }

    /**
     * Same pattern as the business unit loader: a missing device row leaves the object unchanged.
     */
    private void loadSortingDeviceDetails(LTXSortingDevice device)
            throws ServerArchipelException
    {
        if (device == null)
            return;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LTXSortingStation> al = null;
        try
        {
            String sqlStatement =
                    "select code, description from ltxsortingdevice where ltxsortingdevice_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, device.getID());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                device.setCode(rs.getString(1));
                device.setDescription(rs.getString(2));

            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;
    }

    /**
     * A null workstation returns before any statement is prepared; a missing row leaves code and
     * description as they were.
     */
    private void loadWorkstationDetails(Workstation workstation)
            throws ServerArchipelException
    {
        if (workstation == null)
            return;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<LTXSortingStation> al = null;
        try
        {
            String sqlStatement =
                    "select code, description from workstation where workstation_id = ?";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, workstation.getID());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                workstation.setCode(rs.getString(1));
                workstation.setDescription(rs.getString(2));

            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;
    }

    @Override
    protected void actionsAfterCreatePO(LTXSortingStation obj)
            throws ServerArchipelException
    {
        LTXSortingStation lsp = obj;
        // Uses the ID that createOrStore set on the object, so the locations are written under the
        // newly created station.
        this.genericStoreAll(lsp.getID(), lsp.getAllSortingStationLocations());

    }

    @Override
    protected void actionsAfterStorePO(LTXSortingStation obj)
            throws ServerArchipelException
    {
        LTXSortingStation lsp = obj;
        // Rewrites the station's locations after every update through the same generic routine
        // used after creation.
        this.genericStoreAll(lsp.getID(), lsp.getAllSortingStationLocations());
    }

    /**
     * Reads one row from dual holding two counts: session locations with status 0 whose contents
     * belong to the client, filtered only by status and client, and locations configured on the
     * sorting station of the given session. The error is raised only when the first count is not
     * exactly 1 and the second is 0, for example (0, 0) or (2, 0) fail while (0, 5) passes; the
     * raised exception is passed to handle within this method.
     */
    @Override
    public void checkSortSessionLocationForClient(long sortSessionID,
                                                  long clientID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // Counts the client's reserved locations with status 0 and the
            // locations configured on the session's sorting station
            String sqlStatement =
                    "select (select count(*)          from ltxsortsessionlocation lssl, ltxsortsessionloccontents lsslc          where lssl.ltxsortsessionlocation_id = lsslc.ltxsortsessionlocation_id and lssl.status = ? and lsslc.client_id = ?)"
                            +
                            ",       (select count(lstl.ltxsortingstationlocation_id)          from ltxsortsession lss, ltxsortingstation lst, ltxsortingstationlocation lstl          where lss.ltxsortsession_id = ? and lss.ltxsortingstation_id = lst.ltxsortingstation_id and lst.ltxsortingstation_id = lstl.ltxsortingstation_id)"
                            + "from dual";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // Binds status 0 for the first subquery, then the client, then the session, in
            // placeholder order.
            stmt.setInt(index++, 0);
            stmt.setLong(index++, clientID);
            stmt.setLong(index++, sortSessionID);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                int value = rs.getInt(1);
                // wasNull guards the first column so that a null count is treated as no reserved
                // location.
                boolean existsLocation = rs.wasNull() ? false : (value == 1);
                int totalAvailable = rs.getInt(2);
                if ((!existsLocation) && (totalAvailable == 0))
                    throw new Exception(getResourceBundle().getString(
                            "NoLocationReservedForClient"));
            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;

    }

    /**
     * Copies into usi the row and position codes of the client's status-0 location in the given
     * session. A null usi returns before any statement is prepared, and no matching row leaves usi
     * unchanged.
     */
    @Override
    public void loadRowCodeAndPositionCode(URIScanInfo usi,
                                           long ltxsortsessionID) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        if (usi == null)
            return;
        try
        {
            String sqlStatement =
                    "SELECT lssl.rowcode,        lssl.positioncode   FROM ltxsortsessionlocation    lssl,        ltxsortsessionloccontents lsslc,        ltxsortsession            lss  WHERE lsslc.ltxsortsessionlocation_id = lssl.ltxsortsessionlocation_id    and lssl.status = ?    and lss.ltxsortsession_id = lssl.ltxsortsession_id    and lsslc.client_id = ?    and lss.ltxsortsession_id = ? ORDER BY lssl.rowcode, lssl.positioncode asc ";
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setInt(index++, 0);
            stmt.setLong(index++, usi.getClientID());
            stmt.setLong(index++, ltxsortsessionID);
            rs = stmt.executeQuery();
            // Only the first row is read; with ORDER BY row code then position code, rows (B, 1),
            // (A, 2) and (A, 1) give row code A and position code 1.
            if (rs.next())
            {
                index = 1;
                usi.setRowCode(rs.getString(index++));
                usi.setPositionCode(rs.getString(index++));
            }
        } catch (Exception e)
        {
            ExceptionHandlerServer.handle(e);
        } finally
        {
            try
            {
                DbUtils.close(rs, stmt);
            } catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
        }
        return;

    }
}
