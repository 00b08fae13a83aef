/*
 * Stores and reads the rows of STOCKROOMSSERVICINGBU, each linking a stockroom to a business unit
 * it serves with a priority, purchase and customs flags, an optional customs employee, seven
 * per-weekday day counts and a service-day count. The constructor hands insert, update and delete
 * SQL to PDPOChild, and create, store and remove fill prepared statements whose parameter order
 * must match those strings. Reads run by business unit (loadAll variants, joined with stockroom),
 * by stockroom (loadAllBU, joined with business unit and employee), or for one pair (loadSRBU,
 * existsStockRoomServicingBU). The query methods take their connection from Transaction and close
 * only their own result set and statement. SQL errors go to ExceptionHandlerServer, after which
 * the loaders return null.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomServicingBU;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Registered with Spring as a repository bean; the row key is the pair stockroom_id and
 * businessunit_id, not a generated id.
 */
@Repository
public final class PDStockRoomServicingBU extends PDPOChild<StockRoomServicingBU>  implements IPDStockRoomServicingBU{
	public PDStockRoomServicingBU(){
		// The insert has 16 placeholders in column order, and the update has 14 set columns
		// followed by the two key columns, also 16; create and store bind by these positions, so
		// adding a column means changing both the string and the binding code.
		super("insert into STOCKROOMSSERVICINGBU (stockroom_id, priority, businessunit_id, systemuser_id, timestamp, purchasestockroom, customsdeclaration "
                                              + ", customsemployee_id, "
                                              + " logicaldays_day1   , "
                                              + " logicaldays_day2   , "
                                              + " logicaldays_day3   , "
                                              + " logicaldays_day4   , "
                                              + " logicaldays_day5   , "
                                              + " logicaldays_day6   , "
                                              + " logicaldays_day7"
                                              + "\t , servicedays ) values ( " + getParams(16) + ")",
				"update STOCKROOMSSERVICINGBU set priority = ?, systemuser_id = ?, timestamp = ?, purchasestockroom = ? "
                                              + ", customsdeclaration = ? "
                                              + " , customsemployee_id = ? "
                                              + ",  logicaldays_day1 = ?  "
                                              + ",  logicaldays_day2 = ?  "
                                              + ",  logicaldays_day3 = ?  "
                                              + ",  logicaldays_day4 = ?  "
                                              + ",  logicaldays_day5 = ?  "
                                              + ",  logicaldays_day6 = ?  "
                                              + ",  logicaldays_day7 = ? "
                                              + ",  servicedays = ? "
                                              + " where stockroom_id = ? and businessunit_id = ? "
				,"delete from STOCKROOMSSERVICINGBU where stockroom_id = ? and businessunit_id = ?" );
		// Deletes every row of one business unit, as opposed to the inherited delete that removes
		// a single stockroom and business unit pair.
		REMOVE_ALL = "delete from STOCKROOMSSERVICINGBU where businessunit_id = ?";
	}
	
