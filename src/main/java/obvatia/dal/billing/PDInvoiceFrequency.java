/*
 * Stores invoice frequencies in INVOICEFREQUENCY by filling the SQL templates of the base
 * persistence delegate in the constructor; create, store and loadInfo bind those statements and
 * read rows back through read. The localized descriptions travel with each frequency through the
 * description helper, which postConstruct must point at INVOICEFREQUENCY_DESC before any store or
 * load. getCollection returns the filtered frequencies ordered by number, each with its
 * descriptions. getInvoiceFrequencyForProduct works out which frequency number applies to a
 * customer's product by trying the customer-activity link and the customer link in an order set by
 * the statement-header flag.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice frequencies (INVOICEFREQUENCY, descriptions in
 * INVOICEFREQUENCY_DESC).
 */
@Repository
public class PDInvoiceFrequency extends PersistenceDelegate<InvoiceFrequency> implements IPDInvoiceFrequency {

	/**
	 * The order here is the bind order of create and the read order of read, so adding a column
	 * means changing CREATE's placeholder count, create and read together.
	 */
	private static final String COLUMNS = "INVOICEFREQUENCY_ID, INVOICEFREQUENCYNUMBER, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDInvoiceFrequency(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// getParams(5) must equal the five entries of COLUMNS, or the insert gets the wrong number
		// of placeholders.
		CREATE = "insert into INVOICEFREQUENCY (" + COLUMNS + ") values (" + getParams(5) + ")";
		// The ID is the last placeholder, so store binds the four value columns first and the ID
		// as parameter 5.
		STORE = "update INVOICEFREQUENCY set INVOICEFREQUENCYNUMBER = ?, FACTORYDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEFREQUENCY_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICEFREQUENCY where INVOICEFREQUENCY_ID = ?";
		REMOVE = "delete from INVOICEFREQUENCY where INVOICEFREQUENCY_ID = ?";
		// The same row is locked with for update while its last user and timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEFREQUENCY where INVOICEFREQUENCY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@PostConstruct
	public void postConstruct() {
		// Runs once injection is done; the helper needs its table name before storeDescriptions or
		// loadDescriptions are called.
		pdDescriptionObject.initialize("INVOICEFREQUENCY_DESC");
	}

	/**
	 * A frequency keeps the ID it was given (the IDs are the frequency numbers), else it gets the
	 * next of the sequence.
	 */
	@Override
	public long create(PreparedStatement stmt, InvoiceFrequency po, long sysUserID) throws Exception {
		// Only a negative ID means unassigned: an ID of 4 is kept as given, while -1 is replaced
		// by the next value of the table's sequence.
		if (po.getID() < 0) {
			po.setID(getTableNextID(Transaction.getConnection(), "INVOICEFREQUENCY"));
		}
		int index = 1;
		stmt.setLong(index++, po.getID());
		stmt.setInt(index++, po.getInvoiceFrequencyNumber());
		stmt.setString(index++, po.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// The descriptions are written after the row, under the ID that was just bound.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceFrequency po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setInt(index++, po.getInvoiceFrequencyNumber());
		stmt.setString(index++, po.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// No updated row means no frequency has this ID, which is reported as NO_DATA_FOUND rather
		// than passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceFrequency po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
			po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads by position 1 to 5, so every query feeding it must select COLUMNS first and in that
	 * order.
	 */
	private static InvoiceFrequency read(ResultSet rs, InvoiceFrequency po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setInvoiceFrequencyNumber(rs.getInt(index++));
		po.setFactoryDescription(rs.getString(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<InvoiceFrequency> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<InvoiceFrequency> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// The constant condition 0=0 lets an optional filter be joined with " and "; without
			// criteria every frequency is returned.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVOICEFREQUENCY where 0=0"
					+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by INVOICEFREQUENCYNUMBER");
			if (sqlWhere != null) {
				// Variables are bound only when getSQLWhere produced a clause, since otherwise the
				// statement has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				InvoiceFrequency frequency = read(rs, new InvoiceFrequency());
				// One description query runs per row read.
				frequency.setAllDescriptions(pdDescriptionObject.loadDescriptions(frequency.getID()));
				list.add(frequency);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("INVOICEFREQUENCY_DESC", "INVOICEFREQUENCY_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates the property names used in selection criteria to columns; any other name
		// throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "INVOICEFREQUENCY_ID";
		case "invoiceFrequencyNumber":
			return "INVOICEFREQUENCYNUMBER";
		case "factoryDescription":
			return "FACTORYDESCRIPTION";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public InvoiceHeader getInvoiceHeaderStatementFreq(long customerID, Date invoiceStartDate, Long invoiceFrequencyID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceHeaderStatementFreq");
	}

	/**
	 * The frequency number with which the product of the customer is invoiced: that of the
	 * customer's activity of the product's group, else that of the customer. For a statement
	 * header the customer's own frequency comes first.
	 *
	 * @return the frequency number, 0 (direct) when neither has one
	 */
	@Override
	public int getInvoiceFrequencyForProduct(long customerID, long productID, boolean statementHeader) throws ServerArchipelException {
		String ofActivity = "select F.INVOICEFREQUENCYNUMBER from CUSTOMERACTIVITIES CA, INVOICEFREQUENCY F, PRODUCT PR, PRODUCTGROUP PG"
				+ " where CA.CUSTOMER_ID = ? and PR.PRODUCT_ID = ? and PG.PRODUCTGROUP_ID = PR.PRODUCTGROUP_ID and CA.ACTIVITY_ID = PG.ACTIVITY_ID"
				+ " and F.INVOICEFREQUENCY_ID = CA.INVOICEFREQUENCY_ID";
		String ofCustomer = "select F.INVOICEFREQUENCYNUMBER from CUSTOMER C, INVOICEFREQUENCY F"
				+ " where C.CUSTOMER_ID = ? and F.INVOICEFREQUENCY_ID = C.INVOICEFREQUENCY_ID";
		// For a statement header the customer's own frequency is tried first, else the activity's.
		// Example: customer number 2 and activity number 1 give 2 for a statement header and 1
		// otherwise.
		Integer number = statementHeader ? frequencyNumber(ofCustomer, customerID) : frequencyNumber(ofActivity, customerID, productID);
		if (number == null) {
			number = statementHeader ? frequencyNumber(ofActivity, customerID, productID) : frequencyNumber(ofCustomer, customerID);
		}
		// 0 is returned when neither query finds a row.
		return number == null ? 0 : number;
	}

	/**
	 * Binds the IDs as parameters 1, 2 and so on in the given order and returns the number of the
	 * first row, or null when there is none.
	 */
	private Integer frequencyNumber(String sql, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns instead of throwing, null comes back, which the caller treats
			// like no frequency found.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
