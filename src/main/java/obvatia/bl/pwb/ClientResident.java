package obvatia.bl.pwb;
public class ClientResident extends Client {
public ClientResident(){}
public ClientResident(long id){super(id);}
}
