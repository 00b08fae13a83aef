/*
 * Maps CHAIN rows, keyed by chain_id, to Chain objects. The two optional percentage columns are
 * carried in Chain as the value -999 when NULL. Writes bind -999 as SQL NULL, and every read turns
 * NULL back into -999. create draws a new ID from getTableNextID and writes it into the object
 * before inserting. getCollection filters CHAIN by SelectionCriteria.
 * getChainsForDebtorsForBusinessUnit joins CUSTOMER to find chains of active self-debtor customers
 * for one business unit.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Chain;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the Chain class.
 */
@Repository
final public class PDChain extends PersistenceDelegate<Chain> implements IPDChain {

	public PDChain() {
		// Parameter order is id, code, name, user, time, log, cog. create binds these by fixed
		// positions 1 to 7.
		CREATE="insert into CHAIN (chain_id, code, name, systemuser_id, timestamp, internalcalcpercentagelog, internalcalcpercentagecog) values ("
				+ getParams(7) + ")";
		// chain_id is selected as column 1 even though loadInfo already knows it and starts
		// reading at column 2.
		LOAD="select chain_id, code, name, systemuser_id,"
		+" timestamp, internalcalcpercentagelog, internalcalcpercentagecog"
		+" from CHAIN"
		+" where chain_id = ? ";
		// The key is the last parameter, so store binds it at index 7, after the six values.
		STORE="update CHAIN set"
			+" code = ?," 
			+" name = ?," 
			+" systemuser_id = ?,"
			+" timestamp = ?,"
			+" internalcalcpercentagelog = ?,"
			+" internalcalcpercentagecog = ?  "
			+" where chain_id = ?";
		REMOVE = "delete from CHAIN where chain_id = ?";
	}

	@Override
	public void store(PreparedStatement stmt, Chain obj, long sysUserID)
			throws Exception {

		Chain chain = obj;

		int index = 1;

		stmt.setString(index++, chain.getCode());
		stmt.setString(index++, chain.getName());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		// Set the internal percentages
		if (chain.getInternalCalcPercentageLog() == -999) // = no percentage has been set for LOG
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setDouble(index++, chain.getInternalCalcPercentageLog());
		
		// Both branches advance index, so the key still lands at 7 whichever branch runs. For
		// example, log -999 and cog 12.5 bind NULL at 5 and 12.5 at 6.
		if (chain.getInternalCalcPercentageCog() == -999) // = no percentage has been set for COG
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setDouble(index++, chain.getInternalCalcPercentageCog());
		
		stmt.setLong(index++, obj.getID());

		int rows = stmt.executeUpdate();

		// an update always expects to find at least one row, so if we
		// found none throw
		if (rows == 0) { 
			// Zero updated rows means no CHAIN row had this ID.
			throw (new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
		}//if
	} //store()

	@Override
	public ArrayList getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {

			// Column positions 1 to 7 here are the ones read by position in the loop below.
			String sqlStatement = " select CHAIN_ID, CODE, NAME, SYSTEMUSER_ID, TIMESTAMP," 
				+" INTERNALCALCPERCENTAGELOG, INTERNALCALCPERCENTAGECOG"
				+" from CHAIN WHERE 0=0 ";
			String sqlWhere = super.getSQLWhere(sc);

			if (sqlWhere != null)

				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null)

				super.doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {

				Chain chain = new Chain(rs.getLong(1));

				chain.setCode(rs.getString(2));
				chain.setName(rs.getString(3));
				chain.setSystemUserID(rs.getLong(4));
				chain.setTimestamp(rs.getTimestamp(5));
				
				// internal percentages are optional
				double intCalc = rs.getDouble(6);
				// wasNull must follow the getDouble of the same column, because getDouble returns
				// 0 for NULL. Without this check, a missing percentage would read as 0 instead of
				// -999.
				if (rs.wasNull())
					chain.setInternalCalcPercentageLog(-999);
				else
					chain.setInternalCalcPercentageLog(intCalc);
				intCalc = rs.getDouble(7);
				if (rs.wasNull())
					chain.setInternalCalcPercentageCog(-999);
				else
					chain.setInternalCalcPercentageCog(intCalc);
				
				al.add(chain);
			}

		} catch (Exception e) {

			ExceptionHandlerServer.handle(e);
		} finally {

			DbUtils.close(rs, stmt);
		}

