/*
 * Reads and writes products in PRODUCT, with their descriptions and long descriptions, and answers
 * a few product queries for other parts of the server. The static block and the constructor build
 * every product statement from FIELDS, and bind and read walk the same column order, so the three
 * must stay in step. create and store write the row and then the descriptions; loadInfo reads the
 * row and then the descriptions; loadDetails, actionsAfterCreatePO and actionsBeforeRemovePO pass
 * the child lists to the delegates for finishing methods, sizes and pack contents, and handle the
 * modification groups directly. Failed queries go to ExceptionHandlerServer, and each method
 * returns what it has gathered or null.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.DeliveryDay;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.FinishingCode;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.ors.ProductORPack;
import obvatia.bl.ors.TreatmentCheckScheme;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.BundleProduct;
import obvatia.bl.product.Color;
import obvatia.bl.product.EmblemFont;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.ProductRanking;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.RegistrationUnit;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeType;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.DTONumber;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.bpa.response.BPAReturnProductDTO;
import obvatia.dto.customer.DTOPlpcEmblemTemplateInfo;
import obvatia.dto.ga.GAProductDTO;
import obvatia.dto.id.ItemDispenseProductDTO;
import obvatia.dto.la.LAProductDTO;
import obvatia.dto.product.DTOProductSearchCriteria;
import obvatia.dto.ra.ProductDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.BundleProductDTO;
import obvatia.rest.mappers.FinishingMethodMapper;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.ProductGroupMapper;
import obvatia.rest.mappers.ProductMapper;
import obvatia.rest.mappers.SizeDefinitionMapper;
import obvatia.util.ITableRowHelper;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the products (PRODUCT), with their descriptions (PRODUCT_DESC) and
 * long descriptions (PRODUCTLONGDESCRIPTION); read with their details, a product brings its
 * modification groups (PRODUCTMODIFICATIONGROUP), finishing methods, sizes and pack contents.
 * Flags are stored as 'Y' and 'N'.
 */
@Repository
public class PDProduct extends PersistenceDelegate<Product> implements IPDProduct {

	/**
	 * The properties of the selection criteria and their columns, in the order of the columns of
	 * the table after PRODUCT_ID.
	 */
	private static final String[][] FIELDS = { { "code", "CODE" }, { "shortDescription", "SHORTDESCRIPTION" }, { "active", "ACTIVE" },
			{ "model", "MODEL" }, { "parentProduct", "PARENTPRODUCT_ID" }, { "legacyProductCode", "LEGACYPRODUCTCODE" }, { "EANNumber", "EANNUMBER" },
			{ "typeOfMerchandise", "TYPEOFMERCHANDISE" }, { "productGroup", "PRODUCTGROUP_ID" }, { "color", "COLOR_ID" }, { "fabric", "FABRIC_ID" },
			{ "washingProcess", "WASHINGPROCESS_ID" }, { "supplier", "SUPPLIER_ID" }, { "registrationUnit", "REGISTRATIONUNIT_ID" },
			{ "weighingCategory", "WEIGHINGCATEGORY_ID" }, { "sizeType", "SIZETYPE_ID" }, { "taxGroup", "TAXGROUP_ID" },
			{ "rentTurnoverGroup", "RENTTURNOVERGROUP_ID" }, { "washTurnoverGroup", "WASHTURNOVERGROUP_ID" },
			{ "replacementTurnoverGroup", "REPLACEMENTTURNOVERGROUP_ID" }, { "salesTurnoverGroup", "SALESTURNOVERGROUP_ID" },
			{ "washCOGTurnoverGroup", "WASHCOGTURNOVERGROUP_ID" }, { "finishingCode", "FINISHINGCODE_ID" }, { "image", "IMAGE_ID" },
			{ "MRPCode", "MRPCODE_ID" }, { "productRanking", "PRODUCTRANKING_ID" }, { "autoReplacement", "AUTOREPLACEMENT" },
			{ "minimumTurnAround", "MINIMUMTURNAROUND" }, { "invoiceColumn", "INVOICECOLUMN" }, { "packingSequence", "PACKINGSEQUENCE" },
			{ "volumeUnits", "VOLUMEUNITS" }, { "exchangeMethod", "EXCHANGEMETHOD" }, { "soilCountMethod", "SOILCOUNTMETHOD" },
			{ "putUpType", "PUTUPTYPE" }, { "maxWashes", "MAXWASHES" }, { "recordPassiveStock", "RECORDPASSIVESTOCK" },
			{ "theoreticalWeight", "THEORETICALWEIGHT" }, { "occupancyRelated", "OCCUPANCYRELATED" }, { "uniquePoolItem", "UNIQUEPOOLITEM" },
			{ "specialSize", "SPECIALSIZE" }, { "squareMeters", "SQUAREMETERS" }, { "alternativeSizeReservation", "ALTERNATIVESIZERESERVATION" },
			{ "pack", "PACK" }, { "packingAmount", "PACKINGAMOUNT" }, { "packType", "PACKTYPE" },
			{ "deliverFromOnPickListRSCMO", "DELIVERFROMONPICKLISTRSCMO" }, { "materialMaintenanceProtection", "MATERIALMAINTENANCEPROTECTION" },
			{ "MMPDefaultPercentage", "MMPDEFAULTPERCENTAGE" }, { "emblemType", "EMBLEMTYPE" }, { "emblemFont", "EMBLEMFONT_ID" },
			{ "borderColor", "BORDERCOLOR_ID" }, { "textColor", "TEXTCOLOR_ID" }, { "systemUserID", "SYSTEMUSER_ID" }, { "timestamp", "TIMESTAMP" } };

	/**
	 * Lets selection criteria turn a property name into its aliased column, through
	 * getDBColumnByProperty.
	 */
	private static final Map<String, String> COLUMN_OF_PROPERTY = new HashMap<>();

	/**
	 * The aliased columns of FIELDS, comma separated and in FIELDS order, e.g. "P.CODE,
	 * P.SHORTDESCRIPTION, ...".
	 */
	private static final String COLUMNS;

	static {
		// Static initializers run in textual order, so this block fills COLUMNS before SELECT
		// below is built from it.
		StringBuilder columns = new StringBuilder();
		for (String[] field : FIELDS) {
			COLUMN_OF_PROPERTY.put(field[0], "P." + field[1]);
			// The separator is added only from the second column on: after CODE the text is
			// "P.CODE", then ", P.SHORTDESCRIPTION" follows.
			columns.append(columns.length() == 0 ? "" : ", ").append("P.").append(field[1]);
		}
		// The key column is not in FIELDS, so its property is added by hand.
		COLUMN_OF_PROPERTY.put("ID", "P.PRODUCT_ID");
		// A second spelling of the property, mapped to the same column as "EANNumber".
		COLUMN_OF_PROPERTY.put("eanNumber", "P.EANNUMBER");
		COLUMNS = columns.toString();
	}

