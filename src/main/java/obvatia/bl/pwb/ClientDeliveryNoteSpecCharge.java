package obvatia.bl.pwb;
public class ClientDeliveryNoteSpecCharge extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientDeliveryNoteSpecCharge(){}
public ClientDeliveryNoteSpecCharge(long id){super(id);}
public void fillDefaultValues(){}
}
