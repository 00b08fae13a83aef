package obvatia.dal;

import obvatia.bl.ServerConfig;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.AccessRightsViolation;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.DialogEnum;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDDialogs;
import obvatia.exceptions.AccessRightsViolationException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.Signature;
import org.springframework.stereotype.Component;

/**
 * Decides whether the current session may commit, based on the current dialog and the dialogs
 * opened read-only.
 */
@Component
public class CommitValidator implements IABSInjectable {

	private static final Logger logger = LogManager.getLogger ();
	private ABSResourceBundle res = ABSResourceBundle.getBundle ("ServerMessages_Res");
	private static final String ALLOW_COMMITS_IN_READ_ONLY_MODE = "AllowCommitsInReadOnlyMode";
	// The following contains method names for which committing in read-only mode is allowed.
	// If the name of the method within a given signature contains any of the strings defined here,
	// then this will be treated as allowed to commit.
	private static final String[] METHODS_ALLOWED_TO_COMMIT_IN_READ_ONLY_MODE = {
		"storeGridAndRelatedData",
		"updateLastUsedGridView",
		"registerFormName",
		"logAccessRightsViolation",
		"createReportParams",
		"storeClientInfoWorkstation",
		"updateWorkstationMenuSettings",
		"writeGeneralLogMessage",
		"innerUpdatePrintDate",
		"getWebUsersAndUpdateConvertedPassword",
		"exportToCSV",
		"sendInvoice",
		"sendAllInvoices",
		"innerFillTable",
		"fillTable",
		"createGridView",
		"storeGridView",
		"deleteGridView",
		"createViewFilter",
		"storeViewFilter",
		"deleteViewFilter",
		"createPrinterQueueRecord",
		"actionsAfterPrintLabelDirectly",
		"updateRouteListPrintedToYes",
		"updateRouteSettlementPrintedToYes",
		"updateEmailStatusForPackingNote",
		"sendDeliveryNotesByMail",
		"updateEmailCNTUsageReportForRouteAndRouteControl",
		"innerUpdateEmailStatusToSent"
	};
	
	/**
	 * Dialog codes treated as switchboards when listing read-only openings.
	 */
	private static final String[] SWITCHBOARD_DIALOG_CODES = {
		DialogEnum.DASHBOARD.getCode (),
		DialogEnum.EXTENDED_WEARER_SEARCH.getCode (),
		DialogEnum.CLIENT_SWITCHBOARD.getCode (),
		DialogEnum.DEPARTMENT_SWITCHBOARD.getCode ()
	};
	
	
	private ServerMgr serverMgr;
	private ApplicationAccessMgr applicationAccessMgr;
	private AppServerCache appServerCache;
	private IPDDialogs pdDialogs;


	/**
	 * Validates if user is allowed to commit modifications in its current dialog
	 * at this moment. It logs the violation and throws an AccessRightsViolationException in case the current dialog
	 * is missing or read-only and the called method is not allowed to commit in read-only mode,
	 * unless commits in read-only mode are enabled.
	 * 
	 * @param target The target of the attempted commit.
	 * @param signature The signature of the method.
	 * @param args The supplied arguments for the method call.
	 * @throws ServerArchipelException In case the commit is not allowed.
	 */
	public void checkUserAccessRightsOnCurrentDialog (Object target, Signature signature, Object[] args) throws ServerArchipelException {
		// Checks return early in this order: no session, no user profile, no user group, server
		// session, or verification off with no read-only dialogs.
		if (ServerSessionMgr.isCurrentSessionEmpty ())
			return;
		SysUserProfile sysUserProfile = ServerSessionMgr.getCurrentSession ().getSysUserProfile ();
		// Commits for current user only
		if (sysUserProfile == null)
			return;
		// Validate user rights
		// If the user does not have a user group - that means he does not have any access rights set up
		// Server sessions are not validated
		UserGroup userGroup = sysUserProfile.getUserGroup ();
		List<String> openedDialogsInReadOnlyMode = ServerSessionMgr.getOpenedDialogsInReadOnlyMode ();
		// && binds tighter than ||, so the verify flag and the empty list together form one
		// alternative.
		if (userGroup == null ||
		        !ServerConfig.isVerifyReadOnly () &&
		        (openedDialogsInReadOnlyMode == null || openedDialogsInReadOnlyMode.isEmpty ()) ||
		        sysUserProfile.isServerSession ())
			return;
		DTODialogInfo dialogInfo = ServerSessionMgr.getCurrentDialog ();
		// Committing is allowed if the current dialog is known and editable,
		// or if the called method is one of the methods allowed to commit in read-only mode
		if (dialogInfo != null && !ABSStringUtils.isEmpty (dialogInfo.getDialogCode ()) &&
				!dialogInfo.isReadOnly ()
				||
				isMethodAllowedToCommitInReadOnlyMode (signature))
			return;
		String openedDialogsInReadOnlyModeDescription = pdDialogs.getOpenedDialogsInReadOnlyModeDescriptions ();
		
		// Get switchboards opened in read-only mode
		String openedSwitchboardsInReadOnlyMode = getSwitchboardsOpenedInReadOnlyMode ();
		
		
		// The violation is logged even when the property later allows the commit.
		logViolation (target, signature, args, sysUserProfile, dialogInfo, openedDialogsInReadOnlyModeDescription, openedSwitchboardsInReadOnlyMode);
		if (shouldAllowCommitsInReadOnlyMode ())
			return;
		throw new AccessRightsViolationException (buildMessageForUser (dialogInfo, openedDialogsInReadOnlyModeDescription,
				openedSwitchboardsInReadOnlyMode));
	}


