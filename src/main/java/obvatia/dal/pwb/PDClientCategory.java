/*
 * Maps client categories to the CLIENTCATEGORY table, together with their inventory lists. The
 * constructor fills the inherited CREATE, LOAD, STORE and REMOVE statements that the
 * PersistenceDelegate base class prepares and passes to create, store and loadInfo. After a create
 * or store, the base-class hooks save the category's inventories under its id through
 * genericStoreAll. Collection loads read them back with genericLoadAll. A separate query reports
 * which invoicing options the linked inventory categories use.
 */
package obvatia.dal.pwb;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.ClientCategory;
import obvatia.bl.pwb.ClientCategoryInventory;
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
public final class PDClientCategory extends PersistenceDelegate<ClientCategory> implements IPDClientCategory
{
   public PDClientCategory ()
   {
      CREATE = getSQLCreate();
      LOAD   = getSQLLoad();
      STORE  = getSQLUpdate();
      REMOVE = getSQLRemove();
   }

   //PersistenceDelegate<ClientCategory> Concrete Methods Implementation
   @Override
   public long create(PreparedStatement stmt, ClientCategory obj, long sysUserID) throws Exception 
   {
	  long id = 0;
      // A new id is drawn from getTableNextID for CLIENTCATEGORY and set on the object first. That
      // way the insert, the returned value and the later inventory save all use the same id.
      id = getTableNextID(Transaction.getConnection(), "CLIENTCATEGORY");
      obj.setID(id);

      int idx = 1;
      ClientCategory cc = obj;
      // Binding order matches getSQLCreate: id, customer, code, description, user and current
      // timestamp.
      stmt.setLong(idx++, cc.getID());
      stmt.setLong(idx++, cc.getCustomer().getID());
      stmt.setString(idx++, cc.getCategoryCode());
      stmt.setString(idx++, cc.getDescription());
      stmt.setLong(idx++, sysUserID);
      stmt.setTimestamp(idx++, new java.sql.Timestamp (System.currentTimeMillis()));
      stmt.execute();

      return cc.getID();
   }

   @Override
   public void store(PreparedStatement stmt, ClientCategory obj, long sysUserID) throws Exception 
   {
      ClientCategory cc = obj;
      int idx = 1;
      stmt.setLong(idx++, cc.getCustomer().getID());
      stmt.setString(idx++, cc.getCategoryCode());
      stmt.setString(idx++, cc.getDescription());
      stmt.setLong(idx++, sysUserID);
      stmt.setTimestamp(idx++, new java.sql.Timestamp (System.currentTimeMillis()));
      // The id is bound last because it fills the WHERE placeholder after the five SET values.
      stmt.setLong(idx++, obj.getID());

      int rows = stmt.executeUpdate();
      // Zero updated rows means no category has this id, and that is raised as NO_DATA_FOUND.
      if (rows == 0)
      {
          throw new SQLException(
                "", 
                "", 
                ExceptionHandlerServer.NO_DATA_FOUND);
      }
   }

   @Override
   public ArrayList<ClientCategory> getDetailedCollection(SelectionCriteria sc) throws ServerArchipelException
   {
      return getCollection(sc);
   }

