package obvatia.bl.pwb;
public class ClientDeliveryNoteTax extends obvatia.bl.PersistentObject {
public ClientDeliveryNoteTax(){}
public ClientDeliveryNoteTax(long id){super(id);}
public void fillDefaultValues(){}
}
