/*
 * Maps UniqueItemLoss objects to UNIQUEITEMLOSS rows, one row per loss with its own ID taken from
 * getTableNextID. The constructor fills the parent's CREATE, STORE, REMOVE, LOAD and lock
 * statements, and the create, store and loadInfo overrides bind or read them. create and store
 * share bind, which writes the seven non-key columns and returns the next free parameter index.
 * getLostAndFoundInfo joins the losses with item, product, size and customer data to report items
 * that came back.
 */
package obvatia.dal.scan;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.DTOUniqeItemPoolLossInvoicingInfo;
import obvatia.bl.invgen.line.DTOUniqueItemPoolLossForDirectInvoice;
import obvatia.bl.scan.UniqueItemLoss;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.rest.LostAndFoundDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the losses of pool items charged to customers (table UNIQUEITEMLOSS).
 */
@Repository
public class PDUniqueItemLoss extends PersistenceDelegate<UniqueItemLoss> implements IPDUniqueItemLoss {

	public PDUniqueItemLoss() {
		CREATE = "insert into UNIQUEITEMLOSS (UNIQUEITEMLOSS_ID, UNIQUEITEM_ID, CUSTOMER_ID, LOSSDATE, RETURNEDDATE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update UNIQUEITEMLOSS set UNIQUEITEM_ID = ?, CUSTOMER_ID = ?, LOSSDATE = ?, RETURNEDDATE = ?, INVOICEHEADER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEMLOSS_ID = ?";
		REMOVE = "delete from UNIQUEITEMLOSS where UNIQUEITEMLOSS_ID = ?";
		LOAD = "select UNIQUEITEMLOSS_ID, UNIQUEITEM_ID, CUSTOMER_ID, LOSSDATE, RETURNEDDATE, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMLOSS where UNIQUEITEMLOSS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMLOSS where UNIQUEITEMLOSS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemLoss po, long sysUserID) throws Exception {
		// The ID is set on po before binding, so po already holds the new ID when the insert runs.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEITEMLOSS"));
		stmt.setLong(1, po.getID());
		// bind starts at 2 because the loss ID is the first column of the insert.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemLoss po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 7 and returns 8, which is exactly the WHERE placeholder for
		// the loss ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the columns in the order item, customer, loss date, returned date, invoice header,
	 * user, time. It advances index once per column and returns the index after the last, e.g. 8
	 * when started at 1 and 9 when started at 2.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueItemLoss po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUniqueItemID());
		// A loss without a customer is stored as NULL, and loadInfo turns that NULL back into a
		// null customer.
		if (po.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getCustomer().getID());
		}
		stmt.setDate(index++, po.getLossDate());
		stmt.setDate(index++, po.getReturnedDate());
		// Invoice header IDs of 0 or below mean no invoice and are stored as NULL. loadInfo reads
		// NULL back as -1, so a 0 set here comes back as -1.
		if (po.getInvoiceHeaderID() <= 0) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getInvoiceHeaderID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemLoss po) throws Exception {
		stmt.setLong(1, po.getID());
		// Reading starts at column 2 because column 1, the loss ID, is already on po.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setUniqueItemID(rs.getLong(2));
			long customerID = rs.getLong(3);
			// wasNull must be checked right after getLong, since getLong returns 0 for NULL.
			po.setCustomer(rs.wasNull() ? null : new Customer(customerID));
			po.setLossDate(rs.getDate(4));
			po.setReturnedDate(rs.getDate(5));
			long invoiceHeaderID = rs.getLong(6);
			po.setInvoiceHeaderID(rs.wasNull() ? -1 : invoiceHeaderID);
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		}
	}

	/**
	 * The lost pool items that came back since the given date: ID code, product and size, the
	 * customer charged for the loss, the date of the loss and the date the item was found again.
	 */
	@Override
	public List<LostAndFoundDTO> getLostAndFoundInfo(Date scanDateTimeFrom) throws ServerArchipelException {
		List<LostAndFoundDTO> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join with UNIQUEITEM drops losses whose item row is missing. The left
			// joins keep rows with no product, size or customer and give null codes for them.
			// Losses with a NULL RETURNEDDATE never pass the >= test.
			stmt = Transaction.getConnection().prepareStatement("select UI.PRIMARYID, P.CODE, SD.CODE, C.CUSTOMERNUMBER, C.NAME, UIL.LOSSDATE, UIL.RETURNEDDATE"
					+ " from UNIQUEITEMLOSS UIL join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UIL.UNIQUEITEM_ID"
					+ " left join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID left join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID"
					+ " left join CUSTOMER C on C.CUSTOMER_ID = UIL.CUSTOMER_ID"
					+ " where UIL.RETURNEDDATE >= ? order by UIL.RETURNEDDATE, UI.PRIMARYID");
			stmt.setDate(1, scanDateTimeFrom);
			rs = stmt.executeQuery();
			while (rs.next()) {
				LostAndFoundDTO dto = new LostAndFoundDTO();
				dto.setIdCode(rs.getString(1));
				dto.setProductCode(rs.getString(2));
				dto.setSizeCode(rs.getString(3));
				// getLong yields 0 when the loss has no customer.
				dto.setCustomerNumber(rs.getLong(4));
				dto.setCustomerName(rs.getString(5));
				// Both dates are converted with ABSDateUtils.fromDateToLong into the long form the
				// DTO holds.
				dto.setLostDate(ABSDateUtils.fromDateToLong(rs.getDate(6)));
				dto.setFoundDate(ABSDateUtils.fromDateToLong(rs.getDate(7)));
				result.add(dto);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void updateReturnedDateForInscan(long primaryId, Date actionEnd) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateReturnedDateForInscan");
	}

	@Override
	public List<DTOUniqueItemPoolLossForDirectInvoice> getUniqueItemLossToDirectInvoice(long customerId, Date actionFrom, boolean showAll, int freePieces) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemLossToDirectInvoice");
	}

	@Override
	public void setLinesInvoiced(List uniqueItemLossLines, long wearerInvoiceHeaderId, boolean isGarmentNotChargeLoss) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLinesInvoiced");
	}

	@Override
	public void updateUniqueItemLossReturnedDate(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUniqueItemLossReturnedDate");
	}

	@Override
	public List<DTOUniqeItemPoolLossInvoicingInfo> getUniqueItemLossInfoToDirectInvoice(Map<UniqueItemLoss, ProductListPerCustomer> map, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemLossInfoToDirectInvoice");
	}

	@Override
	public List<UniqueItemLoss> getUniqueItemLossForPool(long customerId, Date fromDate, Date toDate, int allDays, List<CustomerActivities> listOfCustomers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemLossForPool");
	}

	@Override
	public List<UniqueItemLoss> getUniqueItemCreditForPool(long customerId, Date date, List<CustomerActivities> listOfCustomers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemCreditForPool");
	}
}