   @Override
   public ArrayList<ClientCategory> getCollection(SelectionCriteria sc) throws ServerArchipelException
   {
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList<ClientCategory> al = null;
      try
      {
         // The select ends in "where 0 = 0", so an optional clause from getSQLWhere can always be
         // joined with " AND ". Bind variables are applied only when such a clause exists.
         String sqlStatement = getSQLSelectAll();
         String sqlWhere     = getSQLWhere(sc);
         if (sqlWhere != null)
            sqlStatement = sqlStatement.concat(" AND " +sqlWhere);
         
         stmt = con.prepareStatement(sqlStatement);
         if (sqlWhere != null)
            doBindVariables(stmt, sc);

         rs = stmt.executeQuery();
         // The fetch size is only used as the starting capacity; the list grows as rows are added.
         al = new ArrayList<ClientCategory>(rs.getFetchSize());
         while(rs.next())
         {
            int idx = 1;
            long id = rs.getLong(idx++);
            ClientCategory cc = new ClientCategory(id);
            cc.setCustomer(new Customer(rs.getLong(idx++)));
            cc.setCategoryCode(rs.getString(idx++));
            cc.setDescription(rs.getString(idx++));
            cc.setSystemUserID(rs.getLong(idx++));
            cc.setTimestamp(rs.getTimestamp(idx++));
            // Every category triggers a further genericLoadAll for its inventories, so a result of
            // n rows costs n extra loads.
            cc.setAllInventories(genericLoadAll(cc.getID(), ClientCategoryInventory.class));
            al.add(cc);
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

      // Holds an empty list when nothing matches. It stays null if the failure came before the
      // list was created and handle returned normally.
      return al;
   }

   @Override
   public void loadInfo(PreparedStatement stmt, ClientCategory obj) throws Exception
   {
      ClientCategory cc = obj;
      int idx = 1;
      ResultSet rs = null;

      try
      {
         // After this bind idx is 2, so reading starts at CUSTOMER_ID and skips the id column
         // already known.
         stmt.setLong(idx++, cc.getID());
         rs = stmt.executeQuery();
         if (!rs.next())
            throw new SQLException("", "",
               ExceptionHandlerServer.NO_DATA_FOUND);

         cc.setCustomer(new Customer(rs.getLong(idx++)));
         cc.setCategoryCode(rs.getString(idx++));
         cc.setDescription(rs.getString(idx++));
         cc.setSystemUserID(rs.getLong(idx++));
         cc.setTimestamp(rs.getTimestamp(idx++));
      }
      finally
      {
         DbUtils.close(rs);
      }
   }

   private String getSQLCreate()
   {
      return
      new StringBuilder().
         append("INSERT INTO CLIENTCATEGORY ").
         append("(CLIENTCATEGORY_ID, CUSTOMER_ID, CATEGORYCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) ").
         append("VALUES (").
         append(getParams(6)).
         append(")").
     toString();
   }

   private String getSQLLoad()
   {
      return
      new StringBuilder().
         append("select CLIENTCATEGORY_ID, CUSTOMER_ID,  CATEGORYCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ").
         append(" from CLIENTCATEGORY ").
      append(" where CLIENTCATEGORY_ID = ? ").
      toString();
   }

   private String getSQLUpdate()
   {
      return
      new StringBuilder().
         append("update CLIENTCATEGORY set CUSTOMER_ID = ?, CATEGORYCODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ").
         append("where CLIENTCATEGORY_ID = ? ").
      toString();
   }

   private String getSQLRemove()
   {
      return
      new StringBuilder().
         append("delete from CLIENTCATEGORY ").
         append("where CLIENTCATEGORY_ID = ? ").
      toString();
   }

   private String getSQLSelectAll()
   {
      return
      new StringBuilder().
         append("select CLIENTCATEGORY_ID, CUSTOMER_ID,  CATEGORYCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP ").
         append(" from CLIENTCATEGORY ").
         append(" where 0 = 0 ").
       toString();
   }

   @Override
   public String getDBColumnByProperty(String property)
   {
      // Maps selection-criteria property names to columns, matched case-sensitively as written.
      // Any other name throws IllegalArgumentException.
      if (property.equals("CUSTOMER"))
         return "CUSTOMER_ID";
      else if (property.equals("categoryCode"))
         return "CATEGORYCODE";
      else if (property.equals("description"))
         return "DESCRIPTION";
      else
         throw new IllegalArgumentException("Wrong property : "+property);
   }

   @Override
   protected void actionsAfterStorePO(ClientCategory obj) throws ServerArchipelException
   {
      ClientCategory cc = obj;
      // The inventories are saved under the category id after each store, with the same call as
      // after a create.
      this.genericStoreAll(cc.getID(), cc.getAllInventories());
   }

   @Override
   protected void actionsAfterCreatePO(ClientCategory obj) throws ServerArchipelException
   {
      ClientCategory cc = obj;
      this.genericStoreAll(cc.getID(), cc.getAllInventories());
   }

   @Override
public void loadDetails(final ClientCategory po) throws ServerArchipelException
   {
      ClientCategory cc = po;
      cc.setAllInventories(genericLoadAll(cc.getID(), ClientCategoryInventory.class));
   }

	@Override
	public Boolean[] getAllUsedForOptionSelectedPerClientCategory(final long customerID, final long clientCategoryID, final boolean invoicedToCustomer) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		
		try
		{
			// The slots start as null, not false; only slots for values that are found are set to
			// true. useforinvoicing > 0 in the query means slot 0 is never set.
			Boolean[] usedForOptionSelected = new Boolean[5];
			
			sqlStatement = 
				//inventory category usage to this client category  
				"select distinct ic.useforinvoicing " +
				" from inventorycategory ic, "+
				"       clientcategoryinventory cci, clientcategory cc "+
				" where ic.customer_id = ? and ic.useforinvoicing > 0 "+
				" and cci.inventorycategory_id = ic.inventorycategory_id and cci.clientcategory_id = ? "+
				" and cc.clientcategory_id = cci.clientcategory_id " +
					(invoicedToCustomer ? " and cci.invoiceto = ?" : " and cci.invoiceto <> ?")
					;

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			stmt.setLong(2, clientCategoryID);
			stmt.setLong(3, 1L);
			
			rs = stmt.executeQuery();
			int useForInvoicing = 0;
			while (rs.next())
			{
				useForInvoicing = rs.getInt(1);
				// The value is used directly as the array index. For example, rows 1 and 3 give
				// {null, true, null, true, null}. A value of 5 or more throws
				// ArrayIndexOutOfBoundsException, which goes to the catch block below.
				usedForOptionSelected[useForInvoicing] = true;
			}
			
			return usedForOptionSelected;
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs,stmt);
		}
		
		return null;
	}
   
}
