package obvatia.bl.pwb;
public class ClientRentAdjustment extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientRentAdjustment(){}
public ClientRentAdjustment(long id){super(id);}
public void fillDefaultValues(){}
}
