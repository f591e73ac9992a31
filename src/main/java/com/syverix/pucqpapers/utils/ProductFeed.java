/*
 * Carries one downloadable product's metadata (id, name, description, path, release date, size,
 * subcategory id, cover and image references, file type) together with its download state. A
 * caller marks a download as running with setIsDownloading and setRuningDownload, then calls
 * setIsDownloadComplate when it ends. The class enforces no order between these flags.
 */
package com.syverix.pucqpapers.utils;

import com.koushikdutta.async.future.Future;

import java.io.FileOutputStream;
import java.io.Serializable;

public class ProductFeed implements Serializable{
	private String id;
	private String name;
	private String description;
	private String path;
	private String releasedate;
	private String size;
	private String subcategoryId;
	private String videoCover;
	private String image;
	private String thumbimage;
	/**
	 * Null until setFiletype is called, so unboxing getFiletype into an int before then throws
	 * NullPointerException.
	 */
	private Integer filetype;
	/**
	 * Kept separate from the two flags below and, unlike them, not explicitly initialised; as a
	 * boolean field it still starts false.
	 */
	private boolean IsDownloadFile;
	/**
	 * Both flags start false. Nothing here keeps them mutually exclusive, so callers must clear
	 * isDownloading themselves when they mark completion.
	 */
	private boolean isDownloadComplate = false;
	private boolean isDownloading = false;
	/**
	 * AndroidAsync Future for the in-flight download; a caller can use it to cancel or wait on the
	 * transfer, and it stays null until set.
	 */
	private Future<FileOutputStream> runingDownload;
	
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
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public String getPath(){
		return this.path;
	}
	
	public void setReleasedate(String releasedate){
		this.releasedate = releasedate;
	}
	
	public String getReleasedate(){
		return this.releasedate;
	}
	
	
	public void setSize(String size){
		this.size = size;
	}
	
	public String getSize(){
		return this.size;
	}
	
	public void setSubcategoryId(String subcategoryId){
		this.subcategoryId = subcategoryId;
	}
	
	public String getSubcategoryId(){
		return this.subcategoryId;
	}
	
	public void setVideoCover(String videoCover){
		this.videoCover = videoCover;
	}
	
	public String getVideoCover(){
		return this.videoCover;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	
	public String getImage(){
		return this.image;
	}
	
	public void setThumbimage(String thumbimage){
		this.thumbimage = thumbimage;
	}
	
	public String getThumbimage(){
		return this.thumbimage;
	}
	
	public void setFiletype(Integer filetype){
		this.filetype = filetype;
	}
	
	public Integer getFiletype(){
		return this.filetype;
	}
	
	public void setIsDownloadFile(boolean IsDownloadFile){
		this.IsDownloadFile = IsDownloadFile;
	}
	
	public boolean getIsDownloadFile(){
		return this.IsDownloadFile;
	}
	
	public void setIsDownloadComplate(boolean isDownloadComplate){
		this.isDownloadComplate = isDownloadComplate;
	}
	
	public boolean getIsDownloadComplate(){
		return this.isDownloadComplate;
	}
	
	public void setIsDownloading(boolean isDownloading){
		this.isDownloading = isDownloading;
	}
	
	public boolean getIsDownloading(){
		return this.isDownloading;
	}
	
	public void setRuningDownload(Future<FileOutputStream> runingDownload){
		this.runingDownload = runingDownload;
	}
	
	public Future<FileOutputStream> getRuningDownload(){
		return this.runingDownload;
	}
}
