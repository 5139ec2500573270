/*
 * Base for response classes, holding one ReturnDto that stays null until set.
 */
package com.obmemex.corporate1o1o.helper.objects;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private ReturnDto returnDto;

    public ReturnDto getReturnDto() {
        return returnDto;
    }

    public void setReturnDto(ReturnDto returnDto) {
        this.returnDto = returnDto;
    }
}
