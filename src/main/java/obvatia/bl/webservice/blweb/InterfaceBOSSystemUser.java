/*
 * Changes or reports the state of one system user named in the request, according to the header's
 * mode. The name is checked and looked up first. Then the lock-out and active flags are written,
 * the user is deactivated, or nothing is changed, and the user's state is returned as XML. An
 * unsupported mode is rejected only after the lookup, so a missing or unknown name is reported
 * first. Errors roll back the transaction and are returned as an error code rather than thrown.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessSystemUser;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.systemuserrequest.SystemUserRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the state of a system user (function SYSTEMUSER): update unlocks or locks out and
 * activates or deactivates the user named in the request, remove deactivates it; every mode answers
 * the name, lock-out and active state of the user.
 */
@Service
@Scope("prototype")
public class InterfaceBOSSystemUser extends InterfaceBOSGenericUserMaintenance {

	/**
	 * Returns the XML answer, or an empty string after an error, because no empty answer is
	 * generated here.
	 */
	@AbsTransactional(doCommit = true)
	public String processSystemUser(Session session, SystemUserRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// A blank name, including one of spaces only, fails with ABS007.
			if (request.getUserName() == null || request.getUserName().trim().isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<UserName>");
			}
			SysUserProfile sysUser = validateSystemUser(request.getUserName());
			// A user with an ID of zero or less counts as unknown and fails with ABS002.
			if (sysUser.getID() <= 0) {
				throw new ABSWebServiceException("ABS002", null, "<UserName>");
			}
			if (isUpdateModeOnly(header) || isCreateOrUpdateModeOnly(header)) {
				// A flag missing from the request keeps its stored value.
				if (request.isLockedOut() != null) {
					sysUser.setLockedOut(request.isLockedOut().booleanValue());
				}
				if (request.isActive() != null) {
					sysUser.setActive(request.isActive().booleanValue());
				}
				pdSysUserProfile.store(sysUser);
			} else if (isDeleteModeOnly(header)) {
				// Remove only sets the user inactive; the user is kept and its lock-out flag is
				// left as it is.
				sysUser.setActive(false);
				pdSysUserProfile.store(sysUser);
			} else if (!isRetrieveModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			response = ProcessSystemUser.convertToXML(sysUser);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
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
			// A failure to write the log is only logged, so the response is still returned.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