	/**
	 * Column positions are fixed: 1 to 9 are link and stockroom data, 10 customsdeclaration, 11
	 * customsemployee_id, 12 to 18 the day counts, 19 servicedays. The inner join drops link rows
	 * with no matching stockroom, and loadAll appends an optional stockroom filter and the order
	 * by.
	 */
	private static final String loadAll =
      "select a.stockroom_id, a.priority, a.businessunit_id, a.systemuser_id, a.timestamp, a.purchasestockroom, b.code, b.name, b.serviceemblem, a.customsdeclaration " +
      ",a.customsemployee_id" +
      	", a.logicaldays_day1   "
        + ", a.logicaldays_day2   "
        + ", a.logicaldays_day3   "
        + ", a.logicaldays_day4   "
        + ", a.logicaldays_day5   "
        + ", a.logicaldays_day6   "
        + ", a.logicaldays_day7\t\t"
        + ",a.servicedays"
      + " from stockroomsservicingbu a, stockroom b where a.businessunit_id = ? and a.stockroom_id = b.stockroom_id ";
	
	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		// Uses the defaults: every row, no emblem filter, no preferred stockroom (-1), stored
		// priorities.
		return loadAll(parentID, false, false, -1, true);
	}
	
	@Override
	public ArrayList loadAllForEmblems(long parentID) throws ServerArchipelException {
		// Keeps only rows whose stockroom has the service emblem flag, with no preferred
		// stockroom.
		return loadAllForEmblems(parentID, -1, true);
	}
	
	@Override
	public ArrayList loadAllForEmblems(long parentID, long preferredStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException {
		return loadAll(parentID, false, true, preferredStockRoomId, useStockRoomPriority);
	}
	
	@Override
	public ArrayList loadAllForReservation(long parentID, boolean justFirstRecord, boolean onlyServiceEmblems, long prefferedStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException {
        return loadAll(parentID, justFirstRecord, onlyServiceEmblems, prefferedStockRoomId, useStockRoomPriority);
    }
	
	@Override
	public ArrayList loadAll(long parentID, boolean justFirstRecord) throws ServerArchipelException {
		return loadAll(parentID, justFirstRecord, false, -1, true);
	}
	
	/**
	 * preferredStockRoomId of -1 means none. With a preferred stockroom and useStockRoomPriority
	 * false, the query is narrowed to that stockroom and the row gets priority 1. With
	 * useStockRoomPriority true, all rows load and the preferred one is moved to the front with
	 * priorities renumbered from 1.
	 */
	public ArrayList loadAll(long parentID, boolean justFirstRecord, boolean onlyServiceEmblems, long preferredStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		String sqlStatement = loadAll;
        // The order by is appended only after any extra where condition, because a condition
        // placed after it would not be valid SQL.
        String orderBy = " order by a.priority ";
		try{	
            /* if preferredStockRoomId param is set load preferredStockRoom */
            if(preferredStockRoomId != -1 && !useStockRoomPriority)
                sqlStatement += " and a.stockroom_id = ? ";
            
            sqlStatement += orderBy;
			stmtLoadAll = con.prepareStatement(sqlStatement);
			// Parameter 2 exists only when the same condition added its placeholder above, so the
			// two conditions must stay identical.
			stmtLoadAll.setLong(1, parentID);
            if(preferredStockRoomId != -1 && !useStockRoomPriority)
				stmtLoadAll.setLong(2, preferredStockRoomId);
			rs = stmtLoadAll.executeQuery();
			ArrayList objectList = new ArrayList();
			while (rs.next()) {
				// Column 1 is the stockroom id, which becomes the object's ID.
				StockRoomServicingBU bua = new StockRoomServicingBU(rs.getLong(1));
                //if only the preferred stockroom is loaded, give it priority 1
                if(preferredStockRoomId != -1 && !useStockRoomPriority)
                    bua.setPriority(1);
                else
                    bua.setPriority(rs.getInt(2));
				// Column 3 is not read; the business unit comes from parentID, which the where
				// clause makes equal to it.
				bua.setBusinessUnit(new BusinessUnit(parentID));
                bua.setSystemUserID(rs.getLong(4));
				bua.setTimestamp(rs.getTimestamp(5));
                // Any value other than "Y", including SQL NULL, maps to false.
                bua.setPurchaseStockroom("Y".equals(rs.getString(6)) ? true : false);
                bua.setCode(rs.getString(7));
                bua.setName(rs.getString(8));
                bua.setServiceEmblem("Y".equals(rs.getString(9)) ? true : false);
                // Reading continues from column 10, customsdeclaration.
                int index = 10;
                bua.setCustomsDeclaration("Y".equals(rs.getString(index++)) ? true : false);
                // getLong returns 0 for SQL NULL, so wasNull is what tells an absent customs
                // employee apart; when absent the employee stays unset.
                long customsemployeeId = rs.getLong(index++);            	
                if(!rs.wasNull())
                	bua.setCustomsEmployee(new Employee(customsemployeeId));   
                // SQL NULL day counts read as 0.
                bua.setLogicalDaysDay1(rs.getInt(index++));
                bua.setLogicalDaysDay2(rs.getInt(index++));
                bua.setLogicalDaysDay3(rs.getInt(index++));
                bua.setLogicalDaysDay4(rs.getInt(index++));
                bua.setLogicalDaysDay5(rs.getInt(index++));
                bua.setLogicalDaysDay6(rs.getInt(index++));
                bua.setLogicalDaysDay7(rs.getInt(index++));
                bua.setServiceDays(rs.getInt(index++));
                // Rows are filtered after mapping, so with onlyServiceEmblems a non-emblem row is
                // skipped and the loop goes on to the next row.
                if ((onlyServiceEmblems && bua.isServiceEmblem()) || !onlyServiceEmblems)
                      objectList.add(bua);
                // Stops after the first row kept when only one record is wanted, or after the first
                // row read when the query was narrowed to the preferred stockroom.
                if ((justFirstRecord == true && !objectList.isEmpty()) || (preferredStockRoomId != -1 && !useStockRoomPriority))
                    break;
			}
            
            /* if useStockRoomPriority */
            if(preferredStockRoomId != -1 && useStockRoomPriority){
                // Stays -1 unless the preferred stockroom is found in the list with a priority
                // above 1.
                int indxHighPrior = -1;
                //loop list and search preferrred stockRoom
                for(int i = 0; i < objectList.size(); i++){
                    StockRoomServicingBU sr = (StockRoomServicingBU)objectList.get(i);
                    // A preferred stockroom that already has priority 1 or lower, or that was
                    // filtered out by the emblem or first-record options, leaves the list and its
                    // priorities unchanged.
                    if(preferredStockRoomId == sr.getID() && sr.getPriority() > 1){
                        indxHighPrior = i;
                        break;
                    }
                }
                
                if(indxHighPrior > -1){
                    /* take preferred stockroom from list at and reinsert from 0, defining it as most important */
                    StockRoomServicingBU sr = (StockRoomServicingBU)objectList.get(indxHighPrior);
                    // Example: rows A(1), B(2), C(3) with C preferred become C, A, B.
                    objectList.remove(indxHighPrior);
                    objectList.add(0, sr);
                    
                    /* reorder priority */
                    for(int i = 0; i < objectList.size(); i++){
                        StockRoomServicingBU srReorderd = (StockRoomServicingBU)objectList.get(i);
                        srReorderd.setPriority(i + 1);
                    }
                }
            }  
			return objectList;
		} catch (SQLException sqle) {
			// If the handler returns, the caller receives null rather than an empty list.
			ExceptionHandlerServer.handle(sqle);
			return null;
		} finally {
			// Closes the result set and statement; the connection from Transaction is left open.
			try {
				DbUtils.close(rs);
				if(stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (SQLException sqle) { 
            	ExceptionHandlerServer.handle(sqle); 
            }
		}
	}
	
	@Override
	public void load(StockRoomServicingBU obj) throws ServerArchipelException {}
	
	@Override
	protected long create(PreparedStatement stmt, long parentID, StockRoomServicingBU po, long sysUserID) throws SQLException {
		StockRoomServicingBU bua = po;
		Timestamp sysDate = new Timestamp(System.currentTimeMillis());
		
		stmt.setLong(1, bua.getID());
		stmt.setInt(2, bua.getPriority());
		stmt.setLong(3, parentID);
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, sysDate);
        stmt.setString(6, bua.isPurchaseStockroom() ? "Y" : "N");
        // Position 7 is customsdeclaration; positions 8 to 16 follow with index++.
        int index = 7;
        stmt.setString(index++, bua.isCustomsDeclaration() ? "Y" : "N");
        // A missing customs employee is written as SQL NULL, which the loaders turn back into an
        // unset employee.
        if(bua.getCustomsEmployee() != null){
        	stmt.setLong(index++, bua.getCustomsEmployee().getID());
        }else{
        	stmt.setNull(index++, Types.NUMERIC);
        }
        // The int day counts are bound with setLong; the column takes either.
        stmt.setLong(index++, bua.getLogicalDaysDay1());
        stmt.setLong(index++, bua.getLogicalDaysDay2());
        stmt.setLong(index++, bua.getLogicalDaysDay3());
        stmt.setLong(index++, bua.getLogicalDaysDay4());
        stmt.setLong(index++, bua.getLogicalDaysDay5());
        stmt.setLong(index++, bua.getLogicalDaysDay6());
        stmt.setLong(index++, bua.getLogicalDaysDay7());
        stmt.setLong(index++, bua.getServiceDays());
		stmt.execute();
		return bua.getID();
	}
	
	@Override
	protected void store(PreparedStatement stmt, long parentID, StockRoomServicingBU po, long sysUserID) throws SQLException {
		StockRoomServicingBU bua = po;
		Timestamp sysDate = new Timestamp(System.currentTimeMillis());
		
		int index = 1;
		stmt.setInt(index++, bua.getPriority());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, sysDate);
        stmt.setString(index++, bua.isPurchaseStockroom() ? "Y" : "N");
        stmt.setString(index++, bua.isCustomsDeclaration() ? "Y" : "N");
        if(bua.getCustomsEmployee() != null){
        	stmt.setLong(index++, bua.getCustomsEmployee().getID());
        }else{
        	stmt.setNull(index++, Types.NUMERIC);
        }
        stmt.setLong(index++, bua.getLogicalDaysDay1());
        stmt.setLong(index++, bua.getLogicalDaysDay2());
        stmt.setLong(index++, bua.getLogicalDaysDay3());
        stmt.setLong(index++, bua.getLogicalDaysDay4());
        stmt.setLong(index++, bua.getLogicalDaysDay5());
        stmt.setLong(index++, bua.getLogicalDaysDay6());
        stmt.setLong(index++, bua.getLogicalDaysDay7());
        stmt.setLong(index++, bua.getServiceDays());
        stmt.setLong(index++, po.getID());
        stmt.setLong(index++, parentID);
		int rows = stmt.executeUpdate();
		// An update that matches no pair raises an SQLException with the NO_DATA_FOUND code
		// instead of passing silently.
		if(rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}
	
	@Override
	protected String getErrorMessage(PersistentObject po) {
		StockRoomServicingBU bua = (StockRoomServicingBU)po;
		return "StockRoomServicingBU " + bua.toString();
	}
	
	@Override
	protected long getParentID(PersistentObject po) {
		StockRoomServicingBU bua = (StockRoomServicingBU)po;
		return bua.getBusinessUnit().getID();
	}
	
	@Override
    public void removeStockRoomServicingBU(long parentID, long stockroomID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
        	stmt = con.prepareStatement(REMOVE);
        	stmt.setLong(1, stockroomID);
        	stmt.setLong(2, parentID);
			int rows = stmt.executeUpdate();
			// Zero deleted rows raises an SQLException inside the try; it is caught below and
			// given to the handler, so what the caller sees depends on that handler.
			if(rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        } catch (Exception e) {
        	ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(stmt);
            } catch (Exception e1) {
            	ExceptionHandlerServer.handle(e1); 
            }
        }
    }
	
	@Override
	protected void remove(PreparedStatement stmt, long parentID, StockRoomServicingBU po) throws SQLException {
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		stmt.execute();
	}
	
	/**
	 * Column positions: 1 to 8 link and business unit data, 9 customsdeclaration, 10
	 * customsemployee_id, 11 to 17 day counts, 18 to 20 employee number, name and inactive date,
	 * 21 servicedays. The left outer join keeps rows with no customs employee, with NULL employee
	 * columns.
	 */
	private static final String loadAllBU =
      "select a.stockroom_id, a.priority, a.businessunit_id, a.systemuser_id, a.timestamp, a.purchasestockroom, b.code, b.description  " +
      ", a.customsdeclaration " +
      ",a.customsemployee_id" +
      	", a.logicaldays_day1   "
        + ", a.logicaldays_day2   "
        + ", a.logicaldays_day3   "
        + ", a.logicaldays_day4   "
        + ", a.logicaldays_day5   "
        + ", a.logicaldays_day6   "
        + ", a.logicaldays_day7, emp.employeenumber,  emp.name,  emp.dateinactive"
        + ", a.servicedays"
      + " from stockroomsservicingbu a left outer join employee emp on emp.employee_id=a.customsemployee_id, businessunit b where a.stockroom_id = ? and a.businessunit_id = b.businessunit_id ";
	
	@Override
	public ArrayList loadAllBU(long stockroomID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		try{
			stmtLoadAll = con.prepareStatement(loadAllBU);
			stmtLoadAll.setLong(1, stockroomID);
			rs = stmtLoadAll.executeQuery();
			ArrayList objectList = new ArrayList();
			while (rs.next()) {
				StockRoomServicingBU bua = new StockRoomServicingBU(rs.getLong(1));
				bua.setPriority(rs.getInt(2));
				// The business unit is read from column 3 here, since each row can belong to a
				// different unit.
				bua.setBusinessUnit(new BusinessUnit(rs.getLong(3)));
                bua.setSystemUserID(rs.getLong(4));
				bua.setTimestamp(rs.getTimestamp(5));
                bua.setPurchaseStockroom("Y".equals(rs.getString(6)) ? true : false);
                bua.getBusinessUnit().setCode(rs.getString(7));
                bua.getBusinessUnit().setDescription(rs.getString(8));
                int index = 9;
                bua.setCustomsDeclaration("Y".equals(rs.getString(index++)) ? true : false);
                long customsemployeeId = rs.getLong(index++);            	
                if(!rs.wasNull())
                	bua.setCustomsEmployee(new Employee(customsemployeeId));   
                bua.setLogicalDaysDay1(rs.getInt(index++));
                bua.setLogicalDaysDay2(rs.getInt(index++));
                bua.setLogicalDaysDay3(rs.getInt(index++));
                bua.setLogicalDaysDay4(rs.getInt(index++));
                bua.setLogicalDaysDay5(rs.getInt(index++));
                bua.setLogicalDaysDay6(rs.getInt(index++));
                bua.setLogicalDaysDay7(rs.getInt(index++));
          		// The employee columns are read only when column 10 was not NULL; otherwise index
          		// moves past all three, so servicedays is read from 21 in both cases, e.g. index
          		// goes 18 to 21.
          		if(bua.getCustomsEmployee() != null){
                	bua.getCustomsEmployee().setEmployeeNumber(rs.getLong(index++));
                	bua.getCustomsEmployee().setName(rs.getString(index++));
                	bua.getCustomsEmployee().setDateInactive(rs.getDate(index++));
        		}else{
        			index++;
        			index++;
        			index++;
        		}
                bua.setServiceDays(rs.getInt(index++));
                objectList.add(bua);
			}
			return objectList;
		} catch (SQLException sqle) {
			ExceptionHandlerServer.handle(sqle);
			return null;
		} finally {
			try {
				DbUtils.close(rs);
				if(stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (SQLException sqle) { ExceptionHandlerServer.handle(sqle); }
		}
	}
	
	@Override
	public boolean existsStockRoomServicingBU(long stockRoomID, long processBUID) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String sqlStatement =
				"select 1\n" +
			    "  from stockroomsservicingbu ssb\n" +
			    " where ssb.stockroom_id = ?\n" +
			    "   and ssb.businessunit_id = ?";
		
		try {	  			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, stockRoomID);
			stmt.setLong(2,processBUID);
			rs = stmt.executeQuery();
			if(!rs.next()) {
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}finally {
			// Closes both the result set and the statement through DbUtils.
			DbUtils.close(rs,stmt);
		}
		// Reached only when the handler returns after an error, in which case the method reports
		// true.
		return true;
	}
	
	@Override
	public StockRoomServicingBU loadSRBU(long stockRoomID, long buID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		String sqlStatement = "select a.stockroom_id, a.priority, a.businessunit_id, a.systemuser_id, a.timestamp, a.purchasestockroom, b.code, b.name, b.serviceemblem, a.customsdeclaration " +
	    ",a.customsemployee_id" +
	      	", a.logicaldays_day1   "
	        + ", a.logicaldays_day2   "
	        + ", a.logicaldays_day3   "
	        + ", a.logicaldays_day4   "
	        + ", a.logicaldays_day5   "
	        + ", a.logicaldays_day6   "
	        + ", a.logicaldays_day7\t\t"
	        + ",a.servicedays"
	        + ", b.podeliveryterm"
	      + " from stockroomsservicingbu a, stockroom b where a.stockroom_id = ? and a.businessunit_id = ? and a.stockroom_id = b.stockroom_id ";
		try{	
			stmtLoadAll = con.prepareStatement(sqlStatement);
			stmtLoadAll.setLong(1, stockRoomID);
			stmtLoadAll.setLong(2, buID);
			rs = stmtLoadAll.executeQuery();
			StockRoomServicingBU bua = null;
			if (rs.next()) {
            	int index = 1;
				bua = new StockRoomServicingBU(rs.getLong(index++));
				bua.setPriority(rs.getInt(index++));
				bua.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
				bua.setSystemUserID(rs.getLong(index++));
				bua.setTimestamp(rs.getTimestamp(index++));
                bua.setPurchaseStockroom("Y".equals(rs.getString(index++)) ? true : false);
                bua.setCode(rs.getString(index++));
                bua.setName(rs.getString(index++));
                bua.setServiceEmblem("Y".equals(rs.getString(index++)) ? true : false);
                bua.setCustomsDeclaration("Y".equals(rs.getString(index++)) ? true : false);
                // As in loadAll, wasNull separates a NULL customs employee column from an id of 0.
                long obeOperationId = rs.getLong(index++);            	
                if(!rs.wasNull())
                	bua.setCustomsEmployee(new Employee(obeOperationId));   
                bua.setLogicalDaysDay1(rs.getInt(index++));
				bua.setLogicalDaysDay2(rs.getInt(index++));
				bua.setLogicalDaysDay3(rs.getInt(index++));
                bua.setLogicalDaysDay4(rs.getInt(index++));
				bua.setLogicalDaysDay5(rs.getInt(index++));
                bua.setLogicalDaysDay6(rs.getInt(index++));
                bua.setLogicalDaysDay7(rs.getInt(index++));
                bua.setServiceDays(rs.getInt(index++));
                bua.setPoDeliveryTerm(rs.getInt(index++));
			}
			return bua;
		} catch (SQLException sqle) {
			ExceptionHandlerServer.handle(sqle);
			return null;
		} finally {
			try {
				DbUtils.close(rs);
				if(stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (SQLException sqle) { ExceptionHandlerServer.handle(sqle); }
		}
	}
	
	@Override
	public int getLogisticalDays(StockRoomServicingBU srbu, int dayNo) throws ServerArchipelException {
		int logisticalDays = 0;
		switch (dayNo) {
		case 1: logisticalDays = srbu != null ? srbu.getLogicalDaysDay1() : 0; break;
		case 2: logisticalDays = srbu != null ? srbu.getLogicalDaysDay2() : 0; break;
		case 3: logisticalDays = srbu != null ? srbu.getLogicalDaysDay3() : 0; break;
		case 4: logisticalDays = srbu != null ? srbu.getLogicalDaysDay4() : 0; break;
		case 5: logisticalDays = srbu != null ? srbu.getLogicalDaysDay5() : 0; break;
		case 6: logisticalDays = srbu != null ? srbu.getLogicalDaysDay6() : 0; break;
		case 7: logisticalDays = srbu != null ? srbu.getLogicalDaysDay7() : 0; break;
		default: break;
		}
		
		return logisticalDays;
		
	}
	
	@Override
	public StockRoom getDefaultStockroomServicingAndManagedBYBU() throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String sqlStatement =
				"select SSB.STOCKROOM_ID " + 
				" from STOCKROOMSSERVICINGBU SSB, STOCKROOM S " + 
				" where S.STOCKROOM_ID = SSB.STOCKROOM_ID " + 
				"  and SSB.BUSINESSUNIT_ID = S.MANAGEDBYBU_ID " + 
				"  and SSB.BUSINESSUNIT_ID = ?" +
				" order by SSB.PRIORITY ASC";
		try {	  			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1,getSession().getCurrentBusinessUnit().getID());
			rs = stmt.executeQuery();
			if(!rs.next()) {
				return null;
			}
	    
			return new StockRoom(rs.getLong(1));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}finally {
			DbUtils.close(rs,stmt);
		}
		return null;
	}
}
