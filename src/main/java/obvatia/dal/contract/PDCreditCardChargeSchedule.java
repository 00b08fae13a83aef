/*
 * Reads and writes credit card charge schedules in CREDITCARDCHARGESCHEDULE, plus the rows that
 * link a schedule to a customer (CUSTOMERCCCHARGESCHEDULE) or to a contract
 * (CONTRACTCOMPONENTCCCHARGESCH). The constructor puts insert and single-row select text into the
 * inherited CREATE and LOAD fields; create and loadInfo then fill statements handed to them. Every
 * other method that runs SQL prepares its own statement on Transaction.getConnection() and closes
 * it through DbUtils in a finally block. Most of them pass failures to
 * ExceptionHandlerServer.handle. If that call returns, they fall back to an empty list, -1, null
 * or false. The largest query picks the customers of the session's current plant whose schedule
 * falls due today.
 */
package obvatia.dal.contract;

import obvatia.bl.billing.ContractComponentCCChargeSch;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDCreditCardChargeSchedule;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * PersistenceDelegate of <code>CreditCardChargeSchedule</code> referenced by name <code>
 * PDCreditCardChargeSchedule</code>.
 */

/** <TABLE name="CREDITCARDCHARGESCHEDULE">
    <TABLE name="CUSTOMERCCCHARGESCHEDULE">
    <TABLE name="CONTRACTCOMPONENTCCCHARGESCH">
*/