	/**
	 * PRODUCT_ID comes first, which is why read starts at index 2.
	 */
	private static final String SELECT = "select P.PRODUCT_ID, " + COLUMNS + " from PRODUCT P";

	/**
	 * Reads and writes PRODUCT_DESC once postConstruct has named the table.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Finishing methods of a product, used by loadDetails, actionsAfterCreatePO and
	 * actionsBeforeRemovePO.
	 */
	private IPDProductFinishingMethod pdProductFinishingMethod;

	/**
	 * Sizes of a product, used by the same three methods.
	 */
	private IPDProductSize pdProductSize;

	/**
	 * Pack contents of a product, used by the same three methods.
	 */
	private IPDPackContents pdPackContents;

	/**
	 * Turns the product IDs of getProductsForConsumptionPoint into REST resources.
	 */
	private ProductMapper productMapper;

	/**
	 * Turns product group IDs into REST resources for getProductsForConsumptionPoint.
	 */
	private ProductGroupMapper productGroupMapper;

	/**
	 * Turns size definition IDs into REST resources for getProductsForConsumptionPoint.
	 */
	private SizeDefinitionMapper sizeDefinitionMapper;

	/**
	 * Turns finishing method IDs into REST resources for getProductsForConsumptionPoint.
	 */
	private FinishingMethodMapper finishingMethodMapper;

	@Autowired
	public PDProduct(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The insert and update name the table without the alias, so the "P." prefixes are
		// stripped.
		String columns = COLUMNS.replace("P.", "");
		// FIELDS holds 54 columns, so the insert has 55 placeholders, the first for PRODUCT_ID.
		CREATE = "insert into PRODUCT (PRODUCT_ID, " + columns + ") values (" + getParams(FIELDS.length + 1) + ")";
		LOAD = SELECT + " where P.PRODUCT_ID = ?";
		// Each comma becomes " = ?," and the last column gets " = ?": "CODE, SHORTDESCRIPTION"
		// turns into "CODE = ?, SHORTDESCRIPTION = ?". The where placeholder comes after the 54
		// columns, as number 55.
		STORE = "update PRODUCT set " + columns.replace(",", " = ?,") + " = ? where PRODUCT_ID = ?";
		REMOVE = "delete from PRODUCT where PRODUCT_ID = ?";
		// Locks the product row until the transaction ends while reading its last writer and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCT where PRODUCT_ID = ? for update";
		// The unaliased column list, PRODUCT_ID first.
		TABLE_FIELDS = "PRODUCT_ID, " + columns;
	}

	@PostConstruct
	public void postConstruct() {
		// The helper must know its table before any description is loaded or stored.
		pdDescriptionObject.initialize("PRODUCT_DESC");
	}

	// ---- create, store, read

