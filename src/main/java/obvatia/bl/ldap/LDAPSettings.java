/*
 * A plain data holder for the directory connection settings: both constructors reset every field
 * through fillDefaultValues, and the getters and setters read and write the fields with no checks
 * or conversions.
 */
package obvatia.bl.ldap;

import obvatia.bl.PersistentObject;

/**
 * The settings of the LDAP directory users log in against (kept as one row): its host and port,
 * domain names, group to search, login and directory type and the account used to bind.
 */
public class LDAPSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String hostname;

	private int portnumber;

	private String domain;

	private String fqDomainName;

	private String groupSearchName;

	private int loginType;

	private int LDAPType;

	private String rdnAttribute;

	private String bindUsername;

	private String bindPassword;

	public LDAPSettings() {
		super();
		// Runs in both constructors, so an object made with only an ID still holds the defaults,
		// not any stored values.
		fillDefaultValues();
	}

	public LDAPSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all ten fields, the bind account included, so calling it on an object already filled
	 * discards every setting it held.
	 */
	@Override
	public void fillDefaultValues() {
		hostname = null;
		// 389 is the well-known LDAP port; every other field starts as null or 0.
		portnumber = 389;
		domain = null;
		fqDomainName = null;
		groupSearchName = null;
		loginType = 0;
		LDAPType = 0;
		rdnAttribute = null;
		bindUsername = null;
		bindPassword = null;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPortnumber() {
		return portnumber;
	}

	public void setPortnumber(int portnumber) {
		// There is no range check: any int, including 0 or a negative, is stored as given.
		this.portnumber = portnumber;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getFqDomainName() {
		return fqDomainName;
	}

	public void setFqDomainName(String fqDomainName) {
		this.fqDomainName = fqDomainName;
	}

	public String getGroupSearchName() {
		return groupSearchName;
	}

	public void setGroupSearchName(String groupSearchName) {
		this.groupSearchName = groupSearchName;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLDAPType() {
		return LDAPType;
	}

	public void setLDAPType(int LDAPType) {
		this.LDAPType = LDAPType;
	}

	public String getRdnAttribute() {
		return rdnAttribute;
	}

	public void setRdnAttribute(String rdnAttribute) {
		this.rdnAttribute = rdnAttribute;
	}

	public String getBindUsername() {
		return bindUsername;
	}

	public void setBindUsername(String bindUsername) {
		this.bindUsername = bindUsername;
	}

	public String getBindPassword() {
		return bindPassword;
	}

	public void setBindPassword(String bindPassword) {
		// Kept as the String it is given; fillDefaultValues clears it back to null.
		this.bindPassword = bindPassword;
	}
}
