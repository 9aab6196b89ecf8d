/*
 * Wraps the class-group management requests for the UI to observe: listing members, granting
 * admin, removing or unblocking a user, leaving, deleting and renaming the group. Every method
 * builds a parameter map from the fixed apiKey, the token from a SessionManager made from the
 * passed Activity, and its own arguments. It then enqueues the matching RestClient request and
 * returns that operation's LiveData field at once. Later the ResponseResolver callback posts the
 * parsed body to the field on success and only logs on failure, so a failed call leaves observers
 * with whatever the field held before. Each operation has one field per ViewModel instance, shared
 * by all repeated calls.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.LogUtil;
import com.valmerix.util.SessionManager;

public class GroupDetailViewModel extends AndroidViewModel {

    /**
     * Holds the latest member list for as long as the ViewModel lives, so a new observer gets the
     * last posted list at once, even if it came from an earlier classId.
     */
    MutableLiveData<ClassGroupUsers> groupUsers = new MutableLiveData<>();
    MutableLiveData<String> messageText = new MutableLiveData<>();
    /**
     * One status field per write operation; each keeps its last StatusMessage, so an observer
     * attached after a second call may first see the first call's result before the new one is
     * posted.
     */
    MutableLiveData<StatusMessage> addAdminStatus = new MutableLiveData<>();
    MutableLiveData<StatusMessage> removeUserStatus = new MutableLiveData<>();
    MutableLiveData<StatusMessage> leaveStatus = new MutableLiveData<>();
    MutableLiveData<StatusMessage> deleteStatus = new MutableLiveData<>();
    MutableLiveData<StatusMessage> unblockStatus = new MutableLiveData<>();
    MutableLiveData<StatusMessage> updateNameStatus = new MutableLiveData<>();
    private Application application;

    public GroupDetailViewModel(Application application) {
        super(application);
        this.application = application;

    }

    /**
     * Rebuilt from the caller's Activity at the start of every request, so each call sends the
     * token that SessionManager reports at that moment.
     */
    private SessionManager session;

    /**
     * Returns groupUsers before the network reply exists; the value arrives later through
     * postValue. Unlike the other requests in this class, it passes false as the first
     * ResponseResolver flag.
     */
    public LiveData<ClassGroupUsers> getGroupUsers(int classId, final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .build();
        LogUtil.log("GroupDetailViewModel", String.valueOf(classId));
        // enqueue runs the request asynchronously, so this method never blocks, and the LiveData
        // it returns may still be empty or stale.
        RestClient.getNewApiInterface().getClassGroupUsers(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassGroupUsers>(mContext, false, true, "Class_GetGroupUsers", commonParams.toString()) {

                    @Override
                    public void success(final ClassGroupUsers classGroupUsers) {
                        // postValue can be called from the callback thread and hands the value to
                        // the main thread; if two replies land before dispatch, observers see only
                        // the later one.
                        groupUsers.postValue(classGroupUsers);
                    }

                    @Override
                    public void failure(final APIError error) {
                        // Nothing is posted on failure, so this LiveData gives the UI no signal;
                        // the error message goes only to the log.
                        LogUtil.log("GroupDetailViewModel", error.getMessage());
                    }
                });

        return groupUsers;
    }
    /**
     * Sends adminUserId with classId; the reply lands in addAdminStatus, which every addAdmin call
     * on this instance shares.
     */
    public LiveData<StatusMessage> addAdmin(int classId, final Activity mContext, int adminUserId) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("adminUserId", adminUserId)
                .add("classId", classId)
                .build();

        RestClient.getNewApiInterface().addAsAdmin(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_AddAdmin", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        addAdminStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return addAdminStatus;
    }

    /**
     * classUserType is passed through as given, next to userId and classId; the reply goes to
     * removeUserStatus.
     */
    public LiveData<StatusMessage> removeUser(int classId, final Activity mContext, String classUserType, int userId) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .add("userId", userId)
                .add("classUserType", classUserType)
                .build();

        RestClient.getNewApiInterface().removeUsersFromClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_RemoveUserFromClass", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        removeUserStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return removeUserStatus;
    }

    /**
     * Sends no userId; the leaving member is identified only by the session token plus
     * classUserType.
     */
    public LiveData<StatusMessage> leaveClass(int classId, final Activity mContext, String classUserType) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .add("classUserType", classUserType)
                .build();

        RestClient.getNewApiInterface().leaveClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_LeaveClass", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        leaveStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return leaveStatus;
    }
    /**
     * Needs only classId and the token; the reply is posted to deleteStatus and a failure leaves
     * it unchanged.
     */
    public LiveData<StatusMessage> deleteClass(int classId, final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .build();

        RestClient.getNewApiInterface().deleteClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_DeleteClass", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        deleteStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return deleteStatus;
    }

    /**
     * Takes classId and userId before the Activity, an argument order that differs from
     * removeUser, so callers must not swap the two ints.
     */
    public LiveData<StatusMessage> unblockUser(int classId, int userId, final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .add("userId", userId)
                .build();

        RestClient.getNewApiInterface().unblockClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_UnblockUserFromClass", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        // Writes an error-level log entry on every successful unblock before the
                        // status is posted.
                        Log.e("GroupDetailViewModel","calling unblock from viewmodel");
                        unblockStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return unblockStatus;
    }

    /**
     * className is sent as given; the reply is posted to updateNameStatus, while a failure leaves
     * that field untouched.
     */
    public LiveData<StatusMessage> updateClassName2(int classId, String className,final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .add("className", className)
                .build();

        RestClient.getNewApiInterface().updateClassName(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(mContext, true, true, "Class_UpdateClassName", commonParams.toString()) {

                    @Override
                    public void success(final StatusMessage message) {
                        updateNameStatus.postValue(message);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("GroupDetailViewModel",error.getMessage());
                    }
                });

        return updateNameStatus;
    }
}
