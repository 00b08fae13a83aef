/*
 * A persistent card payment settings record that holds two parallel credential sets, user,
 * password and security ID for live use and their test counterparts, alongside shared values such
 * as the source key, PIN code, client IP and test API. The int environment field is kept as a raw
 * number with no check here, so callers decide which set it selects. Both constructors reset every
 * field through fillDefaultValues, leaving all texts null and all numbers zero.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The credentials of a plant (whose ID it has) at the eBizCharge card gateway, for the live and
 * the test environment, and its surcharge and minimum payment settings.
 */
public class PlantCreditCardEBC extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain int selector between the environments; 0 after fillDefaultValues, and the setter
	 * enforces no range.
	 */
	private int environment;

	private String testApi;

	private String pinCode;

	private String sourceKey;

	private String clientIP;

	private String userID;

	private String password;

	private String securityID;

	/**
	 * The test user, password and security ID mirror the live fields above one for one, so
	 * changing one set leaves the other untouched.
	 */
	private String testUserID;

	private String testPassword;

	private String testSecurityID;

	/**
	 * All three amounts start at 0, and the setters accept any double without a range check, so a
	 * percentage like 3.5 and a cap like 25.0 are stored exactly as given.
	 */
	private double minPaymentAmount;

	private double surchargePercentage;

	private double maxSurchargeAmount;

	private String message;

	public PlantCreditCardEBC() {
		super();
		fillDefaultValues();
	}

	public PlantCreditCardEBC(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		environment = 0;
		testApi = null;
		pinCode = null;
		sourceKey = null;
		clientIP = null;
		userID = null;
		password = null;
		securityID = null;
		testUserID = null;
		testPassword = null;
		testSecurityID = null;
		minPaymentAmount = 0;
		surchargePercentage = 0;
		maxSurchargeAmount = 0;
		message = null;
	}

	public int getEnvironment() {
		return environment;
	}

	public void setEnvironment(int environment) {
		this.environment = environment;
	}

	public String getTestApi() {
		return testApi;
	}

	public void setTestApi(String testApi) {
		this.testApi = testApi;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSecurityID() {
		return securityID;
	}

	public void setSecurityID(String securityID) {
		this.securityID = securityID;
	}

	public String getTestUserID() {
		return testUserID;
	}

	public void setTestUserID(String testUserID) {
		this.testUserID = testUserID;
	}

	public String getTestPassword() {
		return testPassword;
	}

	public void setTestPassword(String testPassword) {
		this.testPassword = testPassword;
	}

	public String getTestSecurityID() {
		return testSecurityID;
	}

	public void setTestSecurityID(String testSecurityID) {
		this.testSecurityID = testSecurityID;
	}

	public double getMinPaymentAmount() {
		return minPaymentAmount;
	}

	public void setMinPaymentAmount(double minPaymentAmount) {
		this.minPaymentAmount = minPaymentAmount;
	}

	public double getSurchargePercentage() {
		return surchargePercentage;
	}

	public void setSurchargePercentage(double surchargePercentage) {
		this.surchargePercentage = surchargePercentage;
	}

	public double getMaxSurchargeAmount() {
		return maxSurchargeAmount;
	}

	public void setMaxSurchargeAmount(double maxSurchargeAmount) {
		this.maxSurchargeAmount = maxSurchargeAmount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
