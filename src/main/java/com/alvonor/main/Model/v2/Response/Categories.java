/*
 * Holds one category tile as parsed from a response; it has getters only, so a tile cannot be
 * changed after the converter fills it.
 */
package com.alvonor.main.Model.v2.Response;

/**
 * 分类格子：name、image_url 供格子显示，点击时按 status、content 跳转（URLResolveAndGoto.statusSelect）
 */
public class Categories {

    private int status;
    private String content;
    private String name;
    private String image_url;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
