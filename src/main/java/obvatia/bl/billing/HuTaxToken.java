package obvatia.bl.billing;

import java.util.Date;

/**
 * The exchange token of the web service of the Hungarian tax authority: the decoded token an
 * invoice request carries, and the time it is valid.
 */
public class HuTaxToken extends BasicResponseTaxHU {

	private static final long serialVersionUID = 1L;

	private String decodedToken;

	private Date tokenValidityFrom;

	private Date tokenValidityTo;

	public HuTaxToken() {
		super();
		fillDefaultValues();
	}

	/**
	 * Resets the inherited response fields first, then clears the token and both validity dates.
	 * With only a no-argument constructor, every token starts empty.
	 */
	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		decodedToken = null;
		tokenValidityFrom = null;
		tokenValidityTo = null;
	}

	public String getDecodedToken() {
		return decodedToken;
	}

	public void setDecodedToken(String decodedToken) {
		this.decodedToken = decodedToken;
	}

	public Date getTokenValidityFrom() {
		return tokenValidityFrom;
	}

	public void setTokenValidityFrom(Date tokenValidityFrom) {
		this.tokenValidityFrom = tokenValidityFrom;
	}

	public Date getTokenValidityTo() {
		return tokenValidityTo;
	}

	public void setTokenValidityTo(Date tokenValidityTo) {
		this.tokenValidityTo = tokenValidityTo;
	}
}
