/*
 * Serializable base class that carries the id and name shared by the model classes that extend it.
 */
package com.quavivex.parking.model;

import java.io.Serializable;

public class Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	// 社区搜索点击时提示的文字
	@Override
	public String toString() {
		// Returns the name unchanged, so an entity without a name yields null.
		return name;
	}
}
