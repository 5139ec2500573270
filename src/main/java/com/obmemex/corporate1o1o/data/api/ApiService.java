/*
 * Declares the Retrofit endpoints the app calls. Each is a POST whose request object is sent as
 * the body and whose reply is converted to the declared response type. Account operations live
 * under public_api/account and content loading under public_api/load. Several methods share one
 * path and differ only in their request and response types, so what the server returns depends on
 * the request object's contents. Each method returns a Call that does nothing until it is executed
 * or enqueued.
 */
package com.obmemex.corporate1o1o.data.api;

import com.obmemex.corporate1o1o.helper.objects.AppLibraryRequest;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.BaseAccountRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseCMSRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseMobRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.BillInfoResponse;
import com.obmemex.corporate1o1o.helper.objects.BillStatusRequest;
import com.obmemex.corporate1o1o.helper.objects.BillStatusResponse;
import com.obmemex.corporate1o1o.helper.objects.BillSumResponse;
import com.obmemex.corporate1o1o.helper.objects.CMSNodeRequest;
import com.obmemex.corporate1o1o.helper.objects.CMSNodeResponse;
import com.obmemex.corporate1o1o.helper.objects.ConfirmTopupRequest;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionCatResponse;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.helper.objects.CorporateSolutionRequest;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.helper.objects.ENewsNoticeResponse;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarRequest;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.InfoCardListResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginRequest;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.helper.objects.LogoutRequest;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.helper.objects.RegDeviceTokenRequest;
import com.obmemex.corporate1o1o.helper.objects.ShopListResponse;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;
import com.obmemex.corporate1o1o.helper.objects.UpdateBillInfoRequest;
import com.obmemex.corporate1o1o.helper.objects.UpdatePrefRequest;
import com.obmemex.corporate1o1o.helper.objects.UsageResponse;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    //account
    @POST("public_api/account/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Returns only BaseResponse, so the caller learns the outcome from the ReturnDto alone and
     * gets no payload.
     */
    @POST("public_api/account/logout")
    Call<BaseResponse> logout(@Body LogoutRequest logoutRequest);

    /**
     * Shares its path with updateBillInfo. Reading versus updating is told apart only by the
     * request body's class and contents.
     */
    @POST("public_api/account/account")
    Call<BillInfoResponse> fetchAccountInfo(@Body BaseAccountRequest baseAccountRequest);

    /**
     * Same path as fetchAccountInfo; the UpdateBillInfoRequest body is what makes this call an
     * update.
     */
    @POST("public_api/account/account")
    Call<BaseResponse> updateBillInfo(@Body UpdateBillInfoRequest updateBillInfoRequest);

    /**
     * The bill path serves both the summary, sent with a plain BaseMobRequest, and the status
     * query below.
     */
    @POST("public_api/account/bill")
    Call<BillSumResponse> fetchBillSummary(@Body BaseMobRequest billSumRequest);

    /**
     * BillStatusResponse is the type bound of RetryingCallback, which can re-send this call until
     * the bill status reads "R".
     */
    @POST("public_api/account/bill")
    Call<BillStatusResponse> fetchBillStatus(@Body BillStatusRequest billStatusRequest);

    /**
     * One usage path serves three operations: usage, top-up info and top-up confirmation. They are
     * told apart by request type.
     */
    @POST("public_api/account/usage")
    Call<UsageResponse> fetchUsage(@Body BaseAccountRequest baseAccountRequest);

    @POST("public_api/account/usage")
    Call<TopUpInfoResponse> fetchTopUpInfo(@Body BaseMobRequest topUpInfoRequest);

    /**
     * Confirmation returns only BaseResponse, so success is judged from the ReturnDto error code.
     */
    @POST("public_api/account/usage")
    Call<BaseResponse> confirmTopup(@Body ConfirmTopupRequest confirmTopupRequest);

    /**
     * Preference updates reply with status only.
     */
    @POST("public_api/account/updateInfo")
    Call<BaseResponse> updatePreferences(@Body UpdatePrefRequest updatePrefRequest);

    /**
     * Device token registration replies with status only and carries no data back.
     */
    @POST("public_api/account/regDeviceToken")
    Call<BaseResponse> registerDeviceToken(@Body RegDeviceTokenRequest registerDeviceTokenRequest);

    //load
    @POST("public_api/load/retrieve")
    Call<AppLibraryResponse> fetchAppLibrary(@Body AppLibraryRequest appLibraryRequest);

    @POST("public_api/load/retrieve")
    Call<BannerResponse> fetchBanners(@Body BaseCMSRequest baseCMSRequest);

    @POST("public_api/load/retrieve")
    Call<CMSNodeResponse> fetchCmsNode(@Body CMSNodeRequest cmsNodeRequest);

    @POST("public_api/load/retrieve")
    Call<InfoCardListResponse> fetchInfoCards(@Body BaseCMSRequest baseCMSRequest);

    /**
     * Both fetchPromotions and fetchPromotionsCms return PromotionResponse. This one sends a
     * CMSNodeRequest, the other a BaseCMSRequest.
     */
    @POST("public_api/load/retrieve")
    Call<PromotionResponse> fetchPromotions(@Body CMSNodeRequest promotionReq);

    @POST("public_api/load/retrieve")
    Call<CorpSolutionListResponse> fetchSolutionList(@Body CorporateSolutionRequest promotionReq);

    /**
     * Declared with the same path, request type and response type as fetchEventCalendar; only the
     * method name differs.
     */
    @POST("public_api/load/retrieve")
    Call<EventCalendarResponse> fetchEventList(@Body EventCalendarRequest promotionReq);

    @POST("public_api/load/retrieve")
    Call<PromotionResponse> fetchPromotionsCms(@Body BaseCMSRequest promotionReq);

    @POST("public_api/load/retrieve")
    Call<ShopListResponse> fetchShops(@Body BaseCMSRequest promotionReq);

    @POST("public_api/load/retrieve")
    Call<TravelManagerResponse> fetchTravelManager(@Body BaseCMSRequest promotionReq);

    @POST("public_api/load/retrieve")
    Call<ENewsLetterResponse> fetchENewsLetters(@Body BaseCMSRequest baseCMSRequest);

    @POST("public_api/load/retrieve")
    Call<UserGuideResponse> fetchUserGuide(@Body BaseCMSRequest baseCMSRequest);

    @POST("public_api/load/retrieve")
    Call<ENewsNoticeResponse> fetchENewsNotices(@Body BaseCMSRequest baseCMSRequest);

    @POST("public_api/load/retrieve")
    Call<EventCalendarResponse> fetchEventCalendar(@Body EventCalendarRequest promotionReq);

    /**
     * The only call to the index path. Solution categories come from here, while fetchSolutionList
     * reads the list from retrieve with the same request type.
     */
    @POST("public_api/load/index")
    Call<CorpSolutionCatResponse> fetchSolutionCategories(@Body CorporateSolutionRequest baseCMSRequest);
}
