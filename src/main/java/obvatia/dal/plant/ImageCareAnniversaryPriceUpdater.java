/*
 * Specializes AnniversaryPriceUpdaterBasic for customer image care prices by overriding its hooks
 * for the update statement, message text, ID lookup and field mapping. After construction, each
 * instance gets a new CustomerImageCarePrice as its price object.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.billing.CustomerImageCarePrice;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each bean lookup its own instance, so the price object set in
 * postConstruct is not shared.
 */
@Scope(value = "prototype")
@Service
public class ImageCareAnniversaryPriceUpdater extends AnniversaryPriceUpdaterBasic<CustomerImageCarePrice>{
	
	@Override
	@PostConstruct
	public void postConstruct(){
		super.postConstruct();
		setPrice(new CustomerImageCarePrice());
	}
	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection con) throws SQLException {
		// The helper bean is fetched from Main on every call and prepares the statement on the
		// caller's connection.
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateImageCare(con);
	}
	
	@Override
	public String getMessage(){
		// Reads the message by key from resPrice, which is inherited from the base class.
		return resPrice.getString("msgUpdPriceAnniversaryDate_15");
	}
	
	@Override
	public long getIdByCode(CustomerImageCarePrice price)throws ServerArchipelException{
		// The four column names must keep the same order as the values below, because both arrays
		// are passed with fieldNames.length as the count.
		String fieldNames[] = {
				"customer_id",
				"product_id",
				"sizedefinition_id",
				"startdate" };
		 // Customer, product and size definition must already be set on the price, or these getID
		 // calls fail.
		 Object fieldValues[] = {  
	      price.getCustomer().getID(),
	      price.getProduct().getID(),
	      price.getSizeDefinition().getID(),
	      price.getStartDate() 
				
		 };
		
		return HelperService.getIDByCode("CustomerImageCarePrice","CustomerImageCarePrice_id",fieldNames.length, fieldNames, fieldValues);
	}

	@Override
	public void setFieldsFromResultSet(ResultSet rs,
			CustomerImageCarePrice price, long customerID, long productID, long sizeDefID)
			throws SQLException {
		// Builds reference objects from the passed IDs alone; rs is not read here.
		price.setProduct( new Product(productID));
		price.setSizeDefinition(new SizeDefinition(sizeDefID));
		price.setCustomer(new Customer(customerID));
		
	}
	
}
