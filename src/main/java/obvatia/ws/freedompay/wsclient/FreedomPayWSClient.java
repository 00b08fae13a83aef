package obvatia.ws.freedompay.wsclient;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.dto.ws.freedompay.LoggingDataDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.ws.util.SOAPLoggingHandler;

import com.freedompay.types.FreewayService;
import com.freedompay.types.FreewayServiceSoap;
import com.freedompay.types.ReplyMessage;
import com.freedompay.types.RequestMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

public class FreedomPayWSClient implements MethodObject {

	  /**
	   * Class constructor.
	   */
	  public FreedomPayWSClient() {
	  }

	  /**
	   * This method invokes the web service. It creates and instance of the
	   * web service from where the reply is gathered.
	   *
	   * @param requestMessage The input parameter from the web service must be an
	   * object of the type <code>RequestMessage</code>.
	   * @return The web service returns an object of type <code>ReplyMessage</code>.
	   */
	  public ReplyMessage callFreewayService(RequestMessage requestMessage,
	                                         LoggingDataDTO loggingDataDTO) throws
	      ServerArchipelException, MalformedURLException {

	    // The endpoint URL is read from the CREDITCARDHOST setting on every call, so a changed
	    // setting applies to the next call. A value that is not a valid URL throws
	    // MalformedURLException before any request is built.
	    FreewayService freewayService = new FreewayService(new URL(Main.getBean(SystemSettingsAndModulesMgr.class)
	        .getStringSettingValue("CREDITCARDHOST")));

	    FreewayServiceSoap freewayServiceSoap = freewayService.getFreewayServiceSoap();

	    // The handler has to be installed before submit, or the request and reply are not logged.
	    addLoggingHandler(loggingDataDTO, freewayServiceSoap);

	    return freewayServiceSoap.submit(requestMessage);
	  }

	/**
	 * Appends the logging handler to the port's chain. The chain is set back on the binding
	 * because JAX-WS only applies a changed chain once it is passed to setHandlerChain.
	 */
	private void addLoggingHandler(LoggingDataDTO loggingDataDTO,
			FreewayServiceSoap freewayServiceSoap)
			throws ServerArchipelException {
		List<Handler> handlerChain = ((BindingProvider) freewayServiceSoap).getBinding().getHandlerChain();
	    SOAPLoggingHandler soapLoggingHandler = Main.getBean(SOAPLoggingHandler.class);
	    // The logging data is set on the bean fetched from Main, so each call binds its own data
	    // to it before submitting.
	    soapLoggingHandler.setLoggingDataDTO(loggingDataDTO);
	    handlerChain.add(soapLoggingHandler);
	    ((BindingProvider) freewayServiceSoap).getBinding().setHandlerChain(handlerChain);
	}


}
