/*
 * Turns a list of invoice requests into one ManageInvoiceRequest. Each invoice is marshalled to
 * XML through InvoiceTypeRequestAdapter, Base64-encoded and added as a numbered operation, while
 * the CRC32 of each encoded string is collected. The headers are built after the loop because the
 * user header needs that collected checksum text. Both headers share one UTC timestamp and the
 * request ID from the settings. A null invoice list, token or settings yields null.
 */
package obvatia.ws.taxhu.clientrestws;

import obvatia.bl.billing.HuTaxToken;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantTaxExportSettings;
import obvatia.dto.ws.taxhu.DTOManageInvoiceRequest;
import obvatia.ws.taxhu.types.BasicHeaderType;
import obvatia.ws.taxhu.types.InvoiceOperationListType;
import obvatia.ws.taxhu.types.InvoiceOperationType;
import obvatia.ws.taxhu.types.ManageInvoiceRequest;
import obvatia.ws.taxhu.types.OperationType;
import obvatia.ws.taxhu.types.UserHeaderType;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.CRC32;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Create ManageInvoiceRequest object from export invoice.
 * 
 * The operation is CREATE for invoices without credited invoice info,
 * STORNO for credited invoices and MODIFY otherwise.
 *
 * @param <T>
 */
public class ManageInvoiceRequestAdapter<T extends DTOManageInvoiceRequest> implements ITaxHuAdapter {

	List<T> request;
	ManageInvoiceRequest invoiceRequest;
	private HuTaxToken token;
	private PlantTaxExportSettings credentials;
 	private Plant plant;


	public ManageInvoiceRequestAdapter(List<T> exportedInvoice, HuTaxToken token,  PlantTaxExportSettings credentials, Plant plant) {
		this.request = exportedInvoice;
		this.token = token;
		this.plant= plant;
		invoiceRequest = new ManageInvoiceRequest();
		this.credentials = credentials;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert() throws Exception {
		if (request == null) {
			return null;
		}
		if (token == null) {
			return null;
		}

		if (credentials == null) {
			return null;
		}

		//żetonkibontás
		invoiceRequest.setExchangeToken(token.getDecodedToken());

		// Collects the decimal CRC32 of each encoded invoice in list order, joined with no
		// separator. An empty list leaves it empty.
		StringBuffer invoiceCRC32Sum = new StringBuffer();

		// Operation indices start at 1 and follow the list order, so the third invoice gets index
		// 3.
		int index=1;
		InvoiceOperationListType invoiceOperationListType =  new InvoiceOperationListType();
 
		// Minden egyes számlára postBody generálása
		for (DTOManageInvoiceRequest invoice : request) {
			InvoiceOperationType invoiceOperationType = new InvoiceOperationType();
			invoiceOperationType.setIndex(index++);
			invoiceOperationType.setOperation(getOperation(invoice));

			// generate the Base64 encoded invoice XML
			String invoiceStringEncoded = getInvoiceEncodedBase64(invoice);
			// The checksum is taken over the Base64 text, not the raw XML.
			byte[] invoiceEncodedBase64 = invoiceStringEncoded.getBytes(StandardCharsets.UTF_8);

			invoiceOperationType.setInvoice(invoiceStringEncoded);
			invoiceOperationListType.getInvoiceOperation().add(invoiceOperationType);//maga az object

			invoiceCRC32Sum.append(getCRC32Value(invoiceEncodedBase64));// hash erteket keszitunk
		}

		invoiceRequest.setInvoiceOperations(invoiceOperationListType);
		// Read once so the basic header and the user header carry the same instant.
		Date timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
		
		String reqID = credentials.getRequestID();
		ITaxHuAdapter basicHeader = new BasicHeaderRequestAdapter<>(reqID, timestamp);
		invoiceRequest.setHeader((BasicHeaderType) basicHeader.convert());

		ITaxHuAdapter userHeader = new UserHeaderRequestAdapter<>(credentials, reqID, invoiceCRC32Sum, timestamp );
		invoiceRequest.setUser((UserHeaderType) userHeader.convert());

		return (T) invoiceRequest;
	}

	private OperationType getOperation(DTOManageInvoiceRequest invoice) {
		if (invoice.getCreditedInvoiceInfo() == null) {
			return OperationType.CREATE;
		}
		// Only a credited value of exactly 1 gives STORNO. Any other value, when credited invoice
		// info is present, gives MODIFY.
		if (invoice.getCreditedInvoiceInfo().getCredited() == 1) {
			return OperationType.STORNO;
		}
		return OperationType.MODIFY;
	}

	private String getCRC32Value(byte[] invoiceEncodedBase64) {
		CRC32 crc = new CRC32();
		crc.update(invoiceEncodedBase64);
		// getValue is the unsigned 32-bit checksum, so each entry has 1 to 10 digits: from "0" up
		// to "4294967295".
		return String.valueOf(crc.getValue());
	}

	private String getInvoiceEncodedBase64(DTOManageInvoiceRequest invoice) throws Exception {
		ITaxHuAdapter invoiceType = new InvoiceTypeRequestAdapter<>(invoice,credentials, plant);
		String invoiceXMLString = getXML(invoiceType.convert());
		byte[] encoded = Base64.getEncoder().encode(invoiceXMLString.getBytes(StandardCharsets.UTF_8));

		return new String(encoded, StandardCharsets.UTF_8);
		
	}

 

	/**
	 * Create XML from a JAXB object
	 * 
	 * @param object
	 * @return
	 * @throws JAXBException
	 */
	public static String getXML(Object object) throws JAXBException {
		// A new context is built on each call from the runtime class, so the object must be a
		// JAXB-bound type and must not be null. Formatted output adds line breaks and indentation,
		// and these become part of the Base64 text and its CRC32.
		JAXBContext jContext = JAXBContext.newInstance(object.getClass());
		Marshaller marshaller = jContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter stringWriter = new StringWriter();
		marshaller.marshal(object, stringWriter);
		return stringWriter.getBuffer().toString();
	}

}
