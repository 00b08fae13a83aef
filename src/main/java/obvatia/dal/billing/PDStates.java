/*
 * Maps States objects to the STATES table with prepared SQL and copies each row into a States.
 * Nullable country and turnover-group keys become stub objects, and Y/N columns become booleans.
 * The constructor sets the CREATE, STORE, LOAD and REMOVE strings, whose placeholders create,
 * store and the statement-taking loadInfo bind in one shared column order. After a create or
 * store, child tax groups, cities, counties and tax rates are written. loadInfo adds tax rates,
 * while loadDetails also fills cities, counties, tax groups and turnover-group data. Lookups by
 * code and by tax authority code read a single row.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.States;
import obvatia.bl.billing.StatesTaxRate;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Country;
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

/**
 * Description: persistence delegate for <code>States</code>.
 */
@Repository
public final class PDStates extends PersistenceDelegate<States> implements IPDStates {

    /**
     * Tax-definition delegate: it writes a state's tax groups after create or store and loads them
     * in loadDetails.
     */
    private IPDTaxDefinition pdTaxDefinition;
    /**
     * City/county delegate, used only in loadDetails to fill a state's cities and counties.
     */
    private IPDCityCounty pdCityCounty;


    /**
     * Class constructor.
     */
    public PDStates() {

        // The column order here, with states_id first and timestamp last, must match the bind
        // order in createOrStore.
        CREATE = "insert into STATES (states_id, name, code, taxauthoritycode, country_id, splittaxoninvoice " +
                "	, turnovergroup_id, active, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // states_id is the last placeholder, so createOrStore binds it tenth, after the nine SET
        // values.
        STORE = "update STATES set name = ?, code = ?, taxauthoritycode = ?, country_id = ?, " +
                " splittaxoninvoice = ?, turnovergroup_id = ?, active = ?, systemuser_id = ?, timestamp = ? " +
                "  where states_id = ?";

        // states_id is selected first but is already known, so loadInfo starts reading at column
        // 2.
        LOAD = "select states_id, name, code, taxauthoritycode, country_id, splittaxoninvoice " +
                "	, turnovergroup_id, active, systemuser_id, timestamp from STATES where states_id = ? ";

        REMOVE = "delete from STATES where states_id = ?";

    }


    /**
     * Children are saved with the state's id, which createOrStore has set on the object during a
     * create, so this must run after the insert. Tax groups go through the tax-definition
     * delegate, while cities, counties and tax rates are passed with the state's id.
     */
    @Override
    protected void actionsAfterCreatePO(States obj) throws ServerArchipelException {

        States states = obj;

        pdTaxDefinition.storeAllTaxDefinitions(states.getAllTaxGroups());
        genericStoreAll(obj.getID(), states.getAllCities());
        genericStoreAll(obj.getID(), states.getAllCounties());
        genericStoreAll(states.getID(), states.getAllTaxRates());

    }


    /**
     * An update rewrites the same child collections as an insert, so the create hook is reused.
     */
    @Override
    protected void actionsAfterStorePO(States obj) throws ServerArchipelException {
        actionsAfterCreatePO(obj);
    }


