/*
 * Keeps an in-memory map of grid entries keyed by itemId and mirrors each change into the database
 * through DataHelper. Da and Wei beans are copied field by field into a new GridViewBean, tagged
 * with a goods type, put in the map and inserted with the caller's time string. Deletion removes
 * an entry from both the map and the database, while addAll writes to the database only.
 */
package com.obtevel.app.utils;

import android.content.Context;

import com.obtevel.app.beans.DaBean;
import com.obtevel.app.beans.FloatBean;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.WeiBean;
import com.obtevel.app.db.DataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ZixuanManager {
	ConcurrentHashMap<String,GridViewBean> map=new ConcurrentHashMap<String,GridViewBean>();
	/**
	 * Holds the bean most recently built by addDaBean or addWeiBean; each call overwrites it.
	 */
	GridViewBean gridViewBean;
	/**
	 * Created eagerly when the class loads, so every caller shares one map.
	 */
	private static ZixuanManager instance=new ZixuanManager();
	public static ZixuanManager getInstance(){
		return instance;
	}
	public void addDaBean(DaBean dabean,Context mContext,String time){
		gridViewBean=new GridViewBean();
		gridViewBean.setItemId(dabean.getItemId());
		gridViewBean.setCode(dabean.getCode());
		gridViewBean.setName(dabean.getName());
		gridViewBean.setPrice(dabean.getPrice());
		gridViewBean.setItemBuyprice(dabean.getBuyPrice());
		gridViewBean.setFloatRate(dabean.getFloatRate());
		gridViewBean.setFloatValue(dabean.getFloatValue());
		gridViewBean.setRatio(dabean.getRatio());
		/*1表示从大宝out出来*/
		gridViewBean.setGoodstype(1);
		// Da entries are keyed by itemId, so a later bean with the same itemId replaces this one; a
		// null itemId makes ConcurrentHashMap throw before the database insert runs.
		map.put(gridViewBean.getItemId(),gridViewBean);
		DataHelper.getDataHelper().insert(gridViewBean,time);

	}
	/**
	 * Unlike the Da path, this copies the minimum float but sets no price or float value.
	 */
	public void addWeiBean(WeiBean weibean,Context mContext,String time){
		gridViewBean=new GridViewBean();
		gridViewBean.setItemId(weibean.getItemId());
		gridViewBean.setCode(weibean.getCode());
		gridViewBean.setName(weibean.getName());
		gridViewBean.setFloatRate(weibean.getFloatRate());
		gridViewBean.setItemMinfloat(weibean.getMinFloat());
		gridViewBean.setItemBuyprice(weibean.getBuyprice());
		gridViewBean.setRatio(weibean.getRatio());
		/*0表示从wei出来*/
		gridViewBean.setGoodstype(0);
		// Wei entries are keyed by itemId, like Da entries.
		map.put(gridViewBean.getItemId(),gridViewBean);
		DataHelper.getDataHelper().insert(gridViewBean,time);


	}
	/**
	 * Every bean gets the same time string; the map is left unchanged.
	 */
	public void addAll(List<GridViewBean> list,Context mContext,String time){
		for (int i = 0; i < list.size(); i++) {
			DataHelper.getDataHelper().insert(list.get(i),time);

		}

	}
	public List<GridViewBean> getGridViewBeans(){
		// Returns a copy of the values in the map's iteration order, not insertion order, so later
		// map changes don't appear in it.
		ArrayList<GridViewBean> list = new ArrayList<GridViewBean>(map.values());
		return list;
	}
	public void deleteGridViewBeans(String id){
		map.remove(id);
		DataHelper.getDataHelper().delete(id);

	}
	ConcurrentHashMap<String,FloatBean> maps;
	/**
	 * Each call replaces maps with a new single-entry map, so earlier codes are dropped.
	 */
	public ConcurrentHashMap<String,FloatBean> addPrice(String code,String price,String floatValue,String floateRate){
		maps=new ConcurrentHashMap<String, FloatBean>();
		maps.put(code, new FloatBean(price, floatValue, floateRate));
		return maps;

	}
}
