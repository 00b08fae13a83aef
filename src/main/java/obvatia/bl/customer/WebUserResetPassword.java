package obvatia.bl.customer;

/**
 * The token a web user got to reset a forgotten password (row of WEBUSERRESETPASSWORD, keyed by
 * the web user). It is the web user itself with the token, so the ID is the web user's ID.
 */
public class WebUserResetPassword extends WEBUser {

	private static final long serialVersionUID = 1L;

	private String token;

	public WebUserResetPassword() {
		this(-1L);
	}

	public WebUserResetPassword(long webUserID) {
		super(webUserID);
		token = null;
	}

	@Override
	public void fillDefaultValues() {
		// This runs from the WEBUser constructor before this class's constructor body. Calling
		// super first keeps the user defaults.
		super.fillDefaultValues();
		token = null;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
