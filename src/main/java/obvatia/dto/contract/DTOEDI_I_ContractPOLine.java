package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A line of an imported contract purchase order awaiting import: the item number of the order,
 * the product it maps to, its service type, quantity and price.
 */
public class DTOEDI_I_ContractPOLine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The item number as the order gives it. The abssolute fields hold the product it maps to.
	 */
	private String uspsProductCode;

	private String abssoluteProductCode;

	private String abssoluteProductDesc;

	private int serviceType;

	/**
	 * This is a primitive, so a line without a quantity reads as 0.
	 */
	private int quantity;

	private double price;

	public String getUspsProductCode() {
		return uspsProductCode;
	}

	public void setUspsProductCode(String uspsProductCode) {
		this.uspsProductCode = uspsProductCode;
	}

	public String getAbssoluteProductCode() {
		return abssoluteProductCode;
	}

	public void setAbssoluteProductCode(String abssoluteProductCode) {
		this.abssoluteProductCode = abssoluteProductCode;
	}

	public String getAbssoluteProductDesc() {
		return abssoluteProductDesc;
	}

	public void setAbssoluteProductDesc(String abssoluteProductDesc) {
		this.abssoluteProductDesc = abssoluteProductDesc;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
