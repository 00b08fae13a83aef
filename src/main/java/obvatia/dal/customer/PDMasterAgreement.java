/*
 * Maps master agreements to the MASTERAGREEMENT table over JDBC. The constructor builds the
 * insert, update, load, delete and row-lock statements into inherited fields. create, store and
 * loadInfo bind or read a statement they are handed, while getCollection prepares its own query
 * from selection criteria. bindValues writes the data columns in DATA_COLUMNS order, and readRow
 * walks the columns of SELECT, so both must keep their column lists in step.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.MasterAgreement;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the master agreements (table MASTERAGREEMENT). The columns are the
 * ones of MASTERAGREEMENT_HISTORY, which keeps the states of an agreement, without the transaction.
 */
@Repository
public final class PDMasterAgreement extends PersistenceDelegate<MasterAgreement> implements IPDMasterAgreement {

    /**
     * Selects 29 columns: the agreement ID first, then each foreign key directly followed by the
     * joined columns of its record, which lets readRow skip a fixed count when a key is null. Left
     * outer joins keep agreements without such a record, with the joined columns null. MA and CO
     * both have CODE and DESCRIPTION, so every column is qualified.
     */
    private static final String SELECT = "select MA.MASTERAGREEMENT_ID, MA.CODE, MA.DESCRIPTION, MA.USERGROUP_ID, UG.GROUPNAME,"
            + " MA.CUSTOMER_LINK_ID, CUST_LINK.CUSTOMERNUMBER, CUST_LINK.NAME, MA.OWNER, MA.ADDRESS_ID, AD.STREET, AD.ZIPCODE, AD.CITY,"
            + " MA.COUNTRY_ID, CO.CODE, CO.DESCRIPTION, MA.PHONENUMBER, MA.EMAIL, MA.SIGNDATE, MA.STARTDATE, MA.ENDDATE, MA.RENEGOTIATIONDATE,"
            + " MA.DURATION, MA.TERMOFNOTICE, MA.TERMINATIONDATE, MA.AUTEXTENSIONPERIOD, MA.REMARK, MA.SYSTEMUSER_ID, MA.TIMESTAMP"
            + " from MASTERAGREEMENT MA"
            + " left outer join USERGROUP UG on MA.USERGROUP_ID = UG.USERGROUP_ID"
            + " left outer join CUSTOMER_LINK CUST_LINK on MA.CUSTOMER_LINK_ID = CUST_LINK.CUSTOMER_LINK_ID"
            + " left outer join ADDRESS AD on MA.ADDRESS_ID = AD.ADDRESS_ID"
            + " left outer join COUNTRY CO on MA.COUNTRY_ID = CO.COUNTRY_ID";

    /**
     * The 20 data columns, in the exact order bindValues binds them; the ID is left out so CREATE
     * can put it first and STORE can use it in the where clause.
     */
    private static final String DATA_COLUMNS = "CODE, DESCRIPTION, USERGROUP_ID, CUSTOMER_LINK_ID, OWNER, ADDRESS_ID, COUNTRY_ID, PHONENUMBER, EMAIL,"
            + " SIGNDATE, STARTDATE, ENDDATE, RENEGOTIATIONDATE, DURATION, TERMOFNOTICE, TERMINATIONDATE, AUTEXTENSIONPERIOD, REMARK, SYSTEMUSER_ID,"
            + " TIMESTAMP";

    public PDMasterAgreement() {
        super();
        // 21 placeholders: the ID plus the 20 data columns.
        CREATE = "insert into MASTERAGREEMENT (MASTERAGREEMENT_ID, " + DATA_COLUMNS + ") values (" + getParams(21) + ")";
        // Replacing each comma with " = ?," turns the list into assignments, e.g. "CODE,
        // DESCRIPTION" becomes "CODE = ?, DESCRIPTION", and the appended " = ?" covers TIMESTAMP,
        // which has no comma after it; the ID becomes parameter 21.
        STORE = "update MASTERAGREEMENT set " + DATA_COLUMNS.replace(",", " = ?,") + " = ? where MASTERAGREEMENT_ID = ?";
        LOAD = SELECT + " where MA.MASTERAGREEMENT_ID = ?";
        REMOVE = "delete from MASTERAGREEMENT where MASTERAGREEMENT_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MASTERAGREEMENT where MASTERAGREEMENT_ID = ? for update";
    }

