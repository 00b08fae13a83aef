package obvatia.bl.pwb;
public class ClientBillingInfo extends obvatia.bl.PersistentObject {
public ClientBillingInfo(){}
public ClientBillingInfo(long id){super(id);}
public void fillDefaultValues(){}
}
