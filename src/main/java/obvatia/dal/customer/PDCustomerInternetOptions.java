/*
 * Maps a customer's internet options to one CUSTOMERINTERNETOPTIONS row keyed by CUSTOMER_ID. The
 * constructor fills the inherited CREATE, LOAD, STORE and REMOVE SQL, and create, store and
 * loadInfo then bind values to a PreparedStatement built from that SQL, in exactly the column
 * order written there. Boolean options are stored as 'Y'/'N' strings and numeric options as ints.
 * Every write also records the caller's user ID and the current time. Two standalone queries,
 * existsInternetOptionsForCustomer and getLockerFeedScan, prepare their own statements on the
 * Transaction connection.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerInternetOptions;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerInternetOptions
  extends PersistenceDelegate<CustomerInternetOptions>
  implements IPDCustomerInternetOptions
{
  /**
   * Builds the four statements once per instance. Their placeholders must stay in step with the
   * binders below: CREATE and STORE each take 19 parameters, while LOAD and REMOVE take one, the
   * customer ID.
   */
  public PDCustomerInternetOptions()
  {
    // getParams(19) supplies the placeholders for the 19 listed columns, so adding a column means
    // changing this list, this count and create together.
    CREATE =
    "insert into CUSTOMERINTERNETOPTIONS (CUSTOMER_ID, ORDERSALESITEMS, " +
    "ORDERGARMENTS, ORDERLINEN, MAINTAINSTOCKLEVELS, MAINTAINSTDDEL, SYSTEMUSER_ID, " +
    "TIMESTAMP, GARMENTSUSEFUNCTIONS, GARMENTSWEBPORTAL, STOCKCOUNTWEBPORTAL, RESIDENTIALWEBPORTAL, " +
    "ORDERBYDATEWEBPORTAL, AUTOAPPROVEWEBWORKORDER, WORKORDERSUPAPPROVALREQ, MAXORDERQTYWEB, GASALOCKERFEEDSCAN, CONTACTSWEBPORTAL, AUTOMAILCONTACTUPDATES) values (" +
    getParams(19) + ")";
    // CUSTOMER_ID is selected as column 1 but loadInfo never reads it; the option values start at
    // column 2.
    LOAD =
    "select CUSTOMER_ID, ORDERSALESITEMS, ORDERGARMENTS, ORDERLINEN, " +
    "MAINTAINSTOCKLEVELS, MAINTAINSTDDEL , SYSTEMUSER_ID, " +
    "TIMESTAMP, GARMENTSUSEFUNCTIONS, GARMENTSWEBPORTAL, STOCKCOUNTWEBPORTAL, RESIDENTIALWEBPORTAL, ORDERBYDATEWEBPORTAL, " +
            "AUTOAPPROVEWEBWORKORDER, WORKORDERSUPAPPROVALREQ, MAXORDERQTYWEB, GASALOCKERFEEDSCAN, CONTACTSWEBPORTAL, AUTOMAILCONTACTUPDATES from CUSTOMERINTERNETOPTIONS where CUSTOMER_ID = ? ";
    // CUSTOMER_ID is the last parameter (19), after the 18 SET values.
    STORE =
    "update CUSTOMERINTERNETOPTIONS set ORDERSALESITEMS = ?, ORDERGARMENTS = ?, " +
    "ORDERLINEN = ?, MAINTAINSTOCKLEVELS = ?, MAINTAINSTDDEL = ?, SYSTEMUSER_ID = ?, " +
    "TIMESTAMP = ?, GARMENTSUSEFUNCTIONS = ?, GARMENTSWEBPORTAL = ?, STOCKCOUNTWEBPORTAL = ?, RESIDENTIALWEBPORTAL = ?, " +
            "ORDERBYDATEWEBPORTAL = ?, AUTOAPPROVEWEBWORKORDER = ?, WORKORDERSUPAPPROVALREQ = ?, MAXORDERQTYWEB = ?, " +
            "GASALOCKERFEEDSCAN = ?, CONTACTSWEBPORTAL = ?, AUTOMAILCONTACTUPDATES = ? where CUSTOMER_ID = ? ";
    REMOVE =
    "delete from CUSTOMERINTERNETOPTIONS where CUSTOMER_ID = ? ";
  }

  /**
   * Binds parameters 1 to 19 in CREATE's column order and runs the insert. No key is generated:
   * the object's own ID is written as CUSTOMER_ID and returned unchanged.
   */
  public long create(PreparedStatement stmt, CustomerInternetOptions customerInternetOptions, long sysUserID) 
    throws  Exception
  {
    int index = 1;
    stmt.setLong(index++, customerInternetOptions.getID()); 
    // Flags are written as 'Y' or 'N' and are never null.
    stmt.setString(index++, customerInternetOptions.isOrderSalesItems()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderGarments()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderLinen()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isMaintainStockLevels()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isMaintainStdDeliv()?"Y":"N"); 
    // sysUserID and the current time are written on every create and store; any timestamp held on
    // the object is not used.
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setString(index++, customerInternetOptions.isGarmentsUseFunctions()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isGarmentsWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isStockCountWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isResidentialWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderByDateWebPortal()?"Y":"N");
    stmt.setInt(index++, customerInternetOptions.getAutoApproveWebWorkOrder());
    stmt.setString(index++, customerInternetOptions.isWorkOrderSupApprovalReq()?"Y":"N");
    stmt.setInt(index++, customerInternetOptions.getMaxOrderQtyWeb());
    stmt.setInt(index++, customerInternetOptions.getGasaLockerFeedScan());
    stmt.setString(index++, customerInternetOptions.isContactsWebPortal()?"Y":"N");
    // The last parameter (19) uses index without ++ because nothing follows it.
    stmt.setString(index, customerInternetOptions.isAutomaticContactUpdates()?"Y":"N");
    stmt.execute();
    return customerInternetOptions.getID();
  }

  /**
   * Binds the same values as create but without the leading ID, so every option sits one position
   * earlier and the ID moves to parameter 19 for the WHERE clause.
   */
  public void store(PreparedStatement stmt, CustomerInternetOptions customerInternetOptions, long sysUserID) 
    throws  Exception
  {
    int index = 1;
    stmt.setString(index++, customerInternetOptions.isOrderSalesItems()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderGarments()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderLinen()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isMaintainStockLevels()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isMaintainStdDeliv()?"Y":"N");
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setString(index++, customerInternetOptions.isGarmentsUseFunctions()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isGarmentsWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isStockCountWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isResidentialWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isOrderByDateWebPortal()?"Y":"N");
    stmt.setInt(index++, customerInternetOptions.getAutoApproveWebWorkOrder());
    stmt.setString(index++, customerInternetOptions.isWorkOrderSupApprovalReq()?"Y":"N");
    stmt.setInt(index++, customerInternetOptions.getMaxOrderQtyWeb());
    stmt.setInt(index++, customerInternetOptions.getGasaLockerFeedScan());
    stmt.setString(index++, customerInternetOptions.isContactsWebPortal()?"Y":"N");
    stmt.setString(index++, customerInternetOptions.isAutomaticContactUpdates()?"Y":"N");
    stmt.setLong(index, customerInternetOptions.getID());
    // An update that matches no row raises SQLException with NO_DATA_FOUND rather than inserting
    // one, so the row must already exist, for example from create.
    int rows = stmt.executeUpdate();
    if (rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
  }

  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    throw new UnsupportedOperationException("Method PDCustomerInternetOptions.getCollection not implemented yet");
  }
  
  /**
   * Binds the object's ID, runs LOAD and copies columns 2 to 19 onto the object. index is shared:
   * binding parameter 1 leaves it at 2, which is exactly the first option column, so the reads end
   * at AUTOMAILCONTACTUPDATES in column 19.
   */
  public void loadInfo(PreparedStatement stmt, CustomerInternetOptions customerInternetOptions) 
    throws  Exception
  {
    int index = 1;
    ResultSet rs = null;
    try {
      stmt.setLong(index++,customerInternetOptions.getID());
      rs = stmt.executeQuery();
      if(rs.next()){
        // Only an exact 'Y' gives true; 'N', null, 'y' or any other text gives false.
        customerInternetOptions.setOrderSalesItems("Y".equals(rs.getString(index++)));
        customerInternetOptions.setOrderGarments("Y".equals(rs.getString(index++)));
        customerInternetOptions.setOrderLinen("Y".equals(rs.getString(index++)));
        customerInternetOptions.setMaintainStockLevels("Y".equals(rs.getString(index++)));
        customerInternetOptions.setMaintainStdDeliv("Y".equals(rs.getString(index++)));
        // getLong and getInt return 0 for SQL NULL, so null numeric columns load as 0.
        customerInternetOptions.setSystemUserID(rs.getLong(index++)); 
        customerInternetOptions.setTimestamp(rs.getTimestamp(index++));
        customerInternetOptions.setGarmentsUseFunctions("Y".equals(rs.getString(index++)));
        customerInternetOptions.setGarmentsWebPortal("Y".equals(rs.getString(index++)));
        customerInternetOptions.setStockCountWebPortal("Y".equals(rs.getString(index++)));
        customerInternetOptions.setResidentialWebPortal("Y".equals(rs.getString(index++)));
        customerInternetOptions.setOrderByDateWebPortal("Y".equals(rs.getString(index++)));
        customerInternetOptions.setAutoApproveWebWorkOrder(rs.getInt(index++));
        customerInternetOptions.setWorkOrderSupApprovalReq("Y".equals(rs.getString(index++)));
        customerInternetOptions.setMaxOrderQtyWeb(rs.getInt(index++));
        customerInternetOptions.setGasaLockerFeedScan(rs.getInt(index++));
        customerInternetOptions.setContactsWebPortal("Y".equals(rs.getString(index++)));
        customerInternetOptions.setAutomaticContactUpdates("Y".equals(rs.getString(index)));
      }else{
        // A missing row is reported the same way as in store, as SQLException with NO_DATA_FOUND.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } finally {
      // Runs whether or not a row was found, so rs and the caller's stmt are handed to
      // DbUtils.close on every path.
      DbUtils.close(rs, stmt);
    }    
  }

    @Override
    public boolean existsInternetOptionsForCustomer(long customerID) throws ServerArchipelException {
        Connection con = Transaction.getConnection( );
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            String sqlStatement = "SELECT 1 FROM CUSTOMERINTERNETOPTIONS C WHERE C.CUSTOMER_ID = ?";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1,customerID);
            rs = stmt.executeQuery();
            result = rs.next();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return result;
    }
    /**
     * Returns GASALOCKERFEEDSCAN for the customer. It returns 0 when no row exists or when the
     * handler returns after an exception, and a NULL column also reads as 0 through getInt, so
     * callers cannot tell these cases apart.
     */
    public int getLockerFeedScan(long customerId) throws ServerArchipelException
    {
        Connection con = Transaction.getConnection( );
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sqlStatement 
            = "select C.GASALOCKERFEEDSCAN\r\n" +
                "  from CUSTOMERINTERNETOPTIONS C\r\n" +
                " where C.CUSTOMER_ID = ?\r\n";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1,customerId);
            rs = stmt.executeQuery();
            if(!rs.next())
                return 0;
            return rs.getInt(1);
        }catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return 0;
        }
        finally{
            // Only rs and stmt are closed here; the connection comes from Transaction and is not
            // closed by this method.
            DbUtils.close(rs, stmt);
        }

    }

}
