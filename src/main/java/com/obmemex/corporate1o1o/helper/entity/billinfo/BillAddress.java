/*
 * Holds two address parts, a BillCAddress and a BillHAddress, each read and replaced through its
 * own getter and setter with no checks. Either part may be null.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

public class BillAddress {
    BillCAddress billCAddressDto;
    BillHAddress billHAddressDto;

    public BillCAddress getBillCAddressDto() {
        return billCAddressDto;
    }

    public BillHAddress getBillHAddressDto() {
        return billHAddressDto;
    }

    public void setBillCAddressDto(BillCAddress billCAddressDto) {
        this.billCAddressDto = billCAddressDto;
    }

    public void setBillHAddressDto(BillHAddress billHAddressDto) {
        this.billHAddressDto = billHAddressDto;
    }
}
