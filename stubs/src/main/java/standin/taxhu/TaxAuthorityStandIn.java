/*
 * Stand-in of the tax authority's invoice REST service that
 * obvatia.ws.taxhu.clientrestws.RestClientTaxHU calls: the operations tokenExchange, manageInvoice
 * and queryInvoiceStatus below one environment URL (environment()), on a free loopback port,
 * started by whoever uses it. It reads the XML requests the client posts and checks their header
 * and user header against the technical users added to it: the login, the password hash, the tax
 * number and the request signature (SHA-512, upper-case hex, of the request ID, the request's UTC
 * timestamp as yyyyMMddHHmmss, the user's signing key and, for manageInvoice, the CRC32 of each
 * Base64 invoice in order). tokenExchange hands out an exchange token valid for five minutes,
 * AES-128 (ECB, PKCS#5) encrypted with the user's exchange key, Base64. manageInvoice takes the
 * invoices of a valid exchange token of the user and gives the transaction ID they are kept under;
 * an invoice is DONE when it has a number and its lines' net amounts add up to its net total, else
 * ABORTED. queryInvoiceStatus gives the status of each invoice of one of the user's transactions. A
 * request lacking what its operation needs gets HTTP 400 and the operation's answer with an ERROR
 * result (error code and message).
 */
