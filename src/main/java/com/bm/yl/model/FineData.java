/*
 * Groups a list of Adv and a list of Goods in one holder; each setter stores the given ArrayList
 * itself, so later changes to that list show through the getter.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class FineData {
	private ArrayList<Adv> advlist;
	private ArrayList<Goods> activityList;

	public ArrayList<Adv> getAdvlist() {
		return advlist;
	}

	public void setAdvlist(ArrayList<Adv> advlist) {
		this.advlist = advlist;
	}

	public ArrayList<Goods> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<Goods> activityList) {
		this.activityList = activityList;
	}

}
