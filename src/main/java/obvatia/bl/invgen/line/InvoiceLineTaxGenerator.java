/*
 * Builds the tax records for one invoice line, either US style with up to three jurisdiction
 * layers (state 0, city 1, county 2) or EU style with a single record based on a given factor.
 * Each public method returns the new list and also attaches it to the invoice line. A line that is
 * not extended or has tax type 0 gets an empty list, and the line itself is left unchanged. US
 * rates are looked up per tax type and invoice date on the customer's state, city and county
 * authorities. Each US amount comes from one shared percentage calculation, rounded to the
 * currency's decimals, and callers may pass arrays indexed by tax type to keep running totals
 * across lines.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineTax;
import obvatia.bl.billing.TaxGroup;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each lookup or injection a fresh instance; the class has no fields, so
 * instances share nothing.
 */
@Service
@Scope("prototype")
public class InvoiceLineTaxGenerator implements MethodObject {

	
	/**
	 * Form with no running totals: both arrays are passed as null, so the state, city and county
	 * amounts are only returned, never summed.
	 */
	public List<InvoiceLineTax> createUSTaxes(
			InvoiceHeader invoiceHeader,
			List<TaxGroup> suppressPerTaxGroup,
			InvoiceLine invoiceLine) {
		return createUSTaxes(invoiceHeader, null, null, suppressPerTaxGroup, invoiceLine);
	}
	
	
	/**
	 * When amount and amountForState are non-null they must be longer than the line's tax type,
	 * because that value indexes them; state amounts go into amountForState, city and county
	 * amounts into amount. suppressPerTaxGroup must be non-null, since contains is called on it.
	 */
	public List<InvoiceLineTax> createUSTaxes(
			InvoiceHeader invoiceHeader,
			//for addition the total tort of invoice header
			double[] amount,
			//for addition the total tort per state
			double[] amountForState,
			//billing option
			List<TaxGroup> suppressPerTaxGroup, 
			InvoiceLine invoiceLine) {
		//validation of null data
		if( !invoiceLine.isExtend() 
				|| invoiceLine.getTaxGroup() == null 
				|| invoiceLine.getInvoiceLineType().getTaxType() == 0){
			// Nothing is attached to the line on this path, so any tax list it already holds
			// stays; the returned empty list cannot be modified.
			return Collections.emptyList();
		}
		
		List<InvoiceLineTax> invoicelineTaxLines = new ArrayList<>();
		
		//state tax is skipped when the tax group is on the list of groups that need to be suppressed
		if( !suppressPerTaxGroup.contains(invoiceLine.getTaxGroup()) ){
			
			//////////////////// STATE TAX ////////////////////
			
			double stateTaxPercentage = invoiceHeader.getCustomer().getStates().getActiveTaxRateValue(invoiceLine.getInvoiceLineType().getTaxType(), invoiceHeader.getInvoiceDate() );
				
			//state tax is not zero
			if( stateTaxPercentage != 0){
				
				
				// The record is built first, so the rounded amount it holds is what goes into the
				// total, and the totals match the sum of the record amounts.
				InvoiceLineTax invoiceLineTax = createInvoiceLineForStateOrCountry(invoiceHeader, invoiceLine,stateTaxPercentage);
				//addition
				if(amountForState != null)
					amountForState[invoiceLine.getInvoiceLineType().getTaxType()] += invoiceLineTax.getAmount();
				invoicelineTaxLines.add(invoiceLineTax);
				
			}
				
			//////////////////// END STATE TAX ////////////////////
		}
		
		// City and county are checked regardless of the suppression list, so a suppressed tax
		// group still gets city and county taxes when those authorities are set.
		if( invoiceHeader.getCustomer().getCityTaxAuthority() !=null){
			
		
			//////////////////// CITY TAX ////////////////////
			double cityTaxPercentage = invoiceHeader.getCustomer().getCityTaxAuthority().getActiveTaxRateValue(invoiceLine.getInvoiceLineType().getTaxType(), invoiceHeader.getInvoiceDate() );
			
			//city tax is not zero
			if( cityTaxPercentage != 0){
				
				InvoiceLineTax invoiceLineTax = createInvoiceLineTaxForCity(invoiceHeader, invoiceLine, cityTaxPercentage);
				//addition
				if(amount != null)
					amount[invoiceLine.getInvoiceLineType().getTaxType()] += invoiceLineTax.getAmount();
				invoicelineTaxLines.add(invoiceLineTax);
				
			}//end if tax city
			
			//////////////////// END CITY TAX ////////////////////
		}
		
		// County is added after city, and both feed the same slot, e.g. city 1.50 and county 0.75
		// for tax type 2 raise amount[2] by 2.25.
		if(invoiceHeader.getCustomer().getCountyTaxAuthority() != null){
			
			//////////////////// COUNTY TAX ////////////////////
			double countyTaxPercentage = invoiceHeader.getCustomer().getCountyTaxAuthority().getActiveTaxRateValue(invoiceLine.getInvoiceLineType().getTaxType(), invoiceHeader.getInvoiceDate() );
			
			//county tax is not zero
			if( countyTaxPercentage != 0){
				
				//addition
				InvoiceLineTax invoiceLineTax = createInvoiceLineTaxForCounty(invoiceHeader, invoiceLine, countyTaxPercentage);
				if(amount != null)
					amount[invoiceLine.getInvoiceLineType().getTaxType()] += invoiceLineTax.getAmount();
				invoicelineTaxLines.add(invoiceLineTax);
				
			}//end if tax county
			
			//////////////////// END COUNTY TAX ////////////////////
		}
		// Replaces the line's tax list even when every rate was zero, leaving the line with an
		// empty list.
		invoiceLine.setInvoiceLineTaxes(invoicelineTaxLines);
		return invoicelineTaxLines;
	}
	
