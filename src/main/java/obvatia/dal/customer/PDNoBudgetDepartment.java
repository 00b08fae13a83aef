package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.NoBudgetDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/**
 * Description: Data Accessor class for NoBudgetDepartment b-object.
 */

@Repository
public final class PDNoBudgetDepartment extends PDPOChild<NoBudgetDepartment> implements IPDNoBudgetDepartment {
    private IPDCustomerBudgetDefinition pdCustomerBudgetDefinition;

    /**
     * Default constructor.
     */
    public PDNoBudgetDepartment() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
        // loadAll also gives the departments that have no row, so the rows of a budget definition
        // are removed all at once.
        REMOVE_ALL = " delete from NOBUDGETDEPARTMENT where customerbudgetdefinition_id = ?";
    }
    
    /**
     * Loads all NoBudgetDepartment b-objects in the system for specified Customer.
     * @param sc SelectionCriteria instance
     * @return ArrayList of NoBudgetDepartment objects
     */
    @Override
    public ArrayList getCollection(final SelectionCriteria sc) throws ServerArchipelException {
        
        Connection con = Transaction.getConnection();
        
        PreparedStatement stmt = null;
        ResultSet rs = null;

        ArrayList al = null;

        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The WHERE fragment is appended with AND because getSQLSelectAll already ends in
                // its own where clause on d.customer_id.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
            stmt = con.prepareStatement(sqlStatement);
            // The select-all text holds two placeholders: no budget definition is given here, so
            // -1 leaves every department in budget, and the customer is that of the customer_id
            // criterion (-1 without one); the WHERE fragment is bound after them.
            SelectionCriteria.ConditionObject co = sc != null ? sc.getConditionForField("customer_id") : null;
            stmt.setLong(1, -1);
            stmt.setLong(2, co != null ? ((Number) co.value).longValue() : -1);
            if (sqlWhere != null) {
                doBindVariables(3, stmt, sc);
            }
            
            rs = stmt.executeQuery();            
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                // Column 1 of the select-all query is d.department_id, so the department ID is
                // what becomes the object ID.
                long id = rs.getLong(1);
                int index = 1;
                // Skips column 1, which was already read as the ID, so the next reads start at
                // column 2.
                index++;
                NoBudgetDepartment nobudgetdepartment = new NoBudgetDepartment(id);
                // Column order: department number, description, budget definition ID, system
                // user, timestamp.
                nobudgetdepartment.setDeparment(new Department(id));
                nobudgetdepartment.getDeparment().setNumber( rs.getLong(index++) );
                nobudgetdepartment.getDeparment().setDescription(rs.getString(index++));
                nobudgetdepartment.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
                nobudgetdepartment.setInBudget( nobudgetdepartment.getCustomerBudgetDefinition().getID() <= 0 );
                nobudgetdepartment.setSystemUserID(rs.getLong(index++));
                nobudgetdepartment.setTimestamp( rs.getTimestamp(index++) );
                al.add(nobudgetdepartment);
            }
        } catch (Exception e) {
          ExceptionHandlerServer.handle(e);
        }
        finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
             ExceptionHandlerServer.handle(e);
            }
        }

        return al;
    }

    /**
     * Populate NoBudgetDepartment b-object with values from Record Set.
     *
     * @param stmt query Prepared Statement
     * @param po NoBudgetDepartment b-object
     * @throws Exception in case no record is found.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, NoBudgetDepartment po) throws Exception{
        int index = 1;
        NoBudgetDepartment nobudgetdepartment = po;
        ResultSet rs=null;
        try{
            // Parameters follow the select-one-record text: budget definition first, then
            // department; both must be non-null on the object.
            stmt.setLong(index++, nobudgetdepartment.getCustomerBudgetDefinition().getID());
            stmt.setLong(index++, nobudgetdepartment.getDeparment().getID());

            rs= stmt.executeQuery();
            if (!rs.next()) {
                // An empty result is reported as a SQLException carrying the NO_DATA_FOUND code,
                // so callers see a missing row the same way as a failed update or delete.
                throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // index is reset after the two binds, so reading starts at column 1; the select-one-record
            // query returns only two columns (SYSTEMUSER_ID, TIMESTAMP).
            index = 1;
            nobudgetdepartment.setSystemUserID(rs.getLong(index++));
            nobudgetdepartment.setTimestamp( rs.getTimestamp(index++) );
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Does SQL operation for NoBudgetDepartment.
     *
     * @param stmt query Prepared Statement
     * @param parentID parent object ID - CustomerBudgetDefinition ID
     * @param po NoBudgetDepartment b-object
     * @param sysUserID System user ID
     * @param createOperation flag which distinguishes between update and insert operation
     * @throws SQLException database exception in case of an erroneous operation.
     */
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
    	long id = 0;
    	int index = 1;
        NoBudgetDepartment nobudgetdepartment = (NoBudgetDepartment)po;
        // Insert binds follow the column list (budget definition, department, user, timestamp);
        // update binds put the SET values first and the key last, so the key is bound before or
        // after depending on the mode.
        if (createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, nobudgetdepartment.getDeparment().getID());
        }
        stmt.setLong(index++, sysUserID);     
        // The stored timestamp is the server clock at the time of the write, not any value carried
        // by the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        
        if (!createOperation) { //update else insert
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, nobudgetdepartment.getDeparment().getID());
        }
        
        int rows = stmt.executeUpdate();

        // Only an update with no matching row fails; an insert that affects zero rows passes
        // silently.
        if (!createOperation && rows == 0 ) {
            throw new SQLException("","", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    
    	// Always returns 0, since this table has a composite key of budget definition and
    	// department and no generated ID.
    	return id;
	}

    /**
     * Creates new NoBudgetDepartment into the system database.
     *
     * @param stmt query Prepared Statement
     * @param parentID parent object ID - CustomerBudgetDefinition ID
     * @param po NoBudgetDepartment b-object
     * @param sysUserID User ID which creates the b-object
     * @return newly created object ID
     * @throws SQLException database exception in case of an erroneous operation.
     */
    @Override
    public long create(PreparedStatement stmt, long parentID, NoBudgetDepartment po , long sysUserID) throws SQLException {
    	// The passed parentID becomes CUSTOMERBUDGETDEFINITION_ID; the object's own budget
    	// definition is not used on insert or update.
    	return createOrStore(stmt, parentID, po,  sysUserID, true);
    }


    /**
     * Updates NoBudgetDepartment
     *
     * @param stmt query Prepared Statement
     * @param parentID parent object ID - CustomerBudgetDefinition ID
     * @param po NoBudgetDepartment b-object
     * @param sysUserID User ID which updates the b-object
     * @throws SQLException database exception in case of an erroneous operation.
     */
    @Override
    public void store(PreparedStatement stmt, long parentID, NoBudgetDepartment po, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

    /**
     * Removes NoBudgetDepartment from the system.
     *
     * @param stmt query Prepared Statement
     * @param parentID parent object ID - CustomerBudgetDefinition ID
     * @param po NoBudgetDepartment b-object
     * @throws SQLException database exception in case of an erroneous operation.
     */
    @Override
    protected void remove(PreparedStatement stmt, long parentID, NoBudgetDepartment po) throws SQLException {
        NoBudgetDepartment nbd = po;
        // Unlike create and store, delete takes the key from the object's budget definition, not
        // from parentID.
        stmt.setLong(1, nbd.getCustomerBudgetDefinition().getID());
        stmt.setLong(2, nbd.getDeparment().getID());
        
        int result = stmt.executeUpdate();
        // Deleting a pair that does not exist raises NO_DATA_FOUND rather than doing nothing.
        if (result < 1) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Returns SQL Statement which queries all NoBudgetDepartment b-objects in the DB.
     *
     * @return SQL Statement String
     */
    private static  String getSQLSelectAll() {
          // The budget-definition filter is inside the outer join, so every department of the
          // customer is returned; departments not marked for that definition get NULL in columns 4
          // to 7. Placeholder 1 is the budget definition, placeholder 2 the customer.
          return 
"select d.department_id, "
+"       d.departmentnumber, "
+"       d.description, "
+"       nobuddep.customerbudgetdefinition_id, "
+" "
+"       nobuddep.systemuser_id, "
+"       nobuddep.timestamp "
+"  from department d "
+"  left outer join (select nbd.customerbudgetdefinition_id, nbd.department_id, nbd.systemuser_id, nbd.timestamp "
+"                     from nobudgetdepartment nbd "
+"                    where nbd.customerbudgetdefinition_id = ?) nobuddep "
+"    on d.department_id = nobuddep.department_id"
+" where d.customer_id = ?";
    }
    
    /**
     * Returns SQL Statement which gets one NoBudgetDepartment record.
     *
     * @return SQL Statement String
     */
    private static  String getSQLSelectOneRecord() {
          return 
    " select SYSTEMUSER_ID, TIMESTAMP "
    +" from NOBUDGETDEPARTMENT "
    +" where customerbudgetdefinition_id = ? and department_id = ?";
    }
    
    /**
    * Returns SQL Statement which insert NoBudgetDepartment record.
    *
    * @return SQL Statement String
    */
	private static String getSQLInsert() {
        return 
        " insert into NOBUDGETDEPARTMENT " 
        +" ("
        +"CUSTOMERBUDGETDEFINITION_ID, DEPARTMENT_ID, SYSTEMUSER_ID, TIMESTAMP )" 
        +"  values ( "+ getParams(4) + " )";
    }
	
	/**
	 * Returns SQL Statement which update NoBudgetDepartment record.
	 *
	 * @return SQL Statement String
	 */
	private static String getSQLUpdate() {
        return 
        " update NOBUDGETDEPARTMENT " 
        +" set SYSTEMUSER_ID = ?, TIMESTAMP = ? "
        +" where customerbudgetdefinition_id = ? and department_id = ?";
    }
    
    /**
     * Returns SQL Statement which delete NoBudgetDepartment record.
     *
     * @return SQL Statement String
     */
    private static String getSQLDelete() {
          return 
          " delete from NOBUDGETDEPARTMENT" 
          + " where customerbudgetdefinition_id = ? and department_id = ?";
    }
    
    /**
     * Returns SQL Statement which locks and gets modification data of
     * NoBudgetDepartment record.
     *
     * @return SQL Statement String
     */
    private static String getLockAndGetUpdateInfo() {
        // The FOR UPDATE row lock is held until the surrounding transaction ends.
        return " select SYSTEMUSER_ID, TIMESTAMP"
          +" from NOBUDGETDEPARTMENT"
          +" where customerbudgetdefinition_id = ? and department_id = ?"
          + " for update ";
    }
    
    /**
     * Retrieves collection of all NoBudgetDepartment assigned for a given CustomerBudgetDefinition or/and not for..
     *
     * @param sc SelectionCriteria instance
     * @return a list of NoBudgetDepartment b-objects
     * @throws ServerArchipelException in case of an erroneous operation.
     */
    @Override
    public ArrayList<NoBudgetDepartment> getAllBudgetsOrNoBudgetsDepartment(SelectionCriteria sc) throws ServerArchipelException {
    	
    	Connection con = Transaction.getConnection();
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        
        try {
              String sqlStatement = getSQLSelectAll();

              stmt = con.prepareStatement(sqlStatement);
              
              SelectionCriteria.ConditionObject co = new SelectionCriteria.ConditionObject();
              co = sc.getConditionForField("customer_id");
              
              SelectionCriteria.ConditionObject co2 = new SelectionCriteria.ConditionObject();
              co2 = sc.getConditionForField("customerbudgetdefinition_id");
              
              // Both conditions are needed; if either is missing, -1 is bound to both
              // placeholders, which matches no rows unless IDs of -1 exist.
              if( co2 != null && co != null ){
	              // The condition values must be Long; any other type causes a ClassCastException,
	              // which the catch below passes to the exception handler.
	              stmt.setLong(1, (Long)co2.value );
	              stmt.setLong(2, (Long)co.value );
              }else{
            	  stmt.setLong(1, -1 );
	              stmt.setLong(2, -1 );
              }
              
              rs = stmt.executeQuery();
              
              al = new ArrayList(rs.getFetchSize());
              
              while (rs.next()){
                  int index = 1;
                  NoBudgetDepartment nobudgetdepartment = new NoBudgetDepartment();
                  // Column order: department ID, number, description, budget definition ID, system
                  // user, timestamp.
                  nobudgetdepartment.setDeparment(new Department(rs.getLong(index++)));
                  nobudgetdepartment.getDeparment().setNumber( rs.getLong(index++) );
                  nobudgetdepartment.getDeparment().setDescription(rs.getString(index++));

                  // getLong returns 0 for a NULL column, so a department not marked for this
                  // definition gets a definition with ID 0.
                  nobudgetdepartment.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
                  
                  // The definition is never null here, so the flag depends only on the ID: ID 0
                  // (no marking row) means in budget, a positive ID means marked as no budget.
                  nobudgetdepartment.setInBudget( nobudgetdepartment.getCustomerBudgetDefinition() != null && nobudgetdepartment.getCustomerBudgetDefinition().getID() <= 0 );                
            	  nobudgetdepartment.setSystemUserID(rs.getLong(index++));
                  nobudgetdepartment.setTimestamp( rs.getTimestamp(index++) );
                  al.add(nobudgetdepartment);
              }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
              ExceptionHandlerServer.handle(e);
            }
        }
        // Returns null if the statement could not be prepared or executed, provided the exception
        // handler does not throw.
        return al;
    }
    
    /**
     * Returns DB-column name of the Department table
     * by predefined values.
     *
     * @param property NoBudgetDepartment property
     *
     * @return DB-column name
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only customer_id is supported; every other property throws, so SelectionCriteria used
        // with getCollection may hold only that field.
        if ("customer_id".equals(property)) {
            return "d.customer_id";
        }
        throw new IllegalArgumentException("Wrong column property "+property);
    }    
    
    /**
     * Returns formatted error message for exception hadling.
     *
     * @param po NoBudgetDepartment b-object
     *
     * @return formatted error message
     */
    @Override
    public String getErrorMessage(PersistentObject po) {
        NoBudgetDepartment nbd = (NoBudgetDepartment) po;
        
        return "formatted message here";
    }

    /**
     * Returns parent b-object's ID, in this case - CustomerBudgetDefinition.
     *
     * @param po NoBudgetDepartment b-object
     *
     * @return CustomerBudgetDefinition ID
     */
    @Override
    public long getParentID(PersistentObject po) {
        NoBudgetDepartment nbd = (NoBudgetDepartment) po;
        
        return (nbd != null && nbd.getCustomerBudgetDefinition() != null) ? nbd.getCustomerBudgetDefinition().getID() : -1;
    }
    
    /**
     * Loads all NoBudgetDepartment b-objects in the system for specified parent.
     *
     * @param parentID parent object ID - CustomerBudgetDefinition ID
     * @return list of the NoBudgetDepartment b-objects
     * @throws ServerArchipelException in case of an erroneous operation.
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con =  Transaction.getConnection();
        
        PreparedStatement stmtLoadAll=null;
        ResultSet rs=null;
        ArrayList al=null;
        
        try{
            stmtLoadAll = con.prepareStatement(getSQLSelectAll());
            // Placeholder 1 is the budget definition, placeholder 2 the customer of that definition.
            stmtLoadAll.setLong(1, parentID);
            CustomerBudgetDefinition customerBudgetDefinition = new CustomerBudgetDefinition(parentID);
            pdCustomerBudgetDefinition.load(customerBudgetDefinition);
            stmtLoadAll.setLong(2, customerBudgetDefinition.getCustomer().getID());
         
            rs = stmtLoadAll.executeQuery();
         
            al = new ArrayList(rs.getFetchSize());
         
            while (rs.next()) {
                int index = 1;
                NoBudgetDepartment nobudgetdepartment = new NoBudgetDepartment();
                nobudgetdepartment.setDeparment(new Department(rs.getLong(index++)));
                nobudgetdepartment.getDeparment().setNumber( rs.getLong(index++) );
                nobudgetdepartment.getDeparment().setDescription(rs.getString(index++));

                nobudgetdepartment.setCustomerBudgetDefinition(new CustomerBudgetDefinition(rs.getLong(index++)));
                
                nobudgetdepartment.setInBudget( nobudgetdepartment.getCustomerBudgetDefinition() != null && nobudgetdepartment.getCustomerBudgetDefinition().getID() <= 0 );                
                nobudgetdepartment.setSystemUserID(rs.getLong(index++));
                nobudgetdepartment.setTimestamp( rs.getTimestamp(index++) );
                al.add(nobudgetdepartment);
            }
        } catch (Exception e){
            // Errors are only logged here, so callers must handle a null result instead of an
            // exception.
            ExceptionHandlerServer.handleWithLogOnly(e, "");
        }
        finally {
            try{
                DbUtils.close(rs);
                if( stmtLoadAll!=null ) stmtLoadAll.close();
            }catch(Exception e){
                ExceptionHandlerServer.handleWithLogOnly(e, "");
            }
        }
      return al;
    }
    
    /**
     * Resets the budget code of clients in departments marked as no budget and
     * registers clients of in-budget departments as no budget clients.
     *
     * @param noBudgetDepList a list with NoBudgetDepartment b-objects
     * @param cbd_id the CustomerBudgetDefinition identifier
     *
     * @throws ServerArchipelException
     */
	@Override
	public void updateAfterBudgetCheckedUnchecked(ArrayList noBudgetDepList, long cbd_id)
			throws ServerArchipelException {
		 Connection con =  Transaction.getConnection();
		 
		 PreparedStatement stmtUpdateClient=null;
		 PreparedStatement stmtSelectClient=null;
		 PreparedStatement stmtInsertIntoNoBudgetClient = null;
		 
		 ResultSet rsSelectClient = null;
		 
		 String sqlUpdateClient
		 = "update client c\n"
		     +"   set c.budgetclient = 0\n"
		     +" where (exists (select 1\n"
		     +"                  from clientresident cr, departmentroom dr\n"
		     +"                 where cr.client_id = c.client_id\n"
		     +"                   and dr.departmentroom_id = cr.departmentroom_id\n"
		     +"                   and dr.department_id = ?) or exists\n"
		     +"        (select 1\n"
		     +"           from clientprivateperson cpp, distributionpoint dp\n"
		     +"          where cpp.client_id = c.client_id\n"
		     +"            and cpp.distributionpoint_id = dp.distributionpoint_id\n"
		     +"            and dp.department_id = ?))\n"
		     +"   And C.BudgetClient = 2\n"
		     +"   And Not Exists\n"
		     +" (select 1\n"
		     +"          from CustomerBudgetDefinition CBD2\n"
		     +"         Where CBD2.Customer_ID = C.Customer_ID\n"
		     +"           and CBD2.CUSTOMERBUDGETDEFINITION_ID != ?\n"
		     +"           And Not Exists (select 1\n"
		     +"                  from NoBudgetDepartment NBD\n"
		     +"                 Where NBD.CustomerBudgetDefinition_ID =\n"
		     +"                       CBD2.CustomerBudgetDefinition_ID\n"
		     +"                   And NBD.Department_ID = ?))";
		 
		 String sqlSelectClient
		 ="select c.client_id\n"
		+"  from client c\n"
		+" where c.budgetclient <> 1\n" 
		+"   and (exists (select 1\n"
		+"                  from ClientResident CR, DepartmentRoom DR\n"
		+"                 Where c.Client_ID = CR.Client_ID\n"
		+"                   And CR.DepartmentRoom_ID = DR.DepartmentRoom_ID\n"
		+"                   And DR.Department_ID = ?) or exists\n"
		+"        (select 1\n"
		+"           from ClientPrivatePerson CPP, DistributionPoint DP\n"
		+"          Where c.Client_ID = CPP.Client_ID\n"
		+"            And CPP.DistributionPoint_ID = DP.DistributionPoint_ID\n"
		+"            And DP.Department_ID = ?)) " 
		+" and exists (select 1\n" 
		+"          from nobudgetdepartment nd\n" 
		+"         where nd.department_id = ?\n" 
		+"           and nd.customerbudgetdefinition_id = ?)\n"
		+"        and not exists (select 1 from NOBUDGETCLIENT nc where\n" 
		+"                 nc.customerbudgetdefinition_id = ?\n" 
		+"                 and nc.client_id = c.client_id)";

		 
		 String sqlInsertIntoNoBudgetClient
		 = "insert into NOBUDGETCLIENT  ("
		 +"CUSTOMERBUDGETDEFINITION_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP )"
		 +"  values (?, ?, ?, ?)";
		 
		 // The same user ID and a fresh timestamp are written for every no-budget client row
		 // inserted below.
		 long systemUserID = getSysUserID();
		 
		 Iterator it = noBudgetDepList.iterator();
		 try {
			 stmtUpdateClient = con.prepareStatement( sqlUpdateClient);
			 stmtSelectClient= con.prepareStatement( sqlSelectClient);
			 stmtInsertIntoNoBudgetClient= con.prepareStatement( sqlInsertIntoNoBudgetClient);
			 while( it.hasNext() ){
				 NoBudgetDepartment nbd = (NoBudgetDepartment)it.next();
				 // Departments marked as no budget: clients with budgetclient 2 in that department
				 // are reset to 0, unless another budget definition of the same customer still
				 // covers the department, i.e. has no NoBudgetDepartment row for it.
				 if( nbd!=null && !nbd.isInBudget() ){
					  try{
						  stmtUpdateClient.setLong(1, nbd.getDeparment().getID());	        			
						  stmtUpdateClient.setLong(2, nbd.getDeparment().getID());
						  // Placeholders 1, 2 and 4 all take the department ID; 3 excludes the
						  // current definition from the check of other definitions.
						  stmtUpdateClient.setLong(3, cbd_id);
						  stmtUpdateClient.setLong(4, nbd.getDeparment().getID());
						  stmtUpdateClient.executeUpdate(); 
					  }catch(Exception e){
						  // A failure for one department goes to the main handler; if the handler
						  // does not throw, the loop goes on with the next department.
						  ExceptionHandlerServer.handle(e);
					  }
				 }else{
					 // In-budget entries copy every matching client not yet in NOBUDGETCLIENT for
					 // this definition into it; the select itself still requires a
					 // NoBudgetDepartment row for the department.
					 if( nbd!=null && nbd.isInBudget() ){
						    try{
						    	stmtSelectClient.setLong(1, nbd.getDeparment().getID());
				        		stmtSelectClient.setLong(2, nbd.getDeparment().getID());
				        		stmtSelectClient.setLong(3, nbd.getDeparment().getID());
				        		stmtSelectClient.setLong(4, cbd_id);
				        		stmtSelectClient.setLong(5, cbd_id);
				        		// Each reexecution replaces rsSelectClient without closing the
				        		// previous result set; only the last is closed in finally.
				        		rsSelectClient= stmtSelectClient.executeQuery();
				        		
				        		while(rsSelectClient.next()){
				        			long clientID = rsSelectClient.getLong(1);
				        			
				        			stmtInsertIntoNoBudgetClient.setLong(1, cbd_id);
				        			stmtInsertIntoNoBudgetClient.setLong(2, clientID);
				        			stmtInsertIntoNoBudgetClient.setLong(3, systemUserID);
				        			// Each client gets its own timestamp taken at the time of its
				        			// insert.
				        			stmtInsertIntoNoBudgetClient.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
				        			stmtInsertIntoNoBudgetClient.executeUpdate();
				        		}
						    }catch(Exception e){
						    	// Select or insert failures for one department are only logged, so
						    	// the remaining departments are still processed and earlier
						    	// inserts stay in the transaction.
						    	ExceptionHandlerServer.handleWithLogOnly(e,"");
						    } 
					 }
				 }
			 }
		 }catch(Exception ex){
			 ExceptionHandlerServer.handleWithLogOnly(ex,ex.getMessage());
		 }finally{
			 DbUtils.close(stmtUpdateClient);
			 DbUtils.close(rsSelectClient, stmtSelectClient);
			 DbUtils.close(stmtInsertIntoNoBudgetClient);
		 }
		
	}
}
