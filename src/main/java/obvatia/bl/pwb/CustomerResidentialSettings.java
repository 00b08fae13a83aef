package obvatia.bl.pwb;
public class CustomerResidentialSettings extends obvatia.bl.PersistentObject {
public CustomerResidentialSettings(){}
public CustomerResidentialSettings(long id){super(id);}
public void fillDefaultValues(){}
}
