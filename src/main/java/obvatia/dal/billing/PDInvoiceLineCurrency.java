/*
 * Maps rows of the INVOICELINECURRENCY table, keyed by invoice line, currency and currency type
 * together, to InvoiceLineCurrency objects and back. The constructor stores the SQL text in
 * inherited fields. createOrStore and loadInfo bind values into statements prepared from that
 * text, so their bind order must follow the placeholder order of each string. The two list queries
 * take the connection from Transaction.getConnection, pass any failure to
 * ExceptionHandlerServer.handle, and close the result set and statement in finally.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeaderCurrency;
import obvatia.bl.billing.InvoiceLineCurrency;
import obvatia.bl.customer.Currency;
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
public final class PDInvoiceLineCurrency extends PersistenceDelegate<InvoiceLineCurrency>  implements IPDInvoiceLineCurrency {

	
	/**
	 * The SQL is built once per instance, and each string's placeholder order is what
	 * createOrStore and loadInfo bind against.
	 */
	public PDInvoiceLineCurrency(){
	 	CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();	
	}	
	
	
	/**
	 * getSQLSelectAll ends with "where 0=0", so an optional criteria clause can always be appended
	 * after " AND ". Variables are bound only when a clause was produced. If handle returns after
	 * an exception, the method returns whatever al holds, which is null when the failure came
	 * before the list was created.
	 */
	public ArrayList<InvoiceLineCurrency> getCollection(SelectionCriteria sc) throws ServerArchipelException{
		
		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<InvoiceLineCurrency> al = null;
		
		try
		{			
			String sqlStatement = getSQLSelectAll();
			
			String sqlWhere = getSQLWhere(sc);			
			
			if (sqlWhere != null) 
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
					
			
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) 
				doBindVariables(stmt, sc);			
			
			rs = stmt.executeQuery();
			// The fetch size is only a starting capacity; the list still grows as rows are added.
			al = new ArrayList<InvoiceLineCurrency>(rs.getFetchSize());
			
			while(rs.next())
			{
				long id = rs.getLong(1);
				// column 1 is the id, the remaining columns start at 2
				int index=1;

				InvoiceLineCurrency invoicelinecurrency = new InvoiceLineCurrency(id);
				// The pre-increment makes the first read column 2. Traced against getSQLSelectAll:
				// 2 CURRENCY_ID, 3 INVOICECURRENCYTYPE, 4 PRICE, 5 AMOUNT, 6 REPAIRPRICEPERMINUTE,
				// 7 SYSTEMUSER_ID, 8 TIMESTAMP, which accounts for all eight columns.
				invoicelinecurrency.setCurrency(new Currency(rs.getLong(++index)));
				invoicelinecurrency.setInvoiceCurrencyType(rs.getInt(++index));
				invoicelinecurrency.setPrice(rs.getDouble(++index));
				invoicelinecurrency.setAmount(rs.getDouble(++index));
				invoicelinecurrency.setRepairPricePerMinute(rs.getDouble(++index));
				invoicelinecurrency.setSystemUserID(rs.getLong(++index));
				invoicelinecurrency.setTimestamp(rs.getTimestamp(++index));
				
				
				al.add(invoicelinecurrency);						
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally
		{
			DbUtils.close(rs, stmt);
		}
		
		return al;
	}



	
	/**
	 * Binds the three key parts to the LOAD placeholders, so getCurrency() must not be null. The
	 * single-record select returns only the five data columns, so reading starts at column 1.
	 */
	public void loadInfo(PreparedStatement stmt, InvoiceLineCurrency invoicelinecurrency) throws Exception{
			
		int index=1;
		ResultSet rs = null;
		try
		{									
			stmt.setLong(1, invoicelinecurrency.getID());
			stmt.setLong(2, invoicelinecurrency.getCurrency().getID());
			stmt.setInt(3, invoicelinecurrency.getInvoiceCurrencyType());
			
			rs = stmt.executeQuery();			
			if (rs.next() == true){				
				index=1;
				
				// The post-increment reads PRICE from column 1 through TIMESTAMP from column 5.
				invoicelinecurrency.setPrice(rs.getDouble(index++));
				invoicelinecurrency.setAmount(rs.getDouble(index++));
				invoicelinecurrency.setRepairPricePerMinute(rs.getDouble(index++));
				invoicelinecurrency.setSystemUserID(rs.getLong(index++));
				invoicelinecurrency.setTimestamp(rs.getTimestamp(index++));
        
			}
			else{
				// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code,
				// not as an unchanged object.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}			
		} finally{
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}				
	}
	public void loadDetails(InvoiceLineCurrency invoicelinecurrency) throws ServerArchipelException{
		
			
	}


	/**
	 * On insert, the key columns take positions 1 to 3 and the data columns 4 to 8. On update, the
	 * data columns take 1 to 5 and the key columns 6 to 8 for the where clause. The stored user is
	 * the sysUserID argument, not the object's own value.
	 */
	public long createOrStore(PreparedStatement stmt, InvoiceLineCurrency invoicelinecurrency, long sysUserID, boolean createOperation) throws Exception{
		int index=1;
		
		if (createOperation == true){
			
			stmt.setLong(index++, invoicelinecurrency.getID());
			stmt.setLong(index++, invoicelinecurrency.getCurrency().getID());
			stmt.setInt(index++, invoicelinecurrency.getInvoiceCurrencyType());
		}
		
		stmt.setDouble(index++, invoicelinecurrency.getPrice());
		stmt.setDouble(index++, invoicelinecurrency.getAmount());
		stmt.setDouble(index++, invoicelinecurrency.getRepairPricePerMinute());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the clock at bind time, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		// on update the key columns are bound last, for the where clause
		if (createOperation == false){
			stmt.setLong(index++, invoicelinecurrency.getID());
			stmt.setLong(index++, invoicelinecurrency.getCurrency().getID());
		    stmt.setInt(index++, invoicelinecurrency.getInvoiceCurrencyType());
		}

		
		int rows = stmt.executeUpdate();

		// An update matching zero rows means no record has that key, and it is raised as
		// NO_DATA_FOUND. The row count of an insert is not checked.
		if ((createOperation == false) && (rows == 0))
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);	
		
		// The returned ID is the one already on the object; nothing is generated here.
		return invoicelinecurrency.getID();
	}	
	public long create(PreparedStatement stmt, InvoiceLineCurrency invoicelinecurrency, long sysUserID) throws Exception{		
		return createOrStore(stmt, invoicelinecurrency, sysUserID, true);
	}
	
	public void store(PreparedStatement stmt, InvoiceLineCurrency invoicelinecurrency, long sysUserID) throws Exception{				
		createOrStore(stmt, invoicelinecurrency, sysUserID, false);
	}

	
	static private String getSQLSelectAll(){
		return " select INVOICELINE_ID, CURRENCY_ID, INVOICECURRENCYTYPE, PRICE, AMOUNT, " +
				"REPAIRPRICEPERMINUTE, SYSTEMUSER_ID, TIMESTAMP " +
				" from INVOICELINECURRENCY " +
				" where 0=0";
	}

	static private String getSQLSelectOneRecord(){
		return " select PRICE, AMOUNT, " +
				"REPAIRPRICEPERMINUTE, SYSTEMUSER_ID, TIMESTAMP " +
				" from INVOICELINECURRENCY " +
				" where INVOICELINE_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ? ";
	}

	/**
	 * getParams(8) must yield one placeholder per listed column, matching the eight binds
	 * createOrStore makes on insert.
	 */
	static private String getSQLInsert(){
		return " insert into INVOICELINECURRENCY " +
				" (INVOICELINE_ID, CURRENCY_ID, INVOICECURRENCYTYPE, PRICE, AMOUNT, REPAIRPRICEPERMINUTE, SYSTEMUSER_ID, TIMESTAMP ) " +        
				" values ( " + getParams(8)+" )";		
	}

	static private String getSQLUpdate(){
		return " update INVOICELINECURRENCY " +
				" set  " +
				"PRICE = ?, " +
				"AMOUNT = ?, " +
				"REPAIRPRICEPERMINUTE = ?, " +
				"SYSTEMUSER_ID = ?, " +
				"TIMESTAMP = ? " +
				" where INVOICELINE_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ? ";
	}
	
	static private String getSQLDelete(){
		return " delete from INVOICELINECURRENCY where INVOICELINE_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ? ";
	}

	/**
	 * Only "invoiceLine_id" is mapped. Any other name throws IllegalArgumentException, and a null
	 * property throws NullPointerException from equals.
	 */
	public String getDBColumnByProperty(String property){				
		
		if (property.equals("invoiceLine_id"))
			return "INVOICELINE_ID";
		
		throw new IllegalArgumentException("Wrong property : " + property);		
		
	}



	@Override
	public ArrayList<InvoiceLineCurrency> getCollectionWithInvoiceHeaderCurrency(long invoiceLineID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<InvoiceLineCurrency> al = null;
		
		try
		{			
			String sqlStatement = "select ILC.INVOICELINE_ID,\n"
					+ "       ILC.CURRENCY_ID,\n"
					+ "       C.CODE,\n"
					+ "       C.DESCRIPTION,\n"
					+ "\t\t\t\tC.DECIMALS,\n"
					+ "       C.INVOICEAMOUNTDECIMALS,\n"
					+ "       ILC.INVOICECURRENCYTYPE,\n"
					+ "       ILC.PRICE,\n"
					+ "       ILC.AMOUNT,\n"
					+ "       ILC.REPAIRPRICEPERMINUTE,\n"
					+ "       ILC.SYSTEMUSER_ID,\n"
					+ "       ILC.TIMESTAMP,\n"
					+ "       IHC.EXCHANGERATE,\n"
					+ "       IHC.EXCHANGERATEDATE\n"
					+ "  from INVOICELINECURRENCY   ILC,\n"
					+ "       INVOICELINE           IL,\n"
					+ "       INVOICEHEADERCURRENCY IHC,\n"
					+ "       CURRENCY              C\n"
					+ " where ILC.INVOICELINE_ID = IL.INVOICELINE_ID\n"
					+ "   and IL.INVOICEHEADER_ID = IHC.INVOICEHEADER_ID\n"
					+ "   and IHC.CURRENCY_ID = ILC.CURRENCY_ID\n"
					+ "   and IHC.INVOICECURRENCYTYPE = ILC.INVOICECURRENCYTYPE\n"
					+ "   and C.CURRENCY_ID = ILC.CURRENCY_ID\n"
					+ "\t\tand ILC.INVOICELINE_ID = ? "
					+ " order by ILC.INVOICECURRENCYTYPE";
			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, invoiceLineID);
			
			rs = stmt.executeQuery();
			al = new ArrayList<InvoiceLineCurrency>(rs.getFetchSize());
			
			while(rs.next())
			{
				long id = rs.getLong(1);
				// column 1 is the id, the remaining columns start at 2
				int index=1;

				InvoiceLineCurrency invoicelinecurrency = new InvoiceLineCurrency(id);
				// With ++index starting at 1, the columns run 2 CURRENCY_ID, 3 to 6 the currency
				// fields, 7 type, 8 to 12 the line data, and 13 and 14 the exchange rate and date.
				invoicelinecurrency.setCurrency(new Currency(rs.getLong(++index)));
				
				invoicelinecurrency.getCurrency().setCode(rs.getString(++index));
				invoicelinecurrency.getCurrency().setDescription(rs.getString(++index));
				invoicelinecurrency.getCurrency().setDecimals(rs.getInt(++index));
				invoicelinecurrency.getCurrency().setInvoiceAmountDecimals(rs.getInt(++index));
				
				invoicelinecurrency.setInvoiceCurrencyType(rs.getInt(++index));
				invoicelinecurrency.setPrice(rs.getDouble(++index));
				invoicelinecurrency.setAmount(rs.getDouble(++index));
				invoicelinecurrency.setRepairPricePerMinute(rs.getDouble(++index));
				invoicelinecurrency.setSystemUserID(rs.getLong(++index));
				invoicelinecurrency.setTimestamp(rs.getTimestamp(++index));
				
				// The new header-currency object gets only the exchange rate and its date; its
				// other fields keep their defaults.
				invoicelinecurrency.setInvoiceHeaderCurrency(new InvoiceHeaderCurrency());
				invoicelinecurrency.getInvoiceHeaderCurrency().setExchangeRate(rs.getDouble(++index));
				invoicelinecurrency.getInvoiceHeaderCurrency().setExchangeRateDate(rs.getDate(++index));
				
				al.add(invoicelinecurrency);						
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally
		{
			DbUtils.close(rs, stmt);
		}
		
		return al;
	}
}
