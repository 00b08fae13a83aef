/*
 * Maps rows of the EDI_O_INVOICE table to EDI_O_Invoice objects and back through JDBC, as a Spring
 * repository built on the generic PersistenceDelegate. The constructor fills the inherited
 * statement strings CREATE, STORE, REMOVE, LOAD and LOCK_AND_GET_UPD_INFO from the private SQL
 * builders at the bottom. loadInfo, create and store receive those statements already prepared as
 * parameters, while getCollection builds and runs its own query from a SelectionCriteria. Every
 * read and write walks one fixed column order with a running index, so the SELECT lists, the
 * INSERT and UPDATE column lists and the getter and setter sequences must be changed together.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.EDI_O_Invoice;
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

/**
 * This class implements persistence functionality for the class EDI_O_Invoice.
 */

@Repository
public final class PDEDI_O_Invoice extends PersistenceDelegate<EDI_O_Invoice> implements IPDEDI_O_Invoice
{
	/**
	 * Constructs a new PDEDI_O_Invoice object.
	 */

	public PDEDI_O_Invoice()
	{
        // Initialize the sql statements

        CREATE = getSQLInsert();
		// STORE pairs with the update-mode binding in createOrStore, where the ID is bound last.
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
        // LOAD is the single-row select whose only placeholder loadInfo binds to the object's ID.
        LOAD = getSQLSelectOneRecord();
		// The lock query returns the audit pair that createOrStore writes: the system user ID and
		// the timestamp.
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}


    /**
     * Loads data from database and fills a Collection with records of type <code>EDI_O_Invoice</code>.
     *
     * @param sc the sql criteria.
     * @return a collection with records of type <code>EDI_O_Invoice</code>.
     * @throws ServerArchipelException general exception.
     */

    @Override
    public ArrayList<EDI_O_Invoice> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        // The connection belongs to the current Transaction; only the result set and statement are
        // closed in the finally block below.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<EDI_O_Invoice> al = null;
        try {
            // The base query ends in "where 0 = 0", which lets any criteria be appended with a
            // plain " AND " prefix.
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);

            // A null where clause means no criteria, so the whole table is read.
            if(sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if(sqlWhere != null) {
                // Binding happens only with a where clause, since without one the statement has no
                // placeholders.
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The driver's fetch size only sets the list's starting capacity; a value of 0 still
            // works because the list grows as rows are added.
            al = new ArrayList<EDI_O_Invoice>(rs.getFetchSize());
            while (rs.next()) {
                // Column positions follow getSQLSelectAll: column 1 is EDI_O_INVOICE_ID, passed to
                // the constructor, and columns 2 to 34 feed the setters in order, ending with
                // TIMESTAMP at 34.
                int index = 1;
                EDI_O_Invoice edi_o_invoice = new EDI_O_Invoice(rs.getLong(index++));
                edi_o_invoice.setSupplierId(rs.getLong(index++));
				edi_o_invoice.setTransactionSetID(rs.getInt(index++));
				edi_o_invoice.setRecordTypeID(rs.getInt(index++));
				edi_o_invoice.setShipmentID(rs.getInt(index++));
				edi_o_invoice.setShipmentCity(rs.getString(index++));
				edi_o_invoice.setShipmentState(rs.getString(index++));
				edi_o_invoice.setShipmentZipCode(rs.getString(index++));
				edi_o_invoice.setTrackingNumber(rs.getString(index++));
				edi_o_invoice.setBillofLadingNumber(rs.getString(index++));
				edi_o_invoice.setCarrierInvoiceNumber(rs.getString(index++));
				edi_o_invoice.setCarrierId(rs.getString(index++));
				edi_o_invoice.setShipDate(rs.getLong(index++));
				edi_o_invoice.setFedstripNumber(rs.getString(index++));
				edi_o_invoice.setTransactionStatus(rs.getString(index++));
				edi_o_invoice.setFileName(rs.getString(index++));
				edi_o_invoice.setInvoiceNumber(rs.getLong(index++));
				edi_o_invoice.setInvoiceLine(rs.getLong(index++));
				edi_o_invoice.setContractNumber(rs.getString(index++));
				edi_o_invoice.setContractLineNumber(rs.getInt(index++));
				edi_o_invoice.setUspsOrderNumber(rs.getString(index++));
				edi_o_invoice.setSupplierOrderNumber(rs.getString(index++));
				edi_o_invoice.setUspsOrderLine(rs.getInt(index++));
				edi_o_invoice.setItemNumber(rs.getString(index++));
				edi_o_invoice.setUnitOfMeasure(rs.getString(index++));
				edi_o_invoice.setInvoiceQuantity(rs.getInt(index++));
				edi_o_invoice.setInvoiceAmount(rs.getDouble(index++));
				edi_o_invoice.setShipmentQuantity(rs.getInt(index++));
				edi_o_invoice.setShipmentTax(rs.getDouble(index++));
				edi_o_invoice.setShipmentFreight(rs.getInt(index++));
				edi_o_invoice.setItemSerialNumber(rs.getString(index++));
				edi_o_invoice.setPropertyControlNo(rs.getString(index++));
				edi_o_invoice.setSystemUserID(rs.getLong(index++));
				edi_o_invoice.setTimestamp(rs.getTimestamp(index++));
                al.add(edi_o_invoice);
            }
        } catch (Exception e) {
            // Any failure, whether from building, binding, executing or mapping, is routed to the
            // shared server exception handler instead of being thrown from here.
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closing in finally releases the result set and statement whether the loop finished
            // or failed.
            DbUtils.close(rs, stmt);
        }
        return al;
    }


