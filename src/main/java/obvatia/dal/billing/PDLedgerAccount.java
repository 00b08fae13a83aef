/*
 * Maps LedgerAccount objects to the LEDGERACCOUNTS table. The constructor sets the CREATE, STORE,
 * LOAD and REMOVE statements inherited from PersistenceDelegate. getCollection builds a query
 * filtered by SelectionCriteria and joined to TAXGROUP, so each account also gets its tax group's
 * code and description. loadInfo reads a single account by id, and loadDetails then fills in the
 * full tax group through genericLoadInfo. create and store share createOrStore, which draws a new
 * id from getTableNextID on create. The active flag is stored as "Y" or "N", and a missing tax
 * group is stored as SQL NULL.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.LedgerAccount;
import obvatia.bl.billing.TaxGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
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
 * Persistence delegate for LedgerAccount objects
 */
@Repository
public final class PDLedgerAccount
    extends PersistenceDelegate<LedgerAccount>
  implements IPDLedgerAccount
{
  
  public PDLedgerAccount()
  {
    // The id comes first in CREATE and last in STORE; createOrStore depends on these positions.
    CREATE = "insert into LEDGERACCOUNTS (ledgeraccounts_id, accountnumber, description, taxgroup_id, active, exportcode " + 
    	       "\t, systemuser_id, timestamp) " +
    		   "values (?, ?, ?, ?, ?, ?, ?, ?)";
    STORE  = "update LEDGERACCOUNTS set accountnumber = ?, description = ?, taxgroup_id = ?, active = ?, " + 
             " \texportcode = ?, systemuser_id = ?, timestamp = ? " +
             "where ledgeraccounts_id = ?";
    // loadInfo reads these columns by position 2 to 8; column 1, the id, is already known to the
    // caller.
    LOAD   = "select ledgeraccounts_id, accountnumber, description, taxgroup_id, active, exportcode " 
    	   + "\t, systemuser_id, timestamp from LEDGERACCOUNTS where ledgeraccounts_id = ? ";
    REMOVE = "delete from LEDGERACCOUNTS where ledgeraccounts_id = ?";
  }

  /**
   * Retrieve array of LedgerAccount objects from the database based on sc
   * @param sc SelectionCriteria object
   * @return array of LedgerAccount objects
   * @throws ServerArchipelException for any DB violations
   */
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    // The where clause and its bind values both come from sc. With no where clause the query
    // returns every account, and nothing is bound because the statement has no placeholders.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    ArrayList list = null;

    try
    {
      // The left outer join keeps accounts without a tax group; for those, the TAXGROUP columns 9
      // and 10 are NULL.
      String sqlStatement = "SELECT LEDGERACCOUNTS.LEDGERACCOUNTS_ID, LEDGERACCOUNTS.ACCOUNTNUMBER, LEDGERACCOUNTS.DESCRIPTION, LEDGERACCOUNTS.TAXGROUP_ID, LEDGERACCOUNTS.ACTIVE, "
          + " LEDGERACCOUNTS.EXPORTCODE, LEDGERACCOUNTS.SYSTEMUSER_ID, LEDGERACCOUNTS.TIMESTAMP "
          + ", TAXGROUP.CODE, TAXGROUP.DESCRIPTION " 
          + "FROM LEDGERACCOUNTS left outer join TAXGROUP on LEDGERACCOUNTS.TAXGROUP_ID = TAXGROUP.TAXGROUP_ID ";
      
      String sqlWhere = getSQLWhere(sc);

      if (sqlWhere != null)
      {
        sqlStatement = sqlStatement.concat(" where " + sqlWhere);
      }

      stmt = con.prepareStatement(sqlStatement);
      
      if (sqlWhere != null)
      {
        doBindVariables(stmt, sc);
      }
      rs = stmt.executeQuery();
      // The fetch size is only a capacity hint for the list, not the number of rows.
      list = new ArrayList(rs.getFetchSize());
      
      // fetch all records. If no records -> empty collection will be returned
      while (rs.next())
      {
        long id = rs.getLong(1);
        LedgerAccount account = new LedgerAccount(id);
        account.setAccountNumber(rs.getLong(2));
        account.setDescription  (rs.getString(3));
        long taxGroupID = rs.getLong(4); 
        // getLong returns 0 for SQL NULL, so wasNull is what tells an account without a tax group
        // apart from a tax group id of 0.
        if ( rs.wasNull() )
        {
          account.setTaxGroup(null);
        }
        else
        {
          account.setTaxGroup(new TaxGroup(taxGroupID));
        }
        // Only exactly "Y" counts as active; "N", NULL or a lower-case "y" all give false.
        account.setActive       ("Y".equals(rs.getString(5)));
        account.setExportCode   (rs.getString(6));
        account.setSystemUserID (rs.getLong(7));
        account.setTimestamp    (rs.getTimestamp(8));

        // The tax group's code and description are filled only when the account has a tax group,
        // since otherwise the join gives NULLs.
        if (account.getTaxGroup() != null)
        {
          account.getTaxGroup().setCode        (rs.getString(9));
          account.getTaxGroup().setDescription (rs.getString(10));
        }        
        
        list.add(account);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
    return list;
  }
  
  /**
   * Retrieve a LedgerAccount from DB by it's unique ID
   * @throws ServerArchipelException for any DB violations
   */
  public void loadInfo(LedgerAccount po) throws ServerArchipelException
  {
    PreparedStatement stmt = null;

    try
    {
      stmt = Transaction.getConnection().prepareStatement(LOAD);
      loadInfo(stmt, po);

    }
    catch (SQLException e)
    {
      if (e.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND)
      {
        throw new NoDataFoundException(e.getErrorCode() + ".", e.getMessage(), e);
      }
      else
      {
        ExceptionHandlerServer.handle(e);
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      try
      {
        // A failure while closing goes to handleWithLogOnly rather than to handle.
        DbUtils.close(stmt);
      }
      catch (Exception e) {
        ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
      }
    }
  }
  
  /**
   * Retrieve a LedgerAccount from DB by it's unique ID
   * @param stmt    PreparedStatement
   * @param po      LedgerAccount
   * @throws Exception for any DB violations
   */
  public void loadInfo(PreparedStatement stmt, LedgerAccount po) throws Exception
  {
    ResultSet rs = null;
    try
    {
      LedgerAccount account = po;

      stmt.setLong(1, account.getID());

      rs = stmt.executeQuery();
      
      if (!rs.next())
      {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
      account.setAccountNumber(rs.getLong(2));
      account.setDescription  (rs.getString(3));
      long taxGroupID = rs.getLong(4); 
      if ( rs.wasNull() )
      {
        account.setTaxGroup(null);
      }
      else
      {
        account.setTaxGroup(new TaxGroup(taxGroupID));
      }
      account.setActive       ("Y".equals(rs.getString(5)));
      account.setExportCode   (rs.getString(6));
      account.setSystemUserID (rs.getLong(7));
      account.setTimestamp    (rs.getTimestamp(8));
    }
    finally
    {
      try
      {
        // Only the result set is closed here; the statement belongs to the caller.
        DbUtils.close(rs);
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
  }
  
  public void loadDetails(LedgerAccount po) throws ServerArchipelException
  {    
    LedgerAccount account = po;
    
    // Only the tax group is loaded, and only when the account has one; genericLoadInfo fills it in
    // from its id.
    if (account.getTaxGroup() != null)
    {
      genericLoadInfo(account.getTaxGroup());
    }
  }

  
  /**
   * Create binds: id 1, account number 2, description 3, tax group 4, active 5, export code 6,
   * user 7, time 8. Store binds the same fields at 1 to 7 and the id at 8. Returns the new id on
   * create and 0 on store.
   */
  public long createOrStore(PreparedStatement stmt,  PersistentObject po, long sysUserID, boolean createOperation) throws Exception
	{
 		long id = 0;
		int index = 1;

		LedgerAccount account = (LedgerAccount) po;

		if(createOperation)
		{
			// The new id is drawn from getTableNextID for LEDGERACCOUNTS and set on po before the
			// insert runs, so the caller's object carries the key it was inserted under.
			id = getTableNextID(Transaction.getConnection(),"LEDGERACCOUNTS");
			stmt.setLong(index++, id);
			po.setID(id);
		}

		stmt.setLong  (index++, account.getAccountNumber());
	    stmt.setString(index++, account.getDescription());
	    if (account.getTaxGroup() == null)
	    {
	      // A missing tax group is written as a NUMERIC NULL rather than 0, which is what lets
	      // getCollection and loadInfo detect it with wasNull.
	      stmt.setNull(index++, Types.NUMERIC);
	    }
	    else
	    {
	      stmt.setLong(index++, account.getTaxGroup().getID());
	    }
	    stmt.setString(index++, account.isActive() ? "Y" : "N");
	    stmt.setString(index++, account.getExportCode());
	    stmt.setLong(index++, sysUserID);
	    stmt.setTimestamp(index++, new Timestamp((new java.util.Date()).getTime()));
	    
	    if(!createOperation)
	    stmt.setLong  (index++, po.getID());

		int rows = stmt.executeUpdate();

		// An update that matches no row raises NO_DATA_FOUND, for example when the account was
		// deleted after being loaded.
		if ((!createOperation) && (rows == 0))
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}
  
  /**
   * create new LedgerAccount in DB
   * @param stmt PreparedStatement
   * @param po LedgerAccount object
   * @throws Exception for any DB violations
   */
  public long create(PreparedStatement stmt, LedgerAccount po, long sysUserID) throws Exception
  {
	  // Returns the id drawn by createOrStore, which is also already set on po.
	  return createOrStore(stmt,po,sysUserID,true);
  }

  /**
   * Store updated LedgerAccount in DB
   * @param stmt PreparedStatement
   * @param po LedgerAccount object
   * @throws Exception for any DB violations
   */
  public void store(PreparedStatement stmt, LedgerAccount po, long sysUserID) throws Exception
  {
    createOrStore(stmt,po,sysUserID,false);
  }
  
  /**
   * Get the database column name for the input property name
   * @param property String
   * @return String : the database column
   */
  public String getDBColumnByProperty(String property)
  {
  
    // Five lower-case property names are matched exactly and mapped to table-qualified column
    // names; any other name throws IllegalArgumentException.
    if(property.equals("accountnumber"))
      return "LedgerAccounts.ACCOUNTNUMBER";
  
    if(property.equals("active"))
      return "LedgerAccounts.ACTIVE";
  
    if(property.equals("description"))
      return "LedgerAccounts.DESCRIPTION";
  
    if(property.equals("exportcode"))
      return "LedgerAccounts.EXPORTCODE";
  
    if(property.equals("taxgroup_id"))
      return "LedgerAccounts.TAXGROUP_ID";
    else
      throw new IllegalArgumentException("Wrong property : " + property);
  }

}
