/*
 * Stores the OR pack settings of a product in PRODUCTORPACK, whose key is the product ID itself.
 * The constructor derives all SQL from COLUMNS, keyed on PRODUCT_ID. create and store use the
 * shared bind for treatment type, expiration code, labels per pack, sterile flag and the audit
 * pair of user ID and current time, and loadInfo reads them back by position. Because no key is
 * generated here, the object must already carry its product's ID before create.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.ExpirationCode;
import obvatia.bl.ors.ProductORPack;
import obvatia.bl.product.Product;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.PersistenceDelegate;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.dto.ors.DTOLabelsExecutor;
import obvatia.dto.ors.DTOORPackStatusControlCustomerDetails;
import obvatia.dto.ors.DTOORPackStatusControlLabels;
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
 * The persistence delegate of the OR pack settings of the products (PRODUCTORPACK, keyed by the
 * product).
 */
@Repository
public class PDProductORPack extends PersistenceDelegate<ProductORPack> implements IPDProductORPack {

	/**
	 * bind, loadInfo (from position 2) and the STORE text all depend on this order, and adding a
	 * column also means raising the count passed to getParams.
	 */
	private static final String COLUMNS = "TREATMENTTYPE_ID, EXPIRATIONCODE_ID, LABELSPERORPACK, STERILE, SYSTEMUSER_ID, TIMESTAMP";

	public PDProductORPack() {
		// Seven placeholders: PRODUCT_ID plus the six COLUMNS.
		CREATE = "insert into PRODUCTORPACK (PRODUCT_ID, " + COLUMNS + ") values (" + getParams(7) + ")";
		// Gives "set TREATMENTTYPE_ID = ?, EXPIRATIONCODE_ID = ?, LABELSPERORPACK = ?, STERILE =
		// ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCT_ID = ?", with six set placeholders and
		// the key seventh.
		STORE = "update PRODUCTORPACK set " + COLUMNS.replace(",", " = ?,") + " = ? where PRODUCT_ID = ?";
		REMOVE = "delete from PRODUCTORPACK where PRODUCT_ID = ?";
		LOAD = "select PRODUCT_ID, " + COLUMNS + " from PRODUCTORPACK where PRODUCT_ID = ?";
		// Locks the product's settings row with for update while reading its last writer and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTORPACK where PRODUCT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ProductORPack po, long sysUserID) throws Exception {
		// No key is drawn: the object's ID, the product's, is inserted as given and returned
		// unchanged.
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ProductORPack po, long sysUserID) throws Exception {
		// bind fills 1 to 6 and returns 7, the position of PRODUCT_ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means the product has no settings row, which is reported as a
		// SQLException with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ProductORPack po, long sysUserID) throws SQLException {
		// A missing treatment type or expiration code gives -1, which setID stores as NULL; IDs of
		// 0 or less become NULL too.
		setID(stmt, index++, po.getTreatmentType() != null ? po.getTreatmentType().getID() : -1);
		setID(stmt, index++, po.getExpirationCode() != null ? po.getExpirationCode().getID() : -1);
		stmt.setInt(index++, po.getLabelsPerORPack());
		// The flag is always written as "Y" or "N", never as NULL.
		stmt.setString(index++, po.isSterile() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The time is the JVM clock at binding, refreshed on every create and store.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductORPack po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				// A product without a settings row raises the same NO_DATA_FOUND error as store.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			long id = rs.getLong(2);
			// wasNull after each getLong tells a NULL reference from an ID of 0, since getLong
			// returns 0 for NULL.
			po.setTreatmentType(rs.wasNull() ? null : new TreatmentType(id));
			id = rs.getLong(3);
			po.setExpirationCode(rs.wasNull() ? null : new ExpirationCode(id));
			// getInt returns 0 for NULL, so a NULL count loads as 0.
			po.setLabelsPerORPack(rs.getInt(4));
			// Only "Y" reads as sterile, while "N", NULL or any other value loads as not sterile;
			// a lowercase "y" also reads false.
			po.setSterile("Y".equals(rs.getString(5)));
			// The audit pair read here is the user ID and time that bind wrote last.
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		}
	}

