/*
 * Holds one content list entry; Color is an already parsed colour int, and icon and pwd stay empty
 * unless assigned directly.
 */
package com.unity3d.player.content;

public class ContentItem {
    public String title = "";
    public String content = "";
    public String filePath = "";
    public String icon = "";
    public String pwd = "";
    public int Color = 0;
    public ContentItem(String title,String content,String filePath,int color){
        this.title = title;
        this.filePath = filePath;
        this.Color = color;
        this.content = content;
    }
}
