/*
 * Maps insurance prices of customer product lines to rows of PLPCINSURANCEPRICE. The constructor
 * fills the inherited SQL strings. create and store share bind, which writes the product line ID,
 * price, start date, user and current time in column order, and loadInfo reads the same columns
 * back from position 2. The product line link has no NULL case: bind reads its ID directly, and
 * loadInfo always builds a product line reference.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.PLPCInsurancePrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the insurance prices of the product lines of the customers
 * (PLPCINSURANCEPRICE).
 */
@Repository
public final class PDPLPCInsurancePrice extends PersistenceDelegate<PLPCInsurancePrice> implements IPDPLPCInsurancePrice {

	public PDPLPCInsurancePrice() {
		// Six placeholders in column order with the ID first, while STORE binds the ID last.
		CREATE = "insert into PLPCINSURANCEPRICE (PLPCINSURANCEPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")";
		STORE = "update PLPCINSURANCEPRICE set PRODUCTLISTPERCUSTOMER_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where PLPCINSURANCEPRICE_ID = ?";
		LOAD = "select PLPCINSURANCEPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP from PLPCINSURANCEPRICE"
				+ " where PLPCINSURANCEPRICE_ID = ?";
		REMOVE = "delete from PLPCINSURANCEPRICE where PLPCINSURANCEPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCINSURANCEPRICE where PLPCINSURANCEPRICE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "PLPCINSURANCEPRICE_ID";
		case "productListPerCustomer":
		case "productListPerCustomer.ID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		default:
			// Only the ID, the product line and the start date can be mapped, and any other name,
			// price among them, throws.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, PLPCInsurancePrice po, long sysUserID) throws Exception {
		// The ID is drawn from the table before binding and kept on po, and it is also returned.
		po.setID(getTableNextID(Transaction.getConnection(), "PLPCINSURANCEPRICE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PLPCInsurancePrice po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no row has this ID, which is reported as no data found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, PLPCInsurancePrice po, long sysUserID) throws SQLException {
		// The product line must be set: a null one throws NullPointerException before the
		// statement runs.
		stmt.setLong(index++, po.getProductListPerCustomer().getID());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		// Every write stamps the given user and the current time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Returns the next free index: 2 in gives 7 out for create, and 1 in gives 6 out for
		// store.
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PLPCInsurancePrice po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po. The product line built here holds only the ID read
			// from column 2.
			po.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(2)));
			po.setPrice(rs.getDouble(3));
			po.setStartDate(rs.getDate(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<PLPCInsurancePrice> getAllPLPCInsurancePrices(ProductListPerCustomer plpc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPLPCInsurancePrices");
	}

	@Override
	public GenericPrice findPLPCInsurancePrice(long productId, long customerId, long plantId, Date invoiceDate, boolean isLwr,
			boolean haulageMustBeCharged) throws ServerArchipelException {
		throw new UnsupportedOperationException("findPLPCInsurancePrice");
	}

	@Override
	public GenericPrice findPLPCInsurancePriceForInvoiceLines(long productId, long customerId, long plantId, long installmentId, Date invoiceDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("findPLPCInsurancePriceForInvoiceLines");
	}

	@Override
	public boolean isPlpcInsurancePriceDefined(long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPlpcInsurancePriceDefined");
	}
}
