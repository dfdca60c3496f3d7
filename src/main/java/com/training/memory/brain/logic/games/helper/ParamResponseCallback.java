/*
 * Adapts an OkHttp response into a ServerParamManager.ParamCallback result: success with the body
 * text only for HTTP 200, and failure with null for network errors or any other status.
 */
package com.training.memory.brain.logic.games.helper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ParamResponseCallback implements Callback {
    final ServerParamManager manager;

    final ServerParamManager.ParamCallback callback;

    public ParamResponseCallback(ServerParamManager manager, ServerParamManager.ParamCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // With a null callback the outcome is dropped.
        if(this.callback != null) {
            this.callback.onResult(false, null);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Only 200 counts as success; another 2xx such as 204 is reported as a failure.
        if(response.code() == 200) {
            // string() reads the whole body into memory at once.
            String body = response.body().string();
            if(this.callback != null) {
                this.callback.onResult(true, body);
            }

        } else {
            if(this.callback != null) {
                this.callback.onResult(false, null);
            }

        }
    }
}
