/*
 * Declares the app's data operations and the callback types their results come back through. Each
 * load method returns nothing and reports later through its callback, and most of these callbacks
 * carry a plain text message on error. The usage, bill info, bill summary and bill status
 * callbacks also pass an error code, while subscribeTopup's failure hands over the raw ReturnDto.
 * A few getters, such as getLoginResponse, getLanguage, isChinese, getInfoCards and getSimType,
 * answer directly. Reply handlers such as BannerDataCallback and EntryBannerCallback save each
 * reply in the local database before handing it on.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.helper.entity.BillStatus;
import com.obmemex.corporate1o1o.helper.entity.CMSNode;
import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.helper.objects.PublicHolidaysResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Data source for the app's API calls.
 */

public interface DataSource {
    
    void loadPublicHolidays(int year, PublicHolidaysCallback callback);
    
    /**
     * This callback has no error method, so failures cannot be reported through it.
     */
    interface PublicHolidaysCallback {
        void onSuccess(PublicHolidaysResponse response);
    }
    
    /**
     * Answers directly. PdfUtils.getDownloadUrl builds its query from a LoginResponse's sim type,
     * brand, mrt and level, and returns null when given a null session.
     */
    LoginResponse getLoginResponse();
    
    String getLanguage();
    
    /**
     * The mrt and language values travel with the credentials; the outcome comes through
     * LoginCallback as the LoginResponse or a message.
     */
    void loadLogin(String displayName, String pin, String mrt, String language,
                   LoginCallback listener);
    
    /**
     * EntryBannerCallback asks this when a notice reply arrives, not when the request is made, so
     * the language in force at that moment decides which array is delivered.
     */
    boolean isChinese();
    
    /**
     * The outcome arrives through BaseCallback, as a BaseResponse or a message.
     */
    void registerDeviceToken(String deviceToken, BaseCallback callback);
    
    void deleteExpiredEvents(SuccessCallback listener);
    
    /**
     * Only a success path; deleteExpiredEvents has no way to report an error through this callback.
     */
    interface SuccessCallback {
        void onSuccess();
    }
    
    /**
     * EventCalendarListCallback has only onSuccess, so no failure reaches the caller;
     * refreshEventCalendarList uses the same callback type.
     */
    void loadEventCalendarList(EventCalendarListCallback callback);
    
    void loadBillInfo(final BillInfoCallback callback);
    
    void loadENewsNotices(ENewsNoticeCallback callback);
    
    /**
     * Unlike getInfoCards, which returns an array directly, this loader reports later through
     * InfoCardCallback.
     */
    void loadInfoCards(InfoCardCallback callback);
    
    interface InfoCardCallback {
        void onSuccess(InfoCardItem[] infoCards);
        
        void onError(String message);
    }
    
    void loadShops(ShopCallback callback);
    
    void loadTravelManager(TravelManagerCallback callback);
    
    void loadUserGuide(UserGuideCallback callback);
    
    void loadAppLibrary(String partnerCode, AppLibraryCallback callback);
    
    void loadBanner(String source, BannerCallback callback);
    
    void loadEventCalendar(String source,
                           EventCalendarCallback callback);
    
    /**
     * Shares its argument list and callback type with refreshSolutionPremium.
     */
    void loadSolutionPremium(String type,
                             SolutionPremiumCallback callback);
    
    void loadENewsLetter(String source, ENewsLetterCallback callback);
    
    void loadPromotionList(String source, PromotionListCallback callback);
    
    /**
     * PromotionListCallbackImpl prefixes every item's non-null image with the base URL before
     * onSuccess runs.
     */
    interface PromotionListCallback {
        /**
         * Before this runs, the reply has also been saved as a Promotion list-page row, and a
         * failed save does not stop delivery.
         */
        void onSuccess(PromotionResponse response);
        
        void onError(String message);
    }
    
    void loadPromotionDetail(String tnid, String type,
                             String title,
                             String source, PromotionDetailCallback callback);
    
