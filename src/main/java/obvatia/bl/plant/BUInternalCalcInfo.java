/*
 * Stores the internal calculation settings between a business unit and the business unit that
 * processes for it. These are three washing percentages, two splitting percentages, cost price
 * lists for washing and rent, a rent price factor, a rent percentage and the business unit that
 * invoices. The class only holds these values: it computes nothing, checks no ranges and does not
 * check that the percentages add up. The no-argument constructor forwards -1 to the ID
 * constructor, so both paths run fillDefaultValues once and start with zero numbers and null
 * references.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The internal calculation of a business unit towards a business unit that processes for it: the
 * percentages (logistics, cost of goods, residential) and cost price lists of washing, splitting
 * and rent, and the business unit that invoices it.
 */
public class BUInternalCalcInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The three BusinessUnit references are independent fields. The same unit may be set in more
	 * than one of them, because no setter compares them.
	 */
	private BusinessUnit businessUnit;
	private BusinessUnit internalProcessingBU;
	private BusinessUnit invoiceBusinessUnit;
	/**
	 * Doubles with no scale fixed in this class. Nothing here says whether five percent is stored
	 * as 5 or as 0.05, so new values must follow the convention already in the stored data.
	 */
	private double washInternCalcPercentLog;
	private double washInternCalcPercentCog;
	private double washInternCalcPercentRes;
	private CostPriceList washCostPriceList;
	private double splitInternCalcPercentLog;
	private double splitInternCalcPercentCog;
	private CostPriceList rentCostPriceList;
	/**
	 * A factor, unlike the percentage fields around it. Like the other numbers it defaults to 0,
	 * not 1, so an unset factor reads as 0.
	 */
	private double rentPriceFactor;
	private double rentInternalCalcPercentage;

	public BUInternalCalcInfo() {
		// Delegates to the ID constructor with -1 instead of calling super() directly. The default
		// object therefore carries ID -1, and fillDefaultValues is called from only one place.
		this(-1L);
	}

	public BUInternalCalcInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		internalProcessingBU = null;
		invoiceBusinessUnit = null;
		washInternCalcPercentLog = 0;
		washInternCalcPercentCog = 0;
		washInternCalcPercentRes = 0;
		washCostPriceList = null;
		splitInternCalcPercentLog = 0;
		splitInternCalcPercentCog = 0;
		rentCostPriceList = null;
		rentPriceFactor = 0;
		rentInternalCalcPercentage = 0;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getInternalProcessingBU() {
		return internalProcessingBU;
	}

	public void setInternalProcessingBU(BusinessUnit internalProcessingBU) {
		this.internalProcessingBU = internalProcessingBU;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}

	public double getWashInternCalcPercentLog() {
		return washInternCalcPercentLog;
	}

	public void setWashInternCalcPercentLog(double washInternCalcPercentLog) {
		this.washInternCalcPercentLog = washInternCalcPercentLog;
	}

	public double getWashInternCalcPercentCog() {
		return washInternCalcPercentCog;
	}

	public void setWashInternCalcPercentCog(double washInternCalcPercentCog) {
		this.washInternCalcPercentCog = washInternCalcPercentCog;
	}

	public double getWashInternCalcPercentRes() {
		return washInternCalcPercentRes;
	}

	public void setWashInternCalcPercentRes(double washInternCalcPercentRes) {
		this.washInternCalcPercentRes = washInternCalcPercentRes;
	}

	public CostPriceList getWashCostPriceList() {
		return washCostPriceList;
	}

	public void setWashCostPriceList(CostPriceList washCostPriceList) {
		this.washCostPriceList = washCostPriceList;
	}

	public double getSplitInternCalcPercentLog() {
		return splitInternCalcPercentLog;
	}

	public void setSplitInternCalcPercentLog(double splitInternCalcPercentLog) {
		this.splitInternCalcPercentLog = splitInternCalcPercentLog;
	}

	public double getSplitInternCalcPercentCog() {
		return splitInternCalcPercentCog;
	}

	public void setSplitInternCalcPercentCog(double splitInternCalcPercentCog) {
		this.splitInternCalcPercentCog = splitInternCalcPercentCog;
	}

	public CostPriceList getRentCostPriceList() {
		return rentCostPriceList;
	}

	public void setRentCostPriceList(CostPriceList rentCostPriceList) {
		this.rentCostPriceList = rentCostPriceList;
	}

	public double getRentPriceFactor() {
		return rentPriceFactor;
	}

	public void setRentPriceFactor(double rentPriceFactor) {
		this.rentPriceFactor = rentPriceFactor;
	}

	public double getRentInternalCalcPercentage() {
		return rentInternalCalcPercentage;
	}

	public void setRentInternalCalcPercentage(double rentInternalCalcPercentage) {
		this.rentInternalCalcPercentage = rentInternalCalcPercentage;
	}
}
