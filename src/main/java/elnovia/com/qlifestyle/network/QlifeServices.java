/*
 * Declares the backend's HTTP endpoints as a Retrofit interface whose methods each return an
 * RxJava Observable of the parsed response. POST calls send a JSON request object as the body, and
 * every GET call takes a map of query values. A few calls also place values in the URL path. Paths
 * start with "/", so Retrofit resolves them against the host of the base URL and drops any path
 * that URL carries.
 */
package elnovia.com.qlifestyle.network;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

import elnovia.com.qlifestyle.model.request.CreateItiRequest;
import elnovia.com.qlifestyle.model.request.CreateTestimonialRequest;
import elnovia.com.qlifestyle.model.request.DeleteTestimonialImgRequest;
import elnovia.com.qlifestyle.model.request.ForgotRequest;
import elnovia.com.qlifestyle.model.request.LoginRequest;
import elnovia.com.qlifestyle.model.request.QLifeRequest;
import elnovia.com.qlifestyle.model.request.RegisterRequest;
import elnovia.com.qlifestyle.model.request.SendFeedbackRequest;
import elnovia.com.qlifestyle.model.request.SendMailRequest;
import elnovia.com.qlifestyle.model.request.ShareDealRequest;
import elnovia.com.qlifestyle.model.request.ShareTestimonialRequest;
import elnovia.com.qlifestyle.model.request.StickRequest;
import elnovia.com.qlifestyle.model.request.UpdateTokenRequest;
import elnovia.com.qlifestyle.model.response.CreateTestimonialResponse;
import elnovia.com.qlifestyle.model.response.CreditResponse;
import elnovia.com.qlifestyle.model.response.DealResponse;
import elnovia.com.qlifestyle.model.response.DomainResponse;
import elnovia.com.qlifestyle.model.response.EmailTypeResponse;
import elnovia.com.qlifestyle.model.response.ForgotReponse;
import elnovia.com.qlifestyle.model.response.HistoryResponse;
import elnovia.com.qlifestyle.model.response.ItiResponse;
import elnovia.com.qlifestyle.model.response.ListPhoneResponse;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.model.response.LogoutResponse;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.model.response.SendFeedbackResponse;
import elnovia.com.qlifestyle.model.response.SendMailResponse;
import elnovia.com.qlifestyle.model.response.ShareResponse;
import elnovia.com.qlifestyle.model.response.StickResponse;
import elnovia.com.qlifestyle.model.response.TestimonialResponse;
import elnovia.com.qlifestyle.model.response.UpdateTokenResponse;

/**
 * Retrofit builds an implementation at runtime from these annotations. With the RxJava adapter, a
 * request is sent only when the returned Observable is subscribed to.
 */
public interface QlifeServices {
    /**
     * Interface fields are implicitly public static final; the annotations below write the "/api/"
     * prefix out in full.
     */
    String sub = "/api/";
    /**
     * Registration, login and the login check all return LoginResponse, so one handler type can
     * serve each of them.
     */
    @POST("/api/registerElnovia")
    @Headers("Content-Type: application/json")
    Observable<LoginResponse> register(@Body RegisterRequest request);

    @POST("/api/loginElnovia")
    @Headers("Content-Type: application/json")
    Observable<LoginResponse> login(@Body LoginRequest request);

    @POST("/api/forgetPassword")
    @Headers("Content-Type: application/json")
    Observable<ForgotReponse> forgotPassword(@Body ForgotRequest request);

    @POST("/api/checkLoginElnovia")
    @Headers("Content-Type: application/json")
    Observable<LoginResponse> checkLoginElnovia(@Body QLifeRequest request);

    @POST("/api/storeTestimonial")
    @Headers("Content-Type: application/json")
    Observable<CreateTestimonialResponse> createTestimonial(@Body CreateTestimonialRequest request);

    /**
     * Create, update and delete of an itinerary all post the same CreateItiRequest and get back
     * only the base QlifeResponse.
     */
    @POST("/api/storeItinerary")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> createIti(@Body CreateItiRequest request);

    @POST("/api/updateItinerary")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> updateItinerary(@Body CreateItiRequest request);

    @POST("/api/deleteItinerary")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> deleteItinerary(@Body CreateItiRequest request);

