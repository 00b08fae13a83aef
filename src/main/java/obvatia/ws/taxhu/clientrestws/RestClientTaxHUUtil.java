package obvatia.ws.taxhu.clientrestws;

/**
 * Some functions for REST Client
 * 
 *
 */
public class RestClientTaxHUUtil {
	
	/**
	 * Always returns false, which turns off error detection in RestClientTaxHUErrorHandler.
	 */
	public static boolean isError() {
		return false;
	}

	
}
