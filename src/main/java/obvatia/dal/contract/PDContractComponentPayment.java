/*
 * Maps ContractComponentPayment objects to and from one CONTRACTCOMPONENTPAYMENT row per contract,
 * keyed by CONTRACT_ID. The constructor fills the inherited CREATE, STORE, REMOVE, LOAD and lock
 * statement fields with their SQL. getCollection and loadInfo read the same ten columns in the
 * same order. create and store share createOrStore, which binds the columns in insert order, with
 * the ID first for an insert or last for the update's where clause. loadDetails attaches a credit
 * card charge schedule through another delegate, and actionsAfterStorePO removes contract prices
 * after a store when cash delay charge is off.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractComponentPayment;
import obvatia.bl.customer.PaymentTerms;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDCreditCardChargeSchedule;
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
public final class PDContractComponentPayment extends PersistenceDelegate<ContractComponentPayment> implements IPDContractComponentPayment {
	
	/**
	 * Supplies the charge schedule that loadDetails attaches; it is consulted only when
	 * generate-payment is 2.
	 */
	private IPDCreditCardChargeSchedule pdCreditCardChargeSchedule;
	/**
	 * Used by actionsAfterStorePO to remove the contract's prices when cash delay charge is false.
	 */
	private IPDContractPrice pdContractPrice;
	
	public PDContractComponentPayment() {
		
		// Each inherited statement field gets its SQL here. The column order in these strings is
		// the order createOrStore binds and loadInfo reads, so a column change must be made in all
		// three places.
		CREATE = getSQLInsert();		
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();		
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	@Override
	public ArrayList<ContractComponentPayment> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractComponentPayment> al = null;
		try {
			String sqlStatement = PDContractComponentPayment.getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// The base query ends in where 0=0, so any clause from getSQLWhere can be joined with
			// AND; with no criteria the whole table is returned.
			if(sqlWhere != null) sqlStatement += " AND " + sqlWhere;
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null) doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size only sets the list's starting capacity; the loop adds however many
			// rows arrive.
			al = new ArrayList<ContractComponentPayment>(rs.getFetchSize());
			int i=0;
			while(rs.next()){
				i = 1;
				ContractComponentPayment contractcomponentpayment = new ContractComponentPayment(rs.getLong(i++));
				long paymentTermsID = rs.getLong(i++);
				// wasNull must be checked right after getLong, since a NULL PAYMENTTERMS_ID reads
				// as 0; the check leaves payment terms null instead of pointing at ID 0.
				if(rs.wasNull()){
					contractcomponentpayment.setPaymentTerms(null);
				} else {
					contractcomponentpayment.setPaymentTerms(new PaymentTerms(paymentTermsID));
				}
				contractcomponentpayment.setFinanceChargeDays(rs.getInt(i++));
				contractcomponentpayment.setPutFinanceChargeOn(rs.getInt(i++));
				// Columns written as NULL by createOrStore read back as 0 here. Payment method 0
				// goes out as NULL and returns as 0, and the payment type for any method other
				// than 2 returns as 0.
				contractcomponentpayment.setPaymentMethod(rs.getInt(i++));
				contractcomponentpayment.setPaymentType(rs.getInt(i++));
				contractcomponentpayment.setGeneratePayment(rs.getInt(i++));
				// Only the exact string Y counts as true; N, NULL or anything else gives false.
				contractcomponentpayment.setCashDelayCharge("Y".equals(rs.getString(i++)));
				contractcomponentpayment.setSystemUserID(rs.getLong(i++));
				contractcomponentpayment.setTimestamp(rs.getTimestamp(i++));
				al.add(contractcomponentpayment);
			}
		}catch(Exception e){
			// Any failure, including one in prepare or bind, goes to the shared handler; al is
			// still null if it came before the list was created.
			ExceptionHandlerServer.handle(e);			
		}finally{
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;		
	}
	
	@Override
	public void loadInfo(PreparedStatement stmt, ContractComponentPayment contractComponentPayment) throws Exception {
		ResultSet rs = null;
		try {
			// The LOAD query's single placeholder is the contract ID, and the row found overwrites
			// every field of the passed object, ID included.
			stmt.setLong(1, contractComponentPayment.getID());
			rs = stmt.executeQuery();
			if(rs.next()){
				int i =1;
				contractComponentPayment.setID(rs.getLong(i++));
				long paymentTermsID = rs.getLong(i++);
				if(rs.wasNull()){
					contractComponentPayment.setPaymentTerms(null);
				} else {
					contractComponentPayment.setPaymentTerms(new PaymentTerms(paymentTermsID));
				}
				contractComponentPayment.setFinanceChargeDays(rs.getInt(i++));
				contractComponentPayment.setPutFinanceChargeOn(rs.getInt(i++));
				contractComponentPayment.setPaymentMethod(rs.getInt(i++));
				contractComponentPayment.setPaymentType(rs.getInt(i++));
				contractComponentPayment.setGeneratePayment(rs.getInt(i++));
				contractComponentPayment.setCashDelayCharge("Y".equals(rs.getString(i++)));
				contractComponentPayment.setSystemUserID(rs.getLong(i++));
				contractComponentPayment.setTimestamp(rs.getTimestamp(i++));
			}else {
				// A missing row is signalled as a SQLException carrying the handler's
				// NO_DATA_FOUND code, rather than leaving the object unchanged.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}			
		}finally{
			DbUtils.close(rs);
		}
	}
	
	@Override
	public void loadDetails(ContractComponentPayment contractComponentPayment) throws ServerArchipelException {
		// Only a generate-payment value of 2 pulls the contract's credit card charge schedule; for
		// other values the schedule is left as it was.
		if (contractComponentPayment.getGeneratePayment() == 2){
			contractComponentPayment.setCreditCardChargeSchedule(pdCreditCardChargeSchedule.getContractCCChargeSchedule(contractComponentPayment.getID()));
		}
	}
		
	/**
	 * Binds the ten columns in the order of getSQLInsert. For an update the ID is skipped at the
	 * front and bound last, at index 10, for the where clause, so both statements take ten
	 * parameters.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
		int i =1;
		ContractComponentPayment contractComponentPayment = (ContractComponentPayment)po;
		if(createOperation){
			stmt.setLong(i++ , contractComponentPayment.getID());
		}
		if (contractComponentPayment.getPaymentTerms() == null){
			stmt.setNull(i++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(i++, contractComponentPayment.getPaymentTerms().getID());
		}
		stmt.setInt(i++, contractComponentPayment.getFinanceChargeDays());
		stmt.setInt(i++, contractComponentPayment.getPutFinanceChargeOn());
		if (contractComponentPayment.getPaymentMethod() == 0){
			stmt.setNull(i++, java.sql.Types.NUMERIC);
		} else {
			stmt.setInt(i++, contractComponentPayment.getPaymentMethod());
		}
		// payment type is only stored for payment method 2
		if (contractComponentPayment.getPaymentMethod() != 2){
			stmt.setNull(i++, java.sql.Types.NUMERIC);
		} else {
			stmt.setInt(i++, contractComponentPayment.getPaymentType());
		}
		stmt.setInt(i++, contractComponentPayment.getGeneratePayment());
		stmt.setString(i++, contractComponentPayment.isCashDelayCharge() ? "Y" : "N");
		stmt.setLong(i++, sysUserID);
		// The time stamp is always the current time, never the object's own value, and the lock
		// query reads it back together with the user ID.
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation){
			stmt.setLong(i++, contractComponentPayment.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row becomes NO_DATA_FOUND. An insert returns the object's ID,
		// which it must already carry because it is bound as CONTRACT_ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return contractComponentPayment.getID();		
	}
	
	@Override
	protected void actionsAfterStorePO(ContractComponentPayment obj) throws ServerArchipelException {
		// Prices are removed after every store where cash delay charge is false, with the argument
		// 9 passed as given.
		if(!obj.isCashDelayCharge()) {
			pdContractPrice.removeAllPrices(obj.getID(), 9);
		}
	}
	
	@Override
	public long create(PreparedStatement stmt, ContractComponentPayment contractComponentPayment, long sysUserID) throws Exception {
		return createOrStore(stmt, contractComponentPayment, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, ContractComponentPayment contractComponentPayment, long sysUserID) throws Exception {
		createOrStore(stmt, contractComponentPayment, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {
		return " select CONTRACT_ID, PAYMENTTERMS_ID, FINANCECHARGEDAYS, PUTFINANCECHARGEON, PAYMENTMETHOD, PAYMENTTYPE, GENERATEPAYMENT, CASHDELAYCHARGE, SYSTEMUSER_ID, TIMESTAMP "
				+ " from CONTRACTCOMPONENTPAYMENT "
				+ " where 0=0";
	}
	
	private static String getSQLSelectOneRecord() {
		return " select CONTRACT_ID, PAYMENTTERMS_ID, FINANCECHARGEDAYS, PUTFINANCECHARGEON, PAYMENTMETHOD, PAYMENTTYPE, GENERATEPAYMENT, CASHDELAYCHARGE, SYSTEMUSER_ID, TIMESTAMP "
		+ " \tfrom CONTRACTCOMPONENTPAYMENT  "
		+ " where CONTRACT_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into CONTRACTCOMPONENTPAYMENT  (CONTRACT_ID, PAYMENTTERMS_ID, FINANCECHARGEDAYS, PUTFINANCECHARGEON, PAYMENTMETHOD, PAYMENTTYPE, GENERATEPAYMENT, CASHDELAYCHARGE, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + getParams(10) + " )";
	}

	private static String getSQLUpdate() {
		return " update CONTRACTCOMPONENTPAYMENT "
		+ " set  PAYMENTTERMS_ID = ?, FINANCECHARGEDAYS = ?, PUTFINANCECHARGEON = ?, PAYMENTMETHOD = ?, PAYMENTTYPE = ?, GENERATEPAYMENT = ?, CASHDELAYCHARGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
		+ " where CONTRACT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from CONTRACTCOMPONENTPAYMENT" +" where CONTRACT_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		// Locks the contract's row for update and returns the user and time last stamped by
		// createOrStore.
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPONENTPAYMENT where CONTRACT_ID = ? for update ";
	}
}
