/*
 * Groups billing details into three parts: an address, an email and a language. Each is held by
 * reference and exchanged through a getter and setter, and any part may be null until its setter
 * is called.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

public class BillInfo {
    /**
     * These fields are package-private, so classes in this package can read or replace them
     * without the setters.
     */
    BillAddress billAddressDto;
    BillEmail billEmailDto;
    BillLang billLangDto;

    public BillAddress getBillAddressDto() {
        return billAddressDto;
    }

    public BillEmail getBillEmailDto() {
        return billEmailDto;
    }

    public BillLang getBillLangDto() {
        return billLangDto;
    }


    public void setBillAddressDto(BillAddress billAddressDto) {
        this.billAddressDto = billAddressDto;
    }

    public void setBillEmailDto(BillEmail billEmailDto) {
        this.billEmailDto = billEmailDto;
    }

    public void setBillLangDto(BillLang billLangDto) {
        this.billLangDto = billLangDto;
    }
}