	/**
	 * Names the current dialog when one is known; otherwise it lists the read-only dialogs and
	 * switchboards that are open.
	 */
	private String buildMessageForUser (DTODialogInfo dialogInfo, String openedDialogsInReadOnlyModeDescription,
			String openedSwitchboardsInReadOnlyMode) {
		String message = res.getString ("msgErrorNotAllowedToModify1");
		if (dialogInfo != null && !ABSStringUtils.isEmpty (dialogInfo.getDialogCode ()))
			message += res.getString ("msgCurrentDialogInReadOnlyMode");
		else { // no current dialog - list the dialogs/switchboards opened in read-only mode
			if (!ABSStringUtils.isEmpty (openedDialogsInReadOnlyModeDescription))
				message += MessageFormat.format (res.getString ("msgDialogsOpenedInReadOnlyMode"), openedDialogsInReadOnlyModeDescription);
			if (!ABSStringUtils.isEmpty (openedSwitchboardsInReadOnlyMode))
				message += "\n" + MessageFormat.format (res.getString ("msgSwitchboardOpenedInReadOnlyMode"), openedSwitchboardsInReadOnlyMode);
		}
		return message;
	}


	/**
	 * Logs the attempt to commit when access is denied.
	 * 
	 * @param target The target of the attempted commit (this is the object on which the method is being executed).
	 * @param signature The signature of the method.
	 * @param args The supplied arguments for the method call.
	 * @param sysUserProfile The user for which this attempt is recorded.
	 * @param dialogInfo Contains information about the current dialog for the current session.
	 * @param openedDialogsInReadOnlyModeDescription The dialogs currently opened in read-only mode.
	 * @param openedSwitchboardsInReadOnlyMode Switchboards that are currently opened in read-only mode.
	 * @throws ServerArchipelException If a problem occurs with the log.
	 */
	private void logViolation (Object target, Signature signature, Object[] args, SysUserProfile sysUserProfile,
			DTODialogInfo dialogInfo, String openedDialogsInReadOnlyModeDescription, String openedSwitchboardsInReadOnlyMode) throws ServerArchipelException {
		
		// userGroup is non-null here, because the caller returns early when it is null.
		UserGroup userGroup = sysUserProfile.getUserGroup ();
		
		String dialogCode = dialogInfo != null && dialogInfo.getDialogCode () != null ? dialogInfo.getDialogCode () : null;
		
		String logMsg = MessageFormat.format (
				"System user {0}, user group {1}, with current dialog {2}, that has read-only dialogs {3}{4} currently opened,  attempted to call method on class {5} with signature {6} and the following actual arguments: {7} and dialog info {8}",
				sysUserProfile.getName (),
				userGroup.getGroupName (),
				dialogCode,
				openedDialogsInReadOnlyModeDescription,
				openedSwitchboardsInReadOnlyMode == null || openedSwitchboardsInReadOnlyMode.isEmpty () ? "" : " and the following read-only switchboards " + openedSwitchboardsInReadOnlyMode,
				target,
				signature,
				Arrays.toString (args),
				dialogInfo);
		logger.info (logMsg);
		
		// -1 means no current dialog code. The plant is likewise -1 when there is no current
		// business unit or plant.
		long dialogID = -1;
		if (dialogCode != null)
			dialogID = appServerCache.getDialogIDByCode (dialogCode);
		AccessRightsViolation accessRightsViolation = new AccessRightsViolation ();
		accessRightsViolation.setDialog (new Dialogs (dialogID));
		boolean isCurrentPlant = ServerSessionMgr.getCurrentSession ().getCurrentBusinessUnit () != null &&
				ServerSessionMgr.getCurrentSession ().getCurrentBusinessUnit ().getPlant () != null;
		accessRightsViolation.setPlant (new Plant (isCurrentPlant ? ServerSessionMgr.getCurrentSession ().getCurrentPlantID () : -1));
		// Text fields are cut to 100, 1000 and 4000 characters.
		accessRightsViolation.setTarget (ABSStringUtils.getFirstNDigits (target.toString (), 100));
		accessRightsViolation.setSignature (ABSStringUtils.getFirstNDigits (signature.toString (), 1000));
		accessRightsViolation.setArguments (ABSStringUtils.getFirstNDigits (Arrays.toString (args), 4000));
		accessRightsViolation.setDialogInfo (dialogInfo != null ? dialogInfo.toString () : null);
		accessRightsViolation.setDialogsOpenInReadOnly (ABSStringUtils.getFirstNDigits (ServerSessionMgr.getOpenedDialogsInReadOnlyMode ().toString (), 1000));
		accessRightsViolation.setUserGroup (userGroup);
		applicationAccessMgr.logAccessRightsViolation (accessRightsViolation);
	}

	
	/**
	 * Checks if the specified method signature allows committing in read-only mode.
	 * This allows certain methods to always commit.
	 * 
	 * @param signature The signature of the method used for a commit.
	 * @return
	 * True if the specified method within {@code signature} allows committing or the name is not available,
	 * false otherwise.
	 */
	private boolean isMethodAllowedToCommitInReadOnlyMode (Signature signature) {
		// A missing signature or name is treated as allowed, so the commit is not blocked.
		if (signature == null || signature.getName () == null)
			// To be on the safe side
			return true;
		for (String allowedMethodToCommitInReadOnlyMode : METHODS_ALLOWED_TO_COMMIT_IN_READ_ONLY_MODE)
			if (signature.getName ().contains (allowedMethodToCommitInReadOnlyMode))
				return true;
		return false;
	}


