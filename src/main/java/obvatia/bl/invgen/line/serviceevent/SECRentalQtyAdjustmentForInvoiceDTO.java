/*
 * Holds one rental quantity adjustment selected for invoicing: the charge ID, the signed quantity,
 * the adjustment date, the cost center and the product list entry. It also holds the invoice line,
 * which InvoiceLineServiceEventChargeRQA sets once it has created that line.
 */
package obvatia.bl.invgen.line.serviceevent;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.ProductListPerDistributionPoint;

import java.sql.Date;

/**
 * SECRentalQtyAdjustment for invoice.
 */
public class SECRentalQtyAdjustmentForInvoiceDTO
{
	private long serviceEventChargeID;
	/**
	 * Signed quantity: the line generator bills its absolute value but also passes the signed
	 * value to the invoice line.
	 */
	private int quantity;
	private Date adjustmentDate;
	private CostCenter costCenter;
	private ProductListPerDistributionPoint productListPerDistributionPoint;
	/**
	 * Null until createServiceEventChargeRQAInvoiceLines assigns the generated line.
	 */
	private InvoiceLine invoiceLine;
	
	public long getServiceEventChargeID()
	{
		return serviceEventChargeID;
	}
	public void setServiceEventChargeID(long serviceEventChargeID)
	{
		this.serviceEventChargeID = serviceEventChargeID;
	}
	public int getQuantity()
	{
		return quantity;
	}
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
	public ProductListPerDistributionPoint getProductListPerDistributionPoint()
	{
		return productListPerDistributionPoint;
	}
	public void setProductListPerDistributionPoint(ProductListPerDistributionPoint productListPerDistributionPoint)
	{
		this.productListPerDistributionPoint = productListPerDistributionPoint;
	}
	public Date getAdjustmentDate()
	{
		return adjustmentDate;
	}
	public void setAdjustmentDate(Date adjustmentDate)
	{
		this.adjustmentDate = adjustmentDate;
	}
	public CostCenter getCostCenter()
	{
		return costCenter;
	}
	public void setCostCenter(CostCenter costCenter)
	{
		this.costCenter = costCenter;
	}
	public InvoiceLine getInvoiceLine()
	{
		return invoiceLine;
	}
	public void setInvoiceLine(InvoiceLine invoiceLine)
	{
		this.invoiceLine = invoiceLine;
	}
}
