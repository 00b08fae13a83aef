/*
 * Persists web portal events in the WEBPORTALEVENT table and reads them back in several shapes,
 * using the JDBC connection of the current Transaction. The constructor hands fixed insert,
 * update, delete, single-row select and lock statements to the PersistenceDelegate base, and
 * create, store and loadInfo bind or read values in exactly those column orders. getCollection and
 * dynamicGetCollection list events with customer, event type and a localised dialog description
 * joined in. getActiveWebUserSessions returns the latest event of each open session, and
 * createWebPortalEventForSITagMobileApp opens a fresh session and logs one event in it. Every
 * query that selects a dialog description binds the current session language as its first
 * parameter.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebPortalEvent;
import obvatia.bl.applicationaccess.WebUserSession;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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
 * Spring repository bean. The statement strings assigned in the constructor are fields not
 * declared here, so they belong to PersistenceDelegate; create, store and loadInfo receive
 * prepared statements and bind or read them in the column order of these strings.
 */
@Repository
public final class PDWebPortalEvent extends PersistenceDelegate<WebPortalEvent> 
        implements IPDWebPortalEvent {

    /** The helper service. */
    private HelperService helperService;

    /**
     * Sets up the SQL statements and the additional columns for use
     * by this class.
     */
    public PDWebPortalEvent() {
        // The binding code mirrors each statement's placeholder order: the insert takes the new ID
        // first, and the update takes it last in its WHERE clause.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
        
        // A single additional column, DLG.DIALOGTYPE, paired with the number 2.
        // dynamicGetCollection reads it right after the event ID when getVisibleAdditionalColumns
        // reports entry 0 as visible.
        additionalColumnsByRowNum = new Object[][] {
            {2, "DLG.DIALOGTYPE" }};
    }

    /**
     * Retrieves all records that match the supplied selection criteria and
     * returns them as an array list of web portal events. If no records match,
     * an empty list is returned.
     * 
     * @param sc a SelectionCriteria object which contains all of the
     *        information necessary to retrieve the desired collection
     * @return an array list of WebPortalEvent objects
     * @exception ServerArchipelException IF the retrieval fails.
     */
    @Override
    public ArrayList<WebPortalEvent> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        // The connection belongs to the current Transaction, so only the statement and result set
        // are closed here.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<WebPortalEvent> al = null;
        
        try {
            // The base query already ends in a WHERE condition joining the event type, so criteria
            // from getSQLWhere are appended with AND; a null return means no extra filter and no
            // extra binds.
            String sqlStatement = getSqlStatementForGetCollection();
            String sqlWhere = this.getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            
            //ATTENTION - ALWAYS THE FIRST PARAMETER!
            Language language = this.getSession().getCurrentLanguage();
            // The language placeholder sits in the select list's description subquery, which comes
            // before every WHERE placeholder in the SQL text, so it must be parameter 1 and
            // criteria binding starts at 2.
            stmt.setLong(index++, language.getID());
            
            if (sqlWhere != null) {
                this.doBindVariables(index, stmt, sc);
            }
            
            rs = stmt.executeQuery();
            // The fetch size serves only as an initial capacity hint; the list grows as rows are
            // added.
            al = new ArrayList<WebPortalEvent>(rs.getFetchSize());
            
            while (rs.next()) {
                //GENERIC PART - WEBPORTALEVENT
                index = 1;   
                WebPortalEvent webportalevent = new WebPortalEvent(rs.getLong(index++));
                webportalevent.setTimestamp(rs.getTimestamp(index++));
                webportalevent.setWebEventType(new WebEventType(rs.getLong(index++)));
                webportalevent.getWebEventType().setDescription(rs.getString(index++));
                
                //GENERIC PART - CUSTOMER
                long id = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull decides. With no customer, the number
                // and name columns are skipped so the index stays aligned: a null at 5 leaves
                // index at 8 for the menu dialog ID.
                if (!rs.wasNull()) {
                    webportalevent.setCustomer(new obvatia.bl.customer.Customer(id));
                    webportalevent.getCustomer().setNumber(rs.getLong(index++));
                    webportalevent.getCustomer().setName(rs.getString(index++));
                } else {
                    webportalevent.setCustomer(null);
                    index++;
                    index++;
                }
                
                //GENERIC PART - WEBMENUDIALOG
                id = rs.getLong(index++);
                // The menu dialog and its dialog are inner-joined together and outer-joined to the
                // event, so a null ID means both dialog columns are null; they are skipped the
                // same way, leaving index at 11 for details.
                if (!rs.wasNull())  {
                    webportalevent.setWebMenuDialog(new WebMenuDialog(id));
                    webportalevent.getWebMenuDialog().setDialog(new Dialogs());
                    webportalevent.getWebMenuDialog().getDialog().setDialogType(rs.getInt(index++));
                    // The description is stored under the current language with the marker 'X'.
                    // The SQL already falls back to the EN_US dialog description when the language
                    // row has a null description.
                    webportalevent.getWebMenuDialog().addDescription(
                            new DescriptionObject('X', language, rs.getString(index++)));
                } else {
                    index++;
                    index++;
                }
                
                //GENERIC PART
                webportalevent.setDetails(rs.getString(index++));
                al.add(webportalevent);
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
    
    /**
     * Gets the sql statement for get collection.
     * 
     * @return the sql statement for get collection
     */
    private String getSqlStatementForGetCollection() {
        // Returns a query whose text ends in an open WHERE condition, so callers can append
        // further conditions with AND. The nested join keeps events without a menu dialog but
        // requires any linked menu dialog to have a DIALOGS row. The scalar subquery is null when
        // no WEBMENUDIALOG_DESC row exists for the bound language, and it yields the EN_US dialog
        // description only when that row exists with a null description.
        return "select WPE.WEBPORTALEVENT_ID," + '\n' +
                "       WPE.TIMESTAMP," + '\n' +
                "       WPE.WEBEVENTTYPE_ID," + '\n' +
                "       WE.DESCRIPTION," + '\n' +
                "       WPE.CUSTOMER_LINK_ID," + '\n' +
                "       C.CUSTOMERNUMBER," + '\n' +
                "       C.NAME," + '\n' +
                "       WPE.WEBMENUDIALOG_ID," + '\n' +
                "       DLG.DIALOGTYPE," + '\n' +
                "       (select NVL(WMDD.DESCRIPTION," + '\n' +
                "                   (select DD.DESCRIPTION" + '\n' +
                "                      from DIALOGS_DESC DD" + '\n' +
                "                      join LICENSE_LANGUAGES LL" + '\n' +
                "                        on DD.LICENSE_LANGUAGE_ID = LL.LICENSE_LANGUAGE_ID" + '\n' +
                "                     where DD.DIALOG_ID = DLG.DIALOG_ID" + '\n' +
                "                       and LL.CODE = 'EN_US'))" + '\n' +
                "          from WEBMENUDIALOG_DESC WMDD" + '\n' +
                "         where WMDD.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID" + '\n' +
                "           and WMDD.LANGUAGE_ID = ?)," + '\n' +
                "       WPE.DETAILS" + '\n' +
                "  from WEBPORTALEVENT WPE" + '\n' +
                "  left outer join CUSTOMER C" + '\n' +
                "    on WPE.CUSTOMER_LINK_ID = C.CUSTOMER_ID" + '\n' +
                "  left outer join WEBMENUDIALOG WMD" + '\n' +
                "  join DIALOGS DLG" + '\n' +
                "    on DLG.DIALOG_ID = WMD.DIALOG_ID on" + '\n' +
                " WPE.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID, WEBEVENTTYPE " +
                "WE" + '\n' +
                " where WPE.WEBEVENTTYPE_ID = WE.WEBEVENTTYPE_ID";
    }

    /**
     * Builds a list of partly filled events whose visible columns and filters come from the
     * criteria, or a one-element list holding the row count when the criteria ask for a count.
     * persistenceDelegateHelper assembles the SQL from the FROM and WHERE text below, with this
     * delegate passed along.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List dynamicGetCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        
        try {
            // Unlike the getCollection query, this one inner-joins WEBUSER as wu, so only events
            // with a matching web user are returned, and the login name and the wu-prefixed
            // criteria properties become available.
            String fromAndWhereClause = 
                " FROM WEBPORTALEVENT wpe" +
                "         LEFT OUTER JOIN customer c ON wpe.customer_link_id = c.customer_id" + '\n' +
                "        LEFT OUTER JOIN webmenudialog wmd " +  '\n' +
                "             JOIN dialogs dlg ON dlg.dialog_id = wmd.dialog_id " + '\n' +
                "        ON wpe.webmenudialog_id = wmd.webmenudialog_id " + '\n' +
                "\t\t\t\t JOIN webuser wu on wpe.webuser_id = wu.webuser_id " + '\n' +
                "      , webeventtype we " + '\n' +
                " WHERE wpe.webeventtype_id = we.webeventtype_id ";
            
            if ((sc.getVisibleColumns().contains(8) ||
                 sc.getVisibleColumns().contains(9)) &&
                 !sc.getVisibleColumns().contains(1)) {
                //dialog columns also require the timestamp column
                sc.getVisibleColumns().add(1);
            }
            
            String sqlWhere = this.getSQLWhere(sc);
            if (sqlWhere != null) {
                fromAndWhereClause = fromAndWhereClause.concat(" AND " + sqlWhere);
            }
            
            // Ten flags for visible columns 0 to 9 and one flag per additional column; only flags
            // 0 to 7 map to values read below.
            boolean[] columns = this.getVisibleColumns(sc, 10);
            boolean[] extraColumns = this.getVisibleAdditionalColumns(sc);
            
            String sqlToExecute = persistenceDelegateHelper.prepareDynamicSql(
                    sc, 
                    fromAndWhereClause, 
                    "wpe.webportalevent_id", 
                    "wpe.webportalevent_id",
                    this);
            stmt = con.prepareStatement(sqlToExecute);
            
            int index = 1;   
            Language language = this.getSession().getCurrentLanguage();
            // Column 2's SQL from getDBColumnNameByIndex holds the language placeholder, so the
            // language is bound first only when that column is selected and the query is not a
            // count; the criteria placeholders then start at the next index.
            if (columns[2] &&
                    !this.isCountSelect(sc)) {
                stmt.setLong(index++, language.getID());
            }
            if (sqlWhere != null) {
                this.doBindVariables(index, stmt, sc);
            }
            this.doBindRowLoadVariables(stmt, sc);
            
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            
            // A count query yields one row with the count in column 1, returned as a single Long.
            // With no row, the loop below finds nothing and an empty list is returned.
            if (isCountSelect(sc)) {
                if (rs.next()) {
                    al.add(rs.getLong(1));
                    return al;
                }
            }
            
            // Values are read in the order event ID, dialog type, then visible columns 0 to 7, so
            // the select list built by the helper has to follow that order. A column that is not
            // visible consumes no index.
            while (rs.next()) {
                int idx = 1;
                long id = rs.getLong(idx++);
                WebPortalEvent wpe = new WebPortalEvent(id);
                
                if (extraColumns[0]) {
                    wpe.setWebMenuDialog(new WebMenuDialog());
                    wpe.getWebMenuDialog().setDialog(new Dialogs());
                    
                    // A null dialog type, as for events without a menu dialog, is stored as -1 so
                    // callers can tell it apart from a real type.
                    int type = rs.getInt(idx++);
                    if (!rs.wasNull()) {
                        wpe.getWebMenuDialog().getDialog().setDialogType(type);    
                    } else {
                        wpe.getWebMenuDialog().getDialog().setDialogType(-1);
                    }
                }
                
                if (columns[0]) {
                    wpe.setSessionNumber(rs.getLong(idx++));
                }
                
                if (columns[1]) {
                    wpe.setTimestamp(rs.getTimestamp(idx++));
                }
                
                if (columns[2]) {
                    String desc = rs.getString(idx++);
                    if (!rs.wasNull()) {
                        wpe.getWebMenuDialog().addDescription(
                                new DescriptionObject('X', language, desc));
                    }
                }
                
                if (columns[3]) {
                    wpe.setWebEventType(new WebEventType());
                    wpe.getWebEventType().setDescription(rs.getString(idx++));
                }
                
                if (columns[4]) {
                    String name = rs.getString(idx++);
                    if (!rs.wasNull()) {
                        // Customer name and number may each be visible alone, so whichever is read
                        // first creates the Customer and the other reuses it; a null value leaves
                        // the customer unset.
                        if (wpe.getCustomer() == null) {
                            wpe.setCustomer(new Customer());
                        }
                        wpe.getCustomer().setName(name);
                    }
                }
                
                if (columns[5]) {
                    long number = rs.getLong(idx++);
                    if (!rs.wasNull()) {
                        if (wpe.getCustomer() == null) {
                            wpe.setCustomer(new Customer());
                        }
                        wpe.getCustomer().setNumber(number);
                    }
                }
                
                if (columns[6]) {
                    wpe.setDetails(rs.getString(idx++));
                }
                
                if (columns[7]) {
                    wpe.setWebUser(new WEBUser());
                    wpe.getWebUser().setLoginName(rs.getString(idx++));
                }
                
                al.add(wpe);
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (final Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /* (non-Javadoc)
     * @see obvatia.dal.applicationaccess.IPDWebPortalEvent#getDBColumnNameByIndex(int)
     */
    @Override
    public String getDBColumnNameByIndex(int index) {
        // Maps a visible column index to the SQL expression selected for it; indexes without a
        // mapping, such as 8 and 9, yield an empty string.
        switch(index) {
        case 0:
            return "WPE.SESSIONNUMBER";
        case 1:
            return "wpe.timestamp";
        case 2:
            // This expression carries the language placeholder, which is why dynamicGetCollection
            // binds the language when column 2 is visible.
            return "(select NVL(WMDD.DESCRIPTION," + '\n' +
                    "           (select DD.DESCRIPTION" + '\n' +
                    "              from DIALOGS_DESC DD" + '\n' +
                    "              join LICENSE_LANGUAGES LL" + '\n' +
                    "                on DD.LICENSE_LANGUAGE_ID = LL.LICENSE_LANGUAGE_ID" + '\n' +
                    "             where DD.DIALOG_ID = DLG.DIALOG_ID" + '\n' +
                    "               and LL.CODE = 'EN_US'))" + '\n' +
                    "  from WEBMENUDIALOG_DESC WMDD" + '\n' +
                    " where WMDD.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID" + '\n' +
                    "   and WMDD.LANGUAGE_ID = ?)";
        case 3:
            return "WE.DESCRIPTION";
        case 4:
            return "C.NAME";
        case 5:
            return "C.CUSTOMERNUMBER";
        case 6:
            return "WPE.DETAILS";
        case 7:
            return "WU.LOGINNAME";
        default:
            return "";
        }
    }

    /* (non-Javadoc)
     * @see obvatia.dal.applicationaccess.IPDWebPortalEvent#getDBColumnByProperty(java.lang.String)
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Maps a criteria property name to its column for filtering. The c and we aliases exist in
        // both list queries, while wu is joined only in dynamicGetCollection. An unknown name
        // throws IllegalArgumentException, and a null name throws NullPointerException.
        if (property.equals("sessionNumber")) {
            return "wpe.sessionnumber";
        } else if (property.equals("webEventType")) {
            return "wpe.webeventtype_id";
        } else if (property.equals("webEventTypeDesc")) {
            return "we.description";
        } else if (property.equals("webUser")) {
            return "wpe.webuser_id";
        } else if (property.equals("eventDate")) {
            return "wpe.eventDate";
        } else if (property.equals("customer")) {
            return "wpe.customer_link_id";
        } else if (property.equals("customerNumber")) {
            return "c.customernumber";
        } else if (property.equals("customerName")) {
            return "c.name";
        } else if (property.equals("webMenuDialog")) {
            return "wpe.webmenudialog_id";
        } else if (property.equals("details")) {
            return "wpe.details";
        } else if (property.equals("loginName")) {
            return "wu.loginname";
        } else if (property.equals("plant")) {
            return "wu.plant_id";
        } else {
            throw new IllegalArgumentException("Wrong column property "
                    + property);
        }
    }

    /**
     * Reads one event by its ID with the LOAD statement and fills the given object in place,
     * referring to related objects only by ID; loadDetails loads the menu dialog further.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, WebPortalEvent po)
    throws Exception {
        int index = 1;
        WebPortalEvent webportalevent = po;
        ResultSet rs = null;
        
        try {
            stmt.setLong(1, webportalevent.getID());
            rs = stmt.executeQuery();
            // No row for the ID raises an SQLException carrying NO_DATA_FOUND as its error code.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is the ID the object already holds, so reading starts at 2 and follows
            // getSQLSelectOneRecord's column order.
            index = 2;
            webportalevent.setEventDate(rs.getDate(index++));
            webportalevent.setSessionNumber(rs.getLong(index++));
            webportalevent.setPlant(new Plant(rs.getLong(index++)));
            webportalevent.setWebUser(new WEBUser(rs.getLong(index++)));
            
            // Customer and menu dialog columns are nullable; a null sets the reference to null
            // instead of creating an object with ID 0.
            long customerId = rs.getLong(index++);
            if (rs.wasNull()) {
                webportalevent.setCustomer(null);
            } else {
                webportalevent.setCustomer(new Customer(customerId));
            }
            webportalevent.setWebEventType(new WebEventType(rs.getLong(index++)));
            long menuDialogId = rs.getLong(index++);
            if (rs.wasNull()) {
                webportalevent.setWebMenuDialog(null);
            } else {
                webportalevent.setWebMenuDialog(new WebMenuDialog(menuDialogId));
            }
            webportalevent.setDetails(rs.getString(index++));
            webportalevent.setSystemUserID(rs.getLong(index++));
            webportalevent.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Duplicate value, primary key and parent integrity errors are reported as not loggable; every
     * other exception, including other SQL errors, returns false.
     */
    @Override
    protected boolean isNotLoggableException(Exception ex) {
        if ((ex instanceof SQLException) && 
                (((SQLException)ex).getErrorCode() == ExceptionHandlerServer.DUP_VAL_ON_INDEX || 
                 ((SQLException)ex).getErrorCode() == ExceptionHandlerServer.PRIMARY_KEY_VIOLATED ||
                 ((SQLException)ex).getErrorCode() == ExceptionHandlerServer.INTEGRITY_CONSTRAINT_PARENT)) {
            return true;
        }
        return false;
    }

    /**
     * Only the menu dialog is expanded, through genericLoadInfo, and only when the event has one;
     * other references keep the ID-only objects that loadInfo set.
     */
    @Override
    public void loadDetails(WebPortalEvent po) 
            throws ServerArchipelException {
        WebPortalEvent webportalevent = po; 
        if (webportalevent.getWebMenuDialog() != null) {
            this.genericLoadInfo(webportalevent.getWebMenuDialog());
        }
    }



    /**
     * Shared binder for the insert and update statements, whose placeholder orders differ only in
     * where the event ID goes: first for insert, last for update. Plant, web user and event type
     * must be set, while customer, menu dialog and details may be null.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
    long sysUserID,  boolean createOperation)
    throws Exception {
        long id = 0;
        int index = 1;
        WebPortalEvent webportalevent = (WebPortalEvent)po;
        
        if (createOperation) {
            try {
                // A new ID comes from getTableNextID and is written onto the object, so it is
                // available after the insert. A failure is rethrown as an SQLException with a
                // localised message.
                id = getTableNextID(Transaction.getConnection(), "WEBPORTALEVENT");
            } catch (Exception ex) {
                throw new SQLException(this.getResourceBundle().getString(
                "msgFail_to_get_nextID"), ex);
            }
            webportalevent.setID(id);
            stmt.setLong(index++, webportalevent.getID());
        }
        
        stmt.setDate(index++, webportalevent.getEventDate());
        stmt.setLong(index++, webportalevent.getSessionNumber());
        stmt.setLong(index++, webportalevent.getPlant().getID());
        stmt.setLong(index++, webportalevent.getWebUser().getID());
        
        if (webportalevent.getCustomer() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, webportalevent.getCustomer().getID());
        }
        
        stmt.setLong(index++, webportalevent.getWebEventType().getID());
        if (webportalevent.getWebMenuDialog() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, webportalevent.getWebMenuDialog().getID());
        }
        
        String hlp = webportalevent.getDetails();
        // Details are cut to 1000 characters; for example, a 1200-character text keeps its first
        // 1000.
        if (hlp != null && hlp.length() > 1000) {
            hlp = hlp.substring(0, 1000);
        }
        stmt.setString(index++, hlp);
        // SYSTEMUSER_ID and TIMESTAMP record the writing user and the current time on every create
        // and store, regardless of any timestamp the object carries.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System
        .currentTimeMillis()));
        
        if (!createOperation) {
            stmt.setLong(index++, po.getID());
        }
        
        int rows = stmt.executeUpdate();
        // An update that touches no row is reported as NO_DATA_FOUND. The method returns the new
        // ID on create and 0 on store.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }
    
    @Override
    public long create(PreparedStatement stmt, WebPortalEvent po,
    long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }
    
    @Override
    public void store(PreparedStatement stmt, WebPortalEvent po,
    long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }
    
    /**
     * Selects all eleven columns in the order loadInfo reads them, with the ID first.
     */
    private static String getSQLSelectOneRecord() {
        return " select WEBPORTALEVENT_ID, EVENTDATE, SESSIONNUMBER, " + 
        "PLANT_ID, WEBUSER_ID, CUSTOMER_LINK_ID, " +
        "WEBEVENTTYPE_ID, WEBMENUDIALOG_ID, DETAILS, " +
        "SYSTEMUSER_ID, TIMESTAMP " +
        " from WEBPORTALEVENT " +
        " where WEBPORTALEVENT_ID = ? ";
    }
    
    /**
     * getParams(11) supplies placeholders for the eleven columns, matching the eleven values
     * createOrStore binds on create.
     */
    private static String getSQLInsert() {
        return " insert into WEBPORTALEVENT " +
        " (WEBPORTALEVENT_ID, EVENTDATE, SESSIONNUMBER, " +
        "PLANT_ID, WEBUSER_ID, CUSTOMER_LINK_ID, " +
        "WEBEVENTTYPE_ID, WEBMENUDIALOG_ID, DETAILS, " + 
        "SYSTEMUSER_ID, TIMESTAMP ) " +
        " values ( " + getParams(11) + " )";
    }
    
    /**
     * Ten SET placeholders followed by the ID, matching createOrStore's bind order on store.
     */
    private static String getSQLUpdate() {
        return " update WEBPORTALEVENT " +
        " set " +
        " EVENTDATE = ?," +
        " SESSIONNUMBER = ?," +
        " PLANT_ID = ?," +
        " WEBUSER_ID = ?," +
        " CUSTOMER_LINK_ID = ?," +
        " WEBEVENTTYPE_ID = ?," +
        " WEBMENUDIALOG_ID = ?," +
        " DETAILS = ?," +
        " SYSTEMUSER_ID = ?," +
        " TIMESTAMP = ? " +
        " where WEBPORTALEVENT_ID = ? ";
    }
    
    private static String getSQLDelete() {
        return " delete from WEBPORTALEVENT " +
        "where WEBPORTALEVENT_ID = ? ";
    }
    
    /**
     * FOR UPDATE locks the row for the current transaction while its last writer and timestamp are
     * read.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from WEBPORTALEVENT where " +
        "WEBPORTALEVENT_ID = ? for update ";
    }

    /**
     * Lists one event per open web session: the event with the highest ID for each session number.
     * It is limited to web users who have logged in and not logged out, optionally only for the
     * current plant, and ordered newest session first.
     */
    @Override
    public ArrayList<WebPortalEvent> getActiveWebUserSessions(boolean onlyCurrentPlant) 
            throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<WebPortalEvent> ret = null;
        
        try {
            String sqlStatement = getSqlStatementForActiveWebUserSessions(onlyCurrentPlant);
            stmt = con.prepareStatement(sqlStatement);

            Language language = this.getSession().getCurrentLanguage();
            int index = 1;
            // The language placeholder in the select list comes before the optional plant
            // placeholder in the WHERE clause, so the plant ID is parameter 2 when present.
            stmt.setLong(index++, language.getID());
            if (onlyCurrentPlant) {
                stmt.setLong(index++, this.getSession().getCurrentBusinessUnit().getPlant().getID());
            }
            rs = stmt.executeQuery();
            ret = new ArrayList<WebPortalEvent>();
            
            while (rs.next()) {
                // Positions: 1 ID, 2 session number, 3 to 5 web user, 6 and 7 event type, 8
                // timestamp, 9 to 11 customer, 12 and 13 plant, 14 to 16 menu dialog.
                index = 1;     
                WebPortalEvent webPortalEvent = new WebPortalEvent(rs.getLong(index++));
                webPortalEvent.setSessionNumber(rs.getLong(index++));
                
                webPortalEvent.setWebUser(new WEBUser(rs.getLong(index++)));
                webPortalEvent.getWebUser().setLastinLogTimestamp(rs.getTimestamp(index++));
                webPortalEvent.getWebUser().setLoginName(rs.getString(index++));
                
                webPortalEvent.setWebEventType(new WebEventType(rs.getLong(index++)));
                webPortalEvent.getWebEventType().setDescription(rs.getString(index++));
                
                webPortalEvent.setTimestamp(rs.getTimestamp(index++));
                
                long id = rs.getLong(index++);
                // A null customer link skips number and name, moving index from 10 to 12 for the
                // plant ID; the menu dialog columns are skipped the same way.
                if (!rs.wasNull()) {
                    webPortalEvent.setCustomer(new obvatia.bl.customer.Customer(id));
                    webPortalEvent.getCustomer().setNumber(rs.getLong(index++));
                    webPortalEvent.getCustomer().setName(rs.getString(index++));
                } else {
                    index+=2;
                }
                
                // The plant is attached to the web user, not the event, since it comes from
                // WEBUSER.PLANT_ID.
                webPortalEvent.getWebUser().setPlant(new Plant(rs.getLong(index++)));
                webPortalEvent.getWebUser().getPlant().setName(rs.getString(index++));
                
                id = rs.getLong(index++);
                if (!rs.wasNull())  {
                    webPortalEvent.setWebMenuDialog(new WebMenuDialog(id));
                    webPortalEvent.getWebMenuDialog().setDialog(new Dialogs());
                    webPortalEvent.getWebMenuDialog().getDialog().setDialogType(rs.getInt(index++));
                    webPortalEvent.getWebMenuDialog().addDescription(
                            new DescriptionObject('X', language, rs.getString(index++)));
                } else {
                    index+=2;
                }
                
                ret.add(webPortalEvent);
            }
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return ret;
    }

    /**
     * Unlike getSqlStatementForGetCollection, the customer columns come from CUSTOMER_LINK matched
     * on its own ID. The LASTEVENT inline view keeps only the largest event ID for each session
     * number that has a WEBUSERSESSION row. The plant condition is added only when
     * onlyCurrentPlant is true, so the placeholder count matches the binding.
     */
    private String getSqlStatementForActiveWebUserSessions(boolean onlyCurrentPlant) {
        return "select WPE.WEBPORTALEVENT_ID,"   + '\n' +
                "       WPE.SESSIONNUMBER,"   + '\n' +
                "       WPE.WEBUSER_ID,"   + '\n' +
                "       WUSR.LASTINLOGTIMESTAMP,"   + '\n' +
                "       WUSR.LOGINNAME,"   + '\n' +
                "       WE.WEBEVENTTYPE_ID,"   + '\n' +
                "       WE.DESCRIPTION,"   + '\n' +
                "       WPE.TIMESTAMP,"   + '\n' +
                "       WPE.CUSTOMER_LINK_ID,"   + '\n' +
                "       C.CUSTOMERNUMBER,"   + '\n' +
                "       C.NAME,"   + '\n' +
                "       WUSR.PLANT_ID,"   + '\n' +
                "       PLNT.NAME,"   + '\n' +
                "       WPE.WEBMENUDIALOG_ID,"   + '\n' +
                "       DLG.DIALOGTYPE,"   + '\n' +
                "       (select NVL(WMDD.DESCRIPTION,"   + '\n' +
                "                   (select DD.DESCRIPTION"   + '\n' +
                "                      from DIALOGS_DESC DD"   + '\n' +
                "                      join LICENSE_LANGUAGES LL"   + '\n' +
                "                        on DD.LICENSE_LANGUAGE_ID = LL.LICENSE_LANGUAGE_ID"   + '\n' +
                "                     where DD.DIALOG_ID = DLG.DIALOG_ID"   + '\n' +
                "                       and LL.CODE = 'EN_US'))"   + '\n' +
                "          from WEBMENUDIALOG_DESC WMDD"   + '\n' +
                "         where WMDD.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID"   + '\n' +
                "           and WMDD.LANGUAGE_ID = ?)"   + '\n' +
                "  from WEBPORTALEVENT WPE"   + '\n' +
                "  left outer join CUSTOMER_LINK C"   + '\n' +
                "    on WPE.CUSTOMER_LINK_ID = C.CUSTOMER_LINK_ID"   + '\n' +
                "  left outer join WEBMENUDIALOG WMD"   + '\n' +
                "  join DIALOGS DLG"   + '\n' +
                "    on DLG.DIALOG_ID = WMD.DIALOG_ID on"   + '\n' +
                " WPE.WEBMENUDIALOG_ID = WMD.WEBMENUDIALOG_ID, WEBEVENTTYPE WE,"   + '\n' +
                " WEBUSER WUSR, PLANT PLNT, WEBUSERSESSION WSES,"   + '\n' +
                " (select max(WPEX.WEBPORTALEVENT_ID) WEBPORTALEVENT_ID,"   + '\n' +
                "               WPEX.SESSIONNUMBER"   + '\n' +
                "          from WEBPORTALEVENT WPEX, WEBUSERSESSION WSESX"   + '\n' +
                "         where WPEX.SESSIONNUMBER = WSESX.WEBUSERSESSION_ID"   + '\n' +
                "         group by WPEX.SESSIONNUMBER) LASTEVENT"   + '\n' +
                " where WPE.WEBEVENTTYPE_ID = WE.WEBEVENTTYPE_ID"   + '\n' +
                "   and WUSR.WEBUSER_ID = WPE.WEBUSER_ID"   + '\n' +
                "   and WUSR.PLANT_ID = PLNT.PLANT_ID"   + '\n' +
                (onlyCurrentPlant ? "   and WUSR.PLANT_ID = ?"   + '\n' : "") +
                "   and WUSR.LASTINLOGTIMESTAMP is not null"   + '\n' +
                "   and WUSR.LASTLOGOUTTIMESTAMP is null"   + '\n' +
                "   and WPE.SESSIONNUMBER = WSES.WEBUSERSESSION_ID"   + '\n' +
                "   and WPE.WEBPORTALEVENT_ID = LASTEVENT.WEBPORTALEVENT_ID"   + '\n' +
                " order by WPE.SESSIONNUMBER desc, WPE.WEBPORTALEVENT_ID desc";
    }
    

    /**
     * Opens a new web user session identified by the current time in milliseconds, then records
     * one event in it for the given web user, taking the plant from the loaded user and leaving
     * the menu dialog empty. Returns the new event's ID, or -1 if an exception occurs first and
     * the handler returns.
     */
    @Override
    public long createWebPortalEventForSITagMobileApp(long webUserID,
            WebEventType webEventType, String details)
            throws ServerArchipelException {
        
        long wpeID = -1;
        
        try {
            
            WebUserSession webUserSession = new WebUserSession();
            webUserSession.setWebSessionID(String.valueOf(System.currentTimeMillis()));
            // The session is created first because its generated ID becomes the event's session
            // number.
            helperService.genericCreate(webUserSession);
            
            if (webUserSession != null) {
                WEBUser webUser = new WEBUser(webUserID);
                // The user is loaded so its plant can be copied onto the event, which
                // createOrStore needs to be non-null.
                this.genericLoadInfo(webUser);
                
                WebPortalEvent wpe = new WebPortalEvent();
                wpe.setDetails(details);
                wpe.setEventDate(new Date(System.currentTimeMillis()));
                wpe.setPlant(webUser.getPlant());
                wpe.setSessionNumber(webUserSession.getID());
                wpe.setWebEventType(webEventType);
                wpe.setWebMenuDialog(null);
                wpe.setWebUser(webUser);
                this.create(wpe);
                wpeID = wpe.getID();
            }
            
        } catch (final Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        
        return wpeID;
    }
}
