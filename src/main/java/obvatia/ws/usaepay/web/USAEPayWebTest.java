/*
 * Manual check that calls the eBiz service directly with fixed credential strings, fetches
 * customer 13284 and prints the first and last name. It builds the service with the no-argument
 * constructor rather than the classpath WSDL that the client uses.
 */
package obvatia.ws.usaepay.web;

import soap.servicemodel.ebizcharge.Customer;
import soap.servicemodel.ebizcharge.EBizService;
import soap.servicemodel.ebizcharge.IeBizService;
import soap.servicemodel.ebizcharge.SecurityToken;

public class USAEPayWebTest {

	private static String testWebService() {
	    try {
	        EBizService service = new EBizService();
	        IeBizService ieBizService = service.getEBizService();
	        SecurityToken securityToken = new SecurityToken();
	        securityToken.setSecurityId("YOUR_SECURITY_ID");
	        securityToken.setUserId("YOUR_USER_ID");
	        securityToken.setPassword("YOUR_PASSWORD");
	        Customer customer = ieBizService.getCustomer(securityToken, "13284", null);
	        System.out.println(customer.getFirstName() + " " + customer.getLastName());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    // Always returns null; errors are only printed.
	    return null;
	  }
	  
	  public static void main(String[] args) {
		  testWebService();
	  }

	
}
