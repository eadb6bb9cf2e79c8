/*
 * Singleton wrapper around an SQLite database reached through MySqliteOpenHelpr, serving two
 * tables: mytb for GridViewBean rows and my_notice for message records. initDBHelpr must run
 * before any other method, because every method calls openHelpr, which stays null until then. Each
 * method opens its own database handle in the shared db field, runs one statement or query, and
 * closes the handle before returning.
 */
package com.obtevel.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.NoticeBean;
import com.obtevel.app.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataHelper {
	
	private SQLiteDatabase db;
	/**
	 * Static, so the helper from the most recent initDBHelpr call serves every later read and
	 * write.
	 */
	private static MySqliteOpenHelpr openHelpr;
	Context mContext;
	private static DataHelper dataHelper;
	/**
	 * 单例获取DataHelper
	 * @return DataHelper单例
	 */
	public static DataHelper getDataHelper(){
		// The outer check skips locking once the instance exists; the inner check keeps two
		// threads that both saw null from each creating one.
		if(dataHelper==null)
		{
			synchronized (DataHelper.class) {
				if(dataHelper==null)
					dataHelper=new DataHelper();
			}
		}
		return dataHelper;
	}
	
	//创建数据库帮助类
	public void initDBHelpr(Context context){
		// Kept only as the context for toast messages in insert and delete.
		this.mContext = context;
			openHelpr=new MySqliteOpenHelpr(context);
	}
	
	//插入数据
	public void insert(GridViewBean data,String curtime){
		db = openHelpr.getWritableDatabase();
		// The eleven placeholders bind in the same order as the array below; curtime fills
		// updatetime, which query sorts by.
		String sql = "insert into mytb(name,code,price,buyprice,floatvalue,floatrate,itemid,minfloat,ratio,goodstype,updatetime)values(?,?,?,?,?,?,?,?,?,?,?)";
		try {
		db.execSQL(sql, new Object[]{data.getName(),data.getCode(),data.getPrice(),data.getItemBuyprice(),data.getFloatValue(),data.getFloatRate(),data.getItemId(),data.getItemMinfloat(),data.getRatio(),data.getGoodstype(),curtime});
		
		} catch (Exception e) {
			// Any exception ends here and is not rethrown, so the caller cannot tell that the row
			// was not stored.
			ActivityUtil.showToast(mContext, "该数据已存在");
		}finally{
		    // Runs on success and failure alike, so the handle is closed either way.
		    if (db!=null) {
		    	db.close();
			}
		}
	}
	
	//查询某表全部数据
	public List<GridViewBean> query(){  
        List<GridViewBean> list = new ArrayList<GridViewBean>();  
        db = openHelpr.getReadableDatabase();
        // Newest first by updatetime; an empty table yields an empty list, never null.
        Cursor cursor = db.rawQuery("select * from mytb order by updatetime desc", null);  
        while (cursor.moveToNext()) {  
            String name = cursor.getString(cursor.getColumnIndex("name"));  
            String code = cursor.getString(cursor.getColumnIndex("code"));  
            Float price = cursor.getFloat(cursor.getColumnIndex("price"));  
            int buyprice = cursor.getInt(cursor.getColumnIndex("buyprice"));  
            Float floatvalue = cursor.getFloat(cursor.getColumnIndex("floatvalue"));  
            Float floatrate = cursor.getFloat(cursor.getColumnIndex("floatrate"));  
            String itemid = cursor.getString(cursor.getColumnIndex("itemid"));  
            String minfloat = cursor.getString(cursor.getColumnIndex("minfloat"));  
            float ratio = cursor.getFloat(cursor.getColumnIndex("ratio"));  
            int goodstype = cursor.getInt(cursor.getColumnIndex("goodstype")); 
            String updatetime = cursor.getString(cursor.getColumnIndex("updatetime")); 
            // The constructor takes buyprice after itemid, not in column order, so its argument
            // order must be kept when columns change.
            list.add(new GridViewBean(name,code,price,floatvalue,floatrate,itemid,buyprice,minfloat,ratio,goodstype,updatetime));  
        }  
        cursor.close();  
        db.close(); 
        return list;  
    } 
	
	
	//删除
	public void delete(String itemid){ 
		db = openHelpr.getWritableDatabase();
		String sql = "delete from mytb where itemid = ?";
		try {
			db.execSQL(sql,new String[]{itemid});
			
		} catch (Exception e) {
			ActivityUtil.showToast(mContext,"删除成功");
		}finally{
		    if (db != null) {
		    	db.close();
		    }
		}
	}

	/**
	 * Removes every row of mytb in one statement.
	 */
	public void deleteRecord(){
		db = openHelpr.getWritableDatabase();
		String sql = "delete from mytb";
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * 保存个人消息
	 */
	public void insert(String content,String extra,String updatetime,String curtime){
		db = openHelpr.getWritableDatabase();
		String sql = "insert into my_notice(content,notice_type,notice_time,curtime)values(?,?,?,?)";
		db.execSQL(sql, new Object[]{content,extra,updatetime,curtime});
		if (db!=null) {
			db.close();
		}
		
	}
	/**
	 * 获取个人消息纪录
	 */
	public List<NoticeBean> getNoticeData(){
		List<NoticeBean> listnotice = new ArrayList<NoticeBean>();
		db = openHelpr.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from my_notice order by notice_time desc", null);
		while(cursor.moveToNext()){
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String extra = cursor.getString(cursor.getColumnIndex("notice_type"));
			String curtime = cursor.getString(cursor.getColumnIndex("curtime"));
			String type="";
			JSONObject extraJson;
            try {
                // A row is added only when notice_type parses as JSON with a "type" key; for
                // example {"type":"2"} gives type "2". A null notice_type is skipped silently, and
                // bad JSON is only logged.
                if (null != extra) {
                    extraJson = new JSONObject(extra);
                    type = extraJson.getString("type");
                    // The bean receives curtime, not the notice_time used for ordering.
                    listnotice.add(new NoticeBean(content,curtime,type));
                }
            } catch (JSONException e) {
                Log.e("TAG", "Get message extra JSON error!");
            }

		}
		cursor.close();
		db.close();
		return listnotice;
	}
	
	/**
	 * Removes every row of my_notice in one statement.
	 */
	public void clearRecord(){
		db = openHelpr.getWritableDatabase();
		String sql = "delete from my_notice";
		db.execSQL(sql);
		db.close();
	}
}
