/*
 * Handles the REST gateway operations for wearers: adding a wearer, modifying or quitting one, and
 * adding, modifying, deleting or moving a wearer employment. Each public operation turns its
 * request DTO into Wearer or WearerEmployment objects. It resolves customer, wearer and reference
 * numbers or codes to database IDs through HelperService.getIDByCode, and checks business rules,
 * failing with a Rest* exception that carries an error code. It then persists the result through
 * the IPD* data objects or GarmentService. The add, modify-employment and move paths share one
 * validation chain, fillWearerEmployment, whose steps must run in a fixed order because later
 * lookups read IDs set by earlier ones.
 */
package obvatia.rest.gateway;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.CustomerLockerManagement;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductConversion;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.GarmentService;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderGenerator;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDCustomerLockerManagement;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDProductConversion;
import obvatia.dal.garment.IPDCustomerGarmentDispenser;
import obvatia.dal.garment.IPDFlag;
import obvatia.dal.garment.IPDLocker;
import obvatia.dal.garment.IPDOrderPriority;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDStockRoomServicingBU;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerBudgetTransaction;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerFunction;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.rest.IPDCustomerRest;
import obvatia.dto.product.DTOPhaseOutWearerInventory;
import obvatia.dto.product.DTOProductConversion;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebServicesException;
import obvatia.rest.dtos.gateway.AddWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.AddWearerRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerResponseDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.ModifyWearerRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerResponseDTO;
import obvatia.rest.dtos.gateway.MoveWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.MoveWearerEmploymentResponseDTO;
import obvatia.rest.dtos.gateway.QuitWearerRequestDTO;
import obvatia.rest.dtos.gateway.QuitWearerResponseDTO;
import obvatia.rest.dtos.gateway.WearerEmploymentDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestConflictException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class WearerService extends GenericService {

	/**
	 * Loads full customer data by ID and answers whether a customer is a garment customer; used by
	 * validateCustomer and by the move path.
	 */
	private IPDCustomer pdCustomer;

	private IPDCustomerLockerManagement pdCustomerLockerManagement;

	private IPDCustomerGarmentDispenser pdCustomerGarmentDispenser;

	private IPDWearerFunction pdWearerFunction;

	private IPDLocker pdLocker;

	private IPDDeliveryPoint pdDeliveryPoint;

	private IPDOrderPriority pdOrderPriority;

	/**
	 * Wearer persistence: create for new wearers, loadInfo/load for lookups, storeInfo for
	 * updates, plus the first-free-number query used when a moved wearer needs a number.
	 */
	private IPDWearer pdWearer;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * Supplies the automatic flag with key 8 that setFlag attaches to a quitting wearer.
	 */
	private obvatia.bl.session.AppServerCache appServerCache;

	private IPDWearerEmployment pdWearerEmployment;

	private IPDWorkOrder pdWorkOrder;

	private IPDWearerInventory pdWearerInventory;

	/**
	 * Supplies default wearer numbers, the combined quit update, employment deletion, the
	 * inventory check and the final move.
	 */
	private GarmentService garmentService;

	private IPDProductConversion pdProductConversion;

	private IPDWearerBudgetTransaction pdWearerBudgetTransaction;

	private IPDReasonCode pdReasonCode;

	private IPDFlag pdFlag;

	private IPDCustomerActivities pdCustomerActivities;

	private IPDStockRoomServicingBU pdStockRoomServicingBU;
	
	/**
	 * Used only by validateCustomerAndWearer to fetch a reduced customer record by customer
	 * number.
	 */
	private IPDCustomerRest pdCustomerRest;

	/**
	 * Runs the whole add flow in a fixed order: module check, request conversion, customer
	 * validation, loading of the customer's dispenser settings, wearer validation, employment
	 * validation, creation, and work order generation. Any exception stops the flow before
	 * pdWearer.create, so a failed validation stores nothing.
	 */
	public AddWearerResponseDTO addWearer(AddWearerRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		// When the REST wearer module is off, the request is refused with a conflict before
		// anything is parsed; the quit and move paths refuse the same code as a failed
		// precondition instead.
		if (!hasRestWearers()) {
			throw new RestConflictException("ABS008");
		}

		// Fails with a bad request when the customer number is 0, the full name is missing or no
		// employment list is sent, so these requests never reach the database.
		Wearer wearer = getWearerFromRequest(request);

		AddWearerResponseDTO response = new AddWearerResponseDTO();
		// Today's date; validateWearer refuses an explicit inactive date earlier than this.
		java.sql.Date curentDate = new java.sql.Date(System.currentTimeMillis());
		// Starts false and is passed by value, so any change made inside validateWearerEmployments
		// stays in that method's own copy.
		boolean aGarmentDispenserLinkedToWearer = false;
		CustomerGarmentDispenser customerGarmentDispenser = null;
		// Starting at 0 means the first employment without a sequence number gets 1.
		int crtWearerEmplSequence = 0;
		boolean isGDUnimat = false;

		// validatari
		validateCustomer(wearer, false);

		// Only built after validateCustomer, because the customer ID is known only once the
		// customer number has been resolved.
		customerGarmentDispenser = new CustomerGarmentDispenser(
				wearer.getCustomer().getID());
		// If the settings cannot be loaded, the reference becomes null. validateGarmentDispenser
		// then skips the dispenser-obligated check, and isGDUnimat stays false.
		try {
			pdCustomerGarmentDispenser.loadInfo(customerGarmentDispenser,
					false);
			// An interface value of 3 or 4 sets isGDUnimat. validateWearer then requires a
			// customer employee number if the customer uses garment dispensers.
			isGDUnimat = customerGarmentDispenser.getInterfaceI() == 3
					|| customerGarmentDispenser.getInterfaceI() == 4;
		} catch (Exception e) {
			customerGarmentDispenser = null;
		}
		// May assign the wearer number, raise dateActive to the customer's start, and default
		// dateInactive. That is why the budget change date is read only afterwards.
		validateWearer(wearer, curentDate, isGDUnimat);
		// The budget change date copies the possibly adjusted dateActive when the garments-budget
		// module is on; otherwise it is cleared.
		wearer.setGarmentsBudgetChangeDate(hasWearerGarmentsBudget() ? wearer
				.getDateActive() : null);

		// The employment list must be complete and checked before create, because it is stored
		// together with the wearer.
		validateWearerEmployments(wearer, aGarmentDispenserLinkedToWearer,
				customerGarmentDispenser, crtWearerEmplSequence);

		// stocare
		pdWearer.create(wearer);

		// generare ordere de lucru
		generateWorkOrders(wearer, getSession().getSysUserProfile().getName());

		// Reached only when every step above has finished without an exception.
		response.setErrorCode("OK");

		return response;
	}

	/**
	 * Validari la nivelul Wearer
	 */
	private void validateWearer(Wearer wearer, java.sql.Date curentDate,
			boolean isGDUnimat) throws ServerArchipelException,
			RestWebServicesException {
		// daca nu s-a populat WearerNumber, se calculeaza; altfel se verifica
		// sa nu existe deja.
		if (wearer.getWearerNumber() == 0) {
			// A wearer number of 0 means none was sent, so the garment service supplies a default
			// for this customer; the true argument is passed as is.
			wearer.setWearerNumber(garmentService.getDefaultNewWearerNumber(
					wearer.getCustomer().getID(), true));
		} else {
			// An explicit number must be new for this customer. getWearerID returns 0 when the
			// lookup fails, so only a successful lookup with a positive ID counts as a duplicate.
			if (wearerAlreadyExists(wearer))
				throw new RestConflictException("WRR001");
		}
		
		// getWearerFromRequest turns an employee number of 0 into null. With a dispenser interface
		// of 3 or 4 and dispenser use enabled, that case is refused.
		if (wearer.getCustomerEmployeeNumber() == null && isGDUnimat && wearer.getCustomer().isUsesGarmentDispenser()){
			throw new RestPreconditionFailedException("WRR049");
		}

		// A wearer cannot start before its customer, so an earlier dateActive is silently moved
		// forward to the customer's dateActive instead of being rejected.
		if (ABSDateUtils.compareSQLDates(wearer.getDateActive(), wearer
				.getCustomer().getDateActive()) < 0)
			wearer.setDateActive(wearer.getCustomer().getDateActive());

		// A missing inactive date becomes the ABS maximum date, meaning open-ended. An explicit
		// date must be neither before dateActive nor before today.
		if (wearer.getDateInactive() == null)
			wearer.setDateInactive(ABSDateUtils.getABSMaxDate());
		else if (ABSDateUtils.compareSQLDates(wearer.getDateActive(), wearer
				.getDateInactive()) > 0
				|| ABSDateUtils.compareSQLDates(curentDate, wearer
						.getDateInactive()) > 0) {
			throw new RestPreconditionFailedException("WRR002");
		}
	}

	/**
	 * Cauta clientul dupa numar si incarca datele calientului daca este gasit.
	 * 
	 * @param wearer
	 * @param loadCustomerExtraInfo
	 *            : daca flagul e on se sare peste validarile la nivel de
	 *            client.
	 * @throws RestWebServicesException
	 */
	private void validateCustomer(Wearer wearer, boolean loadCustomerExtraInfo)
			throws RestWebServicesException {
		// Resolves the customer number to an ID and loads the customer into the wearer's own
		// Customer object. A ServerArchipelException from the lookup or the load ends as CUS001.
		try {
			// se cauta clientul dupa numar pentru a fi incarcat
			long customerID = HelperService.getIDByCode("CUSTOMER",
					"CUSTOMERNUMBER", "CUSTOMER_ID", wearer.getCustomer()
							.getNumber());
			// Writing the ID into the wearer's customer lets every later lookup in the request use
			// wearer.getCustomer().getID().
			wearer.getCustomer().setID(customerID);
			pdCustomer.loadInfo(wearer.getCustomer());

			// With the flag true, as in quitWearer and validateToWearer, the locker-management
			// load and the garment-customer check are skipped. The active-customer check below
			// still runs.
			if (!loadCustomerExtraInfo) {
				if (wearer.getCustomer().isLockerManagement()) {
					loadCustomerLockerManagementInfo(wearer);
				}

				if (!pdCustomer.isGarmentCust(customerID)) {
					throw new RestPreconditionFailedException("CUS041");
				}

			}

			// validare activitate client
			if (ABSDateUtils.compareSQLDates(wearer.getCustomer()
					.getDateInactive(), new java.sql.Date(System
					.currentTimeMillis())) <= 0
					&& ABSDateUtils.compareSQLDates(wearer.getCustomer()
							.getDateInactive(), ABSDateUtils.getABSMaxDate()) != 0) {
				// The customer is treated as inactive when its inactive date is today or earlier,
				// except when it equals the ABS maximum date, which marks an open-ended customer.
				throw new RestPreconditionFailedException("CUS002");
			}
		} catch (ServerArchipelException ex) {
			throw new RestPreconditionFailedException("CUS001");
		}
	}

	/**
	 * Incarca datele complete pt. customer.customerLockerManagement.
	 * 
	 * @param wearer
	 * @throws ServerArchipelException
	 */
	private void loadCustomerLockerManagementInfo(Wearer wearer)
			throws ServerArchipelException {
		// A customer without locker management settings raises NoDataFoundException, which is
		// swallowed. The customer then keeps no CustomerLockerManagement, and validateBankLocker
		// checks for that null before reading isUseLockerObligated.
		try {
			CustomerLockerManagement clm = new CustomerLockerManagement(wearer
					.getCustomer().getID());
			pdCustomerLockerManagement.loadInfo(clm, false);
			wearer.getCustomer().setCustomerLockerManagement(clm);
		} catch (NoDataFoundException e) {
			// do nothing
		}
	}

	/**
	 * Genereaza ordere pt. fiecare wearerEmployment care are ordere in lista.
	 * 
	 * @param wearer
	 * @param webUser
	 * @throws RestWebServicesException
	 * @throws ServerArchipelException
	 */
	private void generateWorkOrders(Wearer wearer, String webUser)
			throws RestWebServicesException, ServerArchipelException {
		// Fetches the generator bean from the application context on each call, rather than
		// holding it as a field.
		WorkOrderGenerator workOrderGenerator = obvatia.bl.Main
				.getBean(WorkOrderGenerator.class);
		WorkOrder wo;
		long reasonCodeID;

		// generare ordere de lucru
		for (WearerEmployment wEmpl : wearer.getWearerEmployments()) {

			// Employments with a null or empty work order list are skipped. getWearerFromRequest
			// gives every employment a fresh empty list.
			if (!ABSCollectionsUtils.isEmpty(wEmpl.getWorkOrderList())) {
				// Only the first order in the list is used. Its reason code must resolve, or
				// validateReasonCode throws WRR017 before the ID is compared with 0.
				reasonCodeID = -1;
				wo = wEmpl.getWorkOrderList().get(0);

				// validare reasonCodes
				reasonCodeID = validateReasonCode(wo);

				// validare amanunt
				int deliverFrom = (int) wo.getDeliverFrom();
				// deliverFrom must be 0, 1 or 2. For example, 3 or -1 raises ABS005 before any
				// order is generated.
				boolean deliverFromCond = deliverFrom >= 0 && deliverFrom <= 2;
				if (!deliverFromCond) {
					throw new RestPreconditionFailedException("ABS005");
				}

				// daca se mentine s-au completat valid datele ordinului
				if (reasonCodeID > 0) {
					// Called only for a positive reason code ID; a lookup that returns 0 or less
					// generates nothing and raises nothing.
					generateWorkOrder(wearer, webUser, workOrderGenerator,
							wEmpl, reasonCodeID, wo, deliverFrom);
				}
			}
		}
	}

	/**
	 * Asks the generator for one work order per employment. It passes the phased-delivery decision
	 * from calculatePhasedDelivery and the ID of the default work order priority; the literal
	 * false arguments are passed as is.
	 */
	private void generateWorkOrder(Wearer wearer, String webUser,
			WorkOrderGenerator workOrderGenerator, WearerEmployment wEmpl,
			long reasonCodeID, WorkOrder wo, int deliverFrom)
			throws ServerArchipelException, RestPreconditionFailedException {
		wo = workOrderGenerator.generateWorkOrderFromWEBService(wEmpl.getID(),
				reasonCodeID, wo.getEntryDate(), wo.getReferenceNumber(), wo
						.getRemark(), calculatePhasedDelivery(wearer, wo),
				false, webUser, false, deliverFrom, getDefaultOrderPriority()
						.getID());

		// Only an unsaved order (ID 0 or less) that is flagged as blocked by the garment budget is
		// an error. A null result, or an unsaved order for any other reason, passes silently.
		if (wo != null && wo.getID() <= 0
				&& wo.isNotCreatedBecauseOfGarmentBudget()) {
			throw new RestPreconditionFailedException("WRR043");
		}
	}

	/**
	 * Any lookup failure, including a null reason code on the order, becomes WRR017.
	 */
	private long validateReasonCode(WorkOrder wo)
			throws RestPreconditionFailedException {
		long reasonCodeID;
		try {
			reasonCodeID = HelperService.getIDByCode("REASONCODE",
					"CODE", "REASONCODE_ID", wo.getReasonCode()
							.getCode());
		} catch (Exception e) {
			throw new RestPreconditionFailedException("WRR017");
		}
		return reasonCodeID;
	}

	/**
	 * Checks that there are at most 5 employments, assigns sequence numbers and validates each
	 * employment through validateAndPopulateWearerEmployment. It also requires a delivery point,
	 * locker or dispenser per employment, and refuses inventories that arrive without work orders.
	 */
	private void validateWearerEmployments(Wearer wearer,
			boolean aGarmentDispenserLinkedToWearer,
			CustomerGarmentDispenser customerGarmentDispenser,
			int crtWearerEmplSequence) throws RestWebServicesException,
			ServerArchipelException {
		// WearerEmployment list
		if (wearer.getWearerEmployments() != null
				&& wearer.getWearerEmployments().size() > 5) {
			throw new RestPreconditionFailedException("WRR021");
		}

		if (wearer.getWearerEmployments() != null) {
			for (WearerEmployment wEmpl : wearer.getWearerEmployments()) {
				wEmpl.setWearer(wearer);

				// sequenceNumber
				if (wEmpl.getSequenceNumber() == 0)
					crtWearerEmplSequence++;
				else {
					// An explicit number must be exactly one more than the current sequence.
					// Repeating the current number gives WRR022 and any other gap gives WRR023.
					// For example, [0, 2, 0] becomes 1, 2, 3; [1, 1] fails with WRR022 on the
					// second; [0, 3] fails with WRR023 because 3 - 1 = 2.
					if (wEmpl.getSequenceNumber() == crtWearerEmplSequence) {
						// NU merge populat cu nrul dat de la client
						throw new RestPreconditionFailedException("WRR022");
					} else {
						if (wEmpl.getSequenceNumber() - crtWearerEmplSequence != 1)
							throw new RestPreconditionFailedException("WRR023");
						else
							crtWearerEmplSequence = wEmpl.getSequenceNumber();
					}
				}
				// Each employment ends with a number from 1 up. With at most 5 employments, the
				// cast to short cannot overflow.
				wEmpl.setSequenceNumber((short) crtWearerEmplSequence);

				// WearerEmployment
				validateAndPopulateWearerEmployment(wEmpl, wearer,
						aGarmentDispenserLinkedToWearer,
						customerGarmentDispenser);

				// deliveryPoint, locker, garmentDispenser
				if ((wEmpl.getDeliveryPoint() == null)
						&& (wEmpl.getLocker() == null)
						&& (wEmpl.getGarmentDispenser() == null))
					throw new RestPreconditionFailedException("WRR004");

				// Set only after this employment's own validation, so a later employment that also
				// has a dispenser code gets WRR011 from validateGarmentDispenser. For example,
				// dispenser codes on employments 1 and 2 fail on employment 2.
				if (wEmpl.getGarmentDispenser() != null) {
					aGarmentDispenserLinkedToWearer = true;
				}

				// wearerInventory fara ordere de lucru
				if (wEmpl.getWorkOrderList() != null
						&& !wEmpl.getWorkOrderList().isEmpty()
						|| wEmpl.getWearerInventories() == null
						|| wEmpl.getWearerInventories().isEmpty()) {
					continue;
				}
				throw new RestPreconditionFailedException("WRR047");
			}
		}
	}

	/**
	 * Verifica daca exista deja un wearer cu acelasi wearerNumber si customer
	 * ca cel primit pe request.
	 * 
	 * @param wearer
	 * @return
	 */
	private boolean wearerAlreadyExists(Wearer wearer) {
		// Returns true only when the lookup succeeds with a positive ID; any lookup exception
		// makes getWearerID return 0, so this reports false.
		return getWearerID(wearer) > 0;
	}

	private long getWearerID(Wearer wearer) {
		try {
			// The wearer is keyed by customer ID plus wearer number, so the same wearer number may
			// exist under different customers.
			return HelperService.getIDByCode("WEARER", "WEARER_ID", 2,
					new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { wearer.getCustomer().getID(),
							wearer.getWearerNumber() });
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Used for every generated work order. The default is requested for the WORKORDER order type,
	 * and the false argument is passed as is.
	 */
	private OrderPriority getDefaultOrderPriority()
			throws ServerArchipelException {
		return pdOrderPriority.getDefaultPriority(OrderPriority.OrderType.WORKORDER, false);
	}

	/**
	 * Passes no existing employment, so a locker that is already in use can never pass the check
	 * in validateBankLocker on the add paths.
	 */
	private void validateAndPopulateWearerEmployment(WearerEmployment wEmpl,
			Wearer wearer, boolean aGarmentDispenserLinkedToWearer,
			CustomerGarmentDispenser customerGarmentDispenser)
			throws ServerArchipelException, RestWebServicesException {
		fillWearerEmployment(wEmpl, null, wearer,
				aGarmentDispenserLinkedToWearer, customerGarmentDispenser);
	}

	/**
	 * Order matters. The department ID must be set before validateDistributionPoint, which keys on
	 * it. The delivery point ID must be set before validateBankLocker, whose locker lookup
	 * includes it. The locker must be settled before validateGarmentDispenser checks for a
	 * dispenser-plus-locker clash. The wearer function ID must be set before the default dispense
	 * credit is read from it.
	 */
	private void fillWearerEmployment(WearerEmployment wEmpl,
			WearerEmployment wEmplToUpdate, Wearer wearer,
			boolean aGarmentDispenserLinkedToWearer,
			CustomerGarmentDispenser customerGarmentDispenser)
			throws ServerArchipelException, RestWebServicesException {
		// DistributionPoint, Departament
		validateDepartment(wEmpl, wearer);
		// Reads the department ID that validateDepartment has just written into the same
		// DistributionPoint.
		validateDistributionPoint(wEmpl);

		// WearerFunction
		validateWearerFunction(wEmpl, wearer);

		// DeliveryPoint
		validateDeliveryPoint(wEmpl, wearer);

		// Locker, Banca
		validateBankLocker(wEmpl, wEmplToUpdate, wearer);

		// GarmentDispenser, CardNumber, DispenseCredit
		validateGarmentDispenser(wEmpl, wearer,
				aGarmentDispenserLinkedToWearer, customerGarmentDispenser);

		// garmentsBudgetChangeDate
		if (hasWearerGarmentsBudget()) {
			// Takes the wearer's dateActive as the budget change date. When the wearer is loaded
			// from the database, that is the stored start date, not today.
			wEmpl.setGarmentsBudgetChangeDate(wearer.getDateActive());
			wEmpl.setCreateBudgetTransAfterInsert(true);
		} else
			wEmpl.setGarmentsBudgetChangeDate(null);
	}

	/**
	 * Resolves the dispenser code to an ID and checks whether a dispenser is allowed, unique and
	 * compatible with a locker. It then applies the customer-wide obligation, and finishes with
	 * the card number and dispense credit rules.
	 */
	private void validateGarmentDispenser(WearerEmployment wEmpl,
			Wearer wearer, boolean aGarmentDispenserLinkedToWearer,
			CustomerGarmentDispenser customerGarmentDispenser)
			throws RestWebServicesException, ServerArchipelException {
		// validare garmentDispenser
		if (wEmpl.getGarmentDispenser() != null
				&& wEmpl.getGarmentDispenser().getCode() != null
				&& !"".equals(wEmpl.getGarmentDispenser().getCode())) {
			// A dispenser code is refused outright for a customer that does not use garment
			// dispensers.
			if (!wearer.getCustomer().isUsesGarmentDispenser()) {
				throw new RestPreconditionFailedException("WRR010");
			} else {
				try {
					long garmentDispenserID = HelperService.getIDByCode(
							"GARMENTDISPENSER", "GARMENTDISPENSER_ID", 2,
							new String[] { "CUSTOMER_ID", "CODE" },
							new Object[] { wearer.getCustomer().getID(),
									wEmpl.getGarmentDispenser().getCode() });
					wEmpl.getGarmentDispenser().setID(garmentDispenserID);
					// A resolved dispenser replaces the delivery point, so the employment is
					// delivered through the dispenser.
					wEmpl.setDeliveryPoint(null);
				} catch (Exception e) {
					throw new RestPreconditionFailedException("WRR009");
				}
			}

			// daca a mai fost asociat un GD cu WE se anuleaza din lista.
			if (aGarmentDispenserLinkedToWearer) {
				// Only one employment per wearer may carry a dispenser. The flag reflects earlier
				// employments in the same request; the single-employment paths pass false, so this
				// code cannot arise there.
				throw new RestPreconditionFailedException("WRR011");
			}

			// Inside this block the dispenser is already known to be non-null, so the check comes
			// down to whether validateBankLocker left a locker on the employment.
			if (wEmpl.getGarmentDispenser() != null
					&& wEmpl.getLocker() != null) {
				throw new RestPreconditionFailedException("WRR012");
			}
		}

		// When the customer's dispenser settings make a dispenser obligatory, an employment
		// without a dispenser code is refused. The check is skipped when the settings failed to
		// load and are null.
		if ((wEmpl.getGarmentDispenser() == null
				|| wEmpl.getGarmentDispenser().getCode() == null || ""
				.equals(wEmpl.getGarmentDispenser().getCode()))
				&& customerGarmentDispenser != null
				&& customerGarmentDispenser
						.isUseDispenserObligated()) {
			throw new RestPreconditionFailedException("WRR045");
		}

		// cardNumber
		validateCardNumber(wEmpl);

		// dispenseCredit
		validateDispenseCredit(wEmpl);
	}

	/**
	 * Without a dispenser the credit is forced to 0. With a dispenser, a credit of 0 is replaced
	 * by the wearer function's default dispense credit, or by 1 when there is no function; any
	 * non-zero credit is kept. For example, a dispenser with credit 0 and no function ends with
	 * credit 1.
	 */
	private void validateDispenseCredit(WearerEmployment wEmpl)
			throws ServerArchipelException {
		if (wEmpl.getGarmentDispenser() == null) {
			wEmpl.setDispenseCredit(0);
		} else if (wEmpl.getDispenseCredit() == 0) {
			if (wEmpl.getWearerFunction() != null) {
				// Reloads the function by the ID that validateWearerFunction set, because only the
				// code arrived in the request.
				pdWearerFunction.loadInfo(wEmpl.getWearerFunction());

				wEmpl.setDispenseCredit(wEmpl.getWearerFunction()
						.getDefaultDispenseCredit());
			} else {
				wEmpl.setDispenseCredit(1);
			}
		}
	}

	/**
	 * A card number sent without a dispenser is discarded; with a dispenser, a null or empty card
	 * number is refused.
	 */
	private void validateCardNumber(WearerEmployment wEmpl)
			throws RestPreconditionFailedException {
		if (wEmpl.getGarmentDispenser() == null)
			wEmpl.setCardNumber(null);
		else if (wEmpl.getCardNumber() == null
				|| "".equals(wEmpl.getCardNumber()))
			throw new RestPreconditionFailedException("WRR042");
	}

	/**
	 * Resolves the locker to an existing record or, for customers without locker management,
	 * creates it. It refuses lockers that belong to another employment, applies the customer's
	 * locker obligation, and finally marks any remaining locker as in use.
	 */
	private void validateBankLocker(WearerEmployment wEmpl,
			WearerEmployment wEmplToUpdate, Wearer wearer)
			throws ServerArchipelException, RestWebServicesException {
		// verificare banca si locker
		if (wEmpl.getLocker() != null
				&& (wEmpl.getLocker().getLocker() == null || ""
						.equals(wEmpl.getLocker().getLocker()))
				&& (wEmpl.getLocker().getBank() != null && !""
						.equals(wEmpl.getLocker().getBank()))) {
			// A bank given without a locker number is refused here too, for employments that reach
			// this point with a Locker object.
			throw new RestPreconditionFailedException("WRR005");
		}
		// Returns 0 when no locker was given, or when the lookup failed for a customer without
		// locker management.
		long lockerID = getLockerID(wEmpl, wearer);

		if (lockerID > 0) {
			// The request's Locker is replaced by a fresh object loaded by ID, so the stored bank,
			// status and delivery point are used from here on.
			wEmpl.setLocker(new Locker(lockerID));
			pdLocker.loadInfo(wEmpl.getLocker());
			wEmpl.setDeliveryPoint(null);

			// A locker that is not available passes only if it is already connected to the
			// employment being modified. On add paths wEmplToUpdate is null, so any occupied
			// locker gives WRR007.
			if (wEmpl.getLocker().getLockerStatus() != Locker.STATUS_AVAILABLE) {
				WearerEmployment connectedWE = pdLocker
						.getConnectedWearerEmp(lockerID);
				if (wEmplToUpdate == null || connectedWE == null
						|| connectedWE.getID() != wEmplToUpdate.getID()) {
					throw new RestPreconditionFailedException("WRR007");
				}
			}
		}

		// Customers whose locker settings make a locker obligatory must end up with an existing
		// locker; this also covers requests that sent no locker at all.
		if (lockerID <= 0
				&& wearer.getCustomer().isLockerManagement()
				&& wearer.getCustomer().getCustomerLockerManagement() != null
				&& wearer.getCustomer().getCustomerLockerManagement()
						.isUseLockerObligated()) {
			throw new RestPreconditionFailedException("WRR008");
		}

		// pentru cazul in care lockerManagement este nbif se creaza un nou
		// locker
		if (lockerID <= 0 && wEmpl.getLocker() != null
				&& wEmpl.getLocker().getLocker() != null
				&& !"".equals(wEmpl.getLocker().getLocker())
				&& !wearer.getCustomer().isLockerManagement()) {

			// The new locker is owned by this customer and starts in use, since it is being
			// assigned straight away.
			wEmpl.getLocker().setCustomer(wearer.getCustomer());
			wEmpl.getLocker().setLockerStatus(
					Locker.STATUS_IN_USE);

			// deliveryPoint
			if (wEmpl.getDeliveryPoint() != null) {
				wEmpl.getLocker().setDeliveryPoint(wEmpl.getDeliveryPoint());
			} else {
				// Without a delivery point on the employment, the new locker takes the customer
				// delivery point returned for route planning export.
				DeliveryPoint delP = pdDeliveryPoint
						.getDeliveryPointForRoutePlanningInfoExport(wearer
								.getCustomer().getID());
				wEmpl.getLocker().setDeliveryPoint(delP);
			}
			pdLocker.createInfo(wEmpl.getLocker());
		}

		// Runs for both found and newly created lockers: it reloads the record, sets it to in use
		// and stores it, so the status is persisted even when it was already in use.
		if (wEmpl.getLocker() != null) {
			pdLocker.loadInfo(wEmpl.getLocker());
			wEmpl.getLocker().setLockerStatus(
					Locker.STATUS_IN_USE);
			pdLocker.storeInfo(wEmpl.getLocker());
		}
	}

	/**
	 * Locker numbers that are blank after trimming are treated as no locker and return 0.
	 */
	private long getLockerID(WearerEmployment wEmpl, Wearer wearer)
			throws RestPreconditionFailedException {
		// validare locker
		long lockerID = 0;
		if (wEmpl.getLocker() != null
				&& wEmpl.getLocker().getLocker() != null
				&& !"".equals(wEmpl.getLocker().getLocker().trim())) {
			try {
				// When the employment names a delivery point, the locker is matched by customer,
				// bank, locker and delivery point ID; otherwise by customer, bank and locker only.
				if (wEmpl.getDeliveryPoint() != null) {
					lockerID = HelperService.getIDByCode(
							"LOCKER",
							"LOCKER_ID",
							4,
							new String[] { "CUSTOMER_ID", "BANK", "LOCKER",
									"DELIVERYPOINT_ID" },
							new Object[] { wearer.getCustomer().getID(),
									wEmpl.getLocker().getBank(),
									wEmpl.getLocker().getLocker(),
									wEmpl.getDeliveryPoint().getID() });
				} else {
					lockerID = HelperService.getIDByCode(
							"LOCKER",
							"LOCKER_ID",
							3,
							new String[] { "CUSTOMER_ID", "BANK", "LOCKER" },
							new Object[] { wearer.getCustomer().getID(),
									wEmpl.getLocker().getBank(),
									wEmpl.getLocker().getLocker() });
				}
			} catch (Exception e) {
				// A failed lookup is an error only under locker management. Otherwise 0 is
				// returned so that validateBankLocker creates the locker.
				if (wearer.getCustomer().isLockerManagement())
					throw new RestPreconditionFailedException("WRR006");
			}
		}
		return lockerID;
	}

	/**
	 * A blank code leaves the delivery point without an ID. A non-blank code must match one of
	 * this customer's delivery points, or CUS005 is raised.
	 */
	private void validateDeliveryPoint(WearerEmployment wEmpl, Wearer wearer)
			throws RestPreconditionFailedException {
		if (wEmpl.getDeliveryPoint() != null
				&& wEmpl.getDeliveryPoint().getCode() != null
				&& !"".equals(wEmpl.getDeliveryPoint().getCode().trim())) {
			try {
				long deliveryPointID = HelperService.getIDByCode(
						"DELIVERYPOINT", "DELIVERYPOINT_ID", 2,
						new String[] { "CUSTOMER_ID", "CODE" }, new Object[] {
								wearer.getCustomer().getID(),
								wEmpl.getDeliveryPoint().getCode() });
				wEmpl.getDeliveryPoint().setID(deliveryPointID);
			} catch (Exception e) {
				throw new RestPreconditionFailedException("CUS005");
			}
		}
	}

	/**
	 * Same pattern for the wearer function: a non-blank code must resolve within the customer, or
	 * WRR003 is raised.
	 */
	private void validateWearerFunction(WearerEmployment wEmpl, Wearer wearer)
			throws RestPreconditionFailedException {
		if (wEmpl.getWearerFunction() != null
				&& wEmpl.getWearerFunction().getCode() != null
				&& !"".equals(wEmpl.getWearerFunction().getCode().trim())) {
			long wearerFunctionID;

			try {
				wearerFunctionID = HelperService.getIDByCode("WEARERFUNCTION",
						"WEARERFUNCTION_ID", 2, new String[] { "CUSTOMER_ID",
								"CODE" }, new Object[] {
								wearer.getCustomer().getID(),
								wEmpl.getWearerFunction().getCode() });
				wEmpl.getWearerFunction().setID(wearerFunctionID);
			} catch (Exception ex) {
				throw new RestPreconditionFailedException("WRR003");
			}
		}
	}

	/**
	 * The distribution point is keyed by department ID and number, not by customer, so
	 * validateDepartment must have run first.
	 */
	private void validateDistributionPoint(WearerEmployment wEmpl)
			throws RestWebServicesException {
		if (wEmpl.getDistributionPoint() != null) {
			try {
				long distribPointID = HelperService.getIDByCode(
						"DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID", 2,
						new String[] { "DEPARTMENT_ID",
								"DISTRIBUTIONPOINTNUMBER" }, new Object[] {
								wEmpl.getDistributionPoint().getDepartment()
										.getID(),
								Long.valueOf(wEmpl.getDistributionPoint()
										.getDistributionPointNumber()) });

				wEmpl.getDistributionPoint().setID(distribPointID);
			} catch (Exception e) {
				throw new RestPreconditionFailedException("CUS004");
			}
		}
	}

	/**
	 * The department number is resolved within the wearer's customer, and the ID is written into
	 * the department object that the distribution point lookup reads next.
	 */
	private void validateDepartment(WearerEmployment wEmpl, Wearer wearer)
			throws RestWebServicesException {
		// verificare existenta distributionPointNumber, departmentNumber si
		// gasire ID
		if (wEmpl.getDistributionPoint() != null) {
			long deptID;
			try {
				deptID = HelperService.getIDByCode("DEPARTMENT",
						"DEPARTMENT_ID", 2, new String[] { "CUSTOMER_ID",
								"DEPARTMENTNUMBER" }, new Object[] {
								wearer.getCustomer().getID(),
								wEmpl.getDistributionPoint().getDepartment()
										.getNumber() });
				wEmpl.getDistributionPoint().getDepartment().setID(deptID);
			} catch (Exception ex) {
				throw new RestPreconditionFailedException("CUS003");
			}
		}
	}

	/**
	 * Decides phased delivery from the customer's phasedDeliveryWO setting and the order's own
	 * values.
	 */
	private boolean calculatePhasedDelivery(Wearer wearer, WorkOrder wo) {
		// false - Is never Phased delivery
		// true - Is Always Phased delivery
		// 0- Check parameters - Heeft vwb altijd voorrang
		// 1- Phased Delivery - Telkens Progressief (Voor losse mailings!) -
		// GIFTS
		// 2- No Phased Delivery - Gelijktijdig
		if (wearer != null && wearer.getCustomer() != null) {
			// Setting 0: an order with no phased-delivery value gives false. Setting 1: such an
			// order gives true. In both cases, an order that has a value falls through to
			// isAllowPhasedDelivery. Setting 2 and any other value always give false. For example,
			// setting 1 with an order whose value is set returns that order's allow flag.
			switch (wearer.getCustomer().getPhasedDeliveryWO()) {
			case 0: {
				// geeft voorrang order
				if (!wo.isPhasedDeliveryNotNull())
					return false;

				break;
			}
			case 1: {
				// phase delivery
				if (!wo.isPhasedDeliveryNotNull())
					return true;
				break;
			}
			case 2: {
				// no phase delivery
				return false;
			}
			default:
				return false;
			}
		}
		// Also reached when there is no wearer or customer; the order's own allow flag then
		// decides.
		return wo.isAllowPhasedDelivery();
	}

	/**
	 * Maps one employment DTO to a WearerEmployment that holds only codes and numbers. IDs are
	 * filled in later by fillWearerEmployment. A null sequence number stays 0, which the callers
	 * treat as "assign automatically".
	 */
	public WearerEmployment convertWearerEmployment(
			WearerEmploymentDTO wearerEmployment)
			throws RestWebServicesException {
		WearerEmployment we = new WearerEmployment();
		// seq. nr=nr de cont, nr centru de distr=entitate la noi, nr de centru
		// de cost=entitate la noi, cod loc de livrare sau locker sau card
		// number=entitate la noi
		if (wearerEmployment.getSequenceNumber() != null)
			we.setSequenceNumber(wearerEmployment.getSequenceNumber()
					.shortValue());

		// A distribution point is always created. Both the distribution point number and the
		// department number are required, so callers always receive a non-null distribution point
		// with a department.
		we.setDistributionPoint(new DistributionPoint());
		// 4
		if (wearerEmployment.getDistributionPointNumber() == null)
			throw new RestBadRequestException("CUS004");
		// 3
		if (wearerEmployment.getDepartmentNumber() == null)
			throw new RestBadRequestException("CUS003");

		we.getDistributionPoint().setDistributionPointNumber(
				wearerEmployment.getDistributionPointNumber());
		we.getDistributionPoint().setDepartment(new Department());
		we.getDistributionPoint().getDepartment().setNumber(
				wearerEmployment.getDepartmentNumber());

		// 5
		if (!(wearerEmployment.getDeliveryPoint() == null
				|| "".equals(wearerEmployment.getDeliveryPoint().trim()))) {
			// Delivery point and wearer function objects are created only for codes that are not
			// blank after trimming, so blank codes behave like missing ones.
			we.setDeliveryPoint(new DeliveryPoint());
			we.getDeliveryPoint().setCode(wearerEmployment.getDeliveryPoint());
		}

		// 6
		if (!(wearerEmployment.getWearerFunctionCode() == null || ""
				.equals(wearerEmployment.getWearerFunctionCode().trim()))) {
			we.setWearerFunction(new WearerFunction());
			we.getWearerFunction().setCode(
					wearerEmployment.getWearerFunctionCode());
		}

		// 7
		if ((wearerEmployment.getLocker() == null || ""
				.equals(wearerEmployment.getLocker().trim())))
			if (wearerEmployment.getBank() == null
					|| wearerEmployment.getBank().isEmpty()) {
				// fara locker si fara banca: nu se seteaza nimic
			} else {
				// A bank without a locker is refused as a failed precondition, not a bad request.
				// The bank test uses isEmpty without trimming, so a bank of only spaces counts as
				// given.
				throw new RestPreconditionFailedException("WRR005");
			}
		else {
			// The bank is copied as sent, possibly null, because getLockerID uses it as part of
			// the lookup key.
			we.setLocker(new Locker());
			we.getLocker().setBank(wearerEmployment.getBank());
			we.getLocker().setLocker(wearerEmployment.getLocker());
		}

		// 8
		if (wearerEmployment.getGarmentDispenserCode() != null
				&& !"".equals(wearerEmployment.getGarmentDispenserCode())) {
			// Only an empty dispenser code is ignored; a code of spaces still creates a
			// GarmentDispenser and is looked up as is.
			we.setGarmentDispenser(new GarmentDispenser());
			we.getGarmentDispenser().setCode(
					wearerEmployment.getGarmentDispenserCode());
		}

		// 9
		we
				.setCardNumber(ABSStringUtils.substr(wearerEmployment
						.getCardNumber(), 24));

		// 10
		if (wearerEmployment.getDispenseCredit() != null)
			we.setDispenseCredit(wearerEmployment.getDispenseCredit());

		return we;
	}

	/**
	 * Builds a new wearer from the add request, with texts passed through ABSStringUtils.substr at
	 * their field lengths. A customer employee number of 0 becomes null; any other number is
	 * turned into its decimal text. Each employment is converted through convertWearerEmployment.
	 */
	private Wearer getWearerFromRequest(AddWearerRequestDTO request)
			throws RestWebServicesException {
		Wearer wearer = new Wearer();

		// 1
		if (request.getCustomerNumber() == 0)
			throw new RestBadRequestException("CUS001");

		// Only the number is known here; validateCustomer later adds the ID and loads the rest.
		wearer.setCustomer(new Customer());
		wearer.getCustomer().setNumber(request.getCustomerNumber());

		// 2
		wearer.setWearerNumber(request.getWearerNumber());

		// 3
		if (request.getFullName() == null){
			// The full name is the only mandatory text. The search name falls back to the first 20
			// characters of it when the search name comes back null.
			throw new RestBadRequestException("WRR060");
			}
		wearer.setFullName(ABSStringUtils.substr(request.getFullName(), 40));

		// 4
		wearer.setSearchName(ABSStringUtils.substr(request.getSearchName(), 20));
		if (wearer.getSearchName() == null)
			wearer.setSearchName(ABSStringUtils
					.substr(request.getFullName(), 20));

		// 5
		wearer.setEmblemName(ABSStringUtils.substr(request.getEmblemName(), 40));

		// 6
		wearer.setFirstName(ABSStringUtils.substr(request.getFirstName(), 24));

		// 7
		wearer.setCustomerEmployeeNumber(request.getCustomerEmployeeNumber() == 0 ? null
				: ABSStringUtils.substr(String
				.valueOf(request.getCustomerEmployeeNumber()), 10));
		

		// fictiv pentru pool
		wearer.setDummyForPool(request.isDummyForPool());

		// 9
		if (request.getRemark() != null) {
			wearer.setRemark(ABSStringUtils.substr(request.getRemark(), 300));
		}

		// 10
		wearer.setSex('N');
		if (request.getGender() != null) {
			validateGender(request.getGender().charAt(0));
			char gender = request.getGender().charAt(0);
			wearer.setSex(gender);
			// For gender 'S', myGender keeps at most the first 20 characters of the request value,
			// or becomes "Unknown" when none is given.
			if (gender == 'S') {
				if (request.getMyGender() != null
						&& !request.getMyGender().isEmpty()) {
					wearer.setMyGender(request.getMyGender().substring(0, Math.min(request.getMyGender().length(), 20)));
				} else {
					wearer.setMyGender("Unknown");
				}
			}
		}

		// 11
		if (request.getDateActive() > 0) {
			try {
				// Only positive values are converted; 0 leaves the date unset. A
				// DateTimeParseException maps to WRR020 for the active date and WRR051 for the
				// inactive date.
				wearer.setDateActive(Date.valueOf(ABSDateUtils
						.fromLongToLocaleDate(request.getDateActive())));
			} catch (DateTimeParseException e) {
				throw new RestPreconditionFailedException("WRR020");
			}
		}

		// 12
		if (request.getDateInactive() > 0) {
			try {
				wearer.setDateInactive(Date.valueOf(ABSDateUtils
						.fromLongToLocaleDate(request.getDateInactive())));
			} catch (DateTimeParseException e) {
				throw new RestPreconditionFailedException("WRR051");
			}
		}

		// 13->30
		if (request.getWearerEmployments() != null) {
			// The list is required. A null list gives WRR054, while an empty list passes with no
			// employments.
			List<WearerEmployment> wEmpl = new ArrayList<WearerEmployment>();
			WearerEmployment we;
			for (WearerEmploymentDTO wex : request.getWearerEmployments()) {
				we = convertWearerEmployment(wex);
				// Each employment starts with an empty work order list.
				we.setWorkOrderList(new ArrayList<WorkOrder>());
				wEmpl.add(we);
			}
			wearer.setWearerEmployments(wEmpl);
		} else
			throw new RestBadRequestException("WRR054");
		return wearer;
	}

	/**
	 * The REST wearer module guards addWearer, quitWearer and moveWearerEmployment.
	 */
	private boolean hasRestWearers() {
		return systemSettingsAndModulesMgr.hasModule(ABSModules.REST_WEARER);
	}

	/**
	 * Controls whether budget change dates are set on wearers and their employments.
	 */
	private boolean hasWearerGarmentsBudget() {
		return systemSettingsAndModulesMgr
				.hasModule(ABSModules.WEARERGARMENTSBUDGET);
	}

	/**
	 * moveWearerEmployment compares this setting with 0. A value of 0 makes the inventory check
	 * include the finishing method.
	 */
	private int ssMoveWearerProductCheck() throws ServerArchipelException {
		return systemSettingsAndModulesMgr.getIntSettingValue("MOVEWEARERPRODUCTCHECK");
	}

	/**
	 * When false, a source employment with validated work orders cannot be moved (WRRW051).
	 */
	private boolean hasMoveWOWithTheEmployment() throws ServerArchipelException {
		return systemSettingsAndModulesMgr
				.getBooleanSettingValue("MOVEWOWITHEMPLOYEMENT");
	}

	/**
	 * Updates an existing wearer field by field. Only request values that are not null overwrite
	 * stored ones, and they are stored without the truncation that the add path applies. The
	 * inactive date cannot be changed here.
	 */
	public ModifyWearerResponseDTO modifyWearer(ModifyWearerRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		ModifyWearerResponseDTO response = new ModifyWearerResponseDTO();
		// A customer number or wearer number of 0 counts as missing and is refused before any
		// lookup.
		validateRequiredFields(request.getCustomerNumber(), request
				.getWearerNumber());
		if (request.getGender() != null) {
			validateGender(request.getGender());
		}

		Wearer wearerToUpdate = new Wearer();
		Customer customer = new Customer();
		customer.setNumber(request.getCustomerNumber());
		wearerToUpdate.setCustomer(customer);
		// Runs the full customer checks, including locker management loading and the
		// garment-customer rule.
		validateCustomer(wearerToUpdate, false);

		// validare wearerNumber si setare ID
		try {
			// A failed lookup or load is reported as WRR018, wearer not found.
			long wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", 2,
					new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { wearerToUpdate.getCustomer().getID(),
							Long.valueOf(request.getWearerNumber()) });
			wearerToUpdate.setID(wearerID);
			pdWearer.loadInfo(wearerToUpdate);
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR018");
		}

		// A wearer whose inactive date is already past cannot be modified. An inactive date of
		// today still passes, because the comparison is strict.
		if (ABSDateUtils.compareSQLDates(new java.sql.Date(System
				.currentTimeMillis()), wearerToUpdate.getDateInactive()) > 0) {
			throw new RestPreconditionFailedException("WRR019");
		}

		// The new active date may not be earlier than the customer's. The WRR020 thrown inside the
		// try is caught by catch (Exception) and raised again with the same code, as are
		// conversion errors.
		if (request.getDateActive() > 0) {
			try {
				java.sql.Date activeDate = Date.valueOf(ABSDateUtils
						.fromLongToLocaleDate(request.getDateActive()));
				if (ABSDateUtils.compareSQLDates(wearerToUpdate.getCustomer()
						.getDateActive(), activeDate) > 0) {
					throw new RestPreconditionFailedException("WRR020");
				} else {
					wearerToUpdate.setDateActive(activeDate);
				}
			} catch (Exception e) {
				throw new RestPreconditionFailedException("WRR020");
			}
		}

		if (request.getFullName() != null) {
			wearerToUpdate.setFullName(request.getFullName());
		}
		if (request.getSearchName() != null) {
			wearerToUpdate.setSearchName(request.getSearchName());
		}
		if (request.getEmblemName() != null) {
			wearerToUpdate.setEmblemName(request.getEmblemName());
		}
		if (request.getFirstName() != null) {
			wearerToUpdate.setFirstName(request.getFirstName());
		}

		if (request.getCustomerEmployeeNumber() != null) {
			wearerToUpdate.setCustomerEmployeeNumber(request
					.getCustomerEmployeeNumber());
		}
		// Gender 'S' takes myGender from the request, possibly null. Any other gender clears
		// myGender.
		if (request.getGender() != null) {
			validateGender(request.getGender());
			wearerToUpdate.setSex(request.getGender());
			wearerToUpdate.setMyGender(request.getGender() == 'S' ? request.getMyGender() : null);
		}

		
		
		if (request.getDummyForPool() != null) {
			wearerToUpdate.setDummyForPool(request.getDummyForPool());
		}
		if (request.getRemark() != null) {
			wearerToUpdate.setRemark(request.getRemark());
		}
		
		

		// Stores the wearer after the partial changes; stored values that the request left null
		// are kept.
		pdWearer.storeInfo(wearerToUpdate);

		response.setErrorCode("OK");
		return response;

	}

	/**
	 * Accepts only the uppercase letters M, F, X, T, I, S, U and N; for example 'm' or 'Z' gives
	 * WRR055.
	 */
	private void validateGender(char gender)
			throws RestWebServicesException {
		if (gender!= 'M' && gender!= 'F' && gender!= 'X' && gender!= 'T' && gender!= 'I'
				&& gender!= 'S' && gender!= 'U' && gender!='N')
			throw new RestPreconditionFailedException("WRR055");
	}

	/**
	 * @throws ServerArchipelException
	 */
	public QuitWearerResponseDTO quitWearer(QuitWearerRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		// Quits a wearer in this order: validate request and customer, load and validate the
		// wearer, set the automatic flag, optionally detach lockers, then let the garment service
		// update the wearer, lockers and work orders in one call.
		if (!hasRestWearers())
			throw new RestPreconditionFailedException("ABS008");

		QuitWearerResponseDTO response = new QuitWearerResponseDTO();
		
		validateRequiredFields(request.getCustomerNumber(), request
				.getWearerNumber());
		
		// Refuses requests without an inactive date, release-locker choice or cancel-work-orders
		// choice before touching the database.
		Wearer wearer = convertRequestToWearer(request);

		// VALIDARI LA NIVEL DE CUSTOMER
		validateCustomer(wearer, true);

		// verificare existenta wearer,se valideaza data inactive si setam ID
		Wearer wearerToUpdate = new Wearer();
		// Fills wearerToUpdate in place, since the caller's object is passed in and set with ID,
		// customer and new inactive date.
		validateWearerQuitWearer(wearer, wearerToUpdate);

		// setam Flag
		wearerToUpdate = setFlag(wearerToUpdate);

		// Lockers are detached from the in-memory employments only when asked. The same flag is
		// passed again to updateWearerAndLockerOnTrans.
		if (request.isReleaseLocker()) {
			wearerToUpdate = releaseLocker(wearerToUpdate);
		}

		// QUIT WEARER

		// update wearer and wearer employments, cancel workorders
		garmentService.updateWearerAndLockerOnTrans(wearerToUpdate, true,
				request.isCancelWorkOrders(), request.isReleaseLocker(), false);

		response.setErrorCode("OK");
		return response;
	}

	
	/**
	 * 
	 * @param request
	 * @return wearer
	 * @throws RestWebServicesException
	 */
	public Wearer convertRequestToWearer(QuitWearerRequestDTO request) throws RestWebServicesException {
		// Builds a minimal wearer for the quit request. The release-locker and cancel-work-orders
		// choices are stored in the dummyForPool and prevDummyForPool fields of this temporary
		// object, and either missing choice is refused. The inactive date is mandatory (WRR051).
		Wearer wearer = new Wearer();
		wearer.setCustomer(new Customer());
		wearer.getCustomer().setNumber(request.getCustomerNumber());
		wearer.setWearerNumber(request.getWearerNumber());
		LocalDate dateInactive=ABSDateUtils.fromLongToLocaleDate(request.getDateInactive());
		
		if (dateInactive != null) {
			wearer.setDateInactive(Date.valueOf(dateInactive));
			if (request.isReleaseLocker() != null) 
				wearer.setDummyForPool(request.isReleaseLocker());
			else throw new RestBadRequestException("WRR061");
			if (request.isCancelWorkOrders() != null)
				wearer.setPrevDummyForPool(request.isCancelWorkOrders());
			else throw new RestBadRequestException("WRRW052");
		} else {
			throw new RestBadRequestException("WRR051");
		}
		return wearer;
		
	}
	/**
	 * valideaza existenta unui wearer in functie de numar wearer si populeaza inactive Date
	 * populeaza ID
	 * @param wearer
	 * @param wearerToUpdate
	 * @throws RestWebServicesException
	 */
	public void validateWearerQuitWearer(Wearer wearer,Wearer wearerToUpdate) throws RestWebServicesException {
		// Loads the stored wearer into wearerToUpdate and gives it the validated customer. Any
		// lookup or load failure ends as WRR018.
		long wearerID = 0;
		java.sql.Date curentDate = new java.sql.Date(System.currentTimeMillis());
		try {
			wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", 2,
					new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { wearer.getCustomer().getID(),
							wearer.getWearerNumber() });
			wearerToUpdate.setID(wearerID);
			pdWearer.load(wearerToUpdate);
			wearerToUpdate.setCustomer(wearer.getCustomer());
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR018");
		}

		// The wearer must be active today: dateActive on or before today and dateInactive after
		// today. A wearer whose inactive date is today counts as already quit (WRR019).
		if (!(ABSDateUtils.compareSQLDates(wearerToUpdate.getDateActive(),
				curentDate) <= 0 && ABSDateUtils.compareSQLDates(curentDate,
				wearerToUpdate.getDateInactive()) < 0))
			throw new RestPreconditionFailedException("WRR019");

		// The new inactive date may not precede the stored active date. It may, however, lie in
		// the past as long as it is on or after dateActive.
		if (wearer.getDateInactive() != null
				&& ABSDateUtils.compareSQLDates(wearer.getDateInactive(),
						wearerToUpdate.getDateActive()) < 0)
			throw new RestPreconditionFailedException("WRR020");

		// setFlag reads this date as the flag start date, so it must be set before setFlag runs.
		wearerToUpdate.setDateInactive(wearer.getDateInactive());
	}
	/**
	 * Pentru fiecare wearerEmployment de wearer se parcurg lockerele si in caz ca
	 * se releseaza --> lockerul se elimina 
	 * sau deliveryPoint-ul lockerului este deliveryPoint-ul wearerEmployment
	 * @param wearer
	 * @return wearer
	 */
	public Wearer releaseLocker(Wearer wearer) {
		// Only employments that have a locker are changed; the others keep their state.
		for (WearerEmployment we : wearer.getWearerEmployments()) {
			if (we.getLocker() != null) {
				// The delivery point comes from the locker's own delivery point, or from the
				// distribution point's when the locker has none. The locker is then cleared and
				// the employment is marked 'U' for update.
				we
						.setDeliveryPoint((we.getLocker().getDeliveryPoint() != null ? we
								.getLocker().getDeliveryPoint()
								: we.getDistributionPoint().getDeliveryPoint()));
				we.setLocker(null);
				we.setDbFlag('U');
				we.setWearer(wearer);
			}
		}
		return wearer;
	}

	/**
	 * cauta FlagulByID , se incarca  flagu daca se gaseste 
	 * se arunca RestPreconditionFailedException daca nu se gaseste  flagu
	 * @param wearerToUpdate
	 * @return wearer
	 * @throws RestPreconditionFailedException
	 */
	public Wearer setFlag(Wearer wearerToUpdate) throws RestPreconditionFailedException {
		// Uses the automatic flag with key 8 from the application server cache, and refuses the
		// quit with WRR044 when the cache has none.
		Flag flag = appServerCache.getAutoFlag(8);
		if (flag != null) {
			wearerToUpdate.setFlag(flag);
		} else
			throw new RestPreconditionFailedException("WRR044");
		// Makes the flag start on the new inactive date that validateWearerQuitWearer has just
		// set.
		wearerToUpdate.setFlagStartDate(wearerToUpdate.getDateInactive());
		return wearerToUpdate;
	}

	/**
	 * Add a wearer employment functionality
	 */
	public AddWearerEmploymentResponseDTO addWearerEmployment(
			AddWearerEmploymentRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		// Adds one employment to an existing, active wearer. It works out the sequence number,
		// validates the employment through the shared fill chain with no existing employment, and
		// requires a delivery point, locker or dispenser before creating it.
		AddWearerEmploymentResponseDTO response = new AddWearerEmploymentResponseDTO();

		// Uses the reduced REST customer lookup, and runs both the customer-active and
		// wearer-active checks.
		Wearer wearer = validateCustomerAndWearer(request.getCustomerNumber(),
				request.getWearerNumber());
		// convertire request to weareremployment object
		WearerEmployment wearerEmployment = convertWearerEmployment(request);
		wearerEmployment.setWearer(wearer);

		// check sequence number
		if (wearerEmployment.getSequenceNumber() == 0) {
			// A sequence number of 0 takes the first free slot for this wearer; a result above 5
			// means every slot is taken (WRR021).
			wearerEmployment.setSequenceNumber((short) pdWearerEmployment
					.getFirstAvailableSequence(wearer.getID()));
			if (wearerEmployment.getSequenceNumber() > 5) {
				throw new RestPreconditionFailedException("WRR021");
			}
		} else {
			// An explicit number is checked in this order: already used (conflict WRR022), outside
			// 1 to 5 (WRR024), not equal to the first free slot (WRR023). For example, if the
			// first free slot is 3, a request for 4 gets WRR023.
			if (pdWearerEmployment.existsWearerEmploymentSequence(wearer
					.getID(), wearerEmployment.getSequenceNumber())) {
				throw new RestConflictException("WRR022");
			} else if (wearerEmployment.getSequenceNumber() > 5
					|| wearerEmployment.getSequenceNumber() < 1) {
				throw new RestPreconditionFailedException("WRR024");
			} else if (wearerEmployment.getSequenceNumber() != pdWearerEmployment
					.getFirstAvailableSequence(wearer.getID())) {
				throw new RestPreconditionFailedException("WRR023");
			}
		}

		long wearerEmploymentID = -1;
		try {
			wearerEmploymentID = HelperService.getIDByCode("WEAREREMPLOYMENT",
					"WEAREREMPLOYMENT_ID", 2, new String[] { "WEARER_ID",
							"SEQUENCENUMBER" }, new Object[] { wearer.getID(),
							Long.valueOf(wearerEmployment.getSequenceNumber()) });
			if (wearerEmploymentID > 0)
				throw new WebServicesException("WRR022");
		} catch (Exception ex) {
			// do nothing, not found
		}

		// A load failure leaves the settings null, which turns off the dispenser-obligated check
		// for this request.
		CustomerGarmentDispenser customerGarmentDispenser = new CustomerGarmentDispenser(
				wearer.getCustomer().getID());
		try {
			pdCustomerGarmentDispenser.loadInfo(customerGarmentDispenser, false);
		} catch (Exception e) {
			customerGarmentDispenser = null;
		}

		// false is passed as the linked-dispenser flag, so WRR011 cannot arise on this path.
		validateAndPopulateWearerEmployment(wearerEmployment, wearer, false,
				customerGarmentDispenser);

		// deliveryPoint, locker, garmentDispenser
		if ((wearerEmployment.getDeliveryPoint() == null)
				&& (wearerEmployment.getLocker() == null)
				&& (wearerEmployment.getGarmentDispenser() == null))
			throw new RestPreconditionFailedException("WRR004");

		// The new employment is created on its own; the wearer record is not stored again.
		pdWearerEmployment.create(wearerEmployment);

		response.setErrorCode("OK");

		return response;

	}

	private Wearer validateCustomerAndWearer(long customerNumer,
			long wearerNumber) throws RestWebServicesException,
			ServerArchipelException {
		// The plain form runs both inactive checks.
		return validateCustomerAndWearer(customerNumer, wearerNumber, false);
	}

	/**
	 * With moveWearerEmployment true, both the customer-inactive and wearer-inactive checks are
	 * skipped, so a move may start from an inactive source wearer.
	 */
	private Wearer validateCustomerAndWearer(long customerNumer,
			long wearerNumber, boolean moveWearerEmployment)
			throws RestWebServicesException, ServerArchipelException {
		validateRequiredFields(customerNumer, wearerNumber);
		// verificare existenta customer
		Customer customer = pdCustomerRest.getCustomerMinInforForREST(customerNumer);
		
		
		if (customer == null)
			throw new RestPreconditionFailedException("CUS001");

		// validare customer date inactive state

		if (!moveWearerEmployment) {
			// Same rule as in validateCustomer: an inactive date of today or earlier blocks the
			// request unless it equals the ABS maximum date.
			if (ABSDateUtils.compareSQLDates(customer.getDateInactive(),
					new java.sql.Date(System.currentTimeMillis())) <= 0
					&& ABSDateUtils.compareSQLDates(customer.getDateInactive(),
							ABSDateUtils.getABSMaxDate()) != 0) {
				throw new RestPreconditionFailedException("CUS002");
			}
		}
		// verificare existenta wearer si incarcare wearer din baza de date
		Wearer wearer = new Wearer();
		// validare wearerNumber
		try {
			// The wearer is loaded with the customer object already attached, so later code reads
			// the customer from wearer.getCustomer().
			long wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", 2,
					new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { customer.getID(), wearerNumber });
			wearer.setID(wearerID);
			wearer.setCustomer(customer);
			pdWearer.loadInfo(wearer);
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR018");
		}

		if (!moveWearerEmployment) {
			// Strict comparison: a wearer whose inactive date is today still passes, one whose
			// date is yesterday fails.
			if (ABSDateUtils.compareSQLDates(new java.sql.Date(System
					.currentTimeMillis()), wearer.getDateInactive()) > 0) {
				throw new RestPreconditionFailedException("WRR019");
			}
		}

		return wearer;

	}

	private void validateRequiredFields(long customerNumer, long wearerNumber)
			throws RestBadRequestException {
		// The customer number is checked first, so when both numbers are 0 the error is CUS001.
		if (customerNumer == 0)
			throw new RestBadRequestException("CUS001");
		if (wearerNumber == 0)
			throw new RestBadRequestException("WRR018");
	}

	/* Modify wearer employment functionality */
	public ModifyWearerEmploymentResponseDTO modifyWearerEmployment(
			ModifyWearerEmploymentRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		// Loads the stored employment by wearer ID and sequence number, converts the request into
		// a second employment and validates it with the stored one as context. It then copies
		// selected values onto the stored employment and stores that.
		ModifyWearerEmploymentResponseDTO response = new ModifyWearerEmploymentResponseDTO();
		Wearer wearer = validateCustomerAndWearer(request.getCustomerNumber(),
				request.getWearerNumber());
		// verificare existenta wear employment si incarcare wearer employment
		// din baza de date
		WearerEmployment wearerEmploymentToUpdate = new WearerEmployment();
		long wearerEmploymentID = 0;
		try {
			// A null sequence number throws inside the try, so it also ends as WRR024, employment
			// not found.
			wearerEmploymentID = HelperService.getIDByCode("WEAREREMPLOYMENT",
					"WEAREREMPLOYMENT_ID", 2, new String[] { "WEARER_ID",
							"SEQUENCENUMBER" }, new Object[] { wearer.getID(),
							Long.valueOf(request.getSequenceNumber().intValue()) });
			wearerEmploymentToUpdate = new WearerEmployment(
					wearerEmploymentID);
			pdWearerEmployment.load(wearerEmploymentToUpdate);
			wearerEmploymentToUpdate.setWearer(wearer);
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR024");
		}

		// convert request to WearerEmployment
		WearerEmployment wEmpl = convertWearerEmployment(request);
		wEmpl.setWearer(wearer);
		// Keeps the requested department when its number is non-zero.
		Department saveDept = null;
		if (wEmpl.getDistributionPoint() != null
				&& wEmpl.getDistributionPoint().getDepartment() != null
				&& wEmpl.getDistributionPoint().getDepartment().getNumber() != 0) {
			saveDept = wEmpl.getDistributionPoint().getDepartment();

		}

		if (wEmpl.getDistributionPoint() == null) {
			wEmpl.setDistributionPoint(wearerEmploymentToUpdate
					.getDistributionPoint());
			if (saveDept != null) {
				wEmpl.getDistributionPoint().setDepartment(saveDept);
			}
		}

		CustomerGarmentDispenser customerGarmentDispenser = new CustomerGarmentDispenser(
				wearer.getCustomer().getID());
		try {
			pdCustomerGarmentDispenser.loadInfo(customerGarmentDispenser, false);
		} catch (Exception e) {
			customerGarmentDispenser = null;
		}

		// Passing the stored employment lets validateBankLocker accept a locker that is already
		// connected to this same employment.
		fillWearerEmployment(wEmpl, wearerEmploymentToUpdate, wearer, false,
				customerGarmentDispenser);// validare si populate
		// A resolved delivery point, one whose ID is not -1, switches the stored employment to
		// delivery point mode. Its old locker is released when no other employment uses it, and
		// both locker and dispenser are cleared. The locker and dispenser blocks below run
		// afterwards and can override this.
		if (!(wEmpl.getDeliveryPoint() == null || wEmpl.getDeliveryPoint()
				.getID()==-1L)) {
			wearerEmploymentToUpdate.setDeliveryPoint(wEmpl.getDeliveryPoint());
			disconnectLocker(wearerEmploymentToUpdate.getLocker());
			wearerEmploymentToUpdate.setLocker(null);
			wearerEmploymentToUpdate.setGarmentDispenser(null);
		}
		// A credit of 0 leaves the stored credit unchanged. fillWearerEmployment has already
		// defaulted it when a dispenser is present and forced it to 0 when none is.
		if (wEmpl.getDispenseCredit() != 0) {
			wearerEmploymentToUpdate.setDispenseCredit(wEmpl.getDispenseCredit());
		}

		// The distribution point is replaced when a credit was given, or when the request's
		// distribution point carries a department.
		if ((wEmpl.getDispenseCredit() != 0)
				|| (wEmpl.getDistributionPoint() != null && wEmpl
						.getDistributionPoint().getDepartment() != null)) {
			wearerEmploymentToUpdate.setDistributionPoint(wEmpl
					.getDistributionPoint());
		}
			
		// A locker from the request replaces the stored one and removes the delivery point.
		if (wEmpl.getLocker() != null) {
			wearerEmploymentToUpdate.setLocker(wEmpl.getLocker());
			wearerEmploymentToUpdate.setDeliveryPoint(null);
		}

		// A dispenser replaces the delivery point. If the request gave no locker, the stored
		// locker is released and cleared, because a dispenser and a locker cannot coexist.
		if (wEmpl.getGarmentDispenser() != null) {
			wearerEmploymentToUpdate.setGarmentDispenser(wEmpl
					.getGarmentDispenser());
			wearerEmploymentToUpdate.setDeliveryPoint(null);

			if (wEmpl.getLocker() == null
					&& wearerEmploymentToUpdate.getLocker() != null) {
				disconnectLocker(wearerEmploymentToUpdate.getLocker());
				wearerEmploymentToUpdate.setLocker(null);
			}
		}

		// A locker without a dispenser drops any stored dispenser.
		if (wEmpl.getLocker() != null && wEmpl.getGarmentDispenser() == null) {
			wearerEmploymentToUpdate.setGarmentDispenser(null);
		}

		// The card number changes only when one is sent; with no dispenser, validateCardNumber has
		// already set it to null, so the stored card stays.
		if (wEmpl.getCardNumber() != null) {
			wearerEmploymentToUpdate.setCardNumber(wEmpl.getCardNumber());
		}

		if (wEmpl.getWearerFunction() != null) {
			wearerEmploymentToUpdate.setWearerFunction(wEmpl
					.getWearerFunction());
		}

		 // Copies the department ID resolved by validateDepartment onto the department of the
		 // stored employment's distribution point.
		 if(wearerEmploymentToUpdate.getDistributionPoint()!=null
		 && wEmpl.getDistributionPoint()!=null && wEmpl.getDistributionPoint().getDepartment()!=null)
		 {
		 wearerEmploymentToUpdate.getDistributionPoint().getDepartment().setID(wEmpl.getDistributionPoint().getDepartment().getID());
		 }

		// Stores the stored employment with the copied values; wEmpl itself is never persisted.
		pdWearerEmployment.store(wearerEmploymentToUpdate);

		response.setErrorCode("OK");

		return response;
	}

	/**
	 * A null locker is ignored.
	 */
	private void disconnectLocker(Locker locker) throws ServerArchipelException {
		if (locker != null) {
			// The locker goes back to available only when at most one employment, the one being
			// detached, is connected. For example, a count of 2 leaves it in use for the other
			// employment.
			if (pdLocker.getNoOfConnectedEmployments(locker.getID()) <= 1) {
				pdLocker.load(locker);
				locker.setLockerStatus(Locker.STATUS_AVAILABLE);
				locker.setConnectedWearerEmp(null);
				pdLocker.store(locker);
			}
		}
	}

	/* Delete a wearer employment functionality. */
	public DeleteWearerEmploymentResponseDTO deleteWearerEmployment(
			DeleteWearerEmploymentRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {

		// Deletes one employment only when it has no outstanding work orders, no inventory
		// quantity, and is not the wearer's last employment.
		DeleteWearerEmploymentResponseDTO response = new DeleteWearerEmploymentResponseDTO();

		// Runs both the customer-active and wearer-active checks, so inactive wearers cannot lose
		// employments here.
		Wearer wearer = validateCustomerAndWearer(request.getCustomerNumber(),
				request.getWearerNumber());

		// verificare existenta wear employment si incarcare wearer employment
		// din baza de date
		WearerEmployment wearerEmploymentToDelete = new WearerEmployment();
		long wearerEmploymentID = -1;
		// The employment is found by wearer ID and sequence number; any failure is reported as
		// WRR024.
		try {
			wearerEmploymentID = HelperService.getIDByCode("WEAREREMPLOYMENT",
					"WEAREREMPLOYMENT_ID", 2, new String[] { "WEARER_ID",
							"SEQUENCENUMBER" }, new Object[] { wearer.getID(),
							Long.valueOf(request.getSequenceNumber()) });
			wearerEmploymentToDelete = new WearerEmployment(
					wearerEmploymentID);
			pdWearerEmployment.load(wearerEmploymentToDelete);
			wearerEmploymentToDelete.setWearer(wearer);
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR024");
		}
		// Outstanding work orders and inventory both report WRR025; orders are checked first.
		List workOrders = pdWorkOrder
				.getOutstandingWOPerWearerEmployment(wearerEmploymentID);
		if (workOrders != null && !workOrders.isEmpty()) {
			throw new RestPreconditionFailedException("WRR025");
		}
		long invQty = pdWearerInventory
				.getInventoryQtyPerWearerEmployment(wearerEmploymentID);
		if (invQty > 0) {
			throw new RestPreconditionFailedException("WRR025");
		}

		// A wearer must keep at least one employment, so removing the only one is refused with
		// WRR066.
		if (pdWearerEmployment.getNumberOfEmployments(wearer.getID()) == 1)
			throw new RestPreconditionFailedException("WRR066");

		// The deletion itself is done by the garment service by employment ID.
		garmentService.deleteWearerEmployment(wearerEmploymentID);

		response.setErrorCode("OK");
		return response;

	}

	/* Move wearer employment functionality. */
	public MoveWearerEmploymentResponseDTO moveWearerEmployment(
			MoveWearerEmploymentRequestDTO request)
			throws ServerArchipelException, RestWebServicesException {
		// Moves one employment of a wearer to a wearer under another customer. It validates
		// source, destination, reason code, flag and cancel choice, and finds or prepares the
		// destination wearer. It checks leased inventory, budgets, work orders and product
		// conversions, and finally hands everything to GarmentService.moveWearer. There the cancel
		// choice becomes 1 or 0 and a missing flag becomes ID 0.
		if (!hasRestWearers())
			throw new RestPreconditionFailedException("ABS008");

		MoveWearerEmploymentResponseDTO response = new MoveWearerEmploymentResponseDTO();

		// verificare existenta customer si wearer si incarcare wearer din baza
		// de
		// date
		Wearer fromWearer = validateCustomerAndWearer(request
				.getCustomerNumber(), request.getWearerNumber(), true);

		// From here on, fromWearer's customer is loaded (its ID and budget flag are read below) and
		// carries the number from the request, which validateToWearer compares.
		pdCustomer.loadInfo(fromWearer.getCustomer());
		fromWearer.getCustomer().setNumber(request.getCustomerNumber());
		// verificare existenta wearerEmployment si incarcare wearerEmployment
		// din baza de date
		long fromWearerEmploymentID;
		// The source employment is found by the source wearer's ID and the requested sequence
		// number; failure gives WRR024.
		int fromWearerEmploymentSequenceNumber = request
				.getFromSequenceNumber();

		try {
			fromWearerEmploymentID = HelperService.getIDByCode(
					"WEAREREMPLOYMENT", "WEAREREMPLOYMENT_ID", 2, new String[] {
							"WEARER_ID", "SEQUENCENUMBER" }, new Object[] {
							fromWearer.getID(),
							Long.valueOf(fromWearerEmploymentSequenceNumber) });
		} catch (Exception ex) {
			throw new RestPreconditionFailedException("WRR024");
		}

		// WearerRequest to Wearer
		Wearer toWearer = validateToWearer(request, fromWearer.getCustomer()
				.getNumber());
		// The destination employment is built from the nested DTO and then validated against the
		// destination customer, not the source.
		WearerEmployment toWearerEmployment = convertWearerEmployment(request
				.getWearerEmployment());

		validateCustomerGarmentDispenser(toWearer, toWearerEmployment);

		// The reason code must be internet-selectable (WRR017). The flag is optional but, when
		// given, must be internet-selectable too (WRR037).
		ReasonCode reasonCode = validateReasonCode(request.getReasonCode());
		Flag flag = validateFlagCode(request.getFlagCode());
		// The cancel choice is a Boolean and must be sent explicitly; null gives WRRW052.
		if (request.isCancelWorkOrders() == null)
			throw new RestBadRequestException("WRRW052");
		boolean cancelWorkOrder = request.isCancelWorkOrders();

		// Any lookup exception means the destination wearer does not exist yet, and a new one is
		// prepared below.
		boolean existsWearer = false;
		try {
			long wearerID = HelperService.getIDByCode("WEARER", "WEARER_ID", 2,
					new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { toWearer.getCustomer().getID(),
							toWearer.getWearerNumber() });

			toWearer.setID(wearerID);
			toWearer.setWearerNumber(request.getToWearerNumber());
			existsWearer = true;
		} catch (Exception e) {
			// DO NOTHING
		}
		if (!existsWearer) {
			// A new destination wearer is a copy of the source under the destination customer, so
			// its only employment gets sequence 1.
			toWearer = createOrAddNewWearer(toWearer, fromWearer, request);
			toWearerEmployment.setSequenceNumber((short) 1);
		} else {
			// An existing destination wearer receives the employment in its first free slot; above
			// 5 means all slots are used (WRR021).
			toWearerEmployment
					.setSequenceNumber((short) pdWearerEmployment
							.getFirstAvailableSequence(toWearer.getID()));
			if (toWearerEmployment.getSequenceNumber() > 5) {
				throw new RestPreconditionFailedException("WRR021");
			}

			// The destination wearer is loaded separately just to read its pool flag; pool wearers
			// cannot receive moved employments (WRR057).
			Wearer destinationWearer = new Wearer();
			destinationWearer.setID(toWearer.getID());
			destinationWearer.setCustomer(toWearer.getCustomer());
			pdWearer.loadInfo(destinationWearer);
			boolean destinationWearerIsPooWearer = destinationWearer.isDummyForPool();
			// pool wearer cases
			if (destinationWearerIsPooWearer)
				throw new RestPreconditionFailedException("WRR057");
		}

		// check wearer inventories lease circulatory
		ArrayList<WearerInventory> inventories = checkWearerInventoriesForMoveWearer(
				fromWearerEmploymentID, toWearer.getCustomer().getID(),
				(ssMoveWearerProductCheck() == 0));

		// check product conversion
		ArrayList<WearerInventory> pcSpecWearerInventories = new ArrayList<WearerInventory>();
		// Budget, work order and product conversion checks run only when the inventory check
		// returned a list, even an empty one.
		if (inventories != null) {
			validateWearerBudgetTransaction(fromWearerEmploymentID, toWearer,
					fromWearer);
			validateWorkOrders(fromWearerEmploymentID, toWearer);

			pcSpecWearerInventories = validateProductConversion(
					fromWearerEmploymentID, toWearer, fromWearer);
		}

		// move wearer
		garmentService.moveWearer(fromWearer.getID(),
				fromWearerEmploymentID, toWearer, toWearerEmployment, request
						.getAdminNumber(), reasonCode.getID(),
				(flag == null ? 0 : flag.getID()), inventories,
				(cancelWorkOrder ? 1 : 0), pcSpecWearerInventories);

		response.setErrorCode("OK");
		return response;

	}

	/**
	 * Validates the destination customer with the extra checks skipped, but still requires it to
	 * be active. Moving to the same customer number as the source is refused with CUS104.
	 */
	public Wearer validateToWearer(MoveWearerEmploymentRequestDTO request, long customerNumber)
			throws RestWebServicesException {
		Wearer wearer = new Wearer();
		wearer.setCustomer(new Customer());
		wearer.getCustomer().setNumber(request.getToCustomerNumber());
		wearer.setWearerNumber(request.getToWearerNumber());
		validateCustomer(wearer, true);
		if (wearer.getCustomer().getNumber() == customerNumber)
			throw new RestPreconditionFailedException("CUS104");
		return wearer;
	}

	/* Checks if the wearer employment has wearer inventories for move wearer */
	public ArrayList<WearerInventory> checkWearerInventoriesForMoveWearer(
			long wearerEmploymentID, long customerID, boolean checkFm)
			throws ServerArchipelException, RestWebServicesException {
		// Any inventory item with circInvLease equal to 1 blocks the move with CUS105. The
		// product/size codes of those items, plus the finishing method code when checkFm is true,
		// are joined with " , ", with a line break before the 6th, 11th and later items.
		ArrayList<WearerInventory> wearerInventoryList = garmentService
				.checkWearerInventoriesForMoveWearer(wearerEmploymentID,
						customerID, checkFm);
		StringBuilder list = new StringBuilder();

		if (wearerInventoryList != null && !wearerInventoryList.isEmpty()) {
			int listLength = 0;
			for (WearerInventory wi : wearerInventoryList) {
				// Exists
				if (wi.getCircInvLease() == 1) {
					if (!"".equals(list.toString())) {
						list.append(" , ");
						if (listLength % 5 == 0) {
							list.append("\r\n");
						}
					}
					list.append(wi.getProduct().getCode() + "/"
							+ wi.getSizeDefinition().getCode()
							+ (checkFm ? "/" + wi.getFinishingMethod().getCode() : ""));
					listLength++;
				}
			}
			if (!"".equals(list.toString())) {
				throw new RestPreconditionFailedException("CUS105");
			}
		}

		return wearerInventoryList;
	}

	/**
	 * The destination number and customer ID are read before wearer is replaced by a copy of the
	 * source wearer. That copy gets the destination customer, the admin number as employee number,
	 * and the requested wearer number, or the customer's first free number when 0.
	 */
	public Wearer createOrAddNewWearer(Wearer wearer, Wearer oldWearer, MoveWearerEmploymentRequestDTO request)
			throws ServerArchipelException {
		long newWearerNumber = wearer.getWearerNumber();
		long newCustomerId = wearer.getCustomer().getID();

		wearer = oldWearer.makeCopy();

		wearer.setCustomer(new Customer(newCustomerId));
		wearer.getCustomer().setNumber(request.getToCustomerNumber());
		wearer.setCustomerEmployeeNumber(request.getAdminNumber());

		wearer
				.setWearerNumber((newWearerNumber == 0 ? pdWearer
						.getFirstFreeWearerNumber(wearer.getCustomer().getID())
						: newWearerNumber));
		// ID 0 marks the copy as a wearer that does not exist yet.
		wearer.setID(0);

		return wearer;
	}

	/**
	 * Resolves the destination employment's codes against the destination customer, loads that
	 * customer's dispenser settings (null on failure), and requires a delivery point, locker or
	 * dispenser.
	 */
	public void validateCustomerGarmentDispenser(Wearer wearer, WearerEmployment wearerEmployment)
			throws RestWebServicesException, ServerArchipelException {
		CustomerGarmentDispenser customerGarmentDispenser = new CustomerGarmentDispenser(wearer.getCustomer().getID());
		try {
			pdCustomerGarmentDispenser.loadInfo(customerGarmentDispenser, false);
		} catch (Exception e) {
			customerGarmentDispenser = null;
		}
		validateAndPopulateWearerEmployment(wearerEmployment, wearer, false, customerGarmentDispenser);

		// deliveryPoint, locker, garmentDispenser
		if ((wearerEmployment.getDeliveryPoint() == null) && (wearerEmployment.getLocker() == null)
				&& (wearerEmployment.getGarmentDispenser() == null))
			throw new RestPreconditionFailedException("WRR004");
	}

	/**
	 * no is the number of budget transactions on the source employment. A budget-using source
	 * customer refuses a move when there are transactions (WRR058). A budget-using destination
	 * customer refuses one when there are none (WRR059). For example, a source without budget
	 * moving to a destination with budget passes only when no > 0.
	 */
	public void validateWearerBudgetTransaction(long fromWearerEmploymentID, Wearer toWearer, Wearer fromWearer)
			throws ServerArchipelException, RestWebServicesException {
		int no = pdWearerBudgetTransaction.getNumberWearerBudgetTransRecords(fromWearerEmploymentID);
		if (no > 0 && fromWearer.getCustomer().isWearerGarmentsBudget())
			throw new RestPreconditionFailedException("WRR058");
		if (toWearer.getCustomer().isWearerGarmentsBudget() && no == 0)
			throw new RestPreconditionFailedException("WRR059");
	}

	/**
	 * When the source employment has no validated work orders, or loading them fails, the move is
	 * allowed. When it has some and the move-with-employment setting is off, it is refused with
	 * WRRW051.
	 */
	public void validateWorkOrders(long wearerEmploymentID, Wearer wearer)
			throws ServerArchipelException, RestWebServicesException {

		boolean moveWOwithTheEmployment = hasMoveWOWithTheEmployment();
		ArrayList<WorkOrder> workOrders = null;
		try {
			workOrders = pdWorkOrder.getValidatedWorkOrders(wearerEmploymentID);
		} catch (ServerArchipelException e) {
			// do nothing
		}
		if (workOrders == null || workOrders.isEmpty()) {
			return;
		} else if (!moveWOwithTheEmployment)
			throw new RestPreconditionFailedException("WRRW051");
		else {
			boolean allowMoveOption = true;
			// Each order is allowed only if the first customer activities of its own customer and
			// of the destination customer have the same ID, and a stock room servicing BU links
			// the order's processing stock room to the destination's process business unit. A
			// failed activities lookup leaves a null and so blocks the move. A failed servicing BU
			// lookup is ignored, and that order is allowed.
			for (WorkOrder wo : workOrders) {
				CustomerActivities firstCustActivities = null;
				CustomerActivities firstCustActivities2 = null;
				try {
					firstCustActivities = pdCustomerActivities.getFirstCustomerActivities(wo.getCustomer().getID());
					firstCustActivities2 = pdCustomerActivities.getFirstCustomerActivities(wearer.getCustomer().getID());
				} catch (ServerArchipelException e) {
					// do nothing
				}

				if (firstCustActivities == null || firstCustActivities2 == null
						|| firstCustActivities.getID() != firstCustActivities2.getID()) {
					allowMoveOption = false;
					break;
				} else {
					// check existience ServicingBU
					try {
						boolean existsSSB = pdStockRoomServicingBU.existsStockRoomServicingBU(
								wo.getProcessingStockRoom().getID(), firstCustActivities2.getProcessBusinessUnit().getID());
						if (!existsSSB) {
							allowMoveOption = false;
							break;
						}
					} catch (ServerArchipelException e) {
						// do nothing
					}
				}
			}
			if (!allowMoveOption) {
				throw new RestPreconditionFailedException("WRR056");
			}
		}
	}

	/**
	 * Disponibility of Product Conversions
	 * inifialParams: fromWearerEmploymentID, toWearer, fromWearer
	 * 
	 * @throws RestWebServicesException
	 * @throws ServerArchipelException
	 * 
	 * */
	public ArrayList<WearerInventory> validateProductConversion(long fromWearerEmploymentID, Wearer toWearer,
			Wearer fromWearer) throws ServerArchipelException, RestWebServicesException {
		// Compares product conversions of the source and destination customers for each inventory
		// item on the source employment. Where only the destination converts a product, a phase-in
		// inventory is built and returned. Where both convert, the destination products must match
		// (WRR056). Where the destination has none, nothing happens. A ServerArchipelException
		// from the loading is swallowed and yields the empty list.
		ArrayList<WearerInventory> pcSpecWearerInventories = new ArrayList<WearerInventory>();
		try {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("weareremployment_id", 1, Long.valueOf(fromWearerEmploymentID),
					9);
			// performance
			Transaction.startCaching(obvatia.cache.CacheManager.OBJECTS);
			List<WearerInventory> sourceWearerInventories = pdWearerInventory.getCollection(sc);
			if (!ABSCollectionsUtils.isEmpty(sourceWearerInventories)) {
				for (WearerInventory wi : sourceWearerInventories) {
					ProductConversion pcFrom = pdProductConversion.getProductConversionForMoveWearer(fromWearer
							.getCustomer().getID(), wi.getProduct().getID(), 0, true);
					ProductConversion pcTo = pdProductConversion.getProductConversionForMoveWearer(toWearer
							.getCustomer().getID(), wi.getProduct().getID(), 0, true);
					if (pcFrom == null && pcTo != null) {
						WearerInventory wiConv = null;
						try {
							wiConv = userInteractionProdConversionMoveWearer(wi, toWearer.getCustomer().getID());
						} catch (Exception ex) {
							throw new RestPreconditionFailedException("WRR056");
						}
						if (wiConv != null) {
							pcSpecWearerInventories.add(wiConv);
						}
					} else if (pcFrom != null && pcTo != null) {
						if (pcFrom.getDestinationProduct().getID() != pcTo.getDestinationProduct().getID()) {
							throw new RestPreconditionFailedException("WRR056");
						}
					}
				}
			}
		} catch (ServerArchipelException e) {
			// no wearer inventories
		}
		return pcSpecWearerInventories;
	}

	/**
	 * Builds the phase-in copy of an inventory item for the destination customer's conversion. A
	 * null conversion returns null; any exception ends as WRR056.
	 */
	public WearerInventory userInteractionProdConversionMoveWearer(WearerInventory wi, long customerID)
			throws RestPreconditionFailedException {
		long prodID = wi.getProduct().getID();
		long sizeID = wi.getSizeDefinition().getID();
		long fmID = wi.getFinishingMethod().getID();

		DTOPhaseOutWearerInventory dtoPhaseOutWearerInventory = null;
		WearerInventory wearerInventoryForProductConversion = null;
		try {
			DTOProductConversion dtopc = pdProductConversion.getProductConversionDTO(customerID, prodID, true, 2, -1L,
					true);
			if (dtopc != null) {
				if (dtopc.getEmblemTemplateID() > 0) {
					EmblemTemplate emblemTemplate = new EmblemTemplate(dtopc.getEmblemTemplateID());
					emblemTemplate.setCode(dtopc.getEmblemTemplateCode());
					emblemTemplate.setDescription(dtopc.getEmblemTemplateDescription());
				}

				wearerInventoryForProductConversion = wi.makeCopy();
				if (wearerInventoryForProductConversion != null) {
					// The copy keeps the original size and finishing method but takes the
					// converted product. All quantities are set to 0, it starts on the conversion
					// start date, and it carries the emblem template only when the conversion has
					// a positive template ID.
					wearerInventoryForProductConversion.setProduct(new Product(dtopc.getProductID()));
					wearerInventoryForProductConversion.setSizeDefinition(new SizeDefinition(sizeID));
					wearerInventoryForProductConversion.setFinishingMethod(new FinishingMethod(fmID));
					wearerInventoryForProductConversion.setMaxInventory(0);
					wearerInventoryForProductConversion.setMaxFreeOfCharge(0);
					wearerInventoryForProductConversion.setCircInventory(0);
					wearerInventoryForProductConversion.setFreeOfChargeQty(0);
					wearerInventoryForProductConversion.setChangesPerWeek(0);
					wearerInventoryForProductConversion.setDateActive(dtopc.getStartDate());
					wearerInventoryForProductConversion.setEmblemTemplate(dtopc.getEmblemTemplateID() > 0 ? new EmblemTemplate(dtopc
							.getEmblemTemplateID()) : null);
				}
				if (wearerInventoryForProductConversion != null) {
					dtoPhaseOutWearerInventory = new DTOPhaseOutWearerInventory();
					dtoPhaseOutWearerInventory.setPhaseInWearerInventory(wearerInventoryForProductConversion);
					dtoPhaseOutWearerInventory.setPhaseOutWearerInventory(wi);

					// Records the phase-out and phase-in pair on the source employment's product
					// conversion list, which the returned inventory goes along with into
					// moveWearer.
					wi.getWearerEmployment().getWearerInventoriesForProductConversion().add(dtoPhaseOutWearerInventory);
				}
			}
			return wearerInventoryForProductConversion;
		} catch (Exception e) {
			throw new RestPreconditionFailedException("WRR056");
		}
	}

	/**
	 * An ID of 0 means the code is unknown or not internet-selectable. The returned ReasonCode
	 * holds only the code and ID, and is not loaded.
	 */
	public ReasonCode validateReasonCode(String code) throws RestWebServicesException, ServerArchipelException {
		ReasonCode reasonCode = new ReasonCode();
		long reasonCodeID = pdReasonCode.getReasonCodeIDInternetSelectable(code);
		if (reasonCodeID == 0) {
			throw new RestPreconditionFailedException("WRR017");
		}
		reasonCode.setCode(code);
		reasonCode.setID(reasonCodeID);
		return reasonCode;
	}

	/**
	 * A null code returns null, which moveWearerEmployment turns into flag ID 0. An unknown code
	 * gives WRR037.
	 */
	public Flag validateFlagCode(String code) throws RestWebServicesException, ServerArchipelException {
		Flag flag = new Flag();
		if (code == null) {
			return null;
		}
		long flagID = pdFlag.getFlagIDInternetSelectable(code);
		if (flagID == 0) {
			throw new RestPreconditionFailedException("WRR037");
		}
		flag.setCode(code);
		flag.setID(flagID);
		return flag;
	}

}
