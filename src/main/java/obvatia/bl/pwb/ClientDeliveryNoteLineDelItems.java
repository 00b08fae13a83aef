package obvatia.bl.pwb;
public class ClientDeliveryNoteLineDelItems extends obvatia.bl.PersistentObject {
public ClientDeliveryNoteLineDelItems(){}
public ClientDeliveryNoteLineDelItems(long id){super(id);}
public void fillDefaultValues(){}
}
