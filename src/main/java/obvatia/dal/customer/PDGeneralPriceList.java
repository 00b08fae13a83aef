/*
 * Persists general price lists and answers queries about them. The constructor sets the SQL of the
 * PersistenceDelegate base. create and store bind through bindValues; loadInfo and getCollection
 * read through readRow, so COLUMNS, the statements and these two methods must keep one column
 * order. Optional references are written as NULL through setID and read back as null objects
 * through wasNull. After a create or store, keepDefaultUnique clears the default flag of competing
 * lists. Before a removal, actionsBeforeRemovePO deletes the list's rows in every price table and
 * in PRICELISTUSERGROUP.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.PersistenceDelegateHelper;
import obvatia.dal.Transaction;
import obvatia.dto.contract.DTOContractPriceList;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the general price lists (table GENERALPRICELIST). The prices of a
 * list are kept in the table of their kind (GENERALWASHPRICE, GENERALRENTPRICE, ...) by their own
 * delegates; they are removed with the list. Of the lists of one price type and currency only one
 * is the default list.
 */
@Repository
public final class PDGeneralPriceList extends PersistenceDelegate<GeneralPriceList> implements IPDGeneralPriceList {

    /**
     * Columns 1 to 16 come from GENERALPRICELIST in the order of the insert. Columns 17 to 20 are
     * the currency code, chain code, group name and authorised user name from the joins, which
     * readRow reads by fixed number.
     */
    private static final String COLUMNS = "A.GENERALPRICELIST_ID, A.CODE, A.DESCRIPTION, A.PRICETYPE, A.CURRENCY_ID, A.AUTOPRICEUPDATE, A.ACTIVE,"
            + " A.PRICEINDEXCODE, A.USAGE, A.CHAIN_ID, A.PRICEUPDATELOCKDATE, A.USERGROUP_ID, A.AUTHORISED_ID, A.DEFAULTPRICELIST,"
            + " A.SYSTEMUSER_ID, A.TIMESTAMP, B.CODE, C.CODE, UG.GROUPNAME, SU.USERNAME";

    /**
     * Every join is outer, so a list without currency, chain, user group or authorised user is
     * still returned. getPriceIndexCodes reuses FROM, so criteria on B.CODE or C.CODE work there
     * as well.
     */
    private static final String FROM = " from GENERALPRICELIST A"
            + " left outer join CURRENCY B on B.CURRENCY_ID = A.CURRENCY_ID"
            + " left outer join CHAIN C on C.CHAIN_ID = A.CHAIN_ID"
            + " left outer join USERGROUP UG on UG.USERGROUP_ID = A.USERGROUP_ID"
            + " left outer join SYSTEMUSER SU on SU.SYSTEMUSER_ID = A.AUTHORISED_ID";

    /**
     * The tables of the prices of the lists, by the price type they belong to.
     */
    private static final String[][] PRICE_TABLES = { { "1", "GENERALWASHPRICE" }, { "2", "GENERALRENTPRICE" },
            { "3", "GENERALREPLACEMENTPRICE" }, { "4", "GENERALSALESPRICE" }, { "5", "GENERALWEIGHTPRICE" }, { "6", "GENERALREPAIRPRICE" },
            { "7", "GENERALEMBLEMPRICE" }, { "9", "GENERALINSURANCEPRICE" }, { null, "GENERALSPECIALCHARGEPRICE" },
            { null, "GENERALSPECSIZECHARGEPRICE" }, { null, "GENERALBGPROTECTIONPRICE" } };

