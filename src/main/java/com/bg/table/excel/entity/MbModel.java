/*
 * Builds the template store's catalogue from fixed data, with no I/O. gettype() returns the
 * category labels, and each category method returns that category's templates. Every call builds
 * new lists and new instances, and the private constructor means templates come only from these
 * methods. Fields are final, so a template never changes after it is built.
 */
package com.bg.table.excel.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table template of the template store. type is the store folder of its category, name the
 * file name, img the preview image; the file is fetched from "<type>/<name>".
 */
public class MbModel {
    private final String type;
    private final String name;
    private final String img;

    /**
     * Takes a preview number rather than an image path, so every preview follows one asset naming
     * pattern.
     */
    private MbModel(String type, String name, int preview) {
        this.type = type;
        this.name = name;
        this.img = "file:///android_asset/img/template" + preview + ".png";
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * The category names, in the order of getmob() to getkhgl().
     */
    public static List<String> gettype() {
        // The ArrayList copy can be changed by the caller without changing what later calls
        // return.
        return new ArrayList<>(Arrays.asList("通用模板", "薪资人事", "财务会计", "市场营销", "库存管理", "客户管理"));
    }

    public static List<MbModel> getmob() {
        List<MbModel> list = new ArrayList<>();
        // With type "mob", this template is fetched from "mob/考勤表.xls".
        list.add(new MbModel("mob", "考勤表.xls", 1));
        list.add(new MbModel("mob", "工作计划表.xls", 2));
        list.add(new MbModel("mob", "日程安排表.xls", 3));
        return list;
    }

    public static List<MbModel> getxzrs() {
        List<MbModel> list = new ArrayList<>();
        list.add(new MbModel("xzrs", "工资表.xls", 1));
        list.add(new MbModel("xzrs", "员工信息表.xls", 2));
        list.add(new MbModel("xzrs", "绩效考核表.xls", 3));
        return list;
    }

    public static List<MbModel> getcwkj() {
        List<MbModel> list = new ArrayList<>();
        list.add(new MbModel("cwkj", "费用报销单.xls", 1));
        list.add(new MbModel("cwkj", "收支明细表.xls", 2));
        return list;
    }

    public static List<MbModel> getscyx() {
        List<MbModel> list = new ArrayList<>();
        list.add(new MbModel("scyx", "销售业绩表.xls", 1));
        list.add(new MbModel("scyx", "推广计划表.xls", 2));
        return list;
    }

    public static List<MbModel> getkcgl() {
        List<MbModel> list = new ArrayList<>();
        list.add(new MbModel("kcgl", "库存盘点表.xls", 1));
        list.add(new MbModel("kcgl", "出入库明细表.xls", 2));
        list.add(new MbModel("kcgl", "采购清单.xls", 3));
        return list;
    }

    public static List<MbModel> getkhgl() {
        List<MbModel> list = new ArrayList<>();
        list.add(new MbModel("khgl", "客户信息表.xls", 1));
        list.add(new MbModel("khgl", "客户跟进表.xls", 2));
        return list;
    }
}
