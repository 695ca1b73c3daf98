/*
 * Records an indoor building together with its active floor, stored both by name and by index. The
 * setters only store the values they are given. equals and hashCode both use all three fields, so
 * two instances are equal only when the building, the floor name and the floor index all match.
 */
package com.bramerel.map.model;

/**
 * 用于记录 Bramerel 地图中可显示的 {@link IndoorBuilding}
 * 不主动改变 BramerelMap 的显示状态
 *
 */
public class ShowingIndoorBuilding {

    private IndoorBuilding indoorBuilding;

    private String activeFloorName;

    /**
     * Stays 0 until it is set. Nothing here keeps it in step with activeFloorName, because each
     * setter changes only its own field.
     */
    private int activeFloorIndex;

    public ShowingIndoorBuilding(IndoorBuilding indoorBuilding) {
        this.indoorBuilding = indoorBuilding;
    }

    public IndoorBuilding getIndoorBuilding() {
        return indoorBuilding;
    }

    public void setIndoorBuilding(IndoorBuilding indoorBuilding) {
        this.indoorBuilding = indoorBuilding;
    }

    /**
     * 获取 ShowingIndoorBuilding 显示楼层 String name
     * @return floorName
     */
    public String getActiveFloorName() {
        return activeFloorName;
    }

    /**
     * 设置 ShowingIndoorBuilding 显示的楼层（按楼层名字）
     *
     * @param activeFloorName 楼层名字字符串
     */
    public void setActiveFloorName(String activeFloorName) {
        this.activeFloorName = activeFloorName;
    }

    /**
     * 获取 ShowingIndoorBuilding 显示楼层的 index 编号
     * @return floor index
     */
    public int getActiveFloorIndex() {
        return activeFloorIndex;
    }

    /**
     * 设置 ShowingIndoorBuilding 显示的楼层（按楼层序号）
     *
     * @param activeFloorIndex 楼层序号
     */
    public void setActiveFloorIndex(int activeFloorIndex) {
        this.activeFloorIndex = activeFloorIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes instead of using instanceof, so a subclass instance never equals
        // an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        ShowingIndoorBuilding that = (ShowingIndoorBuilding) o;

        // The int comparison is the cheapest check, so it runs before the object fields are
        // compared.
        if (activeFloorIndex != that.activeFloorIndex) return false;
        // Null-safe: two null buildings count as equal; otherwise IndoorBuilding.equals decides.
        if (indoorBuilding != null ? !indoorBuilding.equals(that.indoorBuilding) : that.indoorBuilding != null)
            return false;
        return activeFloorName != null ? activeFloorName.equals(that.activeFloorName) : that.activeFloorName == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals checks, and a null field counts as 0, so equal
        // objects get equal hashes. For example, a null building, a null name and index 2 give
        // (0*31+0)*31+2 = 2.
        int result = indoorBuilding != null ? indoorBuilding.hashCode() : 0;
        result = 31 * result + (activeFloorName != null ? activeFloorName.hashCode() : 0);
        result = 31 * result + activeFloorIndex;
        return result;
    }
}