    /**
     * Lists the states matching the criteria and builds each row the way loadInfo does. Tax rates
     * and turnover-group details are loaded per row unless the criteria carry the two flag
     * conditions below.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {

            // Both extras load by default, including when sc is null.
            boolean loadTurnoverInfo = true;
            boolean loadTaxRatesInfo = true;
            
            if (sc != null) {
                // The flags are pseudo-fields, not columns. They disable loading only when their
                // value is Boolean true, and they are removed from sc before getSQLWhere builds
                // the WHERE clause from it.
                SelectionCriteria.ConditionObject co = sc.getConditionForField("doNotLoadTurnoverInfo");
                if (co != null && co.value instanceof Boolean && (Boolean) co.value) {
                    loadTurnoverInfo = false;
                }
                sc.removeCondition(co);
                co = sc.getConditionForField("doNotLoadTaxRatesInfo");
                if (co != null && co.value instanceof Boolean && (Boolean) co.value) {
                    loadTaxRatesInfo = false;
                }
                sc.removeCondition(co);
            }

            getSession().getCurrentLanguage().getID();
            String sqlStatement = "SELECT STATES_ID,NAME,CODE,TAXAUTHORITYCODE, COUNTRY_ID,SPLITTAXONINVOICE,TURNOVERGROUP_ID, ACTIVE, SYSTEMUSER_ID,TIMESTAMP FROM STATES ";
            // A null WHERE means no filter and no variables to bind.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {  // bind variables
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            // The fetch size only sets the list's starting capacity; the list still grows per row.
            al = new ArrayList<>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                long id = rs.getLong(index++);
                States states = new States(id);
                states.setName(rs.getString(index++));
                states.setCode(rs.getString(index++));
                states.setTaxAuthorityCode(rs.getString(index++));
                long countryId = rs.getLong(index++);
                // getLong returns 0 for SQL NULL, so wasNull tells a missing country apart from id
                // 0.
                if (rs.wasNull()) {
                    states.setCountry(null);
                } else {
                    states.setCountry(new Country(countryId));
                }
                // Only the exact string Y is true; N, null or any other value is false.
                states.setSplitTaxOnInvoice("Y".equals(rs.getString(index++)));
                long turnoverGroupId = rs.getLong(index++);
                if (rs.wasNull()) {
                    states.setTurnoverGroup(null);
                } else {
                    states.setTurnoverGroup(new TurnoverGroup(turnoverGroupId));
                    // The turnover group's info is loaded only when its id is present and the flag
                    // allows it.
                    if (loadTurnoverInfo) {
                        genericLoadInfo(states.getTurnoverGroup());
                    }
                }
                states.setActive("Y".equals(rs.getString(index++)));
                states.setSystemUserID(rs.getLong(index++));
                states.setTimestamp(rs.getTimestamp(index));
                
                // This runs one extra query per state: with 50 rows and loading left on, it issues
                // 50 extra tax-rate queries.
                if (loadTaxRatesInfo) {
                    states.setAllTaxRates(genericLoadAll(states.getID(), StatesTaxRate.class));
                }

                al.add(states);

            } // while

        } catch (Exception e) {

            ExceptionHandlerServer.handle(e);

        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;

    }


    /**
     * Fills po from the LOAD statement that the caller has prepared. A missing row raises an
     * SQLException carrying NO_DATA_FOUND.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, States po) throws Exception {

        ResultSet rs = null;
        int index = 1;

        try {

            States states = po;

            // Binding the id moves index to 2, so the reads below start at NAME and skip
            // states_id: name is column 2, code 3, and so on up to timestamp at 10.
            stmt.setLong(index++, states.getID());
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            states.setName(rs.getString(index++));
            states.setCode(rs.getString(index++));
            states.setTaxAuthorityCode(rs.getString(index++));
            long countryId = rs.getLong(index++);
            if (rs.wasNull()) {
                states.setCountry(null);
            } else {
                states.setCountry(new Country(countryId));
            }
            states.setSplitTaxOnInvoice("Y".equals(rs.getString(index++)));
            long turnoverGroupId = rs.getLong(index++);
            if (rs.wasNull()) {
                states.setTurnoverGroup(null);
            } else {
                states.setTurnoverGroup(new TurnoverGroup(turnoverGroupId));
            }
            states.setActive("Y".equals(rs.getString(index++)));
            states.setSystemUserID(rs.getLong(index++));
            // index is 10 here and is not incremented, since timestamp is the last column.
            states.setTimestamp(rs.getTimestamp(index));


        } finally {
            DbUtils.close(rs);
        }
    }

    
    /**
     * Loads the base row through the inherited loadInfo, then the state's tax rates. Cities,
     * counties and tax groups are left to loadDetails.
     */
    @Override
    public void loadInfo(States obj) throws ServerArchipelException {

        States states = obj;
        super.loadInfo(obj);
        
        states.setAllTaxRates(genericLoadAll(states.getID(), StatesTaxRate.class));
    }

    
    /**
     * Fills the child collections of a state whose id is already set; the turnover group is loaded
     * only when the state has one.
     */
    @Override
    public void loadDetails(States po) throws ServerArchipelException {

        States states = po;
        
        states.setAllCities(pdCityCounty.loadAllCities(states.getID()));
        states.setAllCounties(pdCityCounty.loadAllCounties(states.getID()));

        states.setAllTaxGroups(pdTaxDefinition.loadAllTaxDefinitions(states.getID()));
        states.setAllTaxRates(genericLoadAll(states.getID(), StatesTaxRate.class));
        if (states.getTurnoverGroup() != null) {
            genericLoadInfo(states.getTurnoverGroup());
        }
    }

