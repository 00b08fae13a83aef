/*
 * Reads and writes the CUSTOMERCREDITCARD row for a customer, using the card's ID as CUSTOMER_ID.
 * The SQL is set up in the constructor and run through the PersistenceDelegate base class.
 * getCollection and loadInfo both read columns through readFromRS. create and store share
 * createOrStore, which binds the same values in two orders. Before a removal, and only when the
 * CREDITCARDGATEWAY setting is 2, the stored card is reloaded and a CustomerCreditCardHist record
 * of it is written.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCreditCard;
import obvatia.bl.customer.CustomerCreditCardHist;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerCreditCard extends PersistenceDelegate<CustomerCreditCard> implements IPDCustomerCreditCard {

    /**
     * Delegate that actionsBeforeRemovePO uses to insert the history record of a card that is
     * about to be removed.
     */
    private PDCustomerCreditCardHist pdCustomerCreditCardHist;

    /**
     * Used only to read the CREDITCARDGATEWAY setting, which decides whether card history is
     * written before a removal.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    public PDCustomerCreditCard() {
        super();

        // Sixteen placeholders in column order. createOrStore binds CUSTOMER_ID at 1 and TIMESTAMP
        // at 16.
        CREATE = " insert into CUSTOMERCREDITCARD " +
                " (CUSTOMER_ID, TOKEN, MASKEDCARDNUMBER, TOKENCREATEDATE, TOKENEXPIRYDATE, " +
                "LENGTHSTRING1, LENGTHSTRING2, DATASTRING1, DATASTRING2, ENCRYPTEDSTRING1, " +
                "DEVICESERIALNUMBER, KSN, CARDEXPIRYMONTH, CARDEXPIRYYEAR, SYSTEMUSER_ID, TIMESTAMP ) " +
                " values ( " + getParams(16) + " )";

        // Fifteen SET placeholders followed by the key, so createOrStore binds TIMESTAMP at 15 and
        // CUSTOMER_ID at 16.
        STORE = " update CUSTOMERCREDITCARD " +
                " set TOKEN = ?, MASKEDCARDNUMBER = ?, TOKENCREATEDATE = ?, TOKENEXPIRYDATE = ?, " +
                "LENGTHSTRING1 = ?, LENGTHSTRING2 = ?, DATASTRING1 = ?, DATASTRING2 = ?, " +
                "ENCRYPTEDSTRING1 = ?, DEVICESERIALNUMBER = ?, KSN = ?, CARDEXPIRYMONTH = ?, " +
                "CARDEXPIRYYEAR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                " where CUSTOMER_ID = ? ";

        REMOVE = " delete from CUSTOMERCREDITCARD where CUSTOMER_ID = ? ";

        // loadInfo reads only the first row. If several rows share a customer id, the one with the
        // latest TOKENEXPIRYDATE is the one loaded.
        LOAD = " select CUSTOMER_ID, TOKEN, MASKEDCARDNUMBER, TOKENCREATEDATE, TOKENEXPIRYDATE, " +
                "LENGTHSTRING1, LENGTHSTRING2, DATASTRING1, DATASTRING2, ENCRYPTEDSTRING1, " +
                "DEVICESERIALNUMBER, KSN, CARDEXPIRYMONTH, CARDEXPIRYYEAR, SYSTEMUSER_ID, TIMESTAMP " +
                " from CUSTOMERCREDITCARD " +
                " where CUSTOMER_ID = ? order by TOKENEXPIRYDATE desc";

        // The for update clause locks the matching row while its user id and timestamp are read.
        LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCREDITCARD where CUSTOMER_ID = ? for update ";
    }

    /**
     * Retrieve the Customer Credit Cards by the specified selection criteria
     * @return ArrayList contains matching customer credit cards
     */
    @Override
    public ArrayList<CustomerCreditCard> getCollection(SelectionCriteria sc)   throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CustomerCreditCard> al = null;
        int index;
        try {
            // The always-true 0 = 0 lets the criteria be appended with a plain AND, whether or not
            // a clause is added.
            String sqlStatement = " select CUSTOMER_ID, TOKEN, MASKEDCARDNUMBER, TOKENCREATEDATE, TOKENEXPIRYDATE, " +
                    "LENGTHSTRING1, LENGTHSTRING2, DATASTRING1, DATASTRING2, ENCRYPTEDSTRING1, " +
                    "DEVICESERIALNUMBER, KSN, CARDEXPIRYMONTH, CARDEXPIRYYEAR, SYSTEMUSER_ID, TIMESTAMP " +
                    "from CUSTOMERCREDITCARD " +
                    " where 0 = 0 ";

            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);

            // Variables are bound only when a where clause was appended, because the base select
            // has no placeholders.
            if(sqlWhere != null)
                doBindVariables(stmt, sc);

            rs = stmt.executeQuery();
            // The fetch size is only an initial capacity hint; the list still grows for every row
            // read.
            al = new ArrayList<>(rs.getFetchSize());

            while (rs.next()) {
                index = 1;
                CustomerCreditCard customerCreditCard = new CustomerCreditCard();
                // Column 1 (CUSTOMER_ID) becomes the card ID, so readFromRS starts at column 2.
                long id = rs.getLong(index++);
                customerCreditCard.setID(id);
                readFromRS(rs, index, customerCreditCard);
                al.add(customerCreditCard);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, CustomerCreditCard customerCreditCard) throws SQLException {
        int index = 1;

        // fetch the result set
        ResultSet rs = null;
        try {
            // bind the primary key
            stmt.setLong(1, customerCreditCard.getID());

            rs = stmt.executeQuery();
            // A missing row becomes an SQLException carrying the NO_DATA_FOUND vendor code, so
            // ExceptionHandlerServer can recognise it.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            //get info
            index = 2; // skip customer_id
            readFromRS(rs, index, customerCreditCard);
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Reads fifteen columns starting at index, in the same order as the select lists. Called with
     * index 2, TOKEN is column 2 and TIMESTAMP is column 16, so the last read does not advance
     * index. getInt returns 0 for SQL NULL, so null lengths or expiry values come back as 0.
     */
    private void readFromRS(ResultSet rs, int index, CustomerCreditCard customerCreditCard) throws SQLException {
        customerCreditCard.setToken(rs.getString(index++));
        customerCreditCard.setMaskedCardNumber(rs.getString(index++));
        customerCreditCard.setTokenCreateDate(rs.getDate(index++));
        customerCreditCard.setTokenExpiryDate(rs.getDate(index++));
        customerCreditCard.setLengthString1(rs.getInt(index++));
        customerCreditCard.setLengthString2(rs.getInt(index++));
        customerCreditCard.setDataString1(rs.getString(index++));
        customerCreditCard.setDataString2(rs.getString(index++));
        customerCreditCard.setEncryptedString1(rs.getString(index++));
        customerCreditCard.setDeviceSerialNumber(rs.getString(index++));
        customerCreditCard.setKsn(rs.getString(index++));
        customerCreditCard.setCardExpiryMonth(rs.getInt(index++));
        customerCreditCard.setCardExpiryYear(rs.getInt(index++));
        customerCreditCard.setSystemUserID(rs.getLong(index++));
        customerCreditCard.setTimestamp(rs.getTimestamp(index));
    }

    @Override
    public long create(PreparedStatement stmt, CustomerCreditCard customerCreditCard, long sysUserID) throws SQLException {
        return (createOrStore(stmt, customerCreditCard, sysUserID, true));
    }

    @Override
    public void store(PreparedStatement stmt, CustomerCreditCard customerCreditCard, long sysUserID) throws SQLException {
        createOrStore(stmt, customerCreditCard, sysUserID, false);
    }

    /**
     * The key is supplied by the caller and not generated, so the returned id is the card's own ID
     * for both create and store.
     */
    private long createOrStore(PreparedStatement stmt, CustomerCreditCard customerCreditCard, long sysUserID, boolean createOperation) throws SQLException {

        long id = customerCreditCard.getID();
        int index = 1;

        // On create the key is the first parameter. On update it is bound last, after the
        // timestamp.
        if (createOperation)
            stmt.setLong(index++, customerCreditCard.getID());
        stmt.setString(index++, customerCreditCard.getToken());
        stmt.setString(index++, customerCreditCard.getMaskedCardNumber());
        stmt.setDate(index++, customerCreditCard.getTokenCreateDate());
        stmt.setDate(index++, customerCreditCard.getTokenExpiryDate());
        stmt.setInt(index++, customerCreditCard.getLengthString1());
        stmt.setInt(index++, customerCreditCard.getLengthString2());
        stmt.setString(index++, customerCreditCard.getDataString1());
        stmt.setString(index++, customerCreditCard.getDataString2());
        stmt.setString(index++, customerCreditCard.getEncryptedString1());
        stmt.setString(index++, customerCreditCard.getDeviceSerialNumber());
        stmt.setString(index++, customerCreditCard.getKsn());
        stmt.setInt(index++, customerCreditCard.getCardExpiryMonth());
        stmt.setInt(index++, customerCreditCard.getCardExpiryYear());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current server time and the user is the sysUserID argument.
        // Values held on the object are ignored for both.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        if (!createOperation)
            stmt.setLong(index, customerCreditCard.getID());

        int rows = stmt.executeUpdate();
        // An update that matches no row fails with NO_DATA_FOUND. The row count is not checked on
        // create.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

        return (id);
    }

    /**
     * Runs before the row is deleted, so the card's stored data can still be read and archived.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {

        // card history is only kept for gateway setting 2
        if (systemSettingsAndModulesMgr.getIntSettingValue("CREDITCARDGATEWAY") != 2)
            return;

        CustomerCreditCard customerCreditCard = new CustomerCreditCard(id);
        try {
            // Reloads the card from the database so the history records the stored values. A
            // missing row means there is nothing to archive.
            loadInfo(customerCreditCard, false);
        } catch (NoDataFoundException e) {
            return;
        }

        CustomerCreditCardHist customercreditcardhist = new CustomerCreditCardHist();
        customercreditcardhist.setCustomerID(customerCreditCard.getID());
        customercreditcardhist.setMaskedCardNumber(customerCreditCard.getMaskedCardNumber());
        customercreditcardhist.setCardExpiryMonth(customerCreditCard.getCardExpiryMonth());
        customercreditcardhist.setCardExpiryYear(customerCreditCard.getCardExpiryYear());
        // Deletion date is today's date in the server's default time zone, with no time part.
        customercreditcardhist.setDeletedDate(Date.valueOf(LocalDate.now()));
        // The history is attributed to the user of the current session, not to a passed-in user
        // id.
        customercreditcardhist.setSystemUserID(getSession().getSysUserProfile().getID());

        pdCustomerCreditCardHist.create(customercreditcardhist);
    }

    /**
     * Only TOKENEXPIRYDATE is mapped to a column. Any other property throws
     * IllegalArgumentException, and a null property throws NullPointerException from equals.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("TOKENEXPIRYDATE"))
            return "TOKENEXPIRYDATE";

        throw new IllegalArgumentException("Wrong property : " + property);

    }
}
