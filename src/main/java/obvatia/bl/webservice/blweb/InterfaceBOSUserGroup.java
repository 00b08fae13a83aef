/*
 * Handles one user group request keyed by group name, and the header's transaction type picks add,
 * update, delete or retrieve. processUserGroup looks the name up through findUserGroup and copies
 * the request's optional fields through fillFromRequest. It then creates, stores or loads the
 * group through pdUserGroup and answers the XML of that one group. getUserGroup rejects a missing
 * group in the modes that need an existing one. Each outcome commits or rolls back the
 * transaction, and the finally block then hands the codes and response to
 * setWebServiceLogAndMessageResponse.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessUserGroup;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.usergrouprequest.UserGroupRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the user groups (function USERGROUP): adds or changes a user group named by its
 * group name with the settings of the request, makes it inactive (remove) or retrieves it with the
 * business units it may use.
 */
@Service
@Scope("prototype")
public class InterfaceBOSUserGroup extends InterfaceBOSGenericUserMaintenance {

	/**
	 * Errors raised in the try body do not leave the method. They become the error code and detail
	 * that are logged, and the returned response stays empty unless the log step below fills it.
	 */
	@AbsTransactional(doCommit = true)
	public String processUserGroup(Session session, UserGroupRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// A missing or blank group name fails with ABS007 before any lookup, so findUserGroup
			// never receives null.
			if (request.getGroupName() == null || request.getGroupName().trim().isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<GroupName>");
			}
			// Null means no group has this name. Whether that is an error depends on the branch
			// taken below.
			UserGroup userGroup = findUserGroup(request.getGroupName());
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			ArrayList<UserGroup> result = new ArrayList<>();
			// Add mode always tries to create. Create-or-update mode creates only when the lookup
			// found nothing and otherwise falls through to the update branch, so an existing name
			// takes the update path.
			if (isAddModeOnly(header) || (createOrUpdate && userGroup == null)) {
				// This can only be true in add-only mode, where a name that is already taken fails
				// with ABS001.
				if (userGroup != null) {
					throw new ABSWebServiceException("ABS001", null, "<GroupName>");
				}
				userGroup = new UserGroup();
				userGroup.setGroupName(request.getGroupName());
				// A new group starts active, but fillFromRequest runs after this line, so an
				// explicit Active=false in the request still wins.
				userGroup.setActive(true);
				fillFromRequest(userGroup, request);
				// When the request has no description, the group name is also used as the
				// description.
				if (userGroup.getDescription() == null) {
					userGroup.setDescription(request.getGroupName());
				}
				pdUserGroup.create(userGroup);
			} else if (isUpdateModeOnly(header) || createOrUpdate) {
				// Update needs an existing group. Only the fields the request sets overwrite the
				// values loaded by the lookup.
				userGroup = getUserGroup(userGroup);
				fillFromRequest(userGroup, request);
				pdUserGroup.store(userGroup);
			} else if (isDeleteModeOnly(header)) {
				userGroup = getUserGroup(userGroup);
				// Delete keeps the row and only marks the group inactive.
				userGroup.setActive(false);
				pdUserGroup.store(userGroup);
			} else if (isRetrieveModeOnly(header)) {
				userGroup = getUserGroup(userGroup);
				// Retrieve fully loads the group, beyond the info that findUserGroup loaded,
				// before it is converted.
				pdUserGroup.load(userGroup);
			} else {
				// Any transaction type not matched above is refused with ABS006.
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			result.add(userGroup);
			response = ProcessUserGroup.convertToXML(result);
			// The commit comes after the XML is built, so a conversion failure rolls the change
			// back.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			// The exception's message is the error code; the detail is carried separately.
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// With the web-service log on, an empty response is replaced by the XML of an empty
			// result so the log still gets a document. A failure at this point is only logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessUserGroup.convertToXML(null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Any failure of the ID lookup, a missing row included, is read as "no such group" and gives
	 * null. A found ID is then loaded with its basic info.
	 */
	private UserGroup findUserGroup(String groupName) throws ServerArchipelException {
		long id;
		try {
			id = HelperService.getIDByCode("USERGROUP", "GROUPNAME", "USERGROUP_ID", groupName);
		} catch (Exception ex) {
			return null;
		}
		UserGroup userGroup = new UserGroup(id);
		pdUserGroup.loadInfo(userGroup);
		return userGroup;
	}

	/**
	 * Null becomes ABS002; any other group is returned unchanged.
	 */
	private static UserGroup getUserGroup(UserGroup userGroup) throws ServerArchipelException {
		if (userGroup == null) {
			throw new ABSWebServiceException("ABS002", null, "<GroupName>");
		}
		return userGroup;
	}

	/**
	 * Copies the settings the request holds; a minimum password length must be positive.
	 */
	private static void fillFromRequest(UserGroup userGroup, UserGroupRequest request) throws ServerArchipelException {
		// Each field is copied only when the request sets it, so absent elements leave the current
		// value untouched.
		if (request.getDescription() != null) {
			userGroup.setDescription(request.getDescription());
		}
		if (request.isActive() != null) {
			userGroup.setActive(request.isActive().booleanValue());
		}
		if (request.getRemark() != null) {
			userGroup.setRemark(request.getRemark());
		}
		if (request.isSingleTask() != null) {
			userGroup.setSingleTask(request.isSingleTask().booleanValue());
		}
		if (request.isContactManagerActive() != null) {
			userGroup.setContactManagerActive(request.isContactManagerActive().booleanValue());
		}
		if (request.isMultipleLoginAllowedCheck() != null) {
			userGroup.setMultipleLoginAllowed(request.isMultipleLoginAllowedCheck().booleanValue());
		}
		if (request.isPassWordChangeAllowedFromMenu() != null) {
			userGroup.setPasswordChangeAllowed(request.isPassWordChangeAllowedFromMenu().booleanValue());
		}
		if (request.getPassWordRequired() != null) {
			// The element is numeric, and only 1 means required. For example, 0 or 2 both store
			// "not required".
			userGroup.setPasswordRequired(request.getPassWordRequired().intValue() == 1);
		}
		if (request.getMinPassWordLength() != null) {
			// For example, a minimum length of 0 fails with ABS005, while 1 or more is stored as
			// given.
			if (request.getMinPassWordLength().intValue() < 1) {
				throw new ABSWebServiceException("ABS005", null, "<MinPassWordLength>");
			}
			userGroup.setMinPasswordLength(request.getMinPassWordLength().intValue());
		}
		if (request.isNoAccessInvoicedTillDate() != null) {
			userGroup.setInvoicedTillDate(request.isNoAccessInvoicedTillDate().booleanValue());
		}
	}
}
