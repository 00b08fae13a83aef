/*
 * Adds the code, description and PO number of a cost center to the fields GatewayRequestDTO holds.
 * The three strings are stored and returned as given, with no trimming or validation.
 */
package obvatia.rest.dtos.gateway;

/**
 * Request to add or update a cost center of a customer.
 */
public class CostCenterRequestDTO extends GatewayRequestDTO {

	private String code;
	private String description;
	private String poNumber;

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

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}
}
