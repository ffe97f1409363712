/*
 * Holds one frame's file name, empty until setF_name is called.
 */
package com.brivanex.drawpaint;

public class DownloadedFrame {

    String f_name = "";
    public String getF_name() {
        return f_name;
    }
    public void setF_name(String f_name) {
        this.f_name = f_name;
    }
}
