/*
 * Middle-column renderer base that holds an image directory and a list name for its subclasses to
 * build image paths from.
 */
package net.privatra.web.taglib.list;

public class Image extends Middle{
	private String imgCatalog;
	private String name;
	public Image(String catalog,String name){
		super();
		setImgCatalog(catalog);
		setName(name);
}
public void setImgCatalog(String imgCatalog) {
	// Ensures a trailing slash so file names can be appended directly, e.g. "img" becomes "img/";
	// a null catalog throws NullPointerException here.
	if(!imgCatalog.endsWith("/"))
	{
		imgCatalog=imgCatalog+"/";
	}
	
	this.imgCatalog = imgCatalog;
}
public String getImgCatalog() {
	return imgCatalog;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
}
