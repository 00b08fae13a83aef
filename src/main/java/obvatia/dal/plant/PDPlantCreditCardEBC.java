/*
 * Persists the card-payment settings of one plant as a single PLANTCREDITCARDEBC row keyed by
 * PLANT_ID, mapping every column to and from a PlantCreditCardEBC object. The constructor fills
 * the inherited CREATE, STORE, LOAD and REMOVE SQL strings, and loadInfo, create and store bind
 * and run statements prepared from them. createOrUpdatePlantCreditCardEBC instead prepares its own
 * MERGE on the current transaction's connection. Every write path stores TESTAPI only when the
 * environment is 0 and writes NULL otherwise, and stamps the row with the current time and a
 * system user ID. Loading applies the same environment rule when reading TESTAPI back.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantCreditCardEBC;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * All binding is positional, so the column order in each SQL string below must match the bind
 * order in createOrStore, loadInfo and the MERGE binder.
 */
@Repository
public final class PDPlantCreditCardEBC extends PersistenceDelegate<PlantCreditCardEBC> implements IPDPlantCreditCardEBC {

	public PDPlantCreditCardEBC() {
		// CREATE names 18 columns with PLANT_ID first, so an insert binds the ID at position 1 and
		// MESSAGE at position 18.
		CREATE = "insert into PLANTCREDITCARDEBC ( PLANT_ID, ENVIRONMENT, TESTAPI, PINCODE, SOURCEKEY, CLIENT_IP, " +
				"SYSTEMUSER_ID, TIMESTAMP, USERID, PASSWORD, SECURITYID, TESTUSERID, TESTPASSWORD, TESTSECURITYID, "+
				"MINPAYMENTAMOUNT, SURCHARGEPERCENTAGE, MAXSURCHARGEAMOUNT, MESSAGE) values (" + getParams(18) + ")";

		// STORE puts PLANT_ID last, in the where clause: an update binds ENVIRONMENT at 1 through
		// MESSAGE at 17 and the ID at 18.
		STORE = "update PLANTCREDITCARDEBC set  ENVIRONMENT = ?, TESTAPI = ?, PINCODE = ?, SOURCEKEY = ?, CLIENT_IP = ?, " +
				"SYSTEMUSER_ID = ?, TIMESTAMP = ?, USERID = ?, PASSWORD = ?, SECURITYID = ?, TESTUSERID = ?, TESTPASSWORD = ?, " +
				"TESTSECURITYID = ?, MINPAYMENTAMOUNT = ?, SURCHARGEPERCENTAGE = ?, MAXSURCHARGEAMOUNT = ?, MESSAGE = ?  " +
				" where PLANT_ID = ? ";

		// LOAD selects the 17 non-key columns in the same order loadInfo reads them, starting with
		// ENVIRONMENT at index 1.
		LOAD = "select ENVIRONMENT, TESTAPI, PINCODE, SOURCEKEY, CLIENT_IP, " +
				"SYSTEMUSER_ID, TIMESTAMP, USERID, PASSWORD, SECURITYID, TESTUSERID, TESTPASSWORD, TESTSECURITYID, "+
				"MINPAYMENTAMOUNT, SURCHARGEPERCENTAGE, MAXSURCHARGEAMOUNT, MESSAGE " +
				"from PLANTCREDITCARDEBC where PLANT_ID = ? ";
		
		REMOVE = "delete from PLANTCREDITCARDEBC where PLANT_ID = ?";
	}

