/*
 * Exposes PATCH endpoints under /gateway/garments that flag and unflag garments. Each passes its
 * JSON body to GarmentFacade and returns the facade's ResponseEntity unchanged. Both methods add
 * doCommit=true on top of the class-level AbsTransactional annotation.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.FlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.UnFlagGarmentRequestDTO;
import obvatia.rest.facade.gateway.GarmentFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gateway/garments")
@AbsTransactional
public class GarmentController implements GenericController {

	@Autowired
	private GarmentFacade garmentFacade;
	
	/**
	 * Takes a FlagGarmentRequestDTO, while /unflag takes the separate UnFlagGarmentRequestDTO, so
	 * the two request bodies are defined independently.
	 */
	@PatchMapping(path = "/flag")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> flagGarment(@RequestBody FlagGarmentRequestDTO request) {
		return garmentFacade.flagGarment(request);
	}

	@PatchMapping(path = "/unflag")
	@AbsTransactional(doCommit=true)
	public ResponseEntity<ABSRestReponseEntity> unFlagGarment(@RequestBody UnFlagGarmentRequestDTO request) {
		return garmentFacade.unFlagGarment(request);
	}
}
