package obvatia.dal.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GeneralUserInstructionPerCust;
import obvatia.bl.customer.Customer;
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
 * The <code>PDGeneralUserInstructionPerCust</code> class implements
 * the <code>PersistenceDelegate</code> interface for handling of the
 * database updates of the <code>GeneralUserInstructionPerCust</code> class objects.
 *
 * @see obvatia.bl.applicationaccess.GeneralUserInstructionPerCust
 * @see obvatia.dal.Transaction
 * @see obvatia.dal.PersistenceDelegate
 *
 */
@Repository
public final class PDGeneralUserInstructionPerCust extends PersistenceDelegate<GeneralUserInstructionPerCust>  implements IPDGeneralUserInstructionPerCust {

    //Constructors

    /**
     * Default class constructor.
     */
    public PDGeneralUserInstructionPerCust() {
        // The parent class runs these statements, so each one must bind its parameters in the
        // order used by createOrStore and loadInfo.
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        // The row is locked with FOR UPDATE while its update info is read.
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }


    /**
     * Returns GeneralUserInstructionPerCust objects collection containing data from the database selected by specified criteria.
     *
     * @param sc the SelectionCriteria object (criteria for the required collection).
     *
     * @return the ArrayList with GeneralUserInstructionPerCust objects collection, containing data from the database selected by specified criteria.
     * @throws ServerArchipelException - the exception that throws at failed operation
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        try {
            // The base SELECT already ends in a WHERE clause with the join conditions, so any
            // extra filter is added with AND.
            String sqlStatement = getSQLSelectAll();

            String sqlWhere = getSQLWhere(sc);

            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);

            // Parameters are bound only when the criteria produced a WHERE part; otherwise the
            // statement has no placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }

            rs = stmt.executeQuery();
            // getFetchSize is only a driver hint for the starting size of the list; the list still
            // grows with every row.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);                                          // ID
                // index starts at 2 because column 1, the ID, has already been read above.
                int index = 1;
                index++;
                GeneralUserInstructionPerCust generaluserinstructionpercust = new GeneralUserInstructionPerCust(id);

                //Customer
                long id1 = rs.getLong(index++);
                // getLong gives 0 for SQL NULL, so wasNull is what tells a missing customer from
                // ID 0.
                if(rs.wasNull()) {
                    generaluserinstructionpercust.setCustomer(null);
                } else {
                    generaluserinstructionpercust.setCustomer(new Customer(id1));
                }

                //SystemUserID
                generaluserinstructionpercust.setSystemUserID(rs.getLong(index++));

                //TimeStamp
                generaluserinstructionpercust.setTimestamp(rs.getTimestamp(index++));

                //Customer details
                generaluserinstructionpercust.getCustomer().setNumber(rs.getLong(index++));
                // Customer number and name come from the joined CUSTOMER row, columns 5 and 6.
                generaluserinstructionpercust.getCustomer().setName(rs.getString(index++));

                //GernalUserInstruction details
                generaluserinstructionpercust.setCode(rs.getString(index++));
                // The description subselect returns text only for the session's current language,
                // so a single description is added with that language.
                generaluserinstructionpercust.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(index++)));
                generaluserinstructionpercust.setDateActive(rs.getDate(index++));
                generaluserinstructionpercust.setDateInactive(rs.getDate(index++));

                al.add(generaluserinstructionpercust);
            }
        } catch (Exception e) {
            // On failure the handler is called and the return value may be null.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }

        return al;
    } // getCollection


    /**
     * Loads a GeneralUserInstructionPerCust object from the database from a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for loading the <code>PersistentObject</code> from the database.
     * @param po the GeneralUserInstructionPerCust object that information should be loaded from database.
     *
     * @throws Exception any exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, GeneralUserInstructionPerCust po) throws Exception {
        // The single parameter is the ID; the columns read start at 2 because column 1 only
        // repeats the key.
        int index = 1;
        GeneralUserInstructionPerCust generaluserinstructionpercust = po;
        stmt.setLong(1, generaluserinstructionpercust.getID());

        ResultSet rs = null;

        try {
            rs = stmt.executeQuery();
            if (rs.next()) {
                //Customer
                index = 2;
                long id2 = rs.getLong(index++);
                if(rs.wasNull()) {
                    generaluserinstructionpercust.setCustomer(null);
                } else {
                    generaluserinstructionpercust.setCustomer(new Customer(id2));
                }

                //SystemUserID
                generaluserinstructionpercust.setSystemUserID(rs.getLong(index++));
                //TimeStamp
                generaluserinstructionpercust.setTimestamp(rs.getTimestamp(index++));

            } else {
                // An ID with no row is reported as NO_DATA_FOUND.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }
    } // loadInfo


    /**
     * Loads details regarding this GeneralUserInstructionPerCust.
     *
     * @param po the PO with the data for creating the GeneralUserInstructionPerCust record in the database.
     *
     * @throws ServerArchipelException - the exception that throws at failed operation
     */
    @Override
    public void loadDetails(GeneralUserInstructionPerCust po) throws ServerArchipelException {
        // Nothing more is loaded for this type.
        GeneralUserInstructionPerCust generaluserinstructionpercust = po;
    } // loadDetails


