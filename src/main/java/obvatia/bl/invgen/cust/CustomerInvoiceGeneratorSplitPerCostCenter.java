/*
 * Spring bean with prototype scope that adds nothing to CustomerInvoiceGeneratorSplitPerActivity,
 * so it behaves exactly like its parent.
 */
package obvatia.bl.invgen.cust;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value="prototype")
public class CustomerInvoiceGeneratorSplitPerCostCenter 
extends CustomerInvoiceGeneratorSplitPerActivity{

}
