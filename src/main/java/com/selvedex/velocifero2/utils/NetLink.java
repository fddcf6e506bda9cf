/*
 * Declares the backend calls as Retrofit methods; MyApplication.getNetLink builds the one
 * implementation, and Gson turns each JSON answer into the bean type in the return type. Arguments
 * become form fields named by their @Field strings, so those strings, not the Java parameter
 * names, are the keys the server sees. A method returning Call is run by the caller with execute
 * or enqueue, and enqueued callbacks arrive on the main thread through the executor set in
 * getNetLink. A method returning Observable goes through the RxJava adapter and sends nothing
 * until it is subscribed.
 */
package com.selvedex.velocifero2.utils;

import com.selvedex.velocifero2.bean.HomepageInfoData;
import com.selvedex.velocifero2.bean.RankInfo;
import com.selvedex.velocifero2.bean.ResultListResponse;
import com.selvedex.velocifero2.bean.ResultResponse;
import com.selvedex.velocifero2.bean.TrackInfoBean;
import com.selvedex.velocifero2.bean.UserPageInfo;
import com.selvedex.velocifero2.social.bean.AddLabelInfo;
import com.selvedex.velocifero2.social.bean.BlacklistUserInfo;
import com.selvedex.velocifero2.social.bean.DeleteCommentResult;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
import com.selvedex.velocifero2.social.bean.DynDetailInfo;
import com.selvedex.velocifero2.social.bean.FollowUserInfo;
import com.selvedex.velocifero2.social.bean.ForYouBean;
import com.selvedex.velocifero2.social.bean.FriendInfo;
import com.selvedex.velocifero2.social.bean.HomePagePostsBean;
import com.selvedex.velocifero2.social.bean.LabelInfo;
import com.selvedex.velocifero2.social.bean.PostCommentResult;
import com.selvedex.velocifero2.social.bean.PostListInfo;
import com.selvedex.velocifero2.social.bean.SearchPostInfo;
import com.selvedex.velocifero2.social.bean.SearchRemindInfo;
import com.selvedex.velocifero2.social.bean.SearchUserInfo;
import com.selvedex.velocifero2.social.bean.SearchVehicleInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Retrofit interface of the app backend (relative to Constants.NET_LINK_BASE_URL). Every call is a
 * form POST; the server picks the action from the "method" field.
 */
public interface NetLink {

