/*
 * Declares two calls of a mobile client: a web user logs in with app version, credentials and
 * device UID, then retrieves a client item by ID code.
 */
package obvatia.bl.webservices.si;

import obvatia.dto.si.SIClientItemDTO;
import obvatia.dto.si.SIWebUserDTO;

/**
 * Web services of the SITag mobile app.
 */
public interface ISITagMobileWS {
	SIWebUserDTO loginWebUserSI(String appVersion, String webUserLoginName, String webUserPassword, String deviceUID)
			throws Exception;

	SIClientItemDTO retrieveClientItem(long webUserID, String idCode, String versionNumber, String deviceUID)
			throws Exception;
}
