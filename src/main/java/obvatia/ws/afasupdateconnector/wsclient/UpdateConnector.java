package obvatia.ws.afasupdateconnector.wsclient;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The annotation's wsdlLocation is only a default; AfasInterface always passes its own URL to the
 * constructor.
 */
@WebServiceClient(name = "UpdateConnector", 
                  wsdlLocation = "http://localhost:8888/ProfitServices/UpdateConnector.asmx/#%7Burn%3AAfas.Profit.Services%7DUpdateConnector?wsdl", 
                  targetNamespace = "urn:Afas.Profit.Services") 
public class UpdateConnector extends Service {

    /**
     * Must match the service name in the WSDL, or Service construction fails to find the service.
     */
    private final static QName UPDATECONNECTOR_QNAME = new QName("urn:Afas.Profit.Services", "UpdateConnector");

    /**
     * Fetches and parses the WSDL at the given URL when constructed.
     */
    public UpdateConnector(URL wsdlLocation) {
        super(wsdlLocation, UPDATECONNECTOR_QNAME);
    }

    public UpdateConnector(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, UPDATECONNECTOR_QNAME, features);
    }

    public UpdateConnector(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public UpdateConnector(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    

    /**
     *
     * @return
     *     returns UpdateConnectorSoap
     */
    @WebEndpoint(name = "UpdateConnectorSoap")
    public UpdateConnectorSoap getUpdateConnectorSoap() {
        // The SOAP 1.1 endpoint, used by AfasInterface.
        return super.getPort(new QName("urn:Afas.Profit.Services", "UpdateConnectorSoap"), UpdateConnectorSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UpdateConnectorSoap
     */
    @WebEndpoint(name = "UpdateConnectorSoap")
    public UpdateConnectorSoap getUpdateConnectorSoap(WebServiceFeature... features) {
        return super.getPort(new QName("urn:Afas.Profit.Services", "UpdateConnectorSoap"), UpdateConnectorSoap.class, features);
    }

    /**
     *
     * @return
     *     returns UpdateConnectorSoap
     */
    @WebEndpoint(name = "UpdateConnectorSoap12")
    public UpdateConnectorSoap getUpdateConnectorSoap12() {
        // Same interface bound to the SOAP 1.2 port; choose this when the server expects SOAP 1.2
        // messages.
        return super.getPort(new QName("urn:Afas.Profit.Services", "UpdateConnectorSoap12"), UpdateConnectorSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UpdateConnectorSoap
     */
    @WebEndpoint(name = "UpdateConnectorSoap12")
    public UpdateConnectorSoap getUpdateConnectorSoap12(WebServiceFeature... features) {
        return super.getPort(new QName("urn:Afas.Profit.Services", "UpdateConnectorSoap12"), UpdateConnectorSoap.class, features);
    }

}
