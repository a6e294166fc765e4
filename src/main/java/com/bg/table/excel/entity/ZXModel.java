package com.bg.table.excel.entity;

/**
 * A tutorial article, one row of the zxmodel table of the shipped QueXin.db. LitePal fills the
 * fields from the columns of the same name.
 */
public class ZXModel {
    private String title;
    private String img;
    /**
     * The article body as HTML.
     */
    private String content;
    /**
     * A one-sentence summary.
     */
    private String miaosu;

    public ZXModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getMiaosu() {
        return miaosu;
    }
}
