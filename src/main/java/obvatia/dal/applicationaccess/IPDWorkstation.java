/*
 * Declares the persistence operations for workstations. It covers loading by code, id, resource
 * code or id list, count info and last-used dates, and label, printer and print-server settings.
 * It also covers paternoster counts and box positions, workstation lists for TCP listening, UHF
 * scan graphs and last-scan times, login lists and client info. Most lookups take a workstation
 * id, but several take a code, host name, printer name or resource code instead. Every method
 * declares ServerArchipelException except getLastCandidateWorkstationIdentifier, which declares
 * Exception.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.POCodeDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.CountInfo;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ors.DTOOrLabelsPerWorkstation;
import obvatia.bl.pwb.WorkstationBoxPosition;
import obvatia.bl.scan.SignalLightsPosition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.WorkstationDTO;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.dto.msl.reponse.MSLPrintingInfoResponseDTO;
import obvatia.dto.pa.PAPrinterDTO;
import obvatia.dto.uhf.ReaderViewWorkstationGraphValueDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface IPDWorkstation extends IPersistenceDelegate<Workstation>
{
	/**
	 * Three overloads load a workstation by code; the fullest adds isSimpleLoad next to
	 * withPropertiesInit. Each returns PersistentObject, so a caller needing a Workstation must
	 * cast.
	 */
	public PersistentObject getWorkstation(String code, boolean withPropertiesInit) throws ServerArchipelException;

	public PersistentObject getWorkstation(String code, boolean isSimpleLoad, boolean withPropertiesInit)
			throws ServerArchipelException;

	public PersistentObject getWorkstation(String code) throws ServerArchipelException;

	/**
	 * Counters come back as a CountInfo per workstation id; updateCountInfo below takes the
	 * CountInfo itself, not an id.
	 */
	public CountInfo getCountInfo(long workstationId) throws ServerArchipelException;

	public void updateCountInfo(CountInfo countInfo) throws ServerArchipelException;

	public long getPlantDepartmentIdForWorkstation(long workstationId) throws ServerArchipelException;

	public void updateDateLastUsed(long workstationId) throws ServerArchipelException;

	public boolean isSortingSystemAtached(long workstationId) throws ServerArchipelException;

	public String getFirstWorkstationCode(long plantDepartmentId) throws ServerArchipelException;

	/**
	 * The label methods here return a count of printing labels, delete the OR labels of one
	 * workstation, and update a list of them scoped by treatment procedure id.
	 */
	public int getNoOfPrintingLabelsPerWorkstation(long workstationId) throws ServerArchipelException;

	public void deleteOrLabelsPerWorkstation(long workstationId) throws ServerArchipelException;

	public void updateORLabelsPerWorkstation(List<DTOOrLabelsPerWorkstation> orLabelsPerWorkstations,
			long treatmentProcedureId) throws ServerArchipelException;

	public ArrayList<SignalLightsPosition> getSignalsComponentsPerWS(long workstationID) throws ServerArchipelException;

	public ArrayList<Workstation> getAllWorkstationsForComboBox(SelectionCriteria criteria)
			throws ServerArchipelException;

	public Workstation getWorkstationForSpecialScan(long workstationId) throws ServerArchipelException;

	public void updateLastSpecialScan(long userId, long workstationId) throws ServerArchipelException;

	public void unblockAllWOinProcessAtWorkstation(long workstationId) throws ServerArchipelException;

	public boolean isWorkstationAssignedToPDA(long workstationId) throws ServerArchipelException;

	public POCodeDescription getWorkstationCodeAndDescription(long workstationId) throws ServerArchipelException;

	/**
	 * Counts the workstations of the plant; a second overload below also takes a treatment procedure.
	 */
	public int getNoOfWorkstationsWithPaterNoster(long plantID) throws ServerArchipelException;

	/**
	 * This method and the next both return workstations for TCP listening; the next one is named
	 * for sterilizers.
	 */
	public ArrayList<Workstation> getWorkstationsForTCPListen() throws ServerArchipelException;

	public ArrayList<Workstation> getWorkstationsForTCPListenForSterilizers() throws ServerArchipelException;

	/**
	 * Returns the box positions of one paternoster segment, keyed by an Integer whose meaning the
	 * signature leaves to the implementation.
	 */
	public HashMap<Integer, WorkstationBoxPosition> getWorkstationBoxPosition(long paternosterId, int segment)
			throws ServerArchipelException;

	/**
	 * Overload of the plant count above that also takes a treatment procedure id, placed before
	 * the plant id.
	 */
	public int getNoOfWorkstationsWithPaterNoster(long treatmentProcedureId, long plantId)
			throws ServerArchipelException;

	/**
	 * The two boolean menu switches, the int action and the two update-scope flags are passed to
	 * the implementation, which decides their effect.
	 */
	public void updateWorkstationMenuSettings(long workstationId, boolean showOrHideWsMenu, int action,
			boolean updateAllLikePattern, boolean updateKSASettings) throws ServerArchipelException;

	public List<Workstation> getWorkstationsByMultiReadTransactionType(long transactionTypeId, long plantId)
			throws ServerArchipelException;

	/**
	 * Returns graph values per workstation between fromTime and toTime; the production-process
	 * variant below takes only fromTime.
	 */
	public Map<Workstation, List<ReaderViewWorkstationGraphValueDTO>> getUnattendedWorkstationScannedGraphValues(
			final List<Workstation> workstations, long fromTime, long toTime) throws ServerArchipelException;

	public Map<Workstation, List<ReaderViewWorkstationGraphValueDTO>> getUnattendedWorkstationScannedGraphValuesForProductionProcessScan(
			final List<Workstation> workstations, long fromTime) throws ServerArchipelException;

	/**
	 * Returns the last-scan time per workstation as an Integer; the standard-scan variant below
	 * also takes a user id.
	 */
	public Map<Workstation, Integer> getTimeLastScanUhfMonitorProductionProcessScan(List<Workstation> workstations,
			long plantId) throws ServerArchipelException;

	public Map<Workstation, Integer> getTimeLastScanUhfMonitorStandardScan(List<Workstation> workstations, long plantId,
			long userId) throws ServerArchipelException;

	/**
	 * The only method here declaring plain Exception, so callers must handle any checked
	 * exception. It is keyed by a Locale rather than an id.
	 */
	public long getLastCandidateWorkstationIdentifier(Locale locale) throws Exception;

	/**
	 * Stores client details for a customer id: an IP string, an IP count and the hash code of an
	 * object.
	 */
	public void storeClientInfoWorkstation(long custId, String ip, long cntIp, int objectHashCode)
			throws ServerArchipelException;

	/**
	 * Overload of the code check that also takes a cleanespace procedure id; the one further below
	 * takes the code alone.
	 */
	public boolean isWorkstationCodeValid(String workstationCode, long cleanespaceProcedureId)
			throws ServerArchipelException;

	public boolean isContainerTracking(String genericCodeSterilContainerId) throws ServerArchipelException;

	public List<Workstation> getServicedWorkstations(long localPrintServerID) throws ServerArchipelException;

	public ReportServerCluster getSpecificReportServerCluster(String workstationCode)
			throws ServerArchipelException;

	/**
	 * The lookup is by host name, document name and printer text, not by workstation id.
	 */
	public PAPrinterDTO getPrintingAndProcessingInfo(String workstationHostName, String documentName,
			String forPrinterText) throws ServerArchipelException;

	public boolean existsLabelPrinterForCurtains(long currentWorkstationId) throws ServerArchipelException;

	/**
	 * Takes a DTOInwatecValidationInfo and returns one, so the result may be the given object
	 * filled in or a new one.
	 */
	public DTOInwatecValidationInfo getWorkstationInfoForInwatec(String workstationExternalCode,
			DTOInwatecValidationInfo info) throws ServerArchipelException;

	public boolean hasLabelPrinterInWorkstation(long workstationId) throws ServerArchipelException;

	public String getLocalPrintServerDetailsForWS(long workstationId) throws ServerArchipelException;

	public List<WorkstationDTO> getAllWorkstationsForLogin() throws ServerArchipelException;

	/**
	 * The lookup combines the workstation id and host name with a site short description.
	 */
	public MSLPrintingInfoResponseDTO getPrintingInfoForMSL(long workstationId, String workstationHostName,
			String siteShortDescription) throws ServerArchipelException;

	public List<Workstation> getWorkstationsPerBusinessUnit(long businessUnitID) throws ServerArchipelException;

	public boolean isWorkstationCodeValid(String workstationCode) throws ServerArchipelException;
	
	/**
	 * Resolves a workstation from a resource code rather than from the workstation's own code.
	 */
	public Workstation getWorkstationForResource(String resourceCode) throws ServerArchipelException;
	
	public List<Workstation> loadWorkstations(List<Long> workstationIDs) throws ServerArchipelException;

	/**
	 * Keyed by printer name, not by workstation.
	 */
	public List<FormPrintConfiguration> getFormPrintConfigurations(String printerName) throws ServerArchipelException;
}