    interface PromotionDetailCallback {
        /**
         * PromotionDetailCallbackImpl calls this after prefixing the image of only the first
         * English and the first Chinese item, and after saving the reply as a detail-page row
         * carrying its tnid, type and level.
         */
        void onSuccess(PromotionResponse response);
        
        void onError(String message);
    }
    
    void loadTopUpInfo(String region, TopUpInfoCallback callback);
    
    void loadUsage(String mrt, String summaryFlag, String source,
                   UsageCallback callback);
    
    /**
     * BannerDataCallback prefixes every image path before onSuccess runs.
     */
    interface BannerCallback {
        /**
         * Before this runs, BannerDataCallback has saved the prefixed reply as a Banner list-page
         * row; a failed save still reaches onSuccess.
         */
        void onSuccess(BannerResponse response);
        
        void onError(String message);
    }
    
    interface ENewsLetterCallback {
        void onSuccess(ENewsLetterResponse response);
        
        void onError(String message);
    }
    
    interface TopUpInfoCallback {
        void onSuccess(TopUpInfoResponse response);
        
        void onError(String message);
    }
    
    interface CorpSolutionCallback {
        void onSuccess(CorpSolutionListResponse corpSolutionListResponse);
        
        void onError(String message);
    }
    
    /**
     * Takes type, category and source strings; the result is a CorpSolutionListResponse or a
     * message.
     */
    void loadCorpSolutions(String type, String category, String source,
                           CorpSolutionCallback callback);
    
    void updateEventCalendarItem(EventCalendarItem newEventItem,
                                 EventCalendarItemCallback callback);
    
    /**
     * Takes an ArrayList rather than any List, and shares EventCalendarItemCallback with the
     * single-item form.
     */
    void updateEventCalendarItems(ArrayList<EventCalendarItem> newEventItems,
                                  EventCalendarItemCallback callback);
    
    /**
     * Takes the types as a list of strings, while getInfoCardTypes hands types back as an array.
     */
    void saveInfoCardTypes(List<String> cardTypes,
                              CompletionCallback callback);
    
    /**
     * CompletionCallbackImpl wraps one of these and skips both calls when the wrapped instance is
     * null.
     */
    interface CompletionCallback {
        void onSuccess();
        
        void onError(String message);
    }
    
    String[] getInfoCardTypes();
    
    InfoCardItem[] getInfoCards();
    
    interface TravelManagerCallback {
        void onSuccess(TravelManagerResponse response);
        
        void onError(String message);
    }
    
    interface UserGuideCallback {
        void onSuccess(UserGuideResponse response);
        
        void onError(String message);
    }
    
    void loadCmsNode(String tnid, String type, CmsNodeCallback callback);
    
    interface CmsNodeCallback {
        void onSuccess(CMSNode cmsNode);
        
        void onError(String message);
    }
    
    String getDisplayName();
    
    String getSimType();
    
    /**
     * EntryBannerCallback passes the zh array when the app language is "zh" (isChinese()) and
     * the en array otherwise.
     */
    interface ENewsNoticeCallback {
        /**
         * EntryBannerCallback caches the whole reply, both language arrays, as an eNewsNotice
         * list-page row before calling this with only one of them.
         */
        void onSuccess(ENewsNoticeItem[] notices);
        
        void onError(String message);
    }
    
    interface LoginCallback {
        void onSuccess(LoginResponse response);
        
        void onError(String message);
    }
    
    interface ShopCallback {
        void onSuccess(ShopItem[] shops);
        
        void onError(String message);
    }
    
    /**
     * Results arrive as a plain Object, so callers must cast them to the type they expect.
     */
    void loadCachedList(String type, String subType, ObjectCallback callback);
    
    /**
     * Uses the same untyped ObjectCallback as loadCachedList.
     */
    void loadCachedDetail(String type, String tnid, ObjectCallback callback);
    
