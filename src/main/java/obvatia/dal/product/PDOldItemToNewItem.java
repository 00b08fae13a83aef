/*
 * Keeps the product conversion rules in OLDITEMTONEWITEM and runs the steps of a conversion over
 * the tables a caller passes by name and type. fillAuxiliaryStatus sets AUXILIARYSTATUS, which is
 * the only filter used by getOldItems, createMissingBusinessUnitActivities, insertProductGroup and
 * createCustomerActivities, so it must run before them. For one table and rule,
 * doExtraCheckForSelectedTable warns when rows of both items exist, and convertForSelectedTable
 * rewrites the rows. updateStatus then takes the rule out of the marked set. Table names are
 * checked against TABLE_NAME before they go into SQL text, and every statement runs on the
 * connection returned by Transaction.getConnection.
 */
package obvatia.dal.product;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.OldItemToNewItem;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.product.DTOOldNewProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the rules of the product conversion (OLDITEMTONEWITEM) and the
 * conversion itself: the tables listed in CONVERTPRODUCTTABLELIST get the new product, size and
 * finishing method of each rule in the rows of the old ones. The type of a listed table tells the
 * columns it has: 1 product, size and finishing method, 2 product and size, 3 the product only.
 * Status 1 marks a rule to convert, 2 a converted one; the auxiliary status 1 marks the rules of
 * the running conversion.
 */
@Repository
public class PDOldItemToNewItem extends PersistenceDelegate<OldItemToNewItem> implements IPDOldItemToNewItem {

	/**
	 * Shared by CREATE, LOAD and STORE, in the order that bind writes and loadInfo reads. The ID
	 * is not among these columns, so each statement places it itself.
	 */
	private static final String COLUMNS = "OLDPRODUCT_ID, OLDSIZEDEFINITION_ID, OLDFINISHINGMETHOD_ID, NEWPRODUCT_ID, NEWSIZEDEFINITION_ID,"
			+ " NEWFINISHINGMETHOD_ID, MARKEDASINACTIVE, STATUS, AUXILIARYSTATUS, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * A letter followed by letters, digits or underscores. The table names passed to the
	 * conversion methods must match it before they are concatenated into SQL.
	 */
	private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");

	public PDOldItemToNewItem() {
		// Twelve placeholders: the ID plus the 11 columns of COLUMNS.
		CREATE = "insert into OLDITEMTONEWITEM (OLDITEMTONEWITEM_ID, " + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = "select OLDITEMTONEWITEM_ID, " + COLUMNS + " from OLDITEMTONEWITEM where OLDITEMTONEWITEM_ID = ?";
		// Each comma of COLUMNS becomes " = ?," and " = ?" is added after the last column. For
		// example, "STATUS, AUXILIARYSTATUS" becomes "STATUS = ?, AUXILIARYSTATUS = ?".
		STORE = "update OLDITEMTONEWITEM set " + COLUMNS.replace(",", " = ?,") + " = ? where OLDITEMTONEWITEM_ID = ?";
		REMOVE = "delete from OLDITEMTONEWITEM where OLDITEMTONEWITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from OLDITEMTONEWITEM where OLDITEMTONEWITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, OldItemToNewItem item, long sysUserID) throws Exception {
		// The new ID is set on item before binding, so the caller sees it.
		item.setID(getTableNextID(Transaction.getConnection(), "OLDITEMTONEWITEM"));
		stmt.setLong(1, item.getID());
		bind(stmt, 2, item, sysUserID);
		stmt.executeUpdate();
		return item.getID();
	}

