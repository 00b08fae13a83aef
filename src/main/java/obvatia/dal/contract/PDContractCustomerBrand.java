package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomerBrand;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * DAL Class for the ContractCustomerBrand.
 */
@Repository
public final class PDContractCustomerBrand extends PDPOChild<ContractCustomerBrand> implements IPDContractCustomerBrand {
	
	/**
	 * PDContractCustomerBrand Constructor.
	 * 
	 */
	public PDContractCustomerBrand(){
		// The insert, update and delete statements are built once and passed to the parent class,
		// which runs them through create, store and the delete logic.
		super(PDContractCustomerBrand.getSQLInsert(),
              PDContractCustomerBrand.getSQLUpdate(),
              PDContractCustomerBrand.getSQLDelete());
		// LOAD holds the single-record select that the parent class uses.
		LOAD = PDContractCustomerBrand.getSQLSelectOneRecord();

	}//end PDContractCustomerBrand()
	
	
	/**
	 * Performs the query to retrieve all ContractCustomerBrands for the given contract brand ID.
	 * @param parentID
	 * @return the collection of ContractCustomerBrands. 
	 * @throws ServerArchipelException 
	 */
	@Override
	public ArrayList<ContractCustomerBrand> loadAll(long parentID )throws ServerArchipelException {
		
		// The connection comes from the current Transaction and is shared with other calls in it.
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<ContractCustomerBrand> al = null;
        
        try{
        	String loadAll =
        			  "select CCB.CONTRACTCUSTOMER_ID, "
        			+ "       CCB.CONTRACTBRAND_ID, "
        	        + "			   CC.CUSTOMER_LINK_ID, "
        	        + "       (select C.CUSTOMERNUMBER "
        	        + "          from CUSTOMER_LINK C "
        	        + "         where C.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
        	        + "       (select C.NAME "
            	    + "          from CUSTOMER_LINK C "
            	    + "         where C.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
            	    + "       (select BU.CODE "
        	        + "          from CUSTOMER C "
        	        + "          join BUSINESSUNIT BU "
        	        + "            on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID "
        	        + "         where C.CUSTOMER_ID = CC.CUSTOMER_LINK_ID), "
        	        + "       CC.STARTDATE, "
        	        + "       CC.ENDDATE, "
        	        + "       CCB.SYSTEMUSER_ID, "
        	        + "       CCB.TIMESTAMP, "
        	        + "			   CC.CONTRACT_ID "
        	        + "  from CONTRACTCUSTOMERBRAND CCB "
        	        + "  join CONTRACTCUSTOMER CC "  
        	        + "    on CC.CONTRACTCUSTOMER_ID = CCB.CONTRACTCUSTOMER_ID "
        	        + " where CCB.CONTRACTBRAND_ID = ? ";
        	            
        	    // The list is created only after the query runs, so an empty list means no rows
        	    // were found for this contract brand.
        	    stmtLoadAll = con.prepareStatement(loadAll);
        	    stmtLoadAll.setLong(1,parentID);
        	    rs = stmtLoadAll.executeQuery();
        	    al = new ArrayList<ContractCustomerBrand>();
        	    		
        	    while (rs.next()){
        		int index = 1;
        		// Columns are read by position, so the order of these getters must match the
        		// select list exactly. Reading starts at 1, and index ends one past the column
        		// count of 12.
        		ContractCustomerBrand contractcustomerbrand = new ContractCustomerBrand(rs.getLong(index++));
        		contractcustomerbrand.setContractBrandID(rs.getLong(index++));
        		contractcustomerbrand.setCustomer(new Customer(rs.getLong(index++)));
        		contractcustomerbrand.getCustomer().setNumber(rs.getLong(index++));
        		contractcustomerbrand.getCustomer().setName(rs.getString(index++));
        		// Only the default business unit code is loaded. The BusinessUnit object gets no
        		// ID, and its code is null when the customer has no default unit.
        		contractcustomerbrand.getCustomer().setDefaultBU(new BusinessUnit());
        		contractcustomerbrand.getCustomer().getDefaultBU().setCode(rs.getString(index++));
        		contractcustomerbrand.setStartDateCustomerContract(rs.getDate(index++));
        		contractcustomerbrand.setEndDateCustomerContract(rs.getDate(index++));
        		contractcustomerbrand.setSystemUserID(rs.getLong(index++));
        		contractcustomerbrand.setTimestamp(rs.getTimestamp(index++));
        		contractcustomerbrand.setContract(new Contract(rs.getLong(index++)));
        		al.add(contractcustomerbrand);
        	}//end next
        }//end try
        catch(Exception e) {
        	ExceptionHandlerServer.handle(e);
        }//end catch
        finally{
            // The result set and statement are closed here, but the connection is not, because it
            // belongs to the current Transaction.
            DbUtils.close(rs,stmtLoadAll);
        }//end finally
        return al;
	}//end loadAll
	
		
	/**Load method
	 * @param contractcustomerbrand
	 * @throws ServerArchipelException 
	 */
	@Override
    public void load(ContractCustomerBrand contractcustomerbrand )throws ServerArchipelException {
    	int index = 1;
    	Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            // The statement is built again here, so it does not depend on the LOAD field set in
            // the constructor.
            String sqlStatement = getSQLSelectOneRecord();
            stmt = con.prepareStatement(sqlStatement);
            
            stmt.setLong(index, contractcustomerbrand.getID()); index++;
            
            rs = stmt.executeQuery();
            // A missing row is raised as NO_DATA_FOUND and passed to the exception handler like
            // any other failure. The object is then left unchanged.
            if (!rs.next()){
                throw new SQLException("","",
                                 ExceptionHandlerServer.NO_DATA_FOUND);
            }
            
            // The counter is reset because it was used for binding the statement above. Result
            // columns are numbered from 1 as well.
            index = 1;
            contractcustomerbrand.setContractBrandID(rs.getLong(index++));
            contractcustomerbrand.setSystemUserID(rs.getLong(index++));
            contractcustomerbrand.setTimestamp(rs.getTimestamp(index++));
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
        finally{
            DbUtils.close(rs,stmt);
        }
    }//end load


