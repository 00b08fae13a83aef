/*
 * Reads and writes ARTRANSACTIONCOMMISSION rows, each keyed by the combination of an AR
 * transaction, an employee and a turnover group, and maps them to ARTransactionCommission objects.
 * The constructor hands the insert, update and delete SQL to the PDPOChild base, and create and
 * store then bind values on those prepared statements through createOrStore. loadAll fetches every
 * commission of one transaction, load refills a single object whose three key references are
 * already set, and existsARTC tests whether a key is present. Yes/no columns are kept as "Y"/"N"
 * text, and an amount of 0 is written as SQL NULL.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionCommission;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.Employee;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
final public class PDARTransactionCommission extends PDPOChild<ARTransactionCommission> implements IPDARTransactionCommission {

  /**
   * Built once when the class is initialised; load binds its three placeholders in key order:
   * transaction, employee, turnover group.
   */
  private final static String LOAD = getSQLSelectOneRecord();

  public PDARTransactionCommission() {
    // The three statements passed here are the ones later given to create, store and remove, so
    // their placeholder order must match what createOrStore binds.
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
  }

  /**
   * Builds one ARTransactionCommission per row for the given transaction ID; the parent references
   * are new objects carrying only their IDs.
   */
  @Override
  public ArrayList loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList al = null;
    try {
      stmtLoadAll = con.prepareStatement(getSQLSelectAll());
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      int index = 1;
      al = new ArrayList();
      while (rs.next()) {
        // The column cursor is reset for every row so each row is read from column 1 in the
        // select-list order of getSQLSelectAll.
        index = 1;
        ARTransactionCommission artransactioncommission = new ARTransactionCommission();
        artransactioncommission.setArtransaction( new ARTransaction( rs.getLong( index++ ) ) );
        artransactioncommission.setEmployee( new Employee( rs.getLong( index++ ) ) );
        artransactioncommission.setTurnoverGroup( new TurnoverGroup( rs.getLong( index++ ) ) );
        artransactioncommission.setCommissionPercentage( rs.getDouble( index++ ) );
        // Only the exact text "Y" gives true; "N", any other value or NULL gives false.
        artransactioncommission.setSalesPerson( "Y".equals( rs.getString( index++ ) )?true:false );
        artransactioncommission.setAccountManager( "Y".equals( rs.getString( index++ ) )?true:false );
        artransactioncommission.setDriver( "Y".equals( rs.getString( index++ ) )?true:false );
        // JDBC getFloat returns 0 for SQL NULL, so a NULL amount written by createOrStore reads
        // back as 0 here.
        artransactioncommission.setAmount( rs.getFloat( index++ ) );
        artransactioncommission.setSystemUserID( rs.getLong( index++ ) );
        artransactioncommission.setTimestamp( rs.getTimestamp( index++ ) );
        al.add(artransactioncommission);
      }
    } catch (Exception e) {
      // If the handler returns without throwing, the method still returns al: partly filled, or
      // null if the failure came before the list was created.
      ExceptionHandlerServer.handle(e, " ");
    } finally {
      try {
        DbUtils.close( rs );
        if ( stmtLoadAll != null )
          stmtLoadAll.close();
      } catch (Exception e1) {
        ExceptionHandlerServer.handle(e1, " ");
      }
    }
    return al;
  }

  @Override
  public void load(ARTransactionCommission po) throws ServerArchipelException {
    ARTransactionCommission artransactioncommission = po;
    Connection con = Transaction.getConnection();
    getSysUserID();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      // Precondition: the object's transaction, employee and turnover group references must be
      // non-null, since their IDs are the lookup key.
      stmt = con.prepareStatement(LOAD);
      stmt.setLong(1, artransactioncommission.getArtransaction().getID());
      stmt.setLong(2, artransactioncommission.getEmployee().getID());
      stmt.setLong(3, artransactioncommission.getTurnoverGroup().getID());
      rs = stmt.executeQuery();
      if (!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      // Starts at column 4 because columns 1 to 3 are the key fields the caller already supplied.
      int index = 4;
      artransactioncommission.setCommissionPercentage( rs.getDouble( index++ ) );
      artransactioncommission.setSalesPerson( "Y".equals( rs.getString( index++ ) )?true:false );
      artransactioncommission.setAccountManager( "Y".equals( rs.getString( index++ ) )?true:false );
      artransactioncommission.setDriver( "Y".equals( rs.getString( index++ ) )?true:false );
      artransactioncommission.setAmount( rs.getFloat( index++ ) );
      artransactioncommission.setSystemUserID( rs.getLong( index++ ) );
      artransactioncommission.setTimestamp( rs.getTimestamp( index++ ) );
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e, " ");
    } finally {
      try {
        DbUtils.close( rs, stmt);
      } catch (Exception e1) {
        ExceptionHandlerServer.handle(e1, " ");
      }
    }
  }

  /**
   * Shared binding for insert and update. For insert the key takes parameters 1 to 3 and the data
   * 4 to 10; for update the data takes 1 to 7 and the key 8 to 10, matching the WHERE clause of
   * getSQLUpdate.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po,
                            long sysUserID, boolean createOperation) throws SQLException {

    long id = 0;
    ARTransactionCommission artransactioncommission = (ARTransactionCommission) po;
    int index = 1;
    if (createOperation) {
      stmt.setLong(index++, artransactioncommission.getArtransaction().getID());
      stmt.setLong(index++, artransactioncommission.getEmployee().getID());
      stmt.setLong(index++, artransactioncommission.getTurnoverGroup().getID());
    }
    stmt.setDouble(index++, artransactioncommission.getCommissionPercentage());
    stmt.setString( index++, artransactioncommission.isSalesPerson()? "Y":"N" );
    stmt.setString( index++, artransactioncommission.isAccountManager()? "Y":"N" );
    stmt.setString( index++, artransactioncommission.isDriver()? "Y":"N" );
    // An amount of exactly 0 is stored as NULL rather than 0, so the column never holds a zero
    // amount written here.
    if( artransactioncommission.getAmount() == 0 )
      stmt.setNull( index++, Types.NUMERIC );
    else
      stmt.setFloat( index++, artransactioncommission.getAmount() );
    stmt.setLong( index++, sysUserID );
    // The stored timestamp is always the current server time, not the timestamp held on the
    // object.
    stmt.setTimestamp( index++, new java.sql.Timestamp( System.currentTimeMillis() ) );


    if (!createOperation) {
      stmt.setLong(index++, artransactioncommission.getArtransaction().getID());
      stmt.setLong(index++, artransactioncommission.getEmployee().getID());
      stmt.setLong(index++, artransactioncommission.getTurnoverGroup().getID());
    }
    int rows = stmt.executeUpdate();
    // An update that matches no row raises NO_DATA_FOUND; an insert that affects no row raises
    // nothing here.
    if (!createOperation) {
      if (rows == 0)
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    // Always returns 0, since id is never assigned; the row is identified by its composite key
    // instead.
    return id;
  }

  @Override
  public long create(PreparedStatement stmt, long parentID,
                        ARTransactionCommission po, long sysUserID) throws SQLException {
    // parentID is not used; the transaction ID comes from the object's own ARTransaction
    // reference.
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, long parentID,
                       ARTransactionCommission po, long sysUserID) throws SQLException {
    createOrStore(stmt, po, sysUserID, false);
  }

  @Override
  public void actionsAfterStorePO(ARTransactionCommission po) throws ServerArchipelException {
    ARTransactionCommission artransactioncommission = po;
  }

  @Override
  public long getParentID(PersistentObject po) {
    ARTransactionCommission artransactioncommission = (ARTransactionCommission) po;
    // Returns -1 for any object, without reading the cast value.
    return -1;
  }

  @Override
  public String getErrorMessage(PersistentObject po) {
    ARTransactionCommission artransactioncommission = (ARTransactionCommission) po;
    // The same fixed text is returned for every object.
    return "formatted message here";
  }

  /**
   * Metoda care intoarce fraza de select din baza de date.
   * @return String
   */
  private static String getSQLSelectAll() {
    return "select ARTRANSACTION_ID, EMPLOYEE_ID, TURNOVERGROUP_ID, COMMISSIONPERCENTAGE, SALESPERSON, ACCOUNTMANAGER, DRIVER, AMOUNT, SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONCOMMISSION where ARTRANSACTION_ID = ?";
  }
  private static String getSQLSelectOneRecord() {
    return "select ARTRANSACTION_ID, EMPLOYEE_ID, TURNOVERGROUP_ID, COMMISSIONPERCENTAGE, SALESPERSON, ACCOUNTMANAGER, DRIVER, AMOUNT, SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONCOMMISSION where ARTRANSACTION_ID = ? and EMPLOYEE_ID = ? and TURNOVERGROUP_ID = ?";
  }
  private static String getSQLInsert() {
    return "insert into ARTRANSACTIONCOMMISSION (ARTRANSACTION_ID, EMPLOYEE_ID, TURNOVERGROUP_ID, COMMISSIONPERCENTAGE, SALESPERSON, ACCOUNTMANAGER, DRIVER, AMOUNT, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(10) + " )";
  }
  private static String getSQLUpdate() {
    return "update ARTRANSACTIONCOMMISSION set COMMISSIONPERCENTAGE = ?, SALESPERSON = ?, ACCOUNTMANAGER = ?, DRIVER = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where ARTRANSACTION_ID = ? and EMPLOYEE_ID = ? and TURNOVERGROUP_ID = ? ";
  }
  private static String getSQLDelete() {
    return "delete from ARTRANSACTIONCOMMISSION where ARTRANSACTION_ID = ? and EMPLOYEE_ID = ? and TURNOVERGROUP_ID = ? ";
  }
  private static String getLockAndGetUpdateInfo() {
    // Selects only the audit columns (user and timestamp) under the full three-part key.
    return "select SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTIONCOMMISSION where ARTRANSACTION_ID = ? and EMPLOYEE_ID = ? and TURNOVERGROUP_ID = ? and for update ";
  }

  /**
   * Returns true as soon as one matching row exists; the row's contents are not read.
   */
  @Override
   public boolean existsARTC(long arTransactionID, long turnoverGroupID, long employeeID) throws ServerArchipelException{
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
        String sqlStatement =
          "select artc.*\n"
          + "  from artransactioncommission artc\n"
          + " where artc.artransaction_id = ?\n"
          + "   and artc.turnovergroup_id = ?\n"
          + "   and artc.employee_id = ?";
      stmt = con.prepareStatement( sqlStatement );

      // Binding follows the SQL's column order, so turnoverGroupID is parameter 2 and employeeID
      // parameter 3, which differs from the argument order.
      stmt.setLong( 1, arTransactionID );
      stmt.setLong( 2, turnoverGroupID );
      stmt.setLong( 3, employeeID );
      
      rs = stmt.executeQuery();
      if( !rs.next() ){
        return false;
      }
      return true;
    } catch( Exception e ) {
      ExceptionHandlerServer.handle( e );
    } finally {
      DbUtils.close( rs, stmt );
    }
    // Reached only when the handler returns after an exception, so a failed query reports the key
    // as absent.
    return false;
  } 

}
