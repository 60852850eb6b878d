/*
 * Retained fragment that turns runtime permission results into RxJava events. A caller registers a
 * PublishSubject per permission name with putPendingRequest, then calls startPermissionRequest,
 * which uses request code 42. When the result for that code arrives, each permission's rationale
 * flag is read and dispatchResults emits a Permission to that name's subject, completes it and
 * removes it from the map. isGranted and isRevokedByPolicy query the hosting activity directly.
 */
package com.zenberix.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragment extends Fragment {

    /**
     * Keyed by permission name with one subject per name; an entry lives until a result is
     * dispatched for it.
     */
    private Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<>();
    private boolean debug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests across configuration changes, so subjects
        // registered before a rotation still receive their results.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void startPermissionRequest(String[] permissions) {
        requestPermissions(permissions, 42);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored here.
        if (requestCode == 42) {
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // Read after the user answered, in the same order as permissions, so index i of
                // every array refers to the same permission.
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermission) {
        PublishSubject<Permission> requestSubject;
        for (int i = 0, size = permissions.length; i < size; i++) {
            logDebug("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            requestSubject = pendingRequests.get(permissions[i]);
            // A missing subject ends the whole loop, so later permissions in the same result are
            // not dispatched.
            if (requestSubject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removed before emitting, so hasPendingRequest already returns false inside
            // subscribers' callbacks.
            pendingRequests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            requestSubject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermission[i]));
            requestSubject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // Needs an attached activity, since getActivity() returns null otherwise.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevokedByPolicy(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public PublishSubject<Permission> getPendingRequest(String permission) {
        return pendingRequests.get(permission);
    }

    public boolean hasPendingRequest(String permission) {
        return pendingRequests.containsKey(permission);
    }

    /**
     * Replaces any subject already stored for the name and returns the previous one, or null if
     * there was none.
     */
    public PublishSubject<Permission> putPendingRequest(String permission, PublishSubject<Permission> subject) {
        return pendingRequests.put(permission, subject);
    }

    void logDebug(String message) {
        if (debug) {
            // Written only when debug is true.
            Log.d("RxPermissions", message);
        }
    }
}