    /**
     * Shared binder for CREATE and STORE, whose placeholders differ only in where states_id goes.
     * For a create, id is at 1 and name through timestamp are at 2 to 10. For a store, name
     * through timestamp are at 1 to 9, then states_id is at 10 for the WHERE. Returns the new id
     * on create and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        States states = (States) po;

        int index = 1;
        if (createOperation) {
            // The new id is also set on po, so the after-create hook can store the children under
            // it.
            id = getTableNextID(Transaction.getConnection(), "STATES");
            stmt.setLong(index++, id);
            po.setID(id);
        }
        stmt.setString(index++, states.getName());
        stmt.setString(index++, states.getCode());
        stmt.setString(index++, states.getTaxAuthorityCode());
        if (states.getCountry() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, states.getCountry().getID());
        }
        // Booleans are written as Y/N, matching the reads that treat only Y as true.
        stmt.setString(index++, states.isSplitTaxOnInvoice() == true ? "Y" : "N");
        if (states.getTurnoverGroup() == null) {
            stmt.setNull(index++, Types.NUMERIC);
        } else {
            stmt.setLong(index++, states.getTurnoverGroup().getID());
        }
        stmt.setString(index++, states.isActive() == true ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        // The timestamp is the server's current time, not the object's timestamp value.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches no row raises NO_DATA_FOUND; a create is not checked.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, States po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, States po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    /**
     * Only country and active map to columns. Any other property throws IllegalArgumentException,
     * and a null property throws NullPointerException from equals.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if (property.equals("country")) {
            return "COUNTRY_ID";
        }
        if (property.equals("active")) {
            return "ACTIVE";
        }
        throw new IllegalArgumentException("Wrong property : " + property);
    }
    
    /**
     * Returns the first state whose CODE equals code, or null when none matches; tax rates and
     * other children are not loaded.
     */
    @Override
    public States getState(String code) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        States states = null;
        int index = 1;

        try {
            
            String sqlStatement = "SELECT STATES_ID,NAME,CODE,TAXAUTHORITYCODE, COUNTRY_ID,SPLITTAXONINVOICE,TURNOVERGROUP_ID, ACTIVE, SYSTEMUSER_ID,TIMESTAMP FROM STATES WHERE CODE = ? ";
                    
            stmt = con.prepareStatement(sqlStatement);
            // index stays 1 after binding, so the reads below start at STATES_ID in column 1.
            stmt.setString(index, code);
            rs = stmt.executeQuery();
            if (rs.next()) {
                long id = rs.getLong(index++);
                states = new States(id);
                states.setName(rs.getString(index++));
                states.setCode(rs.getString(index++));
                states.setTaxAuthorityCode(rs.getString(index++));
                long countryId = rs.getLong(index++);
                if (rs.wasNull()) {
                    states.setCountry(null);
                } else {
                    states.setCountry(new Country(countryId));
                }
                states.setSplitTaxOnInvoice("Y".equals(rs.getString(index++)));
                long turnoverGroupId = rs.getLong(index++);
                if (rs.wasNull()) {
                    states.setTurnoverGroup(null);
                } else {
                    states.setTurnoverGroup(new TurnoverGroup(turnoverGroupId));
                }
                states.setActive("Y".equals(rs.getString(index++)));
                states.setSystemUserID(rs.getLong(index++));
                states.setTimestamp(rs.getTimestamp(index));
            }

        } catch (Exception e) {

            ExceptionHandlerServer.handle(e);

        } finally {
            DbUtils.close(rs, stmt);
        }

        return states;
    }
    
    /**
     * Finds a state by tax authority code. Unlike getState, a miss returns the empty States built
     * at the start rather than null.
     */
    @Override
    public States getStateByTaxAuthority(String taxAuthorityCode) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        States states = new States();
        
 
        try {
            
            String sqlStatement = "select " +
                                  "STATES_ID," +
                                  "        NAME," +
                                  "        CODE," +
                                  "        TAXAUTHORITYCODE," +
                                  "        COUNTRY_ID," +
                                  "        SPLITTAXONINVOICE," +
                                  "        TURNOVERGROUP_ID, " +
			          "				ACTIVE," +
                                  "        SYSTEMUSER_ID," +
                                  "        TIMESTAMP " +
                                  "  from STATES " +
                                  " where TAXAUTHORITYCODE = ? ";
                    

            stmt = con.prepareStatement(sqlStatement);
            stmt.setString( 1, taxAuthorityCode );
            rs = stmt.executeQuery();
            
            if (rs.next() )
            {
                int index = 1;
                states = new States( rs.getLong( index++ ) );
                states.setName( rs.getString( index++ ) );
                states.setCode( rs.getString( index++ ) );
                states.setTaxAuthorityCode( rs.getString( index++ ) );
                // The same id variable is reused for the country key and then the turnover-group
                // key; each wasNull refers to the getLong just before it.
                long id = rs.getLong( index++ );
                if ( rs.wasNull() )
                    states.setCountry( null );
                else
                    states.setCountry( new Country( id ) );
                states.setSplitTaxOnInvoice( "Y".equals( rs.getString( index++ ) ) );
                id = rs.getLong( index++ );
                if ( rs.wasNull() )
                    states.setTurnoverGroup( null );
                else
                    states.setTurnoverGroup( new TurnoverGroup( id ) );
		states.setActive( "Y".equals( rs.getString(index++) ) );
                states.setSystemUserID( rs.getLong( index++ ) );
                states.setTimestamp( rs.getTimestamp( index ) );
            }
        }
        catch( Exception e ) {
            ExceptionHandlerServer.handle(e);
        }
        finally {
            DbUtils.close(rs, stmt);
        }

         return states;
    }
    
}