    //******************************user/user.php*******************************
    @FormUrlEncoded
    @POST("user/user.php")
    Observable<ResultResponse> changeUserPwd(@Field("method") String method, @Field("id") String id,
                                             @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("user/user.php")
    Call<HomepageInfoData> getPageInfoData(@Field("token") String token, @Field("uid") String uid, @Field("method") String method);

    /**
     * All nine vehicle values are Strings, so mileage, timelog and version must already be text
     * when passed. Like changeUserPwd, this Observable sends nothing until subscribed.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Observable<ResultResponse> saveVehicleInfo(@Field("method") String method, @Field("token") String token,
                                               @Field("model") String model, @Field("bluetooth") String bluetooth,
                                               @Field("mileage") String mileage, @Field("timelog") String timelog,
                                               @Field("version") String version, @Field("bleuuid") String bleuuid,
                                               @Field("mac") String mac);

    /**
     * Sends the same three keys as getPageInfoData in a different parameter order; the answer is
     * parsed as UserPageInfo instead.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<UserPageInfo> getUserPagerInfo(@Field("uid") String uid, @Field("token") String token, @Field("method") String method);

    /**
     * type is forwarded unchanged as text alongside the token and uid.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<FriendInfo> getFriendData(@Field("token") String token, @Field("uid") String uid, @Field("type") String type,
                                   @Field("method") String method);

    /**
     * limit and size are primitive ints, so unlike the String fields they are always present in
     * the body, written as decimal text.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<SearchUserInfo> getUserSearch(@Field("token") String token, @Field("content") String content, @Field("type") String type,
                                       @Field("limit") int limit, @Field("size") int size, @Field("method") String method);

    /**
     * Same six fields as getUserSearch; only the bean that Gson fills differs, so the caller must
     * pick the method whose bean matches the answer its type value produces.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<SearchVehicleInfo> getVehicleSearch(@Field("token") String token, @Field("content") String content, @Field("type") String type,
                                             @Field("limit") int limit, @Field("size") int size, @Field("method") String method);

    /**
     * Third search with the same fields, parsed as SearchPostInfo.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<SearchPostInfo> getTopicSearch(@Field("token") String token, @Field("content") String content, @Field("type") String type,
                                        @Field("limit") int limit, @Field("size") int size, @Field("method") String method);

    /**
     * Sends only token, content and method, with no paging fields.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<SearchRemindInfo> getSearchRemind(@Field("token") String token, @Field("content") String content, @Field("method") String method);

    /**
     * Sends type first, then token and method; the answer is parsed as RankInfo.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Call<RankInfo> getRankInfo(@Field("type") String type, @Field("token") String token, @Field("method") String method);

    /**
     * Sends no token, only method and type; as an Observable it is sent on subscription.
     */
    @FormUrlEncoded
    @POST("user/user.php")
    Observable<ResultListResponse> getCarousel(@Field("method") String method, @Field("type") String type);

    //url: Constants.USER_URL
    @FormUrlEncoded
    @POST
    Call<DiscoverBean> getDiscover(@Url String url, @Field("token") String token, @Field("method") String method,
                                   @Field("popularLimit") int popularLimit, @Field("popularSize") int popularSize,
                                   @Field("recognitionLimit") int recognitionLimit, @Field("recognitionSize") int recognitionSize);

    //******************************dynamic/dynamic.php*******************************
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<FollowUserInfo> postFollowUser(@Field("uid") String uid, @Field("fid") String fid, @Field("method") String method);

    /**
     * uid and token are both sent; the answer is parsed as HomePagePostsBean.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<HomePagePostsBean> getHomepagePosts(@Field("uid") String uid, @Field("token") String token, @Field("method") String method);

    /**
     * Paged like the searches, with int limit and size always sent, plus a type string.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<ForYouBean> getForYouDynamics(@Field("token") String token, @Field("uid") String uid, @Field("limit") int limit,
                                       @Field("size") int size, @Field("method") String method, @Field("type") String type);

    /**
     * did names the post; limit and size are ints sent with it.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<DynDetailInfo> getDynDetail(@Field("uid") String uid, @Field("did") String did, @Field("limit") int limit,
                                     @Field("size") int size, @Field("method") String method);

    //url: Constants.DYNAMIC_URL
    @FormUrlEncoded
    @POST
    Call<DeleteDynamicInfo> postDeleteDynamic(@Url String url, @Field("token") String token, @Field("did") String did,
                                              @Field("method") String method);

    /**
     * commentTime is a String, so the caller formats the time; the Java parameter names match the
     * wire keys, including cContent and toUid.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<PostCommentResult> postComments(@Field("token") String token, @Field("did") String did, @Field("duid") String duid,
                                         @Field("toUid") String toUid, @Field("cContent") String cContent,
                                         @Field("commentTime") String commentTime, @Field("method") String method);

    /**
     * Sends only token, commentId and method.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<DeleteCommentResult> deleteComment(@Field("token") String token, @Field("commentId") String commentId,
                                            @Field("method") String method);

    /**
     * Only the token and the method field are sent.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<LabelInfo> getLabel(@Field("token") String token, @Field("method") String method);

    /**
     * The capitalised method name has no effect on the request; content is sent under the key
     * "content".
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<AddLabelInfo> AddLabel(@Field("token") String token, @Field("content") String content, @Field("method") String method);

    /**
     * Unlike the other paged calls, limit and size are Strings here, so a null one is left out of
     * the form body.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<BlacklistUserInfo> getShieldData(@Field("method") String method, @Field("token") String token, @Field("uid") String uid,
                                          @Field("type") String type, @Field("limit") String limit, @Field("size") String size);

    /**
     * Same six String fields as getShieldData; the answer is parsed as PostListInfo instead.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<PostListInfo> getShieldDataDynamic(@Field("method") String method, @Field("token") String token, @Field("uid") String uid,
                                            @Field("type") String type, @Field("limit") String limit, @Field("size") String size);

    /**
     * The Java parameter shieldId goes out under the key "shield_id"; the answer reuses
     * FollowUserInfo, like postFollowUser.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamic.php")
    Call<FollowUserInfo> cancelShieldDynamic(@Field("method") String method, @Field("uid") String uid,
                                             @Field("shield_id") String shieldId, @Field("type") String type,
                                             @Field("token") String token);

    //******************************activityRoute.php*******************************
    @FormUrlEncoded
    @POST("activityRoute.php")
    Call<TrackInfoBean> getTrackInfo(@Field("token") String token, @Field("limit") int limit, @Field("size") int size,
                                     @Field("rideType") String rideType, @Field("beginTime") String beginTime,
                                     @Field("method") String method);
}
