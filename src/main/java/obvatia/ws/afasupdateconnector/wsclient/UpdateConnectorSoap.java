/*
 * Declares the JAX-WS port interface for the Execute SOAP operation. The seven arguments are
 * wrapped in an Execute element, and the reply's ExecuteResult element is unwrapped into the
 * returned String. UpdateConnector.getPort returns proxies of this interface, and AfasInterface
 * calls execute on such a proxy with the customer XML as dataXml.
 */
package obvatia.ws.afasupdateconnector.wsclient;

import obvatia.ws.afasupdateconnector.types.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "UpdateConnectorSoap", targetNamespace = "urn:Afas.Profit.Services")
@XmlSeeAlso({ObjectFactory.class})
public interface UpdateConnectorSoap {


    /**
     * 
     * @param logonAs
     * @param password
     * @param connectorType
     * @param connectorVersion
     * @param dataXml
     * @param environmentId
     * @param userId
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "Execute", action = "urn:Afas.Profit.Services/Execute")
    @WebResult(name = "ExecuteResult", targetNamespace = "urn:Afas.Profit.Services")
    @RequestWrapper(localName = "Execute", targetNamespace = "urn:Afas.Profit.Services", className = "obvatia.ws.afasupdateconnector.types.Execute")
    @ResponseWrapper(localName = "ExecuteResponse", targetNamespace = "urn:Afas.Profit.Services", className = "obvatia.ws.afasupdateconnector.types.ExecuteResponse")
    public String execute(
        @WebParam(name = "environmentId", targetNamespace = "urn:Afas.Profit.Services")
        String environmentId,
        @WebParam(name = "userId", targetNamespace = "urn:Afas.Profit.Services")
        String userId,
        @WebParam(name = "password", targetNamespace = "urn:Afas.Profit.Services")
        String password,
        @WebParam(name = "logonAs", targetNamespace = "urn:Afas.Profit.Services")
        String logonAs,
        @WebParam(name = "connectorType", targetNamespace = "urn:Afas.Profit.Services")
        String connectorType,
        @WebParam(name = "connectorVersion", targetNamespace = "urn:Afas.Profit.Services")
        int connectorVersion,
        @WebParam(name = "dataXml", targetNamespace = "urn:Afas.Profit.Services")
        String dataXml);
}
