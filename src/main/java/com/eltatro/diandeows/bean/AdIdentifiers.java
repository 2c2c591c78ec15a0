/*
 * Mutable holder for an app id, slot id and creative id. They are set through the three-argument
 * constructor or through setters; the no-argument constructor leaves all three null.
 */
package com.eltatro.diandeows.bean;

public class AdIdentifiers {
	private String appId;
	private String slotId;
	private String creativeId;

	public AdIdentifiers() {
	}

	public AdIdentifiers(String appId, String slotId, String creativeId) {
		this.appId = appId;
		this.slotId = slotId;
		this.creativeId = creativeId;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSlotId() {
		return this.slotId;
	}

	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public String getCreativeId() {
		return this.creativeId;
	}

	public void setCreativeId(String creativeId) {
		this.creativeId = creativeId;
	}	
}
