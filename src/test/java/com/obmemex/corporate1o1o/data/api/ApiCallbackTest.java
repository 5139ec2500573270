/*
 * Pins how ApiCallback sorts outcomes into onSuccess or onError(code, returnDto). Only an HTTP 2xx
 * whose body carries errCode "000" is a success. Other bodies and HTTP errors report the HTTP
 * status, and transport failures report negative codes. Plain JUnit is used, with null Calls.
 */
package com.obmemex.corporate1o1o.data.api;

import static org.junit.Assert.assertEquals;

import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;

public class ApiCallbackTest {

    private final StringBuilder seen = new StringBuilder();

    /**
     * Records each call in seen. Calling returnDto.getErrMsgEn() here also proves onError always
     * receives a non-null ReturnDto, since a null one would throw.
     */
    private final ApiCallback<BaseResponse> callback = new ApiCallback<BaseResponse>() {
        @Override
        public void onError(int code, ReturnDto returnDto) {
            seen.append("error ").append(code).append(' ').append(returnDto.getErrMsgEn()).append(';');
        }

        @Override
        public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
            seen.append("success;");
        }
    };

    private static BaseResponse body(String errCode) {
        ReturnDto dto = new ReturnDto();
        dto.setErrCode(errCode);
        dto.setErrMsgEn("msg " + errCode);
        BaseResponse response = new BaseResponse();
        response.setReturnDto(dto);
        return response;
    }

    @Test
    public void onlyHttp2xxWithErrCode000IsSuccess() {
        callback.onResponse(null, Response.success(body("000")));
        // "0" is rejected, so the match is on the exact string "000", not on a numeric value.
        callback.onResponse(null, Response.success(body("0")));
        callback.onResponse(null, Response.success(body("E01")));
        // A body with no ReturnDto still reaches onError with code 200 and a ReturnDto whose
        // English message is null.
        callback.onResponse(null, Response.success(new BaseResponse()));
        // An HTTP 500 reports 500 as the code, with an empty ReturnDto rather than one parsed from
        // the "{}" body.
        callback.onResponse(null, Response.<BaseResponse>error(500,
                ResponseBody.create(MediaType.get("application/json"), "{}")));
        assertEquals("success;error 200 msg 0;error 200 msg E01;error 200 null;error 500 null;", seen.toString());
    }

    @Test
    public void transportFailuresGiveMinusOneOrMinusThree() {
        // A ConnectException gives -1 with no message. The IllegalStateException gives -3 and
        // carries its own message as errMsgEn.
        callback.onFailure(null, new ConnectException("refused"));
        callback.onFailure(null, new IllegalStateException("bad json"));
        assertEquals("error -1 null;error -3 bad json;", seen.toString());
    }
}