    /**
     * Creates or stores GeneralUserInstructionPerCust objects from a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the GeneralUserInstructionPerCust objection
     * @param po the PO with the data for creating the GeneralUserInstructionPerCust record in the database.
     * @param sysUserID the SystemUser ID
     * @param createOperation true for creating, false for storing
     *
     * @return the long value that is the ID of the created record.in Database.
     * @throws Exception - the exception that throws at failed operation
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1, rows;
        GeneralUserInstructionPerCust generaluserinstructionpercust = (GeneralUserInstructionPerCust) po;
        
        if (createOperation) {
            // When creating, the first placeholder is the instruction ID, and the customer comes
            // after it at position 2.
            stmt.setLong(1, generaluserinstructionpercust.getID());

            index++;
        }

        //CustomerID
        if (createOperation) {
            if (generaluserinstructionpercust.getCustomer() == null) {
                // A missing customer is written as SQL NULL rather than as ID 0.
                stmt.setNull(index, Types.NUMERIC);
            } else {
                stmt.setLong(index, generaluserinstructionpercust.getCustomer().getID());
            }
            // Both branches fill the same position, so index moves forward only once, after the if.
            index++;
        }
                        
        // On a store the customer is not bound, so the system user is bound where the
        // index now stands.
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));                       

        if(!createOperation) {
            stmt.setLong(index++, po.getID());
        }

        // As in the other delegates, an update that changes no row becomes NO_DATA_FOUND; an
        // insert is not checked.
        rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    } // createOrStore

    
    /**
     * Creates a GeneralUserInstructionPerCust objects in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the GeneralUserInstructionPerCust objection
     * @param po the PO with the data for creating the GeneralUserInstructionPerCust record in the database.
     * @param sysUserID the SystemUser ID
     *
     * @return the long value that is the ID of the created record.in Database.
     * @throws Exception - the exception that throws at failed operation
     */    
    @Override
    public long create(PreparedStatement stmt, GeneralUserInstructionPerCust po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    
    /**
     * Stores updated GeneralUserInstructionPerCust object in the database using a specific PreparedStatement object passed.
     *
     * @param stmt the PreparedStatement for the SQL statement to be used for creating the GeneralUserInstructionPerCust objection
     * @param po the PO with the data for creating the GeneralUserInstructionPerCust record in the database.
     * @param sysUserID the SystemUser ID
     *
     * @throws Exception - the exception that throws at failed operation
     */    
    @Override
    public void store(PreparedStatement stmt, GeneralUserInstructionPerCust po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);   
    }
    

