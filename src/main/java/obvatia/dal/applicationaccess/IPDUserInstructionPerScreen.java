/*
 * Declares queries over user instructions attached to screens. Each is keyed by a form name
 * together with a customer, an instruction type or a customer id, or by a dialog id with a
 * language code, or by an instruction id. Two methods return raw HashMaps whose key and value
 * types the signatures leave open, so callers depend on the implementation's layout.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserInstructionPerScreen;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.rest.ActiveCustomerAndGeneralUserInstructionsDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.HashMap;

public interface IPDUserInstructionPerScreen extends IPersistenceDelegate<UserInstructionPerScreen>
{
	public HashMap getInstructionsPerScreen(Customer customer, String formName) throws ServerArchipelException;

	/**
	 * The overload above resolves by Customer; this one resolves by instruction type id and adds
	 * an isHTML switch.
	 */
	public HashMap getInstructionsPerScreen(long userInstructionTypeId, String formName, boolean isHTML)
			throws ServerArchipelException;

	public boolean hasUserInstructionsDefinedForDialog(long dialogId, String languageCode) throws ServerArchipelException;

	public boolean isAutomaticUserDisplay(Customer customer, String formName) throws ServerArchipelException;

	/**
	 * User display and general display are asked separately, each with the same customer and form
	 * name.
	 */
	public boolean isAutomaticGeneralDisplay(Customer customer, String formName) throws ServerArchipelException;

	public ActiveCustomerAndGeneralUserInstructionsDTO getUserInstructionsPerCustomer(long customerId, String formName)
			throws ServerArchipelException;

	public boolean isUserInstructionLinkedToCleanroomBatchStep(long instructionId) throws ServerArchipelException;
}
