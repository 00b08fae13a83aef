/*
 * Maps CONTRACTPRODUCTDELFREQCOMPL, which holds one compliancy-rule record per contract product
 * keyed by CONTRACTPRODUCT_ID, to ContractProductDelFreqCompl objects. The constructor passes its
 * SQL strings to the inherited PersistenceDelegate, and loadInfo and createOrStore bind and read
 * them by position. A null COMPLIANCYRULE in the database is held as 999 in the object and written
 * back as NULL. Saving a record also passes its temporary frequency list to the
 * IPDContractProductDelFreq delegate. A separate query finds the compliancy record of the contract
 * product linked to a standard delivery line that is active today.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractProductDelFreqCompl extends PersistenceDelegate<ContractProductDelFreqCompl> implements
		IPDContractProductDelFreqCompl {

	// PRAGMA --------------------------------------------------------------------
	
	  private static final String SQL_DELETE =
		      " delete from CONTRACTPRODUCTDELFREQCOMPL where CONTRACTPRODUCT_ID = ? ";

		  /**
		   * Like SQL_DELETE, this lock query keys on CONTRACTPRODUCT_ID, which is the value the
		   * entity's getID supplies in loadInfo and createOrStore.
		   */
		  private static final String LOCK_AND_GET_UPDATE_INFO =
		      " select SYSTEMUSER_ID, TIMESTAMP"+
		      " from CONTRACTPRODUCTDELFREQCOMPL" +
		      " where CONTRACTPRODUCT_ID = ?"+
		      " for update ";
		  
		/**
		 * Used by createOrStore to insert or delete frequency rows from the record's temporary
		 * list.
		 */
		private IPDContractProductDelFreq pdContractProductDelFreq;
	
	// CONSTRUCTORS -------------------------------------------------------------- 

	public PDContractProductDelFreqCompl() {

		this.CREATE = getSQLInsert();
	    this.STORE = getSQLUpdate();
	    this.REMOVE = SQL_DELETE;
	    this.LOAD = getSQLSelectOneRecord();
	    this.LOCK_AND_GET_UPD_INFO = LOCK_AND_GET_UPDATE_INFO;
	}

	/**
	 * Returns matching rows, or all rows when getSQLWhere yields null. The criteria clause follows
	 * "where 0 = 0", and variables are bound only when a clause exists.
	 */
	public ArrayList<ContractProductDelFreqCompl> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
	    ArrayList<ContractProductDelFreqCompl> al = null;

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
	      al = new ArrayList<ContractProductDelFreqCompl>(rs.getFetchSize());
	      ContractProductDelFreqCompl contractproductdelfreqcompl;
	      int index;
	      while(rs.next())
	      {
	        index = 1;
	      	// Columns by position: contract product id, rule, user, timestamp. A null rule is
	      	// mapped to 999, as in loadInfo.
	      	contractproductdelfreqcompl = new ContractProductDelFreqCompl(rs.getLong(index++));
	      int compliancyRule = rs.getInt(index++);
	      if(rs.wasNull())
	      {
	    	  compliancyRule = 999;
	      }
	      contractproductdelfreqcompl.setCompliancyRule(compliancyRule);
			        contractproductdelfreqcompl.setSystemUserID(rs.getLong(index++));
			        contractproductdelfreqcompl.setTimestamp(rs.getTimestamp(index++));
			al.add(contractproductdelfreqcompl);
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
	 * Expects stmt prepared from LOAD, with the contract product ID as its only parameter. No
	 * matching row gives an SQLException with NO_DATA_FOUND.
	 */
	public void loadInfo(PreparedStatement stmt, ContractProductDelFreqCompl contractproductdelfreqcompl) throws SQLException
	  {
	    int index=1;
	    ResultSet rs=null;
	    
	    try
	    {
	    	stmt.setLong(1, contractproductdelfreqcompl.getID());
	      
	      rs = stmt.executeQuery();
	      if (!rs.next())
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

	      index = 2; //first field ignored, is key
	      int compliancyRule = rs.getInt(index++);
	      if(rs.wasNull())
	      {
	    	  // 999 marks an undefined compliancy rule
	    	  compliancyRule = 999;
	      }
	      contractproductdelfreqcompl.setCompliancyRule(compliancyRule);
	      contractproductdelfreqcompl.setSystemUserID(rs.getLong(index++));
		        contractproductdelfreqcompl.setTimestamp(rs.getTimestamp(index++));
		    }
	    finally
	    {
	      DbUtils.close(rs);
	    }
	  }

	/**
	 * No ID is generated here: create binds the entity's existing contract product ID as column 1,
	 * and the returned value is always 0. The rule comes next, with 999 written as SQL NULL,
	 * followed by the user and the current time. On store the ID is bound last, at index 4, for
	 * the where clause, and an update that hits no row throws NO_DATA_FOUND.
	 */
	public long createOrStore(PreparedStatement stmt, ContractProductDelFreqCompl contractproductdelfreqcompl, long sysUserID, boolean createOperation) throws SQLException
	{
	   	long id = 0L;
	   	int index = 1;

	   	if (createOperation)
	   	{
	   		stmt.setLong(index++, contractproductdelfreqcompl.getID());
	   	}
	     	
	   	if(contractproductdelfreqcompl.getCompliancyRule() == 999){
	   		stmt.setNull(index++, java.sql.Types.NUMERIC);
	   	}else{
	   		stmt.setInt(index++, contractproductdelfreqcompl.getCompliancyRule());	
	   	}
	   	
	   	stmt.setLong(index++, sysUserID);
	   	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

	    if (!createOperation) { stmt.setLong(index, contractproductdelfreqcompl.getID()); }

	    int rows = stmt.executeUpdate();

	    if (!createOperation && rows == 0)
	    {
	    	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	    }
	    
	    // The frequency list is handled after the record's own insert or update, within the same
	    // call, and a null or empty list skips this step. Each entry then follows
	    // processContractProductDeliveryFrequencies: new selected entries are inserted and
	    // unselected ones are deleted.
	    if(contractproductdelfreqcompl.getContractProdDelFreqTempList() != null && !contractproductdelfreqcompl.getContractProdDelFreqTempList().isEmpty())
	    {
	      try
	      { 
	    	  pdContractProductDelFreq.processContractProductDeliveryFrequencies(contractproductdelfreqcompl.getContractProdDelFreqTempList());
	      }
	      catch(ServerArchipelException e)
	      {
	    	  // A failure while processing frequencies is passed on to the caller.
	    	  throw new SQLException(e.getMessage(), e);
	      }
	    }
	    
	    return id;
 	   }
	 
	public long create(PreparedStatement stmt, ContractProductDelFreqCompl contractproductdelfreqcompl, long sysUserID) throws SQLException
	  {
	    return createOrStore(stmt, contractproductdelfreqcompl, sysUserID, true);
	  }
	 
	public void store(PreparedStatement stmt, ContractProductDelFreqCompl contractproductdelfreqcompl, long sysUserID) throws SQLException
	  {
	      createOrStore(stmt, contractproductdelfreqcompl, sysUserID, false);
	  }
	 
	  private static String getSQLSelectAll()
	  {
	    return
	      " select CONTRACTPRODUCT_ID, COMPLIANCYRULE, SYSTEMUSER_ID, TIMESTAMP "+ 
	      " from CONTRACTPRODUCTDELFREQCOMPL "+ 
	      " where 0 = 0 ";
	  }
	 
	  private static String getSQLSelectOneRecord()
	  {
	    return
	    		" select CONTRACTPRODUCT_ID, COMPLIANCYRULE, SYSTEMUSER_ID, TIMESTAMP " +
	      " from CONTRACTPRODUCTDELFREQCOMPL "+
	      " where CONTRACTPRODUCT_ID = ? ";
	  }
	 
	  private static String getSQLInsert()
	  {
	    return
	      " insert into CONTRACTPRODUCTDELFREQCOMPL "+ //Note that the order of fields is important!!!
	      " (CONTRACTPRODUCT_ID, COMPLIANCYRULE, SYSTEMUSER_ID, TIMESTAMP ) "+ 
	      " values ( " + getParams(4) + " )";
	  }
	 
	  /**
	   * The contract product ID is last, in the where clause, which matches the store binding at
	   * index 4.
	   */
	  private static String getSQLUpdate()
	  {
	    return
	      " update CONTRACTPRODUCTDELFREQCOMPL "+
	      " set"+ 
	      " COMPLIANCYRULE = ?,"+
	      " SYSTEMUSER_ID = ?,"+ 
	      " TIMESTAMP = ? " +
	      " where CONTRACTPRODUCT_ID = ? ";
	  }

	/**
	 * Finds the compliancy record, with its contract's ID, code and description, for the contract
	 * product reached from a standard delivery line. The path runs from line to delivery,
	 * distribution point, department, customer product list and contract product. The line must be
	 * active today, with DATEACTIVE <= today <= DATEINACTIVE. The customer list entry must match
	 * the product, the finishing method, and either the same size definition or the one coded '*'.
	 */
	@Override
	public ContractProductDelFreqCompl getStandardDeliveryLineCompliancyFromLinkedContractProduct(long standardDeliveryLineID) throws ServerArchipelException {
	
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ContractProductDelFreqCompl contractProductDelFreqCompl = null;
		Date today = new Date(System.currentTimeMillis());
		int index;
	
		try
		{	
			String sqlStatement = "select CPDFC.CONTRACTPRODUCT_ID,\r\n" + 
					              "       CPDFC.COMPLIANCYRULE,\r\n" + 
					              "       CT.CONTRACT_ID,\r\n" + 
					              "       CT.CODE,\r\n" + 
					              "       CT.DESCRIPTION\r\n" + 
					              "  from STANDARDDELIVERYLINE        SDL,\r\n" + 
					              "       STANDARDDELIVERY            SD,\r\n" + 
					              "       DISTRIBUTIONPOINT           DP,\r\n" + 
					              "       DEPARTMENT                  D,\r\n" + 
					              "       PRODUCTLISTPERDISTRIBPOINT  PLPD,\r\n" + 
					              "       PRODUCTLISTPERCUSTOMER      PLPC,\r\n" + 
					              "       CONTRACTPRODUCTPLPC         CPLPC,\r\n" + 
					              "       CONTRACTPRODUCTDELFREQCOMPL CPDFC,\r\n" +
								  "\t\t\t\tCONTRACTPRODUCT             CP,\r\n" + 
					              "       CONTRACT                    CT\r\n" + 
					              " where SDL.STANDARDDELIVERY_ID = SD.STANDARDDELIVERY_ID\r\n" + 
					              "   and SD.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\r\n" + 
					              "   and DP.DEPARTMENT_ID = D.DEPARTMENT_ID\r\n" + 
					              "   and SDL.DATEACTIVE <= ?\r\n" + 
					              "   and SDL.DATEINACTIVE >= ?\r\n" + 
					              "   and PLPD.PRODUCTLISTPERDISTRIBPOINT_ID =\r\n" + 
					              "       SDL.PRODUCTLISTPERDISTRIBPOINT_ID\r\n" + 
					              "   and PLPC.CUSTOMER_ID = D.CUSTOMER_ID\r\n" + 
					              "   and PLPC.PRODUCT_ID = PLPD.PRODUCT_ID\r\n" + 
					              "   and PLPC.FINISHINGMETHOD_ID = PLPD.FINISHINGMETHOD_ID\r\n" + 
					              "   and (PLPD.SIZEDEFINITION_ID = PLPC.SIZEDEFINITION_ID or\r\n" + 
					              "       PLPC.SIZEDEFINITION_ID =\r\n" + 
					              "       (select SD.SIZEDEFINITION_ID\r\n" + 
					              "           from SIZEDEFINITION SD\r\n" + 
					              "          where SD.CODE = '*'))\r\n" + 
					              "   and CPLPC.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID\r\n" + 
					              "   and CPDFC.CONTRACTPRODUCT_ID = CPLPC.CONTRACTPRODUCT_ID\r\n" +
					              "\t\tand CP.CONTRACTPRODUCT_ID = CPLPC.CONTRACTPRODUCT_ID\r\n" +
					              "   and CT.CONTRACT_ID = CP.CONTRACT_ID\r\n" + 
					              "   and SDL.STANDARDDELIVERYLINE_ID = ?";
	
			 stmt  = con.prepareStatement(sqlStatement);
			 index = 1;
	         // The same date fills both date bounds, and the line ID is the third placeholder.
	         stmt.setDate(index++, today);
	         stmt.setDate(index++, today);
	         stmt.setLong(index, standardDeliveryLineID);
	         
	         rs = stmt.executeQuery();
	        
	         // Only the first row is read. The query has no order by, so if several linked
	         // contract products match, which one is returned is not fixed. If none match, null is
	         // returned.
	         if(rs.next())
	         {
	        	 index = 1;
	        	 contractProductDelFreqCompl = new ContractProductDelFreqCompl(rs.getLong(index++));
	        	 int compliancyRule = rs.getInt(index++);
	        	 contractProductDelFreqCompl.setCompliancyRule(rs.wasNull() ? 999 : compliancyRule);
	        	 
	        	 contractProductDelFreqCompl.setContract(new Contract(rs.getLong(index++)));
	        	 contractProductDelFreqCompl.getContract().setCode(rs.getString(index++));
	        	 contractProductDelFreqCompl.getContract().setDescription(rs.getString(index));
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
		
		return contractProductDelFreqCompl;
	}

}
