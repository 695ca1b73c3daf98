/*
 * Holds the server's total match count in a protected field, so subclasses such as
 * PoiInfoDataResult can print it in their own toString.
 */
package com.bramerel.services.model;

/**
 * 分页列表数据：total 为服务器上符合条件的总数
 */
public class ListDataResult {

    protected int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "ListDataResult{total=" + total + '}';
    }
}
