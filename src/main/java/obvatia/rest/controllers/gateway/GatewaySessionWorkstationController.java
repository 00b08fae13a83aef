/*
 * Serves GET /gatewayWorkstation, which looks up a session workstation by the workstationCode
 * query parameter through IPDRestResourceUser and returns the DTO it yields. It runs under the
 * class-level AbsTransactional annotation without doCommit.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDRestResourceUser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.gateway.GatewaySessionWorkstationDTO;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AbsTransactional
@RestController
@RequestMapping("/gatewayWorkstation")
public class GatewaySessionWorkstationController implements GenericController {

	private IPDRestResourceUser pdRestResourceUser;

	/**
	 * workstationCode is required, so Spring rejects a request without it before this method runs;
	 * a ServerArchipelException from the lookup propagates to the caller.
	 */
	@GetMapping
	public GatewaySessionWorkstationDTO getSessionWorkstation(@RequestParam String workstationCode) throws ServerArchipelException {
		return pdRestResourceUser.getSessionWorkstation(workstationCode);
	}
}
