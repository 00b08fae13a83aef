package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.ReportServer;
import obvatia.bl.applicationaccess.ReportServerCluster;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;
import obvatia.util.MessageQueueThread;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs reports on the report servers: prints them, exports them to files and gives the URL they
 * can be fetched from. One instance serves the whole application server. A report runs on the
 * report server of the cluster it is given (or of the workstation's cluster), else on the report
 * server set by setReportServerName/-Port/-RMIport, the one of this application server.
 * <p>
 * A report server takes the reports over HTTP: {@code GET http://host:port/reports/<report>} with
 * the parameters (their names without the braces, e.g. PARAM_REPORT_RUN_ID), {@code format} (PDF
 * or CSV) and {@code reportType} returns the document, with its page count in the header
 * {@code X-Page-Count}; {@code POST .../reports/<report>/print} with {@code printer} prints it (an
 * empty {@code printer} on the report server's default printer). Its RMI port answers while the
 * server runs.
 */
public final class PrintingEngineManager {

	private static final Duration CONNECT_TIMEOUT = Duration.ofSeconds(10);

	private static final Duration REPORT_TIMEOUT = Duration.ofMinutes(10);

	private static final long PRINT_BATCH_TIMEOUT_MINUTES = 5;

	private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

	private static final PrintingEngineManager INSTANCE = new PrintingEngineManager();

	private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(CONNECT_TIMEOUT).build();

	private final AtomicInteger nextServer = new AtomicInteger();

	private volatile String reportServerName;

	private volatile int reportServerRMIport;

	private volatile int reportServerPort;

	private volatile Workstation workstation;

	private volatile ReportServerCluster workstationCluster;

	private PrintingEngineManager() {
	}

	public static PrintingEngineManager getInstance() {
		return INSTANCE;
	}

	public void setReportServerName(String reportServerName) {
		this.reportServerName = reportServerName;
	}

	public void setReportServerRMIport(int reportServerRMIport) {
		this.reportServerRMIport = reportServerRMIport;
	}

	public void setReportServerPort(int reportServerPort) {
		this.reportServerPort = reportServerPort;
	}

	/** The workstation whose report URL is set next (see setWorkstationCluster). */
	public void setWorkstationCode(Workstation workstation) {
		this.workstation = workstation;
	}

	/** The cluster of report servers of the workstation; null runs the reports on this server's report server. */
	public void setWorkstationCluster(ReportServerCluster workstationCluster) {
		this.workstationCluster = workstationCluster;
	}

	/**
	 * Checks that the report server of this application server answers on its RMI port (its HTTP
	 * port when no RMI port is set).
	 *
	 * @throws ServerArchipelException when no report server is set or it cannot be reached
	 */
	public void connectReportServer() throws ServerArchipelException {
		connect(defaultHost(), reportServerRMIport > 0 ? reportServerRMIport : reportServerPort);
	}

	private static void connect(String host, int port) throws ServerArchipelException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), (int) CONNECT_TIMEOUT.toMillis());
		} catch (IOException ex) {
			throw new ServerArchipelException("The report server " + host + ":" + port + " cannot be reached", ex.getMessage(), ex);
		}
	}

	/**
	 * Exports the report to the file named by its export path and file name, with the extension of
	 * the format (e.g. 4711.pdf), and returns its number of pages.
	 *
	 * @param workstation the workstation whose cluster runs the report and whose code it carries, or null
	 * @param exportType PDF or CSV
	 * @param cluster the cluster that runs the report, or null for the workstation's one
	 * @param reportType the report type of the run (2 exports a document)
	 * @throws ServerArchipelException when no export path or file name is set, or the report
	 *             server fails
	 */
	public int exportReportOnServerAndReturnPageCount(ReportEngineNew ren, Workstation workstation, String exportType,
			ReportServerCluster cluster, int reportType) throws ServerArchipelException {
		if (ren.getPdfExportPath() == null || ren.getPdfExportPath().trim().isEmpty() || ren.getFileNameForExport() == null) {
			throw new ServerArchipelException("No export folder or file name set for the report " + ren.getReportName());
		}
		String format = exportType != null ? exportType.trim().toUpperCase() : "PDF";
		ReportServerCluster serverCluster = cluster != null ? cluster : workstation != null ? workstation.getReportServerCluster() : null;
		HttpRequest request = HttpRequest.newBuilder(reportUri(serverCluster, workstation, ren, format, reportType, "")).timeout(REPORT_TIMEOUT).GET().build();
		HttpResponse<byte[]> response = send(ren, request);
		File file = new File(ren.getPdfExportPath(), ren.getFileNameForExport() + "." + format.toLowerCase());
		try {
			Files.write(file.toPath(), response.body());
		} catch (IOException ex) {
			throw new ServerArchipelException("The report " + ren.getReportName() + " could not be written to " + file.getPath(), ex.getMessage(), ex);
		}
		return pageCount(response, format);
	}

	/**
	 * Prints the report on its printer through this application server's report server; a report
	 * without a printer goes with an empty one, which the report server prints on its default printer.
	 */
	public void print(ReportEngineNew ren) throws ServerArchipelException {
		URI uri = reportUri(null, null, ren, "PDF", 0, "/print");
		String body = "printer=" + encode(ren.getPrinterName() != null ? ren.getPrinterName().trim() : "");
		HttpRequest request = HttpRequest.newBuilder(uri).timeout(REPORT_TIMEOUT).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		send(ren, request);
	}

	/**
	 * Sets on the report the URL its PDF document is fetched from, on a report server of the
	 * workstation's cluster (the servers take turns), else on this application server's one.
	 *
	 * @throws ServerArchipelException when no report server is set or it cannot be reached
	 */
	public void setReportURL(int reportType, ReportEngineNew ren) throws ServerArchipelException {
		URI uri = reportUri(workstationCluster, workstation, ren, "PDF", reportType, "");
		connect(uri.getHost(), uri.getPort());
		ren.setReportURL(uri.toString());
	}

	/**
	 * Prints a text file of the plant's print jobs folder by running the print batch (system
	 * setting PRINTBATCHPATH) with the path of the file, the workstation, the kind of document (e.g.
	 * SOILTICKET) and the plant. Failures are written to the error log.
	 */
	public static void printAsciiFile(MessageQueueThread errorLog, String printBatchPath, String workstationCode, String documentKind,
			String fileName, String plantCode) {
		if (printBatchPath == null || printBatchPath.trim().isEmpty()) {
			log(errorLog, "No print batch set (PRINTBATCHPATH): " + fileName + " was not printed");
			return;
		}
		File file = new File(ABSFolders.getInstance().getPrintJobsFolder(plantCode), fileName);
		ProcessBuilder builder = new ProcessBuilder(printBatchPath.trim(), file.getAbsolutePath(), String.valueOf(workstationCode), documentKind,
				String.valueOf(plantCode));
		builder.directory(file.getParentFile()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		try {
			Process process = builder.start();
			if (!process.waitFor(PRINT_BATCH_TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
				process.destroy();
				log(errorLog, "The print batch " + printBatchPath + " did not end for " + file.getPath());
			} else if (process.exitValue() != 0) {
				log(errorLog, "The print batch " + printBatchPath + " ended with code " + process.exitValue() + " for " + file.getPath());
			}
		} catch (IOException ex) {
			log(errorLog, "The print batch " + printBatchPath + " could not be run for " + file.getPath() + ": " + ex.getMessage());
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			log(errorLog, "Printing " + file.getPath() + " was interrupted");
		}
	}

	private static void log(MessageQueueThread errorLog, String message) {
		if (errorLog != null) {
			errorLog.add(message);
		}
	}

	private HttpResponse<byte[]> send(ReportEngineNew ren, HttpRequest request) throws ServerArchipelException {
		try {
			HttpResponse<byte[]> response = httpClient.send(request, HttpResponse.BodyHandlers.ofByteArray());
			if (response.statusCode() / 100 != 2) {
				String answer = new String(response.body(), StandardCharsets.UTF_8);
				throw new ServerArchipelException("The report server refused the report " + ren.getReportName() + " (HTTP " + response.statusCode() + ")",
						answer.length() > 500 ? answer.substring(0, 500) : answer);
			}
			return response;
		} catch (IOException ex) {
			throw new ServerArchipelException("The report " + ren.getReportName() + " could not be run on " + request.uri().getAuthority(), ex.getMessage(), ex);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new ServerArchipelException("The report " + ren.getReportName() + " was interrupted", ex);
		}
	}

	private static int pageCount(HttpResponse<byte[]> response, String format) {
		String header = response.headers().firstValue("X-Page-Count").orElse(null);
		if (header != null && header.trim().matches("\\d+")) {
			return Integer.parseInt(header.trim());
		}
		if (!"PDF".equals(format)) {
			return response.body().length > 0 ? 1 : 0;
		}
		Matcher m = PDF_PAGE.matcher(new String(response.body(), StandardCharsets.ISO_8859_1));
		int pages = 0;
		while (m.find()) {
			pages++;
		}
		return pages;
	}

	private URI reportUri(ReportServerCluster cluster, Workstation workstation, ReportEngineNew ren, String format, int reportType, String action) throws ServerArchipelException {
		String hostAndPort = serverOf(cluster);
		StringBuilder query = new StringBuilder("format=").append(encode(format));
		if (reportType != 0) {
			query.append("&reportType=").append(reportType);
		}
		if (workstation != null && workstation.getCode() != null) {
			query.append("&workstation=").append(encode(workstation.getCode()));
		}
		for (Map.Entry<String, String> parameter : ren.getParameters().entrySet()) {
			query.append('&').append(encode(parameterName(parameter.getKey()))).append('=').append(encode(String.valueOf(parameter.getValue())));
		}
		ReportInvoiceInfo info = ren.getInvoiceInfo();
		if (info != null) {
			query.append("&documentNumber=").append(info.getDocumentNumber()).append("&documentType=").append(info.getDocumentType())
					.append("&businessUnitID=").append(info.getBusinessUnitID()).append("&pdfPrefix=").append(info.getPdfPrefix())
					.append("&customerID=").append(info.getCustomerID());
		}
		return URI.create("http://" + hostAndPort + "/reports/" + encode(ren.getReportName()).replace("+", "%20") + action + "?" + query);
	}

	/** {?PARAM_REPORT_RUN_ID} becomes PARAM_REPORT_RUN_ID. */
	private static String parameterName(String name) {
		String result = name.trim();
		if (result.startsWith("{?") && result.endsWith("}")) {
			result = result.substring(2, result.length() - 1);
		}
		return result;
	}

	/** host:port of an active report server of the cluster (taking turns), else of this server's report server. */
	private String serverOf(ReportServerCluster cluster) throws ServerArchipelException {
		List<ReportServer> servers = cluster != null && cluster.isActive() ? cluster.getAllReportServers() : null;
		if (servers != null) {
			List<ReportServer> active = servers.stream().filter(s -> s.isActive() && s.getHostName() != null && s.getPortNumber() > 0).toList();
			if (!active.isEmpty()) {
				ReportServer server = active.get(Math.floorMod(nextServer.getAndIncrement(), active.size()));
				return server.getHostName().trim() + ":" + server.getPortNumber();
			}
		}
		if (reportServerPort <= 0) {
			throw new ServerArchipelException("No report server port set for " + defaultHost());
		}
		return defaultHost() + ":" + reportServerPort;
	}

	private String defaultHost() throws ServerArchipelException {
		String host = reportServerName;
		if (host == null || host.trim().isEmpty()) {
			throw new ServerArchipelException("No report server set for this application server");
		}
		return host.trim();
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
