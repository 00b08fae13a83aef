/*
 * A persistent record of the service URL, username, password and merchant ID a plant uses for
 * payments, with no behaviour beyond accessors. Both constructors call fillDefaultValues, so every
 * field starts null and each must be set before the values can be used; the setters take any
 * string without checking it.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The credentials of a plant (whose ID it has) at its payment service.
 */
public class PlantPaymentCredentials extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String url;

	private String username;

	private String password;

	private String merchantID;

	public PlantPaymentCredentials() {
		super();
		fillDefaultValues();
	}

	public PlantPaymentCredentials(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		url = null;
		username = null;
		password = null;
		merchantID = null;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
}
