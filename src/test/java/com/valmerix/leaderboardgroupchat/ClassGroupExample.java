/*
 * Drives five view-model jobs for class 7 against whatever server api.base.url names, or the
 * default, and prints each holder's first non-null value as JSON. Unlike ClassGroupJobsTest it
 * enqueues no answers and asserts nothing.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.valmerix.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the host's part, under Robolectric, against the running stand-in server (see README).
 * Signs in as the seed's Ana, calls a few jobs on class 7 and prints what lands in each holder.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassGroupExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is stored before any job runs; ClassGroupJobsTest's expected bodies show the
        // requests carry the stored token.
        new SessionManager(activity).setToken("token-ana");
        // Models built straight from the factory belong to no owner, so nothing retains or clears
        // them.
        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        GroupDetailViewModel group = factory.create(GroupDetailViewModel.class);
        LeaderBoardViewModel board = factory.create(LeaderBoardViewModel.class);

        // Each show waits for its job's value before the next line starts another job, so the jobs
        // run one at a time.
        show("getGroupUsers", group.getGroupUsers(7, activity));
        show("getInvitationLink", factory.create(InvitationLinkViewModel.class).getInvitationLink(7, activity));
        show("getTestList", board.getTestList(7, activity));
        show("getCommonTests", board.getCommonTests(7, activity));
        show("updateClassName2", group.updateClassName2(7, "Physics II", activity));
    }

    private static void show(String job, LiveData<?> holder) throws InterruptedException {
        // waitFor gives up after about five seconds without failing, so a job that never answers
        // prints null.
        ClassGroupJobsTest.waitFor(() -> holder.getValue() != null);
        System.out.println(job + ": " + new Gson().toJson(holder.getValue()));
    }
}
