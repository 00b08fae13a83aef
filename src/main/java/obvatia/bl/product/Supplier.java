/*
 * Holds a supplier's number, name, active flag, contact and address details, language, currency,
 * purchase order and payment terms, layouts, supplier type and supplying stockroom, delivery days,
 * contact persons, document and EDI settings. Every constructor reaches fillDefaultValues. The
 * four-argument constructor then sets active, number and name, so those three override the
 * defaults. Unlike most fields, active defaults to true, and both lists start empty rather than
 * null.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.delivery.ShipmentType;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.FormLayout;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A supplier of products: its number, name and contact data, the terms and the way purchase orders
 * are sent to it, the period it is active in, its delivery days and contact persons, its document
 * and its EDI settings.
 */
public class Supplier extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int supplierNumber;

	private String name;

	private boolean active;

	private String fax;

	private String phone;

	private String eMail;

	private String webSite;

	private Address address;

	private Country country;

	private Language language;

	private Currency currency;

	private String creditorNumber;

	private String buyerCode;

	private String orderFormRemark;

	/**
	 * A double starting at 0; nothing here relates it to the currency field, so the caller must
	 * know which currency it is in.
	 */
	private double averageShipmentCost;

	/**
	 * How purchase orders are sent to the supplier.
	 */
	private int sendPurchaseOrder;

	/**
	 * Starts false, so prices are left off purchase orders until this is set.
	 */
	private boolean printPriceOnPO;

	/**
	 * The discount in percent for payment within discountWithin days.
	 */
	private int discountPercDays;

	/**
	 * Together with discountPercDays and discountOverall, a whole number starting at 0; nothing
	 * here checks the three against each other, so a percentage with zero days is accepted.
	 */
	private int discountWithin;

	private int discountOverall;

	private String paymentTerms;

	private String deliveryTerms;

	/**
	 * fileLayout, like sendPurchaseOrder, supplierType, modificationsBySupplier and
	 * electronicDataTransfer, is an int code that this class stores as given, with no range check
	 * and a default of 0.
	 */
	private int fileLayout;

	private FormLayout formLayout;

	private boolean finExport;

	private int supplierType;

	/**
	 * The stockroom that supplies for an internal supplier.
	 */
	private StockRoom supplyingStockroom;

	/**
	 * The default delivery day.
	 */
	private SupplierDelDays deliveryDay;

	/**
	 * The accessors keep this lower-case spelling (getDateactive, setDateinactive), unlike
	 * Subcontractor's getDateActive; both dates start null.
	 */
	private Date dateactive;

	private Date dateinactive;

	private ShipmentType shipmentType;

	private int modificationsBySupplier;

	private int electronicDataTransfer;

	/**
	 * A raw ArrayList, so its element type is not checked when compiling and its elements come
	 * back as Object.
	 */
	private ArrayList allContactPersons;

	/**
	 * Holds all the delivery days, while deliveryDay holds the default one; nothing here makes
	 * sure the default is in this list.
	 */
	private ArrayList<SupplierDelDays> allDelDays;

	private SupplierDocument supplierDocument;

	/**
	 * Starts null and stays null until setEdiSettings is called, so readers must allow for a
	 * supplier with no EDI settings.
	 */
	private SupplierEDISettings ediSettings;

	public Supplier() {
		// Passes -1L as the ID; the single-argument constructor then fills every default.
		this(-1L);
	}

	public Supplier(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A supplier known by its number and name only.
	 */
	public Supplier(long ID, boolean active, int supplierNumber, String name) {
		// this(ID) runs fillDefaultValues first. If the three assignments below came before it,
		// they would be reset to true, 0 and null.
		this(ID);
		this.active = active;
		this.supplierNumber = supplierNumber;
		this.name = name;
	}

	@Override
	public void fillDefaultValues() {
		supplierNumber = 0;
		name = null;
		// A supplier built with an ID alone counts as active until setActive(false) is called.
		active = true;
		fax = null;
		phone = null;
		eMail = null;
		webSite = null;
		address = null;
		country = null;
		language = null;
		currency = null;
		creditorNumber = null;
		buyerCode = null;
		orderFormRemark = null;
		averageShipmentCost = 0;
		sendPurchaseOrder = 0;
		printPriceOnPO = false;
		discountPercDays = 0;
		discountWithin = 0;
		discountOverall = 0;
		paymentTerms = null;
		deliveryTerms = null;
		fileLayout = 0;
		formLayout = null;
		finExport = false;
		supplierType = 0;
		supplyingStockroom = null;
		deliveryDay = null;
		dateactive = null;
		dateinactive = null;
		shipmentType = null;
		modificationsBySupplier = 0;
		electronicDataTransfer = 0;
		// Each fill makes fresh lists, so suppliers never share one, and getAllContactPersons and
		// getAllDelDays on a new object return empty lists rather than null.
		allContactPersons = new ArrayList<>();
		allDelDays = new ArrayList<>();
		supplierDocument = null;
		ediSettings = null;
	}

	public int getSupplierNumber() {
		return supplierNumber;
	}

	public void setSupplierNumber(int supplierNumber) {
		this.supplierNumber = supplierNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getCreditorNumber() {
		return creditorNumber;
	}

	public void setCreditorNumber(String creditorNumber) {
		this.creditorNumber = creditorNumber;
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	public String getOrderFormRemark() {
		return orderFormRemark;
	}

	public void setOrderFormRemark(String orderFormRemark) {
		this.orderFormRemark = orderFormRemark;
	}

	public double getAverageShipmentCost() {
		return averageShipmentCost;
	}

	public void setAverageShipmentCost(double averageShipmentCost) {
		this.averageShipmentCost = averageShipmentCost;
	}

	public int getSendPurchaseOrder() {
		return sendPurchaseOrder;
	}

	public void setSendPurchaseOrder(int sendPurchaseOrder) {
		this.sendPurchaseOrder = sendPurchaseOrder;
	}

	public boolean isPrintPriceOnPO() {
		return printPriceOnPO;
	}

	public void setPrintPriceOnPO(boolean printPriceOnPO) {
		this.printPriceOnPO = printPriceOnPO;
	}

	public int getDiscountPercDays() {
		return discountPercDays;
	}

	public void setDiscountPercDays(int discountPercDays) {
		this.discountPercDays = discountPercDays;
	}

	public int getDiscountWithin() {
		return discountWithin;
	}

	public void setDiscountWithin(int discountWithin) {
		this.discountWithin = discountWithin;
	}

	public int getDiscountOverall() {
		return discountOverall;
	}

	public void setDiscountOverall(int discountOverall) {
		this.discountOverall = discountOverall;
	}

	public String getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(String paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public String getDeliveryTerms() {
		return deliveryTerms;
	}

	public void setDeliveryTerms(String deliveryTerms) {
		this.deliveryTerms = deliveryTerms;
	}

	public int getFileLayout() {
		return fileLayout;
	}

	public void setFileLayout(int fileLayout) {
		this.fileLayout = fileLayout;
	}

	public FormLayout getFormLayout() {
		return formLayout;
	}

	public void setFormLayout(FormLayout formLayout) {
		this.formLayout = formLayout;
	}

	public boolean isFinExport() {
		return finExport;
	}

	public void setFinExport(boolean finExport) {
		this.finExport = finExport;
	}

	public int getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(int supplierType) {
		this.supplierType = supplierType;
	}

	public StockRoom getSupplyingStockroom() {
		return supplyingStockroom;
	}

	public void setSupplyingStockroom(StockRoom supplyingStockroom) {
		this.supplyingStockroom = supplyingStockroom;
	}

	public SupplierDelDays getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(SupplierDelDays deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public Date getDateactive() {
		return dateactive;
	}

	public void setDateactive(Date dateactive) {
		this.dateactive = dateactive;
	}

	public Date getDateinactive() {
		return dateinactive;
	}

	public void setDateinactive(Date dateinactive) {
		this.dateinactive = dateinactive;
	}

	public ShipmentType getShipmentType() {
		return shipmentType;
	}

	public void setShipmentType(ShipmentType shipmentType) {
		this.shipmentType = shipmentType;
	}

	public int getModificationsBySupplier() {
		return modificationsBySupplier;
	}

	public void setModificationsBySupplier(int modificationsBySupplier) {
		this.modificationsBySupplier = modificationsBySupplier;
	}

	public int getElectronicDataTransfer() {
		return electronicDataTransfer;
	}

	public void setElectronicDataTransfer(int electronicDataTransfer) {
		this.electronicDataTransfer = electronicDataTransfer;
	}

	/**
	 * Returns the stored raw list itself, not a copy; changes the caller makes show in this
	 * supplier.
	 */
	public ArrayList getAllContactPersons() {
		return allContactPersons;
	}

	public void setAllContactPersons(ArrayList allContactPersons) {
		this.allContactPersons = allContactPersons;
	}

	/**
	 * Returns the same list object that setAllDelDays stored, or the empty default; a null passed
	 * to the setter comes back here as null.
	 */
	public ArrayList<SupplierDelDays> getAllDelDays() {
		return allDelDays;
	}

	public void setAllDelDays(ArrayList<SupplierDelDays> allDelDays) {
		this.allDelDays = allDelDays;
	}

	public SupplierDocument getSupplierDocument() {
		return supplierDocument;
	}

	public void setSupplierDocument(SupplierDocument supplierDocument) {
		this.supplierDocument = supplierDocument;
	}

	public SupplierEDISettings getEdiSettings() {
		return ediSettings;
	}

	public void setEdiSettings(SupplierEDISettings ediSettings) {
		this.ediSettings = ediSettings;
	}
}
