/*
 * Authenticates wearers of a uniform assistant either by a garment's unique item code or by email
 * and password, and verifies PINs, returning response DTOs that carry an error code or session
 * details. Both login paths run ordered gates: customer enabled, wearer profile present and
 * active, wearer active, and no lock started within the last 30 minutes; the garment path also
 * needs exactly one matching wearer and a garment in circulation. Failed passwords and PINs share
 * the FAILEDLOGINCOUNT and STARTLOCKTIME columns of MUAWEARERPROFILE through lockWearerAccount.
 * Successful logins return the customer's system user with its password AES-encrypted, plus the
 * session timeout and language codes.
 */
package obvatia.bl.garment;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.webservices.mua.ErrorCodes;
import obvatia.dal.applicationaccess.IPDBusinessUnitPerUserGroup;
import obvatia.dal.garment.IPDMUAWearerProfile;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.mua.IPDMUACustomerSettings;
import obvatia.dal.garment.mua.PDMUASettings;
import obvatia.dal.garment.mua.PDMyUniformAssistant;
import obvatia.dto.mua.request.CheckPinRequestDTO;
import obvatia.dto.mua.request.LoginWithGarmentRequestDTO;
import obvatia.dto.mua.request.LoginWithUsernameRequestDTO;
import obvatia.dto.mua.response.LoginWithGarmentResponseDTO;
import obvatia.dto.mua.response.LoginWithUsernameResponseDTO;
import obvatia.dto.mua.response.MUABasicResponseDTO;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCripto;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MUALoginService extends GenericService {

    private IPDWearer pdWearer;
    private IPDMUAWearerProfile pdMUAWearerProfile;

    /**
     * Read through isMUASettingEnabledForCustomer with the setting codes SECONDARYUNIQUEIDUSED and
     * TWOFACTORAUTHEN.
     */
    private PDMUASettings pdMuaSettings;
    private IPDMUACustomerSettings pdMUACustomerSettings;
    /**
     * Finds wearers by unique item code and reads raw setting values such as TIMEOUT.
     */
    private PDMyUniformAssistant pdMyUniformAssistant;
    private IPDBusinessUnitPerUserGroup pdBusinessUnitPerUserGroup;

    public LoginWithGarmentResponseDTO loginWithGarment(LoginWithGarmentRequestDTO request) throws Exception
    {
        LoginWithGarmentResponseDTO response = new LoginWithGarmentResponseDTO();
        // The customer's SECONDARYUNIQUEIDUSED flag is handed to the lookup along with the
        // request.
        boolean useSecondaryId = pdMuaSettings.isMUASettingEnabledForCustomer(request.getCustomerID(),"SECONDARYUNIQUEIDUSED");
        List<DTOWearerForUI> wearerForUI = pdMyUniformAssistant.getWearerByUniqueItemCode(useSecondaryId,request);
        // Zero matches means an unknown garment and more than one means the code is ambiguous;
        // only a single match goes on to the wearer checks.
        if(wearerForUI.isEmpty())
            response.setErrorCode(ErrorCodes.LOGIN_INVALID_GARMENT.getErrorCode());
        else if(wearerForUI.size()>1)
            response.setErrorCode(ErrorCodes.LOGIN_NOT_VALID_COMBINATION.getErrorCode());
        else {
            long muaWearerID = wearerForUI.get(0).getWearer().getID();
            // The profile may be null; isWearerNotSetUpForMUA rejects that case before
            // getStartLockTime is called on it, so the order of the checks below matters.
            MUAWearerProfile muaProfile = pdMUAWearerProfile.loadWearerProfile(muaWearerID);
            // Checks run in order and the first failure sets the error code and skips the rest.
            if(!isCustomerSetUpForMUA(request.getCustomerID()))
                response.setErrorCode(ErrorCodes.LOGIN_CUSTOMER_NOT_SET_UP_FOR_MUA.getErrorCode());
            else if (isWearerNotSetUpForMUA(muaProfile))
                response.setErrorCode(ErrorCodes.LOGIN_WEARER_NOT_SET_UP_FOR_MUA.getErrorCode());
            else if(isWearerInactive(wearerForUI.get(0).getWearer()))
                response.setErrorCode(ErrorCodes.LOGIN_WEARER_PROFILE_INACTIVE.getErrorCode());
            else if(isLockedFromLessThan30Minutes(muaProfile.getStartLockTime()))
                response.setErrorCode(ErrorCodes.LOGIN_ACCOUNT_LOCKED.getErrorCode());
            else if(!wearerForUI.get(0).statusInCircForUI)
                response.setErrorCode(ErrorCodes.LOGIN_GARMENT_NOT_IN_CIRCULATION.getErrorCode());
            else{
                int welcomeStatus = getWelcomeStatus(wearerForUI.get(0).getWearer().getID());
                boolean twoFactorAuthentication = false;
                // The two-factor setting is read only when the welcome status is above 1, so a
                // wearer with status 1 always gets false.
                if(welcomeStatus>1)
                    twoFactorAuthentication = pdMuaSettings.isMUASettingEnabledForCustomer(request.getCustomerID(), "TWOFACTORAUTHEN");
                // When two-factor authentication is required the failed-login count is left as it
                // is.
                if(!twoFactorAuthentication)
                    resetFailedLoginCount(muaWearerID);
                // Replaces the empty response with a new one, which may still carry
                // LOGIN_SYSTEM_USER_NOT_FOUND.
                response = setUpLoginWithGarmentResponse(request, muaWearerID, twoFactorAuthentication, welcomeStatus);
            }
        }
        return response;
    }

    /**
     * Writes only when the count is above zero, so an account with no failures causes no update.
     */
    public void resetFailedLoginCount(long muaWearerID) throws ServerArchipelException {
        if(getWearerFailedLoginCount(muaWearerID)>0)
            updateMuaWearerFailedLogin(muaWearerID, 0);
    }

    public LoginWithGarmentResponseDTO setUpLoginWithGarmentResponse(LoginWithGarmentRequestDTO request, long muaWearerID, boolean twoFactorAuthentication, int welcomeStatus) throws Exception {
        LoginWithGarmentResponseDTO response = new LoginWithGarmentResponseDTO();
        SysUserProfile systemUser = pdMUACustomerSettings.getSystemUserForMUACustomer(request.getCustomerID());
        // Without a system user only the error code is set and every session field stays unset.
        if(systemUser==null)
            response.setErrorCode(ErrorCodes.LOGIN_SYSTEM_USER_NOT_FOUND.getErrorCode());
        else{
            // The system user's password is sent AES-encrypted through MUAHelper.
            String aesEncyptedPassword = MUAHelper.encryptPasswordWithAES(systemUser.getPassword());
            response.setWearerID(muaWearerID);
            response.setWelcomeStatus(welcomeStatus);
            response.setTwoFactorAuthentication(twoFactorAuthentication);
            response.setSessionTimeout(getSessionTimeout(request.getCustomerID()));
            response.setSystemUser(systemUser.getName());
            response.setPassword(aesEncyptedPassword);
            // Two lookups: the wearer's language ID from the WEARER table, then that language's
            // code.
            response.setWearerLanguageCode(getLanguageCode(getWearerLanguageID(muaWearerID)));
            response.setCustomerLanguageCode(getLanguageCode(getCustomerLanguageID(request.getCustomerID())));
        }
        return response;
    }

    private int getSessionTimeout(long customerID) throws ServerArchipelException {
        // The TIMEOUT setting is parsed as an int; a null or non-numeric value throws
        // NumberFormatException, which escapes the garment login but becomes GENERIC_ERROR on the
        // username path.
        return Integer.parseInt(pdMyUniformAssistant.getMUASettingValue(customerID,"TIMEOUT"));
    }

    private boolean isWearerInactive(Wearer wearer) {
        return ABSDateUtils.compareSQLDates(wearer.getDateInactive(),new Date(System.currentTimeMillis()))<=0;
    }


    private boolean isWearerNotSetUpForMUA(MUAWearerProfile muaProfile) {
        // A missing profile counts as not set up, while a profile with no inactive date stays
        // usable.
        return muaProfile == null || (muaProfile.getInactiveDate() != null && ABSDateUtils.compareSQLDates(muaProfile.getInactiveDate(),new Date(System.currentTimeMillis()))<=0);
    }

    public LoginWithUsernameResponseDTO loginWithUsernameAndPassword(LoginWithUsernameRequestDTO request) throws ServerArchipelException {
        LoginWithUsernameResponseDTO response = new LoginWithUsernameResponseDTO();
        // An unknown email yields the same error code as a wrong password, so the response does
        // not reveal which one failed.
        Wearer wearer = getWearerforEmailAddress(request.getUsername());
        // Anything thrown inside, such as during decryption or setting lookups, is logged and
        // turned into GENERIC_ERROR; exceptions from the email lookup above are outside this block
        // and propagate.
        try {
            if (wearer == null)
                response.setErrorCode(ErrorCodes.USER_LOGIN_INVALID_CREDENTIALS.getErrorCode());
            else if (!isWearerPasswordValid(request, wearer)) {
                // A wrong password counts toward the same lock as a wrong PIN.
                boolean isLockedAccount = lockWearerAccount(wearer.getID());
                if (isLockedAccount)
                    response.setErrorCode(ErrorCodes.LOGIN_ACCOUNT_LOCKED_NOW.getErrorCode());
                else
                    response.setErrorCode(ErrorCodes.USER_LOGIN_INVALID_CREDENTIALS.getErrorCode());
            } else {
                MUAWearerProfile muaProfile = pdMUAWearerProfile.loadWearerProfile(wearer.getID());
                // The customer comes from the loaded wearer because the request carries only a
                // username and password.
                if (!isCustomerSetUpForMUA(wearer.getCustomer().getID()))
                    response.setErrorCode(ErrorCodes.LOGIN_CUSTOMER_NOT_SET_UP_FOR_MUA.getErrorCode());
                else if (isWearerNotSetUpForMUA(muaProfile))
                    response.setErrorCode(ErrorCodes.USER_LOGIN_WEARER_NOT_ALLOWED_TO_LOGIN.getErrorCode());
                else if (isWearerInactive(wearer))
                    response.setErrorCode(ErrorCodes.LOGIN_WEARER_PROFILE_INACTIVE.getErrorCode());
                else if (isLockedFromLessThan30Minutes(muaProfile.getStartLockTime()))
                    response.setErrorCode(ErrorCodes.LOGIN_ACCOUNT_LOCKED.getErrorCode());
                else
                    setUpLoginWithUsernameResponse(response, wearer);
            }
        } catch (Exception e) {
            response.setErrorCode(ErrorCodes.GENERIC_ERROR.getErrorCode());
            ExceptionHandler.handleWithLogOnly(e, "");
        }
        return response;
    }

    /**
     * Fills in the caller's response object rather than returning a new one.
     */
    public void setUpLoginWithUsernameResponse(LoginWithUsernameResponseDTO response, Wearer wearer) throws Exception {

        SysUserProfile systemUser = pdMUACustomerSettings.getSystemUserForMUACustomer(wearer.getCustomer().getID());
        if(systemUser==null)
            response.setErrorCode(ErrorCodes.LOGIN_SYSTEM_USER_NOT_FOUND.getErrorCode());
        else{
            // Unlike the garment path, this login also requires the system user to reach at least
            // one business unit.
            BusinessUnit bu = pdBusinessUnitPerUserGroup.getFirstBusinessUnitForSystemUser(systemUser.getID());
                if(bu==null)
                    response.setErrorCode(ErrorCodes.LOGIN_SYSTEM_USER_DOES_NOT_HAVE_ACCESS_TO_A_BUSINESS_UNIT.getErrorCode());
                else{
                    // The failed count is cleared only after every check has passed.
                    resetFailedLoginCount(wearer.getID());
                    String aesEncyptedPassword = MUAHelper.encryptPasswordWithAES(systemUser.getPassword());
                    response.setCustomerID(wearer.getCustomer().getID());
                    response.setWearerID(wearer.getID());
                    // Reads back the wearer ID set on the line above to look up the welcome
                    // status.
                    response.setWelcomeStatus(getWelcomeStatus(response.getWearerID()));
                    response.setSessionTimeout(getSessionTimeout(wearer.getCustomer().getID()));
                    response.setSystemUser(systemUser.getName());
                    response.setPassword(aesEncyptedPassword);
                    response.setWearerLanguageCode(getLanguageCode(wearer.getLanguageID()));
                    response.setCustomerLanguageCode(getLanguageCode(getCustomerLanguageID(wearer.getCustomer().getID())));
                }
        }
    }

    public boolean isLockedFromLessThan30Minutes(Timestamp startlockTime){
        // A null start time means no lock was ever recorded.
        if(startlockTime==null) return false;
        else {
            long startWearerProfileLockTime = startlockTime.getTime();
            long currentTime = new Date(System.currentTimeMillis()).getTime();
            // 1,800,000 ms; with a lock at 10:00:00 the account is locked at 10:29:59 but not at
            // 10:30:00, since the difference then equals the limit and the test is strict.
            long thirtyMinutes = 30 * 60 * 1000;
            return ((currentTime - startWearerProfileLockTime) < thirtyMinutes);
        }
    }

    public MUABasicResponseDTO checkWearerPin(CheckPinRequestDTO request) throws ServerArchipelException {
        MUABasicResponseDTO response = new MUABasicResponseDTO();
        // The lock is checked first, so while locked the PIN is not tested and attempts do not
        // change the count.
        if(isLockedFromLessThan30Minutes(getStartLockedTime(request.getWearerID())))
            response.setErrorCode(ErrorCodes.LOGIN_ACCOUNT_LOCKED.getErrorCode());
        else if(!pdMUAWearerProfile.isPinValid(request.getWearerID(), request.getPin())){
            boolean isLockedAccount = lockWearerAccount(request.getWearerID());
            if(isLockedAccount)
                response.setErrorCode(ErrorCodes.LOGIN_ACCOUNT_LOCKED_NOW.getErrorCode());
            else
                response.setErrorCode(ErrorCodes.LOGIN_INVALID_PIN.getErrorCode());
        }
        else
            resetFailedLoginCount(request.getWearerID());
        return response;
    }

    /**
     * Counts 0 to 4 are raised to 1 to 5 and false is returned; at 5 the lock time is stamped and
     * true is returned, so the sixth consecutive failure locks. The count is not cleared when
     * locking, so after the 30 minutes a further failure at count 5 locks again at once.
     */
    public boolean lockWearerAccount(long wearerID) throws ServerArchipelException {
        int failedLoginCount = getWearerFailedLoginCount(wearerID);
        if(failedLoginCount==5){
            updateMuaWearerProfileLockTime(wearerID);
            return true;
        }
        else {
            failedLoginCount = failedLoginCount + 1;
            updateMuaWearerFailedLogin(wearerID, failedLoginCount);
            return false;
        }
    }

    public boolean isWearerPasswordValid(LoginWithUsernameRequestDTO request, Wearer wearer) throws Exception {
        // Compares the plain request password with the decrypted stored one; a null request
        // password throws NullPointerException.
        return request.getPassword().equals(ABSCripto.decryptPassword(wearer.getPassword()));
    }

    public int getWelcomeStatus(long wearerID) throws ServerArchipelException {
        return HelperService.getObjectByCode("MUAWEARERPROFILE", "WELCOMESTATUS", 1, new String[]{"WEARER_ID"}, new Object[]{wearerID}, Integer.class);
    }

    private int getWearerFailedLoginCount(long wearerID) throws ServerArchipelException {
        return HelperService.getObjectByCode("MUAWEARERPROFILE", "FAILEDLOGINCOUNT", 1, new String[]{"WEARER_ID"}, new Object[]{wearerID}, Integer.class);
    }

    private void updateMuaWearerProfileLockTime(long wearerID) throws ServerArchipelException {
        // The lock starts at the current time, stored as a SQL TIMESTAMP.
        pdMUAWearerProfile.updateColumn("MUAWEARERPROFILE","WEARER_ID",wearerID,"STARTLOCKTIME",new Timestamp(System.currentTimeMillis()),Types.TIMESTAMP);
    }

    private void updateMuaWearerFailedLogin(long wearerID, int failedLoginCount) throws ServerArchipelException {
        pdMUAWearerProfile.updateColumn("MUAWEARERPROFILE","WEARER_ID",wearerID,"FAILEDLOGINCOUNT",failedLoginCount,Types.NUMERIC);
    }

    public Timestamp getStartLockedTime(long wearerID) throws ServerArchipelException {
        return HelperService.getObjectByCode("MUAWEARERPROFILE", "STARTLOCKTIME", 1, new String[]{"WEARER_ID"}, new Object[]{wearerID}, Timestamp.class);
    }

    private long getCustomerLanguageID(long customerID) throws ServerArchipelException {
        return HelperService.getObjectByCode("CUSTOMER", "LANGUAGE_ID", 1, new String[]{"CUSTOMER_ID"}, new Object[]{customerID}, Long.class);
    }

    public boolean isCustomerSetUpForMUA(long customerID) throws ServerArchipelException {
        // The MYUNIFORMASSISTALLOW column of CUSTOMEREXTRAINFO decides whether a customer may use
        // these logins at all.
        return HelperService.getObjectByCode("CUSTOMEREXTRAINFO", "MYUNIFORMASSISTALLOW", 1, new String[]{"CUSTOMER_ID"}, new Object[]{customerID}, Boolean.class);
    }

    private long getWearerLanguageID(long wearerID) throws ServerArchipelException {
        return HelperService.getObjectByCode("WEARER", "LANGUAGE_ID", 1, new String[]{"WEARER_ID"}, new Object[]{wearerID}, Long.class);
    }

    private String getLanguageCode(long languageID) throws ServerArchipelException {
        return HelperService.getObjectByCode("LANGUAGES", "CODE", 1, new String[]{"LANGUAGE_ID"}, new Object[]{languageID}, String.class);
    }

    public Wearer getWearerforEmailAddress(String email) throws ServerArchipelException {
        // The -1 is never returned, because the catch below exits before it could be used.
        long wearerID = -1;
        try {
            wearerID = HelperService.getObjectByCode("WEARER", "WEARER_ID", 1, new String[]{"EMAILADDRESS"}, new Object[]{email}, Long.class);
        }catch (ExhaustedResultSetException e){
            return null;
        }
            Wearer wearer = new Wearer(wearerID);
            // Loads the fields later used by the login, such as password, customer and language
            // ID.
            pdWearer.loadInfo(wearer);

        return wearer;
    }
}
