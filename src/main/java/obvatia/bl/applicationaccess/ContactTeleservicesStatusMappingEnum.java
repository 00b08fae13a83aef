package obvatia.bl.applicationaccess;

/**
 * Maps the status codes of the service requests of the teleservices system to the statuses of a
 * contact: 1 new, 2 follow up, 3 in progress, 6 closed. Codes are compared trimmed and without
 * regard to case; an unknown or missing code counts as new.
 */
public enum ContactTeleservicesStatusMappingEnum {

	NEW("NEW", 1),
	OPEN("OPEN", 1),
	UNRESOLVED("UNRESOLVED", 1),
	WAITING("WAITING", 2),
	/**
	 * Codes are held with single spaces, the form the input is normalized to. A code with an
	 * underscore, a hyphen or a double space would never match.
	 */
	FOLLOW_UP("FOLLOW UP", 2),
	PENDING("PENDING", 2),
	IN_PROGRESS("IN PROGRESS", 3),
	UPDATED("UPDATED", 3),
	SOLVED("SOLVED", 6),
	RESOLVED("RESOLVED", 6),
	CLOSED("CLOSED", 6),
	COMPLETED("COMPLETED", 6),
	CANCELLED("CANCELLED", 6);

	/**
	 * Returned for null and for any code that matches no constant.
	 */
	private static final int ABS_STATUS_NEW = 1;

	private final String teleservicesStatusCode;

	private final int absContactStatus;

	ContactTeleservicesStatusMappingEnum(String teleservicesStatusCode, int absContactStatus) {
		this.teleservicesStatusCode = teleservicesStatusCode;
		this.absContactStatus = absContactStatus;
	}

	/**
	 * The contact status for the status code of the teleservices system (underscores and hyphens
	 * count as spaces).
	 */
	public static int getAbsContactStatus(String teleservicesStatusCode) {
		if (teleservicesStatusCode == null) {
			return ABS_STATUS_NEW;
		}
		// For example, " in_progress " becomes "in progress", which matches IN_PROGRESS and gives
		// 3. "Follow-Up" becomes "Follow Up", which gives 2.
		String code = teleservicesStatusCode.trim().replace('_', ' ').replace('-', ' ').replaceAll("\\s+", " ");
		// The codes are all distinct, so the order of the constants does not change the result.
		for (ContactTeleservicesStatusMappingEnum mapping : values()) {
			if (mapping.teleservicesStatusCode.equalsIgnoreCase(code)) {
				return mapping.absContactStatus;
			}
		}
		return ABS_STATUS_NEW;
	}
}
