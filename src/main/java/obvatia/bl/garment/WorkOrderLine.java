/*
 * Holds one work order line as a plain persistent record. The constructors pass the ID to
 * PersistentObject and then reset every field through fillDefaultValues, so a new line has no
 * references, zero quantities and flags, null dates and null emblem and modification lists.
 * Callers fill the line through the setters, and the two lists stay null until they are set.
 * getModification searches the modification list by type. makeCopy returns a clone whose lists can
 * change without touching the source. equals and hashCode key stored lines by ID and fall back to
 * identity for unstored ones.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.IPOChild;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A line of a work order: a quantity of a product in a size, finishing method and grade that is
 * ordered, with the quantities filled, cancelled and returned, its emblems and modifications. Two stored
 * lines are equal when they have the same ID.
 */
public class WorkOrderLine extends PersistentObject implements IPOChild, Cloneable {

	/**
	 * Fixed serialization version; objects serialized under another value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private WorkOrder workOrder;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private QualityGrade requestedGrade;

	private ReasonCode reasonCode;

	/**
	 * The wearer inventory line the ordered garments are for, if any.
	 */
	private WearerInventory wearerInventory;

	/**
	 * The wearer inventory line whose garments a replacement line replaces, if any.
	 */
	private WearerInventory oldWearerInventory;

	private RentalQuantityAdjustment rentalQuantityAdjustment;

	private Employee salesEmployee1;

	private Employee salesEmployee2;

	/**
	 * The quantity fields are plain counts. The setters accept any int, including negative ones,
	 * and nothing in this class keeps the filled, cancelled, returned or invoiced quantities
	 * within the ordered quantity.
	 */
	private int quantityOrdered;

	private int quantityFilled;

	private int quantityCancelled;

	private int quantityReturned;

	/**
	 * The filled quantity that was invoiced already.
	 */
	private int quantityInvoiced;

	private int qtyFirstDelivery;

	private int qtyMounted;

	private boolean salesItem;

	/**
	 * Kept as a double with no rounding; the discount percentage is stored beside it, and no
	 * method here applies it.
	 */
	private double salesPrice;

	/**
	 * The discount on the sales price in percent.
	 */
	private double discount;

	/**
	 * Whether (and how) the supplier prewashes the garments of the line.
	 */
	private int prewash;

	/**
	 * True when the garments of the line are coded uniquely.
	 */
	private boolean codeUniquely;

	private boolean toBeMounted;

	private boolean startService;

	private long deliverFrom;

	private int approvalStatus;

	private String instructions;

	private Date completionDate;

	private Date startRentDate;

	private Date expectedDate;

	private Date internalShippingDate;

	/**
	 * Null and empty differ here: null means the list was never set, and makeCopy keeps a null
	 * list null instead of making an empty one.
	 */
	private List<WorkOrderLineEmblem> allEmblems;

	/**
	 * Declared as ArrayList, so its getter and setter expose the concrete type; getModification
	 * reads it in list order.
	 */
	private ArrayList<WorkOrderLineModification> allWorkOrderLineModification;

	/**
	 * Creates a line that is not yet stored, with ID -1, so equals and hashCode treat it by
	 * identity until a positive ID is set.
	 */
	public WorkOrderLine() {
		this(-1L);
	}

	/**
	 * Used for a line with a known ID; all other fields are reset right after the superclass
	 * constructor, so the caller sets them afterwards.
	 */
	public WorkOrderLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field of the line but not the ID, which is held by PersistentObject. Calling it
	 * on a loaded line drops all its references, quantities and lists, while the line stays equal
	 * to other objects with that ID.
	 */
	@Override
	public void fillDefaultValues() {
		workOrder = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		requestedGrade = null;
		reasonCode = null;
		wearerInventory = null;
		oldWearerInventory = null;
		rentalQuantityAdjustment = null;
		salesEmployee1 = null;
		salesEmployee2 = null;
		quantityOrdered = 0;
		quantityFilled = 0;
		quantityCancelled = 0;
		quantityReturned = 0;
		quantityInvoiced = 0;
		qtyFirstDelivery = 0;
		qtyMounted = 0;
		salesItem = false;
		salesPrice = 0;
		discount = 0;
		prewash = 0;
		codeUniquely = false;
		toBeMounted = false;
		startService = false;
		deliverFrom = 0L;
		approvalStatus = 0;
		instructions = null;
		completionDate = null;
		startRentDate = null;
		expectedDate = null;
		internalShippingDate = null;
		allEmblems = null;
		allWorkOrderLineModification = null;
	}

	public WorkOrder getWorkOrder() {
		return workOrder;
	}

