/*
 * Carries an operation's status code, message, count and list of result models. The plain getters
 * return fields as they were set. The Ex getters first call checkStatus, which throws
 * IllegalArgumentException with msg unless status maps to SUCCESS (1).
 */
package com.eltevel.hbase.model;

import com.eltevel.utils.lang.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class Result extends BaseObject<Result> {

	private static final long	serialVersionUID	= -7147909886394021356L;
	private int					status;
	private long				count;
	private String				msg;
	/**
	 * Starts empty, so getResultModels returns a list rather than null unless a caller sets null.
	 */
	private List<BaseResultModel>		resultModels		= new ArrayList<BaseResultModel>();

	
	public Result(){}
	public Result(int status,String msg){
		this.status = status;
		this.msg = msg;
	}
	/**
	 * Any status other than 1 throws, including the default 0 left by the no-argument constructor
	 * and codes that toObj maps to NULL.
	 */
	private void checkStatus(){
		if(OperStatusEnum.SUCCESS!=OperStatusEnum.toObj(status)){
			throw new IllegalArgumentException(msg);
		}
	}
	
	
	public int getStatus() {
		return status;
	}
public int getStatusEx() {
		checkStatus();
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<BaseResultModel> getResultModels() {
		return resultModels;
	}
	
	public List<BaseResultModel> getResultModelsEx() {
		checkStatus();
		return resultModels;
	}

	public void setResultModels(List<BaseResultModel> resultModels) {
		this.resultModels = resultModels;
	}

	public long getCount() {
		return count;
	}

	public long getCountEx() {
		checkStatus();
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}

}
