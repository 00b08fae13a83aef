/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): the merchant
 * credentials every call carries. The stand-in service (EBizService) answers locally; nothing is
 * sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

public class SecurityToken {

	String securityId;

	String userId;

	String password;

	public void setSecurityId(String securityId) {
		this.securityId = securityId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
