/*
 * Handles REST gateway requests to list, add and update a customer's departments. Each request
 * first resolves the customer through servicesUtils. Listing goes to pdDepartmentRest. Add and
 * update copy request fields onto a Department through a chain of private helpers, which check
 * each value and throw RestPreconditionFailedException with an error code when it is bad. Both
 * then save the customer's uses-bundles flag before creating or storing the department, so
 * setUsesBundles must run before that save. Helpers tell a new department from an existing one by
 * an ID of -1.
 */
package obvatia.rest.gateway;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.rest.IPDDepartmentRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.AddModifyDepartmentRequestDTO;
import obvatia.rest.dtos.gateway.AddModifyDepartmentResponseDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoRequestDTO;
import obvatia.rest.dtos.gateway.DepartmentInfoResponseDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DepartmentRestService extends GenericService {
	private IPDCustomer pdCustomer;
	private IPDDepartmentRest pdDepartmentRest;
	private IPDDepartment pdDepartment;
	private IPDBusinessUnit pdBusinessUnit;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	private RestServicesCommonMethods servicesUtils;

	/**
	 * Resolves the customer, marks it as verified on the request and returns the paged query
	 * result. When nothing is found, it returns a placeholder page instead of null or an empty
	 * list: one DTO with error code "OK" and a total of 0.
	 */
	public PaginableList<DepartmentInfoResponseDTO> getDepartmentsForCustomer(PaginationRequestParamDTO paginationRequestParam, DepartmentInfoRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		List<DepartmentInfoResponseDTO> departmentDTOList = new ArrayList<DepartmentInfoResponseDTO>();
		PaginableList<DepartmentInfoResponseDTO> paginableList = null;
		DepartmentInfoResponseDTO errorCodeResponse = new DepartmentInfoResponseDTO();

		Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
		request.setVerifiedCustomer(customer);

		paginableList = pdDepartmentRest.getDepartmentList(paginationRequestParam, request);

		// A null page, a null resource list and an empty list all count as no departments.
		if (paginableList == null || paginableList.getResourceList() == null || paginableList.getResourceList().isEmpty()) {
			errorCodeResponse.setErrorCode("OK");
			departmentDTOList.add(errorCodeResponse);
		}
		// departmentDTOList is filled only in the empty case, so its emptiness decides between the
		// real page and the placeholder.
		return (departmentDTOList.isEmpty()) ? paginableList : new PaginableList<DepartmentInfoResponseDTO>(departmentDTOList, 0L, null);
	}

	/**
	 * Checks run in a fixed order, each failing with its own code: department number present
	 * (CUS003), department not yet existing (CUS084), description given, cost center code given.
	 * Only then are the optional fields applied.
	 */
	public AddModifyDepartmentResponseDTO addDepartment(AddModifyDepartmentRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		AddModifyDepartmentResponseDTO response = new AddModifyDepartmentResponseDTO();

		Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());

		if (request.getDepartmentNumber() == null){
			throw new RestBadRequestException("CUS003");
		}

		// An ID other than -1 means a department with this number already exists for the customer.
		// Otherwise the returned object itself becomes the new department.
		Department department = servicesUtils.retrieveDepartmentFromRequest(request.getDepartmentNumber(), customer.getID(), false);
		if (department.getID() != -1) {
			throw new RestPreconditionFailedException("CUS084");
		}

		if(request.getDescription() == null || request.getDescription().isEmpty()){
			throw new RestPreconditionFailedException("ABS010", " <description> !");
		}

		department.setCustomer(customer);
		department.setNumber(request.getDepartmentNumber());
		department.setDescription(request.getDescription());
		department.setDistributionPoints(null);
		// On add a cost center code is required. Update instead ignores a code that resolves to no
		// cost center.
		if ((request.getCostCenterCode() != null && !request.getCostCenterCode().isEmpty())){			
			department.setCostCenter(servicesUtils.retrieveCostCenter(request.getCostCenterCode(), customer.getID()));
		}else{
			throw new RestPreconditionFailedException("ABS010", " <costCenterCode> !");
		}

		department.setContactPerson(servicesUtils.retrieveContactPerson(request.getContactPersonNumber(), customer.getID()));
		setCurrentOccupancy(request, department);
		// When active is omitted it defaults to true.
		department.setActive(request.getActive() == null ? true : request.getActive());
		// This may switch the in-memory customer to bundles, and updateUsesBundles below persists
		// that.
		setUsesBundles(request, customer, department);
		setDelNotetoEmail(request, department);
		setSortAddress(request, department);
		setBulkDeliveriesDepartment(request, customer, department);
		setPlantDepartmentCode(request, customer, department);
		setLegacyDepartmentCode(request, department);
		// Runs last. For a new department (ID -1) it falls back to the customer's delivery days
		// when none are requested.
		setDeliveryDays(request, customer, department);

		//Saving and updating the relations
		pdCustomer.updateUsesBundles(customer.getID(), customer.isUsesBundles());
		// The customer flag is written before the department insert.
		pdDepartment.create(department);

		response.setErrorCode("OK");
		return response;
	}

	/**
	 * A null legacy code leaves the department's current value untouched, so update requests may
	 * omit it.
	 */
	private void setLegacyDepartmentCode(AddModifyDepartmentRequestDTO request, Department department) {
		if (request.getLegacyDepartmentCode() != null) {
			department.setLegacyDepartmentCode(request.getLegacyDepartmentCode());
		}
	}

	/**
	 * A null sort address keeps the existing value.
	 */
	private void setSortAddress(AddModifyDepartmentRequestDTO request, Department department) {
		if (request.getSortAddress() != null) {
			department.setSortAddress(request.getSortAddress());
		}
	}

	/**
	 * Occupancy must lie in 0..999 inclusive: 999 is accepted and 1000 or -1 fail with DPT001.
	 * When omitted it is set to 100, which on update overwrites the stored value.
	 */
	private void setCurrentOccupancy(AddModifyDepartmentRequestDTO request, Department department) throws RestWebServicesException {
		if (request.getCurrentOccupancy() != null) {
			if (request.getCurrentOccupancy() < 0 || request.getCurrentOccupancy() > 999) {
				throw new RestPreconditionFailedException("DPT001");
			}
			department.setOccupancy(request.getCurrentOccupancy());
		} else {
			department.setOccupancy((short) 100);
		}
	}

	/**
	 * Only acts when the USEBUNDLES setting is used as default for the current plant.
	 * Without a given standard pack amount, a new department takes the customer's value;
	 * otherwise the given value is used. When the department uses bundles and the customer
	 * does not yet, the customer is switched to bundles only if it has no departments.
	 */
	private void setUsesBundles(AddModifyDepartmentRequestDTO request, Customer customer, Department department) throws ServerArchipelException {
		// The setting is checked for the plant of the current session's business unit.
		boolean useBundleDefault = systemSettingsAndModulesMgr.isSettingUsedAsDefault(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), "USEBUNDLES");
		// A null standard pack amount means the department should follow the customer's bundles
		// flag.
		boolean useCustomerBundlesDefault = request.getStandardPackAmount() == null;
		if (useBundleDefault == true) {
			boolean changeCustomerUsesBundle = false;
			if (useCustomerBundlesDefault) {
				// On update with no value given, the department keeps its flag and the customer is
				// left alone.
				if (department.getID() == -1) {
					department.setStandardPackAmount(customer.isUsesBundles());
					changeCustomerUsesBundle = department.isStandardPackAmount();
				}
			} else {
				department.setStandardPackAmount(request.getStandardPackAmount());
				// If it is set to a true on add, that is only allowed if there are no departments
				changeCustomerUsesBundle = department.isStandardPackAmount();
			}
			
			// Example: a customer with usesBundles false and no departments gets a new department
			// with bundles true, and the customer becomes true. If one department already exists,
			// only the department gets true.
			if (changeCustomerUsesBundle && customer.isUsesBundles() == false) {
				List<Department> departmensOnCustomer = pdDepartment.getAllDepartmentLinksForCustomer(customer.getID());
				if (departmensOnCustomer.isEmpty()) {
					customer.setUsesBundles(true);
				}
			}
		}
	}

	/**
	 * A null flag leaves the department unchanged. Otherwise the flag is applied only when the
	 * department has a contact person with a positive ID, so callers must set the contact person
	 * first. True also requires that person to have an email, or CUS086.
	 */
	private void setDelNotetoEmail(AddModifyDepartmentRequestDTO request, Department department) throws RestWebServicesException {
		if (request.getSendDelNoteToEmail() == null) {
			return;
		}

		if (department.getContactPerson() != null && department.getContactPerson().getID() > 0) {
			if (Boolean.TRUE.equals(request.getSendDelNoteToEmail())) {
				if (department.getContactPerson().getEMail() == null) {
					throw new RestPreconditionFailedException("CUS086");
				}
				department.setDelNoteToEmail(request.getSendDelNoteToEmail());
			} else {
				department.setDelNoteToEmail(request.getSendDelNoteToEmail());
			}
		}
	}
	
	
	/**
	 * True is refused with CUS087 only when the customer has no bulk delivery and allocation
	 * method 0. False is always applied, and null leaves the value as is.
	 */
	private void setBulkDeliveriesDepartment(AddModifyDepartmentRequestDTO request, Customer customer, Department department) throws RestWebServicesException {
		if (request.getBulkDeliveriesDept() == null) {
			return;
		}

		if (customer.isBulkDelivery() == false && customer.getAllocationMethod() == 0 && Boolean.TRUE.equals(request.getBulkDeliveriesDept())) {
			throw new RestPreconditionFailedException("CUS087");
		}
		department.setBulkDeliveries(request.getBulkDeliveriesDept());
	}
	
	
	/**
	 * Turning on the exclusion fails with CUS090 when the customer has no bulk delivery. False or
	 * null never fail.
	 */
	private void setExcludeFromBulkDelivery(AddModifyDepartmentRequestDTO request, Customer customer, Department department) throws RestWebServicesException {
		if (request.getExcludeFromBulkDelivery() == null) {
			return;
		}

		if (customer.isBulkDelivery() == false && Boolean.TRUE.equals(request.getExcludeFromBulkDelivery())) {
			throw new RestPreconditionFailedException("CUS090");
		}
		department.setExcludeFromBulkDelivery(request.getExcludeFromBulkDelivery());
	}

	/**
	 * A code is applied only when the current plant has the BATCHJOB module; otherwise it is
	 * ignored without error. The code is looked up within the plant of the customer's default
	 * business unit.
	 */
	private void setPlantDepartmentCode(AddModifyDepartmentRequestDTO request, Customer customer, Department department) throws ServerArchipelException, RestWebServicesException {
		if (request.getPlantDepartmentCode() == null) {
			return;
		}

		if (systemSettingsAndModulesMgr.hasModuleForPlant(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant().getCode(), ABSModules.BATCHJOB)) {
			BusinessUnit defaultBU = customer.getDefaultBU();
			pdBusinessUnit.load(defaultBU); // populates the business unit so its plant can be read
			long plantDepID;
			try {
				// Matches both the CODE and PLANT_ID columns. Any exception from the lookup, such
				// as no match, becomes CUS091.
				plantDepID = HelperService.getIDByCode("PLANTDEPARTMENT", "PLANTDEPARTMENT_ID", 2, new String[]{"CODE", "PLANT_ID"}, new String[]{request.getPlantDepartmentCode(), String.valueOf(defaultBU.getPlant().getID())});
				department.setPlantDepartment(new PlantDepartment(plantDepID));
			} catch(Exception ex) {
				throw new RestPreconditionFailedException("CUS091");
			}
		}
	}
	
	private void setDeliveryDays(AddModifyDepartmentRequestDTO request, Customer customer, Department department) throws ServerArchipelException, RestWebServicesException {

		List<Day> deliveryDays = new ArrayList<Day>();
		List<Day> deliveryDaysFromCustomer = new ArrayList<Day>();

		// Index 0 is Monday through 6 Sunday. isSetDeliveryWS marks the days the request mentions,
		// and deliveryWS the days it asks to deliver on, with null counting as false.
		boolean[] isSetDeliveryWS = {request.getDeliveryMonday() != null, request.getDeliveryTuesday() != null, request.getDeliveryWednesday() != null, request.getDeliveryThursday() != null, request.getDeliveryFriday() != null, request.getDeliverySaturday() != null, request.getDeliverySunday() != null};
		boolean[] deliveryWS = {request.getDeliveryMonday() != null && request.getDeliveryMonday(), request.getDeliveryTuesday() != null && request.getDeliveryTuesday(), request.getDeliveryWednesday() != null && request.getDeliveryWednesday(), request.getDeliveryThursday() != null && request.getDeliveryThursday(), request.getDeliveryFriday() != null && request.getDeliveryFriday(), request.getDeliverySaturday() != null && request.getDeliverySaturday(), request.getDeliverySunday() != null && request.getDeliverySunday()};

		List<Day> deliveryDaysBeforeUpdate = department.getAllDeliveryDays();

		for (int i = 0; i < 7; i++) {
			// Days are passed as 1..7. A result of -1 means the customer has no delivery on that
			// weekday.
			long dayID = pdCustomer.isDeliveryDay(customer.getID(), i + 1);
			if (dayID != -1) {
				deliveryDaysFromCustomer.add(new Day(dayID));
			}

			// Asking for a day the customer does not deliver on fails with CUS106, naming the
			// weekday.
			if (deliveryWS[i] && dayID == -1) {
				throw new RestPreconditionFailedException("CUS106", String.valueOf(ABSDateUtils.getDayOfTheWeek((i + 1))));
			}

			if (deliveryWS[i]) {
				deliveryDays.add(new Day(dayID));
			} else if (isSetDeliveryWS[i]) {
				deliveryDaysBeforeUpdate.remove(new Day(dayID));
			}
		}

		// A new department gets the requested days, or all of the customer's days when none are
		// requested.
		if (department.getID() == -1) {
			department.setAllDeliveryDays(!deliveryDays.isEmpty() ? (ArrayList)deliveryDays : (ArrayList)deliveryDaysFromCustomer);
		} else {
			// On update, existing days that were not set to false are kept and appended after the
			// requested ones. Example: existing Monday and Wednesday, request Tuesday true and
			// Wednesday false, gives Tuesday then Monday.
			if (deliveryDaysBeforeUpdate != null && !deliveryDaysBeforeUpdate.isEmpty()) {
				for (Iterator<Day> it = deliveryDaysBeforeUpdate.iterator(); it.hasNext(); ) {
					Day day = it.next();
					if (deliveryDays.contains(day)) {
						// Removing days already requested keeps addAll from adding them twice.
						it.remove();
					}
				}
				deliveryDays.addAll(deliveryDaysBeforeUpdate);
			}
			department.setAllDeliveryDays((ArrayList)deliveryDays);
		}
	}

	/**
	 * Unlike add, most omitted fields keep their stored values. Occupancy is still reset to 100,
	 * active to true and the contact person is re-read from the request. The
	 * exclude-from-bulk-delivery flag is applied here as well.
	 */
	public AddModifyDepartmentResponseDTO updateDepartment(AddModifyDepartmentRequestDTO request) throws RestWebServicesException, ServerArchipelException {
		AddModifyDepartmentResponseDTO response = new AddModifyDepartmentResponseDTO();

		Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());

		if (request.getDepartmentNumber() == null) {
			throw new RestBadRequestException("CUS003");
		}

		Department department = servicesUtils.retrieveDepartmentFromRequest(request.getDepartmentNumber(), customer.getID(), true);

		department.setCustomer(customer);
		if (request.getDepartmentNumber() != null) {
			department.setNumber(request.getDepartmentNumber());
		}
		if (request.getDescription() != null) {
			department.setDescription(request.getDescription());
		}
		department.setDistributionPoints(null);
		// A code that resolves to an ID of 0 or less leaves the current cost center in place
		// instead of failing.
		CostCenter costCenter = servicesUtils.retrieveCostCenter(request.getCostCenterCode(), customer.getID());
		if (costCenter.getID() > 0) {
			department.setCostCenter(servicesUtils.retrieveCostCenter(request.getCostCenterCode(), customer.getID()));
		}
		department.setContactPerson(servicesUtils.retrieveContactPerson(request.getContactPersonNumber(), customer.getID()));
		setCurrentOccupancy(request, department);
		department.setActive(request.getActive() == null ? true : request.getActive());
		setUsesBundles(request, customer, department);
		setDelNotetoEmail(request, department);
		setSortAddress(request, department);
		setBulkDeliveriesDepartment(request, customer, department);
		setExcludeFromBulkDelivery(request, customer, department);
		setPlantDepartmentCode(request, customer, department);
		setLegacyDepartmentCode(request, department);
		setDeliveryDays(request, customer, department);

		//Saving and updating the relations
		pdCustomer.updateUsesBundles(customer.getID(), customer.isUsesBundles());
		// store saves the existing record after the customer's bundles flag is written.
		pdDepartment.store(department);


		response.setErrorCode("OK");
		return response;
	}
}
