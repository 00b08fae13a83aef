/*
 * Maps ResidualValueLostCustomer objects to and from the RESIDUALVALUELOSTCUSTOMER table, where
 * each row is keyed by UNIQUEITEM_LINK_ID. The constructor hands the PersistenceDelegate base the
 * SQL for insert, update, delete, single-row load and row lock. create, store and loadInfo receive
 * a prepared statement and only bind parameters or read columns, so each bind or read order must
 * match the column order of its SQL. getCollection, deleteRecordsForCustomer and
 * getCustomerResidualValue prepare their own statements on the connection from Transaction and
 * pass failures to ExceptionHandlerServer.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ResidualValueLostCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.scan.UniqueItemNonPool;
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
public final class PDResidualValueLostCustomer extends PersistenceDelegate<ResidualValueLostCustomer> implements IPDResidualValueLostCustomer
{
  public PDResidualValueLostCustomer()
  {
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;

    try
    {
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null)
      {
        // The select-all SQL already ends in a where clause that joins to UNIQUEITEMNONPOOL, so
        // criteria are added with AND; the join keeps only rows whose unique item has a matching
        // non-pool record.
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }

      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null)
      {
        // Values are bound only when the criteria produced a clause, because without one the
        // statement has no placeholders.
        doBindVariables(stmt, sc);
      }

      rs = stmt.executeQuery();
      // The fetch size is a driver hint, not a row count, so it serves only as the list's starting
      // capacity and the list grows as rows are added.
      al = new ArrayList(rs.getFetchSize());
      while (rs.next())
      {
        ResidualValueLostCustomer residualvaluelostcustomer = new ResidualValueLostCustomer();
        // Columns are read by position in the select-all order. Here a SQL NULL link is read as 0
        // and still wrapped, so the result is an object with ID 0 rather than null, unlike in
        // loadInfo.
        residualvaluelostcustomer.setUniqueItem(new UniqueItemNonPool(rs.getLong(1)));
        residualvaluelostcustomer.setCustomer(new Customer(rs.getLong(2)));
        residualvaluelostcustomer.setProduct(new Product(rs.getLong(3)));
        residualvaluelostcustomer.setWearerEmployment(new WearerEmployment(rs.getLong(4)));
        residualvaluelostcustomer.setIssueDate(rs.getDate(5));
        residualvaluelostcustomer.setResidualValuePercentage(rs.getDouble(6));
        residualvaluelostcustomer.setPrice(rs.getDouble(7));
        residualvaluelostcustomer.setSystemUserID(rs.getLong(8));
        residualvaluelostcustomer.setTimestamp(rs.getTimestamp(9));
        al.add(residualvaluelostcustomer);
      }
    }
    catch (Exception e)
    {
      // If the handler returns instead of throwing, the method returns al as it stood: null when
      // the failure came before the query ran.
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  @Override
  public void loadInfo(PreparedStatement stmt, ResidualValueLostCustomer po) throws Exception
  {
    ResultSet rs = null;
    try
    {
      int index = 1;
      ResidualValueLostCustomer residualvaluelostcustomer = po;
      // The object's ID is the key and fills the single placeholder of the load SQL.
      stmt.setLong(1, residualvaluelostcustomer.getID());
      rs = stmt.executeQuery();
      if (!rs.next())
      {
        // No row means the key does not exist. This is reported as an SQLException carrying the
        // NO_DATA_FOUND code.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

      // Column 1 is the key, which is already known, so reading starts at column 2.
      index = 2;
      long id4 = rs.getLong(index++);
      // wasNull is checked because getLong returns 0 for SQL NULL. A null link becomes a null
      // reference instead of an object with ID 0.
      if (rs.wasNull())
      {
        residualvaluelostcustomer.setCustomer(null);
      }
      else
      {
        residualvaluelostcustomer.setCustomer(new Customer(id4));
      }
      long id5 = rs.getLong(index++);
      if (rs.wasNull())
      {
        residualvaluelostcustomer.setProduct(null);
      }
      else
      {
        residualvaluelostcustomer.setProduct(new Product(id5));
      }
      long id6 = rs.getLong(index++);
      if (rs.wasNull())
      {
        residualvaluelostcustomer.setWearerEmployment(null);
      }
      else
      {
        residualvaluelostcustomer.setWearerEmployment(new WearerEmployment(id6));
      }
      residualvaluelostcustomer.setIssueDate(rs.getDate(index++));
      residualvaluelostcustomer.setResidualValuePercentage(rs.getDouble(index++));
      residualvaluelostcustomer.setPrice(rs.getDouble(index++));
      residualvaluelostcustomer.setSystemUserID(rs.getLong(index++));
      residualvaluelostcustomer.setTimestamp(rs.getTimestamp(index++));
    }
    finally
    {
      DbUtils.close(rs);
    }
  }

  @Override
  public long create(PreparedStatement stmt, ResidualValueLostCustomer po, long sysUserID) throws Exception
  {
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, ResidualValueLostCustomer po, long sysUserID) throws Exception
  {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Create binds the key first, to match the insert's column list; store binds it last, for the
   * update's where clause. For create: 1 unique item, 2 customer, up to 9 timestamp. For store: 1
   * customer, up to 8 timestamp, 9 unique item. The returned id stays 0 because the key comes from
   * the object's unique item.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
  {
    long id = 0;
    int index = 1;
    ResidualValueLostCustomer residualvaluelostcustomer = (ResidualValueLostCustomer) po;
    if (createOperation)
    {
      stmt.setLong(index++, residualvaluelostcustomer.getUniqueItem().getID());
    }
    // Customer, product and wearer employment must be non-null, since getID is called on each of
    // them.
    stmt.setLong(index++, residualvaluelostcustomer.getCustomer().getID());
    stmt.setLong(index++, residualvaluelostcustomer.getProduct().getID());
    stmt.setLong(index++, residualvaluelostcustomer.getWearerEmployment().getID());
    stmt.setDate(index++, residualvaluelostcustomer.getIssueDate());
    stmt.setDouble(index++, residualvaluelostcustomer.getResidualValuePercentage());
    stmt.setDouble(index++, residualvaluelostcustomer.getPrice());
    stmt.setLong(index++, sysUserID);
    // The stamp is always the current server time paired with the calling user, never a value
    // taken from the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    if (!createOperation)
    {
      stmt.setLong(index++, residualvaluelostcustomer.getUniqueItem().getID());
    }
    int rows = stmt.executeUpdate();
    // On store, zero updated rows means no row has that key, and this becomes NO_DATA_FOUND; an
    // insert gets no such check.
    if ((!createOperation) && (rows == 0))
    {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  private static String getSQLSelectAll()
  {
    // The rvlc alias is what the column names returned by getDBColumnByProperty refer to.
    return "select rvlc.UNIQUEITEM_LINK_ID, rvlc.CUSTOMER_LINK_ID, rvlc.PRODUCT_LINK_ID, rvlc.WEAREREMPLOYMENT_LINK_ID, rvlc.ISSUEDATE, rvlc.RESIDUALVALUEPERCENTAGE, rvlc.PRICE, rvlc.SYSTEMUSER_ID, rvlc.TIMESTAMP from "
        + "RESIDUALVALUELOSTCUSTOMER rvlc, UNIQUEITEMNONPOOL" + " where  rvlc.UNIQUEITEM_LINK_ID = UNIQUEITEMNONPOOL.UNIQUEITEM_ID ";
  }

  private static String getSQLSelectOneRecord()
  {
    return "select UNIQUEITEM_LINK_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, WEAREREMPLOYMENT_LINK_ID, ISSUEDATE, RESIDUALVALUEPERCENTAGE, PRICE, SYSTEMUSER_ID, TIMESTAMP from RESIDUALVALUELOSTCUSTOMER where UNIQUEITEM_LINK_ID = ?";
  }

  private static String getSQLInsert()
  {
    // The nine columns are listed in the order createOrStore binds them when creating.
    return "insert into RESIDUALVALUELOSTCUSTOMER (UNIQUEITEM_LINK_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, WEAREREMPLOYMENT_LINK_ID, ISSUEDATE, RESIDUALVALUEPERCENTAGE, PRICE, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(9) + " )";
  }

  private static String getSQLUpdate()
  {
    return "update RESIDUALVALUELOSTCUSTOMER set CUSTOMER_LINK_ID = ?, PRODUCT_LINK_ID = ?, WEAREREMPLOYMENT_LINK_ID = ?, ISSUEDATE = ?, RESIDUALVALUEPERCENTAGE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where UNIQUEITEM_LINK_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return "delete from RESIDUALVALUELOSTCUSTOMER where UNIQUEITEM_LINK_ID = ? ";
  }

  private static String getLockAndGetUpdateInfo()
  {
    // FOR UPDATE locks the row for the current transaction and returns its last change stamp, the
    // same two columns that createOrStore writes.
    return "select SYSTEMUSER_ID, TIMESTAMP from RESIDUALVALUELOSTCUSTOMER where UNIQUEITEM_LINK_ID = ? for update ";
  }

  @Override
  public void deleteRecordsForCustomer(long customerID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    try
    {
      // Removes every row of the customer; deleting zero rows is not treated as an error.
      stmt = con.prepareStatement("delete from RESIDUALVALUELOSTCUSTOMER where CUSTOMER_LINK_ID = ?");
      stmt.setLong(1, customerID);
      stmt.execute();
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      try
      {
        DbUtils.close(stmt);
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
  }

  @Override
  public double getCustomerResidualValue(long customerID, int decimals) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    double value = 0;
    try
    {
      // Each row's value is percentage times price divided by 100, rounded to the given decimals
      // before summing. For example, 40 * 25.00 / 100 = 10.00 with 2 decimals. A customer with no
      // rows makes SUM return SQL NULL, which getDouble reads as 0.
      stmt = con.prepareStatement("select sum(ROUND(RESIDUALVALUEPERCENTAGE * PRICE / 100, ?)) from RESIDUALVALUELOSTCUSTOMER where CUSTOMER_LINK_ID = ?");
      stmt.setInt(1, decimals);
      stmt.setLong(2, customerID);
      rs = stmt.executeQuery();
      if (!rs.next())
      {
        return 0;
      }
      value = rs.getDouble(1);
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
    return value;
  }

  @Override
  public String getDBColumnByProperty(String property)
  {

    // Only "customer" maps to a column. Any other property throws IllegalArgumentException, and a
    // null property throws NullPointerException at equals.
    if (property.equals("customer"))
    {
      return "rvlc.CUSTOMER_LINK_ID";
    }

    throw new IllegalArgumentException("Wrong property : " + property);
  }

}
