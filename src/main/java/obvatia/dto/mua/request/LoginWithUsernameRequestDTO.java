package obvatia.dto.mua.request;

import java.io.Serializable;

/**
 * A login to the My Uniform Assistant with the e-mail address and password of the wearer.
 */
public class LoginWithUsernameRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class comment calls this the e-mail address; no format check is made here.
	 */
	private String username;

	private String password;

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
}
