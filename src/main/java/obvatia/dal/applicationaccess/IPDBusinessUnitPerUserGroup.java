package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.BusinessUnitPerUserGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Perspective View.
 * Persistence Delegate Interface for BusinessUnitPerUserGroup.<br>
 * <u>Business description:</u>
 * BusinessUnitPerUserGroup is a list of business units for a given user group.
 *
 * @see obvatia.bl.applicationaccess.BusinessUnitPerUserGroup
 * @see obvatia.dal.IPDPOChild
 */
public interface IPDBusinessUnitPerUserGroup extends IPDPOChild<BusinessUnitPerUserGroup> {
    /**
     * Delete BusinessUnitPerUserGroup for the given user group and business unit.
     * @param userGroupId
     * @param businessUnitId
     * @throws ServerArchipelException
     */
    void removeBusinessUnitPerUserGroup(long userGroupId,long businessUnitId) throws ServerArchipelException;
    /**
     * Check if incoming business unit is existing record in database table BUSINESS_UNITS_PER_USER_GROUP.
     *
     * @param userGroupId    user User group.
     * @param businessUnitId Business unit.
     * @return boolean
     * @throws ServerArchipelException exception
     */
    boolean isExistingRecord(long userGroupId, long businessUnitId) throws ServerArchipelException;

    /**
     * Return Collection containing all business units for the given user group.
     *
     * @return Collection with Long.
     */
    ArrayList<Long> getAllBusinessUnitIdsForUserGroup(long userGroupId) throws ServerArchipelException;

    /**
     * Get number of BusinessUnitPerUserGroup for given user group.
     *
     * @param userGroupIdx
     * @return int
     * @throws ServerArchipelException
     */
    int getNrOfBUPerUserGroup(long userGroupIdx) throws ServerArchipelException;

    /**
     * Returns true if exists Business Units from table BusinessUnitPerUserGroup for given USER_GROUP_IDX and BUSINESS_UNIT_CODE.
     *
     * @param userGroupId  given user group
     * @param buCodeFilter Business Unit filter code
     * @return true if exists BU in BusinessUnitPerUserGroup table
     * @throws ServerArchipelException 
     */
    boolean existsBusinessUnitDefinedForUserGroup(long userGroupId, String buCodeFilter) throws ServerArchipelException;

    /**
     * Returns true if exists Business Units from table BusinessUnitPerUserGroup for given USER_GROUP_IDX and PLANT_IDX.
     *
     * @param userGroupId  given user group
     * @param plantId     Plant ID
     * @return true if exists BU in BusinessUnitPerUserGroup table
     * @throws ServerArchipelException Server access exception
     */
	boolean existsBusinessUnitDefinedForUserGroupAndPlant(long userGroupId,
			long plantId) throws ServerArchipelException;

	/**
	 * @param systemUserId the system user identifier
	 * @return returns the first business unit for the system user.
	 * @throws ServerArchipelException
	 */
	BusinessUnit getFirstBusinessUnitForSystemUser(long systemUserId) throws ServerArchipelException;

	/**
	 * @param systemUserId the system user identifier
	 * @param businessUnitId the business unit identifier
	 * @return true if the business unit can be used by the given system user; false otherwise.
	 * @throws ServerArchipelException
	 */
	boolean isBusinessUnitDefinedForUser(long systemUserId, long businessUnitId) throws ServerArchipelException;

	/**
	 * @param systemUserId the system user identifier
	 * @return list of plants associated with the business units that are assigned to the given system user
	 * @throws ServerArchipelException
	 */
	List<Long> getPlantsForSystemUser(long systemUserId) throws ServerArchipelException;

	/**
	 * Loads minimal information.
	 * @param key The parent key.
	 * @return The list of BusinessUnitPerUserGroup objects.
	 * @throws ServerArchipelException Exception thrown on error.
	 */
	List<BusinessUnitPerUserGroup> loadMinimalInfo(long key) throws ServerArchipelException;
}
