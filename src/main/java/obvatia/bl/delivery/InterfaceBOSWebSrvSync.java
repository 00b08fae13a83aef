package obvatia.bl.delivery;
public class InterfaceBOSWebSrvSync { }
