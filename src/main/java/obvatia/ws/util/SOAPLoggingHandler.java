/*
 * Records each SOAP message passing through a JAX-WS handler chain as a WebServiceLog row, stored
 * through the PDWebServiceLog bean. A client sets the per-call LoggingDataDTO, then adds the
 * instance to a port's handler chain. handleMessage and handleFault both funnel into the private
 * writeToWebServiceLog, which copies identifiers from that DTO, labels the direction and return
 * code, and stores the serialized message. The public overload writes the same kind of row with
 * plain message text instead of a message, for logging outside the chain.
 */
package obvatia.ws.util;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.WebServiceLog;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.PDWebServiceLog;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope yields a new instance on each container lookup, which matters because each
 * instance carries its own loggingDataDTO.
 */
@Service
@Scope(value = "prototype")
public class SOAPLoggingHandler implements SOAPHandler<SOAPMessageContext>, MethodObject {

	public static final String RESPONSE = "RESPONSE";
	public static final String REQUEST = "REQUEST";
	public static final String OK = "OK";
	public static final String ERROR = "ERROR";
	public static final String NO_PROCESS = "NO_PROCESS";
	
	/**
	 * Must be set before any message or log call, because every write reads the transaction ID,
	 * function, customer number and user name from it.
	 */
	private LoggingDataDTO loggingDataDTO;

	public void setLoggingDataDTO(LoggingDataDTO loggingDataDTO) {
		this.loggingDataDTO = loggingDataDTO;
	}

	@Override
	public Set<QName> getHeaders() {
		// An empty set means the handler declares no SOAP header that it processes.
		return Collections.emptySet();
	}

	@Override
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public boolean handleMessage(SOAPMessageContext context) {
	    try {
	    	writeToWebServiceLog(context, OK);
	    } catch (SOAPException | IOException | ServerArchipelException e) {
	    	ExceptionHandlerServer.handleWithLogOnly(e, "Error in SOAPLoggingHandler");
	    }
		// Returning true lets the chain go on. Logging failures were caught above and only logged,
		// so they never stop the web service call.
		return true;
	}

	@Override
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public boolean handleFault(SOAPMessageContext context) {
	    try {
	    	writeToWebServiceLog(context, ERROR);
	    } catch (SOAPException | IOException | ServerArchipelException e) {
	    	ExceptionHandlerServer.handleWithLogOnly(e, "Error in SOAPLoggingHandler");
	    }
		return true;
	}

	@Override
	public void close(MessageContext context) {
	}

	private void writeToWebServiceLog(SOAPMessageContext context, String returnCode) throws ServerArchipelException, SOAPException, IOException {
		 WebServiceLog webServiceLog = new WebServiceLog();
		 webServiceLog.setRequestTimestamp(new Timestamp(System.currentTimeMillis()));

		 webServiceLog.setMessageID(String.valueOf(loggingDataDTO.getTransactionID()));
		 // Outbound messages are labelled REQUEST and inbound ones RESPONSE, which matches a
		 // client that sends the request and receives the answer.
		 webServiceLog.setTransactionType(isRequestMessage(context) ? REQUEST : RESPONSE);
		 webServiceLog.setFunction(loggingDataDTO.getFunction());
		 webServiceLog.setApplication("SOAP");
		 webServiceLog.setCustomer(String.valueOf(loggingDataDTO.getBillToCustomerNumber()));
		 webServiceLog.setWebUser(loggingDataDTO.getUsername());
		 webServiceLog.setReturnCode(returnCode);
		 
		 ByteArrayOutputStream os = new ByteArrayOutputStream();
		 // The whole SOAP message, envelope included, is serialized into memory and turned into a
		 // string with the platform default charset for the data field.
		 context.getMessage().writeTo(os);
		 webServiceLog.setData(new StringBuilder(new String(os.toByteArray())));
		 Main.getBean(PDWebServiceLog.class).create(webServiceLog);
	}
	
	
	public void writeToWebServiceLog(String transactionType, String returnCode, String message) throws ServerArchipelException {
		 WebServiceLog webServiceLog = new WebServiceLog();
		 webServiceLog.setRequestTimestamp(new Timestamp(System.currentTimeMillis()));
		 webServiceLog.setMessageID(String.valueOf(loggingDataDTO.getTransactionID()));
		 webServiceLog.setTransactionType(transactionType);
		 webServiceLog.setFunction(loggingDataDTO.getFunction());
		 webServiceLog.setApplication("SOAP");
		 webServiceLog.setCustomer(String.valueOf(loggingDataDTO.getBillToCustomerNumber()));
		 webServiceLog.setWebUser(loggingDataDTO.getUsername());
		 webServiceLog.setReturnCode(returnCode);
		 // Unlike the private variant, this stores the given text as the message and leaves the
		 // data field unset.
		 webServiceLog.setMessage(message);
		 Main.getBean(PDWebServiceLog.class).create(webServiceLog);
	}
	
	private boolean isRequestMessage(SOAPMessageContext context) {
		return (Boolean) context.get(javax.xml.ws.handler.MessageContext.MESSAGE_OUTBOUND_PROPERTY);
	}
}
