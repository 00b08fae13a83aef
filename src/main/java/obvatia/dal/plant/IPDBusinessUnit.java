/*
 * Declares business unit persistence operations on top of IPersistenceDelegate<BusinessUnit>. The
 * reads are keyed by plant, system user, user group, customer, stop, route control, stockroom,
 * distribution point or code. The writes cover sequences, SFTP passwords, invoice close dates,
 * activities and deliver-to links. Every declared method throws ServerArchipelException. Several
 * return a raw ArrayList, so the element type is set by the implementation and callers must cast.
 * A few methods take a java.sql.Connection, so the work can use a connection the caller already
 * holds.
 */
package obvatia.dal.plant;

import obvatia.bl.applicationaccess.BusinessUnitPerUserGroup;
import obvatia.bl.ors.ORDeliverBusinessUnit;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.BusinessUnitDTO;
import obvatia.dto.msl.MSLBusinessUnitDTO;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDBusinessUnit extends IPersistenceDelegate<BusinessUnit> {

	long getPlantIdForBusinessUnitId(long buId) throws ServerArchipelException;

	/**
	 * Three overloads share this name: no arguments, the extended flag with a list of business
	 * unit IDs, and the forIsari flag; all return ArrayList<BusinessUnit>.
	 */
	ArrayList<BusinessUnit> getCollectionPerSystemUser() throws ServerArchipelException;

	/**
	 * The selection field variants return a List; the overload below also takes a list of plant
	 * IDs.
	 */
	List<BusinessUnit> getCollectionPerSystemUserForSelectionField() throws ServerArchipelException;

	List<BusinessUnit> getCollectionPerSystemUserForSelectionField(List<Long> plantIds) throws ServerArchipelException;

	ArrayList<BusinessUnit> getCollectionPerSystemUserAndPlant(long plantID) throws ServerArchipelException;

	/**
	 * Returns nothing, so whatever it loads can reach the caller only through the BusinessUnit
	 * passed in; loadBuCodeAndPlant has the same shape.
	 */
	public void loadInfoAndPlant(BusinessUnit bu) throws ServerArchipelException;

	ArrayList<BusinessUnit> getCollectionPerSystemUser(boolean extended, List<Long> businessUnitIdsPerSystemUser) throws ServerArchipelException;

	/**
	 * Unlike most methods here, the selection is given as strings: a business unit group, a from
	 * and to business unit code, and a user code.
	 */
	ArrayList getAllBUPerSystemUser(String businessUnitGroup,String buCodeFrom,String buCodeTo, String userCode) throws ServerArchipelException ;

	/**
	 * Takes a map from Long keys to BusinessUnitPerUserGroup and returns nothing, so any result
	 * must land in the map or its values.
	 */
	public void loadInfoMultiple(Map<Long, BusinessUnitPerUserGroup> buPerUserGroup)throws ServerArchipelException;

	public void removeBusinessUnitActivities(long buId) throws ServerArchipelException;

	/**
	 * Creates a sequence from a name, a code, a modulo and an increment; hasSequences takes the
	 * same kind of name.
	 */
	public void createSequence(String seqName,String seqCode,long modulo,long increment) throws ServerArchipelException;

	public BusinessUnit getFirstBusinessUnitOfPlant(long plantID) throws ServerArchipelException;

	public boolean hasSequences(String seqName) throws ServerArchipelException;

	public String getNextBatchNrInscan(long parentBuID) throws ServerArchipelException;

	BusinessUnit getBusinessUnitOfStop(long stopId) throws ServerArchipelException;

	BusinessUnit getBusinessUnitOfRouteControl(long rrcId) throws ServerArchipelException;

	ArrayList getAllBUDefinedAsInvoiceForPlant(long plantID) throws ServerArchipelException;

	ArrayList getAllBusinessUnits() throws ServerArchipelException;

	public boolean isDeliverToBU(long buID) throws ServerArchipelException;

	public ArrayList getAllORDeliverToBU(long buID) throws ServerArchipelException;

	public void removeORDeliverToBU(long deliverToBUID, long buID) throws ServerArchipelException;

	public List<BusinessUnit> getAllBusinessUnitsOfPlant(long plantID) throws ServerArchipelException;

	/**
	 * Both SFTP password methods report through a boolean; this one also takes the SFTP user name
	 * and a timestamp.
	 */
	boolean changePasswordForSFTPAccount(long businessUnitID, String sftpUsername, String password, Timestamp date) throws ServerArchipelException;

	BusinessUnit getBusinessUnitOfDistrPoint(long distrpointId) throws ServerArchipelException;

	public ArrayList getBUWithSFTPSettingsFilled(long plantUID) throws ServerArchipelException;

	BusinessUnit getBusinessUnitCodeAndDesc(long businessUnitId) throws ServerArchipelException;

	/**
	 * Overload of the method above that takes a connection supplied by the caller.
	 */
	BusinessUnit getBusinessUnitCodeAndDesc(Connection con, long businessUnitId) throws ServerArchipelException;

	public BusinessUnit loadBUforCreditCard(long businessUnitID)throws ServerArchipelException;

	boolean isInquiryAllowed(long buId) throws ServerArchipelException;

	ArrayList getAllBUDefinedForActivity(long activityUID) throws ServerArchipelException;

	ArrayList getAllBUsManagingStockForSysUser() throws ServerArchipelException;

	BusinessUnit getFirstBusinessUnitOfPlantOfRouteControl(long rrcId) throws ServerArchipelException;

	BusinessUnit loadMinimalInfo(long businessUnitID) throws ServerArchipelException;

	/**
	 * Takes and returns a BusinessUnit, together with the caller's connection.
	 */
	BusinessUnit loadOnlyCode(Connection conn, BusinessUnit bu) throws ServerArchipelException;

	long getCountryIDFromBU(long businessUnitID) throws ServerArchipelException;

	BusinessUnit loadMinimalInfoWithDescription(long businessUnitID) throws ServerArchipelException;

	ArrayList getAllAvailableBusinessUnitsForColor(Connection conn, long colorID) throws ServerArchipelException;

	public ArrayList getAllScrutinyMinNominal(long businessUnitID) throws ServerArchipelException;

	public boolean checkBUForUserGroup(long businessUnitID, long userGroupID) throws ServerArchipelException;

	boolean updateSFTPPasswordWithOldPassword(long businessUnitID, String sftpPassword) throws ServerArchipelException;

	public ArrayList getBUsFromCustomerActivities(long customerID) throws ServerArchipelException;

	public ArrayList getBUsForResidentialRent(long customerID,long customerCode) throws ServerArchipelException;

	public boolean isBusinessUnitForCustomer(long businessUnitID, long customerID) throws ServerArchipelException;

	public ArrayList getProcessingBUsFromCustomerActivities(long customerID, long plantID, boolean allPlants) throws ServerArchipelException;

	public ArrayList getInternalBUsFromCustomerActivities(long customerID, long plantID, boolean allPlants) throws ServerArchipelException;

	/**
	 * Unlike the processing and internal variants, this one takes the system user's plant ID in
	 * addition to the plant ID.
	 */
	public ArrayList getInvoiceBUsFromCustomerActivities(long customerID, long plantID, long systemUserPlantID,
			boolean allPlants) throws ServerArchipelException;

	ArrayList<BusinessUnit> getCollectionPerSystemUser(boolean forIsari) throws ServerArchipelException;

	String getDepositStockLocationForBU(long buID) throws ServerArchipelException;

	ArrayList<BusinessUnit> getCollectionForComboSubcontractor(int salesorderlineExternalUID) throws ServerArchipelException;

	/**
	 * Returns an int for a wearer set ID and an age.
	 */
	int getPrewashDays(long wearersetid, int age) throws ServerArchipelException;

	void updateBusinessUnitInvoicePeriodCloseDate(long id, Date closeDate) throws ServerArchipelException;

	ArrayList<BusinessUnit> getAllBUsForActivity(long upid) throws ServerArchipelException;

	ArrayList<BusinessUnit> getAvailableBusinessUnitsForWorkflow() throws ServerArchipelException;

	ArrayList<BusinessUnit> getAllBUsManagingStockForPlant(long plantID) throws ServerArchipelException;

	/**
	 * Returns a list of strings for a business unit and an invoice flag. The single-value variant
	 * below also needs an item group, a sterile flag and a shoe product flag.
	 */
	List<String> getDepositInSterileOrNonSterile(long buID, boolean invoice) throws ServerArchipelException;

	String getDepositSterileOrNonSterile(long buID, long itemGroupUID, boolean sterile, boolean shoeProduct) throws ServerArchipelException;


	public ArrayList getAllBUORDeliverToBU(long buID) throws ServerArchipelException;

	public ArrayList<BusinessUnit> getAllBUORProducingForBU(long buID) throws ServerArchipelException;


	/**
	 * Returns one ORDeliverBusinessUnit for a pair of business unit IDs, the same pair that
	 * removeORDeliverToBU takes in the opposite order.
	 */
	public ORDeliverBusinessUnit getORDeliverBU(long buID,long deliverTOBUId) throws ServerArchipelException;

	public void loadBuCodeAndPlant(BusinessUnit bu) throws ServerArchipelException;

	/**
	 * Keyed by business unit code rather than ID, unlike most methods here, and returns the prefix
	 * as an int.
	 */
	int getPackNoteNumberPrefixForBusinessUnit(String buCode) throws ServerArchipelException;


	String getPDFTemplatePath(long buid) throws ServerArchipelException;

	DTOBusinessUnit getBuCodeDescAndColor(long pID) throws ServerArchipelException;

	List<BusinessUnitDTO> getAllBusinessUnitsForLogin() throws ServerArchipelException;

	List<MSLBusinessUnitDTO> getAllBusinessUnitsForMSL() throws ServerArchipelException;

	BusinessUnit getBusinessUnitForStockroom(long stockroomId) throws ServerArchipelException;

	String getCreditInvoiceSeriesForBusinessUnit(long buId) throws ServerArchipelException;

	BusinessUnit getBusinessUnitByProductAndCustomer(long customerId, long productId) throws ServerArchipelException;

	long getProcessingBusinessUnitByWearerInventoryAndStop(long stopID, long wearerInventoryId) throws ServerArchipelException;

	BusinessUnit getBusinessUnitByCode(String buCode) throws ServerArchipelException;

	BusinessUnit loadBUInfoForLabels(long businessUnitId) throws ServerArchipelException;

	List<BusinessUnit> getBusinessUnitsPerUserGroupID(long userGroupId) throws ServerArchipelException;

	BusinessUnit loadInfoMinimal(long to) throws ServerArchipelException;

	BusinessUnit getBusinessUnitCodeAndDescForUri(long businessUnitId) throws ServerArchipelException;

	/**
	 * Returns only IDs, not BusinessUnit objects.
	 */
	List<Long> getBusinessUnitIdsByPlant(long plantId) throws ServerArchipelException;

}
