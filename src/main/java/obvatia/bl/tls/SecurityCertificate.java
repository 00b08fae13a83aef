/*
 * Holds one X.509 certificate as a persistent object; both constructors clear it to null through
 * fillDefaultValues, and the setter replaces it as given.
 */
package obvatia.bl.tls;

import obvatia.bl.PersistentObject;

import java.security.cert.X509Certificate;

/**
 * An X.509 certificate the server keeps for its TLS connections.
 */
public class SecurityCertificate extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private X509Certificate certificate;

	public SecurityCertificate() {
		super();
		fillDefaultValues();
	}

	public SecurityCertificate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Stays null until setCertificate is called.
		certificate = null;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}
}
