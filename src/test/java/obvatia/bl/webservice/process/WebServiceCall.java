package obvatia.bl.webservice.process;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import obvatia.TestServer;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;

/**
 * A call of a web-service function as a client sends it (header and request document as XML), run
 * by the process that ProcessFactory gives for the function, and the values of its answer.
 */
final class WebServiceCall {

	private WebServiceCall() {
	}

	static WebServiceResponse call(String function, String transactionType, String body) throws Exception {
		WebServiceRequest request = new WebServiceRequest();
		request.setWebServiceHeaderRequest("<ABSServiceHeader><MessageID>T-" + transactionType + "</MessageID><TransactionType>" + transactionType
				+ "</TransactionType><Function>" + function + "</Function><Application>test</Application></ABSServiceHeader>");
		request.setWebServiceRequest(body);
		WebServiceProcess process = ProcessFactory.getInstance().createProcess(function);
		return TestServer.inTransaction(null, () -> process.doExecute(null, null, request));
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
