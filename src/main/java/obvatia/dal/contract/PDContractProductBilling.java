/*
 * Maps rows of the CONTRACTPRODUCTBILLING table to ContractProductBilling objects and writes them
 * back through JDBC, using connections from Transaction.getConnection. The constructor fills the
 * inherited statement fields, and loadInfo, create and store read or bind columns by position in
 * the same order those statements list them. Y/N columns become booleans, a NULL compliancy rule
 * becomes 999 and a NULL inventory billing type becomes -1 in loadInfo; writes reverse these
 * mappings. After a create or store, the two action overrides save a related
 * ContractProductPricing and, when the BILLINGMETHOD6 module is on, a method-6 record. Most query
 * methods send exceptions to ExceptionHandlerServer.handle and then return a fallback value.
 */
package obvatia.dal.contract;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.bl.contract.ContractProductPricing;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.bm6.IPDContractProductBM6;
import obvatia.dal.billing.bm6.PDContractProductBM6;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractProductBilling extends PersistenceDelegate<ContractProductBilling> implements IPDContractProductBilling {
	
	/**
	 * Consulted only for module checks, in loadDetails and createOrStoreContractProductBM6; no
	 * assignment to it appears in this class.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
//*****************************************************************************************************************************
//	SQL
//*****************************************************************************************************************************

	public PDContractProductBilling() {
		// These statements are positional, so the column order in each string must match the index
		// order used by loadInfo and createOrStore; reordering one without the other puts values
		// into the wrong columns.
		CREATE = getSQLInsert();
		STORE  = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD   = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	/**
	 * The constant "where 0=0" lets getCollection always append " AND " plus its criteria without
	 * checking whether a where clause already exists. The column list matches
	 * getSQLSelectOneRecord, so both readers use the same positions.
	 */
	private static String getSQLSelectAll() {
		return 	" select CONTRACTPRODUCT_ID, BILLINGMETHOD, CHANGESPERWEEK, CHARGEOVERUSE, RENTPRICEPERFREQUENCY, CHARGEWASHESONLYFORCOG, INVENTORYBILLINGTYPE, " + 
				" MINIMUMTURNAROUND, MINIMUMQUANTITY, MINIMUMFREQUENCY, CHARGELOSSFORPOOL_YN, CHARGELOSSUNIQUEPOOLDAYS, PRICEUSAGE, CHARGERENTNORETURNPOOLAFTERWKS, " + 
				" CHARGERENTNOTRETURNED, PERCENTAGEAFTERDEPRECIATION, INVOICEFREQRELATEDRENTPRICE, INVWASHBASEDONSOILCOUNT, CHARGEWASHESPACK, RETURNSTOCKALLOWED, " + 
				" SYSTEMUSER_ID, TIMESTAMP, COMPLIANCYRULE, COMPLIANCYRULEPRICING " + 
				" from CONTRACTPRODUCTBILLING " + 
				" where 0=0"; 
	}

	/**
	 * The single placeholder is the contract product ID, which loadInfo binds at index 1.
	 */
	private static String getSQLSelectOneRecord() {
		return 	" select CONTRACTPRODUCT_ID, BILLINGMETHOD, CHANGESPERWEEK, CHARGEOVERUSE, RENTPRICEPERFREQUENCY, CHARGEWASHESONLYFORCOG, INVENTORYBILLINGTYPE, " + 
				" MINIMUMTURNAROUND, MINIMUMQUANTITY, MINIMUMFREQUENCY, CHARGELOSSFORPOOL_YN, CHARGELOSSUNIQUEPOOLDAYS, PRICEUSAGE, CHARGERENTNORETURNPOOLAFTERWKS, " + 
				" CHARGERENTNOTRETURNED, PERCENTAGEAFTERDEPRECIATION, INVOICEFREQRELATEDRENTPRICE, INVWASHBASEDONSOILCOUNT, CHARGEWASHESPACK, RETURNSTOCKALLOWED, " + 
				" SYSTEMUSER_ID, TIMESTAMP, COMPLIANCYRULE, COMPLIANCYRULEPRICING " + 
				" from CONTRACTPRODUCTBILLING " + 
				" where CONTRACTPRODUCT_ID = ? ";
	}

	/**
	 * The 24 columns start with CONTRACTPRODUCT_ID, which createOrStore binds first only when
	 * createOperation is true, and end with the two compliancy rule columns.
	 */
	private static String getSQLInsert() {
		return  " insert into CONTRACTPRODUCTBILLING " + 
				" (CONTRACTPRODUCT_ID, BILLINGMETHOD, CHANGESPERWEEK, CHARGEOVERUSE, RENTPRICEPERFREQUENCY, CHARGEWASHESONLYFORCOG, INVENTORYBILLINGTYPE, " + 
				" MINIMUMTURNAROUND, MINIMUMQUANTITY, MINIMUMFREQUENCY, CHARGELOSSFORPOOL_YN, CHARGELOSSUNIQUEPOOLDAYS, PRICEUSAGE, CHARGERENTNORETURNPOOLAFTERWKS, " + 
				" CHARGERENTNOTRETURNED, PERCENTAGEAFTERDEPRECIATION, INVOICEFREQRELATEDRENTPRICE, INVWASHBASEDONSOILCOUNT, CHARGEWASHESPACK, RETURNSTOCKALLOWED, " + 
				" SYSTEMUSER_ID, TIMESTAMP, COMPLIANCYRULE, COMPLIANCYRULEPRICING) " + 
				" values ( "+getParams(24)+" )";  
	}

	/**
	 * The 23 set columns come first and the ID comes last in the where clause, which is why
	 * createOrStore binds the ID after everything else when it is not creating.
	 */
	private static String getSQLUpdate() {
		return 	" update CONTRACTPRODUCTBILLING " + 
				" set " + 
				" BILLINGMETHOD = ?, CHANGESPERWEEK = ?, CHARGEOVERUSE = ?, RENTPRICEPERFREQUENCY = ?, CHARGEWASHESONLYFORCOG = ?, INVENTORYBILLINGTYPE = ?, MINIMUMTURNAROUND = ?, " +
				" MINIMUMQUANTITY = ?, MINIMUMFREQUENCY = ?, CHARGELOSSFORPOOL_YN = ?, CHARGELOSSUNIQUEPOOLDAYS = ?, PRICEUSAGE = ?, CHARGERENTNORETURNPOOLAFTERWKS = ?, " + 
				" CHARGERENTNOTRETURNED = ?, PERCENTAGEAFTERDEPRECIATION = ?, INVOICEFREQRELATEDRENTPRICE = ?, INVWASHBASEDONSOILCOUNT = ?, CHARGEWASHESPACK = ?, RETURNSTOCKALLOWED = ?, " + 
				" SYSTEMUSER_ID = ?, TIMESTAMP = ?, COMPLIANCYRULE = ?, COMPLIANCYRULEPRICING = ? " + 
				" where CONTRACTPRODUCT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from CONTRACTPRODUCTBILLING where CONTRACTPRODUCT_ID = ? ";
    }

	/**
	 * The "for update" clause locks the row while it returns SYSTEMUSER_ID and TIMESTAMP, the same
	 * two columns createOrStore overwrites with the caller's user ID and the current time.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRODUCTBILLING where CONTRACTPRODUCT_ID = ? for update ";
	}
	
//*****************************************************************************************************************************
//	interface
//*****************************************************************************************************************************

	@Override
	public ArrayList<ContractProductBilling> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		
		// Builds the full select, appends the criteria from getSQLWhere and binds their variables
		// only when a where fragment exists. Each row becomes a new ContractProductBilling keyed
		// by column 1. If the handler returns after an error that occurred before the list was
		// created, the method returns null instead of an empty list.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractProductBilling> al = null;
		
		try {
			
			String sqlStatement = getSQLSelectAll();
			
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere!=null) 
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere!=null) doBindVariables(stmt, sc);
	    	
	    	rs = stmt.executeQuery();
			
			// The fetch size only sets the starting capacity. The list still grows past it, and a
			// fetch size of 0 just gives an empty starting array.
			al = new ArrayList<ContractProductBilling>(rs.getFetchSize());
			
			while(rs.next()) {
				
				// index starts at 1 and is pre-incremented, so the first setter reads column 2,
				// the first column after the ID.
				long id = rs.getLong(1); int index = 1;
				ContractProductBilling contractproductbilling = new ContractProductBilling(id);				
				contractproductbilling.setBillingMethod(rs.getInt(++index));
				// Only the exact string "Y" gives true. NULL, "N" or any other value gives false.
				contractproductbilling.setChangesPerWeek("Y".equals(rs.getString(++index)));
				contractproductbilling.setChargeOverUse("Y".equals(rs.getString(++index)));
				contractproductbilling.setRentPricePerFrequency("Y".equals(rs.getString(++index)));
				contractproductbilling.setChargeWashesOnlyForCOG(rs.getInt(++index));
				// getInt returns 0 for a NULL column, so a NULL inventory billing type arrives
				// here as 0, whereas loadInfo turns it into -1.
				contractproductbilling.setInventoryBillingType(rs.getInt(++index));
				contractproductbilling.setMinimumTurnAround(rs.getInt(++index));
				contractproductbilling.setMinimumQuantity(rs.getInt(++index));
				contractproductbilling.setMinimumFrequency(rs.getInt(++index));
				contractproductbilling.setChargeLossForPool("Y".equals(rs.getString(++index)));
				contractproductbilling.setChargeLossUniquePoolDays(rs.getInt(++index));
				contractproductbilling.setPriceUsage(rs.getInt(++index));
				contractproductbilling.setChargeRentNoReturnPoolAfterWks(rs.getInt(++index));
				contractproductbilling.setChargeRentNotReturned(rs.getInt(++index));
				contractproductbilling.setPercentageAfterDepreciation(rs.getFloat(++index));
				contractproductbilling.setInvoiceFreqRelatedRentPrice("Y".equals(rs.getString(++index)));
				contractproductbilling.setInvWashBasedOnSoilCount("Y".equals(rs.getString(++index)));
				contractproductbilling.setChargeWashesPack(rs.getInt(++index));
				contractproductbilling.setReturnStockAllowed("Y".equals(rs.getString(++index)));
				contractproductbilling.setSystemUserID(rs.getLong(++index)); 
				contractproductbilling.setTimestamp(rs.getTimestamp(++index));
				// a NULL compliancy rule is kept as 999
				int rule = rs.getInt(++index);
				// wasNull refers to the most recent getter call, so it must come right after the
				// matching getInt. Moving another read between the two would test the wrong
				// column.
				contractproductbilling.setCompliancyRule(rs.wasNull() ? 999 : rule);
				rule = rs.getInt(++index);
				contractproductbilling.setCompliancyRulePricing(rs.wasNull() ? 999 : rule);
				al.add(contractproductbilling);
				
			}
			
		} catch(Exception e) {
			
			ExceptionHandlerServer.handle(e);
			
		} finally {

			try { 

				// The result set is closed before its statement. An exception from either close
				// goes to the handler instead of replacing the method's result.
				if (rs!=null) rs.close(); 
				if (stmt!=null) stmt.close(); 
			
			} catch(Exception e) {

				ExceptionHandlerServer.handle(e);

			}
			
		}
		
		return al;
		
	}

	/**
	 * Binds the object's ID into the prepared single-record select and copies every column except
	 * the ID into the object. A missing row throws an SQLException that carries
	 * ExceptionHandlerServer.NO_DATA_FOUND, so callers can tell "not found" apart from other
	 * failures.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ContractProductBilling contractproductbilling) 
										throws Exception {

		ResultSet rs = null;
		
		int index = 1;
		
		try {
			
			stmt.setLong(index, contractproductbilling.getID());
	    	rs = stmt.executeQuery();
	    	
			if (rs.next()) {
				
				// Column 1 is the ID, which the object already holds, so reading starts at column
				// 2 with post-increment.
				index = 2;
				contractproductbilling.setBillingMethod(rs.getInt(index++));
				contractproductbilling.setChangesPerWeek("Y".equals(rs.getString(index++)));
				contractproductbilling.setChargeOverUse("Y".equals(rs.getString(index++)));
				contractproductbilling.setRentPricePerFrequency("Y".equals(rs.getString(index++)));
				contractproductbilling.setChargeWashesOnlyForCOG(rs.getInt(index++));
				contractproductbilling.setInventoryBillingType(rs.getInt(index++));
				// A NULL inventory billing type becomes -1. createOrStore writes any negative
				// value back as NULL, so a NULL survives a load and store unchanged.
				if ( rs.wasNull() ) contractproductbilling.setInventoryBillingType(-1);
				contractproductbilling.setMinimumTurnAround(rs.getInt(index++));
				contractproductbilling.setMinimumQuantity(rs.getInt(index++));
				contractproductbilling.setMinimumFrequency(rs.getInt(index++));
				contractproductbilling.setChargeLossForPool("Y".equals(rs.getString(index++)));
				contractproductbilling.setChargeLossUniquePoolDays(rs.getInt(index++));
				contractproductbilling.setPriceUsage(rs.getInt(index++));
				contractproductbilling.setChargeRentNoReturnPoolAfterWks(rs.getInt(index++));
				contractproductbilling.setChargeRentNotReturned(rs.getInt(index++));
				contractproductbilling.setPercentageAfterDepreciation(rs.getFloat(index++));
				contractproductbilling.setInvoiceFreqRelatedRentPrice("Y".equals(rs.getString(index++)));
				contractproductbilling.setInvWashBasedOnSoilCount("Y".equals(rs.getString(index++)));
				contractproductbilling.setChargeWashesPack(rs.getInt(index++));
				contractproductbilling.setReturnStockAllowed("Y".equals(rs.getString(index++)));
				contractproductbilling.setSystemUserID(rs.getLong(index++));
				contractproductbilling.setTimestamp(rs.getTimestamp(index++));
				int rule = rs.getInt(index++);
				contractproductbilling.setCompliancyRule(rs.wasNull() ? 999 : rule);
				rule = rs.getInt(index++);
				contractproductbilling.setCompliancyRulePricing(rs.wasNull() ? 999 : rule);
			}
			
			else throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			
		} finally {

			if (rs!=null)
				rs.close();

		}
		
	}

	/**
	 * Pricing is loaded only when the loss-charge or the SR-charge percentage module is on. Any
	 * exception from genericLoadInfo leaves the object with a null pricing instead of stopping the
	 * load.
	 */
	@Override
	public void loadDetails(ContractProductBilling contractproductbilling) throws ServerArchipelException {
		
		boolean hasLossChargePercentage = systemSettingsAndModulesMgr.hasModule(ABSModules.LOSSCHARGEPERCENTAGE);
		boolean hasSrChargePercentage = systemSettingsAndModulesMgr.hasModule(ABSModules.SRCHARGEPERCENTAGE);
	
		ContractProductPricing cpp = null;
		if(hasLossChargePercentage || hasSrChargePercentage) {
			cpp = new ContractProductPricing(contractproductbilling.getID()); 
			try {
				genericLoadInfo(cpp);
				contractproductbilling.setContractProductPricing(cpp);
			} catch(Exception e) {
				contractproductbilling.setContractProductPricing(null);
			}
			
		}
	}
	
	/**
	 * Shared binder for insert and update. The parameter order must follow getSQLInsert when
	 * createOperation is true and getSQLUpdate otherwise. It returns the object's own ID, so no
	 * generated key is read back.
	 */
	public long createOrStore(PreparedStatement stmt, ContractProductBilling contractproductbilling, long sysUserID,
								boolean createOperation) throws Exception {
		
		int index = 1;
		
		// Only the insert statement starts with the ID, so binding it here moves every later
		// parameter one place along.
		if(createOperation) {
			stmt.setLong(index, contractproductbilling.getID());
			index++;
		}
		
		stmt.setInt(index++, contractproductbilling.getBillingMethod());
		// The flag is forced to "Y" whenever shouldBeChangesPerWeek holds. For example, a product
		// with merchandise type 2 and size code "*" is stored with "Y" even if isChangesPerWeek is
		// false.
		stmt.setString(index++, (contractproductbilling.isChangesPerWeek() || shouldBeChangesPerWeek(contractproductbilling)) ? "Y" : "N");
		stmt.setString(index++, (contractproductbilling.isChargeOverUse() ? "Y" : "N"));
		stmt.setString(index++, (contractproductbilling.isRentPricePerFrequency() ? "Y" : "N"));
		stmt.setInt(index++, contractproductbilling.getChargeWashesOnlyForCOG());
		// Negative values are written as NULL. For example, -1 from loadInfo is stored as NULL,
		// and 0 or any positive value is stored as it is.
		if (contractproductbilling.getInventoryBillingType()>=0)
			stmt.setInt(index++, contractproductbilling.getInventoryBillingType());
		else
			stmt.setNull(index++, Types.NUMERIC);
		// Minimum turnaround is bound as a double, matching getMinimalInfo, which reads it with
		// getDouble.
		stmt.setDouble(index++, contractproductbilling.getMinimumTurnAround());
		stmt.setInt(index++, contractproductbilling.getMinimumQuantity());
		stmt.setInt(index++, contractproductbilling.getMinimumFrequency());
		stmt.setString(index++, (contractproductbilling.isChargeLossForPool() ? "Y" : "N"));
		stmt.setInt(index++, contractproductbilling.getChargeLossUniquePoolDays());
		stmt.setInt(index++, contractproductbilling.getPriceUsage());
		stmt.setInt(index++, contractproductbilling.getChargeRentNoReturnPoolAfterWks());
		stmt.setInt(index++, contractproductbilling.getChargeRentNotReturned());
		stmt.setFloat(index++, contractproductbilling.getPercentageAfterDepreciation());
		stmt.setString(index++, (contractproductbilling.isInvoiceFreqRelatedRentPrice() ? "Y" : "N"));
		stmt.setString(index++, (contractproductbilling.isInvWashBasedOnSoilCount() ? "Y" : "N"));
		stmt.setInt(index++, contractproductbilling.getChargeWashesPack());
		stmt.setString(index++, (contractproductbilling.isReturnStockAllowed() ? "Y" : "N"));
		// The audit columns get the caller's sysUserID and the current time, not any values
		// already held on the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		// a compliancy rule of 999 is stored as NULL
		if (contractproductbilling.getCompliancyRule() == 999)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setInt(index++, contractproductbilling.getCompliancyRule());
		// Uses the same 999-to-NULL rule as the compliancy rule above, so getCollection and
		// loadInfo read the value back as 999.
		if (contractproductbilling.getCompliancyRulePricing() == 999)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setInt(index++, contractproductbilling.getCompliancyRulePricing());
		
		// For updates, the ID is bound last to fill the where clause of getSQLUpdate.
		if (!createOperation)
			stmt.setLong(index++, contractproductbilling.getID());
		
    	int rows = stmt.executeUpdate();
    	
		// An update that matches no row throws NO_DATA_FOUND, like loadInfo does. The row count of
		// an insert is not checked.
		if (!createOperation && rows==0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		return contractproductbilling.getID();
		
	}

	/**
	 * Passes createOperation true, so the ID is bound first for the insert.
	 */
	@Override
	public long create(PreparedStatement stmt, ContractProductBilling contractproductbilling, long sysUserID) throws Exception {
		return createOrStore(stmt, contractproductbilling, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContractProductBilling contractproductbilling, long sysUserID) throws Exception {
		// Passes createOperation false, so the ID goes last and a missing row raises
		// NO_DATA_FOUND.
		createOrStore(stmt, contractproductbilling, sysUserID, false);
	}

//*****************************************************************************************************************************
//	Specific Interface
//*****************************************************************************************************************************
	
	@Override
	public boolean existsBillingForContractProduct(long contractProductID) throws ServerArchipelException {
		// Returns true when at least one billing row exists for the ID. It returns false both when
		// none exists and when an exception is handled.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "\tselect 1 from CONTRACTPRODUCTBILLING CPB where CPB.CONTRACTPRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			
	    	rs = stmt.executeQuery();
			
			if(rs.next()) return true;
			return false;
		
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
			return false;	
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Reads only the billing method, minimum turnaround, charge-washes-only-for-COG value and
	 * changes-per-week flag. The three numeric fields become -1 when NULL. It returns null when no
	 * row matches and also after a handled exception.
	 */
	@Override
	public ContractProductBilling getMinimalInfo(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "\tselect BILLINGMETHOD, " +
					"\t\t\t\t MINIMUMTURNAROUND, " +
					"\t\t\t\t CHARGEWASHESONLYFORCOG, " +
					"\t\t\t\t CHANGESPERWEEK " +
					"\t\tfrom CONTRACTPRODUCTBILLING CPB " +
					"\t where CPB.CONTRACTPRODUCT_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			
	    	rs = stmt.executeQuery();
			
	    	ContractProductBilling contractProductBilling = null;
	    	if (rs.next()) {
	    		int index = 1;
	    		contractProductBilling = new ContractProductBilling(contractProductID);
	    		int aux = rs.getInt(index++);
	    		if(rs.wasNull()) 
	    			contractProductBilling.setBillingMethod(-1);
	    		else
	    			contractProductBilling.setBillingMethod(aux);
	    		double minTurnAround = rs.getDouble(index++);
	    		if(rs.wasNull())
	    			contractProductBilling.setMinimumTurnAround(-1);
	    		else
	    			contractProductBilling.setMinimumTurnAround(minTurnAround);
	    		aux = rs.getInt(index++);
	    		if(rs.wasNull()) 
	    			contractProductBilling.setChargeWashesOnlyForCOG(-1);
	    		else
	    			contractProductBilling.setChargeWashesOnlyForCOG(aux);
	    		// index is 4 here because the read before it was post-incremented, and this last
	    		// read does not increment it.
	    		contractProductBilling.setChangesPerWeek("Y".equals(rs.getString(index)));
	    	}
				
			return contractProductBilling;
		
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
			return null;	
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
	/**
	 * Sets the pricing compliancy rule on every billing row of the contract whose contract product
	 * has an end date after now; 999 is written as NULL. Only SQLException is caught, so other
	 * exceptions reach the caller.
	 */
	@Override
	public void updateCompliancyRulePricingForAllContractProducts(long contractID, int compliancyRule) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = " update CONTRACTPRODUCTBILLING T \n" + 
							"    set T.COMPLIANCYRULEPRICING = ? \n" + 
							"  where T.CONTRACTPRODUCT_ID in \n" + 
							"       (select CP.CONTRACTPRODUCT_ID \n" + 
							"          from CONTRACTPRODUCT CP \n" + 
							"         where CP.ENDDATE > ? \n" + 
							"           and CP.CONTRACT_ID = ?) ";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			if (compliancyRule == 999)
				stmt.setNull(index++, Types.NUMERIC);
			else
				stmt.setInt(index++, compliancyRule);
			// The current time fills the ENDDATE comparison, so products that have already ended
			// keep their old pricing rule.
			stmt.setDate(index++, new Date(System.currentTimeMillis()));
			stmt.setLong(index++, contractID);
			stmt.executeUpdate();
		} catch(SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Returns -1 when no row matches or an exception is handled, 999 when the column is NULL, and
	 * the stored value otherwise.
	 */
	@Override
	public int getBillingCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int compliancyRule = -1;
		try {
			String sqlStatement = "\tselect CPB.COMPLIANCYRULE from CONTRACTPRODUCTBILLING CPB where CPB.CONTRACTPRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			
	    	rs = stmt.executeQuery();
			
			if(rs.next()) { 
				compliancyRule = rs.getInt(1);
				if (rs.wasNull()) 
					compliancyRule = 999;
			}
		
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return compliancyRule;
	}
	
	/**
	 * Writes the billing compliancy rule with the session user and the current time, but only when
	 * it differs from the stored value. 999 is written as NULL, and NULL on either side is
	 * compared as 0.
	 */
	@Override
	public void updateCompliancyRuleFromAddBilling(long contractProductID, int compliancyRule) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {
			sqlStatement = " update CONTRACTPRODUCTBILLING T \n" + 
							"    set T.COMPLIANCYRULE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  \n" + 
							"  where T.CONTRACTPRODUCT_ID = ? \n" + 
							"   and NVL(T.COMPLIANCYRULE, 0) <> ? ";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			if (compliancyRule == 999)
				stmt.setNull(index++, Types.NUMERIC);
			else
				stmt.setInt(index++, compliancyRule);
			// The user ID comes from the inherited session's user profile, not from a parameter.
			stmt.setLong(index++, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index++, contractProductID);
			// This mirrors the NVL default, so a request of 999 is compared as 0, the same value a
			// stored NULL has.
			if (compliancyRule == 999)
				stmt.setInt(index++, 0);
			else
				stmt.setInt(index++, compliancyRule);
			stmt.executeUpdate();
		} catch(SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Works the same as getBillingCompliancyRuleForContractProduct but reads
	 * COMPLIANCYRULEPRICING: -1 for no row or a handled error, 999 for NULL.
	 */
	@Override
	public int getPricingCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int compliancyRule = -1;
		try {
			String sqlStatement = "\tselect CPB.COMPLIANCYRULEPRICING from CONTRACTPRODUCTBILLING CPB where CPB.CONTRACTPRODUCT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			
	    	rs = stmt.executeQuery();
			
			if(rs.next()) { 
				compliancyRule = rs.getInt(1);
				if (rs.wasNull()) 
					compliancyRule = 999;
			}
		
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return compliancyRule;
	}
	
	/**
	 * A pricing row is inserted only when createContractProductPricing finds a percentage that is
	 * set. The method-6 record is handled afterwards in either case.
	 */
	@Override
	protected void actionsAfterCreatePO(ContractProductBilling obj) throws ServerArchipelException {
		ContractProductPricing contractProductPricing = createContractProductPricing(obj);
		if(contractProductPricing != null) 
			genericCreate(contractProductPricing);
		
		createOrStoreContractProductBM6(obj);
	}

	/**
	 * Tries an update of the pricing row first, and answers any ServerArchipelException from it
	 * with an insert of the same pricing object.
	 */
	@Override
	protected void actionsAfterStorePO(ContractProductBilling obj) throws ServerArchipelException {
		ContractProductPricing contractProductPricing = createContractProductPricing(obj);
		if(contractProductPricing != null) {
			try {
				genericStore(contractProductPricing);
			} catch (ServerArchipelException une) {
				genericCreate(contractProductPricing);
			}
		}
		
		createOrStoreContractProductBM6(obj);
	}

	/**
	 * Does nothing unless the BILLINGMETHOD6 module is on. With billing method 6 and an attached
	 * method-6 object, it copies the billing ID onto that object and saves it. With any other
	 * method, it deletes a stored method-6 record for a positive ID.
	 */
	private void createOrStoreContractProductBM6(ContractProductBilling contractProductBilling) throws ServerArchipelException {
		if (systemSettingsAndModulesMgr.hasModule(ABSModules.BILLINGMETHOD6)) {
			// The method-6 persistence delegate is looked up from Main.getBean at each call, not
			// held in a field.
			IPDContractProductBM6 pdContractProductBM6 = Main.getBean(PDContractProductBM6.class);
			
			long id = contractProductBilling.getID(); 
			if (contractProductBilling.getContractProductBM6() != null && contractProductBilling.getBillingMethod() == 6) {
				contractProductBilling.getContractProductBM6().setID(contractProductBilling.getID());
				pdContractProductBM6.createOrStoreContractProductBM6(contractProductBilling.getContractProductBM6());
			} 
			
			//Remove the ContractProductBM6 if the CPB has it and the BillingMethod is different from 6
			if (id > 0 && pdContractProductBM6.existsCPBM6(id) && contractProductBilling.getBillingMethod() != 6){
				pdContractProductBM6.remove(contractProductBilling.getID());
			}
		} 
	}

	/**
	 * Returns null when there is no attached pricing or when both percentages are -999. Otherwise
	 * it builds a fresh pricing object keyed by the billing ID that carries only the two
	 * percentages. For example, loss -999 with SR 5.0 yields a pricing object with loss -999 and
	 * SR 5.0.
	 */
	private ContractProductPricing createContractProductPricing(ContractProductBilling obj) {
		ContractProductPricing contractProductPricing = null; 
		// -999 means the percentage is not set
		if(obj.getContractProductPricing() != null 
		   && (obj.getContractProductPricing().getLossChargePercentage() != -999.0 
		    || obj.getContractProductPricing().getSrChargePercentage() != -999.0)) {
			contractProductPricing = new ContractProductPricing(obj.getID());
			contractProductPricing.setLossChargePercentage(obj.getContractProductPricing().getLossChargePercentage());
			contractProductPricing.setSrChargePercentage(obj.getContractProductPricing().getSrChargePercentage());
		}	
		return contractProductPricing;
	}

	
	/**
	 * Always returns a non-null object carrying the requested ID. The billing method and
	 * rent-price-per-frequency flag are filled only when a row is found, so no row and a handled
	 * error both leave the values set by the constructor.
	 */
	@Override
	public ContractProductBilling getInfoForRetrievingRentPriceList(long contractProductID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ContractProductBilling contractProductBilling = new ContractProductBilling(contractProductID); 
		try {
			String sqlStatement = "select CPB.BILLINGMETHOD, " +
					"\t\t\t\t CPB.RENTPRICEPERFREQUENCY " +
					"\t\tfrom CONTRACTPRODUCTBILLING CPB " +
					"\t where CPB.CONTRACTPRODUCT_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);
			
	    	rs = stmt.executeQuery();
			
	    	if (rs.next()) {
	    		int index = 1;
	    	   	contractProductBilling.setBillingMethod(rs.getInt(index++));
	    	   	contractProductBilling.setRentPricePerFrequency("Y".equals(rs.getString(index)));
	    	}
				
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return contractProductBilling;
	}
	
	/**
	 * True only for merchandise type 2 with size code "*". A null product or a null size
	 * definition gives false instead of throwing.
	 */
	private boolean shouldBeChangesPerWeek(ContractProductBilling contractproductbilling) {
		return 	contractproductbilling.getProduct() != null && contractproductbilling.getProduct().getTypeOfMerchandise() == 2 && 
				contractproductbilling.getSizeDefinition() != null && "*".equals(contractproductbilling.getSizeDefinition().getCode());
	}

	/**
	 * Looks for a different contract product in the same contract with the same product, size
	 * definition and finishing method whose date range overlaps cp's and whose billing row has the
	 * given billing method. A null product, size definition, finishing method or contract on cp
	 * throws inside the try, so it goes to the handler and gives false.
	 */
	@Override
	public boolean existsAnotherProductContractBilling(ContractProduct cp, int billingMethod) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = 
				"select 1\n" + 
					"from CONTRACTPRODUCT CP join CONTRACTPRODUCTBILLING CPB on CP.CONTRACTPRODUCT_ID = CPB.CONTRACTPRODUCT_ID\n" + 
					"where CP.PRODUCT_ID = ?\n" + 
					"and CP.SIZEDEFINITION_ID = ?\n" + 
					"and CP.FINISHINGMETHOD_ID = ?\n" + 
					"and CP.STARTDATE <= ?\n" + 
					"and CP.ENDDATE >= ?\n" + 
					"and CP.CONTRACTPRODUCT_ID <> ?\n" + 
					" and CPB.BILLINGMETHOD = ?\n" + 
					"and CP.CONTRACT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, cp.getProduct().getID());
			stmt.setLong(idx++, cp.getSizeDefinition().getID());
			stmt.setLong(idx++, cp.getFinishingMethod().getID());
			// The dates are crossed on purpose: the other start must be on or before cp's end, and
			// the other end on or after cp's start. For example, cp spanning days 10 to 20 and
			// another spanning days 15 to 30 overlap because 15 <= 20 and 30 >= 10.
			stmt.setDate(idx++, cp.getEndDate());
			stmt.setDate(idx++, cp.getStartDate());
			// Excluding cp's own ID keeps the row being checked from matching itself.
			stmt.setLong(idx++, cp.getID());
			stmt.setInt(idx++, billingMethod);
			stmt.setLong(idx, cp.getContract().getID());
			
	    	rs = stmt.executeQuery();
	    	return rs.next();
				
		} catch(Exception e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
}
