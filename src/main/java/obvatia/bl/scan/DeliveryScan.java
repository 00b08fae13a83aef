/*
 * Records one outscan as mutable fields; both constructors call fillDefaultValues after the
 * superclass constructor, which sets every object field to null, the packing note and route
 * control to -1, the piece count to 0 and chargeWashing to false. Item, customer, wearer, product
 * and size go through link objects, the business unit and finishing method are whole objects, and
 * the packing note and route control are only IDs. DeliveryScanExtraInfo has fields of the same
 * names and types for the business unit, item link and scan time.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

import java.sql.Timestamp;

/**
 * The outscan of an item for delivery to a customer (and wearer), by a business unit: the product,
 * size and finishing method, the packing note and route control it went with, the number of pieces
 * and whether the washing is charged.
 */
public class DeliveryScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private UniqueItemLink uniqueItemLink;

	/**
	 * Spelled scanTimeStamp, so the accessors are getScanTimeStamp and setScanTimeStamp; the
	 * Timestamp is stored as given and the caller can still change it.
	 */
	private Timestamp scanTimeStamp;

	private CustomerLink customerLink;

	private WearerEmploymentLink wearerEmploymentLink;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	private FinishingMethod finishingMethod;

	private long packingNoteID;

	private long routeControlID;

	/**
	 * An int set directly by its setter; nothing here derives it from the product or checks that
	 * it is positive.
	 */
	private int totalNumberOfPieces;

	/**
	 * isChargeWashing returns false for a scan until setChargeWashing(true) is called.
	 */
	private boolean chargeWashing;

	public DeliveryScan() {
		super();
		fillDefaultValues();
	}

	public DeliveryScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		uniqueItemLink = null;
		scanTimeStamp = null;
		customerLink = null;
		wearerEmploymentLink = null;
		productLink = null;
		sizeDefinitionLink = null;
		finishingMethod = null;
		// Both IDs start at -1 while the piece count starts at 0.
		packingNoteID = -1;
		routeControlID = -1;
		totalNumberOfPieces = 0;
		chargeWashing = false;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public Timestamp getScanTimeStamp() {
		return scanTimeStamp;
	}

	public void setScanTimeStamp(Timestamp scanTimeStamp) {
		this.scanTimeStamp = scanTimeStamp;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public WearerEmploymentLink getWearerEmploymentLink() {
		return wearerEmploymentLink;
	}

	public void setWearerEmploymentLink(WearerEmploymentLink wearerEmploymentLink) {
		this.wearerEmploymentLink = wearerEmploymentLink;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}

	public long getRouteControlID() {
		return routeControlID;
	}

	public void setRouteControlID(long routeControlID) {
		this.routeControlID = routeControlID;
	}

	public int getTotalNumberOfPieces() {
		return totalNumberOfPieces;
	}

	public void setTotalNumberOfPieces(int totalNumberOfPieces) {
		this.totalNumberOfPieces = totalNumberOfPieces;
	}

	public boolean isChargeWashing() {
		return chargeWashing;
	}

	public void setChargeWashing(boolean chargeWashing) {
		this.chargeWashing = chargeWashing;
	}
}