    /**
     * Creates or stores one record. 
     *
     * @param stmt
     * @param parentID
     * @param contractcustomerbrand
     * @param sysUserID
     * @param createOperation
     * @return : always 0.
     * @throws SQLException
     */
    public long createOrStore(PreparedStatement stmt,
    		                  long parentID,
    		                  ContractCustomerBrand contractcustomerbrand,
                              long sysUserID,
                              boolean createOperation)
    		                  throws SQLException {

    	long id = 0;
        int index = 1;
        int rows;
        
        // Parameter order follows getSQLInsert for a create: CONTRACTCUSTOMER_ID,
        // CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP. For an update the ID moves to the end,
        // because it fills the WHERE placeholder in getSQLUpdate. Changing either SQL string means
        // changing this order too.
        if (createOperation){
        	stmt.setLong(index,contractcustomerbrand.getID()); index++;
        }
        stmt.setLong(index,parentID); index++;
        stmt.setLong(index,sysUserID); index++;
        // The timestamp is taken from the application server clock when the statement is bound,
        // not from the database.
        stmt.setTimestamp(index,new Timestamp (System.currentTimeMillis())); index++;
        
        if (!createOperation) {
        	stmt.setLong(index,contractcustomerbrand.getID()); index++;
        }
        rows = stmt.executeUpdate();
        // An update that touches no row means the record is not there. It is reported as
        // NO_DATA_FOUND so a missing row is not silently ignored. A create that inserts nothing is
        // not checked here.
        if (!createOperation && rows == 0) {
            throw new SQLException("","",
                             ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // The ID is never generated here. The row's key is the existing CONTRACTCUSTOMER_ID, so
        // the method always returns 0.
        return id;
    }//end createOrStore
    
    
    @Override
    public long create(PreparedStatement stmt,long parentID,ContractCustomerBrand contractcustomerbrand,long sysUserID)
	                   throws SQLException{
		// A create binds the ID first and returns the value from createOrStore, which is always 0.
		return createOrStore(stmt,parentID,contractcustomerbrand,sysUserID,true);
	}//end create       
        

	
    @Override
    public void store(PreparedStatement stmt,long parentID,ContractCustomerBrand contractcustomerbrand,long sysUserID)
	                  throws SQLException {
		// A store binds the ID last and fails with NO_DATA_FOUND when no row is updated.
		createOrStore(stmt,parentID,contractcustomerbrand,sysUserID,false);		
	}//end store
	

	
    @Override
    public long getParentID(PersistentObject po){
    	// The cast assumes the parent class passes only ContractCustomerBrand objects. Any other
    	// type throws ClassCastException.
    	ContractCustomerBrand contractcustomerbrand = (ContractCustomerBrand)po;
    	// The parent of this record is its contract brand, which is also the value bound as
    	// CONTRACTBRAND_ID on insert and update.
    	return contractcustomerbrand.getContractBrandID();
	}//end getParentID
	 

	
	@Override
	public String getErrorMessage(PersistentObject po){
		ContractCustomerBrand contractcustomerbrand = (ContractCustomerBrand)po;
		// The error text is whatever the object's toString produces.
		return contractcustomerbrand.toString();
	}//end getErrorMessage
		 
	
    
	/**
	 * Selects by CONTRACTCUSTOMER_ID, which acts as the key of CONTRACTCUSTOMERBRAND. The column
	 * order must match the reads in load.
	 */
	private static String getSQLSelectOneRecord() {
        StringBuffer sql = new StringBuffer(256);

        sql.append(" select CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP ")
    	   .append(" from CONTRACTCUSTOMERBRAND ")
    	   .append( "where CONTRACTCUSTOMER_ID = ? ");

        return sql.toString();
    } //end getSQLSelectOneRecord
 
    
	/**
	 * Four placeholders in column order. The ID is supplied by the caller rather than generated.
	 */
	private static String getSQLInsert() {
        StringBuffer sql = new StringBuffer(256);

        sql.append(" insert into CONTRACTCUSTOMERBRAND ")
    	   .append(" (CONTRACTCUSTOMER_ID, CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP ) ")
    	   .append(" values ( ").append(getParams(4)).append(" )");
        
        return sql.toString();
    }//end getSQLInsert     




    /**
     * The key sits in the WHERE clause, so it is bound last.
     */
    private static String getSQLUpdate() {
        StringBuffer sql = new StringBuffer(256);

        sql.append(" update CONTRACTCUSTOMERBRAND ")
        .append(" set  CONTRACTBRAND_ID = ?, ")
        .append("SYSTEMUSER_ID = ?, TIMESTAMP = ? ")
        .append(" where CONTRACTCUSTOMER_ID = ? ");
    
        return sql.toString();
    } //end getSQLUpdate
        
        
    
    /**
     * Deletes by the same key used for select and update.
     */
    private static String getSQLDelete() {
        StringBuffer sql = new StringBuffer(64);
        
        sql.append("delete from ").append("CONTRACTCUSTOMERBRAND")
           .append(" where ").append("CONTRACTCUSTOMER_ID").append(" = ?");

        return sql.toString();
    } //end getSQLDelete



	/**
	 * Method to retrieve the contract customers that are related to this contract that are available,
	 * this is the customers where the parameter contractID is equal to the relation contract customer contractID,
	 * and the start date is less than or equal to today, and the end date is greater than today.
	 * 
	 * Also when a customer is already assigned to a contract brand then is not return because only one same 
	 * customer can be assigned.
	 * 
	 * @param contractID: Contract ID to filter.
	 * @param brandID: brand ID to set in the result list.
	 *  
	 * @return the collection of all the available contract customers found for this contract ID.
	 * @throws ServerArchipelException 
	 */
	@Override
	public ArrayList<ContractCustomerBrand> getAvailableContractCustomersForBrand(long contractID,
                                                                                  long brandID)
			                                                                      throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContractCustomerBrand> al = null;
        
        try{
        	String loadAll =
        			  "select CC.CONTRACTCUSTOMER_ID, "
        	        + "			   CC.CUSTOMER_LINK_ID, "
        	        + "       (select CL.CUSTOMERNUMBER "
        	        + "          from CUSTOMER_LINK CL "
        	        + "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
        	        + "       (select CL.NAME "
            	    + "          from CUSTOMER_LINK CL "
            	    + "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
            	    + "       (select BU.CODE "
        	        + "          from CUSTOMER C "
        	        + "          join BUSINESSUNIT BU "
        	        + "            on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID "
        	        + "         where C.CUSTOMER_ID = CC.CUSTOMER_LINK_ID), "
        	        + "       CC.STARTDATE, "
        	        + "       CC.ENDDATE, "
        	        + "       CC.SYSTEMUSER_ID, "
        	        + "       CC.TIMESTAMP "
        	        + "  from CONTRACTCUSTOMER CC "
        	        + " where CC.CONTRACT_ID = ? "  
        	        + "   and CC.STARTDATE <= ? "
        	        + "   and CC.ENDDATE > ? "
        	        + "   and not exists (select 1 "
        	        + "					    from CONTRACTCUSTOMERBRAND CCB "
        	        + "					   where CCB.CONTRACTCUSTOMER_ID = CC.CONTRACTCUSTOMER_ID) ";
        	            
        	    stmt = con.prepareStatement(loadAll);
        	    int index = 1;
        	    // One date value is bound to both date placeholders, so start and end are compared
        	    // against the same instant. A contract customer counts as available from its
        	    // STARTDATE up to, but not including, its ENDDATE.
        	    Date today = new Date(System.currentTimeMillis());
        	    stmt.setLong(index++, contractID);
        	    stmt.setDate(index++, today);
        	    stmt.setDate(index++, today);
        	    rs = stmt.executeQuery();
    			al = new ArrayList<ContractCustomerBrand>();

        	    while (rs.next()){
        			index = 1;
        			ContractCustomerBrand contractcustomerbrand =
        					new ContractCustomerBrand(rs.getLong(index++));//CONTRACTCUSTOMER_ID
        			// The brand ID is not read from the database. It is stamped on every row so
        			// the caller can store the result as new assignments to this brand.
        			contractcustomerbrand.setContractBrandID(brandID);
        			contractcustomerbrand.setCustomer(new Customer(rs.getLong(index++)));//CUSTOMER_LINK_ID
        			contractcustomerbrand.getCustomer().setNumber(rs.getLong(index++));//CUSTOMERNUMBER
        			contractcustomerbrand.getCustomer().setName(rs.getString(index++));//NAME
        			contractcustomerbrand.getCustomer().setDefaultBU(new BusinessUnit());//BUSINESSUNIT
        			contractcustomerbrand.getCustomer().getDefaultBU().setCode(rs.getString(index++));
        			contractcustomerbrand.setStartDateCustomerContract(rs.getDate(index++));//STARTDATE
        			contractcustomerbrand.setEndDateCustomerContract(rs.getDate(index++));//ENDDATE
        			contractcustomerbrand.setSystemUserID(rs.getLong(index++));//SYSTEMUSER_ID
        			contractcustomerbrand.setTimestamp(rs.getTimestamp(index++));//TIMESTAMP
        			// The contract comes from the parameter, because the query filters on it and
        			// does not select CONTRACT_ID.
        			contractcustomerbrand.setContract(new Contract(contractID));//CONTRACT_ID
        			al.add(contractcustomerbrand);
        	    }//end next
        }//end try
        catch(Exception e) {
        	ExceptionHandlerServer.handle(e);
        }//end catch
        finally{
            DbUtils.close(rs,stmt);
        }//end finally
        return al;
	}//end getAvailableContractCustomersForBrand
	
	
	
	/**
	 * Method to retrieve the contract customers related to the brand.
	 * When a contract customer is related to this brand using the contract customer brand
	 * then the customer is returned for the assign/assigned screen.
	 * 
	 * @param brandID: brand ID to set in the result list to be filtered into the DB.
	 *  
	 * @return the collection of all the contract customers found for this brand ID.
	 * @throws ServerArchipelException 
	 */
	@Override
	public ArrayList<ContractCustomerBrand> getSelectedContractCustomersForBrand(long brandID)
			                                                                     throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<ContractCustomerBrand> al = null;
        
        try{
        	String loadAll =
          			  "select CCB.CONTRACTCUSTOMER_ID, "
          			+ "       CCB.CONTRACTBRAND_ID, "
          	        + "			   CC.CUSTOMER_LINK_ID, "
          	        + "       (select CL.CUSTOMERNUMBER "
          	        + "          from CUSTOMER_LINK CL "
          	        + "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
          	        + "       (select CL.NAME "
              	    + "          from CUSTOMER_LINK CL "
              	    + "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), "
              	    + "       (select BU.CODE "
          	        + "          from CUSTOMER C "
          	        + "          join BUSINESSUNIT BU "
          	        + "            on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID "
          	        + "         where C.CUSTOMER_ID = CC.CUSTOMER_LINK_ID), "
          	        + "       CC.STARTDATE, "
          	        + "       CC.ENDDATE, "
          	        + "       CCB.SYSTEMUSER_ID, "
          	        + "       CCB.TIMESTAMP, "
          	        + "       CC.CONTRACT_ID \n"
          	        + "  from CONTRACTCUSTOMERBRAND CCB "
          	        + "  join CONTRACTCUSTOMER CC "  
          	        + "    on CC.CONTRACTCUSTOMER_ID = CCB.CONTRACTCUSTOMER_ID "
          	        + " where CCB.CONTRACTBRAND_ID = ? ";
        	            
        	// This query is the same as the one in loadAll, so both methods return the same rows
        	// for the same brand ID.
        	stmt = con.prepareStatement(loadAll);
        	stmt.setLong(1,brandID);
        	rs = stmt.executeQuery();
    		al = new ArrayList<ContractCustomerBrand>();
    		
        	while (rs.next()){
        		int index = 1;
        		ContractCustomerBrand contractcustomerbrand =
        				new ContractCustomerBrand(rs.getLong(index++));//CONTRACTCUSTOMER_ID
        		contractcustomerbrand.setContractBrandID(rs.getLong(index++));//CONTRACTBRAND_ID
        		contractcustomerbrand.setCustomer(new Customer(rs.getLong(index++)));//CUSTOMER_LINK_ID
        		contractcustomerbrand.getCustomer().setNumber(rs.getLong(index++));//CUSTOMERNUMBER
        		contractcustomerbrand.getCustomer().setName(rs.getString(index++));//NAME
        		contractcustomerbrand.getCustomer().setDefaultBU(new BusinessUnit());//BUSINESSUNIT
        		contractcustomerbrand.getCustomer().getDefaultBU().setCode(rs.getString(index++));
        		contractcustomerbrand.setStartDateCustomerContract(rs.getDate(index++));//STARTDATE
        		contractcustomerbrand.setEndDateCustomerContract(rs.getDate(index++));//ENDDATE
        		contractcustomerbrand.setSystemUserID(rs.getLong(index++));//SYSTEMUSER_ID
        		contractcustomerbrand.setTimestamp(rs.getTimestamp(index++));//TIMESTAMP
        		contractcustomerbrand.setContract(new Contract(rs.getLong(index++)));//CONTRACT_ID
        		al.add(contractcustomerbrand);
        	 }//end next
        }//end try
        catch(Exception e) {
        	ExceptionHandlerServer.handle(e);
        }//end catch
        finally{
            DbUtils.close(rs,stmt);
        }//end finally
        return al;
	}//end getSelectedContractCustomersForBrand

	
	
