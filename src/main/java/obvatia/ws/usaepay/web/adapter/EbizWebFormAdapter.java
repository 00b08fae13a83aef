/*
 * Builds the eBiz hosted-form request from an EbizWebFormDto by copying each field one to one.
 * Along the way it converts dates with ABSServerUtils, amounts to BigDecimal and identifiers to
 * strings. Any exception during the copy is wrapped in
 * CreditCardTransactionUSAEPayWebProcessException with its message, so callers deal with a single
 * exception type.
 */
package obvatia.ws.usaepay.web.adapter;

import obvatia.exceptions.CreditCardTransactionUSAEPayWebProcessException;
import obvatia.util.ABSServerUtils;
import obvatia.ws.usaepay.web.domain.EbizWebFormDto;

import java.math.BigDecimal;

import soap.servicemodel.ebizcharge.EbizWebForm;

public class EbizWebFormAdapter  implements IUsaEPayWebAdapter<EbizWebFormDto, EbizWebForm> {
	
	public EbizWebForm convert(EbizWebFormDto ebizWebFormDto) throws CreditCardTransactionUSAEPayWebProcessException {
		EbizWebForm serviceEbizWebForm = new EbizWebForm();

		try {
			serviceEbizWebForm.setEmailAddress(ebizWebFormDto.getEmailAddress());
			serviceEbizWebForm.setSendEmailToCustomer(ebizWebFormDto.isSendEmailToCustomer());
			// The customer id is sent as text through String.valueOf, so 1024 becomes "1024".
			serviceEbizWebForm.setCustomerId(String.valueOf(ebizWebFormDto.getCustomerId()));
			serviceEbizWebForm.setCustFullName(ebizWebFormDto.getCustFullName());
			serviceEbizWebForm.setInvoiceNumber(ebizWebFormDto.getInvoiceNumber());
			serviceEbizWebForm.setPoNum(ebizWebFormDto.getPoNum());
			serviceEbizWebForm.setDate(ABSServerUtils.fromDateToXMLGregorianCalendar(ebizWebFormDto.getDate()));
			serviceEbizWebForm.setDueDate(ABSServerUtils.fromDateToXMLGregorianCalendar(ebizWebFormDto.getDueDate()));
			// Total, amount due and tax are converted separately, and none of them is derived from
			// the others here.
			serviceEbizWebForm.setTotalAmount(BigDecimal.valueOf(ebizWebFormDto.getTotalAmount()));
			serviceEbizWebForm.setAmountDue(BigDecimal.valueOf(ebizWebFormDto.getAmountDue()));
			serviceEbizWebForm.setTaxAmount(BigDecimal.valueOf(ebizWebFormDto.getTaxAmount()));
			serviceEbizWebForm.setDescription(ebizWebFormDto.getDescription());
			serviceEbizWebForm.setApprovedURL(ebizWebFormDto.getApprovedURL());
			serviceEbizWebForm.setDeclinedURL(ebizWebFormDto.getDeclinedURL());
			serviceEbizWebForm.setErrorURL(ebizWebFormDto.getErrorURL());
			// The DTO value is narrowed to int with a cast before it is set.
			serviceEbizWebForm.setDisplayDefaultResultPage((int)ebizWebFormDto.getDisplayDefaultResultPage());
			serviceEbizWebForm.setSavePaymentMethod(ebizWebFormDto.isSavePaymentMethod());
			serviceEbizWebForm.setShowSavedPaymentMethods(ebizWebFormDto.isShowSavedPaymentMethods());
			serviceEbizWebForm.setCountryCode(ebizWebFormDto.getCountryCode());
			serviceEbizWebForm.setCurrencyCode(ebizWebFormDto.getCurrencyCode());
			serviceEbizWebForm.setProcessingCommand(ebizWebFormDto.getProcessingCommand());
			serviceEbizWebForm.setSoftwareId(ebizWebFormDto.getSoftwareId());
			// The lookup key is sent as text. searchEbizWebFormReceivedPayments later filters
			// received payments by the same key, rendered the same way with String.valueOf.
			serviceEbizWebForm.setTransactionLookupKey(String.valueOf(ebizWebFormDto.getTransactionLookupKey()));
			serviceEbizWebForm.setClerk(ebizWebFormDto.getClerk());
			serviceEbizWebForm.setPayByType(ebizWebFormDto.getPayByType());
			
		} catch (Exception exc) {
			throw new CreditCardTransactionUSAEPayWebProcessException(exc.getMessage(), exc);
		}

		return serviceEbizWebForm;
	}

}