	/**
	 * Loads object data. Throws an exception if no data found.
	 */

	@Override
	public void loadInfo(PreparedStatement stmt,
							EDI_O_Invoice edi_o_invoice) throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try {
			// The statement is the LOAD query, whose single placeholder is the record ID, so the
			// object must already carry the ID to look up.
			stmt.setLong(1, edi_o_invoice.getID());

			rs = stmt.executeQuery();
			// An empty result becomes an SQLException carrying
			// ExceptionHandlerServer.NO_DATA_FOUND as its error code, which lets callers tell a
			// missing row from other SQL failures.
			if (!rs.next())
				throw new SQLException("", // message
										"", // SQL state
										ExceptionHandlerServer.NO_DATA_FOUND); //errCode

			// Reading starts at column 2 because column 1 is the ID the object already holds; the
			// 33 remaining columns follow the select list's order.
			index = 2;
				edi_o_invoice.setSupplierId(rs.getLong(index++));
				edi_o_invoice.setTransactionSetID(rs.getInt(index++));
				edi_o_invoice.setRecordTypeID(rs.getInt(index++));
				edi_o_invoice.setShipmentID(rs.getInt(index++));
				edi_o_invoice.setShipmentCity(rs.getString(index++));
				edi_o_invoice.setShipmentState(rs.getString(index++));
				edi_o_invoice.setShipmentZipCode(rs.getString(index++));
				edi_o_invoice.setTrackingNumber(rs.getString(index++));
				edi_o_invoice.setBillofLadingNumber(rs.getString(index++));
				edi_o_invoice.setCarrierInvoiceNumber(rs.getString(index++));
				edi_o_invoice.setCarrierId(rs.getString(index++));
				edi_o_invoice.setShipDate(rs.getLong(index++));
				edi_o_invoice.setFedstripNumber(rs.getString(index++));
				edi_o_invoice.setTransactionStatus(rs.getString(index++));
				edi_o_invoice.setFileName(rs.getString(index++));
				edi_o_invoice.setInvoiceNumber(rs.getLong(index++));
				edi_o_invoice.setInvoiceLine(rs.getLong(index++));
				edi_o_invoice.setContractNumber(rs.getString(index++));
				edi_o_invoice.setContractLineNumber(rs.getInt(index++));
				edi_o_invoice.setUspsOrderNumber(rs.getString(index++));
				edi_o_invoice.setSupplierOrderNumber(rs.getString(index++));
				edi_o_invoice.setUspsOrderLine(rs.getInt(index++));
				edi_o_invoice.setItemNumber(rs.getString(index++));
				edi_o_invoice.setUnitOfMeasure(rs.getString(index++));
				edi_o_invoice.setInvoiceQuantity(rs.getInt(index++));
				edi_o_invoice.setInvoiceAmount(rs.getDouble(index++));
				edi_o_invoice.setShipmentQuantity(rs.getInt(index++));
				edi_o_invoice.setShipmentTax(rs.getDouble(index++));
				edi_o_invoice.setShipmentFreight(rs.getInt(index++));
				edi_o_invoice.setItemSerialNumber(rs.getString(index++));
				edi_o_invoice.setPropertyControlNo(rs.getString(index++));
				edi_o_invoice.setSystemUserID(rs.getLong(index++));
				edi_o_invoice.setTimestamp(rs.getTimestamp(index++));
		}
		finally
		{
			// Only the result set is closed; the statement was passed in and stays with the
			// caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads details for the object's fields; there are none to load.
	 */

	@Override
	public void loadDetails(EDI_O_Invoice edi_o_invoice) throws ServerArchipelException
	{
	}


	/**
	 * Stores the object to the database.
	 *
	 * @param s the prepared statement, which is to be used for storing.
	 * @param edi_o_invoice an object to store.
	 * @param sysUserID the current system user ID.
	 * @param createOperation true if called from the create method, false if from the store method.
	 * @return the next ID - if called from the create method; 0 - if called from the store method.
	 */

	public long createOrStore(PreparedStatement s,
								EDI_O_Invoice edi_o_invoice,
								long sysUserID,
								boolean createOperation) throws SQLException
	{
		// id stays 0 for an update, which is what store gets back.
		long id = 0;
		int index = 1;

		// For inserts the ID is taken from the table's next-ID source before binding and written
		// back into the object, so the caller's object carries its new key.
		if (createOperation) {
			try {
				id = getTableNextID("EDI_O_INVOICE");
			}
			catch (Exception ex) {
				// A failure to get an ID is rethrown as an SQLException with a localized message
				// and the original cause, so callers only need to handle SQLException.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			edi_o_invoice.setID(id);
			// Parameter layout differs by mode: an insert binds the ID at 1 and the data fields at
			// 2 to 34, while an update binds the data fields at 1 to 33 and the ID at 34.
			s.setLong(index++, edi_o_invoice.getID());
		}

		// The order below must match both the INSERT column list after its ID and the SET list of
		// the UPDATE.
		s.setLong(index++, edi_o_invoice.getSupplierId());
		s.setInt(index++, edi_o_invoice.getTransactionSetID());
		s.setInt(index++, edi_o_invoice.getRecordTypeID());
		s.setLong(index++, edi_o_invoice.getShipmentID());
		s.setString(index++, edi_o_invoice.getShipmentCity());
		s.setString(index++, edi_o_invoice.getShipmentState());
		s.setString(index++, edi_o_invoice.getShipmentZipCode());
		s.setString(index++, edi_o_invoice.getTrackingNumber());
		s.setString(index++, edi_o_invoice.getBillofLadingNumber());
		s.setString(index++, edi_o_invoice.getCarrierInvoiceNumber());
		s.setString(index++, edi_o_invoice.getCarrierId());
		s.setLong(index++, edi_o_invoice.getShipDate());
		s.setString(index++, edi_o_invoice.getFedstripNumber());
		s.setString(index++, edi_o_invoice.getTransactionStatus());
		s.setString(index++, edi_o_invoice.getFileName());
		s.setLong(index++, edi_o_invoice.getInvoiceNumber());
		s.setLong(index++, edi_o_invoice.getInvoiceLine());
		s.setString(index++, edi_o_invoice.getContractNumber());
		s.setInt(index++, edi_o_invoice.getContractLineNumber());
		s.setString(index++, edi_o_invoice.getUspsOrderNumber());
		s.setString(index++, edi_o_invoice.getSupplierOrderNumber());
		s.setInt(index++, edi_o_invoice.getUspsOrderLine());
		s.setString(index++, edi_o_invoice.getItemNumber());
		s.setString(index++, edi_o_invoice.getUnitOfMeasure());
		s.setDouble(index++, edi_o_invoice.getInvoiceQuantity());
		s.setDouble(index++, edi_o_invoice.getInvoiceAmount());
		s.setDouble(index++, edi_o_invoice.getShipmentQuantity());
		s.setDouble(index++, edi_o_invoice.getShipmentTax());
		s.setInt(index++, edi_o_invoice.getShipmentFreight());
		s.setString(index++, edi_o_invoice.getItemSerialNumber());
		s.setString(index++, edi_o_invoice.getPropertyControlNo());
		// The audit columns come from the sysUserID argument and the current clock, not from the
		// object, so each create or store stamps who wrote the row and when.
		s.setLong(index++, sysUserID);
		s.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// In update mode index is 34 here, the placeholder of the update's WHERE EDI_O_INVOICE_ID
		// = ?.
		if (!createOperation)
			s.setLong(index++, edi_o_invoice.getID());

		int rows = s.executeUpdate();
		// An update that matched no row raises the same NO_DATA_FOUND error as loadInfo; insert
		// row counts are not checked.
		if (!createOperation && rows == 0)
			throw new SQLException("", // message
										"", // SQL state
										ExceptionHandlerServer.NO_DATA_FOUND); //errCode
		return id;
	}

	/**
	 * Stores a new object to the database.
	 *
	 * @param s the prepared statement, which is to be used for storing.
	 * @param edi_o_invoice an object to store.
	 * @param sysUserID the current system user ID.
	 * @return the next ID.
	 */

	@Override
	public long create(PreparedStatement s, EDI_O_Invoice edi_o_invoice, long sysUserID) throws SQLException
	{
		// Returns the freshly allocated ID, which has also been set on the object.
		return createOrStore(s, edi_o_invoice, sysUserID, true);
	}

	/**
	 * Stores an existing object to the database.
	 *
	 * @param s the prepared statement, which is to be used for storing.
	 * @param edi_o_invoice an object to store.
	 * @param sysUserID the current system user ID.
	 */

	@Override
	public void store(PreparedStatement s, EDI_O_Invoice edi_o_invoice, long sysUserID) throws SQLException
	{
		// The returned 0 is discarded; a missing row surfaces as the NO_DATA_FOUND SQLException.
		createOrStore(s, edi_o_invoice, sysUserID, false);
	}


	/**
	 * Builds the list query used by getCollection; its 34 columns are read by position, so
	 * reordering them changes what each setter receives.
	 */
	private static String getSQLSelectAll()
	{
        return " select EDI_O_INVOICE_ID, SUPPLIERID, TRANSACTIONSETID, RECORDTYPEID, SHIPMENTID, SHIPMENTCITY, SHIPMENTSTATE,"
        		+" SHIPMENTZIPCODE, TRACKINGNUMBER, BILLOFLADINGNUMBER, CARRIERINVOICENUMBER, CARRIERID, SHIPDATE, FEDSTRIPNUMBER,"
        		+" TRANSACTIONSTATUS, FILENAME, INVOICENUMBER, INVOICELINE, CONTRACTNUMBER, CONTRACTLINENUMBER, USPSORDERNUMBER,"
        		+" SUPPLIERORDERNUMBER, USPSORDERLINE, ITEMNUMBER, UNITOFMEASURE, INVOICEQUANTITY, INVOICEAMOUNT, SHIPMENTQUANTITY,"
        		+" SHIPMENTTAX, SHIPMENTFREIGHT, ITEMSERIALNUMBER, PROPERTYCONTROLNO, SYSTEMUSER_ID, TIMESTAMP "
        		+" from EDI_O_INVOICE "
          		+" where 0 = 0 ";
	}

	/**
	 * Same columns as getSQLSelectAll but restricted to one ID, assigned to LOAD.
	 */
	private static String getSQLSelectOneRecord()
	{
		return " select EDI_O_INVOICE_ID, SUPPLIERID, TRANSACTIONSETID, RECORDTYPEID, SHIPMENTID, SHIPMENTCITY, SHIPMENTSTATE,"
        		+" SHIPMENTZIPCODE, TRACKINGNUMBER, BILLOFLADINGNUMBER, CARRIERINVOICENUMBER, CARRIERID, SHIPDATE, FEDSTRIPNUMBER,"
        		+" TRANSACTIONSTATUS, FILENAME, INVOICENUMBER, INVOICELINE, CONTRACTNUMBER, CONTRACTLINENUMBER, USPSORDERNUMBER,"
        		+" SUPPLIERORDERNUMBER, USPSORDERLINE, ITEMNUMBER, UNITOFMEASURE, INVOICEQUANTITY, INVOICEAMOUNT, SHIPMENTQUANTITY,"
        		+" SHIPMENTTAX, SHIPMENTFREIGHT, ITEMSERIALNUMBER, PROPERTYCONTROLNO, SYSTEMUSER_ID, TIMESTAMP "
        		+" from EDI_O_INVOICE "
				+" where EDI_O_INVOICE_ID = ? ";
	}

	/**
	 * Lists all 34 columns with EDI_O_INVOICE_ID first, matching the insert-mode binding in
	 * createOrStore; getParams(34) supplies the values part for those columns.
	 */
	private static String getSQLInsert()
	{
		return " insert into EDI_O_INVOICE "
				+" (EDI_O_INVOICE_ID, SUPPLIERID, TRANSACTIONSETID, RECORDTYPEID, SHIPMENTID, SHIPMENTCITY, SHIPMENTSTATE,"
        		+" SHIPMENTZIPCODE, TRACKINGNUMBER, BILLOFLADINGNUMBER, CARRIERINVOICENUMBER, CARRIERID, SHIPDATE, FEDSTRIPNUMBER,"
        		+" TRANSACTIONSTATUS, FILENAME, INVOICENUMBER, INVOICELINE, CONTRACTNUMBER, CONTRACTLINENUMBER, USPSORDERNUMBER,"
        		+" SUPPLIERORDERNUMBER, USPSORDERLINE, ITEMNUMBER, UNITOFMEASURE, INVOICEQUANTITY, INVOICEAMOUNT, SHIPMENTQUANTITY,"
        		+" SHIPMENTTAX, SHIPMENTFREIGHT, ITEMSERIALNUMBER, PROPERTYCONTROLNO, SYSTEMUSER_ID, TIMESTAMP ) "
        		+" values ( " + getParams(34) + " )";
	}

	/**
	 * Sets 33 columns and keys on the ID as the 34th placeholder, matching the update-mode binding
	 * in createOrStore.
	 */
	private static String getSQLUpdate()
	{
		return " update EDI_O_INVOICE "
				+" set  SUPPLIERID = ?, TRANSACTIONSETID = ?, RECORDTYPEID = ?, SHIPMENTID = ?, SHIPMENTCITY = ?, SHIPMENTSTATE = ?,"
        		+" SHIPMENTZIPCODE = ?, TRACKINGNUMBER = ?, BILLOFLADINGNUMBER = ?, CARRIERINVOICENUMBER = ?, CARRIERID = ?, SHIPDATE = ?, FEDSTRIPNUMBER = ?,"
        		+" TRANSACTIONSTATUS = ?, FILENAME = ?, INVOICENUMBER = ?, INVOICELINE = ?, CONTRACTNUMBER = ?, CONTRACTLINENUMBER = ?, USPSORDERNUMBER = ?,"
        		+" SUPPLIERORDERNUMBER = ?, USPSORDERLINE = ?, ITEMNUMBER = ?, UNITOFMEASURE = ?, INVOICEQUANTITY = ?, INVOICEAMOUNT = ?, SHIPMENTQUANTITY = ?,"
        		+" SHIPMENTTAX = ?, SHIPMENTFREIGHT = ?, ITEMSERIALNUMBER = ?, PROPERTYCONTROLNO = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+" where EDI_O_INVOICE_ID = ? ";
	}

	/**
	 * Deletes by ID with a single placeholder, assigned to REMOVE.
	 */
	private static String getSQLDelete()
	{
		return " delete from EDI_O_INVOICE where EDI_O_INVOICE_ID = ? ";
	}

	/**
	 * The FOR UPDATE clause locks the selected row until the surrounding transaction ends.
	 */
	private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from EDI_O_INVOICE"
				+" where EDI_O_INVOICE_ID = ? for update ";
	}
}
