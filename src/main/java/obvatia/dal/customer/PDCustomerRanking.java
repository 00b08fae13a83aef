/*
 * Reads and writes ranking rows, each with a priority and ranking value, through the inherited
 * persistence statements set in the constructor. create takes the next id from the table sequence
 * helper before inserting, store updates by id, and loadInfo fills an object whose id is already
 * set. getCollection lists rows, optionally filtered by selection criteria, ordered by priority.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRanking;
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
final public class PDCustomerRanking extends PersistenceDelegate<CustomerRanking> implements IPDCustomerRanking {

  public PDCustomerRanking() {
    // Placeholder order here fixes the binding order used in create, store and loadInfo.
    CREATE = "insert into CustomerRanking (CustomerRanking_id, priority, ranking, systemuser_id, timestamp) values ("+getParams(5)+")";
    LOAD = "select CustomerRanking_id, priority, ranking, systemuser_id, timestamp " +
           "from CustomerRanking where CustomerRanking_id = ? ";
    STORE = "update CustomerRanking set priority = ?, ranking = ?, systemuser_id = ?, timestamp = ? "+
            "  where CustomerRanking_id = ?";
    REMOVE = "delete from CustomerRanking where CustomerRanking_id = ?";
  }

  /**
   * Binds the updated values first and the id last to match the WHERE clause, and fails with
   * NO_DATA_FOUND when no row was updated.
   */
  public void store( PreparedStatement stmt, CustomerRanking obj, long sysUserID ) throws Exception {

    CustomerRanking customerRanking = obj;
    int index = 1;
    stmt.setInt(index++, customerRanking.getPriority());
    stmt.setString(index++, customerRanking.getRanking());
    stmt.setLong(index++,sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setLong(index++,obj.getID());
    int rows = stmt.executeUpdate();
		if (rows == 0)
			throw( new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND ));
  }

  public ArrayList getCollection( SelectionCriteria sc ) throws ServerArchipelException {
    Connection           con = Transaction.getConnection();
    PreparedStatement   stmt = null;
    ResultSet             rs = null;
    String     sqlStatement = null;
    String         sqlWhere = null;

    ArrayList al = null;

    try {

      // The constant true condition lets a criteria condition be appended with AND whether or not
      // one exists.
      sqlStatement = " select CustomerRanking_id, priority, ranking, SYSTEMUSER_ID, TIMESTAMP " +
                         " from CustomerRanking WHERE 0=0 ";
      sqlWhere = getSQLWhere( sc );
      if ( sqlWhere != null )
      sqlStatement = sqlStatement.concat(" AND " + sqlWhere );
      // Ordering is added after any condition so the ORDER BY clause stays last in the statement.
      sqlStatement += " ORDER BY priority ";
      stmt = con.prepareStatement( sqlStatement );
      if (sqlWhere != null)
      doBindVariables(stmt,sc);

			rs = stmt.executeQuery();
      al = new ArrayList(rs.getFetchSize());
      while (rs.next()) {
        CustomerRanking customerRanking = new CustomerRanking(rs.getLong(1));
        customerRanking.setPriority(rs.getInt(2));
        customerRanking.setRanking(rs.getString(3));
        customerRanking.setSystemUserID(rs.getLong(4));
        customerRanking.setTimestamp(rs.getTimestamp(5));
        al.add(customerRanking);
      }
    } catch (Exception e) {
		  ExceptionHandlerServer.handle( e );
		} finally {
      DbUtils.close(rs,stmt);
		}
    return al;
  }

  public void loadInfo( PreparedStatement stmt, CustomerRanking obj ) throws Exception {
    ResultSet rs = null;

    try {
      CustomerRanking customerRanking = obj;
      stmt.setLong(1, customerRanking.getID());
		  rs = stmt.executeQuery();
		  if ( ! rs.next() )
			  throw( new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND ));

      // Column 1 is the id already bound from the object, so reading starts at column 2.
      customerRanking.setPriority(rs.getInt(2));
      customerRanking.setRanking(rs.getString(3));
      customerRanking.setSystemUserID(rs.getLong(4));
      customerRanking.setTimestamp(rs.getTimestamp(5));
    }
    finally {
      DbUtils.close(rs);
    }

  }

  public void loadDetails( CustomerRanking obj ) throws ServerArchipelException {

    CustomerRanking customerRanking =obj;
    return;
  }

  public long create( PreparedStatement stmt, CustomerRanking obj, long sysUserID ) throws Exception {

    CustomerRanking customerRanking =obj;
    long id = 0L;

    // The new id is fetched on the current transaction's connection and copied into the object
    // before the insert, so the caller sees it after create returns.
    id = getTableNextID(Transaction.getConnection(), "CustomerRanking");
    stmt.setLong(1,id);

    obj.setID(id);
    stmt.setInt(2, customerRanking.getPriority());
    stmt.setString(3, customerRanking.getRanking());
    stmt.setLong(4,sysUserID);
    stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));

    stmt.execute();

    return id;

  }

}