    /**
     * Returns the SELECT statement (as String) used for getting the list of all the GeneralUserInstructionPerCust records in the database.
     *
     * @return the String with the SQL statement
     *
     */
    private String getSQLSelectAll() {
        // The SELECT is built again on every call because the description subselect depends on the
        // current session language.
        return
        "select A.GENERALUSERINSTRUCTION_ID, A.CUSTOMER_ID, A.SYSTEMUSER_ID, A.TIMESTAMP, " +
               "B.CUSTOMERNUMBER, B.NAME, C.CODE,"+ 
                  this.getCFsDescriptionSubSelect("A.GENERALUSERINSTRUCTION_ID", "GENERALUSERINSTRUCTION", String.valueOf(getSession().getCurrentLanguage().getID())) +
          ",C.DATEACTIVE, C.DATEINACTIVE " +
          " from GENERALUSERINSTRUCTIONPERCUST A, CUSTOMER B, GENERALUSERINSTRUCTION C where A.CUSTOMER_ID = B.CUSTOMER_ID AND A.GENERALUSERINSTRUCTION_ID = C.GENERALUSERINSTRUCTION_ID ";
    }


    /**
     * Returns the SELECT statement (as String) used for getting a GeneralUserInstructionPerCust record from the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLSelectOneRecord() {
        // The column order matches loadInfo, which starts reading at column 2.
        return
        "select GENERALUSERINSTRUCTION_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP"+
         " from GENERALUSERINSTRUCTIONPERCUST where GENERALUSERINSTRUCTION_ID = ?";
    } 


    /**
     * Returns the INSERT statement (as String) used for creating a GeneralUserInstructionPerCust record in the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLInsert() {
        return
        "insert into GENERALUSERINSTRUCTIONPERCUST (GENERALUSERINSTRUCTION_ID, " +
                            "CUSTOMER_ID, " +
                            "SYSTEMUSER_ID, TIMESTAMP" +
        " ) values ( " + getParams(4) + ")";
    }


    /**
     * Returns the UPDATE statement (as String) used for modifying a GeneralUserInstructionPerCust record in the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLUpdate() {
        return
        "update GENERALUSERINSTRUCTIONPERCUST set SYSTEMUSER_ID = ?, TIMESTAMP = ? "+
        " where GENERALUSERINSTRUCTION_ID = ? ";
    }


    /**
     * Returns the DELETE statement (as String) used for removing a GeneralUserInstructionPerCust record from the database.
     *
     * @return the String with the SQL statement
     *
     */
    private static String getSQLDelete() {
        // The DELETE needs both the instruction ID and the customer ID;
        // removeGeneralUserInstructionPerCust binds them in that order.
        return 
        "delete from GENERALUSERINSTRUCTIONPERCUST where GENERALUSERINSTRUCTION_ID = ? AND CUSTOMER_ID = ?";
    }


    /**
    * @return the SELECT statement used for locking and getting UpdateInfo
    */
    private static String getLockAndGetUpdateInfo() {
        // Locks the row so that the update info is read and changed within one transaction.
        return "select SYSTEMUSER_ID, TIMESTAMP from GENERALUSERINSTRUCTIONPERCUST where GENERALUSERINSTRUCTION_ID = ? for update ";
    }


    /**
     * Returns the corresponding column name in the database connected with the database view of the database columns for specified property name of the <code>GeneralUserInstructionPerCust</code> class object.
     *
     * @param property the name of the atribute/column.
     *
     * @return the column name.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // These names are only the properties that criteria may filter on. The aliases A and C are
        // the ones used in getSQLSelectAll.
        if (property.equals("customer")) {
                    return "A.CUSTOMER_ID";
        }
        if (property.equals("dateInactive")) {
                    return "C.DATEINACTIVE";
        }     
        if (property.equals("generaluserinstruction")) {
                    return "A.GENERALUSERINSTRUCTION_ID";
        } else {
            // Any other property fails at once, so no unknown column can end up in the SQL text.
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    @Override
    public void removeGeneralUserInstructionPerCust(long id, long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        try {
            // Uses the REMOVE statement set in the constructor.
            stmt = con.prepareStatement(REMOVE);
            stmt.setLong(1, id);
            stmt.setLong(2, customerID);
            int result = stmt.executeUpdate();
            // When nothing is deleted, NO_DATA_FOUND is raised and then sent through the handler
            // below.
            if (result < 1) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
        }catch(SQLException sqle){
            ExceptionHandlerServer.handle(sqle);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
