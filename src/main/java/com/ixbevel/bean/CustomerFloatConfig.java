package com.ixbevel.bean;

/**
 * 浮标菜单项配置
 */
public class CustomerFloatConfig {
    /**
     * Each floating-menu URL item is built from one of these. The url field is what that item
     * opens.
     */
    private String name;
    private String desc;
    private String url;
    private int openType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
