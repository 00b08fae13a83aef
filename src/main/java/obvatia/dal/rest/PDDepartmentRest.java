/*
 * Serves the paginated department lookup for one verified customer. getDepartmentList builds a
 * keyset-paginated SQL query whose optional filters depend on the request, binds parameters in the
 * order the placeholders appear, and maps each row through mapRSToDepartmentInfoDTO. When the
 * request's fields include "deliveryInfo", each row triggers a separate getDeliveryDays query, and
 * setDeliveryDay turns the returned day numbers into weekday flags. The inherited create, store,
 * loadInfo and getCollection overrides do no database work and only return zero or an empty list
 * where a value is needed. Both queries use the connection from Transaction.getConnection and
 * close only their own result set and statement.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.Department;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.DepartmentDeliveryInfo;
import obvatia.rest.dtos.gateway.DepartmentGeneralInfo;
import obvatia.rest.dtos.gateway.DepartmentInfoRequestDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoResponseDTO;
import obvatia.rest.dtos.gateway.DepartmentMainInfo;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PDDepartmentRest extends PersistenceDelegate<Department> implements IPDDepartmentRest {

	/**
	 * Error code placed on every mapped department response; mapRSToDepartmentInfoDTO sets it
	 * unconditionally.
	 */
	public static final String CODE_OK = "OK";
	/**
	 * Selects the distinct day numbers on which the customer has delivery days, leaving out any
	 * day that has a DELIVERYDAY row for the given department, in ascending order; the
	 * placeholders are customer ID, then department ID.
	 */
	private static final String LOAD_DELIVERYDAYS = "select distinct D.DAYNUMBER\r\n" + 
			"  from CUSTOMERDELIVERYDAY CDD\r\n" + 
			"  join DAY D\r\n" + 
			"    on CDD.DAY_ID = D.DAY_ID\r\n" + 
			" where CDD.CUSTOMER_ID = ?\r\n" + 
			"   and not exists (select 1\r\n" + 
			"          from DELIVERYDAY\r\n" + 
			"         where DEPARTMENT_ID = ?\r\n" + 
			"           and CDD.DAY_ID = DELIVERYDAY.DAY_ID)\r\n" + 
			" order by D.DAYNUMBER\r\n" + 
			"";
	
	@Override
	public ArrayList<Department> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<Department>();
	}

	@Override
	public long create(PreparedStatement stmt, Department obj, long sysUserID) throws Exception {
		return 0;		
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Department obj) throws Exception {
	}

	@Override
	public void store(PreparedStatement stmt, Department obj, long sysUserID) throws Exception {
	}

	/**
	 * Returns at most nrRecords departments ordered by timestamp, then ID, starting after the
	 * (lastTimestamp, cursor) pair. The returned cursor is the last row's ID only when more rows
	 * exist, otherwise 0; the timestamp is the last row's, or null when no row matched.
	 */
	@Override
	public PaginableList<DepartmentInfoResponseDTO> getDepartmentList(PaginationRequestParamDTO paginationInfo,
			DepartmentInfoRequestDTO request) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<DepartmentInfoResponseDTO> departmentList = new ArrayList<>();
		long departmentID = 0;
		String timestamp = null;
		boolean hasNextPage = false;
		
		try {
			// The ACTIVE and DEPARTMENTNUMBER filters appear only when requested, so the
			// placeholder count varies and the binding code below must add exactly the same
			// optional parameters in the same order.
			String sqlStatement = "select D.DEPARTMENT_ID,\r\n" + 
					"       GREATEST(NVL(D.TIMESTAMP, ?), D.TIMESTAMP) as CHANGEDTIMESTAMP,\r\n" + 					
					"       D.DEPARTMENTNUMBER,\r\n" + 
					"       D.LEGACYDEPARTMENTCODE,\r\n" + 
					"       D.DESCRIPTION,\r\n" + 
					"       D.ACTIVE,\r\n" + 
					"       CC.CODE,\r\n" + 
					"       CP.CONTACTPERSONNUMBER,\r\n" + 
					"       D.DELNOTETOEMAIL,\r\n" + 
					"       D.OCCUPANCY,\r\n" + 
					"       D.STANDARDPACKAMOUNT,\r\n" + 
					"       PD.CODE,\r\n" + 
					"       D.BULKDELIVERIESDEPT\r\n" + 					
					"  from DEPARTMENT D\r\n" + 
					"  left outer join CONTACTPERSON CP\r\n" + 
					"    on CP.CONTACTPERSON_ID = D.CONTACTPERSON_ID\r\n" + 
					"  left outer join COSTCENTER CC\r\n" + 
					"    on CC.COSTCENTER_ID = D.COSTCENTER_ID\r\n" + 
					"  left outer join PLANTDEPARTMENT PD\r\n" + 
					"    on PD.PLANTDEPARTMENT_ID = D.PLANTDEPARTMENT_ID\r\n" + 
					" where D.CUSTOMER_ID = ?\r\n" + 					
					(request.isOnlyActive() ? "   and D.ACTIVE = ?\r\n" : "") + 					
					((request.getDepartmentNumber() != null && request.getDepartmentNumber() > 0) ? " and D.DEPARTMENTNUMBER = ? \r\n" : "") +
					"   and (D.TIMESTAMP > ? or (D.TIMESTAMP = ? and D.DEPARTMENT_ID > ?))\r\n" + 
					" order by D.TIMESTAMP, D.DEPARTMENT_ID\r\n" + 
					" fetch next ? ROWS only\r\n" + 
					"";
			   
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// This placeholder sits in the select list, so it is bound before the customer ID from
			// the where clause.
			stmt.setDate(index++, ABSDateUtils.getABSMinDate());
			stmt.setLong(index++, request.getVerifiedCustomer().getID());
			// The ternary always yields "Y" here, because this branch only runs when onlyActive is
			// set; with onlyActive false there is no ACTIVE filter, and both active and inactive
			// departments are returned.
			if (request.isOnlyActive()) {
				stmt.setString(index++, (request.isOnlyActive() ? "Y" : "N"));				
			}
			
			if (request.getDepartmentNumber() != null && request.getDepartmentNumber() > 0) {
				stmt.setLong(index++, request.getDepartmentNumber());				
			}
			
			// Keyset condition: rows with a later timestamp, or the same timestamp and a higher
			// ID. Example: the previous page ended at timestamp t with ID 57, so this page holds
			// IDs above 57 at t and any row after t, with no overlap because the order by uses the
			// same two columns.
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setLong(index++, paginationInfo.getCursor());
			// Fetches one row beyond the page size so that its presence can signal another page;
			// for example, nrRecords 10 fetches up to 11 rows.
			stmt.setInt(index, paginationInfo.getNrRecords() + 1);
			rs = stmt.executeQuery();

			// The size check comes before rs.next() so the lookahead row is not consumed here; the
			// rs.next() after the loop reads it instead.
			while (departmentList.size() < paginationInfo.getNrRecords() && rs.next()) {
				index = 1;
				departmentID = rs.getLong(index++);	
				// Columns 1 and 2 are read here, so mapping continues from column 3.
				timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();
				DepartmentInfoResponseDTO response = mapRSToDepartmentInfoDTO(rs, index, request);
				// add delivery info, if requested
				if (request.getFields() != null && request.getFields().contains("deliveryInfo")) {
					// Runs one extra query per department row.
					response.setDeliveryInfo(getDeliveryDays(request.getVerifiedCustomer().getID(), departmentID));
				}
				departmentList.add(response);
			}

			hasNextPage = rs.next(); // if there is at least one more row it's hasNextPage = true

		} catch (Exception e) {
			// If the handler returns instead of throwing, the method still returns the rows
			// collected before the failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Example: 11 rows fetched for nrRecords 10 give 10 items, and the tenth row's ID and
		// timestamp become the next cursor.
		return new PaginableList<DepartmentInfoResponseDTO>(departmentList, hasNextPage ? departmentID : 0, timestamp); 
	}

	/**
	 * Reads columns from index onward in select-list order. The general-info columns 7 to 13 are
	 * read only when "generalInfo" is requested; otherwise they are skipped.
	 */
	private DepartmentInfoResponseDTO mapRSToDepartmentInfoDTO(ResultSet rs, int index, DepartmentInfoRequestDTO request) throws SQLException {
		DepartmentInfoResponseDTO response = new DepartmentInfoResponseDTO();
		response.setErrorCode(CODE_OK);
		
		DepartmentMainInfo mainInfo = new DepartmentMainInfo();
		mainInfo.setCustomerNumber(request.getCustomerNumber());
		mainInfo.setDepartmentNumber(rs.getLong(index++));		
		mainInfo.setLegacyCode(rs.getString(index++));
		mainInfo.setDescription(rs.getString(index++));
		mainInfo.setActive("Y".equals(rs.getString(index++)));
		
		if (request.getFields() != null && request.getFields().contains("generalInfo")) {
			DepartmentGeneralInfo generalInfo = new DepartmentGeneralInfo();
			String costCenterCode = rs.getString(index++);
			// wasNull reports on the value just read, so a cost center, contact person or plant
			// department missing from the outer joins becomes "-1" rather than null.
			generalInfo.setCostCenterCode(rs.wasNull() ? "-1" : costCenterCode);
			String contactPersonCode = rs.getString(index++);
			generalInfo.setContactPersonCode(rs.wasNull() ? "-1" : contactPersonCode);
			generalInfo.setSendDelNoteToEmail("Y".equals(rs.getString(index++)));
			generalInfo.setCurrentOccupancy(rs.getLong(index++));
			generalInfo.setStandardPackAmount("Y".equals(rs.getString(index++)));
			String plantDepartmentCode = rs.getString(index++);
			generalInfo.setPlantDepartmentCode(rs.wasNull() ? "-1" : plantDepartmentCode);
			generalInfo.setBulkDeliveriesDept("Y".equals(rs.getString(index++)));		
			
			response.setGeneralInfo(generalInfo);
		}
		
		response.setMainInfo(mainInfo);
		return response;
	}

	/**
	 * Builds weekday flags for one department; days not returned by LOAD_DELIVERYDAYS keep the
	 * DepartmentDeliveryInfo defaults.
	 */
	private DepartmentDeliveryInfo getDeliveryDays(long customerID, long departmentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DepartmentDeliveryInfo deliveryInfo = new DepartmentDeliveryInfo();		
		
		try {
			String sqlStatement = LOAD_DELIVERYDAYS;												   
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, departmentID);			
			rs = stmt.executeQuery();

			while (rs.next()) {				
				setDeliveryDay(deliveryInfo, rs.getInt(1));
			}			
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return deliveryInfo; 
	}

	/**
	 * Day numbers 1 to 6 map to Monday through Saturday.
	 */
	private void setDeliveryDay(DepartmentDeliveryInfo deliveryInfo, int dayNumber) {
		switch (dayNumber) {
		case 1:
			deliveryInfo.setDeliveryMonday(true);
			break;
		case 2:
			deliveryInfo.setDeliveryTuesday(true);
			break;
		case 3:
			deliveryInfo.setDeliveryWednesday(true);
			break;
		case 4:
			deliveryInfo.setDeliveryThursday(true);
			break;
		case 5:
			deliveryInfo.setDeliveryFriday(true);
			break;
		case 6:
			deliveryInfo.setDeliverySaturday(true);
			break;
		// Any other number, including 7 or 0, sets Sunday.
		default:
			deliveryInfo.setDeliverySunday(true);
			break;
		}
	}

}
