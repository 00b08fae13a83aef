/*
 * Stand-in support for the outside SOAP clients (the Vertex tax service, the eBizCharge and the
 * FreedomPay card gateways): a port that answers locally. Like a JAX-WS port it is a
 * BindingProvider with a handler chain; every exchange writes the request and the answer (or the
 * fault) as SOAP messages and passes them through the SOAP handlers of the chain, so the program's
 * logging handlers see what a real exchange would carry. Nothing is sent anywhere.
 */
package standin.soap;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.soap.SOAPFaultException;

public abstract class LocalSoapPort implements BindingProvider {

	private final String namespace;

	private final Map<String, Object> requestContext = new HashMap<>();

	private final Map<String, Object> responseContext = new HashMap<>();

	private List<Handler> handlerChain = new ArrayList<>();

	private final Binding binding = new Binding() {
		@Override
		public List<Handler> getHandlerChain() {
			return new ArrayList<>(handlerChain);
		}

		@Override
		public void setHandlerChain(List<Handler> chain) {
			handlerChain = new ArrayList<>(chain);
		}

		@Override
		public String getBindingID() {
			return SOAPBinding.SOAP11HTTP_BINDING;
		}
	};

	protected LocalSoapPort(String namespace, URL endpoint) {
		this.namespace = namespace;
		if (endpoint != null) {
			requestContext.put(ENDPOINT_ADDRESS_PROPERTY, endpoint.toString());
		}
	}

	@Override
	public Map<String, Object> getRequestContext() {
		return requestContext;
	}

	@Override
	public Map<String, Object> getResponseContext() {
		return responseContext;
	}

	@Override
	public Binding getBinding() {
		return binding;
	}

	@Override
	public EndpointReference getEndpointReference() {
		throw new UnsupportedOperationException("the local stand-in port has no endpoint reference");
	}

	@Override
	public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
		throw new UnsupportedOperationException("the local stand-in port has no endpoint reference");
	}

	/**
	 * Passes the request outbound through the handlers, answers it and passes the answer (or the
	 * fault, which is then thrown on) inbound through them.
	 */
	protected <Q, R> R exchange(String operation, Class<Q> requestType, Q request, Class<R> replyType, Function<Q, R> answer) {
		handle(body(operation, requestType, request), true, false);
		R reply;
		try {
			reply = answer.apply(request);
		} catch (SOAPFaultException e) {
			handle(faultMessage(e.getFault()), false, true);
			throw e;
		}
		handle(body(operation + "Response", replyType, reply), false, false);
		return reply;
	}

	/** A SOAP fault whose detail holds a rootCause and an exceptionType element. */
	protected static SOAPFaultException fault(String rootCause, String exceptionType) {
		try {
			SOAPFault fault = SOAPFactory.newInstance().createFault(rootCause, new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Server"));
			Detail detail = fault.addDetail();
			detail.addDetailEntry(new QName("rootCause")).addTextNode(rootCause);
			detail.addDetailEntry(new QName("exceptionType")).addTextNode(exceptionType);
			return new SOAPFaultException(fault);
		} catch (SOAPException e) {
			throw new WebServiceException(e);
		}
	}

	private <T> SOAPMessage body(String element, Class<T> type, T value) {
		try {
			SOAPMessage message = MessageFactory.newInstance().createMessage();
			JAXBContext.newInstance(type).createMarshaller()
					.marshal(new JAXBElement<>(new QName(namespace, element), type, value), message.getSOAPBody());
			message.saveChanges();
			return message;
		} catch (SOAPException | JAXBException e) {
			throw new WebServiceException(e);
		}
	}

	private static SOAPMessage faultMessage(SOAPFault fault) {
		try {
			SOAPMessage message = MessageFactory.newInstance().createMessage();
			SOAPFault copy = message.getSOAPBody().addFault(fault.getFaultCodeAsQName(), fault.getFaultString());
			Detail detail = copy.addDetail();
			for (String name : new String[] { "rootCause", "exceptionType" }) {
				detail.addDetailEntry(new QName(name)).addTextNode(fault.getDetail().getElementsByTagName(name).item(0).getTextContent());
			}
			message.saveChanges();
			return message;
		} catch (SOAPException e) {
			throw new WebServiceException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void handle(SOAPMessage message, boolean outbound, boolean fault) {
		Context context = new Context(message, outbound);
		List<Handler> chain = new ArrayList<>(handlerChain);
		if (!outbound) {
			Collections.reverse(chain);
		}
		// Only SOAP handlers run here, while JAX-WS also runs logical handlers. A false result
		// only stops the chain: the answer is still made, and every handler, even one not reached,
		// is closed.
		for (Handler handler : chain) {
			if (handler instanceof SOAPHandler) {
				boolean goOn = fault ? handler.handleFault(context) : handler.handleMessage(context);
				if (!goOn) {
					break;
				}
			}
		}
		for (Handler handler : chain) {
			handler.close(context);
		}
	}

	/** The message context the handlers get: the message and the direction. */
	private static final class Context extends HashMap<String, Object> implements SOAPMessageContext {

		private static final long serialVersionUID = 1L;

		private final Map<String, Scope> scopes = new HashMap<>();

		private SOAPMessage message;

		Context(SOAPMessage message, boolean outbound) {
			this.message = message;
			put(MESSAGE_OUTBOUND_PROPERTY, outbound);
		}

		@Override
		public SOAPMessage getMessage() {
			return message;
		}

		@Override
		public void setMessage(SOAPMessage message) {
			this.message = message;
		}

		/** The stand-in's messages carry no SOAP headers. */
		@Override
		public Object[] getHeaders(QName header, JAXBContext context, boolean allRoles) {
			return new Object[0];
		}

		@Override
		public Set<String> getRoles() {
			return Collections.emptySet();
		}

		@Override
		public void setScope(String name, MessageContext.Scope scope) {
			scopes.put(name, scope);
		}

		@Override
		public MessageContext.Scope getScope(String name) {
			// A property that was never put gets HANDLER here. JAX-WS's getScope throws an
			// IllegalArgumentException for a property that does not exist.
			return scopes.getOrDefault(name, Scope.HANDLER);
		}
	}
}
