/*
 * Serves the paginated distribution point lookup for one verified customer, matched through the
 * department each point belongs to. getDistributionPointList builds a keyset-paginated query with
 * optional active, department number and distribution point number filters, binds parameters in
 * placeholder order, and maps each row through mapRSToDistributionInfoDTO. The inherited create,
 * store, loadInfo and getCollection overrides perform no database work.
 */
package obvatia.dal.rest;

import obvatia.bl.customer.DistributionPoint;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.DistributionInfoRequestDTO;
import obvatia.rest.dtos.gateway.DistributionInfoResponseDTO;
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
public class PDDistributionPointRest extends PersistenceDelegate<DistributionPoint> implements IPDDistributionPointRest {
	
	@Override
	public ArrayList<DistributionPoint> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return null;
	}

	@Override
	public long create(PreparedStatement stmt, DistributionPoint obj, long sysUserID) throws Exception {
		return 0;		
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DistributionPoint obj) throws Exception {
	}

	@Override
	public void store(PreparedStatement stmt, DistributionPoint obj, long sysUserID) throws Exception {
	}

	/**
	 * Returns at most nrRecords points, ordered by timestamp then ID, after the (lastTimestamp,
	 * cursor) pair. The returned cursor is the last ID only when another page exists, otherwise 0,
	 * and the timestamp is null when nothing matched.
	 */
	@Override
	public PaginableList<DistributionInfoResponseDTO> getDistributionPointList(PaginationRequestParamDTO paginationInfo,
			DistributionInfoRequestDTO request) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<DistributionInfoResponseDTO> distributionPointList = new ArrayList<>();
		long distributionPointID = 0;
		String timestamp = null;
		boolean hasNextPage = false;
		
		try {
			// The inner join to DEPARTMENT ties each point to the customer; the outer joins leave
			// the cost center and delivery point codes null when absent. Each optional filter adds
			// placeholders, so the binding below must mirror them exactly.
			String sqlStatement = "select DIP.DISTRIBUTIONPOINT_ID,\r\n" + 
					"       GREATEST(NVL(DIP.TIMESTAMP, ?), DIP.TIMESTAMP) as CHANGEDTIMESTAMP,\r\n" +
					"       DIP.DISTRIBUTIONPOINTNUMBER,\r\n" + 
					"       DIP.DESCRIPTION,\r\n" + 
					"       DEP.DEPARTMENTNUMBER,\r\n" + 
					"       CC.CODE,\r\n" +
					"       DELIVP.CODE,\r\n" +
					"       DIP.ACTIVE,\r\n" + 
					"       DIP.PROOFOFVISITBARCODE,\r\n" + 
					"       DIP.PACKREMARKENDDATE,\r\n" + 
					"       DIP.DELIVERREMARKENDDATE,\r\n" + 
					"       DIP.REMARKONPACKINGNOTE,\r\n" + 
					"       DIP.REMARKONDELIVERYNOTE,\r\n" + 
					"       DIP.LEGACYDISTRIBUTIONPOINTNUMBER,\r\n" + 
					"       DIP.DRIVERINSTRUCTION" + 
					"  from DISTRIBUTIONPOINT DIP\r\n" + 
					"  join DEPARTMENT DEP\r\n" + 
					"    on DIP.DEPARTMENT_ID = DEP.DEPARTMENT_ID\r\n" + 
					"  left outer join COSTCENTER CC\r\n" + 
					"    on CC.COSTCENTER_ID = DIP.COSTCENTER_ID\r\n" +
					"  left outer join DELIVERYPOINT DELIVP\r\n" + 
					"    on DELIVP.DELIVERYPOINT_ID = DIP.DELIVERYPOINT_ID\r\n" +
					" where DEP.CUSTOMER_ID = ?\r\n" + 
					(request.isOnlyActive() ? "   and DEP.ACTIVE = ?\r\n" +
							                   "   and DIP.ACTIVE = ?\r\n" : "") + 
					((request.getDepartmentNumber() != null && request.getDepartmentNumber() > 0) ?
							"   and DEP.DEPARTMENTNUMBER = ?\r\n" : "") + 
					((request.getDistributionPointNumber() != null && request.getDistributionPointNumber() > 0) ?
							"   and DIP.DISTRIBUTIONPOINTNUMBER = ?\r\n" : "") +
					"   and (DIP.TIMESTAMP > ? or (DIP.TIMESTAMP = ? and DIP.DISTRIBUTIONPOINT_ID > ?))\r\n" + 
					" order by DIP.TIMESTAMP, DIP.DISTRIBUTIONPOINT_ID\r\n" + 
					" fetch next ? ROWS only\r\n" + 
					"";
			   
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// Binds the placeholder in the select list first, ahead of the where-clause
			// parameters.
			stmt.setDate(index++, ABSDateUtils.getABSMinDate());
			stmt.setLong(index++, request.getVerifiedCustomer().getID());
			// onlyActive adds two placeholders, one for the department and one for the
			// distribution point, so both must be "Y" for a row to pass. When onlyActive is off,
			// inactive departments and inactive points are both returned.
			if (request.isOnlyActive()) {
				stmt.setString(index++, (request.isOnlyActive() ? "Y" : "N"));
				stmt.setString(index++, (request.isOnlyActive() ? "Y" : "N"));
			}			

			if (request.getDepartmentNumber() != null && request.getDepartmentNumber() > 0) {
				stmt.setLong(index++, request.getDepartmentNumber());
			}
			
			if (request.getDistributionPointNumber() != null && request.getDistributionPointNumber() > 0) {
				stmt.setLong(index++, request.getDistributionPointNumber());
			}
			
			// Selects rows after the cursor: a later timestamp, or an equal timestamp with a
			// higher ID. This matches the order by clause, so pages do not overlap.
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setTimestamp(index++, paginationInfo.getLastTimestamp());
			stmt.setLong(index++, paginationInfo.getCursor());
			// Fetches one row beyond the page size; the loop below stops at nrRecords, and the
			// following rs.next() detects whether that extra row exists.
			stmt.setInt(index, paginationInfo.getNrRecords() + 1);
			rs = stmt.executeQuery();

			while (distributionPointList.size() < paginationInfo.getNrRecords() && rs.next()) {
				index = 1;
				distributionPointID = rs.getLong(index++);
				// Columns 1 and 2 hold the ID and timestamp, so mapping starts at column 3.
				timestamp = rs.getTimestamp(index++).toLocalDateTime().toString();				
				DistributionInfoResponseDTO response = mapRSToDistributionInfoDTO(rs, index, request);

				distributionPointList.add(response);
			}

			hasNextPage = rs.next(); // if there is at least one more row it's hasNextPage = true

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return new PaginableList<DistributionInfoResponseDTO>(distributionPointList, hasNextPage ? distributionPointID : 0, timestamp); 
	}	

	/**
	 * Reads 13 columns starting at index, in select-list order; adding or reordering select
	 * columns requires changing this sequence to match.
	 */
	private DistributionInfoResponseDTO mapRSToDistributionInfoDTO(ResultSet rs, int index, DistributionInfoRequestDTO request) throws SQLException {
		DistributionInfoResponseDTO response = new DistributionInfoResponseDTO();
		response.setErrorCode("OK");
		response.setCustomerNumber(request.getCustomerNumber());
		response.setDistributionPointNumber(rs.getLong(index++));
		response.setDistributionPointDescription(rs.getString(index++));
		response.setDepartmentNumber(rs.getLong(index++));
		// Unlike the department mapping, missing cost center and delivery point codes are passed
		// on as null rather than "-1".
		response.setCostCenterCode(rs.getString(index++));
		response.setDeliveryPointCode(rs.getString(index++));
		response.setActive("Y".equals(rs.getString(index++)));
		response.setProofOfVisitBarcode(rs.getString(index++));
		// The end dates are read with getDate and passed to ABSDateUtils.fromDateToLong.
		response.setPackRemarkEndDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
		response.setDeliverRemarkEndDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
		response.setRemarkOnPackingNote(rs.getString(index++));
		response.setRemarkOnDeliveryNote(rs.getString(index++));
		response.setLegacyDistributionPointNumber(rs.getString(index++));
		response.setDriverInstruction(rs.getString(index));
		return response;
	}	

}
