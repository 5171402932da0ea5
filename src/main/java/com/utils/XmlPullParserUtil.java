/*
 * Turns XML entries read from input streams into HealthData objects or title strings using
 * Android's pull parser. Each data element's first attribute is parsed as an integer id, and its
 * title and detail children supply the text. getXmlData collects every entry, getUniqueXmlData
 * stops at the first exact title match, and getXmlMenu keeps only the titles. getAssetsFile runs
 * getXmlData over every file in assets/knowledge, and getMatchResult filters that combined list by
 * title substring. Title and detail tags must sit inside a data element, because they write into
 * the object that data opened.
 */
package com.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.bean.HealthData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullParserUtil {

	/**
	 *  解析xml文件中的所有数据
	 * @param xml 文件xml
	 * @param tableName 文件名,用作索引
	 */
    public static List<HealthData> getXmlData(InputStream xml,String tableName)  throws Exception{
      // The list is created at START_DOCUMENT, so a document with no data elements returns an
      // empty list.
      List<HealthData> datas = null;
      HealthData hd = null;
      //创建解析
      XmlPullParser pullParser = Xml.newPullParser();
      //设置要解析的xml格式文件，和编码格式
      pullParser.setInput(xml, "UTF-8");
      //开始解析
      int event = pullParser.getEventType();
      while (event != XmlPullParser.END_DOCUMENT) {
        switch (event) {
        case XmlPullParser.START_DOCUMENT:
          datas = new ArrayList<HealthData>();
          break;
        //当解析到数据节点的时候
        case XmlPullParser.START_TAG:
          // <data id=1>
          if ("data".equals(pullParser.getName())) {
            // The id must be the first attribute and numeric, otherwise NumberFormatException ends
            // the parse.
            int id = Integer.valueOf(pullParser.getAttributeValue(0));
            hd = new HealthData();
            hd.setTableName(tableName);
            hd.setId(id);
          }
          // <title>
          if ("title".equals(pullParser.getName())) {
            String title = pullParser.nextText();
            hd.setTitle(title);
          }
          // <detail>
          if ("detail".equals(pullParser.getName())) {
            String detail = pullParser.nextText();
            hd.setDetial(detail);
          }
          break;
        //当解析到一条数据的结束的时候，将其加入list中
        case XmlPullParser.END_TAG:
          //</data>
          if ("data".equals(pullParser.getName())) {
            // Entries are added on the closing data tag, so they keep document order.
            datas.add(hd);
            hd = null;
          }
          break;
        }
        //完成一次START_TAG->TEXT->END_TAG解析之后继续向下解析。
        event = pullParser.next();
      }
      return datas;
    }
    
    /***
     * 精确匹配查询
     * @param tt searchTerm
     */
    public static List<HealthData> getUniqueXmlData(InputStream xml,String tt) throws Exception{
        // The title must come before detail: the detail branch checks the title already stored on
        // hd. The returned list holds at most one entry, and that entry has no table name set.
        // With no exact match the list is empty.
        List<HealthData> datas = null;
        HealthData hd = null;
        //创建解析
        XmlPullParser pullParser = Xml.newPullParser();
        //设置要解析的xml格式文件，和编码格式
        pullParser.setInput(xml, "UTF-8");
        //开始解析
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
          switch (event) {
          case XmlPullParser.START_DOCUMENT:
            datas = new ArrayList<HealthData>();
            break;
          //当解析到数据节点的时候
          case XmlPullParser.START_TAG:
            // <data id=1>
            if ("data".equals(pullParser.getName())) {
              int id = Integer.valueOf(pullParser.getAttributeValue(0));
              hd = new HealthData();
              hd.setId(id);
            }
            // <title>
            if ("title".equals(pullParser.getName())) {
              String title = pullParser.nextText();
              if(tt.equals(title)){
                  hd.setTitle(title);
              }
            }
            // <detail>
            if ("detail".equals(pullParser.getName())) {
              String detail = pullParser.nextText();
              // A non-matching title is never stored, so getTitle here does not equal tt and the
              // detail is skipped.
              if(tt.equals(hd.getTitle())){
                  hd.setDetial(detail);
                  datas.add(hd);
                  return datas;
              }
            }
            break;
          //当解析到一条数据的结束的时候，丢弃未匹配的数据
          case XmlPullParser.END_TAG:
            //</data>
            if ("data".equals(pullParser.getName())) {
                hd = null;
            }
            break;
          }
          //完成一次START_TAG->TEXT->END_TAG解析之后继续向下解析。
          event = pullParser.next();
        }
        return datas;
    }
    
    /**
     * 返回xml中所有的title
     */
    public static List<String> getXmlMenu(InputStream xml) throws Exception{
        // A title is added when its data element closes; a data element without a title adds an
        // empty string, because title is reset after each add. If a data element has several
        // titles, only the last one is kept.
        List<String> menus = null;
        String title = "";
        //创建解析
        XmlPullParser pullParser = Xml.newPullParser();
        //设置要解析的xml格式文件，和编码格式
        pullParser.setInput(xml, "UTF-8");
        //开始解析
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
          switch (event) {
          case XmlPullParser.START_DOCUMENT:
            menus = new ArrayList<String>();
            break;
          //当解析到数据节点的时候
          case XmlPullParser.START_TAG:
            // <title>
            if ("title".equals(pullParser.getName())) {
              title = pullParser.nextText();
            }
            break;
          //当解析到一条数据的结束的时候，将其加入list中
          case XmlPullParser.END_TAG:
            //</data>
            if ("data".equals(pullParser.getName())) {
                menus.add(title);
                title = "";
            }
            break;
          }
          //完成一次START_TAG->TEXT->END_TAG解析之后继续向下解析。
          event = pullParser.next();
        }
        return menus;
    }
    
    /**
     * 获取assets/knowledge目录下所有文件的数据，返回集合
     */
    public static List<HealthData> getAssetsFile(Context mContext) {
        // Each file name is passed as tableName, so entries record which file they came from. An
        // exception stops the loop, and the entries already gathered from earlier files are still
        // returned.
        AssetManager am = mContext.getAssets();
        List<HealthData> datas = new ArrayList<HealthData>();
        String [] files;
         List<HealthData> temp;
        try {
            files = am.list("knowledge");
            for (int i = 0; i < files.length; i++) {
                // 循环获取文件
                temp = XmlPullParserUtil.getXmlData(mContext.getAssets().open("knowledge/" + files[i]),files[i]);
                for(int j = 0;j<temp.size();j++){
                    datas.add(temp.get(j));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }
    
    /**
     * 从assets目录下所有的文件中取得匹配结果
     */
    public static List<HealthData> getMatchResult(Context mContext,String key){
        // Reparses every asset file on each call. Matching is case-sensitive substring containment
        // via String.contains, so an empty key matches every entry.
        List<HealthData> result = new ArrayList<HealthData>();
        HealthData hd = null;
        String title = "";
        List<HealthData> total = getAssetsFile(mContext);
        for(int i=0;i<total.size();i++){
            hd = total.get(i);
            title = hd.getTitle();
            if(title.contains(key)){
                result.add(hd);
            }
        }
        return result;
    }
}
