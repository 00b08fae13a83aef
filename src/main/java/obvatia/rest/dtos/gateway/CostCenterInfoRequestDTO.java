package obvatia.rest.dtos.gateway;

import java.util.List;

/**
 * Request for the cost centers of a customer, optionally one code, with the field categories to return.
 */
public class CostCenterInfoRequestDTO extends GatewayRequestDTO {

	/**
	 * When null, the request asks for every cost center of the customer instead of one.
	 */
	private String costCenterCode;
	private List<String> fields;

	public String getCostCenterCode() {
		return costCenterCode;
	}

	public void setCostCenterCode(String costCenterCode) {
		this.costCenterCode = costCenterCode;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}
}
