/*
 * Authenticates a mobile-app web user and looks up unique residential items for a scanned ID code,
 * and each call returns a DTO whose error code carries the outcome instead of throwing for
 * business failures. The login checks run in a fixed order and stop at the first failure. Only a
 * login that passes all of them writes a portal event and updates the device's phone ID. Item
 * retrieval logs a scan event before the lookup, then reports OK with the items or WU006 when none
 * are found.
 */
package obvatia.bl.webservices.si;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.WebEventType;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDWebPortalEvent;
import obvatia.dal.customer.IPDWEBUser;
import obvatia.dal.customer.IPDWEBUserCustomer;
import obvatia.dal.pwb.IPDUniqueResidentialItem;
import obvatia.dto.si.SIClientItemDTO;
import obvatia.dto.si.SIUniqueResidentialItemDTO;
import obvatia.dto.si.SIWebUserDTO;
import obvatia.util.ABSCripto;
import obvatia.util.ABSEncryption;
import obvatia.util.ABSEncryptionFactory;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This is the actual service for the SITag Mobile App
 *
 */
@Service
@Scope(value = "prototype")
public class SITagMobileWS implements ISITagMobileWS, MethodObject {

	/* *****************************************
	 * Dependencies
	 * *****************************************
	 */

	private IPDUniqueResidentialItem pdUniqueResidentialItem;

	private IPDWEBUser pdWebUser;

	private IPDWEBUserCustomer pdWebUserCustomer;

	private IPDWebPortalEvent pdWebPortalEvent;

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public SIWebUserDTO loginWebUserSI(String appVersion, String webUserLoginName, String webUserPassword, String deviceUID) throws Exception {
		// Returned on every path, but failures set only its error code, so the user ID and
		// customer count keep their defaults unless the login reaches the end.
		SIWebUserDTO responseDTO = new SIWebUserDTO();

		// Check if the web user login name exists
		WEBUser webUser = null;
		webUser = this.pdWebUser.getWebUserSILogin(webUserLoginName);
		if (webUser == null) {
			responseDTO.setErrorCode("WU001");
			return responseDTO;
		}

		// Check if password is correct
		ABSEncryption absEncryption = new ABSEncryptionFactory().getABSEncryption(webUser.getPasswordEncryption());
		// The supplied password goes through ABSCripto.decryptPassword before verification, and
		// the encryption scheme is picked per user. Because this check comes before the active and
		// read-only checks, a wrong password on an inactive account reports WU005, not WU002.
		if (!absEncryption.verify(ABSCripto.decryptPassword(webUserPassword), webUser.getEncryptedPassword(), webUser.getID())) {
			responseDTO.setErrorCode("WU005");
			return responseDTO;
		}

		// Check if active
		if (!webUser.isActive()) {
			responseDTO.setErrorCode("WU002");
			return responseDTO;
		}

		// Reject read-only users
		if (webUser.isReadOnly()) {
			responseDTO.setErrorCode("WU003");
			return responseDTO;
		}

		List<Long> webUserCustomerIDs = this.pdWebUserCustomer.getWebUserCustomerIDs(webUser.getID());

		// A null list and an empty list are treated alike, so a user with no linked customers gets
		// WU004.
		if (webUserCustomerIDs == null || webUserCustomerIDs.isEmpty()) {
			responseDTO.setErrorCode("WU004");
			return responseDTO;
		}

		// Add the web portal event and other data
		this.pdWebPortalEvent.createWebPortalEventForSITagMobileApp(webUser.getID(), WebEventType.SITAG_MOBILE_LOGIN, "Login");
		responseDTO.setWebUserID(webUser.getID());
		// The count is the size of the returned list, so a user linked to three customers gets 3.
		responseDTO.setNrOfCustomers(webUserCustomerIDs.size());
		responseDTO.setAbsInterfaceVersion("1");

		// update the phone Id for this web user
		this.pdWebUser.updatePhoneId(webUser.getID(), deviceUID, false, false);
		responseDTO.setErrorCode("OK");
		return responseDTO;
	}

	@Override
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public SIClientItemDTO retrieveClientItem(long webUserID, String idCode, String versionNumber, String deviceUID) throws Exception {
		SIClientItemDTO clientItemDTO = new SIClientItemDTO();

		// Create the web portal event
		this.pdWebPortalEvent.createWebPortalEventForSITagMobileApp(webUserID, WebEventType.SITAG_MOBILE_IDCODE_SCAN, "ID Code Scan:" + idCode);

		// Retrieve unique residential items
		List<SIUniqueResidentialItemDTO> unqResItems = this.pdUniqueResidentialItem.retrieveUniqueResItemsForSIApp(webUserID, idCode);

		// Null and empty results both fall to WU006, and the scan event above is written in either
		// case.
		if (unqResItems != null && !unqResItems.isEmpty()) {
			// Set unique residential items
			clientItemDTO.setUniqueResidentialItems(unqResItems);

			// Set error code ok
			clientItemDTO.setErrorCode("OK");
		} else {
			// if no unique items for this code
			clientItemDTO.setErrorCode("WU006");
		}

		return clientItemDTO;

	}

}
