/*
 * Serializable holder for one ad. It keeps the HTML string used by the full-screen view, width and
 * height values, the cid, sourceKey and rid sent with ad events, and a package name. The
 * seven-argument constructor takes the HTML string first and the package name last, and its
 * requestId argument fills rid.
 */
package com.eltatro.diandeows.bean;

import java.io.Serializable;

/**
 * @description 广告实体
 */
public class AdBean implements Serializable{
	private String pkgName;
	private String html5Str;
	/**
	 * Height and width are kept as strings; nothing here parses them.
	 */
	private String adHeight;
	private String adWidth;
	private String cid;
	private String sourceKey;
	private String rid;
	
	public AdBean() {
	}

	public AdBean(String html5Str, String adHeight, String adWidth, String cid, String sourceKey, String requestId, String pkgName) {
		this.pkgName = pkgName;
		this.html5Str = html5Str;
		this.adHeight = adHeight;
		this.adWidth = adWidth;
		this.cid = cid;
		this.sourceKey = sourceKey;
		this.rid = requestId;
	}
	
	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getHtml5Str() {
		return html5Str;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public String getCid() {
		return cid;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public String getSourceKey() {
		return sourceKey;
	}
	
	public void setRid(String rid) {
		this.rid = rid;
	}
	
	public String getRid() {
		return rid;
	}

	public void setHtml5Str(String html5Str) {
		this.html5Str = html5Str;
	}

	public String getAdHeight() {
		return adHeight;
	}

	public void setAdHeight(String adHeight) {
		this.adHeight = adHeight;
	}

	public String getAdWidth() {
		return adWidth;
	}

	public void setAdWidth(String adWidth) {
		this.adWidth = adWidth;
	}

	/**
	 * Lists every field, including the full HTML string, so the result can be long.
	 */
	@Override
	public String toString() {
		return "AdEntityBean [html5Str=" + html5Str + ", ah=" + adHeight + ", aw=" + adWidth + ", cid=" + cid + ", sourcekey=" + sourceKey
				+ ", rid=" + rid + ", pkgName=" + pkgName + "]";
	}
	
}