	/**
	 * Method that returns true if there exists a record in the DB of any customer 
	 * that's using the brand ID in the table CONTRACTCUSTOMERBRAND.
	 * 
	 * @param brandID: brand ID to set in the result list to be filtered into the DB.
	 *  
	 * @return true if at least one record uses the brand.
	 * @throws ServerArchipelException
	 */
	@Override
	public boolean existCustomersUsingBrand(long brandID) throws ServerArchipelException {
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try{
        	
        	String sql =
          			  "select count(1) "
          	        + "  from CONTRACTCUSTOMERBRAND CCB "
          	        + " where CCB.CONTRACTBRAND_ID = ? ";
        	
        	stmt = con.prepareStatement(sql);
        	stmt.setLong(1,brandID);
        	rs = stmt.executeQuery();
        	if (rs.next()) {
        		// count(1) always returns one row. The check on rs.next() only guards against an
        		// empty result, and any count above zero means the brand is in use.
        		result = (rs.getInt(1) > 0);
        	}
	           
		}//end try
		catch(SQLException sqle){
			ExceptionHandlerServer.handle(sqle);
		}//end catch
		finally{
			DbUtils.close(rs,stmt);
		}//end finally
		
		return result;
	}//end existCustomersUsingBrand
	
	
	
    /**
     * Method that returns if there exist one or more combinations of the given customerID,
     * contractID in the table PRODUCTLISTPERCUSTOMER joined with CONTRACTPRODUCTPLPC 
     * and CONTRACTPRODUCT taking only the active costumers. 
     * 
     * Also filter the available  contract products for the given brand using the customer's PLPC
     * and that does not have the given brand assigned. 
     * 
     * @param customerID: customer id
     * @param contractID: Contract ID
     * @param contractProductIDs: IDs for the Contract Product Brand
     * 
     * @return true if there are one or more combinations in the DB and false if not found.
     * 
     * @throws ServerArchipelException 
     */
	@Override
	public boolean checkIfCustomerProductsAreInThisBrandOrBrandLess(long customerID,
			                                                        long contractID,
			                                                        List<Long> contractProductIDs)
			                                                        throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try{
        	/* This query uses ROWNUM to avoid returning more than one row,
        	 * but for the current purposes we only need to know if there exists or not.  
        	 */
        	String sql =
          			  "select 1 "
          	        + "  from CONTRACTPRODUCTPLPC CPLPC "
          	        + "  join PRODUCTLISTPERCUSTOMER PLPC "
          	        + "    on PLPC.PRODUCTLISTPERCUSTOMER_ID = CPLPC.PRODUCTLISTPERCUSTOMER_ID "
          	        + "  join CONTRACTPRODUCT CP "
          	        + "    on CP.CONTRACTPRODUCT_ID = CPLPC.CONTRACTPRODUCT_ID "
          	        + "  join CONTRACTPRODUCTMISCELLANEOUS CPM " 
          	        + "    on CP.CONTRACTPRODUCT_ID = CPM.CONTRACTPRODUCT_ID "
          	        + " where CP.CONTRACT_ID = ? "
          	        + "   and CPM.BRANDLESS = ? "
          	        + "   and PLPC.CUSTOMER_ID = ? "
          	        + "   and PLPC.DATEINACTIVE > sysdate "
          	        + (!contractProductIDs.isEmpty()?
          	           " and CP.CONTRACTPRODUCT_ID not in ("+getParams(contractProductIDs.size())+")"
          	           :"")
          	        + "\tand ROWNUM < ?";
        	
        	stmt = con.prepareStatement(sql);
        	int index = 1;
        	stmt.setLong(index++,contractID);
        	// "N" selects only contract products whose BRANDLESS flag is not set. It is bound as a
        	// string because the column is compared with a text value.
        	stmt.setString(index++,"N");
        	stmt.setLong(index++,customerID);
        	if (!contractProductIDs.isEmpty()) {
        		for(Long id: contractProductIDs){
        			stmt.setLong(index++,id);
        		}//end for
        	}//end if
        	// ROWNUM < 2 stops the query after the first match, so at most one row comes back.
        	// Only whether a row exists matters, and rs.next() on line 548 turns that into the
        	// result.
        	stmt.setInt(index++, 2);
	        rs = stmt.executeQuery();
	        result = rs.next();
		}//end try
		catch(SQLException sqle){
			ExceptionHandlerServer.handle(sqle);
		}//end catch
		finally{
			DbUtils.close(rs,stmt);
		}//end finally
		
