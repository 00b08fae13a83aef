/*
 * Maps ARTRANSACTIONDETAIL rows, keyed by AR transaction and turnover group, to
 * ARTransactionDetail objects that hold an amount, an amount in plant currency and a business
 * unit. The constructor hands insert, update and delete SQL to the PDPOChild base and sets the
 * single-row LOAD query. create, store and remove bind parameters on the statements the base
 * prepares, and they always take the transaction ID from the parentID argument rather than from
 * the object. loadAll also fetches the turnover group code, its description in the session
 * language and the business unit code and description, which load leaves unset.
 */
package obvatia.dal.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionDetail;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/** Implementeaza o parte din obiectul Billing. Se ocupa de operatiile pe ARTRANSACTIONDETAIL. */
@Repository
final public class PDARTransactionDetail extends PDPOChild<ARTransactionDetail> implements IPDARTransactionDetail {

  public PDARTransactionDetail() {
    // Insert binds 7 placeholders in column order; update puts the 5 data columns first and the
    // two key columns last; delete binds only the key.
    super("insert into ARTRANSACTIONDETAIL (artransaction_id, turnovergroup_id, amount, systemuser_id, timestamp, "
        +" amountinplantcurrency, businessunit_id " + "\t) "
        + "values (?, ?, ?, ?, ?, ?, ?)",
          "update ARTRANSACTIONDETAIL set amount = ?, systemuser_id = ?, "
        + "timestamp = ?, " + "\tamountinplantcurrency = ?, businessunit_id = ?   where "
        + "artransaction_id = ? and turnovergroup_id = ?",
          "delete from ARTRANSACTIONDETAIL where "
        + "artransaction_id = ? and turnovergroup_id = ?");
    // LOAD is not declared in this class, so this sets an inherited field per instance; columns 1
    // and 2 repeat the key, and load reads columns 3 to 7.
    LOAD =
      "select artransaction_id, turnovergroup_id, amount, systemuser_id, timestamp, " +
      " amountinplantcurrency, businessunit_id " +
      "\t from ARTRANSACTIONDETAIL where artransaction_id = ? " +
      " and " + "\tturnovergroup_id = ? ";
  }

