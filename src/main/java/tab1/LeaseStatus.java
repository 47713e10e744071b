/*
 * Groups a lease's status text, house type, lease status, info and two LeaseCommand values.
 */
package tab1;

public class LeaseStatus {
	
	private String status;
	private int houseType, houseLeaseStatus;
	
	private String info;
	
	private LeaseCommand leftCommand;
	private LeaseCommand rightCommand;
	
	public LeaseStatus(String houseType) {
		
	}
	
	public void setLeaseStatus(int leaseStatus) {
		
	}
	
}
