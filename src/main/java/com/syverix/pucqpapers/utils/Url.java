/*
 * Server endpoints; categoryUrl is fixed from baseUrl at class load.
 */
package com.syverix.pucqpapers.utils;

public class Url {
	public static String baseUrl = "http://192.168.1.18:1337/";
	public static String categoryUrl = baseUrl+"category/getAllCategory";
}
