/*
 * Wraps a raw list that HttpGetThread reads as KeyValue items; a list passed in is kept, not
 * copied.
 */
package com.eltatro.diandeows.http;

import java.util.ArrayList;
import java.util.List;

public class ParamList {
	private List items = new ArrayList();

	public ParamList() {
	}

	public ParamList(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
