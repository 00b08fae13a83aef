package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.EncryptionUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The <code>PDGlobalModule</code> class implements
 * the <code>PersistenceDelegate</code> interface for handling of the
 * database updates of the global modules.
 *
 * @see obvatia.dal.Transaction
 * @see obvatia.dal.PersistenceDelegate
 *
 */
@Repository
public final class PDGlobalModule extends PersistenceDelegate<PersistentObject> implements IPDGlobalModule {

    /**
     * The constructor is empty; this delegate keeps no SQL of its own for CREATE, STORE or LOAD.
     */
    @Autowired
    public PDGlobalModule() {
    }

    /**
     * Returns PersistentObject objects collection containing data from the database selected by specified criteria.
     *
     * @param sc the SelectionCriteria object (criteria for the required collection).
     *
     * @return the ArrayList with PersistentObject objects collection, containing data from the database selected by specified criteria.
     * @throws ServerArchipelException - the exception that throws at failed operation
     */
    @Override
    public ArrayList<PersistentObject> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        // Always empty; global modules are only ever written through refreshGlobalModules.
        return new ArrayList<>();
    } 


    /**
     * Creates a PersistentObject object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating of the <code>PersistentObject</code> objection
     * @param po the PO whith the data for creating the PersistentObject record in the database.
     * @param sysUserID the <code>SystemUser</code> ID
     *
     * @return the long value that is the ID of the created record.in Database.
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public long create(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
        // Does nothing and always returns 0.
        return 0;
    } // create


    /**
     * Loads a PersistentObject object from the database from a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for loading the <code>PersistentObject</code> from the database.
     * @param po the PersistentObject object that information should be loaded from database.
     *
     * @throws Exception any exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PersistentObject po) throws Exception {
    } // loadInfo
    /**
     * Stores updated PersistentObject object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating of the <code>PersistentObject</code> objection
     * @param po the PO with the data for updating of the PersistentObject record in the database.
     * @param sysUserID the SystemUser ID
     *
     * @throws Exception - the exception that throws at failed operation
     */
    @Override
    public void store(PreparedStatement stmt, PersistentObject po, long sysUserID) throws Exception {
    } // store

    /**
     * Replaces the whole GLOBALMODULES table in one anonymous PL/SQL block, so the delete and the
     * inserts run as a single call.
     */
    @Override
    public void refreshGlobalModules(String companyCode, List<String> globalModule) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // One INSERT is added for each module, so the number of placeholders always equals the
            // size of the list. An empty list just empties the table.
            StringBuilder sqlStatement = new StringBuilder("BEGIN delete from GLOBALMODULES; ");
            //prepare sql statements based on the length of global modules
            for(int i =0; i<globalModule.size(); i++){
               sqlStatement.append("insert into GLOBALMODULES(MODULE_NAME) values(?); ");
            }
            sqlStatement.append(" END; ");
            stmt = con.prepareCall(sqlStatement.toString());
            //add replacement for the questionmarks
            int idx =1;
            // Each value is encrypted from the company code and the module name joined by "|". For
            // example, company "C1" and module "M" give the text "C1|M" before encryption.
            StringBuilder encryptedModule;
            for(String module : globalModule){
                // The GlobalModule key selects the encryption, and the stored text is the
                // description of the DTO that comes back.
                encryptedModule = new StringBuilder(EncryptionUtils.getEncryptionDTO("GlobalModule", companyCode + "|" + module)
                    .getDescription());      
                stmt.setString(idx++, encryptedModule.toString());
            }
            //execute the query
            stmt.executeUpdate();
        }catch (Exception e) {
            // Errors go to the server handler.
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(stmt);
        }
    }

} // PDGlobalModule
