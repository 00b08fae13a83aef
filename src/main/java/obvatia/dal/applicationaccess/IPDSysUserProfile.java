/*
 * Declares persistence for SysUserProfile objects, with a broad set of user queries and updates.
 * Lookups use one of three key forms: numeric system-user or employee IDs, plain user names, or
 * username hashes, and callers must pass the form each method declares. Results range from full
 * SysUserProfile objects to single fields such as a name, an employee ID or a count. Every added
 * method reports failure through ServerArchipelException.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.SystemUserResource;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IPDSysUserProfile extends IPersistenceDelegate<SysUserProfile> {
    
    /**
     * One of two findSysUser overloads. This one takes a user name and a password, while the
     * single-argument form takes a username hash, so the argument count selects the lookup.
     */
    public SysUserProfile findSysUser(String pGlobalUsername, String pGlobalPassword) throws ServerArchipelException;
    
    public boolean isSingleTaskSysUser (long pSysUserId, long pUserId) throws ServerArchipelException;
    
    public BusinessUnit firstBusinessUnit() throws ServerArchipelException;
    
    public SysUserProfile getABSSysUser() throws ServerArchipelException;

    public void updateUserForLogOut(long pSystemUserId) throws ServerArchipelException;
    
    public SysUserProfile findSysUser(String pUsernameHash) throws ServerArchipelException;
    
    public int getNumberOfUsersWithNoPasswordSetForUserGroup(long pUserGroupID) throws ServerArchipelException;
    
    public ArrayList getPlantsForUserGroup(long pUserGroupID) throws ServerArchipelException;
    
    public void updateUsersForChangePasswordNextLogin(long pUserGroupID)  throws ServerArchipelException;
    
    /**
     * Returns a primitive long rather than an object, so the result can never be null.
     */
    public long findSysUserForEmployee(long pEmployeeID)  throws ServerArchipelException;
    
    public String getUserNameByID(long pSysUserID) throws ServerArchipelException;
    
    /**
     * The expiry is passed as a String and the two options as boxed Boolean values, so callers can
     * pass null for any of them, and the signature does not define what null means.
     */
    public void updateUsersForChangePasswordForWebService(long pUserGroupID, String pExpiryTime, Boolean pChangePWOnFirstLogin, Boolean pBlankPassword) throws ServerArchipelException;
    
    public long getEmployeeByID(long pSysUserID) throws ServerArchipelException;
    
    /**
     * Overload of getUserNameByID that adds a boolean flag; the one-argument form takes only the
     * ID.
     */
    public String getUserNameByID(long pSysUserID, boolean pGetGlobal) throws ServerArchipelException;
    
    public Language getLanguageFromSystemUser(String pUserName)throws ServerArchipelException;
    
    public void updateLanguageFromSystemUser(String pUserName)throws ServerArchipelException;
    
    public SysUserProfile getSystemUserByEmployee(long pEmployeeID, boolean pActiveSystemUser) throws ServerArchipelException;
    
    public List<String> getAllABSUsersThatDontHaveDomainUsers() throws ServerArchipelException;
    
    /**
     * Takes and returns Sets of strings, so duplicate domain names in the input collapse into one
     * entry before the call.
     */
    public Set<String> getDomainUsersThatHaveABSUsers(Set<String> pDomainUsers) throws ServerArchipelException;
    
    public int getNumberOfUsersForUserGroup(long pUserGroupID) throws ServerArchipelException;
    
    public void updateSystemUserAndTimestamp(long pSystemUserId, long pEmployeeID, Timestamp pLastPasswordChange)throws ServerArchipelException;
    
    public SysUserProfile getRouteMangerSystemUserForRouteControl(long pRouteControlID) throws ServerArchipelException;
    
    public void updateIncorrectLogins(long pSystemUserID, int pLoginsincePwChange) throws ServerArchipelException;
    
    public ArrayList<SysUserProfile> getSystemUsersMinimalInfo(SelectionCriteria pSelection) throws ServerArchipelException;
    
    public SysUserProfile getSysUserProfileByUsername(String pUserName) throws ServerArchipelException;
    
    public SystemUserResource getSystemUserForRestAppsLogin(String pUserNameHash) throws ServerArchipelException;
    
    public SysUserProfile getSysUserDetailsForAuthentication (String pUsernameHash) throws ServerArchipelException;
    
    public List<SysUserProfile> getSystemUserList() throws ServerArchipelException;
    
    public SysUserProfile getMinSystemUser() throws ServerArchipelException;
    
    /**
     * Incorrect-login counts use three different keys: they are read by plain username, increased
     * by username hash and set directly by system-user ID. Callers must supply the key form each
     * method names.
     */
    public int getIncorrectLoginsSincePwChange(String username) throws ServerArchipelException;
    
    public SysUserProfile getFollowUpUserForWebContact(long businessUnitID, long activityID, long customerID)throws ServerArchipelException;
    
    public void increaseIncorrectLoginsSincePwChange(String UsernameHash) throws ServerArchipelException;
    
    public void updateSystemUserLogoutTimestamp(long systemUserID) throws ServerArchipelException;
}