		return result;
	}//end checkIfCustomerProductsAreInThisBrandOrBrandLess 
	
	



	/**
	 * Method that returns true if the Contract Product (means the selected brand) 
	 * and any of the customers passed are related to a record in the table CONTRACTPRODUCTPLPC
	 * to any ProductListPerCustomer active.
     *
	 * @param contractProductBrand
	 * @param contractCustomersIDs
	 * @return true if at least one matching record exists.
	 * @throws ServerArchipelException
	 */
	@Override
	public boolean checkIfCustomersHavePLPCForThisContractProduct(ContractProductBrand contractProductBrand,
                                                                  List<Long> contractCustomersIDs)
	                                                              throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try{
        	String sql =
          			  "select 1 "
          	        + "  from CONTRACTCUSTOMER CC "
          	        + "  join PRODUCTLISTPERCUSTOMER PLPC "
          	        + "    on PLPC.CUSTOMER_ID = CC.CUSTOMER_LINK_ID "
          	        + "  join CONTRACTPRODUCTPLPC CPPLPC "
          	        + "    on CPPLPC.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID "
          	        + " where PLPC.DATEINACTIVE >= sysdate "
          	        + "   and CPPLPC.CONTRACTPRODUCT_ID = ? "
          	        + " and CC.CONTRACTCUSTOMER_ID in ("+getParams(contractCustomersIDs.size())+")";
        	
        	stmt = con.prepareStatement(sql);
        	int index = 1;
        	// The ID of the contract product brand is bound as the CONTRACTPRODUCT_ID, so both
        	// must hold the same key.
        	stmt.setLong(index++,contractProductBrand.getID());
            // The contract customer IDs are bound after the product ID in list order, filling the
            // IN placeholders built from the list size.
            for(Long id: contractCustomersIDs){
    			stmt.setLong(index++,id);
    		}//end for
	        rs = stmt.executeQuery();
	        result = rs.next();
		}//end try
		catch(SQLException sqle){
			ExceptionHandlerServer.handle(sqle);
		}//end catch
		finally{
			DbUtils.close(rs,stmt);
		}//end finally
		
		return result;
	}//end checkIfCustomersHavePLPCForThisContractProduct 
	
	/**
	 * Method that retrieves true when exists the contract customer that has that brand.
	 * 
	 * @param contractCustomerID
	 * @param contractBrandID
	 * 
	 * @return boolean
	 * 
	 * @throws ServerArchipelException
	 */
	@Override
	public boolean existsContractCustomerBrand(long contractCustomerID, long contractBrandID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean result = false;
        
        try{
        	
        	String sql =   " select count(1)\n"
        	  	         + "  from CONTRACTCUSTOMERBRAND CCB\n"
        	  	         + " where CCB.CONTRACTCUSTOMER_ID = ?\n"
        	  	         + "   and CCB.CONTRACTBRAND_ID = ?\n";
        	
        	stmt = con.prepareStatement(sql);
        	stmt.setLong(1,contractCustomerID);
        	stmt.setLong(2, contractBrandID);
        	rs = stmt.executeQuery();
        	if (rs.next()) {
        		// A count above zero means this contract customer already has this brand,
        		// including when duplicate rows exist.
        		result = (rs.getInt(1) > 0);
        	}
	           
		}//end try
		catch(SQLException sqle){
			ExceptionHandlerServer.handle(sqle);
		}//end catch
		finally{
			DbUtils.close(rs,stmt);
		}//end finally
		
		return result;
	}//end existsContractCustomerBrand

	
}//end PDContractCustomerBrand
