/*
 * Holds three mutable ints, preview, frame and mask, set together by the constructor and read or
 * replaced singly through accessors; fields are package-private, so same-package code can reach
 * them directly.
 */
package com.brivanex.drawpaint.beans;

public class Frame_Model {
    int preview,frame,mask;

    public Frame_Model(int preview, int frame, int mask) {
        this.preview = preview;
        this.frame = frame;
        this.mask = mask;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
