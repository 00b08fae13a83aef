/*
 * Persists MARKETSEGMENT rows as MarketSegment objects, with their per-language descriptions
 * handled by a DescriptionObjectPDHelper bound to MARKETSEGMENT_DESC. create and store write the
 * row through bindValues and then pass all descriptions to the helper, while loadInfo and
 * getCollection read the row through readRow and then load the descriptions. After a create or
 * store, keepDefaultUnique clears the internal-PO flag on every other segment when this one
 * carries it. Before a remove, the description rows are deleted. getCollectionForCombo builds
 * lighter objects with a single description in the session's language, and
 * getDefaultMarketSegmentForInternalPO finds the flagged segment.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.MarketSegment;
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

/**
 * The persistence delegate of the market segments (table MARKETSEGMENT, descriptions in
 * MARKETSEGMENT_DESC). Only one market segment is the one of the internal purchase orders.
 */
@Repository
public final class PDMarketSegment extends PersistenceDelegate<MarketSegment> implements IPDMarketSegment {

    /**
     * ACTIVE and DEFAULTFORINTERNALPO hold the strings 'Y' or 'N', written by bindValues and
     * tested by readRow.
     */
    private static final String COLUMNS = "MARKETSEGMENT_ID, CODE, ACTIVE, DEFAULTFORINTERNALPO, SYSTEMUSER_ID, TIMESTAMP";

    /**
     * The helper reads and writes the description rows; postConstruct binds it to its table.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDMarketSegment(DescriptionObjectPDHelper pdDescriptionObject) {
        super();
        this.pdDescriptionObject = pdDescriptionObject;
        CREATE = "insert into MARKETSEGMENT (" + COLUMNS + ") values (" + getParams(6) + ")";
        STORE = "update MARKETSEGMENT set CODE = ?, ACTIVE = ?, DEFAULTFORINTERNALPO = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MARKETSEGMENT_ID = ?";
        LOAD = "select " + COLUMNS + " from MARKETSEGMENT where MARKETSEGMENT_ID = ?";
        REMOVE = "delete from MARKETSEGMENT where MARKETSEGMENT_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MARKETSEGMENT where MARKETSEGMENT_ID = ? for update";
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after the constructor injection, so the helper is bound to the description table
        // before create, store or load uses it.
        pdDescriptionObject.initialize("MARKETSEGMENT_DESC");
    }

    @Override
    public long create(PreparedStatement stmt, MarketSegment marketSegment, long sysUserID) throws Exception {
        // The ID is set on the object before the insert, so the caller holds it when create
        // returns.
        long id = getTableNextID(Transaction.getConnection(), "MARKETSEGMENT");
        marketSegment.setID(id);
        stmt.setLong(1, id);
        bindValues(stmt, 2, marketSegment, sysUserID);
        stmt.executeUpdate();
        // The descriptions are stored after the insert and under the new ID, so they belong to the
        // row just written.
        pdDescriptionObject.storeDescriptions(id, sysUserID, marketSegment.getAllDescriptions());
        return id;
    }

    @Override
    public void store(PreparedStatement stmt, MarketSegment marketSegment, long sysUserID) throws Exception {
        // Binding from 1 with five values returns 6, which is the placeholder of MARKETSEGMENT_ID
        // in the where clause.
        int index = bindValues(stmt, 1, marketSegment, sysUserID);
        stmt.setLong(index, marketSegment.getID());
        if (stmt.executeUpdate() == 0) {
            // When no row matches, the exception is thrown before the descriptions are touched, so
            // the helper never writes for a missing segment.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        pdDescriptionObject.storeDescriptions(marketSegment.getID(), sysUserID, marketSegment.getAllDescriptions());
    }

    private int bindValues(PreparedStatement stmt, int index, MarketSegment marketSegment, long sysUserID) throws SQLException {
        stmt.setString(index++, marketSegment.getCode());
        // Booleans are written as 'Y' or 'N'; readRow turns anything but "Y", null included, back
        // into false.
        stmt.setString(index++, marketSegment.isActive() ? "Y" : "N");
        stmt.setString(index++, marketSegment.isDefaultForInternalPO() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The current time is stored with the user; LOCK_AND_GET_UPD_INFO reads this pair back.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    /**
     * When the market segment is the one of the internal purchase orders, the others stop being it.
     */
    @Override
    protected void actionsAfterCreatePO(MarketSegment marketSegment) throws ServerArchipelException {
        keepDefaultUnique(marketSegment);
    }

    @Override
    protected void actionsAfterStorePO(MarketSegment marketSegment) throws ServerArchipelException {
        keepDefaultUnique(marketSegment);
    }

