/*
 * Serves one contact-person request inside one transaction. processContactPerson resolves the
 * customer, lets the header's transaction type pick one mode handler, collects the handled contact
 * persons, turns them into the XML body and commits; on failure it rolls back and records an error
 * code instead. Add and modify share fillFromRequest, which copies only the elements the request
 * sets, and afterSave, which clears the invoice flag on the customer's other persons. Modify,
 * remove and retrieve by number go through getContactPerson, which rejects a missing or unknown
 * number.
 */
package obvatia.bl.webservice.blweb.contact;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.ContactPersonFunction;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.contact.ProcessContactPerson;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.contactpersonrequest.ContactPersonRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the contact persons of a customer: adds, updates, inactivates (remove) and
 * retrieves them, as the header of the request says. A contact person is named by the customer
 * number and its contact person number; retrieve without a number lists all of the customer.
 */
@Service
@Scope("prototype")
public class InterfaceBOSContactPerson extends InterfaceBOSGenericContact {

	/**
	 * Failures inside the try are not thrown to the caller: they become return code ERROR with an
	 * error code, and the finally block always logs and sets the message response before the body
	 * is returned.
	 */
	@AbsTransactional(doCommit = true)
	public String processContactPerson(Session session, ContactPersonRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		// Starts empty so the finally block can tell whether a body was built.
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			initializeWebServiceForUsage(hasWS_CONTACT, ABSModules.WS_CONTACT);
			// Every mode needs the customer, so it is resolved once here with today's date and
			// passed to each handler.
			Customer customer = validateCustomer(request.getCustomerNumber(), new Date(System.currentTimeMillis()), false);
			ArrayList<ContactPerson> result = new ArrayList<>();
			// The checks run in this order and the first match wins; a header that matches none
			// gets ABS006 with its transaction type.
			if (isAddModeOnly(header)) {
				result.add(processAddMode(request, customer));
			} else if (isCreateOrUpdateModeOnly(header)) {
				// Existence decides: a number that already belongs to this customer is modified,
				// otherwise the person is added; without a number findContactPerson returns null,
				// so a person without a given number is added.
				result.add(findContactPerson(request, customer) != null ? processModifyMode(request, customer) : processAddMode(request, customer));
			} else if (isUpdateModeOnly(header)) {
				result.add(processModifyMode(request, customer));
			} else if (isDeleteModeOnly(header)) {
				result.add(processRemoveMode(request, customer));
			} else if (isRetrieveModeOnly(header)) {
				result.addAll(processRetrieveMode(request, customer));
			} else {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Conversion comes before the commit, so a failing conversion also rolls the changes
			// back.
			response = ProcessContactPerson.convertToXML(result);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			// Rolls back partial work, for example a person already created when afterSave then
			// fails.
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			// Unexpected failures are logged with their message and answered with the generic code
			// "Error".
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// When a web-service log is kept and no body was built, as after any error, an empty
			// body from convertToXML(null) is used and returned instead; a failure there is only
			// logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessContactPerson.convertToXML(null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			// Kept in its own try so a failure while logging does not replace the returned body.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Creates the contact person; the number, when given, must be free, otherwise the next number
	 * of the customer is taken. Name and function are mandatory.
	 */
	public ContactPerson processAddMode(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		// The duplicate check runs before the mandatory fields, so an existing number gives ABS001
		// even when name or function is missing.
		if (request.isSetContactPersonNumber() && findContactPerson(request, customer) != null) {
			throw new ABSWebServiceException("ABS001", null, "<ContactPersonNumber>");
		}
		if (!request.isSetName() || request.getName().trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Name>");
		}
		if (!request.isSetContactPersonFunctionCode()) {
			throw new ABSWebServiceException("ABS007", null, "<ContactPersonFunctionCode>");
		}
		ContactPerson contactPerson = new ContactPerson();
		contactPerson.setCustomer(customer);
		// Without a number none is set here, and the person is created without one.
		if (request.isSetContactPersonNumber()) {
			contactPerson.setContactPersonNumber(request.getContactPersonNumber().intValue());
		}
		// Set before fillFromRequest, so an Active element in the request can still make the new
		// person inactive.
		contactPerson.setActive(true);
		fillFromRequest(contactPerson, request);
		pdContactPerson.create(contactPerson);
		// Runs after create, so the new person's ID exists and is excluded when the other invoice
		// flags are cleared.
		afterSave(contactPerson, customer);
		return contactPerson;
	}

	/**
	 * Changes the fields of the contact person that the request holds.
	 */
	public ContactPerson processModifyMode(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		ContactPerson contactPerson = getContactPerson(request, customer);
		// Only elements the request sets are changed; omitted ones keep their stored values.
		fillFromRequest(contactPerson, request);
		pdContactPerson.store(contactPerson);
		afterSave(contactPerson, customer);
		return contactPerson;
	}

	/**
	 * A contact person is not deleted: it is made inactive, when nothing still needs it active.
	 */
	public ContactPerson processRemoveMode(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		ContactPerson contactPerson = getContactPerson(request, customer);
		// The check works on the stored ID; a person still in use gives ABS005 and nothing is
		// stored.
		if (!pdContactPerson.canInactivateContactPerson(contactPerson.getID())) {
			throw new ABSWebServiceException("ABS005", null, "<ContactPersonNumber> still in use");
		}
		contactPerson.setActive(false);
		pdContactPerson.store(contactPerson);
		return contactPerson;
	}

	/**
	 * The contact person of the number, or all contact persons of the customer (only the active
	 * ones when the request asks so).
	 */
	public List<ContactPerson> processRetrieveMode(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		ArrayList<ContactPerson> result = new ArrayList<>();
		// With a number, that one person is answered whether active or not; the Active filter
		// applies only to the list.
		if (request.isSetContactPersonNumber()) {
			result.add(getContactPerson(request, customer));
			return result;
		}
		// True only when Active is sent and true; Active false or omitted lists active and
		// inactive persons.
		boolean activeOnly = request.isSetActive() && Boolean.TRUE.equals(request.isActive());
		for (Object o : pdContactPerson.getInfoCollection(customer.getID(), -1L, activeOnly)) {
			ContactPerson contactPerson = (ContactPerson) o;
			// Persons without a function are left out of the list.
			if (contactPerson.getContactPersonFunction() != null) {
				result.add(contactPerson);
			}
		}
		// An empty list, including one emptied by the two filters, gives ABS002 on the customer
		// number.
		if (result.isEmpty()) {
			throw new ABSWebServiceException("ABS002", null, "<CustomerNumber>");
		}
		return result;
	}

	/**
	 * Null when no number is sent or none matches this customer; used for the duplicate check and
	 * for create-or-update.
	 */
	private ContactPerson findContactPerson(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		if (!request.isSetContactPersonNumber()) {
			return null;
		}
		return pdContactPerson.loadContactPersonByNumber(request.getContactPersonNumber().intValue(), customer.getID());
	}

	/**
	 * A missing number gives ABS007, an unknown one ABS002.
	 */
	private ContactPerson getContactPerson(ContactPersonRequest request, Customer customer) throws ServerArchipelException {
		if (!request.isSetContactPersonNumber()) {
			throw new ABSWebServiceException("ABS007", null, "<ContactPersonNumber>");
		}
		ContactPerson contactPerson = findContactPerson(request, customer);
		if (contactPerson == null) {
			throw new ABSWebServiceException("ABS002", null, "<ContactPersonNumber>");
		}
		return contactPerson;
	}

	private void fillFromRequest(ContactPerson contactPerson, ContactPersonRequest request) throws ServerArchipelException {
		if (request.isSetName()) {
			// The name is cut to 30 characters, for example a 35-character name keeps its first
			// 30.
			contactPerson.setName(truncate(request.getName(), 30));
		}
		if (request.isSetContactPersonFunctionCode()) {
			ContactPersonFunction function;
			try {
				// The code is resolved to its ID; an unknown code raises
				// ExhaustedResultSetException, answered as ABS005.
				function = new ContactPersonFunction(HelperService.getIDByCode("CONTACTPERSONFUNCTION", "CODE", "CONTACTPERSONFUNCTION_ID",
						request.getContactPersonFunctionCode()));
			} catch (ExhaustedResultSetException ex) {
				throw new ABSWebServiceException("ABS005", null, "<ContactPersonFunctionCode>", ex);
			}
			function.setCode(request.getContactPersonFunctionCode());
			contactPerson.setContactPersonFunction(function);
		}
		if (request.isSetActive()) {
			// A null Boolean from the request counts as false.
			contactPerson.setActive(Boolean.TRUE.equals(request.isActive()));
		}
		if (request.isSetEmail()) {
			contactPerson.setEMail(request.getEmail());
		}
		if (request.isSetPhone()) {
			contactPerson.setPhone(request.getPhone());
		}
		if (request.isSetMobilePhone()) {
			contactPerson.setMobilePhone(request.getMobilePhone());
		}
		if (request.isSetFax()) {
			contactPerson.setFax(request.getFax());
		}
		if (request.isSetInvoiceContactPerson()) {
			contactPerson.setInvoiceContactPerson(Boolean.TRUE.equals(request.isInvoiceContactPerson()));
		}
	}

	/**
	 * A customer has one invoice contact person: setting it on this one clears it on the others.
	 */
	private void afterSave(ContactPerson contactPerson, Customer customer) throws ServerArchipelException {
		// Only a person flagged as invoice contact clears the others; its own ID is excluded.
		if (contactPerson.isInvoiceContactPerson()) {
			pdContactPerson.uncheckAllOtherInvoiceContactPersons(customer.getID(), contactPerson.getID());
		}
		// Gives the person's customer the number of the validated customer.
		contactPerson.getCustomer().setNumber(customer.getNumber());
	}

	/**
	 * Null passes through; a shorter value is returned unchanged.
	 */
	private static String truncate(String value, int length) {
		return value != null && value.length() > length ? value.substring(0, length) : value;
	}
}
