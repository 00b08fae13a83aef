/*
 * Maps size definitions to and from SIZEDEFINITION rows, while their translated descriptions are
 * kept in SIZEDEFINITION_DESC through a DescriptionObjectPDHelper that postConstruct points at
 * that table. create and store write the row through bind and then hand all descriptions of the
 * size to the helper; loadInfo and getCollection read rows through read and then load
 * descriptions, picking the one in the session's language. Optional references to other sizes,
 * size types, billing groups and grouping codes are written as SQL NULL when absent and read back
 * as null. Further queries find a size ID by code, resolve the size star, read one size with its
 * description in a given language, and list the sizes found in production process buffers.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductConvWrInventory;
import obvatia.bl.product.SizeBillingGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeGroupingCode;
import obvatia.bl.product.SizeType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.id.ItemDispenseSizeDefinitionDTO;
import obvatia.dto.ra.SizeDTO;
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
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the size definitions (SIZEDEFINITION, descriptions in
 * SIZEDEFINITION_DESC); the size whose code is "*" is the size star, that stands for any size.
 */
@Repository
public class PDSizeDefinition extends PersistenceDelegate<SizeDefinition> implements IPDSizeDefinition {

	/**
	 * The column order fixes the indexes used by read: ID at 1, code at 2, legacy code 3, length
	 * 4, width 5, the two Y/N flags 6 and 7, the four reference IDs 8 to 11, user 12, timestamp
	 * 13.
	 */
	private static final String COLUMNS = "SD.SIZEDEFINITION_ID, SD.CODE, SD.LEGACYSIZECODE, SD.LENGTH, SD.WIDTH, SD.USEDFOREMBLEM, SD.UNFINISHEDLENGTH,"
			+ " SD.UNFINISHEDSIZEDEFINITION_ID, SD.SIZETYPE_ID, SD.SIZEBILLINGGROUP_ID, SD.SIZEGROUPINGCODE_ID, SD.SYSTEMUSER_ID, SD.TIMESTAMP";

