package com.ixbevel.bean;

/**
 * 本地保存的账号
 */
public class UserInfo {
    private String uname;
    private String upwd;
    private String alias;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpwd() {
        return upwd;
    }

    public void setUpwd(String upwd) {
        this.upwd = upwd;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * 同名账号视为同一账号；也可直接与账号名比较
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserInfo) {
            // A null name never matches, so two accounts without a name are not equal.
            return uname != null && uname.equals(((UserInfo) o).uname);
        }
        // Comparing with a bare name String also matches, but only in this direction.
        // String.equals never accepts a UserInfo.
        return o instanceof String && o.equals(uname);
    }

    @Override
    public int hashCode() {
        // Uses only uname, consistent with equals.
        return uname == null ? 0 : uname.hashCode();
    }
}
