/*
 * Serves a handheld app's login, container scan and stock-count requests for the exchange cart
 * assistant module. Login checks that the device's plant has the module, then returns the user's
 * names, one settings entry and the server version. A scan validates the container and its
 * delivery day, customer and distribution point, may move the container's stay and log a scan,
 * then returns the count lines to fill in. Processing counts builds and stores a packing note for
 * that container and returns a print summary. Outcomes travel as an error code string on each
 * response, "OK" on success.
 */
package obvatia.bl.webservices.eca;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerDeliveryScheme;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDContainerScan;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.delivery.IPDStockCountScheduleDist;
import obvatia.dal.plant.IPDPlant;
import obvatia.dto.eca.ECACountLineDTO;
import obvatia.dto.eca.ECANoteLineDTO;
import obvatia.dto.eca.ECAPrintNoteDTO;
import obvatia.dto.eca.request.ECALoginRequestDTO;
import obvatia.dto.eca.request.ECAProcessCountsRequestDTO;
import obvatia.dto.eca.request.ECAScanContainerRequestDTO;
import obvatia.dto.eca.response.ECALoginResponseDTO;
import obvatia.dto.eca.response.ECAProcessCountsResponseDTO;
import obvatia.dto.eca.response.ECAScanContainerResponseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebServicesException;
import obvatia.proxy.MobileAppCode;
import obvatia.server.ServerVersionCheckMgr;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSMobileUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
@AbsTransactional
public class ExchangeCartAssistantMobileWS extends GenericService {
	
	private IPDSysUserProfile pdSysUserProfile;
	private IPDPlant pdPlant;
	private IPDContainer pdContainer;
	private IPDContainerScan pdContainerScan;
	private IPDCustomerDeliveryScheme pdCustomerDeliveryScheme;
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
	private IPDPackingNote pdPackingNote;
	private IPDDistributionPoint pdDistributionPoint;
	private IPDRoute pdRoute;
	private IPDCustomer pdCustomer;
	private IPDStandardDelivery pdStandardDelivery;
	private IPDStockCountScheduleDist pdStockCountScheduleDist;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	private ServerVersionCheckMgr serverVersionCheckMgr;
	
	/**
	 * Turns stay and status type/number codes into IDs using the default locale, for the stay
	 * change in scanContainer and the packing note status.
	 */
	private AppServerCache appServerCache;

	/**
	 * A failed plant lookup throws WebServicesException with ERR_LOGIN_002 from getPlant. A plant
	 * without the module returns ERR_LOGIN_008 and no user data. An unknown user name leaves both
	 * name fields unset but still ends with "OK".
	 */
	public ECALoginResponseDTO loginECAUserAndRetrieveData(ECALoginRequestDTO LoginRequestDTO) throws ServerArchipelException, WebServicesException {
		ECALoginResponseDTO response = new ECALoginResponseDTO();
		Plant plant = getPlant(LoginRequestDTO.getMobileDeviceInfoDTO().getBusinessUnitCode());
		if(!hasExchangeCartAssistant(plant)) {
			response.setErrorCode("ERR_LOGIN_008");
			return response;
		}
		SysUserProfile systemUser = pdSysUserProfile.getSysUserProfileByUsername(LoginRequestDTO.getMobileDeviceInfoDTO().getSystemUser());
		if(systemUser !=null) {
			response.setSystemUser(systemUser.getName());
			response.setFullUserName(systemUser.getFullName());
		}
		addResponseSystemSettings(plant, response);
		response.setAbssoluteVersion(serverVersionCheckMgr.getServerVersion(false, false));
		response.setErrorCode("OK");
		return response;
	}
	
	private void addResponseSystemSettings(Plant plant, ECALoginResponseDTO response) throws ServerArchipelException{
		Map<String, String> settings = new HashMap<String, String>();
		// The app reads the key SETTINGSPASSWORDECA, but its value comes from the plant setting
		// SETTINGSPASSWORDTLA. This is the only entry sent.
		settings.put("SETTINGSPASSWORDECA",systemSettingsAndModulesMgr.getStringSettingValue(plant, "SETTINGSPASSWORDTLA"));
		response.setSystemSettings(settings);
	}
	