    public PDGeneralPriceList() {
        super();
        // The insert has sixteen parameters: the ID, then the fifteen values of bindValues.
        CREATE = "insert into GENERALPRICELIST (GENERALPRICELIST_ID, CODE, DESCRIPTION, PRICETYPE, CURRENCY_ID, AUTOPRICEUPDATE, ACTIVE,"
                + " PRICEINDEXCODE, USAGE, CHAIN_ID, PRICEUPDATELOCKDATE, USERGROUP_ID, AUTHORISED_ID, DEFAULTPRICELIST, SYSTEMUSER_ID, TIMESTAMP)"
                + " values (" + getParams(16) + ")";
        // The update takes the fifteen values of bindValues first and the ID as parameter 16.
        STORE = "update GENERALPRICELIST set CODE = ?, DESCRIPTION = ?, PRICETYPE = ?, CURRENCY_ID = ?, AUTOPRICEUPDATE = ?, ACTIVE = ?,"
                + " PRICEINDEXCODE = ?, USAGE = ?, CHAIN_ID = ?, PRICEUPDATELOCKDATE = ?, USERGROUP_ID = ?, AUTHORISED_ID = ?, DEFAULTPRICELIST = ?,"
                + " SYSTEMUSER_ID = ?, TIMESTAMP = ? where GENERALPRICELIST_ID = ?";
        LOAD = "select " + COLUMNS + FROM + " where A.GENERALPRICELIST_ID = ?";
        REMOVE = "delete from GENERALPRICELIST where GENERALPRICELIST_ID = ?";
        // Locks the list row and returns the user ID and time stamp, which bindValues writes last.
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from GENERALPRICELIST where GENERALPRICELIST_ID = ? for update";
    }

