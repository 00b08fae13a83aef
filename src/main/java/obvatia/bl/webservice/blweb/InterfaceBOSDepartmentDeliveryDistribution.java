/*
 * Runs the three customer web-service functions for departments, distribution points and delivery
 * points. Each public method hands execute a lambda that handles every item of the request and a
 * second lambda that builds an empty answer. Within each item, a Mode built from the header picks
 * retrieve, remove or add/update. idOf finds the record's ID from its key columns, Mode.check
 * enforces whether the record must exist, and a fill method copies the sent fields onto the entity
 * before it is stored or created. The reissue flag must be set before a process method is called.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.webservice.process.ProcessDeliveryPoint;
import obvatia.bl.webservice.process.ProcessDepartment;
import obvatia.bl.webservice.process.ProcessDistributionPoint;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDAddress;
import obvatia.dal.customer.IPDCostCenter;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.AddressType;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.TimeType;
import obvatia.webservice.generated.xmlbindings.deliverypointrequest.DeliveryPointRequest;
import obvatia.webservice.generated.xmlbindings.deliverypointrequest.DeliveryPointType;
import obvatia.webservice.generated.xmlbindings.departmentrequest.DepartmentRequest;
import obvatia.webservice.generated.xmlbindings.departmentrequest.DepartmentType;
import obvatia.webservice.generated.xmlbindings.distributionpointrequest.DistributionPointRequest;
import obvatia.webservice.generated.xmlbindings.distributionpointrequest.DistributionPointType;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web services of the departments, distribution points and delivery points of customers
 * (functions DEPARTMENT, DISTRIBUTIONPOINT and DELIVERYPOINT): each adds, changes, removes or
 * retrieves its records, named by the customer number and the department number, distribution
 * point number or delivery point code. A reissued request may add a record that exists already,
 * which then is changed.
 */
@Service
@Scope("prototype")
public class InterfaceBOSDepartmentDeliveryDistribution extends InterfaceBOSGenericWebSrv {

	private IPDDepartment pdDepartment;
	private IPDDistributionPoint pdDistributionPoint;
	private IPDAddress pdAddress;
	private IPDCostCenter pdCostCenter;

	/**
	 * When true, Mode.check lets an add hit an existing record, which then goes through the same
	 * store path as an update; it holds for every later request on this instance.
	 */
	private boolean reissue;

	/** The work of one request: the response XML. */
	private interface Work {
		/**
		 * Exceptions are left to execute, which treats ABSWebServiceException apart from all
		 * others.
		 */
		String run() throws Exception;
	}

	public void setReissue(boolean reissue) {
		this.reissue = reissue;
	}

	@AbsTransactional(doCommit = true)
	public String processDepartment(DepartmentRequest request, ABSServiceHeader header) throws ServerArchipelException {
		// The whole loop is one unit: the first item that throws aborts the request, and execute
		// rolls back the items already handled.
		return execute(request, header, () -> {
			Mode mode = new Mode(header);
			ArrayList<Object> result = new ArrayList<>();
			for (DepartmentType type : request.getDepartment()) {
				// The customer is validated as of the current time; a failure here ends the whole
				// request, not just this item.
				Customer customer = validateCustomer(type.getCustomerNumber(), new Date(System.currentTimeMillis()), false);
				// Checked before idOf because the key needs getDepartmentNumber().longValue().
				if (type.getDepartmentNumber() == null) {
					throw new ABSWebServiceException("CUS003", null, "<DepartmentNumber>");
				}
				// The number is matched within this customer only; the result is -1 when no row
				// matches, e.g. department 12 of another customer gives -1 here.
				long id = idOf("DEPARTMENT", "DEPARTMENT_ID", new String[] { "DEPARTMENTNUMBER", "CUSTOMER_ID" },
						new Object[] { type.getDepartmentNumber().longValue(), customer.getID() });
				Department department = new Department(id);
				if (id > 0) {
					pdDepartment.load(department);
				}
				// Customer and number are set after load, so a new record also carries its key.
				department.setCustomer(customer);
				department.setNumber(type.getDepartmentNumber().longValue());
				// Checked only after the entity is built; e.g. an add for existing ID 57 with
				// reissue false throws ABS001.
				mode.check(id, "<DepartmentNumber>");
				if (mode.retrieve) {
					// Only a retrieve loads the cost center, so that the answer can show its
					// details.
					if (department.getCostCenter() != null) {
						pdCostCenter.load(department.getCostCenter());
					}
					result.add(department);
				} else if (mode.remove) {
					pdDepartment.remove(id);
					result.add(Long.valueOf(id));
				} else {
					// A new department starts active with the sent description; fillDepartment
					// runs afterwards, so Active=false in the same request still stores it
					// inactive.
					if (id <= 0) {
						department.setActive(true);
						department.setDescription(type.getDescription());
					}
					fillDepartment(department, type, customer);
					// The ID found above decides store versus create; the ID is read only after
					// that call.
					if (id > 0) {
						pdDepartment.store(department);
					} else {
						pdDepartment.create(department);
					}
					result.add(Long.valueOf(department.getID()));
				}
			}
			// The result holds entities for a retrieve and IDs otherwise, in request order; the
			// flag tells convertToXML which of the two it gets.
			return ProcessDepartment.convertToXML(result, mode.retrieve);
		}, () -> ProcessDepartment.convertToXML(null, false));
	}

