/*
 * Reads and writes rows of INVOICEHEADERCURRENCY. Each row is keyed by invoice header ID, currency
 * ID and invoice currency type, and holds an exchange rate, its date and several amounts. The
 * constructor hands the insert, update and delete SQL to PDPOChild. create and store only bind
 * values into a statement prepared from that SQL, so the bind order in createOrStore must match
 * those strings column for column. loadAll, load and getInvoiceHeaderCurrencies prepare their own
 * statements on the Transaction connection, map columns to InvoiceHeaderCurrency by position, and
 * pass any failure to ExceptionHandlerServer.handle.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeaderCurrency;
import obvatia.bl.customer.Currency;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
public final class PDInvoiceHeaderCurrency extends PDPOChild<InvoiceHeaderCurrency>
	implements IPDInvoiceHeaderCurrency {

	public PDInvoiceHeaderCurrency() {
		// The three SQL strings are built once by the static builders below, so any change to
		// their columns must be matched in createOrStore.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}
	
	@Override
	public ArrayList<InvoiceHeaderCurrency> loadAll(long parentID)
		throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<InvoiceHeaderCurrency> al = null;

		try {
			// Column 1 is INVOICEHEADER_ID, and the value columns follow in the same order as the
			// setters below.
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();

			al = new ArrayList<InvoiceHeaderCurrency>();
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 becomes the object's ID, and index is bumped to 2 so the reads run from
				// CURRENCY_ID to TIMESTAMP in column 14.
				int index = 1;
				index++;
				
				InvoiceHeaderCurrency invoiceheadercurrency = new InvoiceHeaderCurrency(id);
				// Only the currency ID is read; no join to CURRENCY is made, so code and
				// description are not filled here.
				invoiceheadercurrency.setCurrency(new Currency(rs.getLong(index++)));
				invoiceheadercurrency.setInvoiceCurrencyType(rs.getInt(index++));
				invoiceheadercurrency.setExchangeRateDate(rs.getDate(index++));
				invoiceheadercurrency.setExchangeRate(rs.getDouble(index++));
				invoiceheadercurrency.setCreditSqueezeAmount(rs.getDouble(index++));
				invoiceheadercurrency.setRoundingAmount(rs.getDouble(index++));
				invoiceheadercurrency.setPreBillAmount(rs.getDouble(index++));
				invoiceheadercurrency.setTotalAmountExclVAT(rs.getDouble(index++));
				invoiceheadercurrency.setPayThisAmount(rs.getDouble(index++));
				invoiceheadercurrency.setPaidAmount(rs.getDouble(index++));
				invoiceheadercurrency.setUnderUseAmount(rs.getDouble(index++));
				invoiceheadercurrency.setSystemUserID(rs.getLong(index++));
				invoiceheadercurrency.setTimestamp(rs.getTimestamp(index++));
				al.add(invoiceheadercurrency);
			}
		}
		catch(Exception e) {
			// If handle returns instead of throwing, the result is null when the failure came
			// before the list was created, or else the rows read so far.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
			 
		return al;
	}

	@Override
	public void load(InvoiceHeaderCurrency invoiceheadercurrency)
		throws ServerArchipelException {

		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);

			// The full key is bound, so the object must already carry its ID, a Currency with an
			// ID and its currency type; a null Currency raises a NullPointerException that goes to
			// the handler.
			stmt.setLong(1, invoiceheadercurrency.getID());
			stmt.setLong(2, invoiceheadercurrency.getCurrency().getID());
			stmt.setInt(3, invoiceheadercurrency.getInvoiceCurrencyType());
			rs = stmt.executeQuery();

			if (rs.next()) {
				// Column 1 is the header ID already on the object, so reading starts at column 2;
				// the key fields are overwritten with the same values.
				index = 2;
				invoiceheadercurrency.setCurrency(new Currency(rs.getLong(index++)));
				invoiceheadercurrency.setInvoiceCurrencyType(rs.getInt(index++));
				invoiceheadercurrency.setExchangeRateDate(rs.getDate(index++));
				invoiceheadercurrency.setExchangeRate(rs.getDouble(index++));
				invoiceheadercurrency.setCreditSqueezeAmount(rs.getDouble(index++));
				invoiceheadercurrency.setRoundingAmount(rs.getDouble(index++));
				invoiceheadercurrency.setPreBillAmount(rs.getDouble(index++));
				invoiceheadercurrency.setTotalAmountExclVAT(rs.getDouble(index++));
				invoiceheadercurrency.setPayThisAmount(rs.getDouble(index++));
				invoiceheadercurrency.setPaidAmount(rs.getDouble(index++));
				invoiceheadercurrency.setUnderUseAmount(rs.getDouble(index++));
				invoiceheadercurrency.setSystemUserID(rs.getLong(index++));
				invoiceheadercurrency.setTimestamp(rs.getTimestamp(index++));
			} else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		catch(Exception e) {
			// A missing row surfaces as an SQLException with vendor code NO_DATA_FOUND, which is
			// caught and passed to handle like any other failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
	/**
	 * On create, the three key columns take placeholders 1-3 and the eleven values take 4-14,
	 * matching getParams(14). On store, the eleven SET values take 1-11 and the key takes 12-14
	 * for the WHERE clause. The stored timestamp is the current time, not the object's own, and
	 * sysUserID replaces the object's user. The returned value is always 0.
	 */
	public long createOrStore(PreparedStatement stmt, InvoiceHeaderCurrency invoiceheadercurrency, long sysUserID, boolean createOperation)
		throws SQLException {

		long id = 0;
		int index = 1;

		if (createOperation) {
			
			stmt.setLong(index++, invoiceheadercurrency.getID());
			stmt.setLong(index++, invoiceheadercurrency.getCurrency().getID());
			stmt.setInt(index++, invoiceheadercurrency.getInvoiceCurrencyType());
		}
		stmt.setDate(index++, invoiceheadercurrency.getExchangeRateDate());
		stmt.setDouble(index++, invoiceheadercurrency.getExchangeRate());
		stmt.setDouble(index++, invoiceheadercurrency.getCreditSqueezeAmount());
		stmt.setDouble(index++, invoiceheadercurrency.getRoundingAmount());
		stmt.setDouble(index++, invoiceheadercurrency.getPreBillAmount());
		stmt.setDouble(index++, invoiceheadercurrency.getTotalAmountExclVAT());
		stmt.setDouble(index++, invoiceheadercurrency.getPayThisAmount());
		stmt.setDouble(index++, invoiceheadercurrency.getPaidAmount());
		stmt.setDouble(index++, invoiceheadercurrency.getUnderUseAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
		
		if (!createOperation) {
			stmt.setLong(index++, invoiceheadercurrency.getID());
			stmt.setLong(index++, invoiceheadercurrency.getCurrency().getID());
			stmt.setInt(index++, invoiceheadercurrency.getInvoiceCurrencyType());
		}

		int rows = stmt.executeUpdate();

		// An update that matches no row means the key does not exist, so it is reported as
		// NO_DATA_FOUND; an insert has no such check.
		if (!createOperation) {
			if(rows == 0)
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}
	
	@Override
	public long create(PreparedStatement stmt, long parentID, InvoiceHeaderCurrency invoiceheadercurrency, long sysUserID)
		throws SQLException {

		// parentID is not used; the header ID comes from the object's own ID.
		return createOrStore(stmt, invoiceheadercurrency, sysUserID, true);
	}
	
	@Override
	public void store(PreparedStatement stmt, long parentID, InvoiceHeaderCurrency invoiceheadercurrency, long sysUserID)
		throws SQLException {

		createOrStore(stmt, invoiceheadercurrency, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		
		InvoiceHeaderCurrency invoiceheadercurrency = (InvoiceHeaderCurrency) po;
			// Always returns -1, though the cast still throws ClassCastException for any other
			// PersistentObject type.
			return -1;
	}
	
	@Override
	public String getErrorMessage(PersistentObject po) {
		
		InvoiceHeaderCurrency invoiceheadercurrency = (InvoiceHeaderCurrency) po;
		return invoiceheadercurrency.toString();
	}
	
	private static String getSQLSelectAll() {

		// The column order here must stay in step with the positional reads in loadAll.
		return new StringBuffer()
			.append(" select INVOICEHEADER_ID, ")
			.append("CURRENCY_ID, ")
			.append("INVOICECURRENCYTYPE, ")
			.append("EXCHANGERATEDATE, ")
			.append("EXCHANGERATE, ")
			.append("CREDITSQUEEZEAMOUNT, ")
			.append("ROUNDINGAMOUNT, ")
			.append("PREBILLAMOUNT, ")
			.append("TOTALAMOUNTEXCLVAT, ")
			.append("PAYTHISAMOUNT, ")
			.append("PAIDAMOUNT, ")
			.append("UNDERUSEAMOUNT, ")
			.append("SYSTEMUSER_ID, ")
			.append("TIMESTAMP ")
			.append(" from INVOICEHEADERCURRENCY ")
			.append(" where INVOICEHEADER_ID = ? ")
			.toString();
	}
	
	private static String getSQLSelectOneRecord() {

		// This selects the same columns as getSQLSelectAll but narrows to one row by the
		// three-part key, whose placeholders load binds in this order.
		return new StringBuffer()
		.append(" select INVOICEHEADER_ID, ")
			.append("CURRENCY_ID, ")
			.append("INVOICECURRENCYTYPE, ")
			.append("EXCHANGERATEDATE, ")
			.append("EXCHANGERATE, ")
			.append("CREDITSQUEEZEAMOUNT, ")
			.append("ROUNDINGAMOUNT, ")
			.append("PREBILLAMOUNT, ")
			.append("TOTALAMOUNTEXCLVAT, ")
			.append("PAYTHISAMOUNT, ")
			.append("PAIDAMOUNT, ")
			.append("UNDERUSEAMOUNT, ")
			.append("SYSTEMUSER_ID, ")
			.append("TIMESTAMP ")
		.append(" from INVOICEHEADERCURRENCY ")
		.append(" where INVOICEHEADER_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ?")
		.toString();
	}
	
	private static String getSQLInsert() {

		// getParams(14) supplies one placeholder per listed column, so the count must change with
		// the column list.
		return new StringBuffer()
		.append(" insert into INVOICEHEADERCURRENCY ")
		.append(" (")
			.append("INVOICEHEADER_ID, ")
			.append("CURRENCY_ID, ")
			.append("INVOICECURRENCYTYPE, ")
			.append("EXCHANGERATEDATE, ")
			.append("EXCHANGERATE, ")
			.append("CREDITSQUEEZEAMOUNT, ")
			.append("ROUNDINGAMOUNT, ")
			.append("PREBILLAMOUNT, ")
			.append("TOTALAMOUNTEXCLVAT, ")
			.append("PAYTHISAMOUNT, ")
			.append("PAIDAMOUNT, ")
			.append("UNDERUSEAMOUNT, ")
			.append("SYSTEMUSER_ID, ")
			.append("TIMESTAMP ")
		.append(") ")
		.append(" values ")
		.append("( ")
			.append( getParams(14))
		.append(" )")
		.toString();
	}
	
	private static String getSQLUpdate() {

		// Only non-key columns are set; the key appears solely in the WHERE clause, so store
		// cannot change a row's currency or type.
		return new StringBuffer()
		.append(" update INVOICEHEADERCURRENCY ")
		.append(" set ")
			.append(" EXCHANGERATEDATE = ?, ")
			.append(" EXCHANGERATE = ?, ")
			.append(" CREDITSQUEEZEAMOUNT = ?, ")
			.append(" ROUNDINGAMOUNT = ?, ")
			.append(" PREBILLAMOUNT = ?, ")
			.append(" TOTALAMOUNTEXCLVAT = ?, ")
			.append(" PAYTHISAMOUNT = ?, ")
			.append(" PAIDAMOUNT = ?, ")
			.append(" UNDERUSEAMOUNT = ?, ")
			.append(" SYSTEMUSER_ID = ?, ")
			.append(" TIMESTAMP = ?")
		.append(" where INVOICEHEADER_ID = ? and CURRENCY_ID = ? and INVOICECURRENCYTYPE = ?")
		.toString();

	}

	private static String getSQLDelete() {

		// This filters on INVOICEHEADER_ID alone, so one delete removes the rows for every
		// currency and type of that header.
		return new StringBuffer()
		.append(" delete from INVOICEHEADERCURRENCY")
		.append(" where INVOICEHEADER_ID = ? ")
		.toString();
	}

	@Override
	public ArrayList<InvoiceHeaderCurrency> getInvoiceHeaderCurrencies(SelectionCriteria sc)
		throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<InvoiceHeaderCurrency> al = null;
		
		// The header filter is optional: without an invoiceheader_id condition, invoiceHeaderID
		// stays -1 and both header conditions are left out. The value is cast to Long before the
		// try, so a value of another type throws outside the handler.
		SelectionCriteria.ConditionObject co = sc.getConditionForField("invoiceheader_id");
		long invoiceHeaderID = -1;
		if (co != null)
			invoiceHeaderID = (Long) co.value;

		try {
			// The query joins CURRENCY for code, description and decimals, and a correlated
			// subquery sums VATAMOUNT of type-18 invoice lines with the same currency and currency
			// type. Without a header filter, that sum covers lines of every header, and a null sum
			// reads back as 0.0 through getDouble.
			String sqlStatement = "select " +
				"IHC.INVOICECURRENCYTYPE, " +
				"			IHC.CURRENCY_ID, " +
				"       C.CODE, " +
				"       C.DESCRIPTION, " +
				"       C.INVOICEAMOUNTDECIMALS,"+
				"       IHC.TOTALAMOUNTEXCLVAT, " +
				"       IHC.PAYTHISAMOUNT, " +
				"       IHC.ROUNDINGAMOUNT, " +
				"       IHC.EXCHANGERATE, " +
				"       IHC.EXCHANGERATEDATE, " +
				"       IHC.SYSTEMUSER_ID, " +
				"       IHC.TIMESTAMP, " +
				"       (select sum(ILC.VATAMOUNT) " +
				"          from INVOICELINEVARIOUSCURRENCY ILC, INVOICELINE IL " +
				"         where ILC.INVOICELINE_ID = IL.INVOICELINE_ID and IL.INVOICELINETYPE_ID = 18" +
				"				 " +(invoiceHeaderID != -1 ? " and IL.INVOICEHEADER_ID = ?" : "")+
				"           and ILC.INVOICECURRENCYTYPE = IHC.INVOICECURRENCYTYPE " +
				"           and ILC.CURRENCY_ID = IHC.CURRENCY_ID) " +              
				"  from INVOICEHEADERCURRENCY IHC, CURRENCY C " +
				" where IHC.CURRENCY_ID = C.CURRENCY_ID " +
				(invoiceHeaderID != -1 ? " and IHC.INVOICEHEADER_ID = ?" : "") +
				" order by IHC.INVOICECURRENCYTYPE";
			stmt = con.prepareStatement(sqlStatement);
			if (invoiceHeaderID != -1) {
				// The first placeholder sits in the subquery and the second in the outer WHERE;
				// both take the same header ID.
				stmt.setLong(1, invoiceHeaderID);
				stmt.setLong(2, invoiceHeaderID);
			}

			rs = stmt.executeQuery();

			// The fetch size only sets the list's starting capacity.
			al = new ArrayList<InvoiceHeaderCurrency>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				// INVOICEHEADER_ID is not selected, so each object takes the filtered header ID,
				// or -1 when no filter was given.
				InvoiceHeaderCurrency ihCurrency = new InvoiceHeaderCurrency(invoiceHeaderID);
				// The column order differs from the other selects: currency type, then currency ID
				// and the three CURRENCY columns, with the VAT sum last in column 13.
				ihCurrency.setInvoiceCurrencyType(rs.getInt(index++));
				ihCurrency.setCurrency(new Currency(rs.getLong(index++)));
				ihCurrency.getCurrency().setCode(rs.getString(index++));
				ihCurrency.getCurrency().setDescription(rs.getString(index++));
				ihCurrency.getCurrency().setInvoiceAmountDecimals(rs.getInt(index++));
				ihCurrency.setTotalAmountExclVAT(rs.getDouble(index++));
				ihCurrency.setPayThisAmount(rs.getDouble(index++));
				ihCurrency.setRoundingAmount(rs.getDouble(index++));
				ihCurrency.setExchangeRate(rs.getDouble(index++));
				ihCurrency.setExchangeRateDate(rs.getDate(index++));
				ihCurrency.setSystemUserID(rs.getLong(index++));
				ihCurrency.setTimestamp(rs.getTimestamp(index++));
				ihCurrency.setTotalVATAmount(rs.getDouble(index++));
				al.add(ihCurrency);
			}
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
			 
		return al;
	}

}
