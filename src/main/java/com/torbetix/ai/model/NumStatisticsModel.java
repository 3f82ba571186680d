/*
 * Holds five integer counters, all starting at 0, with plain getters and setters and no check that
 * they agree.
 */
package com.torbetix.ai.model;

/**
 * 数据统计
 */
public class NumStatisticsModel {
/*      count 总数量
        bd 已捆绑
        wd 未捆绑
        zfs 转发数量
        num 显示数量*/

    int zfs = 0, wd = 0, num = 0, count = 0, bd = 0;

    public int getBd() {
        return bd;
    }

    public int getCount() {
        return count;
    }

    /**
     * Nothing here ties num to count or keeps it within count.
     */
    public int getNum() {
        return num;
    }

    public int getWd() {
        return wd;
    }

    public int getZfs() {
        return zfs;
    }

    public void setBd(int bd) {
        this.bd = bd;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setWd(int wd) {
        this.wd = wd;
    }

    public void setZfs(int zfs) {
        this.zfs = zfs;
    }
}
