/*
 * Holds one weighed line of a ticket as a persistable child that points back to its
 * WeighingTicket. It stores the weighing inputs as given: gross and tare weight, soil portion, the
 * number of weight decimals, the sequence string and timestamp of the weighing, and the
 * department, distribution point, category, container and container type they apply to. No net
 * weight is computed and no rounding is applied here. Setting the ticket does not add the line to
 * the ticket's own list, so both sides must be set.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.WeighingCategory;

import java.sql.Timestamp;

/**
 * A line of a weighing ticket: the gross and tare weight of a weighing category weighed in a
 * container for a department and distribution point, and the invoice that billed it.
 */
public class WeighingTicketLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WeighingTicket weighingTicket;
	/**
	 * A short, so sequence numbers above 32767 do not fit; the default is 0.
	 */
	private short sequenceNumber;
	private Department department;
	private DistributionPoint distributionPoint;
	private WeighingCategory weighingCategory;
	/**
	 * Both the container and its type are held, and each is null until set; nothing here checks
	 * that the type matches the container.
	 */
	private Container container;
	private ContainerType containerType;
	/**
	 * Gross and tare are stored apart. A gross of 25.0 and a tare of 3.5 stay as 25.0 and 3.5, and
	 * any net weight of 21.5 is left for callers to work out.
	 */
	private double grossWeight;
	private double tareWeight;
	private double soilPortion;
	/**
	 * Stored as an int that defaults to 0; this class applies no rounding with it.
	 */
	private int weightDecimals;
	private String weighingSequenceNr;
	private Timestamp weighingTimestamp;
	private boolean noDepartmentBudget;
	/**
	 * Null until set. The setter accepts a new header at any time and replaces the old one.
	 */
	private InvoiceHeader invoiceHeader;

	public WeighingTicketLine() {
		this(-1L);
	}

	public WeighingTicketLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		weighingTicket = null;
		sequenceNumber = 0;
		department = null;
		distributionPoint = null;
		weighingCategory = null;
		container = null;
		containerType = null;
		grossWeight = 0;
		tareWeight = 0;
		soilPortion = 0;
		weightDecimals = 0;
		weighingSequenceNr = null;
		weighingTimestamp = null;
		noDepartmentBudget = false;
		invoiceHeader = null;
	}

	public WeighingTicket getWeighingTicket() {
		return weighingTicket;
	}

	public void setWeighingTicket(WeighingTicket weighingTicket) {
		this.weighingTicket = weighingTicket;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getTareWeight() {
		return tareWeight;
	}

	public void setTareWeight(double tareWeight) {
		this.tareWeight = tareWeight;
	}

	public double getSoilPortion() {
		return soilPortion;
	}

	public void setSoilPortion(double soilPortion) {
		this.soilPortion = soilPortion;
	}

	public int getWeightDecimals() {
		return weightDecimals;
	}

	public void setWeightDecimals(int weightDecimals) {
		this.weightDecimals = weightDecimals;
	}

	public String getWeighingSequenceNr() {
		return weighingSequenceNr;
	}

	public void setWeighingSequenceNr(String weighingSequenceNr) {
		this.weighingSequenceNr = weighingSequenceNr;
	}

	public Timestamp getWeighingTimestamp() {
		return weighingTimestamp;
	}

	public void setWeighingTimestamp(Timestamp weighingTimestamp) {
		this.weighingTimestamp = weighingTimestamp;
	}

	public boolean isNoDepartmentBudget() {
		return noDepartmentBudget;
	}

	public void setNoDepartmentBudget(boolean noDepartmentBudget) {
		this.noDepartmentBudget = noDepartmentBudget;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}
}
