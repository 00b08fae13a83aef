/*
 * Maps rows of the PHONEFAXDEFINITION table to PhoneFaxDefinition objects and back, through JDBC
 * statements on the connection held by Transaction. The constructor hands the inherited CREATE,
 * STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO fields their SQL, and the bind order in
 * createOrStore and the read order in loadInfo and getCollection must match those column lists.
 * Before a create or store, actionsBeforeStorePO counts the country's definitions into the session
 * variable nrPostalCodeDef, which createOrStore later reads to pick the DEFAULTMASK flag. When the
 * object is flagged as default, that hook also resets every other 'Y' row of the same country to
 * 'N', so a country keeps a single default.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.PhoneFaxDefinition;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
final public class PDPhoneFaxDefinition extends PersistenceDelegate<PhoneFaxDefinition> implements IPDPhoneFaxDefinition{

    /**
     * The SQL strings set here have a fixed column order: the insert binds the ID first, while the
     * update binds it last in its WHERE clause.
     */
    public PDPhoneFaxDefinition(){
        super();
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Runs the select-all query, narrowed by the criteria when they produce a WHERE fragment, and
     * builds one object per row; country, default flag and audit fields are all filled.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try{
            String sqlStatement = this.getSQLSelectAll();
            String sqlWhere = this.getSQLWhere(sc);
            // The base query ends in "where 0=0", so any fragment can be joined with AND without
            // checking whether it is the first condition.
            if(sqlWhere != null){
                sqlStatement += " AND " + sqlWhere;
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a fragment exists; with no criteria the statement has
            // no placeholders.
            if(sqlWhere != null){
                this.doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the list's starting capacity; the list still grows past it
            // as rows are added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()){
                long id = rs.getLong(1);
                int index = 1;
                // Column 1 (the ID) was read above, so reading starts at column 2, COUNTRY_ID.
                ++index;
                PhoneFaxDefinition phonefaxdefinition = new PhoneFaxDefinition(id);
                long countryId = rs.getLong(index++);
                // A NULL COUNTRY_ID reads as 0 from getLong, so wasNull is what tells "no country"
                // apart from country 0.
                if(rs.wasNull()){
                    phonefaxdefinition.setCountry(null);
                }else{
                    phonefaxdefinition.setCountry(new Country(countryId));
                }
                // Only the exact string "Y" gives true; "N", NULL or any other value give false.
                phonefaxdefinition.setDefaultMask("Y".equals(rs.getString(index++)));
                phonefaxdefinition.setNationalPhoneNoMask(rs.getString(index++));
                phonefaxdefinition.setInternationalPhoneMask(rs.getString(index++));
                phonefaxdefinition.setCode(rs.getString(index++));
                phonefaxdefinition.setDescription(rs.getString(index++));
                phonefaxdefinition.setDefinition_ID(rs.getLong(index++));
                phonefaxdefinition.setSystemUserID(rs.getLong(index++));
                phonefaxdefinition.setTimestamp(rs.getTimestamp(index++));
                al.add(phonefaxdefinition);
            }
        }catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Only the property "country_id" has a column; any other name, including a different letter
     * case, throws IllegalArgumentException.
     */
    public String getDBColumnByProperty(String property){
        if(property.equals("country_id")){
            return "COUNTRY_ID";
        }
        throw new IllegalArgumentException("Wrong column property " + property);
    }

    /**
     * Fills the given object in place from the single-row query, binding its current ID to the
     * only placeholder.
     */
    public void loadInfo(PreparedStatement stmt, PhoneFaxDefinition po) throws Exception{
        ResultSet rs = null;
        try{
            int index = 1;
            PhoneFaxDefinition phonefaxdefinition = po;
            stmt.setLong(index, phonefaxdefinition.getID());
            rs = stmt.executeQuery();
            if(rs.next()){
                // Reading resumes at column 2 because column 1 is the ID that was just used to
                // find the row.
                index = 2;
                long countryId = rs.getLong(index++);
                if(rs.wasNull()){
                    phonefaxdefinition.setCountry(null);
                }else{
                    phonefaxdefinition.setCountry(new Country(countryId));
                }
                phonefaxdefinition.setDefaultMask("Y".equals(rs.getString(index++)));
                phonefaxdefinition.setNationalPhoneNoMask(rs.getString(index++));
                phonefaxdefinition.setInternationalPhoneMask(rs.getString(index++));
                phonefaxdefinition.setCode(rs.getString(index++));
                phonefaxdefinition.setDescription(rs.getString(index++));
                phonefaxdefinition.setDefinition_ID(rs.getLong(index++));
                phonefaxdefinition.setSystemUserID(rs.getLong(index++));
                phonefaxdefinition.setTimestamp(rs.getTimestamp(index++));
            }else{
                // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND,
                // so callers can tell it apart from other SQL errors.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }finally{
            DbUtils.close(rs);
        }
    }

    /**
     * Shared binder for insert and update: the insert takes 10 parameters with the new ID first,
     * while the update takes 9 SET values followed by the ID. Returns the new ID on create and 0
     * on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
        long id = 0;
        int index = 1;
        PhoneFaxDefinition phonefaxdefinition = (PhoneFaxDefinition)po;
        int rows;
        if(createOperation){
            try{
                // A failure to get the next ID is rewrapped as an SQLException with a localised
                // message, keeping the cause.
                id = getTableNextID(Transaction.getConnection(), "PHONEFAXDEFINITION");
            }catch (Exception ex){
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            // The new ID is written back onto the object, so the caller's instance holds its
            // database key after the insert.
            phonefaxdefinition.setID(id);
            stmt.setLong(index++, phonefaxdefinition.getID());
        }
        if(phonefaxdefinition.getCountry() == null){
            // A missing country is bound as SQL NULL of type NUMERIC instead of calling getID on
            // null.
            stmt.setNull(index++, Types.NUMERIC);
        }else{
            stmt.setLong(index++, phonefaxdefinition.getCountry().getID());
        }
        // with no definitions yet for the country, this one becomes the default
        if(getSessionVariableIntegerType("nrPostalCodeDef", 0) == 0){
            stmt.setString(index++, "Y");
        }else{
            stmt.setString(index++, phonefaxdefinition.isDefaultMask() ? "Y" : "N");
        }
        stmt.setString(index++, phonefaxdefinition.getNationalPhoneNoMask());
        stmt.setString(index++, phonefaxdefinition.getInternationalPhoneMask());
        stmt.setString(index++, phonefaxdefinition.getCode());
        stmt.setString(index++, phonefaxdefinition.getDescription());
        stmt.setLong(index++, phonefaxdefinition.getDefinition_ID());
        stmt.setLong(index++, sysUserID);
        // The audit timestamp is always the current time; any timestamp held by the object is not
        // written.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if(!createOperation){
            stmt.setLong(index++, po.getID());
        }
        rows = stmt.executeUpdate();
        // An update that hits no row ends in the same NO_DATA_FOUND SQLException as loadInfo; an
        // insert never checks the row count.
        if((!createOperation) && (rows == 0)){
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    public long create(PreparedStatement stmt, PhoneFaxDefinition po, long sysUserID) throws Exception{
        return this.createOrStore(stmt,po,sysUserID, true);
    }

    public void store(PreparedStatement stmt, PhoneFaxDefinition po, long sysUserID) throws Exception{
        this.createOrStore(stmt,po,sysUserID, false);
    }

    /**
     * Creation goes through the same pre-step as an update.
     */
    protected void actionsBeforeCreatePO(PhoneFaxDefinition po) throws ServerArchipelException{
        this.actionsBeforeStorePO(po);
    }

    protected void actionsBeforeStorePO(PhoneFaxDefinition po) throws ServerArchipelException{
        PhoneFaxDefinition pcd = po;
        // getCountry() must not be null here, since its ID is read at once. The count stored now
        // is read back by createOrStore.
        this.setSessionVariable("nrPostalCodeDef", this.countPhoneFaxDef(pcd.getCountry().getID()));
        // Before this object is saved as default, every row of the same country still flagged 'Y'
        // is switched to 'N' and stamped with the current user and time.
        if(pcd.isDefaultMask()){
            Connection con = Transaction.getConnection();
            PreparedStatement stmt = null;
            long sysUserID = getSession().getSysUserProfile().getID();
            Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
            try{
                String sqlStatement = "UPDATE PHONEFAXDEFINITION SET DEFAULTMASK = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ?  WHERE COUNTRY_ID = ? AND DEFAULTMASK = 'Y' ";
                stmt = con.prepareStatement(sqlStatement);
                int index = 1;
                stmt.setLong(index++, sysUserID);
                stmt.setTimestamp(index++, timeStamp);
                stmt.setLong(index++, pcd.getCountry().getID());
                stmt.executeUpdate();
            }catch (Exception e){
                ExceptionHandlerServer.handle(e);
            }finally{
                DbUtils.close(stmt);
            }
        }
    }

    /**
     * The "where 0=0" tail is kept so getCollection can append " AND ..." conditions.
     */
    private static String getSQLSelectAll(){
        return "select PHONEFAXDEFINITION_ID, COUNTRY_ID, DEFAULTMASK, NATIONALPHONENOMASK, INTERNATIONALPHONEMASK, CODE, DESCRIPTION, DEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP from PHONEFAXDEFINITION where 0=0";
    }

    private static String getSQLSelectOneRecord(){
        return "select PHONEFAXDEFINITION_ID, COUNTRY_ID, DEFAULTMASK, NATIONALPHONENOMASK, INTERNATIONALPHONEMASK, CODE, DESCRIPTION, DEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP from PHONEFAXDEFINITION where PHONEFAXDEFINITION_ID = ? ";
    }

    /**
     * getParams(10) supplies the placeholders for the ten listed columns, which createOrStore
     * binds in this order.
     */
    private static String getSQLInsert(){
        return "insert into PHONEFAXDEFINITION (PHONEFAXDEFINITION_ID, COUNTRY_ID, DEFAULTMASK, NATIONALPHONENOMASK, INTERNATIONALPHONEMASK, CODE, DESCRIPTION, DEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(10) + " )";
    }

    private static String getSQLUpdate(){
        return "update PHONEFAXDEFINITION set COUNTRY_ID = ?, DEFAULTMASK = ?, NATIONALPHONENOMASK = ?, INTERNATIONALPHONEMASK = ?, CODE = ?, DESCRIPTION = ?, DEFINITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where PHONEFAXDEFINITION_ID = ? ";
    }

    private static String getSQLDelete(){
        return "delete from PHONEFAXDEFINITION where PHONEFAXDEFINITION_ID = ? ";
    }

    /**
     * Locks the row with FOR UPDATE and returns its last user and timestamp.
     */
    private static String getLockAndGetUpdateInfo(){
        return "select SYSTEMUSER_ID, TIMESTAMP from PHONEFAXDEFINITION where PHONEFAXDEFINITION_ID = ? for update ";
    }

    /**
     * Returns every definition of the country, not just the default: sorting DEFAULTMASK
     * descending puts 'Y' rows before 'N'. Each object gets only the definition ID, masks, code
     * and description, with no row ID, country or default flag.
     */
    public List<PhoneFaxDefinition> getDefaultPhoneFaxDefinition(long countryID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PhoneFaxDefinition pfd = null;
        List<PhoneFaxDefinition> list = new ArrayList<PhoneFaxDefinition>();
        try{
            String sqlStatement = "select DEFINITION_ID," +
                    "        NATIONALPHONENOMASK," +
                    "        INTERNATIONALPHONEMASK," +
                    "        CODE," +
                    "        DESCRIPTION" +
                    "   from PHONEFAXDEFINITION " +
                    " where COUNTRY_ID = ? " +
                    " order by DEFAULTMASK desc ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, countryID);
            rs = stmt.executeQuery();
            while (rs.next()){
                pfd = new PhoneFaxDefinition();
                pfd.setDefinition_ID(rs.getLong(1));
                pfd.setNationalPhoneNoMask(rs.getString(2));
                pfd.setInternationalPhoneMask(rs.getString(3));
                pfd.setCode(rs.getString(4));
                pfd.setDescription(rs.getString(5));
                list.add(pfd);
            }
        }catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * Gives the next DEFINITION_ID for a country as the current maximum plus one. For example, a
     * maximum of 4 gives 5, and a country with no rows makes MAX return NULL, which becomes 0 and
     * so gives 1.
     */
    public long getPhoneFaxDefID(long countryID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        long definition_ID = -1;
        try{
            String sqlStatement = "select max(pfd.definition_id) from phonefaxdefinition pfd where pfd.country_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, countryID);
            rs = stmt.executeQuery();
            if(rs.next()){
                definition_ID = rs.getLong(1);
                if(rs.wasNull()){
                    definition_ID = 0;
                }
            }
        }catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(rs, stmt);
        }
        return definition_ID+1;
    }

    /**
     * Counts the country's definition rows; with none, COUNT returns 0, and the wasNull check also
     * keeps the result at 0.
     */
    public int countPhoneFaxDef(long countryID) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int result = 0;
        try{
            String sqlStatement = "select count(pfd.phonefaxdefinition_id) " +
                    "  from phonefaxdefinition pfd " +
                    "   where pfd.country_id = ? ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, countryID);
            rs = stmt.executeQuery();
            if(rs.next()){
                result = rs.getInt(1);
                if(rs.wasNull()){
                    result = 0;
                }
            }
        }catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(rs, stmt);
        }
        return result;
    }
}
