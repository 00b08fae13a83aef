/*
 * Holds a flat set of primitive values about a work order, its line, the wearer inventory, the
 * product and the customer, gathered for scanning a unique item. Every field is a primitive, so
 * nothing can be null: unset IDs and counters read 0 and the two flags read false. It only stores
 * and returns values and enforces no ranges or relations between them.
 */
package obvatia.bl.wof;

/**
 * DTO with all required primitive data required for scanning an item
 */
public class InfoDataForScanUniqueItemDTO {

	/* *****************************************
	 * Data
	 * *****************************************
	 */

	private long workOrderId;
	/**
	 * The keys are longs, so 0 is the only sign that a value was never set, with no -1 marker like
	 * the one in UniqueItemValidationDTO.
	 */
	private long woProcessingStockroomId;
	private boolean replacementWo;
	private long workOrderLineReasonCodeId;
	private long wearerInventoryId;
	/**
	 * The five wearerInventory ints are stored independently, and nothing here ties one to
	 * another, for example the free-of-charge count to its maximum.
	 */
	private int wearerInventoryFreeOfCharge;
	private int wearerInventoryMaxFreeOfCharge;
	private int wearerInventoryCircInventory;
	private int wearerInventoryNumberOfSubstitutes;
	private int wearerInventoryMaxInventory;
	private long productId;
	/**
	 * workOrderOrigin and wolReasoncodeInventoryTrigger are raw int codes, and this class gives
	 * them no named constants or checks.
	 */
	private int workOrderOrigin;
	private long customerId;
	private int wolReasoncodeInventoryTrigger;
	/**
	 * Starts as false, like replacementWo, and only setPlpcAutomaticSales changes it.
	 */
	private boolean plpcAutomaticSales;

	/* Constructors */
	public InfoDataForScanUniqueItemDTO() {
	}

	/* *****************************************
	 * Getters and setters
	 * *****************************************
	 */
	public long getWorkOrderId() {
		// Each getter returns the stored primitive by value, so a caller cannot change the DTO
		// through it.
		return this.workOrderId;
	}

	public void setWorkOrderId(long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public long getWoProcessingStockroomId() {
		return this.woProcessingStockroomId;
	}

	public void setWoProcessingStockroomId(long woProcessingStockroomId) {
		this.woProcessingStockroomId = woProcessingStockroomId;
	}

	public boolean isReplacementWo() {
		return this.replacementWo;
	}

	public void setReplacementWo(boolean replacementWo) {
		this.replacementWo = replacementWo;
	}

	public long getWorkOrderLineReasonCodeId() {
		return this.workOrderLineReasonCodeId;
	}

	public void setWorkOrderLineReasonCodeId(long workOrderLineReasonCodeId) {
		this.workOrderLineReasonCodeId = workOrderLineReasonCodeId;
	}

	public long getWearerInventoryId() {
		return this.wearerInventoryId;
	}

	public void setWearerInventoryId(long wearerInventoryId) {
		this.wearerInventoryId = wearerInventoryId;
	}

	public int getWearerInventoryFreeOfCharge() {
		return this.wearerInventoryFreeOfCharge;
	}

	public void setWearerInventoryFreeOfCharge(int wearerInventoryFreeOfCharge) {
		this.wearerInventoryFreeOfCharge = wearerInventoryFreeOfCharge;
	}

	public int getWearerInventoryMaxFreeOfCharge() {
		return this.wearerInventoryMaxFreeOfCharge;
	}

	public void setWearerInventoryMaxFreeOfCharge(int wearerInventoryMaxFreeOfCharge) {
		this.wearerInventoryMaxFreeOfCharge = wearerInventoryMaxFreeOfCharge;
	}

	public int getWearerInventoryCircInventory() {
		return this.wearerInventoryCircInventory;
	}

	public void setWearerInventoryCircInventory(int wearerInventoryCircInventory) {
		this.wearerInventoryCircInventory = wearerInventoryCircInventory;
	}

	public int getWearerInventoryNumberOfSubstitutes() {
		return this.wearerInventoryNumberOfSubstitutes;
	}

	public void setWearerInventoryNumberOfSubstitutes(int wearerInventoryNumberOfSubstitutes) {
		this.wearerInventoryNumberOfSubstitutes = wearerInventoryNumberOfSubstitutes;
	}

	public int getWearerInventoryMaxInventory() {
		return this.wearerInventoryMaxInventory;
	}

	public void setWearerInventoryMaxInventory(int wearerInventoryMaxInventory) {
		this.wearerInventoryMaxInventory = wearerInventoryMaxInventory;
	}

	public long getProductId() {
		return this.productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public int getWorkOrderOrigin() {
		return this.workOrderOrigin;
	}

	public void setWorkOrderOrigin(int workOrderOrigin) {
		this.workOrderOrigin = workOrderOrigin;
	}

	public long getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public int getWolReasoncodeInventoryTrigger() {
		return this.wolReasoncodeInventoryTrigger;
	}

	public void setWolReasoncodeInventoryTrigger(int wolReasoncodeInventoryTrigger) {
		this.wolReasoncodeInventoryTrigger = wolReasoncodeInventoryTrigger;
	}

	/**
	 * @return the plpcAutomaticSales
	 */
	public boolean isPlpcAutomaticSales() {
		return this.plpcAutomaticSales;
	}

	/**
	 * @param plpcAutomaticSales the plpcAutomaticSales to set
	 */
	public void setPlpcAutomaticSales(boolean plpcAutomaticSales) {
		this.plpcAutomaticSales = plpcAutomaticSales;
	}

}
