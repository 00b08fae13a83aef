package obvatia.bl.applicationaccess;

/**
 * Dialogs that the server itself needs to know, by their code in DIALOGS.
 */
public enum DialogEnum {

	/**
	 * Each code must equal a code in DIALOGS. Dialogs compares codes with equals, so case counts.
	 */
	DASHBOARD("Dashboard"),
	EXTENDED_WEARER_SEARCH("ExtendedWearerSearch"),
	CLIENT_SWITCHBOARD("ClientSwitchboard"),
	DEPARTMENT_SWITCHBOARD("DepartmentSwitchboard");

	private final String code;

	DialogEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
