/*
 * Fetches a class group's invitation link and exposes it as LiveData. getInvitationLink puts the
 * apiKey, the session token and classId into a parameter map, enqueues the request and returns the
 * invitationLink field at once. The callback posts the parsed model there on success and only logs
 * on failure. The field is reused across calls, so it keeps the last link received.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.LogUtil;
import com.valmerix.util.SessionManager;

public class InvitationLinkViewModel extends AndroidViewModel {

    MutableLiveData<ClassInvitationLinkModel> invitationLink = new MutableLiveData<>();
    MutableLiveData<String> messageText = new MutableLiveData<>();
    private Application application;

    public InvitationLinkViewModel(Application application) {
        super(application);
        this.application = application;

    }

    private SessionManager session;

    public LiveData<ClassInvitationLinkModel> getInvitationLink(int classId, final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .build();
        // Logs under the GroupDetailViewModel tag, so these entries mix with that class's log
        // lines.
        LogUtil.log("GroupDetailViewModel", String.valueOf(classId));
        RestClient.getNewApiInterface().getClassGroupInvitationLink(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassInvitationLinkModel>(mContext, true, true, "Class_GetInvitationLink", commonParams.toString()) {

                    @Override
                    public void success(final ClassInvitationLinkModel invitationLinkModel) {
                        invitationLink.postValue(invitationLinkModel);
                    }

                    @Override
                    public void failure(final APIError error) {
                        // A failure posts nothing, so an observer keeps any earlier link.
                        LogUtil.log("GroupDetailViewModel", error.getMessage());
                    }
                });

        return invitationLink;
    }
}
