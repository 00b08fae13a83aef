/*
 * Holds the raw string that the UpdateConnector Execute call returns.
 */
package obvatia.ws;

public class AfasUpdateConnectorResponse {

	private String executeResult;

	public void setExecuteResult(String executeResult) {
		this.executeResult = executeResult;
	}

	public String getExecuteResult() {
		return executeResult;
	}
	
}
