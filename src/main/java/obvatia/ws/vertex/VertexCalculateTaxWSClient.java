/*
 * Sends a tax-calculation envelope to the Vertex CalculateTax90 service and returns the quotation
 * part of the reply. Each call builds a new service client from the VERTEXTAXURL system setting
 * and attaches a SOAPLoggingHandler carrying the caller's LoggingDataDTO, so the exchange is
 * logged; only then does it invoke the port. A malformed URL is reported and yields null. A SOAP
 * fault is parsed for its rootCause and exceptionType text and rethrown as a
 * VertexCustomException.
 */
package obvatia.ws.vertex;

import obvatia.bl.Main;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.VertexCustomException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.ws.util.SOAPLoggingHandler;

import com.vertexinc.oseries.services.calculatetax90.CalculateTaxWS90;
import com.vertexinc.oseries.services.calculatetax90.CalculateTaxWSService90;
import com.vertexinc.oseries.services.types90.QuotationResponseType;
import com.vertexinc.oseries.services.types90.VertexEnvelope;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.soap.SOAPFaultException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client for the Vertex calculate tax web service.
 */
public class VertexCalculateTaxWSClient {
	
	/**
	 * Gets the quotation response.
	 *
	 * @param loggingDataDTO
	 *            the logging data DTO
	 * @param vertexEnvelope
	 *            the vertex envelope
	 * @return quoteResponse
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 * @throws TransformerException
	 *             the transformer exception
	 * @throws TransformerFactoryConfigurationError
	 *             the transformer factory configuration error
	 */
	public QuotationResponseType getQuotationResponse(LoggingDataDTO loggingDataDTO, VertexEnvelope vertexEnvelope)
			throws ServerArchipelException, TransformerException, TransformerFactoryConfigurationError {
		try {
			// The setting is read on every call, so a changed value is used by the next quotation;
			// a malformed value lands in the MalformedURLException branch.
			CalculateTaxWSService90 webServiceClient = new CalculateTaxWSService90(
					new URL(Main.getBean(SystemSettingsAndModulesMgr.class).getStringSettingValue("VERTEXTAXURL")));
			CalculateTaxWS90 webServiceSoap = webServiceClient.getCalculateTax90();
			// The handler has to be attached before calculateTax90 runs, or the exchange would not
			// pass through it.
			addLoggingHandler(loggingDataDTO, webServiceSoap);
			VertexEnvelope responseEnvelope = webServiceSoap.calculateTax90(vertexEnvelope);
			return responseEnvelope.getQuotationResponse();
		} catch (MalformedURLException e) {
			ExceptionHandlerServer.handle(e, ABSResourceBundle.getBundle("MaintainInvoices_Res").getString("msgWSDLLocationNotSet"));
			// Callers get null rather than an exception here, so they have to check for it.
			return null;
		} catch (SOAPFaultException soe) {
			ExceptionHandlerServer.addToLog("Error getting Vertex Quotation Response: " + soe.getMessage());
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			DOMResult result = new DOMResult();
			// Block access to external DTDs and stylesheets
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			// An identity transform copies the fault detail into a fresh DOM Document, which can
			// then be searched by tag name anywhere below its root.
			transformerFactory.newTransformer().transform(new DOMSource(soe.getFault().getDetail()), result);
			NodeList nlRootCause = ((Document) result.getNode()).getElementsByTagName("rootCause");
			NodeList nlExceptionType = ((Document) result.getNode()).getElementsByTagName("exceptionType");
			// Only the first rootCause and exceptionType elements are used, and the original fault
			// is kept as the cause.
			throw new VertexCustomException(((Element) nlRootCause.item(0)).getTextContent(),
					((Element) nlExceptionType.item(0)).getTextContent(), soe);
		}
	}
	
	/**
	 * Adds the logging handler.
	 *
	 * @param loggingDataDTO
	 *            the logging data DTO
	 * @param webServiceSoap
	 *            the calculate tax port
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	private void addLoggingHandler(LoggingDataDTO loggingDataDTO, CalculateTaxWS90 webServiceSoap)
			throws ServerArchipelException {
		// JAX-WS hands back a copy of the chain, so the handler is appended to that list and the
		// list is then set back on the binding for it to take effect.
		List<Handler> handlerChain = ((BindingProvider) webServiceSoap).getBinding().getHandlerChain();
		SOAPLoggingHandler soapLoggingHandler = Main.getBean(SOAPLoggingHandler.class);
		soapLoggingHandler.setLoggingDataDTO(loggingDataDTO);
		handlerChain.add(soapLoggingHandler);
		((BindingProvider) webServiceSoap).getBinding().setHandlerChain(handlerChain);
	}
	
	 
}
