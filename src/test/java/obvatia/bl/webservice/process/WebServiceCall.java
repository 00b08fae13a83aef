package obvatia.bl.webservice.process;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.webservice.IWebServiceMgr;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.RemoteBridgeProxy;

/**
 * A call of a web-service function as a client sends it (header and request document as XML),
 * through the server's entry over its remote bridge, and the values of its answer. The functions
 * run on the workstation of the setting WebServiceWorkstation, which the first call stores with
 * its plant (in its language), business unit and plant department.
 */
final class WebServiceCall {

	private static IWebServiceMgr entry;

	/**
	 * The ID of the workstation of the calls and of its language, plant, plant department and
	 * business unit.
	 */
	static final long WORKSTATION_ID = 9_100_000_000L;

	private WebServiceCall() {
	}

	/**
	 * Builds the header from its parts. The message ID is "T-" plus the transaction type, for
	 * example "T-Retrieve", and the tests expect the answer to echo it.
	 */
	static WebServiceResponse call(String function, String transactionType, String body) throws Exception {
		return call("<ABSServiceHeader><MessageID>T-" + transactionType + "</MessageID><TransactionType>" + transactionType
				+ "</TransactionType><Function>" + function + "</Function><Application>test</Application></ABSServiceHeader>", body);
	}

	/**
	 * Synchronized so that two first calls can't both insert the rows under the same ID.
	 */
	static synchronized WebServiceResponse call(String header, String body) throws Exception {
		if (entry == null) {
			TestServer.start();
			long id = WORKSTATION_ID;
			sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'WSL')", id);
			sql("insert into PLANT (PLANT_ID, CODE, LANGUAGE_ID) values (?, 'WSP', ?)", id, id);
			sql("insert into PLANTDEPARTMENT (PLANTDEPARTMENT_ID, PLANT_ID, CODE) values (?, ?, 'WSD')", id, id);
			sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, 'WSB', ?)", id, id);
			// The workstation's code is the value of the setting WebServiceWorkstation, so the
			// server finds this row as the workstation of the calls.
			sql("insert into WORKSTATION (WORKSTATION_ID, CODE, PLANT_ID, BUSINESSUNIT_ID, PLANTDEPARTMENT_ID) values (?, ?, ?, ?, ?)", id,
					Main.getBean(ServerMgr.class).getWebServiceWorkstation(), id, id, id);
			IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());
			entry = RemoteBridgeProxy.newProxy(IWebServiceMgr.class, bridge::invoke);
		}
		WebServiceRequest request = new WebServiceRequest();
		request.setWebServiceHeaderRequest(header);
		request.setWebServiceRequest(body);
		return entry.execute(request);
	}

	/**
	 * Returns the XPath string value of the path, which is the empty string when no node matches.
	 */
	static String value(String xml, String path) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		return XPathFactory.newInstance().newXPath().evaluate(path, document);
	}

	static String responseCode(WebServiceResponse response) throws Exception {
		return value(response.getWebServiceHeaderResponse(), "/ABSServiceResponse/ResponseCode");
	}

	static String errorCode(WebServiceResponse response) throws Exception {
		return value(response.getWebServiceHeaderResponse(), "/ABSServiceResponse/Code");
	}
}
