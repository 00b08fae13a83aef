package obvatia.bl.pwb;
public class ClientRentAdjustmentView extends obvatia.bl.PersistentObject {
public ClientRentAdjustmentView(){}
public ClientRentAdjustmentView(long id){super(id);}
public void fillDefaultValues(){}
}
