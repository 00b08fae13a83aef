/*
 * Maps DELIVERYSCANEXTRAINFO rows to DeliveryScanExtraInfo objects and writes them back through
 * JDBC, identifying each row by business unit, unique item link and scan timestamp together rather
 * than by a generated ID. The constructor holds the insert, update, load and delete SQL. loadInfo,
 * create and store bind into a statement the caller passes in, while getCollection prepares and
 * closes its own from the Transaction connection. create and store both go through createOrStore
 * and createStatement, which put the three key values first for an insert and last for an update.
 * A missing mobile device is written as SQL NULL and read back as null.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.DeliveryScanExtraInfo;
import obvatia.bl.scan.UniqueItemLink;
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

import org.springframework.stereotype.Repository;

@Repository
public final class PDDeliveryScanExtraInfo extends PersistenceDelegate<DeliveryScanExtraInfo> implements
        IPDDeliveryScanExtraInfo {

    /**
     * The seven insert columns are listed in the order createStatement binds them on create.
     */
    public PDDeliveryScanExtraInfo() {
        CREATE = "insert into DELIVERYSCANEXTRAINFO "
                + "(BUSINESSUNIT_ID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, ONSITESCANTIMESTAMP, MOBILEDEVICE_ID, SYSTEMUSER_ID, TIMESTAMP) "
                + "values (?, ?, ?, ?, ?, ?, ?)";

        // the key columns are only bound in the where clause on update
        STORE = "update DELIVERYSCANEXTRAINFO "
                + "   set ONSITESCANTIMESTAMP = ?, "
                + "       MOBILEDEVICE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where BUSINESSUNIT_ID = ? "
                + "   and UNIQUEITEM_LINK_ID = ? "
                + "   and SCANTIMESTAMP = ?";

        // LOAD and REMOVE take the three key parameters in the same order: business unit, link,
        // then scan timestamp.
        LOAD = "select BUSINESSUNIT_ID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, ONSITESCANTIMESTAMP, MOBILEDEVICE_ID, SYSTEMUSER_ID, TIMESTAMP  "
                + " from DELIVERYSCANEXTRAINFO "
                + " where BUSINESSUNIT_ID = ? "
                + "   and UNIQUEITEM_LINK_ID = ? "
                + "   and SCANTIMESTAMP = ? ";

        REMOVE = "delete from DELIVERYSCANEXTRAINFO "
                + " where BUSINESSUNIT_ID = ? "
                + "   and UNIQUEITEM_LINK_ID = ? "
                + "   and SCANTIMESTAMP = ? ";
    }

    @Override
    public ArrayList<DeliveryScanExtraInfo> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlStatement;
        // The list is created before the try block, so a failure that
        // ExceptionHandlerServer.handle absorbs yields an empty or partial list, never null.
        ArrayList<DeliveryScanExtraInfo> al = new ArrayList<DeliveryScanExtraInfo>();
        try {
            // The tab characters only act as whitespace, and "WHERE 0=0" lets the criteria clause
            // always be appended with " AND ".
            sqlStatement = "\tSELECT BUSINESSUNIT_ID, UNIQUEITEM_LINK_ID, SCANTIMESTAMP, ONSITESCANTIMESTAMP, MOBILEDEVICE_ID, SYSTEMUSER_ID, TIMESTAMP "
                    + "\t\tFROM DELIVERYSCANEXTRAINFO "
                    + "\t WHERE 0=0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

            stmt = con.prepareStatement(sqlStatement);

            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            while (rs.next()) {
                int idx = 1;
                DeliveryScanExtraInfo deliveryScanExtraInfo = new DeliveryScanExtraInfo();
                deliveryScanExtraInfo.setBusinessUnit(new BusinessUnit(rs.getLong(idx++)));
                deliveryScanExtraInfo.setUniqueItemLink(new UniqueItemLink(rs.getLong(idx++)));
                deliveryScanExtraInfo.setScanTimeStamp(rs.getTimestamp(idx++));
                deliveryScanExtraInfo.setOnSiteScanTimestamp(rs.getTimestamp(idx++));
                // getLong returns 0 for SQL NULL, so wasNull is checked straight after it to tell
                // a missing device apart from a device with ID 0.
                long mobileDeviceID = rs.getLong(idx++);
                if (rs.wasNull())
                   deliveryScanExtraInfo.setMobileDevice(null);
                else
                   deliveryScanExtraInfo.setMobileDevice(new MobileDevice(mobileDeviceID));
                deliveryScanExtraInfo.setSystemUserID(rs.getLong(idx++));
                // TIMESTAMP is the seventh and last column, so idx is not advanced.
                deliveryScanExtraInfo.setTimestamp(rs.getTimestamp(idx));
                al.add(deliveryScanExtraInfo);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Binds the three key values, then resets idx to 1 because reading starts at column 1. All
     * seven columns, keys included, are copied back over the object.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, DeliveryScanExtraInfo deliveryScanExtraInfo)
            throws Exception {
        ResultSet rs = null;
        try {
            int idx = 1;
            stmt.setLong(idx++, deliveryScanExtraInfo.getBusinessUnit().getID());
            stmt.setLong(idx++, deliveryScanExtraInfo.getUniqueItemLink().getID());
            // The lookup binds the scan timestamp after passing it through removeMilliseconds,
            // while createStatement binds it as the object holds it.
            stmt.setTimestamp(idx++, removeMilliseconds(deliveryScanExtraInfo.getScanTimeStamp()));

            rs = stmt.executeQuery();
            if (rs.next()) {
                idx = 1;
                deliveryScanExtraInfo.setBusinessUnit(new BusinessUnit(rs.getLong(idx++)));
                deliveryScanExtraInfo.setUniqueItemLink(new UniqueItemLink(rs.getLong(idx++)));
                deliveryScanExtraInfo.setScanTimeStamp(rs.getTimestamp(idx++));
                deliveryScanExtraInfo.setOnSiteScanTimestamp(rs.getTimestamp(idx++));
                long mobileDeviceID = rs.getLong(idx++);
                if (rs.wasNull())
                   deliveryScanExtraInfo.setMobileDevice(null);
                else
                   deliveryScanExtraInfo.setMobileDevice(new MobileDevice(mobileDeviceID));
                deliveryScanExtraInfo.setSystemUserID(rs.getLong(idx++));
                deliveryScanExtraInfo.setTimestamp(rs.getTimestamp(idx++));
            } else
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } finally {
            // Only the result set is closed here, because the statement belongs to the caller.
            DbUtils.close(rs);
        }
    }

    /**
     * create an object
     * 
     * @param stmt
     *            Prepared Statement
     * @param deliveryScanExtraInfo
     *            request sent object
     * @param sysUserID
     *            system user id who executed statement
     * @param createOperation
     *            create or update operation
     * @return always 0
     * @throws Exception
     * 
     */
    public long createOrStore(PreparedStatement stmt, DeliveryScanExtraInfo deliveryScanExtraInfo,
            long sysUserID, boolean createOperation) throws Exception {
        // The table has no generated key, so id is never changed and create and store both return
        // 0.
        long id = 0;

        createStatement(stmt, sysUserID, createOperation, deliveryScanExtraInfo);

        int rows = stmt.executeUpdate();

        // An update that matched no key triple raises NO_DATA_FOUND, and the row count of an
        // insert is not checked.
        if ((createOperation == false) && (rows == 0)) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        return id;
    }

    private void createStatement(PreparedStatement stmt, long sysUserID, boolean createOperation,
            DeliveryScanExtraInfo deliveryScanExtraInfo) throws SQLException
    {
        // Parameter positions on create: keys 1 to 3, on-site timestamp 4, device 5, user 6,
        // current time 7. On update the four set values take 1 to 4 and the keys 5 to 7, matching
        // the placeholders of STORE.
        int idx = 1;
        if (createOperation == true) {
            stmt.setLong(idx++, deliveryScanExtraInfo.getBusinessUnit().getID());
            stmt.setLong(idx++, deliveryScanExtraInfo.getUniqueItemLink().getID());
            stmt.setTimestamp(idx++, deliveryScanExtraInfo.getScanTimeStamp());
        }
        stmt.setTimestamp(idx++, deliveryScanExtraInfo.getOnSiteScanTimestamp());
        // An absent device is bound with setNull so the column holds NULL, which getCollection and
        // loadInfo turn back into null through wasNull.
        if (deliveryScanExtraInfo.getMobileDevice() != null)
           stmt.setLong(idx++, deliveryScanExtraInfo.getMobileDevice().getID());
        else
           stmt.setNull(idx++, Types.NUMERIC);
        stmt.setLong(idx++, sysUserID);
        // TIMESTAMP is set to the current server time, not to the object's own timestamp.
        stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
        if (createOperation == false) {
            stmt.setLong(idx++, deliveryScanExtraInfo.getBusinessUnit().getID());
            stmt.setLong(idx++, deliveryScanExtraInfo.getUniqueItemLink().getID());
            // This is the last parameter, so idx is not advanced.
            stmt.setTimestamp(idx, deliveryScanExtraInfo.getScanTimeStamp());
        }
    }

    @Override
    public long create(PreparedStatement stmt, DeliveryScanExtraInfo deliveryScanExtraInfo,
            long sysUserID) throws Exception {
        return createOrStore(stmt, deliveryScanExtraInfo, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, DeliveryScanExtraInfo deliveryScanExtraInfo,
            long sysUserID) throws Exception {
        // The 0 that createOrStore returns is discarded.
        createOrStore(stmt, deliveryScanExtraInfo, sysUserID, false);
    }
}
