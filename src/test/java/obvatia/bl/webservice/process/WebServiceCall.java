package obvatia.bl.webservice.process;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.webservice.IWebServiceMgr;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.RemoteBridgeProxy;

/**
 * A call of a web-service function as a client sends it (header and request document as XML),
 * through the server's entry over its remote bridge, and the values of its answer.
 */
final class WebServiceCall {

	private static IWebServiceMgr entry;

	private WebServiceCall() {
	}

	static WebServiceResponse call(String function, String transactionType, String body) throws Exception {
		return call("<ABSServiceHeader><MessageID>T-" + transactionType + "</MessageID><TransactionType>" + transactionType
				+ "</TransactionType><Function>" + function + "</Function><Application>test</Application></ABSServiceHeader>", body);
	}

	static synchronized WebServiceResponse call(String header, String body) throws Exception {
		if (entry == null) {
			TestServer.start();
			IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, "localhost", Main.getBean(AppServerConfig.class).getPortNumber());
			entry = RemoteBridgeProxy.newProxy(IWebServiceMgr.class, bridge::invoke);
		}
		WebServiceRequest request = new WebServiceRequest();
		request.setWebServiceHeaderRequest(header);
		request.setWebServiceRequest(body);
		return entry.execute(request);
	}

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
