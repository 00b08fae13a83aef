/*
 * Persists the links between a product and its finishing methods in PRODUCTFINISHINGMETHOD, where
 * the pair of IDs is the whole key and the only other columns are the last user and timestamp. The
 * constructor hands insert, update and delete texts to PDPOChild, and the create, store and remove
 * overrides bind the matching prepared statement in its column order. loadAll joins
 * FINISHINGMETHOD so each link also carries the method's code and active flag, and
 * getAllProductFinishingMethods returns the same list. getParentID and getErrorMessage give the
 * base class the owning product and a readable name for a link.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the finishing methods of the products (PRODUCTFINISHINGMETHOD),
 * children of the product and keyed by product and finishing method.
 */
@Repository
public class PDProductFinishingMethod extends PDPOChild<ProductFinishingMethod> implements IPDProductFinishingMethod {

	public PDProductFinishingMethod() {
		// The insert's placeholders follow its column list, which create binds in that order; the
		// update and the delete both end with the product and finishing method IDs as their where
		// clause.
		super("insert into PRODUCTFINISHINGMETHOD (PRODUCT_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update PRODUCTFINISHINGMETHOD set SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCT_ID = ? and FINISHINGMETHOD_ID = ?",
				"delete from PRODUCTFINISHINGMETHOD where PRODUCT_ID = ? and FINISHINGMETHOD_ID = ?");
		// Deletes every finishing method of one product at once, with the product ID as its only
		// parameter.
		REMOVE_ALL = "delete from PRODUCTFINISHINGMETHOD where PRODUCT_ID = ?";
	}