	@AbsTransactional(doCommit = true)
	public String processDistributionPoint(DistributionPointRequest request, ABSServiceHeader header) throws ServerArchipelException {
		return execute(request, header, () -> {
			Mode mode = new Mode(header);
			// The resolver is fetched anew for each request.
			InterfaceBOSProductListPerDistribPoint productLists = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
			ArrayList<Object> result = new ArrayList<>();
			for (DistributionPointType type : request.getDistributionPoint()) {
				DistributionPoint distributionPoint;
				long id;
				// The resolver checks customer, department and number together.
				try {
					distributionPoint = productLists.resolveDistributionPoint(type.getCustomerNumber(), type.getDepartmentNumber(),
							type.getDistributionPointNumber(), new Date(System.currentTimeMillis()));
					id = distributionPoint.getID();
				} catch (ABSWebServiceException ex) {
					// Only CUS004 means the point does not exist yet; every other code aborts the
					// request.
					if (!"CUS004".equals(ex.getMessage())) {
						throw ex;
					}
					// For a new point, the department is found by its number within the validated
					// customer.
					Department department = new Department(idOf("DEPARTMENT", "DEPARTMENT_ID", new String[] { "DEPARTMENTNUMBER", "CUSTOMER_ID" },
							new Object[] { type.getDepartmentNumber().longValue(),
									validateCustomer(type.getCustomerNumber(), new Date(System.currentTimeMillis()), false).getID() }));
					pdDepartment.loadInfo(department);
					distributionPoint = new DistributionPoint();
					distributionPoint.setDepartment(department);
					distributionPoint.setDistributionPointNumber(type.getDistributionPointNumber());
					// -1 lets Mode.check and the add branch treat this as a new record, as in the
					// other two methods.
					id = -1;
				}
				// The department is kept before load and set again afterwards, so later steps use
				// the one resolved above.
				Department department = distributionPoint.getDepartment();
				if (id > 0) {
					pdDistributionPoint.load(distributionPoint);
					distributionPoint.setDepartment(department);
				}
				mode.check(id, "<DistributionPointNumber>");
				if (mode.retrieve) {
					result.add(distributionPoint);
				} else if (mode.remove) {
					// Unlike departments, the removal takes the entity, not the ID.
					pdDistributionPoint.remove(distributionPoint);
					result.add(Long.valueOf(id));
				} else {
					if (id <= 0) {
						distributionPoint.setActive(true);
					}
					// Cost center and delivery point codes are resolved against the department's
					// customer.
					fillDistributionPoint(distributionPoint, type, department.getCustomer());
					// The point is saved as a one-element list under its department's ID; its ID
					// is read afterwards.
					pdDistributionPoint.storeAll(department.getID(), List.of(distributionPoint), false);
					result.add(Long.valueOf(distributionPoint.getID()));
				}
			}
			return ProcessDistributionPoint.convertToXML(result, mode.retrieve);
		}, () -> ProcessDistributionPoint.convertToXML(null, false));
	}

