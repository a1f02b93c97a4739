// Replacement for the outside runtime-permission helper the app used (its library is unknown and not served).
// PermissionHelper: PermissionHelper.with(activity).permissions(...).onGranted(...).onDenied(...)
// .onPermanentlyDenied(...).request() asks for the permissions through a headless Fragment and calls the
// matching callback with the list of permissions in each outcome.
package permissionhelper;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionHelper {

    private static final String FRAGMENT_TAG = "permissionhelper.PermissionHelper.RequestFragment";
    private static final int REQUEST_CODE = 4242;

    private PermissionHelper() {
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static final class Builder {

        private final FragmentActivity activity;
        private String[] permissions = new String[0];
        private Function1<List<String>, Unit> onGranted;
        private Function1<List<String>, Unit> onDenied;
        private Function1<List<String>, Unit> onPermanentlyDenied;

        private Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions.clone();
            return this;
        }

        /** Called with the permissions granted. */
        public Builder onGranted(Function1<List<String>, Unit> onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        /** Called with the permissions denied that may still be asked for again. */
        public Builder onDenied(Function1<List<String>, Unit> onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        /** Called with the permissions denied for good ("don't ask again"): only the app settings can grant them. */
        public Builder onPermanentlyDenied(Function1<List<String>, Unit> onPermanentlyDenied) {
            this.onPermanentlyDenied = onPermanentlyDenied;
            return this;
        }

        /** Grants at once what is already granted; else asks the user through a headless Fragment. */
        public void request() {
            if (permissions.length == 0) {
                return;
            }
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                call(onGranted, Arrays.asList(permissions.clone()));
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }

        private void deliver(String[] asked, int[] results, RequestFragment fragment) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            List<String> permanentlyDenied = new ArrayList<String>();
            if (results.length == 0) {
                // the request was interrupted: nothing was decided, so none counts as denied for good
                denied.addAll(Arrays.asList(permissions));
            } else {
                for (int i = 0; i < asked.length && i < results.length; i++) {
                    String permission = asked[i];
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
                        denied.add(permission);
                    } else {
                        permanentlyDenied.add(permission);
                    }
                }
            }
            if (!granted.isEmpty()) {
                call(onGranted, granted);
            }
            if (!denied.isEmpty()) {
                call(onDenied, denied);
            }
            if (!permanentlyDenied.isEmpty()) {
                call(onPermanentlyDenied, permanentlyDenied);
            }
        }

        private static void call(Function1<List<String>, Unit> callback, List<String> permissions) {
            if (callback != null) {
                callback.invoke(permissions);
            }
        }
    }

    /**
     * The headless Fragment that asks for the permissions and hands the answer to its Builder, then
     * removes itself. Public with a no-argument constructor so the system can re-create it; a re-created
     * one has no Builder, asks nothing and only removes itself when the answer comes.
     */
    public static final class RequestFragment extends Fragment {

        Builder builder;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null && builder != null) {
                requestPermissions(builder.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (builder != null) {
                builder.deliver(permissions, grantResults, this);
                builder = null;
            }
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
