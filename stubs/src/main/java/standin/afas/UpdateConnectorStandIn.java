/*
 * Stand-in of the AFAS Profit UpdateConnector SOAP service that obvatia.ws.AfasInterface sends its
 * customers to. Started by whoever uses it on a free loopback port, it serves the WSDL of the
 * UpdateConnector service (wsdl() gives its URL) and the Execute operation of its SOAP port. Execute
 * reads the connector document it is given: a KnSalesRelationOrg document stores each of its
 * Element rows under the environment, by its DbId (the sales relation number), with the fields the
 * row carries (a nil field clears the stored value) and the organisation name (Nm) when the row
 * holds one; the answer lists, per row, the number and what is now stored under it. A document it
 * can't read (no XML, another connector than the one named, a row without DbId) gets a SOAP fault.
 */
package standin.afas;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jws.WebService;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.HttpServer;

import obvatia.ws.afasupdateconnector.wsclient.UpdateConnectorSoap;

@WebService(serviceName = "UpdateConnector", portName = "UpdateConnectorSoap", targetNamespace = "urn:Afas.Profit.Services",
		endpointInterface = "obvatia.ws.afasupdateconnector.wsclient.UpdateConnectorSoap")
public class UpdateConnectorStandIn implements UpdateConnectorSoap, AutoCloseable {

	private static final String PATH = "/ProfitServices/UpdateConnector.asmx";

	private static final String SALES_RELATION = "KnSalesRelationOrg";

	/** Per environment, the stored sales relations by number: their fields, Nm for the name. */
	private final Map<String, Map<String, Map<String, String>>> environments = new ConcurrentHashMap<>();

	private HttpServer server;

	private Endpoint endpoint;

	/**
	 * A stand-in serving the UpdateConnector on a free port of the loopback address.
	 */
	public static UpdateConnectorStandIn start() throws IOException {
		UpdateConnectorStandIn standIn = new UpdateConnectorStandIn();
		standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		standIn.endpoint = Endpoint.create(standIn);
		standIn.endpoint.publish(standIn.server.createContext(PATH));
		standIn.server.start();
		return standIn;
	}

	/**
	 * The WSDL URL to give AfasInterface.
	 */
	public URL wsdl() throws MalformedURLException {
		InetSocketAddress address = server.getAddress();
		return new URL("http", address.getHostString(), address.getPort(), PATH + "?wsdl");
	}

	/**
	 * What is stored under the sales relation number in the environment (field name to value, Nm
	 * for the organisation name), or null when nothing is.
	 */
	public Map<String, String> relation(String environmentId, String number) {
		Map<String, String> stored = environments.getOrDefault(environmentId, Map.of()).get(number);
		return stored == null ? null : new LinkedHashMap<>(stored);
	}

	@Override
	public void close() {
		endpoint.stop();
		server.stop(0);
	}

	@Override
	public String execute(String environmentId, String userId, String password, String logonAs, String connectorType,
			int connectorVersion, String dataXml) {
		// The user, password, logon and connector version are ignored here, unlike the AFAS
		// service, which checks the credentials and refuses wrong ones.
		Element document = read(dataXml);
		if (!SALES_RELATION.equals(connectorType) || !SALES_RELATION.equals(document.getLocalName())) {
			throw fault("Connector " + connectorType + " cannot take a document " + document.getLocalName());
		}
		Map<String, Map<String, String>> relations = environments.computeIfAbsent(String.valueOf(environmentId),
				e -> new ConcurrentHashMap<>());
		Document answer = newDocument();
		Element results = (Element) answer.appendChild(answer.createElement("results"));
		for (Element row : children(document, "Element")) {
			String number = row.getAttribute("DbId");
			if (number.isEmpty()) {
				throw fault("A row of the " + SALES_RELATION + " document has no DbId");
			}
			Map<String, String> stored = relations.computeIfAbsent(number, n -> new LinkedHashMap<>());
			store(stored, child(row, "Fields"));
			Element organisation = child(child(child(child(row, "Objects"), "KnOrganisation"), "Element"), "Fields");
			Element name = child(organisation, "Nm");
			if (name != null) {
				stored.put("Nm", name.getTextContent());
			}
			Element result = (Element) results.appendChild(answer.createElement(SALES_RELATION));
			result.setAttribute("DbId", number);
			stored.forEach((field, value) -> result.appendChild(answer.createElement(field)).setTextContent(value));
		}
		return write(answer);
	}

	private static void store(Map<String, String> stored, Element fields) {
		for (Element field : children(fields, null)) {
			if ("true".equals(field.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil"))) {
				stored.remove(field.getLocalName());
			} else {
				stored.put(field.getLocalName(), field.getTextContent());
			}
		}
	}

	private static Element read(String xml) {
		if (xml == null || xml.isBlank()) {
			throw fault("No connector document");
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw fault("The connector document cannot be read: " + e.getMessage());
		}
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new WebServiceException(e);
		}
	}

	private static String write(Document document) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new WebServiceException(e);
		}
	}

	/** The child elements of the parent with the local name, or all of them for a null name. */
	private static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
				found.add((Element) node);
			}
		}
		return found;
	}

	private static Element child(Element parent, String name) {
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static SOAPFaultException fault(String reason) {
		try {
			return new SOAPFaultException(SOAPFactory.newInstance().createFault(reason,
					new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Client")));
		} catch (SOAPException e) {
			throw new WebServiceException(reason, e);
		}
	}
}
