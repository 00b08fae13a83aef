/*
 * Serves GET /gatewayUsers, returning the RestResourceUser list that
 * IPDRestResourceUser.getCollection produces when it is called with null.
 */
package obvatia.rest.controllers.gateway;

import obvatia.bl.applicationaccess.RestResourceUser;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDRestResourceUser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@AbsTransactional
@RestController
@RequestMapping("/gatewayUsers")
public class GatewayUserController implements GenericController {

	private IPDRestResourceUser pdRestResourceUser;

	/**
	 * Takes no parameters, so the response is neither filtered nor paged at this layer; a
	 * ServerArchipelException propagates unchanged.
	 */
	@GetMapping
	public List<RestResourceUser> getUsers() throws ServerArchipelException {
		return pdRestResourceUser.getCollection(null);
	}
}
