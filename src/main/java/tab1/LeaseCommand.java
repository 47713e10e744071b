package tab1;

/**
 * Actions a lease entry can offer; Alreadylet marks a house already let.
 */
public enum LeaseCommand {
	
	/**
	 * 一般表示“解除”
	 */
	Stop,
	
	/**
	 * 一般表示“申请”或者“委托”
	 */
	Apply,
	
	Revoke,
	
	/**
	 * 已经出租
	 */
	Alreadylet
}
