/*
 * Holds the text and style of one spreadsheet cell as plain mutable fields: content, background
 * and text colours from the jxl library, a text size, a typeface, and four flags for bold, italic,
 * underline and strike-through. A new instance starts with empty content, a white background,
 * black text of size 14, the default typeface and every flag off. The copy constructor lets a
 * caller start from an existing model and then change only some fields.
 */
package com.bg.table.excel.entity;

import jxl.format.Colour;

public class ExcelModel {
    private Colour bgColor = Colour.WHITE;
    private String content = "";
    private boolean strikeThruText = false;
    private Colour textColor = Colour.BLACK;
    /**
     * Default size for new models; setTextSize stores any int without a range check.
     */
    private int textSize = 14;
    private TypefaceModel textTypeface = TypefaceModel.getDefaultTypeface();
    private boolean underlineText = false;
    private boolean italic = false;
    private boolean bold = false;

    public ExcelModel() {
    }

    /**
     * Copies every field from the given model, sharing the colour and typeface objects by
     * reference. A null argument throws NullPointerException.
     */
    public ExcelModel(ExcelModel excelModel) {
        this.content = excelModel.content;
        this.textColor = excelModel.textColor;
        this.textSize = excelModel.textSize;
        this.textTypeface = excelModel.textTypeface;
        this.bgColor = excelModel.bgColor;
        this.bold = excelModel.bold;
        this.italic = excelModel.italic;
        this.underlineText = excelModel.underlineText;
        this.strikeThruText = excelModel.strikeThruText;
    }

    public Colour getBgColor() {
        return this.bgColor;
    }

    public String getContent() {
        return this.content;
    }

    public Colour getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public TypefaceModel getTextTypeface() {
        return this.textTypeface;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public boolean isStrikeThruText() {
        return this.strikeThruText;
    }

    public boolean isUnderlineText() {
        return this.underlineText;
    }

    public void setBgColor(Colour bgColor) {
        this.bgColor = bgColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrikeThruText(boolean strikeThruText) {
        this.strikeThruText = strikeThruText;
    }

    public void setTextColor(Colour textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(TypefaceModel typefaceModel) {
        this.textTypeface = typefaceModel;
    }

    public void setUnderlineText(boolean underlineText) {
        this.underlineText = underlineText;
    }
}
