/*
 * Mutable pair of a name and a value.
 */
package com.eltatro.diandeows.bean;

public class NamedValue {

	private String name;
	private String value;
	
	public NamedValue(){
		
	}
	
	public NamedValue(String name,String value){
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns only the value, so printing or concatenating the pair shows the value and not its
	 * name.
	 */
	@Override
	public String toString() {
		return value;
	}
	
	
}
