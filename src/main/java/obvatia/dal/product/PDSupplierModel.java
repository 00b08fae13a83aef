/*
 * Keeps supplier models as SUPPLIERMODEL rows of code and description, one row per model and no
 * side tables. Insert and update share bind, so CREATE and STORE must list CODE, DESCRIPTION, user
 * and timestamp in the same order. loadInfo reads one row by ID into the object it gets;
 * getCollection builds its own SELECT from the selection criteria, sorted by CODE. A missing row
 * on update or load is reported as an SQLException carrying NO_DATA_FOUND as its vendor code.
 */
package obvatia.dal.product;

import obvatia.bl.product.SupplierModel;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the supplier models (SUPPLIERMODEL).
 */
@Repository
public class PDSupplierModel extends PersistenceDelegate<SupplierModel> implements IPDSupplierModel {

	/**
	 * Read depends on this order: 2 CODE, 3 DESCRIPTION, 4 user, 5 timestamp.
	 */
	private static final String SELECT = "select SUPPLIERMODEL_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from SUPPLIERMODEL";

	public PDSupplierModel() {
		CREATE = "insert into SUPPLIERMODEL (SUPPLIERMODEL_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update SUPPLIERMODEL set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SUPPLIERMODEL_ID = ?";
		LOAD = SELECT + " where SUPPLIERMODEL_ID = ?";
		REMOVE = "delete from SUPPLIERMODEL where SUPPLIERMODEL_ID = ?";
		// FOR UPDATE holds a row lock until the transaction ends and returns the last changer and
		// change time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SUPPLIERMODEL where SUPPLIERMODEL_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SupplierModel po, long sysUserID) throws Exception {
		// The fresh ID is stored on po before any binding, so both the return value and the object
		// carry it.
		po.setID(getTableNextID(Transaction.getConnection(), "SUPPLIERMODEL"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SupplierModel po, long sysUserID) throws Exception {
		// bind fills slots 1 to 4 and returns 5, which then takes the ID for the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no model with this ID exists.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the index after the last one bound: starting at 2 it ends at 6, starting at 1 it
	 * ends at 5. The timestamp is taken from the JVM clock at bind time.
	 */
	private static int bind(PreparedStatement stmt, int index, SupplierModel po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static SupplierModel read(ResultSet rs, SupplierModel po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setDescription(rs.getString(3));
		po.setSystemUserID(rs.getLong(4));
		po.setTimestamp(rs.getTimestamp(5));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SupplierModel po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// An ID with no row throws before read, so po keeps its earlier values.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<SupplierModel> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SupplierModel> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// When getSQLWhere returns null the query has no WHERE and no placeholders, so binding
			// is skipped.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each object is built with the ID from column 1, then read fills the rest.
				result.add(read(rs, new SupplierModel(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// code and description map to their columns; other names are passed back as given.
		switch (property) {
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			return property;
		}
	}

	@Override
	public ArrayList<SupplierModel> getSupplierModelCollectionForPurchaseOrderLine(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierModelCollectionForPurchaseOrderLine");
	}

	@Override
	public boolean hasPriceTermsLinkedToSupplierProducts(long supplierModelId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasPriceTermsLinkedToSupplierProducts");
	}

	@Override
	public boolean hasOrderingTermsLinkedToSupplierProducts(long supplierModelId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasOrderingTermsLinkedToSupplierProducts");
	}
}