  @Override
  public ArrayList loadAll(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    try {
      String sqlStatement =
        "select A.ARTRANSACTION_ID, A.TURNOVERGROUP_ID, A.AMOUNT, A.SYSTEMUSER_ID, A.TIMESTAMP, T.CODE, "
        + getCFsDescriptionSubSelect( "A.TURNOVERGROUP_ID", "TURNOVERGROUP", String.valueOf( ( getSession().getCurrentLanguage().getID() ) ) )
        + ", A.AMOUNTINPLANTCURRENCY, A.BUSINESSUNIT_ID, "
        + "(SELECT BU.CODE FROM BUSINESSUNIT BU "
        + "WHERE BU.BUSINESSUNIT_ID = A.BUSINESSUNIT_ID), "
        + "(SELECT BU.DESCRIPTION FROM BUSINESSUNIT BU "
        + "WHERE BU.BUSINESSUNIT_ID = A.BUSINESSUNIT_ID) "
        + "FROM ARTRANSACTIONDETAIL A, TURNOVERGROUP T "
        + "WHERE ARTRANSACTION_ID = ? "
        + "AND T.TURNOVERGROUP_ID = A.TURNOVERGROUP_ID "

        ;
      
      stmt = con.prepareStatement( sqlStatement );
      stmt.setLong(1, parentID);
      rs = stmt.executeQuery();
      al = new ArrayList();
      while (rs.next()) {
        ARTransactionDetail artransactiondetail = new ARTransactionDetail();
        artransactiondetail.setArtransaction(new ARTransaction(rs.getLong(1)));
        artransactiondetail.setTurnoverGroup(new TurnoverGroup(rs.getLong(2)));
        artransactiondetail.setAmount(rs.getDouble(3));
        artransactiondetail.setSystemUserID(rs.getLong(4));
        artransactiondetail.setTimestamp(rs.getTimestamp(5));
        artransactiondetail.getTurnoverGroup().setCode(rs.getString(6));
        // The description is attached under the session's current language, the same language
        // passed to the subselect above.
        artransactiondetail.getTurnoverGroup().addDescription( new DescriptionObject( ' ', getSession().getCurrentLanguage(), rs.getString(7) ) );
        artransactiondetail.setAmountInPlantCurrency(rs.getDouble(8));
        
        int idx = 9;
        artransactiondetail.setBusinessUnit(new BusinessUnit(rs.getLong(idx ++)));
        artransactiondetail.getBusinessUnit().setCode(rs.getString(idx ++));
        artransactiondetail.getBusinessUnit().setDescription(rs.getString(idx ++));
        
        // Every row returned by loadAll is given the flag 'X' before it is added to the list.
        artransactiondetail.setDbFlag('X');
        al.add( artransactiondetail );
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      // Unlike the commission loader, this close is outside its own try, so a failure while
      // closing is not passed to the handler here.
      DbUtils.close( rs, stmt );
    }
    return al;
  }

  @Override
  public void load( ARTransactionDetail po ) throws ServerArchipelException {
    ARTransactionDetail artransactiondetail = po;
    Connection conn = null;
    PreparedStatement stmt = null;
    long sysUserID = 0;
    ResultSet rs = null;
    try {
      conn = Transaction.getConnection();
      // Precondition: the object's ARTransaction and TurnoverGroup references must be non-null,
      // since their IDs are the lookup key.
      stmt = conn.prepareStatement(LOAD);
      stmt.setLong(1, artransactiondetail.getArtransaction().getID());
      stmt.setLong(2, artransactiondetail.getTurnoverGroup().getID());
      rs = stmt.executeQuery();
      if (!rs.next()) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

      artransactiondetail.setAmount(rs.getDouble(3));
      artransactiondetail.setSystemUserID(rs.getLong(4));
      artransactiondetail.setTimestamp(rs.getTimestamp(5));
      artransactiondetail.setAmountInPlantCurrency(rs.getDouble(6));
      // Only the business unit ID is restored here; its code and description stay unset, unlike in
      // loadAll.
      artransactiondetail.setBusinessUnit(new BusinessUnit(rs.getLong(7)));
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      try {
        DbUtils.close( rs, stmt );
      } catch (Exception e1) {
        ExceptionHandlerServer.handle(e1);
      }
    }
  }

  /**
   * Parameter layout for insert is parentID, turnover group, amount, user, timestamp, plant
   * amount, business unit (1 to 7); for update it is the five data values (1 to 5) followed by
   * parentID and turnover group (6 and 7).
   */
  public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po,
                            long sysUserID, boolean createOperation) throws SQLException {
    ARTransactionDetail artransactiondetail = (ARTransactionDetail) po;
    int index = 1;
    if (createOperation) {
      stmt.setLong(index++, parentID);
      stmt.setLong(index++, artransactiondetail.getTurnoverGroup().getID());
    }
    stmt.setDouble(index++, artransactiondetail.getAmount());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
    stmt.setDouble(index++, artransactiondetail.getAmountInPlantCurrency());
    // The business unit reference must be non-null here and in the logging below, or a
    // NullPointerException is thrown instead of a SQLException.
    stmt.setLong(index++, artransactiondetail.getBusinessUnit().getID());

    if (!createOperation) {
      stmt.setLong(index++, parentID);
      stmt.setLong(index++, artransactiondetail.getTurnoverGroup().getID());
    }
    
    int rows = 0;
    // A failed execute is logged. A failed insert is then rethrown, while a failed update leaves
    // rows at 0 and is raised as NO_DATA_FOUND.
    try {
      rows = stmt.executeUpdate();
    }
    catch (SQLException iex) {
      ExceptionHandlerServer.addToLogOnly(iex.getMessage()+",parentID "+parentID+"turnoverGroupID = "+artransactiondetail.getTurnoverGroup().getID()+", artransactiondetail.getBusinessUnit().getID()= "+artransactiondetail.getBusinessUnit().getID());
      if (createOperation)
        throw iex;
    }
    if (!createOperation) {
      if (rows == 0)
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    // Always returns 1, whether an insert or an update was done.
    return 1;
  }

  @Override
  public long create(PreparedStatement stmt, long parentID, ARTransactionDetail po, long sysUserID) throws
    SQLException {
    return createOrStore(stmt, parentID, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, long parentID, ARTransactionDetail po, long sysUserID) throws
    SQLException {
    createOrStore(stmt, parentID, po, sysUserID, false);
  }

  @Override
  public long getParentID( PersistentObject po ) {
    ARTransactionDetail artransactiondetail = ( ARTransactionDetail ) po;
    // Unlike the commission class, this returns the real parent ID, taken from the object's
    // ARTransaction.
    return artransactiondetail.getArtransaction().getID();
  }


  @Override
  public String getErrorMessage(PersistentObject po) {
    ARTransactionDetail artransactiondetail = (ARTransactionDetail) po;
    // The message is the bundle text, then the transaction's string form plus "/", then the
    // turnover group ID, with each part skipped when its reference is null.
    String errorMsg = getResourceBundle().getString("arttransaction_detail");
    if (artransactiondetail.getArtransaction() != null)
      errorMsg += artransactiondetail.getArtransaction() + "/";
    if (artransactiondetail.getTurnoverGroup() != null)
      errorMsg += artransactiondetail.getTurnoverGroup().getID();
    return errorMsg;
  }


  @Override
  protected void remove(PreparedStatement stmt, long parentID, ARTransactionDetail po) throws SQLException {
    ARTransactionDetail artransactiondetail = po;
    // parentID is bound in place of the object's own transaction ID, matching the two placeholders
    // of the delete statement in the constructor.
    stmt.setLong(1, parentID);
    stmt.setLong(2, artransactiondetail.getTurnoverGroup().getID());
    // The delete's row count is not checked, so removing a row that is absent raises no error
    // here.
    stmt.execute();
  }


}