	@Override
	public long create(PreparedStatement stmt, Product product, long sysUserID) throws Exception {
		// The ID is set on the product before binding, so the descriptions written below use it.
		product.setID(getTableNextID(Transaction.getConnection(), "PRODUCT"));
		stmt.setLong(1, product.getID());
		bind(stmt, 2, product, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written after the row exists, under the new product ID.
		storeDescriptions(product, sysUserID);
		return product.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Product product, long sysUserID) throws Exception {
		// bind from 1 fills 54 columns and returns 55, the where placeholder of STORE.
		stmt.setLong(bind(stmt, 1, product, sysUserID), product.getID());
		if (stmt.executeUpdate() == 0) {
			// When no row was updated, the descriptions are not written either.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		storeDescriptions(product, sysUserID);
	}

	/**
	 * Binds the 54 columns in FIELDS order and returns the next free index. A column added to
	 * FIELDS needs its value here and in read at the same position.
	 */
	private static int bind(PreparedStatement stmt, int index, Product product, long sysUserID) throws SQLException {
		stmt.setString(index++, product.getCode());
		stmt.setString(index++, product.getShortDescription());
		// Flags are written as "Y" or "N" through flag.
		stmt.setString(index++, flag(product.isActive()));
		stmt.setString(index++, flag(product.isModel()));
		setID(stmt, index++, product.getParentProduct());
		stmt.setString(index++, product.getLegacyProductCode());
		// The EAN number is bound as a number, so 0 is stored as 0, not as null.
		stmt.setLong(index++, product.getEANNumber());
		stmt.setInt(index++, product.getTypeOfMerchandise());
		// The 18 references from product group to product ranking, in FIELDS order, each written
		// through setID.
		for (PersistentObject reference : new PersistentObject[] { product.getProductGroup(), product.getColor(), product.getFabric(),
				product.getWashingProcess(), product.getSupplier(), product.getRegistrationUnit(), product.getWeighingCategory(), product.getSizeType(),
				product.getTaxGroup(), product.getRentTurnoverGroup(), product.getWashTurnoverGroup(), product.getReplacementTurnoverGroup(),
				product.getSalesTurnoverGroup(), product.getWashCOGTurnoverGroup(), product.getFinishingCode(), product.getImage(), product.getMRPCode(),
				product.getProductRanking() }) {
			setID(stmt, index++, reference);
		}
		stmt.setDouble(index++, product.getAutoReplacement());
		stmt.setDouble(index++, product.getMinimumTurnAround());
		stmt.setInt(index++, product.getInvoiceColumn());
		stmt.setInt(index++, product.getPackingSequence());
		stmt.setLong(index++, product.getVolumeUnits());
		stmt.setInt(index++, product.getExchangeMethod());
		stmt.setInt(index++, product.getSoilCountMethod());
		stmt.setInt(index++, product.getPutUpType());
		stmt.setInt(index++, product.getMaxWashes());
		stmt.setString(index++, flag(product.isRecordPassiveStock()));
		stmt.setDouble(index++, product.getTheoreticalWeight());
		stmt.setString(index++, flag(product.isOccupancyRelated()));
		stmt.setString(index++, flag(product.isUniquePoolItem()));
		stmt.setString(index++, flag(product.isSpecialSize()));
		stmt.setDouble(index++, product.getSquareMeters());
		stmt.setString(index++, flag(product.isAlternativeSizeReservation()));
		stmt.setString(index++, flag(product.isPack()));
		stmt.setInt(index++, product.getPackingAmount());
		stmt.setInt(index++, product.getPackType());
		stmt.setInt(index++, product.getDeliverFromOnPickListRSCMO());
		stmt.setInt(index++, product.getMaterialMaintenanceProtection());
		stmt.setDouble(index++, product.getMMPDefaultPercentage());
		Product.EmblemSpecification emblem = product.getEmblemProduct();
		// Without an emblem specification all four emblem columns are null; the null emblem type
		// is what read uses to tell that there is none.
		if (emblem != null) {
			stmt.setInt(index++, emblem.getEmblemType());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		setID(stmt, index++, emblem != null ? emblem.getFont() : null);
		setID(stmt, index++, emblem != null ? emblem.getBorderColor() : null);
		setID(stmt, index++, emblem != null ? emblem.getTextColor() : null);
		stmt.setLong(index++, sysUserID);
		// The time stored is the server clock at binding.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static String flag(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * A missing reference, or one whose ID is 0 or less as for an object not yet stored, is
	 * written as SQL NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject reference) throws SQLException {
		if (reference != null && reference.getID() > 0) {
			stmt.setLong(index, reference.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Reads the product from a row of SELECT: PRODUCT_ID, then the columns of FIELDS.
	 */
	private static Product read(ResultSet rs, Product product) throws SQLException {
		// Column 1 holds PRODUCT_ID, which select passes to the Product constructor.
		int index = 2;
		product.setCode(rs.getString(index++));
		product.setShortDescription(rs.getString(index++));
		// Any value other than "Y", null included, reads as false.
		product.setActive("Y".equals(rs.getString(index++)));
		product.setModel("Y".equals(rs.getString(index++)));
		// getLong gives 0 for SQL NULL, so the test id > 0 turns a null reference column back into
		// null; a set one becomes an object holding only its ID.
		long id = rs.getLong(index++);
		product.setParentProduct(id > 0 ? new Product(id) : null);
		product.setLegacyProductCode(rs.getString(index++));
		product.setEANNumber(rs.getLong(index++));
		product.setTypeOfMerchandise(rs.getInt(index++));
		id = rs.getLong(index++);
		product.setProductGroup(id > 0 ? new ProductGroup(id) : null);
		id = rs.getLong(index++);
		product.setColor(id > 0 ? new Color(id) : null);
		id = rs.getLong(index++);
		product.setFabric(id > 0 ? new Fabric(id) : null);
		id = rs.getLong(index++);
		product.setWashingProcess(id > 0 ? new WashingProcess(id) : null);
		id = rs.getLong(index++);
		product.setSupplier(id > 0 ? new Supplier(id) : null);
		id = rs.getLong(index++);
		product.setRegistrationUnit(id > 0 ? new RegistrationUnit(id) : null);
		id = rs.getLong(index++);
		product.setWeighingCategory(id > 0 ? new WeighingCategory(id) : null);
		id = rs.getLong(index++);
		product.setSizeType(id > 0 ? new SizeType(id) : null);
		id = rs.getLong(index++);
		product.setTaxGroup(id > 0 ? new TaxGroup(id) : null);
		id = rs.getLong(index++);
		product.setRentTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
		id = rs.getLong(index++);
		product.setWashTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
		id = rs.getLong(index++);
		product.setReplacementTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
		id = rs.getLong(index++);
		product.setSalesTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
		id = rs.getLong(index++);
		product.setWashCOGTurnoverGroup(id > 0 ? new TurnoverGroup(id) : null);
		id = rs.getLong(index++);
		product.setFinishingCode(id > 0 ? new FinishingCode(id) : null);
		id = rs.getLong(index++);
		product.setImage(id > 0 ? new Image(id) : null);
		id = rs.getLong(index++);
		product.setMRPCode(id > 0 ? new MRPCode(id) : null);
		id = rs.getLong(index++);
		product.setProductRanking(id > 0 ? new ProductRanking(id) : null);
		product.setAutoReplacement(rs.getDouble(index++));
		product.setMinimumTurnAround(rs.getDouble(index++));
		product.setInvoiceColumn(rs.getInt(index++));
		product.setPackingSequence(rs.getInt(index++));
		product.setVolumeUnits(rs.getLong(index++));
		product.setExchangeMethod(rs.getInt(index++));
		product.setSoilCountMethod(rs.getInt(index++));
		product.setPutUpType(rs.getInt(index++));
		product.setMaxWashes(rs.getInt(index++));
		product.setRecordPassiveStock("Y".equals(rs.getString(index++)));
		product.setTheoreticalWeight(rs.getDouble(index++));
		product.setOccupancyRelated("Y".equals(rs.getString(index++)));
		product.setUniquePoolItem("Y".equals(rs.getString(index++)));
		product.setSpecialSize("Y".equals(rs.getString(index++)));
		product.setSquareMeters(rs.getDouble(index++));
		product.setAlternativeSizeReservation("Y".equals(rs.getString(index++)));
		product.setPack("Y".equals(rs.getString(index++)));
		product.setPackingAmount(rs.getInt(index++));
		product.setPackType(rs.getInt(index++));
		product.setDeliverFromOnPickListRSCMO(rs.getInt(index++));
		product.setMaterialMaintenanceProtection(rs.getInt(index++));
		product.setMMPDefaultPercentage(rs.getDouble(index++));
		// getInt gives 0 for null as well, so wasNull is needed to tell a missing emblem from
		// emblem type 0.
		int emblemType = rs.getInt(index++);
		if (rs.wasNull()) {
			product.setEmblemProduct(null);
			// The font, border and text color columns are skipped so that the index still lands on
			// SYSTEMUSER_ID.
			index += 3;
		} else {
			Product.EmblemSpecification emblem = new Product.EmblemSpecification();
			emblem.setEmblemType(emblemType);
			id = rs.getLong(index++);
			emblem.setFont(id > 0 ? new EmblemFont(id) : null);
			id = rs.getLong(index++);
			emblem.setBorderColor(id > 0 ? new Color(id) : null);
			id = rs.getLong(index++);
			emblem.setTextColor(id > 0 ? new Color(id) : null);
			product.setEmblemProduct(emblem);
		}
		product.setSystemUserID(rs.getLong(index++));
		product.setTimestamp(rs.getTimestamp(index++));
		return product;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Product product) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, product.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, product);
		} finally {
			DbUtils.close(rs);
		}
		// Runs after the result set is closed and goes through its own statements.
		loadDescriptions(product);
	}

	/**
	 * Descriptions come from the helper and long descriptions from PRODUCTLONGDESCRIPTION, each
	 * marked 'X', which storeDescriptions keeps as only 'D' is skipped.
	 */
	private void loadDescriptions(Product product) throws ServerArchipelException {
		product.setAllDescriptions(pdDescriptionObject.loadDescriptions(product.getID()));
		ArrayList<DescriptionObject> longDescriptions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select LANGUAGE_ID, DESCRIPTION from PRODUCTLONGDESCRIPTION where PRODUCT_ID = ?");
			stmt.setLong(1, product.getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				longDescriptions.add(new DescriptionObject('X', new Language(rs.getLong(1)), rs.getString(2)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		product.setAllLongDescriptions(longDescriptions);
	}

	/**
	 * Writes the descriptions by their flags and the long descriptions anew, but those flagged
	 * 'D'.
	 */
	private void storeDescriptions(Product product, long sysUserID) throws ServerArchipelException {
		// The descriptions follow their own flags in the helper, while all long descriptions are
		// deleted and written again.
		pdDescriptionObject.storeDescriptions(product.getID(), sysUserID, product.getAllDescriptions());
		removeRecords("PRODUCTLONGDESCRIPTION", "PRODUCT_ID", product.getID());
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"insert into PRODUCTLONGDESCRIPTION (PRODUCT_ID, LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")");
			for (DescriptionObject longDescription : product.getAllLongDescriptions()) {
				// A long description flagged 'D' or without language is not written again, which
				// deletes it.
				if (longDescription.getDbFlag() == 'D' || longDescription.getLanguage() == null) {
					continue;
				}
				stmt.setLong(1, product.getID());
				stmt.setLong(2, longDescription.getLanguage().getID());
				stmt.setString(3, longDescription.getDescription());
				stmt.setLong(4, sysUserID);
				stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The modification groups, finishing methods, sizes and pack contents of the product.
	 */
	@Override
	public void loadDetails(Product product) throws ServerArchipelException {
		// Each of the four lists is replaced with what the database holds now.
		product.setAllModificationGroups(loadAllModificationGroups(product.getID()));
		product.setAllProductFinishingMethods(pdProductFinishingMethod.loadAll(product.getID()));
		product.setAllProductSizes(pdProductSize.loadAll(product.getID()));
		product.setAllPackContents(pdPackContents.loadAll(product.getID()));
	}

	/**
	 * A new product is stored with the details it is given; those of a product there is are
	 * stored by their own delegates.
	 */
	@Override
	protected void actionsAfterCreatePO(Product product) throws ServerArchipelException {
		// Runs once the product row has its ID, so each child is stored under it.
		storeAllModificationGroups(product.getID(), product.getAllModificationGroups());
		pdProductFinishingMethod.storeAll(product.getID(), product.getAllProductFinishingMethods());
		pdProductSize.storeAll(product.getID(), product.getAllProductSizes());
		pdPackContents.storeAll(product.getID(), product.getAllPackContents());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Rows that refer to the product are deleted before the product row itself.
		removeRecords("PRODUCTMODIFICATIONGROUP", "PRODUCT_ID", id);
		pdProductFinishingMethod.removeAll(id);
		pdProductSize.removeAll(id);
		pdPackContents.removeAllContents(id);
		removeRecords("PRODUCTLONGDESCRIPTION", "PRODUCT_ID", id);
		// PRODUCT_DESC rows are deleted here directly rather than through the helper.
		removeRecords("PRODUCT_DESC", "PRODUCT_ID", id);
	}

	/**
	 * The products that the criteria select, in the order of their code, with their descriptions.
	 */
	@Override
	public ArrayList<Product> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// getSQLWhere gives null when the criteria select nothing, and then all products are read.
		String where = getSQLWhere(sc);
		ArrayList<Product> products = select(SELECT + (where != null ? " where " + where : "") + " order by P.CODE", sc);
		for (Product product : products) {
			// Each product adds a description load through the helper and a long description
			// query.
			loadDescriptions(product);
		}
		return products;
	}

	/**
	 * Positional values take the first placeholders and the criteria's variables follow them; with
	 * no values the criteria start at 1. getSQLWhere is asked again here, so it must give the same
	 * answer as for the caller.
	 */
	private ArrayList<Product> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<Product> products = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// PRODUCT_ID is read from column 1 before read takes the rest of the row.
				products.add(read(rs, new Product(rs.getLong(1))));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return products;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		String column = COLUMN_OF_PROPERTY.get(property);
		// An unknown property is an error, not a null column.
		if (column == null) {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
		return column;
	}

	// ---- the modification groups

	@Override
	public ArrayList<ProductModificationGroup> loadAllModificationGroups(long productID) throws ServerArchipelException {
		// All groups, with no check on the modifications.
		return loadAllModificationGroups(productID, false);
	}

	/**
	 * The modification groups of the product in the order of their sequence number; with active
	 * only those that have a modification still in use.
	 */
	@Override
	public ArrayList<ProductModificationGroup> loadAllModificationGroups(long productID, boolean active) throws ServerArchipelException {
		ArrayList<ProductModificationGroup> groups = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The join supplies the group code. With active, the exists clause keeps a group only
			// if it has a modification with no end date or one after the date bound as parameter
			// 2.
			stmt = Transaction.getConnection().prepareStatement("select PMG.MODIFICATIONGROUP_ID, MG.CODE, PMG.SEQUENCENUMBER, PMG.SYSTEMUSER_ID, PMG.TIMESTAMP"
					+ " from PRODUCTMODIFICATIONGROUP PMG join MODIFICATIONGROUP MG on MG.MODIFICATIONGROUP_ID = PMG.MODIFICATIONGROUP_ID"
					+ " where PMG.PRODUCT_ID = ?"
					+ (active ? " and exists (select 1 from MODIFICATIONSPERGROUP MPG join MODIFICATION M on M.MODIFICATION_ID = MPG.MODIFICATION_ID"
							+ " where MPG.MODIFICATIONGROUP_ID = PMG.MODIFICATIONGROUP_ID and (M.DATEINACTIVE is null or M.DATEINACTIVE > ?))" : "")
					+ " order by PMG.SEQUENCENUMBER");
			stmt.setLong(1, productID);
			if (active) {
				// The date placeholder is in the text only when active is set, so it is bound only
				// then.
				stmt.setDate(2, new Date(System.currentTimeMillis()));
			}
			rs = stmt.executeQuery();
			// All groups share one Product holding only the ID.
			Product product = new Product(productID);
			while (rs.next()) {
				// The group takes the MODIFICATIONGROUP_ID as its ID; the link row has no key of
				// its own here.
				ProductModificationGroup group = new ProductModificationGroup(rs.getLong(1));
				group.setProduct(product);
				group.setCode(rs.getString(2));
				group.setSequenceNumber(rs.getShort(3));
				group.setSystemUserID(rs.getLong(4));
				group.setTimestamp(rs.getTimestamp(5));
				groups.add(group);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return groups;
	}

	/**
	 * Replaces the modification groups of the product by the given ones, but those flagged 'D'.
	 */
	@Override
	public void storeAllModificationGroups(long productID, ArrayList productModificationGroups) throws ServerArchipelException {
		// The old groups are deleted first, so a null list clears them all.
		removeRecords("PRODUCTMODIFICATIONGROUP", "PRODUCT_ID", productID);
		if (productModificationGroups == null) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"insert into PRODUCTMODIFICATIONGROUP (PRODUCT_ID, MODIFICATIONGROUP_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")");
			for (Object element : productModificationGroups) {
				// Each element must be a ProductModificationGroup.
				ProductModificationGroup group = (ProductModificationGroup) element;
				if (group.getDbFlag() == 'D') {
					continue;
				}
				stmt.setLong(1, productID);
				// The group's ID is written as MODIFICATIONGROUP_ID, matching how
				// loadAllModificationGroups reads it.
				stmt.setLong(2, group.getID());
				stmt.setShort(3, group.getSequenceNumber());
				// The user comes from the delegate, not from a parameter.
				stmt.setLong(4, getSysUserID());
				stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- single products and flags

	@Override
	public boolean isRecordPassiveStock(long productID) throws ServerArchipelException {
		// Only "Y" is true, so a product that does not exist reads as false.
		return "Y".equals(selectString("select RECORDPASSIVESTOCK from PRODUCT where PRODUCT_ID = ?", productID));
	}

	@Override
	public boolean isAlternativeSizeReservation(long productID) throws ServerArchipelException {
		// Only "Y" is true, so a product that does not exist reads as false.
		return "Y".equals(selectString("select ALTERNATIVESIZERESERVATION from PRODUCT where PRODUCT_ID = ?", productID));
	}

	/**
	 * Whether at least one of the products keeps no passive stock.
	 */
	@Override
	public boolean productsHaveRecordPassiveStockN(Set<Long> productIDs) throws ServerArchipelException {
		// With no IDs there is nothing to look for and no query runs.
		if (productIDs == null || productIDs.isEmpty()) {
			return false;
		}
		// The ID condition has one placeholder per ID, bound in the set's order; any matching row
		// returns "Y" and so a non-null result.
		return selectString("select 'Y' from PRODUCT where RECORDPASSIVESTOCK = 'N' and " + prepareConditionsForSqlInSplitted("PRODUCT_ID", productIDs.size()),
				productIDs.toArray()) != null;
	}

	/**
	 * The ID of the product with the code, -1 when there is none.
	 */
	@Override
	public long getProductByCode(String productCode) throws ServerArchipelException {
		// The ID is read as text and parsed; no row, or a failure the handler lets pass, gives -1.
		String id = selectString("select PRODUCT_ID from PRODUCT where CODE = ?", productCode);
		return id != null ? Long.parseLong(id) : -1;
	}

	/**
	 * The product with its code and its description in the language of the session.
	 */
	@Override
	public Product getProductMinimalInfo(long productID) throws ServerArchipelException {
		Session session = getSession();
		// When there is no session or no current language, -1 is passed as the language.
		return getCodeAndDescription(productID, "?", session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getID() : -1);
	}

	/**
	 * The product with its code and its description in the language; null when there is no such
	 * product.
	 */
	@Override
	public Product getProductCodeDescriptionInfo(long productID, long languageID) throws ServerArchipelException {
		return getCodeAndDescription(productID, "?", languageID);
	}

	/**
	 * languageID is SQL text placed in the join condition, here always "?", and languageValues
	 * fill its placeholders before the product ID. With "?" and language 3, placeholder 1 is 3 and
	 * placeholder 2 is the product ID. The outer join keeps the product when it has no description
	 * in that language; its description is then null and none is added.
	 */
	private Product getCodeAndDescription(long productID, String languageID, Object... languageValues) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select P.CODE, D.LANGUAGE_ID, D.DESCRIPTION from PRODUCT P"
					+ " left outer join PRODUCT_DESC D on D.PRODUCT_ID = P.PRODUCT_ID and D.LANGUAGE_ID = " + languageID + " where P.PRODUCT_ID = ?");
			int index = 1;
			for (Object value : languageValues) {
				stmt.setObject(index++, value);
			}
			stmt.setLong(index, productID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No product row gives null.
				return null;
			}
			Product product = new Product(productID);
			product.setCode(rs.getString(1));
			product.setDescription(rs.getString(3));
			if (rs.getString(3) != null) {
				product.addDescription(new DescriptionObject('X', new Language(rs.getLong(2)), rs.getString(3)));
			}
			return product;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The first column of the first row as text, or null when there are no rows; further rows are
	 * ignored.
	 */
	private String selectString(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- business units of the activity of the product

	/**
	 * The business unit that invoices the customer for the activity of the product, or null.
	 */
	@Override
	public BusinessUnit getInvoiceBusinessUnit(long customerID, long productID) throws ServerArchipelException {
		// No extra condition; the values bind customer, then product.
		return businessUnitOfActivity("INVOICEBUSINESSUNIT_ID", "", customerID, productID);
	}

	/**
	 * The business unit that processes the activity of the product internally for the customer,
	 * when the given business unit processes it; null when there is none.
	 *
	 * @param processBusinessUnitID
	 *            the processing business unit, as the callers pass it first
	 * @param customerID
	 *            the customer, as the callers pass it second
	 * @param productID
	 *            the product, as the callers pass it third
	 */
	@Override
	public BusinessUnit getInternalProcessingBusinessUnitForProduct(long processBusinessUnitID, long customerID, long productID)
			throws ServerArchipelException {
		// The process business unit goes last, as the third placeholder, after customer and
		// product.
		return businessUnitOfActivity("INTERNALPROCESSINGBU_ID", " and CA.PROCESSBUSINESSUNIT_ID = ?", customerID, productID, processBusinessUnitID);
	}

	private BusinessUnit businessUnitOfActivity(String column, String condition, Object... values) throws ServerArchipelException {
		// The activity is the one of the product's product group; when several customer activities
		// match, min picks the smallest ID. min gives one row even with no match, with a null
		// value, which selectString returns as null.
		String id = selectString("select min(CA." + column + ") from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID ="
				+ " (select PG.ACTIVITY_ID from PRODUCT PR, PRODUCTGROUP PG where PR.PRODUCT_ID = ? and PG.PRODUCTGROUP_ID = PR.PRODUCTGROUP_ID)" + condition, values);
		// The business unit is loaded in full from its ID.
		return id != null ? genericLoadInfo(new BusinessUnit(Long.parseLong(id))) : null;
	}

	// ---- lists for other programs

	/**
	 * The sizes of the products that the criteria select, with the code, legacy code, description
	 * (in the language of the session) and volume units of their product, for the export to the
	 * LeanLift.
	 */
	@Override
	public ArrayList getCollectionToExportForLeanLift(SelectionCriteria crit) throws ServerArchipelException {
		ArrayList<ProductSize> sizes = new ArrayList<>();
		String where = getSQLWhere(crit);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The description subselect holds the first placeholder, for the language, so the
			// criteria start at 2.
			stmt = Transaction.getConnection().prepareStatement("select P.PRODUCT_ID, P.CODE, P.LEGACYPRODUCTCODE, P.VOLUMEUNITS, "
					+ getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT") + ", PS.SIZEDEFINITION_ID, SD.CODE, SD.LEGACYSIZECODE"
					+ " from PRODUCT P join PRODUCTSIZE PS on PS.PRODUCT_ID = P.PRODUCT_ID join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PS.SIZEDEFINITION_ID"
					+ (where != null ? " where " + where : "") + " order by P.CODE, PS.SEQUENCENUMBER");
			// Needs a session with a current language.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			if (where != null) {
				doBindVariables(2, stmt, crit);
			}
			rs = stmt.executeQuery();
			Product product = null;
			while (rs.next()) {
				// The rows are sorted by product code and size sequence, so the sizes of a product
				// follow each other and consecutive rows with the same product ID share one
				// Product.
				if (product == null || product.getID() != rs.getLong(1)) {
					product = new Product(rs.getLong(1));
					product.setCode(rs.getString(2));
					product.setLegacyProductCode(rs.getString(3));
					product.setVolumeUnits(rs.getLong(4));
					product.setDescription(rs.getString(5));
				}
				// The size takes SIZEDEFINITION_ID as its ID.
				ProductSize size = new ProductSize(rs.getLong(6));
				size.setProduct(product);
				size.setCode(rs.getString(7));
				size.setLegacySizeCode(rs.getString(8));
				sizes.add(size);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sizes;
	}

	/**
	 * The products of the product group that have had items in a production process buffer of
	 * the plant, with their description in the language of the session.
	 */
	@Override
	public List<DTOCode> findAllProductsForProcessBuffer(long productGroupID, long plantID) throws ServerArchipelException {
		List<DTOCode> products = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The description subselect comes first, so the language binds as 1, the product group
			// as 2 and the plant as 3. A product is kept when any of its unique items appears in
			// the buffer info of a buffer of the plant.
			stmt = Transaction.getConnection().prepareStatement("select P.PRODUCT_ID, P.CODE, " + getCFsDescriptionSubSelect("P.PRODUCT_ID", "PRODUCT")
					+ " from PRODUCT P where P.PRODUCTGROUP_ID = ? and exists (select 1 from UNIQUEITEMBUFFERINFO UIBI"
					+ " join PRODUCTIONPROCESSBUFFER PPB on PPB.PRODUCTIONPROCESSBUFFER_ID = UIBI.PRODUCTIONPROCESSBUFFER_ID"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UIBI.UNIQUEITEM_ID where PPB.PLANT_ID = ? and UI.PRODUCT_ID = P.PRODUCT_ID) order by P.CODE");
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, productGroupID);
			stmt.setLong(3, plantID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				products.add(new DTOCode(rs.getLong(1), rs.getString(2), rs.getString(3)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return products;
	}

	/**
	 * The lines of the product list of the distribution point whose product size comes in packs
	 * (a packing amount of the size, else of the product), as bundles of that many pieces.
	 */
	@Override
	public List<BundleProductDTO> getProductsForConsumptionPoint(long distributionPointID) throws ServerArchipelException {
		List<long[]> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl(nullif(PS.PACKINGAMOUNT, 0), P.PACKINGAMOUNT) takes the size's amount unless it
			// is 0 or there is no size row, and then the product's: size 0 and product 10 give 10,
			// size 5 gives 5. Lines where this comes to 0 or less, or null, are left out.
			stmt = Transaction.getConnection().prepareStatement("select PLD.PRODUCT_ID, P.PRODUCTGROUP_ID, PLD.SIZEDEFINITION_ID, PLD.FINISHINGMETHOD_ID,"
					+ " nvl(nullif(PS.PACKINGAMOUNT, 0), P.PACKINGAMOUNT) from PRODUCTLISTPERDISTRIBPOINT PLD join PRODUCT P on P.PRODUCT_ID = PLD.PRODUCT_ID"
					+ " left outer join PRODUCTSIZE PS on PS.PRODUCT_ID = PLD.PRODUCT_ID and PS.SIZEDEFINITION_ID = PLD.SIZEDEFINITION_ID"
					+ " where PLD.DISTRIBUTIONPOINT_ID = ? and nvl(nullif(PS.PACKINGAMOUNT, 0), P.PACKINGAMOUNT) > 0 order by P.CODE");
			stmt.setLong(1, distributionPointID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Product, product group, size definition, finishing method and amount; getLong
				// gives 0 for a null column.
				lines.add(new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4), rs.getLong(5) });
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The rows are gathered first and mapped only after the statement is closed, so the
		// mappers' own loads run with no cursor of this query open.
		List<BundleProductDTO> bundles = new ArrayList<>();
		for (long[] line : lines) {
			BundleProductDTO bundle = new BundleProductDTO();
			bundle.setProduct(productMapper.getResourceFromPO(new Product(line[0]), LoadActions.LOAD_INFO));
			// Product group 0, a null column, gives no product group.
			bundle.setProductGroup(line[1] > 0 ? productGroupMapper.getResourceFromPO(new ProductGroup(line[1]), LoadActions.LOAD_INFO) : null);
			bundle.setSizeDefinition(sizeDefinitionMapper.getResourceFromPO(new SizeDefinition(line[2]), LoadActions.LOAD_INFO));
			bundle.setFinishingMethod(finishingMethodMapper.getResourceFromPO(new FinishingMethod(line[3]), LoadActions.LOAD_INFO));
			// The amount, read as long, becomes the number of pieces in the bundle.
			bundle.setBundleSize((int) line[4]);
			bundles.add(bundle);
		}
		return bundles;
	}

	@Override
	public String getDescription(long productID, long defaultLanguageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescription");
	}

	@Override
	public ArrayList getProductListPerCustomer(DTOProductSearchCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, boolean showTextileUniqueItems, boolean shopClothingPayable, ArrayList productGroupIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, Boolean active, ArrayList productGroupIDs, ArrayList productIDs, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, Boolean active, ArrayList productGroupIDs, ArrayList productIDs, String description) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, Boolean active, ArrayList productGroupIDs, boolean showTextileUniqueItems, boolean shopClothingPayable, long fromDate, long toDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, long sortSystem, boolean showTextileUniqueItems, boolean shopClothingPayable, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public BusinessUnit getInvoiceBusinessUnit(long customerID, long productID, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBusinessUnit");
	}

	@Override
	public BusinessUnit getInvoiceBusinessUnit(long customerID, long productID, boolean activeClothing, boolean activeRules) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBusinessUnit");
	}

	@Override
	public BusinessUnit getInvoiceBusinessUnit(long customerID, long productID, boolean activeClothing, boolean activeRules, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBusinessUnit");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria crit, long defaultLanguageID, ITableRowHelper productHelper) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria crit, long defaultLanguageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}

	@Override
	public ArrayList getAllProductsTurnoverGroups(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsTurnoverGroups");
	}

	@Override
	public boolean checkForActiveLines(String newProdCode, long oldProductID, long productGroupID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForActiveLines");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, boolean searchAllExecutors) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomer");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomerMinimalInfo");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID, boolean searchAllExecutors) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomerMinimalInfo");
	}

	@Override
	public void loadInfoForPrintQueue(Product productToInsert, Language defaultLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInfoForPrintQueue");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, boolean active, int productType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsPerCustomer");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, long productGroupID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsPerCustomer");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, boolean active, boolean useSelectionCriteria, int productType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsPerCustomer");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, long productGroupID, long plantID, long priceListID, Date validOn) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsPerCustomer");
	}

	@Override
	public Supplier getSupplierInfo(long SupplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierInfo");
	}

	@Override
	public long getParentProductId(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getParentProductId");
	}

	@Override
	public boolean hasModels(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasModels");
	}

	@Override
	public boolean existItemsInStock(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existItemsInStock");
	}

	@Override
	public boolean existStandardLocations(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existStandardLocations");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, int searchAllExecutors) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomer");
	}

	@Override
	public boolean isEANNumberUnique(long productID, long EANNum) throws ServerArchipelException {
		throw new UnsupportedOperationException("isEANNumberUnique");
	}

	@Override
	public ArrayList getAllProductsPerCustomerForStock(long customerID, long plantID, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerCustomerForStock");
	}

	@Override
	public List<Product> getAllProductsPerDistributionPoint(long customerID, long distrPointID, long plantID, Date validDate, boolean showTextileUniqueItems, boolean shopClothingPayable, boolean showVariableProducts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerDistributionPoint");
	}

	@Override
	public int getFulfillmentGroup(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFulfillmentGroup");
	}

	@Override
	public List getGarmentsForWEB(long customerID, long plantID, WebLanguagesDTO languages, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsForWEB");
	}

	@Override
	public int getTypeOfMerchandise(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTypeOfMerchandise");
	}

	@Override
	public ArrayList<BundleProduct> getAllBundleProducts(long customerID, long appliesToCustomerID, String bundleProductCode, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBundleProducts");
	}

	@Override
	public ArrayList getAllSubstituteProducts(long customerID, long plantID, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSubstituteProducts");
	}

	@Override
	public ArrayList getAllSubstituteSizes(long productID, long customerID, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSubstituteSizes");
	}

	@Override
	public void loadProductDetails(Product product, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductDetails");
	}

	@Override
	public void loadProductDetails(Product product, boolean showAll, boolean useDiffModifiedDates) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductDetails");
	}

	@Override
	public long getNoOfCustGDefTaxChangedForProduct(long productID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfCustGDefTaxChangedForProduct");
	}

	@Override
	public String getLinkDescription(long customerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinkDescription");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsForWorkOrder(long orderID, long serviceType, int productType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsForWorkOrder");
	}

	@Override
	public ArrayList getGarmentsAndNonGarmentsForWorkOrder(long orderID, long serviceType, boolean useDates, int productType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGarmentsAndNonGarmentsForWorkOrder");
	}

	@Override
	public BusinessUnit getProcessBusinessUnit(long productID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessBusinessUnit");
	}

	@Override
	public Product getInfoProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInfoProduct");
	}

