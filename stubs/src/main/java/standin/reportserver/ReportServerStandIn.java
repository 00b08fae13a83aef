/*
 * Stand-in of the report server (a renderer, a program of its own) that
 * obvatia.newprintingengine.PrintingEngineManager asks. It accepts connections on its RMI port
 * (and closes them: the program only checks that the port answers) and answers over HTTP:
 * GET /reports/<report>?format=PDF|CSV&reportType=..&<parameters> gives a small document made from
 * the request, for PDF a one-page PDF naming the report and listing its parameters (header
 * X-Page-Count: 1), for CSV the same as lines (name,value); POST /reports/<report>/print with the
 * form body printer=<name> renders the same PDF into <folder>/<printer>/<report>-<timestamp>.pdf
 * (no printer, or an empty one: the default printer, the folder "default"). Other paths get 404.
 * main starts it on the ports of the settings ReportServerHost, ReportServerRMIPort and
 * ReportServerHttpPort of <base>/config/application.properties (else the program's
 * application.properties), printing into <base>/reportserver; the base folder is the first
 * argument, else the system property obvatia.home, else the working directory.
 */
package standin.reportserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ReportServerStandIn implements AutoCloseable {

	private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

	private final File folder;

	private final ServerSocket rmiSocket;

	private final HttpServer httpServer;

	private ReportServerStandIn(String host, int rmiPort, int httpPort, File folder) throws IOException {
		this.folder = folder;
		rmiSocket = new ServerSocket();
		rmiSocket.bind(new InetSocketAddress(host, rmiPort));
		Thread acceptor = new Thread(this::acceptRmi, "report server stand-in RMI port");
		acceptor.setDaemon(true);
		acceptor.start();
		httpServer = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
		httpServer.createContext("/", this::handle);
		httpServer.start();
	}

	/**
	 * Starts the stand-in on the host's ports (0: a free one), printing into the folder.
	 */
	public static ReportServerStandIn start(String host, int rmiPort, int httpPort, File folder) throws IOException {
		return new ReportServerStandIn(host, rmiPort, httpPort, folder);
	}

	public int rmiPort() {
		return rmiSocket.getLocalPort();
	}

	public int httpPort() {
		return httpServer.getAddress().getPort();
	}

	@Override
	public void close() throws IOException {
		httpServer.stop(0);
		rmiSocket.close();
	}

	public static void main(String[] args) throws IOException {
		File base = new File(args.length > 0 ? args[0] : System.getProperty("obvatia.home", "."));
		Properties settings = new Properties();
		File file = new File(base, "config/application.properties");
		try (InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : ReportServerStandIn.class.getResourceAsStream("/application.properties")) {
			settings.load(in);
		}
		String host = settings.getProperty("ReportServerHost", "localhost").trim();
		ReportServerStandIn standIn = start(host, Integer.parseInt(settings.getProperty("ReportServerRMIPort").trim()),
				Integer.parseInt(settings.getProperty("ReportServerHttpPort").trim()), new File(base, "reportserver"));
		System.out.println("Report server stand-in on " + host + ", RMI port " + standIn.rmiPort() + ", HTTP port " + standIn.httpPort()
				+ ", printing into " + standIn.folder.getAbsolutePath());
	}

	private void acceptRmi() {
		while (!rmiSocket.isClosed()) {
			// Each connection is closed at once, with nothing read or written. A client that makes
			// an RMI call, rather than only connecting, gets a closed connection where a real RMI
			// server would answer.
			try (Socket socket = rmiSocket.accept()) {
				// the program only checks that the port answers
			} catch (IOException ex) {
				// closed
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String[] path = exchange.getRequestURI().getRawPath().split("/");
			boolean print = path.length == 4 && "print".equals(path[3]);
			if (path.length < 3 || path.length > 4 || !path[0].isEmpty() || !"reports".equals(path[1]) || path[2].isEmpty() || path.length == 4 && !print) {
				answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String method = exchange.getRequestMethod();
			if (!(print ? "POST" : "GET").equals(method)) {
				answer(exchange, 405, "text/plain", (method + " not allowed").getBytes(StandardCharsets.UTF_8));
				return;
			}
			String report = decode(path[2]);
			Map<String, String> parameters = parameters(exchange.getRequestURI().getRawQuery());
			if (print) {
				String printer = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("printer", "").trim();
				File printed = print(report, parameters, printer.isEmpty() ? "default" : printer);
				answer(exchange, 200, "text/plain", ("Printed " + printed.getPath()).getBytes(StandardCharsets.UTF_8));
			} else if ("CSV".equalsIgnoreCase(parameters.getOrDefault("format", ""))) {
				StringBuilder csv = new StringBuilder("report,").append(csv(report)).append("\r\n");
				parameters.forEach((name, value) -> csv.append(csv(name)).append(',').append(csv(value)).append("\r\n"));
				answer(exchange, 200, "text/csv", csv.toString().getBytes(StandardCharsets.UTF_8));
			} else if ("PDF".equalsIgnoreCase(parameters.getOrDefault("format", ""))) {
				exchange.getResponseHeaders().set("X-Page-Count", "1");
				answer(exchange, 200, "application/pdf", pdf(report, parameters));
			} else {
				answer(exchange, 400, "text/plain", ("Unknown format " + parameters.get("format")).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private File print(String report, Map<String, String> parameters, String printer) throws IOException {
		File printerFolder = new File(folder, safe(printer));
		Files.createDirectories(printerFolder.toPath());
		String name = safe(report) + "-" + LocalDateTime.now().format(TIMESTAMP);
		File file = new File(printerFolder, name + ".pdf");
		for (int i = 1; file.exists(); i++) {
			file = new File(printerFolder, name + "-" + i + ".pdf");
		}
		Files.write(file.toPath(), pdf(report, parameters));
		return file;
	}

	/** One page: the report's name and a line per parameter, as many as the page holds. */
	private static byte[] pdf(String report, Map<String, String> parameters) throws IOException {
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(document, page)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA_BOLD, 14);
				text.newLineAtOffset(50, 790);
				text.showText(printable("Report " + report));
				text.setFont(PDType1Font.HELVETICA, 10);
				text.setLeading(14);
				text.newLine();
				float y = 776;
				for (Map.Entry<String, String> parameter : parameters.entrySet()) {
					if ((y -= 14) < 50) {
						break;
					}
					text.newLine();
					text.showText(printable(parameter.getKey() + " = " + parameter.getValue()));
				}
				text.endText();
			}
			document.save(out);
			return out.toByteArray();
		}
	}

	/** The text cut to a line, with what the standard font can't show as '?'. */
	private static String printable(String text) {
		StringBuilder result = new StringBuilder();
		for (char c : text.toCharArray()) {
			result.append(c >= 0x20 && c <= 0x7e || c >= 0xa0 && c <= 0xff ? c : '?');
		}
		return result.length() > 100 ? result.substring(0, 100) : result.toString();
	}

	private static String csv(String value) {
		return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}

	private static String safe(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new LinkedHashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				parameters.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return parameters;
	}

	private static String decode(String value) {
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
