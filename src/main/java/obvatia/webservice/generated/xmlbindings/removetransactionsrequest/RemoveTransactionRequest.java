package obvatia.webservice.generated.xmlbindings.removetransactionsrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the remove-transactions web service: the date up to which transactions go and whether deletions are included. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"transactionDate", "includedelete"})
@XmlRootElement(name = "RemoveTransactionRequest")
public class RemoveTransactionRequest {

	@XmlElement(name = "TransactionDate")
	protected DateTimeStampType transactionDate;
	// Primitive boolean: an absent Includedelete reads as false, so deletions are left out unless
	// sent as true.
	@XmlElement(name = "Includedelete")
	protected boolean includedelete;

	// Null when TransactionDate is absent.
	public DateTimeStampType getTransactionDate() {
		return transactionDate;
	}

	public boolean isIncludedelete() {
		return includedelete;
	}
}
