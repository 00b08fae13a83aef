/*
 * Holds the settings of one delivery for a distribution point as a persistent object. It links to
 * the distribution point, plant department, transport article and weighing category, and keeps the
 * transport article count and sequence number as bytes, a truck load position, five boolean
 * switches and the last packing date. Both constructors end in fillDefaultValues, which sets every
 * reference, text, date and flag to null or false and both byte fields to 1. The setters store
 * values as given, with no range or null checks.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.WeighingCategory;

import java.sql.Date;

/**
 * The standard delivery of a distribution point: the plant department that packs it, the
 * transport article it is delivered in and how many, its place on the truck, and how packing
 * notes are made for it (sterile, clean return, lines of 0, correction of shortages and
 * over-deliveries). Its lines are the standard delivery lines.
 */
public class StandardDelivery extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private DistributionPoint distributionPoint;
	private PlantDepartment plantDepartment;
	private TransportArticle transportArticle;
	/**
	 * Held as a byte, so its range is -128 to 127; a caller casting a larger int wraps it, so
	 * (byte) 200 becomes -56.
	 */
	private byte numberOfTransportArticles;
	/**
	 * Also a byte with the same -128 to 127 range.
	 */
	private byte sequenceNumber;
	private String truckLoadPosition;
	private boolean deliverSterile;
	private boolean cleanReturn;
	private boolean generatingZeroLines;
	private boolean correctShortages;
	private boolean correctOverDeliveries;
	/**
	 * A java.sql.Date, the JDBC date type; stays null until a packing date is set.
	 */
	private Date lastPackingDate;
	private WeighingCategory weighingCategory;

	public StandardDelivery() {
		// Delegates with an ID of -1, so both constructors run fillDefaultValues.
		this(-1L);
	}

	public StandardDelivery(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		distributionPoint = null;
		plantDepartment = null;
		transportArticle = null;
		// Both byte fields default to 1 rather than 0, so a new delivery starts with one transport
		// article and sequence number 1.
		numberOfTransportArticles = 1;
		sequenceNumber = 1;
		truckLoadPosition = null;
		deliverSterile = false;
		cleanReturn = false;
		generatingZeroLines = false;
		correctShortages = false;
		correctOverDeliveries = false;
		lastPackingDate = null;
		weighingCategory = null;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public TransportArticle getTransportArticle() {
		return transportArticle;
	}

	public void setTransportArticle(TransportArticle transportArticle) {
		this.transportArticle = transportArticle;
	}

	public byte getNumberOfTransportArticles() {
		return numberOfTransportArticles;
	}

	public void setNumberOfTransportArticles(byte numberOfTransportArticles) {
		// Stores the byte as given; nothing here rejects 0 or negative counts.
		this.numberOfTransportArticles = numberOfTransportArticles;
	}

	public byte getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(byte sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getTruckLoadPosition() {
		return truckLoadPosition;
	}

	public void setTruckLoadPosition(String truckLoadPosition) {
		this.truckLoadPosition = truckLoadPosition;
	}

	public boolean isDeliverSterile() {
		return deliverSterile;
	}

	public void setDeliverSterile(boolean deliverSterile) {
		this.deliverSterile = deliverSterile;
	}

	public boolean isCleanReturn() {
		return cleanReturn;
	}

	public void setCleanReturn(boolean cleanReturn) {
		this.cleanReturn = cleanReturn;
	}

	public boolean isGeneratingZeroLines() {
		return generatingZeroLines;
	}

	public void setGeneratingZeroLines(boolean generatingZeroLines) {
		this.generatingZeroLines = generatingZeroLines;
	}

	public boolean isCorrectShortages() {
		return correctShortages;
	}

	public void setCorrectShortages(boolean correctShortages) {
		this.correctShortages = correctShortages;
	}

	public boolean isCorrectOverDeliveries() {
		return correctOverDeliveries;
	}

	public void setCorrectOverDeliveries(boolean correctOverDeliveries) {
		this.correctOverDeliveries = correctOverDeliveries;
	}

	public Date getLastPackingDate() {
		return lastPackingDate;
	}

	public void setLastPackingDate(Date lastPackingDate) {
		this.lastPackingDate = lastPackingDate;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}
}
