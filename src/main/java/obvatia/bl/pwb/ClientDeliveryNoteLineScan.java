package obvatia.bl.pwb;
public class ClientDeliveryNoteLineScan extends obvatia.bl.PersistentObject {
public ClientDeliveryNoteLineScan(){}
public ClientDeliveryNoteLineScan(long id){super(id);}
public void fillDefaultValues(){}
}
