/*
 * Maps one CustomerEnvInfo row in CUSTOMERENVINFO, keyed by CUSTOMER_ID, to and from JDBC
 * statements. The constructor sets the SQL texts, and create, store and loadInfo bind or read
 * columns by position on a statement they are handed, so each bind order must match its SQL text.
 * Municipality and waste site are kept as nullable numeric IDs and rebuilt on load as objects
 * holding only that ID. Every write stamps the given system user and the current time.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerEnvInfo;
import obvatia.bl.customer.Municipality;
import obvatia.bl.customer.WasteSite;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerEnvInfo extends PersistenceDelegate<CustomerEnvInfo> implements IPDCustomerEnvInfo {

	public PDCustomerEnvInfo() {
		// The eight listed columns must match the placeholder count passed to getParams and the
		// eight binds in create.
		CREATE = "insert into CUSTOMERENVINFO (CUSTOMER_ID, WASTEPERYEAR, MUNICIPALITY_ID, WASTESITE_ID, STARTDATEPOWEROFATT, ENDDATEPOWEROFATT, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(8) + " )"; 
		LOAD = "select CUSTOMER_ID, WASTEPERYEAR, MUNICIPALITY_ID, WASTESITE_ID, STARTDATEPOWEROFATT, ENDDATEPOWEROFATT, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERENVINFO where CUSTOMER_ID = ?";
		// CUSTOMER_ID sits last, in the where clause, so store binds the ID as its eighth
		// parameter, whereas create binds it first.
		STORE = "update CUSTOMERENVINFO set WASTEPERYEAR = ?, MUNICIPALITY_ID = ?, WASTESITE_ID = ?, STARTDATEPOWEROFATT = ?, ENDDATEPOWEROFATT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? "; 
		REMOVE = "delete from CUSTOMERENVINFO where CUSTOMER_ID = ? ";
	}
	

	@Override
	public long create(PreparedStatement stmt, CustomerEnvInfo obj, long sysUserID) throws Exception {
		CustomerEnvInfo customerEnvInfo = obj;
		int index = 1;
		// The row key is the customer's own ID; no new ID is drawn, and the same ID is returned.
		stmt.setLong(index++, customerEnvInfo.getID());
		stmt.setLong(index++, customerEnvInfo.getWastePerYear());
		// A missing municipality is written as SQL NULL, which loadInfo turns back into null
		// through wasNull.
		if (customerEnvInfo.getMunicipality() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, customerEnvInfo.getMunicipality().getID());
		}
		if (customerEnvInfo.getWasteSite() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, customerEnvInfo.getWasteSite().getID());
		}
		stmt.setDate(index++, customerEnvInfo.getStartDatePowerOfAtt());
		stmt.setDate(index++, customerEnvInfo.getEndDatePowerOfAtt());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the clock at bind time, not from the object, and the object's
		// own timestamp is not updated here.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.execute();
		return customerEnvInfo.getID();
	}


	@Override
	public void store(PreparedStatement stmt, CustomerEnvInfo obj, long sysUserID) throws Exception {
		CustomerEnvInfo customerEnvInfo = obj;
		int index = 1;
		stmt.setLong(index++, customerEnvInfo.getWastePerYear());
		if (customerEnvInfo.getMunicipality() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, customerEnvInfo.getMunicipality().getID());
		}
		if (customerEnvInfo.getWasteSite() == null) {
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, customerEnvInfo.getWasteSite().getID());
		}
		stmt.setDate(index++, customerEnvInfo.getStartDatePowerOfAtt());
		stmt.setDate(index++, customerEnvInfo.getEndDatePowerOfAtt());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, obj.getID());      
		int rows = stmt.executeUpdate();
		// Zero updated rows means no row has this CUSTOMER_ID; it is reported as an SQLException
		// with NO_DATA_FOUND as vendor code, the same signal loadInfo gives on a miss.
		if (rows == 0) 
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}


	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException	{		
		throw new UnsupportedOperationException("Method PDCustomerEnvInfo.getCollection not implemented yet");
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerEnvInfo obj) throws Exception {
		ResultSet rs = null;
		try {		
			CustomerEnvInfo customerEnvInfo = obj;
			stmt.setLong(1, customerEnvInfo.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Column 1 is CUSTOMER_ID, already known from the object, so reading starts at column
			// 2.
			int index = 2;               				     
			customerEnvInfo.setWastePerYear(rs.getLong(index++));
			// getLong yields 0 for a NULL column, so wasNull must be checked immediately
			// afterwards to tell NULL from an ID of 0.
			long id3 = rs.getLong(index++);
			if (rs.wasNull()) {
				customerEnvInfo.setMunicipality(null);
			} else {
				customerEnvInfo.setMunicipality(new Municipality(id3));
			}
			long id4 = rs.getLong(index++);
			if (rs.wasNull()) {
				customerEnvInfo.setWasteSite(null);
			} else {
				customerEnvInfo.setWasteSite(new WasteSite(id4));
			}
			customerEnvInfo.setStartDatePowerOfAtt(rs.getDate(index++));
			customerEnvInfo.setEndDatePowerOfAtt(rs.getDate(index++));
			customerEnvInfo.setSystemUserID(rs.getLong(index++));
			customerEnvInfo.setTimestamp(rs.getTimestamp(index++));
		} 
		finally {
			// Only the result set is closed here; the statement stays with the caller.
			DbUtils.close(rs);
		}
	}
	
	
}
