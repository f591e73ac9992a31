/*
 * Holds one category's id, name, product counts, open flag and SubCategory list, and builds that
 * list from either parsed maps or a JSON array string. Both builders append to the same list, so
 * repeated or mixed calls accumulate entries.
 */
package com.syverix.pucqpapers.utils;

import android.util.Log;

import com.syverix.pucqpapers.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFeed implements Serializable{
	private String id;
	private String name;
	private Integer product_count;
	/**
	 * Starts at 0, while product_count stays null until set.
	 */
	private Integer product_total_count = 0;
	/**
	 * Only grows: both builders add to it, nothing clears it, and getSubcategory returns this same
	 * list.
	 */
	private ArrayList<SubCategory> SubCategoryList = new ArrayList<SubCategory>();
	private boolean isOpen;
	private String subCategory;
	private String product_counttest;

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
	
	public void setProductCount(Integer product_count){
		this.product_count = product_count;
	}
	
	public Integer getProductCount(){
		return this.product_count;
	}
	
	public void setTotalProductCount(Integer product_total_count){
		Log.d("prdTtlCon", "prdTtlCon = "+product_total_count);
		this.product_total_count = product_total_count;
	}
	
	public Integer getTotalProductCount(){
		return this.product_total_count;
	}
	
	/**
	 * Each map needs id, name and product_count keys; a missing key makes get return null and
	 * toString throw NullPointerException. Two maps append two entries after any already held.
	 */
	public void setSubcategory(ArrayList<LinkedHashMap> SubCategoryList){
		if(SubCategoryList.size()!=0){
			for(int i=0;i<SubCategoryList.size();i++){
				LinkedHashMap item = SubCategoryList.get(i);
				SubCategory subCategory = new SubCategory();
				subCategory.setId(item.get("id").toString());
				subCategory.setName(item.get("name").toString());
				subCategory.setProductCount(item.get("product_count").toString());
				this.SubCategoryList.add(subCategory);
			}
		}
		// Runs on every call, even for an empty list, setting the shared static count in Utils to
		// 50.
		Utils.allProductCount = 50;
	}
	
	
	
	
	// Test 
	public void setProductCountTest(String product_counttest){
		this.product_counttest = product_counttest;
	}
	
	public String getProductCountTest(){
		return this.product_counttest;
	}
	
	
	
	/**
	 * Non-empty input is parsed as a JSON array of objects with id, name and product_count. Bad
	 * JSON or a missing key throws JSONException, which is only printed, and entries added before
	 * the failure stay in the list.
	 */
	public void setSubcategoryTest(String SubCategoryList){
		if(!SubCategoryList.equalsIgnoreCase("")){
			try {
				JSONArray jArray = new JSONArray(SubCategoryList);
				for(int i=0;i<jArray.length();i++){
					JSONObject jObj = jArray.getJSONObject(i);
					SubCategory subCategory = new SubCategory();
					subCategory.setId(jObj.get("id").toString());
					subCategory.setName(jObj.get("name").toString());
					subCategory.setProductCount(jObj.get("product_count").toString());
					this.SubCategoryList.add(subCategory);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		
		
	}
	
	

	public void setISOpen(boolean isOpen){
		this.isOpen = isOpen;
	}
	
	public boolean getISOpen(){
		return this.isOpen;
	}
	
	
	public ArrayList<SubCategory> getSubcategory(){
		
		return this.SubCategoryList;
	}
	
	
	
	
}