	/**
	 * Layer 0 marks the state record, which has no city or county authority and takes its code
	 * from the customer's state.
	 */
	private InvoiceLineTax createInvoiceLineForStateOrCountry(InvoiceHeader invoiceHeader,InvoiceLine invoiceLine,double stateTaxPercentage) {
		//calculate the tax value of the invoice line
		double amountInvoiceLineTax = calculateInvoiceLineTaxAmount(invoiceHeader, invoiceLine, stateTaxPercentage);
		InvoiceLineTax invoiceLineTax = new InvoiceLineTax();
		invoiceLineTax.setInvoiceLine(invoiceLine);
		invoiceLineTax.setJurisdictionLayer(0);
		invoiceLineTax.setState( invoiceHeader.getCustomer().getStates() );
		invoiceLineTax.setCityCounty( null );
		invoiceLineTax.setTaxAuthorityCode( invoiceHeader.getCustomer().getStates().getTaxAuthorityCode() );
				
		invoiceLineTax.setPercentage(stateTaxPercentage);
		invoiceLineTax.setAmount(amountInvoiceLineTax);
		return invoiceLineTax;
	}

	private InvoiceLineTax createInvoiceLineTaxForCity(InvoiceHeader invoiceHeader,InvoiceLine invoiceLine,	double cityTaxPercentage) {
		//calculate the tax value of the invoice line
		double amountInvoiceLineTax = calculateInvoiceLineTaxAmount(invoiceHeader, invoiceLine, cityTaxPercentage);
		InvoiceLineTax invoiceLineTax = new InvoiceLineTax();
		//set the invoice define tax per invoice line
		invoiceLineTax.setInvoiceLine( invoiceLine );
		// Layer 1 marks the city; the customer's state is still recorded next to the city
		// authority.
		invoiceLineTax.setJurisdictionLayer( 1 );
		invoiceLineTax.setState( invoiceHeader.getCustomer().getStates() );
		invoiceLineTax.setCityCounty( invoiceHeader.getCustomer().getCityTaxAuthority() );
		invoiceLineTax.setTaxAuthorityCode( 	invoiceHeader.getCustomer().getCityTaxAuthority().getTaxAuthorityCode() );
				
		invoiceLineTax.setPercentage( cityTaxPercentage );
		invoiceLineTax.setAmount( amountInvoiceLineTax );
		return invoiceLineTax;
	}
	
