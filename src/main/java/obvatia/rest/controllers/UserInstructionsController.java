/*
 * Serves GET /userInstructions. It passes customerID and dialogCode straight to the persistence
 * layer and returns the active customer and general instructions DTO it builds, with no mapper
 * step.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDUserInstructionPerScreen;
import obvatia.dto.rest.ActiveCustomerAndGeneralUserInstructionsDTO;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  UserInstructionPerScreen} (customer and general user instructions) related requests 
 * 
 */
@RestController
@RequestMapping("/userInstructions")
@AbsTransactional
public class UserInstructionsController implements GenericController {
	
	private IPDUserInstructionPerScreen pdUserInstructionPerScreen;
	
	@GetMapping
	public ActiveCustomerAndGeneralUserInstructionsDTO getUserInstructionsPerCustomer(@RequestParam long customerID,
										@RequestParam String dialogCode) throws ServerArchipelException {
		// The DTO from the persistence layer is returned as is, so any selection by customer or
		// dialog code happens inside getUserInstructionsPerCustomer.
		return pdUserInstructionPerScreen.getUserInstructionsPerCustomer(customerID, dialogCode);
	}

}
