/*
 * Maps ContractPrice objects to rows of the CONTRACTPRICE table and back. The constructor sets the
 * inherited SQL strings, and the parameter order that create, store and loadInfo bind matches
 * them. create and store share bind, which fills the eight data columns in the order of COLUMNS
 * after the ID, and read takes them back by position. getCollection builds its own sorted query
 * from selection criteria, and getDBColumnByProperty turns the property names of those criteria
 * into columns. storeAllContractPrices replaces the whole price set of one price list by deleting
 * it and creating it again.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPrice;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the prices agreed in the contracts (table CONTRACTPRICE): the prices
 * of the products of a contract price list, and the prices of the contract itself per price type.
 */
@Repository
public final class PDContractPrice extends PersistenceDelegate<ContractPrice> implements IPDContractPrice {

	/**
	 * The order of these columns fixes both the insert's parameter order and the positions read
	 * uses: 1 is the ID, 2 to 4 are the list, contract and product IDs, and 9 is the timestamp.
	 */
	private static final String COLUMNS = "CONTRACTPRICE_ID, CONTRACTPRICELIST_ID, CONTRACT_ID, PRODUCT_ID, PRICETYPE, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractPrice() {
		// Nine placeholders, one for each entry of COLUMNS, so create must bind positions 1 to 9.
		CREATE = "insert into CONTRACTPRICE (" + COLUMNS + ") values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTPRICE where CONTRACTPRICE_ID = ?";
		// The ID goes last, at position 9, after the eight values that bind writes from position
		// 1.
		STORE = "update CONTRACTPRICE set CONTRACTPRICELIST_ID = ?, CONTRACT_ID = ?, PRODUCT_ID = ?, PRICETYPE = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CONTRACTPRICE_ID = ?";
		REMOVE = "delete from CONTRACTPRICE where CONTRACTPRICE_ID = ?";
		// Locks the row with for update while reading who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTPRICE where CONTRACTPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Writes SQL NULL both for a missing reference and for one not yet saved (ID 0 or below), so a
	 * product with ID 0 is stored as NULL rather than as 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContractPrice po, long sysUserID) throws Exception {
		// The next ID for CONTRACTPRICE is fetched and set on the object first, so po carries its
		// new ID once the insert runs.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTPRICE");
		po.setID(id);
		stmt.setLong(1, id);
		// Data columns start at 2 because position 1 holds the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractPrice po, long sysUserID) throws Exception {
		// bind fills positions 1 to 8 and returns 9, the position of the ID in the where clause.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update that matches no row is reported as NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eight data columns starting at index and returns the next free index, so the same
	 * method serves create (starting at 2) and store (starting at 1). The stored timestamp is the
	 * current time and the user is the sysUserID argument, not the values held by po.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractPrice po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getContractPriceList());
		setID(stmt, index++, po.getContract());
		setID(stmt, index++, po.getProduct());
		stmt.setInt(index++, po.getPriceType());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads columns 2 to 9 in COLUMNS order; column 1 is left to the caller, which already has the
	 * ID. Calling wasNull after each getLong separates a NULL reference, which is read as null,
	 * from a stored ID.
	 */
	private static ContractPrice read(ResultSet rs, ContractPrice po) throws SQLException {
		long id = rs.getLong(2);
		po.setContractPriceList(rs.wasNull() ? null : new ContractPriceList(id));
		id = rs.getLong(3);
		po.setContract(rs.wasNull() ? null : new Contract(id));
		id = rs.getLong(4);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		po.setPriceType(rs.getInt(5));
		po.setStartDate(rs.getDate(6));
		po.setPrice(rs.getDouble(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractPrice po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<ContractPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractPrice> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The where clause is added only when the criteria yield one, and its variables are
			// bound only in that case; rows come sorted by contract, list, product, price type and
			// start date.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTPRICE" + (where != null ? " where " + where : "")
					+ " order by CONTRACT_ID, CONTRACTPRICELIST_ID, PRODUCT_ID, PRICETYPE, STARTDATE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The object is built with the ID from column 1, and read then fills in the rest.
				list.add(read(rs, new ContractPrice(rs.getLong(1))));
			}
		} catch (Exception e) {
			// The list is still returned after the handler, so if the handler returns instead of
			// throwing, the rows read before the failure are kept.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the reference name and its .ID form map to the foreign key column; any other name
		// is returned unchanged.
		switch (property) {
		case "ID":
			return "CONTRACTPRICE_ID";
		case "contractPriceList":
		case "contractPriceList.ID":
			return "CONTRACTPRICELIST_ID";
		case "contract":
		case "contract.ID":
			return "CONTRACT_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "priceType":
			return "PRICETYPE";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * Replaces the prices of the contract price list by the list.
	 */
	@Override
	public void storeAllContractPrices(long contractPriceListID, List<ContractPrice> prices) throws ServerArchipelException {
		// Deleting first means that prices missing from the list are gone afterwards; with an
		// empty list, the price list ends up with no prices at all.
		removeRecords("CONTRACTPRICE", "CONTRACTPRICELIST_ID", contractPriceListID);
		ContractPriceList contractPriceList = new ContractPriceList(contractPriceListID);
		// Each price is tied to the same list object before create, whatever list it held before.
		for (ContractPrice price : prices) {
			price.setContractPriceList(contractPriceList);
			create(price);
		}
	}

	/**
	 * Removes the prices of the price type of the contract (its callers pass the ID of the
	 * contract whose price of the type is given up).
	 */
	@Override
	public void removeAllPrices(long contractID, int priceTypeID) throws ServerArchipelException {
		// Only rows that match both the contract and the price type are deleted.
		removeRecords("CONTRACTPRICE", "CONTRACT_ID", contractID, "PRICETYPE", priceTypeID);
	}

	@Override
	public IPOPrice getActualPrice(long productID, Date date, int priceTypeID, int customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPrice.getActualPrice");
	}

	@Override
	public int updateStartDate(String name, long priceListID, Date startDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDContractPrice.updateStartDate");
	}
}
