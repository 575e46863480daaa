/*
 * Holds three string fields, each with a plain getter and setter and no checks, so a field stays
 * null until it is set.
 */
package com.cynovia;

/**
 * One sub-category of the sub_categories answer.
 */
public class Sub_Category {
	private String cat_id;
	private String name;
	private String sub_cat_id;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSub_cat_id() {
		return sub_cat_id;
	}

	public void setSub_cat_id(String sub_cat_id) {
		this.sub_cat_id = sub_cat_id;
	}
}
