/*
 * Serializable name/value pair with an extra string; HttpGetThread sends name and value as one
 * query parameter and ignores extra.
 */
package com.eltatro.diandeows.http;

import java.io.Serializable;

public class KeyValue implements Serializable
{

private String name;
private String value;
private String extra;
public KeyValue()
{
}
public KeyValue(String name, String value, String extra){
	this.name = name;
	this.value = value;
	this.extra = extra;
}

public String getName(){
	return name;
}
public void setName(String name){
	this.name = name;
}
public String getValue(){
	return value;
}
public void setValue(String value){
	this.value = value;
}

public String getExtra()
{
	return extra;
}
public void setExtra(String extra)
{
	this.extra = extra;
}
}