	/**
	 * Binds the object's ID as PLANT_ID and reads the single matching row into that same object.
	 * The finally block closes both the result set and the passed-in statement, so the caller must
	 * not reuse stmt. No matching row raises an SQLException carrying NO_DATA_FOUND.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt , PlantCreditCardEBC po) throws Exception {
		ResultSet rs = null;
		try { 
			final PlantCreditCardEBC ccCredentials = po;

			stmt.setLong(1, ccCredentials.getID());            
			rs = stmt.executeQuery();
			if ( rs.next() ) {
				int idx=1;
				ccCredentials.setEnvironment(rs.getInt(idx++));
				
				final String api = rs.getString(idx++);
				// TESTAPI is kept only for environment 0; for any other environment the read value
				// is discarded and TestApi becomes null, matching what the write paths store.
				if(ccCredentials.getEnvironment() == 0) {
					ccCredentials.setTestApi(api);
				} else {
					ccCredentials.setTestApi(null);
				}
				
				ccCredentials.setPinCode(rs.getString(idx++));
				ccCredentials.setSourceKey(rs.getString(idx++));
				ccCredentials.setClientIP(rs.getString(idx++));
				ccCredentials.setSystemUserID(rs.getLong(idx++));
				ccCredentials.setTimestamp(rs.getTimestamp(idx++));
				ccCredentials.setUserID(rs.getString(idx++));
				ccCredentials.setPassword(rs.getString(idx++));
				ccCredentials.setSecurityID(rs.getString(idx++));
				ccCredentials.setTestUserID(rs.getString(idx++));
				ccCredentials.setTestPassword(rs.getString(idx++));
				ccCredentials.setTestSecurityID(rs.getString(idx++));
				ccCredentials.setMinPaymentAmount(rs.getDouble(idx++));
				ccCredentials.setSurchargePercentage(rs.getDouble(idx++));
				ccCredentials.setMaxSurchargeAmount(rs.getDouble(idx++));
				// idx is 17 here, the last selected column, so it is not incremented.
				ccCredentials.setMessage(rs.getString(idx));
			} else {
				throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
			}                                
		} finally {
			DbUtils.close( rs, stmt  );
		}	           
	}

	/**
	 * Shared binder for CREATE and STORE: index starts at 1 and advances once per column, so the
	 * key lands first on insert and last on update. It returns the object's ID on create and 0 on
	 * update. Example: updating plant 42 with environment 1 binds 1 at position 1, NULL at
	 * position 2 and 42 at position 18.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		final PlantCreditCardEBC ccCredentials = (PlantCreditCardEBC) po;
		
		if (createOperation) { 
			id = po.getID();	
			stmt.setLong(index++, id); 
		}
		
		stmt.setInt(index++, ccCredentials.getEnvironment());
		if(ccCredentials.getEnvironment() == 0) {
			stmt.setString(index++, ccCredentials.getTestApi());
		} else {
			stmt.setNull(index++, Types.VARCHAR);
		}
		
		stmt.setString(index++, ccCredentials.getPinCode());        
		stmt.setString(index++, ccCredentials.getSourceKey());        
		stmt.setString(index++, ccCredentials.getClientIP());        
		// The audit user comes from the sysUserID argument, not from the object, and the timestamp
		// is the current server time, so any timestamp already on the object is not written.
		stmt.setLong(index++, sysUserID);        
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, ccCredentials.getUserID());        
		stmt.setString(index++, ccCredentials.getPassword());
		stmt.setString(index++, ccCredentials.getSecurityID());
		stmt.setString(index++, ccCredentials.getTestUserID());        
		stmt.setString(index++, ccCredentials.getTestPassword());
		stmt.setString(index++, ccCredentials.getTestSecurityID());
		stmt.setDouble(index++, ccCredentials.getMinPaymentAmount());
		stmt.setDouble(index++, ccCredentials.getSurchargePercentage());
		stmt.setDouble(index++, ccCredentials.getMaxSurchargeAmount());
		stmt.setString(index++, ccCredentials.getMessage());

		if ( !createOperation ) {
			stmt.setLong( index++, po.getID() );
		}

		int rows = stmt.executeUpdate();

		// Only an update is checked for its row count; an update whose PLANT_ID matched no row is
		// reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException( "", "", ExceptionHandlerServer.NO_DATA_FOUND );
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PlantCreditCardEBC po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PlantCreditCardEBC po, long sysUserID ) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public ArrayList<PlantCreditCardEBC> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return new ArrayList<>();
	}
	
	/**
	 * Upserts the row in one statement: the MERGE matches on PLANT_ID, updates the 17 other
	 * columns when a row exists and otherwise inserts all 18. The insert branch has no column
	 * list, so it depends on the table's column order matching the select list. SQLExceptions go
	 * to ExceptionHandlerServer.handle, and the statement is closed either way.
	 */
	@Override
	public void createOrUpdatePlantCreditCardEBC(PlantCreditCardEBC plantCreditCardEBC) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
	  PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = 
					"merge into PLANTCREDITCARDEBC PCCEBC\n" +
					"using (select ? as PLANT_ID,\n" +
					"              ? as ENVIRONMENT,\n" +
					"              ? as TESTAPI,\n" +
					"              ? as PINCODE,\n" +
					"              ? as SOURCEKEY,\n" +
					"              ? as CLIENT_IP,\n" +
					"              ? as SYSTEMUSER_ID,\n" +
					"              ? as timestamp,\n" +
					"              ? as USERID,\n" +
					"              ? as PASSWORD,\n" +
					"              ? as SECURITYID,\n" +
					"              ? as TESTUSERID,\n" +
					"              ? as TESTPASSWORD,\n" +
					"              ? as TESTSECURITYID,\n" +
					"              ? as MINPAYMENTAMOUNT,\n" +
					"              ? as SURCHARGEPERCENTAGE,\n" +
					"              ? as MAXSURCHARGEAMOUNT,\n" +
					"              ? as MESSAGE\n" +
					"         from DUAL) P\n" +
					"on (PCCEBC.PLANT_ID = P.PLANT_ID)\n" +
					"when matched then\n" +
					"  update\n" +
					"     set PCCEBC.ENVIRONMENT         = P.ENVIRONMENT,\n" +
					"         PCCEBC.TESTAPI             = P.TESTAPI,\n" +
					"         PCCEBC.PINCODE             = P.PINCODE,\n" +
					"         PCCEBC.SOURCEKEY           = P.SOURCEKEY,\n" +
					"         PCCEBC.CLIENT_IP           = P.CLIENT_IP,\n" +
					"         PCCEBC.SYSTEMUSER_ID       = P.SYSTEMUSER_ID,\n" +
					"         PCCEBC.TIMESTAMP           = P.TIMESTAMP,\n" +
					"         PCCEBC.USERID              = P.USERID,\n" +
					"         PCCEBC.PASSWORD            = P.PASSWORD,\n" +
					"         PCCEBC.SECURITYID          = P.SECURITYID,\n" +
					"         PCCEBC.TESTUSERID          = P.TESTUSERID,\n" +
					"         PCCEBC.TESTPASSWORD        = P.TESTPASSWORD,\n" +
					"         PCCEBC.TESTSECURITYID      = P.TESTSECURITYID,\n" +
					"         PCCEBC.MINPAYMENTAMOUNT    = P.MINPAYMENTAMOUNT,\n" +
					"         PCCEBC.SURCHARGEPERCENTAGE = P.SURCHARGEPERCENTAGE,\n" +
					"         PCCEBC.MAXSURCHARGEAMOUNT  = P.MAXSURCHARGEAMOUNT,\n" +
					"         PCCEBC.MESSAGE             = P.MESSAGE\n" +
					"when not matched then\n" +
					"  insert values\n" +
					"    (P.PLANT_ID," +
					" P.ENVIRONMENT," +
					" P.TESTAPI," +
					" P.PINCODE," +
					" P.SOURCEKEY," +
					" P.CLIENT_IP," +
					" P.SYSTEMUSER_ID," +
					" P.TIMESTAMP," +
					" P.USERID," +
					" P.PASSWORD," +
					" P.SECURITYID," +
					" P.TESTUSERID," +
					" P.TESTPASSWORD," +
					" P.TESTSECURITYID, " +
					"\t\tP.MINPAYMENTAMOUNT," +
					" P.SURCHARGEPERCENTAGE," +
					" P.MAXSURCHARGEAMOUNT," +
					" P.MESSAGE)";
      stmt = con.prepareStatement(sqlStatement);
      // Binding must follow the 18 placeholders of the using-select in order, with PLANT_ID first.
      bindPlantCreditCardEBCVariablesForMergeStmt(plantCreditCardEBC, stmt);
      stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
 	}
	
	/**
	 * Binds the MERGE placeholders in the same order and with the same environment rule as
	 * createOrStore's create path. The audit user comes from the inherited getSysUserID() rather
	 * than from a parameter.
	 */
	private void bindPlantCreditCardEBCVariablesForMergeStmt(PlantCreditCardEBC plantCreditCardEBC, PreparedStatement stmt) throws SQLException {
		int idx = 1;
		stmt.setLong(idx++, plantCreditCardEBC.getID());
		stmt.setInt(idx++, plantCreditCardEBC.getEnvironment());
		if(plantCreditCardEBC.getEnvironment() == 0)
			stmt.setString(idx++, plantCreditCardEBC.getTestApi());
		else
			stmt.setNull(idx++, Types.VARCHAR);
		stmt.setString(idx++, plantCreditCardEBC.getPinCode());        
		stmt.setString(idx++, plantCreditCardEBC.getSourceKey());        
		stmt.setString(idx++, plantCreditCardEBC.getClientIP());        
		stmt.setLong(idx++, getSysUserID());
		stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(idx++, plantCreditCardEBC.getUserID());
		stmt.setString(idx++, plantCreditCardEBC.getPassword());
		stmt.setString(idx++, plantCreditCardEBC.getSecurityID());
		stmt.setString(idx++, plantCreditCardEBC.getTestUserID());        
		stmt.setString(idx++, plantCreditCardEBC.getTestPassword());
		stmt.setString(idx++, plantCreditCardEBC.getTestSecurityID());
		stmt.setDouble(idx++,plantCreditCardEBC.getMinPaymentAmount());
		stmt.setDouble(idx++,plantCreditCardEBC.getSurchargePercentage());
		stmt.setDouble(idx++,plantCreditCardEBC.getMaxSurchargeAmount());
		// idx is 18 here, the last placeholder.
		stmt.setString(idx, plantCreditCardEBC.getMessage());        
	}

}
