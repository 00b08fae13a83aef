/*
 * Reads and writes service charge events in the SERVICECHARGEEVENT table and keeps each event's
 * description texts in step through pdDescriptionObject. The constructor builds the insert,
 * update, delete, single-row select and lock statements and assigns them to the inherited CREATE,
 * STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields. getCollection and loadInfo both map the
 * same four columns onto an event and then attach its descriptions. create and store share
 * createOrStore, which shifts parameter positions depending on the operation.
 * getServiceChargeEventsForBU turns the full event list into DTOs that carry a given business
 * unit's charge for each event.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.ServiceChargeEvent;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.plant.DTOServiceChargeEvent;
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
public final class PDServiceChargeEvent extends PersistenceDelegate<ServiceChargeEvent> implements IPDServiceChargeEvent {

    /**
     * Loads and stores the description texts of an event, keyed by the event ID; postConstruct
     * initializes it with the description object name before it is used.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;
    /**
     * Asked once per event in getServiceChargeEventsForBU for the business unit's charge on that
     * event.
     */
    private IPDBUServiceChargeEvent pdbuServiceChargeEvent;

    @Autowired
    public PDServiceChargeEvent(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // SQL statements
        CREATE = PDServiceChargeEvent.getSQLInsert();
        // The update binds the ID last, after the timestamp, which matches the order in which
        // createOrStore binds parameters when it is not creating.
        STORE = PDServiceChargeEvent.getSQLUpdate();
        REMOVE = PDServiceChargeEvent.getSQLDelete();
        LOAD = PDServiceChargeEvent.getSQLSelectOneRecord();
        // The row-locking select returns only the user and timestamp columns, and the "for update"
        // clause holds the row lock until the transaction ends.
        LOCK_AND_GET_UPD_INFO = PDServiceChargeEvent.getLockAndGetUpdateInfo();
    }

    @PostConstruct
    public void postConstruct() {
        // Runs once the container has built the bean, so the helper is initialized before any
        // description is loaded or stored.
        pdDescriptionObject.initialize("ServiceChargeEvent_Desc");
    }

    @Override
    public ArrayList<ServiceChargeEvent> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ServiceChargeEvent> al = null;

        try {
            // The base select ends in "where 0=0", so any criteria can be appended with " AND "
            // without checking whether a where clause already exists.
            String sqlStatement = PDServiceChargeEvent.getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // Example: if getSQLWhere returns "X = ?", the statement becomes "... where 0=0
                // AND X = ?".
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                // Variables are bound only when a where clause was appended, so a statement
                // without placeholders runs as it is.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            int index;
            // The fetch size only sets the starting capacity; the list still grows to hold every
            // row.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                // Column 1 holds the ID, which the constructor consumes, so the remaining columns
                // are read from position 2 onward.
                long id = rs.getLong(index);
                // skip the ID column
                index++;
                ServiceChargeEvent servicechargeevent = new ServiceChargeEvent(id);
                // main info
                servicechargeevent.setFactoryDescription(rs.getString(index++));
                servicechargeevent.setSystemUserID(rs.getLong(index++));
                servicechargeevent.setTimestamp(rs.getTimestamp(index++));
                // descriptions
                servicechargeevent.setAllDescriptions(pdDescriptionObject.loadDescriptions(servicechargeevent.getID()));
                // add object to list
                al.add(servicechargeevent);
            }
        } catch (Exception e) {
            // If the handler returns instead of throwing, the method returns al, which is null
            // when the failure happened before the list was created, or else holds the rows read
            // so far.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                // Only the result set and statement are closed here; the connection taken from
                // Transaction is left open.
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, ServiceChargeEvent servicechargeevent) throws Exception {
        // stmt is expected to be the LOAD statement, whose single placeholder is the event ID; a
        // missing row raises SQLException with the NO_DATA_FOUND code.
        int index = 1;
        ResultSet rs = null;
        try {
            // set variables
            stmt.setLong(1, servicechargeevent.getID());
            // execute query
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // main info
            index = 2;
            // Reading starts at column 2 because column 1 is the ID the object already has.
            servicechargeevent.setFactoryDescription(rs.getString(index++));
            servicechargeevent.setSystemUserID(rs.getLong(index++));
            servicechargeevent.setTimestamp(rs.getTimestamp(index++));

            // descriptions
            servicechargeevent.setAllDescriptions(pdDescriptionObject.loadDescriptions(servicechargeevent.getID()));
        } finally {
            // close cursor
            DbUtils.close(rs);
        }
    }

    /**
     * Events have no child records beyond their descriptions, which loadInfo already fills.
     */
    @Override
    public void loadDetails(ServiceChargeEvent obj) throws ServerArchipelException {
        // nothing to load
    }

    /**
     * Create binds 1 ID, 2 description, 3 user, 4 timestamp, and store binds 1 description, 2
     * user, 3 timestamp, 4 ID. Returns the new ID on create and 0 on store. Descriptions are
     * written in both cases.
     */
    public long createOrStore(PreparedStatement stmt, ServiceChargeEvent obj, long sysUserID,
            boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        if (createOperation) {
            // get new object ID
            try {
                // A failure to get the next ID is rewrapped as SQLException with a localized
                // message, so callers see one exception type.
                id = getTableNextID(Transaction.getConnection(), "SERVICECHARGEEVENT");
            } catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The ID is set on the object before anything else, so the row and the descriptions
            // are stored under the same new ID.
            obj.setID(id);
            // set variables
            stmt.setLong(1, obj.getID());
            index++;
        }
        // main info
        stmt.setString(index++, obj.getFactoryDescription());
        // The user and time are stamped from the sysUserID argument and the current clock, not
        // from the values already on the object.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, obj.getID());
        }
        int rows = stmt.executeUpdate();

        // Only the update is checked: zero affected rows means the event no longer exists,
        // reported as NO_DATA_FOUND, and the descriptions are then not written.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // descriptions
        pdDescriptionObject.storeDescriptions(obj.getID(), sysUserID, obj.getAllDescriptions());
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, ServiceChargeEvent obj, long sysUserID) throws Exception {
        return createOrStore(stmt, obj, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, ServiceChargeEvent obj, long sysUserID) throws Exception {
        createOrStore(stmt, obj, sysUserID, false);
    }

    // SQL select all
    private static String getSQLSelectAll() {
        return " select SERVICECHARGEEVENT_ID, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "
                + " from SERVICECHARGEEVENT "
                + " where 0=0";
    }

    // SQL select for one record
    private static String getSQLSelectOneRecord() {
        return " select SERVICECHARGEEVENT_ID, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "
                + " from SERVICECHARGEEVENT "
                + " where SERVICECHARGEEVENT_ID = ? ";
    }

    // SQL insert statement
    private static String getSQLInsert() {
        // The value list comes from getParams with 4, one entry per listed column, in the same
        // order createOrStore binds them.
        return " insert into SERVICECHARGEEVENT "
                + " (SERVICECHARGEEVENT_ID, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( " + getParams(4) + " )";
    }

    // SQL update statement
    private static String getSQLUpdate() {
        return " update SERVICECHARGEEVENT "
                + " set  FACTORYDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where SERVICECHARGEEVENT_ID = ? ";
    }

    // SQL delete statement
    private static String getSQLDelete() {
        return " delete from SERVICECHARGEEVENT where SERVICECHARGEEVENT_ID = ? ";
    }

    // SQL to lock and get update info
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from SERVICECHARGEEVENT where SERVICECHARGEEVENT_ID = ? for update ";
    }

    // SQL insert statement for descriptions
    private static String getSQLInsertDesc() {
        return "insert into SERVICECHARGEEVENT_DESC (SERVICECHARGEEVENT_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ) "
                + "values ( " + getParams(5) + " )";
    }

    // SQL update statement for descriptions
    private static String getSQLUpdateDesc() {
        return "update SERVICECHARGEEVENT_DESC set DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where SERVICECHARGEEVENT_ID = ? ";
    }

    // SQL delete statement for descriptions
    private static String getSQLDeleteDesc() {
        return "delete from SERVICECHARGEEVENT_DESC where SERVICECHARGEEVENT_ID = ? ";
    }

    // SQL select for one record of descriptions
    private static String getSQLSelectOneRecordDesc() {
        return "select SERVICECHARGEEVENT_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP "
                + "from SERVICECHARGEEVENT_DESC "
                + "where SERVICECHARGEEVENT_ID = ?";
    }

    @Override
    public ArrayList<DTOServiceChargeEvent> getServiceChargeEventsForBU(long businessUnitID) throws ServerArchipelException {
        ArrayList<DTOServiceChargeEvent> al = null;

        try {
            ArrayList<ServiceChargeEvent> sceList = getCollection(null);
            al = new ArrayList<>();
            for (ServiceChargeEvent sce : sceList) {
                DTOServiceChargeEvent dtoServiceChargeEvent = new DTOServiceChargeEvent(sce.getID());
                dtoServiceChargeEvent.setEventDescription(sce.getFactoryDescription());
                dtoServiceChargeEvent.setBuServiceChargeEvent(pdbuServiceChargeEvent.getBUServiceCharge(businessUnitID, sce.getID()));
                dtoServiceChargeEvent.setSystemUserID(sce.getSystemUserID());
                dtoServiceChargeEvent.setTimestamp(sce.getTimestamp());
                // add object to list
                al.add(dtoServiceChargeEvent);
            }

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }

        return al;
    }
}
