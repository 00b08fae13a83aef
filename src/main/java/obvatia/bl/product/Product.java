/*
 * Models a product: its scalar settings, references to lookup objects such as group, fabric,
 * supplier and turnover groups, and five detail lists that start empty and are filled from
 * outside. getLongDescription searches the long-description list by language ID. getStrDescription
 * picks display text from the description read with the product, and otherwise falls back to the
 * inherited translated descriptions using the current session's language. Equality and hash code
 * rest on the ID alone, so products read separately with the same ID match in lists, sets and
 * maps. EmblemSpecification is a nested holder for the emblem settings of a product that is an
 * emblem.
 */
package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.FinishingCode;
import obvatia.bl.garment.Image;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product a laundry rents, washes or sells (row of PRODUCT, descriptions in PRODUCT_DESC and long
 * descriptions in PRODUCTLONGDESCRIPTION): its group and classification, how it is packed, stocked
 * and invoiced, and, read with its details, its modification groups, finishing methods, sizes and
 * pack contents. Two products are equal when their IDs are.
 */
public class Product extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set; equals and hashCode do not use it.
	 */
	private String code;
	/**
	 * The description in the language of the query that read the product.
	 */
	private String description;

	private String shortDescription;
	private boolean active;
	/**
	 * Whether the product is a model: a variant of its parent product.
	 */
	private boolean model;

	/**
	 * Another Product of this same class, so products can form a chain of parents. The defaults
	 * leave it null.
	 */
	private Product parentProduct;
	private String legacyProductCode;
	/**
	 * Held as a long and 0 by default. Its accessors are spelled getEANNumber and setEANNumber,
	 * not after the field name.
	 */
	private long eanNumber;
	private int typeOfMerchandise;
	private ProductGroup productGroup;
	private Color color;
	private Fabric fabric;
	private WashingProcess washingProcess;
	private Supplier supplier;
	private RegistrationUnit registrationUnit;
	private WeighingCategory weighingCategory;
	private SizeType sizeType;
	private TaxGroup taxGroup;
	/**
	 * Five separate TurnoverGroup references with no link between them. Each starts null and is
	 * set on its own.
	 */
	private TurnoverGroup rentTurnoverGroup;
	private TurnoverGroup washTurnoverGroup;
	private TurnoverGroup replacementTurnoverGroup;
	private TurnoverGroup salesTurnoverGroup;
	private TurnoverGroup washCOGTurnoverGroup;
	private FinishingCode finishingCode;
	private Image image;
	/**
	 * The accessors for this field and for mmpDefaultPercentage use upper-case names, getMRPCode
	 * and getMMPDefaultPercentage. This matters to any code that finds properties by name.
	 */
	private MRPCode mrpCode;
	private ProductRanking productRanking;
	/**
	 * autoReplacement and minimumTurnAround are doubles, so they can hold fractions; both start at
	 * 0.
	 */
	private double autoReplacement;
	private double minimumTurnAround;
	private int invoiceColumn;
	private int packingSequence;
	/**
	 * The volume one item takes in a stock-room location.
	 */
	private long volumeUnits;

	/**
	 * This and the other int code fields up to maxWashes are not read or checked anywhere in this
	 * class. Each defaults to 0.
	 */
	private int exchangeMethod;
	private int soilCountMethod;
	private int putUpType;
	private int maxWashes;
	/**
	 * Whether the stock of the product is kept as passive stock.
	 */
	private boolean recordPassiveStock;

	/**
	 * Theoretical weight and square meters are doubles starting at 0; nothing in this class fixes
	 * their units.
	 */
	private double theoreticalWeight;
	private boolean occupancyRelated;
	private boolean uniquePoolItem;
	private boolean specialSize;
	private double squareMeters;
	private boolean alternativeSizeReservation;
	/**
	 * Whether the product is a pack of other products, its pack contents.
	 */
	private boolean pack;

	/**
	 * An int here, while PlantProductSizeSettings keeps a nullable Long packing amount per plant
	 * and product size.
	 */
	private int packingAmount;
	private int packType;
	private int deliverFromOnPickListRSCMO;
	private int materialMaintenanceProtection;
	/**
	 * A double kept apart from the int materialMaintenanceProtection code above; both are 0 by
	 * default.
	 */
	private double mmpDefaultPercentage;
	/**
	 * The emblem the product is, or null when it is no emblem.
	 */
	private EmblemSpecification emblemProduct;

	/**
	 * allLongDescriptions and allModificationGroups are declared as ArrayList and the other three
	 * lists as List, so the setters for these two accept only an ArrayList.
	 */
	private ArrayList<DescriptionObject> allLongDescriptions;
	private ArrayList<ProductModificationGroup> allModificationGroups;
	private List<ProductFinishingMethod> allProductFinishingMethods;
	private List<ProductSize> allProductSizes;
	/**
	 * The content lines of this product as a pack. Each PackContents also points back to its pack
	 * product.
	 */
	private List<PackContents> allPackContents;

	public Product() {
		this(-1L);
	}

	public Product(long ID) {
		// Both constructors end in fillDefaultValues, so every new product starts with the values
		// below, whatever ID is passed.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		shortDescription = null;
		active = false;
		model = false;
		parentProduct = null;
		legacyProductCode = null;
		eanNumber = 0;
		typeOfMerchandise = 0;
		productGroup = null;
		color = null;
		fabric = null;
		washingProcess = null;
		supplier = null;
		registrationUnit = null;
		weighingCategory = null;
		sizeType = null;
		taxGroup = null;
		rentTurnoverGroup = null;
		washTurnoverGroup = null;
		replacementTurnoverGroup = null;
		salesTurnoverGroup = null;
		washCOGTurnoverGroup = null;
		finishingCode = null;
		image = null;
		mrpCode = null;
		productRanking = null;
		autoReplacement = 0;
		minimumTurnAround = 0;
		invoiceColumn = 0;
		packingSequence = 0;
		volumeUnits = 0;
		exchangeMethod = 0;
		soilCountMethod = 0;
		putUpType = 0;
		maxWashes = 0;
		recordPassiveStock = false;
		theoreticalWeight = 0;
		occupancyRelated = false;
		uniquePoolItem = false;
		specialSize = false;
		squareMeters = 0;
		alternativeSizeReservation = false;
		pack = false;
		packingAmount = 0;
		packType = 0;
		deliverFromOnPickListRSCMO = 0;
		materialMaintenanceProtection = 0;
		mmpDefaultPercentage = 0;
		emblemProduct = null;
		// The five detail lists start empty rather than null, so getLongDescription and callers
		// that loop over a list work before any details are read.
		allLongDescriptions = new ArrayList<>();
		allModificationGroups = new ArrayList<>();
		allProductFinishingMethods = new ArrayList<>();
		allProductSizes = new ArrayList<>();
		allPackContents = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isModel() {
		return model;
	}

	public void setModel(boolean model) {
		this.model = model;
	}

	public Product getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(Product parentProduct) {
		this.parentProduct = parentProduct;
	}

	public String getLegacyProductCode() {
		return legacyProductCode;
	}

	public void setLegacyProductCode(String legacyProductCode) {
		this.legacyProductCode = legacyProductCode;
	}

	public long getEANNumber() {
		return eanNumber;
	}

	public void setEANNumber(long eanNumber) {
		this.eanNumber = eanNumber;
	}

	public int getTypeOfMerchandise() {
		return typeOfMerchandise;
	}

	public void setTypeOfMerchandise(int typeOfMerchandise) {
		this.typeOfMerchandise = typeOfMerchandise;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Fabric getFabric() {
		return fabric;
	}

	public void setFabric(Fabric fabric) {
		this.fabric = fabric;
	}

	public WashingProcess getWashingProcess() {
		return washingProcess;
	}

	public void setWashingProcess(WashingProcess washingProcess) {
		this.washingProcess = washingProcess;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public RegistrationUnit getRegistrationUnit() {
		return registrationUnit;
	}

	public void setRegistrationUnit(RegistrationUnit registrationUnit) {
		this.registrationUnit = registrationUnit;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public SizeType getSizeType() {
		return sizeType;
	}

	public void setSizeType(SizeType sizeType) {
		this.sizeType = sizeType;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public TurnoverGroup getRentTurnoverGroup() {
		return rentTurnoverGroup;
	}

	public void setRentTurnoverGroup(TurnoverGroup rentTurnoverGroup) {
		this.rentTurnoverGroup = rentTurnoverGroup;
	}

	public TurnoverGroup getWashTurnoverGroup() {
		return washTurnoverGroup;
	}

	public void setWashTurnoverGroup(TurnoverGroup washTurnoverGroup) {
		this.washTurnoverGroup = washTurnoverGroup;
	}

	public TurnoverGroup getReplacementTurnoverGroup() {
		return replacementTurnoverGroup;
	}

	public void setReplacementTurnoverGroup(TurnoverGroup replacementTurnoverGroup) {
		this.replacementTurnoverGroup = replacementTurnoverGroup;
	}

	public TurnoverGroup getSalesTurnoverGroup() {
		return salesTurnoverGroup;
	}

	public void setSalesTurnoverGroup(TurnoverGroup salesTurnoverGroup) {
		this.salesTurnoverGroup = salesTurnoverGroup;
	}

	public TurnoverGroup getWashCOGTurnoverGroup() {
		return washCOGTurnoverGroup;
	}

	public void setWashCOGTurnoverGroup(TurnoverGroup washCOGTurnoverGroup) {
		this.washCOGTurnoverGroup = washCOGTurnoverGroup;
	}

	public FinishingCode getFinishingCode() {
		return finishingCode;
	}

	public void setFinishingCode(FinishingCode finishingCode) {
		this.finishingCode = finishingCode;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public MRPCode getMRPCode() {
		return mrpCode;
	}

	public void setMRPCode(MRPCode mrpCode) {
		this.mrpCode = mrpCode;
	}

	public ProductRanking getProductRanking() {
		return productRanking;
	}

	public void setProductRanking(ProductRanking productRanking) {
		this.productRanking = productRanking;
	}

	public double getAutoReplacement() {
		return autoReplacement;
	}

	public void setAutoReplacement(double autoReplacement) {
		this.autoReplacement = autoReplacement;
	}

	public double getMinimumTurnAround() {
		return minimumTurnAround;
	}

	public void setMinimumTurnAround(double minimumTurnAround) {
		this.minimumTurnAround = minimumTurnAround;
	}

	public int getInvoiceColumn() {
		return invoiceColumn;
	}

	public void setInvoiceColumn(int invoiceColumn) {
		this.invoiceColumn = invoiceColumn;
	}

	public int getPackingSequence() {
		return packingSequence;
	}

	public void setPackingSequence(int packingSequence) {
		this.packingSequence = packingSequence;
	}

	public long getVolumeUnits() {
		return volumeUnits;
	}

	public void setVolumeUnits(long volumeUnits) {
		this.volumeUnits = volumeUnits;
	}

	public int getExchangeMethod() {
		return exchangeMethod;
	}

	public void setExchangeMethod(int exchangeMethod) {
		this.exchangeMethod = exchangeMethod;
	}

	public int getSoilCountMethod() {
		return soilCountMethod;
	}

	public void setSoilCountMethod(int soilCountMethod) {
		this.soilCountMethod = soilCountMethod;
	}

	public int getPutUpType() {
		return putUpType;
	}

	public void setPutUpType(int putUpType) {
		this.putUpType = putUpType;
	}

	public int getMaxWashes() {
		return maxWashes;
	}

	public void setMaxWashes(int maxWashes) {
		this.maxWashes = maxWashes;
	}

	public boolean isRecordPassiveStock() {
		return recordPassiveStock;
	}

	public void setRecordPassiveStock(boolean recordPassiveStock) {
		this.recordPassiveStock = recordPassiveStock;
	}

	public double getTheoreticalWeight() {
		return theoreticalWeight;
	}

	public void setTheoreticalWeight(double theoreticalWeight) {
		this.theoreticalWeight = theoreticalWeight;
	}

	public boolean isOccupancyRelated() {
		return occupancyRelated;
	}

	public void setOccupancyRelated(boolean occupancyRelated) {
		this.occupancyRelated = occupancyRelated;
	}

	public boolean isUniquePoolItem() {
		return uniquePoolItem;
	}

	public void setUniquePoolItem(boolean uniquePoolItem) {
		this.uniquePoolItem = uniquePoolItem;
	}

	public boolean isSpecialSize() {
		return specialSize;
	}

	public void setSpecialSize(boolean specialSize) {
		this.specialSize = specialSize;
	}

	public double getSquareMeters() {
		return squareMeters;
	}

	public void setSquareMeters(double squareMeters) {
		this.squareMeters = squareMeters;
	}

	public boolean isAlternativeSizeReservation() {
		return alternativeSizeReservation;
	}

	public void setAlternativeSizeReservation(boolean alternativeSizeReservation) {
		this.alternativeSizeReservation = alternativeSizeReservation;
	}

	public boolean isPack() {
		return pack;
	}

	public void setPack(boolean pack) {
		this.pack = pack;
	}

	public int getPackingAmount() {
		return packingAmount;
	}

	public void setPackingAmount(int packingAmount) {
		this.packingAmount = packingAmount;
	}

	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public int getDeliverFromOnPickListRSCMO() {
		return deliverFromOnPickListRSCMO;
	}

	public void setDeliverFromOnPickListRSCMO(int deliverFromOnPickListRSCMO) {
		this.deliverFromOnPickListRSCMO = deliverFromOnPickListRSCMO;
	}

	public int getMaterialMaintenanceProtection() {
		return materialMaintenanceProtection;
	}

	public void setMaterialMaintenanceProtection(int materialMaintenanceProtection) {
		this.materialMaintenanceProtection = materialMaintenanceProtection;
	}

	public double getMMPDefaultPercentage() {
		return mmpDefaultPercentage;
	}

	public void setMMPDefaultPercentage(double mmpDefaultPercentage) {
		this.mmpDefaultPercentage = mmpDefaultPercentage;
	}

	public EmblemSpecification getEmblemProduct() {
		return emblemProduct;
	}

	public void setEmblemProduct(EmblemSpecification emblemProduct) {
		this.emblemProduct = emblemProduct;
	}

	/**
	 * Returns the live list, so adding to it changes this product.
	 */
	public ArrayList<DescriptionObject> getAllLongDescriptions() {
		return allLongDescriptions;
	}

	/**
	 * Stores the caller's list itself. Passing null would make getLongDescription throw a
	 * NullPointerException when it loops.
	 */
	public void setAllLongDescriptions(ArrayList<DescriptionObject> allLongDescriptions) {
		this.allLongDescriptions = allLongDescriptions;
	}

	public ArrayList<ProductModificationGroup> getAllModificationGroups() {
		return allModificationGroups;
	}

	public void setAllModificationGroups(ArrayList<ProductModificationGroup> allModificationGroups) {
		this.allModificationGroups = allModificationGroups;
	}

	public List<ProductFinishingMethod> getAllProductFinishingMethods() {
		return allProductFinishingMethods;
	}

	public void setAllProductFinishingMethods(List<ProductFinishingMethod> allProductFinishingMethods) {
		this.allProductFinishingMethods = allProductFinishingMethods;
	}

	public List<ProductSize> getAllProductSizes() {
		return allProductSizes;
	}

	public void setAllProductSizes(List<ProductSize> allProductSizes) {
		this.allProductSizes = allProductSizes;
	}

	public List<PackContents> getAllPackContents() {
		return allPackContents;
	}

	public void setAllPackContents(List<PackContents> allPackContents) {
		this.allPackContents = allPackContents;
	}

	/**
	 * The long description in the language, or null when there is none.
	 */
	public DescriptionObject getLongDescription(Language language) {
		// Scans in list order and returns the first entry whose language has the same ID as the
		// given one, so a later duplicate for that language is never returned.
		for (DescriptionObject longDescription : allLongDescriptions) {
			// Languages are matched by ID, not by identity. A null language argument, or an entry
			// without a language, never matches, so a null argument or an empty list always gives
			// null.
			if (language != null && longDescription.getLanguage() != null && longDescription.getLanguage().getID() == language.getID()) {
				return longDescription;
			}
		}
		// Example: with long descriptions in languages with IDs 1 and 2, asking for ID 3 ends here
		// with null.
		return null;
	}

	/**
	 * The description read with the product, else the one in the language of the session, else
	 * the first one.
	 */
	public String getStrDescription() {
		// A description read in a query's language wins over every fallback, even when the
		// session's language differs.
		if (description != null) {
			return description;
		}
		// With no current session there is no language to look up, so the translated step is
		// skipped and only the first description is tried.
		Session session = ServerSessionMgr.getCurrentSession();
		DescriptionObject translated = session != null ? getDescription(session.getCurrentLanguage()) : null;
		if (translated == null) {
			// getDescription(Language) and getFirstDescription are inherited. Example: with the
			// description field null and no entry for the session's language, the text of the
			// first description is returned.
			translated = getFirstDescription();
		}
		// Returns the text, not the DescriptionObject, and returns null when no description object
		// was found at all.
		return translated != null ? translated.getDescription() : null;
	}

	@Override
	public boolean equals(Object other) {
		// True for the same instance, or for any Product, including a subclass, with the same ID.
		// Every other field is ignored, so a copy with a changed code still equals the original.
		return this == other || other instanceof Product && getID() == ((Product) other).getID();
	}

	@Override
	public int hashCode() {
		// Hashes the ID only, matching equals, so equal products always give equal hash codes.
		return Long.hashCode(getID());
	}

	/**
	 * The emblem specification of a product that is an emblem: the type of emblem, its font and
	 * the colours of its border and text.
	 */
	public static class EmblemSpecification implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * There is no constructor and no fillDefaultValues here. A new specification starts with
		 * emblemType 0 and its font and both colours null until set.
		 */
		private int emblemType;
		private EmblemFont font;
		/**
		 * The border and text colours reuse the Color type that a Product has for its own colour.
		 */
		private Color borderColor;
		private Color textColor;

		public int getEmblemType() {
			return emblemType;
		}

		public void setEmblemType(int emblemType) {
			this.emblemType = emblemType;
		}

		public EmblemFont getFont() {
			return font;
		}

		public void setFont(EmblemFont font) {
			this.font = font;
		}

		public Color getBorderColor() {
			return borderColor;
		}

		public void setBorderColor(Color borderColor) {
			this.borderColor = borderColor;
		}

		public Color getTextColor() {
			return textColor;
		}

		public void setTextColor(Color textColor) {
			this.textColor = textColor;
		}
	}

}
