package obvatia.proxy;

/**
 * The mobile apps that call the server: RA (route assistant) and ECA (exchange cart assistant).
 */
public enum MobileAppCode {
	/**
	 * The constant names are the codes, so renaming one changes its code.
	 */
	RA,
	ECA
}
