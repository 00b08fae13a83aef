/*
 * Maps the product, size and finishing method registered for a unique residential item to and from
 * UNIQUERESIDENTIALITEMPRODUCT rows, whose key is the item's own ID. create and store share one
 * binding helper because both statements put the item ID in the last placeholder. setID writes
 * absent or non-positive size and finishing-method references as NULL, and loadInfo turns those
 * back into null objects. Loading joins the item's row, so the item's own fields are filled along
 * with the registration.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.RagInBatchResidentialSelectionDTO;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the product registrations of the unique residential items (table
 * UNIQUERESIDENTIALITEMPRODUCT, keyed by the item): the row of an existing item is created with the
 * item's ID and read together with the item.
 */
@Repository
public class PDUniqueResidentialItemProduct extends PersistenceDelegate<UniqueResidentialItemProduct> implements IPDUniqueResidentialItemProduct {

	public PDUniqueResidentialItemProduct() {
		CREATE = "insert into UNIQUERESIDENTIALITEMPRODUCT (PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP, UNIQUERESIDENTIALITEM_ID) values ("
				+ getParams(6) + ")";
		// Because of the inner join, a registration whose item row is absent loads as no data;
		// columns 2 to 5 come from the item, not the registration.
		LOAD = "select URIP.UNIQUERESIDENTIALITEM_ID, URI.IDCODE, URI.SECONDARYID, URI.CLIENT_ID, URI.ACTIVE, URIP.PRODUCT_ID, URIP.SIZEDEFINITION_ID, URIP.FINISHINGMETHOD_ID, "
				+ "URIP.SYSTEMUSER_ID, URIP.TIMESTAMP from UNIQUERESIDENTIALITEMPRODUCT URIP "
				+ "join UNIQUERESIDENTIALITEM URI on URI.UNIQUERESIDENTIALITEM_ID = URIP.UNIQUERESIDENTIALITEM_ID where URIP.UNIQUERESIDENTIALITEM_ID = ?";
		STORE = "update UNIQUERESIDENTIALITEMPRODUCT set PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where UNIQUERESIDENTIALITEM_ID = ?";
		REMOVE = "delete from UNIQUERESIDENTIALITEMPRODUCT where UNIQUERESIDENTIALITEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUERESIDENTIALITEMPRODUCT where UNIQUERESIDENTIALITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueResidentialItemProduct po, long sysUserID) throws Exception {
		// No ID is generated here: po must already hold the ID of an existing item, which is bound
		// at placeholder 6 as the last CREATE column.
		stmt.setLong(bind(stmt, po, sysUserID), po.getID());
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueResidentialItemProduct po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, po, sysUserID), po.getID());
		// Zero updated rows, as when the item has no registration yet, is raised as an
		// SQLException with vendor code NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds placeholders 1 to 5 and returns 6, the ID's placeholder in both CREATE and STORE. The
	 * product is required, while the size and finishing method may be absent.
	 */
	private static int bind(PreparedStatement stmt, UniqueResidentialItemProduct po, long sysUserID) throws SQLException {
		int index = 1;
		stmt.setLong(index++, po.getProduct().getID());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A null object or an ID of 0 or less becomes SQL NULL, so an unset reference is never
		// written as ID 0.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueResidentialItemProduct po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The item ID is already on po; columns 2 to 5 fill the item fields, and only Y counts
			// as active.
			po.setIdCode(rs.getString(2));
			po.setSecondaryID(rs.getString(3));
			po.setClient(new Client(rs.getLong(4)));
			po.setActive("Y".equals(rs.getString(5)));
			po.setProduct(new Product(rs.getLong(6)));
			// wasNull must directly follow the getLong of the same column: getLong gives 0 for
			// NULL, and only wasNull tells a stored NULL apart from a real ID.
			long sizeID = rs.getLong(7);
			po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeID));
			long finishingMethodID = rs.getLong(8);
			po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
			po.setSystemUserID(rs.getLong(9));
			po.setTimestamp(rs.getTimestamp(10));
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerProdSizeFM> getProductsInfoPerClient(long clientID, WebLanguagesDTO webLanguages, boolean onlyForRTAUnRegApp) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsInfoPerClient");
	}

	@Override
	public ArrayList getDelayedProducts(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDelayedProducts");
	}

	@Override
	public List<UniqueResidentialItemProduct> getAllUniqueResidentialItemProducts(long batchID, long customerDeliveryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueResidentialItemProducts");
	}

	@Override
	public ArrayList getAllUniqueResidentialItems(long uniqueResidentialItemProductID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueResidentialItems");
	}

	@Override
	public List<UniqueResidentialItemProduct> getDistinctProductSizeFm(long clientID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistinctProductSizeFm");
	}

	@Override
	public List<UniqueResidentialItemProduct> getAllForRagInBatch(RagInBatchResidentialSelectionDTO selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForRagInBatch");
	}

	@Override
	public UniqueResidentialItemProduct getUniqueResidentialItemProductForPrintLabel(long uniqueResidentialItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueResidentialItemProductForPrintLabel");
	}
}
