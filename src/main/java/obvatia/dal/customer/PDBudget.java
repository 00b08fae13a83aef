/*
 * Reads and saves budget amounts per department in the BUDGET table, where each row is keyed by
 * year, month, week and department link. A monthly row has WEEK 0 and a month number; a weekly row
 * has MONTH 0 and a week number. getAllBudgetsPerYearCustomers builds one BudgetPerYearCustomer
 * for each department a web user may see for a customer and fills it from these rows.
 * updateBudgets writes edited lines back, trying an insert first and falling back to an update.
 * The web-user and department delegates held in fields serve both paths.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.BudgetPerYearCustomer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.Budget2;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBudget extends PersistenceDelegate<Budget2> implements IPDBudget {

	/**
	 * Both delegates are used without null checks: pdWEBUser in both budget methods, and
	 * pdDepartment as the fallback source of departments.
	 */
	private IPDDepartment pdDepartment;
	private IPDWEBUser pdWEBUser;

	public PDBudget() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        int index;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
        	// The select-all query ends in 'where 0=0', so any filter is appended with AND.
        	String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
	        stmt = con.prepareStatement(sqlStatement);
	        if (sqlWhere != null) {
	        	doBindVariables(stmt, sc);
	        }
            
            rs = stmt.executeQuery();
            
            al = new ArrayList<Budget2>(rs.getFetchSize());
            
            // go through the result collection; rows are not turned into objects
            while (rs.next()) {
                rs.getLong(1);
                index = 1;
                index++;
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Budget2 po) throws Exception {
	}
	@Override
	public void loadDetails(Budget2 po) throws ServerArchipelException {
	}
    @Override
	public long create(PreparedStatement stmt, Budget2 po, long sysUserID) throws Exception {
        return 0l;
	}

	@Override
	public void store(PreparedStatement stmt, Budget2 po, long sysUserID) throws Exception {
	}

	// SQL methods
	private static String getSQLSelectAll(){
		return new StringBuilder()
			.append("select")
			.append(" YEAR, MONTH, DEPARTMENT_LINK_ID, AMOUNT, SYSTEMUSER_ID, TIMESTAMP")
			.append(" from BUDGET")
			.append(" where 0=0")
			.toString();
	}
	
	private static String getSQLSelectOneRecord(){
		return new StringBuilder()
			.append("select")
			.append(" YEAR, MONTH, DEPARTMENT_LINK_ID, AMOUNT, SYSTEMUSER_ID, TIMESTAMP")
			.append(" from BUDGET")
			.append(" where null")
			.toString();
	}
	
	/**
	 * Seven placeholders in the order YEAR, MONTH, WEEK, DEPARTMENT_LINK_ID, AMOUNT,
	 * SYSTEMUSER_ID, TIMESTAMP, matching the indexes updateBudgets binds.
	 */
	private static String getSQLInsert(){
		return new StringBuilder()
			.append("insert into BUDGET")
			.append(" (YEAR, MONTH, WEEK, DEPARTMENT_LINK_ID, AMOUNT, SYSTEMUSER_ID, TIMESTAMP")
			.append(" )")
			.append(" values ( ")
			.append(getParams(7))
			.append(" )")
			.toString();
	}
	
	/**
	 * The three SET values come first, followed by the four key columns year, month, week and
	 * department, in that order.
	 */
	private static String getSQLUpdate(){
		return new StringBuilder()
			.append("update BUDGET set")
			.append(" AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ") 
			.append(" where YEAR = ? and ")
			.append(" MONTH = ? and WEEK = ? and DEPARTMENT_LINK_ID = ? ")
			.toString();
	}

	private static String getSQLDelete(){
		return new StringBuilder()
			.append("delete from BUDGET")
			.append(" where YEAR = ? and ")
			.append(" MONTH = ? and WEEK = ? and DEPARTMENT_LINK_ID = ? ")
			.toString();
	}
	
	private static String getLockAndGetUpdateInfo(){
		return new StringBuilder()
			.append("select SYSTEMUSER_ID, TIMESTAMP")
			.append(" from BUDGET")
			.append(" where null for update ")
			.toString();
	}
    
	/**
	 * Monthly view: a toWeek of 0 selects the department-only constructor and drops month 13 rows.
	 */
	@Override
	public ArrayList<BudgetPerYearCustomer> getAllMonthlyBudgetsPerYearCustomer(int year,
			long customerID, long webUserID) throws ServerArchipelException {
		return getAllBudgetsPerYearCustomers(year, customerID, false, 0, 0, webUserID);
	}

    /**
     * Period view: it still reads monthly rows, but a toWeek of 12 keeps month 13 rows and builds
     * each object with the range 0 to 12.
     */
    @Override
	public ArrayList<BudgetPerYearCustomer> getAllBudgetsPerPeriodCustomer(int year,
			long customerID, long webUserID) throws ServerArchipelException {
		return getAllBudgetsPerYearCustomers(year, customerID, false, 0, 12, webUserID);
	}

	/**
	 * Weekly view covering weeks fromWeek to toWeek, both inclusive.
	 */
	@Override
	public ArrayList<BudgetPerYearCustomer> getAllWeeklyBudgetsPerYearCustomer(int year,
			long customerID, int fromWeek, int toWeek, long webUserID) throws ServerArchipelException {
		return getAllBudgetsPerYearCustomers(year, customerID, true, fromWeek, toWeek, webUserID);
	}

    /**
     * Builds one BudgetPerYearCustomer per department, in department order, reusing a single
     * prepared statement. It returns null when no department is found or after an exception has
     * been handled.
     */
    private ArrayList<BudgetPerYearCustomer> getAllBudgetsPerYearCustomers(int year, long customerID, boolean weekly, int fromWeek, int toWeek, long webUserID) throws ServerArchipelException {
		// Departments assigned to the web user for this customer take priority; the customer's own
		// department list is used only when there are none.
		ArrayList<Department> departments = pdWEBUser.getAllDepartmentsForWEBUserAndCustomer(webUserID, customerID);
		if(departments == null || departments.isEmpty()){
			departments = pdDepartment.getInfoCollection(customerID, true);
		}
		
		if(departments == null || departments.isEmpty()){
			return null;
		}
		
		ArrayList<BudgetPerYearCustomer> result = new ArrayList<BudgetPerYearCustomer>(departments.size());
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	try {
			String sqlStatement = "select MONTH, WEEK, AMOUNT from BUDGET"
					+ " where YEAR = ? and DEPARTMENT_LINK_ID = ? ";
			
			// Monthly queries keep WEEK 0 rows; weekly queries keep MONTH 0 rows within the
			// inclusive week range and bind two more parameters.
			if(weekly){
				sqlStatement = sqlStatement
						+ " and MONTH = 0 and WEEK >= ? and WEEK <= ?";
			}else{
				sqlStatement = sqlStatement + " and WEEK = 0 ";
			}
			
			stmt = con.prepareStatement(sqlStatement);
			for (Iterator iterator = departments.iterator(); iterator.hasNext();) {
				BudgetPerYearCustomer budgetYC;
				Department dep = (Department) iterator.next();
				if(weekly){
					budgetYC = new BudgetPerYearCustomer(dep.getID(), fromWeek, toWeek);
				}else{
					if(toWeek == 0){
						budgetYC = new BudgetPerYearCustomer(dep.getID());
					}else{
						budgetYC = new BudgetPerYearCustomer(dep.getID(), fromWeek, toWeek);
					}
				}
				
				budgetYC.setYear(year);
    			budgetYC.setDepartment(dep);
				
				// Clears the previous department's values before this department's are bound.
				stmt.clearParameters();
				stmt.setInt(1, year);
				stmt.setLong(2, dep.getID());
				if(weekly){
					stmt.setInt(3, fromWeek);
					stmt.setInt(4, toWeek);
				}
				// The object is added before querying, so a department with no rows still appears
				// with whatever its constructor set.
				result.add(budgetYC);
				
				rs = stmt.executeQuery();
				
				while (rs.next()) {
					// i is the week number for weekly rows and the month number otherwise.
					int i = (weekly ? rs.getInt(2) : rs.getInt(1));
					// The second group holds only for a monthly call with toWeek 0, and then the
					// first group reduces to i == 13. So the only rows skipped are month 13 rows
					// in the plain monthly view; weekly and period calls keep every row.
					if((weekly ||
							toWeek == 0 && i == 13 ||
							toWeek !=0) && (!weekly && toWeek == 0)){
						continue;
					}
					
					// Numbers in the table start at 1, so month 3 or week 3 goes to slot 2.
					budgetYC.setBudget(i-1, rs.getInt(3));
				}
				// Each result set is closed before the next department's query; the finally block
				// closes the last one together with the statement.
				rs.close();
			}    		
    	} catch (Exception e) {
    		ExceptionHandlerServer.handle(e);
    		return null;
		}  finally {
      	  DbUtils.close(rs, stmt);
        }
		
		return result;
	}

    /**
     * Saves every selected value of each line with one shared timestamp and the user from
     * getSysUserID; webUserId only chooses the locale that decides how many weeks a year has.
     */
    @Override
	public void updateBudgets(ArrayList lines, long webUserId) throws ServerArchipelException {
		if(lines == null || lines.isEmpty()){
			return;
		}
		Connection con = Transaction.getConnection();
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        Locale locale = null;
        WEBUser webUser = null;

        PreparedStatement stmtCreate = null;
		PreparedStatement stmtUpdate = null;
		PreparedStatement stmtDelete = null;
    	try {
    		webUser = new WEBUser(webUserId);
    		//load only the required attributes
    		genericLoadInfo(webUser);
            pdWEBUser.loadLanguagePerWebUser(webUser);
            // Without a language or locale on the web user, the JVM's default locale is used.
            if (webUser.getLanguage() != null)
                locale = webUser.getLanguage().getLocale();
            if (locale == null)
                locale = Locale.getDefault();

	        stmtCreate = con.prepareStatement(getSQLInsert());
	        stmtUpdate = con.prepareStatement(getSQLUpdate());
	        stmtDelete = con.prepareStatement(getSQLDelete());

	        for (Iterator it = lines.iterator(); it.hasNext();) {
	        	int length;
	        	BudgetPerYearCustomer budgetYC = (BudgetPerYearCustomer) it.next();
                //monthly budgets have 12 or 13 elements, depending on the length of the web array
                length = budgetYC.isWeekly() ? ABSDateUtils.getWeeksInYear(budgetYC.getYear(), locale) : ((budgetYC.getBudgetWeb().length == 13) ? 13 : 12);
                // for monthly budgets month 13 is always written, taken from the web array
				for (int i = 0; i < length; i++) {
	        		// Apart from month 13, a slot is saved only when an update flag exists at that
	        		// index and is set, so a shorter flag array leaves the later slots unsaved.
	        		if ((!budgetYC.isWeekly() && i == 12)
	        				|| (budgetYC.getUpdateFlags().length > i && budgetYC.isUpdateFlag(i))) {
		        		try {
		        			// Month and week exclude each other: slot i of a monthly line is MONTH
		        			// i+1 with WEEK 0, and slot i of a weekly line is MONTH 0 with WEEK
		        			// i+1.
		        			stmtCreate.setInt(1, budgetYC.getYear());
		        			stmtCreate.setInt(2, budgetYC.isWeekly() ? 0 : i + 1);
		        			stmtCreate.setInt(3, budgetYC.isWeekly() ? i + 1 : 0);
		        			stmtCreate.setLong(4, budgetYC.getDepartment().getID());
		        			stmtCreate.setInt(5, (!budgetYC.isWeekly() && i == 12) ? budgetYC.getBudgetWeb()[i].intValue():budgetYC.getBudget(i));
		        			stmtCreate.setLong(6, getSysUserID());
		        			stmtCreate.setTimestamp(7, timestamp);
		        			stmtCreate.execute();
		        		} catch (Exception e) {
		        			stmtUpdate.setInt(1, (!budgetYC.isWeekly() && i == 12) ? budgetYC.getBudgetWeb()[i].intValue():budgetYC.getBudget(i));
	        			stmtUpdate.setLong(2, getSysUserID());
	        			stmtUpdate.setTimestamp(3, timestamp);
		        			stmtUpdate.setInt(4, budgetYC.getYear());
		        			stmtUpdate.setInt(5, budgetYC.isWeekly() ? 0 : i + 1);
        					stmtUpdate.setInt(6, budgetYC.isWeekly() ? i + 1 : 0);
		        			stmtUpdate.setLong(7, budgetYC.getDepartment().getID());
	        				stmtUpdate.execute();
	        			}

	        		}
	        	}
	        }
    	} catch (Exception e) {
    		ExceptionHandlerServer.handle(e);
		} finally {
			// Closes whichever statements were prepared, passing any close failure to the same
			// handler.
			try {
	    		if(stmtCreate != null){
	    			stmtCreate.close();
	    		}
	    		if(stmtUpdate != null){
	    			stmtUpdate.close();
	    		}
	    		if(stmtDelete != null){
	    			stmtDelete.close();
	    		}
			} catch (Exception e) {
	    		ExceptionHandlerServer.handle(e);
			}
        }
	}
	
}