    @Override
    public long create(PreparedStatement stmt, GeneralPriceList priceList, long sysUserID) throws Exception {
        // The ID is set on priceList before binding so the caller's object holds the new key, even
        // when the insert later fails.
        long id = getTableNextID(Transaction.getConnection(), "GENERALPRICELIST");
        priceList.setID(id);
        stmt.setLong(1, id);
        bindValues(stmt, 2, priceList, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    @Override
    public void store(PreparedStatement stmt, GeneralPriceList priceList, long sysUserID) throws Exception {
        // Starting at 1, bindValues fills parameters 1 to 15 and returns 16, the position of the
        // ID.
        int index = bindValues(stmt, 1, priceList, sysUserID);
        stmt.setLong(index, priceList.getID());
        // No row updated means the list is gone; this is reported with the NO_DATA_FOUND vendor
        // code.
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Flags are written as "Y" or "N". readRow turns them back into booleans by comparing with
     * "Y", so any other stored value reads as false. A missing reference passes -1 to setID, which
     * writes NULL. Returns index plus 15.
     */
    private int bindValues(PreparedStatement stmt, int index, GeneralPriceList priceList, long sysUserID) throws SQLException {
        stmt.setString(index++, priceList.getCode());
        stmt.setString(index++, priceList.getDescription());
        stmt.setInt(index++, priceList.getPriceType());
        setID(stmt, index++, priceList.getCurrency() != null ? priceList.getCurrency().getID() : -1);
        stmt.setString(index++, priceList.isAutoPriceUpdate() ? "Y" : "N");
        stmt.setString(index++, priceList.isActive() ? "Y" : "N");
        stmt.setString(index++, priceList.getPriceIndexCode());
        stmt.setInt(index++, priceList.getUsage());
        setID(stmt, index++, priceList.getChain() != null ? priceList.getChain().getID() : -1);
        stmt.setDate(index++, priceList.getPriceUpdateLockDate());
        setID(stmt, index++, priceList.getUserGroup() != null ? priceList.getUserGroup().getID() : -1);
        setID(stmt, index++, priceList.getAuthorisedUser() != null ? priceList.getAuthorisedUser().getID() : -1);
        stmt.setString(index++, priceList.isDefaultPriceList() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    /**
     * Binds the ID of a referred record, or NULL when there is none (an ID of 0 or less).
     */
    private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
        // A currency with ID 4 binds 4. No currency arrives as -1 and is bound as NULL, and an ID
        // of 0 is handled the same way.
        if (id > 0) {
            stmt.setLong(index, id);
        } else {
            stmt.setNull(index, Types.NUMERIC);
        }
    }

    @Override
    public void loadInfo(PreparedStatement stmt, GeneralPriceList priceList) throws Exception {
        ResultSet rs = null;
        try {
            // stmt must take the list ID as its only parameter and return the columns in the order
            // of COLUMNS, as LOAD does.
            stmt.setLong(1, priceList.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, priceList);
        } finally {
            // Only the result set is closed here; the statement stays with the caller. SQL errors
            // are not handled here but propagate.
            DbUtils.close(rs);
        }
    }

    /**
     * Fills priceList from a row of COLUMNS; the currency, chain, user group and authorised user
     * get their ID and code or name, and are null where the list has none.
     */
    private void readRow(ResultSet rs, GeneralPriceList priceList) throws SQLException {
        // Column 1, the ID, is not read; priceList already carries it.
        priceList.setCode(rs.getString(2));
        priceList.setDescription(rs.getString(3));
        priceList.setPriceType(rs.getInt(4));
        long currencyID = rs.getLong(5);
        // getLong returns 0 for a NULL column, so wasNull is what tells a missing currency from a
        // real one. The code in column 17 is attached only when there is a currency.
        if (rs.wasNull()) {
            priceList.setCurrency(null);
        } else {
            priceList.setCurrency(new Currency(currencyID));
            priceList.getCurrency().setCode(rs.getString(17));
        }
        priceList.setAutoPriceUpdate("Y".equals(rs.getString(6)));
        priceList.setActive("Y".equals(rs.getString(7)));
        priceList.setPriceIndexCode(rs.getString(8));
        priceList.setUsage(rs.getInt(9));
        // The chain follows the same NULL check; its code comes from column 18.
        long chainID = rs.getLong(10);
        if (rs.wasNull()) {
            priceList.setChain(null);
        } else {
            priceList.setChain(new Chain(chainID));
            priceList.getChain().setCode(rs.getString(18));
        }
        priceList.setPriceUpdateLockDate(rs.getDate(11));
        // For the user group, the group name in column 19 is used instead of a code.
        long userGroupID = rs.getLong(12);
        if (rs.wasNull()) {
            priceList.setUserGroup(null);
        } else {
            priceList.setUserGroup(new UserGroup(userGroupID));
            priceList.getUserGroup().setGroupName(rs.getString(19));
        }
        // The authorised user is built from AUTHORISED_ID, and its name comes from SU.USERNAME in
        // column 20.
        long authorisedID = rs.getLong(13);
        if (rs.wasNull()) {
            priceList.setAuthorisedUser(null);
        } else {
            priceList.setAuthorisedUser(new SysUserProfile(authorisedID));
            priceList.getAuthorisedUser().setName(rs.getString(20));
        }
        priceList.setDefaultPriceList("Y".equals(rs.getString(14)));
        // The user ID and time stamp of the last write are kept, the same values
        // LOCK_AND_GET_UPD_INFO reads.
        priceList.setSystemUserID(rs.getLong(15));
        priceList.setTimestamp(rs.getTimestamp(16));
    }

    @Override
    public ArrayList<GeneralPriceList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<GeneralPriceList> lists = new ArrayList<>();
        try {
            // 0=0 is always true and lets optional criteria be joined with " AND ".
            String sqlStatement = "select " + COLUMNS + FROM + " where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            // Lists of one price type come together, ordered by code within the type.
            stmt = con.prepareStatement(sqlStatement + " order by A.PRICETYPE, A.CODE");
            if (sqlWhere != null) {
                // Without criteria the statement has no parameters, so nothing is bound.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                GeneralPriceList priceList = new GeneralPriceList(rs.getLong(1));
                readRow(rs, priceList);
                lists.add(priceList);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return lists;
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Names with a dot map to the joined code columns, so criteria can filter on the currency
        // or chain code as well as on their IDs. Any name not listed throws
        // IllegalArgumentException.
        switch (property) {
        case "code":
            return "A.CODE";
        case "description":
            return "A.DESCRIPTION";
        case "priceType":
            return "A.PRICETYPE";
        case "currency":
            return "A.CURRENCY_ID";
        case "currency.code":
            return "B.CODE";
        case "autoPriceUpdate":
            return "A.AUTOPRICEUPDATE";
        case "active":
            return "A.ACTIVE";
        case "priceIndexCode":
            return "A.PRICEINDEXCODE";
        case "usage":
            return "A.USAGE";
        case "chain":
            return "A.CHAIN_ID";
        case "chain.code":
            return "C.CODE";
        case "userGroup":
            return "A.USERGROUP_ID";
        case "authorisedUser":
            return "A.AUTHORISED_ID";
        case "defaultPriceList":
            return "A.DEFAULTPRICELIST";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public void actionsAfterCreatePO(GeneralPriceList priceList) throws ServerArchipelException {
        // Runs after each new list is written, so a list created as default takes the flag from
        // the others.
        keepDefaultUnique(priceList);
    }

    @Override
    public void actionsAfterStorePO(GeneralPriceList priceList) throws ServerArchipelException {
        // The same rule applies on every store, so switching a list to default removes the flag
        // from its rivals.
        keepDefaultUnique(priceList);
    }

    /**
     * When priceList is the default list, the other lists of its price type and currency stop being
     * the default.
     */
    private void keepDefaultUnique(GeneralPriceList priceList) throws ServerArchipelException {
        // A list that is not the default leaves every other list unchanged.
        if (!priceList.isDefaultPriceList()) {
            return;
        }
        PreparedStatement stmt = null;
        try {
            // nvl maps a NULL currency to -1, matching the -1 bound below for a list without
            // currency, so lists without a currency compete among themselves. Saving list 12 as
            // default with price type 1 and currency 3 sets 'N' on every other type 1, currency 3
            // list that had 'Y', leaving list 12 the only default.
            stmt = Transaction.getConnection().prepareStatement("update GENERALPRICELIST set DEFAULTPRICELIST = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ?"
                    + " where PRICETYPE = ? and nvl(CURRENCY_ID, -1) = ? and GENERALPRICELIST_ID <> ? and DEFAULTPRICELIST = 'Y'");
            // The rows changed here get a user ID and time stamp like any store, so the TIMESTAMP
            // read by LOCK_AND_GET_UPD_INFO moves on for them too.
            stmt.setLong(1, getSysUserID());
            stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            stmt.setInt(3, priceList.getPriceType());
            stmt.setLong(4, priceList.getCurrency() != null ? priceList.getCurrency().getID() : -1);
            // The list being saved is excluded, so it keeps its own 'Y'.
            stmt.setLong(5, priceList.getID());
            stmt.executeUpdate();
        } catch (SQLException ex) {
            // Only SQLException is caught here; the statement is closed in every case.
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }

    /**
     * Removes the prices of the list and its user groups before the list.
     */
    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // All eleven PRICE_TABLES entries are cleared whatever the list's price type, including
        // the three with a null type.
        for (String[] priceTable : PRICE_TABLES) {
            removeRecords(priceTable[1], "GENERALPRICELIST_ID", Long.valueOf(id));
        }
        // After the price rows, the user group links of the list go as well.
        removeRecords("PRICELISTUSERGROUP", "GENERALPRICELIST_ID", Long.valueOf(id));
    }

    /**
     * The distinct price index codes of the lists that meet the criteria, in order.
     */
    @Override
    public List<String> getPriceIndexCodes(SelectionCriteria selection) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<String> codes = new ArrayList<>();
        try {
            // distinct and the not null test return each index code once, even when many lists
            // share it.
            String sqlStatement = "select distinct A.PRICEINDEXCODE" + FROM + " where A.PRICEINDEXCODE is not null";
            String sqlWhere = getSQLWhere(selection);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = Transaction.getConnection().prepareStatement(sqlStatement + " order by A.PRICEINDEXCODE");
            if (sqlWhere != null) {
                // The criteria bind from the first position, since the fixed part of the statement
                // has no parameters.
                doBindVariables(stmt, selection);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                codes.add(rs.getString(1));
            }
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return codes;
    }

    /**
     * The price list of the contract that refers to the general price list, or null.
     */
    @Override
    public ContractPriceList getContractPriceList(long contractId, long priceListId) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Sorting by start date descending makes the first row the most recent contract price
            // list for the pair.
            stmt = Transaction.getConnection().prepareStatement("select CONTRACTPRICELIST_ID, AGREED, STARTDATE from CONTRACTPRICELIST"
                    + " where CONTRACT_ID = ? and GENERALPRICELIST_ID = ? order by STARTDATE desc");
            stmt.setLong(1, contractId);
            stmt.setLong(2, priceListId);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                // No matching row gives null, and so does a handled SQL error below.
                return null;
            }
            // Only the ID, the contract, the agreed flag and the start date are filled on the
            // result.
            ContractPriceList contractPriceList = new ContractPriceList(rs.getLong(1));
            contractPriceList.setContract(new Contract(contractId));
            contractPriceList.setAgreed("Y".equals(rs.getString(2)));
            contractPriceList.setStartDate(rs.getDate(3));
            return contractPriceList;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The highest code of the lists of the price type that is a number, "0" when there is none.
     */
    @Override
    public String getMaxNumericCodeForType(int type) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long max = 0;
        // maxCode is what is returned; it stays "0" when no code is a positive number.
        String maxCode = "0";
        try {
            stmt = Transaction.getConnection().prepareStatement("select CODE from GENERALPRICELIST where PRICETYPE = ?");
            stmt.setInt(1, type);
            rs = stmt.executeQuery();
            while (rs.next()) {
                String code = rs.getString(1);
                // A trimmed code of 1 to 18 digits always fits in a long, so parseLong cannot
                // overflow. Null codes and codes with other characters are skipped.
                if (code == null || !code.trim().matches("[0-9]{1,18}")) {
                    continue;
                }
                long value = Long.parseLong(code.trim());
                // Codes "007", " 30 ", "A5" and "12" give 30 and return "30". A larger "0100"
                // would be returned with its leading zero, because the trimmed text is kept, not
                // the number. With equal values the first one read wins, since the test is
                // strictly greater.
                if (value > max) {
                    max = value;
                    maxCode = code.trim();
                }
            }
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return maxCode;
    }

    @Override
    public Boolean existsCodeAndPriceTypeCombination(String existingCode, int existingPriceType) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // count(1) always returns exactly one row, so the answer rests on its value.
            stmt = Transaction.getConnection().prepareStatement("select count(1) from GENERALPRICELIST where CODE = ? and PRICETYPE = ?");
            stmt.setString(1, existingCode);
            stmt.setInt(2, existingPriceType);
            rs = stmt.executeQuery();
            return Boolean.valueOf(rs.next() && rs.getInt(1) > 0);
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            // When the handler returns after an SQL error, the answer is false.
            return Boolean.FALSE;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * True when the list has a price in the table of the price type.
     */
    @Override
    public boolean arePricesDefinedForPriceList(long priceListKey, int priceType) throws ServerArchipelException {
        for (String[] priceTable : PRICE_TABLES) {
            // The price type is compared as text with the first entry of each row. Entries with a
            // null type never match, so only types 1 to 7 and 9 can give true. Type 7 queries
            // GENERALEMBLEMPRICE; type 8 returns false without a query.
            if (String.valueOf(priceType).equals(priceTable[0])) {
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    // The table name comes from PRICE_TABLES; only the list ID is a parameter.
                    // ROWNUM < 2 stops at the first matching row.
                    stmt = Transaction.getConnection().prepareStatement("select 1 from " + priceTable[1]
                            + " where GENERALPRICELIST_ID = ? and ROWNUM < 2");
                    stmt.setLong(1, priceListKey);
                    rs = stmt.executeQuery();
                    return rs.next();
                } catch (SQLException ex) {
                    ExceptionHandlerServer.handle(ex);
                    return false;
                } finally {
                    DbUtils.close(rs, stmt);
                }
            }
        }
        // Reached only for a price type that has no table in PRICE_TABLES.
        return false;
    }

    /**
     * The ID of the active default list with the lowest price type, -1 when there is none.
     */
    @Override
    public long getDefaultGeneralPriceList() throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Among active default lists, the lowest price type wins, and within it the lowest ID.
            stmt = Transaction.getConnection().prepareStatement("select GENERALPRICELIST_ID from GENERALPRICELIST"
                    + " where DEFAULTPRICELIST = 'Y' and ACTIVE = 'Y' order by PRICETYPE, GENERALPRICELIST_ID");
            rs = stmt.executeQuery();
            // -1 when no active default list exists.
            return rs.next() ? rs.getLong(1) : -1;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * The delegate builds the dynamic statements of the price list grid itself.
     */
    @Override
    public PersistenceDelegateHelper getPersistenceDelegate() {
        return this;
    }

    /**
     * Each operation from here to the end throws UnsupportedOperationException. It is unchecked,
     * so it does not go through ExceptionHandlerServer and reaches the caller as thrown.
     */
    @Override
    public ArrayList getCollectionForCombo_MAManagement(SelectionCriteria selection) throws ServerArchipelException {
        throw new UnsupportedOperationException("getCollectionForCombo_MAManagement");
    }

    @Override
    public List<GeneralPriceList> loadBothPricelists(SelectionCriteria selection, long customerId) throws ServerArchipelException {
        throw new UnsupportedOperationException("loadBothPricelists");
    }

    @Override
    public ArrayList getAllGeneralPriceListsForContractPriceListCombo(int priceType, long customerId, long currentPriceListId)
            throws ServerArchipelException {
        throw new UnsupportedOperationException("getAllGeneralPriceListsForContractPriceListCombo");
    }

    @Override
    public void inactivateContractPriceList(long lastCPLIndex, long customerId, long newPriceListID, Date date, boolean booValue)
            throws ServerArchipelException {
        throw new UnsupportedOperationException("inactivateContractPriceList");
    }

    @Override
    public ArrayList getCollectionForGrid(String searchTerm, SelectionCriteria selection) throws ServerArchipelException {
        throw new UnsupportedOperationException("getCollectionForGrid");
    }

    @Override
    public void fillGenericPriceForMasterAccManagement(GeneralPriceList po, long linkedPriceList) throws ServerArchipelException {
        throw new UnsupportedOperationException("fillGenericPriceForMasterAccManagement");
    }

    @Override
    public boolean isLineLinkedToGeneralPriceList(long lineForInfoDesk, long generalPriceListReference) throws ServerArchipelException {
        throw new UnsupportedOperationException("isLineLinkedToGeneralPriceList");
    }

    @Override
    public ArrayList notAllowedPriceListsDefined(SelectionCriteria selection) throws ServerArchipelException {
        throw new UnsupportedOperationException("notAllowedPriceListsDefined");
    }

    @Override
    public ArrayList notAllowedPriceListsDefined(SelectionCriteria selection, boolean resultNeeded) throws ServerArchipelException {
        throw new UnsupportedOperationException("notAllowedPriceListsDefined");
    }

    @Override
    public void updatePerChain(long from, String currencyCode, Date validFrom) throws ServerArchipelException {
        throw new UnsupportedOperationException("updatePerChain");
    }

    @Override
    public boolean hasGeneralPriceListWithVolumePricing(long priceList, long contractId, long customerId) throws ServerArchipelException {
        throw new UnsupportedOperationException("hasGeneralPriceListWithVolumePricing");
    }

    @Override
    public List<DTOPriceRatification> getGeneralPricesForRatificationDialog(int paymentType, long customerId, long contractId)
            throws ServerArchipelException {
        throw new UnsupportedOperationException("getGeneralPricesForRatificationDialog");
    }

    @Override
    public void confirmRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException {
        throw new UnsupportedOperationException("confirmRatification");
    }

    @Override
    public void deleteForRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException {
        throw new UnsupportedOperationException("deleteForRatification");
    }

    @Override
    public ArrayList<GeneralPriceList> getAllGeneralPriceListForCombo(long customerId, int priceListType) throws ServerArchipelException {
        throw new UnsupportedOperationException("getAllGeneralPriceListForCombo");
    }

    @Override
    public void externalUpdatePrices(long customerId, long selectedPriceListID) throws SQLException {
        throw new UnsupportedOperationException("externalUpdatePrices");
    }

    @Override
    public void externalUpdatePrices(long customerId, long selectedPriceListID, long productId, long plpc, long packageType, long sizePointer,
            long startPrices) throws SQLException {
        throw new UnsupportedOperationException("externalUpdatePrices");
    }

    @Override
    public void importExternalPrices(long customerId) throws SQLException {
        throw new UnsupportedOperationException("importExternalPrices");
    }

    @Override
    public boolean hasDefaultPriceForSelectedCurrency(int priceListType, long customerKey, long selectedCurrencyId) throws ServerArchipelException {
        throw new UnsupportedOperationException("hasDefaultPriceForSelectedCurrency");
    }

    @Override
    public DTOContractPriceList getDTOContractPriceList(int priceTypeSales, long contractId) throws ServerArchipelException {
        throw new UnsupportedOperationException("getDTOContractPriceList");
    }
}
