/*
 * Handles contract requests per customer: for each customer in the request it loads that
 * customer's contracts and, depending on the header mode, returns them all or adds, updates or
 * removes the contracts named by code. Changes are made on an in-memory copy of the loaded list,
 * which is then stored as a whole for the customer. The touched or retrieved contracts are
 * attached to the customer object and turned into the XML response by ProcessContractsPerCustomer.
 * The whole request runs in one transaction, so the first failing customer or contract rolls back
 * all earlier changes.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.customer.Customer;
import obvatia.bl.webservice.process.ProcessContractsPerCustomer;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.contract.IPDContractsPerCustomer;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractType;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractsPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractsPerCustomerType;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the contracts per customer (function CONTRACTSPERCUSTOMER): per customer of the
 * request it adds or changes contracts (named by their code) with their active dates and account
 * manager, removes them, or retrieves all contracts of the customer.
 */
@Service
@Scope("prototype")
public class InterfaceBOSContractsPerCustomer extends InterfaceBOSGenericWebSrv {

	private IPDContractsPerCustomer pdContractsPerCustomer;

	/**
	 * At least one of the five mode checks must pass; retrieve takes precedence over the other
	 * modes, and a contract missing under create-or-update mode is created.
	 */
	@AbsTransactional(doCommit = true)
	public String processContractsPerCustomer(ContractsPerCustomerRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !createOrUpdate && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Date today = new Date(System.currentTimeMillis());
			ArrayList<Customer> result = new ArrayList<>();
			for (ContractsPerCustomerType cpcType : request.getContractsPerCustomer()) {
				Customer customer = validateCustomer(cpcType.getCustomerNumber(), today, false);
				// A mutable copy, so removals and additions do not touch the list returned by
				// loadAll.
				ArrayList<ContractsPerCustomer> contracts = new ArrayList<>(pdContractsPerCustomer.loadAll(customer.getID()));
				ArrayList<ContractsPerCustomer> answered = new ArrayList<>();
				// In retrieve mode the request's contract elements are ignored and nothing is
				// stored.
				if (retrieve) {
					answered.addAll(contracts);
				} else {
					for (ContractType contractType : cpcType.getContract()) {
						if (contractType.getCode() == null || contractType.getCode().trim().isEmpty()) {
							throw new ABSWebServiceException("ABS007", null, "<Code>");
						}
						ContractsPerCustomer contract = null;
						// Codes are compared exactly and case-sensitively; with duplicate codes in
						// the loaded list the last match is used.
						for (ContractsPerCustomer c : contracts) {
							if (contractType.getCode().equals(c.getCode())) {
								contract = c;
							}
						}
						// Add fails on an existing code, update and remove fail on a missing one,
						// and create-or-update accepts both.
						if (contract != null && add) {
							throw new ABSWebServiceException("ABS001", null, "<Code>");
						}
						if (contract == null && (update || remove)) {
							throw new ABSWebServiceException("ABS002", null, "<Code>");
						}
						// The contract is dropped from the list stored below and removed through
						// the data layer, yet it still appears in the response.
						if (remove) {
							contracts.remove(contract);
							pdContractsPerCustomer.remove(contract);
						} else {
							if (contract == null) {
								// New contracts start with today as sign date and active date;
								// fillContract may then replace the active date from the request.
								contract = new ContractsPerCustomer();
								contract.setCustomerID(customer.getID());
								contract.setCode(contractType.getCode());
								contract.setSignDate(today);
								contract.setDateActive(today);
								contracts.add(contract);
							}
							fillContract(contract, contractType);
						}
						answered.add(contract);
					}
					// Stores the customer's full remaining list, including contracts the request
					// did not mention.
					pdContractsPerCustomer.storeAll(customer.getID(), contracts, false);
				}
				// The answered contracts ride on the customer object into the XML conversion.
				customer.setAllDeliverySchemes(answered);
				result.add(customer);
			}
			response = ProcessContractsPerCustomer.convertToXML(result, retrieve);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// When logging is on and no response was built, convertToXML(null, false) supplies a
			// document so the log still gets one.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessContractsPerCustomer.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Copies only the non-null fields of the request, so an omitted date or account manager keeps
	 * its stored value. The date check runs on the merged values: a new active date later than an
	 * already stored inactive date fails with ABS004 even if the request gave no inactive date.
	 */
	private void fillContract(ContractsPerCustomer contract, ContractType contractType) throws ServerArchipelException {
		if (contractType.getDateActive() != null) {
			contract.setDateActive(convertFromDateTimaStampToDate(contractType.getDateActive()));
		}
		if (contractType.getDateInactive() != null) {
			contract.setDateInactive(convertFromDateTimaStampToDate(contractType.getDateInactive()));
		}
		if (contract.getDateActive() != null && contract.getDateInactive() != null && contract.getDateActive().after(contract.getDateInactive())) {
			throw new ABSWebServiceException("ABS004", null, "<DateActive>");
		}
		if (contractType.getAccountManagerNumber() != null) {
			contract.setAccountManager(validateEmployee(contractType.getAccountManagerNumber()));
		}
	}
}
