package com.bg.table.excel.entity;

import com.bg.table.excel.App;
import com.bg.table.excel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A video tutorial: title, video path on the app server (base_url + "video/<name>.mp4") and
 * cover image. Each list is built anew on every call, always with the same items in the same
 * order, so a position picked from one call matches the next call.
 */
public class Spmodel {
    private final String title;
    private final String path;
    private final String imgae;

    private Spmodel(String title, String videoName, int cover) {
        this.title = title;
        this.path = App.getContext().getString(R.string.base_url) + "video/" + videoName + ".mp4";
        this.imgae = "file:///android_asset/img/video" + cover + ".png";
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getImgae() {
        return imgae;
    }

    /**
     * All video tutorials, shown by HslistActivity.
     */
    public static List<Spmodel> gethal() {
        List<Spmodel> list = new ArrayList<>();
        list.add(new Spmodel("表格快速入门", "al_intro", 1));
        list.add(new Spmodel("单元格格式设置", "al_cell_format", 2));
        list.add(new Spmodel("冻结窗格查看长表", "al_freeze", 3));
        list.add(new Spmodel("数据排序与筛选", "al_sort_filter", 4));
        list.add(new Spmodel("条件格式突出显示", "al_condition_format", 1));
        list.add(new Spmodel("数据透视表入门", "al_pivot", 2));
        list.add(new Spmodel("制作柱形图", "al_chart", 3));
        list.add(new Spmodel("快速填充序列", "al_fill", 4));
        list.add(new Spmodel("删除重复数据", "al_duplicates", 1));
        list.add(new Spmodel("下拉菜单与数据验证", "al_validation", 2));
        list.add(new Spmodel("打印设置技巧", "al_print", 3));
        list.add(new Spmodel("保护工作表", "al_protect", 4));
        return list;
    }

    /**
     * Common functions, shown in three columns on the functions tab.
     */
    public static List<Spmodel> getcyhs() {
        List<Spmodel> list = new ArrayList<>();
        list.add(new Spmodel("SUM", "fn_sum", 1));
        list.add(new Spmodel("AVERAGE", "fn_average", 2));
        list.add(new Spmodel("IF", "fn_if", 3));
        list.add(new Spmodel("VLOOKUP", "fn_vlookup", 4));
        list.add(new Spmodel("COUNTIF", "fn_countif", 1));
        list.add(new Spmodel("SUMIF", "fn_sumif", 2));
        list.add(new Spmodel("MAX", "fn_max", 3));
        list.add(new Spmodel("MIN", "fn_min", 4));
        list.add(new Spmodel("ROUND", "fn_round", 1));
        list.add(new Spmodel("LEFT", "fn_left", 2));
        list.add(new Spmodel("CONCATENATE", "fn_concatenate", 3));
        list.add(new Spmodel("TODAY", "fn_today", 4));
        return list;
    }

    /**
     * Function video tutorials; the functions tab shows the first eight.
     */
    public static List<Spmodel> geths() {
        List<Spmodel> list = new ArrayList<>();
        list.add(new Spmodel("IF函数多条件判断", "hs_if", 1));
        list.add(new Spmodel("VLOOKUP精确查找", "hs_vlookup", 2));
        list.add(new Spmodel("SUMIF按条件求和", "hs_sumif", 3));
        list.add(new Spmodel("COUNTIF统计次数", "hs_countif", 4));
        list.add(new Spmodel("INDEX与MATCH组合查找", "hs_index_match", 1));
        list.add(new Spmodel("DATEDIF计算工龄", "hs_datedif", 2));
        list.add(new Spmodel("TEXT函数格式化日期", "hs_text", 3));
        list.add(new Spmodel("RANK函数成绩排名", "hs_rank", 4));
        return list;
    }
}
