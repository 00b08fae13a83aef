/*
 * Persists rent prices in CUSTOMERRENTPRICE, each tied to an entry of a customer's product list
 * through PRODUCTLISTPERCUSTOMER_ID. The constructor fills the inherited SQL fields. create, store
 * and loadInfo share bindValues and read, which follow the eleven columns of COLUMNS by position.
 * getCollection runs its own select filtered by selection criteria and ordered by product list
 * entry, type of rent and start date. When the contract coefficient column is SQL NULL, it is left
 * unset on the object.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the rent prices of the products of a customer's product list (table
 * CUSTOMERRENTPRICE).
 */
@Repository
public final class PDCustomerRentPrice extends PersistenceDelegate<CustomerRentPrice> implements IPDCustomerRentPrice {

	/**
	 * Eleven columns with the ID first; CREATE, STORE, getParams(11), bindValues and read all
	 * depend on this order.
	 */
	private static final String COLUMNS = "CUSTOMERRENTPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICE, STARTDATE, TYPEOFRENT, CHANGESPERWEEK,"
			+ " INVOICEFREQUENCYNUMBER, MAXINVENTORY, CONTRACTCOEFFICIENT, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERRENTPRICE";

	public PDCustomerRentPrice() {
		// Eleven placeholders, one for each column.
		CREATE = "insert into CUSTOMERRENTPRICE (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = SELECT + " where CUSTOMERRENTPRICE_ID = ?";
		STORE = "update CUSTOMERRENTPRICE set PRODUCTLISTPERCUSTOMER_ID = ?, PRICE = ?, STARTDATE = ?, TYPEOFRENT = ?, CHANGESPERWEEK = ?,"
				+ " INVOICEFREQUENCYNUMBER = ?, MAXINVENTORY = ?, CONTRACTCOEFFICIENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERRENTPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERRENTPRICE where CUSTOMERRENTPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERRENTPRICE where CUSTOMERRENTPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names not listed, such as price, are returned unchanged and must already be usable as
		// column names.
		switch (property) {
		case "ID":
			return "CUSTOMERRENTPRICE_ID";
		case "productListPerCustomer.ID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		case "typeOfRent":
			return "TYPEOFRENT";
		case "changesPerWeek":
			return "CHANGESPERWEEK";
		case "invoiceFrequencyNumber":
			return "INVOICEFREQUENCYNUMBER";
		case "maxInventory":
			return "MAXINVENTORY";
		default:
			return property;
		}
	}

	/**
	 * Binds the ten non-ID columns and returns the next index. create starts at 2, fills 2 to 11
	 * and gets back 12. store starts at 1, fills 1 to 10 and puts the ID at 11. The coefficient is
	 * always written with setDouble, never as SQL NULL.
	 */
	private int bindValues(PreparedStatement stmt, int index, CustomerRentPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, price.getProductListPerCustomer().getID());
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setInt(index++, price.getTypeOfRent());
		stmt.setInt(index++, price.getChangesPerWeek());
		stmt.setInt(index++, price.getInvoiceFrequencyNumber());
		stmt.setInt(index++, price.getMaxInventory());
		stmt.setDouble(index++, price.getCoefficient());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerRentPrice price, long sysUserID) throws Exception {
		// The ID is set on the price before the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERRENTPRICE");
		stmt.setLong(1, id);
		price.setID(id);
		bindValues(stmt, 2, price, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerRentPrice price, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, price, sysUserID);
		stmt.setLong(index, price.getID());
		// Zero updated rows means the ID is gone, and that is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private CustomerRentPrice read(ResultSet rs, CustomerRentPrice price) throws SQLException {
		// Reading starts at column 2 because the ID is already on the object.
		int index = 2;
		price.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setTypeOfRent(rs.getInt(index++));
		price.setChangesPerWeek(rs.getInt(index++));
		price.setInvoiceFrequencyNumber(rs.getInt(index++));
		price.setMaxInventory(rs.getInt(index++));
		double coefficient = rs.getDouble(index++);
		// wasNull tells SQL NULL apart from a real 0.0. On NULL the setter is skipped, so the
		// object keeps whatever coefficient it already held.
		if (!rs.wasNull()) {
			price.setCoefficient(coefficient);
		}
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerRentPrice price) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, price.getID());
			rs = stmt.executeQuery();
			// An unknown ID gives no row and raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, price);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerRentPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerRentPrice> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// This statement has no placeholders besides the criteria variables, which are bound
			// only when getSQLWhere produced a WHERE clause.
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PRODUCTLISTPERCUSTOMER_ID, TYPEOFRENT, STARTDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerRentPrice(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// SQL errors are passed to the central handler; if it returns, the list read so far is
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public List<CustomerRentPrice> copyCustomerRentPrice(long custumer_ID_Source, long custumer_ID_Target) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerRentPrice.copyCustomerRentPrice");
	}

	@Override
	public void updateCustomerRentPriceCoefficient(long partnerContractID, double coefficient) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerRentPrice.updateCustomerRentPriceCoefficient");
	}
}
