/*
 * Maps rows of CONTRACTPRODUCTDELFREQ, the delivery frequencies attached to a contract product, to
 * ContractProductDelFreq objects and back. The constructor gives the inherited PersistenceDelegate
 * its insert, update, delete, load and lock statements. loadInfo and createOrStore bind and read
 * those statements by column position, so each SQL string and the method that binds it must keep
 * the same column order. getContractProductFrequencyList builds a full frequency checklist for one
 * product with a selected flag, and processContractProductDeliveryFrequencies turns such a list
 * back into inserts and deletes. A last query lists the frequencies of products that have a
 * compliancy record, filtered by rule and by the current user's contract groups.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.RSContractProdComplDelFreqDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractProductDelFreq extends PersistenceDelegate<ContractProductDelFreq> implements
		IPDContractProductDelFreq {

	// PRAGMA --------------------------------------------------------------------
	
	  private static final String SQL_DELETE =
		      " delete from CONTRACTPRODUCTDELFREQ where CONTRACTPRODUCTDELFREQ_ID = ? ";

		  /**
		   * Given to the base class as LOCK_AND_GET_UPD_INFO; the "for update" clause locks the
		   * row while its last user and timestamp are read by ID.
		   */
		  private static final String LOCK_AND_GET_UPDATE_INFO =
		      " select SYSTEMUSER_ID, TIMESTAMP"+
		      " from CONTRACTPRODUCTDELFREQ" +
		      " where CONTRACTPRODUCTDELFREQ_ID = ?"+
		      " for update ";
	
	// CONSTRUCTORS -------------------------------------------------------------- 

	public PDContractProductDelFreq() {

		// createOrStore fills the placeholders of CREATE and STORE in their textual order, and
		// loadInfo binds LOAD with the row ID as its only parameter.
		this.CREATE = getSQLInsert();
	    this.STORE = getSQLUpdate();
	    this.REMOVE = SQL_DELETE;
	    this.LOAD = getSQLSelectOneRecord();
	    this.LOCK_AND_GET_UPD_INFO = LOCK_AND_GET_UPDATE_INFO;
	}

	/**
	 * Returns every row matching the criteria, or all rows when getSQLWhere yields null. The " AND
	 * " can be appended because the base query ends in "where 0 = 0". Variables are bound only
	 * when a clause was added, so the criteria and the generated clause must agree on their
	 * placeholders.
	 */
	public ArrayList<ContractProductDelFreq> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
	    ArrayList<ContractProductDelFreq> al = null;

	    try
	    {
	      //Build SQL Statement, where clause
	      String sqlStatement = getSQLSelectAll();
	      String sqlWhere = getSQLWhere(sc);
	      if (sqlWhere != null)
	        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
	      
	      //Initialize Statement
	      stmt	= con.prepareStatement(sqlStatement);

	      //Bind parameters
	      if(sqlWhere != null) doBindVariables(stmt, sc);

	      //Execute query
	      rs = stmt.executeQuery();
	      
	      //Load data
	      al = new ArrayList<ContractProductDelFreq>(rs.getFetchSize());
	      ContractProductDelFreq contractproductdelfreq;
	      int index;
	      // Columns are read in the order of getSQLSelectAll: ID, contract product ID, frequency,
	      // user, timestamp. The contract product is built from its ID alone.
	      while(rs.next())
	      {
	        index = 1;
	      	contractproductdelfreq = new ContractProductDelFreq(rs.getLong(index++));
	      	contractproductdelfreq.setContractProduct(new ContractProduct(rs.getLong(index++)));
	      contractproductdelfreq.setDeliveryFrequency(rs.getInt(index++));
			        contractproductdelfreq.setSystemUserID(rs.getLong(index++));
			        contractproductdelfreq.setTimestamp(rs.getTimestamp(index++));
			al.add(contractproductdelfreq);
	      }
	    }
	    catch(Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    }
	    finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return al;
	}
	 
	
	/**
	 * Expects stmt prepared from LOAD, whose one placeholder takes the entity's ID. A missing row
	 * becomes an SQLException with NO_DATA_FOUND as its vendor code. The result set is closed
	 * here; the statement is left to the caller.
	 */
	public void loadInfo(PreparedStatement stmt, ContractProductDelFreq contractproductdelfreq) throws SQLException
	  {
	    int index=1;
	    ResultSet rs=null;
	    
	    try
	    {
	    	stmt.setLong(1, contractproductdelfreq.getID());
	      
	      rs = stmt.executeQuery();
	      if (!rs.next())
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

	      index = 2; //first field ignored, is key
	      contractproductdelfreq.setContractProduct(new ContractProduct(rs.getLong(index++)));
	      contractproductdelfreq.setDeliveryFrequency(rs.getInt(index++));
	      contractproductdelfreq.setSystemUserID(rs.getLong(index++));
		        contractproductdelfreq.setTimestamp(rs.getTimestamp(index++));
		    }
	    finally
	    {
	      DbUtils.close(rs);
	    }
	  }

	/**
	 * Shared by create and store. On create, getTableNextID supplies the ID and it is written back
	 * into the entity, so index 1 is the ID and indexes 2 to 5 are product, frequency, user and
	 * time. On store those four values take indexes 1 to 4, and the ID goes to index 5 for the
	 * where clause. The returned ID is 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, ContractProductDelFreq contractproductdelfreq, long sysUserID, boolean createOperation) throws SQLException
	  {
	    long id=0;
	    int index=1;

	    if (createOperation)
	    {
	      try
	      {
	        id = getTableNextID("CONTRACTPRODUCTDELFREQ");
	      }
	      catch(Exception ex)
	      {
	        // A failure to get the next ID is rethrown as an SQLException with a localized message
	        // and the original cause.
	        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
	      }

	      contractproductdelfreq.setID(id);

	      stmt.setLong(index++, contractproductdelfreq.getID());
	    }
	    
	    stmt.setLong(index++, contractproductdelfreq.getContractProduct().getID());
	     stmt.setInt(index++, contractproductdelfreq.getDeliveryFrequency());
	    stmt.setLong(index++, sysUserID);
	    
	    // The stored timestamp is the current server time; the timestamp held by the entity is not
	    // written.
	    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
	    
	    if (!createOperation)
	      stmt.setLong(index, contractproductdelfreq.getID());

	    int rows = stmt.executeUpdate();

	    // Only an update that touched no row is reported as NO_DATA_FOUND; the row count of an
	    // insert is not checked.
	    if (!createOperation && rows == 0)
	      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

	    return id;
 	   }
	 
	public long create(PreparedStatement stmt, ContractProductDelFreq contractproductdelfreq, long sysUserID) throws SQLException
	  {
	    return createOrStore(stmt, contractproductdelfreq, sysUserID, true);
	  }
	 
	public void store(PreparedStatement stmt, ContractProductDelFreq contractproductdelfreq, long sysUserID) throws SQLException
	  {
	      createOrStore(stmt, contractproductdelfreq, sysUserID, false);
	  }
	 
	  private static String getSQLSelectAll()
	  {
	    return
	      " select CONTRACTPRODUCTDELFREQ_ID, CONTRACTPRODUCT_ID, "+
	    		  "DELIVERYFREQUENCY, SYSTEMUSER_ID, TIMESTAMP "+ 
	      " from CONTRACTPRODUCTDELFREQ "+ 
	      " where 0 = 0 ";
	  }
	 
	  private static String getSQLSelectOneRecord()
	  {
	    return
	    		" select CONTRACTPRODUCTDELFREQ_ID, CONTRACTPRODUCT_ID, "+
	    		  "DELIVERYFREQUENCY, SYSTEMUSER_ID, TIMESTAMP "+
	      " from CONTRACTPRODUCTDELFREQ "+
	      " where CONTRACTPRODUCTDELFREQ_ID = ? ";
	  }
	 
	  private static String getSQLInsert()
	  {
	    return
	      " insert into CONTRACTPRODUCTDELFREQ "+ //Note that the order of fields is important!!!
	      " (CONTRACTPRODUCTDELFREQ_ID, CONTRACTPRODUCT_ID, "+ 
	      "DELIVERYFREQUENCY, SYSTEMUSER_ID, TIMESTAMP ) "+ 
	      " values ( " + getParams(5) + " )";
	  }
	 
	  /**
	   * The ID is the last placeholder, in the where clause, which is why createOrStore binds it
	   * after the timestamp on store.
	   */
	  private static String getSQLUpdate()
	  {
	    return
	      " update CONTRACTPRODUCTDELFREQ "+
	      " set "+
	      " CONTRACTPRODUCT_ID = ?,"+
	      " DELIVERYFREQUENCY = ?,"+
	      " SYSTEMUSER_ID = ?,"+
	      " TIMESTAMP = ? "+
	      " where CONTRACTPRODUCTDELFREQ_ID = ? ";
	  }
	  
	
	/**
	 * Returns one entry per distinct DELIVERYSCHEME frequency, in ascending order, not only the
	 * frequencies stored for the product. The left outer join fills the CPDF columns only where
	 * this product has a row for that frequency, and SELECTED is then 'Y'. For an unmatched
	 * frequency, getLong turns the null ID and user into 0 and getTimestamp returns null. For
	 * example, with scheme frequencies 1 and 2 and a stored row only for 2, the list holds (1, not
	 * selected, ID 0) and (2, selected, its row ID).
	 */
	@Override
	public List<ContractProductDelFreq> getContractProductFrequencyList(
			long contractProductID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		 PreparedStatement stmt = null;
	      ResultSet rs = null;

	      List<ContractProductDelFreq> contractProdFreqList = new ArrayList<ContractProductDelFreq>();
	      ContractProductDelFreq contractProductDelFreq;
	      int index;

	      try
	      {
	      	
	      	 String sqlStatement = "select distinct (DS.FREQUENCY)," + "\n" +
	                "                (case" + "\n" +
	                "                  when CPDF.CONTRACTPRODUCTDELFREQ_ID is not null then" + "\n" +
	                "                   'Y'" + "\n" +
	                "                  else" + "\n" +
	                "                   'N'" + "\n" +
	                "                end) as SELECTED," + "\n" +
	                "                CPDF.CONTRACTPRODUCTDELFREQ_ID," + "\r\n" +
						"\t\t\t\t\t\t\t\t CPDF.SYSTEMUSER_ID," + "\r\n" +
						"                CPDF.TIMESTAMP" + "\n" +
	                "  from DELIVERYSCHEME DS" + "\n" +
	                "  left outer join CONTRACTPRODUCTDELFREQ CPDF" + "\n" +
	                "    on (DS.FREQUENCY = CPDF.DELIVERYFREQUENCY and" + "\n" +
	                "       CPDF.CONTRACTPRODUCT_ID = ?)" + "\n" +
	                " order by DS.FREQUENCY asc";
	      	 
	         stmt  = con.prepareStatement(sqlStatement);
	         // The product ID is bound inside the join condition, not in a where clause, so
	         // matches are limited to that product while every scheme frequency still appears.
	         stmt.setLong(1, contractProductID);
	         
	         rs = stmt.executeQuery();
	        
	        while(rs.next())
	        {
	        	index = 1;	        	
	        	contractProductDelFreq = new ContractProductDelFreq();
	        	contractProductDelFreq.setDeliveryFrequency(rs.getInt(index++));
	        	contractProductDelFreq.setSelected("Y".equals(rs.getString(index++)) ? true : false);
	        	contractProductDelFreq.setID(rs.getLong(index++));
	        	contractProductDelFreq.setContractProduct(new ContractProduct(contractProductID));
			        contractProductDelFreq.setSystemUserID(rs.getLong(index++));
			        // The third column is CPDF.CONTRACTPRODUCTDELFREQ_ID, the entry's own row id;
			        // the contract product is the one queried.
			        contractProductDelFreq.setTimestamp(rs.getTimestamp(index));
	        	contractProdFreqList.add(contractProductDelFreq);
	        }
	        
	        
	      }
	      catch(Exception e)
	      {
	         ExceptionHandlerServer.handle(e);
	      }
	      finally
	      {
	         DbUtils.close(rs, stmt);
	      }

	      return contractProdFreqList;
	}

	/**
	 * Deletes every row of the given product that has the given frequency, not a single row by ID,
	 * and removes nothing if no such row exists. Only SQLException is caught and passed to
	 * ExceptionHandlerServer.
	 */
	public void deleteContractProductFrequency(long contractProductID, int deliveryFrequency) throws ServerArchipelException{
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt=null;
		
		try
		{

			
		   String sqlStatement = "delete from CONTRACTPRODUCTDELFREQ CPDF" + "\n" +
	                                         " where CPDF.CONTRACTPRODUCT_ID = ?" + "\n" +
	                                         "   and CPDF.DELIVERYFREQUENCY = ?";
	   
		 
		 stmt = con.prepareStatement(sqlStatement);
         stmt.setLong(1, contractProductID);
         stmt.setInt(2, deliveryFrequency);
			
		 stmt.executeUpdate();

		}
		catch(SQLException e)
		{
			    ExceptionHandlerServer.handle(e);
		}
		finally { DbUtils.close(stmt); }
		
	}
	
	/**
	 * Applies a checklist such as the one from getContractProductFrequencyList. A selected entry
	 * with an ID below 1, like the 0 an unmatched frequency gets, is inserted through the
	 * single-argument create. A selected entry that already has an ID is left as it is. An
	 * unselected entry deletes by product and frequency, so it works with ID 0 but needs its
	 * contract product set.
	 */
	@Override
	public void processContractProductDeliveryFrequencies(
			List<ContractProductDelFreq> contractProdDelFreqDtoList) throws ServerArchipelException {
		
		for(ContractProductDelFreq cpdf : contractProdDelFreqDtoList)
		{
			if(cpdf.isSelected())
            {
				if(cpdf.getID() < 1) { create(cpdf); }
            }
			else
			{
				deleteContractProductFrequency(cpdf.getContractProduct().getID(), cpdf.getDeliveryFrequency());
			}
		}
		
	}
	
	/**
	 * Null or empty input returns an empty list without a query. The join keeps only products that
	 * have a CONTRACTPRODUCTDELFREQCOMPL row, and each result is one product ID with one of its
	 * frequencies.
	 */
	@Override
	public List<RSContractProdComplDelFreqDTO> getAllRSContractProdComplDelFreqForRA(List<Long> rsContractProdIDs) throws ServerArchipelException {

		if(rsContractProdIDs == null || rsContractProdIDs.isEmpty()) { return new ArrayList<RSContractProdComplDelFreqDTO>(); }
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    List<RSContractProdComplDelFreqDTO> rsContractProdComplDelFreqDTOs = new ArrayList<RSContractProdComplDelFreqDTO>();
	    RSContractProdComplDelFreqDTO rsContractProdComplDelFreq;
	    int index;

	    try
	    {
	        // prepareConditionsForSqlInSplitted builds the product ID condition from the list.
	        // Binding below starts at index 1 for the rule values, so that condition must add no
	        // placeholders.
	        String sqlStatement = "select CPF.CONTRACTPRODUCT_ID, CPF.DELIVERYFREQUENCY" + "\r\n" +
				                     "  from CONTRACTPRODUCTDELFREQ CPF, CONTRACTPRODUCTDELFREQCOMPL CPFC" + "\r\n" +
				                     " where CPF.CONTRACTPRODUCT_ID = CPFC.CONTRACTPRODUCT_ID" + "\r\n" +
								     " \tand " + prepareConditionsForSqlInSplitted("CPF.CONTRACTPRODUCT_ID", rsContractProdIDs, rsContractProdIDs.size());
		    
			// Keeps a product when its compliancy rule equals the first bound value. It also keeps
			// a product whose rule equals the second value if the current user is in a user group
			// of the product's contract.
			String sqlStatementLImitter = "   and (CPFC.COMPLIANCYRULE = ? or\r\n" +
								          "       (CPFC.COMPLIANCYRULE = ? and exists\r\n" +
								          "        (select 1\r\n" +
								          "            from CONTRACTUSERGROUP CUG, CONTRACTPRODUCT CP, SYSTEMUSER SU\r\n" +
								          "           where CUG.CONTRACT_ID = CP.CONTRACT_ID\r\n" +
								          "             and SU.USERGROUP_ID = CUG.USERGROUP_ID\r\n" +
								          "             and CP.CONTRACTPRODUCT_ID = CPF.CONTRACTPRODUCT_ID\r\n" +
								          "             and SU.SYSTEMUSER_ID = ?)))";  
							sqlStatement += sqlStatementLImitter;
							
	        stmt = con.prepareStatement(sqlStatement);
	        index = 1;
	        // Bound in placeholder order: rule value 2, rule value 1, then the current system user
	        // from getSysUserID.
	        stmt.setInt(index++, 2);
	        stmt.setInt(index++, 1);
	        stmt.setLong(index, getSysUserID());

	        rs = stmt.executeQuery();
	      
		    while(rs.next())
		    {
		    	index = 1;
		    	rsContractProdComplDelFreq = new RSContractProdComplDelFreqDTO();
		    	
		    	rsContractProdComplDelFreq.setRsContractProdDtoID(rs.getLong(index++));
		    	rsContractProdComplDelFreq.setDeliveryFrequency(rs.getInt(index));  
		    	
		    	rsContractProdComplDelFreqDTOs.add(rsContractProdComplDelFreq);
	        }
	    }
	    catch(Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    }
	    finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return rsContractProdComplDelFreqDTOs;
	}
	
}
