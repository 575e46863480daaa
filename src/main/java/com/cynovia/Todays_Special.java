/*
 * A mutable record of eleven public string fields. Every field has a setter, but only p_id,
 * selling_price and quantity have getters. Prices and quantities are held as text, so any
 * arithmetic on them must parse them first.
 */
package com.cynovia;

/**
 * One product or cart line. The screens read and write the public fields directly, and Gson keeps
 * them in the cart JSON stored under APP_CART.
 */
public class Todays_Special {
	public String name;
	public String price;
	public String selling_price;
	public String unit_val;
	public String unit_type;
	public String image;
	public String p_id;
	/**
	 * Text such as "2", which CartTest reads back directly from the stored cart.
	 */
	public String quantity;
	public String addCartFlag;
	public String quantity_price;
	public String discount;

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUnit_val(String unit_val) {
		this.unit_val = unit_val;
	}

	public void setUnit_type(String unit_type) {
		this.unit_type = unit_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setAddCartFlag(String addCartFlag) {
		this.addCartFlag = addCartFlag;
	}

	public void setQuantity_price(String quantity_price) {
		this.quantity_price = quantity_price;
	}

	/**
	 * Gson reads and writes the fields themselves by reflection, so the stored cart does not
	 * depend on these accessors.
	 */
	public String getP_id() {
		return p_id;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public String getQuantity() {
		return quantity;
	}
}
