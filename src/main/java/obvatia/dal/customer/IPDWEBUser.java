/*
 * Declares the persistence delegate for WEBUser, adding to the inherited operations lookups by
 * login name or ID, customer and department listings, session handling, password and email
 * changes, and language and plant lookups. Methods are keyed variously by web user ID, customer ID
 * or customer system user ID, all plain long values, so callers must pass the kind of ID each
 * signature names.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ga.GAWebUserDTO;
import obvatia.dto.ga.GAWebUserDepartmentDTO;
import obvatia.dto.la.LAWebUserDTO;
import obvatia.dto.la.LAWebUserDepartmentDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public abstract interface IPDWEBUser extends IPersistenceDelegate<WEBUser> {

    /**
     * Takes no arguments, unlike the other methods here that return a WEBUser, which all take a
     * login name or an ID.
     */
    public abstract WEBUser getWEBUserForABSWEBTEST( ) throws ServerArchipelException;
    
	/**
	 * Returns an ArrayList of Customer for one web user; the addAll flag is handed on with the ID,
	 * and its effect lies in the implementation.
	 */
	public abstract ArrayList<Customer>  getAllCustomersForWEBPortalUser(long webUserID, boolean addAll) throws ServerArchipelException;

	public abstract ArrayList<Department> getAllDepartmentsForWEBUserAndCustomer(long webUserID, long customerID) throws ServerArchipelException;

	/**
	 * Both clean-up methods take the same boolean about other system users; the single-session
	 * variant below adds the current session ID as a String.
	 */
	public abstract void  cleanUpWEBSessions(boolean cleanupSessionsForOtherSystemUsers) throws ServerArchipelException;;

	public abstract void  cleanUpWEBSession(String currentJSessionID, boolean cleanupSessionsForOtherSystemUsers)throws ServerArchipelException ;

	public abstract void updateWebUserForLogInLogOff(long userID, boolean isLogIn) throws ServerArchipelException;

	public abstract void webUserCustomerSelected(long userID, long customerID)throws ServerArchipelException;

	public abstract void  insertOrUpdateWEBSession(String sessionID, long _webUserID)throws ServerArchipelException;

    public abstract void changePassword(long id, String newPassword) throws ServerArchipelException;

    public abstract void changeEmailAddress(long id,String newEmailAddress) throws ServerArchipelException;

    public abstract WEBUser getWEBUserByLoginName(String loginName) throws ServerArchipelException;

    public abstract boolean checkOldPassword(long id, String oldPassword) throws ServerArchipelException;

    public abstract List<WEBUser> getWebUsersPerCustomer(long custID) throws ServerArchipelException;

    public abstract long getSystemUserByWebUser(String webUserName) throws ServerArchipelException;

    public abstract long getWEBUserPlantID(long webUserID) throws ServerArchipelException;

    /**
     * Overloaded: the second form below also receives a customerSystemUserID besides the web user
     * and customer IDs.
     */
    public abstract boolean existsDepartmentsForWEBUserAndCustomer(long webUserID, long customerID) throws ServerArchipelException;

    public abstract boolean existsDepartmentsForWEBUserAndCustomer(long webUserID, long customerID, long customerSystemUserID) throws ServerArchipelException;

    public abstract void updatePasswordForConvertedWebUser(long webUserID, String passwordCleartext)throws ServerArchipelException;

    public abstract void checkForConvertedPassword(String LoginName, String PasswordCleartxt)throws ServerArchipelException;

    /**
     * Login lookups by name return a different type per caller family: LAWebUserDTO here,
     * GAWebUserDTO below, and plain WEBUser for the SI and item-dispense variants.
     */
    public abstract LAWebUserDTO getWebUserLALogin(String loginName) throws ServerArchipelException;

    public abstract void updatePhoneId(long webUserID, String deviceID, boolean update, boolean staff)throws ServerArchipelException;

    /**
     * Keyed by customerSystemUserID, whereas the GA variant below is keyed by webUserID; both are
     * long, so passing the wrong kind of ID still compiles.
     */
    public abstract ArrayList<LAWebUserDepartmentDTO> getWebUserDepartments(long customerSystemUserID) throws ServerArchipelException;

    public abstract GAWebUserDTO getWebUserGALogin(String loginName) throws ServerArchipelException;

    public abstract ArrayList<GAWebUserDepartmentDTO> getWebUserDepartmentsGA(long webUserID)throws ServerArchipelException;

    public abstract void loadLanguagePerWebUser(WEBUser webUser)throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so the element type is unchecked and callers must cast each
     * element.
     */
    public abstract ArrayList getAllDepartmentsForWEBUserAndCustomerBudgetRelevant(long customerSystemUserID, long customerID)throws ServerArchipelException;

    public abstract WEBUser getWebUserSILogin(String loginName)throws ServerArchipelException;

    public abstract List<WEBUser> getWebUsersThatUseItemDispense(long custID)throws ServerArchipelException;

    public abstract WEBUser getWebUserItemDispLogin(String loginName)throws ServerArchipelException;

    /**
     * The only method in this interface that declares no checked exception, so callers get a plain
     * boolean and need no ServerArchipelException handling.
     */
    public abstract boolean checkCredentialsForAuthentication(String loginName, String passwordCleartxt);

    /**
     * Takes lists of plant and customer IDs as boxed Long values rather than single IDs.
     */
    public abstract List<DistributionPoint> getAllDistributionPointsForWebUser(List<Long> plantsID, List<Long> customersID) throws ServerArchipelException;

    public abstract void updatePassword(long webUserID, String passwordCleartxt) throws ServerArchipelException;

    public abstract Language getLanguage(long languageID) throws ServerArchipelException;

    public abstract Plant getWEBUserPlant(long webUserID) throws ServerArchipelException;

    public void updateSecurityInfo(WEBUser webUser) throws ServerArchipelException;

    /**
     * The login-attempt limit comes from the caller on each call.
     */
    public boolean isWebUserLocked(long id, int maxLoginAttempts) throws ServerArchipelException;

    public WEBUser getWebUserLanguages(long webUserID) throws ServerArchipelException;

    public String getPlantTimezoneForWebUser(long customerSystemUserID) throws ServerArchipelException;
}