@Repository
public class PDCreditCardChargeSchedule extends PersistenceDelegate<CreditCardChargeSchedule> 
	implements IPDCreditCardChargeSchedule{

	/**
	 * CREATE holds seven placeholders, bound in column order by create. LOAD holds one
	 * placeholder, the schedule ID, bound by loadInfo.
	 */
	public PDCreditCardChargeSchedule(){
		CREATE = getSQLInsert();
		LOAD = getSQLSelectOneRecord();
	}

	/**
	 * Column order here is what loadInfo depends on: it skips column 1 (the ID) and reads TYPE
	 * onward from position 2.
	 */
	private String getSQLSelectOneRecord(){
		return " select CREDITCARDCHARGESCHEDULE_ID, TYPE, DAYOFMONTH, DAYOFWEEK, DAYOFWEEKINMONTH, SYSTEMUSER_ID, TIMESTAMP " +
			" from CREDITCARDCHARGESCHEDULE " +
			" where CREDITCARDCHARGESCHEDULE_ID = ? ";
	}

	/**
	 * The value list from getParams(7) must match the seven listed columns, because create binds
	 * positions 1 to 7 in exactly this order.
	 */
	private String getSQLInsert(){
		return " insert into CREDITCARDCHARGESCHEDULE " +
			" (CREDITCARDCHARGESCHEDULE_ID, TYPE, DAYOFMONTH, DAYOFWEEK, DAYOFWEEKINMONTH, SYSTEMUSER_ID, TIMESTAMP) " +
			" values ( " + getParams(7) + " )";
	}

	/**
	 * The always-true "0=0" lets getCollection append an optional filter with " AND " without
	 * checking whether a where clause already exists.
	 */
	private static String getSQLSelectAll(){
		return " select CREDITCARDCHARGESCHEDULE_ID, TYPE, DAYOFMONTH, DAYOFWEEK, DAYOFWEEKINMONTH, SYSTEMUSER_ID, TIMESTAMP " +
			" from CREDITCARDCHARGESCHEDULE " +
			" where 0=0";
	}

	/**
	 * Returns every schedule row that matches the optional criteria, with all seven columns
	 * mapped. If there is no filter, all rows are returned. If ExceptionHandlerServer.handle
	 * returns after a failure, the rows read up to that point are returned.
	 */
	@Override
	public ArrayList<CreditCardChargeSchedule> getCollection(SelectionCriteria sc)
		throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CreditCardChargeSchedule> creditCardChargeScheduleList = new ArrayList<CreditCardChargeSchedule>();
		try{
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);	
			// Binding is skipped when getSQLWhere gave null, since the statement then has no
			// placeholders to fill.
			if (sqlWhere != null){
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			int index;
			while (rs.next()){
				// The column counter restarts for each row so that position 1 is always the ID
				// passed to the constructor.
				index = 1;
				CreditCardChargeSchedule creditCardChargeSchedule = new CreditCardChargeSchedule(rs.getLong(index++));
				creditCardChargeSchedule.setType(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfMonth(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeek(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeekInMonth(rs.getInt(index++));
				creditCardChargeSchedule.setSystemUserID(rs.getLong(index++));
				creditCardChargeSchedule.setTimestamp(rs.getTimestamp(index++));
				creditCardChargeScheduleList.add(creditCardChargeSchedule);
			}
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			try{
				DbUtils.close(rs, stmt);
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}
		}
		return creditCardChargeScheduleList;
	}

    /**
     * Finds the customers whose linked schedule matches today's date and whose default invoice
     * business unit belongs to the session's current plant. Each returned Customer carries a
     * partly filled CreditCardChargeSchedule: type and day fields only, with no ID. The results
     * come back ordered by schedule type.
     */
    @Override
    public List<Customer> getCustomerListScheduledForCurrentDateAndPlant() throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Customer> customerList = new ArrayList<>();
        // The date comes from the JVM's default time zone, so "today" follows the server clock
        // rather than the database clock.
        LocalDate localDate = LocalDate.now();
        // True only on the month's final day, for example 28 February in a non-leap year (length
        // 28 equals day 28) or 31 March.
        boolean isLastDayOfMonth = localDate.lengthOfMonth() == localDate.getDayOfMonth();
        // java.time numbers days from Monday = 1 to Sunday = 7, so the stored DAYOFWEEK values are
        // compared on that scale.
        int dayOfWeek = localDate.getDayOfWeek().getValue();
        // Gives the week of the month counted in blocks of seven days from the 1st, not calendar
        // weeks. Day 7 gives 6/7+1 = 1, day 8 gives 7/7+1 = 2, day 15 gives 14/7+1 = 3, and days
        // 29 to 31 give 5.
        int weekNoWithinMonth = (localDate.getDayOfMonth() - 1)/7 + 1;
        try{
            // The SQL text and the bind sequence below must agree. The extra "TYPE = ?" clause
            // exists only on the last day of the month, giving 11 placeholders that day and 10 on
            // other days.
            String sqlStatement = getCustomerListScheduledForCurrentDateSqlStatement(isLastDayOfMonth);
            int index = 1;
            stmt = con.prepareStatement(sqlStatement);
            // schedule type codes 1 to 6 are bound alongside their day criteria
            stmt.setInt(index++, localDate.getDayOfMonth());
            // Together with the day-of-month just bound, this fills the first clause: type 1 rows
            // match when their DAYOFMONTH equals today's day number.
            stmt.setInt(index++, 1);
            // Binds 2 only when the matching clause was generated. Binding it on other days would
            // shift every later value one position.
            if(isLastDayOfMonth){
                stmt.setInt(index++, 2);
            }
            // Type 3 needs both the weekday and the week number to match. For example, Tuesday the
            // 15th matches rows with DAYOFWEEK 2 and DAYOFWEEKINMONTH 3.
            stmt.setInt(index++, 3);
            stmt.setInt(index++, dayOfWeek);
            stmt.setInt(index++, weekNoWithinMonth);
            // Type 4 matches on weekday alone, so such a row is due every week on that day.
            stmt.setInt(index++, 4);
            stmt.setInt(index++, dayOfWeek);
            // Types 5 and 6 carry no date condition, so rows of those types are selected on every
            // run.
            stmt.setInt(index++, 5);
            stmt.setInt(index++, 6);
            // The plant ID takes the last position: 11 on the last day of the month, 10 otherwise.
            // It comes from the current session's business unit.
            stmt.setLong(index, getSession().getCurrentBusinessUnit().getPlant().getID());
            rs = stmt.executeQuery();
            while (rs.next()){
                index = 1;
                Customer c = new Customer(rs.getLong(index++));
                c.setNumber(rs.getLong(index++));
                c.setName(rs.getString(index++));
                c.setCurrency(new Currency(rs.getLong(index++)));
                c.setPaymentMethod(rs.getInt(index++));
                c.setPaymentType(rs.getInt(index++));
                // getLong returns 0 for SQL NULL, so wasNull is checked before attaching a default
                // invoice business unit.
                long invoiceBuId = rs.getLong(index++);
                if (!rs.wasNull()){
                    c.setDefaultInvoiceBU(new BusinessUnit(invoiceBuId));
                }
                CustomerBillingInfo cbi = new CustomerBillingInfo();
                // The profile number comes from a scalar subquery and is null when the customer
                // has no CUSTOMERBILLINGINFO row.
                cbi.setProfileNumber(rs.getString(index++));
                c.setCustomerBillingInfo(cbi);
                CreditCardChargeSchedule cccs = new CreditCardChargeSchedule();
                cccs.setType(rs.getInt(index++));
                cccs.setDayOfMonth(rs.getInt(index++));
                cccs.setDayOfWeek(rs.getInt(index++));
                cccs.setDayOfWeekInMonth(rs.getInt(index++));
                c.setCreditCardChargeSchedule(cccs);
                customerList.add(c);
            }
        }catch (Exception e){
            ExceptionHandlerServer.handle(e);
        }finally{
            DbUtils.close(rs, stmt);
        }
        return customerList;
    }

    /**
     * The SCHEDULE common table expression narrows CREDITCARDCHARGESCHEDULE to the rows due today;
     * the outer query then joins it to customer links and customers. The placeholder order in the
     * returned text is fixed and mirrored by the bind calls in
     * getCustomerListScheduledForCurrentDateAndPlant.
     */
    private String getCustomerListScheduledForCurrentDateSqlStatement(boolean isLastDayOfMonth) {

        return ("with SCHEDULE as\n") +
                (" (select CCCS.CREDITCARDCHARGESCHEDULE_ID, CCCS.TYPE, CCCS.DAYOFMONTH, CCCS.DAYOFWEEK, CCCS.DAYOFWEEKINMONTH") +
                ("     from CREDITCARDCHARGESCHEDULE CCCS\n") +
                ("   where (CCCS.DAYOFMONTH = ? and CCCS.TYPE = ?)\n") +
                ((isLastDayOfMonth ? "      or CCCS.TYPE = ?\n" : "")) +
                ("      or (CCCS.TYPE = ? and CCCS.DAYOFWEEK = ? and CCCS.DAYOFWEEKINMONTH = ?)\n") +
                ("      or (CCCS.TYPE = ? and CCCS.DAYOFWEEK = ?)\n") +
                ("      or (CCCS.TYPE = ?)\n") +
                ("      or (CCCS.TYPE = ?))\n") +
                (" select CUSTCCCS.CUSTOMER_ID,\n") +
                ("       C.CUSTOMERNUMBER,\n") +
                ("       C.NAME,\n") +
                ("       C.CURRENCY_ID,\n") +
                ("       C.PAYMENTMETHOD,\n") +
                ("       C.PAYMENTTYPE,\n") +
				("\t\t\t\tC.DEFAULTINVOICEBUSINESSUNIT_ID,\n") +
                ("       (select CBI.PROFILENUMBER from CUSTOMERBILLINGINFO CBI where CBI.CUSTOMER_ID = C.CUSTOMER_ID),\n") +
                ("       SCHEDULE.TYPE,\n") +
                ("       SCHEDULE.DAYOFMONTH,\n") +
                ("       SCHEDULE.DAYOFWEEK,\n") +
                ("       SCHEDULE.DAYOFWEEKINMONTH\n") +
                ("  from CUSTOMERCCCHARGESCHEDULE CUSTCCCS,\n") +
                ("       SCHEDULE,\n") +
                ("       CUSTOMER C\n") +
                (" where CUSTCCCS.CREDITCARDCHARGESCHEDULE_ID = SCHEDULE.CREDITCARDCHARGESCHEDULE_ID\n") +
                ("   and CUSTCCCS.CUSTOMER_ID = C.CUSTOMER_ID\n") +
                ("   and C.DEFAULTINVOICEBUSINESSUNIT_ID in \n") +
                ("       (select BU.BUSINESSUNIT_ID from BUSINESSUNIT BU where BU.PLANT_ID = ?) order by SCHEDULE.TYPE");
    }

	/**
	 * Takes the next ID for CREDITCARDCHARGESCHEDULE, writes it into the passed object before
	 * binding so the caller sees the new key, then inserts one row. The row records sysUserID and
	 * the current time, and the method returns the ID.
	 */
	@Override
    public long create(PreparedStatement stmt, CreditCardChargeSchedule creditCardChargeSchedule, long sysUserID)
		throws Exception{
		long id = -1;
		int index = 1;
		id = getTableNextID(Transaction.getConnection(), "CREDITCARDCHARGESCHEDULE");
		creditCardChargeSchedule.setID(id);
		stmt.setLong(index++, id);
		stmt.setInt(index++, creditCardChargeSchedule.getType());
		stmt.setInt(index++, creditCardChargeSchedule.getDayOfMonth());
		stmt.setLong(index++, creditCardChargeSchedule.getDayOfWeek());
		stmt.setInt(index++, creditCardChargeSchedule.getDayOfWeekInMonth());
		stmt.setLong(index++, sysUserID);
		// The insert timestamp is the application server's current time, not a database time.
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Schedule rows cannot be changed in place. Changing a schedule means linking a customer or
	 * contract to a different schedule row through the link methods.
	 */
	@Override
	public void store(PreparedStatement stmt, CreditCardChargeSchedule creditCardChargeSchedule, long sysUserID)
		throws Exception{
		throw new UnsupportedOperationException();
	}

	/**
	 * Fills type, days, system user and timestamp of the passed schedule from the row whose ID it
	 * already holds. If no row exists, it throws an SQLException whose vendor code is
	 * ExceptionHandlerServer.NO_DATA_FOUND. It closes the passed statement as well as the result
	 * set.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, CreditCardChargeSchedule creditCardChargeSchedule)
		throws SQLException{
		int index = 1;
		ResultSet rs = null;
		try{
			stmt.setLong(index++, creditCardChargeSchedule.getID());
			rs = stmt.executeQuery();
			if (!rs.next()){
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// index is already 2 after binding the ID, so reading starts at TYPE and column 1 (the
			// ID) is skipped on purpose.
			creditCardChargeSchedule.setType(rs.getInt(index++));
			creditCardChargeSchedule.setDayOfMonth(rs.getInt(index++));
			creditCardChargeSchedule.setDayOfWeek(rs.getInt(index++));
			creditCardChargeSchedule.setDayOfWeekInMonth(rs.getInt(index++));
			creditCardChargeSchedule.setSystemUserID(rs.getLong(index++));
			creditCardChargeSchedule.setTimestamp(rs.getTimestamp(index++));
		}finally{
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Looks up an existing row with the same type and three day values, which lets a caller reuse
	 * a schedule instead of inserting a duplicate. Returns -1 when none matches. If several match,
	 * it returns the first one the database yields.
	 */
	@Override
	public long getCreditCardChargeScheduleID(CreditCardChargeSchedule creditCardChargeSchedule)
		throws ServerArchipelException{
		long cccsID = -1;
		String sqlStatement = " select CREDITCARDCHARGESCHEDULE_ID" + 
			" from CREDITCARDCHARGESCHEDULE CCCS " +
			" where CCCS.TYPE = ? " +
			" AND CCCS.DAYOFMONTH = ? " + 
			" AND CCCS.DAYOFWEEK = ? " +
			" AND CCCS.DAYOFWEEKINMONTH = ? ";
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;
		try{
			stmt = con.prepareStatement(sqlStatement);
			stmt.setInt(index++, creditCardChargeSchedule.getType());
			stmt.setInt(index++, creditCardChargeSchedule.getDayOfMonth());
			stmt.setLong(index++, creditCardChargeSchedule.getDayOfWeek());
			stmt.setInt(index++, creditCardChargeSchedule.getDayOfWeekInMonth());
			rs = stmt.executeQuery();
			if (rs.next()){
				cccsID = rs.getLong(1);
			}
		}catch(SQLException e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return cccsID;
	}

	/**
	 * Inserts one customer-to-schedule link stamped with the session's system user and the current
	 * time. It does not check for an existing link; existsCustomerCCChargeSchedule answers that
	 * question.
	 */
	@Override
	public void createCustomerCCChargeScheduleLink(long customerID, long creditCardChargeScheduleID)
		throws ServerArchipelException{
		PreparedStatement stmt = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "insert into CUSTOMERCCCHARGESCHEDULE" +
		"(CUSTOMER_ID,CREDITCARDCHARGESCHEDULE_ID, SYSTEMUSER_ID, TIMESTAMP)" +
		"values (?, ?, ?, ?)";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, creditCardChargeScheduleID);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Points every link row of the customer at the given schedule and refreshes the user and time
	 * stamp. The affected row count is not read, so a customer without a link row is left
	 * unchanged.
	 */
	@Override
	public void storeCustomerCCChargeScheduleLink(long customerID, long creditCardChargeScheduleID)
		throws ServerArchipelException{
		PreparedStatement stmt = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "update CUSTOMERCCCHARGESCHEDULE" +
		" set CREDITCARDCHARGESCHEDULE_ID = ?," +
		"SYSTEMUSER_ID = ?," +
		"TIMESTAMP = ? " +
		"WHERE CUSTOMERCCCHARGESCHEDULE.CUSTOMER_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, creditCardChargeScheduleID);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 
			stmt.setLong(index++, customerID);
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Removes all schedule links of the customer; the schedule rows themselves stay.
	 */
	@Override
	public void deleteCustomerCCChargeScheduleLink(long customerID)
		throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = "delete from CUSTOMERCCCHARGESCHEDULE" + 
			" where CUSTOMER_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, customerID);
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}
	
	
	
	/*
	 * 	Link Objects
	 */
	
	@Override
	public void storeContractComponentCCChargeSchLink(long contractID, long creditCardChargeScheduleID)
			throws ServerArchipelException{
		PreparedStatement stmt = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "update CONTRACTCOMPONENTCCCHARGESCH" +
		" set CREDITCARDCHARGESCHEDULE_ID = ?," +
		"SYSTEMUSER_ID = ?," +
		"TIMESTAMP = ? " +
		"WHERE CONTRACTCOMPONENTCCCHARGESCH.CONTRACT_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, creditCardChargeScheduleID);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 
			stmt.setLong(index++, contractID);
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Inserts one contract-to-schedule link stamped with the session's system user and the current
	 * time.
	 */
	@Override
	public void createContractComponentCCChargeSchLink(long contractID, long creditCardChargeScheduleID)
		throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = "insert into CONTRACTCOMPONENTCCCHARGESCH" +
		" (CONTRACT_ID, CREDITCARDCHARGESCHEDULE_ID, SYSTEMUSER_ID, TIMESTAMP)" +
		"values (?, ?, ?, ?)";
		int index = 1;
		try{
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, contractID);
			stmt.setLong(index++, creditCardChargeScheduleID);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); 
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Only the contract ID of the passed link is used, so all link rows of that contract are
	 * deleted.
	 */
	@Override
	public void deleteContractComponentCCChargeSchLink(ContractComponentCCChargeSch contractCCCS)
		throws ServerArchipelException{
		PreparedStatement stmt = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "delete from CONTRACTCOMPONENTCCCHARGESCH" + 
			" where CONTRACT_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, contractCCCS.getContractID());
			stmt.executeUpdate();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(stmt);
		}
	}
	
	/**
	 * Returns the link row's own ID for the contract of the passed object, or -1 when the contract
	 * has no link row. If there are several, it returns the first one found.
	 */
	public long getContractComponentCCChargeSchLink(ContractComponentCCChargeSch contractCCCS)
			throws ServerArchipelException{
		long contractCCCSID = -1;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "select CONTRACTCOMPONENTCCCHARGESCH_ID" + 
			" from  CONTRACTCOMPONENTCCCHARGESCH" + 
			" where CONTRACT_ID = ?";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, contractCCCS.getContractID());
			rs = stmt.executeQuery();
			if (rs.next()){
				contractCCCSID = rs.getLong(1);
			}
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return contractCCCSID;
	}

	
	/**
	 * Returns the schedule linked to the customer, with ID, type and day fields only (system user
	 * and timestamp are not loaded). Returns null when the customer has no link.
	 */
	@Override
	public CreditCardChargeSchedule getCustomerCCChargeSchedule(long customerID)
		throws ServerArchipelException{
		CreditCardChargeSchedule creditCardChargeSchedule = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "select CCCS.CREDITCARDCHARGESCHEDULE_ID," +
			"       CCCS.TYPE," +
			"       CCCS.DAYOFMONTH," +
			"       CCCS.DAYOFWEEK," +
			"       CCCS.DAYOFWEEKINMONTH " +
			" from CUSTOMERCCCHARGESCHEDULE CCCCS, CREDITCARDCHARGESCHEDULE CCCS" + 
			" where CCCS.CREDITCARDCHARGESCHEDULE_ID = CCCCS.CREDITCARDCHARGESCHEDULE_ID" + 
			"   and CCCCS.CUSTOMER_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, customerID);
			rs = stmt.executeQuery();
			if (rs.next()){
				index = 1;
				creditCardChargeSchedule = new CreditCardChargeSchedule(rs.getLong(index++));
				creditCardChargeSchedule.setType(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfMonth(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeek(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeekInMonth(rs.getInt(index));
			}
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return creditCardChargeSchedule;
	}
	
	
	/**
	 * True when at least one CUSTOMERCCCHARGESCHEDULE row exists for the customer.
	 */
	@Override
	public boolean existsCustomerCCChargeSchedule(long customerID)
			throws ServerArchipelException{
		return existsLinkedCCChargeSchedule(customerID, "CUSTOMERCCCHARGESCHEDULE", "CUSTOMER_ID");
	}

	/**
	 * True when at least one CONTRACTCOMPONENTCCCHARGESCH row exists for the contract.
	 */
	@Override
	public boolean existsContractCCCChargeSchedule(long contractID)
			throws ServerArchipelException{
		return existsLinkedCCChargeSchedule(contractID, "CONTRACTCOMPONENTCCCHARGESCH", "CONTRACT_ID");
	}
	
	/**
	 * Table and column names cannot be bound as JDBC parameters, so they are concatenated into the
	 * text; only the ID is bound. The two callers pass fixed names. It reads only whether a first
	 * row exists, so any number of links gives true.
	 */
	private boolean existsLinkedCCChargeSchedule(long objectID, String linkedTable, String parentField)
			throws ServerArchipelException{
		boolean existsLinkToCCChargeSchedule = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "select 1 from " + linkedTable + " CCCCS" + 
			" where CCCCS." + parentField + " = ?";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, objectID);
			rs = stmt.executeQuery();
			existsLinkToCCChargeSchedule = rs.next();
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return existsLinkToCCChargeSchedule;
	}
	
	
	
	/**
	 * Same mapping as getCustomerCCChargeSchedule, but it goes through the contract link table. It
	 * returns null when the contract has no link.
	 */
	@Override
	public CreditCardChargeSchedule getContractCCChargeSchedule(long contractID)
			throws ServerArchipelException{
		CreditCardChargeSchedule creditCardChargeSchedule = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = Transaction.getConnection();
		String sqlStatement = "select CCCS.CREDITCARDCHARGESCHEDULE_ID," +
			"       CCCS.TYPE," +
			"       CCCS.DAYOFMONTH," +
			"       CCCS.DAYOFWEEK," +
			"       CCCS.DAYOFWEEKINMONTH " +
			" from CONTRACTCOMPONENTCCCHARGESCH CCCCS" + 
			", CREDITCARDCHARGESCHEDULE CCCS" +
			" where CCCS.CREDITCARDCHARGESCHEDULE_ID = CCCCS.CREDITCARDCHARGESCHEDULE_ID" + 
			"   and CCCCS.CONTRACT_ID = ? ";
		try{
			int index = 1;
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, contractID);
			rs = stmt.executeQuery();
			if (rs.next()){
				index = 1;
				creditCardChargeSchedule = new CreditCardChargeSchedule(rs.getLong(index++));
				creditCardChargeSchedule.setType(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfMonth(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeek(rs.getInt(index++));
				creditCardChargeSchedule.setDayOfWeekInMonth(rs.getInt(index));
			}
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return creditCardChargeSchedule;
	}
	
	/**
	 * Returns the latest INVOICEDATE among invoice headers whose DELTOCUSTOMER_LINK_ID equals the
	 * given ID. No schedule is applied. An aggregate without GROUP BY always yields one row, so
	 * with no invoices the value read is SQL NULL and the method returns null.
	 */
	@Override
	public Date getNextCreditCardPaymentDate(long customerID)
			throws ServerArchipelException{
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;
		Date lastInvoiceDate = null;
		try{
			sqlStatement = "select max(IH.INVOICEDATE)" +
				" from INVOICEHEADER IH " + 
				" where IH.DELTOCUSTOMER_LINK_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			if (rs.next()){
				lastInvoiceDate = rs.getDate(1);
			}
		}catch (Exception e){
			ExceptionHandlerServer.handle(e);
		}finally{
			DbUtils.close(rs, stmt);
		}
		return lastInvoiceDate;
	}
	
}