	@Override
	public void store(PreparedStatement stmt, OldItemToNewItem item, long sysUserID) throws Exception {
		// bind fills indices 1 to 11 and returns 12, the index of the ID in the where clause of
		// STORE.
		stmt.setLong(bind(stmt, 1, item, sysUserID), item.getID());
		// An update that matches no row is turned into NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, OldItemToNewItem item, long sysUserID) throws SQLException {
		// All six product, size and finishing method objects must be set; only their IDs are
		// stored.
		stmt.setLong(index++, item.getOldProduct().getID());
		stmt.setLong(index++, item.getOldSize().getID());
		stmt.setLong(index++, item.getOldFinishingMethod().getID());
		stmt.setLong(index++, item.getNewProduct().getID());
		stmt.setLong(index++, item.getNewSize().getID());
		stmt.setLong(index++, item.getNewFinishingMethod().getID());
		// The flag is stored as Y or N, and loadInfo reads it back by comparing with Y, so any
		// other stored value reads as false.
		stmt.setString(index++, item.isMarkedAsInactive() ? "Y" : "N");
		stmt.setInt(index++, item.getStatus());
		stmt.setInt(index++, item.getAuxiliaryStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OldItemToNewItem item) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, item.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// When no row has the ID, NO_DATA_FOUND is thrown to the caller.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The related objects are rebuilt from their IDs only; their codes are not loaded
			// here.
			item.setOldProduct(new Product(rs.getLong(2)));
			item.setOldSize(new SizeDefinition(rs.getLong(3)));
			item.setOldFinishingMethod(new FinishingMethod(rs.getLong(4)));
			item.setNewProduct(new Product(rs.getLong(5)));
			item.setNewSize(new SizeDefinition(rs.getLong(6)));
			item.setNewFinishingMethod(new FinishingMethod(rs.getLong(7)));
			item.setMarkedAsInactive("Y".equals(rs.getString(8)));
			item.setStatus(rs.getInt(9));
			item.setAuxiliaryStatus(rs.getInt(10));
			item.setSystemUserID(rs.getLong(11));
			item.setTimestamp(rs.getTimestamp(12));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to columns; any other property throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "OLDITEMTONEWITEM_ID";
		case "status":
			return "STATUS";
		case "auxiliaryStatus":
			return "AUXILIARYSTATUS";
		case "oldProduct":
			return "OLDPRODUCT_ID";
		case "newProduct":
			return "NEWPRODUCT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public int getNrItemsWithStatusOne() throws ServerArchipelException {
		// Counts the rules waiting to be converted; the long count is narrowed to int.
		return (int) count("select count(*) from OLDITEMTONEWITEM where STATUS = 1");
	}

	/**
	 * Marks the rules still to convert as those of this conversion, so that rules added meanwhile
	 * wait for the next one.
	 */
	@Override
	public void fillAuxiliaryStatus(ProxyCallbackProgressListener progressListener) throws ServerArchipelException {
		// Every rule row is written: those with STATUS 1 get AUXILIARYSTATUS 1 and all others get
		// 0, which clears marks left by an earlier run. The row count passed to the listener is
		// therefore the number of all rules in the table.
		int rows = update("update OLDITEMTONEWITEM set AUXILIARYSTATUS = case when STATUS = 1 then 1 else 0 end");
		progressListener.setMessage("OLDITEMTONEWITEM: " + rows);
	}

