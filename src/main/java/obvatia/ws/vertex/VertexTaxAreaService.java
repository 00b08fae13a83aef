/*
 * Asks the Vertex LookupTaxAreas90 service which tax areas match a customer address and returns
 * the list of results. getTaxAreaResult reads the service URL and trusted ID from system settings
 * and builds a new port. It attaches a logging handler through addLoggingHandler, then wraps a
 * login and a postal address built from the Address and Country into a VertexEnvelope and sends
 * it. Failures are translated: runtime errors and a malformed URL become
 * WebAccessibilityException, and any other exception becomes ServerArchipelException.
 */
package obvatia.ws.vertex;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebAccessibilityException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSStringUtils;
import obvatia.ws.util.SOAPLoggingHandler;

import com.vertexinc.oseries.services.lookuptaxareas90.LookupTaxAreasWS90;
import com.vertexinc.oseries.services.lookuptaxareas90.LookupTaxAreasWSService90;
import com.vertexinc.oseries.services.types90.LoginType;
import com.vertexinc.oseries.services.types90.ObjectFactory;
import com.vertexinc.oseries.services.types90.PostalAddressType;
import com.vertexinc.oseries.services.types90.TaxAreaLookupType;
import com.vertexinc.oseries.services.types90.TaxAreaRequestType;
import com.vertexinc.oseries.services.types90.TaxAreaResponseType;
import com.vertexinc.oseries.services.types90.TaxAreaResultType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Looks up Vertex tax areas for addresses.
 */

@Service
@Scope(value = "prototype")
public class VertexTaxAreaService implements MethodObject {
	
	/** The system settings and modules mgr. */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	
	/**
	 * Gets the tax area results for the given address.
	 *
	 * @param address
	 *            the address
	 * @param country
	 *            the country
	 * @param loggingDataDTO
	 *            the logging data DTO
	 * @return the taxAreaResult
	 * @throws MalformedURLException
	 *             the malformed URL exception
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public List<TaxAreaResultType> getTaxAreaResult(Address address, Country country, LoggingDataDTO loggingDataDTO)
			throws MalformedURLException, ServerArchipelException {
		try {

			// Both settings are read on every call. The trusted ID goes into the envelope login,
			// and the URL string is parsed below, where a bad value raises MalformedURLException.
			final String url = systemSettingsAndModulesMgr.getStringSettingValue("VERTEXADDCLEANINGURL");
			String trustedID = systemSettingsAndModulesMgr.getStringSettingValue("VERTEXADDCLEANINGSECURITY");
			LookupTaxAreasWSService90 lookupTaxAreasWS = new LookupTaxAreasWSService90(new URL(url));
			LookupTaxAreasWS90 lookUpResponse = lookupTaxAreasWS.getLookupTaxAreas90();
			// Attaching the handler before the lookup call means both the outgoing request and the
			// reply are logged with the caller's LoggingDataDTO.
			addLoggingHandler(loggingDataDTO, lookUpResponse);
			ObjectFactory objFactory = new ObjectFactory();
			VertexEnvelope vertexEnvelope1 = objFactory.createVertexEnvelope();
			TaxAreaRequestType taxAreaRequest = new TaxAreaRequestType();
			TaxAreaLookupType taxAreaLookupType = new TaxAreaLookupType();
			PostalAddressType postalAddress = new PostalAddressType();
			LoginType login = new LoginType();
			login.setTrustedId(trustedID);
			vertexEnvelope1.setLogin(login);
			// Each postal field passes through ABSStringUtils.rightTrim. State maps to
			// mainDivision and county to subDivision, and the country is sent by its description
			// rather than a code.
			postalAddress.setCity(ABSStringUtils.rightTrim(address.getCity()));
			postalAddress.setCountry(ABSStringUtils.rightTrim(country.getDescription()));
			postalAddress.setStreetAddress1(ABSStringUtils.rightTrim(address.getStreet()));
			postalAddress.setStreetAddress2(ABSStringUtils.rightTrim(address.getStreet2()));
			postalAddress.setMainDivision(ABSStringUtils.rightTrim(address.getState()));
			postalAddress.setPostalCode(ABSStringUtils.rightTrim(address.getZipCode()));
			// A null county is sent as an empty string instead of being passed to rightTrim.
			postalAddress.setSubDivision(address.getCounty() != null ? ABSStringUtils.rightTrim(address.getCounty()) : "");
			taxAreaLookupType.setPostalAddress(postalAddress);
			taxAreaRequest.setTaxAreaLookup(taxAreaLookupType);
			vertexEnvelope1.setTaxAreaRequest(taxAreaRequest);
			VertexEnvelope vertexEnvelope = lookUpResponse.lookupTaxAreas90(vertexEnvelope1);
			TaxAreaResponseType taxAreaResponse = vertexEnvelope.getTaxAreaResponse();
			// The response can hold several tax area results for one address, and the list is
			// returned as the service gave it.
			return taxAreaResponse.getTaxAreaResult();
			
		} catch (RuntimeException soe) {
			// This catch comes first, so unchecked errors from the web service call, SOAP faults
			// among them, are logged and rethrown as WebAccessibilityException carrying only the
			// message.
			ExceptionHandlerServer.writeExceptionToLog(soe, "Error getting Vertex Tax Area Result: " + soe.getMessage());
			throw new WebAccessibilityException("", soe.getMessage());
		} catch (MalformedURLException me) {
			ExceptionHandlerServer.addToLog("Error getting Vertex Tax Area Result: " + me.getMessage());
			String message = "System setting VERTEXADDCLEANINGURL is not set correctly : ".concat(me.getMessage());
			// The message names the setting so the cause is clear, and the original exception
			// stays attached.
			throw new WebAccessibilityException("", message,me);
		} catch (Exception noe) {
			// Any other exception is rewrapped as ServerArchipelException, with its message and
			// the exception itself kept as the cause.
			throw new ServerArchipelException("", noe.getMessage(), noe);
		}
	}
	
	/**
	 * Adds the logging handler.
	 *
	 * @param loggingDataDTO
	 *            the logging data DTO
	 * @param lookUpResponse
	 *            the lookUpResponse
	 * @throws ServerArchipelException the server archipel exception
	 */
	public void addLoggingHandler(LoggingDataDTO loggingDataDTO, LookupTaxAreasWS90 lookUpResponse)
			throws ServerArchipelException {
		// The binding hands back a copy of its chain, so the new handler is added to that copy and
		// the list is then set back. Calling this twice on the same port appends a second handler,
		// and both would log each message.
		List<Handler> handlerChain = ((BindingProvider) lookUpResponse).getBinding().getHandlerChain();
		SOAPLoggingHandler soapLoggingHandler = Main.getBean(SOAPLoggingHandler.class);
		soapLoggingHandler.setLoggingDataDTO(loggingDataDTO);
		handlerChain.add(soapLoggingHandler);
		((BindingProvider) lookUpResponse).getBinding().setHandlerChain(handlerChain);
	}

}
