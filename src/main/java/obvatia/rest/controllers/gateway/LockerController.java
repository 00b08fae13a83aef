/*
 * Exposes locker endpoints under /gateway/lockers: POST /locker adds a locker and PATCH
 * /inactivate deactivates one. Each passes its JSON body to LockerFacade and returns the facade's
 * ResponseEntity unchanged. Both methods carry doCommit=true on top of the class-level
 * AbsTransactional annotation.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddLockerRequestDTO;
import obvatia.rest.dtos.gateway.InactivateLockerRequestDTO;
import obvatia.rest.facade.gateway.LockerFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AbsTransactional
@RequestMapping("/gateway/lockers")
public class LockerController implements GenericController {

	@Autowired
	private LockerFacade lockerFacade;

	/**
	 * The AddLockerRequestDTO body is forwarded as is; any result or error status comes back from
	 * the facade inside the returned ResponseEntity.
	 */
	@PostMapping(path ="/locker")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> addLocker(@RequestBody AddLockerRequestDTO request) {
		return lockerFacade.addLocker(request);
	}

	/**
	 * Inactivation is a PATCH with its own InactivateLockerRequestDTO; this controller has no
	 * DELETE mapping.
	 */
	@PatchMapping(path = "/inactivate")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> inactivateLocker(@RequestBody InactivateLockerRequestDTO request){
		return lockerFacade.inactivateLocker(request);
	}
}
