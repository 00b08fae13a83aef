/*
 * Reads and writes contract-product image-care rows in the CONTRACTPRODUCTIMAGECARE table, keyed
 * by CONTRACTPRODUCT_ID. The constructor gives the inherited PersistenceDelegate fields the SQL
 * for insert, update, delete, single-row select and lock-for-update. create and store bind values
 * through createOrStore, and loadInfo fills an entity from the single-row select. getCollection
 * and getImageCareCompliancyRuleForContractProduct run their own queries on the Transaction's
 * connection. In every read and write here, a compliancy rule of 999 stands for a NULL column.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductImageCare;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractProductImageCare extends PersistenceDelegate<ContractProductImageCare> 
implements IPDContractProductImageCare {
	
	/**
	 * The placeholder order in each SQL string must match the binding order used in createOrStore
	 * and loadInfo.
	 */
	public PDContractProductImageCare() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	public ArrayList<ContractProductImageCare> getCollection(SelectionCriteria sc) 
		throws ServerArchipelException { 
		Connection con               = Transaction.getConnection(); 
		PreparedStatement stmt       = null;
		ResultSet rs                 = null;
		ArrayList<ContractProductImageCare> al = null;
		try { 
			String sqlStatement = getSQLSelectAll();
			String sqlWhere     = getSQLWhere(sc);
			// The base select ends in "where 0=0", so any criteria clause can be joined with AND.
			// A null clause means no filter.
			if (sqlWhere != null) 
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);			
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when a clause was added, since the unfiltered select has no
			// placeholders.
			if (sqlWhere != null) 
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery(); 
			// The fetch size only sets the list's starting capacity. It may be 0, and the list
			// grows as needed.
			al = new ArrayList<ContractProductImageCare>(rs.getFetchSize());
			while ( rs.next() ) { 
				long id = rs.getLong(1); 
				// Column 1 is the key, so the pre-increments read columns 2 to 5 in select order.
				int i = 1;
				ContractProductImageCare contractproductimagecare = new ContractProductImageCare(id); 
				int compliancyRule = rs.getInt(++i);
				if (rs.wasNull()) compliancyRule = 999;
				contractproductimagecare.setCompliancyRule(compliancyRule); 
				contractproductimagecare.setImageCare(rs.getInt(++i)); 
				contractproductimagecare.setSystemUserID(rs.getLong(++i)); 
				contractproductimagecare.setTimestamp(rs.getTimestamp(++i)); 
				al.add(contractproductimagecare); 
			}
		} catch(Exception e) {
			// If the handler returns without throwing, the caller gets null or a partly filled
			// list.
			ExceptionHandlerServer.handle(e);
		} finally { 
			DbUtils.close(rs, stmt); 			
		} 
		return al; 
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductImageCare contractproductimagecare) throws SQLException { 
		int i = 1; 
		ResultSet rs = null;
		try { 
			// Binds the key to the single placeholder of the one-record select.
			stmt.setLong(i, contractproductimagecare.getID());
			rs = stmt.executeQuery(); 
			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code.
			if ( rs.next() == false )
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Post-increment here: columns 2 to 5 map to rule, image care, user and timestamp.
			i = 2; 
			int compliancyRule = rs.getInt(i++);
			// NULL in COMPLIANCYRULE is read as 999, matching how createOrStore writes 999 as
			// NULL. getCollection does the same mapping.
			if (rs.wasNull()) compliancyRule = 999;
			contractproductimagecare.setCompliancyRule(compliancyRule);
			contractproductimagecare.setImageCare(rs.getInt(i++));
			contractproductimagecare.setSystemUserID(rs.getLong(i++));
			contractproductimagecare.setTimestamp(rs.getTimestamp(i++));
		} finally { 
			DbUtils.close(rs);
		} 
	}
	
	@Override
	public int getImageCareCompliancyRuleForContractProduct(long contractProductID)
	throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The caller gets -1 when no row exists for the product and 999 when the row's rule is
		// NULL.
		int compliancyRule = -1;
		try {
			String sqlStatement = 
				"\tselect CPIC.COMPLIANCYRULE from CONTRACTPRODUCTIMAGECARE CPIC where CPIC.CONTRACTPRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				compliancyRule = rs.getInt(1);
				if (rs.wasNull()) {
					compliancyRule = 999;
				}
			}
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return compliancyRule;
	}
	
	public void loadDetails(ContractProductImageCare contractproductimagecare) 
		throws ServerArchipelException { 
	} 
	
	/** This method is to be called only from the method public long create() or store() */
	public long createOrStore(PreparedStatement stmt, ContractProductImageCare contractproductimagecare, long sysUserID, boolean createOperation) throws SQLException { 
		// Nothing assigns id, so the method returns 0. The entity's own ID serves as the key.
		long id = 0;
		int i = 1; 
		// For insert, the key is the first placeholder. For update, it binds last, to the WHERE
		// clause. With the key 42, create binds 42, rule, care, user, time, and store binds rule,
		// care, user, time, 42.
		if (createOperation)  
			stmt.setLong(i++, contractproductimagecare.getID()); 
		if (contractproductimagecare.getCompliancyRule() ==999) {
			stmt.setNull(i++, java.sql.Types.NUMERIC);
		} else {
			stmt.setInt(i++, contractproductimagecare.getCompliancyRule());
		}
		stmt.setInt(i++, contractproductimagecare.getImageCare()); 
		stmt.setLong(i++, sysUserID); 
		// The stored timestamp is the server clock at write time, not the entity's timestamp.
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis())); 
		if (!createOperation) 
			stmt.setLong(i++, contractproductimagecare.getID()); 
		int rows = stmt.executeUpdate(); 
		// An update that touches no row raises NO_DATA_FOUND. Insert row counts are not checked.
		if (!createOperation && rows==0) 
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id; 
	} 
	
	public long create(PreparedStatement stmt, ContractProductImageCare contractproductimagecare, long sysUserID) throws SQLException { 
		return createOrStore(stmt, contractproductimagecare, sysUserID, true); 
	}	

	
	public void store(PreparedStatement stmt, ContractProductImageCare contractproductimagecare, long sysUserID) throws SQLException { 
		createOrStore(stmt, contractproductimagecare, sysUserID, false); 
	} 
	
	private static String getSQLSelectAll() { 
		return " select CONTRACTPRODUCT_ID, COMPLIANCYRULE, IMAGECARE, SYSTEMUSER_ID, TIMESTAMP "
			+ " from CONTRACTPRODUCTIMAGECARE "
			+ " where 0=0"; 
	} 
	
	private static String getSQLSelectOneRecord() { 
		return " select CONTRACTPRODUCT_ID, COMPLIANCYRULE, IMAGECARE, SYSTEMUSER_ID, TIMESTAMP "
			+ " from CONTRACTPRODUCTIMAGECARE "
			+ " where CONTRACTPRODUCT_ID = ? "; 
	} 
	
	/**
	 * Five placeholders, one for each listed column, in the order createOrStore binds them.
	 */
	private static String getSQLInsert() { 
		return " insert into CONTRACTPRODUCTIMAGECARE "
			+ " (CONTRACTPRODUCT_ID, COMPLIANCYRULE, IMAGECARE, SYSTEMUSER_ID, TIMESTAMP ) "
			+ " values ( " + getParams(5) + " )"; 
	} 
	
	private static String getSQLUpdate() { 
		return " update CONTRACTPRODUCTIMAGECARE " 
		+ " set  COMPLIANCYRULE = ?, IMAGECARE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where CONTRACTPRODUCT_ID = ? "; 
	} 
	
	private static String getSQLDelete() { 
		return " delete from CONTRACTPRODUCTIMAGECARE"
		+ " where CONTRACTPRODUCT_ID = ? "; 
	} 
	
	/**
	 * "for update" locks the selected row until the current transaction ends.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTIMAGECARE"
			+ " where CONTRACTPRODUCT_ID = ? for update ";
	}
}
