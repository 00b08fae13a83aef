package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A mat carry unit on a route control as the route control shows it: the ID of the route control,
 * the code and type of the container, its usage, status and the reason it was not confirmed, and
 * the number and weight of the items in it.
 */
public class RouteControlContainerInfoDTO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String idCode;

	private String type;

	private int usage;

	private int status;

	private String reasonCode;

	private int noOfItems;

	private double weight;

	public RouteControlContainerInfoDTO() {
		this(-1L);
	}

	/**
	 * The ID given here is that of the route control, not of the container; idCode names the
	 * container.
	 */
	public RouteControlContainerInfoDTO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		idCode = null;
		type = null;
		usage = 0;
		status = 0;
		reasonCode = null;
		noOfItems = 0;
		weight = 0;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getNoOfItems() {
		return noOfItems;
	}

	public void setNoOfItems(int noOfItems) {
		this.noOfItems = noOfItems;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