    interface ObjectCallback {
        void onSuccess(Object object);
        
        void onError(String message);
    }
    
    interface BaseCallback {
        void onSuccess(BaseResponse baseResponse);
        
        void onError(String message);
    }
    
    /**
     * ResponseCallback receives the whole retrofit Response rather than just the body, so the
     * caller can see the status and headers too.
     */
    void logout(String mrt, ResponseCallback callback);
    
    interface ResponseCallback {
        void onSuccess(Response<BaseResponse> response);
        
        void onError(String message);
    }
    
    /**
     * Unlike the other callbacks, a failure here delivers the raw ReturnDto instead of a message,
     * and the caller builds its own text.
     */
    interface BaseResponseCallback {
        void onSuccess(BaseResponse baseResponse);
        
        void onFailure(ReturnDto dto);
    }
    
    /**
     * The quotaName and offerId values are sent as given; results come through
     * BaseResponseCallback.
     */
    void subscribeTopup(String quotaName,
                        final String offerId,
                                 BaseResponseCallback callback);
    
    interface EventCalendarListCallback {
        void onSuccess(List<EventCalendarItem> list);
    }
    
    /**
     * loadEventCalendarByDate passes the reply's server time alongside the response;
     * loadEventCalendar passes "".
     */
    interface EventCalendarCallback {
        void onSuccess(EventCalendarResponse eventCalendarResponse, String systemTime);
        
        void onError(String message);
    }
    
    void loadEventCalendarByDate(String fromDate, String toDate,
                                 EventCalendarCallback callback);
    
    interface AppLibraryCallback {
        void onSuccess(AppLibraryResponse appLibraryResponse);
        
        void onError(String message);
    }
    
    /**
     * A usage reply's server time comes through onSystemTime, just before onSuccess; a failure
     * comes through onError with its message and error code.
     */
    interface UsageCallback {
        void onSuccess(Usage response);
        
        void onSystemTime(String systemTime);
        
        void onError(String message, String errorCode);
    }
    
    /**
     * onError carries the server's error code after the message.
     */
    interface BillInfoCallback {
        void onSuccess(BillInfo response);
        
        void onError(String message, String errorCode);
    }
    
    /**
     * EventCalendarItemCallback has no error method, so failures of either update call cannot
     * reach the caller through it.
     */
    interface EventCalendarItemCallback {
        void onSuccess(EventCalendarItem eventCalendarItem);
        
        void onListSuccess(ArrayList<EventCalendarItem> allEventList);
    }
    
    /**
     * saveBillInfo reports a saved update through onSaved, with the server's remark, and a failure
     * through onError.
     */
    interface MessageCallback {
        void onSaved(String remark);
        
        void onError(String message);
    }
    
    void saveBillInfo(BillInfo billInfo,
                      MessageCallback callback);
    
    interface BillSumCallback {
        
        void onSuccess(BillSum billSum);
        
        void onError(String message, String errorCode);
        
    }
    
    interface BillStatusCallback {
        
        void onSuccess(BillStatus billStatus);
        
        void onError(String message, String errorCode);
        
    }
    
    void refreshEventCalendarList(EventCalendarListCallback eventCalendarListCallback);
    
    void setLanguage(String language);
    
    void refreshSolutionPremium(String type,
                                SolutionPremiumCallback callback);
    
    /**
     * onUpdate is a separate path from onSuccess and carries its own list.
     */
    interface SolutionPremiumCallback {
        void onSuccess(List<SolutionPremiumCatItem> solutionPremiumCategoryList);
        
        void onUpdate(List<SolutionPremiumCatItem> result);
        
        void onError(String message);
    }
    
    /**
     * Sends language, display name, preference, push preference and source together. The result
     * comes through CompletionCallback, which CompletionCallbackImpl can wrap so that a null
     * callback is harmless.
     */
    void updatePreferences(String language, String displayName, String preference,
                           String pushPreference, String source, CompletionCallback callback);
    
}
