package com.brivanex.drawpaint;

/**
 * One row of the AllApp table: the app's name, its icon path and its package name.
 */
public class AppDataBeans {
    public String app_name, logo, package_name;

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }
}
