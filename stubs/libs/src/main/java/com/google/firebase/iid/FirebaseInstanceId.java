// Stand-in for Firebase Instance ID (not served): hands out a random token, made once per process,
// through a completed Task of the served play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            // The token is 48 hex digits and new in each process, whereas the real ID persists
            // across restarts.
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            instance = new FirebaseInstanceId(sb.toString());
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String t = token;
        return Tasks.forResult(() -> t);
    }
}
