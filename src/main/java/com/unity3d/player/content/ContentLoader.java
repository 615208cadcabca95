/*
 * Reads an asset file and passes its bytes through UnityUtils.Do to get JSON text. From that JSON
 * it keeps "app_name" and fills one shared list of ContentItem entries from the "datas" array.
 * Each load clears the previous entries first, so the list reflects only the latest call.
 */
package com.unity3d.player.content;

import android.content.Context;

import com.lanterix.NewUtil;
import com.unity3d.player.UnityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentLoader {
    private static ContentLoader mInstance = null;
    private List<ContentItem> mContents = null;
    private String mAppName = "";
    public static ContentLoader GetInstance(){
        if(mInstance == null){
            mInstance = new ContentLoader();
        }
        return mInstance;
    }

    /**
     * 加载资料，列表的内容
     */
    public void LoadContent(Context context, String fullPath, String folder){
        if(mContents == null){
            mContents = new ArrayList<>();
        }
        // The list is cleared before parsing and the catch below swallows errors, so a bad file
        // leaves the list empty or holding only the entries read before the failure.
        mContents.clear();
        byte[] config = NewUtil.ReadAssetsFileByte(context,fullPath);
        try {
            String gameConfig = UnityUtils.Do(config);
            JSONObject jsonObject = new JSONObject(gameConfig);
            mAppName = jsonObject.getString("app_name");
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            if(jsonArray==null){
                return;
            }
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                if(obj == null){
                    continue;
                }
                String title = obj.getString("title");
                String content = obj.getString("content");
                String file = obj.getString("file");
                // Files are listed under a .pdf name but the html variant is used, so "a.pdf"
                // becomes "a.html"; replace changes every occurrence.
                file = file.replace(".pdf", ".html");
                String color = obj.getString("color");
                // A colour without a leading hash gets one, so "ff0000" becomes "#ff0000".
                // Color.parseColor throws on an unrecognised string, which ends the loop through
                // the outer catch.
                if(!color.startsWith("#")){
                    color = "#"+color;
                }
                int titleColor = android.graphics.Color.parseColor(color);
                ContentItem oneItem = new ContentItem(title,content,file,titleColor);
                mContents.add(oneItem);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Returns null until LoadContent has run once, then the same list object that later loads
     * clear and refill.
     */
    public List<ContentItem> GetContents(){
        return mContents;
    }

    /**
     * 获取资料列表的长度
     */
    public int GetContentsSize(){
        return mContents == null?0:mContents.size();
    }
}
