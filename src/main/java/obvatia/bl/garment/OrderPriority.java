package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

/**
 * A priority of orders of one order type (work orders, purchase orders), with descriptions per
 * language: its code, its place in the order of the priorities of the type, the colour orders of
 * it are shown in, and for purchase orders the purchase category that the authorisations of
 * employees refer to. One active priority of a type is its default.
 */
public class OrderPriority extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The type of orders a priority belongs to, by the ID stored with the priority.
	 */
	public enum OrderType {

		/**
		 * These numbers are the IDs stored with each priority and byId maps them back, so changing
		 * one breaks priorities already stored.
		 */
		WORKORDER(1), PURCHASEORDER(2);

		private final int id;

		OrderType(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * @return the order type with the given ID
		 * @throws IllegalArgumentException when there is none
		 */
		public static OrderType byId(long id) {
			for (OrderType type : values()) {
				if (type.id == id) {
					return type;
				}
			}
			// An ID of neither type fails here instead of falling back to a default type.
			throw new IllegalArgumentException("Unknown order type " + id);
		}
	}

	private OrderType orderType;

	private String priorityCode;

	/**
	 * The place of the priority in the order of the priorities of its type.
	 */
	private short sequenceNumber;

	private String priorityColor;

	private boolean active;

	private boolean defaultPriority;

	/**
	 * Used for purchase orders, where employee authorisations refer to it; 0 until set.
	 */
	private int purchaseCategory;

	public OrderPriority() {
		super();
		fillDefaultValues();
	}

	public OrderPriority(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new priority is an active work order priority that is not the default, so a purchase
		// order priority must have its type set.
		orderType = OrderType.WORKORDER;
		priorityCode = null;
		sequenceNumber = 0;
		priorityColor = null;
		active = true;
		defaultPriority = false;
		purchaseCategory = 0;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public String getPriorityCode() {
		return priorityCode;
	}

	public void setPriorityCode(String priorityCode) {
		this.priorityCode = priorityCode;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getPriorityColor() {
		return priorityColor;
	}

	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(boolean defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	public int getPurchaseCategory() {
		return purchaseCategory;
	}

	public void setPurchaseCategory(int purchaseCategory) {
		this.purchaseCategory = purchaseCategory;
	}
}
