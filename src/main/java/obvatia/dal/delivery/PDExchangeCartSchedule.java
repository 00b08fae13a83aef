/*
 * JDBC access to the EXCHANGECARTSCHEDULE table, where each row ties an exchange cart to an
 * action, a day and a delivery scheme and records the user and time of its last write. The insert,
 * update and delete SQL built by the static helpers is handed to PDPOChild at construction, and
 * create and store fill those statements through createOrStore. Each read method takes the
 * connection from Transaction.getConnection(), reads columns by position with an index that
 * restarts at 1 for each row, passes exceptions to ExceptionHandlerServer.handle and closes the
 * result set and statement in finally. Several queries join CUSTOMERDELIVERYSCHEME to flag whether
 * the scheme and the day are active for a given customer.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartSchedule;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDExchangeCartSchedule extends PDPOChild<ExchangeCartSchedule> implements IPDExchangeCartSchedule{
	
	public PDExchangeCartSchedule() {
		// The SQL builders are static because an argument to super() cannot call instance methods
		// of an object that is not yet constructed.
		super(getSQLInsert(),getSQLUpdate(),getSQLDelete());
	}

	/**
	 * Columns are read in the exact order of getSQLSelectAll, whose parameter is the exchange cart
	 * ID, so parentID is the owning cart. Unlike getSchedulesForExchangeCart, this also runs
	 * genericLoadInfo on each row's Day and DeliveryScheme, which costs extra lookups per row.
	 */
	@Override
	public ArrayList<ExchangeCartSchedule> loadAll(long parentID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ExchangeCartSchedule> al = null;

    	try {    		
    		String loadAll =  getSQLSelectAll();
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            // The list is created only after the query has run, so it stays null if preparing or
            // executing the statement throws.
            al = new ArrayList<ExchangeCartSchedule>();
            while (rs.next()) {
            	int index = 1;
		  		ExchangeCartSchedule exchangecartschedule = new ExchangeCartSchedule(rs.getLong(index++));
                exchangecartschedule.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
                exchangecartschedule.setAction(rs.getLong(index++));
                exchangecartschedule.setDay(new Day(rs.getLong(index++)));
                genericLoadInfo(exchangecartschedule.getDay()); 
                exchangecartschedule.setDeliveryScheme(new DeliveryScheme(rs.getLong(index++)));
                genericLoadInfo(exchangecartschedule.getDeliveryScheme()); 
                exchangecartschedule.setSystemUserID(rs.getLong(index++));
                exchangecartschedule.setTimestamp(rs.getTimestamp(index++));
         		al.add(exchangecartschedule);
            }
        } catch (Exception e) {
			ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmtLoadAll);
        }
        return al;
	}
	
	/**
	 * Fills an object that already carries its ID. getSQLSelectOneRecord leaves out the ID column,
	 * so index 1 is EXCHANGECART_ID here rather than the schedule ID. Day and DeliveryScheme
	 * receive only their IDs, with no genericLoadInfo.
	 */
	@Override
	public void loadInfo(ExchangeCartSchedule exchangecartschedule) throws ServerArchipelException {
		int index = 1;
	    Connection con = Transaction.getConnection();
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    try {
	        String sqlStatement = getSQLSelectOneRecord();
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, exchangecartschedule.getID());
	        rs = stmt.executeQuery();
	        // Load 1st record
	        if (rs.next()) {
	        	exchangecartschedule.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
	        	exchangecartschedule.setAction(rs.getLong(index++));
	        	exchangecartschedule.setDay(new Day(rs.getLong(index++)));
	        	exchangecartschedule.setDeliveryScheme(new DeliveryScheme(rs.getLong(index++)));
	            exchangecartschedule.setSystemUserID(rs.getLong(index++));
	            exchangecartschedule.setTimestamp(rs.getTimestamp(index++));
	        } else throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); //$NON-NLS-1$ //$NON-NLS-2$
	    } catch (Exception e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
	    	DbUtils.close(rs, stmt);
	    }
	}

	/**
	 * The cart must be loaded before loadExchangeCartSchedule runs, because that method reaches
	 * the customer through the cart's distribution point and department.
	 */
	@Override
	public void loadDetails(ExchangeCartSchedule exchangecartschedule) throws ServerArchipelException {
		genericLoad(exchangecartschedule.getDay());
		genericLoad(exchangecartschedule.getDeliveryScheme());
		genericLoad(exchangecartschedule.getExchangeCart());
		loadExchangeCartSchedule(exchangecartschedule);
	}

	
	/**
	 * Same query and column order as loadAll, but Day and DeliveryScheme hold only their IDs.
	 * getFetchSize is a driver hint, not a row count, so it sets only the list's starting
	 * capacity.
	 */
	@Override
	public List<ExchangeCartSchedule> getSchedulesForExchangeCart(long exchangeCartID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ExchangeCartSchedule> al = null;

    	try {    		
    		String sqlStatement =  getSQLSelectAll();
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, exchangeCartID);
            rs = stmt.executeQuery();
            al = new ArrayList<ExchangeCartSchedule>(rs.getFetchSize());
            while (rs.next()) {
            	int index = 1;
		  		ExchangeCartSchedule exchangecartschedule = new ExchangeCartSchedule(rs.getLong(index++));
                exchangecartschedule.setExchangeCart(new ExchangeCart(rs.getLong(index++)));
                exchangecartschedule.setAction(rs.getLong(index++));
                exchangecartschedule.setDay(new Day(rs.getLong(index++)));
                exchangecartschedule.setDeliveryScheme(new DeliveryScheme(rs.getLong(index++)));
                exchangecartschedule.setSystemUserID(rs.getLong(index++));
                exchangecartschedule.setTimestamp(rs.getTimestamp(index++));
         		al.add(exchangecartschedule);
            }
        } catch (Exception e) {
			ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        }
        return al;
	}

	
	
	
	/**
	 * Shared by create and store, which use different parameter layouts. On create the order is
	 * ID, parentID, action, day, scheme, user, time, filling slots 1 to 7 of the insert. On store
	 * it is action, day, scheme, user, time in slots 1 to 5, then the schedule ID in slot 6 for
	 * the where clause. The cart comes from parentID and is set only on insert. The stored time is
	 * always the server's current time, never the object's timestamp. Returns the new ID on create
	 * and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt,
							  long parentID,
							  ExchangeCartSchedule exchangecartschedule,
							  long sysUserID,
							  boolean createOperation) throws SQLException{
        long id = 0;
        int index = 1;
        if (createOperation) {
            try{
            // The next ID is fetched on the statement's own connection, so it is taken inside the
            // same transaction as the insert.
            id = getTableNextID(stmt.getConnection(), "EXCHANGECARTSCHEDULE"); //$NON-NLS-1$;
            }catch(Exception ex){
                throw new java.sql.SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);//$NON-NLS-1$
            }
            // The ID is set on the object before executeUpdate runs, so the object keeps it even
            // if the insert then fails.
            exchangecartschedule.setID(id);
            stmt.setLong(index++, id);
            stmt.setLong(index++, parentID);
        }
        stmt.setLong(index++, exchangecartschedule.getAction());
        stmt.setLong(index++, exchangecartschedule.getDay().getID());
        stmt.setLong(index++, exchangecartschedule.getDeliveryScheme().getID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) stmt.setLong(index++, exchangecartschedule.getID()); 
        int rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) // an update that touched no row means the record no longer exists
        	throw new java.sql.SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); //$NON-NLS-1$ //$NON-NLS-2$
        return id;
	}
	@Override
	public long create(PreparedStatement stmt,
					  long parentID,
					  ExchangeCartSchedule exchangecartschedule,
					  long sysUserID)throws SQLException{
		return createOrStore(stmt, parentID, exchangecartschedule, sysUserID, true );
	}

	@Override
	public void store(PreparedStatement stmt,
					  long parentID,
					  ExchangeCartSchedule exchangecartschedule,
					  long sysUserID)throws SQLException{
		createOrStore(stmt, parentID, exchangecartschedule, sysUserID, false );
	}



	/**
	 * The parent of a schedule is its exchange cart, so the cart must be set. Any other
	 * PersistentObject type fails the cast.
	 */
	@Override
	public long getParentID(PersistentObject po){
		ExchangeCartSchedule exchangecartschedule = (ExchangeCartSchedule) po;
		return exchangecartschedule.getExchangeCart().getID();
	}



	/**
	 * The message is whatever ExchangeCartSchedule.toString produces.
	 */
	@Override
	public String getErrorMessage(PersistentObject po){
		ExchangeCartSchedule exchangecartschedule = (ExchangeCartSchedule) po;
		return exchangecartschedule.toString();
	}

	/**
	 * The column order here is the read order in loadAll and getSchedulesForExchangeCart. Changing
	 * one without the others shifts every value into the wrong field.
	 */
	private static String getSQLSelectAll() {
		return " select EXCHANGECARTSCHEDULE_ID, EXCHANGECART_ID, ACTION, DAY_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP " +
				" from EXCHANGECARTSCHEDULE " +
				" where EXCHANGECART_ID = ?" ;
	}

	/**
	 * The ID is left out because the caller already has it as the parameter.
	 */
	private static String getSQLSelectOneRecord()
	{
    	return " select EXCHANGECART_ID, ACTION, DAY_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP " +
		    	" from EXCHANGECARTSCHEDULE " +
		    	" where EXCHANGECARTSCHEDULE_ID = ?" ;
	}

	/**
	 * The seven columns are filled by createOrStore in this order when createOperation is true.
	 */
	private static String getSQLInsert()
	{
	    return " insert into EXCHANGECARTSCHEDULE " +
		    		" (EXCHANGECARTSCHEDULE_ID, EXCHANGECART_ID, ACTION, DAY_ID, DELIVERYSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
		    		" values ( "+getParams(7)+" )"; //$NON-NLS-1$
	}

	/**
	 * EXCHANGECART_ID is not in the set list, so store can never move a schedule to another cart.
	 */
	private static String getSQLUpdate()
	{
	    return " update EXCHANGECARTSCHEDULE " +
				" set  ACTION = ?, DAY_ID = ?, DELIVERYSCHEME_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where EXCHANGECARTSCHEDULE_ID = ?" ;
	}

	private static String getSQLDelete()
	{
    	return " delete from EXCHANGECARTSCHEDULE where EXCHANGECARTSCHEDULE_ID = ?" ; //$NON-NLS-1$
	}	
	/**
	 * Returns the delivery schemes assigned to the customer on the given day, each fully loaded
	 * through genericLoad. The result is an empty list when no row matches. Note the bind order:
	 * customer first, then day, the reverse of the argument order.
	 */
	@Override
	public List<DeliveryScheme> getDeliverySchemesForExchangeCartDay(long dayID, long customerID) 
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
		DeliveryScheme deliveryScheme;
		List<DeliveryScheme> deliverySchemeList = new ArrayList<>();
	    try {
			String sqlStatement = "select DS.DELIVERYSCHEME_ID, CDS.ACTIVE   " +
					"from CUSTOMERDELIVERYSCHEME CDS, DELIVERYSCHEME DS  " +
					"where  " +
					"  DS.DELIVERYSCHEME_ID = CDS.DELIVERYSCHEME_ID  " +
					"  and CDS.CUSTOMER_ID = ?  " +
					"  and CDS.DAY_ID = ? ";
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, customerID);
	        stmt.setLong(2, dayID);
	        rs = stmt.executeQuery();
	        while(rs.next()){
				int index = 1;
	            deliveryScheme = new DeliveryScheme(rs.getLong(index++));
				genericLoad(deliveryScheme);
				// "Y".equals yields false for null or any value other than exactly "Y", so only
				// that value marks the assignment active.
				deliveryScheme.setCustomerDeliverySchemeActive("Y".equals(rs.getString(index++)));
	            deliverySchemeList.add(deliveryScheme);
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
			DbUtils.close(rs, stmt);
	    }
	    return deliverySchemeList;
	}
	/**
	 * Returns the cart's schedule rows whose scheme and day match an assignment of the given
	 * customer, each filled through load before the customer flags are applied. The scalar
	 * subquery returns the day ID when one of the customer's departments has that delivery day,
	 * and null otherwise.
	 */
	@Override
	public List<ExchangeCartSchedule> getExchangeCartSchedulesCollection(long exchangeCartID, long customerID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
		ExchangeCartSchedule exchangeCartSchedule;
		List<ExchangeCartSchedule> exchangeCartScheduleList = new ArrayList<>();
	    try {
			String sqlStatement = "select ECS.EXCHANGECARTSCHEDULE_ID, CDS.ACTIVE, " +	
					"   (select DD.DAY_ID" +
					"    from DEPARTMENT        D,  " + 
					"         DELIVERYDAY       DD " +  
					"    where        DD.DAY_ID = CDS.DAY_ID " + 
					"      and DD.DEPARTMENT_ID = D.DEPARTMENT_ID  " + 
					"      and D.CUSTOMER_ID = CDS.CUSTOMER_ID)   " + 
					"from CUSTOMERDELIVERYSCHEME CDS, EXCHANGECARTSCHEDULE ECS  " +
					"where  " + 
					"  ECS.DELIVERYSCHEME_ID = CDS.DELIVERYSCHEME_ID  " + 
					"  and CDS.DAY_ID = ECS.DAY_ID  " + 
					"  and CDS.CUSTOMER_ID = ?  " + 
					"  and ECS.EXCHANGECART_ID = ?";
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, customerID);
	        stmt.setLong(2, exchangeCartID);
	        rs = stmt.executeQuery();
	        while(rs.next()){
				int index = 1;
	            exchangeCartSchedule = new ExchangeCartSchedule(rs.getLong(index++));
				// The flags are set after load, so these values replace whatever load leaves on
				// the scheme and day.
				load(exchangeCartSchedule);
				exchangeCartSchedule.getDeliveryScheme().setCustomerDeliverySchemeActive("Y".equals(rs.getString(index++)));
				// no matching delivery day of the customer's departments marks the day as active
				long dayId = rs.getLong(index++);
				if (rs.wasNull()) {
					exchangeCartSchedule.getDay().setActiveCustomerDeliveryDay(true);
				} else if (dayId > 0) {
					exchangeCartSchedule.getDay().setActiveCustomerDeliveryDay(false);
				}
	            exchangeCartScheduleList.add(exchangeCartSchedule);
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
			DbUtils.close(rs, stmt);
	    }
	    return exchangeCartScheduleList;
	}
	
	/**
	 * Bind order follows the query, not the argument list: cart, action, day, then customer. Only
	 * the first matching row is used. The result carries just the ID, frequency and week offset,
	 * and is null when nothing matches.
	 */
	@Override
	public DeliveryScheme getDeliveryScheme(
			long exchangeCartID, 
			long customerID, 
			long dayId, 
			long action) 
	throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    try {
	        String sqlStatement = 
	        		"select DS.DELIVERYSCHEME_ID, DS.FREQUENCY, DS.OFFSETWEEK\n" + 
	        				"  from CUSTOMERDELIVERYSCHEME CDS,\n" + 
	        				"       DELIVERYSCHEME         DS,\n" + 
	        				"       EXCHANGECARTSCHEDULE   ECS\n" + 
	        				" where CDS.DELIVERYSCHEME_ID = DS.DELIVERYSCHEME_ID\n" + 
	        				"   and ECS.DELIVERYSCHEME_ID = DS.DELIVERYSCHEME_ID\n" + 
	        				"   and ECS.EXCHANGECART_ID = ?\n" + 
	        				"   and ECS.ACTION = ?\n" + 
	        				"   and ECS.DAY_ID = CDS.DAY_ID\n" + 
	        				"   and ECS.DAY_ID = ?\n" + 
	        				"   and CDS.CUSTOMER_ID = ?";
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, exchangeCartID);
	        stmt.setLong(2, action);
	        stmt.setLong(3, dayId);
	        stmt.setLong(4, customerID);
	        rs = stmt.executeQuery();
	        if (rs.next()) {
				int index = 1;
	            DeliveryScheme deliveryScheme = new DeliveryScheme(rs.getLong(index++));
	            deliveryScheme.setFrequency(rs.getInt(index++));
	            deliveryScheme.setOffsetWeek(rs.getInt(index++));
	            return deliveryScheme;
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
			DbUtils.close(rs, stmt);
	    }
	    return null;
	}	
	/**
	 * True when any schedule of any cart at a distribution point belonging to one of the
	 * customer's departments uses the scheme. A single row is enough, so the query selects a
	 * constant and the first row decides.
	 */
	@Override
	public boolean isDeliverySchemeInUseForExchangeCart(long deliverySchemeId, long customerID) 
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    try {
			String sqlStatement = "select 1\n" +
					"  from EXCHANGECARTSCHEDULE ECS,\n" +
					"       EXCHANGECART         EC,\n" +
					"       DEPARTMENT           D,\n" +
					"       DISTRIBUTIONPOINT    DP\n" +
					" where ECS.EXCHANGECART_ID = EC.EXCHANGECART_ID\n" +
					"   and DP.DEPARTMENT_ID = D.DEPARTMENT_ID\n" +
					"   and D.CUSTOMER_ID = ?\n" +
					"   and EC.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\n" +
					"   and ECS.DELIVERYSCHEME_ID = ?";
	        stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, customerID);
	        stmt.setLong(2, deliverySchemeId);
	        rs = stmt.executeQuery();
	        if (rs.next()) {
	            return true;
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
	    	DbUtils.close(rs, stmt);
	    }
	    return false;
	}
	
	/**
	 * Needs the cart's distribution point, department and customer to be loaded, as loadDetails
	 * ensures. When no assignment row exists, both flags stay as they were.
	 */
	public void loadExchangeCartSchedule(ExchangeCartSchedule exchangeCartSchedule) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sqlStatement;
	    try {
			sqlStatement = "select CDS.ACTIVE, " +	
					"   (select DD.DAY_ID" +
					"    from DEPARTMENT        D,  " + 
					"         DELIVERYDAY       DD " +  
					"    where        DD.DAY_ID = CDS.DAY_ID " + 
					"      and DD.DEPARTMENT_ID = D.DEPARTMENT_ID  " + 
					"      and D.CUSTOMER_ID = CDS.CUSTOMER_ID)   " + 
					"from CUSTOMERDELIVERYSCHEME CDS  " +
					"where  " + 
					"  CDS.DELIVERYSCHEME_ID = ?  " + 
					"  and CDS.DAY_ID = ?  " + 
					"  and CDS.CUSTOMER_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
	        stmt.setLong(1, exchangeCartSchedule.getDeliveryScheme().getID());
	        stmt.setLong(2, exchangeCartSchedule.getDay().getID());
	        stmt.setLong(3, exchangeCartSchedule.getExchangeCart().getDistributionPoint().getDepartment().getCustomer().getID());
	        rs = stmt.executeQuery();
	        if (rs.next()) {
				int index = 1;
	            exchangeCartSchedule.getDeliveryScheme().setCustomerDeliverySchemeActive(
	            		"Y".equals(rs.getString(index++)));
				long dayId = rs.getLong(index++);
				// A null subquery result means none of the customer's departments has this
				// delivery day. As in getExchangeCartSchedulesCollection, that marks the day as
				// active, and a positive ID marks it inactive.
				if (rs.wasNull()) {
					exchangeCartSchedule.getDay().setActiveCustomerDeliveryDay(true);
				} else if (dayId > 0) {
					exchangeCartSchedule.getDay().setActiveCustomerDeliveryDay(false);
				}
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
	    	DbUtils.close(rs, stmt);
	    }
	}	
	/**
	 * Builds detached schedules with no ID and no cart. Each holds a fully loaded scheme and a day
	 * carrying only its ID and day number.
	 */
	@Override
	public List<ExchangeCartSchedule> getExchangeCartSchemesForDelivery(long exchangeCartID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
	    ResultSet rs = null;
		List<ExchangeCartSchedule> exchangeCartScheduleList = new ArrayList<>();
	    try {
	        String sqlStatement = "  select ECS.DELIVERYSCHEME_ID, ECS.DAY_ID, D.DAYNUMBER" + 
	        		"    from EXCHANGECARTSCHEDULE ECS, DAY D" + 
	        		"   where ECS.ACTION = ?" + 
	        		"     and ECS.DAY_ID = D.DAY_ID" + 
	        		"     and ECS.EXCHANGECART_ID = ? ";
	        stmt = con.prepareStatement(sqlStatement);
	        // The ACTION filter is fixed at 1, so rows with any other action are never returned.
	        stmt.setLong(1, 1);
	        stmt.setLong(2, exchangeCartID);
	        rs = stmt.executeQuery();
	        while(rs.next()){
	        	ExchangeCartSchedule ecs = new ExchangeCartSchedule();
				int index = 1;
				DeliveryScheme deliveryScheme = new DeliveryScheme(rs.getLong(index++));
				genericLoad(deliveryScheme);
				ecs.setDeliveryScheme(deliveryScheme);
				Day day = new Day(rs.getLong(index++));
				// DAYNUMBER is read as a byte, so the stored values must fit in a Java byte, the
				// range -128 to 127.
				day.setDayNumber(rs.getByte(index++));
				ecs.setDay(day);
	            exchangeCartScheduleList.add(ecs);
	        }
	    } catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
	    } finally {
			DbUtils.close(rs, stmt);
	    }
	    return exchangeCartScheduleList;	}
}
