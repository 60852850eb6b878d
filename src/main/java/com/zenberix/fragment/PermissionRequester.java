/*
 * Requests runtime permissions through one invisible fragment per activity, found or created by
 * tag, and folds the per-permission results into a single true-or-false Observable. Permissions
 * that need no prompt get immediate results, ones already waiting share the fragment's pending
 * subject, and only the rest go into one system request.
 */
package com.zenberix.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Requests runtime permissions through a headless PermissionFragment added to the activity.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    private final PermissionFragment fragment;

    public PermissionRequester(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looking the fragment up by tag first keeps one fragment per activity across several
        // requesters.
        PermissionFragment existing = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (existing == null) {
            existing = new PermissionFragment();
            fragmentManager.beginTransaction().add(existing, TAG).commit();
            // Runs the add at once so the fragment is attached before request uses it.
            fragmentManager.executePendingTransactions();
        }
        fragment = existing;
    }

    /**
     * Emits true once every permission is granted, false when any of them is refused. Permissions
     * already granted are not asked for again.
     */
    public Observable<Boolean> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            // Before Android 6.0 permissions are granted at install, so they count as granted
            // without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
            } else if (fragment.isRevokedByPolicy(permission)) {
                // A permission blocked by device policy counts as denied and is not asked for.
                results.add(Observable.just(new Permission(permission, false, false)));
            } else {
                PublishSubject<Permission> subject = fragment.getPendingRequest(permission);
                // A permission already waiting, from an earlier call or repeated in this one, is
                // not asked again; its existing subject is reused.
                if (subject == null) {
                    unrequested.add(permission);
                    subject = PublishSubject.create();
                    fragment.putPendingRequest(permission, subject);
                }
                results.add(subject);
            }
        }
        if (!unrequested.isEmpty()) {
            // One system prompt covers all the new permissions.
            fragment.startPermissionRequest(unrequested.toArray(new String[unrequested.size()]));
        }
        // concat keeps results in argument order, and buffer waits for one result per permission
        // before map reduces them. For (A granted, B waiting), nothing is emitted until B's result
        // arrives, and the value is then true only if B is granted.
        return Observable.concat(results).buffer(permissions.length).map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                for (Permission permission : list) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
