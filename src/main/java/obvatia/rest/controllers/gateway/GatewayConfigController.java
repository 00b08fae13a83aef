/*
 * Serves GET /gatewayConfiguration, which builds a GatewayConfiguration from the JwtTokenUtil
 * settings so a gateway can read the token algorithm and validity period.
 */
package obvatia.rest.controllers.gateway;

import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.GatewayConfiguration;
import obvatia.spring.security.JwtTokenUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gatewayConfiguration")
public class GatewayConfigController implements GenericController {

	@Autowired
	private JwtTokenUtil jwtTokenUtil;


	@GetMapping
	public GatewayConfiguration getConfiguration() {

		// A new object is built on each call; the algorithm comes from a static constant on
		// JwtTokenUtil, while the validity in seconds is read from the injected instance.
		GatewayConfiguration config = new GatewayConfiguration();
		config.setAlgorithm(JwtTokenUtil.ALGORITHM);
		config.setValidity(jwtTokenUtil.getValiditySeconds());
		config.setSecret(jwtTokenUtil.getSecret());

		return config;
	}
}
