package obvatia.dal;

import obvatia.spring.IABSInjectable;

/**
 * This one is for the basic methods that could be left empty
 */
public interface IPersistenceDelegateBasic extends IABSInjectable
{

}