    /**
     * {user_id}/{password}/{currentToken}
     */
    @GET("/api/getNewToken/{user_id}/{password}/{currentToken}")
    Observable<UpdateTokenResponse> updateToken(@Path("user_id") String user_id, @Path("password") String password, @Path("currentToken") String token, @QueryMap Map<String, String> options);

    /**
     * Overload of the GET updateToken: the body-only signature selects this POST to
     * updateDeviceToken.
     */
    @POST("/api/updateDeviceToken")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> updateToken(@Body UpdateTokenRequest request);

    @POST("/api/tickTNC")
    @Headers("Content-Type: application/json")
    Observable<StickResponse> stick(@Body StickRequest request);

    /**
     * Each entry of the map becomes one query parameter, and an empty map adds none. Retrofit
     * rejects a null map, key or value when building the request.
     */
    @GET("/api/getPhoneList")
    Observable<ListPhoneResponse> getPhoneList(@QueryMap Map<String, String> options);

    @GET("/api/getAllHistoryResavation")
    Observable<HistoryResponse> getAllHistoryResavation(@QueryMap Map<String, String> options);

    @GET("/api/getHotelDeal")
    Observable<DealResponse> getDealList(@QueryMap Map<String, String> options);

    /**
     * Its "data" field is decoded into a TestimonialList by the TestimonialResponse mapper.
     */
    @GET("/api/getTestimonial")
    Observable<TestimonialResponse> getTestimonials(@QueryMap Map<String, String> options);

    @GET("/api/getTravelCredit")
    Observable<CreditResponse> getTravelCredit(@QueryMap Map<String, String> options);

    @GET("/api/getItinerary")
    Observable<ItiResponse> getItinerary(@QueryMap Map<String, String> options);

    @GET("/api/getConfig")
    Observable<DomainResponse> getDomain(@QueryMap Map<String, String> options);

    @GET("/api/getEmailType")
    Observable<EmailTypeResponse> getEmailType(@QueryMap Map<String, String> options);

    @POST("/api/sendFeedback")
    @Headers("Content-Type: application/json")
    Observable<SendFeedbackResponse> sendFeedback(@Body SendFeedbackRequest request);

    /**
     * Both ints become path segments, so id 12 and userId 5 give /api/deleteTestimonial/12/5. The
     * request object still travels as the body.
     */
    @POST("/api/deleteTestimonial/{id}/{user_id}")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> deleteTestimonial(@Path("id") int id, @Path("user_id") int userId, @Body QLifeRequest request);

    @POST("/api/deleteImageTestimonial/{id}/{user_id}")
    @Headers("Content-Type: application/json")
    Observable<QlifeResponse> deleteTestimonialImg(@Path("id") int id, @Path("user_id") int userId, @Body DeleteTestimonialImgRequest request);

    /**
     * Uses the same CreateTestimonialRequest body and CreateTestimonialResponse result as
     * createTestimonial, and adds the testimonial and user ids to the path.
     */
    @POST("/api/updateTestimonial/{id}/{user_id}")
    @Headers("Content-Type: application/json")
    Observable<CreateTestimonialResponse> editTestimonial(@Path("id") int id, @Path("user_id") int userId, @Body CreateTestimonialRequest request);

    /**
     * Deal and testimonial sharing both return ShareResponse, whose "data" is decoded into
     * ShareDealData.
     */
    @POST("/api/shareHotelDeal")
    @Headers("Content-Type: application/json")
    Observable<ShareResponse> shareDeal(@Body ShareDealRequest request);

    @POST("/api/shareTestimonial")
    @Headers("Content-Type: application/json")
    Observable<ShareResponse> shareTestimonial(@Body ShareTestimonialRequest request);

    /**
     * Annotation order does not matter to Retrofit, so this call is built like the other JSON
     * posts.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/sendEmailSystem")
    Observable<SendMailResponse> sendEmailSystem(@Body SendMailRequest request);

    /**
     * Posts the base QLifeRequest, like checkLoginElnovia and deleteTestimonial.
     */
    @POST("/api/logoutElnovia")
    @Headers("Content-Type: application/json")
    Observable<LogoutResponse> logoutElnovia(@Body QLifeRequest request);

}
