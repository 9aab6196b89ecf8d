/*
 * Declares the ten class-group endpoints that Retrofit turns into calls. Each path is relative to
 * the base URL that RestClient sets. Gson converts each answer into the named model: a
 * StatusMessage for the actions and an ArrayList for the two test lists. ResponseResolver is a
 * Callback for these Calls, so each result reaches it as success or failure.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.datamodels.ClassTestList;
import com.valmerix.datamodels.StatusMessage;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The class-group API: every call is a form POST of CommonParams' map to the API's name.
 */
public interface ApiInterface {

    /**
     * The form fields go out in the map's iteration order, which CommonParams keeps as added. The
     * tests compare these bodies exactly.
     */
    @FormUrlEncoded
    @POST("Class_GetGroupUsers")
    Call<ClassGroupUsers> getClassGroupUsers(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_AddAdmin")
    Call<StatusMessage> addAsAdmin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_RemoveUserFromClass")
    Call<StatusMessage> removeUsersFromClassGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_LeaveClass")
    Call<StatusMessage> leaveClassGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_DeleteClass")
    Call<StatusMessage> deleteClassGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_UnblockUserFromClass")
    Call<StatusMessage> unblockClassGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_UpdateClassName")
    Call<StatusMessage> updateClassName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetInvitationLink")
    Call<ClassInvitationLinkModel> getClassGroupInvitationLink(@FieldMap Map<String, String> params);

    /**
     * This answer is a top-level JSON array, so the type is a list rather than a wrapper model.
     */
    @FormUrlEncoded
    @POST("Class_GetTestList")
    Call<ArrayList<ClassTestList>> getClassTestList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Class_CommonTest")
    Call<ArrayList<ClassCommonTestModel>> getClassCommonTest(@FieldMap Map<String, String> params);
}
