/*
 * Logs each outcome under apiName with the params text. It then posts the dialog dismissal and any
 * Toast to the UI thread before calling the subclass's success or failure hook.
 */
package com.valmerix.retrofit2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer into success(body) or failure(error). With showLoader a progress dialog
 * stays on the activity until the call ends; with showError the failure's message is shown as a
 * Toast.
 */
public abstract class ResponseResolver<T> implements Callback<T> {

    private final Activity activity;
    private final boolean showError;
    private final String apiName;
    private final String params;
    private ProgressDialog loader;

    /**
     * Creating the dialog is posted to the UI thread, so loader stays null until that post runs.
     * When showLoader is false no loader is ever made, which is why end checks for null.
     */
    public ResponseResolver(Activity activity, boolean showLoader, boolean showError, String apiName, String params) {
        this.activity = activity;
        this.showError = showError;
        this.apiName = apiName;
        this.params = params;
        if (showLoader) {
            activity.runOnUiThread(() -> loader = ProgressDialog.show(activity, null, null));
        }
    }

    public abstract void success(T t);

    public abstract void failure(APIError error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response whose body converted to null takes the failure path. Retrofit gives such
        // a response no errorBody, so the parse below throws, the catch keeps response.message(),
        // and the failure carries the HTTP reason phrase.
        if (response.isSuccessful() && response.body() != null) {
            LogUtil.log(apiName, params + " -> " + response.code());
            end(null);
            success(response.body());
            return;
        }
        String message = response.message();
        try {
            // Any unchecked error here falls back to the status message: a null errorBody, a body
            // that is not JSON, or an empty body, for which Gson returns null so getMessage
            // throws.
            message = new Gson().fromJson(response.errorBody().charStream(), StatusMessage.class).getMessage();
        } catch (RuntimeException e) {
            // not the API's error body: keep the HTTP status message
        }
        fail(new APIError(message));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(new APIError(t.getMessage()));
    }

    private void fail(APIError error) {
        LogUtil.log(apiName, params + " -> " + error.getMessage());
        end(error);
        failure(error);
    }

    private void end(APIError error) {
        activity.runOnUiThread(() -> {
            if (loader != null) {
                loader.dismiss();
            }
            if (error != null && showError) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
