/*
 * Each public method builds a request header from the loose call fields and passes a lambda to
 * run. run executes the lambda, commits on success or rolls back on any exception, and writes the
 * web-service log and response header; run and header are static and are also called by the flag
 * web service. Inside the lambda, the request objects (Wearer, Locker, WearerEmployment) are
 * checked and copied into gateway request DTOs keyed by customer number, wearer number and
 * employment sequence number, then passed to the wearer, inventory or locker service. Afterwards,
 * the IDs the answer needs are read back by those business keys through HelperService code
 * lookups, the persistence objects or direct SQL, and the matching Process class turns the result
 * into XML. Validation failures are ABSWebServiceExceptions carrying a code and the offending
 * element, which run turns into an ERROR return code.
 */
package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.process.ProcessAddLocker;
import obvatia.bl.webservice.process.ProcessAddWearer;
import obvatia.bl.webservice.process.ProcessAddWearerInventory;
import obvatia.bl.webservice.process.ProcessDecreaseWearerInventory;
import obvatia.bl.webservice.process.ProcessInactivateLocker;
import obvatia.bl.webservice.process.ProcessIncreaseWearerInventory;
import obvatia.bl.webservice.process.ProcessModifyWearer;
import obvatia.bl.webservice.process.ProcessProducSizeChange;
import obvatia.bl.webservice.process.ProcessQuitWearer;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDOrderPriority;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.AddLockerRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerRequestDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.InactivateLockerRequestDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.LockerDTO;
import obvatia.rest.dtos.gateway.ModificationDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerRequestDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeRequestDTO;
import obvatia.rest.dtos.gateway.QuitWearerRequestDTO;
import obvatia.rest.dtos.gateway.WearerEmploymentDTO;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.rest.gateway.LockerService;
import obvatia.rest.gateway.WearerInventoryService;
import obvatia.rest.gateway.WearerService;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web services of wearers, their employments, inventories and lockers (functions ADDWEARER,
 * MODIFYWEARER, QUITWEARER, ADDLOCKER, INACTIVATELOCKER, ADD/INCREASE/DECREASEWEARERINVENTORY,
 * PRODUCTSIZECHANGE): the request objects go through the REST gateway services that do the same
 * work, and the answer carries the IDs of what was created or changed.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWebSrvWearer extends InterfaceBOSGenericWebSrv {

	/**
	 * The gateway services that carry out each function; the methods here only fill their request
	 * DTOs and read the results back.
	 */
	private WearerService wearerService;
	private WearerInventoryService wearerInventoryService;
	private LockerService lockerService;
	private GarmentService garmentService;
	/**
	 * Persistence objects used after a gateway call to read back the stored wearer, employments,
	 * inventories, work orders and the default work-order priority.
	 */
	private IPDWearer pdWearer;
	private IPDWearerEmployment pdWearerEmployment;
	private IPDWearerInventory pdWearerInventory;
	private IPDWorkOrder pdWorkOrder;
	private IPDOrderPriority pdOrderPriority;

	/** The work of one function, run in the transaction of the call. */
	interface WebServiceWork {
		/**
		 * Returns the XML response of the function; any exception it throws makes run roll back
		 * and answer an empty string.
		 */
		String run() throws Exception;
	}

	/**
	 * The request header of the fields a process passes one by one (the header bindings have no
	 * setters).
	 */
	static ABSServiceHeader header(String pMessageID, String pFunction, String pApplication, String pCustomer, String pWebUser) {
		// An anonymous subclass whose instance initializer assigns the inherited header fields
		// from the captured parameters.
		return new ABSServiceHeader() {
			{
				messageID = pMessageID;
				function = pFunction;
				application = pApplication;
				customer = pCustomer;
				webuser = pWebUser;
			}
		};
	}

	/**
	 * Runs the work, commits or rolls back, fills the response header and writes the web-service
	 * log; answers the response of the work, or "" after an error.
	 */
	static String run(InterfaceBOSGenericWebSrv bos, ABSServiceHeader header, WebServiceWork work) throws ServerArchipelException {
		// The defaults describe success; each catch block overwrites them, so the finally block
		// logs whichever outcome happened.
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		String errorMessage = null;
		try {
			// The commit happens only when the work returned without throwing; if the commit
			// itself throws, that exception is handled like any other and rolled back.
			response = work.run();
			Transaction.commit();
		} catch (RestWebServicesException rex) {
			Transaction.rollback();
			errorCode = rex.getErrorCode();
			errorMessage = rex.getErrorMessage();
			returnCode = "ERROR";
			response = "";
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
			response = "";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
			response = "";
		} finally {
			// An exception while writing the log or the response is only logged, so it does not
			// change the value returned.
			try {
				bos.setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
				// Only the gateway branch sets errorMessage; it replaces the response message
				// after the log has been written.
				if (errorMessage != null) {
					bos.getABSServerResponse().setMessage(errorMessage);
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		// Empty after any error, because each catch block resets it.
		return response;
	}

	/**
	 * Adds the wearer with its employments and answers its ID, number and employment IDs.
	 */
	@AbsTransactional(doCommit = true)
	public String addWearer(Wearer wearer, String messageID, String function, String application, String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			// Fails with ABS007 on a null wearer or customer before any lookup uses the customer.
			requireWearer(wearer);
			// Resolves the customer first, so an unknown customer number fails with CUS001 before
			// anything is sent to the gateway.
			long customerID = getCustomerID(wearer.getCustomer().getNumber());
			// A wearer number of zero or less means none was sent; the next free number of the
			// customer is taken, so the wearer can be read back by that number afterwards.
			if (wearer.getWearerNumber() <= 0) {
				wearer.setWearerNumber(garmentService.getDefaultNewWearerNumber(customerID, true));
			}
			AddWearerRequestDTO dto = new AddWearerRequestDTO();
			dto.setCustomerNumber(wearer.getCustomer().getNumber());
			dto.setWearerNumber(wearer.getWearerNumber());
			dto.setFullName(wearer.getFullName());
			dto.setSearchName(wearer.getSearchName());
			dto.setFirstName(wearer.getFirstName());
			dto.setEmblemName(wearer.getEmblemName());
			// A blank char means no gender; any other char is sent as a one-letter string.
			dto.setGender(wearer.getSex() != ' ' ? String.valueOf(wearer.getSex()) : null);
			dto.setMyGender(wearer.getMyGender());
			dto.setRemark(wearer.getRemark());
			dto.setDummyForPool(wearer.isDummyForPool());
			dto.setDateActive(ABSDateUtils.fromDateToLong(wearer.getDateActive()));
			dto.setDateInactive(ABSDateUtils.fromDateToLong(wearer.getDateInactive()));
			// The employee number is a string on the wearer but a long in the DTO: " 42 " is
			// trimmed and sent as 42, while "12A" fails with ABS005 naming the value.
			if (wearer.getCustomerEmployeeNumber() != null && !wearer.getCustomerEmployeeNumber().trim().isEmpty()) {
				try {
					dto.setCustomerEmployeeNumber(Long.parseLong(wearer.getCustomerEmployeeNumber().trim()));
				} catch (NumberFormatException ex) {
					throw new ABSWebServiceException("ABS005", null, "<CustomerEmployeeNumber> " + wearer.getCustomerEmployeeNumber());
				}
			}
			// When the wearer has no employment list, an empty list is sent.
			List<WearerEmploymentDTO> employments = new ArrayList<>();
			if (wearer.getWearerEmployments() != null) {
				for (WearerEmployment we : wearer.getWearerEmployments()) {
					employments.add(fillEmploymentDTO(new WearerEmploymentDTO(), we, wearer));
				}
			}
			dto.setWearerEmployments(employments);
			wearerService.addWearer(dto);
			// Reads the wearer back by customer ID and wearer number, so the answer carries the
			// IDs the gateway stored.
			return ProcessAddWearer.convertWearerToXML(loadWearer(customerID, wearer.getWearerNumber()));
		});
	}

	/**
	 * Changes the wearer (when doModifyWearer) and adds, changes or removes the employments as
	 * their DB flags say ('I', 'U', 'D'); answers the IDs of those employments.
	 */
	@AbsTransactional(doCommit = true)
	public String modifyWearer(Wearer wearer, String messageID, String function, String application, String customer, String webUser,
			boolean doModifyWearer, Boolean changedDummyForPool) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			requireWearer(wearer);
			// The wearer itself is changed only on request; the employment loop below runs either
			// way.
			if (doModifyWearer) {
				ModifyWearerRequestDTO dto = new ModifyWearerRequestDTO();
				dto.setCustomerNumber(wearer.getCustomer().getNumber());
				dto.setWearerNumber(wearer.getWearerNumber());
				dto.setFullName(wearer.getFullName());
				dto.setSearchName(wearer.getSearchName());
				dto.setEmblemName(wearer.getEmblemName());
				dto.setFirstName(wearer.getFirstName());
				// Unlike addWearer, the employee number is passed on as a string here.
				dto.setCustomerEmployeeNumber(wearer.getCustomerEmployeeNumber());
				// Same blank-means-none rule as addWearer, but sent as a Character.
				dto.setGender(wearer.getSex() != ' ' ? Character.valueOf(wearer.getSex()) : null);
				dto.setMyGender(wearer.getMyGender());
				// An explicit change of the pool flag takes precedence over the value on the
				// wearer.
				dto.setDummyForPool(changedDummyForPool != null ? changedDummyForPool : Boolean.valueOf(wearer.isDummyForPool()));
				dto.setDateActive(ABSDateUtils.fromDateToLong(wearer.getDateActive()));
				dto.setRemark(wearer.getRemark());
				wearerService.modifyWearer(dto);
			}
			// The IDs are resolved after the wearer change, so an unknown wearer fails with WRR018
			// here and run rolls back that change as well.
			long customerID = getCustomerID(wearer.getCustomer().getNumber());
			long wearerID = getWearerID(customerID, wearer.getWearerNumber());
			List<WearerEmployment> employments = wearer.getWearerEmployments() != null ? wearer.getWearerEmployments() : new ArrayList<>();
			// Employments with any other DB flag are left untouched and keep the ID they arrived
			// with.
			for (WearerEmployment we : employments) {
				if (we.getDbFlag() == 'I') {
					wearerService.addWearerEmployment(fillEmploymentDTO(new AddWearerEmploymentRequestDTO(), we, wearer));
					// The new ID is read back by sequence number when the request gave one;
					// otherwise the employment with the highest sequence is taken, e.g. stored
					// sequences 1, 2 and the new 3 give the ID of 3.
					we.setID(we.getSequenceNumber() > 0 ? pdWearerEmployment.getWearerEmploymentForWearerAndSequence(wearerID, we.getSequenceNumber())
							: lastEmploymentID(customerID, wearer.getWearerNumber()));
				} else if (we.getDbFlag() == 'U') {
					wearerService.modifyWearerEmployment(fillEmploymentDTO(new ModifyWearerEmploymentRequestDTO(), we, wearer));
					we.setID(pdWearerEmployment.getWearerEmploymentForWearerAndSequence(wearerID, we.getSequenceNumber()));
				} else if (we.getDbFlag() == 'D') {
					// The ID is looked up before the delete, so the answer can still report it.
					we.setID(pdWearerEmployment.getWearerEmploymentForWearerAndSequence(wearerID, we.getSequenceNumber()));
					DeleteWearerEmploymentRequestDTO dto = new DeleteWearerEmploymentRequestDTO();
					dto.setCustomerNumber(wearer.getCustomer().getNumber());
					dto.setWearerNumber(wearer.getWearerNumber());
					dto.setSequenceNumber(we.getSequenceNumber());
					wearerService.deleteWearerEmployment(dto);
				}
			}
			// Answers the request wearer itself, whose employments now carry the IDs set above.
			return ProcessModifyWearer.convertWearerToXML(wearer);
		});
	}

	/**
	 * Ends the wearer on its date inactive, releasing its lockers (dummyForPool carries the
	 * choice) and cancelling its outstanding work orders (prevDummyForPool); answers the work
	 * orders that were cancelled.
	 */
	@AbsTransactional(doCommit = true)
	public String quitWearer(Wearer wearer, String messageID, String function, String application, String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			requireWearer(wearer);
			// The date inactive is required; without it the call fails with ABS007 before anything
			// changes.
			if (wearer.getDateInactive() == null) {
				throw new ABSWebServiceException("ABS007", null, "<DateInactive>");
			}
			ArrayList<WorkOrder> cancelled = new ArrayList<>();
			// The outstanding work orders are read before the quit, so the answer can list the
			// ones the gateway is asked to cancel.
			if (wearer.isPrevDummyForPool()) {
				Wearer stored = loadWearer(getCustomerID(wearer.getCustomer().getNumber()), wearer.getWearerNumber());
				// loadWearer guarantees a non-null employment list, so this loop needs no null
				// check.
				for (WearerEmployment we : stored.getWearerEmployments()) {
					cancelled.addAll(pdWorkOrder.getOutstandingWOPerWearerEmployment(we.getID()));
				}
			}
			QuitWearerRequestDTO dto = new QuitWearerRequestDTO();
			dto.setCustomerNumber(wearer.getCustomer().getNumber());
			dto.setWearerNumber(wearer.getWearerNumber());
			dto.setDateInactive(ABSDateUtils.fromDateToLong(wearer.getDateInactive()));
			dto.setReleaseLocker(wearer.isDummyForPool());
			dto.setCancelWorkOrders(wearer.isPrevDummyForPool());
			wearerService.quitWearer(dto);
			return ProcessQuitWearer.convertWearerToXML(cancelled);
		});
	}

	/**
	 * Adds the locker and answers its ID.
	 */
	@AbsTransactional(doCommit = true)
	public String addLocker(Locker locker, String messageID, String function, String application, String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			AddLockerRequestDTO dto = fillLockerDTO(new AddLockerRequestDTO(), locker);
			// Any status other than inactive counts as active.
			dto.setActive(locker.getLockerStatus() != Locker.STATUS_INACTIVE);
			lockerService.addLocker(dto);
			// The locker's ID is read back from the table by customer, bank and locker code,
			// giving -1 when none is found.
			locker.setID(getLockerID(locker));
			return ProcessAddLocker.convertLockerToXML(locker);
		});
	}

	/**
	 * Sets the locker inactive and answers the employments that refer to it.
	 */
	@AbsTransactional(doCommit = true)
	public String inactivateLocker(Locker locker, String messageID, String function, String application, String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			lockerService.inactivateLocker(fillLockerDTO(new InactivateLockerRequestDTO(), locker));
			ArrayList<Long> employmentIDs = new ArrayList<>();
			// Direct SQL on the connection of the call's transaction, so it sees the inactivation
			// just sent; rows come in ascending ID order.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select WEAREREMPLOYMENT_ID from WEAREREMPLOYMENT where LOCKER_ID = ? order by WEAREREMPLOYMENT_ID")) {
				// When getLockerID finds no locker it passes -1.
				stmt.setLong(1, getLockerID(locker));
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						employmentIDs.add(rs.getLong(1));
					}
				}
			}
			return ProcessInactivateLocker.convertInactivateLockerToXML(employmentIDs);
		});
	}

	/**
	 * Adds the inventories of the employment and, when the request holds one, a work order for
	 * them; answers the inventory IDs and the work order.
	 */
	@AbsTransactional(doCommit = true)
	public String processAddWearerInventory(WearerEmployment we, String request, String messageID, String function, String application, String customer,
			String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			// Requires an employment with a wearer and at least one inventory, else ABS007.
			requireEmployment(we);
			ArrayList<Long> inventoryIDs = new ArrayList<>();
			for (WearerInventory wi : we.getWearerInventories()) {
				AddWearerInventoryRequestDTO dto = new AddWearerInventoryRequestDTO();
				fillInventoryKeys(dto, we);
				dto.setProductCode(wi.getProduct().getCode());
				dto.setSizeCode(wi.getSizeDefinition().getCode());
				dto.setFinishingMethodCode(wi.getFinishingMethod() != null ? wi.getFinishingMethod().getCode() : null);
				dto.setDateActive(ABSDateUtils.fromDateToLong(wi.getDateActive()));
				dto.setDateInactive(ABSDateUtils.fromDateToLong(wi.getDateInActive()));
				dto.setEmblemTemplate(wi.getEmblemTemplate() != null ? wi.getEmblemTemplate().getCode() : null);
				dto.setSpecialGrade(wi.getSpecialGrade() != null ? wi.getSpecialGrade().getCode() : null);
				dto.setSeasonCode(wi.getSeason() != null ? wi.getSeason().getCode() : null);
				dto.setMaxInventory(wi.getMaxInventory());
				// -999 marks an unset number; such values are sent as null.
				dto.setChangesPerWeek(wi.getChangesPerWeek() != -999 ? Integer.valueOf(wi.getChangesPerWeek()) : null);
				dto.setDispenseCredit(wi.getDispenseCredit() != -999 ? Integer.valueOf(wi.getDispenseCredit()) : null);
				dto.setRemark(wi.getRemark());
				dto.setModifications(modifications(wi));
				wearerInventoryService.addWearerInventory(dto);
				// Each inventory is read back right after its own add; getInventory also stores
				// the employment ID on we.
				inventoryIDs.add(Long.valueOf(getInventory(we, wi.getProduct().getCode(), wi.getSizeDefinition().getCode()).getID()));
			}
			// The response list holds the inventory IDs first and the work order, or null, second.
			ArrayList<Object> response = new ArrayList<>();
			response.add(inventoryIDs);
			// The work order is made after all inventories exist, and it uses the employment ID
			// that getInventory set on we.
			response.add(generateWorkOrder(we, webUser));
			return ProcessAddWearerInventory.convertAddWearerInventoryToXML(response);
		});
	}

	/**
	 * Raises the maximum of the inventories of the employment and, when the request holds one,
	 * makes a work order for the extra garments; answers that work order.
	 */
	@AbsTransactional(doCommit = true)
	public String processIncreaseWearerInventory(WearerEmployment we, String request, String messageID, String function, String application,
			String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			requireEmployment(we);
			for (WearerInventory wi : we.getWearerInventories()) {
				IncreaseWearerInventoryRequestDTO dto = new IncreaseWearerInventoryRequestDTO();
				fillInventoryKeys(dto, we);
				dto.setProductCode(wi.getProduct().getCode());
				dto.setSizeCode(wi.getSizeDefinition().getCode());
				dto.setMaxInventory(wi.getMaxInventory());
				dto.setChangesPerWeek(wi.getChangesPerWeek() != -999 ? Integer.valueOf(wi.getChangesPerWeek()) : null);
				wearerInventoryService.increaseWearerInventory(dto);
			}
			// No read-back sets the employment ID in this method, so the work order is made for
			// the ID we carries on entry.
			return ProcessIncreaseWearerInventory.convertIncreaseWearerInvToXML(generateWorkOrder(we, webUser));
		});
	}

	/**
	 * Lowers the maximum of the inventories of the employment (0 ends them); answers the wearer.
	 */
	@AbsTransactional(doCommit = true)
	public String processDecreaseWearerInventory(WearerEmployment we, String request, String messageID, String function, String application,
			String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			requireEmployment(we);
			for (WearerInventory wi : we.getWearerInventories()) {
				// A missing maximum (-999) fails with ABS007 here; 0 is accepted and passed on.
				if (wi.getMaxInventory() == -999) {
					throw new ABSWebServiceException("ABS007", null, "<MaxInventory>");
				}
				DecreaseWearerInventoryRequestDTO dto = new DecreaseWearerInventoryRequestDTO();
				fillInventoryKeys(dto, we);
				dto.setProductCode(wi.getProduct().getCode());
				dto.setSizeCode(wi.getSizeDefinition().getCode());
				dto.setMaxInventory(wi.getMaxInventory());
				dto.setChangesPerWeek(wi.getChangesPerWeek() != -999 ? Integer.valueOf(wi.getChangesPerWeek()) : null);
				dto.setDateInactive(ABSDateUtils.fromDateToLong(wi.getDateInActive()));
				wearerInventoryService.decreaseWearerInventory(dto);
			}
			Wearer wearer = we.getWearer();
			// Only the wearer's ID is filled in before the wearer is converted for the answer.
			wearer.setID(getWearerID(getCustomerID(wearer.getCustomer().getNumber()), wearer.getWearerNumber()));
			return ProcessDecreaseWearerInventory.convertDecreaseWearerInventoryToXML(wearer);
		});
	}

	/**
	 * Moves each inventory of the employment to its new product and size with a replacement work
	 * order; answers the inventory IDs and the work order.
	 */
	@AbsTransactional(doCommit = true)
	public String processProductSizeChange(WearerEmployment we, String request, String messageID, String function, String application,
			String customer, String webUser) throws ServerArchipelException {
		return run(this, header(messageID, function, application, customer, webUser), () -> {
			requireEmployment(we);
			// The first work order of the request, if any, supplies the order fields sent with
			// every inventory.
			WorkOrder wo = we.getWorkOrderList() != null && !we.getWorkOrderList().isEmpty() ? we.getWorkOrderList().get(0) : null;
			ArrayList<WearerInventory> changed = new ArrayList<>();
			WorkOrder replacement = null;
			for (WearerInventory wi : we.getWearerInventories()) {
				ProductSizeChangeRequestDTO dto = new ProductSizeChangeRequestDTO();
				dto.setCustomerNumber(we.getWearer().getCustomer().getNumber());
				dto.setWearerNumber(we.getWearer().getWearerNumber());
				dto.setSequenceNumber(we.getSequenceNumber());
				dto.setProductCode(wi.getProduct().getCode());
				dto.setSizeCode(wi.getSizeDefinition().getCode());
				dto.setNewProductCode(wi.getNewProduct().getCode());
				dto.setNewSizeCode(wi.getNewSizeDefinition().getCode());
				dto.setFinishingMethodCode(wi.getFinishingMethod() != null ? wi.getFinishingMethod().getCode() : null);
				dto.setDateActive(ABSDateUtils.fromDateToLong(wi.getDateActive()));
				dto.setEmblemTemplate(wi.getEmblemTemplate() != null ? wi.getEmblemTemplate().getCode() : null);
				dto.setSpecialGrade(wi.getSpecialGrade() != null ? wi.getSpecialGrade().getCode() : null);
				dto.setSeasonCode(wi.getSeason() != null ? wi.getSeason().getCode() : null);
				dto.setRemark(wi.getRemark());
				// Dispense credit is sent only when positive, whereas the other numbers drop only
				// -999.
				dto.setDispenseCredit(wi.getDispenseCredit() > 0 ? Integer.valueOf(wi.getDispenseCredit()) : null);
				dto.setMaxInventory(wi.getMaxInventory() != -999 ? Integer.valueOf(wi.getMaxInventory()) : null);
				dto.setChangesPerWeek(wi.getChangesPerWeek() != -999 ? Integer.valueOf(wi.getChangesPerWeek()) : null);
				dto.setModifications(modifications(wi));
				if (wo != null) {
					dto.setWoReferenceNumber(wo.getReferenceNumber());
					dto.setWoReasonCode(wo.getReasonCode() != null ? wo.getReasonCode().getCode() : null);
					// deliverFrom is narrowed to int for the DTO.
					dto.setWoDeliverFrom((int) wo.getDeliverFrom());
					dto.setWoCustomerOwned(wo.isCustomerOwned());
					dto.setWoRemark(wo.getRemark());
				}
				wearerInventoryService.productSizeChange(dto);
				// Reads the inventory by its new product and size.
				WearerInventory stored = getInventory(we, wi.getNewProduct().getCode(), wi.getNewSizeDefinition().getCode());
				changed.add(stored);
				// Looks for not-completed work orders of the employment for the new product and
				// size; the last returned ID is taken as the replacement order.
				List<Long> open = pdWorkOrder.existsNotCompletedWorkOrders(stored.getWearerEmployment().getID(),
						getID("PRODUCT", "PRODUCT_ID", wi.getNewProduct().getCode(), "<NewProductCode>"),
						getID("SIZEDEFINITION", "SIZEDEFINITION_ID", wi.getNewSizeDefinition().getCode(), "<NewSizeCode>"), -1L);
				if (!open.isEmpty()) {
					// Each inventory with an open order overwrites replacement, so the answer
					// carries the one found for the last such inventory.
					replacement = new WorkOrder(open.get(open.size() - 1));
					pdWorkOrder.loadInfo(replacement);
				}
			}
			return ProcessProducSizeChange.convertProductSizeToXML(changed, replacement);
		});
	}

	/**
	 * Both a null wearer and a missing customer are reported as <CustomerNumber>.
	 */
	private static void requireWearer(Wearer wearer) throws ABSWebServiceException {
		if (wearer == null || wearer.getCustomer() == null) {
			throw new ABSWebServiceException("ABS007", null, "<CustomerNumber>");
		}
	}

	/**
	 * The employment and wearer are checked first, then the inventories, each failure naming its
	 * own element.
	 */
	private static void requireEmployment(WearerEmployment we) throws ABSWebServiceException {
		if (we == null || we.getWearer() == null) {
			throw new ABSWebServiceException("ABS007", null, "<WearerEmployment>");
		}
		if (we.getWearerInventories() == null || we.getWearerInventories().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<WearerInventory>");
		}
	}

	/**
	 * Generic so each caller gets its own DTO type back; the wearer number is set through the
	 * subtype casts, only for add and modify requests.
	 */
	private static <T extends WearerEmploymentDTO> T fillEmploymentDTO(T dto, WearerEmployment we, Wearer wearer) {
		dto.setCustomerNumber(wearer.getCustomer().getNumber());
		if (dto instanceof AddWearerEmploymentRequestDTO) {
			((AddWearerEmploymentRequestDTO) dto).setWearerNumber(wearer.getWearerNumber());
		} else if (dto instanceof ModifyWearerEmploymentRequestDTO) {
			((ModifyWearerEmploymentRequestDTO) dto).setWearerNumber(wearer.getWearerNumber());
		}
		// A sequence of 0 or less is sent as null.
		dto.setSequenceNumber(we.getSequenceNumber() > 0 ? Integer.valueOf(we.getSequenceNumber()) : null);
		if (we.getDistributionPoint() != null) {
			// The distribution point number is sent only when positive; the department number
			// whenever a department is set.
			if (we.getDistributionPoint().getDistributionPointNumber() > 0) {
				dto.setDistributionPointNumber(we.getDistributionPoint().getDistributionPointNumber());
			}
			if (we.getDistributionPoint().getDepartment() != null) {
				dto.setDepartmentNumber(we.getDistributionPoint().getDepartment().getNumber());
			}
		}
		if (we.getDeliveryPoint() != null) {
			// A delivery point without a code is sent as an empty string, not as null.
			dto.setDeliveryPoint(we.getDeliveryPoint().getCode() != null ? we.getDeliveryPoint().getCode() : "");
		}
		if (we.getLocker() != null) {
			dto.setBank(we.getLocker().getBank());
			dto.setLocker(we.getLocker().getLocker());
		}
		dto.setWearerFunctionCode(we.getWearerFunction() != null ? we.getWearerFunction().getCode() : null);
		dto.setGarmentDispenserCode(we.getGarmentDispenser() != null ? we.getGarmentDispenser().getCode() : null);
		dto.setCardNumber(we.getCardNumber());
		dto.setDispenseCredit(we.getDispenseCredit());
		return dto;
	}

	/**
	 * Checks the locker and its customer (ABS007), then fills the fields shared by the add and
	 * inactivate requests; a missing delivery point becomes an empty string.
	 */
	private static <T extends LockerDTO> T fillLockerDTO(T dto, Locker locker) throws ABSWebServiceException {
		if (locker == null || locker.getCustomer() == null) {
			throw new ABSWebServiceException("ABS007", null, "<Locker>");
		}
		dto.setCustomerNumber(locker.getCustomer().getNumber());
		dto.setBank(locker.getBank());
		dto.setLocker(locker.getLocker());
		dto.setDeliveryPointCode(locker.getDeliveryPoint() != null ? locker.getDeliveryPoint().getCode() : "");
		dto.setRemark(locker.getRemark());
		return dto;
	}

	/**
	 * Fills the three business keys every inventory request shares.
	 */
	private static void fillInventoryKeys(obvatia.rest.dtos.gateway.WearerInventoryGenericDTO dto, WearerEmployment we) {
		dto.setCustomerNumber(we.getWearer().getCustomer().getNumber());
		dto.setWearerNumber(we.getWearer().getWearerNumber());
		dto.setSequenceNumber(we.getSequenceNumber());
	}

	/**
	 * Always returns a list, empty when the inventory has no modifications; the legacy code
	 * becomes the group code.
	 */
	private static List<ModificationDTO> modifications(WearerInventory wi) {
		List<ModificationDTO> modifications = new ArrayList<>();
		if (wi.getAllModifications() != null) {
			for (WearerInventoryModification wim : wi.getAllModifications()) {
				ModificationDTO dto = new ModificationDTO();
				dto.setModificationGroupCode(wim.getLegacyModificationCode());
				dto.setModificationCode(wim.getCode());
				modifications.add(dto);
			}
		}
		return modifications;
	}

	/**
	 * Looks up an ID by the CODE column; a code that is not found becomes ABS005 naming the
	 * element and code, e.g. "<SizeCode> XL".
	 */
	private static long getID(String table, String idColumn, String code, String element) throws ServerArchipelException {
		try {
			return HelperService.getIDByCode(table, "CODE", idColumn, code);
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, element + " " + code);
		}
	}

	/**
	 * An unknown customer number becomes CUS001.
	 */
	private static long getCustomerID(long customerNumber) throws ServerArchipelException {
		try {
			return HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", Long.valueOf(customerNumber));
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("CUS001", null, "<CustomerNumber> " + customerNumber);
		}
	}

	/**
	 * Looks up by the two columns customer ID and wearer number; when not found, WRR018.
	 */
	private static long getWearerID(long customerID, long wearerNumber) throws ServerArchipelException {
		try {
			return HelperService.getIDByCode("WEARER", "WEARER_ID", 2, new String[] { "CUSTOMER_ID", "WEARERNUMBER" },
					new Object[] { Long.valueOf(customerID), Long.valueOf(wearerNumber) });
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("WRR018", null, "<WearerNumber> " + wearerNumber);
		}
	}

	/** The stored wearer of the customer and number, with its employments. */
	private Wearer loadWearer(long customerID, long wearerNumber) throws ServerArchipelException {
		// Throws WRR018 before loading when the wearer is unknown.
		Wearer wearer = new Wearer(getWearerID(customerID, wearerNumber));
		pdWearer.load(wearer);
		// An empty list replaces null, so callers can iterate the employments without a check.
		if (wearer.getWearerEmployments() == null) {
			wearer.setWearerEmployments(new ArrayList<>());
		}
		return wearer;
	}

	/**
	 * Returns the ID of the employment with the highest sequence; on a tie the first one seen is
	 * kept because the comparison is strict; -1 when there are none.
	 */
	private long lastEmploymentID(long customerID, long wearerNumber) throws ServerArchipelException {
		WearerEmployment last = null;
		for (WearerEmployment we : loadWearer(customerID, wearerNumber).getWearerEmployments()) {
			if (last == null || we.getSequenceNumber() > last.getSequenceNumber()) {
				last = we;
			}
		}
		return last != null ? last.getID() : -1L;
	}

	/** The stored inventory of the employment, product and size of the request. */
	private WearerInventory getInventory(WearerEmployment we, String productCode, String sizeCode) throws ServerArchipelException {
		// Resolves the customer, wearer and employment IDs in turn from the request's business
		// keys.
		long customerID = getCustomerID(we.getWearer().getCustomer().getNumber());
		long wearerEmploymentID = pdWearerEmployment.getWearerEmploymentForWearerAndSequence(getWearerID(customerID, we.getWearer().getWearerNumber()),
				we.getSequenceNumber());
		// Side effect: the request employment gets its stored ID, which generateWorkOrder later
		// uses.
		we.setID(wearerEmploymentID);
		WearerInventory wi = pdWearerInventory.getWearerInventory(wearerEmploymentID, getID("PRODUCT", "PRODUCT_ID", productCode, "<ProductCode>"),
				getID("SIZEDEFINITION", "SIZEDEFINITION_ID", sizeCode, "<SizeCode>"));
		// A missing inventory becomes WRR028 naming the product and size.
		if (wi == null) {
			throw new ABSWebServiceException("WRR028", null, "<ProductCode> " + productCode + " <SizeCode> " + sizeCode);
		}
		// Links the stored inventory back to the request employment.
		wi.setWearerEmployment(we);
		return wi;
	}

	/**
	 * Makes the work order of the request for the employment (none without one); the reason code
	 * must exist (WRR017) and deliverFrom be 0, 1 or 2 (ABS005).
	 */
	private WorkOrder generateWorkOrder(WearerEmployment we, String webUser) throws ServerArchipelException {
		// A missing list, an empty list or a null first entry all mean no work order is requested.
		if (we.getWorkOrderList() == null || we.getWorkOrderList().isEmpty() || we.getWorkOrderList().get(0) == null) {
			return null;
		}
		WorkOrder request = we.getWorkOrderList().get(0);
		long reasonCodeID;
		try {
			// A null reason code is passed to the lookup as null; when no row matches, WRR017.
			reasonCodeID = HelperService.getIDByCode("REASONCODE", "CODE", "REASONCODE_ID",
					request.getReasonCode() != null ? request.getReasonCode().getCode() : null);
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("WRR017", null, "<ReasonCode>");
		}
		// deliverFrom is narrowed to int before the range check.
		int deliverFrom = (int) request.getDeliverFrom();
		if (deliverFrom < 0 || deliverFrom > 2) {
			throw new ABSWebServiceException("ABS005", null, "<DeliverFrom> " + deliverFrom);
		}
		// The customer is loaded for its phased-delivery setting.
		Customer customer = new Customer(getCustomerID(we.getWearer().getCustomer().getNumber()));
		pdCustomer.loadInfo(customer);
		// The default work-order priority; -1 is passed when there is none.
		OrderPriority priority = pdOrderPriority.getDefaultPriority(OrderPriority.OrderType.WORKORDER, false);
		WorkOrder wo = Main.getBean(WorkOrderGenerator.class).generateWorkOrderFromWEBService(we.getID(), reasonCodeID, request.getEntryDate(),
				request.getReferenceNumber(), request.getRemark(), isPhasedDelivery(customer, request), false, webUser, request.isCustomerOwned(),
				deliverFrom, priority != null ? priority.getID() : -1L);
		// A work order that came back without an ID because the garment budget blocked it fails
		// with WRR043, and run rolls back the changes made before it.
		if (wo != null && wo.getID() <= 0 && wo.isNotCreatedBecauseOfGarmentBudget()) {
			throw new ABSWebServiceException("WRR043");
		}
		return wo;
	}

	/**
	 * The customer's phased-delivery setting decides (1 phased, 2 never) unless the order gives
	 * its own allowance under setting 0 or 1.
	 */
	private static boolean isPhasedDelivery(Customer customer, WorkOrder wo) {
		// With setting 0 the delivery is phased only when the order explicitly allows it; with 1
		// it is phased unless the order explicitly refuses, e.g. setting 1 with no order value
		// gives true; any other setting gives false.
		switch (customer.getPhasedDeliveryWO()) {
		case 0:
			return wo.isPhasedDeliveryNotNull() && wo.isAllowPhasedDelivery();
		case 1:
			return !wo.isPhasedDeliveryNotNull() || wo.isAllowPhasedDelivery();
		default:
			return false;
		}
	}

	/** The newest locker of the customer with the bank and locker code; -1 when there is none. */
	private static long getLockerID(Locker locker) throws ServerArchipelException {
		// max(LOCKER_ID) picks the newest of several matching lockers; nvl maps a null bank to a
		// space on both sides, so a null request bank matches a stored null bank.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select max(LOCKER_ID) from LOCKER where CUSTOMER_ID = ?"
				+ " and LOCKER = ? and nvl(BANK, ' ') = nvl(?, ' ')")) {
			stmt.setLong(1, getCustomerID(locker.getCustomer().getNumber()));
			stmt.setString(2, locker.getLocker());
			stmt.setString(3, locker.getBank());
			try (ResultSet rs = stmt.executeQuery()) {
				// max over no rows returns one row holding SQL NULL, which getLong reads as 0; the
				// > 0 test turns that into -1.
				return rs.next() && rs.getLong(1) > 0 ? rs.getLong(1) : -1L;
			}
		} catch (SQLException ex) {
			// Only SQL errors are wrapped here; the CUS001 error from the customer lookup passes
			// through unchanged.
			throw new ServerArchipelException("Error reading the locker " + locker.getLocker(), ex);
		}
	}
}
