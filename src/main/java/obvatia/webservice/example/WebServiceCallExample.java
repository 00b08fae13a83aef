package obvatia.webservice.example;

import obvatia.bl.webservice.IWebServiceMgr;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.proxy.RemoteBridgeProxy;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Example of the web-service front end's part: reads a header file (ABSServiceHeader) and a
 * request file, calls the server's entry of the web-service functions through the remote bridge
 * of the application server at host and port (its NSPort), and prints the response header and
 * the response document. The XML files beside this class are sample calls.
 */
public final class WebServiceCallExample {

	private WebServiceCallExample() {
	}

	public static void main(String[] args) throws Exception {
		// Exactly four arguments are needed: host, port, header file and request file. A wrong
		// count ends with exit status 2.
		if (args.length != 4) {
			System.err.println("usage: WebServiceCallExample host port header.xml request.xml");
			System.exit(2);
		}
		// A port that is not a number fails here with NumberFormatException.
		IRemoteBridge bridge = ProxyAppServerCommon.retrieveRemoteBridge(false, args[0], Integer.parseInt(args[1]));
		// Each call on entry is handed on to bridge.invoke.
		IWebServiceMgr entry = RemoteBridgeProxy.newProxy(IWebServiceMgr.class, bridge::invoke);
		WebServiceRequest request = new WebServiceRequest();
		// Both files are read whole as UTF-8 text and passed on unparsed.
		request.setWebServiceHeaderRequest(Files.readString(Path.of(args[2])));
		request.setWebServiceRequest(Files.readString(Path.of(args[3])));
		WebServiceResponse response = entry.execute(request);
		System.out.println(response.getWebServiceHeaderResponse());
		System.out.println(response.getWebServiceResponse());
	}
}
