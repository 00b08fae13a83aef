package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * A route as the bulk outscan by route shows it: the ID is that of the route, with its code and
 * description and the quantities its active stock deliveries request and have delivered.
 */
public class BulkPutUpRouteView extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * Requested and delivered are set on their own; nothing here ties delivered to requested.
	 */
	private int quantityRequested;

	private int quantityDelivered;

	public BulkPutUpRouteView() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the route's ID here; the view has no ID of its own.
	 */
	public BulkPutUpRouteView(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		quantityRequested = 0;
		quantityDelivered = 0;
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

	public int getQuantityRequested() {
		return quantityRequested;
	}

	public void setQuantityRequested(int quantityRequested) {
		this.quantityRequested = quantityRequested;
	}

	public int getQuantityDelivered() {
		return quantityDelivered;
	}

	public void setQuantityDelivered(int quantityDelivered) {
		this.quantityDelivered = quantityDelivered;
	}
}
