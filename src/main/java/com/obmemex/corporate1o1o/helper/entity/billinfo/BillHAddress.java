/*
 * Getter and setter holder for the parts of an address. Nothing here joins, orders or validates
 * the parts, so callers choose how to arrange them and how to show a null part.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

/**
 * H-SIM bill address: unit, floor, building, estate, street and district, each null until set.
 */
public class BillHAddress {
    /**
     * Each part is a separate string with no format rules, and null stays distinct from an empty
     * string.
     */
    private String unit;
    private String floor;
    private String building;
    private String estate;
    private String street;
    private String district;

    public String getBuilding() {
        return building;
    }

    public String getDistrict() {
        return district;
    }

    public String getEstate() {
        return estate;
    }

    public String getFloor() {
        return floor;
    }

    public String getStreet() {
        return street;
    }

    public String getUnit() {
        return unit;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
