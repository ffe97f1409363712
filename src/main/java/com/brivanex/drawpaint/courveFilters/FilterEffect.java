/*
 * Holds one filter choice: a display title, a GPUImageFilterTools filter type, a degree and the
 * raw resource id of its curve file; all four are set in the constructor and, having no setters,
 * are only read afterwards.
 */
package com.brivanex.drawpaint.courveFilters;

import com.brivanex.drawpaint.GPUImageFilterTools;

/**
 * The model of filter effects.
 */
public class FilterEffect {
    private GPUImageFilterTools.FilterType type;
    private int degree;
    private String title;
    private int FilterfileRaw;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree, int fileRaw) {
        this.type = type;
        this.degree = degree;
        this.title = title;
        FilterfileRaw=  fileRaw;
    }

    public int getFilterfileRaw() {
        return FilterfileRaw;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDegree() {
        return degree;
    }
}
