package com.pellavia.istore.mode;

/**
 * One product type of the type picker. Value is the numeric type id as text; IsChecked is local
 * state (1 = picked). Field names are the JSON names.
 */
public class ListType {
    private String Text;
    private String Value;
    private int IsChecked;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(int isChecked) {
        IsChecked = isChecked;
    }
}
