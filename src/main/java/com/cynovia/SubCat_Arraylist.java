/*
 * Holds one subcategory's id and name as public string fields.
 */
package com.cynovia;

public class SubCat_Arraylist {
	public String id;
	public String name;
}
