/*
 * Asks the system for runtime permissions and reports through an Observable whether every one of
 * them was granted. request defers the work until subscription. If all permissions are already
 * held it emits true at once. Otherwise it finds or adds a headless fragment in the activity,
 * hands it a fresh PublishSubject and starts the system request. The fragment's result callback
 * emits the combined outcome and completes that subject. The fragment holds one subject, so a
 * request started before the previous result arrives takes it over.
 */
package com.renrafen.selector.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限申请：request 在全部权限都被授予时发出 true，否则发出 false。
 * 需要申请时由一个无界面的 Fragment 发起并接收结果，须在主线程订阅。
 */
public class RxPermissions {
    /**
     * Tag under which the fragment is looked up, so repeated requests reuse one fragment per
     * activity.
     */
    private static final String TAG = "RxPermissionsFragment";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (granted(activity, permissions)) return Observable.just(true);
                FragmentManager fm = activity.getFragmentManager();
                PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionFragment();
                    // commitNow attaches the fragment synchronously, and requestPermissions on the
                    // following lines needs an attached fragment. Allowing state loss keeps a
                    // commit made after the activity saved its state from throwing.
                    fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
                }
                PublishSubject<Boolean> subject = PublishSubject.create();
                fragment.subject = subject;
                fragment.requestPermissions(permissions, 42);
                // Subscribers get the one result that the fragment's callback emits later,
                // followed by completion.
                return subject;
            }
        });
    }

    static boolean granted(Activity activity, String... permissions) {
        for (String p : permissions)
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static class PermissionFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The lengths must match and every result must be a grant; for example, one grant and
            // one denial give false.
            boolean all = grantResults.length == permissions.length;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            if (subject != null) {
                subject.onNext(all);
                subject.onComplete();
                // Clearing the subject means a later callback without a new request emits nothing.
                subject = null;
            }
        }
    }
}