	/**
	 * The tables to convert in their order, each as its name, its type and the number of rows
	 * converted so far (0).
	 */
	@Override
	public ArrayList<ArrayList<Object>> getConvertProductTableList() throws ServerArchipelException {
		ArrayList<ArrayList<Object>> tables = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sorted by SEQUENCENUMBER, with TABLENAME breaking ties, so tables that share a
			// sequence number come in name order.
			stmt = Transaction.getConnection().prepareStatement("select TABLENAME, TABLETYPE from CONVERTPRODUCTTABLELIST order by SEQUENCENUMBER, TABLENAME");
			rs = stmt.executeQuery();
			while (rs.next()) {
				ArrayList<Object> table = new ArrayList<>();
				// Each entry is a three-element list: the name as a String at index 0, the type as
				// an Integer at 1, and a Long at 2.
				table.add(rs.getString(1));
				table.add(Integer.valueOf(rs.getInt(2)));
				table.add(Long.valueOf(0L));
				tables.add(table);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return tables;
	}

	/**
	 * Gives each business unit that has the activity of an old product of this conversion the
	 * activity of the new product too, invoiced by the same business unit.
	 */
	@Override
	public void createMissingBusinessUnitActivities() throws ServerArchipelException {
		// The user and a timestamp are the two bound parameters. Only marked rules take part. Each
		// business unit holding the activity of an old product's group gets one row per activity
		// of a new product's group. When several rows feed the same pair, min picks the lowest
		// invoicing business unit. Units that already have the new activity are skipped by not
		// exists, so a second run adds nothing.
		update("insert into BUSINESSUNITACTIVITIES (BUSINESSUNIT_ID, ACTIVITY_ID, INVOICEDBYBUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " select BUA.BUSINESSUNIT_ID, PGN.ACTIVITY_ID, min(BUA.INVOICEDBYBUSINESSUNIT_ID), ?, ?"
				+ " from OLDITEMTONEWITEM O join PRODUCT PO on PO.PRODUCT_ID = O.OLDPRODUCT_ID join PRODUCTGROUP PGO on PGO.PRODUCTGROUP_ID = PO.PRODUCTGROUP_ID"
				+ " join PRODUCT PN on PN.PRODUCT_ID = O.NEWPRODUCT_ID join PRODUCTGROUP PGN on PGN.PRODUCTGROUP_ID = PN.PRODUCTGROUP_ID"
				+ " join BUSINESSUNITACTIVITIES BUA on BUA.ACTIVITY_ID = PGO.ACTIVITY_ID"
				+ " where O.AUXILIARYSTATUS = 1 and not exists (select 1 from BUSINESSUNITACTIVITIES X"
				+ " where X.BUSINESSUNIT_ID = BUA.BUSINESSUNIT_ID and X.ACTIVITY_ID = PGN.ACTIVITY_ID)"
				+ " group by BUA.BUSINESSUNIT_ID, PGN.ACTIVITY_ID", getSysUserID(), new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * The rules of this conversion with the codes of their products, sizes and finishing methods.
	 */
	@Override
	public ArrayList<DTOOldNewProduct> getOldItems() throws ServerArchipelException {
		ArrayList<DTOOldNewProduct> items = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner joins leave out any rule whose old or new product, size or finishing
			// method has no row in its table. Only marked rules come back, sorted by old product
			// code, then size code, then finishing method code.
			stmt = Transaction.getConnection().prepareStatement("select O.OLDITEMTONEWITEM_ID, O.OLDPRODUCT_ID, PO.CODE, O.OLDSIZEDEFINITION_ID, SO.CODE,"
					+ " O.OLDFINISHINGMETHOD_ID, FO.CODE, O.NEWPRODUCT_ID, PN.CODE, O.NEWSIZEDEFINITION_ID, SN.CODE, O.NEWFINISHINGMETHOD_ID, FN.CODE,"
					+ " O.MARKEDASINACTIVE from OLDITEMTONEWITEM O"
					+ " join PRODUCT PO on PO.PRODUCT_ID = O.OLDPRODUCT_ID join SIZEDEFINITION SO on SO.SIZEDEFINITION_ID = O.OLDSIZEDEFINITION_ID"
					+ " join FINISHINGMETHOD FO on FO.FINISHINGMETHOD_ID = O.OLDFINISHINGMETHOD_ID"
					+ " join PRODUCT PN on PN.PRODUCT_ID = O.NEWPRODUCT_ID join SIZEDEFINITION SN on SN.SIZEDEFINITION_ID = O.NEWSIZEDEFINITION_ID"
					+ " join FINISHINGMETHOD FN on FN.FINISHINGMETHOD_ID = O.NEWFINISHINGMETHOD_ID"
					+ " where O.AUXILIARYSTATUS = 1 order by PO.CODE, SO.CODE, FO.CODE");
			rs = stmt.executeQuery();
			while (rs.next()) {
				DTOOldNewProduct item = new DTOOldNewProduct();
				item.setID(rs.getLong(1));
				item.setOldProdId(rs.getLong(2));
				item.setOldProdCode(rs.getString(3));
				item.setOldSizeId(rs.getLong(4));
				item.setOldSizeCode(rs.getString(5));
				item.setOldFmId(rs.getLong(6));
				item.setOldFmCode(rs.getString(7));
				item.setNewProdId(rs.getLong(8));
				item.setNewProdCode(rs.getString(9));
				item.setNewSizeId(rs.getLong(10));
				item.setNewSizeCode(rs.getString(11));
				item.setNewFmId(rs.getLong(12));
				item.setNewFmCode(rs.getString(13));
				item.setMarkedAsInactive("Y".equals(rs.getString(14)));
				items.add(item);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return items;
	}

	/**
	 * Reports when the table already holds rows of the new item next to rows of the old one: their
	 * conversion may run into the rows there are.
	 */
	@Override
	public void doExtraCheckForSelectedTable(ProxyCallbackProgressListener progressDTO, String tableName, long newProductID, long newSizeID,
			long newFinishingMethodID, long oldProductID, long oldSizeID, long oldFinishingMethodID, SelectionCriteria sc) throws ServerArchipelException {
		// The name is checked before it is put into the SQL text; a bad name throws
		// ServerArchipelException.
		String table = checkTableName(tableName);
		// Only the item columns the table has take part, and a table with none of them is skipped
		// without a warning.
		List<String> columns = itemColumns(table);
		if (columns.isEmpty()) {
			return;
		}
		// For example, the columns PRODUCT_ID and SIZEDEFINITION_ID give "PRODUCT_ID = ? and
		// SIZEDEFINITION_ID = ?".
		String where = String.join(" = ? and ", columns) + " = ?";
		// itemValues picks the matching old ID for each column, so the bound values follow the
		// column order of the where clause.
		long oldRows = count("select count(*) from " + table + " where " + where, itemValues(columns, oldProductID, oldSizeID, oldFinishingMethodID));
		long newRows = count("select count(*) from " + table + " where " + where, itemValues(columns, newProductID, newSizeID, newFinishingMethodID));
		// Warns only when both counts are positive; for example, 3 old rows and 5 new rows in
		// table T give "T: 3 -> 5".
		if (oldRows > 0 && newRows > 0) {
			progressDTO.setWarningMessage(table + ": " + oldRows + " -> " + newRows);
		}
	}

	/**
	 * Gives the rows of the table that have the old item the new one; rows of the old product in
	 * the size that stands for all sizes (sizeStarID) keep that size. The where clause of sc, on
	 * column names, narrows the rows.
	 *
	 * @return the number of rows converted
	 */
	@Override
	public long convertForSelectedTable(ProxyCallbackProgressListener progressDTO, int tableType, String tableName, long sizeStarID, Timestamp batchDate,
			long oldProductID, long oldSizeID, long oldFinishingMethodID, long newProductID, long newSizeID, long newFinishingMethodID, SelectionCriteria sc)
			throws ServerArchipelException {
		// The name is checked against TABLE_NAME before it reaches the SQL text.
		String table = checkTableName(tableName);
		// The where text built from sc is added to both passes when it is not null; its parameters
		// are bound after the item values.
		String extra = getSQLWhere(sc);
		// The first pass moves rows of the exact old item to the new item.
		long rows = convert(table, tableType, extra, sc, batchDate, oldProductID, oldSizeID, oldFinishingMethodID, newProductID, newSizeID,
				newFinishingMethodID);
		// A second pass moves rows of the old product and finishing method in the star size to the
		// new product and finishing method while keeping the star size. It is skipped for type 3
		// tables, which have no size column; when sizeStarID is 0 or less; and when the old size
		// already is the star size. Example: with old size 5 and star size 9, the first pass
		// converts size 5 rows, the second converts size 9 rows, and the returned count is their
		// sum.
		if (tableType != 3 && sizeStarID > 0 && oldSizeID != sizeStarID) {
			rows += convert(table, tableType, extra, sc, batchDate, oldProductID, sizeStarID, oldFinishingMethodID, newProductID, sizeStarID,
					newFinishingMethodID);
		}
		return rows;
	}

	private long convert(String table, int tableType, String extra, SelectionCriteria sc, Timestamp batchDate, long oldProductID, long oldSizeID,
			long oldFinishingMethodID, long newProductID, long newSizeID, long newFinishingMethodID) throws ServerArchipelException {
		// Type 1 uses product, size and finishing method, type 2 uses product and size, and any
		// other type uses the product only.
		List<String> columns = tableType == 1 ? List.of("PRODUCT_ID", "SIZEDEFINITION_ID", "FINISHINGMETHOD_ID")
				: tableType == 2 ? List.of("PRODUCT_ID", "SIZEDEFINITION_ID") : List.of("PRODUCT_ID");
		// For type 2 the SQL is "update T set PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, SYSTEMUSER_ID
		// = ?, TIMESTAMP = ? where PRODUCT_ID = ? and SIZEDEFINITION_ID = ?", followed by " and "
		// and the extra text when it is given.
		String sql = "update " + table + " set " + String.join(" = ?, ", columns) + " = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where "
				+ String.join(" = ? and ", columns) + " = ?" + (extra != null ? " and " + extra : "");
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Binding follows the SQL text: the new values, the user, batchDate, the old values,
			// then the parameters of sc from the next free index. Example for type 2: new IDs at 1
			// and 2, user at 3, date at 4, old IDs at 5 and 6, and sc from 7.
			int index = 1;
			for (Object value : itemValues(columns, newProductID, newSizeID, newFinishingMethodID)) {
				stmt.setObject(index++, value);
			}
			stmt.setLong(index++, getSysUserID());
			// Every row of one batch gets batchDate rather than the current time, so rows
			// converted together share one timestamp.
			stmt.setTimestamp(index++, batchDate);
			for (Object value : itemValues(columns, oldProductID, oldSizeID, oldFinishingMethodID)) {
				stmt.setObject(index++, value);
			}
			if (extra != null) {
				doBindVariables(index, stmt, sc);
			}
			return stmt.executeUpdate();
		} catch (SQLException ex) {
			// The table name goes to the handler along with the error; if the handler returns,
			// this pass counts 0 rows.
			ExceptionHandlerServer.handle(ex, table);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The item columns (product, size, finishing method) the table has.
	 */
	private static List<String> itemColumns(String table) throws ServerArchipelException {
		// Asks the JDBC metadata for each of the three columns, with the table name upper-cased
		// and no catalog or schema filter. The result keeps the order product, size, finishing
		// method, and is empty when none is found.
		List<String> columns = new ArrayList<>();
		try {
			DatabaseMetaData metaData = Transaction.getConnection().getMetaData();
			for (String column : new String[] { "PRODUCT_ID", "SIZEDEFINITION_ID", "FINISHINGMETHOD_ID" }) {
				try (ResultSet rs = metaData.getColumns(null, null, table.toUpperCase(), column)) {
					if (rs.next()) {
						columns.add(column);
					}
				}
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return columns;
	}

	/**
	 * Maps each column to the ID of its kind by prefix: PRODUCT to productID, SIZE to sizeID, and
	 * any other prefix to finishingMethodID. Example: [PRODUCT_ID, FINISHINGMETHOD_ID] with the
	 * IDs 4, 7 and 2 gives [4, 2], boxed as Long.
	 */
	private static Object[] itemValues(List<String> columns, long productID, long sizeID, long finishingMethodID) {
		Object[] values = new Object[columns.size()];
		for (int i = 0; i < values.length; i++) {
			String column = columns.get(i);
			values[i] = column.startsWith("PRODUCT") ? productID : column.startsWith("SIZE") ? sizeID : finishingMethodID;
		}
		return values;
	}

	private static String checkTableName(String tableName) throws ServerArchipelException {
		// A null name, or any name that does not match TABLE_NAME, such as one with a space or a
		// dot, is refused.
		if (tableName == null || !TABLE_NAME.matcher(tableName).matches()) {
			throw new ServerArchipelException("Wrong table name in CONVERTPRODUCTTABLELIST: " + tableName);
		}
		return tableName;
	}

	@Override
	public void inactivateProduct(long productID) throws ServerArchipelException {
		// Binds the user, the current time and the product ID, in the order of the placeholders.
		update("update PRODUCT set ACTIVE = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCT_ID = ?", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), productID);
	}

	/**
	 * Gives the product lists per customer of the new products of the old product the product
	 * group of their new product, where they don't have it yet.
	 */
	@Override
	public void insertProductGroup(long oldProductID) throws ServerArchipelException {
		// New rows get their IDs from SEQ_PRODUCTGROUPPERCUSTOMER.NEXTVAL. Each product list entry
		// whose product is a new product of a marked rule of oldProductID gets that product's
		// group, with ACTIVE set to Y. Lists that already have the group are skipped by not
		// exists.
		update("insert into PRODUCTGROUPPERCUSTOMER (PRODUCTGROUPPERCUSTOMER_ID, PRODUCTLISTPERCUSTOMER_ID, PRODUCTGROUP_ID, ACTIVITY_ID, ACTIVE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) select SEQ_PRODUCTGROUPPERCUSTOMER.NEXTVAL, PLPC.PRODUCTLISTPERCUSTOMER_ID, P.PRODUCTGROUP_ID, PG.ACTIVITY_ID, 'Y', ?, ?"
				+ " from PRODUCTLISTPERCUSTOMER PLPC join PRODUCT P on P.PRODUCT_ID = PLPC.PRODUCT_ID join PRODUCTGROUP PG on PG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID"
				+ " where PLPC.PRODUCT_ID in (select O.NEWPRODUCT_ID from OLDITEMTONEWITEM O where O.OLDPRODUCT_ID = ? and O.AUXILIARYSTATUS = 1)"
				+ " and not exists (select 1 from PRODUCTGROUPPERCUSTOMER X where X.PRODUCTLISTPERCUSTOMER_ID = PLPC.PRODUCTLISTPERCUSTOMER_ID"
				+ " and X.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID)", getSysUserID(), new Timestamp(System.currentTimeMillis()), oldProductID);
	}

	/**
	 * Gives the customers with the activity of the old product the activities of its new
	 * products, processed and invoiced as the old one.
	 */
	@Override
	public void createCustomerActivities(long oldProductID) throws ServerArchipelException {
		// CUSTOMERACTIVITIES is paired with PRODUCTGROUP without a join condition and then
		// narrowed to the groups of the new products of marked rules. The customers are those
		// holding the activity of the old product's group. Each one gets the new activity with the
		// business units and invoice frequency of the old row, unless the activity is unchanged or
		// the customer already has it at that process business unit. oldProductID is bound twice,
		// once for each subquery.
		update("insert into CUSTOMERACTIVITIES (CUSTOMERACTIVITIES_ID, CUSTOMER_ID, ACTIVITY_ID, PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID,"
				+ " INTERNALPROCESSINGBU_ID, INVOICEFREQUENCY_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " select SEQ_CUSTOMERACTIVITIES.NEXTVAL, CA.CUSTOMER_ID, PGN.ACTIVITY_ID, CA.PROCESSBUSINESSUNIT_ID, CA.INVOICEBUSINESSUNIT_ID,"
				+ " CA.INTERNALPROCESSINGBU_ID, CA.INVOICEFREQUENCY_ID, ?, ?"
				+ " from CUSTOMERACTIVITIES CA, PRODUCTGROUP PGN"
				+ " where CA.ACTIVITY_ID = (select PG.ACTIVITY_ID from PRODUCT P join PRODUCTGROUP PG on PG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID where P.PRODUCT_ID = ?)"
				+ " and PGN.PRODUCTGROUP_ID in (select PN.PRODUCTGROUP_ID from OLDITEMTONEWITEM O join PRODUCT PN on PN.PRODUCT_ID = O.NEWPRODUCT_ID"
				+ " where O.OLDPRODUCT_ID = ? and O.AUXILIARYSTATUS = 1) and PGN.ACTIVITY_ID <> CA.ACTIVITY_ID"
				+ " and not exists (select 1 from CUSTOMERACTIVITIES X where X.CUSTOMER_ID = CA.CUSTOMER_ID and X.ACTIVITY_ID = PGN.ACTIVITY_ID"
				+ " and X.PROCESSBUSINESSUNIT_ID = CA.PROCESSBUSINESSUNIT_ID)", getSysUserID(), new Timestamp(System.currentTimeMillis()), oldProductID,
				oldProductID);
	}

	/**
	 * Marks the rule converted.
	 */
	@Override
	public void updateStatus(long id) throws ServerArchipelException {
		// Sets STATUS to 2 and clears AUXILIARYSTATUS, so getOldItems and the insert steps no
		// longer see the rule.
		update("update OLDITEMTONEWITEM set STATUS = 2, AUXILIARYSTATUS = 0, SYSTEMUSER_ID = ?, TIMESTAMP = ? where OLDITEMTONEWITEM_ID = ?", getSysUserID(),
				new Timestamp(System.currentTimeMillis()), id);
	}

	/**
	 * Runs one statement with the values bound by position from 1 and returns the affected row
	 * count, or 0 if the handler returns after an error.
	 */
	private int update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			return stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Returns the first column of the first row, or 0 when there is no row or when the handler
	 * returns after an error.
	 */
	private long count(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
