/*
 * Lists outcome codes for operations, each with a short description. toObj maps a numeric status
 * back to its constant.
 */
package com.eltevel.hbase.model;

public  enum OperStatusEnum {
	EXISTS(2, "already  exists"),
	SUCCESS(1, "success"),
	FAILURE(-1, "failure"),
	VALIDATE_EXCEPTION(-2, "validateException"),
	NULL(-111,"null")
	;
	private int		status;
	private String	desc;

	private OperStatusEnum(int status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}


	
	/**
	 * Searches the values in a loop. An unknown code, such as 0, returns the NULL constant rather
	 * than null or an exception.
	 */
	public static OperStatusEnum toObj(int status){
		for(OperStatusEnum ose : OperStatusEnum.values()){
			if(ose.getStatus() == status){
				return ose;
			}
		}
		return NULL;
	}
}