	@Override
	public TreatmentCheckScheme getTreatmentCheckScheme(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentCheckScheme");
	}

	@Override
	public long getMaxLegacyProductCode() throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxLegacyProductCode");
	}

	@Override
	public ArrayList getAllStockRoomProducts(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockRoomProducts");
	}

	@Override
	public long writeExportWeekly(OutputStreamWriter writer, ProxyCallbackProgressListener callbackProgressListener, Date dateFrom, Date dateTo, String outputFileName, String dateDescription, boolean generateOnlyActiveCustomers, String customerCode, String exportName, boolean exportAllPlants, long languageID, String startTime, String endTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("writeExportWeekly");
	}

	@Override
	public ArrayList getProductsForProteusExport(String productFromCode, String productToCode, int languageID, boolean fromBlueM) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForProteusExport");
	}

	@Override
	public ArrayList getPricesPerProduct(PreparedStatement rsPrices, PreparedStatement rsTariff, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPricesPerProduct");
	}

	@Override
	public void updateExportDate(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExportDate");
	}

	@Override
	public ArrayList getProductsForExportToIndaut(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForExportToIndaut");
	}

	@Override
	public ArrayList getAllProductsMinimalInfo(SelectionCriteria crit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsMinimalInfo");
	}

	@Override
	public ArrayList getAllProductsPerProductGroupAndActivePLPC(long productGroupID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerProductGroupAndActivePLPC");
	}

	@Override
	public boolean existsFinMethodSize(long finMethodID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsFinMethodSize");
	}

	@Override
	public void loadProductDefined(Product productDefined,long defaultLanguageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductDefined");
	}

	@Override
	public ArrayList getAllProductsPerTreatmentCheckScheme(long schemeID, SelectionCriteria crit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerTreatmentCheckScheme");
	}

	@Override
	public ArrayList refreshProductsForConversion(long productID, int typeOfService, Date aDate, int languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("refreshProductsForConversion");
	}

	@Override
	public List<DTOPlpcEmblemTemplateInfo> getAllEmblemTemplatesFromPlpcForProductConversion(long productID, long customerID, int languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllEmblemTemplatesFromPlpcForProductConversion");
	}

	@Override
	public boolean isUniquePoolItem(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUniquePoolItem");
	}

	@Override
	public ArrayList getCollectionForProductLotNumber(long productID, String lotNumber, boolean showAll, long languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForProductLotNumber");
	}

	@Override
	public ArrayList getCollectionForProductLotNumberDetails(long productID, long customerID, String lotNumber, long plantID, int languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForProductLotNumberDetails");
	}

	@Override
	public ArrayList<Product> getAllCustomerProductsForWeb(long customerID, int classType, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerProductsForWeb");
	}

	@Override
	public ArrayList<Product> getResidentialItemsForWeb(long customerID, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("getResidentialItemsForWeb");
	}

	@Override
	public Product loadProdForSearchField(String searchFieldText, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProdForSearchField");
	}

	@Override
	public ArrayList getProductListPerCustomer(long customerID, long plantID, Boolean active, ArrayList productGroupIDs, boolean showTextileUniqueItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductListPerCustomer");
	}

	@Override
	public int getPackingSequence(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingSequence");
	}

	@Override
	public ArrayList getAllProductsForTouchScreenSearch(SelectionCriteria crit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForTouchScreenSearch");
	}

	@Override
	public Product loadProdSizesAndProdFM(Product moduleProduct) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProdSizesAndProdFM");
	}

	@Override
	public BusinessUnit getProcessingBUByProductGroup(long productGroupID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUByProductGroup");
	}

	@Override
	public BusinessUnit getProcessingBUByProductGroup(long productGroupID, long plantID, long customerID, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUByProductGroup");
	}

	@Override
	public Product getProductFabricInfo(long productID, long fabricID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductFabricInfo");
	}

	@Override
	public Product getProductFabricInfoForWeb(long productID, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductFabricInfoForWeb");
	}

	@Override
	public QualityGrade getGetDefaultSalesGrade(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGetDefaultSalesGrade");
	}

	@Override
	public ArrayList<Product> getAllProductsFromDeliveryHistory(ArrayList<Long> customerIDs, WebLanguagesDTO defaultLanguageID, boolean showAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsFromDeliveryHistory");
	}

	@Override
	public void updateTurnOverGroupsForProduct(Product product) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTurnOverGroupsForProduct");
	}

	@Override
	public ArrayList<LAProductDTO> getProductDataForLA(long productID, long defaultLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductDataForLA");
	}

	@Override
	public ArrayList<GAProductDTO> getProductDataForGA(long productID, long defaultLanguage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductDataForGA");
	}

	@Override
	public List<ProductDTO> getAllProductsForRA(List<Long> productIDs, List<Long> plantIDs, List<Long> languageIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForRA");
	}

	@Override
	public String getProductDescriptionForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductDescriptionForProduct");
	}

	@Override
	public ArrayList<Product> getAllProductsForWebReport(ArrayList<Long> productIDs, WebLanguagesDTO languages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForWebReport");
	}

	@Override
	public LAProductDTO getProductForLACustomerProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductForLACustomerProduct");
	}

	@Override
	public ArrayList<Product> getAllActiveProducts(long customerID, long plantID, Date baseDate, ArrayList<Long> productIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveProducts");
	}

	@Override
	public List<Product> getAllProductsForProdSizeAggSupplProduct(long prodSizeAggProdID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForProdSizeAggSupplProduct");
	}

	@Override
	public int getPackingSequenceForDeliveryVariations(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingSequenceForDeliveryVariations");
	}

	@Override
	public boolean convertProduct(long productID, long fromBU, long toBU, long contractID, long defaultPlantID, boolean convertPricesAndTariffs, boolean onlyActiveFilter, long defaultLanguage, boolean logFilePathToolTip, long logFilePath) throws ServerArchipelException {
		throw new UnsupportedOperationException("convertProduct");
	}

	@Override
	public int getORPackContentsAllowed(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getORPackContentsAllowed");
	}

	@Override
	public List<Product> getAllProductsForProdSizeAggSupplModel(long prodSizeAggSupTreatmentLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForProdSizeAggSupplModel");
	}

	@Override
	public List<Product> getAllProductsForProdSizeAggSupplProductSize(long prodSizeAggSupTreatmentLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForProdSizeAggSupplProductSize");
	}

	@Override
	public Product loadPackType(Product product) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadPackType");
	}

	@Override
	public List<ItemDispenseProductDTO> getAllProducts(List<Long> itemDispensingMachineTypeIDs, long languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProducts");
	}

	@Override
	public int getProductPackingGroup(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductPackingGroup");
	}

	@Override
	public List<BundleProduct> getBundleProductsCollection(long serviceType, String criteria, boolean useLongConstructor) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleProductsCollection");
	}

	@Override
	public List<BundleProduct> getBundleProductsCollectionForCustomer(long customerID, String criteria, boolean useLongConstructor) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleProductsCollectionForCustomer");
	}

	@Override
	public boolean isProductScanCleanroomPair(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isProductScanCleanroomPair");
	}

	@Override
	public boolean hasRecordsToPrintingOrderFormReport(long productID, long customerID, long finishingMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasRecordsToPrintingOrderFormReport");
	}

	@Override
	public ArrayList getAllProductsPerCustomerForResidentialItems(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsPerCustomerForResidentialItems");
	}

	@Override
	public void loadProductORPackCode(ProductORPack productORPack) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadProductORPackCode");
	}

	@Override
	public long[] getFabricIDsForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFabricIDsForProduct");
	}

	@Override
	public DTOCodeDesc[] getFabricsForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFabricsForProduct");
	}

	@Override
	public int getTypeOfMerchandiseForContractProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTypeOfMerchandiseForContractProduct");
	}

	@Override
	public List<DeliveryDay> getLinenDeliveryDays(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinenDeliveryDays");
	}

	@Override
	public int getTypeOfMerchandiseForPLPC(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTypeOfMerchandiseForPLPC");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, int serviceType, boolean searchAllExecutors) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomer");
	}

	@Override
	public long determineLanguageTranslateDescriptionLA(long productID, long languageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineLanguageTranslateDescriptionLA");
	}

	@Override
	public ArrayList dynamicGetBundleProductsCollection(SelectionCriteria predicate, long serviceType, String criteria, boolean useLongConstructor) throws ServerArchipelException {
		throw new UnsupportedOperationException("dynamicGetBundleProductsCollection");
	}

	@Override
	public ArrayList dynamicGetBundleProductsCollectionForCustomer(SelectionCriteria predicate, long customerID, String criteria, boolean useLongConstructor) throws ServerArchipelException {
		throw new UnsupportedOperationException("dynamicGetBundleProductsCollectionForCustomer");
	}

	@Override
	public ArrayList<Product> getAvailableMerchandiseGarmentsForContract(long contractID, int type) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableMerchandiseGarmentsForContract");
	}

	@Override
	public boolean existsProductForSearchField(long productID, long plantID,List productCodeDescriptionSearchFields) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsProductForSearchField");
	}

	@Override
	public long getSupplierID(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierID");
	}

	@Override
	public ArrayList getMerchandiseGarmentsPerCustomerForReplacement(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMerchandiseGarmentsPerCustomerForReplacement");
	}

	@Override
	public List<BPAReturnProductDTO> getProductsForReturn(String customerCode, String productCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsForReturn");
	}

	@Override
	public Product loadParentWithCodeAndDescriptionForWeb(long productID, long customerID, long languageID, long parentID, Product parentProd,WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadParentWithCodeAndDescriptionForWeb");
	}

	@Override
	public List<Product> getActivePLPCProducts(long customerID, List<Integer> serviceTypes, Date deliveryDate, SelectionCriteria searchCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActivePLPCProducts");
	}

	@Override
	public List<Product> getAllProductContentForCabinetService(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductContentForCabinetService");
	}

	@Override
	public boolean existsVertexTaxOnlyProductForProductID(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsVertexTaxOnlyProductForProductID");
	}

	@Override
	public void loadUniqueItemServiceInfo(Product product) {
		throw new UnsupportedOperationException("loadUniqueItemServiceInfo");
	}

	@Override
	public void loadMaterialBudgetProtectionInfo(Product product) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadMaterialBudgetProtectionInfo");
	}

	@Override
	public int getPackingAmount(long productPerPack) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingAmount");
	}

	@Override
	public int getBulkPackingActiveStockType(long productPerPack) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBulkPackingActiveStockType");
	}

	@Override
	public void loadBillingMethod6Info(Product product) {
		throw new UnsupportedOperationException("loadBillingMethod6Info");
	}

	@Override
	public double getAutoReplacementPercentage(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAutoReplacementPercentage");
	}

	@Override
	public List<Product> getProductsWithNoRentBM1CPWMax(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductsWithNoRentBM1CPWMax");
	}

	@Override
	public Fabric getFabricInfoForProduct(long productID, long fabricID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFabricInfoForProduct");
	}

	@Override
	public void loadInformation(Product product) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInformation");
	}

	@Override
	public DTONumber getProductExchangeMethodAndTomForContractProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductExchangeMethodAndTomForContractProduct");
	}

	@Override
	public String getProductDescription(boolean includeCode, String code, String description) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductDescription");
	}

	@Override
	public Map<Long, Integer> getPackingSequencesFromPNLs(List<PackingNoteLine> packingNoteLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingSequencesFromPNLs");
	}

	@Override
	public Product setProductCodeDescriptionWeb(Product product, long languageID, boolean showAll,WebLanguagesDTO languagesDTO) throws ServerArchipelException {
		throw new UnsupportedOperationException("setProductCodeDescriptionWeb");
	}
}
