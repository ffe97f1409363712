/*
 * Holds one mutable int, set at construction and read or replaced via accessors.
 */
package com.brivanex.drawpaint.beans;

public class Data_Model
{
    int Image;

    public Data_Model(int image) {
        Image = image;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
