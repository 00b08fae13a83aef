/*
 * Reads and writes CONTRACTCOMPONENTQTYCTRL, one row per contract holding two Y/N quantity-control
 * flags, and answers quantity-control questions for a customer from that customer's contracts. The
 * persistence half mirrors the payment delegate: the constructor fills the inherited SQL fields,
 * getCollection and loadInfo read rows, and create and store share createOrStore. getQtyControl,
 * getConsumptionPointQtyControl and doesProductHaveQtyControl join CONTRACTCUSTOMER and CONTRACT,
 * plus the contract product and order-delivery tables for product checks. Each of these queries
 * keeps only rows where the current date lies between the contract customer's start and end dates.
 * getContractComponentQtyControl reads one contract's flags directly and builds a fallback object
 * when no row exists.
 */
package obvatia.dal.contract;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDSizeDefinition;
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
public final class PDContractComponentQtyCtrl extends PersistenceDelegate<ContractComponentQtyCtrl> implements IPDContractComponentQtyCtrl {
	
	public PDContractComponentQtyCtrl() {
		// The bind order in createOrStore and the read order in loadInfo and getCollection follow
		// the five columns in these strings.
		CREATE = getSQLInsert();		
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();		
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}
	
	@Override
	public ArrayList<ContractComponentQtyCtrl> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractComponentQtyCtrl> al = null;
		try {
			String sqlStatement = PDContractComponentQtyCtrl.getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// where 0 = 0 lets a criteria clause be appended with AND; with no criteria every row
			// is selected.
			if(sqlWhere != null) sqlStatement += " AND " + sqlWhere;
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null) doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList<ContractComponentQtyCtrl>(rs.getFetchSize());
			int i=0;
			while(rs.next()){
				i = 1;
				ContractComponentQtyCtrl contractcomponentqtyctrl = new ContractComponentQtyCtrl(rs.getLong(i++));
				// Only the exact string Y sets a flag; NULL or N gives false.
				contractcomponentqtyctrl.setWearerQtyControl("Y".equals(rs.getString(i++)));
				contractcomponentqtyctrl.setCplQtyControl("Y".equals(rs.getString(i++)));
				contractcomponentqtyctrl.setSystemUserID(rs.getLong(i++));
				contractcomponentqtyctrl.setTimestamp(rs.getTimestamp(i++));
				al.add(contractcomponentqtyctrl);
			}
		}catch(Exception e){
			ExceptionHandlerServer.handle(e);		
		}finally{
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	@Override
	public void loadInfo(PreparedStatement stmt, ContractComponentQtyCtrl contractcomponentqtyctrl) throws SQLException {
		int i =1;
		ResultSet rs = null;
		try{
			// Only the ID is bound, and the caller's object keeps that ID.
			stmt.setLong(1, contractcomponentqtyctrl.getID());
			rs = stmt.executeQuery();
			if(rs.next()){
				// Reading starts at column 2 because column 1 is the CONTRACT_ID just bound, which
				// the object already holds.
				i = 2;
				contractcomponentqtyctrl.setWearerQtyControl("Y".equals(rs.getString(i++)));
				contractcomponentqtyctrl.setCplQtyControl("Y".equals(rs.getString(i++)));
				contractcomponentqtyctrl.setSystemUserID(rs.getLong(i++));
				contractcomponentqtyctrl.setTimestamp(rs.getTimestamp(i++));
			}else {
				// A missing row is reported with the handler's NO_DATA_FOUND code.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}finally{
			DbUtils.close(rs);
		}
	}
	
	@Override
	public void loadDetails(ContractComponentQtyCtrl contractcomponentqtyctrl) throws ServerArchipelException {
		// No details to load
	}
	
	/**
	 * Binds five values in both cases. For an insert the ID comes first; for an update it comes
	 * last, at index 5, for the where clause. The flags go out as Y or N, and the time stamp is
	 * the current time.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException{
		int i =1;
		ContractComponentQtyCtrl contractComponentQtyCtrl = (ContractComponentQtyCtrl)po;
		if(createOperation){
			stmt.setLong(i++ , contractComponentQtyCtrl.getID());
		}
		stmt.setString(i++, contractComponentQtyCtrl.isWearerQtyControl() ? "Y" : "N");
		stmt.setString(i++, contractComponentQtyCtrl.isCplQtyControl() ? "Y" : "N");
		stmt.setLong(i++, sysUserID);
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation){
			stmt.setLong(i++, contractComponentQtyCtrl.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row is reported as NO_DATA_FOUND; inserts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return contractComponentQtyCtrl.getID();		
	}
	
	@Override
	public long create(PreparedStatement stmt, ContractComponentQtyCtrl contractcomponentqtyctrl, long sysUserID) throws SQLException {
		return createOrStore(stmt, contractcomponentqtyctrl, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, ContractComponentQtyCtrl contractcomponentqtyctrl, long sysUserID) throws SQLException {
		createOrStore(stmt, contractcomponentqtyctrl, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {
		return " select CONTRACT_ID, WEARERQTYCONTROL, CPLQTYCONTROL, SYSTEMUSER_ID, TIMESTAMP " 
				+ " from CONTRACTCOMPONENTQTYCTRL "
				+ " where 0 = 0 ";
	}
	
	private static String getSQLSelectOneRecord() {
		return " select CONTRACT_ID, WEARERQTYCONTROL, CPLQTYCONTROL, SYSTEMUSER_ID, TIMESTAMP " 
		+ " from CONTRACTCOMPONENTQTYCTRL "
		+ " where CONTRACT_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into CONTRACTCOMPONENTQTYCTRL  (CONTRACT_ID, WEARERQTYCONTROL, CPLQTYCONTROL, SYSTEMUSER_ID, TIMESTAMP ) "
		+ " values ( " + getParams(5) + " )";
	}
	
	private static String getSQLUpdate() {
		return " update CONTRACTCOMPONENTQTYCTRL "
			+ " set  WEARERQTYCONTROL = ?, CPLQTYCONTROL = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
			+ " where CONTRACT_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from CONTRACTCOMPONENTQTYCTRL where CONTRACT_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCOMPONENTQTYCTRL where CONTRACT_ID = ? for update ";
	}
	
		@Override
		public boolean getQtyControl(long customerID, long productID, long sizeDefinitionID, long finishigMethodID , int requiredQtyControlInt) throws ServerArchipelException {
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String sqlStatement;
			String requiredQtyControl=null;
			int result=0;
			// The size-star ID is fetched from the size definition delegate on every call and
			// bound in the second subquery.
			IPDSizeDefinition pdSizeDefinition = Main.getBean(IPDSizeDefinition.class) ; 
			long sizeStar = pdSizeDefinition.getSizeStarID();
			// The selector picks which contract-customer flag column is spliced into both
			// subqueries: 0 gives the wearer column, 1 the consumption point level column. A
			// column name cannot be a bind parameter, so it is concatenated into the text.
			switch(requiredQtyControlInt)
			{
			case 0: //... Wearer
				requiredQtyControl ="CC.WEARERQTYCONTROL";
				break;
			case 1: //..Consumption Point Level
				requiredQtyControl ="CC.CPLQTYCONTROL";
				break;
			default : 
				requiredQtyControl = "Invalid QtyControl!";
				}
			
			try{
				// Looks up the exact size definition first and falls back to the size-star definition.
				sqlStatement = "select  nvl( (select case cpod.QuantityControl\n     \t\t\t\t\t\t\t\t\t\t\t"
						+ " when 0 then \n2      \t\t\t\t\t\t\t\t\t\t\t else cpod.QuantityControl \n        \t\t\t\t\t\t\t\t\t\t end \n "
						+ " from CONTRACTCUSTOMER CC\n"
						+ "  join CONTRACT C\n"
						+ "    on CC.CONTRACT_ID = C.CONTRACT_ID\n"
						+ "  join contractproduct cp\n"
						+ "    on cp.contract_id = c.contract_id\n"
						+ "  join contractproductorderdelivery cpod\n"
						+ "    on cpod.contractproduct_id = cp.contractproduct_id\n"
						+ " where CC.CUSTOMER_LINK_ID = ?\n"
						+ "   and sysdate between CC.STARTDATE and CC.ENDDATE\n"
						+ "   and cp.product_id = ?\n"
						+ "   and cp.sizedefinition_id = ?\n"
						+ "   and cp.finishingmethod_id = ?\n"	
						+ "   and (" + requiredQtyControl+" = 'Y' or cpod.QuantityControl <> 0)" +")"
						+ ",   (select case cpod.QuantityControl\n     \t\t\t\t\t\t\t\t\t\t\t"
						+ " when 0 then \n2      \t\t\t\t\t\t\t\t\t\t\t else cpod.QuantityControl \n        \t\t\t\t\t\t\t\t\t\t end \n "
						+ " from CONTRACTCUSTOMER CC\n"
							+ "  join CONTRACT C\n"
							+ "    on CC.CONTRACT_ID = C.CONTRACT_ID\n"
							+ "  join contractproduct cp\n"
							+ "    on cp.contract_id = c.contract_id\n"
							+ "  join contractproductorderdelivery cpod\n"
							+ "    on cpod.contractproduct_id = cp.contractproduct_id\n"
							+ " where CC.CUSTOMER_LINK_ID = ?\n"
							+ "   and sysdate between CC.STARTDATE and CC.ENDDATE\n"
							+ "   and cp.product_id = ?\n"
							+ "   and cp.sizedefinition_id = ?\n"
							+ "   and cp.finishingmethod_id = ?\n"	
							+ "   and ("+ requiredQtyControl+" = 'Y' or cpod.QuantityControl <> 0)"+") ) from dual";
		
				// Each subquery turns a QuantityControl of 0 into 2 and passes other values
				// through. It counts only rows where the chosen flag is Y or QuantityControl is
				// nonzero, so a row with QuantityControl 0 qualifies only when the flag is Y.
				stmt = con.prepareStatement(sqlStatement);
				// Eight placeholders are bound: customer, product, size and finishing method for
				// the exact size, then the same four with the size-star ID in place of the size.
				int i = 1;
				stmt.setLong(i++, customerID);
				stmt.setLong(i++, productID);
				stmt.setLong(i++,sizeDefinitionID);
				stmt.setLong(i++,finishigMethodID);
				stmt.setLong(i++, customerID);
				stmt.setLong(i++, productID);
				stmt.setLong(i++,sizeStar);
				stmt.setLong(i++,finishigMethodID);
				rs = stmt.executeQuery();
				// When neither subquery finds a row, nvl yields NULL, which getInt reads as 0, so
				// result stays at 0.
				if(rs.next()){
					result = rs.getInt(1);
				}
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}finally{
				DbUtils.close(rs, stmt);
			}
			// Only a value of 2 counts. QuantityControl 0 with the flag Y gives 2 and true, a
			// stored 2 gives true, and a stored 1 gives false.
			return result==2;
		}

		@Override
		public boolean getConsumptionPointQtyControl(long customerID) throws ServerArchipelException {
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String sqlStatement=null;
			
			try{
				// Any active contract-customer row with CPLQTYCONTROL Y is enough; the flag is
				// read from CONTRACTCUSTOMER, not from the table this delegate writes.
				sqlStatement = "select 1 \n"
						+ "  from CONTRACTCUSTOMER CC\n"
						+ "  join CONTRACT C\n"
						+ "    on CC.CONTRACT_ID = C.CONTRACT_ID\n"
						+ "  where CC.CUSTOMER_LINK_ID = ?\n"
						+ "   and sysdate between CC.STARTDATE and CC.ENDDATE\n"
						+ "   and CC.CPLQTYCONTROL = 'Y'  ";
				stmt = con.prepareStatement(sqlStatement);
				int i = 1;
				stmt.setLong(i++, customerID);
				rs = stmt.executeQuery();
				if(rs.next()){
					// Returning from inside try still runs the finally block, so the result set
					// and statement are closed.
					return true;
				}	
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}finally{
				DbUtils.close(rs, stmt);
			}
			// Reached when no row matched, or when the handler returns after an error.
			return false;
			
		}	
		@Override
		public ContractComponentQtyCtrl getContractComponentQtyControl(long contractID) throws ServerArchipelException {
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			ContractComponentQtyCtrl contractComponentQtyCtrl = null;
			String sqlStatement;
		
			try{
				sqlStatement = getSQLSelectAll();
				// The select-all text ends in where 0 = 0, so the contract filter is appended with
				// and; the first row found is used.
				sqlStatement += "\n and contract_id = ? ";
		
				stmt = con.prepareStatement(sqlStatement);
				stmt.setLong(1, contractID);
				rs = stmt.executeQuery();
				if(rs.next()){
					int i = 1;
					contractComponentQtyCtrl = new ContractComponentQtyCtrl( rs.getLong(i++));
					contractComponentQtyCtrl.setWearerQtyControl("Y".equals(rs.getString(i++)));
					contractComponentQtyCtrl.setCplQtyControl("Y".equals(rs.getString(i++)));
					contractComponentQtyCtrl.setSystemUserID(rs.getLong(i++));
					contractComponentQtyCtrl.setTimestamp(rs.getTimestamp(i++));
					return contractComponentQtyCtrl;
				}	
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}finally{
				DbUtils.close(rs, stmt);
			}
			// With no row the result is not null but a new object built from the contract ID and
			// true.
			return new ContractComponentQtyCtrl(contractID,true);
			
		}

		@Override
		public boolean doesProductHaveQtyControl(long customerID,
				long productID) throws ServerArchipelException {
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String sqlStatement;
			int result=0;
			try{
				// Uses the same 0-to-2 mapping as getQtyControl, but tests only the wearer flag
				// and does not filter on size or finishing method. rownum = 1 keeps a single row,
				// whichever the database returns first.
				sqlStatement ="select case CPOD.QUANTITYCONTROL \n"
						+ "     \t\t\t\t\t\t\t\t\t\t\t when 0 then \n2      \t\t\t\t\t\t\t\t\t\t\t"
						+ " else CPOD.QUANTITYCONTROL \n"
						+ "        \t\t\t\t\t\t\t\t\t\t end \n"
						+ "  from CONTRACTCUSTOMER CC\n"
						+ "  join CONTRACT C\n"
						+ "    on CC.CONTRACT_ID = C.CONTRACT_ID\n"
						+ "  join CONTRACTPRODUCT CP\n"
						+ "    on CP.CONTRACT_ID = C.CONTRACT_ID \n"
						+ "  join CONTRACTPRODUCTORDERDELIVERY CPOD \n"
						+ "    on CPOD.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID \n"
						+ " where CC.CUSTOMER_LINK_ID = ?\n"
						+ "   and sysdate between CC.STARTDATE and CC.ENDDATE\n"
						+ "   and CP.PRODUCT_ID = ?\n"
						+ "   and (CC.WEARERQTYCONTROL = 'Y' or CPOD.QUANTITYCONTROL <> 0)" + " and rownum = 1" ;
				stmt = con.prepareStatement(sqlStatement);
				int i = 1;
				stmt.setLong(i++, customerID);
				stmt.setLong(i++, productID);
				rs = stmt.executeQuery();
				if(rs.next()){
					result = rs.getInt(1);
				}
			}catch(Exception e){
				ExceptionHandlerServer.handle(e);
			}finally{
				DbUtils.close(rs, stmt);
			}
			// True only when that row's mapped value is 2; with no row, result stays 0 and the
			// method returns false.
			return result==2;
		}

}
