package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.CustomerUserInstruction;
import obvatia.dal.IPersistenceDelegate;

/**
 * @see CustomerUserInstruction
 * <p/>
 * Instruction for customer user.
 * For multi language purpose dialog instructions.
 * are used, a predefined list of instructions per dialog. with translation.
 * Such an instruction could be MINIMUMALLOWEDVALUE
 */
public interface IPDCustomerUserInstruction extends IPersistenceDelegate<CustomerUserInstruction>{
}
