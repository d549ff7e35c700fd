/*
 * Parses an XML string into City objects with a pull parser, keeping state across events: city,
 * names and arrays hold the city being read, and string holds the current array. A city start tag
 * creates new holders, a key tag sets the key, and name and string texts are collected. Closing
 * array tags add the current list to arrays, and closing city tags add the finished city to the
 * result. Parse and I/O errors are printed, and whatever was collected is returned.
 */
package com.bm.yl.utils;

import com.bm.yl.model.City;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityXmlParser {
    /**
     * Tag names are matched case-insensitively against these constants.
     */
    public static final String TAG_CITY = "city";
    public static final String TAG_ARRAY = "array";
    public static final String TAG_KEY = "key";
    public static final String TAG_NAME = "name";
    public static final String TAG_STRING = "string";

    public static List<City> getCityList(String xmlStr) {
        List<City> cityList = null;
        City city = null;
        ArrayList<String> names = null;
        ArrayList<ArrayList<String>> arrays = null;
        ArrayList<String> string = null;
        XmlPullParser pullParser;
        try {
            // 使用工厂创建xml的解析实例
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // 获取解析器
            pullParser = factory.newPullParser();
            // 初始化xml解析器
            pullParser.setInput(new StringReader(xmlStr));
            // 获取事件类型
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        cityList = new ArrayList<City>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();// 获取标签名字
                        // Nesting is not checked. key, name, array and string tags work only after
                        // a city or array tag has created the holder they write to; for example, a
                        // string tag outside any array finds string null.
                        if (tagName.equalsIgnoreCase(TAG_CITY)) {
                            city = new City();
                            names = new ArrayList<String>();
                            arrays = new ArrayList<ArrayList<String>>();
                        } else if (tagName.equalsIgnoreCase(TAG_KEY)) {
                            // nextText consumes the element's text and its end tag, so the END_TAG
                            // case never sees key, name or string.
                            city.setKey(pullParser.nextText());
                        } else if (tagName.equalsIgnoreCase(TAG_NAME)) {
                            names.add(pullParser.nextText());
                        } else if (tagName.equalsIgnoreCase(TAG_ARRAY)) {
                            string = new ArrayList<String>();
                        } else if (tagName.equalsIgnoreCase(TAG_STRING)) {
                            string.add(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // city is reset to null so that a repeated closing city tag cannot add the
                        // same object twice.
                        if (pullParser.getName().equalsIgnoreCase(TAG_CITY) && city != null) {
                            city.setNames(names);
                            city.setArrays(arrays);
                            cityList.add(city);
                            city = null;
                        } else if (pullParser.getName().equalsIgnoreCase(TAG_ARRAY) && arrays != null && string != null) {
                            arrays.add(string);
                            string = null;
                        }
                        break;
                }
                // 继续向下解析
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if the parser failed before the document start event. Otherwise it holds the cities
        // completed before any error.
        return cityList;
    }
}