	/**
	 * Stores only this reference; nothing on the given work order is changed.
	 */
	public void setWorkOrder(WorkOrder workOrder) {
		this.workOrder = workOrder;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public QualityGrade getRequestedGrade() {
		return requestedGrade;
	}

	public void setRequestedGrade(QualityGrade requestedGrade) {
		this.requestedGrade = requestedGrade;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public WearerInventory getOldWearerInventory() {
		return oldWearerInventory;
	}

	public void setOldWearerInventory(WearerInventory oldWearerInventory) {
		this.oldWearerInventory = oldWearerInventory;
	}

	public RentalQuantityAdjustment getRentalQuantityAdjustment() {
		return rentalQuantityAdjustment;
	}

	public void setRentalQuantityAdjustment(RentalQuantityAdjustment rentalQuantityAdjustment) {
		this.rentalQuantityAdjustment = rentalQuantityAdjustment;
	}

	public Employee getSalesEmployee1() {
		return salesEmployee1;
	}

	public void setSalesEmployee1(Employee salesEmployee1) {
		this.salesEmployee1 = salesEmployee1;
	}

	public Employee getSalesEmployee2() {
		return salesEmployee2;
	}

	public void setSalesEmployee2(Employee salesEmployee2) {
		this.salesEmployee2 = salesEmployee2;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}

	public int getQuantityReturned() {
		return quantityReturned;
	}

	public void setQuantityReturned(int quantityReturned) {
		this.quantityReturned = quantityReturned;
	}

	public int getQuantityInvoiced() {
		return quantityInvoiced;
	}

	public void setQuantityInvoiced(int quantityInvoiced) {
		this.quantityInvoiced = quantityInvoiced;
	}

	public int getQtyFirstDelivery() {
		return qtyFirstDelivery;
	}

	public void setQtyFirstDelivery(int qtyFirstDelivery) {
		this.qtyFirstDelivery = qtyFirstDelivery;
	}

	public int getQtyMounted() {
		return qtyMounted;
	}

	public void setQtyMounted(int qtyMounted) {
		this.qtyMounted = qtyMounted;
	}

	public boolean isSalesItem() {
		return salesItem;
	}

	public void setSalesItem(boolean salesItem) {
		this.salesItem = salesItem;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getPrewash() {
		return prewash;
	}

	public void setPrewash(int prewash) {
		this.prewash = prewash;
	}

	public boolean isCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(boolean codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public boolean isToBeMounted() {
		return toBeMounted;
	}

	public void setToBeMounted(boolean toBeMounted) {
		this.toBeMounted = toBeMounted;
	}

	public boolean isStartService() {
		return startService;
	}

	public void setStartService(boolean startService) {
		this.startService = startService;
	}

	public long getDeliverFrom() {
		return deliverFrom;
	}

	public void setDeliverFrom(long deliverFrom) {
		this.deliverFrom = deliverFrom;
	}

	public int getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public Date getStartRentDate() {
		return startRentDate;
	}

	public void setStartRentDate(Date startRentDate) {
		this.startRentDate = startRentDate;
	}

	public Date getExpectedDate() {
		return expectedDate;
	}

	public void setExpectedDate(Date expectedDate) {
		this.expectedDate = expectedDate;
	}

	public Date getInternalShippingDate() {
		return internalShippingDate;
	}

	public void setInternalShippingDate(Date internalShippingDate) {
		this.internalShippingDate = internalShippingDate;
	}

	/**
	 * Returns the stored list itself, or null when none was set, so changes made through it change
	 * this line.
	 */
	public List<WorkOrderLineEmblem> getAllEmblems() {
		return allEmblems;
	}

	/**
	 * Keeps the given list without copying it, so the caller and this line share it from then on.
	 */
	public void setAllEmblems(List<WorkOrderLineEmblem> allEmblems) {
		this.allEmblems = allEmblems;
	}

	public ArrayList<WorkOrderLineModification> getAllWorkOrderLineModification() {
		return allWorkOrderLineModification;
	}

	public void setAllWorkOrderLineModification(ArrayList<WorkOrderLineModification> allWorkOrderLineModification) {
		this.allWorkOrderLineModification = allWorkOrderLineModification;
	}

	/**
	 * @return the modification of the given type (sequence number of the modification group), or
	 *         null when the line has none of that type
	 */
	public WorkOrderLineModification getModification(short type) {
		// A line whose modifications were never set has no modification of any type.
		if (allWorkOrderLineModification == null) {
			return null;
		}
		// Returns the first match in list order: for types [1, 3, 3] and type 3 it returns the
		// element at index 1 and never reaches the later one.
		for (WorkOrderLineModification modification : allWorkOrderLineModification) {
			if (modification.getType() == type) {
				return modification;
			}
		}
		// Also reached for an empty list or when no entry has the type.
		return null;
	}

	/**
	 * @return a copy of the line with its own lists of emblems and modifications; the objects it
	 *         refers to are shared
	 */
	public WorkOrderLine makeCopy() {
		try {
			// The shallow clone copies every field, so the product, work order and other
			// references point to the same objects as in the source, while quantities and flags
			// are copied by value.
			WorkOrderLine copy = (WorkOrderLine) super.clone();
			// The new lists hold the same element objects: adding or removing an emblem on the
			// copy leaves the source list alone, but editing an emblem shows in both.
			copy.allEmblems = allEmblems != null ? new ArrayList<>(allEmblems) : null;
			copy.allWorkOrderLineModification = allWorkOrderLineModification != null ? new ArrayList<>(allWorkOrderLineModification) : null;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Wrapped in an unchecked exception so callers of makeCopy need not handle it.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// The same instance is always equal, even when it is not stored.
		if (this == obj) {
			return true;
		}
		// instanceof is false for null and true for subclasses, so a subclass instance with the
		// same positive ID is equal here too.
		if (!(obj instanceof WorkOrderLine)) {
			return false;
		}
		// objects not stored yet (ID -1) are equal only to themselves
		return getID() > 0 && getID() == ((WorkOrderLine) obj).getID();
	}

	@Override
	public int hashCode() {
		// Matches equals: two lines loaded with ID 42 both hash to Long.hashCode(42), while
		// unstored lines hash by identity, just as they compare. A line put in a hashed collection
		// before its ID turns positive gets another hash afterwards and is then not found there.
		return getID() > 0 ? Long.hashCode(getID()) : System.identityHashCode(this);
	}
}