    private void keepDefaultUnique(MarketSegment marketSegment) throws ServerArchipelException {
        // A segment without the flag leaves the others unchanged.
        if (!marketSegment.isDefaultForInternalPO()) {
            return;
        }
        PreparedStatement stmt = null;
        try {
            // The segment's own ID is excluded, so its flag stays set. For example, if segments 3
            // and 5 both hold 'Y', storing 5 with the flag sets 3 to 'N' and leaves 5 as it is.
            stmt = Transaction.getConnection().prepareStatement("update MARKETSEGMENT set DEFAULTFORINTERNALPO = 'N'"
                    + " where MARKETSEGMENT_ID <> ? and DEFAULTFORINTERNALPO = 'Y'");
            stmt.setLong(1, marketSegment.getID());
            stmt.executeUpdate();
        } catch (SQLException ex) {
            // The failure goes to the handler; the statement is closed in either case.
            ExceptionHandlerServer.handle(ex);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
        // Runs before the row is removed and deletes the MARKETSEGMENT_DESC rows that carry this
        // MARKETSEGMENT_ID.
        removeRecords("MARKETSEGMENT_DESC", "MARKETSEGMENT_ID", Long.valueOf(id));
    }

    @Override
    public void loadInfo(PreparedStatement stmt, MarketSegment marketSegment) throws Exception {
        ResultSet rs = null;
        try {
            stmt.setLong(1, marketSegment.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, marketSegment);
            // The descriptions are loaded only after the row was found and read.
            marketSegment.setAllDescriptions(pdDescriptionObject.loadDescriptions(marketSegment.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    private void readRow(ResultSet rs, MarketSegment marketSegment) throws SQLException {
        // Starts at 2 because column 1 is the ID, which loadInfo already has and getCollection
        // passes to the constructor.
        int index = 2;
        marketSegment.setCode(rs.getString(index++));
        marketSegment.setActive("Y".equals(rs.getString(index++)));
        marketSegment.setDefaultForInternalPO("Y".equals(rs.getString(index++)));
        marketSegment.setSystemUserID(rs.getLong(index++));
        marketSegment.setTimestamp(rs.getTimestamp(index++));
    }

    @Override
    public ArrayList<MarketSegment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MarketSegment> list = new ArrayList<>();
        try {
            // The always-true 0=0 lets any criteria be appended with AND.
            String sqlStatement = "select " + COLUMNS + " from MARKETSEGMENT where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement + " order by CODE");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                MarketSegment marketSegment = new MarketSegment(rs.getLong(1));
                readRow(rs, marketSegment);
                // The helper loads descriptions once per segment, so n segments cost n description
                // reads on top of the main query.
                marketSegment.setAllDescriptions(pdDescriptionObject.loadDescriptions(marketSegment.getID()));
                list.add(marketSegment);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * The market segments that meet the criteria with their code and their description in the
     * language of the session only (the code where there is none), for a combo box.
     */
    @Override
    public ArrayList getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MarketSegment> list = new ArrayList<>();
        try {
            // nvl falls back to CODE when the segment has no description in the session's
            // language.
            String sqlStatement = "select MARKETSEGMENT_ID, CODE, nvl((select D.DESCRIPTION from MARKETSEGMENT_DESC D"
                    + " where D.MARKETSEGMENT_ID = MARKETSEGMENT.MARKETSEGMENT_ID and D.LANGUAGE_ID = ?), CODE) from MARKETSEGMENT where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement + " order by CODE");
            // The language ID is placeholder 1 because the sub-select comes before the where
            // clause in the SQL text, so the criteria are bound starting at 2.
            stmt.setLong(1, getSession().getCurrentLanguage().getID());
            if (sqlWhere != null) {
                doBindVariables(2, stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                MarketSegment marketSegment = new MarketSegment(rs.getLong(1));
                marketSegment.setCode(rs.getString(2));
                // The combo object holds only this single description, not the full set that
                // getCollection loads.
                marketSegment.addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(3)));
                list.add(marketSegment);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * The ID of the market segment of the internal purchase orders, -1 when none is set.
     */
    @Override
    public long getDefaultMarketSegmentForInternalPO() throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement("select MARKETSEGMENT_ID from MARKETSEGMENT where DEFAULTFORINTERNALPO = 'Y'"
                    + " order by MARKETSEGMENT_ID");
            rs = stmt.executeQuery();
            // When several segments carry the flag, the ordering returns the lowest ID; when none
            // does, the result is -1.
            return rs.next() ? rs.getLong(1) : -1;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            // A handled SQL failure also returns -1, the same result as no flagged segment.
            return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public String getDBColumnByProperty(String property) {
        // Matches case-sensitively and maps only these three properties; any other, the ID
        // included, throws IllegalArgumentException.
        switch (property) {
        case "code":
            return "CODE";
        case "active":
            return "ACTIVE";
        case "defaultForInternalPO":
            return "DEFAULTFORINTERNALPO";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }
}