	/**
	 * No new key is generated, because the row is keyed by the product and the finishing method,
	 * so the method's own ID is returned as the child's ID. The timestamp comes from the JVM's
	 * clock, not the database's.
	 */
	@Override
	protected long create(PreparedStatement stmt, long productID, ProductFinishingMethod method, long sysUserID) throws Exception {
		stmt.setLong(1, productID);
		stmt.setLong(2, method.getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return method.getID();
	}

	/**
	 * Only the user and timestamp can change, since the other two columns are the key; parameters
	 * 3 and 4 fill the where clause. An update that matches no row is raised as an SQLException
	 * carrying NO_DATA_FOUND, so storing a link that was never created fails instead of passing
	 * silently.
	 */
	@Override
	protected void store(PreparedStatement stmt, long productID, ProductFinishingMethod method, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, productID);
		stmt.setLong(4, method.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The affected row count is not checked, so removing a link that does not exist does nothing
	 * and raises nothing.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long productID, ProductFinishingMethod method) throws Exception {
		stmt.setLong(1, productID);
		stmt.setLong(2, method.getID());
		stmt.executeUpdate();
	}

	/**
	 * The finishing methods of the product in the order of their code.
	 */
	@Override
	public ArrayList<ProductFinishingMethod> loadAll(long productID) throws ServerArchipelException {
		ArrayList<ProductFinishingMethod> methods = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join supplies the code and active flag, which live on FINISHINGMETHOD and not on
			// the link row, and the rows are ordered by that code.
			stmt = Transaction.getConnection().prepareStatement("select PFM.FINISHINGMETHOD_ID, FM.CODE, FM.ACTIVE, PFM.SYSTEMUSER_ID, PFM.TIMESTAMP"
					+ " from PRODUCTFINISHINGMETHOD PFM join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = PFM.FINISHINGMETHOD_ID"
					+ " where PFM.PRODUCT_ID = ? order by FM.CODE");
			stmt.setLong(1, productID);
			rs = stmt.executeQuery();
			// One Product holding only the ID is shared by every method read, since all rows
			// belong to the same product.
			Product product = new Product(productID);
			while (rs.next()) {
				ProductFinishingMethod method = new ProductFinishingMethod(rs.getLong(1));
				method.setProduct(product);
				method.setCode(rs.getString(2));
				// Only the text "Y" gives true; "N", any other value and NULL give false.
				method.setActive("Y".equals(rs.getString(3)));
				method.setSystemUserID(rs.getLong(4));
				method.setTimestamp(rs.getTimestamp(5));
				methods.add(method);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the methods read before the failure are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return methods;
	}

	/**
	 * Builds an object holding only the two keys, the finishing method ID and a product with
	 * productID, and hands it to the inherited remove; code, flag and audit fields stay unset.
	 */
	@Override
	public void removeProductFinishingMethod(long productID, long finishingMethodID) throws ServerArchipelException {
		ProductFinishingMethod method = new ProductFinishingMethod(finishingMethodID);
		method.setProduct(new Product(productID));
		remove(method);
	}

	/**
	 * Whether the finishing method is one of the product.
	 *
	 * @param productID
	 *            the product, as the callers pass it
	 * @param finishingMethodID
	 *            the finishing method
	 */
	@Override
	public boolean existsFinMethodSize(long productID, long finishingMethodID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from PRODUCTFINISHINGMETHOD where PRODUCT_ID = ? and FINISHINGMETHOD_ID = ?");
			stmt.setLong(1, productID);
			stmt.setLong(2, finishingMethodID);
			rs = stmt.executeQuery();
			// One matching row is enough; the select returns the constant 1, so no column is read.
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if handle returns without throwing, so a failed query reads as "not
			// linked".
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Same list, in the same code order, as loadAll.
	 */
	@Override
	public List<ProductFinishingMethod> getAllProductFinishingMethods(long productID) throws ServerArchipelException {
		return loadAll(productID);
	}

	/**
	 * -1 stands for a link with no product set.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		Product product = ((ProductFinishingMethod) po).getProduct();
		return product != null ? product.getID() : -1;
	}

	/**
	 * Falls back to the ID as text when no code was read, e.g. a key-only object with ID 12 gives
	 * "12".
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		String code = ((ProductFinishingMethod) po).getCode();
		return code != null ? code : String.valueOf(po.getID());
	}

	@Override
	public ArrayList loadRelatedSpecialCharges(long productID, long finishingMethodID, int searchAllExecutors) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedSpecialCharges");
	}

	@Override
	public void updateRelatedSpecialCharges(String connectStr, String connectUsr, long productID, long finMethodID, List relatedSpecialCharges)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRelatedSpecialCharges");
	}

	@Override
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean includeInactiveStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean synchronizeWithCurrentGrade, boolean synchronizeWithCurrentMarket)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean synchronizeWithCurrentGrade, boolean synchronizeWithCurrentMarket,
			long limitToTouchScreenFinishingMethods, long parentProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public void insertProductFinishingMethodCharge(long productID, long finishingMethodID, long specialChargeID) throws Exception {
		throw new UnsupportedOperationException("insertProductFinishingMethodCharge");
	}

	@Override
	public int getExpirationDays(long productID, long finMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExpirationDays");
	}

	@Override
	public boolean isFinMethodDefinedForProductConversion(long productID, long prodFMID, long prodSizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isFinMethodDefinedForProductConversion");
	}

	@Override
	public FinishingMethod getFirstFinMethod(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstFinMethod");
	}

	@Override
	public ArrayList loadRelatedSpecialCharges(long productID, long finishingMethodID, int type, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadRelatedSpecialCharges");
	}

	@Override
	public int getQtyDeliveredForSpecialChargeFromDeliveryNote(long specialChargeID, long deliveryNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyDeliveredForSpecialChargeFromDeliveryNote");
	}

	@Override
	public ArrayList<ProductFinishingMethod> getFinishingMethodsForWeb(long productID, long customerID, long plantID, WebLanguagesDTO languages, long languageID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getFinishingMethodsForWeb");
	}

	@Override
	public List<ProductFinishingMethod> getAvailableProductFMPerCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableProductFMPerCustomer");
	}
}