	/**
	 * Checks whether commits in read-only mode are allowed.
	 * 
	 * @return
	 * True if {@code application.properties} contains {@code AllowCommitsInReadOnlyMode=Y},
	 * false otherwise or if the property cannot be read.
	 */
	private boolean shouldAllowCommitsInReadOnlyMode () {
		try {
			return "Y".equals (serverMgr.getRefreshedPropertiesFile ().getProperty (ALLOW_COMMITS_IN_READ_ONLY_MODE, "N"));
		}
		catch (IOException ioe) {
			ExceptionHandlerServer.handleWithLogOnly (ioe, "Failed to retrieve property " + ALLOW_COMMITS_IN_READ_ONLY_MODE + " from " +
						"application.properties" + '!');
			return false;
		}
	}

	
	/**
	 * Returns the read-only switchboard codes joined with ", ", or an empty string when there are
	 * none.
	 */
	private String getSwitchboardsOpenedInReadOnlyMode () {
		return ServerSessionMgr.getOpenedDialogsInReadOnlyMode ()
			.stream ()
			.filter (this::isDialogCodeForSwitchboard)
			.collect (Collectors.joining (", "));
	}

	
	private boolean isDialogCodeForSwitchboard (String dialogCode) {
		for (String switchboardDialogCode : SWITCHBOARD_DIALOG_CODES)
			if (switchboardDialogCode.equals (dialogCode))
				return true;
		return false;
	}
	
}