    /**
     * Takes a new ID from getTableNextID on the transaction's connection, sets it on the agreement
     * so the caller sees it, and binds it as parameter 1 before the data columns at 2 to 21.
     */
    @Override
    public long create(PreparedStatement stmt, MasterAgreement agreement, long sysUserID) throws Exception {
        long id = getTableNextID(Transaction.getConnection(), "MASTERAGREEMENT");
        agreement.setID(id);
        stmt.setLong(1, id);
        bindValues(stmt, 2, agreement, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    /**
     * Binds the data columns as parameters 1 to 20 and the ID as 21. An update count of zero means
     * no row has that ID and is raised as an SQLException whose vendor code is NO_DATA_FOUND.
     */
    @Override
    public void store(PreparedStatement stmt, MasterAgreement agreement, long sysUserID) throws Exception {
        int index = bindValues(stmt, 1, agreement, sysUserID);
        stmt.setLong(index, agreement.getID());
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds the 20 data columns from index on and returns the next free index, index plus 20,
     * where callers bind the ID. The system user and the current time are written on every create
     * and store, whatever the agreement holds.
     */
    private int bindValues(PreparedStatement stmt, int index, MasterAgreement agreement, long sysUserID) throws SQLException {
        stmt.setString(index++, agreement.getCode());
        stmt.setString(index++, agreement.getDescription());
        // A missing reference becomes -1, which setID writes as NULL.
        setID(stmt, index++, agreement.getUserGroup() != null ? agreement.getUserGroup().getID() : -1);
        setID(stmt, index++, agreement.getCustomerLink() != null ? agreement.getCustomerLink().getID() : -1);
        stmt.setString(index++, agreement.getOwner());
        setID(stmt, index++, agreement.getAddress() != null ? agreement.getAddress().getID() : -1);
        setID(stmt, index++, agreement.getCountry() != null ? agreement.getCountry().getID() : -1);
        stmt.setString(index++, agreement.getPhoneNumber());
        stmt.setString(index++, agreement.getEmail());
        stmt.setDate(index++, agreement.getSignDate());
        stmt.setDate(index++, agreement.getStartDate());
        stmt.setDate(index++, agreement.getEndDate());
        stmt.setDate(index++, agreement.getRenegotiationDate());
        stmt.setInt(index++, agreement.getDuration());
        stmt.setInt(index++, agreement.getTermOfNotice());
        stmt.setDate(index++, agreement.getTerminationDate());
        stmt.setInt(index++, agreement.getAutExtensionPeriod());
        // A null remark is written as a NULL CLOB; otherwise its text is streamed with its length
        // in characters.
        if (agreement.getRemark() == null) {
            stmt.setNull(index++, Types.CLOB);
        } else {
            String remark = agreement.getRemark().toString();
            stmt.setCharacterStream(index++, new StringReader(remark), remark.length());
        }
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    /**
     * Any ID that is not positive, so -1 for a missing reference and also 0, is written as NULL.
     */
    private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
        if (id > 0) {
            stmt.setLong(index, id);
        } else {
            stmt.setNull(index, Types.NUMERIC);
        }
    }

    /**
     * Binds the agreement's ID into LOAD and fills the agreement from the row, failing with
     * NO_DATA_FOUND when there is none. Only the result set is closed here, as the statement comes
     * from the caller.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, MasterAgreement agreement) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, agreement.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, agreement);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Fills agreement from a row of SELECT; a referred record that the agreement has not gets
     * null.
     */
    private void readRow(ResultSet rs, MasterAgreement agreement) throws Exception {
        // Column 1 is the ID, which the caller already has, so reading starts at 2.
        int index = 2;
        agreement.setCode(rs.getString(index++));
        agreement.setDescription(rs.getString(index++));
        long id = rs.getLong(index++);
        // wasNull tests the foreign key just read; when it is null the joined columns are skipped
        // to keep index aligned, e.g. no user group moves index from 5 past GROUPNAME to 6, the
        // customer link ID.
        if (rs.wasNull()) {
            agreement.setUserGroup(null);
            index++;
        } else {
            agreement.setUserGroup(new UserGroup(id));
            agreement.getUserGroup().setGroupName(rs.getString(index++));
        }
        id = rs.getLong(index++);
        if (rs.wasNull()) {
            agreement.setCustomerLink(null);
            index += 2;
        } else {
            agreement.setCustomerLink(new CustomerLink(id));
            agreement.getCustomerLink().setCustomerNumber(rs.getLong(index++));
            agreement.getCustomerLink().setName(rs.getString(index++));
        }
        agreement.setOwner(rs.getString(index++));
        id = rs.getLong(index++);
        if (rs.wasNull()) {
            agreement.setAddress(null);
            // Skips STREET, ZIPCODE and CITY, landing on COUNTRY_ID at 14.
            index += 3;
        } else {
            agreement.setAddress(new Address(id));
            agreement.getAddress().setStreet(rs.getString(index++));
            agreement.getAddress().setZipCode(rs.getString(index++));
            agreement.getAddress().setCity(rs.getString(index++));
        }
        id = rs.getLong(index++);
        if (rs.wasNull()) {
            agreement.setCountry(null);
            // Skips the country code and description, landing on PHONENUMBER at 17.
            index += 2;
        } else {
            agreement.setCountry(new Country(id));
            agreement.getCountry().setCode(rs.getString(index++));
            agreement.getCountry().setDescription(rs.getString(index++));
        }
        agreement.setPhoneNumber(rs.getString(index++));
        agreement.setEmail(rs.getString(index++));
        agreement.setSignDate(rs.getDate(index++));
        agreement.setStartDate(rs.getDate(index++));
        agreement.setEndDate(rs.getDate(index++));
        agreement.setRenegotiationDate(rs.getDate(index++));
        // getInt returns 0 for a NULL number, so a missing duration, notice term or extension
        // period reads as 0.
        agreement.setDuration(rs.getInt(index++));
        agreement.setTermOfNotice(rs.getInt(index++));
        agreement.setTerminationDate(rs.getDate(index++));
        agreement.setAutExtensionPeriod(rs.getInt(index++));
        agreement.setRemark(saveReader(rs.getCharacterStream(index++)));
        agreement.setSystemUserID(rs.getLong(index++));
        agreement.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Lists the agreements matching the criteria, ordered by code. Exceptions go to
     * ExceptionHandlerServer.handle; the result set and statement are closed either way, while the
     * connection stays with the transaction.
     */
    @Override
    public ArrayList<MasterAgreement> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MasterAgreement> list = new ArrayList<>();
        try {
            // 0=0 is always true, so a criteria clause can follow with AND, and without criteria
            // every agreement is returned.
            String sqlStatement = SELECT + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement + " order by MA.CODE");
            // Only a where clause from the criteria brings placeholders, so binding is skipped
            // without one.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                MasterAgreement agreement = new MasterAgreement(rs.getLong(1));
                readRow(rs, agreement);
                list.add(agreement);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * The MA prefix is needed because the joined COUNTRY table also has CODE and DESCRIPTION; any
     * other property throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "code":
            return "MA.CODE";
        case "description":
            return "MA.DESCRIPTION";
        case "userGroup":
            return "MA.USERGROUP_ID";
        case "customerLink":
            return "MA.CUSTOMER_LINK_ID";
        case "owner":
            return "MA.OWNER";
        case "startDate":
            return "MA.STARTDATE";
        case "endDate":
            return "MA.ENDDATE";
        case "renegotiationDate":
            return "MA.RENEGOTIATIONDATE";
        case "terminationDate":
            return "MA.TERMINATIONDATE";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
}
