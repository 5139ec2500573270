/*
 * Holds a postal address as twelve separate string parts, from flat and floor up to street,
 * district and area, plus a PO box and a postal name. Each part is read and written through its
 * own getter and setter.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

public class BillCAddress {
    /**
     * No part is required, and none is validated or trimmed, so any may stay null. Code that
     * formats the address must handle missing parts.
     */
    private String area;
    private String block;
    private String building;
    private String district;
    /**
     * flatNo and flatUnit are kept as two separate strings; nothing here joins them or checks that
     * both are set.
     */
    private String flatNo;
    private String flatUnit;
    private String floorNo;
    /**
     * poBox is stored alongside the street fields, and no rule stops both kinds of address from
     * being filled in at once.
     */
    private String poBox;
    private String postalName;
    private String section;
    private String streetName;
    private String streetNo;

    public String getArea() {
        return area;
    }

    public String getBlock() {
        return block;
    }

    public String getBuilding() {
        return building;
    }

    public String getDistrict() {
        return district;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public String getFlatUnit() {
        return flatUnit;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getPostalName() {
        return postalName;
    }

    public String getSection() {
        return section;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNo() {
        return streetNo;
    }

    /**
     * Each setter assigns the value as given, so passing null clears a part and a later call
     * replaces the earlier value.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public void setFlatUnit(String flatUnit) {
        this.flatUnit = flatUnit;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public void setPostalName(String postalName) {
        this.postalName = postalName;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }
}
