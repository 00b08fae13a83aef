package obvatia.bl.pwb;
public class ClientDeliveryNoteLine extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientDeliveryNoteLine(){}
public ClientDeliveryNoteLine(long id){super(id);}
public void fillDefaultValues(){}
}
