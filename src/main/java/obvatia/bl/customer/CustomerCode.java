package obvatia.bl.customer;

/**
 * The short names of the companies that use the program, as the database settings hold them in
 * their code; some behaviour is particular to one of them.
 */
public enum CustomerCode {

	/**
	 * Each code equals its constant's name, so name() and getCode() agree.
	 */
	ANG("ANG"),
	BDE("BDE"),
	BNL("BNL"),
	CLU("CLU"),
	LLG("LLG"),
	SGS("SGS"),
	SMG("SMG");

	private final String code;

	CustomerCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
