package obvatia.rest.dtos;

/**
 * Token settings the API gateway needs to check the JWTs this server issues.
 */
public class GatewayConfiguration {

	/**
	 * The algorithm the secret is used with to sign and check the tokens.
	 */
	private String algorithm;
	/** Token validity in seconds. */
	private long validity;
	/**
	 * Shared with the gateway so it can check the tokens; it should not be logged or shown.
	 */
	private String secret;

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public long getValidity() {
		return validity;
	}

	public void setValidity(long validity) {
		this.validity = validity;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
