package obvatia.bl.webservice.process;

import obvatia.bl.PersistentObject;
import obvatia.util.MessageQueueThread;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;

/**
 * What the web-service processes share: unmarshalling a request from its XML text and marshalling
 * a response into XML text with the JAXB bindings of a package.
 */
public abstract class WebServiceProcessCommon {

	/**
	 * Responses are written with the characters outside ASCII as character references, so they
	 * survive a transport in any encoding.
	 */
	protected static final boolean encodeXML = true;

	/**
	 * The object the XML message holds, read with the bindings of the package jaxbContextLocation;
	 * a message that can't be read is written to the error log before the error is passed on.
	 */
	public static Object convertXMLToObject(MessageQueueThread errorLog, String jaxbContextLocation, String message)
			throws Exception {
		try {
			Object result = WebServiceProcessHelper.getContext(jaxbContextLocation).createUnmarshaller()
					.unmarshal(new StringReader(message));
			// JAXBIntrospector.getValue unwraps a JAXBElement to the object it holds; an object
			// bound as a root element comes back as it is.
			return JAXBIntrospector.getValue(result);
		} catch (JAXBException | RuntimeException ex) {
			// The whole message goes after the error, so the log shows the text that could not be
			// read.
			String line = "Web service message not readable as " + jaxbContextLocation + ": " + ex + "\n" + message;
			// Without an error log the same line goes to standard output.
			if (errorLog != null) {
				errorLog.add(line);
			} else {
				System.out.println(line);
			}
			// The caught exception is passed on unchanged, so callers see the JAXB or runtime
			// error itself.
			throw ex;
		}
	}

	public static String convertObjectToXML(String jaxbContext, Object response) throws IOException, JAXBException {
		// The runtime class of the response names the element when it is no root element; a null
		// response throws here.
		return WebServiceProcessHelper.convertObjectToXML(jaxbContext, response, encodeXML, response.getClass());
	}

	/**
	 * The business object a request element stands for; a process whose requests carry their own
	 * mapping overrides this. An element that already is a business object is taken as it is.
	 */
	protected PersistentObject convertXMLToPersistentObject(Object webSrvObject) {
		// Null comes back as null.
		if (webSrvObject == null || webSrvObject instanceof PersistentObject) {
			return (PersistentObject) webSrvObject;
		}
		// Any other element is refused.
		throw new IllegalArgumentException("No business object mapping for " + webSrvObject.getClass().getName());
	}
}