	@AbsTransactional(doCommit = true)
	public String processDeliveryPoint(DeliveryPointRequest request, ABSServiceHeader header) throws ServerArchipelException {
		return execute(request, header, () -> {
			Mode mode = new Mode(header);
			ArrayList<Object> result = new ArrayList<>();
			for (DeliveryPointType type : request.getDeliveryPoint()) {
				Customer customer = validateCustomer(type.getCustomerNumber(), new Date(System.currentTimeMillis()), false);
				// A blank code is refused, e.g. "  " gives ABS007.
				if (type.getDeliveryPointCode() == null || type.getDeliveryPointCode().trim().isEmpty()) {
					throw new ABSWebServiceException("ABS007", null, "<DeliveryPointCode>");
				}
				// The code is matched as sent, untrimmed, within this customer.
				long id = idOf("DELIVERYPOINT", "DELIVERYPOINT_ID", new String[] { "CODE", "CUSTOMER_ID" },
						new Object[] { type.getDeliveryPointCode(), customer.getID() });
				DeliveryPoint deliveryPoint = new DeliveryPoint(id);
				if (id > 0) {
					pdDeliveryPoint.load(deliveryPoint);
				}
				deliveryPoint.setCustomer(customer);
				deliveryPoint.setCode(type.getDeliveryPointCode());
				mode.check(id, "<DeliveryPointCode>");
				if (mode.retrieve) {
					result.add(deliveryPoint);
				} else if (mode.remove) {
					pdDeliveryPoint.remove(deliveryPoint);
					result.add(Long.valueOf(id));
				} else {
					if (id <= 0) {
						deliveryPoint.setActive(true);
						// A new delivery point takes its code as its description unless a
						// Description is sent.
						deliveryPoint.setDescription(type.getDeliveryPointCode());
					}
					fillDeliveryPoint(deliveryPoint, type);
					// Saved as a one-element list under the customer's ID.
					pdDeliveryPoint.storeAll(customer.getID(), List.of(deliveryPoint), false);
					result.add(Long.valueOf(deliveryPoint.getID()));
				}
			}
			return ProcessDeliveryPoint.convertToXML(result, mode.retrieve);
		}, () -> ProcessDeliveryPoint.convertToXML(null, false));
	}

