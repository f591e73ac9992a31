package com.syverix.pucqpapers.utils;

import java.io.Serializable;

/**
 * One subcategory of a CategoryFeed. The product count is kept as the string the feed gives.
 */
public class SubCategory implements Serializable {
	private String id;
	private String name;
	private String productCount;

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setProductCount(String productCount){
		this.productCount = productCount;
	}

	public String getProductCount(){
		return this.productCount;
	}
}
