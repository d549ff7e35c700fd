/*
 * Plain bean carrying one image name through a single getter and setter.
 */
package com.bm.yl.model;

public class Guide {

	private String imgName;

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

}
