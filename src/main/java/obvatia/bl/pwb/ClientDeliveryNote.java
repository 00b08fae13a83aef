package obvatia.bl.pwb;
public class ClientDeliveryNote extends obvatia.bl.PersistentObject {
public ClientDeliveryNote(){}
public ClientDeliveryNote(long id){super(id);}
public void fillDefaultValues(){}
}