	/**
	 * Runs the work of a request: commits it, or rolls it back and answers the error; logs the call
	 * and fills the header of the answer.
	 */
	private String execute(Object request, ABSServiceHeader header, Work work, Work empty) throws ServerArchipelException {
		logger.debug(request);
		// The empty default lets the finally block see that no answer was built.
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			response = work.run();
			// The commit happens only after every item of the request has been handled.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			// The exception message is the error code, e.g. CUS003, and the extra message goes
			// into the detailed text.
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			// Any other exception is logged, and the caller gets the generic code "Error" with the
			// message.
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// After a failure the response is empty; with logging on, the empty lambda supplies an
			// answer XML. With logging off, the caller gets "".
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = empty.run();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				// A failure while logging or filling the header is only logged, so the response is
				// still returned.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/** The transaction type of the header, checked against the record found. */
	private class Mode {
		final boolean add;
		final boolean update;
		final boolean remove;
		final boolean retrieve;

		/**
		 * Each flag is true only for its own transaction type; create-or-update sets none, so all
		 * four stay false and the process methods take the add/update branch.
		 */
		Mode(ABSServiceHeader header) throws ServerArchipelException {
			add = isAddModeOnly(header);
			update = isUpdateModeOnly(header);
			remove = isDeleteModeOnly(header);
			retrieve = isRetrieveModeOnly(header);
			// Any other transaction type is refused with ABS006.
			if (!add && !update && !remove && !retrieve && !isCreateOrUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
		}

		/**
		 * Add refuses a record that exists (unless the request is reissued); the other modes but
		 * create-or-update need it.
		 */
		void check(long id, String element) throws ServerArchipelException {
			// E.g. create-or-update with ID -1 passes both tests and creates, while update with ID
			// -1 throws ABS002.
			if (id > 0 && add && !reissue) {
				throw new ABSWebServiceException("ABS001", null, element);
			}
			if (id <= 0 && (update || remove || retrieve)) {
				throw new ABSWebServiceException("ABS002", null, element);
			}
		}
	}

	/**
	 * Only sent fields overwrite: a missing element keeps the stored value, while an empty
	 * description is stored as empty.
	 */
	private void fillDepartment(Department department, DepartmentType type, Customer customer) throws ServerArchipelException {
		if (type.getDescription() != null) {
			department.setDescription(type.getDescription());
		}
		if (type.getLegacyDepartmentCode() != null) {
			department.setLegacyDepartmentCode(type.getLegacyDepartmentCode());
		}
		if (type.isActive() != null) {
			department.setActive(type.isActive().booleanValue());
		}
		if (type.getOccupancy() != null) {
			int occupancy = type.getOccupancy().intValue();
			// The range 0..999 fits a short; e.g. 1000 or -1 gives DPT001.
			if (occupancy < 0 || occupancy > 999) {
				throw new ABSWebServiceException("DPT001", null, "<Occupancy>");
			}
			department.setOccupancy((short) occupancy);
		}
		if (type.isStandardPackAmount() != null) {
			department.setStandardPackAmount(type.isStandardPackAmount().booleanValue());
		}
		if (type.isSendDelNoteToEmail() != null) {
			department.setDelNoteToEmail(type.isSendDelNoteToEmail().booleanValue());
		}
		if (type.getSortAddress() != null) {
			department.setSortAddress(type.getSortAddress());
		}
		if (type.isBulkDeliveriesDept() != null) {
			department.setBulkDeliveries(type.isBulkDeliveriesDept().booleanValue());
		}
		if (type.isExcludeFromBulkDelivery() != null) {
			department.setExcludeFromBulkDelivery(type.isExcludeFromBulkDelivery().booleanValue());
		}
		// The plant department is looked up by code alone, not per customer; only a reference with
		// ID and code is set.
		if (type.getPlantDepartmentCode() != null && !type.getPlantDepartmentCode().isEmpty()) {
			long id = idOf("PLANTDEPARTMENT", "PLANTDEPARTMENT_ID", new String[] { "CODE" }, new Object[] { type.getPlantDepartmentCode() });
			if (id <= 0) {
				throw new ABSWebServiceException("CUS091", null, "<PlantDepartmentCode>");
			}
			PlantDepartment plantDepartment = new PlantDepartment(id);
			plantDepartment.setCode(type.getPlantDepartmentCode());
			department.setPlantDepartment(plantDepartment);
		}
		if (type.getCostCenterCode() != null && !type.getCostCenterCode().isEmpty()) {
			department.setCostCenter(costCenter(type.getCostCenterCode(), customer));
		}
		// A number of 0 or below is ignored; otherwise the contact person must belong to this
		// customer, else CTC002.
		if (type.getContactPersonNumber() != null && type.getContactPersonNumber().longValue() > 0) {
			ContactPerson contactPerson = pdContactPerson.loadContactPersonByNumber(type.getContactPersonNumber().intValue(), customer.getID());
			if (contactPerson == null) {
				throw new ABSWebServiceException("CTC002", null, "<ContactPersonNumber>");
			}
			department.setContactPerson(contactPerson);
		}
	}

	private void fillDistributionPoint(DistributionPoint dp, DistributionPointType type, Customer customer) throws ServerArchipelException {
		if (type.getDescription() != null) {
			dp.setDescription(type.getDescription());
		}
		if (type.getLegacyDistributionPointNumber() != null) {
			dp.setLegacyDistributionPointNumber(type.getLegacyDistributionPointNumber());
		}
		if (type.isActive() != null) {
			dp.setActive(type.isActive().booleanValue());
		}
		if (type.getCostCenterCode() != null && !type.getCostCenterCode().isEmpty()) {
			dp.setCostCenter(costCenter(type.getCostCenterCode(), customer));
		}
		// The delivery point must belong to the same customer; a code of another customer gives
		// CUS005.
		if (type.getDeliveryPointCode() != null && !type.getDeliveryPointCode().isEmpty()) {
			long id = idOf("DELIVERYPOINT", "DELIVERYPOINT_ID", new String[] { "CODE", "CUSTOMER_ID" },
					new Object[] { type.getDeliveryPointCode(), customer.getID() });
			if (id <= 0) {
				throw new ABSWebServiceException("CUS005", null, "<DeliveryPointCode>");
			}
			DeliveryPoint deliveryPoint = new DeliveryPoint(id);
			deliveryPoint.setCode(type.getDeliveryPointCode());
			dp.setDeliveryPoint(deliveryPoint);
		}
		if (type.getProofOfVisitBarcode() != null) {
			dp.setProofOfVisitBarcode(type.getProofOfVisitBarcode());
		}
		if (type.getRemarkOnPackingNote() != null) {
			dp.setRemarkOnPackingNote(type.getRemarkOnPackingNote());
		}
		if (type.getPackRemarkEndDate() != null) {
			dp.setPackRemarkEndDate(convertFromDateTimaStampToDate(type.getPackRemarkEndDate()));
		}
		if (type.getRemarkOnDeliveryNote() != null) {
			dp.setRemarkOnDeliveryNote(type.getRemarkOnDeliveryNote());
		}
		if (type.getDeliverRemarkEndDate() != null) {
			dp.setDeliverRemarkEndDate(convertFromDateTimaStampToDate(type.getDeliverRemarkEndDate()));
		}
		if (type.getDriverInstructions() != null) {
			dp.setDriverInstruction(type.getDriverInstructions());
		}
	}

	private void fillDeliveryPoint(DeliveryPoint deliveryPoint, DeliveryPointType type) throws ServerArchipelException {
		if (type.getDescription() != null) {
			deliveryPoint.setDescription(type.getDescription());
		}
		if (type.isActive() != null) {
			deliveryPoint.setActive(type.isActive().booleanValue());
		}
		if (type.getSortAddress() != null) {
			deliveryPoint.setSortAddress(type.getSortAddress());
		}
		if (type.getBreakStartTime() != null) {
			deliveryPoint.setBreakStartTime(toTime(type.getBreakStartTime()));
		}
		if (type.getBreakEndTime() != null) {
			deliveryPoint.setBreakEndTime(toTime(type.getBreakEndTime()));
		}
		// When an address is sent, all six fields are replaced, including ones that are null,
		// unlike the other fields.
		AddressType addressType = type.getDeliveryAddress();
		if (addressType != null) {
			Address address = deliveryPoint.getDeliveryAddress() != null ? deliveryPoint.getDeliveryAddress() : new Address();
			address.setStreet(addressType.getStreet());
			address.setStreet2(addressType.getStreet2());
			address.setZipCode(addressType.getZipcode());
			address.setCity(addressType.getCity());
			address.setState(addressType.getState());
			address.setCounty(addressType.getCounty());
			// The address is written here, before the delivery point itself is stored; an existing
			// address is changed in place.
			if (address.getID() > 0) {
				pdAddress.store(address);
			} else {
				pdAddress.create(address);
			}
			deliveryPoint.setDeliveryAddress(address);
		}
	}

	/**
	 * The code is matched within the customer; the cost center is returned as a reference with ID
	 * and code only, not loaded.
	 */
	private CostCenter costCenter(String code, Customer customer) throws ServerArchipelException {
		long id = idOf("COSTCENTER", "COSTCENTER_ID", new String[] { "CODE", "CUSTOMER_ID" }, new Object[] { code, customer.getID() });
		if (id <= 0) {
			throw new ABSWebServiceException("CUS101", null, "<CostCenterCode>");
		}
		CostCenter costCenter = new CostCenter(id);
		costCenter.setCode(code);
		return costCenter;
	}

	private static Time toTime(TimeType time) throws ServerArchipelException {
		// Missing parts count as 0; e.g. hours 7 with no minutes or seconds gives 07:00:00, while
		// hours 24 gives ABS005.
		int hours = time.getHours() != null ? time.getHours().intValue() : 0;
		int minutes = time.getMinutes() != null ? time.getMinutes().intValue() : 0;
		int seconds = time.getSeconds() != null ? time.getSeconds().intValue() : 0;
		if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59) {
			throw new ABSWebServiceException("ABS005", null, "<Time>");
		}
		return Time.valueOf(String.format("%02d:%02d:%02d", hours, minutes, seconds));
	}

	/**
	 * The ID of the record with the values; -1 when there is none.
	 */
	private static long idOf(String table, String idColumn, String[] columns, Object[] values) throws ServerArchipelException {
		try {
			// Any exception from the lookup also yields -1, so callers handle it as if no record
			// exists.
			return HelperService.getIDByCode(table, idColumn, columns.length, columns, values);
		} catch (Exception ex) {
			return -1;
		}
	}
}
