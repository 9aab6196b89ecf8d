/*
 * Runs each class-group job of the view models against a MockWebServer, checking the path and
 * exact form body each job sends and the value its LiveData receives. setUp points RestClient at
 * the server and stores the token before every test. run enqueues one answer, starts the job,
 * inspects the recorded request, then pumps the main looper until the holder fills. The last test
 * checks that HTTP and socket failures leave the holder's value alone, dismiss the loader and show
 * a Toast.
 */
package com.valmerix.leaderboardgroupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.util.SessionManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassGroupJobsTest {

    /**
     * Every body starts with these two fields in this order, the token matching the one stored in
     * setUp; each test appends its own fields.
     */
    private static final String FIELDS = "apiKey=%3CAPI_KEY%3E&token=tok-1";
    /**
     * The success answer of the action endpoints; it parses into a StatusMessage whose message is
     * done.
     */
    private static final String DONE = "{\"status\":true,\"message\":\"done\"}";

    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private GroupDetailViewModel group;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any view model is used, since RestClient reads the property each time it
        // builds a service. server.url("/") ends with the slash Retrofit requires.
        System.setProperty("api.base.url", server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SessionManager(activity).setToken("tok-1");
        group = model(GroupDetailViewModel.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private <T extends androidx.lifecycle.ViewModel> T model(Class<T> type) {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(type);
    }

    /** Answers the job with body, checks what it sent, and waits for the value that lands. */
    private <T> T run(String body, Supplier<LiveData<T>> job, String path, String fields) throws Exception {
        // Enqueued before the job starts, because the job sends its request as soon as it is
        // called.
        server.enqueue(new MockResponse().setBody(body));
        LiveData<T> holder = job.get();
        // Null after five seconds without a request, which then fails on getPath with a
        // NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        // The whole encoded body is compared, so field order matters. For addAdmin the expected
        // tail is &adminUserId=2&classId=7, with adminUserId first.
        assertEquals(FIELDS + fields, request.getBody().readUtf8());
        waitFor(() -> holder.getValue() != null);
        return holder.getValue();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds. Each round idles the main looper
        // so posted UI work and LiveData updates run. On timeout it returns quietly and the
        // caller's next assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getGroupUsers() throws Exception {
        ClassGroupUsers users = run("{\"classId\":7,\"className\":\"Physics\",\"users\":[{\"userId\":1,\"name\":\"Ana\","
                        + "\"classUserType\":\"admin\"}],\"blockedUsers\":[]}",
                () -> group.getGroupUsers(7, activity), "/Class_GetGroupUsers", "&classId=7");
        assertEquals("Physics", users.getClassName());
        assertEquals("admin", users.getUsers().get(0).getClassUserType());
        assertEquals(0, users.getBlockedUsers().size());
        // getGroupUsers opens no progress dialog, unlike deleteClass below.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addAdmin() throws Exception {
        assertEquals("done", run(DONE, () -> group.addAdmin(7, activity, 2), "/Class_AddAdmin",
                "&adminUserId=2&classId=7").getMessage());
    }

    @Test
    public void removeUser() throws Exception {
        assertEquals("done", run(DONE, () -> group.removeUser(7, activity, "member", 3),
                "/Class_RemoveUserFromClass", "&classId=7&userId=3&classUserType=member").getMessage());
    }

    @Test
    public void leaveClass() throws Exception {
        assertEquals("done", run(DONE, () -> group.leaveClass(7, activity, "member"), "/Class_LeaveClass",
                "&classId=7&classUserType=member").getMessage());
    }

    @Test
    public void deleteClass() throws Exception {
        assertEquals("done", run(DONE, () -> group.deleteClass(7, activity), "/Class_DeleteClass",
                "&classId=7").getMessage());
        // The dialog that deleteClass opened is dismissed by the time the value lands.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unblockUser() throws Exception {
        assertEquals("done", run(DONE, () -> group.unblockUser(7, 3, activity), "/Class_UnblockUserFromClass",
                "&classId=7&userId=3").getMessage());
    }

    @Test
    public void updateClassName2() throws Exception {
        // The space in Physics 2 is sent as %20 in the form body.
        assertEquals("done", run(DONE, () -> group.updateClassName2(7, "Physics 2", activity),
                "/Class_UpdateClassName", "&classId=7&className=Physics%202").getMessage());
    }

    @Test
    public void getInvitationLink() throws Exception {
        InvitationLinkViewModel invitation = model(InvitationLinkViewModel.class);
        assertEquals("http://localhost/join/abc", run("{\"link\":\"http://localhost/join/abc\"}",
                () -> invitation.getInvitationLink(7, activity), "/Class_GetInvitationLink", "&classId=7").getLink());
    }

    @Test
    public void getTestList() throws Exception {
        LeaderBoardViewModel board = model(LeaderBoardViewModel.class);
        // Both list endpoints answer with a bare array, checked here by its first element.
        assertEquals("Optics", run("[{\"testId\":11,\"testName\":\"Optics\"}]", () -> board.getTestList(7, activity),
                "/Class_GetTestList", "&classId=7").get(0).getTestName());
    }

    @Test
    public void getCommonTests() throws Exception {
        LeaderBoardViewModel board = model(LeaderBoardViewModel.class);
        assertEquals(12, run("[{\"testId\":12,\"testName\":\"Waves\"}]", () -> board.getCommonTests(7, activity),
                "/Class_CommonTest", "&classId=7").get(0).getTestId());
    }

    @Test
    public void failuresKeepTheHolderAndShowTheMessage() throws Exception {
        // A first success fills the holder, so the failures below can be shown not to replace it.
        StatusMessage first = run(DONE, () -> group.deleteClass(7, activity), "/Class_DeleteClass", "&classId=7");

        // A 403 with a JSON error body: the Toast text comes from the body's message, not the HTTP
        // reason phrase.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"status\":false,\"message\":\"not an admin\"}"));
        LiveData<StatusMessage> holder = group.deleteClass(7, activity);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("not an admin", ShadowToast.getTextOfLatestToast());
        // The second call's holder still has the first call's StatusMessage object, so a failure
        // leaves the value as it was.
        assertSame(first, holder.getValue());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Closing the connection at once makes Retrofit call onFailure, so the message comes from
        // the IOException and a second Toast appears.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        group.deleteClass(7, activity);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertSame(first, holder.getValue());
    }
}