	/**
	 * Description storage shared by create, store and readDescriptions; it can only be used once
	 * postConstruct has named its table.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDSizeDefinition(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE, LEGACYSIZECODE, LENGTH, WIDTH, USEDFOREMBLEM, UNFINISHEDLENGTH,"
				+ " UNFINISHEDSIZEDEFINITION_ID, SIZETYPE_ID, SIZEBILLINGGROUP_ID, SIZEGROUPINGCODE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(13) + ")";
		STORE = "update SIZEDEFINITION set CODE = ?, LEGACYSIZECODE = ?, LENGTH = ?, WIDTH = ?, USEDFOREMBLEM = ?, UNFINISHEDLENGTH = ?,"
				+ " UNFINISHEDSIZEDEFINITION_ID = ?, SIZETYPE_ID = ?, SIZEBILLINGGROUP_ID = ?, SIZEGROUPINGCODE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where SIZEDEFINITION_ID = ?";
		LOAD = "select " + COLUMNS + " from SIZEDEFINITION SD where SD.SIZEDEFINITION_ID = ?";
		REMOVE = "delete from SIZEDEFINITION where SIZEDEFINITION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SIZEDEFINITION where SIZEDEFINITION_ID = ? for update";
	}

	/**
	 * Runs after injection, so the helper is bound to SIZEDEFINITION_DESC before any create, store
	 * or load reaches it.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("SIZEDEFINITION_DESC");
	}

	/**
	 * The descriptions are stored after the insert, keyed by the ID that was just set on po.
	 */
	@Override
	public long create(PreparedStatement stmt, SizeDefinition po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "SIZEDEFINITION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SizeDefinition po, long sysUserID) throws Exception {
		// The row is updated first; if no row matched, the exception is thrown before any
		// description is written.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	/**
	 * Binds the twelve non-ID columns in CREATE and STORE order and returns the next index: from 1
	 * it fills 1 to 12 and returns 13, STORE's where placeholder; from 2, in create, it fills 2 to
	 * 13.
	 */
	private static int bind(PreparedStatement stmt, int index, SizeDefinition po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getLegacySizeCode());
		stmt.setDouble(index++, po.getLength());
		stmt.setDouble(index++, po.getWidth());
		stmt.setString(index++, po.isUsedForEmblem() ? "Y" : "N");
		stmt.setString(index++, po.isUnfinishedLength() ? "Y" : "N");
		// A missing reference is passed as -1 so that setID writes SQL NULL for it.
		setID(stmt, index++, po.getUnfinishedSizeDefinition() != null ? po.getUnfinishedSizeDefinition().getID() : -1);
		setID(stmt, index++, po.getSizeType() != null ? po.getSizeType().getID() : -1);
		setID(stmt, index++, po.getSizeBillingGroup() != null ? po.getSizeBillingGroup().getID() : -1);
		setID(stmt, index++, po.getSizeGroupingCode() != null ? po.getSizeGroupingCode().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Any ID that is not above zero is written as SQL NULL of type NUMERIC, so 0 is stored as NULL
	 * just like the -1 from bind.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static SizeDefinition read(ResultSet rs, SizeDefinition po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setLegacySizeCode(rs.getString(3));
		po.setLength(rs.getDouble(4));
		po.setWidth(rs.getDouble(5));
		po.setUsedForEmblem("Y".equals(rs.getString(6)));
		po.setUnfinishedLength("Y".equals(rs.getString(7)));
		// getLong gives 0 for a NULL column, so wasNull is checked straight after each read; e.g.
		// a row with no size type gives 0 with wasNull true and leaves sizeType null.
		long id = rs.getLong(8);
		po.setUnfinishedSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(9);
		po.setSizeType(rs.wasNull() ? null : new SizeType(id));
		id = rs.getLong(10);
		po.setSizeBillingGroup(rs.wasNull() ? null : new SizeBillingGroup(id));
		id = rs.getLong(11);
		po.setSizeGroupingCode(rs.wasNull() ? null : new SizeGroupingCode(id));
		po.setSystemUserID(rs.getLong(12));
		po.setTimestamp(rs.getTimestamp(13));
		return po;
	}

	/**
	 * Reads the descriptions of po and takes the one in the language of the session as its
	 * description.
	 */
	private void readDescriptions(SizeDefinition po) throws ServerArchipelException {
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		// With no session the language is null, and the lookup is left to po.getDescription; when
		// nothing matches, the description becomes null.
		Language language = getSession() != null ? getSession().getCurrentLanguage() : null;
		DescriptionObject description = po.getDescription(language);
		po.setDescription(description != null ? description.getDescription() : null);
	}

	/**
	 * Reads the row, throwing NO_DATA_FOUND if the ID is absent, and loads the descriptions only
	 * after the result set has been closed.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SizeDefinition po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		readDescriptions(po);
	}

	@Override
	public ArrayList<SizeDefinition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SizeDefinition> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows are ordered by code, and the SD alias in the text matches the prefixed columns
			// given by getDBColumnByProperty.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SIZEDEFINITION SD" + (where != null ? " where " + where : "")
					+ " order by SD.CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new SizeDefinition(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded after the result set and statement are closed, one helper lookup
		// per size; a failure here is not caught by the try above and leaves the method.
		for (SizeDefinition po : result) {
			readDescriptions(po);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties map to SD-prefixed columns because the collection query names the table SD;
		// other names pass through unchanged.
		switch (property) {
		case "code":
			return "SD.CODE";
		case "legacySizeCode":
			return "SD.LEGACYSIZECODE";
		case "sizeType":
			return "SD.SIZETYPE_ID";
		case "sizeBillingGroup":
			return "SD.SIZEBILLINGGROUP_ID";
		case "sizeGroupingCode":
			return "SD.SIZEGROUPINGCODE_ID";
		default:
			return property;
		}
	}

	/**
	 * Deletes the description rows of the size by SIZEDEFINITION_ID, so that none are left behind
	 * for a size that is being removed.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("SIZEDEFINITION_DESC", "SIZEDEFINITION_ID", id);
	}

	/**
	 * The ID of the size with the code, or -1 when there is none.
	 */
	@Override
	public long getSizeDefinitionByCode(String code) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// min always returns one row; when no size has the code it is NULL, which wasNull
			// turns into -1, and when several share the code the smallest ID is returned.
			stmt = Transaction.getConnection().prepareStatement("select min(SIZEDEFINITION_ID) from SIZEDEFINITION where CODE = ?");
			stmt.setString(1, code);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long id = rs.getLong(1);
				return rs.wasNull() ? -1 : id;
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the method falls through and returns -1.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return -1;
	}

	/**
	 * The ID of the size star (code "*"), or -1 when there is none.
	 */
	@Override
	public long getSizeStarID() throws ServerArchipelException {
		return getSizeDefinitionByCode(SizeDefinition.SIZE_STAR_CODE);
	}

	/**
	 * The ID of the size star, the special size that prices for any size are given in; -1 when
	 * it can't be read.
	 */
	@Override
	public long getSpecialSizeID() {
		// Both a missing size star and a failed read give -1 here, and a failure is logged instead
		// of thrown.
		try {
			return getSizeStarID();
		} catch (ServerArchipelException e) {
			logger.error("The size star can't be read", e);
			return -1;
		}
	}

	/**
	 * The size with its code and its description in the language (as description); null when
	 * there is no such size.
	 */
	@Override
	public SizeDefinition getSizeDefinitionCodeDescriptionInfo(long sizeDefinitionId, long language) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The description subselect sits in the select list, before the where clause, so its
			// language placeholder is 1 and the size ID is 2.
			stmt = Transaction.getConnection().prepareStatement("select SD.CODE, " + getCFsDescriptionSubSelect("SD.SIZEDEFINITION_ID", "SIZEDEFINITION")
					+ " from SIZEDEFINITION SD where SD.SIZEDEFINITION_ID = ?");
			stmt.setLong(1, language);
			stmt.setLong(2, sizeDefinitionId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// The returned size carries only its ID, code and description; no other field is
				// read.
				SizeDefinition size = new SizeDefinition(sizeDefinitionId);
				size.setCode(rs.getString(1));
				size.setDescription(rs.getString(2));
				return size;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * The sizes (ID, code and description in the language of the session) of the items of the
	 * product that are in a production process buffer of the plant.
	 */
	@Override
	public List<DTOCode> findAllSizeDefinitionsForProcessBuffer(long productId, long plantId) throws ServerArchipelException {
		List<DTOCode> sizes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Placeholders in text order: the language in the description subselect at 1, then the
			// plant and the product inside the exists clause at 2 and 3.
			stmt = Transaction.getConnection().prepareStatement("select SD.SIZEDEFINITION_ID, SD.CODE, "
					+ getCFsDescriptionSubSelect("SD.SIZEDEFINITION_ID", "SIZEDEFINITION") + " from SIZEDEFINITION SD"
					+ " where exists (select 1 from UNIQUEITEMBUFFERINFO UIBI"
					+ " join PRODUCTIONPROCESSBUFFER PPB on PPB.PRODUCTIONPROCESSBUFFER_ID = UIBI.PRODUCTIONPROCESSBUFFER_ID"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UIBI.UNIQUEITEM_ID"
					+ " where PPB.PLANT_ID = ? and UI.PRODUCT_ID = ? and UI.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID)"
					+ " order by SD.CODE");
			// The language is taken from the session, which this method needs.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, plantId);
			stmt.setLong(3, productId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each size becomes a DTOCode of ID, code and description in the session language,
				// ordered by code, one entry per size however many items share it.
				sizes.add(new DTOCode(rs.getLong(1), rs.getString(2), rs.getString(3)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sizes;
	}

	@Override
	public String getDescription(long sizeDefinitionId, long languageId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescription");
	}

	@Override
	public long getUnfinishedSizeID(long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnfinishedSizeID");
	}

	@Override
	public ArrayList getAllStockRoomSize(long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomSize");
	}

	@Override
	public long getUnfinishedSizeID(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnfinishedSizeID");
	}

	@Override
	public void loadProductSizeDefined(SizeDefinition sizeDefinition, long productId, long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductSizeDefined");
	}

	@Override
	public ArrayList getAllSizesForConversion(long convertFromProductId, String convertFromSizeDefCode, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForConversion");
	}

	@Override
	public ArrayList<ProductConvWrInventory> getAllProductConvWrInventories(long convertFromProductId, String convertFromSizeDefCode, long plantId, Date b2bDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductConvWrInventories");
	}

	@Override
	public List<SizeDTO> getAllSizesForRA(List<Long> productsInCustomerIds, List<Long> productsNotInCustomerIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForRA");
	}

	@Override
	public SizeDefinition getMatchingSizeDefinitionForSupplierProductSize(long supplierProductId, long productSizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatchingSizeDefinitionForSupplierProductSize");
	}

	@Override
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplProdSize(long productId, long aggregatedSupplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForProdSizeAggSupplProdSize");
	}

	@Override
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplProduct(long productId, long aggregatedSupplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForProdSizeAggSupplProduct");
	}

	@Override
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplModel(long productId, long aggregatedSupplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForProdSizeAggSupplModel");
	}

	@Override
	public List<ItemDispenseSizeDefinitionDTO> getAllSizeDefinition(List<Long> listOfIds, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizeDefinition");
	}

	@Override
	public SizeBillingGroup loadSizeBillingGroupForSpecificSize(long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSizeBillingGroupForSpecificSize");
	}

	@Override
	public Collection getAllDescriptions(long languageId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDescriptions");
	}

	@Override
	public String getSizeDefinitionCode(long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeDefinitionCode");
	}

	@Override
	public void loadProductAllSizeDefined(ArrayList listOfCodeDesc, long prodId, long suppModelId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductAllSizeDefined");
	}

	@Override
	public void loadSizeDefinitionCodeAndDescription(SizeDefinition sizeDefinition) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSizeDefinitionCodeAndDescription");
	}

	@Override
	public List<SizeDefinition> getSizeDefinitionsWithNoRentBM1CPWMax(long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeDefinitionsWithNoRentBM1CPWMax");
	}

	@Override
	public List getAllSizesFromPlpcWhenSizeStarNotExists(long customerId, long productId, Date b2BDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesFromPlpcWhenSizeStarNotExists");
	}

	@Override
	public List getAllSizesFromProductSizeWhenPlpcSizeStarExists(long productId, long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesFromProductSizeWhenPlpcSizeStarExists");
	}
}