	private InvoiceLineTax createInvoiceLineTaxForCounty(InvoiceHeader invoiceHeader,InvoiceLine invoiceLine,double countyTaxPercentage) {
		//calculate the tax value of the invoice line
		double amountInvoiceLineTax = calculateInvoiceLineTaxAmount(invoiceHeader, invoiceLine, countyTaxPercentage);
		InvoiceLineTax invoiceLineTax = new InvoiceLineTax();
		//set the invoice define tax per invoice line
		invoiceLineTax.setInvoiceLine( invoiceLine );
		// Layer 2 marks the county, again with the customer's state alongside.
		invoiceLineTax.setJurisdictionLayer( 2 );
		invoiceLineTax.setState( invoiceHeader.getCustomer().getStates() );
		invoiceLineTax.setCityCounty( invoiceHeader.getCustomer().getCountyTaxAuthority() );
		invoiceLineTax.setTaxAuthorityCode( invoiceHeader.getCustomer().getCountyTaxAuthority().getTaxAuthorityCode() );
				
		invoiceLineTax.setPercentage( countyTaxPercentage );
		invoiceLineTax.setAmount( amountInvoiceLineTax );
		return invoiceLineTax;
	}
	

	private double calculateInvoiceLineTaxAmount(InvoiceHeader invoiceHeader, InvoiceLine invoiceLine, double taxPercentage) {
		// For example, an amount of 250 at 8.25 percent gives 20.625 before rounding to the
		// currency's invoice decimal count; a negative line amount yields a negative tax.
		double amountInvoiceLineTax = (invoiceLine.getAmount() * taxPercentage) / 100;
		//round the value
		return ABSNumberUtils.round(amountInvoiceLineTax, invoiceHeader.getCurrency().getInvoiceAmountDecimals());
	}

	
	
	
	/**
	 * Here factor is the rate itself, and the decimal count is passed in rather than read from the
	 * header's currency.
	 */
	public List<InvoiceLineTax> createEUTaxes(
			double factor, 
			int invoiceAmountDecimals, InvoiceLine invoiceLine) {
		// Line types 13 and 18 are skipped, as are non-extended lines, a zero factor and tax type
		// 0; on these paths the line's existing taxes are not replaced.
		if(invoiceLine.getInvoiceLineType().getType() == 13 ||
				invoiceLine.getInvoiceLineType().getType() == 18 ||
				!invoiceLine.isExtend() ||
				factor == 0d || 
				invoiceLine.getInvoiceLineType().getTaxType() == 0 ) {
			return Collections.emptyList();
		}
		
		List<InvoiceLineTax> invoiceTaxLines = new ArrayList<>();
		
		InvoiceLineTax ilt = createInvoiceLineTaxForEUTaxes(factor, invoiceAmountDecimals, invoiceLine);
		invoiceTaxLines.add(ilt);
		// There is always exactly one record here, and it replaces any taxes the line held.
		invoiceLine.setInvoiceLineTaxes(invoiceTaxLines);
		return invoiceTaxLines;
	}
	
	/**
	 * Only line, layer, amount and percentage are set; state, city-county and authority code stay
	 * as a new InvoiceLineTax has them. For example, 100 at a factor of 21 gives 21.
	 */
	private InvoiceLineTax createInvoiceLineTaxForEUTaxes(double factor, int invoiceAmountDecimals, InvoiceLine invoiceLine) {
		InvoiceLineTax ilt = new InvoiceLineTax();
		ilt.setInvoiceLine(invoiceLine);
		ilt.setJurisdictionLayer(0);
		//calculate the amount of the tax
		ilt.setAmount( ABSNumberUtils.round( (invoiceLine.getAmount() * factor) / 100d, invoiceAmountDecimals) );
		ilt.setPercentage(factor);
		return ilt;
	}
	
}