package standin.taxhu;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TaxAuthorityStandIn implements AutoCloseable {

	private static final String API = "http://schemas.nav.gov.hu/OSA/1.0/api";

	private static final String PATH = "/invoiceService/";

	private static final Duration TOKEN_VALIDITY = Duration.ofMinutes(5);

	private static final DateTimeFormatter VALIDITY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
			.withZone(ZoneOffset.UTC);

	private static final DateTimeFormatter SIGNED_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC);

	private record User(String login, String passwordHash, String taxNumber, String signatureKey, String exchangeKey) {
	}

	private record Token(String login, Instant validTo) {
	}

	private record Transaction(String login, List<String> statuses) {
	}

	/** A request refused with an error code and a message. */
	private static final class Refusal extends Exception {
		private static final long serialVersionUID = 1L;

		private final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Map<String, User> users = new ConcurrentHashMap<>();

	private final Map<String, Token> tokens = new ConcurrentHashMap<>();

	private final Map<String, Transaction> transactions = new ConcurrentHashMap<>();

	private final AtomicLong transactionNumbers = new AtomicLong();

	private HttpServer server;

	/**
	 * A stand-in answering on a free port of the loopback address.
	 */
	public static TaxAuthorityStandIn start() throws IOException {
		TaxAuthorityStandIn standIn = new TaxAuthorityStandIn();
		standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		standIn.server.createContext(PATH, standIn::answer);
		standIn.server.start();
		return standIn;
	}

	/**
	 * The environment URL for the plant's tax export settings (ends with "/").
	 */
	public String environment() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
	}

	/**
	 * Registers a technical user; the exchange key is of 16 bytes (UTF-8).
	 */
	public void addUser(String login, String passwordHash, String taxNumber, String signatureKey, String exchangeKey) {
		if (exchangeKey.getBytes(StandardCharsets.UTF_8).length != 16) {
			throw new IllegalArgumentException("The exchange key must be of 16 bytes");
		}
		users.put(login, new User(login, passwordHash, taxNumber, signatureKey, exchangeKey));
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String operation = exchange.getRequestURI().getPath().substring(PATH.length());
		if (!List.of("tokenExchange", "manageInvoice", "queryInvoiceStatus").contains(operation)
				|| !"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String name = Character.toUpperCase(operation.charAt(0)) + operation.substring(1);
		Document answer = newDocument();
		Element response = (Element) answer.appendChild(answer.createElementNS(API, name + "Response"));
		Element result = add(response, null, "result", null);
		int status = 200;
		try (InputStream body = exchange.getRequestBody()) {
			Element request = read(body.readAllBytes());
			if (!(name + "Request").equals(request.getLocalName())) {
				throw new Refusal("INVALID_REQUEST", "The request is no " + name + "Request");
			}
			User user = user(request);
			if (operation.equals("tokenExchange")) {
				tokenExchange(user, response);
			} else if (operation.equals("manageInvoice")) {
				manageInvoice(user, request, response);
			} else {
				queryInvoiceStatus(user, request, response);
			}
			add(result, null, "funcCode", "OK");
		} catch (Refusal refusal) {
			status = 400;
			while (result.getNextSibling() != null) {
				response.removeChild(result.getNextSibling());
			}
			add(result, null, "funcCode", "ERROR");
			add(result, null, "errorCode", refusal.code);
			add(result, null, "message", refusal.getMessage());
		}
		byte[] bytes = write(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The user whose login, password hash, tax number and request signature the request carries.
	 */
	private User user(Element request) throws Refusal {
		Element header = child(request, "header");
		Element userHeader = child(request, "user");
		String requestId = text(header, "requestId");
		String timestamp = text(header, "timestamp");
		if (requestId == null || timestamp == null || userHeader == null) {
			throw new Refusal("INVALID_REQUEST", "The request has no request ID, timestamp or user");
		}
		User user = users.get(String.valueOf(text(userHeader, "login")));
		if (user == null || !user.passwordHash().equals(text(userHeader, "passwordHash"))
				|| !user.taxNumber().equals(text(userHeader, "taxNumber"))) {
			throw new Refusal("INVALID_SECURITY_USER", "Unknown user, wrong password or tax number");
		}
		StringBuilder signed = new StringBuilder(requestId);
		try {
			signed.append(SIGNED_TIME.format(Instant.parse(timestamp))).append(user.signatureKey());
		} catch (DateTimeParseException e) {
			throw new Refusal("INVALID_REQUEST", "The timestamp " + timestamp + " is no UTC time");
		}
		for (Element operation : children(child(request, "invoiceOperations"), "invoiceOperation")) {
			CRC32 crc = new CRC32();
			crc.update(String.valueOf(text(operation, "invoice")).getBytes(StandardCharsets.UTF_8));
			signed.append(crc.getValue());
		}
		if (!sha512(signed.toString()).equals(text(userHeader, "requestSignature"))) {
			throw new Refusal("INVALID_REQUEST_SIGNATURE", "The request signature is wrong");
		}
		return user;
	}

	private void tokenExchange(User user, Element response) throws Refusal {
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		Instant from = Instant.now();
		tokens.put(token, new Token(user.login(), from.plus(TOKEN_VALIDITY)));
		add(response, API, "encodedExchangeToken", encrypt(token, user.exchangeKey()));
		add(response, API, "tokenValidityFrom", VALIDITY.format(from));
		add(response, API, "tokenValidityTo", VALIDITY.format(from.plus(TOKEN_VALIDITY)));
	}

	private void manageInvoice(User user, Element request, Element response) throws Refusal {
		Token token = tokens.get(String.valueOf(text(request, "exchangeToken")));
		if (token == null || !token.login().equals(user.login()) || token.validTo().isBefore(Instant.now())) {
			throw new Refusal("INVALID_EXCHANGE_TOKEN", "The exchange token is unknown or has expired");
		}
		List<String> statuses = new ArrayList<>();
		for (Element operation : children(child(request, "invoiceOperations"), "invoiceOperation")) {
			if (text(operation, "index") == null || text(operation, "operation") == null || text(operation, "invoice") == null) {
				throw new Refusal("INVALID_REQUEST", "An invoice operation lacks its index, operation or invoice");
			}
			statuses.add(status(text(operation, "invoice")));
		}
		if (statuses.isEmpty()) {
			throw new Refusal("INVALID_REQUEST", "The request has no invoice operation");
		}
		String transactionId = String.format("T%015d", transactionNumbers.incrementAndGet());
		transactions.put(transactionId, new Transaction(user.login(), statuses));
		add(response, API, "transactionId", transactionId);
	}

	private void queryInvoiceStatus(User user, Element request, Element response) throws Refusal {
		Transaction transaction = transactions.get(String.valueOf(text(request, "transactionId")));
		if (transaction == null || !transaction.login().equals(user.login())) {
			throw new Refusal("INVALID_REQUEST", "No transaction " + text(request, "transactionId") + " of the user");
		}
		Element results = add(response, API, "processingResults", null);
		for (int i = 0; i < transaction.statuses().size(); i++) {
			Element result = add(results, null, "processingResult", null);
			add(result, null, "index", String.valueOf(i + 1));
			add(result, null, "invoiceStatus", transaction.statuses().get(i));
		}
	}

	/**
	 * DONE for an invoice with a number whose lines' net amounts add up to its net total.
	 */
	private static String status(String base64Invoice) {
		try {
			Element invoice = read(Base64.getDecoder().decode(base64Invoice));
			BigDecimal lines = BigDecimal.ZERO;
			for (Node amount : nodes(invoice, "lineNetAmount")) {
				lines = lines.add(new BigDecimal(amount.getTextContent().trim()));
			}
			List<Node> net = nodes(invoice, "invoiceNetAmount");
			boolean numbered = !nodes(invoice, "invoiceNumber").isEmpty();
			return numbered && net.size() == 1 && new BigDecimal(net.get(0).getTextContent().trim()).compareTo(lines) == 0
					? "DONE" : "ABORTED";
		} catch (IllegalArgumentException | Refusal e) {
			return "ABORTED";
		}
	}

	private static String encrypt(String text, String key) throws Refusal {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new Refusal("INVALID_SECURITY_USER", "The exchange key cannot encrypt: " + e.getMessage());
		}
	}

	private static String sha512(String text) {
		try {
			return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Element read(byte[] xml) throws Refusal {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new Refusal("INVALID_REQUEST", "The request cannot be read: " + e.getMessage());
		}
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] write(Document document) throws IOException {
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
			return out.toString().getBytes(StandardCharsets.UTF_8);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	/** Adds an element (in the namespace, or in none for null) with the text, when one is given. */
	private static Element add(Element parent, String namespace, String name, String text) {
		Element element = (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(namespace, name));
		if (text != null) {
			element.setTextContent(text);
		}
		return element;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName())) {
				found.add((Element) node);
			}
		}
		return found;
	}

	private static Element child(Element parent, String name) {
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The trimmed text of the parent's child, null when it has none. */
	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null || child.getTextContent().isBlank() ? null : child.getTextContent().trim();
	}

	private static List<Node> nodes(Element root, String name) {
		List<Node> found = new ArrayList<>();
		NodeList nodes = root.getElementsByTagNameNS("*", name);
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add(nodes.item(i));
		}
		return found;
	}
}
