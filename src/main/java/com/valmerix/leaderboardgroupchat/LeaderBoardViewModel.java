/*
 * Loads two lists for one class group, its test list and its common tests, each into its own
 * LiveData field for the caller to observe. Both methods build a parameter map from the apiKey,
 * the session token and the class id, enqueue a RestClient request and return their field at once.
 * The ResponseResolver callback posts the received ArrayList on success and only logs on failure.
 * The two requests are independent and may finish in either order.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.datamodels.ClassTestList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.LogUtil;
import com.valmerix.util.SessionManager;

import java.util.ArrayList;

public class LeaderBoardViewModel extends AndroidViewModel {
    private Application application;
    private SessionManager session;

    /**
     * Each list field lasts across calls, so reloading for another class shows the previous list
     * until the new reply is posted.
     */
    MutableLiveData<ArrayList<ClassTestList>> testList = new MutableLiveData<>();
    MutableLiveData<ArrayList<ClassCommonTestModel>> commonTestList = new MutableLiveData<>();

    public LeaderBoardViewModel(Application application) {
        super(application);
        this.application = application;


    }

    /**
     * gid is sent under the classId key, the same key getCommonTests uses.
     */
    public LiveData<ArrayList<ClassTestList>> getTestList(int gid, final Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", gid)
                .build();
        LogUtil.log("LeaderBoardFragmentView", String.valueOf(gid));
        RestClient.getNewApiInterface().getClassTestList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ClassTestList>>(mContext, false, true, "Class_GetTestList", commonParams.toString()) {

                    @Override
                    public void success(final ArrayList<ClassTestList> classTestLists) {
                        testList.postValue(classTestLists);
                    }

                    @Override
                    public void failure(final APIError error) {
                        LogUtil.log("LeaderBoardFragmentView", error.getMessage());
                    }
                });

        return testList;
    }
    public LiveData<ArrayList<ClassCommonTestModel>> getCommonTests(int classId, Activity mContext) {

        session = new SessionManager(mContext);
        // call from retrofit
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "<API_KEY>")
                .add("token", session.getToken())
                .add("classId", classId)
                .build();
        LogUtil.log("LeaderBoardFragmentView", String.valueOf(classId));
        RestClient.getNewApiInterface().getClassCommonTest(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ClassCommonTestModel>>(mContext, false, true, "Class_CommonTest", commonParams.toString()) {

                    @Override
                    public void success(final ArrayList<ClassCommonTestModel> testModels) {
                        // Whatever list the resolver delivers replaces the earlier one as a whole;
                        // nothing is merged.
                        commonTestList.postValue(testModels);
                    }

                    @Override
                    public void failure(final APIError error) {
                        // A failure leaves commonTestList unchanged and posts no signal to
                        // observers.
                        LogUtil.log("LeaderBoardFragmentView", error.getMessage());
                    }
                });

        return commonTestList;
    }

}
