/**
 * Places this package's XML elements, qualified, in the urn:Afas.Profit.Services namespace.
 */
@XmlSchema(namespace = "urn:Afas.Profit.Services", elementFormDefault = XmlNsForm.QUALIFIED)
package obvatia.ws.afasupdateconnector.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