		return al;
	} //getCollection()

	@Override
	public void loadInfo(PreparedStatement stmt, Chain obj)
			throws Exception {
		ResultSet rs = null;
		try {
			Chain chain = obj;
			// The Chain must already carry its ID, because this fills in every other field from
			// that ID.
			stmt.setLong(1, chain.getID());
			rs = stmt.executeQuery();
			if (rs.next() == true) {
				chain.setCode(rs.getString(2));
				chain.setName(rs.getString(3));
				chain.setSystemUserID(rs.getLong(4));
				chain.setTimestamp(rs.getTimestamp(5));
				// internal percentages are optional
				double intCalc = rs.getDouble(6);
				if (rs.wasNull())
					chain.setInternalCalcPercentageLog(-999);
				else
					chain.setInternalCalcPercentageLog(intCalc);
				intCalc = rs.getDouble(7);
				if (rs.wasNull())
					chain.setInternalCalcPercentageCog(-999);
				else
					chain.setInternalCalcPercentageCog(intCalc);
			}

			else {
				throw (new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND));
			}
		} finally {
			DbUtils.close(rs);
		}

	} //loadInfo()

	@Override
	public void loadDetails(Chain obj)
			throws ServerArchipelException {
		Chain c = obj;

	} //loadDetails()

	@Override
	public long create(PreparedStatement stmt, Chain obj, long sysUserID)
			throws Exception {

		Chain chain = obj;
		long id = 0;
		
		// The new ID comes from the transaction's connection before any binding. It is set on obj
		// before execute, so obj keeps it even if the insert then fails.
		id = getTableNextID(Transaction.getConnection(), "CHAIN");	
		stmt.setLong(1, id);
		obj.setID(id); //set the object's id to the one generated
		stmt.setString(2, chain.getCode());
		stmt.setString(3, chain.getName());
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		// set the internal percentages
		if (chain.getInternalCalcPercentageLog() == -999)
			stmt.setNull(6, java.sql.Types.NUMERIC);
		else
			stmt.setDouble(6, chain.getInternalCalcPercentageLog());
		// Positions are fixed here, unlike store, because the insert's parameter layout never
		// shifts.
		if (chain.getInternalCalcPercentageCog() == -999)
			stmt.setNull(7, java.sql.Types.NUMERIC);
		else
			stmt.setDouble(7, chain.getInternalCalcPercentageCog());
		
		stmt.execute();
		// Callers get the generated ID both here and through obj.getID().
		return id;
	} //create()

	/**
	 * Get the chains of the active debtors whose default invoice business unit
	 * is the specified one.
	 * 
	 * @param businessUnitID
	 * 
	 * @return List<Chain>
	 * 
	 * @throws ServerArchipelException 
	 */
	@Override
	public List<Chain> getChainsForDebtorsForBusinessUnit(long businessUnitID) throws ServerArchipelException {
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Chain> chains = new ArrayList<Chain>();
		try{
			// distinct keeps a chain shared by several matching customers to one entry. DEBTOR_ID
			// = CUSTOMER_ID keeps only customers that are their own debtor. The column order
			// differs from the other queries: the percentages come before user and timestamp.
			String sqlStatement = "select distinct C.CHAIN_ID, \n"
								+"                C.CODE, \n"
								+"                C.NAME, \n"
								+"                C.INTERNALCALCPERCENTAGELOG, \n"
								+"                C.INTERNALCALCPERCENTAGECOG, \n"
								+"                C.SYSTEMUSER_ID, \n"
								+"                C.TIMESTAMP \n"
								+"  from CHAIN C, CUSTOMER CU \n"
								+" where C.CHAIN_ID = CU.CHAIN_ID \n"
								+"   and CU.ACTIVE = ? \n"
								+"   and CU.DEBTOR_ID = CU.CUSTOMER_ID \n"
								+"   and CU.DEFAULTINVOICEBUSINESSUNIT_ID = ? ";
			
			stmt = con.prepareStatement(sqlStatement);
			
			int index = 1;
			// Bound as "Y", so only customers whose ACTIVE flag is "Y" count.
			stmt.setString(index++, "Y");  
			stmt.setLong(index++, businessUnitID);
			
			rs = stmt.executeQuery();
			
			while(rs.next()){
				index = 1;
				Chain chain = new Chain(rs.getLong(index++));
				chain.setCode(rs.getString(index++));
				chain.setName(rs.getString(index++));
				// As in getCollection and loadInfo, a NULL percentage is read here as -999.
				double intCalc = rs.getDouble(index++);
				chain.setInternalCalcPercentageLog(rs.wasNull() ? -999 : intCalc);
				intCalc = rs.getDouble(index++);
				chain.setInternalCalcPercentageCog(rs.wasNull() ? -999 : intCalc);
				chain.setSystemUserID(rs.getLong(index++));
				chain.setTimestamp(rs.getTimestamp(index++));
				chains.add(chain);
			}// while
		}
		catch (Exception e){
			// If handle returns, the chains read before the failure are returned, which may be an
			// empty list.
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return chains;
	}//getChainsForDebtorsForBusinessUnit()
} //PDChain
