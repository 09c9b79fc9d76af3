/*
 * Holds one script event's type code and order text, set at construction and read back through two
 * getters.
 */
package MG.Engin.J2ME;

public class MGEventData {
	
	private int type;
	
	private String order;
	
	public MGEventData(int type, String order){
		this.type = type;
		this.order = order;
	}

	public int getType() {
		return type;
	}

	public String getOrder() {
		return order;
	}

}
