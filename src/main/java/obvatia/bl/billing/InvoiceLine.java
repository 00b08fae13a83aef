/*
 * A line keeps its figures and references in fields, and its child records in seven untyped
 * ArrayLists plus a typed tax list, all passed in and out by reference through the getters and
 * setters. Both constructors run fillDefaultValues, so every list starts null rather than empty
 * and callers must check for null before iterating. makeCreditCopy clones the line and clears its
 * identity. It then calls the overridable negateQuantities, so each subclass can flip its own
 * figures, and drops every child list so the credit starts with none.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of an invoice: what is charged (code, description), how much (billed quantity, price,
 * discount, amount), of which line type, with its taxes and its shares per cost center, business
 * unit and client. The subclasses are the product lines and the other kinds of lines.
 */
public class InvoiceLine extends PersistentObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	private InvoiceHeader invoiceHeader;

	private int lineNumber;

	private InvoiceLineType invoiceLineType;

	/**
	 * A second line type kept alongside invoiceLineType; nothing in this class ties the two
	 * together or requires them to differ.
	 */
	private InvoiceLineType parentInvoiceLineType;

	/**
	 * Numeric subtype, 0 by default; this class attaches no meaning to its values.
	 */
	private long invoiceLineSubType;

	private String code;

	private String description;

	private String remark;

	private double billedQty;

	private double price;

	private double discountPercentage;

	/**
	 * Stored as given; this class does not derive amount from billedQty, price and
	 * discountPercentage, so changing any of those does not update it.
	 */
	private double amount;

	private TaxGroup taxGroup;

	private TurnoverGroup turnoverGroup;

	private BusinessUnit processingBusinessUnit;

	/**
	 * Defaults to true, unlike subjectToMinimum, so a fresh line has extend set until a caller
	 * clears it.
	 */
	private boolean extend;

	private boolean subjectToMinimum;

	private String pnReference;

	/**
	 * -1 means no inventory category, matching the null default of inventoryCategoryCode.
	 */
	private long inventoryCategoryID;

	private String inventoryCategoryCode;

	/**
	 * Starts at -1 like the other IDs; makeCreditCopy does not reset it, so the credit line keeps
	 * the original's value.
	 */
	private long temporarDummyID;

	/**
	 * Raw ArrayList with no element type: the compiler cannot check what is added, so readers must
	 * cast each element themselves.
	 */
	private ArrayList allCostCenterInvoiceLines;

	private ArrayList allCostCenterReportLines;

	private ArrayList allInvoiceLineClients;

	private ArrayList allInvoiceLineActivities;

	private ArrayList allInvoiceLineDetails;

	private ArrayList allAdjustments;

	private ArrayList allInvoiceLineAdditions;

	private List<InvoiceLineTax> invoiceLineTaxes;

	public InvoiceLine() {
		super();
		fillDefaultValues();
	}

	public InvoiceLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, child lists included, to null. A field added to the class must be
	 * handled here, and makeCreditCopy must also decide whether to clear it on the copy.
	 */
	@Override
	public void fillDefaultValues() {
		invoiceHeader = null;
		lineNumber = 0;
		invoiceLineType = null;
		parentInvoiceLineType = null;
		invoiceLineSubType = 0;
		code = null;
		description = null;
		remark = null;
		billedQty = 0;
		price = 0;
		discountPercentage = 0;
		amount = 0;
		taxGroup = null;
		turnoverGroup = null;
		processingBusinessUnit = null;
		extend = true;
		subjectToMinimum = false;
		pnReference = null;
		inventoryCategoryID = -1;
		inventoryCategoryCode = null;
		temporarDummyID = -1;
		allCostCenterInvoiceLines = null;
		allCostCenterReportLines = null;
		allInvoiceLineClients = null;
		allInvoiceLineActivities = null;
		allInvoiceLineDetails = null;
		allAdjustments = null;
		allInvoiceLineAdditions = null;
		invoiceLineTaxes = null;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public InvoiceLineType getParentInvoiceLineType() {
		return parentInvoiceLineType;
	}

	public void setParentInvoiceLineType(InvoiceLineType parentInvoiceLineType) {
		this.parentInvoiceLineType = parentInvoiceLineType;
	}

	public long getInvoiceLineSubType() {
		return invoiceLineSubType;
	}

	public void setInvoiceLineSubType(long invoiceLineSubType) {
		this.invoiceLineSubType = invoiceLineSubType;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getBilledQty() {
		return billedQty;
	}

	public void setBilledQty(double billedQty) {
		this.billedQty = billedQty;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(double discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public BusinessUnit getProcessingBusinessUnit() {
		return processingBusinessUnit;
	}

	public void setProcessingBusinessUnit(BusinessUnit processingBusinessUnit) {
		this.processingBusinessUnit = processingBusinessUnit;
	}

	public boolean isExtend() {
		return extend;
	}

	public void setExtend(boolean extend) {
		this.extend = extend;
	}

	public boolean isSubjectToMinimum() {
		return subjectToMinimum;
	}

	public void setSubjectToMinimum(boolean subjectToMinimum) {
		this.subjectToMinimum = subjectToMinimum;
	}

	public String getPnReference() {
		return pnReference;
	}

	public void setPnReference(String pnReference) {
		this.pnReference = pnReference;
	}

	public long getInventoryCategoryID() {
		return inventoryCategoryID;
	}

	public void setInventoryCategoryID(long inventoryCategoryID) {
		this.inventoryCategoryID = inventoryCategoryID;
	}

	public String getInventoryCategoryCode() {
		return inventoryCategoryCode;
	}

	public void setInventoryCategoryCode(String inventoryCategoryCode) {
		this.inventoryCategoryCode = inventoryCategoryCode;
	}

	public long getTemporarDummyID() {
		return temporarDummyID;
	}

	public void setTemporarDummyID(long temporarDummyID) {
		this.temporarDummyID = temporarDummyID;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this line; the
	 * same holds for every list getter and setter below.
	 */
	public ArrayList getAllCostCenterInvoiceLines() {
		return allCostCenterInvoiceLines;
	}

	public void setAllCostCenterInvoiceLines(ArrayList allCostCenterInvoiceLines) {
		this.allCostCenterInvoiceLines = allCostCenterInvoiceLines;
	}

	public ArrayList getAllCostCenterReportLines() {
		return allCostCenterReportLines;
	}

	public void setAllCostCenterReportLines(ArrayList allCostCenterReportLines) {
		this.allCostCenterReportLines = allCostCenterReportLines;
	}

	public ArrayList getAllInvoiceLineClients() {
		return allInvoiceLineClients;
	}

	public void setAllInvoiceLineClients(ArrayList allInvoiceLineClients) {
		this.allInvoiceLineClients = allInvoiceLineClients;
	}

	public ArrayList getAllInvoiceLineActivities() {
		return allInvoiceLineActivities;
	}

	public void setAllInvoiceLineActivities(ArrayList allInvoiceLineActivities) {
		this.allInvoiceLineActivities = allInvoiceLineActivities;
	}

	public ArrayList getAllInvoiceLineDetails() {
		return allInvoiceLineDetails;
	}

	public void setAllInvoiceLineDetails(ArrayList allInvoiceLineDetails) {
		this.allInvoiceLineDetails = allInvoiceLineDetails;
	}

	public ArrayList getAllAdjustments() {
		return allAdjustments;
	}

	public void setAllAdjustments(ArrayList allAdjustments) {
		this.allAdjustments = allAdjustments;
	}

	public ArrayList getAllInvoiceLineAdditions() {
		return allInvoiceLineAdditions;
	}

	public void setAllInvoiceLineAdditions(ArrayList allInvoiceLineAdditions) {
		this.allInvoiceLineAdditions = allInvoiceLineAdditions;
	}

	public List<InvoiceLineTax> getInvoiceLineTaxes() {
		return invoiceLineTaxes;
	}

	public void setInvoiceLineTaxes(List<InvoiceLineTax> invoiceLineTaxes) {
		this.invoiceLineTaxes = invoiceLineTaxes;
	}

	/**
	 * A copy of the line that credits it: not stored yet, with the billed quantity and the amount
	 * negated and without the shares and taxes of the original.
	 */
	public InvoiceLine makeCreditCopy() {
		InvoiceLine credit;
		// clone() declares the checked CloneNotSupportedException; it is rethrown as
		// IllegalStateException so callers of makeCreditCopy need not declare it.
		try {
			credit = (InvoiceLine) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		// The copy gets ID -1, as the defaults use for "none", and a null timestamp, so it carries
		// neither the original's ID nor its timestamp.
		credit.setID(-1);
		credit.setTimestamp(null);
		// A virtual call, so on a subclass instance the subclass override runs and each line kind
		// negates its own extra figures. For example, billedQty 10, price 2.5 and amount 25 become
		// billedQty -10, price 2.5 and amount -25.
		credit.negateQuantities();
		// The lists are cleared on the copy only; without this, the credit line would keep the
		// original's child lists of shares, details, adjustments, additions and taxes.
		credit.allCostCenterInvoiceLines = null;
		credit.allCostCenterReportLines = null;
		credit.allInvoiceLineClients = null;
		credit.allInvoiceLineActivities = null;
		credit.allInvoiceLineDetails = null;
		credit.allAdjustments = null;
		credit.allInvoiceLineAdditions = null;
		credit.invoiceLineTaxes = null;
		return credit;
	}

	/**
	 * Turns the quantities and amounts of the line into their credit; subclasses add theirs.
	 */
	protected void negateQuantities() {
		// price and discountPercentage keep their sign; only the quantity and the amount flip.
		// Overrides must call super.negateQuantities() or these two stay positive. A zero becomes
		// -0.0, which == still treats as equal to 0.
		billedQty = -billedQty;
		amount = -amount;
	}
}
