/*
 * Declares the Retrofit HTTP endpoints the app calls, one abstract method per server action, each
 * returning an unexecuted Call that the caller must enqueue or execute to get the typed response
 * body. Most endpoints are form-encoded POSTs where the session token travels as an ordinary
 * "token" field rather than a header, so every call that needs a session must be handed the token
 * explicitly. The three image endpoints send multipart parts built by the caller. The remaining
 * few use GET with query parameters or a DELETE request.
 */
package unnamed

import com.md.study.entity.AgreementCommon
import com.md.study.entity.AnswerResultCommon
import com.md.study.entity.BannerInfo
import com.md.study.entity.Common
import com.md.study.entity.CourseCommon
import com.md.study.entity.CourseWareCommon
import com.md.study.entity.ExerciseCommon
import com.md.study.entity.IndexCourseCommon
import com.md.study.entity.JobsCommon
import com.md.study.entity.KeJianCommon
import com.md.study.entity.LawsCommon
import com.md.study.entity.NoticeCommon
import com.md.study.entity.SecretCommon
import com.md.study.entity.UpdateCommon
import com.md.study.entity.UserCommon
import com.md.study.entity.UserInfo

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @POST("isStart")
    @FormUrlEncoded
    fun isStart(@Field("token") token: String): Call<Common>

    /**
     * The caller builds the parts list, including each part's name and content, and Retrofit
     * writes them into the multipart body in list order.
     */
    @POST("firstAuth")
    @Multipart
    fun faceVerification(@Part requestBodyMap: List<MultipartBody.Part>): Call<Common>

    @POST("catch")
    @Multipart
    fun catchFace(@Part requestBodyMap: List<MultipartBody.Part>): Call<Common>

    @POST("upIdcard")
    @Multipart
    fun upIdCard(@Part requestBodyMap: List<MultipartBody.Part>): Call<Common>

    @POST("isLogin")
    @FormUrlEncoded
    fun isLogin(@Field("token") token: String): Call<Common>

    @POST("isAuth")
    @FormUrlEncoded
    fun isAuth(@Field("token") token: String): Call<Common>

    /**
     * The agreement value is sent as a plain string field, so the caller decides how acceptance is
     * encoded.
     */
    @POST("login")
    @FormUrlEncoded
    fun login(@Field("account") account: String, @Field("pwd") pwd: String, @Field("agreement") agreement: String): Call<UserCommon>

    /**
     * Paging values and the isMajor flag are sent as strings, so the caller formats them. For
     * example, pageNum "1" with pageSize "10" requests the first ten courses.
     */
    @POST("course/getCourses")
    @FormUrlEncoded
    fun getAllCourseList(@Field("token") token: String, @Field("pageNum") pageNum: String, @Field("pageSize") pageSize: String, @Field("isMajor") isMajor: String): Call<CourseCommon>

    /**
     * Posts to the same path as getAllCourseList but without a token field, and parses the reply
     * into IndexCourseCommon instead of CourseCommon.
     */
    @POST("course/getCourses")
    @FormUrlEncoded
    fun getIndexCourseList(@Field("pageNum") pageNum: String, @Field("pageSize") pageSize: String, @Field("isMajor") isMajor: String): Call<IndexCourseCommon>

    @POST("getCaptcha")
    @FormUrlEncoded
    fun getCode(@Field("phone") phone: String): Call<Common>

    @POST("forget")
    @FormUrlEncoded
    fun forget(@Field("account") account: String, @Field("code") code: String, @Field("pwd") pwd: String): Call<Common>

    @POST("changepwd")
    @FormUrlEncoded
    fun modifypwd(@Field("account") account: String, @Field("oldpwd") oldpwd: String, @Field("token") token: String, @Field("pwd") pwd: String): Call<Common>

    @POST("stuCenter")
    @FormUrlEncoded
    fun stuCenter(@Field("token") token: String): Call<UserInfo>

    @POST("course/detail")
    @FormUrlEncoded
    fun getCourseDetail(@Field("cid") cid: String, @Field("token") token: String): Call<Common>

    @POST("getChapters")
    @FormUrlEncoded
    fun getChapter(@Field("cid") cid: String, @Field("token") token: String): Call<CourseWareCommon>

    @POST("updateProgress")
    @FormUrlEncoded
    fun updateProgress(@Field("token") token: String, @Field("cid") cid: String, @Field("eid") eid: String, @Field("studyTime") studyTime: String): Call<Common>

    @POST("chapter/detail")
    @FormUrlEncoded
    fun getChapterInfo(@Field("chapterId") chapterId: String, @Field("token") token: String): Call<KeJianCommon>

    @POST("getExercise")
    @FormUrlEncoded
    fun getExercise(@Field("cid") cid: String, @Field("token") token: String): Call<ExerciseCommon>

    /**
     * The list field carries all submitted answers as a single string, so the caller serialises
     * them first. isLast tells the server whether this submission is the final one.
     */
    @POST("answer")
    @FormUrlEncoded
    fun submitAnswer(@Field("cid") cid: String, @Field("isLast") isLast: String
                     , @Field("token") token: String, @Field("list") list: String): Call<AnswerResultCommon>

    /**
     * Uses the generic HTTP annotation to send a DELETE request with a body allowed. The uid is
     * appended to the URL as a query parameter rather than a form field.
     */
    @HTTP(method = "DELETE", path = "student/delete", hasBody = true)
    fun userDel(@Query("uid") uid: String): Call<Common>

    @POST("logout")
    @FormUrlEncoded
    fun loginOut(@Field("token") token: String): Call<Common>

    /**
     * A GET request whose board value goes into the query string. The response is parsed into
     * UpdateCommon.
     */
    @GET("update")
    fun getVersionCode(@Query("board") board: String): Call<UpdateCommon>

    @GET("agreement")
    fun getAgreement(): Call<AgreementCommon>

    @GET("policies")
    fun getPolicies(): Call<SecretCommon>

    @POST("getBanner")
    @FormUrlEncoded
    fun getBanner(@Field("token") token: String): Call<BannerInfo>

    @POST("getNotices")
    @FormUrlEncoded
    fun getNotices(@Field("token") token: String): Call<NoticeCommon>

    @POST("job/getJobList")
    @FormUrlEncoded
    fun getJob(@Field("token") token: String, @Field("pageNum") pageNum: String, @Field("pageSize") pageSize: String): Call<JobsCommon>

    @POST("getPolicys")
    @FormUrlEncoded
    fun getLaw(@Field("pageNum") pageNum: String, @Field("pageSize") pageSize: String): Call<LawsCommon>

    @POST("adv/addAdv")
    @FormUrlEncoded
    fun feedBack(@Field("token") token: String, @Field("advance") advance: String): Call<Common>

}