	@Override
	public ArrayList getAllProductsByExpirationCode(long expirationCode, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsByExpirationCode");
	}

	@Override
	public UniqueORPack getUniqueORPackWithContents(long uniqueORPackId, boolean checkStartUC) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPackWithContents");
	}

	@Override
	public UniqueORPack getUniqueORPack(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueORPack");
	}

	@Override
	public ArrayList getORHistory(SelectionCriteria criteria, long productID, boolean exclude) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORHistory");
	}

	@Override
	public ProductORPack getProductOrPack(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductOrPack");
	}

	@Override
	public UniqueORPack isORPackContents(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isORPackContents");
	}

	@Override
	public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForActivePack) throws ServerArchipelException {
		throw new UnsupportedOperationException("isORPackContents");
	}

	@Override
	public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForPackEnded, boolean checkForCompletedPack) throws ServerArchipelException {
		throw new UnsupportedOperationException("isORPackContents");
	}

	@Override
	public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForPackEnded, boolean checkForCompletedPack, boolean immediateCreation, boolean immediateGeneration) throws ServerArchipelException {
		throw new UnsupportedOperationException("isORPackContents");
	}

	@Override
	public boolean isORPackCooledDown(long uniqueItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isORPackCooledDown");
	}

	@Override
	public ArrayList getORLabelsInfo(SelectionCriteria criteria, int labelsStatus, int searchCriteria, long startDateId, long endDateId, long productID, long customerID, int orderCode, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORLabelsInfo");
	}

	@Override
	public ArrayList getOROrders(long workstationId, long labelsStatus, long loadMaxFinishNo, long generate, long print, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOROrders");
	}

	@Override
	public void saveOrUpdateORLabelsPerWorkstation(DTOORPackStatusControlLabels statusControlLabels, boolean saveIt) throws ServerArchipelException {
		throw new UnsupportedOperationException("saveOrUpdateORLabelsPerWorkstation");
	}

	@Override
	public ArrayList getORProcessOrders(long workstationId, long loadMaxFinishNo, int print, Long productGarmentSize) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORProcessOrders");
	}

	@Override
	public ArrayList getAllORProductsMinimalInfo() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllORProductsMinimalInfo");
	}

	@Override
	public double getAvailableLabelsForProductID(long productId, long workstationId, long itemRevisionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableLabelsForProductID");
	}

	@Override
	public int getLabelsPerORPack(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLabelsPerORPack");
	}

	@Override
	public ArrayList<DTOAssemblePacks> getDataForAssemblePacks(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDataForAssemblePacks");
	}

	@Override
	public ArrayList getORCustomerInfo(SelectionCriteria criteria, int type, int deliveryDocumentType, long barcode2, long limit100, long load, long customerId, int barcodeForJWM, Date startDate, Date endDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORCustomerInfo");
	}

	@Override
	public List<DTOORPackStatusControlCustomerDetails> getORCustomerDetailsInfo(long uniqueORPackId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORCustomerDetailsInfo");
	}

	@Override
	public Date getFirstDateWithAssemblePacksData(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstDateWithAssemblePacksData");
	}

	@Override
	public TreatmentType getTreatmentTypeFromProductORPack(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypeFromProductORPack");
	}

	@Override
	public long getAssemblyLabelLayoutIDFromProductORPack(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAssemblyLabelLayoutIDFromProductORPack");
	}

	@Override
	public boolean existsORPackForUniqueItem(long itemRevisionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsORPackForUniqueItem");
	}

	@Override
	public int getDaySterileForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDaySterileForProduct");
	}

	@Override
	public void loadProductAndProductORPackForPrintLabels(long uniqueORPackId, Product product, ProductORPack productORPack) throws SQLException {
		throw new UnsupportedOperationException("loadProductAndProductORPackForPrintLabels");
	}

	@Override
	public List<DTOLabelsExecutor> getDTOLabelsExecutorsForPrintLabels(long uniqueORPackId) throws SQLException {
		throw new UnsupportedOperationException("getDTOLabelsExecutorsForPrintLabels");
	}

	@Override
	public int getSterile(long productObtId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterile");
	}
}