	/**
	 * Any exception from the lookup becomes WebServicesException with code ERR_LOGIN_002, so
	 * callers see one login error whatever the cause.
	 */
	private Plant getPlant(String businessUnitCode) throws WebServicesException {
		Plant plant = null;
		try {
			plant = pdPlant.getPlantForBusinessUnitCode(businessUnitCode, true);
		} catch (Exception e) {
			throw new WebServicesException("ERR_LOGIN_002");
			}
		return plant;
	}
	
	private boolean hasExchangeCartAssistant(Plant plant) {
		return systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(), ABSModules.EXCHANGECARTASSISTANT);
	}

	/**
	 * Checks run in a fixed order, and the first one that fails sets its code and returns. The
	 * stay update and scan record only happen after every check has passed.
	 */
	@AbsTransactional(doCommit = true)
	public ECAScanContainerResponseDTO scanContainer(ECAScanContainerRequestDTO request) throws ServerArchipelException {
		ECAScanContainerResponseDTO response = new ECAScanContainerResponseDTO();
		
		Container container = pdContainer.getContainerByIDCodeForECA(request.getIdCode());
		// Validation reports problems by setting an error code rather than throwing. A null code
		// therefore means the container exists and has a current or last distribution point, which
		// the lines below rely on.
		validateContainerScan(container, request, response);
		if(response.getErrorCode() != null) {
			return response;
		}
		
		// How the long date from the device is converted depends on the app version. That version
		// is parsed with Double.valueOf, which throws NumberFormatException on a non-numeric
		// string.
		Date deliveryDate = ABSMobileUtils.fromLongToDateForMobile(request.getDeliveryDate(), MobileAppCode.ECA, Double.valueOf(request.getMobileDeviceInfoDTO().getAppVersion()));
		int dayID = ABSDateUtils.getABSDayOfWeek(deliveryDate);
		// Uses the current distribution point when there is one, otherwise the last one.
		// Validation has already ruled out both being null.
		long distributionPointID = container.getDistributionPoint() != null ? container.getDistributionPoint().getID() : container.getLastDistributionPoint().getID(); 
		
		if(!pdCustomerDeliveryScheme.isCustomerDeliveredOnDayForECA(dayID, distributionPointID)) {
			response.setErrorCode("ERR_SCAN_005");
			return response;
		} 
		
		// A positive ID means this container already has a packing note. Its print note is
		// returned with ERR_SCAN_007 so the app can show it instead of counting again.
		long existingPackingNoteID = pdPackingNote.getExistingPackingNoteIDForContainerScanECA(container.getID());
		if(existingPackingNoteID > 0) {
			response.setErrorCode("ERR_SCAN_007");
			response.setPrintNote(getECAPrintNote(existingPackingNoteID, Double.valueOf(request.getMobileDeviceInfoDTO().getAppVersion())));
			return response;
		}
		
		List<Integer> countDaysList = pdStockCountScheduleDist.getCountDaysForDistributionPointIDAndDayID(distributionPointID, dayID);
		
		// More than one count day for this point and weekday is rejected with ERR_SCAN_009. With
		// exactly one, it is passed on below. With none, 0 is passed.
		if (countDaysList.size() > 1) {
			response.setErrorCode("ERR_SCAN_009");
			return response;
		}
		
		List<ECACountLineDTO> countLines = pdProductListPerDistributionPoint.getCountLinesForECA(distributionPointID, dayID, countDaysList.size() == 1 ? countDaysList.get(0) : 0);
		// Drops lines that have neither a norm stock level nor a standard amount.
		// createPackingNote only computes a to-be-delivered amount when one of them is above 0.
		countLines.removeIf(item -> item.getNormStockLevel() == 0 && item.getStandardAmount() == 0);
		
		if (countLines.isEmpty()) {
			response.setErrorCode("ERR_SCAN_006");
			return response;
		}
			
		DistributionPoint distributionPoint = pdDistributionPoint.getDistributionPointDetailsForECA(distributionPointID);
		// The customer must be active on the delivery date itself, not on today's date.
		if(!isCustomerActiveOnDeliveryDate(deliveryDate, distributionPoint.getDepartment().getCustomer().getDateActive(), distributionPoint.getDepartment().getCustomer().getDateInactive())) {
			response.setErrorCode("ERR_SCAN_008");
			return response;
		}
		
		if(!distributionPoint.isActive()) {
			response.setErrorCode("ERR_SCAN_010");
			return response;
		}
		
		if(!distributionPoint.getDepartment().isActive()) {
			response.setErrorCode("ERR_SCAN_011");
			return response;
		}
		
		// Only containers with stay type 2 that are not already at stay number 10 are moved. The
		// database stay and timestamp are updated first. The previous stay is then kept and the
		// in-memory stay replaced before a scan with code 521 is created for the session user.
		if(container.getStay().getStayType() == 2 && container.getStay().getStayNr() != 10) {
			pdContainer.updateContainerStay(container.getID(), 10, Timestamp.valueOf(LocalDateTime.now()));
			container.setPrevStay(container.getStay());
			container.setStay(new Stay(appServerCache.getStayID(2, 10, Locale.getDefault())));
			pdContainerScan.create(container.makeScan(getSession().toUserSession(), 521));
		}
		
		response.setConsumptionPointDescription(distributionPoint.getDescription());
		response.setCustomerName(distributionPoint.getDepartment().getCustomer().getName());
		response.setCountLines(countLines);
		response.setContainerID(container.getID());
		
		response.setErrorCode("OK");
		return response;
	}
	
	/**
	 * Both comparisons must return less than 1. With a compareTo-style result, a delivery date
	 * equal to the start or end date still counts: for start 1 March, end 31 March and delivery 31
	 * March, the second comparison gives 0, so the customer is active.
	 */
	public static boolean isCustomerActiveOnDeliveryDate(Date deliveryDate,
			java.util.Date startDate, java.util.Date endDate) {
		return ABSDateUtils.compareSQLDates(startDate, deliveryDate) < 1
				&& ABSDateUtils.compareSQLDates(deliveryDate, endDate) < 1;
	}

	/**
	 * Only the first failing check sets a code: missing container, then a business unit other than
	 * the device's, then inactive dates, then no distribution point at all. If all pass, the code
	 * stays null.
	 */
	private void validateContainerScan(Container container, ECAScanContainerRequestDTO request, ECAScanContainerResponseDTO response) {
		if(container == null) {
			response.setErrorCode("ERR_SCAN_001");
		} else if(container.getBusinessUnit() == null || !container.getBusinessUnit().getCode().equals(request.getMobileDeviceInfoDTO().getBusinessUnitCode())) {
			response.setErrorCode("ERR_SCAN_003");
		} else if(!ABSDateUtils.isActive(container.getDateActive(), container.getDateInactive())) {
			response.setErrorCode("ERR_SCAN_004");
		} else if(container.getDistributionPoint() == null && container.getLastDistributionPoint() == null) {
			response.setErrorCode("ERR_SCAN_002");
		}
	}

	/**
	 * Builds and stores the note from the container ID and count lines in the request, then reads
	 * the note back by its ID to produce the print summary.
	 */
	@AbsTransactional(doCommit = true)
	public ECAProcessCountsResponseDTO processCounts(ECAProcessCountsRequestDTO request) throws ServerArchipelException, WebServicesException {
		ECAProcessCountsResponseDTO response = new ECAProcessCountsResponseDTO();
		PackingNote packingNote = createPackingNote(request);
		response.setPrintNote(getECAPrintNote(packingNote.getID(), Double.valueOf(request.getMobileDeviceInfoDTO().getAppVersion())));
		response.setErrorCode("OK");
		return response;
	}

	/**
	 * Reloads the note by ID, so the summary holds the stored details. It adds one print line per
	 * packing line with product, packing sequence, size and to-be-delivered amount. The delivery
	 * date is turned back into a long according to the app version.
	 */
	private ECAPrintNoteDTO getECAPrintNote(long packingNoteID, double ecaVersion) throws ServerArchipelException {
		PackingNote packingNote = pdPackingNote.getPackingNoteDetailsForECAPrint(packingNoteID);
		ECAPrintNoteDTO dto = new ECAPrintNoteDTO();
		dto.setPackingNoteNumber(packingNote.getNoteNumber());
		dto.setConsumptionPointDescription(packingNote.getDistributionPoint().getDescription());
		dto.setConsumptionPointNumber(packingNote.getDistributionPoint().getDistributionPointNumber());
		dto.setDepartmentNumber(packingNote.getDistributionPoint().getDepartment().getNumber());
		dto.setDepartmentDescription(packingNote.getDistributionPoint().getDepartment().getDescription());
		dto.setCustomerName(packingNote.getDistributionPoint().getDepartment().getCustomer().getName());
		dto.setCustomerNumber(packingNote.getDistributionPoint().getDepartment().getCustomer().getNumber());
		dto.setDeliveryDate(ABSMobileUtils.fromDateToLongForMobile(packingNote.getDeliveryDate(), MobileAppCode.ECA, ecaVersion));
		
		dto.setNoteLines(new ArrayList<ECANoteLineDTO>());
		for (PackingNoteLine pnl : packingNote.getAllPackingNoteLines()) {
			ECANoteLineDTO noteLine = new ECANoteLineDTO();
			noteLine.setProductDescription(pnl.getProduct().getDescription());
			noteLine.setSequenceNumber(pnl.getPackingSequence());
			noteLine.setSizeDescription(pnl.getSizeDefinition().getDescription());
			noteLine.setToBeDeliveredAmount(pnl.getToBeDeliveredAmount());
			dto.getNoteLines().add(noteLine);
		}
		
		return dto;
	}

	/**
	 * The note is assembled fully in memory, with its single container and all count lines, and
	 * stored by one create call at the end.
	 */
	private PackingNote createPackingNote(ECAProcessCountsRequestDTO request) throws ServerArchipelException, WebServicesException {
		PackingNote packingNote = new PackingNote();
		LocalDateTime now = LocalDateTime.now();
		Container container = pdContainer.getContainerByIDForECA(request.getContainerID());
		long distributionPointID = container.getDistributionPoint() != null ? container.getDistributionPoint().getID() : container.getLastDistributionPoint().getID();
		// The delivery point comes from the same distribution point chosen on the line above,
		// current first and last as fallback.
		long deliveryPointID = container.getDistributionPoint() != null ? container.getDistributionPoint().getDeliveryPoint().getID() : container.getLastDistributionPoint().getDeliveryPoint().getID();
		Plant plant = getPlant(request.getMobileDeviceInfoDTO().getBusinessUnitCode());
		packingNote.setEmployee(getSession().getSysUserProfile().getEmployee());
		packingNote.setProductionDate(Date.valueOf(now.toLocalDate()));
		packingNote.setDeliveryDate(ABSMobileUtils.fromLongToDateForMobile(request.getDeliveryDate(), MobileAppCode.ECA, Double.valueOf(request.getMobileDeviceInfoDTO().getAppVersion())));
		// The new note gets status "10" of type "PN", resolved through the cache.
		packingNote.setStatus(new Status(appServerCache.getStatusID("PN", "10", Locale.getDefault())));
		packingNote.setDistributionPoint(new DistributionPoint(distributionPointID));
		packingNote.setDeliveryPoint(new DeliveryPoint(deliveryPointID));
		StandardDelivery sd = pdStandardDelivery.getStandardDeliveryDetailsForECA(packingNote.getDistributionPoint().getID());
		packingNote.setPlantDepartment(sd.getPlantDepartment());
		packingNote.setTransportArticle(sd.getTransportArticle());
		packingNote.setProcessBU(getSession().getCurrentBusinessUnit());
		// The route, day number, week and year are all derived from the delivery date, not the
		// production date. Original date is set equal to the delivery date.
		packingNote.setRoute(pdRoute.getRouteForDistributionPointAndDay(packingNote.getDistributionPoint().getID(), ABSDateUtils.getABSDayOfWeek(packingNote.getDeliveryDate())));
		packingNote.setInvoiceBU(pdCustomer.getCustomerInvoiceBUForDistributionPoint(packingNote.getDistributionPoint().getID()));
		packingNote.setOriginalDate(packingNote.getDeliveryDate());
		packingNote.setOrigin(0);
		packingNote.setDayNumber(ABSDateUtils.getABSDayOfWeek(packingNote.getDeliveryDate()));
		packingNote.setCreationTimestamp(Timestamp.valueOf(now));
		packingNote.setWeek(ABSDateUtils.getWeekNumber(packingNote.getDeliveryDate()));
		packingNote.setYear(ABSDateUtils.getYearNumber(packingNote.getDeliveryDate()));
		
		packingNote.setAllPackingNoteLines(new ArrayList<PackingNoteLine>());
		
		// The container is linked once with flag 'I', the same flag the note lines carry.
		PackingNoteContainer pnc = new PackingNoteContainer();
		pnc.setContainerType(container.getContainerType());
		pnc.setContainer(container);
		pnc.setDbFlag('I');
		packingNote.setAllPNContainers(new ArrayList<PackingNoteContainer>());
		packingNote.getAllPNContainers().add(pnc);
		
		for (ECACountLineDTO countLine : request.getCountLines()) {
			PackingNoteLine pnl = new PackingNoteLine();
			pnl.setDbFlag('I');
			pnl.setDetPlantProductSettings(false);
			ProductListPerDistributionPoint plpd = pdProductListPerDistributionPoint.getProductListPerDistributionPointForECA(countLine.getPlpdID());
			pnl.setProduct(plpd.getProduct());
			pnl.setPackingSequence(plpd.getProduct().getPackingSequence());
			pnl.setFinishingMethod(plpd.getFinishingMethod());
			pnl.setSizeDefinition(plpd.getSizeDefinition());
			pnl.setStockCountQty(countLine.getActualCount());
			// The norm stock level takes precedence over the standard amount. For example, norm 20
			// and count 12 gives 8 to deliver, while a count of 25 gives 0 because of Math.max. If
			// both are 0, no to-be-delivered amount is set.
			if(countLine.getNormStockLevel() > 0) {
				pnl.setNormStockLevel(countLine.getNormStockLevel());
				pnl.setToBeDeliveredAmount(Math.max(countLine.getNormStockLevel() - countLine.getActualCount(), 0));
			} else if(countLine.getStandardAmount() > 0) {
				pnl.setStandardAmount(countLine.getStandardAmount());
				pnl.setToBeDeliveredAmount(Math.max(countLine.getStandardAmount() - countLine.getActualCount(), 0));
			}
			
			// The plant setting is read again for each line. Values 1, 3 and 4 copy the
			// to-be-delivered amount into the delivered amount; any other value leaves it unset.
			int fillDeliveredAmount = systemSettingsAndModulesMgr.getIntSettingValue(plant, "FILLDELIVEREDAMOUNT");
			if(fillDeliveredAmount == 1 || fillDeliveredAmount == 3 || fillDeliveredAmount == 4) {
				pnl.setDeliveredAmount(pnl.getToBeDeliveredAmount());
			}
			
			pnl.setOrigin(0);
			pnl.setPutUpType(1);
			pnl.setPackingNote(packingNote);
			packingNote.getAllPackingNoteLines().add(pnl);
		}
		// Exceptions from create are passed to ExceptionHandlerServer.handle. The note is returned
		// afterwards and processCounts uses its ID for the print summary.
		try {
			pdPackingNote.create(packingNote);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		return packingNote;
	}

}
