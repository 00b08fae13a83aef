package obvatia.bl.webservice.process;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * Marshals the JAXB bindings of the web-service documents into XML text and post-processes that
 * text; the JAXB context of each binding package is made once and kept.
 */
public final class WebServiceProcessHelper {

	/**
	 * One context per context path, made on first use; the map lets concurrent callers read it
	 * without a lock.
	 */
	private static final Map<String, JAXBContext> contexts = new ConcurrentHashMap<>();

	private WebServiceProcessHelper() {
	}

	static JAXBContext getContext(String contextPath) throws JAXBException {
		JAXBContext context = contexts.get(contextPath);
		if (context == null) {
			// The path may list several packages separated by colons; they are looked up with the
			// class loader of this class.
			context = JAXBContext.newInstance(contextPath, WebServiceProcessHelper.class.getClassLoader());
			// Two first calls at once may each build a context; the later put replaces the
			// earlier.
			contexts.put(contextPath, context);
		}
		return context;
	}

	/**
	 * The object as XML in UTF-8; with encodeXML the characters outside ASCII are written as
	 * character references. An object whose class is no root element is written as an element
	 * named after classRequest.
	 */
	public static String convertObjectToXML(String jaxbContext, Object request, boolean encodeXML, Class classRequest)
			throws IOException, JAXBException {
		// US-ASCII makes the marshaller write every character outside ASCII as a character
		// reference. The text goes to a String, so the encoding only sets the declaration and this
		// escaping.
		return marshal(jaxbContext, asElement(request, classRequest), encodeXML ? "US-ASCII" : "UTF-8");
	}

	/**
	 * The object as XML declared in the character set charSet; with saveTest the text is also
	 * written to a file named after the class of the object in the temporary directory.
	 */
	public static String convertObjectToXML(String jaxbContext, Object request, String charSet, boolean saveTest)
			throws IOException, JAXBException {
		// Here the element name always comes from the class of the object itself.
		String xml = marshal(jaxbContext, asElement(request, request.getClass()), charSet);
		if (saveTest) {
			// The file is named by the simple class name only, so each call for the same class
			// overwrites it.
			File file = new File(System.getProperty("java.io.tmpdir"), request.getClass().getSimpleName() + ".xml");
			Files.write(file.toPath(), xml.getBytes(Charset.forName(charSet)));
		}
		return xml;
	}

	/**
	 * Replaces every occurrence of textToReplace (an opening tag, say) by textToReplaceWith, e.g.
	 * to give the elements of a response an empty default namespace.
	 */
	public static String addEmptyXmlnsToABSServiceResponseXmlElements(String absServiceResponse, String textToReplace,
			String textToReplaceWith) {
		// Null text, null search text or empty search text returns the input unchanged; replacing
		// "" would put the new text between every character, e.g. "ab" becomes "xaxbx".
		if (absServiceResponse == null || textToReplace == null || textToReplace.isEmpty()) {
			return absServiceResponse;
		}
		// A literal replacement, not a regular expression.
		return absServiceResponse.replace(textToReplace, textToReplaceWith);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object asElement(Object request, Class classRequest) {
		// A JAXBElement or a root-element class already carries its element name.
		if (request instanceof JAXBElement || request.getClass().isAnnotationPresent(XmlRootElement.class)) {
			return request;
		}
		// The element gets the simple class name and no namespace, e.g. a class Order becomes
		// <Order>.
		return new JAXBElement(new QName(classRequest.getSimpleName()), classRequest, request);
	}

	private static String marshal(String jaxbContext, Object element, String encoding) throws JAXBException {
		// A new marshaller per call, since a JAXB context may be shared between threads but a
		// marshaller may not.
		Marshaller marshaller = getContext(jaxbContext).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
		StringWriter writer = new StringWriter();
		marshaller.marshal(element, writer);
		return writer.toString();
	}
}
